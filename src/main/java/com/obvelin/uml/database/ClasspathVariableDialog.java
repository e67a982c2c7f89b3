/*
 * Lists the workspace's Java classpath variables by name and turns the listed entries into result
 * paths that start with the variable name. The list editor reports changes through
 * ClasspathListener, which calls validateEntries, finishIfValid or selectSingleEntry; these share
 * the canFinish and singleInvalid flags and the resultPaths array. A single entry whose value is
 * not a regular file can be refined in a file browser, which extends the variable name with the
 * picked file's extra segments and then takes the OK path.
 */
package com.obvelin.uml.database;

import java.io.File;
import java.text.MessageFormat;
import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.jdt.core.JavaCore;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.viewers.Viewer;
import org.eclipse.jface.viewers.ViewerSorter;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Shell;

public class ClasspathVariableDialog extends StatusDialog
{
  private final int defaultIndex = 0;

  private DialogElement listEditor;
  private boolean singleInvalid;
  private boolean canFinish;

  private IPath[] resultPaths;

  private class ClasspathListener implements ContainerListener, MappingChangeListener
  {
    public void dialogFieldChanged(DialogField2 field)
    {
    }

    /**
     * Only index 0 is handled, and it opens the file browser when the list holds a single entry.
     */
    public void itemChanged(DialogElement field, int index)
    {
      switch (index)
      {
      case 0:
        selectSingleEntry();
        break;
      }
    }

    public void itemAdded(DialogElement field)
    {
      // Adding an item revalidates, while removing one tries to finish with the flags left by the
      // last validation.
      validateEntriesFor(ClasspathVariableDialog.this);
    }

    public void itemRemoved(DialogElement field)
    {
      finishFor(ClasspathVariableDialog.this);
    }
  }

  /**
   * Shared by every instance; orders PathEntry elements by name and leaves any other pairing to
   * the default sorter.
   */
  private static ViewerSorter nameSorter = new ViewerSorter()
  {
    public int compare(Viewer viewer, Object e1, Object e2)
    {
      if (e1 instanceof PathEntry && e2 instanceof PathEntry)
      {
        return ((PathEntry) e1).getName().compareTo(((PathEntry) e2).getName());
      }
      return super.compare(viewer, e1, e2);
    }
  };

  public ClasspathVariableDialog(Shell parent)
  {
    super(parent);
    setShellStyle(getShellStyle() | SWT.MAX | SWT.RESIZE);

    setStatus(new DbStatus(4, ""));
    String[] buttonLabels = new String[] { MessageBundle.getMessage(362), null, null };
    ClasspathListener listener = new ClasspathListener();
    PathLabelProvider labelProvider = new PathLabelProvider(false);
    listEditor = new DialogElement(listener, buttonLabels, labelProvider);
    listEditor.setFieldListener(listener);
    listEditor.setLabelText(MessageBundle.getMessage(364));
    // Starts disabled; validateEntries enables it only when exactly one entry is listed and its
    // value is not a regular file.
    listEditor.enableButton(0, false);
    listEditor.setViewerSorter(nameSorter);

    loadClasspathVariables();

    singleInvalid = false;
    canFinish = false;

    resultPaths = null;
  }

  /**
   * Variables whose value resolves to null are skipped, so the list holds only variables that have
   * a path.
   */
  private void loadClasspathVariables()
  {
    String[] names = JavaCore.getClasspathVariableNames();
    ArrayList elems = new ArrayList(names.length);
    for (int i = 0; i < names.length; i++)
    {
      String name = names[i];
      IPath path = JavaCore.getClasspathVariable(name);
      if (path != null)
      {
        elems.add(new PathEntry(name, path, false));
      }
    }
    listEditor.setElements(elems);
  }

  @Override
  public void configureShell(Shell newShell)
  {
    super.configureShell(newShell);
  }

  @Override
  public Control createDialogArea(Composite parent)
  {
    initializeDialogUnits(parent);
    Composite composite = (Composite) super.createDialogArea(parent);

    ((GridLayout) composite.getLayout()).numColumns = 2;

    listEditor.fillIntoGrid(composite, 3);
    LayoutHelper.setHorizontalSpan(listEditor.getLabelControl(null), 2);

    GridData data = (GridData) listEditor.getListControl((Composite) null).getLayoutData();
    data.grabExcessHorizontalSpace = true;
    data.heightHint = convertHeightInCharsToPixels(10);

    applyDialogFont(composite);
    return composite;
  }

  /**
   * Null until validateEntries sees at least one entry or a file selection succeeds.
   */
  public IPath[] getResultPaths()
  {
    return resultPaths;
  }

  private void finishIfValid()
  {
    // okPressed runs when the last validation allowed finishing; otherwise a lone invalid entry
    // opens the file browser instead.
    if (canFinish)
    {
      okPressed();
    } else if (singleInvalid)
    {
      selectSingleEntry();
    }
  }

  private void validateEntries()
  {
    // Works on locals and copies them into the fields only at the end, so the flags never reflect
    // a half-finished pass.
    boolean canFinish = true;
    boolean singleInvalid = false;
    DbStatus status = new DbStatus();

    List entries = listEditor.getElements();
    int nEntries = entries.size();
    if (nEntries > 0)
    {
      // Each result is just the variable name as a path; for example entries LIB and SRC give the
      // two paths LIB and SRC.
      resultPaths = new Path[nEntries];
      for (int i = 0; i < nEntries; i++)
      {
        PathEntry curr = (PathEntry) entries.get(i);
        resultPaths[i] = new Path(curr.getName());
        File file = curr.getPath().toFile();
        if (!file.isFile())
        {
          status.setInfo(MessageBundle.getMessage(367));
          singleInvalid = true;
        }
      }
    } else
    {
      // canFinish becomes false only for an empty list; entries whose value is not a file still
      // allow finishing.
      canFinish = false;
      status.setInfo(MessageBundle.getMessage(368));
    }
    if (canFinish && nEntries > 1)
    {
      // With three entries the count message is formatted with "3" and replaces any earlier info
      // text.
      status.setInfo(MessageFormat.format(MessageBundle.getMessage(369), String.valueOf(nEntries)));
    }

    // The invalid flag is kept only for a single-entry list, since the browser handles just one
    // entry.
    this.singleInvalid = singleInvalid && nEntries == 1;

    listEditor.enableButton(0, this.singleInvalid);
    setStatus(status);

    this.canFinish = canFinish;

    Button okButton = getButton(IDialogConstants.OK_ID);
    // The OK button is absent until the button bar exists and may already be disposed, hence the
    // guard.
    if (okButton != null && !okButton.isDisposed())
    {
      okButton.setEnabled(canFinish);
    }
  }

  private IPath[] selectPaths(PathEntry entry)
  {
    File file = entry.getPath().toFile();

    ExternalFileSelectionDialog dialog = new ExternalFileSelectionDialog(getShell(), true, false);
    dialog.setTitle(MessageBundle.getMessage(365));
    dialog.setMessage(MessageFormat.format(MessageBundle.getMessage(366), entry.getName()));
    dialog.setInput(file);

    if (dialog.open() == Window.OK)
    {
      Object[] result = dialog.getResult();
      IPath[] resPaths = new IPath[result.length];
      for (int i = 0; i < result.length; i++)
      {
        IPath resPath = new Path(((File) result[i]).getPath());
        IPath curr = new Path(entry.getName());
        // Copies the segments the picked file has beyond the variable's own path; with LIB set to
        // /opt/lib and /opt/lib/ext/a.jar picked, the result is LIB/ext/a.jar.
        for (int k = entry.getPath().segmentCount(); k < resPath.segmentCount(); k++)
        {
          curr = curr.append(resPath.segment(k));
        }
        resPaths[i] = curr;
      }
      return resPaths;
    }
    return null;
  }

  public void selectSingleEntry()
  {
    List entries = listEditor.getElements();

    // Does nothing unless the list holds exactly one entry.
    if (entries.size() == 1)
    {
      PathEntry entry = (PathEntry) entries.get(0);
      IPath[] res = selectPaths(entry);
      if (res != null)
      {
        resultPaths = res;
        // Routes through the superclass button handling with the OK id, after resultPaths already
        // holds the browsed paths.
        super.buttonPressed(IDialogConstants.OK_ID);
      }
    }
  }

  public static void validateEntriesFor(ClasspathVariableDialog dialog)
  {
    dialog.validateEntries();
  }

  public static void finishFor(ClasspathVariableDialog dialog)
  {
    dialog.finishIfValid();
  }

}
