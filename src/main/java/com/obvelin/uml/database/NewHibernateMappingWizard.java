package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSchema;

import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IPackageFragment;
import org.eclipse.jdt.core.IPackageFragmentRoot;
import org.eclipse.jdt.ui.wizards.NewTypeWizardPage;
import org.eclipse.jface.viewers.IStructuredSelection;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.ui.INewWizard;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.actions.WorkspaceModifyOperation;

/**
 * Writes the Hibernate mapping files and hibernate.cfg.xml of the schema of the selected
 * connection file into a Java source folder and package.
 */
public class NewHibernateMappingWizard extends Wizard implements INewWizard {

	private MappingPage page;
	private DatabaseSchema schema;
	private IStructuredSelection selection;

	public void addPages() {
		super.addPages();
		ErrorDialogs.initialize();
		page = new MappingPage(selection);
		addPage(page);
	}

	/**
	 * The schema is the first schema of the selected connection file.
	 */
	public void init(IWorkbench workbench, IStructuredSelection selection) {
		setWindowTitle(MessageBundle.getMessage(1229));
		setNeedsProgressMonitor(true);
		setDefaultPageImageDescriptor(DatabasePlugin.getPlugin()
				.getImageDescriptor(MessageBundle.getMessage(1915)));
		this.selection = selection;
		if (selection != null && selection.getFirstElement() instanceof IFile) {
			DatabaseConnection connection = DatabaseConnectionHelper
					.getConnection((IFile) selection.getFirstElement());
			if (connection != null) {
				schema = connection.getFirstSchema();
			}
		}
	}

	public boolean performFinish() {
		// Without a schema nothing is generated and false keeps the wizard open.
		if (schema == null) {
			return false;
		}
		// Copied into finals so the anonymous operation below can use them.
		final IPackageFragmentRoot root = page.getPackageFragmentRoot();
		final String packageName = page.getPackageText();
		final boolean perTable = page.perTableButton.getSelection();
		final boolean xdoclet = page.xdocletButton.getSelection();
		WorkspaceModifyOperation op = new WorkspaceModifyOperation() {
			protected void execute(IProgressMonitor monitor) throws CoreException,
					InvocationTargetException {
				try {
					// The tables are needed both for the task size and by the generators.
					if (!schema.isLoaded()) {
						schema.load();
					}
					// One unit per table plus one, e.g. 5 tables give 6 units.
					monitor.beginTask(MessageBundle.getMessage(1229), schema.getTables().size() + 1);
					IPackageFragment fragment = root.getPackageFragment(packageName);
					// The package is created only when missing; true forces the creation.
					if (!fragment.exists()) {
						fragment = root.createPackageFragment(packageName, true, monitor);
					}
					// The mapping files are written before the configuration file.
					new HibernateMappingGenerator(schema, root, fragment, perTable, xdoclet)
							.generate(monitor);
					new HibernateConfigWriter(schema, root, fragment, perTable)
							.generateConfiguration(monitor);
				} catch (CoreException e) {
					throw e;
				} catch (Exception e) {
					throw new InvocationTargetException(e);
				} finally {
					// Called even when generation fails, so the task is always closed.
					monitor.done();
				}
			}
		};
		try {
			// Runs in the UI thread (fork false) and cannot be cancelled (cancelable false).
			getContainer().run(false, false, op);
		} catch (Throwable t) {
			// Any failure is only logged; returning false keeps the wizard open.
			DatabasePlugin.log(MessageBundle.getMessage(1446), t);
			return false;
		}
		return true;
	}

	/**
	 * The source folder and package of the files, one mapping file per table or one for the
	 * schema, and XDoclet support.
	 */
	public static class MappingPage extends NewTypeWizardPage {
		private Button perTableButton;
		private Button xdocletButton;

		public MappingPage(IStructuredSelection selection) {
			super(true, MessageBundle.getMessage(1230));
			setTitle(MessageBundle.getMessage(1231));
			setDescription(MessageBundle.getMessage(1232));
			// Without a selection the source folder and package fields start empty.
			if (selection != null) {
				initContainerPage(getInitialJavaElement(selection));
				initTypePage(getInitialJavaElement(selection));
			}
		}

		public void createControl(Composite parent) {
			initializeDialogUnits(parent);
			Composite composite = new Composite(parent, SWT.NONE);
			// Each check box spans all four columns, so it gets a row of its own below the folder
			// and package controls.
			int columns = 4;
			composite.setLayout(new GridLayout(columns, false));
			createContainerControls(composite, columns);
			createPackageControls(composite, columns);
			perTableButton = new Button(composite, SWT.CHECK);
			perTableButton.setText(MessageBundle.getMessage(1286));
			// One file per table is the default; XDoclet support starts unchecked.
			perTableButton.setSelection(true);
			perTableButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, columns, 1));
			xdocletButton = new Button(composite, SWT.CHECK);
			xdocletButton.setText(MessageBundle.getMessage(1287));
			xdocletButton.setLayoutData(new GridData(SWT.FILL, SWT.CENTER, true, false, columns, 1));
			setControl(composite);
		}
	}
}
