package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseDiagramResourceWizard;
import com.obvelin.database.external.DatabaseGenerationCreationResourceWizard;
import com.obvelin.database.external.DatabaseGenerationDataResourceWizard;
import com.obvelin.database.external.DatabaseGenerationSQLResourceWizard;
import com.obvelin.database.external.DatabaseGenerationSchemaResourceWizard;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.EclipseDatabase;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

/**
 * Default wizard page to define a table database DTD.
 */
public class DatabaseWizardPage extends WizardPageBase {

	/** An optional source wizard page, supplying information. */
	private DatabaseSchemaPage sourcePage;

	/** The first panel with location selection and wizard title. */
	private DtdLocationPanel mainPanel;

	/** The target DTD schema element. */
	private DatabaseDTD dtd;

	/** Containter where the schema will be created. */
	private Object selection;

	/** A generated file, created by this page. */
	private IFile generatedFile;

	/** Default name for this page. */
	private String defaultName;

	/**
	 * A standard constructor.
	 */
	public DatabaseWizardPage(Listener listener, Object selection,
			DatabaseSchemaPage page, String name) {
		// The selection and source page are stored as given; a null page is only safe while the
		// DTD stays null, since refreshPage reads the page's name when the DTD has no name.
		super(listener, name);
		this.selection = selection;
		this.sourcePage = page;
	}

	/**
	 * A constructor to use if we have the schema element already.
	 */
	public DatabaseWizardPage(Listener listener, Object selection,
			DatabaseDTD dtd, DatabaseSchemaPage page, String name) {
		super(listener, name);
		this.selection = selection;
		this.dtd = dtd;
		this.sourcePage = page;
	}

	/**
	 * Return the current target DTD.
	 */
	public DatabaseDTD getDtd() {
		return dtd;
	}

	/**
	 * Return the entered DTD name or <code>null</code> if the page has no
	 * controls yet.
	 */
	public String getEnteredName() {
		// Null until createControl has built the panel, so callers must expect null before the
		// page is shown.
		return mainPanel != null ? mainPanel.getCustomText() : null;
	}

	/**
	 * Listen to changes within the page.
	 */
	@Override
	public void handleEvent(Event event) {
		super.handleEvent(event);
		// The page handles the event itself first, then forwards it to the listener given at
		// construction; a null listener is simply skipped.
		if (listener != null) {
			listener.handleEvent(event);
		}
	}

	/**
	 * Set the current selection.
	 */
	public void setSelection(Object selection) {
		this.selection = selection;
	}

	/**
	 * Update the default name.
	 * 
	 * @param name
	 *            to use or <code>null</code>.
	 */
	public void updateDefaultName(String name) {
		// An existing DTD keeps its own name; only a new one follows the given name.
		if (dtd != null && dtd.getName() != null) {
			return;
		}
		// With no earlier default, the panel texts are only touched when they still match the
		// incoming name or are empty, so text the user typed is kept.
		if (defaultName != null) {
			// Compare with our old name and only replace it if it is identical.
			if (mainPanel != null) {
				if (mainPanel.isNoneSelected()) {
					// In the 'None' case the text is replaced only if it is blank or still equals
					// the old default name, so an edited entry survives.
					if (mainPanel.getNoneText().trim().length() == 0
							|| mainPanel.getNoneText().equals(defaultName))
						if (name == null)
							mainPanel.setNoneText("");
						else
							mainPanel.setNoneText(name);
				} else {
					if (mainPanel.getDefaultText() != null) {
						// Both texts follow the new name only while the panel still shows the old
						// default; a null name clears them to empty strings.
						if (defaultName.equals(mainPanel.getDefaultText())) {
							// Update.
							if (!defaultName.equals(name)) {
								if (name != null) {
									mainPanel.setNoneText(name);
									mainPanel.setDefaultText(name);
								} else {
									mainPanel.setNoneText("");
									mainPanel.setDefaultText("");
								}
							}
						}
					} else {
						// The outer test already rules out a null name, so the else branch below
						// it is never reached.
						if (name != null && !defaultName.equals(name)) {
							if (name != null) {
								mainPanel.setNoneText(name);
								mainPanel.setDefaultText(name);
							} else {
								mainPanel.setNoneText("");
								mainPanel.setDefaultText("");
							}
						}
					}
				}
			}
			// The new name is recorded even when the panel is absent, so a later refresh starts
			// from it.
			defaultName = name;
		} else {
			defaultName = name;

			// Fix the name;
			if (mainPanel != null) {
				if (!mainPanel.isNoneSelected()) {
					if (mainPanel.getNoneText().equals(name)) {
						if (name != null) {
							mainPanel.setNoneText(name);
							mainPanel.setDefaultText(name);
						} else {
							mainPanel.setNoneText("");
							mainPanel.setDefaultText("");
						}
					}
				} else {
					// A name is filled into the 'None' text only while that text is empty.
					if (mainPanel.getNoneText().equals("")) {
						if (name != null) {
							mainPanel.setNoneText(name);
						} else {
							mainPanel.setNoneText("");
						}
					}
				}
			}
		}
	}

	/**
	 * @return True if the name is fixed.
	 */
	public boolean isNameFixed() {
		if (mainPanel != null) {
			return mainPanel.isDefaultSelected();
		}
		return false;
	}

	/**
	 * @return True if the selection is a remote connection.
	 */
	public boolean isRemote() {
		if (mainPanel != null) {
			// Once the panel has a selection, the 'None' choice decides remoteness; otherwise it
			// falls back to the DTD location starting with "http:".
			if (mainPanel.hasSelection())
				return mainPanel.isNoneSelected();
			if (dtd != null) {
				return dtd.getLocation2().toString().startsWith("http:");
			}
		}
		return false;
	}

	/**
	 * @return True if only a schema will be created.
	 */
	public boolean isSchemaOnly() {
		if (mainPanel != null) {
			return mainPanel.isCustomSelected();
		}
		return false;
	}

	/**
	 * Check if overwriting is allowed.
	 */
	public boolean isOverwriteAllowed() {
		if (mainPanel != null) {
			return mainPanel.isSystemSelected();
		}
		return false;
	}

	/**
	 * Returns the wizard page before this one.
	 * 
	 * @return the wizard page before this one, or <code>null</code> if none
	 */
	@Override
	public IWizardPage getPreviousPage() {
		IWizardPage result = super.getPreviousPage();

		// Recomputing completeness on the neighbouring page refreshes its messages and button
		// state before it is shown.
		if (result != null) {
			// Activate the new page.
			if (result instanceof WizardPageBase) {
				((WizardPageBase) result)
						.setPageComplete(((WizardPageBase) result).isComplete());
			}
		}
		return result;
	}

	/**
	 * Returns the wizard page following this one.
	 * 
	 * @return the wizard page following this one, or <code>null</code> if none
	 */
	@Override
	public IWizardPage getNextPage() {
		IWizardPage result = super.getNextPage();
		if (result != null) {
			// Activate the new page.
			if (result instanceof WizardPageBase) {
				((WizardPageBase) result)
						.setPageComplete(((WizardPageBase) result).isComplete());
			}
		}
		return result;
	}

	public boolean canFlipToNextPage() {
		// Only whether a following page exists matters here; this page's completeness is not
		// consulted.
		if (super.getNextPage() != null) {
			return true;
		}
		return false;
	}

	/**
	 * Create the page controls.
	 * 
	 * @see org.eclipse.jface.wizard.IWizardPage#createControl(org.eclipse.swt
	 *      .widgets.Composite)
	 */
	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());

		composite.setLayout(new GridLayout());
		composite
				.setLayoutData(new GridData(GridData.FILL_BOTH));

		// The panel must exist before refreshPage, which dereferences it without a null check.
		mainPanel = new DtdLocationPanel(this);
		mainPanel.createControl(composite);

		refreshPage();

		// Messages set by validatePage during the refresh are cleared, so a freshly opened page
		// shows none.
		setErrorMessage(null);
		setMessage(null);
		setControl(composite);
	}

	/**
	 * Update the page from outside (e.g., based on a new DTD).
	 */
	public void refreshPage() {
		setTitle(getName());
		if (dtd != null) {
			setDescription(MessageBundle.getMessage(292));
		} else {
			setDescription(MessageBundle.getMessage(219));
		}

		// Set the 'None' component.
		mainPanel.refreshFromPreferences();

		// Compute the default (and last selected by the user).
		if (selection != null && !mainPanel.isNoneSelected()) {
			// Default name order: the DTD's own name, then the source page's name, then the last
			// segment of a container selection, then a bundled fallback text.
			if (dtd == null) {
				if (selection instanceof IContainer)
					defaultName = ((IContainer) selection).getFullPath()
							.lastSegment();
				else
					defaultName = MessageBundle.getMessage(1945);
			} else {
				if (dtd.getName() == null) {
					if (sourcePage.getName() == null)
						if (selection instanceof IContainer)
							defaultName = ((IContainer) selection).getFullPath()
									.lastSegment();
						else
							defaultName = MessageBundle.getMessage(1945);
					else
						defaultName = sourcePage.getName();
				} else {
					defaultName = dtd.getName();
				}
			}

			// Fix the name;
			mainPanel.setDefaultText(defaultName);
		}
		// The 'None' text always mirrors the default text after a refresh, even when no new
		// default was computed.
		mainPanel.setNoneText(mainPanel.getDefaultText());

		setPageComplete(isComplete());
	}

	/**
	 * A method to check the state of this page.
	 * 
	 * @return True if the page is complete and the user can count on its data.
	 */
	@Override
	public boolean validatePage() {
		// Messages are cleared first so each validation shows only its current result.
		setErrorMessage(null);
		setMessage(null);

		IWorkspace ws = ResourcesPlugin.getWorkspace();
		IStatus status = null;
		if (mainPanel != null) {
			status = mainPanel.validate();
			if (status != null) {
				if (status.getSeverity() == IStatus.ERROR) {
					setMessage(null);
					setErrorMessage(status.getMessage());
					return false;
				} else if (status.getSeverity() == IStatus.WARNING) {
					setMessage(status.getMessage(), IMessageProvider.WARNING);
				}
			}

			// Validate the name.
			String dtdName = mainPanel.getCustomText();

			if (dtdName != null) {
				// A name with slashes is validated segment by segment as folders; for "a/b" both
				// "a" and "b" must be valid, and the loop stops at the first failure.
				if (dtdName.indexOf('/') != -1) {
					StringTokenizer st = new StringTokenizer(dtdName, String
							.valueOf('/'));
					while (st.hasMoreTokens()) {
						status = ws.validateName(st.nextToken(),
								IResource.FOLDER);
						if (!status.isOK()) {
							break;
						}
					}
				}
				// A name without slashes is validated as a whole; an empty name skips this check.
				if (status == null && dtdName.length() > 0) {
					status = ws.validateName(dtdName, IResource.FOLDER);
				}
				if (status != null && !status.isOK()) {
					setErrorMessage(status.getMessage());
					return false;
				}

				// The entered name must not equal a name entered on another page of the same
				// wizard; the first clash found ends the check with that page's error.
				for (int i = 0; i < getWizard().getPageCount(); i++) {
					if (getWizard().getPages()[i] instanceof ConnectionPage) {
						ConnectionPage cp = (ConnectionPage) getWizard()
								.getPages()[i];
						if (cp.getFileName() != null
								&& dtdName
										.compareTo(cp.getFileName()) == 0) {
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(226));
							return false;
						}
					} else if (getWizard().getPages()[i] instanceof DatabaseSchemaPage) {
						DatabaseSchemaPage cp = (DatabaseSchemaPage) getWizard()
								.getPages()[i];
						if (cp.getLocationText() != null
								&& dtdName
										.compareTo(cp.getLocationText()) == 0) {
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(227));
							return false;
						}
					} else if (getWizard().getPages()[i] instanceof ButtonLayoutTarget) {
						ButtonLayoutTarget cp = (ButtonLayoutTarget) getWizard()
								.getPages()[i];
						if (cp.getTargetName() != null
								&& dtdName
										.compareTo(cp.getTargetName()) == 0) {
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(476));
							return false;
						}
					} else if (getWizard().getPages()[i] instanceof DatabaseSqlWizardPage) {
						DatabaseSqlWizardPage sp = (DatabaseSqlWizardPage) getWizard()
								.getPages()[i];
						if (sp.getFileName() != null
								&& dtdName.compareTo(sp.getFileName()) == 0) {
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(477));
							return false;
						}
					} else if (getWizard().getPages()[i] instanceof SqlGenerationPage) {
						SqlGenerationPage sp = (SqlGenerationPage) getWizard()
								.getPages()[i];
						if (sp.getEnteredName() != null
								&& dtdName.compareTo(sp.getEnteredName()) == 0) {
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(477));
							return false;
						}
					} else if (getWizard().getPages()[i] instanceof DatabaseSqlWizardPage2) {
						DatabaseSqlWizardPage2 sp = (DatabaseSqlWizardPage2) getWizard()
								.getPages()[i];
						if (sp.getSqlName() != null
								&& dtdName.compareTo(sp.getSqlName()) == 0) {
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(477));
							return false;
						}
					} else if (getWizard().getPages()[i] instanceof ColumnPage) {
						ColumnPage cp = (ColumnPage) getWizard().getPages()[i];
						if (cp.getDtdName() != null
								&& dtdName.compareTo(cp.getDtdName()) == 0) {
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(654));
							return false;
						}
						if (cp.getDataName() != null
								&& dtdName.compareTo(cp.getDataName()) == 0) {
							setMessage(null);
							setErrorMessage(MessageBundle.getMessage(687));
							return false;
						}
					}
				}

				// Check if the node name is available for copying.
				if (dtd == null
						|| (dtd != null
								&& !dtd.getName().equals(mainPanel.getDefaultText()) && !mainPanel
								.isNoneSelected())) {
					boolean allNamesAvailable = true;
					if (selection instanceof EclipseDatabase) {
						allNamesAvailable = DatabaseUtils.isNameAvailable(
								((EclipseDatabase) selection).getLocation2(),
								dtdName);
					} else {
						// Any selection other than a database is cast to a container, so another
						// type would throw here.
						allNamesAvailable = ErrorDialogs.isNameAvailable(
								(IContainer) selection, dtdName);
					}
					if (!allNamesAvailable) {
						setMessage(null);
						setErrorMessage(MessageBundle.getMessage(41));
						return false;
					}
				}

				// An attached DTD still passes but with a warning, whose text depends on whether
				// 'None' is chosen.
				if (mainPanel.hasSelection()) {
					if (mainPanel.isNoneSelected() && dtd != null
							&& dtd.isAttached()) {
						setMessage(MessageBundle.getMessage(323),
								IMessageProvider.WARNING);
						return true;
					}

					if (dtd != null && dtd.isAttached()) {
						setMessage(MessageBundle.getMessage(322),
								IMessageProvider.WARNING);
						return true;
					}
				}
			}
		}
		return true;
	}

	/**
	 * Create a new DTD element for all model elements and attach it to the
	 * schema.
	 * 
	 * @return The created DTD element.
	 */
	public DatabaseDTD createDtd(DatabaseSchema schema) {
		// Cleared so a failed or skipped run never returns a file from an earlier run.
		generatedFile = null;

		// Check that the entered name is available.
		if (!mainPanel.isNoneSelected()) {
			boolean allNamesAvailable = true;
			// For a database selection the name is checked in the schema's parent folder, the same
			// folder the DTD location is built from below.
			if (selection instanceof EclipseDatabase) {
				allNamesAvailable = DatabaseUtils
						.isNameAvailable(
								schema.getLocation2()
										.removeLastSegments(1), mainPanel
										.getCustomText());
			} else {
				allNamesAvailable = ErrorDialogs.isNameAvailable(
						(IContainer) selection, mainPanel.getCustomText());
			}
			if (!allNamesAvailable) {
				ErrorDialogs
						.showError(
								MessageBundle.getMessage(220),
								MessageBundle.getMessage(303)
										+ "->"
										+ mainPanel.getCustomText());
				// The user has already been shown the error; null tells the caller no DTD was made
				// and the field keeps its old value.
				return null;
			}
		}

		dtd = new DatabaseDTD(selection, false);
		dtd.setName(mainPanel.getCustomText());
		dtd.setSchema(schema);
		if (selection instanceof EclipseDatabase) {
			// Virtual. Default is same location as schema.
			if (mainPanel.isNoneSelected()) {
				// The 'None' choice detaches the DTD from any parent and places it at the default
				// path.
				dtd.setParent(null);
				dtd.setLocation(DatabaseResourcePaths.getDefaultPath());
			} else {
				dtd.setLocation(schema.getLocation2().removeLastSegments(1)
						.append(dtd.getFullName()));
			}
		} else {
			if (mainPanel.isNoneSelected()) {
				dtd.setParent(null);
				dtd.setLocation(DatabaseResourcePaths.getDefaultPath());
			} else {
				dtd.setLocation(((IContainer) selection).getLocation().append(
						mainPanel.getCustomText()));
			}
		}
		return dtd;
	}

	/**
	 * Update the DTD given the page content.
	 * 
	 * @return True if the update was successful.
	 */
	public boolean updateDtd() {
		// Also reads dtd without a check, so a DTD must already exist before this is called.
		generatedFile = null;
		if (!mainPanel.isNoneSelected()) {
			// Check for a name change.
			if (mainPanel.getDefaultText().compareTo(dtd.getName()) != 0) {
				// See if the new user selected name is available; for a database selection in the
				// schema's folder, as createDtd does.
				if (!(selection instanceof EclipseDatabase ? DatabaseUtils.isNameAvailable(dtd
						.getOwnerSchema().getLocation2().removeLastSegments(1), mainPanel
						.getCustomText()) : ErrorDialogs.isNameAvailable((IContainer) selection,
						mainPanel.getCustomText()))) {
					ErrorDialogs
							.showError(
									MessageBundle.getMessage(220),
									MessageBundle.getMessage(303)
											+ "->"
											+ mainPanel.getCustomText());
					return false;
				}
				dtd.setName(mainPanel.getCustomText());
				dtd.setParent(selection);
				if (selection instanceof EclipseDatabase) {
					dtd.setLocation(dtd.getOwnerSchema().getLocation2().removeLastSegments(1)
							.append(dtd.getFullName()));
				} else {
					dtd
							.setLocation(((IContainer) selection).getLocation()
									.append(mainPanel.getCustomText()));
				}
			}
		} else {
			dtd.setName(mainPanel.getCustomText());
			dtd.setParent(null);
			dtd.setLocation(DatabaseResourcePaths.getDefaultPath());
		}
		return true;
	}

	/**
	 * Generate the DTD to DTD file.
	 * 
	 * @param monitor
	 *            The progress monitor.
	 * @return True if the file was generated.
	 */
	public boolean generate(IProgressMonitor monitor) {
		monitor.subTask(MessageBundle.getMessage(1004)
				+ " " + MessageBundle.getMessage(1412));
		boolean analyze = true;
		// For these wizard types the wizard decides whether analysis runs; any other wizard always
		// analyzes.
		if (getWizard() instanceof DatabaseGenerationDataResourceWizard
				|| getWizard() instanceof DatabaseGenerationSchemaResourceWizard
				|| getWizard() instanceof DatabaseGenerationCreationResourceWizard
				|| getWizard() instanceof DatabaseGenerationSQLResourceWizard
				|| getWizard() instanceof SchemaWizard3
				|| getWizard() instanceof DatabaseDiagramResourceWizard) {
			if (getWizard() instanceof SchemaWizard3) {
				analyze = ((SchemaWizard3) getWizard()).needsFinishCheck();
			} else if (getWizard() instanceof DatabaseDiagramResourceWizard) {
				analyze = ((DatabaseDiagramResourceWizard) getWizard())
						.hasValidContent();
			} else if (getWizard() instanceof DatabaseGenerationSchemaResourceWizard) {
				analyze = ((DatabaseGenerationSchemaResourceWizard) getWizard())
						.isSchemaSourceValid();
			} else if (getWizard() instanceof DatabaseGenerationSQLResourceWizard) {
				analyze = ((DatabaseGenerationSQLResourceWizard) getWizard())
						.isSqlSourceValid();
			} else if (getWizard() instanceof DatabaseGenerationCreationResourceWizard) {
				analyze = ((DatabaseGenerationCreationResourceWizard) getWizard())
						.needsFinishCheck();
			} else if (getWizard() instanceof DatabaseGenerationDataResourceWizard) {
				analyze = ((DatabaseGenerationDataResourceWizard) getWizard())
						.needsFinishCheck();
			}

			// Analysis is forced back on when the file location starts with the bundled prefix and
			// the panel has a path.
			if (!analyze
					&& dtd.getFileLocation().toString().startsWith(
							MessageBundle.getMessage(580))
					&& mainPanel.getPath() != null) {
				analyze = true;
			}
		}
		try {
			generatedFile = DtdFileFactory.create(dtd, mainPanel.getPath(),
					analyze, monitor);
		} catch (Throwable e) {
			return false;
		}
		// Name and paths are only committed after the file was created, so a failed run leaves the
		// DTD unchanged.
		dtd.updatePreviousName();
		dtd.setResourcePath(dtd.getFullPath2());
		dtd.setFileLocation(dtd.getLocation2());
		monitor.worked(1);
		return true;
	}

	/**
	 * Make the button layout data setter available to other classes.
	 * 
	 * @see org.eclipse.jface.dialogs.Dialog#setButtonLayoutData(org.eclipse.swt.widgets.Button)
	 */
	@Override
	public GridData setButtonLayoutData(Button button) {
		return super.setButtonLayoutData(button);
	}

	/**
	 * Return the file generated by this page.
	 */
	public IFile getFile() {
		return generatedFile;
	}
}
