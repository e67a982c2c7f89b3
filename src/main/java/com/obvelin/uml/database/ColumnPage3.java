package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.Text;

/**
 * The page of the schema properties dialog with the Torque settings of the schema: the default id
 * method and Java type of its tables, the packages, base classes and base peers of the classes
 * generated for it, and whether its tables are heavily indexed.
 */
public class ColumnPage3 extends DatabasePage {

	private final Combo defaultIdMethod;

	private final Combo defaultJavaType;

	private final Text javaPackage;

	private final Text baseClass;

	private final Text basePeer;

	private final Text defaultPackage;

	private final Text defaultBaseClass;

	private final Text defaultBasePeer;

	private final Button heavyIndexing;

	private ColumnPage3(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder) {
		super(schema, listener, folder, MessageBundle.getMessage(1043));
		// The combos offer the id methods and Java types the schema class names.
		defaultIdMethod = createCombo(MessageBundle.getMessage(1093), DatabaseSchema.getIdMethods());
		defaultJavaType = createCombo(MessageBundle.getMessage(1097), DatabaseSchema.getJavaTypes());
		javaPackage = createText(MessageBundle.getMessage(1037), SWT.SINGLE);
		baseClass = createText(MessageBundle.getMessage(1038), SWT.SINGLE);
		basePeer = createText(MessageBundle.getMessage(1039), SWT.SINGLE);
		defaultPackage = createText(MessageBundle.getMessage(1098), SWT.SINGLE);
		defaultBaseClass = createText(MessageBundle.getMessage(1099), SWT.SINGLE);
		defaultBasePeer = createText(MessageBundle.getMessage(1100), SWT.SINGLE);
		heavyIndexing = createCheck(MessageBundle.getMessage(1104));
	}

	public static ColumnPage3 create(DatabaseSchema schema, ColumnMappingListener listener, TabFolder folder) {
		return new ColumnPage3(schema, listener, folder);
	}

	@Override
	public void initialize() {
		// Listening starts here, not in the constructor, so a value set through the setters before
		// this call is not reported as a change.
		listenTo(defaultIdMethod);
		listenTo(defaultJavaType);
		listenTo(javaPackage);
		listenTo(baseClass);
		listenTo(basePeer);
		listenTo(defaultPackage);
		listenTo(defaultBaseClass);
		listenTo(defaultBasePeer);
		listenTo(heavyIndexing);
	}

	private static void show(Combo combo, String value) {
		// A null value shows as empty text.
		combo.setText(value == null ? "" : value); //$NON-NLS-1$
	}

	private static void show(Text text, String value) {
		text.setText(value == null ? "" : value); //$NON-NLS-1$
	}

	/**
	 * The value is read from the control on each call; nothing is cached.
	 */
	public String getDefaultIdMethod() {
		return valueOf(defaultIdMethod.getText());
	}

	public void setDefaultIdMethod(String value) {
		show(defaultIdMethod, value);
	}

	public String getDefaultJavaType() {
		return valueOf(defaultJavaType.getText());
	}

	public void setDefaultJavaType(String value) {
		show(defaultJavaType, value);
	}

	public String getPackage() {
		return valueOf(javaPackage.getText());
	}

	public void setPackage(String value) {
		show(javaPackage, value);
	}

	public String getBaseClass() {
		return valueOf(baseClass.getText());
	}

	public void setBaseClass(String value) {
		show(baseClass, value);
	}

	public String getBasePeer() {
		return valueOf(basePeer.getText());
	}

	public void setBasePeer(String value) {
		show(basePeer, value);
	}

	public String getDefaultPackage() {
		return valueOf(defaultPackage.getText());
	}

	public void setDefaultPackage(String value) {
		show(defaultPackage, value);
	}

	public String getDefaultBaseClass() {
		return valueOf(defaultBaseClass.getText());
	}

	public void setDefaultBaseClass(String value) {
		show(defaultBaseClass, value);
	}

	public String getDefaultBasePeer() {
		return valueOf(defaultBasePeer.getText());
	}

	public void setDefaultBasePeer(String value) {
		show(defaultBasePeer, value);
	}

	public boolean isHeavyIndexing() {
		return heavyIndexing.getSelection();
	}

	public void setHeavyIndexing(boolean value) {
		// setSelection sends no selection event, so setting this value does not count as an edit.
		heavyIndexing.setSelection(value);
	}
}
