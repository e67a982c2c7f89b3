package com.obvelin.database.tests;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IAdaptable;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.preference.IPreferencePage;
import org.eclipse.jface.preference.PreferenceDialog;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.PreferencesUtil;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseTemplate;
import com.obvelin.database.external.model.PluginTemplate;
import com.obvelin.uml.database.DatabaseConnectionHelper;
import com.obvelin.uml.database.DatabaseUtils;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.ProjectFileImporter;
import com.obvelin.uml.database.SqlLoader;

/**
 * Window > Preferences > Database > Templates, and the Properties dialog of the plug-in templates, of a template and
 * of an SQL script.
 */
public class TemplatesScenario {
	/**
	 * Prefix of the page ids; the short names below are appended to it.
	 */
	private static final String PAGE = "com.obvelin.database.external.";

	/**
	 * Templates page: a workspace project chosen (none refused), OK: the preference is stored and the plug-in's
	 * templates are copied into the project; a template there and the plug-in templates show their rows; Restore
	 * Defaults goes back to the plug-in's templates.
	 */
	public static void templates() throws Exception {
		DatabasePreferences preferences = DatabasePreferences.getInstance();
		IProject project = ResourcesPlugin.getWorkspace().getRoot().getProject("templates");
		Ui.sync(() -> {
			PreferenceDialog dialog = preferences("DatabaseTemplatesPreferencePage");
			IPreferencePage page = (IPreferencePage) dialog.getSelectedPage();
			// Switches from the templates directory to a workspace project.
			radio(page.getControl(), MessageBundle.getMessage(1934), MessageBundle.getMessage(469));
			// A blank project name must make the page invalid and show its error message.
			Ui.type(page.getControl(), MessageBundle.getMessage(1938), " ");
			assertFalse(page.isValid());
			assertEquals(MessageBundle.getMessage(1937), ((DialogPage) page).getErrorMessage());
			Ui.type(page.getControl(), MessageBundle.getMessage(1938), project.getName());
			ok(dialog);
			// With a project chosen, the templates directory is no longer in use.
			assertFalse(preferences.useTemplatesDirectory());
			assertEquals(project.getName(), preferences.getProjectName());
			// One template file stands for the whole copy of the plug-in's templates.
			assertTrue(project.getFile("Torque/sql/base/Control.vm").exists());
			assertEquals(project.getLocation().toOSString(), ProjectFileImporter.getProjectPath());

			PluginTemplate plugin = PluginTemplate.getInstance();
			IFolder torque = project.getFolder("Torque");
			DatabaseTemplate template = new DatabaseTemplate(project, torque.getLocation().toFile());
			template.setPluginTemplate(plugin);
			// Both property pages must show the plug-in template's name and the plug-in's
			// templates folder. For the template in the project, this comes through
			// setPluginTemplate.
			for (IAdaptable element : new IAdaptable[] { template, plugin }) {
				dialog = properties(element, element == plugin ? "PluginTemplatePropertyPage" : "DatabaseTemplatePropertyPage");
				Control form = ((IPreferencePage) dialog.getSelectedPage()).getControl();
				assertEquals(plugin.getName(), ((Text) Ui.field(form, MessageBundle.getMessage(147))).getText());
				assertEquals(DatabaseUtils.getTemplatesDir().toFile().toString(),
						((Text) Ui.field(form, MessageBundle.getMessage(149))).getText());
				ok(dialog);
			}

			dialog = preferences("DatabaseTemplatesPreferencePage");
			page = (IPreferencePage) dialog.getSelectedPage();
			// Reopening the page shows the project stored by the first OK.
			assertEquals(project.getName(), ((Text) Ui.field(page.getControl(), MessageBundle.getMessage(1938))).getText());
			click(Behind.get(dialog.getSelectedPage(), "defaultsButton"));
			ok(dialog);
			assertTrue(preferences.useTemplatesDirectory());
			// After Restore Defaults, the stored project name is the default template path.
			assertEquals(DatabasePreferences.getDefaultTemplatePath(), preferences.getProjectName());
			assertEquals(DatabaseUtils.getTemplatesDir().toOSString(), ProjectFileImporter.getProjectPath());
			return null;
		});
	}

	/** SQL script properties: a script the connection holds, written as the SQL wizard writes it, shows its rows. */
	public static void sqlProperties() throws Exception {
		IFile file = ReverseScenario.connection("scripts");
		DatabaseConnection connection = DatabaseConnectionHelper.getConnection(file);
		Ui.sync(() -> {
			DatabaseSQL sql = new DatabaseSQL(file.getParent());
			sql.setName("create");
			sql.setConnection(connection);
			// The extension comes from the script itself, so the location matches what
			// generateFile writes.
			sql.setLocation(file.getParent().getLocation().append("create." + sql.getExtension()));
			sql.setScript("select 1;");
			IFile script = SqlLoader.generateFile(sql, null);
			connection.addChildren(sql);
			PreferenceDialog dialog = properties(sql, "DatabaseSQLPropertyPage");
			Control form = ((IPreferencePage) dialog.getSelectedPage()).getControl();
			assertEquals("create", ((Text) Ui.field(form, MessageBundle.getMessage(147))).getText());
			// The field after label 148 shows the workspace path. The field after 149 shows the
			// file system location.
			assertEquals(script.getFullPath().toString(), ((Text) Ui.field(form, MessageBundle.getMessage(148))).getText());
			assertEquals(script.getLocation().toOSString(), ((Text) Ui.field(form, MessageBundle.getMessage(149))).getText());
			ok(dialog);
			return null;
		});
	}

	/** Selects the radio button showing on and clears the one showing off, as a mouse click on a radio group does. */
	private static void radio(Control form, String on, String off) {
		// Selecting a radio button in code does not clear the others in its group, so the other
		// button is cleared here first.
		button(form, off).setSelection(false);
		Button button = button(form, on);
		button.setSelection(true);
		// Only the button turned on gets the Selection event.
		button.notifyListeners(SWT.Selection, new Event());
	}

	private static PreferenceDialog preferences(String page) {
		return open(PreferencesUtil.createPreferenceDialogOn(null, PAGE + page, null, null));
	}

	private static PreferenceDialog properties(IAdaptable element, String page) {
		return open(PreferencesUtil.createPropertyDialogOn(null, element, PAGE + page, null, null));
	}

	private static PreferenceDialog open(PreferenceDialog dialog) {
		// Without blocking, open returns at once and the scenario can drive the dialog on the same
		// thread.
		dialog.setBlockOnOpen(false);
		dialog.open();
		return dialog;
	}

	/** Presses OK; the dialog must close. */
	private static void ok(PreferenceDialog dialog) throws Exception {
		Map<Integer, Button> buttons = Behind.get(dialog, "buttons");
		click(buttons.get(IDialogConstants.OK_ID));
		// The return code is OK only if the dialog accepted OK and closed.
		assertEquals("dialog closed", Window.OK, dialog.getReturnCode());
	}

	private static void click(Button button) {
		button.notifyListeners(SWT.Selection, new Event());
	}

	/**
	 * Searches depth-first and returns the first match, or null if none matches.
	 */
	private static Button button(Control root, String text) {
		if (root instanceof Button && text.equals(((Button) root).getText())) {
			return (Button) root;
		}
		if (root instanceof org.eclipse.swt.widgets.Composite) {
			for (Control child : ((org.eclipse.swt.widgets.Composite) root).getChildren()) {
				Button found = button(child, text);
				if (found != null) {
					return found;
				}
			}
		}
		return null;
	}
}
