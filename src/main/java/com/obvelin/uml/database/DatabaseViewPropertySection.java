/*
 * Shows a two-column form for a database view's name and comment, filled from the page's element,
 * and turns the edited values into a CreateViewAction. createControl must run first, because it
 * sets the view, the editable flag and the two controls that every later call reads. The fields
 * can be edited only when the view's schema has an IContainer parent. canApply runs the action's
 * createView and then validates the resulting schema. The optional test button builds the same
 * action but only shows the DDL text the action describes.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.DatabaseViewPropertyPage;
import com.obvelin.database.external.model.DatabaseAggregate;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseView;

import org.eclipse.core.resources.IContainer;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Text;

public class DatabaseViewPropertySection {
	private DatabaseViewPropertyPage page;
	private DatabaseView view;
	/**
	 * Stays false until createControl finds an editable schema. While false, both fields are
	 * read-only, addTestButton adds nothing and canApply accepts without running the action.
	 */
	private boolean editable=false;
	private Text nameText;
	private TextPropertyEditor commentEditor;

	public DatabaseViewPropertySection(DatabaseViewPropertyPage page) {
		this.page = page;
	}
	public DatabaseView getView() {
		return view;
	}
	/**
	 * The Event argument is not read. The page recomputes its own validity, and the container then
	 * refreshes its buttons to match.
	 */
	public void updateValidity(Event event) {
        page.setValid(page.validatePage());
        page.getContainer().updateButtons();
	}
	public Control createControl(Composite parent) {
		// The view is assigned only here, so getView returns null until the control has been
		// created.
		view=(DatabaseView)page.getElement();

		DatabaseSchema schema=view.getSchema();
        // A null schema, or a schema whose parent is not an IContainer, leaves the form read-only.
        if (schema!=null&&schema.getParent() instanceof IContainer) {
        	editable=true;
        }
        Composite composite = new Composite(parent, SWT.NONE);
        GridLayout layout = new GridLayout();
        layout.numColumns = 2;
        composite.setLayout(layout);
        // The converter is bound to this composite, so the dialog-unit height below follows the
        // composite's font.
        DialogUnitConverter conv= new DialogUnitConverter(composite);     
        Label label=new Label(composite,SWT.NONE);
        label.setText(MessageBundle.getMessage(105));
        nameText = new Text(composite, SWT.SINGLE | SWT.BORDER);
        GridData data = new GridData(GridData.FILL_HORIZONTAL);
        nameText.setLayoutData(data);
        nameText.setEditable(editable);
        
        commentEditor = new TextPropertyEditor();
        commentEditor.setLabelText(MessageBundle.getMessage(491));
        commentEditor.createControls(composite,2);
        // The comment text control gets a height of 9 lines, converted to pixels for the current
        // font.
        LayoutHelper.setHeightHint(commentEditor.createTextControl(composite),conv.heightToPixels(9));
        commentEditor.setEditable(editable);
        
        fillFields();
		return composite;
	}
	public boolean isValid() {
		return true;
	}
    /**
     * When the parent uses a GridLayout, its column count grows by one so the button gets a cell
     * in the same row. The button is never narrower than the given width: with a width of 75 and a
     * natural width of 90, the hint becomes 90.
     */
    public void addTestButton(Composite parent, int width) {
    	if (editable==false) {
    		return;
    	}
        if (parent.getLayout() instanceof GridLayout) {
            GridLayout layout = (GridLayout) parent.getLayout();
            layout.numColumns++;
        }
        
        Button testConnectionButton = new Button(parent, SWT.PUSH);
        testConnectionButton.setText(MessageBundle.getMessage(439));
        Dialog.applyDialogFont(testConnectionButton);
        GridData data = new GridData(GridData.HORIZONTAL_ALIGN_FILL);
        int widthHint = Math.max(width, testConnectionButton.computeSize(SWT.DEFAULT, SWT.DEFAULT, true).x);
        data.widthHint = widthHint;
        testConnectionButton.setLayoutData(data);
        testConnectionButton.addSelectionListener(new SelectionAdapter() {
            public void widgetSelected(SelectionEvent e) {
            	buildAndShowSql();
            }
        });
    }
    
    /**
     * Builds the action exactly as canApply does, but only describes the status it builds and
     * never calls createView. A null description is shown as an empty message.
     */
    private void buildAndShowSql() {
    	DatabaseView view=(DatabaseView)page.getElement();
    	CreateViewAction action = new CreateViewAction(view.getSchema(), nameText.getText());
		action.setOriginalName(view.getName());
		action.setName(nameText.getText());
		action.setComment(commentEditor.getValue());

		String sql=DdlGenerator.describe(action.buildStatus());

		new MessageBox2(page.getShell(), MessageBundle.getMessage(1228), sql==null?"":sql).open();
    }
    /**
     * A status of 1 is logged and blocks the apply. Any other status is passed to warn, and the
     * result object is then cast to DatabaseAggregate, so that case relies on a non-null aggregate
     * being returned.
     */
    public boolean canApply() {
    	if (editable==false) {
    		return true;
    	}
		DatabaseView view=(DatabaseView)page.getElement();

		CreateViewAction action = new CreateViewAction(view.getSchema(), nameText.getText());
		action.setOriginalName(view.getName());
		action.setName(nameText.getText());
		action.setComment(commentEditor.getValue());

		DatabaseCommandResult rs = action.createView();
		if (rs.getStatus()==1) {
			DatabasePlugin.log(rs);
			return false;
		}
		DatabasePlugin.warn(rs);
	
        // The final answer comes from validating the schema of the aggregate the create action
        // returned.
        return SchemaValidator.validate(((DatabaseAggregate)rs.getObject()).getSchema());
	}

	/**
	 * A null comment leaves the comment editor untouched instead of clearing it.
	 */
	private void fillFields() {
		DatabaseView view=(DatabaseView)page.getElement();        
        nameText.setText(view.getName());
        if (view.getComment()!=null) {
			commentEditor.setValue(view.getComment());
		}
	}

}
