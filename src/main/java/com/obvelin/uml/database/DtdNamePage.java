/*
 * Builds a property section for a DTD, which is either edited as a model element or shown
 * read-only as a workspace file. createControl resolves the DTD from the property page's element.
 * When the license check passes, it embeds a DtdLocationPanel for editing, or it lays out path,
 * name, location and modified fields that refresh fills from the resource. validatePage and
 * handleModify keep the page's valid flag and messages in step with the panel. performOk renames,
 * relocates and saves the DTD inside a workspace operation, then regenerates the owner schema's
 * file. The dtd and nameEditor fields are set only in createControl; while dtd is null, the
 * editing paths are skipped.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseDTDPropertyPage;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.EclipseDatabase;
import com.obvelin.uml.common.license.LicenseManager;
import com.obvelin.uml.common.license.LicenseNameConstants;

import java.text.DateFormat;
import java.util.Date;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class DtdNamePage
  extends AbstractPropertySection
{
  /**
   * Supplies the element being shown, and receives the valid flag, messages and button updates.
   */
  private DatabaseDTDPropertyPage propertyPage;
  /**
   * Null when the element has no DTD or the license check failed; the editing paths are then
   * skipped and refresh treats the element as a resource.
   */
  private DatabaseDTD dtd;
  /**
   * Created only when the DTD is a model element, so every use is guarded by the same
   * isModelElement check.
   */
  private DtdLocationPanel nameEditor;
  /**
   * Set true only after the read-only fields were built and filled once.
   */
  private boolean controlsCreated;

  public DtdNamePage(DatabaseDTDPropertyPage propertyPage)
  {
    this.propertyPage = propertyPage;
  }

  public DatabaseDTD getDtd()
  {
    return this.dtd;
  }

  /**
   * Marks the page valid exactly when it has unsaved changes, then updates the container's buttons
   * so they follow each edit.
   */
  public void handleModify(Event e)
  {
    this.propertyPage.setValid(this.propertyPage.hasChanges());
    this.propertyPage.getContainer().updateButtons();
  }

  /**
   * Checks the element's type in this order: a DTD itself, a schema's DTD, the DTD of an
   * aggregate's schema, or a DTD loaded from a workspace resource; any other element yields null.
   */
  private DatabaseDTD resolveDtd()
  {
    if ((this.propertyPage.getElement() instanceof DatabaseDTD))
      return (DatabaseDTD)this.propertyPage.getElement();
    if ((this.propertyPage.getElement() instanceof DatabaseSchema))
      return ((DatabaseSchema)this.propertyPage.getElement()).getDtd();
    if ((this.propertyPage.getElement() instanceof DatabaseAggregate))
      return ((DatabaseAggregate)this.propertyPage.getElement()).getSchema().getDtd();
    if ((this.propertyPage.getElement() instanceof IResource))
      return DtdFileFactory.loadDtd((IResource)this.propertyPage.getElement());
    return null;
  }

  @Override
  public Control createControl(Composite parent)
  {
    Composite mainContainer = new Composite(parent, 0);
    GridLayout grid = new GridLayout();
    grid.marginWidth = 0;
    grid.marginHeight = 0;
    mainContainer.setLayout(grid);
    GridData gridData = new GridData(4);
    gridData.grabExcessHorizontalSpace = true;
    mainContainer.setLayoutData(gridData);

    mainContainer.setFont(parent.getFont());
    // The DTD is resolved only when the license check passes; otherwise the page shows just a
    // one-column message label and dtd stays null.
    if (LicenseManager.isFeatureEnable(LicenseFeatureIds.PRODUCT_ID, 27, true)) {
      this.dtd = resolveDtd();
      // The editable branch returns early, so controlsCreated stays false and refresh is never
      // needed for it.
      if ((this.dtd != null) && (this.dtd.isModelElement())) {
        this.nameEditor = new DtdLocationPanel(this.propertyPage);
        this.nameEditor.createControl(mainContainer);
        this.nameEditor.refreshFromPreferences();
        // Preferences are loaded first so validation sees them; the messages validatePage sets are
        // cleared right after, so the page opens without a message while the valid flag keeps the
        // result.
        this.propertyPage.setValid(validatePage());
        this.propertyPage.setErrorMessage(null);
        this.propertyPage.setMessage(null);
        return mainContainer;
      }

      // In the read-only branch the element is shown as a resource: path, name and location go in
      // a two-column panel, then a separator, then the modified time in a second panel.
      Composite leftPanel = new Composite(mainContainer, 0);
      GridLayout leftLayout = new GridLayout();
      leftLayout.numColumns = 2;
      leftLayout.marginWidth = 0;
      leftLayout.marginHeight = 0;
      leftPanel.setLayout(leftLayout);

      GridData leftPanelLayout = new GridData();
      leftPanelLayout.verticalAlignment = 4;
      leftPanelLayout.horizontalAlignment = 4;
      leftPanel.setLayoutData(leftPanelLayout);
      leftPanel.setFont(parent.getFont());

      createPathField(leftPanel);
      createNameField(leftPanel);
      createLocationField(leftPanel);

      SeparatorUtil.addSeparator(mainContainer);

      Composite rightPanel = new Composite(mainContainer, 0);
      GridLayout rightLayout = new GridLayout();
      rightLayout.numColumns = 2;
      rightLayout.marginWidth = 0;
      rightLayout.marginHeight = 0;
      rightPanel.setLayout(rightLayout);

      GridData rightPanelLayout = new GridData();
      rightPanelLayout.verticalAlignment = 4;
      rightPanelLayout.horizontalAlignment = 4;
      rightPanel.setLayoutData(rightPanelLayout);
      rightPanel.setFont(parent.getFont());

      createModifiedField(rightPanel);
      // Fills the fields at once so they show values when the page opens.
      refresh();
      this.controlsCreated = true;

      return mainContainer;
    }
    // The margins are reset here so the license message sits inset, unlike the flush panels built
    // above.
    grid.numColumns = 1;
    grid.marginHeight = 5;
    grid.marginWidth = 5;
    Label label = new Label(mainContainer, 0);
    label.setLayoutData(new GridData(768));
    label.setText(MessageBundle.formatMessage(729, LicenseNameConstants.DATABASE_COMPONENT));

    return mainContainer;
  }

  public boolean isControlsCreated()
  {
    return this.controlsCreated;
  }

  /**
   * Only model-element DTDs have a panel; for all other cases nothing happens.
   */
  public void saveChanges()
  {
    if ((this.dtd != null) && (this.dtd.isModelElement()))
      this.nameEditor.initialize();
  }

  @Override
  public boolean performOk()
  {
    // A null or non-model DTD returns true at once, since there is nothing to save.
    if ((this.dtd != null) && (this.dtd.isModelElement())) {
      // The one-element array lets the anonymous operation report success, since it cannot assign
      // a local; it stays false on every early return inside execute.
      final boolean[] returnValue = new boolean[1];
      WorkspaceModifyOperation op = new WorkspaceModifyOperation()
      {
        @Override
        public void execute(IProgressMonitor monitor) throws CoreException {
          try {
            // Six units of work, matching the six monitor.worked calls below.
            monitor.beginTask(MessageBundle.getMessage(1389), 6);
            // Name uniqueness is checked only for an attached DTD whose chosen name differs from
            // its current full name, and only when the panel does not have none selected; the
            // lookup depends on whether the owner schema sits in the EclipseDatabase or in a
            // workspace container.
            if ((DtdNamePage.this.dtd.isAttached()) && (!DtdNamePage.this.nameEditor.isNoneSelected()) && 
              (DtdNamePage.this.nameEditor.getName().compareTo(DtdNamePage.this.dtd.getFullName()) != 0))
            {
              boolean isOk = false;
              if ((DtdNamePage.this.dtd.getOwnerSchema().getParent() instanceof EclipseDatabase)) {
                isOk = DatabaseUtils.isNameAvailable(DtdNamePage.this.dtd.getLocation2().removeLastSegments(1), DtdNamePage.this.nameEditor.getName());
              }
              else {
                isOk = ErrorDialogs.isNameAvailable((IContainer)DtdNamePage.this.dtd.getParent(), DtdNamePage.this.nameEditor.getName());
              }

              // A taken name shows an error dialog and ends the operation before the DTD is
              // changed.
              if (!isOk) {
                ErrorDialogs.showError(MessageBundle.getMessage(220), new StringBuilder(String.valueOf(MessageBundle.getMessage(303) + "->")).append(DtdNamePage.this.nameEditor.getName()).toString());

                return;
              }
            }
            monitor.worked(1);
            DtdNamePage.this.dtd.setName(DtdNamePage.this.nameEditor.getName());

            // There are three placements. A detached DTD (no selection on an unattached DTD, or
            // none selected) gets no parent and the default path. Under the EclipseDatabase it
            // sits beside the schema file: a schema at /db/s.schema and the name a.dtd give
            // /db/a.dtd. Otherwise it takes the owner schema's parent if it has none, and goes
            // under the new name in that container's location.
            if (((!DtdNamePage.this.nameEditor.hasSelection()) && (!DtdNamePage.this.dtd.isAttached())) || (DtdNamePage.this.nameEditor.isNoneSelected())) {
              DtdNamePage.this.dtd.setParent(null);
              DtdNamePage.this.dtd.setLocation(DatabaseResourcePaths.getDefaultPath());
            }
            else if ((DtdNamePage.this.dtd.getOwnerSchema().getParent() instanceof EclipseDatabase)) {
              DtdNamePage.this.dtd.setParent(EclipseDatabase.getInstance());
              DtdNamePage.this.dtd.setLocation(DtdNamePage.this.dtd.getOwnerSchema().getLocation2().removeLastSegments(1).append(DtdNamePage.this.nameEditor.getName()));
            }
            else {
              if (DtdNamePage.this.dtd.getParent() == null)
              {
                DtdNamePage.this.dtd.setParent(DtdNamePage.this.dtd.getOwnerSchema().getParent());
              }
              DtdNamePage.this.dtd.setLocation(((IContainer)DtdNamePage.this.dtd.getParent()).getLocation().append(DtdNamePage.this.nameEditor.getName()));
            }

            monitor.worked(1);
            try {
              // Save and validation failures are logged and end the operation with returnValue
              // still false.
              DtdFileFactory.saveDtd(DtdNamePage.this.dtd, DtdNamePage.this.nameEditor.getPath(), false, monitor);
            } catch (Throwable t) {
              DatabasePlugin.log(MessageBundle.getMessage(1390), t);
              return;
            }
            monitor.worked(1);
            try
            {
              // Reached only after the DTD was saved, so the schema file is never regenerated from
              // a DTD that failed to save.
              SchemaValidator.generateFile(DtdNamePage.this.dtd.getOwnerSchema(), monitor);
            } catch (Throwable t) {
              DatabasePlugin.log(MessageBundle.getMessage(1390), t);
              return;
            }
            monitor.worked(1);
            // Connection editors are reused or closed only for connections held by the
            // EclipseDatabase.
            if ((DtdNamePage.this.dtd.getOwnerSchema().getConnection().getParent() instanceof EclipseDatabase)) {
              DatabaseUtils.reuseOrCloseConnectionEditors(DtdNamePage.this.dtd.getOwnerSchema().getConnection());
            }

            monitor.worked(1);
            // The previous name, resource path and file location are updated last, so a failed
            // save or generation leaves them at their old values.
            DtdNamePage.this.dtd.updatePreviousName();
            DtdNamePage.this.dtd.setResourcePath(DtdNamePage.this.dtd.getFullPath2());
            DtdNamePage.this.dtd.setFileLocation(DtdNamePage.this.dtd.getLocation2());
            monitor.worked(1);
            returnValue[0] = true;
          } finally {
            monitor.done();
          }
        }
      };
      try {
        // Runs on the calling thread, not forked and not cancelable; any failure here is logged
        // and reported as false.
        PlatformUI.getWorkbench().getProgressService().run(false, false, op);
      }
      catch (Throwable t) {
        DatabasePlugin.log(MessageBundle.getMessage(1390), t);
        return false;
      }

      return returnValue[0];
    }

    return true;
  }

  /**
   * Sets messages as a side effect. It returns false only at the error returns below, and returns
   * true otherwise, including whenever the DTD is not a model element or the panel is absent.
   */
  public boolean validatePage() {
    if ((this.dtd != null) && (this.dtd.isModelElement())) {
      this.propertyPage.setErrorMessage(null);
      this.propertyPage.setMessage(null);
      IWorkspace workspace = ResourcesPlugin.getWorkspace();

      Object mySelection = null;
      IStatus validate = null;
      if (this.nameEditor != null) {
        validate = this.nameEditor.validate();
        if (validate != null) {
          // Severity 4 is IStatus.ERROR and 2 is IStatus.WARNING; an error fails the page at once,
          // while a warning is shown and checking goes on.
          if (validate.getSeverity() == 4) {
            this.propertyPage.setMessage(null);
            this.propertyPage.setErrorMessage(validate.getMessage());
            return false;
          }if (validate.getSeverity() == 2) {
            this.propertyPage.setErrorMessage(null);
            this.propertyPage.setMessage(validate.getMessage(), 2);
          }

        }

        String name = this.nameEditor.getName();

        if (name != null) {
          // Each path segment must be a valid resource name
          if (name.indexOf(47) != -1) {
            // Stops at the first invalid segment, so validate then holds that failing status, or
            // the last segment's OK status.
            StringTokenizer tok = new StringTokenizer(name, String.valueOf('/'));
            while (tok.hasMoreTokens()) {
              validate = workspace.validateName(tok.nextToken(), 2);
              if (!validate.isOK())
              {
                break;
              }
            }
          }

          // The whole name is validated only when no status exists yet, that is, when the panel
          // returned null and the name has no '/'; an empty name is then left unchecked here.
          if ((validate == null) && (name.length() > 0)) {
            validate = workspace.validateName(name, 2);
          }
          if (validate != null) {
            if (!validate.isOK())
            {
              this.propertyPage.setMessage(null);
              this.propertyPage.setErrorMessage(validate.getMessage());
              return false;
            }
          }
          // A changed name must be free in the DTD's parent, looked up by location for the
          // EclipseDatabase and by container for an IContainer; any other parent passes.
          if (name.compareTo(this.dtd.getFullName()) != 0) {
            boolean isOk = true;
            if ((this.dtd.getParent() instanceof EclipseDatabase))
              isOk = DatabaseUtils.isNameAvailable(this.dtd.getLocation2().removeLastSegments(1), name);
            else if ((this.dtd.getParent() instanceof IContainer)) {
              isOk = ErrorDialogs.isNameAvailable((IContainer)this.dtd.getParent(), name);
            }

            if (!isOk) {
              this.propertyPage.setMessage(null);
              this.propertyPage.setErrorMessage(MessageBundle.getMessage(41));

              return false;
            }
          }
          // With a selection on an attached DTD, a warning is shown, with a different text when
          // none is selected; neither case fails the page.
          if (this.nameEditor.hasSelection())
            if ((this.nameEditor.isNoneSelected()) && (this.dtd.isAttached())) {
              this.propertyPage.setErrorMessage(null);
              this.propertyPage.setMessage(MessageBundle.getMessage(323), 2);
            }
            else if (this.dtd.isAttached()) {
              this.propertyPage.setErrorMessage(null);
              this.propertyPage.setMessage(MessageBundle.getMessage(322), 2);
            }
        }
      }
    }

    return true;
  }

  @Override
  public void refresh()
  {
    // Only plain resources show their file information
    if ((this.dtd != null) && (this.dtd.isModelElement())) {
      return;
    }

    // Assumes the element is an IResource and takes its path, name, filesystem location and
    // last-modified time, the time formatted in long date and medium time style.
    this.pathText.setText(((IResource)this.propertyPage.getElement()).getFullPath().toString());
    this.nameText.setText(((IResource)this.propertyPage.getElement()).getName());
    this.locationText.setText(((IResource)this.propertyPage.getElement()).getLocation().toFile().toString());
    DateFormat format = DateFormat.getDateTimeInstance(1, 2);
    Date date = new Date(((IResource)this.propertyPage.getElement()).getLocation().toFile().lastModified());
    this.modifiedText.setText(format.format(date));
  }
}
