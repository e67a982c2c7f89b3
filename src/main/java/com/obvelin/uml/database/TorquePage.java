package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

/**
 * The table dialog's Torque page: the table's id method, alias, base class and base peer, and
 * whether its class is abstract and its indexes heavy, as the table's Torque options tab shows
 * them. The table model keeps no Torque interfaces, manager or bean classes: the page offers none.
 */
public class TorquePage extends TableEditPage {

	private Combo idMethodCombo;

	private Text aliasText;

	private Text baseClassText;

	private Text basePeerText;

	private Button abstractButton;

	private Button heavyIndexingButton;

	/**
	 * Private, so pages are built through create.
	 */
	private TorquePage(ColumnMappingListener listener, TabFolder folder) {
		super(listener, folder, MessageBundle.getMessage(1043));
		idMethodCombo = createCombo(MessageBundle.getMessage(639), DatabaseSchema.getIdMethods());
		// Set in the constructor, so a new page shows the default id method until setIdMethod is
		// called.
		idMethodCombo.setText(DatabaseSchema.DEFAULT_ID_METHOD);
		aliasText = createText(MessageBundle.getMessage(1143));
		baseClassText = createText(MessageBundle.getMessage(1144));
		basePeerText = createText(MessageBundle.getMessage(1145));
		abstractButton = createCheck(MessageBundle.getMessage(1142));
		heavyIndexingButton = createCheck(MessageBundle.getMessage(1146));
	}

	/**
	 * The schema argument is not used; the page is the same for every schema.
	 */
	public static TorquePage create(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder) {
		return new TorquePage(listener, folder);
	}

	/**
	 * All six controls are hooked. A control added to the page needs its own hook call here.
	 */
	@Override
	public void addListeners() {
		hook(idMethodCombo);
		hook(aliasText);
		hook(baseClassText);
		hook(basePeerText);
		hook(abstractButton);
		hook(heavyIndexingButton);
	}

	public String getIdMethod() {
		// Returns the combo's text as shown, which is the default id method until another is set.
		return idMethodCombo.getText();
	}

	public void setIdMethod(String idMethod) {
		idMethodCombo.setText(idMethod);
	}

	public String getAlias() {
		return valueOf(aliasText);
	}

	public void setAlias(String alias) {
		show(aliasText, alias);
	}

	public String getBaseClass() {
		return valueOf(baseClassText);
	}

	public void setBaseClass(String baseClass) {
		show(baseClassText, baseClass);
	}

	public String getBasePeer() {
		return valueOf(basePeerText);
	}

	public void setBasePeer(String basePeer) {
		show(basePeerText, basePeer);
	}

	public boolean isAbstract() {
		return abstractButton.getSelection();
	}

	public void setAbstract(boolean isAbstract) {
		abstractButton.setSelection(isAbstract);
	}

	public boolean isHeavyIndexing() {
		return heavyIndexingButton.getSelection();
	}

	public void setHeavyIndexing(boolean heavyIndexing) {
		heavyIndexingButton.setSelection(heavyIndexing);
	}

	/**
	 * None: the table model keeps no Torque interface.
	 */
	public String getInterface() {
		return null;
	}

	/**
	 * None: the table model keeps no Torque peer interface.
	 */
	public String getPeerInterface() {
		return null;
	}

	/**
	 * None: the table model keeps no manager class.
	 */
	public String getManagerClass() {
		return null;
	}

	/**
	 * None: the table model keeps no bean class.
	 */
	public String getBeanClass() {
		return null;
	}

	/**
	 * No: the table model keeps no manager setting.
	 */
	public boolean isUseManager() {
		return false;
	}

	/**
	 * No: the table model keeps no bean setting.
	 */
	public boolean isUseBean() {
		return false;
	}
}
