package com.obvelin.uml.ui.editors.editmodel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Properties;

/**
 * Stand-in for the host UML modeller's table edit model, which is not available: a table drawn
 * on a diagram. The table's columns, indexes and foreign keys by id, and the names of its columns,
 * keys and indexes come from its controller; the model holds the models of its key columns, its
 * display options (which parts it shows, collapsed or not) and those of its primary key, foreign
 * keys and indexes until their models are made, its storage schema and marks. Without a
 * controller its foreign keys are those put in the model by name.
 */
public class TableEditModel extends AggregateEditModel {

	/**
	 * The prefix of the options of the table's rows in a diagram file, after the table's.
	 */
	private static final String ROW = "row."; //$NON-NLS-1$

	private Map foreignKeys = new HashMap();

	private String schema;

	private boolean showColumns = true;

	private boolean collapsed;

	private boolean readOnly;

	private boolean nestable;

	private boolean changed;

	private List keyColumnModels = new ArrayList();

	/**
	 * The display options of the table's primary key, foreign keys and indexes read from a diagram
	 * file and not yet given to their models, which the controller makes after the table is read,
	 * by the key {@link #optionKey(Object)} gives.
	 */
	private final Properties rowOptions = new Properties();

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
	 * Returns the foreign keys of the table: by id as the controller gives them, else those put in
	 * the model by name.
	 */
	public Map getForeignKeys() {
		return getController() == null ? foreignKeys : getController().getForeignKeyMap();
	}

	/**
	 * Same as {@link #getForeignKeys()}, the name some callers use.
	 */
	public Map getForeignKeyMap() {
		return getForeignKeys();
	}

	/**
	 * Same as {@link #getForeignKeys()}, the name some callers use.
	 */
	public Map getForeigns() {
		return getForeignKeys();
	}

	/**
	 * Returns the table's columns by id, as the controller gives them.
	 */
	public Map getColumnMap() {
		return getController() == null ? Collections.EMPTY_MAP : getController().getColumnMap();
	}

	/**
	 * Returns the table's indexes by id, as the controller gives them.
	 */
	public Map getIndexMap() {
		return getController() == null ? Collections.EMPTY_MAP : getController().getIndexMap();
	}

	/**
	 * Returns the names of the table's columns, as the controller gives them; the list is a new
	 * one the caller may change, as the names of the keys and indexes below.
	 */
	public List getColumnNames() {
		return getController() == null ? new ArrayList() : new ArrayList(getController().getColumnNames());
	}

	public List getPrimaryKeyColumnNames() {
		return getController() == null ? new ArrayList() : new ArrayList(getController()
				.getPrimaryKeyColumnNames());
	}

	public List getIndexNames() {
		return getController() == null ? new ArrayList() : new ArrayList(getController().getIndexNames());
	}

	public List getForeignKeyNames() {
		return getController() == null ? new ArrayList() : new ArrayList(getController().getForeignKeyNames());
	}

	/**
	 * Puts a model at the end of the models drawn in the table; a column model at the end of its
	 * column models, which the table shows before its keys and indexes.
	 */
	@Override
	public void addChild(GraphicalEditModel child) {
		if (!(child instanceof ColumnEditModel)) {
			String key = optionKey(child);
			if (key != null && rowOptions.containsKey(key)) {
				setOption(child, Boolean.valueOf((String) rowOptions.remove(key)));
			}
			super.addChild(child);
			return;
		}
		int at = 0;
		while (at < getChildren().size() && getChildren().get(at) instanceof ColumnEditModel) {
			at++;
		}
		getChildren().add(at, child);
		child.setParent(this);
		fireChanged();
	}

	/**
	 * Returns the names of the column models drawn in the table, in their order: the order the
	 * controller gives the table's columns (setColumnOrder).
	 */
	public String[] getColumnOrder() {
		List names = new ArrayList();
		for (Iterator i = getChildren().iterator(); i.hasNext();) {
			Object child = i.next();
			if (child instanceof ColumnEditModel) {
				names.add(((ColumnEditModel) child).getName());
			}
		}
		return (String[]) names.toArray(new String[names.size()]);
	}

	/**
	 * Has the controller put the table's columns in the order of the given names.
	 */
	public void setColumnOrder(String[] names) {
		if (getController() != null) {
			getController().setColumnOrder(names);
		}
	}

	/**
	 * Same as {@link #getModelElement()}: the table shown.
	 */
	public Object getTable() {
		return getModelElement();
	}

	/**
	 * Returns the names of the table's indexes, as the controller gives them: the names an index of
	 * the table may not take.
	 */
	public List getDatabaseTable() {
		return getIndexNames();
	}

	/**
	 * Same as {@link #getModelElement()}: the table shown.
	 */
	public Object getElement() {
		return getModelElement();
	}

	/**
	 * Returns the names of the table's columns, the names a column of the table may not take, as
	 * {@link #getColumnNames()} does.
	 */
	public List getInheritances() {
		return getColumnNames();
	}

	/**
	 * Returns the schema the table is stored in, or null.
	 */
	public String getSchema() {
		return schema;
	}

	public void setSchema(String schema) {
		this.schema = schema;
	}

	public boolean isShowColumns() {
		return showColumns;
	}

	public void setShowColumns(boolean showColumns) {
		this.showColumns = showColumns;
		fireChanged();
	}

	/**
	 * Tells whether the table shows its indexes; unless the option was set, it does.
	 */
	public boolean isShowIndexes() {
		return getShowIndexes() == null || getShowIndexes().booleanValue();
	}

	/**
	 * Tells whether the table shows its primary key; unless the keys option was set, it does.
	 */
	public boolean isShowPrimaryKey() {
		return getShowKeys() == null || getShowKeys().booleanValue();
	}

	/**
	 * Tells whether the table shows its foreign keys; unless the keys option was set, it does.
	 */
	public boolean isShowForeignKeys() {
		return getShowKeys() == null || getShowKeys().booleanValue();
	}

	/**
	 * Tells whether the table is drawn collapsed, its name alone.
	 */
	public boolean isCollapsed() {
		return collapsed;
	}

	public void setCollapsed(boolean collapsed) {
		this.collapsed = collapsed;
		fireChanged();
	}

	public boolean isReadOnly() {
		return readOnly;
	}

	public void setReadOnly(boolean readOnly) {
		this.readOnly = readOnly;
	}

	public boolean isNestable() {
		return nestable;
	}

	public void setNestable(boolean nestable) {
		this.nestable = nestable;
	}

	/**
	 * Tells whether the table is marked as changed.
	 */
	public boolean isChanged() {
		return changed;
	}

	public void setChanged(boolean changed) {
		this.changed = changed;
	}

	/**
	 * Returns the models of the table's key columns (primary key columns, or marked so): those
	 * drawn in the table, and those taken off it (a collapsed table) while the table has their
	 * column and draws no other model of it; the list is the model's own.
	 */
	public List getKeyColumnModels() {
		List drawnIds = new ArrayList();
		for (Iterator i = getChildren().iterator(); i.hasNext();) {
			Object child = i.next();
			if (child instanceof ColumnEditModel) {
				drawnIds.add(((ColumnEditModel) child).getModelId());
				if (((ColumnEditModel) child).isKeyColumn() && !keyColumnModels.contains(child)) {
					keyColumnModels.add(child);
				}
			}
		}
		Map columns = getColumnMap();
		for (Iterator i = keyColumnModels.iterator(); i.hasNext();) {
			ColumnEditModel column = (ColumnEditModel) i.next();
			if (getChildren().contains(column) ? !column.isKeyColumn() : drawnIds.contains(column.getModelId())
					|| !columns.containsKey(column.getModelId())) {
				i.remove();
			}
		}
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

	/**
	 * Reads the table's layout, collapsed state and options, and those of its rows, from a diagram
	 * file.
	 */
	@Override
	public void readLayout(Properties properties, String prefix) {
		super.readLayout(properties, prefix);
		collapsed = Boolean.valueOf(properties.getProperty(prefix + "collapsed")).booleanValue(); //$NON-NLS-1$
		showColumns = !Boolean.FALSE.toString().equals(properties.getProperty(prefix + "showColumns")); //$NON-NLS-1$
		showKeys = readBoolean(properties, prefix + "showKeys"); //$NON-NLS-1$
		border = readBoolean(properties, prefix + "border"); //$NON-NLS-1$
		autoSize = readBoolean(properties, prefix + "autoSize"); //$NON-NLS-1$
		showComments = readBoolean(properties, prefix + "showComments"); //$NON-NLS-1$
		showIndexes = readBoolean(properties, prefix + "showIndexes"); //$NON-NLS-1$
		showNotes = readBoolean(properties, prefix + "showNotes"); //$NON-NLS-1$
		showTypes = readBoolean(properties, prefix + "showTypes"); //$NON-NLS-1$
		showDefaults = readBoolean(properties, prefix + "showDefaults"); //$NON-NLS-1$
		for (Iterator i = properties.stringPropertyNames().iterator(); i.hasNext();) {
			String key = (String) i.next();
			if (key.startsWith(prefix + ROW)) {
				rowOptions.setProperty(key.substring(prefix.length() + ROW.length()), properties.getProperty(key));
			}
		}
	}

	/**
	 * Writes the table's layout, collapsed state and options, and those of its rows, into a
	 * diagram file.
	 */
	@Override
	public void writeLayout(Properties properties, String prefix) {
		super.writeLayout(properties, prefix);
		properties.setProperty(prefix + "collapsed", String.valueOf(collapsed)); //$NON-NLS-1$
		properties.setProperty(prefix + "showColumns", String.valueOf(showColumns)); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showKeys", showKeys); //$NON-NLS-1$
		writeBoolean(properties, prefix + "border", border); //$NON-NLS-1$
		writeBoolean(properties, prefix + "autoSize", autoSize); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showComments", showComments); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showIndexes", showIndexes); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showNotes", showNotes); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showTypes", showTypes); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showDefaults", showDefaults); //$NON-NLS-1$
		Properties rows = new Properties();
		rows.putAll(rowOptions);
		for (Iterator i = getChildren().iterator(); i.hasNext();) {
			Object child = i.next();
			String key = optionKey(child);
			if (key != null) {
				rows.remove(key);
				writeBoolean(rows, key, getOption(child));
			}
		}
		for (Iterator i = rows.stringPropertyNames().iterator(); i.hasNext();) {
			String key = (String) i.next();
			properties.setProperty(prefix + ROW + key, rows.getProperty(key));
		}
	}

	/**
	 * Returns the key of the display option of a primary key, foreign key or index model among
	 * the table's row options, or null for another model.
	 */
	private static String optionKey(Object row) {
		if (row instanceof PrimaryKeyEditModel) {
			return "primaryKey"; //$NON-NLS-1$
		}
		if (row instanceof ForeignKeyEditModel || row instanceof IndexEditModel) {
			return (row instanceof IndexEditModel ? "index." : "foreignKey.") + ((GraphicalEditModel) row).getName(); //$NON-NLS-1$ //$NON-NLS-2$
		}
		return null;
	}

	/**
	 * Returns the display option of a primary key (its state), foreign key (its value) or index
	 * (its default value) model.
	 */
	private static Boolean getOption(Object row) {
		if (row instanceof PrimaryKeyEditModel) {
			return ((PrimaryKeyEditModel) row).getState();
		}
		return row instanceof ForeignKeyEditModel ? ((ForeignKeyEditModel) row).getBooleanValue()
				: ((IndexEditModel) row).getDefaultValue();
	}

	private static void setOption(Object row, Boolean option) {
		if (row instanceof PrimaryKeyEditModel) {
			((PrimaryKeyEditModel) row).setState(option);
		} else if (row instanceof ForeignKeyEditModel) {
			((ForeignKeyEditModel) row).setBooleanValue(option);
		} else {
			((IndexEditModel) row).setDefaultValue(option);
		}
	}

	/**
	 * Same as {@link #getName()}: the name of the table shown.
	 */
	public String getTableName() {
		return getName();
	}
}
