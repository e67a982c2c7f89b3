/*
 * Provides a wizard page where the user enters a file path, by typing or browsing, and the page
 * reads that file as soon as the path validates. Edits in the path field pass through
 * eventListener to this page's handleEvent and then to the listener given at construction.
 * validatePage checks the path syntax. When the path differs from the last one read successfully,
 * it creates a SchemaFileReader and runs its readSchema inside the wizard container. lastPath
 * caches that success, so an unchanged path is not read again. isReady and getFiles expose the
 * reader's results to the rest of the wizard, giving false and an empty list before any reader
 * exists.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.Path;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

public class OutputDirectoryPage extends WizardPageBase
{
    private Text pathText;

    private Button browseButton;

    /**
     * Path of the last successful read. Null makes the next validation read again, even for the
     * same path.
     */
    private String lastPath;

    /**
     * Preferred width, in pixels, of the path field.
     */
    private static final int TEXT_WIDTH_HINT = 250;

    /**
     * Replaced on every read attempt, failed ones included, so isReady and getFiles always reflect
     * the latest attempt.
     */
    private SchemaFileReader scanner;

    /**
     * Creates the page.
     * 
     * @param listener
     *            the listener that also receives this page's events
     */
    public OutputDirectoryPage(Listener listener, String name)
    {
        super(listener, name);
        setTitle(getName());
        setDescription(MessageBundle.getMessage(1481));

        // Runs before createControl, while pathText is still null, so getPath returns null.
        // Validation then returns false without reading or showing an error, and the page starts
        // out incomplete.
        setPageComplete(validatePage());
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#createControl(org.eclipse.swt.widgets.Composite)
     */
    public void createControl(Composite parent)
    {
        // Must precede setButtonLayoutData, which converts dialog units using the font metrics
        // this records.
        initializeDialogUnits(parent);
        Composite composite = new Composite(parent, SWT.NONE);
        composite.setLayout(new GridLayout());
        composite.setLayoutData(new GridData(GridData.FILL_BOTH
                | GridData.GRAB_HORIZONTAL));
        composite.setFont(parent.getFont());
        createLocationRow(composite);
        // Validated again once the field exists; an empty field now produces an error message.
        setPageComplete(validatePage());
        // Show description on opening
        setErrorMessage(null);
        setMessage(null);
        setControl(composite);
    }

    /**
     * Refreshes the previous page's completion flag from its own validatePage before returning it.
     */
    public IWizardPage getPreviousPage()
    {
        IWizardPage previousPage = super.getPreviousPage();

        if (previousPage != null && previousPage instanceof WizardPageBase)
        {
            ((WizardPageBase) previousPage)
                    .setPageComplete(((WizardPageBase) previousPage)
                            .validatePage());
        }

        return previousPage;
    }

    /**
     * Likewise refreshes the next page's completion flag before returning it.
     */
    public IWizardPage getNextPage()
    {
        IWizardPage nextPage = super.getNextPage();

        if (nextPage != null && nextPage instanceof WizardPageBase)
        {
            ((WizardPageBase) nextPage).setPageComplete(((WizardPageBase) nextPage)
                    .validatePage());
        }

        return nextPage;
    }

    /*
	 * (non-Javadoc)
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#canFlipToNextPage()
	 */
    public boolean canFlipToNextPage()
    {
        // Depends only on a next page existing, not on whether this page is complete.
        if (super.getNextPage() != null)
        {
            return true;
        }
        return false;
    }

    /**
     * Creates the row holding the label, the path field and the browse button.
     * 
     * @param parent
     *            the parent composite
     */
    private final void createLocationRow(Composite parent)
    {
        // Three columns hold the label, the path field and the browse button in one row.
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 3;
        composite.setLayout(layout);
        composite.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
        composite.setFont(parent.getFont());
        final Label label = new Label(composite, SWT.NONE);
        label.setText(MessageBundle.getMessage(1482));
        label.setFont(parent.getFont());
        createPathWidgets(composite);
    }

    private void createPathWidgets(Composite parent)
    {
        Font font = parent.getFont();

        // Path input widgets
        pathText = new Text(parent, SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        data.widthHint = TEXT_WIDTH_HINT;
        pathText.setLayoutData(data);
        pathText.setFont(font);
        browseButton = new Button(parent, SWT.PUSH);
        browseButton.setText(MessageBundle.getMessage(1483));
        browseButton.setFont(font);
        setButtonLayoutData(browseButton);
        browseButton.addSelectionListener(new SelectionAdapter()
        {
            public void widgetSelected(SelectionEvent event)
            {
                browse();
            }
        });
        // Modify fires on every keystroke and on the setText call in browse, so each change
        // reaches eventListener.
        pathText.addListener(SWT.Modify, eventListener);
    }

    /**
     * Null before createControl has built the field; otherwise the field's text with surrounding
     * whitespace removed.
     */
    private String getPath()
    {
        if (pathText != null)
        {
            return pathText.getText().trim();
        }

        return null;
    }

    /**
     * Opens a file dialog and puts the chosen file's path into the path field.
     */
    private void browse()
    {
        String selectedDirectory = null;
        if (selectedDirectory == null)
        {
            selectedDirectory = ""; //$NON-NLS-1$
        }
        FileDialog dialog = new FileDialog(getShell(), SWT.SINGLE);
        dialog.setFilterExtensions(new String[] { MessageBundle
                .getMessage(1403) + "." + MessageBundle.getMessage(777)//$NON-NLS-1$
                + ";" + MessageBundle.getMessage(1403) + "." + MessageBundle.getMessage(1486)}); //$NON-NLS-1$  //$NON-NLS-2$
        dialog.setFilterPath(selectedDirectory);
        // open returns null when the dialog is cancelled, leaving the field unchanged.
        selectedDirectory = dialog.open();
        if (selectedDirectory == null)
        {
            return;
        }
        // The path is rebuilt from the dialog's folder and file name, made absolute, and given in
        // the platform's native form.
        selectedDirectory = dialog.getFilterPath();
        selectedDirectory = new Path(selectedDirectory).append(dialog
                .getFileName()).makeAbsolute().toOSString();
        // Without this, choosing the same path again would skip the read.
        lastPath = null; // force validate
        pathText.setText(selectedDirectory);
    }

    /**
     * Returns whether this page's controls currently all contain valid values.
     * 
     * @return <code>true</code> if all controls are valid, and
     *         <code>false</code> if at least one is invalid
     */
    @Override
    public boolean validatePage()
    {
        // Checks run in order: no field yet, empty text (whitespace-only text is trimmed to
        // empty), invalid syntax, then the read itself.
        String path = getPath();
        if (path == null)
        {
            return false;
        }
        if (path.equals("")) //$NON-NLS-1$
        {
            setErrorMessage(MessageBundle.getMessage(1484));
            return false;
        }
        // Checks path syntax only, not whether the file exists.
        if (!new Path("").isValidPath(path)) //$NON-NLS-1$
        {
            setErrorMessage(MessageBundle.getMessage(1485));
            return false;
        }
        // A read of a new path clears lastPath until it succeeds, so a failed path is tried again
        // on the next validation.
        if (!path.equals(this.lastPath))
        {
            // If the path changed, read the schema again.
            final boolean[] result = new boolean[1];
            // The reader is created and lastPath cleared before reading, so a failed read leaves
            // the new reader in place and no cached path.
            this.scanner = new SchemaFileReader(path);
            lastPath = null;
            // A read exception is logged and shown as the page error, and result stays false.
            WorkspaceModifyOperation op = new WorkspaceModifyOperation()
            {
                public void execute(IProgressMonitor monitor) throws CoreException
                {
                    try
                    {
                        try
                        {
                            scanner.readSchema(monitor);
                        }
                        catch (Exception e)
                        {
                            DatabasePlugin.log(MessageBundle
                                .getMessage(1487), e);
                            setErrorMessage(MessageBundle
                                    .getMessage(1487));
                            return;
                        }
                        result[0] = true;
                    }
                    finally
                    {
                        monitor.done();
                    }
                }
            };
            try
            {
                // Runs in the UI thread (no fork) and cannot be cancelled; an exception thrown out
                // of run is logged and fails validation.
                getContainer().run(false, false, op);
            }
            catch (Throwable t)
            {
                DatabasePlugin.log(MessageBundle
                        .getMessage(1487), t);
                return false;
            }
            boolean ok = result[0];
            if (!ok)
            {
                return false;
            }
            // Only a successful read is cached, and it clears any earlier error or message.
            lastPath = path;
            setErrorMessage(null);
            setMessage(null);
            return true;
        }
        // The path is unchanged and was already read, so no reread happens and the current
        // messages are kept.
        return true;
    }

    /*
     * (non-Javadoc)
     * 
     * @see org.eclipse.jface.dialogs.IDialogPage#setVisible(boolean)
     */
    public void setVisible(boolean visible)
    {
        // Focuses the path field whenever the page is shown; pathText must already have been
        // created by createControl.
        super.setVisible(visible);
        if (visible)
        {
            pathText.setFocus();
        }
    }

    /**
     * Forwards each event to this page first, then to the listener passed at construction, if
     * there is one.
     */
    private final Listener eventListener = new Listener()
    {
        public void handleEvent(Event event)
        {
            OutputDirectoryPage.this.handleEvent(event);
            if (listener != null)
            {
                listener.handleEvent(event);
            }
        }
    };

    /**
     * False until a reader exists; after that, whatever the reader's isIdMethodSet returns.
     */
    public boolean isReady()
    {
        return this.scanner != null ? this.scanner.isIdMethodSet() : false;
    }

    /**
     * A new empty list before any reader exists; after that, the reader's tables.
     */
    public List getFiles()
    {
        return this.scanner != null ? this.scanner.getTables()
                : new ArrayList();
    }

}
