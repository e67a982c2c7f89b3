/*
 * Models one column of a primary index so that it can be compared, shown in the properties view,
 * kept in step with foreign keys and written out as a column element. A column may carry a
 * reference. When that reference is another primary index column, the position is read from that
 * column and local calls to setPosition are ignored. Descriptors and values list the column's own
 * fields first and pass any other id to the schema. Changes that reach objectChanged flow into the
 * matching columns of a foreign key copy, and write emits the element with the reference's
 * children nested one level deeper.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.NameFormatter;

import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

/**
 * Column of a primary index.
 */
public class DatabasePrimaryIndexColumn extends DatabaseAbstractColumn {
    public static final long serialVersionUID = 1L;
    /** Position of the column */
    private Short position = new Short((short) 1);
    /** Position id */
    public static final String P_ID_POSITION = MessageBundle.getMessage(773);
    /**
     * Rebuilt from scratch on every buildPropertyDescriptors call. It is transient, so it is never
     * serialized with the model.
     */
    private transient Vector propertyDescriptors;
    /**
     * Category label shared by every descriptor the column adds itself.
     */
    public static final String CATEGORY = MessageBundle.getMessage(648);

    /**
     * The reference decides where getPosition reads from and whether setPosition may store a
     * value.
     */
    public DatabasePrimaryIndexColumn(DatabaseAggregate parent, DatabaseAbstractColumn reference) {
        super(parent, reference);
    }

    /**
     * An unreferenced column keeps its own position, which starts at 1 from the field default.
     */
    public DatabasePrimaryIndexColumn(DatabaseAggregate parent, String name) {
        super(parent, name);
    }

    /**
     * Logs how this column differs from another one and returns whether a difference remains. The
     * result is true only when the other object is a primary index column equal in every base
     * field but differing in position. Every other case is settled earlier: an equal object gives
     * false, another type is logged and gives false, and differing base fields give false without
     * a log entry.
     */
    @Override
    public boolean analyse(DatabaseAggregate object, boolean isSame) {
        if (databaseEquals(object, isSame))
            return false;
        if (!(object instanceof DatabasePrimaryIndexColumn)) {
            DatabasePlugin.info(MessageBundle.getMessage(1526)
                    + "->" + object.getClass().getName() + " " //$NON-NLS-1$ //$NON-NLS-2$
                    + MessageBundle.getMessage(914) + " " //$NON-NLS-1$
                    + MessageBundle.getMessage(620));
            return false;
        }
        if (!super.databaseEquals(object, isSame))
            return false;
        DatabasePrimaryIndexColumn temp = (DatabasePrimaryIndexColumn) object;
        // Exactly one side has no position, and the message shows whichever position is set.
        if ((temp.getPosition() == null && getPosition() != null)
                || (temp.getPosition() != null && getPosition() == null))
            if (getPosition() == null)
                DatabasePlugin
                        .info(MessageBundle.getMessage(1526)
                                + " " + MessageBundle.getMessage(621) //$NON-NLS-1$
                                + " " //$NON-NLS-1$
                                + MessageBundle
                                        .getMessage(620)
                                + "->" //$NON-NLS-1$ 
                                + getName()
                                + " " //$NON-NLS-1$
                                + MessageBundle
                                        .getMessage(742)
                                + "->" //$NON-NLS-1$ 
                                + temp.getPosition()
                                + " " //$NON-NLS-1$
                                + MessageBundle
                                        .getMessage(1405));
            else
                DatabasePlugin.info(MessageBundle.getMessage(1526)
                        + " " + MessageBundle.getMessage(621) + " " //$NON-NLS-1$ //$NON-NLS-2$
                        + MessageBundle.getMessage(620)
                        + "->" + getName() + " " + MessageBundle.getMessage(742)//$NON-NLS-1$ //$NON-NLS-2$
                        + "->" + getPosition() + " " + MessageBundle.getMessage(1405));//$NON-NLS-1$ //$NON-NLS-2$
        // Both positions are set but unequal, for example 1 against 2, and both values go into the
        // message.
        if ((temp.getPosition() != null && getPosition() != null)
                && !temp.getPosition().equals(getPosition()))
            DatabasePlugin.info(MessageBundle.getMessage(1526)
                    + " " + MessageBundle.getMessage(621) + " " //$NON-NLS-1$ //$NON-NLS-2$
                    + MessageBundle.getMessage(620) + "->" //$NON-NLS-1$
                    + getName() + " " //$NON-NLS-1$
                    + MessageBundle
                            .getMessage(742)
                    + "->" + getPosition() + "->" //$NON-NLS-1$ //$NON-NLS-2$
                    + temp.getPosition() + " " //$NON-NLS-1$
                    + MessageBundle
                            .getMessage(1405));
        return true;
    }

    /**
     * Equal when the base fields match and the positions are both null or equal by value. A Short
     * 2 matches another Short 2 through equals, not identity. isSame is passed on unchanged to the
     * superclass.
     */
    @Override
    public boolean databaseEquals(DatabaseAggregate object, boolean isSame) {
        if (object == null)
            return false;
        if (this == object)
            return true;
        if (!(object instanceof DatabasePrimaryIndexColumn))
            return false;
        if (!super.databaseEquals(object, isSame))
            return false;
        DatabasePrimaryIndexColumn temp = (DatabasePrimaryIndexColumn) object;
        if ((temp.getPosition() == null && getPosition() != null)
                || (temp.getPosition() != null && getPosition() == null))
            return false;
        if ((temp.getPosition() != null && getPosition() != null)
                && !getPosition().equals(temp.getPosition()))
            return false;
        return true;
    }

    /**
     * Returns the first primary index column whose name matches case-insensitively, so "id" finds
     * "ID". Entries of other types are skipped. A null or empty list, or a null name, gives null.
     */
    public static DatabasePrimaryIndexColumn findColumn(List columns, String columnName) {
        if (columns == null || columns.size() == 0 || columnName == null)
            return null;
        DatabasePrimaryIndexColumn column;
        for (int i = 0; i < columns.size(); i++) {
            if (columns.get(i) instanceof DatabasePrimaryIndexColumn) {
                column = (DatabasePrimaryIndexColumn) columns.get(i);
                if (column.getName().toUpperCase().compareTo(columnName.toUpperCase()) == 0)
                    return column;
            }
        }
        return null;
    }

    /** Same lookup as findColumn, under the name the key-order command calls it by. */
    public static DatabasePrimaryIndexColumn findByName(List columns, String columnName) {
        return findColumn(columns, columnName);
    }

    /**
     * Turns a freshly built descriptor list into the array the properties view asks for.
     */
    public IPropertyDescriptor[] getPropertyDescriptors() {
        return (IPropertyDescriptor[]) buildPropertyDescriptors().toArray(
                new IPropertyDescriptor[buildPropertyDescriptors().size()]);
    }

    /**
     * Name, required, auto increment, type, position, mapping and Torque entries are always
     * listed. Size, domain, scale, default value and description appear only when their values are
     * non-null, so an empty field leaves no row. All of them share CATEGORY.
     */
    public Vector buildPropertyDescriptors() {
        propertyDescriptors = new Vector();
        PropertyDescriptor tempPD = new PropertyDescriptor(P_ID_COLUMN_NAME, MessageBundle
                .getMessage(192));
        tempPD.setCategory(CATEGORY);
        propertyDescriptors.addElement(tempPD);

        tempPD = new PropertyDescriptor(P_ID_REQUIRED, MessageBundle
                .getMessage(193));
        tempPD.setCategory(CATEGORY);
        propertyDescriptors.addElement(tempPD);

        tempPD = new PropertyDescriptor(P_ID_AUTO_INCREMENT, MessageBundle
                .getMessage(576));
        tempPD.setCategory(CATEGORY);
        propertyDescriptors.addElement(tempPD);

        if (getSize() != null) {
            tempPD = new PropertyDescriptor(P_ID_SIZE, MessageBundle
                    .getMessage(194));
            tempPD.setCategory(CATEGORY);
            propertyDescriptors.addElement(tempPD);
        }
        if (getDatabaseDomain() != null) {
            tempPD = new PropertyDescriptor(P_ID_DOMAIN, MessageBundle
                    .getMessage(2009));
            tempPD.setCategory(CATEGORY);
            propertyDescriptors.addElement(tempPD);
        }
        if (getScale() != null) {
            tempPD = new PropertyDescriptor(P_ID_SCALE, MessageBundle
                    .getMessage(1197));
            tempPD.setCategory(CATEGORY);
            propertyDescriptors.addElement(tempPD);
        }
        tempPD = new PropertyDescriptor(P_ID_TYPE, MessageBundle
                .getMessage(195));
        tempPD.setCategory(CATEGORY);
        propertyDescriptors.addElement(tempPD);

        tempPD = new PropertyDescriptor(P_ID_POSITION, MessageBundle
                .getMessage(495));
        tempPD.setCategory(CATEGORY);
        propertyDescriptors.addElement(tempPD);

        if (getDefaultValue() != null) {
            tempPD = new PropertyDescriptor(P_ID_DEFAULT_VALUE, MessageBundle
                    .getMessage(196));
            tempPD.setCategory(CATEGORY);
            propertyDescriptors.addElement(tempPD);
        }
        if (getDescription() != null) {
            tempPD = new PropertyDescriptor(P_ID_DESCRIPTION, MessageBundle
                    .getMessage(492));
            tempPD.setCategory(CATEGORY);
            propertyDescriptors.addElement(tempPD);
        }
        tempPD = new PropertyDescriptor(P_ID_COLUMN_MAPPING, MessageBundle
                .getMessage(1905));
        tempPD.setCategory(CATEGORY);
        propertyDescriptors.addElement(tempPD);
        tempPD = new PropertyDescriptor(P_ID_COLUMN_TORQUE, MessageBundle
                .getMessage(1196));
        tempPD.setCategory(CATEGORY);
        propertyDescriptors.addElement(tempPD);
        // Schema-level entries come after the column's own, and their ids are answered by the
        // schema fallback at the end of getPropertyValue.
        propertyDescriptors.addAll(getSchema().getChildList());
        return propertyDescriptors;
    }

    /**
     * Maps each descriptor id to a display value. Required and auto increment become text labels
     * rather than booleans, and any id not handled here goes to the schema.
     */
    public Object getPropertyValue(Object id) {
        if (id.equals(P_ID_COLUMN_NAME))
            return getName();
        if (id.equals(P_ID_REQUIRED))
            if (isRequired())
                return DatabaseColumn.NOT_NULL;
            else
                return DatabaseColumn.NULL;
        if (id.equals(P_ID_AUTO_INCREMENT))
            if (isAutoIncrement())
                return MessageBundle.getMessage(540);
            else
                return MessageBundle.getMessage(541);
        if (id.equals(P_ID_SIZE))
            return getSize();
        if (id.equals(P_ID_DOMAIN))
            return getDatabaseDomainProperty();
        if (id.equals(P_ID_SCALE))
            return getScale();
        if (id.equals(P_ID_TYPE))
            return getType().getName();
        if (id.equals(P_ID_DEFAULT_VALUE))
            return getDefaultValue();
        if (id.equals(P_ID_POSITION))
            return getPosition();
        // Line breaks and tabs become spaces so the description fits in one cell. CRLF is replaced
        // first, so it yields one space rather than two. A null description stays null, because
        // StringUtils.replace returns null for null input.
        if (id.equals(P_ID_DESCRIPTION))
            return StringUtils
                    .replace(StringUtils.replace(StringUtils.replace(getDescription(), "\r\n", " "),
                            "\n", " "), "\t", " ");
        if (id.equals(P_ID_COLUMN_MAPPING))
            return getDatabaseMappingColumnProperty();
        if (id.equals(P_ID_COLUMN_TORQUE))
            return getDatabaseTorqueColumnProperty();
        return getSchema().getPropertyValue(id);
    }

    /**
     * Edits from the properties view are dropped. The descriptors are plain PropertyDescriptor
     * instances, which offer no cell editor.
     */
    @Override
    public void setPropertyValue(Object arg0, Object arg1) {
    }

    /**
     * Reset does nothing, and isPropertySet below answers false for every id, in line with the
     * read-only sheet.
     */
    @Override
    public void resetPropertyValue(Object arg0) {
    }

    @Override
    public boolean isPropertySet(Object arg0) {
        return false;
    }

    @Override
    public Object getEditableValue() {
        return this;
    }

    /**
     * Stores the position and fires P_POSITION only when there is no reference or the reference is
     * a DatabaseColumn. With any other reference the call is ignored, and getPosition keeps
     * answering from the referenced primary index column.
     */
    public void setPosition(Short position) {
        if (getReference() == null
                || (getReference() != null && getReference() instanceof DatabaseColumn))
            if (this.position != position) {
                this.position = position;
                notifyPropertyChanged(P_POSITION);
            }
    }

    /**
     * Returns the referenced primary index column's position when that column exists, which can
     * chain through several such references. Otherwise it returns the local field, which starts at
     * 1.
     */
    public Short getPosition() {
        Short positionTemp = position;
        if (getReference() != null && getReference() instanceof DatabasePrimaryIndexColumn) {
            positionTemp = ((DatabasePrimaryIndexColumn) getReference()).getPosition();
        }
        return positionTemp;
    }

    /**
     * The column is a leaf in the model tree.
     */
    @Override
    public boolean hasChildren() {
        return false;
    }

    @Override
    public ImageDescriptor getBaseImageDescriptor() {
        return DatabasePlugin.getPlugin().getImageDescriptor(
                MessageBundle.getMessage(515));
    }

    /**
     * After the base handling, pushes type, size and scale changes from a key column into the
     * table column behind the matching foreign column.
     */
    @Override
    public void objectChanged(Object source, String property) {
        super.objectChanged(source, property);
        // Assumes the parent is a primary index. Only the key of a table copy held by a foreign
        // key passes changes on; a key of a view or of a plain table does not.
        Object table = ((DatabasePrimaryIndex) getParent()).getParent();
        if (table instanceof DatabaseTable && ((DatabaseTable) table).getParent() instanceof DatabaseForeign) {
            DatabaseForeign ref = (DatabaseForeign) ((DatabaseTable) table).getParent();
            // Only a real foreign key that has local columns is followed.
            if(ref.isForeignKey() && ref.getLocal().getChildren()!=null){
                for(int i=0;i<ref.getLocal().getChildren().size();i++){
                    DatabaseForeignColumn tempColumn = (DatabaseForeignColumn)ref.getLocal().getChildren().get(i);
                    // Matches by exact, case-sensitive name against the primary index column that
                    // each foreign column points at.
                    if(tempColumn.getPrimaryIndexColumn().getName().equals(getName())){
                        // The foreign column's reference is the table column that holds the key
                        // value, and it is cast to DatabaseColumn.
                        DatabaseColumn interiorColumn = (DatabaseColumn)tempColumn.getReference();
                        if (source instanceof DatabaseAbstractColumn){
                            DatabaseAbstractColumn column = (DatabaseAbstractColumn) source;
                            // Whichever of type, size or scale changed, all three are copied, so
                            // the target stays consistent. Other properties are not passed on.
                            if (property.equals(DatabaseObject.P_TYPE)){
                                interiorColumn.setType(column.getType());
                                interiorColumn.setSize(column.getSize());
                                interiorColumn.setScale(column.getScale());
                            }else if (property.equals(DatabaseObject.P_SIZE)){
                                interiorColumn.setType(column.getType());
                                interiorColumn.setSize(column.getSize());
                                interiorColumn.setScale(column.getScale());
                            }else if (property.equals(DatabaseObject.P_SCALE)){
                                interiorColumn.setType(column.getType());
                                interiorColumn.setSize(column.getSize());
                                interiorColumn.setScale(column.getScale());
                            }
                        }
                        // Stops at the first foreign column with a matching name, even when the
                        // source is not a column or the property is one not copied.
                        return;
                    }
                }
            }
        }
    }

    /**
     * Writes the column as a column element indented three spaces per level, so index 2 starts the
     * line with six spaces. Type, size, scale and default are left out when a domain supplies the
     * same value, so they appear only as overrides. Position is always written, so it must not be
     * null here.
     */
    public void write(int index, PrintWriter output) {
        String spaceBegin = ""; //$NON-NLS-1$
        for (int i = 0; i < 3 * index; i++)
            spaceBegin += " "; //$NON-NLS-1$

        String space = ""; //$NON-NLS-1$
        for (int i = 0; i < 3; i++)
            space += " "; //$NON-NLS-1$

        output.print(spaceBegin + "<column"); //$NON-NLS-1$
        output.print(" name=\"" + NameFormatter.format(getName(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        // Without a domain the type is always written. With a domain of the same type it is left
        // implicit.
        if (domain == null || !domain.getType().equals(getType())){
            output.print(" type=\"" + getType().getName() + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (getSize() != null && (domain == null || !getSize().equals(domain.getSize()))){
            output.print(" size=\"" + getSize() + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (getScale() != null && (domain == null || !getScale().equals(domain.getScale()))){
            output.print(" scale=\"" + getScale() + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        if (getDefaultValue() != null
                && (domain == null || !getDefaultValue().equals(domain.getDefaultValue()))){
            output.print(" default=\"" + NameFormatter //$NON-NLS-1$
                    .format(getDefaultValue(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
        }
        // The element always carries primaryKey true, whatever the column's other flags are.
        output.print(" primaryKey=\"" + "true" + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        output.print(" position=\"" + getPosition().toString() + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        if(isRequired()){
            output.print(" required=\"" + "true" + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        }
        if(isTorqueProtected()){
            output.print(" protected=\"" + "true" + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        }
        if (getDatabaseDomain() != null){
            output.print(" domain=\"" + NameFormatter.format(getDatabaseDomain().getName(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
        }
        if (isAutoIncrement()){
            output.print(" autoIncrement=\"true\""); //$NON-NLS-1$ //$NON-NLS-2$
        }
        // javaName is written only when it differs from the name generateJavaName derives from the
        // column name and naming method.
        if (getJavaName() != null && !getJavaName().equals(generateJavaName(getName(), getMappingJavaNamingMethod())))
            output.print(" javaName=\"" + NameFormatter.format(getJavaName(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
        if (getDescription() != null){
            output.print(" description=\"" + NameFormatter.format(getDescription(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$     
        }
        // javaType is written only when it differs from the schema default.
        if(getTorqueJavaType() != null && !getTorqueJavaType().equals(getSchema().getDefaultJavaType())){
            output.print(" javaType=\"" + NameFormatter.format(getTorqueJavaType(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$
        }
        // inheritance is skipped when its trimmed value equals the false marker.
        if (getTorqueInheritance() != null && !getTorqueInheritance().trim().equals(TORQUE_INHERITANCE_FALSE)){ 
            output.print(" inheritance=\"" + NameFormatter.format(getTorqueInheritance(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
        }
        if (getTorqueInputValidator() != null){
            output.print(" inputValidator=\"" + NameFormatter.format(getTorqueInputValidator(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ //$NON-NLS-4$ //$NON-NLS-5$  
        }
        // The naming method is compared with the nearest owner that has one: the table, then the
        // view, otherwise the schema. It is written only when it differs.
        if (getParent() instanceof DatabaseTable) {
            if (getMappingJavaNamingMethod() != null
                    && !getMappingJavaNamingMethod().equals(
                            ((DatabaseTable) getParent()).getMappingJavaNamingMethod())){ 
                output.print(" javaNamingMethod=\"" + NameFormatter.format(getMappingJavaNamingMethod(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$ 
            }
        } else if (getParent() instanceof DatabaseView) {
            if (getMappingJavaNamingMethod() != null
                    && !getMappingJavaNamingMethod().equals(((DatabaseView) getParent()).getMappingJavaNamingMethod())){
                output.print(" javaNamingMethod=\"" + NameFormatter.format(getMappingJavaNamingMethod(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        } else {
            if (getMappingJavaNamingMethod() != null
                    && !getMappingJavaNamingMethod().equals(getSchema().getDefaultJavaNamingMethod())){
                output.print(" javaNamingMethod=\"" + NameFormatter.format(getMappingJavaNamingMethod(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
            }
        }
        // Children of the reference, not of this column, are nested at index + 1. With none, the
        // element is self-closed on the same line.
        if (reference.getChildren() != null && reference.getChildren().size() > 0) {
            output.println(">"); //$NON-NLS-1$
            for (int i = 0; i < reference.getChildren().size(); i++) {
                if(reference.getChildren().get(i) instanceof DatabaseAggregate){
                    DatabaseAggregate e =  (DatabaseAggregate)reference.getChildren().get(i);
                    e.write(index + 1, output);
                }
            }
            output.println(spaceBegin + "</column>"); //$NON-NLS-1$
        } else {
            output.println("/>"); //$NON-NLS-1$
        }
    }
}
