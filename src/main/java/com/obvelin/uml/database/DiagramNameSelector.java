package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseDiagramPropertyPage;
import com.obvelin.database.external.model.DatabaseDiagram;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * ERD diagram name selection composite
 */
public class DiagramNameSelector implements ButtonFactory{

	private DialogPage page;
	private Text nameText;
	
	public DiagramNameSelector(DialogPage page) {
		this.page=page;
	}
	/**
	 * Get the diagram's name; if it ends with "."+DatabaseDiagram.FILE_EXTENSION,
	 * the extension is removed, else it is returned directly
	 * @return Name of the ERD diagram. <code>null</code> if the diagram name can not be specified.
	 */
	public String getDiagramName() {
		// Blank or whitespace-only text means no name; for "a." + extension the result is "a".
		if (nameText.getText()==null||nameText.getText().trim().length()==0){
			return null;
		}
		// Checks the trimmed text, so trailing spaces do not hide the extension.
		if (nameText.getText().trim().endsWith("."+DatabaseDiagram.FILE_EXTENSION)){
			return nameText.getText().trim().substring(0, nameText.getText().trim().lastIndexOf("."+DatabaseDiagram.FILE_EXTENSION));	
		}
		return nameText.getText().trim();
	}
	
	/**
	 * Get the diagram's full name
	 * @return if not ending with "."+DatabaseDiagram.FILE_EXTENSION, the diagram's name+"."+DatabaseDiagram.getFileExtension(),
	 * else the name directly; <code>null</code> if the name is empty
	 */
	public String getFullFileName() {
		if (nameText.getText()==null||nameText.getText().trim().length()==0){
			return null;
		}
		
		if (nameText.getText().trim().endsWith("."+DatabaseDiagram.FILE_EXTENSION)){
			return nameText.getText().trim();	
		}
		// Appends getFileExtension(), while the check above uses the FILE_EXTENSION field.
		return nameText.getText().trim()+"."+DatabaseDiagram.getFileExtension();
	}
	
	/**
	 * Sets the file name to the given value
	 * 
	 * @param filename the file name for the ERD file
	 * 		if the fileName is null, return directly
	 */
	public void setFileName(String filename) {
		if (filename!=null){
			nameText.setText(filename);
		}
	}
	
	
	public Composite createComposite(Composite parent) {
		Composite fileNameComposite= new Composite(parent, SWT.NONE);
		GridLayout composite0Layout= new GridLayout();
		composite0Layout.marginWidth= 1;
		composite0Layout.marginHeight= 1;
		fileNameComposite.setLayout(composite0Layout);
		GridData composite0LData= new GridData(GridData.FILL_HORIZONTAL);
		fileNameComposite.setLayoutData(composite0LData);
		return fileNameComposite;
	}

	public Button createButton(Composite parent, String label) {
		Button button= new Button(parent, SWT.PUSH);
		button.setFont(parent.getFont());
		button.setText(label);
		// Layout data is set only for the two known page types; other pages leave the button with
		// default layout.
		if (page instanceof ButtonLayoutTarget){
			((ButtonLayoutTarget)page).setButtonLayoutData(button);
		}
		else if (page instanceof DatabaseDiagramPropertyPage){
			((DatabaseDiagramPropertyPage)page).setButtonLayoutData(button);
		}
		return button;
	}

	public void initialize() {
		loadName();
		refresh2();
	}

	/**
	 * Does nothing.
	 */	
	public void refresh2() {
	}

	/**
	 * Load the diagram name
	 * <p>This is only effective when the page is a DatabaseDiagramPropertyPage</p>
	 */
	public void loadName() {
		// Has no effect for other page types, so the field then stays empty.
		if (page instanceof DatabaseDiagramPropertyPage){
			nameText.setText(((DatabaseDiagramPropertyPage)page).getDiagram().getName());
		}	
	}
	
	public Composite createControl(Composite parent) {
		Composite fileNameComposite= createComposite(parent);
		Composite composite01= createComposite(fileNameComposite);
		Label fileNameLabel= new Label(composite01, SWT.NONE);
		fileNameLabel.setText(MessageBundle.getMessage(400));
		fileNameLabel.setFont(parent.getFont());
		nameText= new Text(composite01, SWT.SINGLE | SWT.BORDER);
		nameText.setFont(parent.getFont());
		nameText.setEditable(true);
		GridData text0LData= new GridData(GridData.FILL_HORIZONTAL);
		nameText.setLayoutData(text0LData);
		nameText.addModifyListener(new ModifyListener() {
			public void modifyText(ModifyEvent e) {
				/*
				 * if page is a Listener, notify it
				 * so the new name can be handled by the page immediately
				 */
				if (page!=null&&page instanceof Listener){
					((Listener) page).handleEvent(new Event());
				}
		}
		});	
		return fileNameComposite;
	}
	
	public IStatus validate() {
		// Returns null, not an OK status, when the name is valid or the control was never created.
		if (nameText!=null&&(nameText.getText()==null||nameText.getText().trim().length()==0)){
			return new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, IStatus.ERROR, 
					MessageBundle.getMessage(284), null);
		}
		return null;
	}
}
