/*
 * Lets the user pick and order the columns mapped into a table's edit model, and turns that choice
 * into one undoable compound command. It builds a ColumnInfo tree from the database table, marks
 * the primary index columns, and hands the tree and the shared mappingRows list to a
 * ColumnMappingViewer. The viewer reports edits through viewerListener, which updates the message
 * and the OK button. okPressed then walks mappingRows and stores the result; getCommand returns
 * it, and it stays null unless OK was pressed.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.UMLPlugin;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.List;

import org.eclipse.gef.commands.Command;
import org.eclipse.gef.commands.CompoundCommand;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.dialogs.IMessageProvider;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class ColumnMappingDialog extends AbstractTitleAreaDialog {

	private TableEditModel model;

	private boolean creating;

	private String shellTitle;
	private String title;
	private String message;

	private ColumnInfo columnMapping;
	private List mappingRows = new ArrayList();

	private boolean completed = false;

	private ColumnMappingViewer viewer;

	private Command resultCommand;

	/**
	 * Runs on every viewer edit. The viewer's status message wins, otherwise the dialog's default
	 * message is shown. OK is enabled for any severity other than ERROR, so a warning still lets
	 * the user finish.
	 */
	private final ColumnMappingListener viewerListener = new ColumnMappingListener() {
		public void onModelChanged() {
			completed = true;
			viewer.refresh();
			ModelStatus status = viewer.getStatus();
			String message = status.message;
			if (message == null) {
				message = ColumnMappingDialog.this.message;
			}
			setMessage(message, status.severity);

			getButton(IDialogConstants.OK_ID).setEnabled(
					status.severity != IMessageProvider.ERROR);
		}
	};

	@Override
	public void okPressed() {
		CompoundCommand cmd = new CompoundCommand();
		List addCols = new ArrayList();
		AbstractColumnEditor newMappingItem;

		String s = null;
		if (creating)
			s = UiMessages.getMessage(366);
		else
			s = UiMessages.getMessage(367);
		cmd.setLabel(s);

		// Positions are 1-based in row order: three rows get positions 1, 2 and 3.
		int position = 1;
		List existing = model.getPrimaryKeyColumnNames();
		for (Iterator it = mappingRows.iterator(); it.hasNext();) {
			newMappingItem = null;
			ColumnInfo r = (ColumnInfo) it.next();
			// A row whose name is still in the primary key name list becomes a modify command, and
			// its name is removed from the list, so a name repeated in the rows matches only once.
			// Any other row becomes an add command.
			if (existing.remove(r.getName())) {
				newMappingItem = new ModifyMappedColumnCommand();
			} else {
				newMappingItem = new AddMappedColumnCommand();
			}
			newMappingItem.setColumnName(r.getName());
			newMappingItem.setPosition(position++);
			newMappingItem.setEditModel(model);
			addCols.add(newMappingItem);
		}

		AddPrimaryKeyColumnCommand cmdColName = null;
		// Names left after the loop matched no row. Each gets an AddPrimaryKeyColumnCommand, and
		// these go into the compound before the row commands collected in addCols.
		for (Iterator itr = existing.iterator(); itr.hasNext();) {
			cmdColName = new AddPrimaryKeyColumnCommand();
			cmdColName.setColumnName((String) itr.next());
			cmdColName.setEditModel(model);
			cmd.add(cmdColName);
		}
		for (Iterator it = addCols.iterator(); it.hasNext();)
			cmd.add((AbstractColumnEditor) it.next());
		this.resultCommand = cmd;
		super.okPressed();
	}

	private void refreshViewer() {
		viewer.refresh();
	}

	private void initMapping(Composite parent) {
		DatabaseTable dbTable = (DatabaseTable) model.getDatabaseObject();

		columnMapping = new ColumnInfo();
		for (Iterator it = dbTable.getColumns().iterator(); it.hasNext();) {
			columnMapping.getColumns().add(
					ColumnEditUtil.toColumnInfo((DatabaseColumn) it.next()));
		}
		for (Iterator it = dbTable.getPrimaryIndexColumns().iterator(); it
				.hasNext();) {
			DatabasePrimaryIndexColumn column = (DatabasePrimaryIndexColumn) it
					.next();
			ColumnInfo col = columnMapping.findByName(column.getName());
			// Every primary index column must name a table column; if one does not, building the
			// dialog fails with IllegalStateException.
			if (col == null) {
				throw new IllegalStateException();
			}
			// Record the primary key position of the column.
			col.set("m", column.getPosition());
		}
		viewer = ColumnMappingViewer.create(viewerListener, parent,
				columnMapping, mappingRows);
	}

	@Override
	public Control createButtonBar(Composite parent) {
		Control bar = super.createButtonBar(parent);
		// OK stays disabled until the viewer first reports a change without an error.
		getButton(IDialogConstants.OK_ID).setEnabled(false);
		return bar;
	}

	@Override
	public Control createDialogArea(Composite parent) {
		setTitle(title);
		setMessage(message);
		getShell().setText(shellTitle);
		// Titles and message are set before the area is built. initMapping needs the area
		// composite and creates the viewer, so the refresh and initialize calls must come after
		// it.
		Control area = super.createDialogArea(parent);
		initMapping((Composite) area);
		refreshViewer();
		viewer.initialize();

		return area;
	}

	public ColumnMappingDialog(TableEditModel model, boolean creating) {
		super(UMLPlugin.getActiveShell());
		this.model = model;
		this.creating = creating;
		if (creating) {
			shellTitle = UiMessages.getMessage(368);
			title = UiMessages.getMessage(369);
			message = UiMessages.getMessage(370);
		} else {
			shellTitle = UiMessages.getMessage(371);
			title = UiMessages.getMessage(372);
			message = UiMessages.getMessage(373);
		}
	}

	public Command getCommand() {
		return resultCommand;
	}

}
