/*
 * Models a table index whose children are index columns, and serves it to an Eclipse properties
 * view. databaseEquals decides structural equality from the name, the uniqueness flag and the
 * ordered column list. analyse builds on it to log name and uniqueness differences against another
 * index. merge reconciles the columns with an incoming list by name, removing, adding and updating
 * position and direction, then reorders them through the shared position sorter, which sortColumns
 * also uses. The add and remove methods keep each column's parent, model and listeners in step
 * with the child list, and write emits the index and its columns as nested markup.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.ComparatorSorter;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.NameFormatter;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.iterators.ArrayIterator;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Holds only DatabaseIndexColumn children; the add and remove overrides reject any other type, and
 * several methods cast children to that type.
 */
public class DatabaseIndex extends DatabaseAggregate
{

    public static final long serialVersionUID = 1L;

    /**
     * The index starts as non-unique, since the unique field defaults to false until setUnique
     * changes it.
     */
    public DatabaseIndex(DatabaseAggregate parent, String name)
    {
        super(parent, name);
    }

    // Orders index columns by their position
    private static ComparatorSorter sorter = new ComparatorSorter()
    {

        public static final long serialVersionUID = 1L;

        // Returns true only when the second column's position is strictly greater than the
        // first's, so equal positions give false; both arguments must be DatabaseIndexColumn
        // instances with non-null positions, or the cast or the intValue call fails.
        @Override
		public boolean compare(Object o1, Object o2)
        {
            int pos = ((DatabaseIndexColumn) o1).getPosition().intValue();
            int target_pos = ((DatabaseIndexColumn) o2).getPosition()
                    .intValue();
            if (target_pos > pos)
            {
                return true;
            }
            else
            {
                return false;
            }
        }
    };

    /**
     * Returns false when the target matches this index or is not an index at all, and true
     * otherwise; true can also mean the indexes differ only in their columns, which this method
     * does not log, since it reports only name and uniqueness differences.
     */
    @Override
	public boolean analyse(DatabaseAggregate target, boolean folder)
    {
        // Equal indexes leave nothing to report, so the method stops before logging anything.
        if (databaseEquals(target, folder) == true)
        {
            return false;
        }

        if (!(target instanceof DatabaseIndex))
        {
            DatabasePlugin.info(MessageBundle.getMessage(1526)
                    + "->" //$NON-NLS-1$
                    + target.getClass().getName() + " "
                    + MessageBundle.getMessage(1550));
            return false;
        }

        DatabaseIndex index = (DatabaseIndex) target;

        // Exactly one side has a null name; the message shows whichever name is present.
        if ((index.getName() == null && getName() != null)
                || (index.getName() != null && getName() == null))
        {
            if (getName() == null)
            {
                DatabasePlugin.info(MessageBundle
                        .getMessage(1526)
                        + " " //$NON-NLS-1$
                        + MessageBundle.getMessage(741)
                        + " "
                        + MessageBundle.getMessage(1527)
                        + "->"
                        + index.getName()
                        + " "
                        + MessageBundle
                                .getMessage(1405));
            }
            else
            {
                DatabasePlugin.info(MessageBundle
                        .getMessage(1526)
                        + " " //$NON-NLS-1$
                        + MessageBundle.getMessage(741)
                        + " "
                        + MessageBundle.getMessage(1527)
                        + "->"
                        + getName()
                        + " "
                        + MessageBundle
                                .getMessage(1405));
            }
        }

        // Names are compared case-sensitively here, unlike findIndex, which ignores case.
        if (index.getName() != null && getName() != null
                && index.getName().equals(getName()) == false)
        {
            DatabasePlugin.info(MessageBundle
                    .getMessage(1526)
                    + " " //$NON-NLS-1$
                    + MessageBundle.getMessage(741)
                    + " " //$NON-NLS-1$
                    + MessageBundle.getMessage(1527)
                    + "->" //$NON-NLS-1$
                    + getName()
                    + "->"
                    + index.getName()
                    + " "
                    + MessageBundle
                            .getMessage(1405));
        }

        // unique

        if (index.isUnique() != isUnique())
        {
            // Logs this index's flag first, then the target's, so a unique index checked against a
            // plain one reads true, then false.
            DatabasePlugin.info(MessageBundle
                    .getMessage(1526)
                    + " " //$NON-NLS-1$
                    + MessageBundle.getMessage(741)
                    + "->" //$NON-NLS-1$
                    + getName()
                    + " "
                    + MessageBundle.getMessage(1551)
                    + "->"
                    + isUnique()
                    + "->"
                    + index.isUnique()
                    + " "
                    + MessageBundle
                            .getMessage(1405));
        }

        // Reached after any of the logs above, or after none when the only difference lies in the
        // columns.
        return true;
    }

    /**
     * Both names null counts as a match, and the unique flags must agree. Columns are compared
     * pairwise by list index, so the same columns in another order make the indexes unequal. The
     * folder flag is passed through to each column comparison.
     */
    @Override
	public boolean databaseEquals(DatabaseAggregate target, boolean folder)
    {

        if (target == null)
        {
            return false;
        }

        if (this == target)
        {
            return true;
        }

        if (!(target instanceof DatabaseIndex))
        {
            return false;
        }

        DatabaseIndex index = (DatabaseIndex) target;

        if ((index.getName() == null && getName() != null)
                || (index.getName() != null && getName() == null))
        {
            return false;
        }

        if (index.getName() != null && getName() != null
                && getName().equals(index.getName()) == false)
        {
            return false;
        }

        if (index.unique != this.unique)
        {
            return false;
        }

        // One column list null and the other not means unequal, even if the non-null list is
        // empty.
        if ((index.children == null && children != null)
                || (index.children != null && children == null))
        {
            return false;
        }
        if (index.children != null && children != null)
        {
            if (index.children.size() != children.size())
            {
                return false;
            }

            for (int i = 0; i < children.size(); i++)
            {
                if (((DatabaseIndexColumn) children.get(i)).databaseEquals(
                        (DatabaseIndexColumn) index.children.get(i), folder) == false)
                {
                    return false;
                }
            }
        }
        else
        {
            // Both lists are null and names and flags already matched, so the indexes are equal.
            return true;
        }

        return true;
    }

    @Override
	public void updateState()
    {
        // Parent must be a DatabaseObject or null; the id is the parent's id plus '/~' plus the
        // name, so parent id '/T1' and name 'IDX' give '/T1/~IDX', and without a parent it is
        // '/~IDX'.
        DatabaseObject parent = (DatabaseObject) (getParent());
        if (parent != null)
        {
            setId(parent.getId() + "/~" + getName()); //$NON-NLS-1$
        }
        else
        {
            setId("/~" + getName()); //$NON-NLS-1$
        }
    }

    /**
     * Finds the first DatabaseIndex whose name equals the target ignoring case, by upper-casing
     * both, so target 'idx_a' matches an index named 'IDX_A'; entries of other types are skipped,
     * and a null or empty list or a null target yields null.
     */
    public static DatabaseIndex findIndex(List indexes, String target)
    {
        if (indexes == null || indexes.size() == 0 || target == null)
        {
            return null;
        }

        for (int i = 0; i < indexes.size(); i++)
        {
            if ((indexes.get(i) instanceof DatabaseIndex) == false)
            {
                continue;
            }

            DatabaseIndex aIndex = (DatabaseIndex) indexes.get(i);
            if (aIndex.getName().toUpperCase()
                    .compareTo(target.toUpperCase()) == 0)
            {
                return aIndex;
            }
        }

        return null;
    }

    //
    // Properties manipulation
    //
    public static final String ID_PROPERTY = MessageBundle.getMessage(737);

    public static final String SCHEMA_CATEGORY = MessageBundle.getMessage(738);

    /** Ascending and descending column order, under the names the index dialog uses. */
    public static final String ORDER_ASC = ID_PROPERTY;

    /**
     * Shares its string with SCHEMA_CATEGORY, just as ORDER_ASC shares ID_PROPERTY's, so a key
     * equal to one also equals the other; both sources are declared earlier and so are set before
     * these copies in static initialization order.
     */
    public static final String ORDER_DESC = SCHEMA_CATEGORY;

    /**
     * Transient, so it is left out of serialization; buildDescriptors replaces it on every call.
     */
    private transient Vector descriptors;
    /**
     * Rebuilds the descriptor list from scratch. It adds a name descriptor filed under the unique
     * or the index category according to the flag, then a uniqueness descriptor only for unique
     * indexes, then every entry of the schema's child list.
     */
    public Vector buildDescriptors()
    {
        descriptors = new Vector();
        PropertyDescriptor descriptor = new PropertyDescriptor(
                NAME_PROPERTY, MessageBundle.getMessage(198));
        if (unique)
        {
            descriptor.setCategory(UNIQUE_CATEGORY);
        }
        else
        {
            descriptor.setCategory(INDEX_CATEGORY);
        }
        descriptors.addElement(descriptor);

        // Unique description
        if (unique)
        {
            descriptor = new PropertyDescriptor(UNIQUE_PROPERTY, MessageBundle.getMessage(199));
            if (unique)
            {
                descriptor.setCategory(UNIQUE_CATEGORY);
            }
            else
            {
                descriptor.setCategory(INDEX_CATEGORY);
            }
            descriptors.addElement(descriptor);
        }

        // These entries end up in the typed array made by getPropertyDescriptors, so each must be
        // an IPropertyDescriptor or that conversion throws ArrayStoreException.
        descriptors.addAll(getSchema().getChildList());
        return descriptors;
    }

    public static final String NAME_PROPERTY = MessageBundle.getMessage(739);

    public static final String UNIQUE_PROPERTY = MessageBundle.getMessage(740);

    public static final String INDEX_CATEGORY = MessageBundle.getMessage(107);

    public static final String UNIQUE_CATEGORY = MessageBundle.getMessage(122);

    /**
     * The name argument must be non-null, since equals is called on it; keys other than the name
     * and uniqueness keys are answered by the schema.
     */
    public Object getPropertyValue(Object name)
    {
        if (name.equals(NAME_PROPERTY))
        {
            return getName();
        }
        else if (name.equals(UNIQUE_PROPERTY))
        {
            // Answers with a fixed localized message, not the flag itself; this key is offered as
            // a descriptor only when the index is unique.
            return MessageBundle.getMessage(540);
        }
        else
        {
        	return getSchema().getPropertyValue(name);
        }
    }

	/**
	 * Edits from the properties view have no effect, so the index cannot be renamed or made unique
	 * through it.
	 */
	public void setPropertyValue(Object name, Object value)
    {
    }

	public void resetPropertyValue(Object arg0)
    {
    }

	/**
	 * Reports every property as unset, in line with the empty reset method above.
	 */
	public boolean isPropertySet(Object property)
    {
        return false;
    }

	/**
	 * Builds the descriptor list twice, once to size the array and once for its contents; the
	 * descriptors field ends up holding the second list.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors()
    {
        return (IPropertyDescriptor[]) buildDescriptors().toArray(
                new IPropertyDescriptor[buildDescriptors().size()]);
    }

	/**
	 * The index is its own editable value.
	 */
	public Object getEditableValue()
    {
        return this;
    }

    //
    // Unique manipulation
    //

    private boolean unique;

    public boolean isUnique()
    {
        return unique;
    }

    /**
     * Fires the P_UNIQUE change only when the value really changes, so setting the same value
     * again reaches no listener.
     */
    public void setUnique(boolean value)
    {
        if (unique != value)
        {
            unique = value;

            // Inform interested parties
            notifyPropertyChanged(DatabaseIndex.P_UNIQUE);
        }
    }

    // Column manipulation methods
    public List getColumns()
    {
        // Returns a new list holding only the DatabaseIndexColumn children in their current order;
        // it is never null, and changing it leaves the children untouched.
        List allColumns = getChildren();
        if (allColumns == null || allColumns.size() == 0)
        {
            return new ArrayList();
        }

        List list = new ArrayList();
        for (int i = 0; i < allColumns.size(); i++)
        {
            if (allColumns.get(i) instanceof DatabaseIndexColumn)
            {
                list.add(allColumns.get(i));
            }
        }

        return list;
    }

    /**
     * Matches names exactly and case-sensitively; a null or empty name returns false without
     * scanning.
     */
    public boolean hasColumn(String columnName)
    {
        if (columnName == null || columnName.length() == 0)
        {
            return false;
        }

        List allColumns = getColumns();
        if (allColumns == null)
        {
            return false;
        }

        for (int i = 0; i < allColumns.size(); i++)
        {
            if (((DatabaseIndexColumn) allColumns.get(i)).getName().equals(
                    columnName))
            {
                return true;
            }
        }

        return false;
    }

    //
    // Image descriptor manipulation
    //
    @Override
	public ImageDescriptor getBaseImageDescriptor()
    {
        // Chooses the image by the unique flag, so setUnique changes the icon as well.
        if (this.isUnique())
        {
            return DatabasePlugin.getPlugin().getImageDescriptor(
                    MessageBundle.getMessage(514));
        }
        else
        {
            return DatabasePlugin.getPlugin().getImageDescriptor(
                    MessageBundle.getMessage(513));
        }
    }

    /**
     * Sets the model here and then recursively on each child, which must be a DatabaseAggregate
     * for the cast to succeed.
     */
    @Override
	public void propagateModel(DatabaseModel theModel)
    {
        setModel(theModel);

        // Propagate model to our children
        if (children != null)
        {
            for (int i = 0; i < children.size(); i++)
            {
                ((DatabaseAggregate) (children.get(i)))
                        .propagateModel(theModel);
            }
        }
    }

    /**
     * An index without columns is always reported as on error, whatever the inherited check would
     * say.
     */
    @Override
	public boolean isNotOnError()
    {
        if (children == null || children.size() == 0)
        {
            return false;
        }

        return super.isNotOnError();
    }

    /**
     * Runs model validation on this index, then restores the flag read beforehand, so notOnError
     * keeps the value isNotOnError gave rather than anything validateObjects may have left in it.
     * Children are validated after that, one by one.
     */
    @Override
	public void validate()
    {
        // Read before validation; for an index with no columns this is false.
        boolean previousErrorState = isNotOnError();

        if (getModel() != null)
        {
            getModel().validateObjects(new Object[] { this });
        }

        notOnError = previousErrorState;

        // Validate our children
        if (children != null)
        {
            for (int i = 0; i < children.size(); i++)
            {
                // Only DatabaseObject children are validated; others are skipped.
                if (children.get(i) instanceof DatabaseObject)
                {
                    ((DatabaseObject) (children.get(i))).validate();
                }
            }
        }
    }

    /**
     * The parent must be a DatabaseTable: its name goes into the log messages, and its columns
     * back newly added index columns. Matching is by name throughout. Columns missing from
     * elements are removed, new ones are added, and existing ones take the element's position and
     * direction. The children are then re-sorted by position.
     */
    @Override
	public void merge(List elements, boolean external)
            throws DatabaseException
    {
        DatabaseTable table = (DatabaseTable) getParent();

        // first we check if we need to remove some columns
        if (children != null && children.size() > 0)
        {
            // Walks backwards so that removing a child does not shift the indexes still to be
            // visited.
            int i = children.size() - 1;
            while (i >= 0)
            {
                if (children.get(i) instanceof DatabaseIndexColumn)
                {
                    DatabaseIndexColumn child = (DatabaseIndexColumn) children
                            .get(i);

                    // A column survives only if an element with the same name exists.
                    if (DatabaseIndexColumn.findByName(elements, child
                            .getName()) == null)
                    {
                        this.removeChildren(child);
                        DatabasePlugin.warn(MessageBundle.getMessage(590)
                                + " " //$NON-NLS-1$
                                + table.getName()
                                + "->" //$NON-NLS-1$
                                + MessageBundle.getMessage(741)
                                + " " //$NON-NLS-1$
                                + getName()
                                + "->" //$NON-NLS-1$
                                + MessageBundle.getMessage(620)
                                + " " //$NON-NLS-1$
                                + child.getName()
                                + " " //$NON-NLS-1$
                                + MessageBundle.getMessage(626));
                    }
                }
                i--;
            }
        }

        if (elements != null && elements.size() > 0)
        {
            int i = 0;
            while (i < elements.size())
            {
                if (elements.get(i) instanceof DatabaseIndexColumn)
                {
                    DatabaseIndexColumn elt = (DatabaseIndexColumn) elements
                            .get(i);

                    // Looked up by name among the current children, which already reflect the
                    // removals above.
                    DatabaseIndexColumn aChild = DatabaseIndexColumn
                            .findByName(children, elt.getName());

                    // if we have a new element, we add it to the index
                    if (aChild == null)
                    {
                        // We add the column to the index
                        DatabaseColumn column = DatabaseColumn.findByName(
                                table.getChildren(), elt.getName());
                        // The new index column is built on the table column of the same name, with
                        // position and direction copied from the element.
                        DatabaseIndexColumn newChild = new DatabaseIndexColumn(
                                this, column);
                        newChild.setPosition(elt.getPosition());
                        newChild.setDirection(elt.getDirection());

                        this.addChildren(newChild);
                        DatabasePlugin.warn(MessageBundle
                                .getMessage(590)
                                + " " //$NON-NLS-1$
                                + table.getName()
                                + "->" //$NON-NLS-1$
                                + MessageBundle.getMessage(741)
                                + " " //$NON-NLS-1$
                                + getName()
                                + "->" //$NON-NLS-1$
                                + MessageBundle.getMessage(620)
                                + " " //$NON-NLS-1$
                                + elt.getName()
                                + " " //$NON-NLS-1$
                                + MessageBundle.getMessage(624));
                    }
                    else
                    {
                        // if position is different, sync
                        if (aChild.getPosition().equals(elt.getPosition()) == false)
                        {
                            // Analysis runs before the position is overwritten, so it still sees
                            // the old position alongside the new one.
                            aChild.analyse(elt, external);
                            aChild.setPosition(elt.getPosition());

                            DatabasePlugin.warn(MessageBundle
                                    .getMessage(590)
                                    + " " //$NON-NLS-1$
                                    + table.getName()
                                    + "->" //$NON-NLS-1$
                                    + MessageBundle
                                            .getMessage(741)
                                    + " "
                                    + getName()
                                    + "->" //$NON-NLS-1$
                                    + MessageBundle
                                            .getMessage(620)
                                    + " "
                                    + elt.getName()
                                    + "->" //$NON-NLS-1$
                                    + MessageBundle
                                            .getMessage(742)
                                    + " " //$NON-NLS-1$
                                    + MessageBundle
                                            .getMessage(744));
                        }
                        // if direction is different, sync
                        if (aChild.getDirection().equals(elt.getDirection()) == false)
                        {
                            // Direction is synced independently of position, so one element can
                            // trigger both warnings.
                            aChild.setDirection(elt.getDirection());

                            DatabasePlugin.warn(MessageBundle
                                    .getMessage(590)
                                    + " " //$NON-NLS-1$
                                    + table.getName()
                                    + "->" //$NON-NLS-1$
                                    + MessageBundle
                                            .getMessage(741)
                                    + " "
                                    + getName()
                                    + "->" //$NON-NLS-1$
                                    + MessageBundle
                                            .getMessage(620)
                                    + " "
                                    + elt.getName()
                                    + "->" //$NON-NLS-1$
                                    + MessageBundle
                                            .getMessage(743)
                                    + " "
                                    + MessageBundle
                                            .getMessage(744));
                        }
                    }
                }
                i++;
            }
        }

        // Sort again columns
        setChildren((ArrayList) IteratorUtils.toList(new ArrayIterator(sorter
                .sort(getChildren().toArray()))));
    }

    /**
     * Rejects null and non-column children by returning false. Otherwise it creates the list on
     * first use, appends the child, gives it this index's model and parent, and notifies listeners
     * once the child is in place.
     */
    @Override
	public boolean addChildren(DatabaseObject child)
    {
        if (child == null)
        {
            return false;
        }

        if (!(child instanceof DatabaseIndexColumn))
        {
            return false;
        }

        if (children == null)
        {
            children = new ArrayList();
        }

        // Add to the children list and propagate change up the tree
        children.add(child);
        child.propagateModel(getModel());
        child.setParent(this);
        notifyObjectsAdded(this, new Object[] { child });

        return true;
    }

    /**
     * Same as the appending form, but inserts at position, which must lie between 0 and the
     * current size, or ArrayList throws IndexOutOfBoundsException before any model, parent or
     * listener change.
     */
    @Override
	public boolean addChildren(int position, DatabaseObject child)
            throws IndexOutOfBoundsException
    {
        if (child == null)
        {
            return false;
        }

        if (!(child instanceof DatabaseIndexColumn))
        {
            return false;
        }

        if (children == null)
        {
            children = new ArrayList();
        }

        children.add(position, child);
        child.propagateModel(getModel());
        child.setParent(this);
        notifyObjectsAdded(this, new Object[] { child });

        return true;
    }

    /**
     * Returns false without notifying when the child is null, not a column, or not in the list.
     */
    @Override
	public boolean removeChildren(DatabaseObject child)
    {
        if (child == null)
        {
            return false;
        }

        if (!(child instanceof DatabaseIndexColumn))
        {
            return false;
        }

        if (children == null)
        {
            return false;
        }

        // Try to remove from the children list. If there is nothing there for us
        // to remove, don't bother updating listeners
        if (!children.remove(child))
        {
            return false;
        }

        // Listeners hear of the removal before the child loses its model and parent.
        notifyObjectsRemoved(this, new Object[] { child });

        // Some cleanup work
        child.propagateModel(null);
        child.setParent(null);
        ((DatabaseIndexColumn) child).removeUpdateModelChangedListener();

        return true;
    }

    /**
     * Sorts the columns by position.
     */
    public void sortColumns()
    {
        // Set the object's children as the sortedList we just created
        setChildren((ArrayList) IteratorUtils.toList(new ArrayIterator(sorter
                .sort(getChildren().toArray()))));
        // Unlike the re-sort at the end of merge, this fires P_ORDER, so listeners learn that the
        // column order changed.
        notifyPropertyChanged(P_ORDER);
    }

    /**
     * Indents by three spaces per tab level, so level 2 gives six spaces. A unique index is
     * written as a unique element and any other as an index element, with the formatted name as
     * its name attribute. With columns, each aggregate child writes itself one level deeper and a
     * matching closing tag follows; without columns the element closes itself with '/>'.
     */
    public void write(int tabLevel, java.io.PrintWriter pw)
    {
        String tab = ""; //$NON-NLS-1$
        for (int i = 0; i < 3 * tabLevel; i++)
        {
            tab += " "; //$NON-NLS-1$
        }

        String childtab = ""; //$NON-NLS-1$
        for (int i = 0; i < 3; i++)
        {
            childtab += " "; //$NON-NLS-1 //$NON-NLS-1$
        }

        if (unique)
        {
            pw.print(tab + "<unique"); //$NON-NLS-1$
        }
        else
        {
            pw.print(tab + "<index"); //$NON-NLS-1$
        }

        pw.print(" name=\"" + NameFormatter.format(getName(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$

        if (children != null && children.size() > 0)
        {

            pw.println(">"); //$NON-NLS-1 //$NON-NLS-1$

            //print columns
            for (int i = 0; i < children.size(); i++)
            {
                // Children that are not DatabaseAggregate are left out of the output.
                if (children.get(i) instanceof DatabaseAggregate)
                {
                    DatabaseAggregate aChild = (DatabaseAggregate) children
                            .get(i);

                    aChild.write(tabLevel + 1, pw);
                }
            }

            // The closing tag is chosen by the same flag as the opening one, so the element names
            // always pair.
            if (unique)
            {
                pw.println(tab + "</unique>"); //$NON-NLS-1$
            }
            else
            {
                pw.println(tab + "</index>"); //$NON-NLS-1$

            }
        }
        else
        {
            pw.println("/>"); //$NON-NLS-1 //$NON-NLS-1$
        }
    }

}
