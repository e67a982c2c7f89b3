package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.commands.Command;

/**
 * Undoable command that changes the display options of a table edit model.
 *
 */
public class TableEditCommand extends Command
{

	private TableEditModel editModel;
	private Boolean savedAutoSize;
	private Boolean savedShowKeys;
	private Boolean savedShowComments;
	private Boolean savedShowIndexes;
	private Boolean savedShowNotes;
	private Boolean savedShowTypes;
	private Boolean savedShowDefaults;
	private Boolean savedBorder;
	private Boolean newShowKeys;
	private Boolean newAutoSize;
	private Boolean newShowDefaults;
	private Boolean newShowTypes;
	private Boolean newShowComments;
	private Boolean newShowIndexes;
	private Boolean newShowNotes;
	private Boolean newBorder;
	private Dimension savedSize;


	/**
	 * Create an undoable command that edits the given
	 * <code>editModel</code>.
	 */
	public TableEditCommand(TableEditModel editModel)
	{
		// The command label comes from editor message 284.
		super(UiMessages.getMessage(284));
		this.editModel = editModel;
	}


	@Override
	public void execute()
	{
		// The current state is captured on every execute, so undo returns to the state just before
		// the latest run.
		captureState();
		editModel.setShowKeys(newShowKeys);
		editModel.setBorder(newBorder);
		editModel.setAutoSize(newAutoSize);
		editModel.setShowComments(newShowComments);
		editModel.setShowIndexes(newShowIndexes);
		editModel.setShowNotes(newShowNotes);
		editModel.setShowTypes(newShowTypes);
		editModel.setShowDefaults(newShowDefaults);
		editModel.refresh();
		editModel.fireChanged();
	}

	@Override
	public void undo()
	{

		editModel.setShowKeys(savedShowKeys);
		editModel.setBorder(savedBorder);
		editModel.setAutoSize(savedAutoSize);
		editModel.setShowComments(savedShowComments);
		editModel.setShowIndexes(savedShowIndexes);
		editModel.setShowNotes(savedShowNotes);
		editModel.setShowTypes(savedShowTypes);
		editModel.setShowDefaults(savedShowDefaults);
		// Undo also restores the size captured before execute, although execute itself does not
		// set the size.
		editModel.setSize(savedSize);
		editModel.refresh();
		editModel.fireChanged();
	}

	/**
	 * Saves the size and each display flag so that undo can restore them.
	 */
	private void captureState()
	{
		savedSize = editModel.getSize();
		savedAutoSize = editModel.getAutoSize();
		savedShowComments = editModel.getShowComments();
		savedShowIndexes = editModel.getShowIndexes();
		savedShowKeys = editModel.getShowKeys();
		savedShowNotes = editModel.getShowNotes();
		savedShowTypes = editModel.getShowTypes();
		savedShowDefaults = editModel.getShowDefaults();
		savedBorder = editModel.getBorder();

	}

	/**
	 * @param newBorder The newBorder to set.
	 */
	public void setNewBorder(Boolean newBorder)
	{
		this.newBorder = newBorder;
	}
	/**
	 * @param newAutoSize The newAutoSize to set.
	 */
	public void setNewAutoSize(Boolean newAutoSize)
	{
		this.newAutoSize = newAutoSize;
	}
	/**
	 * @param newShowKeys The newShowKeys to set.
	 */
	public void setNewShowKeys(Boolean newShowKeys)
	{
		this.newShowKeys = newShowKeys;
	}
	/**
	 * @param newShowComments The newShowComments to set.
	 */
	public void setNewShowComments(Boolean newShowComments)
	{
		this.newShowComments = newShowComments;
	}
	/**
	 * @param newShowIndexes The newShowIndexes to set.
	 */
	public void setNewShowIndexes(Boolean newShowIndexes)
	{
		this.newShowIndexes = newShowIndexes;
	}
	/**
	 * @param newShowNotes The newShowNotes to set.
	 */
	public void setNewShowNotes(Boolean newShowNotes)
	{
		this.newShowNotes = newShowNotes;
	}
	/**
	 * @param newShowTypes The newShowTypes to set.
	 */
	public void setNewShowTypes(Boolean newShowTypes)
	{
		this.newShowTypes = newShowTypes;
	}
	/**
	 * @param newShowDefaults The newShowDefaults to set.
	 */
	public void setNewShowDefaults(Boolean newShowDefaults)
	{
		this.newShowDefaults = newShowDefaults;
	}

}
