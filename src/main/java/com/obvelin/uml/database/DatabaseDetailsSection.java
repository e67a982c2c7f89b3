/*
 * Connection-details tab that adds name, user name, password and URL fields, copy-URL and test
 * buttons, and an optional meta-schema editor below the controls built by ConnectionOptionsTab.
 * refreshFields fills the widgets from the connection of the hosting ConnectionPage or
 * DatabaseConnectionPropertyPage. When a ConnectionPage has no connection yet, it uses the
 * defaults of the selected database type instead. Edits to the name and URL fields are forwarded
 * to the inherited listener, and validate checks the name and, depending on the page, the URL. The
 * test, verify and schema-list calls pass the current field texts and driver settings to
 * DatabaseConnectionHelper, and createContents must run before any method that reads the widgets.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseConnectionPropertyPage;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDefinition;

import java.util.List;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ArrayContentProvider;
import org.eclipse.jface.viewers.LabelProvider;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.FontMetrics;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;
import org.eclipse.ui.dialogs.ListDialog;

public class DatabaseDetailsSection extends ConnectionOptionsTab {

	/**
	 * Dialog-font metrics captured by initFontMetrics; convertToPixels yields 0 while this is
	 * still null.
	 */
	private FontMetrics fontMetrics;
	
	private Text nameField;
	/**
	 * Holds the user name text: refreshFields fills it from the connection's getUserName, and
	 * getUserName returns it.
	 */
	private Text hostField;
	private Text passwordField;
	private Text urlField;
	
	private Button copyButton;
	private Button testButton;
	
	private Button schemaButton;
	private FieldGroup schemaEditor;
	
	/**
	 * Definition name of the database type last applied; the type-combo listener compares the URL
	 * against this definition's default URL before replacing it.
	 */
	private String selectedSchema;
	
	public DatabaseDetailsSection(DialogPage page){
		super(page);
	}
	
	@Override
	public void refreshFields() {
		super.refreshFields();
		
		if(getPage() instanceof ConnectionPage){
			DatabaseConnection connection = ((ConnectionPage)getPage()).getConnection();
			// A ConnectionPage without a connection is the new-connection case. Only the URL gets
			// the default for the selected type, the schema editor starts disabled, and the name,
			// user name and password fields are left as they are.
			if(connection == null){
				String databaseType = getTypeCombo().getText();
				
				urlField.setText(getDefaultUrl(databaseType));
				
				selectedSchema = getDefinitionName(databaseType);
				
				schemaButton.setSelection(false);
				schemaEditor.setEnabled(false);
				schemaEditor.setEditable(false);
				
				return;
			}
			
			// Null connection properties are shown as empty strings.
			nameField.setText(connection.getName() != null ? connection.getName() : "");
			hostField.setText(connection.getUserName() != null ? connection.getUserName() : "");
			passwordField.setText(connection.getPassword() != null ? connection.getPassword() : "");
			urlField.setText(connection.getUrl2() != null ? connection.getUrl2() : "");
			
			selectedSchema = connection.getDatabaseName();
			
			
			// A non-null meta schema checks the box, enables the editor and shows the value; null
			// leaves both off.
			if(connection.getMetaSchema() == null){
				schemaButton.setSelection(false);
				schemaEditor.setEnabled(false);
				schemaEditor.setEditable(false);
			}
			else{
				schemaButton.setSelection(true);
				schemaEditor.setEnabled(true);
				schemaEditor.setEditable(true);
				schemaEditor.setText(connection.getMetaSchema());
			}
		}
		else if(getPage() instanceof DatabaseConnectionPropertyPage){
			// Same copy as the ConnectionPage branch, but without a new-connection case.
			DatabaseConnection connection = ((DatabaseConnectionPropertyPage)getPage()).getConnection();
			nameField.setText(connection.getName() != null ? connection.getName() : "");
			hostField.setText(connection.getUserName() != null ? connection.getUserName() : "");
			passwordField.setText(connection.getPassword() != null ? connection.getPassword() : "");
			urlField.setText(connection.getUrl2() != null ? connection.getUrl2() : "");
			
			selectedSchema = connection.getDatabaseName();
			
			
			if(connection.getMetaSchema() == null){
				schemaButton.setSelection(false);
				schemaEditor.setEnabled(false);
				schemaEditor.setEditable(false);
			}
			else{
				schemaButton.setSelection(true);
				schemaEditor.setEnabled(true);
				schemaEditor.setEditable(true);
				schemaEditor.setText(connection.getMetaSchema());
			}
		}
	}

	@Override
	public void handleEvent(Event event) {
		// The superclass handles the event first, then validate runs again; the status it returns
		// is not used here.
		super.handleEvent(event);
		validate();
	}

	@Override
	public Composite createContents(Composite parent) {
		// Font metrics must exist before getDialogWidth sizes the schema text further down,
		// otherwise the width hint would be 0.
		initFontMetrics(parent);
		Composite composite = super.createContents(parent);
		
		SeparatorUtil.addSeparator(composite);
		
		Composite box = new Composite(composite, SWT.NONE);
		box.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		GridLayout layout = new GridLayout();
		layout.numColumns = 2;
		layout.marginWidth = 0;
		box.setLayout(layout);
		
		//create a name panel
		Label nameLabel = new Label(box, SWT.NONE);
		nameLabel.setText(MessageBundle.getMessage(70));
		
		nameLabel.setFont(parent.getFont());
		
		nameField = new Text(box, SWT.BORDER | SWT.SINGLE);
		nameField.setFont(parent.getFont());
		nameField.setEditable(true);
		nameField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		nameField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				// Any edit of the name fires a new empty Event at the inherited listener when it
				// is a Listener; instanceof is also false for null.
				if (listener != null && listener instanceof Listener) {
					((Listener) listener).handleEvent(new Event());
				}
			}
		});
		
		SeparatorUtil.addSeparator(composite);
		
		//create the host panel
		Composite hostBox = new Composite(composite, SWT.NONE);
		GridLayout hostLayout = new GridLayout();
		hostLayout.numColumns = 2;
		hostBox.setLayout(hostLayout);
		hostBox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		Label hostLabel = new Label(hostBox, SWT.NONE);
		hostLabel.setText(MessageBundle.getMessage(71));
		hostLabel.setFont(parent.getFont());
		hostField = new Text(hostBox, SWT.BORDER | SWT.SINGLE);
		hostField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		hostField.setFont(parent.getFont());
		
		Label passwordLabel = new Label(hostBox, SWT.NONE);
		passwordLabel.setText(MessageBundle.getMessage(72));
		passwordLabel.setFont(parent.getFont());
		passwordField = new Text(hostBox, SWT.BORDER | SWT.SINGLE);
		passwordField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		passwordField.setFont(parent.getFont());
		passwordField.setEchoChar('*');
		
		SeparatorUtil.addSeparator(composite);
		
		Label urlLabel = new Label(composite, SWT.NONE);
		urlLabel.setText(MessageBundle.getMessage(74));
		urlLabel.setFont(parent.getFont());
		
		urlField = new Text(composite, SWT.BORDER | SWT.SINGLE);
		urlField.setFont(parent.getFont());
		urlField.setEditable(true);
		urlField.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// Same forwarding as the name field, so URL edits reach the listener too.
		urlField.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				if (listener != null && listener instanceof Listener) {
					((Listener) listener).handleEvent(new Event());
				}
			}
		});
		
		Composite buttonBox = new Composite(composite, SWT.NONE);
		buttonBox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridLayout buttonBoxLayout = new GridLayout();
		buttonBoxLayout.numColumns = 2;
		buttonBoxLayout.marginWidth = 0;
		buttonBox.setLayout(buttonBoxLayout);
		
		copyButton = new Button(buttonBox, SWT.PUSH);
		copyButton.setText(MessageBundle.getMessage(30));
		copyButton.setLayoutData(new GridData(3));
		copyButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// Replaces the URL text with the superclass's getSuggestedUrl; the static accessor
				// reaches the private field from the anonymous class.
				getUrlField(DatabaseDetailsSection.this).setText(getSuggestedUrl());
			}
		});
		
		testButton = new Button(buttonBox, SWT.PUSH);
		testButton.setText(MessageBundle.getMessage(73));
		testButton.setLayoutData(new GridData(3));
		testButton.addSelectionListener(new SelectionAdapter(){
			public void widgetSelected(SelectionEvent e) {
				// Verbose test with the current field values; the boolean result is not used.
				checkConnection(true);
			}
		});
		
		//listen to selection changes of the database type combo
		getTypeCombo().addSelectionListener(new SelectionAdapter(){

			public void widgetSelected(SelectionEvent e) {
				String databaseType = getTypeCombo().getText();
				//update the url field
				String schemaName = getDefinitionName(databaseType);
				// True when the trimmed URL still equals the default URL of the previously applied
				// definition, that is, the user has not changed it. Only then is it swapped for
				// the new type's default, so a hand-typed URL survives a type change.
				boolean defaultUrl = DatabaseDefinition.getUrlByName(getSelectedSchema(DatabaseDetailsSection.this)).equals(getUrl());
				if(defaultUrl){
					getUrlField(DatabaseDetailsSection.this).setText(getDefaultUrl(databaseType));
				}
				// selectedSchema is updated only after the comparison above, which needs the old
				// definition.
				setSelectedSchema(DatabaseDetailsSection.this, schemaName);
			}
			
		});
		
		SeparatorUtil.addSeparator(composite);
		
		Composite schemaBox = new Composite(composite, SWT.NONE);
		schemaBox.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		GridLayout schemaBoxLayout = new GridLayout();
		schemaBoxLayout.numColumns = 1;
		schemaBoxLayout.marginWidth = 0;
		schemaBox.setLayout(schemaBoxLayout);
		
		schemaButton = new Button(schemaBox, SWT.CHECK | SWT.LEFT);
		schemaButton.setText(MessageBundle.getMessage(1157));
		schemaButton.setFont(parent.getFont());
		schemaButton.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent event) {
				// Both callbacks make the editor enabled and editable exactly when the checkbox is
				// checked.
				if(getSchemaCheckbox(DatabaseDetailsSection.this).getSelection()){
					getSchemaEditor(DatabaseDetailsSection.this).setEnabled(true);
					getSchemaEditor(DatabaseDetailsSection.this).setEditable(true);
				}
				else{
					getSchemaEditor(DatabaseDetailsSection.this).setEnabled(false);
					getSchemaEditor(DatabaseDetailsSection.this).setEditable(false);
				}
			}

			public void widgetDefaultSelected(SelectionEvent event) {
				if(getSchemaCheckbox(DatabaseDetailsSection.this).getSelection()){
					getSchemaEditor(DatabaseDetailsSection.this).setEnabled(true);
					getSchemaEditor(DatabaseDetailsSection.this).setEditable(true);
				}
				else{
					getSchemaEditor(DatabaseDetailsSection.this).setEnabled(false);
					getSchemaEditor(DatabaseDetailsSection.this).setEditable(false);
				}
				
			}
			
		});
		
		// The same handler is passed to the FieldGroup constructor and set as its field listener;
		// a browse on it leads to chooseSchema through onSchemaSelected.
		DatabaseEventHandler handler = new DatabaseEventHandler();
		
		schemaEditor= new FieldGroup(handler);
		schemaEditor.setFieldListener(handler);
		schemaEditor.setLabelText(MessageBundle.getMessage(1158));
		schemaEditor.setButtonLabel(MessageBundle.getMessage(1339));
		// Starts enabled; refreshFields and the checkbox listener set the state afterwards.
		schemaEditor.setEnabled(true);
		schemaEditor.setEditable(true);
		Composite group = new Composite(schemaBox, SWT.NULL);
			GridLayout groupLayout = new GridLayout();
			groupLayout.numColumns = 4;
		group.setLayout(groupLayout);
		group.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		// The group's four columns match the four columns requested from createControls.
		schemaEditor.createControls(group, 4);
		// Width hint of 40 dialog-font characters, which depends on initFontMetrics having run at
		// the start of this method.
		LayoutHelper.setWidthHint(schemaEditor.getTextControl(null), getDialogWidth());
		LayoutHelper.setHorizontalGrabbing(schemaEditor.getTextControl(null));
		
		return composite;
	}
	
	/**
	 * Returns false without calling testConnection when checkDriver(false) fails. Otherwise
	 * testConnection gets the driver class, the untrimmed URL, user name and password texts, the
	 * driver locations and the verbore flag.
	 */
	public boolean checkConnection(boolean verbore) {
		if(!checkDriver(false))
			return false;
		
		return DatabaseConnectionHelper.testConnection(getDriverClass(),
				urlField.getText(),
				hostField.getText(),
				passwordField.getText(),
				getDriverLocations(),
				verbore);
		
	}

	/**
	 * Runs checkConnection with verbore false first and returns false if it fails. Then
	 * verifyConnection runs with the same values and the caller's verbore flag.
	 */
	public boolean createConnection(boolean verbore) {
		if(!checkConnection(false))
			return false;
		
		return DatabaseConnectionHelper.verifyConnection(getDriverClass(),
				urlField.getText(),
				hostField.getText(),
				passwordField.getText(),
				getDriverLocations(),
				verbore);
	}
	
	/**
	 * Uses the raw field texts, untrimmed, unlike getUserName, getPassword and getUrl.
	 */
	public List getSelectedSchemas(){
		return DatabaseConnectionHelper.listSchemas(getDriverClass(),
				urlField.getText(),
				hostField.getText(),
				passwordField.getText(),
				getDriverLocations());
	}
	
	@Override
	public IStatus validate() {
		// A non-null status from the superclass wins; throughout this method null means valid.
		IStatus status = super.validate();
		if (status != null)
			return status;

		// The name is required on every page type, and whitespace alone counts as empty.
		if(nameField.getText() == null || nameField.getText().trim().length() == 0){
			return new Status(IStatus.ERROR,
					DatabasePlugin.DATABASE_PLUGIN_ID,
					IStatus.ERROR, 
					MessageBundle.getMessage(213),
					null);
		}
		
		if(getPage() instanceof DatabaseConnectionPropertyPage){
			DatabaseConnectionPropertyPage propertyPage = (DatabaseConnectionPropertyPage)getPage();
			DatabaseConnection connection = propertyPage.getConnection();
			// On the property page the URL is required only when the connection has a first
			// schema.
			if(connection.getFirstSchema() != null){
				if(urlField.getText() == null || urlField.getText().trim().length() == 0){
					return new Status(IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR, 
							MessageBundle.getMessage(214),
							null);
				}
			}
		}
		else if(getPage() instanceof ConnectionPage){
			// On a ConnectionPage, isUrlRequired decides; on any other page type only the name is
			// checked.
			if(isUrlRequired()){
				if(urlField.getText() == null || urlField.getText().trim().length() == 0){
					return new Status(IStatus.ERROR,
							DatabasePlugin.DATABASE_PLUGIN_ID,
							IStatus.ERROR, 
							MessageBundle.getMessage(214),
							null);
				}
			}
		}

		return null;
	}

	@Override
	public void resetFields() {
		super.resetFields();
		// After the superclass reset, the widgets are reloaded from the page's connection or from
		// the type defaults.
		refreshFields();
	}
	
	
	/**
	 * Returns null for a blank name. Otherwise, with D as DatabaseConnection.DEFAULT_NAME and T as
	 * Database.EXTENSION_SEPARATOR_TOKEN, it first strips a '.D.T' suffix, then a '.D' suffix,
	 * cutting at the last occurrence. For example, 'sales.D.T' and 'sales.D' both give 'sales',
	 * and any other text is returned trimmed.
	 */
	public String getName(){
		if(nameField.getText() == null || nameField.getText().trim().length() == 0)
			return null;
		
		if(nameField.getText().trim().endsWith("." 
				+ DatabaseConnection.DEFAULT_NAME
				+ "." 
				+ Database.EXTENSION_SEPARATOR_TOKEN)){
			return nameField.getText().trim()
			.substring(0, nameField.getText().trim().lastIndexOf(
					"." 
					+ DatabaseConnection.DEFAULT_NAME
					+ "." 
					+ Database.EXTENSION_SEPARATOR_TOKEN));
		}
		
		if(nameField.getText().trim().endsWith("." + DatabaseConnection.DEFAULT_NAME)){
			return nameField.getText().trim()
			.substring(0, nameField.getText().trim().lastIndexOf("." + DatabaseConnection.DEFAULT_NAME));
		}
		
		return nameField.getText().trim();
	}
	
	/**
	 * Returns null for a blank name and the trimmed text unchanged when it already ends in either
	 * suffix. Otherwise it appends '.' plus DatabaseConnection.getDefaultName(), so 'sales'
	 * becomes 'sales.' followed by that name.
	 */
	public String getFileName(){
		if(nameField.getText() == null || nameField.getText().trim().length() == 0)
			return null;
		
		if(nameField.getText().trim().endsWith("." 
				+ DatabaseConnection.DEFAULT_NAME
				+ "." 
				+ Database.EXTENSION_SEPARATOR_TOKEN)
				||
				nameField.getText().trim().endsWith("." + DatabaseConnection.DEFAULT_NAME)){
			return nameField.getText().trim();
		}
		
		return nameField.getText().trim() + "." + DatabaseConnection.getDefaultName();
	}

	/**
	 * A null argument is ignored and leaves the current text; the other setters below follow the
	 * same rule.
	 */
	public void setName(String name){
		if(name != null){
			nameField.setText(name);
		}
	}

	public String getUserName(){
		return hostField.getText().trim();
	}

	public void setUserName(String host){
		if(host != null){
			hostField.setText(host);
		}
	}

	public String getPassword(){
		return passwordField.getText().trim();
	}

	public void setPassword(String password){
		if(password != null){
			passwordField.setText(password);
		}
	}

	public String getUrl(){
		return urlField.getText().trim();
	}

	public void setUrl(String url){
		if(url != null){
			urlField.setText(url);
		}
	}

	/**
	 * Reports the checkbox alone; getMetaSchema returns the editor text whether or not it is
	 * checked.
	 */
	public boolean isMetaSchemaEnabled(){
		return schemaButton.getSelection();
	}

	public String getMetaSchema(){
		return schemaEditor.getText().trim();
	}
	
	/**
	 * 40 characters in the dialog font, or 0 until initFontMetrics has run.
	 */
	public int getDialogWidth(){
		return convertToPixels(40);
	}
	
	public int convertToPixels(int chars){
		if (fontMetrics == null)
			return 0;
		return Dialog.convertWidthInCharsToPixels(fontMetrics, chars);
	}
	
	public void initFontMetrics(Control control){
		// The GC is created only to read the dialog font's metrics and is disposed at once, since
		// it holds a native graphics resource.
		GC gc = new GC(control);
		gc.setFont(JFaceResources.getDialogFont());
		fontMetrics = gc.getFontMetrics();
		gc.dispose();
	}
	
	private String chooseSchema(){
		
		
		// Listing schemas needs a working connection: createConnection(true) must pass before
		// listSchemas is called, and a failure returns null.
		if(!createConnection(true))
			return null;
		
		ListDialog dialog = new ListDialog(DatabasePlugin.getActiveWorkbenchShell());
		dialog.setAddCancelButton(true);
		dialog.setInput(getSelectedSchemas().toArray());
		dialog.setContentProvider(new ArrayContentProvider());
		dialog.setLabelProvider(new LabelProvider());
		dialog.setTitle(MessageBundle.getMessage(703)); //$NON-NLS-1$
		dialog.setMessage(MessageBundle.getMessage(704)); //$NON-NLS-1$
		// Only the first selected entry is used; cancel or an empty selection returns null.
		if(dialog.open() == Window.OK){
			Object[] result = dialog.getResult();
			if(result != null && result.length > 0){
				return (String)result[0];
			}
		}		

		return null;
	}
	
	private void onSchemaSelected(DialogField2 field) {
		// Reacts only to a browse on the schema editor; a null choice keeps the current text.
		if(field == schemaEditor){
			// let the user pick one of the schemas of the database
			String newValue= chooseSchema();
			if(newValue != null)
				schemaEditor.setText(newValue);
		}
	}

	private void onElementMoved(DialogField2 field, int keyIncrement) {
	}
	
	private void onElementRemoved(DialogField2 field) {
	
	}

	/**
	 * Selection routes to onSchemaSelected. itemChanged routes to the move handler and
	 * dialogFieldChanged to the remove handler, and both of those do nothing.
	 */
	private class DatabaseEventHandler implements BrowseCallback, ContainerListener, MappingChangeListener {
		public void browse(DialogField2 field) {
			dispatchSelect(DatabaseDetailsSection.this, field);
		}

		public void itemChanged(DialogElement field, int keyIncrement) {
			dispatchMove(DatabaseDetailsSection.this, field, keyIncrement);
		}

		public void itemAdded(DialogElement field) {
		}

		public void dialogFieldChanged(DialogField2 field) {
			dispatchRemove(DatabaseDetailsSection.this, field);
		}
		public void itemRemoved(DialogElement field) {
			// does nothing
		}
	}

    /**
     * Static entry points through which the inner handler reaches the private handler methods;
     * each one forwards to the section passed in.
     */
    public static void dispatchSelect(DatabaseDetailsSection section, DialogField2 field)
    {
        section.onSchemaSelected(field);
    }

    public static void dispatchMove(DatabaseDetailsSection section, DialogField2 field, int keyIncrement)
    {
        section.onElementMoved(field, keyIncrement);
    }

    public static void dispatchRemove(DatabaseDetailsSection section, DialogField2 field)
    {
        section.onElementRemoved(field);
    }

    /**
     * Accessors the anonymous listeners in createContents use to read and set the private widget
     * and schema fields.
     */
    public static Text getUrlField(DatabaseDetailsSection section){
		return section.urlField;
	}
	
	public static String getSelectedSchema(DatabaseDetailsSection section){
		return section.selectedSchema;
	}
	
	public static void setSelectedSchema(DatabaseDetailsSection section, String value){
		section.selectedSchema = value;
	}
	
	public static Button getSchemaCheckbox(DatabaseDetailsSection section){
		return section.schemaButton;
	}

	public static FieldGroup getSchemaEditor(DatabaseDetailsSection section){
		return section.schemaEditor;
	}
}
