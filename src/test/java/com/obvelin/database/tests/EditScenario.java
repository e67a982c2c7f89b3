package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.nio.charset.StandardCharsets;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.jface.wizard.Wizard;
import org.eclipse.jface.wizard.WizardDialog;
import org.eclipse.jface.wizard.WizardPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.actions.SelectionListenerAction;
import org.eclipse.ui.dialogs.PreferencesUtil;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseTorqueColumnInheritance;
import com.obvelin.database.external.model.DatabaseTorqueIdMethodParameter;
import com.obvelin.database.external.model.EclipseDatabase;
import com.obvelin.uml.database.ColumnAction;
import com.obvelin.uml.database.ColumnWizardPage;
import com.obvelin.uml.database.DatabaseConnectionHelper;
import com.obvelin.uml.database.DatabaseColumnWizard;
import com.obvelin.uml.database.DatabaseDomainWizardPage;
import com.obvelin.uml.database.DatabaseFileOpenAction;
import com.obvelin.uml.database.DatabaseTablePage;
import com.obvelin.uml.database.DatabaseTableWizard;
import com.obvelin.uml.database.ForeignKeyAction;
import com.obvelin.uml.database.GenerateSchemaAction;
import com.obvelin.uml.database.IndexAction;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.SchemaWizard2;
import com.obvelin.uml.database.SchemaWizard3;
import com.obvelin.uml.database.SchemaWizardAction;
import com.obvelin.uml.database.SchemaWizardAction2;
import com.obvelin.uml.database.TablePage;
import com.obvelin.uml.database.TableSqlAction;
import com.obvelin.uml.database.TableWizard;
import com.obvelin.uml.database.TableWizardAction;
import com.obvelin.uml.database.TableWizardAction2;
import com.obvelin.uml.database.TableWizardAction3;
import com.obvelin.uml.database.TableWizardAction4;

/**
 * The Explorer's New menu on a schema reverse-engineered from PostgreSQL, Modify Database on its connection file and
 * the property pages of its elements: each change lands in the schema (or connection) file and loads again.
 */
public class EditScenario {
	private static DatabaseSchema schema;

	private static IFile file;

	private static DatabaseSchema schema() throws Exception {
		if (schema == null) {
			file = ReverseScenario.connection("edit");
			schema = DatabaseConnectionHelper.getConnection(file).getFirstSchema();
		}
		return schema;
	}

	private static DatabaseTable table(String name) throws Exception {
		return DatabaseTable.getDatabaseTable(schema().getChildren(), name);
	}

	/**
	 * New table, view, column, foreign key, index column, primary key column and foreign key column from their
	 * actions' dialogs; new domain, index, Torque id-method
	 * parameter and column inheritance begun behind their wizards' licence checks: the schema file holds each.
	 */
	public static void newActions() throws Exception {
		DatabaseSchema schema = schema();
		GenerateSchemaAction table = new GenerateSchemaAction();
		table.setSchema(schema);
		finish(open(table), "nameText", "product");
		SchemaWizardAction view = new SchemaWizardAction();
		view.setSchema(schema);
		finish(open(view), "nameText", "product_view");
		TableWizardAction column = new TableWizardAction();
		column.setTable(table("product"));
		WizardDialog dialog = open(column);
		Ui.sync(() -> {
			Object part = Behind.get(dialog.getCurrentPage(), "columnTab");
			set(part, "nameText", "price");
			choose(Behind.get(part, "typeCombo"), "INTEGER");
			return null;
		});
		finish(dialog, null, null);
		TableSqlAction foreign = new TableSqlAction();
		foreign.setTable(table("product"));
		WizardDialog foreignDialog = open(foreign);
		Ui.sync(() -> {
			Object part = Behind.get(foreignDialog.getCurrentPage(), "foreignKeyPart");
			set(part, "nameText", "product_customer");
			choose(Behind.get(part, "foreignTableCombo"), "customer");
			return null;
		});
		finish(foreignDialog, null, null);

		Ui.sync(() -> {
			Shell shell = new Shell(Display.getCurrent());
			SchemaWizard2 domainWizard = wizard(new SchemaWizard2(), shell);
			domainWizard.init(PlatformUI.getWorkbench(), null);
			domainWizard.setSchema(schema);
			DatabaseDomainWizardPage domainPage = page(domainWizard, "schemaPage",
					new DatabaseDomainWizardPage(null, schema, MessageBundle.getMessage(2018)), shell);
			set(domainPage, "nameText", "money");
			assertTrue(domainWizard.performFinish());

			TableWizard indexWizard = wizard(new TableWizard(), shell);
			indexWizard.init(PlatformUI.getWorkbench(), null);
			indexWizard.setTable(table("product"));
			TablePage indexPage = page(indexWizard, "tablePage",
					new TablePage(null, table("product"), MessageBundle.getMessage(552)), shell);
			set(Behind.get(indexPage, "indexTab"), "nameText", "product_price");
			assertTrue(indexWizard.performFinish());

			DatabaseTableWizard idWizard = wizard(new DatabaseTableWizard(), shell);
			idWizard.init(PlatformUI.getWorkbench(), null);
			idWizard.setTable(table("product"));
			DatabaseTablePage idPage = page(idWizard, "tablePage",
					new DatabaseTablePage(null, table("product"), MessageBundle.getMessage(1170)), shell);
			set(idPage, "nameText", "seed");
			set(idPage, "valueText", "100");
			assertTrue(idWizard.performFinish());

			DatabaseColumnWizard inheritanceWizard = wizard(new DatabaseColumnWizard(), shell);
			inheritanceWizard.init(PlatformUI.getWorkbench(), null);
			DatabaseColumn price = DatabaseColumn.getDatabaseColumn(table("product").getChildren(), "price");
			inheritanceWizard.setColumn(price);
			ColumnWizardPage inheritancePage = page(inheritanceWizard, "columnPage",
					new ColumnWizardPage(null, price, MessageBundle.getMessage(1222)), shell);
			Object panel = Behind.get(inheritancePage, "panel");
			set(panel, "nameText", "cheap");
			set(panel, "defaultValueText", "CheapProduct");
			assertTrue(inheritancePage.getErrorMessage(), inheritanceWizard.canFinish());
			assertTrue(inheritanceWizard.performFinish());
			shell.dispose();
			return null;
		});
		IndexAction indexColumn = new IndexAction();
		indexColumn.setIndex(DatabaseIndex.findIndex(table("product").getIndexes(), "product_price"));
		WizardDialog indexColumnDialog = open(indexColumn);
		Ui.sync(() -> {
			choose(Behind.get(Behind.get(indexColumnDialog.getCurrentPage(), "columnTab"), "nameCombo"), "price");
			return null;
		});
		finish(indexColumnDialog, null, null);
		TableWizardAction3 keyColumn = new TableWizardAction3();
		keyColumn.setTable(table("product"));
		WizardDialog keyColumnDialog = open(keyColumn);
		Ui.sync(() -> {
			choose(Behind.get(Behind.get(keyColumnDialog.getCurrentPage(), "columnTab"), "nameCombo"), "price");
			return null;
		});
		finish(keyColumnDialog, null, null);
		ForeignKeyAction foreignColumn = new ForeignKeyAction();
		DatabaseForeign key = DatabaseForeign.getDatabaseForeign(table("product").getForeignKeys(), "product_customer");
		foreignColumn.setReference(key.getLocal().getReference()); // as the menu sets it
		foreignColumn.setForeign(key);
		WizardDialog foreignColumnDialog = open(foreignColumn);
		Ui.sync(() -> {
			choose(Behind.get(Behind.get(foreignColumnDialog.getCurrentPage(), "columnTab"), "nameCombo"), "price");
			return null;
		});
		finish(foreignColumnDialog, null, null);

		String text = reloaded();
		assertTrue(text, text.matches("(?s).*<unique-column name=\"price\".*")
				&& text.matches("(?s).*<column name=\"price\"[^>]*primaryKey=\"true\".*")
				&& text.contains("<reference local=\"price\" foreign=\"id\""));
		for (String name : new String[] { "product", "product_view", "price", "product_customer", "money",
				"product_price", "seed", "cheap" }) {
			assertTrue(name + " in " + text, text.contains("\"" + name + "\""));
		}
	}

	/**
	 * New table: an empty name keeps Finish off; a name the schema has is refused by the command and the wizard
	 * stays open. New index (behind its licence check): a name the table has is refused. Index page: an empty name is
	 * refused by the rename command and the page stays open.
	 */
	public static void refusedNames() throws Exception {
		GenerateSchemaAction table = new GenerateSchemaAction();
		table.setSchema(schema());
		WizardDialog dialog = open(table);
		IWizardPage page = dialog.getCurrentPage();
		Ui.sync(() -> {
			set(page, "nameText", "");
			assertFalse(page.isPageComplete());
			assertEquals(MessageBundle.getMessage(1950), ((WizardPage) page).getErrorMessage());
			set(page, "nameText", "customer");
			assertTrue(page.isPageComplete());
			assertFalse(((Wizard) page.getWizard()).performFinish());
			assertNotNull(((WizardPage) page).getErrorMessage());
			dialog.close();

			Shell shell = new Shell(Display.getCurrent());
			TableWizard indexWizard = wizard(new TableWizard(), shell);
			indexWizard.setTable(table("product"));
			TablePage indexPage = page(indexWizard, "tablePage",
					new TablePage(null, table("product"), MessageBundle.getMessage(552)), shell);
			set(Behind.get(indexPage, "indexTab"), "nameText", "product_price");
			assertFalse(indexWizard.performFinish());
			assertNotNull(indexPage.getErrorMessage());
			shell.dispose();

			PreferenceDialog properties = properties(DatabaseIndex.findIndex(table("product").getIndexes(),
					"product_price"), "DatabaseIndexPropertyPage");
			set(Behind.get(Behind.get(properties.getSelectedPage(), "pageDelegate"), "indexTab"), "nameText", "");
			String error = press(properties);
			assertTrue(error, error.contains(MessageBundle.getMessage(934)));
			properties.close();
			return null;
		});
		assertTrue(reloaded().contains("\"product_price\""));
	}

	/**
	 * Modify Database on the connection file, behind its licence check: the URL changed lands in the file. On a
	 * connection in the data root, the DTD renamed is written beside the schema, which names it.
	 */
	public static void modifyDatabase() throws Exception {
		schema();
		DatabaseFileOpenAction delegate = Behind.get(
				ReverseScenario.popup(file, com.obvelin.database.external.DatabaseModificationAction.class),
				"actionDelegate");
		assertNotNull(delegate);
		modify(DatabaseConnectionHelper.getConnection(file), 0, MessageBundle.getMessage(74),
				Db.URL + "?ApplicationName=shop");
		String text = ReverseScenario.text(file);
		assertTrue(text, text.contains("ApplicationName=shop"));

		EclipseDatabase.getInstance().getChildren();
		ConnectionWizardScenario.run();
		Object[] connections = EclipseDatabase.getInstance().getConnections();
		DatabaseSchema rootSchema = ((DatabaseConnection) connections[connections.length - 1]).getFirstSchema();
		rootSchema.getChildren(); // the Database Explorer expands the schema: it loads
		modify(rootSchema.getConnection(), 2, MessageBundle.getMessage(1945), "store");
		DatabaseDTD dtd = rootSchema.getDtd();
		assertEquals("store", dtd.getName());
		assertEquals(rootSchema.getLocation2().removeLastSegments(1).append(dtd.getFullName()), dtd.getLocation2());
		assertTrue(dtd.getLocation2().toFile().isFile());
		text = new String(java.nio.file.Files.readAllBytes(rootSchema.getLocation2().toFile().toPath()),
				StandardCharsets.UTF_8);
		assertTrue(text, text.contains("SYSTEM \"file:" + dtd.getFullName() + "\""));
	}

	/** Modify Database's wizard on the connection: the text typed into the field of its page, then Finish. */
	private static void modify(DatabaseConnection connection, int page, String field, String text) throws Exception {
		Dialogs.answer();
		Ui.sync(() -> {
			Shell shell = new Shell(Display.getCurrent());
			SchemaWizard3 wizard = new SchemaWizard3(connection);
			wizard.init(PlatformUI.getWorkbench(), null);
			wizard.setContainer(new Behind.WizardHost(shell));
			wizard.addPages();
			for (IWizardPage each : wizard.getPages()) {
				each.createControl(shell);
			}
			Ui.type(wizard.getPages()[page].getControl(), field, text);
			assertTrue(wizard.performFinish());
			shell.dispose();
			return null;
		});
		Dialogs.stop();
		assertEquals(java.util.Collections.emptyList(), Dialogs.shown());
	}

	/**
	 * The foreign key, index, Torque id-method parameter and column inheritance pages: a rename (and the key's
	 * delete rule, the parameter's value, the inheritance's class) lands in the schema file and loads again;
	 * the primary index page shows its index.
	 */
	public static void propertyPages() throws Exception {
		DatabaseTable orders = table("orders");
		DatabaseForeign foreign = (DatabaseForeign) orders.getForeignKeys().get(0);
		DatabaseIndex index = DatabaseIndex.findIndex(orders.getIndexes(), "orders_placed");
		Ui.sync(() -> {
			PreferenceDialog dialog = properties(foreign, "DatabaseForeignPropertyPage");
			Object part = Behind.get(Behind.get(dialog.getSelectedPage(), "helper"), "foreignKeyPart");
			set(part, "nameText", "orders_buyer");
			choose(Behind.get(part, "onDeleteCombo"), DatabaseForeign.TORQUE_METHOD_CASCADE);
			ok(dialog);

			dialog = properties(index, "DatabaseIndexPropertyPage");
			set(Behind.get(Behind.get(dialog.getSelectedPage(), "pageDelegate"), "indexTab"), "nameText", "orders_when");
			ok(dialog);

			dialog = properties(DatabaseTorqueIdMethodParameter.findByName(table("product").getTorqueIdMethodParameters(),
					"seed"), "DatabaseTorqueIdMethodParameterPropertyPage");
			Object helper = Behind.get(dialog.getSelectedPage(), "delegate");
			set(helper, "nameText", "start");
			set(helper, "valueText", "200");
			ok(dialog);

			DatabaseColumn price = DatabaseColumn.getDatabaseColumn(table("product").getChildren(), "price");
			dialog = properties(DatabaseTorqueColumnInheritance.findByName(price.getTorqueColumnInheritances(), "cheap"),
					"DatabaseTorqueColumnInheritancePropertyPage");
			Object panel = Behind.get(Behind.get(dialog.getSelectedPage(), "delegate"), "page");
			set(panel, "nameText", "bargain");
			set(panel, "defaultValueText", "BargainProduct");
			ok(dialog);

			dialog = properties(table("customer").getPrimaryIndex(), "DatabasePrimaryIndexPropertyPage");
			Text name = (Text) Ui.field(PagesScenario.control(dialog), MessageBundle.getMessage(108));
			assertEquals(table("customer").getPrimaryIndex().getName(), name.getText());
			ok(dialog);
			return null;
		});
		String text = reloaded();
		assertTrue(text, text.contains("\"orders_buyer\"") && text.contains("onDelete=\"" + DatabaseForeign.TORQUE_METHOD_CASCADE + "\"")
				&& text.contains("\"orders_when\"") && !text.contains("\"orders_placed\"")
				&& text.contains("\"start\"") && text.contains("\"200\"") && !text.contains("\"seed\"")
				&& text.contains("\"bargain\"") && text.contains("\"BargainProduct\"") && !text.contains("\"cheap\""));
	}

	/** Presses OK; the dialog closes, or the page's error message is reported. */
	private static void ok(PreferenceDialog dialog) throws Exception {
		String error = press(dialog);
		assertEquals(error, 0, dialog.getReturnCode());
	}

	/** Presses OK and gives the page's error message then. */
	private static String press(PreferenceDialog dialog) throws Exception {
		org.eclipse.jface.dialogs.DialogPage page = (org.eclipse.jface.dialogs.DialogPage) dialog.getSelectedPage();
		Map<Integer, Button> buttons = Behind.get(dialog, "buttons");
		buttons.get(IDialogConstants.OK_ID).notifyListeners(SWT.Selection, new Event());
		return String.valueOf(page.getErrorMessage());
	}

	private static PreferenceDialog properties(Object element, String page) {
		PreferenceDialog dialog = PreferencesUtil.createPropertyDialogOn(null, (org.eclipse.core.runtime.IAdaptable) element,
				"com.obvelin.database.external." + page, null, null);
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** The schema file read into a new connection model, loaded, and written again. */
	private static String reloaded() throws Exception {
		DatabaseSchema loaded = FilesScenario.read(file.getLocation()).getSchema();
		assertTrue("schema file loads", Ui.sync(loaded::load));
		return new String(loaded.toXmlBytes(), StandardCharsets.UTF_8);
	}

	/** Runs the action as the menu does; its wizard dialog opens (and stays open) on the UI thread. */
	private static WizardDialog open(SelectionListenerAction action) throws Exception {
		Display.getDefault().asyncExec(action::run);
		Ui.waitUntil("wizard of " + action.getText(), () -> dialog() != null);
		return Ui.sync(EditScenario::dialog);
	}

	private static WizardDialog dialog() {
		for (Shell shell : Display.getCurrent().getShells()) {
			if (shell.getData() instanceof WizardDialog && shell.isVisible()) {
				return (WizardDialog) shell.getData();
			}
		}
		return null;
	}

	/** Types the value into the page's field (when given) and presses Finish: the dialog closes. */
	private static void finish(WizardDialog dialog, String field, String value) throws Exception {
		Ui.sync(() -> {
			if (field != null) {
				set(dialog.getCurrentPage(), field, value);
			}
			assertTrue(String.valueOf(dialog.getCurrentPage().getErrorMessage()), dialog.getCurrentPage().isPageComplete());
			Map<Integer, Button> buttons = Behind.get(dialog, "buttons");
			buttons.get(IDialogConstants.FINISH_ID).notifyListeners(SWT.Selection, new Event());
			return null;
		});
		Ui.waitUntil("dialog closed", () -> dialog.getShell() == null);
	}

	/** The wizard in a container standing for its dialog. */
	private static <W extends Wizard> W wizard(W wizard, Shell shell) {
		wizard.setContainer(new Behind.WizardHost(shell));
		return wizard;
	}

	/** What addPages does past its licence check: the page made, kept in the field and added, then its controls. */
	private static <P extends WizardPage> P page(Wizard wizard, String field, P page, Shell shell) throws Exception {
		Behind.set(wizard, field, page);
		wizard.addPage(page);
		page.createControl(shell);
		return page;
	}

	private static void set(Object owner, String field, String value) throws Exception {
		((Text) Behind.get(owner, field)).setText(value);
	}

	private static void choose(Combo combo, String item) {
		int index = combo.indexOf(item);
		assertTrue(item + " in " + java.util.Arrays.asList(combo.getItems()), index >= 0);
		combo.select(index);
		combo.notifyListeners(SWT.Selection, new Event());
	}
}
