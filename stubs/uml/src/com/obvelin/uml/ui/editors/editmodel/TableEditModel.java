package com.obvelin.uml.ui.editors.editmodel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

/**
 * Stand-in for the host UML modeller's table edit model, which is not available: a table drawn
 * on a diagram. It holds the table's foreign keys by name, the models of its key columns and its
 * display options.
 */
public class TableEditModel extends AggregateEditModel {

	private Map foreignKeys = new HashMap();

	private List keyColumnModels = new ArrayList();

	private Boolean showKeys;

	private Boolean border;

	private Boolean autoSize;

	private Boolean showComments;

	private Boolean showIndexes;

	private Boolean showNotes;

	private Boolean showTypes;

	private Boolean showDefaults;

	private Boolean firstFlag;

	private Boolean secondFlag;

	private Boolean thirdFlag;

	private Boolean fourthFlag;

	private Boolean fifthFlag;

	/**
	 * @param diagramModel
	 *            the diagram model the table is drawn on
	 * @param name
	 *            the name of the table
	 * @param table
	 *            the table shown
	 */
	public TableEditModel(GraphicalEditModel diagramModel, String name, Object table) {
		super(diagramModel, name, table);
	}

	/**
	 * Returns the foreign keys of the table, keyed by name.
	 */
	public Map getForeignKeys() {
		return foreignKeys;
	}

	/**
	 * Returns the models of the table's key columns; the list is the model's own.
	 */
	public List getKeyColumnModels() {
		return keyColumnModels;
	}

	/**
	 * Same as {@link #getModelElement()}: the table shown.
	 */
	public Object getModel() {
		return getModelElement();
	}

	/**
	 * Same as {@link #getModelElement()}: the table shown.
	 */
	public Object getModelObject() {
		return getModelElement();
	}

	/**
	 * Same as {@link #getModelElement()}: the table shown.
	 */
	public Object getEditedObject() {
		return getModelElement();
	}

	/**
	 * Same as {@link #refresh()}.
	 */
	public Object refreshModel() {
		return refresh();
	}

	public Boolean getShowKeys() {
		return showKeys;
	}

	public void setShowKeys(Boolean showKeys) {
		this.showKeys = showKeys;
	}

	public Boolean getBorder() {
		return border;
	}

	public void setBorder(Boolean border) {
		this.border = border;
	}

	public Boolean getAutoSize() {
		return autoSize;
	}

	public void setAutoSize(Boolean autoSize) {
		this.autoSize = autoSize;
	}

	public Boolean getShowComments() {
		return showComments;
	}

	public void setShowComments(Boolean showComments) {
		this.showComments = showComments;
	}

	public Boolean getShowIndexes() {
		return showIndexes;
	}

	public void setShowIndexes(Boolean showIndexes) {
		this.showIndexes = showIndexes;
	}

	public Boolean getShowNotes() {
		return showNotes;
	}

	public void setShowNotes(Boolean showNotes) {
		this.showNotes = showNotes;
	}

	public Boolean getShowTypes() {
		return showTypes;
	}

	public void setShowTypes(Boolean showTypes) {
		this.showTypes = showTypes;
	}

	public Boolean getShowDefaults() {
		return showDefaults;
	}

	public void setShowDefaults(Boolean showDefaults) {
		this.showDefaults = showDefaults;
	}

	public Boolean getFirstFlag() {
		return firstFlag;
	}

	public void setFirstFlag(Boolean firstFlag) {
		this.firstFlag = firstFlag;
	}

	public Boolean getSecondFlag() {
		return secondFlag;
	}

	public void setSecondFlag(Boolean secondFlag) {
		this.secondFlag = secondFlag;
	}

	public Boolean getThirdFlag() {
		return thirdFlag;
	}

	public void setThirdFlag(Boolean thirdFlag) {
		this.thirdFlag = thirdFlag;
	}

	public Boolean getFourthFlag() {
		return fourthFlag;
	}

	public void setFourthFlag(Boolean fourthFlag) {
		this.fourthFlag = fourthFlag;
	}

	public Boolean getFifthFlag() {
		return fifthFlag;
	}

	public void setFifthFlag(Boolean fifthFlag) {
		this.fifthFlag = fifthFlag;
	}
}
