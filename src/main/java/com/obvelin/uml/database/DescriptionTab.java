/*
 * Supplies a description tab for database dialogs and property pages. createTab or createControl
 * builds a text editor inside a small container. loadText then fills it from the description of
 * the model object the page holds, chosen by the page's type. textField exists only after
 * createControl, so setText does nothing before that, while getText and loadText require it.
 * multiLine is adjusted per page type when the control is built and decides whether the text can
 * be edited.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseColumnPropertyPage;
import com.obvelin.database.external.DatabaseDomainPropertyPage;
import com.obvelin.database.external.DatabaseForeignColumnPropertyPage;
import com.obvelin.database.external.DatabaseSchemaPropertyPage;
import com.obvelin.database.external.DatabaseTablePropertyPage;
import com.obvelin.database.external.DatabaseViewPropertyPage;
import com.obvelin.database.external.model.DatabaseAbstractColumn;
import com.obvelin.database.external.model.DatabaseDomain;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.database.external.model.DatabaseView;

import org.eclipse.core.runtime.IStatus;
import org.eclipse.jface.dialogs.DialogPage;
import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class DescriptionTab {
	private DialogPage page;
	private TextPropertyEditor textField;
	private TabItem tabItem;
	/**
	 * Passed to setEditable in createControl, where it may overwrite the constructor's value
	 * depending on the page type.
	 */
	private boolean multiLine = false;
	
	public DescriptionTab(DialogPage page){
		this.page = page;
		
	}
	
	public DescriptionTab(DialogPage page,boolean multiLine){
		this.page = page;
		this.multiLine = multiLine;
	}
	
	public String getText(){
		// Requires createControl to have run; leading and trailing blanks are removed from the
		// returned text.
		return textField.getValue().trim();
	}
	
	public void setText(String description){
		// Calls made before the control exists are ignored, not stored.
		if(textField == null){
			return;
		}
		if(description!= null){
			textField.setValue(description);
			
		}else{
			// A null description clears the field instead of leaving old text.
			textField.setValue("");
		}
		
	}
	
	public Composite createContainer(Composite parent) {
		Composite container = new Composite(parent, SWT.NONE);
		GridLayout layout = new GridLayout();
		// One-pixel margins keep the editor close to the tab edge; the container fills the width
		// available.
		layout.marginWidth = 1;
		layout.marginHeight = 1;
		container.setLayout(layout);
		container.setLayoutData(new GridData(GridData.FILL_HORIZONTAL));

		return container;
	}

	public TabItem createTab(TabFolder folder) {
		// The tab item is stored before createControl runs, because createControl only sets the
		// tab label and image when it is non-null.
		this.tabItem = new TabItem(folder,SWT.NONE);
		// Lets code holding the TabItem reach this DescriptionTab.
		tabItem.setData(this);
		tabItem.setControl(this.createControl(folder));
		return this.tabItem;
	}
	
	public void loadText(){
		// The first matching page type wins. Each branch shows the object's description, or empty
		// text when the object or its description is null. Pages of any other type leave the field
		// unchanged.
		if(this.page instanceof DatabaseSchemaPage){
			DatabaseSchemaPage schemaPage = (DatabaseSchemaPage)this.page;
			DatabaseSchema schema = schemaPage.getSchema();
			if(schema!=null && schema.getSchemaDescription()!=null){
				this.textField.setValue(schema.getSchemaDescription());
			}else{
				this.textField.setValue("");
			}
		}else if(this.page instanceof DatabaseSchemaPropertyPage){
			DatabaseSchemaPropertyPage schemaPage = (DatabaseSchemaPropertyPage)this.page;
			DatabaseSchema schema = schemaPage.getDatabaseSchema();
			if(schema!=null && schema.getSchemaDescription()!=null){
				this.textField.setValue(schema.getSchemaDescription());
			}else{
				this.textField.setValue("");
			}
		}else if(this.page instanceof DatabaseTablePropertyPage){
			DatabaseTablePropertyPage tablePage = (DatabaseTablePropertyPage)this.page;
			DatabaseTable table = tablePage.getDatabaseTable();
			if(table!=null && table.getDescription()!=null){
				this.textField.setValue(table.getDescription());
			}else{
				this.textField.setValue("");
			}
		}else if(this.page instanceof DatabaseViewPropertyPage){
			DatabaseViewPropertyPage viewPage = (DatabaseViewPropertyPage)this.page;
			DatabaseView view = viewPage.getView();
			if(view!=null && view.getViewDescription()!= null){
				this.textField.setValue(view.getViewDescription());
			}else{
				this.textField.setValue("");
			}
		}else if(this.page instanceof DatabaseDomainPropertyPage){
			DatabaseDomainPropertyPage domainPage = (DatabaseDomainPropertyPage)this.page;
			DatabaseDomain domain = domainPage.getDomain();
			if(domain!=null && domain.getDomainDescription()!=null){
				this.textField.setValue(domain.getDomainDescription());
			}else{
				this.textField.setValue("");
			}
		}else if(this.page instanceof DatabaseColumnPropertyPage){
			DatabaseColumnPropertyPage columnPage = (DatabaseColumnPropertyPage)this.page;
			DatabaseAbstractColumn column = columnPage.getColumn();
			if(column!=null && column.getDescription()!=null){
				this.textField.setValue(column.getDescription());
			}else{
				this.textField.setValue("");
			}
		}else if(this.page instanceof DatabaseForeignColumnPropertyPage){
			DatabaseForeignColumnPropertyPage columnPage = (DatabaseForeignColumnPropertyPage)this.page;
			DatabaseAbstractColumn column = columnPage.getColumn();
			if(column!=null && column.getDescription()!=null){
				this.textField.setValue(column.getDescription());
			}else{
				this.textField.setValue("");
			}
		}else if(this.page instanceof PrimaryIndexPropertyPage){
			// Primary index pages supply a column, whose description is shown like any column's.
			PrimaryIndexPropertyPage columnPage = (PrimaryIndexPropertyPage)this.page;
			DatabaseAbstractColumn column = columnPage.getColumn();
			if(column!=null && column.getDescription()!=null){
				this.textField.setValue(column.getDescription());
			}else{
				this.textField.setValue("");
			}
		}
	}
	
	public void refresh(){
		this.loadText();
	}
	
	/**
	 * Fills the text from the page's model object, as loadText does.
	 */
	public void initializeValues(){
		this.loadText();
	}
	
	
	public Composite createControl(Composite parent) {
		// Referenced tables and primary index, foreign or index columns become read-only. Primary
		// index, object and element dialog pages become editable. Other pages keep the constructor
		// value. For example, new DescriptionTab(page, true) on a column page holding a
		// DatabaseForeignColumn ends up read-only.
		if(this.page instanceof DatabaseTablePropertyPage){
			// The table page must already hold a table, or this call fails.
			if(((DatabaseTablePropertyPage)this.page).getDatabaseTable().isReferencedTable()){
				this.multiLine = false;
			}
		}else if(this.page instanceof PrimaryIndexPropertyPage){
			this.multiLine = true;
		}else if(this.page instanceof ObjectDialogPage){
			this.multiLine = true;
		}else if(this.page instanceof ElementDialogPage){
			this.multiLine = true;
		}else if(this.page instanceof DatabaseColumnPropertyPage){
			DatabaseColumnPropertyPage columnPage = (DatabaseColumnPropertyPage)this.page;
			DatabaseAbstractColumn column = columnPage.getColumn();
			if(column instanceof DatabasePrimaryIndexColumn){
				this.multiLine = false;
			}else if(column instanceof DatabaseForeignColumn){
				this.multiLine = false;
			}else if(column instanceof DatabaseIndexColumn){
				this.multiLine = false;
			}
		}
		Composite composite = createContainer(parent);
		DialogUnitConverter dialogUnitConverter = new DialogUnitConverter(composite);
		
		textField = new TextPropertyEditor();
		textField.setLabelText(MessageBundle.getMessage(489));
		textField.createControls(composite, 2);
		
		Control control = textField.createTextControl(composite);
		// Limits the text control to nine dialog units of height, converted to pixels for this
		// container.
		LayoutHelper.setHeightHint(control, dialogUnitConverter
				.heightToPixels(9));
		
		textField.setEditable(multiLine);
		
		// Null when createControl is called directly rather than through createTab; the label and
		// image are then left to the caller.
		if(this.tabItem!=null){
			tabItem.setText(MessageBundle.getMessage(489));
			tabItem.setImage(ImageUtil.getImage(DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(1921))));
		}
		return composite;

	}
	
	public IStatus getStatus() {
		// Always null; this tab reports no validation status.
		return null;
	}
}
