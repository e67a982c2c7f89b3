/*
 * Models a named domain of a schema: a reusable column definition holding a Torque SchemaType, a
 * size, a scale, a default value and a description. Each setter stores its value and fires
 * notifyPropertyChanged only when the stored value really changes. The size, scale and default
 * value getters turn blank text into null, so comparison, logging and XML output treat blank and
 * absent alike. databaseEquals compares two domains field by field, and analyse calls it first
 * and, only when the domains differ, logs one info line for each field that differs. Property
 * sheet requests go to a lazily built DomainPropertySource and fall back to the owning schema, and
 * write emits the domain as one self-closing XML element.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.DomainPropertySource;
import com.obvelin.uml.database.IdentifierUtil;
import com.obvelin.uml.database.NameFormatter;

import java.io.PrintWriter;
import java.util.List;
import java.util.Vector;

import org.apache.torque.engine.database.model.SchemaType;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;

public class DatabaseDomain extends DatabaseAggregate {
	public static final long serialVersionUID = 1l;

	/**
	 * Torque column type; unlike the string fields, getType returns it exactly as stored, null
	 * included.
	 */
	public SchemaType type;

	/**
	 * Kept as text and never parsed as a number here; getSize maps null or whitespace-only text to
	 * null, so " " and null compare and print the same.
	 */
	public String size;

	public String scale;

	public String defaultValue;

	public String description;

	/**
	 * Replaced with a new Vector on every getPropertyList call; transient, so it is not serialized
	 * with the domain.
	 */
	private transient Vector properties;

	/**
	 * Created on first use by getPropertySource; transient, so after deserialization it is rebuilt
	 * on demand.
	 */
	private transient DomainPropertySource propertySource;

	public DatabaseDomain(DatabaseSchema parent, String name) {
		super(parent, name);
    }

	/**
	 * Case-insensitive linear search that returns the first DatabaseDomain whose name matches and
	 * skips list elements of any other type; a null list, an empty list or a null name gives null.
	 * Example: in a list holding a table and a domain named "Amount", looking up "AMOUNT" returns
	 * the domain.
	 */
	public static DatabaseDomain findByName(List domains, String name) {
		if (domains == null || domains.size() == 0)
			return null;

		if (name == null)
			return null;

		DatabaseDomain domain;

		for (int i = 0; i < domains.size(); i++) {
			if (!(domains.get(i) instanceof DatabaseDomain))
				continue;
			domain = (DatabaseDomain) domains.get(i);
			// Each domain in the list must have a non-null name, because getName() is uppercased
			// here without a check.
			if (domain.getName().toUpperCase().compareTo(name.toUpperCase()) == 0)
				return domain;
		}
		return null;
	}

	/** Same lookup as findByName, under the name some editors call it by. */
	public static DatabaseDomain findDomain(List domains, String name) {
		return findByName(domains, name);
	}

	/**
	 * Logs the differences between this domain and schemaObject through DatabasePlugin.info, and
	 * returns true only when it found the two different. Each field is checked twice: first for
	 * one side null and the other set, then for both set but unequal, so a null-versus-value pair
	 * never reaches equals.
	 */
	@Override
	public boolean analyse(DatabaseAggregate schemaObject, boolean export) {
		// Equal domains need no report, so the method returns before any logging.
		if (databaseEquals(schemaObject, export)) {
		    return false;
		}
		// An aggregate of another type is logged with its class name and treated as nothing to
		// report.
		if (!(schemaObject instanceof DatabaseDomain)) {
			DatabasePlugin.info(MessageBundle.getMessage(1526) + "->" + schemaObject.getClass().getName() + " "
					+ MessageBundle.getMessage(1997));
			return false;
		}
		DatabaseDomain domain = (DatabaseDomain) schemaObject;

		// Name present on only one side: the message shows whichever name exists.
		if ((domain.getName() == null && getName() != null) || (domain.getName() != null && getName() == null)) {
			if (getName() == null)
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ domain.getName() + " " + MessageBundle.getMessage(1405));
			else
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1405));
		}

		if (domain.getName() != null && getName() != null) {
		    if (!domain.getName().equals(getName()))
		        DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
		        		+ getName() + "->" + domain.getName() + " " + MessageBundle.getMessage(1405));
		}

		// From here on each log line is labelled with this domain's name, followed by the field
		// and its values; when both sides are set, this domain's value comes first and the other
		// domain's value second.
		if ((domain.getType() == null && getType() != null) || (domain.getType() != null && getType() == null)) {
			if (getType() == null)
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1998) + "->" + domain.getType() + " "
						+ MessageBundle.getMessage(1405));
			else
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1496) + "->" + getType() + " "
						+ MessageBundle.getMessage(1405));
		}

		if (domain.getType() != null && getType() != null) {
			if (!domain.getType().equals(getType()))
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1496) + "->" + getType() + "->"
						+ domain.getType() + " " + MessageBundle.getMessage(1405));
		}

		if ((domain.getSize() == null && getSize() != null) || (domain.getSize() != null && getSize() == null)) {
			if (getSize() == null)
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1528) + "->" + domain.getSize() + " "
						+ MessageBundle.getMessage(1405));
			else
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1528) + "->" + getSize() + " "
						+ MessageBundle.getMessage(1405));
		}

		if (domain.getSize() != null && getSize() != null) {
			if (!domain.getSize().equals(getSize()))
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1528) + "->" + getSize() + "->"
						+ domain.getSize() + " " + MessageBundle.getMessage(1405));
		}

		if ((domain.getScale() == null && getScale() != null) || (domain.getScale() != null && getScale() == null)) {
			if (getScale() == null)
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1529) + "->" + domain.getScale() + " "
						+ MessageBundle.getMessage(1405));
			else
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1529) + "->" + getScale() + " "
						+ MessageBundle.getMessage(1405));
		}

		if (domain.getScale() != null && getScale() != null) {
			if (!domain.getScale().equals(getScale()))
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1529) + "->" + getScale() + "->"
						+ domain.getScale() + " " + MessageBundle.getMessage(1405));
		}

		if ((domain.getDefaultValue() == null && getDefaultValue() != null)
				|| (domain.getDefaultValue() != null && getDefaultValue() == null)) {
			if (getDefaultValue() == null)
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1532) + "->" + domain.getDefaultValue() + " "
						+ MessageBundle.getMessage(1405));
			else
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1532) + "->" + getDefaultValue() + " "
						+ MessageBundle.getMessage(1405));
		}

		if (domain.getDefaultValue() != null && getDefaultValue() != null) {
		    if (!domain.getDefaultValue().equals(getDefaultValue()))
		        DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
		        		+ getName() + " " + MessageBundle.getMessage(1532) + "->" + getDefaultValue() + "->"
		        		+ domain.getDefaultValue() + " " + MessageBundle.getMessage(1405));
		}

		if ((domain.getDescription() == null && getDescription() != null)
				|| (domain.getDescription() != null && getDescription() == null)) {
			if (getDescription() == null)
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1535) + "->" + domain.getDescription()
						+ " " + MessageBundle.getMessage(1405));
			else
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1535) + "->" + getDescription() + " "
						+ MessageBundle.getMessage(1405));
		}

		if (domain.getDescription() != null && getDescription() != null) {
			if (!domain.getDescription().equals(getDescription()))
				DatabasePlugin.info(MessageBundle.getMessage(1526) + " " + MessageBundle.getMessage(1998) + "->"
						+ getName() + " " + MessageBundle.getMessage(1535) + "->" + getDescription() + "->"
						+ domain.getDescription() + " " + MessageBundle.getMessage(1405));
		}
		// True means the domains differ, not that the analysis succeeded; plain equality is what
		// databaseEquals answers.
		return true;
	}

	/**
	 * Field-by-field equality over name, type, size, scale, default value and description; the
	 * export flag is not consulted. Because the getters turn blank text into null, a domain with
	 * size "" equals one with size null. The name comparison is case-sensitive, unlike findByName.
	 */
	@Override
	public boolean databaseEquals(DatabaseAggregate schemaObject, boolean export) {
	    if (schemaObject == null)
	        return false;

	    // The same instance skips all field checks.
	    if (this == schemaObject)
	        return true;

		if (!(schemaObject instanceof DatabaseDomain))
			return false;

		DatabaseDomain domain = (DatabaseDomain) schemaObject;

		// Each null-versus-set pair is rejected first, so the equals calls below run only when
		// both values are present.
		if ((domain.getName() == null && getName() != null) || (domain.getName() != null && getName() == null))
			return false;

		if (domain.getName() != null && getName() != null) {
            if (!getName().equals(domain.getName()))
                return false;
        }

		if ((domain.getType() == null && getType() != null) || (domain.getType() != null && getType() == null))
			return false;

		if (domain.getType() != null && getType() != null) {
		    if (!getType().equals(domain.getType()))
		        return false;
		}

		if ((domain.getSize() == null && getSize() != null) || (domain.getSize() != null && getSize() == null))
			return false;

		if (domain.getSize() != null && getSize() != null) {
		    if (!getSize().equals(domain.getSize()))
		        return false;
		}

		if ((domain.getScale() == null && getScale() != null) || (domain.getScale() != null && getScale() == null))
			return false;

		if (domain.getScale() != null && getScale() != null) {
		    if (!getScale().equals(domain.getScale()))
		        return false;
		}

		if ((domain.getDefaultValue() == null && getDefaultValue() != null)
				|| (domain.getDefaultValue() != null && getDefaultValue() == null))
			return false;

		if (domain.getDefaultValue() != null && getDefaultValue() != null) {
		    if (!getDefaultValue().equals(domain.getDefaultValue()))
		        return false;
		}

		if ((domain.getDescription() == null && getDescription() != null) || (domain.getDescription() != null && getDescription() == null))
			return false;

		if (domain.getDescription() != null && getDescription() != null) {
		    if (!getDescription().equals(domain.getDescription()))
		        return false;
		}
		return true;
	}

	/**
	 * Builds the id from the parent's id, a '/' and the name: with parent id "db/s1" and name
	 * "money" the id becomes "db/s1/money", and without a parent it is "/money". The parent must
	 * be a DatabaseObject, since it is cast before getId is called.
	 */
	@Override
	public void updateState() {
		if (getParent() != null)
			setId(((DatabaseObject) (getParent())).getId() + '/' + getName());
		else
			setId("" + '/' + getName());
	}

	/**
	 * Edits from the property sheet are accepted and ignored, and isPropertySet reports false for
	 * every property.
	 */
	public void setPropertyValue(Object propertyName, Object value) {
	}

	public void resetPropertyValue(Object propertyName) {
	}

	public boolean isPropertySet(Object propertyName) {
		return false;
	}

	public Object getEditableValue() {
		return this;
	}

	/**
	 * Stores the string and fires P_DEFAULT_VALUE only on a real change: null to a value, a value
	 * to a different value, or a value to null. Setting the same text again, or null when it is
	 * already null, fires nothing. setSize, setScale, setType and setDescription follow the same
	 * pattern with their own property ids.
	 */
	public void setDefaultValue(String string) {
		if (string != null) {
		    if (defaultValue != null) {
		        if (!defaultValue.equals(string)) {
		            defaultValue = string;

		            notifyPropertyChanged(DatabaseObject.P_DEFAULT_VALUE);
		        }
		    } else {
		        defaultValue = string;

		        notifyPropertyChanged(DatabaseObject.P_DEFAULT_VALUE);
		    }
		} else {
		    if (defaultValue != null) {
		        defaultValue = null;

		        notifyPropertyChanged(DatabaseObject.P_DEFAULT_VALUE);
		    }
		}
	}

	/**
	 * Whitespace-only text reads as null, so write leaves the attribute out and databaseEquals
	 * treats the field as unset, while the field itself keeps the original text.
	 */
	public String getDefaultValue() {
		if ((defaultValue == null) || (defaultValue.trim().length() == 0))
			return null;
		return defaultValue;
	}

	public void setSize(String string) {
		if (string != null) {
		    if (size != null) {
		        if (!size.equals(string)) {
		            size = string;

		            notifyPropertyChanged(DatabaseObject.P_SIZE);
		        }
		    } else {
	            size = string;

	            notifyPropertyChanged(DatabaseObject.P_SIZE);
		    }
		} else {
		    if (size != null) {
	            size = null;

	            notifyPropertyChanged(DatabaseObject.P_SIZE);
		    }
		}
	}

	public String getSize() {
		if (size == null || size.trim().length() == 0) {
			return null;
		}
		return size;
	}

	public void setScale(String string) {
		if (string != null) {
		    if (scale != null) {
		        if (!scale.equals(string)) {
		            scale = string;

		            notifyPropertyChanged(DatabaseObject.P_SCALE);
		        }
		    } else {
	            scale = string;

	            notifyPropertyChanged(DatabaseObject.P_SCALE);
		    }
		} else {
		    if (this.scale != null) {
	            this.scale = null;

	            notifyPropertyChanged(DatabaseObject.P_SCALE);
		    }
		}
	}

	public String getScale() {
		if (scale == null || scale.trim().length() == 0)
			return null;
        return scale;
	}

	/**
	 * Resolves the name through SchemaType.getEnum; an unknown name logs a warning and falls back
	 * to VARCHAR, so this method never sets the type to null.
	 */
	public void setTypeName(String typeName) {
		SchemaType type = SchemaType.getEnum(typeName);
		if (type == null) {
			DatabasePlugin.warn("SchemaType " + typeName + " does not exist");
			type = SchemaType.VARCHAR;
		}
		setType(type);
	}

	public void setType(SchemaType string) {
		if (string != null) {
		    if (type != null) {
		        if (!type.equals(string)) {
		            type = string;

		            notifyPropertyChanged(DatabaseObject.P_TYPE);
		        }
		    } else {
	            type = string;

	            notifyPropertyChanged(DatabaseObject.P_TYPE);
		    }
		} else {
		    if (type != null) {
	            type = null;

	            notifyPropertyChanged(DatabaseObject.P_TYPE);
		    }
		}
	}

	public SchemaType getType() {
		return type;
	}

	/**
	 * Maps the type through IdentifierUtil.getSqlTypeName and trims surrounding spaces from the
	 * result; a null mapping gives null.
	 */
	public String getSqlType() {
		String typeName = IdentifierUtil.getSqlTypeName(getType());
		if (typeName != null)
			return typeName.trim();
		return null;
	}

	public void setDescription(String string) {
		if (string != null) {
		    if (description != null) {
		        if (!description.equals(string)) {
		            description = string;

		            notifyPropertyChanged(DatabaseObject.P_DESCRIPTION);
		        }
		    } else {
	            description = string;

	            notifyPropertyChanged(DatabaseObject.P_DESCRIPTION);
		    }
		} else {
		    if (this.description != null) {
                this.description = null;

                notifyPropertyChanged(DatabaseObject.P_DESCRIPTION);
		    }
		}
	}

	/**
	 * Only the empty string is mapped to null here. Unlike size, scale and default value, a
	 * whitespace-only description is returned as is, and so it is written and compared as is.
	 */
	public String getDescription() {
		if ((description != null) && (description.length() == 0))
			return null;
		return description;
	}

	/** The description, as the description tab reads it. */
	public String getDomainDescription() {
		return getDescription();
	}

	/**
	 * A domain has no children, so propagating a model sets only its own.
	 */
	@Override
	public void propagateModel(DatabaseModel model) {
		setModel(model);
	}

    /**
     * Domains are leaves: merging does nothing, and every child add or remove returns false
     * without changing anything.
     */
    @Override
    public void merge(List elements, boolean merge) throws DatabaseException {
    }

    @Override
    public boolean addChildren(DatabaseObject treeObject) {
		return false;
	}

    @Override
    public boolean addChildren(int index, DatabaseObject treeObject) throws IndexOutOfBoundsException {
		return false;
	}

    @Override
    public boolean removeChildren(DatabaseObject treeObject) {
		return false;
	}

    @Override
    public ImageDescriptor getBaseImageDescriptor() {
        // The icon key comes from the message bundle and is resolved through the plugin's image
        // registry.
        return DatabasePlugin.getPlugin().getImageDescriptor(MessageBundle.getMessage(2006));
    }

	/**
	 * Builds the descriptor array from getPropertyList, which is rebuilt on each call.
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		return (IPropertyDescriptor[]) getPropertyList().toArray(
				new IPropertyDescriptor[getPropertyList().size()]);
	}

	public DomainPropertySource getPropertySource() {
		if (propertySource == null)
			propertySource = new DomainPropertySource(this);
		return propertySource;
	}
 
	/**
	 * Lists this domain's own descriptors first, then the owning schema's child list, so the
	 * property sheet shows both; getSchema must be non-null.
	 */
	public Vector getPropertyList() {
		properties = new Vector();
		properties.addAll(getPropertySource().getDescriptors());
		properties.addAll(getSchema().getChildList());
		return properties;
	}

	/**
	 * Asks the domain's own property source first and falls back to the schema only when that
	 * returns null, so schema properties fill in the ids the domain does not answer.
	 */
	public Object getPropertyValue(Object name) {
		Object value = getPropertySource().getPropertyValue(name);
		if (value == null)
			return getSchema().getPropertyValue(name);
		return value;
	}

    /**
     * Writes one self-closing <domain> element indented by three spaces per level; for example,
     * indent 2 gives six leading spaces. Name, default and description pass through
     * NameFormatter.escape, while type, size and scale are printed raw. An attribute is left out
     * when its getter returns null, so blank values never appear in the output.
     */
    public void write(int indent, PrintWriter pw) {
        String space = "";
        for (int i = 0; i < 3 * indent; i++)
            space += " ";
        String tab = "";
        for (int i = 0; i < 3; i++)
            tab += " ";
        
        pw.print(space + "<domain");
        pw.print(" name=\"" + NameFormatter.escape(getName(), true) + "\"");
        // Prints SchemaType.getName, the Torque type name, not the SQL name that getSqlType
        // returns.
        if (getType() != null)
            pw.print(" type=\"" + getType().getName() + "\"");
        if (getSize() != null)
            pw.print(" size=\"" + getSize() + "\"");
        if (getScale() != null)
            pw.print(" scale=\"" + getScale() + "\"");
        if (getDefaultValue() != null)
            pw.print(" default=\"" + NameFormatter.escape(getDefaultValue(), true) + "\"");
        if (getDescription() != null)
            pw.print(" description=\"" + NameFormatter.escape(getDescription(), true) + "\"");
        pw.println("/>");
    }

}
