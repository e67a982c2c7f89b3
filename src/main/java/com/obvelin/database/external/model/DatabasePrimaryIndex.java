/*
 * Models a primary index as a node in a database model tree whose children are index columns kept
 * in position order. An index may be linked to another primary index: it registers as that index's
 * listener, copies its name and previous name, and re-sorts when the other index reports an order
 * change. The comparison methods check name, columns and linked index, and analyse logs where
 * names differ. merge reconciles the columns with an incoming list by removing, adding and
 * repositioning, then re-sorts. For the Eclipse property view it exposes read-only name and schema
 * entries and hands any other property to the schema.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.ComparatorSorter;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.UpdateModelChangedListener;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.iterators.ArrayIterator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class DatabasePrimaryIndex extends DatabaseAggregate implements UpdateModelChangedListener {
    public static final long serialVersionUID = 1L;

	/**
	 * type name
	 */
	public static final String TYPE_NAME = MessageBundle.getMessage(770);

	/**
	 * name property
	 */
	public static final String PROPERTY_NAME = MessageBundle
            .getMessage(771);

	/**
	 * schema property, not editable
	 */
	public static final String PROPERTY_SCHEMA = MessageBundle
            .getMessage(772);

	/**
	 * category
	 */
	public static final String PROPERTY_CATEGORY = MessageBundle
            .getMessage(123);

	/**
	 * index this one is linked to
	 */
	private DatabasePrimaryIndex linkedIndex;

    /**
     * Rebuilt on every createPropertyDescriptors call and transient, so it is not serialized with
     * the index.
     */
    private transient Vector descriptors;

    /** Creates a new primary index
     * @param source
     */
    public DatabasePrimaryIndex(DatabaseAggregate source) {
        super(source, DatabasePrimaryIndex.TYPE_NAME);
    }

    /**
     * linkedIndex must not be null because it is dereferenced at once; this index then receives
     * that index's change callbacks, such as objectChanged.
     */
    public DatabasePrimaryIndex(DatabaseAggregate source, DatabasePrimaryIndex linkedIndex) {
        super(source, DatabasePrimaryIndex.TYPE_NAME);
        this.linkedIndex = linkedIndex;
        this.linkedIndex.addUpdateModelChangedListener(this);
    }

    /**
     * Returns false when the two indexes are database-equal, since there is nothing to report, and
     * false after logging when the other object is not a primary index. Otherwise it logs any name
     * mismatch, including one side having no name, and returns true even when nothing was logged.
     */
    @Override
    public boolean analyse(DatabaseAggregate object, boolean ignoreName) {
        if (this.databaseEquals(object, ignoreName))
            return false;

        if (object instanceof DatabasePrimaryIndex == false) {
            DatabasePlugin.info(MessageBundle
                    .getMessage(1526)
                    + "->"//$NON-NLS-1$
                    + object.getClass().getName()
                    + " " //$NON-NLS-1$
                    + MessageBundle.getMessage(914));
            return false;
        }
        DatabasePrimaryIndex dbobj = (DatabasePrimaryIndex) object;

        // Exactly one of the two names is null here; whichever name is present is the one written
        // to the log.
        if ((dbobj.getName() == null && this.getName() != null)
                || (dbobj.getName() != null && this.getName() == null)) {
            if (this.getName() == null) {
                DatabasePlugin.info(
                        MessageBundle
                                .getMessage(1526) + " " + MessageBundle.getMessage(590) + " " + this.getParent()//$NON-NLS-1$ //$NON-NLS-2$
                                + " " + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(1527) + "->" + dbobj.getName() + " "
                                        + MessageBundle.getMessage(1405));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            } else {
                DatabasePlugin.info(
                        MessageBundle
                                .getMessage(1526) + " " + MessageBundle.getMessage(590) + " " + this.getParent()//$NON-NLS-1$ //$NON-NLS-2$
                                + " " + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(1527) + "->" + this.getName() + " " + MessageBundle.getMessage(1405));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }

        if (dbobj.getName() != null && this.getName() != null) {
            if (dbobj.getName().equals(this.getName()) == false) {
                DatabasePlugin
                        .info(MessageBundle
                                .getMessage(1526) + " " + MessageBundle.getMessage(590) + " " + this.getParent()//$NON-NLS-1$ //$NON-NLS-2$
                                + " " + MessageBundle.getMessage(621) + " " + MessageBundle.getMessage(1527) + "->" + this.getName() + "->" + dbobj.getName()
                                        + " " + MessageBundle.getMessage(1405));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$
            }
        }
        return true;
    }

    /**
     * equality test
     *
     * @param dbobj
     *            second object to compare
     * @param ignoreName
     * @return true if the name and any other regarding database information
     *         is the same.
     */
    @Override
    public boolean databaseEquals(DatabaseAggregate dbobj, boolean ignoreName) {
        // Order matters: null and identity are checked before the cast, so comparing an index with
        // itself returns true without walking its columns.
        if (dbobj == null)
            return false;
        if (this == dbobj)
            return true;
        if (!(dbobj instanceof DatabasePrimaryIndex))
            return false;
        DatabasePrimaryIndex obj = (DatabasePrimaryIndex) dbobj;
        // The index's own name is always compared, whatever ignoreName says; the flag is only
        // forwarded to the column and linked-index comparisons.
        if (((obj.getName() == null) && (this.getName() != null)) || (obj.getName() != null) && (this.getName() == null))
            return false;
        if (obj.getName() != null && this.getName() != null)
            if (this.getName().equals(obj.getName()) == false)
                return false;
        if (((obj.children == null) && (this.children != null)) || (obj.children != null) && (this.children == null))
            return false;
        // Columns are compared pairwise by list position, so two indexes with the same columns in
        // a different order are not equal. Every child is cast to DatabasePrimaryIndexColumn.
        if (obj.children != null && this.children != null) {
            if (obj.children.size() != this.children.size())
                return false;

            for (int i = 0; i < this.children.size(); i++) {
                if (((DatabasePrimaryIndexColumn) this.children.get(i))
                        .databaseEquals(((DatabasePrimaryIndexColumn) obj.children.get(i)), ignoreName) == false)
                    return false;
            }
        }

        if (((obj.getLinkedIndex() == null) && (this.getLinkedIndex() != null))
                || (obj.getLinkedIndex() != null && this.getLinkedIndex() == null))
            return false;
        // Recurses into the linked index, so a chain of linked indexes is compared link by link.
        if (obj.getLinkedIndex() != null && this.getLinkedIndex() != null)
            if (this.getLinkedIndex().databaseEquals(obj.getLinkedIndex(), ignoreName) == false)
                return false;

        // everything ok
        return true;

    }

    /**
     * Derives the id from the parent's id plus "/%": a parent with id "T1" gives "T1/%", and with
     * no parent the id is just "/%".
     */
    @Override
    public void updateState() {
		DatabaseObject parent = (DatabaseObject) this.getParent();
		if (parent != null) {
			this.setId(new StringBuilder(String.valueOf(parent.getId())).append(
					"/%").toString());//$NON-NLS-1$
		} else {
			this.setId("/%");//$NON-NLS-1$
		}
	}

    /**
     * check if an index exists in a list
     *
     * @param indexes
     *            list of indexes
     * @param index
     *            name to test
     * @return null if the index does not exist, or the index with the same name
     */
    public static DatabasePrimaryIndex findPrimaryIndex(List indexes, String index) {
        // Non-index entries in the list are skipped, and the first index whose name matches is
        // returned.
        if (indexes == null || indexes.size() == 0 || index == null)
            return null;
        DatabasePrimaryIndex indexObj;
        for (int i = 0; i < indexes.size(); i++) {
            if (indexes.get(i) instanceof DatabasePrimaryIndex) {
                indexObj = (DatabasePrimaryIndex) indexes.get(i);
                // The match ignores case: "pk_emp" finds an index named "PK_EMP". containsColumn, by
                // contrast, matches case-sensitively.
                if (indexObj.getName().toUpperCase().compareTo(index.toUpperCase()) == 0)
                    return indexObj;
            }
        }
        return null;
    }

    /**
     * Two fixed entries, name and schema, in the shared category, followed by every element of the
     * schema's child list.
     */
    public Vector createPropertyDescriptors() {
        descriptors = new Vector();

        PropertyDescriptor nameDescriptor = new PropertyDescriptor(PROPERTY_NAME, MessageBundle.getMessage(198));
        nameDescriptor.setCategory(PROPERTY_CATEGORY);
        descriptors.addElement(nameDescriptor);

        PropertyDescriptor schemaDescriptor = new PropertyDescriptor(PROPERTY_SCHEMA, MessageBundle.getMessage(199));
        schemaDescriptor.setCategory(PROPERTY_CATEGORY);
        descriptors.addElement(schemaDescriptor);

        // descriptors of the schema
        descriptors.addAll(this.getSchema().getChildList());
        return descriptors;
    }

    /**
     * The schema entry always shows a fixed message rather than a schema value; any id other than
     * name or schema goes to the schema.
     */
    public Object getPropertyValue(Object id) {
        if (id.equals(PROPERTY_NAME))
            return this.getName();
        if (id.equals(PROPERTY_SCHEMA))
            return MessageBundle.getMessage(540);
        else
            return this.getSchema().getPropertyValue(id);
    }

    /**
     * Properties are read-only, so set and reset do nothing and isPropertySet always reports
     * false.
     */
    public void setPropertyValue(Object arg0, Object arg1) {
    }

    public void resetPropertyValue(Object arg0) {
    }

    public boolean isPropertySet(Object arg0) {
        return false;
    }

    /**
     * Builds the descriptor list twice, once for the contents and once for the array size; both
     * hold the same entries as long as the schema's child list does not change between the calls.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        return (IPropertyDescriptor[]) this.createPropertyDescriptors().toArray(new IPropertyDescriptor[this.createPropertyDescriptors().size()]);
    }

    public Object getEditableValue() {
        return this;
    }

    public DatabasePrimaryIndex getLinkedIndex() {
        return linkedIndex;
    }

    /**
     * @param linkedIndex
     *            The linkedIndex to set.
     */
    public void setLinkedIndex(DatabasePrimaryIndex linkedIndex) {
        this.linkedIndex = linkedIndex;
    }

    @Override
    public ImageDescriptor getBaseImageDescriptor() {
        return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(84));
    }

    /**
     * Sets the model here and then recursively on every child, so a whole index subtree moves
     * between models together.
     */
    @Override
    public void propagateModel(DatabaseModel model) {
        this.setModel(model);
        if (this.children != null)
            for (int i = 0; i < this.children.size(); i++) {
                ((DatabaseAggregate) this.children.get(i)).propagateModel(model);
            }
    }

    // merge columns
    @Override
    public void merge(List columns, boolean force) throws DatabaseException {
        int i;

        // Assumes the parent is a DatabaseTable; its name appears in the warnings and its children
        // supply the real columns for new entries.
        DatabaseTable pt = (DatabaseTable) getParent();
        // delete
        if (this.getChildren() != null) {
			// The delete pass walks backwards so that removing a child does not shift children not
			// yet visited. Example: current columns [A, B] and incoming [B, C]; A is removed here,
			// C is added below, and B is only compared by position.
			for (i = this.getChildren().size() - 1; i >= 0; i--) {
				if (!(this.getChildren().get(i) instanceof DatabasePrimaryIndexColumn))
					continue;
				DatabasePrimaryIndexColumn this_column = (DatabasePrimaryIndexColumn) this
						.getChildren().get(i);
				if (DatabasePrimaryIndexColumn.findColumn(columns,
						this_column.getName()) == null) {
                    // Only the warning prefix depends on whether the table is referenced; the
                    // column is removed in both cases.
                    if (pt.isReferencedTable()) {
                        DatabasePlugin.warn(MessageBundle.getMessage(591)
                                            + " " + pt.getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + this_column.getName() + " " + MessageBundle.getMessage(626));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    }
                    else {
                        DatabasePlugin.warn(MessageBundle.getMessage(590)
                                            + " " + pt.getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + this_column.getName() + " " + MessageBundle.getMessage(626));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
                    }
                    this.removeChildren(this_column);
				}
			}
        }
        if (columns != null && columns.size() > 0) {
            for (i = 0; i < columns.size(); i++) {
                // Entries in the incoming list that are not index columns are ignored.
                if (!(columns.get(i) instanceof DatabasePrimaryIndexColumn))
                    continue;

                DatabasePrimaryIndexColumn column = (DatabasePrimaryIndexColumn) columns.get(i);

                DatabasePrimaryIndexColumn thiscolumn = DatabasePrimaryIndexColumn.findColumn(this.getChildren(), column.getName());
                if (thiscolumn == null) {
                    // add
                    DatabasePlugin.warn(MessageBundle.getMessage(590)
                                        + " " + pt.getName() + "->" + MessageBundle.getMessage(621) + "->" + MessageBundle.getMessage(620) + " " + column.getName() + " " + MessageBundle.getMessage(624));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$

                    // we have to retrieve the existing column
                    DatabaseColumn realcolumn = DatabaseColumn.findColumn(((DatabaseTable) getParent()).getChildren(), column.getName());

                    DatabasePrimaryIndexColumn thiscol = new DatabasePrimaryIndexColumn(this, realcolumn);

                    thiscol.setPosition(column.getPosition());

                    this.addChildren(thiscol);
                } else {

                    // A matched column is touched only when its position differs: the difference
                    // is analysed and logged, then the incoming position is adopted.
                    if (!thiscolumn.getPosition().equals(column.getPosition())) {
                        thiscolumn.analyse(column, force);

                        DatabasePlugin
                                .warn(MessageBundle
                                        .getMessage(590) + " " + pt.getName() + "->" + MessageBundle.getMessage(621) + "->"//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
                                        + MessageBundle.getMessage(620) + " " + column.getName() + "->" + MessageBundle.getMessage(742) + " " + MessageBundle.getMessage(744));//$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$

                        thiscolumn.setPosition(column.getPosition());
                    }
                }
            }
        }
        // Re-sorting after both passes keeps the children in position order, since additions were
        // appended at the end.
        setChildren(IteratorUtils
				.toList(new ArrayIterator(COLUMN_ORDER.sort(getChildren()
						.toArray()))));
    }

    /**
     * @return the DatabasePrimaryIndexColumn in this index
     */
    public List getIndexColumns() {
        // Always returns a new list, empty rather than null, holding only the
        // DatabasePrimaryIndexColumn children; changing it leaves the index unchanged.
        List list = this.getChildren();
        if (list == null || list.size() == 0)
            return new ArrayList();
        List newlist = new ArrayList();
        for (int i = 0; i < list.size(); i++) {
            if (list.get(i) instanceof DatabasePrimaryIndexColumn)
                newlist.add(list.get(i));
        }
        return newlist;
    }

    /** Same list as getIndexColumns. */
    public List getColumns() {
        return getIndexColumns();
    }

    /**
     * Null and empty names give false, and the match is case-sensitive: "emp_id" does not match
     * "EMP_ID".
     */
    public boolean containsColumn(String column) {
        if (column == null || column.length() == 0)
            return false;
        List list = this.getIndexColumns();

        if (list == null)
            return false;

        for (int i = 0; i < list.size(); i++) {
            if (((DatabasePrimaryIndexColumn) list.get(i)).getName().equals(column))
                return true;
        }

        return false;
    }

    @Override
    public boolean addChildren(DatabaseObject obj) {
        // Any object that is not an index column is refused with false, so the child list holds
        // index columns only.
        if (obj == null)
            return false;

        if (obj instanceof DatabasePrimaryIndexColumn == false)
            return false;

        if (this.children == null) {
            this.children = new ArrayList();
        }
        // The child gets the model and parent before listeners are notified, so listeners see a
        // fully attached column.
        this.children.add(obj);
        obj.propagateModel(this.getModel());
        obj.setParent(this);
        this.notifyObjectsAdded(this, new Object[] { obj });
        return true;
    }

    @Override
    public boolean addChildren(int index, DatabaseObject obj) throws IndexOutOfBoundsException {
        if (obj == null)
            return false;

        if (obj instanceof DatabasePrimaryIndexColumn == false)
            return false;

        if (this.children == null) {
            this.children = new ArrayList();
        }
        this.children.add(index, obj);
        obj.propagateModel(this.getModel());
        obj.setParent(this);
        this.notifyObjectsAdded(this, new Object[] { obj });
        return true;
    }

    @Override
    public boolean removeChildren(DatabaseObject obj) {
        if (obj == null)
            return false;
        if (obj instanceof DatabasePrimaryIndexColumn == false)
            return false;
        if (this.children == null)
            return false;
        // Returns false when the object is not a child, without notifying or detaching it.
        if (this.children.remove(obj) == false)
            return false;
        // Listeners are notified before the column loses its model and parent; removeColumn
        // notifies only after detaching.
        this.notifyObjectsRemoved(this, new Object[] { obj });
        obj.propagateModel(null);
        obj.setParent(null);
        ((DatabasePrimaryIndexColumn) obj).removeUpdateModelChangedListener();
        return true;
    }

    public boolean removeColumn(String objname) throws DatabaseException {
        if (objname == null)
            return false;

        if (this.children == null)
            return false;

        // Looks the column up by name through DatabasePrimaryIndexColumn.findColumn, then detaches
        // it and its listener.
        DatabasePrimaryIndexColumn obj = DatabasePrimaryIndexColumn.findColumn(this.children, objname);
        if (obj == null)
            return false;
        if (this.children.remove(obj) == false)
            return false;

        obj.propagateModel(null);
        obj.setParent(null);
        obj.removeUpdateModelChangedListener();
        this.notifyObjectsRemoved(this, new Object[] { obj });
        return true;
    }

    /**
     * Undoes the listener links: the index stops listening to its linked index and forgets it, and
     * each index column drops its own listener registration.
     */
    public void removeColumnListeners() {
        if (this.linkedIndex != null) {
            this.linkedIndex.removeUpdateModelChangedListener(this);
            this.linkedIndex = null;
        }
        if (this.children != null) {
            for (int i = 0; i < this.children.size(); i++) {
                if (this.children.get(i) instanceof DatabasePrimaryIndexColumn)
                    ((DatabasePrimaryIndexColumn) this.children.get(i)).removeUpdateModelChangedListener();
            }
        }
    }

    // ////////////////////////////////////////////////////////////////
    // //// update manager: deleted/created/changed
    // ////////////////////////////////////////////////////////////////

    public void sortColumns() {
		// Sorting then firing P_ORDER lets any index linked to this one re-sort in turn through
		// its own objectChanged.
		setChildren((ArrayList) IteratorUtils.toList(new ArrayIterator(
				COLUMN_ORDER.sort(getChildren().toArray()))));
        this.notifyPropertyChanged(DatabaseObject.P_ORDER);
    }

    public void objectIdChanged(Object arg0) {
    }

    /**
     * Additions and removals only re-validate the schema when this index is linked to another one.
     */
    public void objectsAdded(Object arg0, Object[] arg1) {
        if (this.linkedIndex != null) {
			this.getSchema().validate();
        }
    }

    public void objectsRemoved(Object arg0, Object[] arg1) {
        if (this.linkedIndex != null) {
			this.getSchema().validate();
        }
    }

    /**
     * Mirrors the changed object: a name or previous-name change copies that object's current
     * name. An order change re-sorts the columns and, for a linked index, makes the
     * DatabaseForeign two levels up (the parent table's parent) re-sort its local children.
     */
    public void objectChanged(Object obj, String propertyId) {
		if (propertyId.equals(P_NAME)) {
            this.setName(((DatabaseObject) obj).getName());
        } else if (propertyId.equals(P_PREVIOUS_NAME)) {
            this.setPreviousName(((DatabaseObject) obj).getName());
        } else if (propertyId.equals(P_ORDER)) {
            this.sortColumns();
            if (this.linkedIndex != null) {
				DatabaseForeign fk = (DatabaseForeign) ((DatabaseTable) this
						.getParent()).getParent();
				fk.sortLocalChildren();
            }
        }
    }

	// orders the index columns by position
	private static ComparatorSorter COLUMN_ORDER = new ComparatorSorter() {
		public static final long serialVersionUID = 1L;

		@Override
		public boolean compare(Object a, Object b) {

            // Returns true only when a's position is strictly lower than b's: positions 2 and 5
            // give true, 5 and 2 give false, and equal positions give false.
            int i = ((DatabasePrimaryIndexColumn) a).getPosition().intValue();
            if (((DatabasePrimaryIndexColumn) b).getPosition().intValue() > i) {
                return true;
            }
            return false;
        }

    };

    /**
     * Writes nothing; the depth and writer are ignored.
     */
    public void write(int depth, PrintWriter out) {
    }
}
