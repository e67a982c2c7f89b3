/*
 * Holds one database definition (name, driver class, URL, display name, version, category,
 * catalog, dialect class) and provides static lookups over the list from
 * DatabaseUtils.getDatabaseDefinitions(). Each lookup returns null for a null or blank key.
 * Otherwise it scans the list in order, skips entries that are not DatabaseDefinition, and uses
 * the first exact, case-sensitive match. What it returns when nothing matches differs from method
 * to method. fromConnection builds a new, unregistered definition from a DatabaseConnection and
 * fills in fixed defaults for missing values, and displayNameComparator orders definitions by
 * display name for a ComparatorSorter.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabasePreferences;
import com.obvelin.uml.database.ComparatorSorter;
import com.obvelin.uml.database.DatabaseUtils;
import com.obvelin.uml.database.MessageBundle;

import java.util.ArrayList;

public class DatabaseDefinition {
	/**
	 * Name and display name that fromConnection uses when the connection has no usable database
	 * name.
	 */
	private static final String unknown = "unknown";
	private static final String unknownDisplay = "Unknown";
	
    // The name that identify the database definition
    private String name;

    // The dabase driver class name. For a JDBC Odbc driver would
    // it be : sun.jdbc.odbc.JdbcOdbcDriver
    private String driverClass;

    // How to connect with the database with the driver. For
    // an odbc connection such : jdbc:odbc:<data source name>
    private String url;

    // Used to display the database definition
    private String displayName;

    /**
     * fromConnection stores the connection's isolation level here, and getDefaultIsolationLevel
     * reads it back by definition name.
     */
    private String version;

    /**
     * Returned by getDatabaseType and toTargetDatabase; fromConnection always sets it to
     * "generic".
     */
    private String category;

    /**
     * Returned by getCatalogByName; fromConnection sets it to the empty string.
     */
    private String catalog;

    // The dialect class name. For example :
    // net.sf.hibernate.dialect.SybaseDialect
    private String dialectClass;

    /**
     * Get the database definition.
     * 
     * @param name
     *         the database definition name
     * @return the database definition instance or null if not found
     */
    public static DatabaseDefinition findByName(String name) {
        // The key is trimmed only for the blank check and the comparison below uses it untrimmed,
        // so " Oracle " does not match a definition named "Oracle".
        if (name == null || name.trim().length() == 0) return null;
        // The list is fetched again on every call and searched linearly.
        ArrayList dds = DatabaseUtils.getDatabaseDefinitions();
        for (int i = 0; i < dds.size(); i++) {
            // The list is a raw ArrayList, so other objects are skipped here rather than failing
            // the cast.
            if (dds.get(i) instanceof DatabaseDefinition) {
                DatabaseDefinition definition = (DatabaseDefinition) dds.get(i);
                // The key is known to be non-null here, so a definition with a null name simply
                // does not match. With duplicate names the earliest one in the list wins.
                if (name.equals(definition.getName())) return definition;
            }
        }
        return null;
    }

    /**
     * Get database definition by driver class.
     * 
     * @param name
     *         the driver class
     * @return the database definition instance or null if not found
     */
    public static DatabaseDefinition findByDriver(String name) {
        // Same scan keyed on the driver class; several definitions may share a driver, and the
        // first one in list order is returned.
        if (name == null || name.trim().length() == 0) return null;
        ArrayList dds = DatabaseUtils.getDatabaseDefinitions();
        for (int i = 0; i < dds.size(); i++) {
            if (dds.get(i) instanceof DatabaseDefinition) {
                DatabaseDefinition definition = (DatabaseDefinition) dds.get(i);
                if (name.equals(definition.getDriverClass())) return definition;
            }
        }
        return null;
    }

    /**
     * Get database defiition by dialect.
     * 
     * @param name
     *         the dialect class
     * @return the database definition instance or null if not found
     */
    public static DatabaseDefinition findByDialect(String name) {
        // Same scan keyed on the dialect class name.
        if (name == null || name.trim().length() == 0) return null;
        ArrayList dds = DatabaseUtils.getDatabaseDefinitions();
        for (int i = 0; i < dds.size(); i++) {
            if (dds.get(i) instanceof DatabaseDefinition) {
                DatabaseDefinition definition = (DatabaseDefinition) dds.get(i);
                if (name.equals(definition.getDialectClass()))
                    return definition;
            }
        }
        return null;
    }

    //Returns the display name for the databasedefinition name passed
    public static String getDisplayNameByName(String name) {
        // A blank key gives null, but a miss gives "None", so callers must handle both results.
        if (name == null || name.trim().length() == 0) return null;
        ArrayList dds = DatabaseUtils.getDatabaseDefinitions();
        for (int i = 0; i < dds.size(); i++) {
            if (dds.get(i) instanceof DatabaseDefinition) {
                DatabaseDefinition definition = (DatabaseDefinition) dds.get(i);
                if (name.equals(definition.getName()))
                    return definition.getDisplayName();
            }
        }
        return "None";
    }

    //Returns the Driver for the db name passed as parameter
    public static String getDefaultDriverClass(String name) {
        // A miss returns "none" in lower case, unlike the "None" returned by getDisplayNameByName.
        if (name == null || name.trim().length() == 0) return null;
        ArrayList dds = DatabaseUtils.getDatabaseDefinitions();
        for (int i = 0; i < dds.size(); i++) {
            if (dds.get(i) instanceof DatabaseDefinition) {
                DatabaseDefinition definition = (DatabaseDefinition) dds.get(i);
                if (name.equals(definition.getName()))
                    return definition.getDriverClass();
            }
        }
        return "none";
    }

    //retruns the url from the db name sent
    public static String getUrlByName(String name) {
        // A miss returns the empty string rather than null.
        if (name == null || name.trim().length() == 0) return null;
        ArrayList dds = DatabaseUtils.getDatabaseDefinitions();
        for (int i = 0; i < dds.size(); i++) {
            if (dds.get(i) instanceof DatabaseDefinition) {
                DatabaseDefinition definition = (DatabaseDefinition) dds.get(i);
                if (name.equals(definition.getName())) return definition.getUrl();
            }
        }
        return "";
    }

    /**
     * Delegates to getDatabaseType, so it gives the same null, category or "none" results.
     */
    public static String toTargetDatabase(String name) { return getDatabaseType(name); }

    //returns the category, the Torque database type, by name
    public static String getDatabaseType(String name) {
        if (name == null || name.trim().length() == 0) return null;
        ArrayList dds = DatabaseUtils.getDatabaseDefinitions();
        for (int i = 0; i < dds.size(); i++) {
            if (dds.get(i) instanceof DatabaseDefinition) {
                DatabaseDefinition definition = (DatabaseDefinition) dds.get(i);
                if (name.equals(definition.getName()))
                    return definition.getCategory();
            }
        }
        return "none";
    }

    //returns the version by name
    public static String getDefaultIsolationLevel(String name) {
        // Returns the version field of the named definition, or "1.0" when no definition has that
        // name.
        if (name == null || name.trim().length() == 0) return null;
        ArrayList dds = DatabaseUtils.getDatabaseDefinitions();
        for (int i = 0; i < dds.size(); i++) {
            if (dds.get(i) instanceof DatabaseDefinition) {
                DatabaseDefinition definition = (DatabaseDefinition) dds.get(i);
                if (name.equals(definition.getName()))
                    return definition.getVersion();
            }
        }
        return "1.0";
    }

    public static String getCatalogByName(String name) {
        // A miss returns the empty string.
        if (name == null || name.trim().length() == 0) return null;
        ArrayList dds = DatabaseUtils.getDatabaseDefinitions();
        for (int i = 0; i < dds.size(); i++) {
            if (dds.get(i) instanceof DatabaseDefinition) {
                DatabaseDefinition definition = (DatabaseDefinition) dds.get(i);
                if (name.equals(definition.getName()))
                    return definition.getCatalog();
            }
        }
        return "";
    }

    public static String getDialectClassByName(String name) {
        // A miss returns the empty string, while findByDialect does the reverse lookup from
        // dialect to definition.
        if (name == null || name.trim().length() == 0) return null;
        ArrayList dds = DatabaseUtils.getDatabaseDefinitions();
        for (int i = 0; i < dds.size(); i++) {
            if (dds.get(i) instanceof DatabaseDefinition) {
                DatabaseDefinition definition = (DatabaseDefinition) dds.get(i);
                if (name.equals(definition.getName()))
                    return definition.getDialectClass();
            }
        }
        return "";
    }

    public static DatabaseDefinition fromConnection(DatabaseConnection conn) {
    	DatabaseDefinition definition = new DatabaseDefinition();
        // The name is used only if it is non-blank and not the placeholder "database_none", and it
        // is trimmed for both fields. For example, "  Sales " becomes "Sales" as both name and
        // display name.
        if (conn.getDatabaseName() != null && conn.getDatabaseName().trim().length() > 0 && !"database_none".equals(conn.getDatabaseName())) {
        	definition.setName(conn.getDatabaseName().trim());
        	definition.setDisplayName(conn.getDatabaseName().trim());
        } else {
        	definition.setName(unknown);
        	definition.setDisplayName(unknownDisplay);
        }
        // A blank driver or the placeholder "none" falls back to the JDBC-ODBC bridge driver
        // class.
        if (conn.getDriverClass() != null && conn.getDriverClass().trim().length() > 0 && !"none".equals(conn.getDriverClass())) {
        	definition.setDriverClass(conn.getDriverClass().trim());
        } else {
        	definition.setDriverClass("sun.jdbc.odbc.JdbcOdbcDriver");
        }
        // The trimmed isolation level is kept only if it exactly equals an entry of
        // DatabasePreferences.getIsolationLevels(). A blank or unlisted value is replaced by
        // message 1371.
        if (conn.getIsolationLevel() != null && conn.getIsolationLevel().trim().length() > 0) {
			boolean isIsolationLevelAllowed = false;
			// The loop stops at the first equal entry; duplicates in the preference list change
			// nothing.
			for (int i = 0; i < DatabasePreferences.getIsolationLevels().size(); i ++) {
				if (conn.getIsolationLevel().trim().equals(DatabasePreferences.getIsolationLevels().get(i))) {
					isIsolationLevelAllowed = true;
					break;
				}
			}
        	if (isIsolationLevelAllowed)
        		definition.setVersion(conn.getIsolationLevel().trim());
        	else
        		definition.setVersion(MessageBundle.getMessage(1371));
        } else {
        	definition.setVersion(MessageBundle.getMessage(1371));
        }
        // The URL comes from getUrl2, trimmed; if it is blank, a JDBC-ODBC URL template with a
        // placeholder alias is used.
        if (conn.getUrl2() != null && conn.getUrl2().trim().length() > 0) {
        	definition.setUrl(conn.getUrl2().trim());
        } else {
        	definition.setUrl("jdbc:odbc:<alias-name>");
        }
        // The connection has no category, catalog or dialect, so these three are fixed generic
        // values.
        definition.setCategory("generic");
        definition.setCatalog("");
        definition.setDialectClass("net.sf.hibernate.dialect.GenericDialect");
    	return definition;
    }

    /**
     * Returns true only when o1's display name sorts strictly before o2's. For example, o1 "Alpha"
     * and o2 "Beta" give "Beta".compareTo("Alpha") > 0, so the result is true; equal names give
     * false. Both arguments must be DatabaseDefinition objects whose display names are non-null.
     */
    public static ComparatorSorter displayNameComparator = new ComparatorSorter() {
        /**
         * Serial version
         */
        public static final long serialVersionUID = 1L;

        /**
         * @see com.obvelin.uml.database.ComparatorSorter#compare(java.lang.Object,java.lang.Object)
         */
        @Override
        public boolean compare(Object o1, Object o2) {
            String name = ((DatabaseDefinition) o1).getDisplayName();
            if (((DatabaseDefinition) o2).getDisplayName().compareTo(name) > 0)
                return true;
            return false;
        }
    };
    
    public String getName() {
        return name;
    }

    public void setName(String name) {
        this.name = name;
    }

	/**
	 * Compared by findByDriver and returned by getDefaultDriverClass.
	 */
	public String getDriverClass() {
		return driverClass;
	}

	public void setDriverClass(String driverClass) {
		this.driverClass = driverClass;
	}

	public String getUrl() {
		return url;
	}

	public void setUrl(String url) {
		this.url = url;
	}

	public String getDisplayName() {
		return displayName;
	}

	public void setDisplayName(String displayName) {
		this.displayName = displayName;
	}

	public String getVersion() {
		return version;
	}

	public void setVersion(String version) {
		this.version = version;
	}

	public String getCategory() {
		return category;
	}

	public void setCategory(String category) {
		this.category = category;
	}

	public String getCatalog() {
		return catalog;
	}

	public void setCatalog(String catalog) {
		this.catalog = catalog;
	}

	/**
	 * Compared by findByDialect and returned by getDialectClassByName.
	 */
	public String getDialectClass() {
		return dialectClass;
	}

	public void setDialectClass(String dialectClass) {
		this.dialectClass = dialectClass;
	}
}
