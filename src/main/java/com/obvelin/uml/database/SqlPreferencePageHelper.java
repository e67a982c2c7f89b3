/*
 * Backs a SQL preference page with a TypeMappingPage panel. init sets the page description and
 * preference store, and createControl builds the panel and loads the stored values.
 * performDefaults resets the panel, and performOk copies the panel's state into the plugin's
 * DatabasePreferences. createControl must run before performDefaults and performOk, which use the
 * panel field without a null check.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseSQLPreferencePage;

import java.util.Iterator;

import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.ui.IWorkbench;

/**
 * Preference page helper.
 */
public class SqlPreferencePageHelper {
	private DatabaseSQLPreferencePage page;
	private TypeMappingPage panel;

	public SqlPreferencePageHelper(DatabaseSQLPreferencePage page) {
		super();
		this.page = page;
	}

	public void init(IWorkbench workbench) {
		page.setDescription(MessageBundle.getMessage(293));
		page.setPreferenceStore(DatabasePlugin.getPlugin().getPreferenceStore());
	}

	public Control createControl(Composite parent) {
		panel = new TypeMappingPage(page);
		// Values are loaded after createContents so the panel's widgets exist to receive them.
		Composite panelControl = panel.createContents(parent);
		panel.loadValues();
		return panelControl;
	}

	public void performDefaults() {
		panel.loadDefaults();
	}

	public void performOk() {
		DatabasePreferences dp = DatabasePlugin.getPlugin()
				.getPreferences();
		// The combo text and both checkbox states are written before beginBatch, outside the batch
		// that holds the per-entry settings.
		dp.setFirstValue(panel.getComboText());
		dp.setThirdValue(panel.isSecondCheckboxSelected());
		dp.setSecondValue(panel.isFirstCheckboxSelected());
		dp.beginBatch();

		// each entry is a {key, value} pair
		for (Iterator i = panel.getItems2().iterator(); i.hasNext();) {
			// Each entry's key is matched against localized labels from MessageBundle, where
			// message ids 1584 to 1610 map in turn to setSetting1 through setSetting27. For
			// example, an entry whose key equals message 1586 goes to setSetting3. Keys must
			// therefore come from the same bundle text, and an entry that matches no label is
			// ignored. The cast requires each item to be a String array of at least two elements.
			String[] item = (String[]) i.next();
			if (item[0].equals(
					MessageBundle.getMessage(1584))) {
				dp.setSetting1(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1585))) {
				dp.setSetting2(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1586))) {
				dp.setSetting3(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1587))) {
				dp.setSetting4(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1588))) {
				dp.setSetting5(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1589))) {
				dp.setSetting6(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1590))) {
				dp.setSetting7(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1591))) {
				dp.setSetting8(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1592))) {
				dp.setSetting9(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1593))) {
				dp.setSetting10(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1594))) {
				dp.setSetting11(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1595))) {
				dp.setSetting12(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1596))) {
				dp.setSetting13(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1597))) {
				dp.setSetting14(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1598))) {
				dp.setSetting15(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1599))) {
				dp.setSetting16(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1600))) {
				dp.setSetting17(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1601))) {
				dp.setSetting18(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1602))) {
				dp.setSetting19(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1603))) {
				dp.setSetting20(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1604))) {
				dp.setSetting21(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1605))) {
				dp.setSetting22(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1606))) {
				dp.setSetting23(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1607))) {
				dp.setSetting24(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1608))) {
				dp.setSetting25(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1609))) {
				dp.setSetting26(item[1]);
			} else if (item[0].equals(
					MessageBundle.getMessage(1610))) {
				dp.setSetting27(item[1]);
			}
		}
		// Closes the batch opened by beginBatch; every setSetting call falls between the two.
		dp.endBatch();
	}

}
