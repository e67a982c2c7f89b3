package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;

import java.io.File;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.Collections;

import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.PlatformUI;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseConnectionWizard;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.EclipseDatabase;
import com.obvelin.uml.database.ConnectionPage;
import com.obvelin.uml.database.ConnectionWizardController;
import com.obvelin.uml.database.DatabaseConstants;
import com.obvelin.uml.database.DatabaseSchemaPage;
import com.obvelin.uml.database.DatabaseWizardPage;
import com.obvelin.uml.database.MessageBundle;

/**
 * New Database Connection wizard, begun behind its licence check: the pages that ConnectionWizardController.addPages
 * adds after ErrorDialogs.clearErrors(), filled as a user fills them, then Finish.
 */
public class ConnectionWizardScenario {
	public static String run() throws Exception {
		// The schema file checked below must list the customer and orders tables.
		Db.reset();
		// Preferences > Database > Connection: the driver jar every new connection starts with
		DatabasePreferences.getInstance().setClasspath(Collections.singletonList(Db.driverUrl()));
		// All SWT work runs on the UI thread. The returned text is the connection file followed by
		// the schema file.
		return Ui.sync(() -> {
			// A bare shell hosts the pages in place of a WizardDialog. It is disposed only when
			// every assertion passed.
			Shell shell = new Shell(Display.getCurrent());
			DatabaseConnectionWizard wizard = new DatabaseConnectionWizard();
			wizard.init(PlatformUI.getWorkbench(), StructuredSelection.EMPTY);
			wizard.setContainer(new Behind.WizardHost(shell));
			// The controller addPages would have filled. Its three page fields are set below, as
			// addPages sets them.
			ConnectionWizardController controller = Behind.get(wizard, "helper");
			// ConnectionWizardController.addPages without a workbench selection, after its licence check
			ConnectionPage connectionPage = new ConnectionPage(wizard, EclipseDatabase.getInstance(),
					MessageBundle.getMessage(146));
			wizard.addPage(connectionPage);
			DatabaseSchemaPage schemaPage = new DatabaseSchemaPage(wizard, EclipseDatabase.getInstance(),
					MessageBundle.getMessage(211));
			wizard.addPage(schemaPage);
			// The table page takes the schema page as well.
			DatabaseWizardPage tablePage = new DatabaseWizardPage(wizard, EclipseDatabase.getInstance(), schemaPage,
					MessageBundle.getMessage(212));
			wizard.addPage(tablePage);
			Behind.set(controller, "connectionPage", connectionPage);
			Behind.set(controller, "schemaPage", schemaPage);
			Behind.set(controller, "tablePage", tablePage);
			// Controls must exist before fields can be found and typed into, because getControl is
			// null until createControl.
			for (IWizardPage page : wizard.getPages()) {
				page.createControl(shell);
			}

			Control form = connectionPage.getControl();
			// Fields are addressed by their message text, so a changed message breaks the lookup.
			Ui.choose(form, MessageBundle.getMessage(28), DatabaseConstants.POSTGRESQL_LABEL);
			Ui.type(form, MessageBundle.getMessage(70), "shop");
			Ui.type(form, MessageBundle.getMessage(71), Db.USER);
			Ui.type(form, MessageBundle.getMessage(72), Db.PASSWORD);
			Ui.type(form, MessageBundle.getMessage(74), Db.URL);
			// "test connection" opens a JDBC connection with the driver jar and says it worked
			Dialogs.answer();
			try {
				Ui.click(form, MessageBundle.getMessage(73));
			} finally {
				Dialogs.stop();
			}
			// Exactly one box: the success message naming the URL.
			assertEquals(Collections.singletonList(MessageBundle.getMessage(75) + ": " + MessageBundle.getMessage(76)
					+ "->" + Db.URL), Dialogs.shown());
			// the database's schemas, listed over JDBC: the user picks "public" to reverse-engineer
			Ui.click(form, MessageBundle.getMessage(1157));
			// The list dialog the next click opens is answered with "public".
			Dialogs.choose("public");
			try {
				Ui.click(form, MessageBundle.getMessage(1339));
			} finally {
				Dialogs.stop();
			}
			// The chosen schema lands in the schema field.
			assertEquals("public", ((Text) Ui.field(form, MessageBundle.getMessage(1158))).getText());
			assertTrue("connection page: " + connectionPage.getErrorMessage(), connectionPage.isPageComplete());
			assertTrue("schema page: " + schemaPage.getErrorMessage(), schemaPage.isPageComplete());
			// the DTD page: its name
			Ui.type(tablePage.getControl(), MessageBundle.getMessage(1945), "shop");
			assertTrue("DTD page: " + tablePage.getErrorMessage(), tablePage.isPageComplete());
			// False here would mean the wizard rejected its pages.
			assertTrue("finish", wizard.performFinish());

			DatabaseConnection connection = connectionPage.getConnection();
			assertNotNull(connection);
			// getLocation2 gives the connection file on disk.
			File file = connection.getLocation2().toFile();
			assertTrue(file + " written", file.isFile());
			String text = new String(Files.readAllBytes(file.toPath()), StandardCharsets.UTF_8);
			// The connection file keeps the URL and the chosen schema as a meta element.
			assertTrue(text, text.contains(Db.URL) && text.contains("<meta schema=\"public\"/>"));
			File schema = schemaPage.getSchema().getLocation2().toFile();
			String schemaText = new String(Files.readAllBytes(schema.toPath()), StandardCharsets.UTF_8);
			// The schema file written at finish holds both tables of the database.
			assertTrue(schemaText, schemaText.contains("customer") && schemaText.contains("orders"));
			assertEquals(1, connection.getChildren().size());
			// Skipped when an assertion fails above.
			shell.dispose();
			return text + "\n" + schemaText;
		});
	}
}
