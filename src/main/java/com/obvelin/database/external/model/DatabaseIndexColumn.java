/*
 * Models one column entry of a database index, adding a position (starting at 1) and a direction
 * to the fields DatabaseAbstractColumn holds. databaseEquals compares two such entries field by
 * field and treats two nulls as equal; analyse builds on it to log each position or direction
 * difference through DatabasePlugin.info. The property-sheet methods build descriptors and answer
 * values for the same ids, and pass unknown ids on to getSchema(). write emits the entry as one
 * self-closing XML element whose tag depends on whether the parent index is unique.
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

public class DatabaseIndexColumn extends DatabaseAbstractColumn {
	public static final long serialVersionUID = 1L;

	/**
	 * Starts at 1; write prints it with toString, so it must be non-null by the time write runs.
	 */
	private Short position = new Short((short) 1);
	/**
	 * The initial value comes from MessageBundle; setDirection later narrows any value to
	 * DatabaseIndex.ID_PROPERTY or DatabaseIndex.SCHEMA_CATEGORY.
	 */
	private String direction = MessageBundle.getMessage(737);

	/**
	 * Transient, so it is not serialized; createPropertyDescriptors replaces it on each call.
	 */
	private transient Vector propertyDescriptors;

	public static final String P_ID_POSITION = MessageBundle.getMessage(745);
	public static final String P_ID_DIRECTION = MessageBundle
			.getMessage(746);

	public static final String CATEGORY = MessageBundle.getMessage(649);

	public DatabaseIndexColumn(DatabaseAggregate parent, String name) {
		super(parent, name);
	}

	public DatabaseIndexColumn(DatabaseAggregate parent,
			DatabaseColumn databaseColumn) {
		super(parent, databaseColumn);
	}

	/**
	 * Returns false when the two entries are equal, when the other object is not an index column
	 * (which is logged), or when super.analyse returns false. Otherwise it logs each position and
	 * direction difference and returns true, even when only the inherited fields differ.
	 */
	@Override
	public boolean analyse(DatabaseAggregate _databaseObject, boolean _rec) {
		if (databaseEquals(_databaseObject, _rec))
			return false;
		if (!(_databaseObject instanceof DatabaseIndexColumn)) {
			DatabasePlugin
					.info(MessageBundle.getMessage(1526) + "->" + _databaseObject.getClass().getName() + " " + MessageBundle.getMessage(1552)); //$NON-NLS-1$ //$NON-NLS-2$  
			return false;
		}

		if (!super.analyse(_databaseObject, _rec))
			return false;

		DatabaseIndexColumn databaseObject = (DatabaseIndexColumn) _databaseObject;

		// One side is null and the other is set: the log shows whichever value exists.
		if (databaseObject.getPosition() == null && getPosition() != null
				|| (databaseObject.getPosition() != null && getPosition() == null)) {
			if (getPosition() == null) {
				DatabasePlugin
						.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(741) + " " + MessageBundle.getMessage(620) + "->" + getName() + " " + MessageBundle.getMessage(742) + "->" + databaseObject.getPosition() + " " + MessageBundle.getMessage(1405)); //$NON-NLS-1$ //$NON-NLS-2$  
			} else {
				DatabasePlugin
						.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(741) + " " + MessageBundle.getMessage(620) + "->" + getName() + " " + MessageBundle.getMessage(742) + "->" + getPosition() + " " + MessageBundle.getMessage(1405)); //$NON-NLS-1$ //$NON-NLS-2$  
			}
		}

		// Both sides are set but unequal: the log shows this value, then the other.
		if (databaseObject.getPosition() != null
				&& getPosition() != null
				&& !databaseObject.getPosition().equals(getPosition())) {
			DatabasePlugin
					.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(741) + " " + MessageBundle.getMessage(620) + "->" + getName() + " " + MessageBundle.getMessage(742) + "->" + getPosition() + "->" + databaseObject.getPosition() + " " + MessageBundle.getMessage(1405)); //$NON-NLS-1$ //$NON-NLS-2$  
		}

		// Direction goes through the same two checks as position, read through getDirection, which
		// already maps null or blank to DatabaseIndex.ID_PROPERTY.
		if (databaseObject.getDirection() == null && getDirection() != null
				|| (databaseObject.getDirection() != null && getDirection() == null)) {
			if (getDirection() == null) {
				DatabasePlugin
						.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(741) + " " + MessageBundle.getMessage(620) + "->" + getName() + " " + MessageBundle.getMessage(743) + "->" + databaseObject.getDirection() + " " + MessageBundle.getMessage(1405)); //$NON-NLS-1$ //$NON-NLS-2$  
			} else {
				DatabasePlugin
						.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(741) + " " + MessageBundle.getMessage(620) + "->" + getName() + " " + MessageBundle.getMessage(743) + "->" + getDirection() + " " + MessageBundle.getMessage(1405)); //$NON-NLS-1$ //$NON-NLS-2$  
			}
		}

		if (databaseObject.getDirection() != null
				&& getDirection() != null
				&& !databaseObject.getDirection().equals(getDirection())) {
			DatabasePlugin
					.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(741) + " " + MessageBundle.getMessage(620) + "->" + getName() + " " + MessageBundle.getMessage(743) + "->" + getDirection() + "->" + databaseObject.getDirection() + " " + MessageBundle.getMessage(1405)); //$NON-NLS-1$ //$NON-NLS-2$  
		}

		return true;
	}

	/**
	 * Equal only for a non-null DatabaseIndexColumn that passes the inherited comparison and
	 * matches in position and direction. Positions are compared with equals, so two distinct Short
	 * objects holding 3 match.
	 */
	@Override
	public boolean databaseEquals(DatabaseAggregate _databaseObject, boolean _rec) {
		if (_databaseObject == null)
			return false;
		if (this == _databaseObject)
			return true;
		if (!(_databaseObject instanceof DatabaseIndexColumn))
			return false;
		if (!super.databaseEquals(_databaseObject, _rec))
			return false;

		DatabaseIndexColumn databaseObject = (DatabaseIndexColumn) _databaseObject;

		if (databaseObject.getPosition() == null && getPosition() != null
				|| (databaseObject.getPosition() != null && getPosition() == null))
			return false;

		if (databaseObject.getPosition() != null && getPosition() != null
				&& !getPosition().equals(databaseObject.getPosition()))
			return false;

		if (databaseObject.getDirection() == null && getDirection() != null
				|| (databaseObject.getDirection() != null && getDirection() == null))
			return false;

		if (databaseObject.getDirection() != null && getDirection() != null
				&& !getDirection().equals(databaseObject.getDirection()))
			return false;

		return true;
	}

	/**
	 * Returns the first DatabaseIndexColumn whose name matches after both sides are upper-cased,
	 * so "id" finds "ID". Elements of other types are skipped, and a null or empty list or a null
	 * name gives null.
	 */
	public static DatabaseIndexColumn findByName(List columns, String columnName) {
		if (columns == null || columns.size() == 0 || columnName == null)
			return null;

		for (int i = 0; i < columns.size(); i++) {
			if (columns.get(i) instanceof DatabaseIndexColumn) {
				DatabaseIndexColumn column = (DatabaseIndexColumn) columns
						.get(i);
				if (column.getName().toUpperCase().compareTo(
						columnName.toUpperCase()) == 0)
					return column;
			}
		}
		return null;
	}

	/**
	 * Rebuilds the descriptor list on every call in a fixed order, with every entry in CATEGORY.
	 * Size, scale, default value and description appear only when they are non-null.
	 */
	public Vector createPropertyDescriptors() {
		propertyDescriptors = new Vector();

		PropertyDescriptor d = new PropertyDescriptor(P_ID_COLUMN_NAME,
				MessageBundle.getMessage(192));
		d.setCategory(CATEGORY);
		propertyDescriptors.addElement(d);

		d = new PropertyDescriptor(P_ID_REQUIRED, MessageBundle
				.getMessage(193));
		d.setCategory(CATEGORY);
		propertyDescriptors.addElement(d);

		d = new PropertyDescriptor(P_ID_AUTO_INCREMENT, MessageBundle
				.getMessage(576));
		d.setCategory(CATEGORY);
		propertyDescriptors.addElement(d);

		if (getSize() != null) {
			d = new PropertyDescriptor(P_ID_SIZE,
					MessageBundle.getMessage(194));
			d.setCategory(CATEGORY);
			propertyDescriptors.addElement(d);
		}
		if (getScale() != null) {
			d = new PropertyDescriptor(P_ID_SCALE,
					MessageBundle.getMessage(1197));
			d.setCategory(CATEGORY);
			propertyDescriptors.addElement(d);
		}
		d = new PropertyDescriptor(P_ID_TYPE, MessageBundle
				.getMessage(195));
		d.setCategory(CATEGORY);
		propertyDescriptors.addElement(d);

		d = new PropertyDescriptor(P_ID_POSITION,
				MessageBundle.getMessage(495));
		d.setCategory(CATEGORY);
		propertyDescriptors.addElement(d);

		d = new PropertyDescriptor(P_ID_DIRECTION,
				MessageBundle.getMessage(201));
		d.setCategory(CATEGORY);
		propertyDescriptors.addElement(d);

		if (getDefaultValue() != null) {
			d = new PropertyDescriptor(P_ID_DEFAULT_VALUE,
					MessageBundle.getMessage(196));
			d.setCategory(CATEGORY);
			propertyDescriptors.addElement(d);
		}
		if (getDescription() != null) {
			d = new PropertyDescriptor(P_ID_DESCRIPTION,
					MessageBundle.getMessage(492));
			d.setCategory(CATEGORY);
			propertyDescriptors.addElement(d);
		}

		d = new PropertyDescriptor(P_ID_COLUMN_MAPPING,
				MessageBundle.getMessage(1905));
		d.setCategory(CATEGORY);
		propertyDescriptors.addElement(d);

		d = new PropertyDescriptor(P_ID_COLUMN_TORQUE,
				MessageBundle.getMessage(1196));
		d.setCategory(CATEGORY);
		propertyDescriptors.addElement(d);

		// The schema's child list is appended as-is; getPropertyDescriptors later casts every
		// element to IPropertyDescriptor.
		propertyDescriptors.addAll(getSchema().getChildList());

		return propertyDescriptors;
	}

	/**
	 * Maps each id that createPropertyDescriptors offers to its value. Required and auto-increment
	 * come back as display strings rather than booleans, and any other id goes to
	 * getSchema().getPropertyValue.
	 */
	public Object getPropertyValue(Object propertyId) {
		if (propertyId.equals(P_ID_COLUMN_NAME))
			return getName();

		if (propertyId.equals(P_ID_REQUIRED)) {
			if (isRequired())
				return DatabaseColumn.NOT_NULL;

			return DatabaseColumn.NULL;
		}

		if (propertyId.equals(P_ID_AUTO_INCREMENT)) {
			if (isAutoIncrement())
				return MessageBundle.getMessage(540);

			return MessageBundle.getMessage(541);
		}

		if (propertyId.equals(P_ID_SIZE))
			return getSize();

		if (propertyId.equals(P_ID_SCALE))
			return getScale();

		if (propertyId.equals(P_ID_TYPE))
			return getType();

		if (propertyId.equals(P_ID_DIRECTION))
			return getDirection();

		if (propertyId.equals(P_ID_POSITION))
			return getPosition();

		if (propertyId.equals(P_ID_DEFAULT_VALUE))
			return getDefaultValue();

		// Flattens the description to one line. "\r\n" is replaced before "\n", so a two-character
		// line break becomes one space rather than a "\r" followed by a space; "a\r\nb\tc" becomes
		// "a b c".
		if (propertyId.equals(P_ID_DESCRIPTION))
			return StringUtils
					.replace(
							StringUtils.replace(StringUtils.replace(
									getDescription(), "\r\n", " "), "\n", " "),
							"\t", " ");

		if (propertyId.equals(P_ID_COLUMN_MAPPING))
			return getDatabaseMappingColumnProperty();

		if (propertyId.equals(P_ID_COLUMN_TORQUE))
			return getDatabaseTorqueColumnProperty();

		return getSchema().getPropertyValue(propertyId);
	}

	/**
	 * Converts the freshly built Vector into the typed array that the property sheet expects.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		Vector d = createPropertyDescriptors();
		return (IPropertyDescriptor[]) d.toArray(new IPropertyDescriptor[d
				.size()]);
	}

	/**
	 * Stores the position and sends P_POSITION through notifyPropertyChanged when the new
	 * reference differs from the stored one.
	 */
	public void setPosition(Short _position) {
		if (position != _position) {
			position = _position;

			notifyPropertyChanged(P_POSITION);
		}
	}

	public Short getPosition() {
		return position;
	}

	/**
	 * Narrows the input to one of two values: null becomes DatabaseIndex.ID_PROPERTY, ID_PROPERTY
	 * stays as it is, and any other string becomes DatabaseIndex.SCHEMA_CATEGORY. P_DIRECTION is
	 * sent only when the narrowed value changes.
	 */
	public void setDirection(String _direction) {
		if (_direction == null) {
			_direction = DatabaseIndex.ID_PROPERTY;
		} else {
			if (!_direction.equals(DatabaseIndex.ID_PROPERTY))
				_direction = DatabaseIndex.SCHEMA_CATEGORY;
		}
		if (!_direction.equals(direction)) {
			direction = _direction;

			notifyPropertyChanged(P_DIRECTION);
		}
	}

	/**
	 * Null or whitespace-only stored values read as DatabaseIndex.ID_PROPERTY, so callers never
	 * get null.
	 */
	public String getDirection() {
		if (direction == null || direction.trim().length() == 0)
			return DatabaseIndex.ID_PROPERTY;
		return direction;
	}

	/**
	 * An index column is always a leaf, whatever the inherited children list holds.
	 */
	@Override
	public boolean hasChildren() {
		return false;
	}

	/**
	 * Picks one of two plugin images: one when the stored direction equals
	 * DatabaseIndex.ID_PROPERTY, the other for any other value. It reads the field directly rather
	 * than through getDirection.
	 */
	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		if (direction.equals(DatabaseIndex.ID_PROPERTY))
			return DatabasePlugin.getPlugin().getImageDescriptor(
					MessageBundle.getMessage(511));
		else
			return DatabasePlugin.getPlugin().getImageDescriptor(
					MessageBundle.getMessage(512));
	}

	/**
	 * Indents by three spaces per tab level, so _tab 2 gives six spaces, then prints an element
	 * such as <index-column name="..." position="1"/>. The parent must be a DatabaseIndex, and a
	 * unique index uses <unique-column instead.
	 */
	public void write(int _tab, PrintWriter _writer) {
		String _span = ""; //$NON-NLS-1$
		for (int i = 0; i < _tab * 3; i++)
			_span = _span + " "; //$NON-NLS-1$

		String t = ""; //$NON-NLS-1$
		for (int i = 0; i < 3; i++)
			t = t + " "; //$NON-NLS-1$

		if (((DatabaseIndex) getParent()).isUnique()) {
			_writer.print(_span + "<unique-column"); //$NON-NLS-1$
		} else {
			_writer.print(_span + "<index-column"); //$NON-NLS-1$
		}
		_writer.print(" name=\"" + NameFormatter.format(getName(), true) + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		_writer.print(" position=\"" + getPosition().toString() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		// Direction is written only when it differs from DatabaseIndex.ID_PROPERTY, so the default
		// stays implicit in the output.
		if (!DatabaseIndex.ID_PROPERTY.equals(getDirection()))
			_writer.print(" direction=\"" + getDirection() + "\""); //$NON-NLS-1$ //$NON-NLS-2$
		_writer.println("/>"); //$NON-NLS-1$
	}
}
