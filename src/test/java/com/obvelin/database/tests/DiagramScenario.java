package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.util.Collections;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.PlatformUI;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseDiagramPropertyPage;
import com.obvelin.database.external.DatabaseDiagramResourceWizard;
import com.obvelin.database.external.model.DatabaseDiagram;
import com.obvelin.uml.database.ButtonLayoutTarget;
import com.obvelin.uml.database.DatabaseConstants;
import com.obvelin.uml.database.DatabaseDiagramHelper;
import com.obvelin.uml.database.DatabaseDiagramNamePage;
import com.obvelin.uml.database.DatabaseDiagramWizardController;
import com.obvelin.uml.database.DatabasePreferencePage2;
import com.obvelin.uml.database.DiagramNameSelector;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.UiMessages;

/**
 * The database diagram: the New Database Diagram wizard on a connection the connection wizard made, the Diagram
 * Editor preference page and the diagram's property page.
 */
public class DiagramScenario {

	/**
	 * The wizard on a connection file, behind its licence check (DatabaseDiagramResourceWizard.addPages): the
	 * diagram file is written beside the connection, bookmarked in it, and opened; the connection keeps its DTD.
	 */
	public static void newDiagram() throws Exception {
		IFile diagram = diagram("dgm");
		assertTrue(diagram.exists());
		IFolder folder = (IFolder) diagram.getParent();
		assertTrue(folder.getFile("dgmdtd.dtd").exists());
		assertFalse(folder.getFile("shop.dtd").exists());
		assertTrue(ReverseScenario.text(folder.getFile("shop.dbschema")).contains("SYSTEM \"file:dgmdtd.dtd\""));
		assertTrue(ReverseScenario.text(connectionOf(diagram)).contains(diagram.getName()));
		assertNotNull(DatabaseDiagramHelper.findDiagram(diagram));
		assertTrue(Ui.sync(() -> Ui.page().getActiveEditor() != null
				&& diagram.getName().equals(Ui.page().getActiveEditor().getEditorInput().getName())));
		// a second diagram of the connection: its suggested name counts the first; the first's name is refused
		Ui.sync(() -> {
			Shell shell = new Shell(Display.getCurrent());
			ButtonLayoutTarget page = DatabaseDiagramWizardController.getDiagramPage(Behind.get(wizard(shell), "helper"));
			assertEquals(diagram.getFullPath().removeFileExtension().lastSegment() + "-1." + diagram.getFileExtension(),
					page.getEnteredName());
			Ui.type(page.getControl(), MessageBundle.getMessage(400), diagram.getName());
			assertFalse(page.isPageComplete());
			assertEquals(MessageBundle.getMessage(41), page.getErrorMessage());
			shell.dispose();
			return null;
		});
	}

	/**
	 * The wizard on the project (no connection yet), behind its licence check: a new folder gets the connection,
	 * its schema reverse-engineered, its DTD and the diagram.
	 */
	public static void newDiagramAndConnection() throws Exception {
		Db.reset();
		DatabasePreferences.getInstance().setClasspath(Collections.singletonList(Db.driverUrl()));
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("shop");
		if (!project.exists()) {
			project.create(null);
		}
		project.open(null);
		Ui.sync(() -> {
			Shell shell = new Shell(Display.getCurrent());
			DatabaseDiagramResourceWizard wizard = new DatabaseDiagramResourceWizard();
			wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(project));
			wizard.setContainer(new Behind.WizardHost(shell));
			DatabaseDiagramWizardController helper = Behind.get(wizard, "helper");
			helper.addPages();
			for (IWizardPage page : wizard.getPages()) {
				page.createControl(shell);
			}
			IWizardPage[] pages = wizard.getPages();
			Ui.type(pages[0].getControl(), MessageBundle.getMessage(1234), "new");
			Control form = pages[2].getControl();
			Ui.choose(form, MessageBundle.getMessage(28), DatabaseConstants.POSTGRESQL_LABEL);
			Ui.type(form, MessageBundle.getMessage(70), "shop");
			Ui.type(form, MessageBundle.getMessage(71), Db.USER);
			Ui.type(form, MessageBundle.getMessage(72), Db.PASSWORD);
			Ui.type(form, MessageBundle.getMessage(74), Db.URL);
			Ui.type(pages[4].getControl(), MessageBundle.getMessage(1945), "shop");
			assertTrue("finish", wizard.performFinish());
			shell.dispose();
			return null;
		});
		IFolder folder = project.getFolder("new");
		IFile diagram = folder.getFile("shop-diagram." + DatabaseDiagram.getFileExtension());
		assertTrue(diagram.exists());
		assertTrue(ReverseScenario.text(folder.getFile("shop.dbschema")).contains("\"customer\""));
		assertTrue(ReverseScenario.text(folder.getFile("shop.dbconnection")).contains(diagram.getName()));
	}

	/**
	 * A new diagram for a connection made in folder "name" of the project, its DTD "name"dtd, the database given the
	 * statements first; its file.
	 */
	static IFile diagram(String name, String... sql) throws Exception {
		connection = ReverseScenario.connection(name, name + "dtd", sql);
		return diagram();
	}

	/** A new diagram for the last connection, its DTD page showing the connection's DTD; its file. */
	private static IFile diagram() throws Exception {
		IFile file = Ui.sync(() -> {
			Shell shell = new Shell(Display.getCurrent());
			DatabaseDiagramResourceWizard wizard = wizard(shell);
			DatabaseDiagramWizardController helper = Behind.get(wizard, "helper");
			assertEquals(DatabaseDiagramWizardController.getDtd(helper).getFullName(),
					DatabaseDiagramWizardController.getIndexColumnPage(helper).getEnteredName());
			assertTrue(wizard.canFinish());
			assertTrue("finish", wizard.performFinish());
			shell.dispose();
			return DatabaseDiagramWizardController.getDiagramPage(helper).getDiagram().getFile2();
		});
		ReverseScenario.idle();
		return file;
	}

	/** The wizard on the connection file, its pages added and made as the wizard dialog would. */
	private static DatabaseDiagramResourceWizard wizard(Shell shell) throws Exception {
		DatabaseDiagramResourceWizard wizard = new DatabaseDiagramResourceWizard();
		wizard.init(PlatformUI.getWorkbench(), new StructuredSelection(connection));
		wizard.setContainer(new Behind.WizardHost(shell));
		DatabaseDiagramWizardController helper = Behind.get(wizard, "helper");
		helper.addPages();
		for (IWizardPage page : wizard.getPages()) {
			page.createControl(shell);
		}
		return wizard;
	}

	/** The connection file the last diagram was made for. */
	private static IFile connection;

	static IFile connectionOf(IFile diagram) {
		return connection;
	}

	/** Diagram Editor preferences: a table's show-columns option turned over and OK: it is stored. */
	public static void preferences() throws Exception {
		boolean before = DatabasePreferencePage2.isShowTableColumns();
		Ui.sync(() -> {
			PreferenceDialog dialog = PagesScenario.preferences("uml.DatabaseEditorPreferencePage");
			Button show = PagesScenario.button(PagesScenario.control(dialog), UiMessages.getMessage(409));
			show.setSelection(!show.getSelection());
			show.notifyListeners(SWT.Selection, new Event());
			PagesScenario.ok(dialog);
			return null;
		});
		assertEquals(!before, DatabasePreferencePage2.isShowTableColumns());
		assertEquals(!before, new org.eclipse.core.runtime.preferences.InstanceScope().getNode("com.obvelin.database")
				.getBoolean(DatabasePreferencePage2.TABLE_SHOW_COLUMNS, before));
	}

	/**
	 * A diagram's properties: the no-licence text; behind the check, an empty name and another diagram's name
	 * refused while typed, OK off, then a new name: the diagram file is moved and the connection file names the new
	 * one. Opened again, OK with the name unchanged closes the page and shows no error.
	 */
	public static void renameDiagram() throws Exception {
		IFile file = diagram("ren");
		IFile other = diagram();
		DatabaseDiagram diagram = DatabaseDiagramHelper.findDiagram(file);
		Ui.sync(() -> {
			PreferenceDialog dialog = PagesScenario.properties(diagram, "DatabaseDiagramPropertyPage");
			DatabaseDiagramPropertyPage page = (DatabaseDiagramPropertyPage) dialog.getSelectedPage();
			assertEquals(MessageBundle.formatMessage(729, com.obvelin.uml.common.license.LicenseNameConstants.DATABASE_COMPONENT),
					PagesScenario.label((Composite) page.getControl()));
			behindNameCheck(page, diagram);

			Button ok = ((Map<Integer, Button>) Behind.get(dialog, "buttons")).get(IDialogConstants.OK_ID);
			Ui.type(page.getControl(), MessageBundle.getMessage(400), " ");
			assertFalse(page.isValid() || ok.isEnabled());
			assertEquals(MessageBundle.getMessage(284), page.getErrorMessage());
			Ui.type(page.getControl(), MessageBundle.getMessage(400), other.getName());
			assertFalse(page.isValid() || ok.isEnabled());
			assertEquals(MessageBundle.getMessage(41), page.getErrorMessage());
			Ui.type(page.getControl(), MessageBundle.getMessage(400), "orders");
			assertTrue(page.isValid() && ok.isEnabled());
			PagesScenario.ok(dialog);
			return null;
		});
		assertFalse(file.exists());
		IFile renamed = file.getParent().getFile(new org.eclipse.core.runtime.Path("orders." + file.getFileExtension()));
		assertTrue(renamed.exists());
		String text = ReverseScenario.text(connectionOf(file));
		assertTrue(text, text.contains("orders." + file.getFileExtension()) && !text.contains(file.getName()));

		Dialogs.answer();
		try {
			Ui.sync(() -> {
				PreferenceDialog dialog = PagesScenario.properties(diagram, "DatabaseDiagramPropertyPage");
				behindNameCheck((DatabaseDiagramPropertyPage) dialog.getSelectedPage(), diagram);
				PagesScenario.ok(dialog);
				return null;
			});
		} finally {
			Dialogs.stop();
		}
		assertEquals(Collections.emptyList(), Dialogs.shown());
		assertTrue(renamed.exists());
	}

	/** DatabaseDiagramNamePage.createControl past its licence check: the diagram's name field, its name loaded. */
	private static void behindNameCheck(DatabaseDiagramPropertyPage page, DatabaseDiagram diagram) throws Exception {
		DatabaseDiagramNamePage helper = Behind.get(page, "helper");
		Behind.set(helper, "diagram", diagram);
		DiagramNameSelector selector = new DiagramNameSelector(page);
		Behind.set(helper, "helper", selector);
		selector.createControl((Composite) page.getControl());
		selector.loadName();
		page.setValid(helper.validateName());
	}
}
