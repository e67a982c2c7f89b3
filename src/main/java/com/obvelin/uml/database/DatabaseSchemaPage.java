/*
 * Collects a database schema's name, location, description and default settings across four tabs
 * and turns them into a DatabaseSchema. createControl builds the NameSection, DescriptionTab,
 * DatabaseSettingsPart and DatabaseSchemaSettingsPanel tabs, then refreshContents fills them and
 * seeds a suggested name from the selection or the held schema. validatePage checks each section's
 * status, the location text as folder names, clashes with names typed on other pages of the
 * wizard, and whether the name is free under the selected parent. createSchema builds a new schema
 * and updateSchema rewrites the held one from the same controls. generateSchema then writes the
 * model and saves the file, which getGeneratedFile exposes.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.DatabaseDiagramResourceWizard;
import com.obvelin.database.external.DatabaseGenerationCreationResourceWizard;
import com.obvelin.database.external.DatabaseGenerationDataResourceWizard;
import com.obvelin.database.external.DatabaseGenerationSQLResourceWizard;
import com.obvelin.database.external.DatabaseGenerationSchemaResourceWizard;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.EclipseDatabase;

import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.TabFolder;

public class DatabaseSchemaPage extends WizardPageBase {
	// section controls
	private NameSection nameSection;
	private DescriptionTab optionsSection;
	private DatabaseSettingsPart propertiesSection;
	private DatabaseSchemaSettingsPanel columnSection;
	/**
	 * Null unless the four-argument constructor or createSchema set it; refreshContents,
	 * validatePage and createSchema branch on it being absent.
	 */
	private DatabaseSchema schema;
	/**
	 * Parent target: either an EclipseDatabase or, by the casts in validatePage, createSchema and
	 * updateSchema, an IContainer.
	 */
	private Object selection;
	/**
	 * Reset to null at the start of createSchema and updateSchema, and assigned only when
	 * generateSchema's save returns.
	 */
	private IFile generatedFile;
	/**
	 * Last name proposed to the user; setSuggestedName compares it with the current text to tell
	 * whether the user has edited the name.
	 */
	private String suggestedName;

	public DatabaseSchemaPage(Listener a, Object selection,
			DatabaseSchema schema, String string) {
		super(a, string);
		this.selection = selection;
		this.schema = schema;
	}

	public DatabaseSchemaPage(Listener a, Object selection, String string) {
		super(a, string);
		this.selection = selection;
	}

	@Override
	public String getName() {
		// Null until createControl has built the name section.
		return nameSection != null ? nameSection.getNameText() : null;
	}

	/**
	 * Like getName, null before createControl; validatePage and the schema builders use this text
	 * as the folder name.
	 */
	public String getLocationText() {
		return nameSection != null ? nameSection.getLocationText() : null;
	}

	@Override
	public void handleEvent(Event event) {
		super.handleEvent(event);
		if (listener != null) {
			listener.handleEvent(event);
		}
	}

	public void setSelection(Object selection) {
		// An equal selection is ignored; null is always stored.
		if (selection != null && selection.equals(this.selection)) {
			return;
		}
		this.selection = selection;
	}

	public void setSuggestedName(String suggestedName) {
		// The name text is replaced only while it still equals the previous suggestion and the new
		// one differs. With previous "db" and text "db", a new suggestion "sales" sets "sales",
		// while user text "mydb" stays; a null suggestion clears the text to "".
		if (this.suggestedName != null) {
			if (nameSection != null) {
				String text = nameSection.getNameText();
				if (text != null) {
					if (this.suggestedName.equals(text)
							&& !this.suggestedName.equals(suggestedName)) {
						if (suggestedName != null)
							nameSection.setNameText(suggestedName);
						else
							nameSection.setNameText(""); //$NON-NLS-1$	
					}
				} else {
					// With no text yet, a different non-null suggestion is written into the field.
					if (suggestedName != null
							&& !this.suggestedName.equals(suggestedName)) {
						if (suggestedName != null)
							nameSection.setNameText(suggestedName);
						else
							nameSection.setNameText(""); //$NON-NLS-1$	
					}
				}
			}
			this.suggestedName = suggestedName;
		} else {
			// For the first suggestion the field is filled only while its text is still null.
			this.suggestedName = suggestedName;
			if (nameSection != null && nameSection.getNameText() == null) {
				if (suggestedName != null)
					nameSection.setNameText(suggestedName);
			}
		}
	}

	public DatabaseSchema getSchema() {
		return schema;
	}

	@Override
	public IWizardPage getPreviousPage() {
		IWizardPage page = super.getPreviousPage();
		// Revalidates the neighbouring page when navigating so its completion flag reflects the
		// current state.
		if (page != null && page instanceof WizardPageBase) {
			((WizardPageBase) page)
					.setPageComplete(((WizardPageBase) page).validatePage());
		}
		return page;
	}

	@Override
	public IWizardPage getNextPage() {
		IWizardPage page = super.getNextPage();
		if (page != null && page instanceof WizardPageBase) {
			((WizardPageBase) page)
					.setPageComplete(((WizardPageBase) page).validatePage());
		}
		return page;
	}

	/**
	 * Depends only on a next page existing, not on whether this page is complete.
	 */
	public boolean canFlipToNextPage() {
		IWizardPage page = super.getNextPage();
		if (page != null)
			return true;
		else
			return false;
	}

	public void createControl(Composite parent) {
		initializeDialogUnits(parent);
		Composite composite = new Composite(parent, SWT.NONE);
		composite.setFont(parent.getFont());
		GridLayout layout = new GridLayout();
		composite.setLayout(layout);
		composite.setLayoutData(new GridData(GridData.FILL_BOTH));
		TabFolder tabFolder = new TabFolder(composite, SWT.NONE);
		tabFolder.setLayout(new TabFolderLayout());
		tabFolder.setLayoutData(new GridData(GridData.FILL_BOTH));
		tabFolder.setFont(parent.getFont());
		// Tabs appear in creation order: name, description, settings, schema settings; all four
		// must exist before refreshContents, which calls each of them.
		nameSection = new NameSection(this);
		nameSection.createTab(tabFolder);
		optionsSection = new DescriptionTab(this, true);
		optionsSection.createTab(tabFolder);
		propertiesSection = new DatabaseSettingsPart(this);
		propertiesSection.createTab(tabFolder);
		columnSection = new DatabaseSchemaSettingsPanel(this);
		columnSection.createTab(tabFolder);
		refreshContents();

		// Clears any message left by the validation inside refreshContents, so the page opens with
		// no error shown.
		setErrorMessage(null);
		setMessage(null);
		setControl(composite);
	}

	public void refreshContents() {
		// name and description
		setTitle(getName());
		if (schema != null)
			setDescription(MessageBundle.getMessage(291));
		else
			setDescription(MessageBundle.getMessage(216));

		nameSection.initializeValues();
		// Name seeding runs only for a new schema or a held one with no name. New schemas take the
		// container's last segment, e.g. "models" for /proj/models, or a default message. Unnamed
		// held schemas prefer a non-blank connection name, then the same fallbacks. suggestedName
		// records the seeded value for later setSuggestedName calls.
		if (selection != null) {
			if (schema == null) {
				if (selection instanceof IContainer) {
					nameSection.setNameText(((IContainer) selection).getFullPath()
							.lastSegment());
					suggestedName = ((IContainer) selection).getFullPath()
							.lastSegment();
				} else {
					nameSection.setNameText(MessageBundle.getMessage(1944));
					suggestedName = MessageBundle.getMessage(1944);
				}
			} else {
				if (schema.getName() == null) {
					if (schema.getConnection().getName() != null
							&& schema.getConnection().getName().trim().length() != 0) {
						nameSection.setNameText(schema.getConnection().getName());
						suggestedName = schema.getConnection().getName();
					} else {
						if (selection instanceof IContainer) {
							nameSection.setNameText(((IContainer) selection)
									.getFullPath().lastSegment());
							suggestedName = ((IContainer) selection)
									.getFullPath().lastSegment();
						} else {
							nameSection
									.setNameText(MessageBundle.getMessage(1944));
							suggestedName = MessageBundle.getMessage(1944);
						}
					}
				}
			}
		}
		optionsSection.initializeValues();
		propertiesSection.initializeValues();
		columnSection.initializeValues();
		// Validating last makes page completion reflect the freshly seeded values.
		setPageComplete(validatePage());
	}

	@Override
	public boolean validatePage() {
		setErrorMessage(null);
		setMessage(null);
		IWorkspace ws = ResourcesPlugin.getWorkspace();
		IStatus status = null;
		// Before createControl has built the sections the page counts as valid.
		if (nameSection == null || optionsSection == null
				|| propertiesSection == null || columnSection == null) {
			return true;
		}
		// Sections are checked in tab order; the first ERROR stops with its message, while a
		// WARNING only sets a message that a later warning replaces.
		status = this.nameSection.validate();
		if (status != null) {
			if (status.getSeverity() == IStatus.ERROR) {
				setMessage(null);
				setErrorMessage(status.getMessage());
				return false;
			} else if (status.getSeverity() == IStatus.WARNING) {
				setMessage(status.getMessage(), WARNING);
			}
		}
		// options
		status = optionsSection.getStatus();
		if (status != null) {
			if (status.getSeverity() == IStatus.ERROR) {
				setMessage(null);
				setErrorMessage(status.getMessage());
				return false;
			} else if (status.getSeverity() == IStatus.WARNING) {
				setMessage(status.getMessage(), WARNING);
			}
		}
		// properties
		status = propertiesSection.getStatus();
		if (status != null) {
			if (status.getSeverity() == IStatus.ERROR) {
				setMessage(null);
				setErrorMessage(status.getMessage());
				return false;
			} else if (status.getSeverity() == IStatus.WARNING) {
				setMessage(status.getMessage(), WARNING);
			}
		}
		// columns
		status = columnSection.validate();
		if (status != null) {
			if (status.getSeverity() == IStatus.ERROR) {
				setMessage(null);
				setErrorMessage(status.getMessage());
				return false;
			} else {
				if (status.getSeverity() == IStatus.WARNING) {
					setMessage(status.getMessage(), WARNING);
				}
			}
		}

		String text = nameSection.getLocationText();
		if (text != null) {
			// Text containing separators is validated segment by segment as folder names, stopping
			// at the first failure; "a/b" checks "a", then "b".
			if (text.indexOf(IPath.SEPARATOR) != -1) {
				StringTokenizer sep = new StringTokenizer(text, IPath.SEPARATOR
						+ ""); //$NON-NLS-1$
				while (sep.hasMoreTokens()) {
					status = ws.validateName(sep.nextToken(),
							IResource.FOLDER);
					if (!status.isOK()) {
						break;
					}
				}
			}
			// the whole name is only checked when no status is set yet
			if (status == null && text.length() > 0) {
				status = ws.validateName(text, IResource.FOLDER);
			}
			if (status != null) {
				if (!status.isOK()) {
					// a failed resource validation overrides the message
					// already set
					setErrorMessage(status.getMessage());
					return false;
				}
			}
			// Rejects a location equal to a name typed on another page of the same wizard, with a
			// message for each page type; a ColumnPage is compared against two names.
			for (int i = 0; i < this.getWizard().getPageCount(); i++) {
				if (this.getWizard().getPages()[i] instanceof ConnectionPage) {
					ConnectionPage c = ((ConnectionPage) this.getWizard()
							.getPages()[i]);
					if (c.getFileName() != null
							&& text.compareTo(c.getFileName()) == 0) {
						setMessage(null);
						setErrorMessage(MessageBundle.getMessage(228));
						return false;
					}
				} else if (this.getWizard().getPages()[i] instanceof DatabaseWizardPage) {
					DatabaseWizardPage c = ((DatabaseWizardPage) this
							.getWizard().getPages()[i]);
					if (c.getEnteredName() != null
							&& text.compareTo(c.getEnteredName()) == 0) {
						setMessage(null);
						setErrorMessage(MessageBundle.getMessage(229));
						return false;
					}
				} else if (this.getWizard().getPages()[i] instanceof ButtonLayoutTarget) {
					ButtonLayoutTarget c = ((ButtonLayoutTarget) this
							.getWizard().getPages()[i]);
					if (c.getEnteredName() != null
							&& text.compareTo(c.getEnteredName()) == 0) {
						setMessage(null);
						setErrorMessage(MessageBundle.getMessage(474));
						return false;
					}
				} else if (this.getWizard().getPages()[i] instanceof DatabaseSqlWizardPage) {
					DatabaseSqlWizardPage c = ((DatabaseSqlWizardPage) this
							.getWizard().getPages()[i]);
					if (c.getEnteredName() != null
							&& text.compareTo(c.getEnteredName()) == 0) {
						setMessage(null);
						setErrorMessage(MessageBundle.getMessage(475));
						return false;
					}
				} else if (this.getWizard().getPages()[i] instanceof ColumnPage) {
					ColumnPage c = ((ColumnPage) this.getWizard().getPages()[i]);
					if (c.getDtdName() != null
							&& text.compareTo(c.getDtdName()) == 0) {
						setMessage(null);
						setErrorMessage(MessageBundle.getMessage(655));
						return false;
					}
					if (c.getDataName() != null
							&& text.compareTo(c.getDataName()) == 0) {
						setMessage(null);
						setErrorMessage(MessageBundle.getMessage(687));
						return false;
					}
				}
			}
			// test if the new name already exists on the parent
			if (selection != null) {
				// The free-name check is skipped when a held schema's name still matches the name
				// text, so an unchanged schema is not reported as taken.
				if (schema == null
						|| (schema != null && !schema.getName().equals(
								nameSection.getNameText()))) {// not update
					boolean check = false;
					// EclipseDatabase selections check their second location; any other selection
					// is cast to IContainer, so it must be one.
					if (selection instanceof EclipseDatabase) {
						check = DatabaseUtils.isNameAvailable(
								((EclipseDatabase) selection).getLocation2(),
								text);
					} else {
						check = ErrorDialogs
								.isNameAvailable(
										(IContainer) selection,
										text);
					}
					if (!check) {
						setMessage(null);
						setErrorMessage(MessageBundle.getMessage(41));
						return false;
					}
				}
			}
		}

		return true;
	}

	public DatabaseSchema createSchema(DatabaseConnection connection) {
		generatedFile = null;
		boolean checkName = false;
		// For an EclipseDatabase the target folder is the parent of the connection location, e.g.
		// /p/db for /p/db/conn.
		if (selection instanceof EclipseDatabase) {
			checkName = DatabaseUtils.isNameAvailable(connection.getLocation()
					.removeLastSegments(1), nameSection.getLocationText());
		} else {
			checkName = ErrorDialogs.isNameAvailable(
					(IContainer) selection, nameSection.getLocationText());
		}
		// A taken name shows an error and returns null, with no schema built and the field left
		// unchanged.
		if (checkName == false) {
			ErrorDialogs.openError(
					MessageBundle.getMessage(220), MessageBundle
							.getMessage(303) + "->" + nameSection.getLocationText()); //$NON-NLS-1$
			return null;
		}

		// updateSchema repeats this mapping of controls onto schema defaults, so any change to it
		// must be made in both methods.
		schema = new DatabaseSchema(selection);
		schema.setName(nameSection.getLocationText());
		schema.setDescription(optionsSection.getText());
		schema.setConnection(connection);
		schema.setValidate(nameSection
				.isUniqueNameSelected());
		schema.setDefaultSkipSQL(nameSection.isCascadeDeleteSelected());
		schema.setDefaultAlias(nameSection.isNullableSelected());
		schema.setDefaultAbstract(nameSection
				.isIndexedSelected());
		schema.setDefaultHeavyIndexing(nameSection.isCascadeUpdateSelected());
		schema.setDefaultMappingNaming(nameSection.isLockSelected());
		schema.setDefaultTorqueFlag(nameSection.isAutoIncrementSelected());
		schema.setDefaultForeignKeyOnUpdate(nameSection.getMethodText());
		schema.setDefaultForeignKeyOnDelete(nameSection.getTypeText());
		// Only creation marks the schema attached and sets its connection; updateSchema keeps both
		// from the held schema.
		schema.setAttached(true);
		schema.setDefaultPackage(propertiesSection.getPackage());
		schema.setDefaultJavaNamingMethod(propertiesSection.getJavaNamingMethod());
		schema.setDefaultIdMethod(columnSection.getType());
		// The id broker values are stored only for the idbroker id method. Other methods keep
		// their previous values.
		if (schema.getDefaultIdMethod().equals(DatabaseSchema.FIRST_ID_METHOD)) {
			schema.setIdBrokerInitialID(columnSection.getInitialSize());
			schema.setIdBrokerInitialIDValue(columnSection.getMaxSize());
			schema.setIdBrokerInitialIDStep(columnSection.getTimeout());
		}
		schema.setDefaultJavaType(columnSection.getCollation());
		schema.setDefaultBaseClass(columnSection.getUserName());
		schema.setDefaultBasePeer(columnSection.getPassword());
		schema.setHeavyIndexing(columnSection.isDefaultSelected());

		// For an EclipseDatabase the location is the connection's parent folder plus the schema's
		// full name; otherwise it is the container location plus the location text.
		if (selection instanceof EclipseDatabase) {
			schema
					.setLocation(connection.getLocation()
							.removeLastSegments(1).append(
									schema.getFullName()));
		} else {
			schema.setLocation(((IContainer) selection).getLocation().append(
					nameSection.getLocationText()));
		}
		return schema;
	}

	public boolean updateSchema() {
		generatedFile = null;
		// Needs createControl to have run and a held schema with a non-null name. The free-name
		// check runs only when the name text differs from the stored name.
		if (nameSection.getNameText().compareTo(
				schema.getName()) != 0) {
			boolean checkName = false;
			if (selection instanceof EclipseDatabase) {
				checkName = DatabaseUtils.isNameAvailable(schema.getConnection()
						.getLocation().removeLastSegments(1), nameSection.getLocationText());
			} else {
				checkName = ErrorDialogs.isNameAvailable(
						(IContainer) selection, nameSection.getLocationText());
			}
			if (checkName == false) {
				ErrorDialogs.openError(MessageBundle
						.getMessage(220),
						MessageBundle.getMessage(303)
								+ "->" + nameSection.getLocationText()); //$NON-NLS-1$
				return false;
			}
		}
		// The name is set before the location below, so getFullName there sees the new name.
		schema.setName(nameSection.getLocationText());
		schema.setDescription(optionsSection.getText());
		schema.setValidate(nameSection
				.isUniqueNameSelected());
		schema.setDefaultSkipSQL(nameSection.isCascadeDeleteSelected());
		schema.setDefaultAlias(nameSection.isNullableSelected());
		schema.setDefaultAbstract(nameSection
				.isIndexedSelected());
		schema.setDefaultHeavyIndexing(nameSection.isCascadeUpdateSelected());
		schema.setDefaultMappingNaming(nameSection.isLockSelected());
		schema.setDefaultTorqueFlag(nameSection.isAutoIncrementSelected());
		schema.setDefaultForeignKeyOnUpdate(nameSection.getMethodText());
		schema.setDefaultForeignKeyOnDelete(nameSection.getTypeText());
		schema.setDefaultPackage(propertiesSection.getPackage());
		schema.setDefaultJavaNamingMethod(propertiesSection.getJavaNamingMethod());
		schema.setDefaultIdMethod(columnSection.getType());
		if (schema.getDefaultIdMethod().equals(DatabaseSchema.FIRST_ID_METHOD)) {
			schema.setIdBrokerInitialID(columnSection.getInitialSize());
			schema.setIdBrokerInitialIDValue(columnSection.getMaxSize());
			schema.setIdBrokerInitialIDStep(columnSection.getTimeout());
		}
		schema.setDefaultJavaType(columnSection.getCollation());
		schema.setDefaultBaseClass(columnSection.getUserName());
		schema.setDefaultBasePeer(columnSection.getPassword());
		schema.setHeavyIndexing(columnSection.isDefaultSelected());
		// As in createSchema, the location is derived from the connection for an EclipseDatabase
		// selection and from the container otherwise.
		if (selection instanceof EclipseDatabase) {
			schema.setLocation(schema.getConnection().getLocation()
					.removeLastSegments(1).append(schema.getFullName()));
		} else {
			schema.setLocation(((IContainer) selection).getLocation().append(
					nameSection.getLocationText()));
		}
		return true;
	}

	public boolean generateSchema(IProgressMonitor monitor,
			boolean createModelFile) {
		// create schema
		monitor.subTask(MessageBundle.getMessage(941)
				+ " " //$NON-NLS-1$
				+ MessageBundle.getMessage(1410));
		// Defaults to creating the database unless the wizard is one of the listed types, which
		// report their own choice.
		boolean createDatabase = true;
		if (getWizard() instanceof SchemaWizard3) {
			createDatabase = ((SchemaWizard3) getWizard()).isCreateDatabase();
		} else if (getWizard() instanceof DatabaseDiagramResourceWizard) {
			createDatabase = ((DatabaseDiagramResourceWizard) getWizard()).isCreateDatabase();
		} else if (getWizard() instanceof DatabaseGenerationSchemaResourceWizard) {
			createDatabase = ((DatabaseGenerationSchemaResourceWizard) getWizard()).isCreateDatabase();
		} else if (getWizard() instanceof DatabaseGenerationSQLResourceWizard) {
			createDatabase = ((DatabaseGenerationSQLResourceWizard) getWizard()).isCreateDatabase();
		} else if (getWizard() instanceof DatabaseGenerationCreationResourceWizard) {
			createDatabase = ((DatabaseGenerationCreationResourceWizard) getWizard()).isCreateDatabase();
		} else if (getWizard() instanceof DatabaseGenerationDataResourceWizard) {
			createDatabase = ((DatabaseGenerationDataResourceWizard) getWizard()).isCreateDatabase();
		}

		// With createModelFile, createDatabase true runs generate and false runs update(true);
		// either one failing returns false before the save. Without createModelFile this step is
		// skipped, but progress still advances.
		if (createModelFile) {
			if (createDatabase) {
				monitor.subTask(MessageBundle.getMessage(941)
						+ " " //$NON-NLS-1$
						+ MessageBundle.getMessage(1410));
				if (schema.generate() == false) {
					return false;
				}
			} else {
				monitor.subTask(MessageBundle.getMessage(941)
						+ " " //$NON-NLS-1$
						+ MessageBundle.getMessage(1411));
				if (schema.update(true) == false) {
					return false;
				}
			}
		}
		monitor.worked(1);

		monitor.subTask(MessageBundle.getMessage(941)
				+ " " //$NON-NLS-1$
				+ MessageBundle.getMessage(1412));
		try {
			// Any Throwable from saving is caught and reported as false, which leaves
			// generatedFile at its earlier value and skips the bookkeeping below.
			generatedFile = SchemaValidator.saveSchema(schema, monitor);
		} catch (Throwable e) {
			return false;
		}
		// After a successful save, the previous name, resource path and file location are brought
		// up to date from the saved schema.
		schema.updatePreviousName();
		schema.setResourcePath(schema.getFullPath2());
		schema.setFileLocation(schema.getLocation2());
		// A successful call reports two units of work: one after the model step and one after the
		// save.
		monitor.worked(1);
		return true;
	}

	@Override
	public GridData setButtonLayoutData(Button button) {
		return super.setButtonLayoutData(button);
	}

	public IFile getGeneratedFile() {
		return generatedFile;
	}
}
