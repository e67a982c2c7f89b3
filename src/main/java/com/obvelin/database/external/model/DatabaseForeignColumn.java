/*
 * Models a foreign-key column that takes its position from a referenced primary-index column.
 * analyse and databaseEquals compare it with another model's column. The property-sheet methods
 * build descriptors and answer values for the Eclipse properties view. isNotOnWarning checks that
 * type, size and scale agree with the referenced column. write emits the link as a reference XML
 * element.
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

public class DatabaseForeignColumn extends DatabaseAbstractColumn {

	public static final long serialVersionUID = 1L;

	/* Immutable identifiers for the properties */
	public static final String P_ID_POSITION = MessageBundle.getMessage(736);
	/**
	 * Category under which every descriptor built by createPropertyDescriptors is grouped in the
	 * properties view.
	 */
	public static final String CATEGORY = MessageBundle.getMessage(650);

	/**
	 * Rebuilt on every createPropertyDescriptors call and not serialized.
	 */
	private transient Vector propertyDescriptors;
	/* Attributs */
	private DatabasePrimaryIndexColumn primaryIndexColumn;

	/**
	 * The referenced primary-index column is kept as given; getPosition, isNotOnWarning and write
	 * dereference it, so it must be non-null before any of them runs.
	 */
	public DatabaseForeignColumn(DatabaseAggregate create, DatabaseColumn column, DatabasePrimaryIndexColumn primaryIndexColumn) {
		super(create, column);
		this.primaryIndexColumn = primaryIndexColumn;
	}

	/**
	 * @see DatabaseObject#updateState()
	 */
	@Override
	public void updateState() {
		// The id is the grandparent's id plus '/' plus this name, so grandparent "db/T1" and
		// column "C" give "db/T1/C". If the grandparent cannot be reached, the Throwable is caught
		// and the id falls back to "/C".
		try {
			DatabaseObject parent;
			parent = (DatabaseObject)((DatabaseObject)getParent()).getParent();
			setId(parent.getId() + '/' + getName());
		} catch (Throwable t) {
			setId('/' + getName());
		}
	}

	/**
	 * @see DatabaseObject#analyse(DatabaseAggregate newModel, boolean s)
	 */
	@Override
	public boolean analyse(DatabaseAggregate newModel, boolean s) {
		// Returns false when the columns are equal or of different classes; a class mismatch is
		// logged. Otherwise it defers to the superclass, then only logs position differences and
		// returns true.
		if (databaseEquals(newModel, s))
			return false;

		// cas oï¿¿ le type n'est pas le bon
		if (!(newModel instanceof DatabaseForeignColumn)) {
			DatabasePlugin.info(MessageBundle.getMessage(1526) + "->" + newModel.getClass().getName() + " " + MessageBundle.getMessage(1542) + " " + MessageBundle.getMessage(620) );
			return false;
		}

		if (!super.analyse(newModel, s))
			return false;

		DatabaseForeignColumn column = (DatabaseForeignColumn)newModel;
		// comparer les positions
		if (column.getPosition() == null && getPosition() != null || column.getPosition() != null && getPosition() == null) {
			if (getPosition() == null)
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(618) +  " " + MessageBundle.getMessage(620) + "->" + getName() + " " + MessageBundle.getMessage(742) + "->" +  column.getPosition()+" " + MessageBundle.getMessage(1405));
			else
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(620) + "->" + getName() + " " + MessageBundle.getMessage(742) + "->" +  getPosition()+" " + MessageBundle.getMessage(1405));
		}

		// Both positions exist but differ; the message lists this column's position first, then
		// the other column's.
		if (column.getPosition() != null && getPosition() != null && !column.getPosition().equals(getPosition()))
			DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(618) + " " + MessageBundle.getMessage(620) + "->" + getName() + " " + MessageBundle.getMessage(742) + "->" +  getPosition()+ "->" + column.getPosition()+ " " + MessageBundle.getMessage(1405));

		return true;
	}

	/**
	 * Compare pour le compte rendu <code>boolean</code> if the DatabaseObject
	 * ont equal.
	 */
	@Override
	public boolean databaseEquals(DatabaseAggregate aDatabaseObject, boolean s) {

		// Null positions or primary-index columns count as equal only when both sides are null.
		// The primary-index columns are compared with their own databaseEquals, passing s through.
		if (aDatabaseObject == null)
			return false;
		if (this == aDatabaseObject)
			return true;
		if (!(aDatabaseObject instanceof DatabaseForeignColumn))
			return false;

		if (!super.databaseEquals(aDatabaseObject, s))
			return false;

		DatabaseForeignColumn column = (DatabaseForeignColumn)aDatabaseObject;
		// comparer les positions
		if (column.getPosition() == null && getPosition() != null || column.getPosition() != null && getPosition() == null)
			return false;
		// Position is derived from the primary-index column, so this compares the referenced
		// columns' positions.
		if (column.getPosition() != null && getPosition() != null && !getPosition().equals(column.getPosition()))
			return false;

		if (column.getPrimaryIndexColumn() == null && getPrimaryIndexColumn() != null || column.getPrimaryIndexColumn() != null && getPrimaryIndexColumn() == null)
			return false;
		if (column.getPrimaryIndexColumn() != null && getPrimaryIndexColumn() != null && !getPrimaryIndexColumn().databaseEquals(column.getPrimaryIndexColumn(), s) )
			return false;
		return true;
	}
	
	/**
	 * Matches case-insensitively by upper-casing both names, so "fk_id" finds "FK_ID". Entries of
	 * other types are skipped and the first match wins. A null or empty list, a null name or no
	 * match yields null.
	 */
	public static DatabaseForeignColumn findByName(List list, String name){
		if (list == null || list.size() == 0 || name == null)
			return null;
		for (int i = 0; i < list.size(); i++) {
			if (list.get(i) instanceof DatabaseForeignColumn) {
				DatabaseForeignColumn obj = (DatabaseForeignColumn)list.get(i);
				if (obj.getName().toUpperCase().equals(name.toUpperCase()))
					return obj;
			}
		}
		return null;
	}

	/**
	 * Create the property descriptors
	 */
	public Vector createPropertyDescriptors() {

		// Static properties
		propertyDescriptors = new Vector();

		// Name, required, auto-increment, type, position, mapping and torque are always listed.
		// Size, domain, scale, default value and description appear only when their value is
		// non-null.
		PropertyDescriptor MemberPropertyDescriptor = new PropertyDescriptor(P_ID_COLUMN_NAME, MessageBundle.getMessage(192));
		MemberPropertyDescriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(MemberPropertyDescriptor);

		MemberPropertyDescriptor = new PropertyDescriptor(P_ID_REQUIRED, MessageBundle.getMessage(193));
		MemberPropertyDescriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(MemberPropertyDescriptor);

		MemberPropertyDescriptor = new PropertyDescriptor(P_ID_AUTO_INCREMENT, MessageBundle.getMessage(576));
		MemberPropertyDescriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(MemberPropertyDescriptor);

		if (getSize() != null) {
			MemberPropertyDescriptor = new PropertyDescriptor(P_ID_SIZE, MessageBundle.getMessage(194));
			MemberPropertyDescriptor.setCategory(CATEGORY);
			propertyDescriptors.addElement(MemberPropertyDescriptor);
		}

		if (getDatabaseDomain() != null) {
			MemberPropertyDescriptor = new PropertyDescriptor(P_ID_DOMAIN, MessageBundle.getMessage(2009));
			MemberPropertyDescriptor.setCategory(CATEGORY);
			propertyDescriptors.addElement(MemberPropertyDescriptor);
		}

		if (getScale() != null) {
			MemberPropertyDescriptor = new PropertyDescriptor(P_ID_SCALE, MessageBundle.getMessage(1197));
			MemberPropertyDescriptor.setCategory(CATEGORY);
			propertyDescriptors.addElement(MemberPropertyDescriptor);
		}

		MemberPropertyDescriptor = new PropertyDescriptor(P_ID_TYPE, MessageBundle.getMessage(195));
		MemberPropertyDescriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(MemberPropertyDescriptor);

		MemberPropertyDescriptor = new PropertyDescriptor(P_ID_POSITION, MessageBundle.getMessage(495));
		MemberPropertyDescriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(MemberPropertyDescriptor);

		if (getDefaultValue() != null) {
			MemberPropertyDescriptor = new PropertyDescriptor(P_ID_DEFAULT_VALUE, MessageBundle.getMessage(196));
			MemberPropertyDescriptor.setCategory(CATEGORY);
			propertyDescriptors.addElement(MemberPropertyDescriptor);
		}

		if (getDescription() != null) {
			MemberPropertyDescriptor = new PropertyDescriptor(P_ID_DESCRIPTION, MessageBundle.getMessage(492));
			MemberPropertyDescriptor.setCategory(CATEGORY);
			propertyDescriptors.addElement(MemberPropertyDescriptor);
		}

		// add special properties to column

		MemberPropertyDescriptor = new PropertyDescriptor(P_ID_COLUMN_MAPPING, MessageBundle.getMessage(1905));
		MemberPropertyDescriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(MemberPropertyDescriptor);

		// TORQUE
		MemberPropertyDescriptor = new PropertyDescriptor(P_ID_COLUMN_TORQUE, MessageBundle.getMessage(1196));
		MemberPropertyDescriptor.setCategory(CATEGORY);
		propertyDescriptors.addElement(MemberPropertyDescriptor);

		// The schema's descriptors are appended last; their values are answered by the schema
		// fallback at the end of getPropertyValue.
		propertyDescriptors.addAll(getSchema().getChildList());

		return propertyDescriptors;
	}

	/**
	 * Return the value of requested Descriptor
	 */
	public Object getPropertyValue(Object propName) {
		// propName must be non-null, since equals is called on it.
		if (propName.equals(P_ID_COLUMN_NAME)) {
			return getName();
		}

		if (propName.equals(P_ID_REQUIRED)) {
			// The boolean is shown using the DatabaseColumn NOT_NULL and NULL constants rather
			// than true or false.
			if (isRequired())
				return DatabaseColumn.NOT_NULL;
			else
				return DatabaseColumn.NULL;
		}

		if (propName.equals(P_ID_AUTO_INCREMENT)) {
			if (isAutoIncrement())
				return MessageBundle.getMessage(540);
			else
				return MessageBundle.getMessage(541);
		}

		if (propName.equals(P_ID_SIZE)) {
			return getSize();
		}

		if (propName.equals(P_ID_DOMAIN)) {
			return getDatabaseDomainProperty();
		}

		if (propName.equals(P_ID_SCALE)) {
			return getScale();
		}

		if (propName.equals(P_ID_TYPE)) {
			return getType();
		}

		if (propName.equals(P_ID_POSITION)) {
			return getPosition();
		}

		if (propName.equals(P_ID_DEFAULT_VALUE)) {
			return getDefaultValue();
		}

		if (propName.equals(P_ID_DESCRIPTION)) {
			String value = getDescription();
			// "\r\n" is replaced before "\n" so a Windows line break becomes one space, not two:
			// "a\r\nb" becomes "a b". A null description stays null through StringUtils.replace.
			value = org.apache.commons.lang.StringUtils.replace(value, "\r\n", " ");
			value = org.apache.commons.lang.StringUtils.replace(value, "\n", " ");
			value = org.apache.commons.lang.StringUtils.replace(value, "\t", " ");
			return value;
		}

		if (propName.equals(P_ID_COLUMN_MAPPING)) {
			return getDatabaseMappingColumnProperty();
		}

		// Torque
		if (propName.equals(P_ID_COLUMN_TORQUE)) {
			return getDatabaseTorqueColumnProperty();
		}

		// Any id not handled above goes to the schema, which owns the descriptors appended in
		// createPropertyDescriptors.
		return getSchema().getPropertyValue(propName);
	}

	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Descriptors are rebuilt on each call, so optional entries reflect the current null state
		// of their values.
		return (IPropertyDescriptor[])createPropertyDescriptors().toArray(new IPropertyDescriptor[createPropertyDescriptors().size()]);
	}

	@Override
	public Object getEditableValue() {
		return this;
	}

	public Short getPosition() {
		// This column stores no position of its own; it always reports the referenced
		// primary-index column's position.
		return primaryIndexColumn.getPosition();
	}

	@Override
	public boolean hasChildren() {
		return false;
	}

	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(82));
	}

	/**
	 * @return Returns the primaryIndexColumn.
	 */
	public DatabasePrimaryIndexColumn getPrimaryIndexColumn() {
		return primaryIndexColumn;
	}

	/**
	 * @param primaryIndexColumn
	 *            The primaryIndexColumn to set.
	 */
	public void setPrimaryIndexColumn(DatabasePrimaryIndexColumn primaryIndexColumn) {
		this.primaryIndexColumn = primaryIndexColumn;
	}

	/**
	 * @see DatabaseObject#isNotOnWarning()
	 */
	@Override
	public boolean isNotOnWarning() {
		// Returns true only when type, size and scale each match the referenced column. Two nulls
		// count as a match; one null against a value does not.
		if ((getType() == null && primaryIndexColumn.getType() != null) || (getType() != null && primaryIndexColumn.getType() == null))
			return false;
		if (getType() != null && primaryIndexColumn.getType() != null && !getType().equals(primaryIndexColumn.getType()))
			return false;
		if ((getSize() == null && primaryIndexColumn.getSize() != null) || (getSize() != null && primaryIndexColumn.getSize() == null))
			return false;
		if (getSize() != null && primaryIndexColumn.getSize() != null && !getSize().equals(primaryIndexColumn.getSize()))
			return false;
		if ((getScale() == null && primaryIndexColumn.getScale() != null) || (getScale() != null && primaryIndexColumn.getScale() == null))
			return false;
		if (getScale() != null && primaryIndexColumn.getScale() != null && !getScale().equals(primaryIndexColumn.getScale()))
			return false;
		return true;
	}

	/**
	 * Indents by three spaces per tab level, so tab 2 gives six spaces. The output looks like
	 * <reference local="..." foreign="..." position="..."/>, with both names passed through
	 * NameFormatter.format.
	 */
	public void write(int tab, PrintWriter writer) {
		String ret = "";
		for (int i = 0; i < tab * 3; i++)
			ret += " ";

		String sTab = "";
		for (int i = 0; i < 3; i++)
			sTab += " ";

		writer.print(ret + "<reference");
		writer.print(" local=\"" + NameFormatter.format(getName(), true) + "\"");
		writer.print(" foreign=\"" + NameFormatter.format(primaryIndexColumn.getName(), true) + "\"");
		// Needs a non-null position from the referenced column.
		writer.print(" position=\"" + getPosition().toString() + "\"");
		writer.println("/>");
	}

}
