/*
 * A settings panel that adds four radio choices (system, custom, default, none) below the
 * inherited name field and tracks the chosen directory in selectedPath. Each radio has a read-only
 * text that shows a directory. createControl must run before initialize or refreshFromPreferences,
 * because those methods set the buttons and texts it builds. The starting selection depends on the
 * page type: a preference page reads stored defaults, a wizard page reads its DTD or the store,
 * and a property page reads its DTD. Each radio listener clears the other three radios, updates
 * selectedPath and the name field, then notifies the page if it is a Listener.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseDTDPreferencePage;
import com.obvelin.database.external.DatabaseDTDPropertyPage;
import com.obvelin.database.external.DatabasePreferencePage;
import com.obvelin.database.external.model.DatabaseDTD;

import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class DtdLocationPanel extends DtdNameField implements ButtonFactory{
	private Button noneButton;
	private Button defaultButton;
	private Button customButton;
	private Button systemButton;
	
	private Text noneText;
	private Text defaultText;
	private Text customText;
	private Text systemText;
	/**
	 * Null when "none" is chosen or no radio is on; otherwise default maps to the data dir, custom
	 * to the config dir and system to the driver dir.
	 */
	private IPath selectedPath;

	public DtdLocationPanel(DialogPage page){
		super(page);
	}
	
	public IPath getPath(){
		return selectedPath;
	}

	/**
	 * The DTD file name: the name field with the DTD extension.
	 */
	public String getCustomText() { return getNameWithExtension(); }

	/**
	 * The DTD name: the name field without the DTD extension, or null when blank.
	 */
	public String getDefaultText() { return getNameWithoutExtension(); }

	public void setDefaultText(String name) { setNameText(name); }

	/**
	 * The name kept while 'none' is selected, restored when another choice is made.
	 */
	public String getNoneText() { return getValue(); }

	public void setNoneText(String name) { setValue(name); }
	
	public boolean isDefaultSelected(){
		return defaultButton.getSelection();
	}
	
	public boolean isNoneSelected(){
		return noneButton.getSelection();
	}
	
	public boolean isCustomSelected(){
		return customButton.getSelection();
	}
	
	public boolean isSystemSelected(){
		return systemButton.getSelection();
	}
	
	/**
	 * False until some radio is on, for example in a wizard whose store flags match none of the
	 * four locations.
	 */
	public boolean hasSelection(){
		if (isNoneSelected() || isDefaultSelected() || isCustomSelected() || isSystemSelected())
			return true;
		return false;
	}
	
	/**
	 * A one-column grid with 1-pixel margins that fills horizontally; createControl stacks the
	 * radio, text and separator rows inside it.
	 */
	public Composite createLayoutComposite(Composite parent){
		Composite layoutComposite = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		layoutComposite.setLayout(layout);
		GridData data = new GridData(GridData.FILL_HORIZONTAL);
		layoutComposite.setLayoutData(data);
		return layoutComposite;
	}
	
	/**
	 * The button takes the parent's font; its layout data comes from the page when the page is one
	 * of the three checked types, and otherwise it gets none.
	 */
	public Button createButton(Composite parent, String text){
		Button button = new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(text);
		if (getPage() instanceof DatabaseWizardPage){
			((DatabaseWizardPage)getPage()).setButtonLayoutData(button);
		} else if (getPage() instanceof DatabaseDTDPreferencePage){
			((DatabasePreferencePage)getPage()).setButtonLayoutData(button);
		} else if (getPage() instanceof DatabaseDTDPropertyPage){
			((DatabaseDTDPropertyPage)getPage()).setButtonLayoutData(button);
		}
        return button;
	}
	
	public void initialize(){
		// On the preference page the radios come from the stored default flags and the path texts
		// are left unfilled; every other page goes through refreshFromPreferences.
		if(getPage() instanceof DatabaseDTDPreferencePage){
			defaultButton.setSelection(DatabasePreferences.isDefaultLocationDefault());
			noneButton.setSelection(DatabasePreferences.isNoLocationDefault());
			customButton.setSelection(DatabasePreferences.isCustomLocationDefault());
			systemButton.setSelection(DatabasePreferences.isSystemLocationDefault());			
			// The first radio that is on, checked in the order default, none, custom, system,
			// decides the path; if no radio is on, the path is null.
			if (defaultButton.getSelection()){
				selectedPath = DatabaseResourcePaths.getDataDirPath();
			} else if (noneButton.getSelection()){
				selectedPath = null;
			} else if (customButton.getSelection()){
				selectedPath = DatabaseResourcePaths.getConfigDirPath();
			} else if (systemButton.getSelection()){
				selectedPath = DatabaseResourcePaths.getDriverDirPath();
			} else {
				selectedPath = null;
			}
		} else {
			refreshFromPreferences();
		}
		// Runs last, after the buttons and selectedPath are settled.
		refresh2();
	}

	// hook called at the end of initialize()
    public void refresh2(){
    }
    
	/**
	 * Fills all four read-only texts with directory paths first, then chooses the radio and name
	 * according to the page type.
	 */
	public void refreshFromPreferences(){
		DatabasePreferences store = DatabasePreferences.getInstance();
		defaultText.setText(DatabaseResourcePaths.getDataDirPath().toFile().toString());
		noneText.setText(DatabaseResourcePaths.getDefaultPath().toString());
		customText.setText(DatabaseResourcePaths.getConfigDirPath().toFile().toString());
		systemText.setText(DatabaseResourcePaths.getDriverDirPath().toFile().toString());
		if (getPage() instanceof DatabaseWizardPage){
			DatabaseDTD dtd = ((DatabaseWizardPage)getPage()).getDtd();
			// A wizard with no DTD yet: the first true store flag picks the radio and a constant
			// name text; if no flag is true, no radio is selected.
			if (dtd == null){
				if (store.isDefaultLocation()){
					defaultButton.setSelection(true);
					setNameText(DatabaseConstants.generalKeyH);
				} else if (store.isNoLocation()){
					// Under "none" the name cannot be typed in.
					nameText.setEditable(false);
					noneButton.setSelection(true);
					setNameText(DatabaseConstants.generalKeyG);
				} else if (store.isCustomLocation()){
					customButton.setSelection(true);
					setNameText(DatabaseConstants.generalKeyI);
				} else if (store.isSystemLocation()){
					systemButton.setSelection(true);
					setNameText(DatabaseConstants.generalKeyJ);
				}
			} else {
				// An existing DTD's name is shown and also kept as the value, so leaving "none"
				// later restores it.
				setNameText(dtd.getName());
				setValue(dtd.getName());
			}
		} else if (getPage() instanceof DatabaseDTDPreferencePage){
			defaultButton.setSelection(store.isDefaultLocation());
			noneButton.setSelection(store.isNoLocation());
			customButton.setSelection(store.isCustomLocation());
			systemButton.setSelection(store.isSystemLocation());			
		} else if (getPage() instanceof DatabaseDTDPropertyPage){
			// The property page must supply a DTD, because its name is read directly.
			DatabaseDTD dtd = ((DatabaseDTDPropertyPage)getPage()).getDTD();
			setNameText(dtd.getName());
			setValue(dtd.getName());
		}
		// Same mapping as in initialize, applied after the radios are set above.
		if (defaultButton.getSelection()){
			selectedPath = DatabaseResourcePaths.getDataDirPath();
		} else if (noneButton.getSelection()){
			selectedPath = null;
		} else if (customButton.getSelection()){
			selectedPath = DatabaseResourcePaths.getConfigDirPath();
		} else if (systemButton.getSelection()){
			selectedPath = DatabaseResourcePaths.getDriverDirPath();
		} else {
			selectedPath = null;
		}
	}
	
	@Override
	public Composite createControl(Composite parent) {
		// The parent builds the name field, so nameText exists before the listeners below use it.
		Composite control = super.createControl(parent);
		SeparatorUtil.addSeparator(control);
		Composite layoutComposite = createLayoutComposite(control);

		// All four radios share layoutComposite, so SWT treats them as one group; the listeners
		// also clear the others explicitly.
		systemButton = new Button(layoutComposite,SWT.RADIO | SWT.LEAD );
		systemButton.setText(MessageBundle.getMessage(320));
		systemButton.setFont(parent.getFont());
		
		systemText = new Text(layoutComposite, SWT.SINGLE | SWT.BORDER);
		systemText.setFont(parent.getFont());
		// The text is display-only and shows the directory behind its radio.
		systemText.setEditable(false);
		systemText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		SeparatorUtil.addSeparator(layoutComposite);
		
		customButton = new Button(layoutComposite,SWT.RADIO | SWT.LEAD);
		customButton.setText(MessageBundle.getMessage(319));
		customButton.setFont(parent.getFont());
		customText = new Text(layoutComposite, SWT.SINGLE | SWT.BORDER);
		customText.setFont(parent.getFont());
		customText.setEditable(false);
		customText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		SeparatorUtil.addSeparator(layoutComposite);
		defaultButton = new Button(layoutComposite,SWT.RADIO | SWT.LEAD);
		defaultButton.setText(MessageBundle.getMessage(172));
		defaultButton.setFont(parent.getFont());
		defaultText = new Text(layoutComposite, SWT.SINGLE | SWT.BORDER);
		defaultText.setFont(parent.getFont());
		defaultText.setEditable(false);
		defaultText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		SeparatorUtil.addSeparator(layoutComposite);
		noneButton = new Button(layoutComposite,SWT.RADIO | SWT.LEAD);
		noneButton.setText(MessageBundle.getMessage(129));
		noneButton.setFont(parent.getFont());
		noneText = new Text(layoutComposite, SWT.SINGLE | SWT.BORDER);
		noneText.setFont(parent.getFont());
		noneText.setEditable(false);
		noneText.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));
		
		noneButton.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {
				if (noneButton.getSelection()){					
					// The typed name is saved as the value before the field is overwritten with
					// the "none" constant, so another radio can bring it back; for example, "
					// orders " is saved as "orders".
					setValue(nameText.getText().trim());					
					setNameText(DatabaseConstants.generalKeyG);					
					selectedPath = null;
					defaultButton.setSelection(false);
					customButton.setSelection(false);
					systemButton.setSelection(false);
				} else {
					// On deselection the path is cleared and the name becomes editable again.
					selectedPath = null;
					if (nameText != null) {
						nameText.setEditable(true);
					}
				}
				// Lets the page react, for instance by revalidating, after each change.
				if (getPage() != null && getPage() instanceof Listener){
					((Listener)getPage()).handleEvent(new Event());
				}	
			}

			// Same as widgetSelected except that nameText's editability is left untouched on
			// deselection.
			public void widgetDefaultSelected(SelectionEvent e) {
				if (noneButton.getSelection()){
					setValue(nameText.getText().trim());					
					setNameText(DatabaseConstants.generalKeyG);
					selectedPath = null;
					defaultButton.setSelection(false);
					customButton.setSelection(false);
					systemButton.setSelection(false);
				} else {
					selectedPath = null;
				}	
				if (getPage() != null && getPage() instanceof Listener){
					((Listener)getPage()).handleEvent(new Event());
				}							
			}
			
		});
		
		defaultButton.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {
				if (defaultButton.getSelection()){
					// Restores the name saved when "none" was chosen; for example, after " orders
					// " then none then default, the field shows "orders".
					setNameText(getValue());
					// The default radio maps to the data directory.
					selectedPath = DatabaseResourcePaths.getDataDirPath();
					noneButton.setSelection(false);
					customButton.setSelection(false);	
					systemButton.setSelection(false);
				} else {
					selectedPath = null;
				}
				if (getPage() != null && getPage() instanceof Listener){
					((Listener)getPage()).handleEvent(new Event());
				}
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				if (defaultButton.getSelection()){
					setNameText(getValue());
					selectedPath = DatabaseResourcePaths.getDataDirPath();
					noneButton.setSelection(false);
					customButton.setSelection(false);	
					systemButton.setSelection(false);
				} else {
					selectedPath = null;
				}
				if (getPage() != null && getPage() instanceof Listener){
					((Listener)getPage()).handleEvent(new Event());
				}								
			}
			
		});
		
		customButton.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {
				if (customButton.getSelection()){
					setNameText(getValue());
					// The custom radio maps to the config directory.
					selectedPath = DatabaseResourcePaths.getConfigDirPath();
					noneButton.setSelection(false);
					defaultButton.setSelection(false);		
					systemButton.setSelection(false);
				} else {
					selectedPath = null;
				}
				if (getPage() != null && getPage() instanceof Listener){
					((Listener)getPage()).handleEvent(new Event());
				}								
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				if (customButton.getSelection()){
					setNameText(getValue());
					selectedPath = DatabaseResourcePaths.getConfigDirPath();
					noneButton.setSelection(false);
					defaultButton.setSelection(false);		
					systemButton.setSelection(false);
				} else {
					selectedPath = null;
				}
				if (getPage() != null && getPage() instanceof Listener){
					((Listener)getPage()).handleEvent(new Event());
				}								
			}
			
		});		

		systemButton.addSelectionListener(new SelectionListener(){

			public void widgetSelected(SelectionEvent e) {
				if (systemButton.getSelection()){
					setNameText(getValue());
					// The system radio maps to the driver directory.
					selectedPath = DatabaseResourcePaths.getDriverDirPath();
					noneButton.setSelection(false);
					defaultButton.setSelection(false);		
					customButton.setSelection(false);
				} else {
					selectedPath = null;
				}
				if (getPage() != null && getPage() instanceof Listener){
					((Listener)getPage()).handleEvent(new Event());
				}								
			}

			public void widgetDefaultSelected(SelectionEvent e) {
				if (systemButton.getSelection()){
					setNameText(getValue());
					selectedPath = DatabaseResourcePaths.getDriverDirPath();
					noneButton.setSelection(false);
					defaultButton.setSelection(false);		
					customButton.setSelection(false);
				} else {
					selectedPath = null;
				}
				if (getPage() != null && getPage() instanceof Listener){
					((Listener)getPage()).handleEvent(new Event());
				}								
			}
			
		});		

		return control;
	}

	@Override
	public IStatus validate() {
		// The parent's checks run first, and any non-null status from them is returned as is; null
		// means the panel is valid.
		IStatus status = super.validate();
		if (status != null) return status;	
		// the name must not be empty
		if (nameText != null && (nameText.getText() == null || nameText.getText().trim().length() == 0)){
			return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR,
					MessageBundle.getMessage(217), null);
		}			
		// Null signals success to the caller.
		return null;
	}

}
