/*
 * Models one database table as a node in a schema tree. Its single children list holds columns, a
 * primary index, indexes, foreign keys and key references, and Torque id-method parameters, and
 * the typed getters rebuild filtered lists from it on each call. A table built around a referenced
 * table mirrors it: most getters read through the reference, most setters then do nothing, and the
 * table listens to the reference so that renames follow. databaseEquals and analyse compare two
 * tables, and analyse logs what differs. merge, mergeForeign and mergeForeignReference then bring
 * the local children into line with an incoming list, called in that order, because merge leaves
 * placeholder slots that the two foreign merges later fill through setChildren. The
 * property-source methods feed an Eclipse properties view, and write prints the table as a
 * Torque-style table element followed by its children.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.uml.database.ColumnValidator;
import com.obvelin.uml.database.DatabaseCommandResult;
import com.obvelin.uml.database.DatabaseMappingTableProperty;
import com.obvelin.uml.database.DatabaseModel;
import com.obvelin.uml.database.ForeignKeyProperties;
import com.obvelin.uml.database.NameFormatter;
import com.obvelin.uml.database.UpdateModelChangedListener;
import com.obvelin.uml.database.PathEncoder;
import com.obvelin.uml.database.TablePropertySource;
import com.obvelin.uml.database.MessageBundle;

import java.io.PrintWriter;
import java.util.ArrayList;
import java.util.List;
import java.util.Vector;

import org.apache.commons.lang.StringUtils;
import org.apache.torque.engine.database.model.NameFactory;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.ui.views.properties.IPropertyDescriptor;
import org.eclipse.ui.views.properties.PropertyDescriptor;

public class DatabaseTable extends DatabaseAggregate implements UpdateModelChangedListener {

	public static final long serialVersionUID = 1;
	
	/**
	 * Torque attributes as stored locally. The getters below replace them with the referenced
	 * table's values and with defaults when blank, so other code should read them through the
	 * getters rather than these fields.
	 */
	private String torqueIdMethod;
	private boolean torqueSkipSql;
	private boolean torqueAbstract;
	private String torqueBaseClass;
	private String torqueBasePeer;
	private String torqueAlias;

	/**
	 * Stored naming method. getMappingJavaNamingMethod falls back to the schema default when this
	 * is blank, and getJavaName passes the resolved method to generateJavaName.
	 */
	private String mappingJavaNamingMethod;
	/**
	 * Explicit Java name. When blank, getJavaName generates one from the table name and the naming
	 * method, and write prints it only when it differs from that generated name.
	 */
	private String javaName;
	
	private boolean torqueHeavyIndexing;
	
	private String description;
		
	/**
	 * Whether the referenced table belongs to the current schema. It is read through
	 * isReferencedTableLocal, which ignores it while reference is null; databaseEquals compares
	 * the raw field.
	 */
	private boolean referencedLocal;
	/**
	 * Table this one mirrors. A non-null value makes this a referenced table: most getters read
	 * from it, most setters return early, isNotOnError and isNotOnWarning pass at once, and this
	 * table is registered as its listener.
	 */
	private DatabaseTable reference;
	
	/**
	 * Rebuilt from scratch by every getDescriptors call. Only the latest vector is kept, and being
	 * transient it is not serialized.
	 */
	private transient Vector descriptors;
	/**
	 * Property sources created lazily by their getters and then reused. Being transient, they are
	 * null after deserialization and are rebuilt on first request.
	 */
	private transient DatabaseMappingTableProperty databaseMappingTableProperty;
	private transient TablePropertySource databaseTorqueTableProperty;
	
	/**
	 * Property ids loaded from the message bundle. getPropertyValue matches incoming ids against
	 * these with equals, and P_ID_TABLE also serves as the category for most descriptors.
	 */
	public static final String P_ID_TABLE_NAME = MessageBundle.getMessage(778);
	public static final String P_ID_TABLE_DESCRIPTION = MessageBundle.getMessage(779);
	public static final String P_ID_TABLE_REFERENCE = MessageBundle.getMessage(781);
	public static final String P_ID_TABLE_MAPPING = MessageBundle.getMessage(1910);
	public static final String P_ID_TABLE_TORQUE = MessageBundle.getMessage(1194);
	public static final String P_ID_TABLE = MessageBundle.getMessage(102);
	public static final String P_ID_TABLE_SKIP_SQL = MessageBundle.getMessage(1106);

	/**
	 * Creates an unreferenced table under a schema with the placeholder name "Unknown". Callers
	 * are expected to rename it.
	 */
	public DatabaseTable(DatabaseSchema parent) {
		super( parent, "Unknown" );
	}
	
	public DatabaseTable(DatabaseSchema parent, String name) {
		super(parent, name);
	}
	
	/**
	 * Builds a mirror of databaseTable under a foreign-key node. Only the name is copied now;
	 * registering as a listener lets objectChanged keep the name in step later, and local records
	 * whether the source lies in the current schema.
	 */
	public DatabaseTable(DatabaseForeign parent, DatabaseTable databaseTable, boolean local) {
		super(parent,databaseTable.getName());
		reference = databaseTable;
		referencedLocal = local;
		databaseTable.addUpdateModelChangedListener(this);
	}

	/**
	 * Created on first call and cached, so the properties view gets the same object for this table
	 * each time it asks for the mapping entry.
	 */
	public DatabaseMappingTableProperty getDatabaseMappingTableProperty(){
		if (databaseMappingTableProperty == null){
			databaseMappingTableProperty = new DatabaseMappingTableProperty(this);
		}
		return databaseMappingTableProperty;
	}

	/**
	 * Same lazy caching as the mapping property. getPropertyValue returns this object for the
	 * Torque entry of the properties view.
	 */
	public TablePropertySource getDatabaseTorqueTableProperty(){
		if (databaseTorqueTableProperty == null){
			databaseTorqueTableProperty = new TablePropertySource(this);
		}
		return databaseTorqueTableProperty;
	}
	
	/**
	 * Analyse de la classe Table 
	 */
	@Override
	public boolean analyse(DatabaseAggregate obj, boolean noName) {
		// A false result has two meanings: the tables already compare equal under databaseEquals,
		// so nothing is logged, or the argument is not a table. A true result means each
		// difference found was logged through DatabasePlugin.info. With noName only the name is
		// reported; the full mode adds description, Torque settings, naming method, Java name and
		// heavy indexing.
		if (databaseEquals(obj, noName))
			return false;
		// A non-table argument gets one info message naming its class, and is treated as having
		// nothing to report.
		if (! (obj instanceof DatabaseTable)) {
			DatabasePlugin.info(MessageBundle.getMessage(1526)+"->"+obj.getClass().getName()+" "+MessageBundle.getMessage(918));
			return false;
		}
		DatabaseTable cmp = (DatabaseTable) obj;
		// Each text attribute is checked in two steps. First, one side null while the other is set
		// is logged with the value that exists. Then two non-null values that differ are logged
		// with both values, this table's first.
		if ((cmp.getName() == null && getName() != null) || (cmp.getName() != null && getName() == null)){
			if (getName() == null){
				DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+" "+MessageBundle.getMessage(1527)+"->"+cmp.getName()+" "+MessageBundle.getMessage(1405));
			} else {
				DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+" "+MessageBundle.getMessage(1527)+"->"+getName()+" "+MessageBundle.getMessage(1405));
			}
		}
		if (cmp.getName() != null && getName() != null){
			if (! cmp.getName().equals(getName())){
				DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+" "+MessageBundle.getMessage(1527)+"->"+getName()+"->"+cmp.getName()+" "+MessageBundle.getMessage(1405));			
			}
		}
		// Child objects are not examined here. merge calls analyse on each differing child pair
		// itself, so this method only reports table-level attributes.
		if (!noName){		
			if ((cmp.getDescription() == null && getDescription() != null) || (cmp.getDescription() != null && getDescription() == null)){
				if (getDescription() == null){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1535)+"->"+cmp.getDescription()+" "+MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1535)+"->"+getDescription()+" "+MessageBundle.getMessage(1405));
				}
			}
			if (cmp.getDescription() != null && getDescription() != null){
				if (! cmp.getDescription().equals(getDescription())){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1535)+"->"+getDescription()+"->"+cmp.getDescription()+" "+MessageBundle.getMessage(1405));			
				}
			}
			if ((cmp.getTorqueIdMethod() == null && getTorqueIdMethod() != null) || (cmp.getTorqueIdMethod() != null && getTorqueIdMethod() == null)){
				if (getTorqueIdMethod() == null){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1554)+"->"+cmp.getTorqueIdMethod()+" "+MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1554)+"->"+getTorqueIdMethod()+" "+MessageBundle.getMessage(1405));
				}
			}
			if (cmp.getTorqueIdMethod() != null && getTorqueIdMethod() != null){
				if (! cmp.getTorqueIdMethod().equals(getTorqueIdMethod())){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1554)+"->"+getTorqueIdMethod()+"->"+cmp.getTorqueIdMethod()+" "+MessageBundle.getMessage(1405));			
				}
			}
			// Flags are read through the getters, so a referenced table reports its reference's
			// value, not its own stored flag.
			if (cmp.isTorqueSkipSQL() != isTorqueSkipSQL()){
				DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1555)+"->"+isTorqueSkipSQL()+"->"+cmp.isTorqueSkipSQL()+" "+MessageBundle.getMessage(1405));
			}
			if (cmp.isTorqueAbstract() != isTorqueAbstract()){
				DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1556)+"->"+isTorqueAbstract()+"->"+cmp.isTorqueAbstract()+" "+MessageBundle.getMessage(1405));
			}

			if ((cmp.getTorqueBaseClass() == null && getTorqueBaseClass() != null) || (cmp.getTorqueBaseClass() != null && getTorqueBaseClass() == null)){
				if (getTorqueBaseClass() == null){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1557)+"->"+cmp.getTorqueBaseClass()+" "+MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1557)+"->"+getTorqueBaseClass()+" "+MessageBundle.getMessage(1405));
				}
			}
			if (cmp.getTorqueBaseClass() != null && getTorqueBaseClass() != null){
				if (! cmp.getTorqueBaseClass().equals(getTorqueBaseClass())){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1557)+"->"+getTorqueBaseClass()+"->"+cmp.getTorqueBaseClass()+" "+MessageBundle.getMessage(1405));			
				}
			}
			if ((cmp.getTorqueBasePeer() == null && getTorqueBasePeer() != null) || (cmp.getTorqueBasePeer() != null && getTorqueBasePeer() == null)){
				if (getTorqueBasePeer() == null){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1558)+"->"+cmp.getTorqueBasePeer()+" "+MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1558)+"->"+getTorqueBasePeer()+" "+MessageBundle.getMessage(1405));
				}
			}
			if (cmp.getTorqueBasePeer() != null && getTorqueBasePeer() != null){
				if (! cmp.getTorqueBasePeer().equals(getTorqueBasePeer())){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1558)+"->"+getTorqueBasePeer()+"->"+cmp.getTorqueBasePeer()+" "+MessageBundle.getMessage(1405));			
				}
			}
			if ((cmp.getTorqueAlias() == null && getTorqueAlias() != null) || (cmp.getTorqueAlias() != null && getTorqueAlias() == null)){
				if (getTorqueAlias() == null){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1559)+"->"+getTorqueAlias()+"->"+cmp.getTorqueAlias()+" "+MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1559)+"->"+getTorqueAlias()+"->"+cmp.getTorqueAlias()+" "+MessageBundle.getMessage(1405));
				}
			}
			if (cmp.getTorqueAlias() != null && getTorqueAlias() != null){
				if (! cmp.getTorqueAlias().equals(getTorqueAlias())){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1559)+"->"+getTorqueAlias()+"->"+cmp.getTorqueAlias()+" "+MessageBundle.getMessage(1405));			
				}
			}
			if ((cmp.getMappingJavaNamingMethod() == null && getMappingJavaNamingMethod() != null) || (cmp.getMappingJavaNamingMethod() != null && getMappingJavaNamingMethod() == null)){
				if (getMappingJavaNamingMethod() == null){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1538)+"->"+cmp.getMappingJavaNamingMethod()+" "+MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1538)+"->"+getMappingJavaNamingMethod()+" "+MessageBundle.getMessage(1405));
				}
			}
			if (cmp.getMappingJavaNamingMethod() != null && getMappingJavaNamingMethod() != null){
				if (! cmp.getMappingJavaNamingMethod().equals(getMappingJavaNamingMethod())){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1538)+"->"+getMappingJavaNamingMethod()+"->"+cmp.getMappingJavaNamingMethod()+" "+MessageBundle.getMessage(1405));			
				}
			}
			// javaName is read from the field, not through getJavaName, so a generated or
			// referenced Java name does not count here; only explicitly stored names are compared.
			if ((cmp.javaName == null && javaName != null) || (cmp.javaName != null && javaName == null)){
				if (javaName == null){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1539)+"->"+javaName+"->"+cmp.javaName+" "+MessageBundle.getMessage(1405));
				} else {
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1539)+"->"+javaName+"->"+cmp.javaName+" "+MessageBundle.getMessage(1405));
				}
			}
			if (cmp.javaName != null && javaName != null){
				if (! cmp.javaName.equals(javaName)){
					DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1539)+"->"+javaName+"->"+cmp.javaName+" "+MessageBundle.getMessage(1405));
				}
			}
			if (cmp.isTorqueHeavyIndexing() != isTorqueHeavyIndexing()){
				DatabasePlugin.info(MessageBundle.getMessage(1526)+" "+MessageBundle.getMessage(590)+"->"+getName()+" "+MessageBundle.getMessage(1560)+"->"+isTorqueHeavyIndexing()+"->"+cmp.isTorqueHeavyIndexing()+" "+MessageBundle.getMessage(1405));			
			}
		}
		return true;
	}
	
	/**
	 * Comparaison de la classe
	 */
	@Override
	public boolean databaseEquals(DatabaseAggregate obj, boolean noName) {
		// Returns true only when the name, the attributes checked for the mode and every child
		// list all match. A null or non-table argument gives false, and the same instance gives
		// true without further checks.
		if (obj == null)
			return false;
			
		if (this == obj){
			return true;
		}
		
		if (! (obj instanceof DatabaseTable))
			return false;
		
		DatabaseTable cmp = (DatabaseTable) obj;
		// Names are compared exactly and case-sensitively in both modes. Two null names count as
		// equal, and one null name against a set one counts as different.
		if ((cmp.getName() == null && getName() != null) || (cmp.getName() != null && getName() == null))
			return false;
			
		if (cmp.getName() != null && getName() != null){
			if (! getName().equals(cmp.getName()))
				return false;
		}
		// With noName true only the name and the child lists are compared. noName is passed on to
		// each child's databaseEquals, so the children are compared in the same mode.
		if (! noName){
			// The stored local flag is compared directly, so two unreferenced tables with
			// different stored flags still count as different.
			if (cmp.referencedLocal != referencedLocal)
				return false;
			if ((cmp.getDescription() == null && getDescription() != null) || (cmp.getDescription() != null && getDescription() == null))
				return false;
			if (cmp.getDescription() != null && getDescription() != null){
				if (! getDescription().equals(cmp.getDescription()))
					return false;
			}
			
			// Getter values are compared, so blanks are replaced by defaults first. For example, a
			// table with no id method and one set to DatabaseSchema.DEFAULT_ID_METHOD compare
			// equal.
			if ((cmp.getTorqueIdMethod() == null && getTorqueIdMethod() != null) || (cmp.getTorqueIdMethod() != null && getTorqueIdMethod() == null))
				return false;
			if (cmp.getTorqueIdMethod() != null && getTorqueIdMethod() != null){
				if (! getTorqueIdMethod().equals(cmp.getTorqueIdMethod()))
					return false;
			}
			if (cmp.isTorqueSkipSQL() != isTorqueSkipSQL())
				return false;
			if (cmp.isTorqueAbstract() != isTorqueAbstract())
				return false;

			if ((cmp.getTorqueBaseClass() == null && getTorqueBaseClass() != null) || (cmp.getTorqueBaseClass() != null && getTorqueBaseClass() == null))
				return false;
			if (cmp.getTorqueBaseClass() != null && getTorqueBaseClass() != null){
				if (! getTorqueBaseClass().equals(cmp.getTorqueBaseClass()))
					return false;
			}

			if ((cmp.getTorqueBasePeer() == null && getTorqueBasePeer() != null) || (cmp.getTorqueBasePeer() != null && getTorqueBasePeer() == null))
				return false;
			if (cmp.getTorqueBasePeer() != null && getTorqueBasePeer() != null){
				if (! getTorqueBasePeer().equals(cmp.getTorqueBasePeer()))
					return false;
			}

			if ((cmp.getTorqueAlias() == null && getTorqueAlias() != null) || (cmp.getTorqueAlias() != null && getTorqueAlias() == null))
				return false;
			if (cmp.getTorqueAlias() != null && getTorqueAlias() != null){
				if (! getTorqueAlias().equals(cmp.getTorqueAlias()))
					return false;
			}

			if ((cmp.getMappingJavaNamingMethod() == null && getMappingJavaNamingMethod() != null) || (cmp.getMappingJavaNamingMethod() != null && getMappingJavaNamingMethod() == null))
				return false;
			if (cmp.getMappingJavaNamingMethod() != null && getMappingJavaNamingMethod() != null){
				if (! getMappingJavaNamingMethod().equals(cmp.getMappingJavaNamingMethod()))
					return false;
			}

			if ((cmp.javaName == null && javaName != null) || (cmp.javaName != null && javaName == null))
				return false;
			if (cmp.javaName != null && javaName != null){
				if (! javaName.equals(cmp.javaName))
					return false;
			}
			
			if (cmp.isTorqueHeavyIndexing() != isTorqueHeavyIndexing())
				return false;
			
			// Torque id-method parameters take part only in the full mode. Like every child list,
			// they are compared by size and then pairwise by position.
			List childrenT = getTorqueIdMethodParameters();
			List childrenC = cmp.getTorqueIdMethodParameters();
			if ((childrenC == null && childrenT != null) || (childrenC != null && childrenT == null)){
				return false;
			}
			if (childrenC == null || childrenT == null){
			
			} else {
				if (childrenC.size() != childrenT.size()){
					return false;
				} else {
					for (int i=0;i<childrenT.size();i++){
						if (! ((DatabaseTorqueIdMethodParameter) childrenT.get(i)).databaseEquals(((DatabaseTorqueIdMethodParameter) childrenC.get(i)), noName)){
							return false;
						}
					}
				}
			}
		}
		
		// Each child list is compared by size and then element by element by position, so the same
		// columns in another order make the tables differ. For example, columns (a, b) against (b,
		// a) fail at index 0.
		List childrenT = getColumns();
		List childrenC = cmp.getColumns();
		if ((childrenC == null && childrenT != null) || (childrenC != null && childrenT == null)){
			return false;
		}
		if (childrenC == null || childrenT == null){
		
		} else {
			if (childrenC.size() != childrenT.size()){
				return false;
			} else {
				for (int i=0;i<childrenT.size();i++){
					if (! ((DatabaseColumn) childrenT.get(i)).databaseEquals(((DatabaseColumn) childrenC.get(i)), noName)){
						return false;
					}
				}
			}
		}
		// Primary-key columns come from the primary index. Two tables that both lack one both get
		// empty lists here and pass this step.
		childrenT = getPrimaryIndexColumns();
		childrenC = cmp.getPrimaryIndexColumns();
		if ((childrenC == null && childrenT != null) || (childrenC != null && childrenT == null)){
			return false;
		}
		if (childrenC == null || childrenT == null){
		
		} else {
			if (childrenC.size() != childrenT.size()){
				return false;
			} else {
				for (int i=0;i<childrenT.size();i++){
					if (! ((DatabasePrimaryIndexColumn) childrenT.get(i)).databaseEquals(((DatabasePrimaryIndexColumn) childrenC.get(i)), noName)){
						return false;
					}
				}
			}
		}
		childrenT = getForeignColumns();
		childrenC = cmp.getForeignColumns();
		if ((childrenC == null && childrenT != null) || (childrenC != null && childrenT == null)){
			return false;
		}
		if (childrenC == null || childrenT == null){
		
		} else {
			if (childrenC.size() != childrenT.size()){
				return false;
			} else {
				for (int i=0;i<childrenT.size();i++){
					if (! ((DatabaseForeignColumn) childrenT.get(i)).databaseEquals(((DatabaseForeignColumn) childrenC.get(i)), noName)){
						return false;
					}
				}
			}
		}
		childrenT = getForeignKeys();
		childrenC = cmp.getForeignKeys();
		if ((childrenC == null && childrenT != null) || (childrenC != null && childrenT == null)){
			return false;
		}
		if (childrenC == null || childrenT == null){
		
		} else {
			if (childrenC.size() != childrenT.size()){
				return false;
			} else {
				for (int i=0;i<childrenT.size();i++){
					if (! ((DatabaseForeign) childrenT.get(i)).databaseEquals(((DatabaseForeign) childrenC.get(i)), noName)){
						return false;
					}
				}
			}
		}
		// Key references are compared apart from foreign keys, because getForeignKeys and
		// getForeignKeysReference split the DatabaseForeign children by isForeignKey.
		childrenT = getForeignKeysReference();
		childrenC = cmp.getForeignKeysReference();
		if ((childrenC == null && childrenT != null) || (childrenC != null && childrenT == null)){
			return false;
		}
		if (childrenC == null || childrenT == null){
		
		} else {
			if (childrenC.size() != childrenT.size()){
				return false;
			} else {
				for (int i=0;i<childrenT.size();i++){
					if (! ((DatabaseForeign) childrenT.get(i)).databaseEquals(((DatabaseForeign) childrenC.get(i)), noName)){
						return false;
					}
				}
			}
		}
		// Unique and non-unique indexes are compared in separate lists. An index that changes from
		// unique to non-unique therefore shows up as a size or position mismatch in both lists.
		childrenT = getUnicesIndex();
		childrenC = cmp.getUnicesIndex();
		if ((childrenC == null && childrenT != null) || (childrenC != null && childrenT == null)){
			return false;
		}
		if (childrenC == null || childrenT == null){
		
		} else {
			if (childrenC.size() != childrenT.size()){
				return false;
			} else {
				for (int i=0;i<childrenT.size();i++){
					if (! ((DatabaseIndex) childrenT.get(i)).databaseEquals(((DatabaseIndex) childrenC.get(i)), noName)){
						return false;
					}
				}
			}
		}
		childrenT = getNonUnicesIndex();
		childrenC = cmp.getNonUnicesIndex();
		if ((childrenC == null && childrenT != null) || (childrenC != null && childrenT == null)){
			return false;
		}
		if (childrenC == null || childrenT == null){
		
		} else {
			if (childrenC.size() != childrenT.size()){
				return false;
			} else {
				for (int i=0;i<childrenT.size();i++){
					if (! ((DatabaseIndex) childrenT.get(i)).databaseEquals(((DatabaseIndex) childrenC.get(i)), noName)){
						return false;
					}
				}
			}
		}

		return true;
	}
	
	/**
	 * Mise à jour de l'état de la classe
	 */
	@Override
	public void updateState() {
		// Keeps the object's id equal to the table name each time the state is refreshed.
		setId(getName());
	}
	
	/**
	 *	Table l'une des tables de la base de données
	 */
	public static DatabaseTable getDatabaseTable(List tables, String name){
		// Returns null for a null or empty list or a null name.
		if (tables == null || tables.size() == 0 || name == null)
			return null;
			
		for (int i=0;i<tables.size();i++){
			if (tables.get(i) instanceof DatabaseTable){
				DatabaseTable tab = (DatabaseTable) tables.get(i);
				// Matches case-insensitively by upper-casing both sides, and returns the first
				// match, so "ORDERS" and "orders" both find a table named Orders. Entries that are
				// not tables are skipped.
				if (tab.getName().toUpperCase().compareTo(name.toUpperCase()) == 0)
					return tab;
			}
		}
		return null;
	}

	/**
	 *	Table a partir du nom Java de la classe
	 */
	public static DatabaseTable getDatabaseTableFromJavaName(List tables, String javaName){
		// Returns null for a null or empty list or a null Java name.
		if (tables == null || tables.size() == 0 || javaName == null)
			return null;
			
		for (int i=0;i<tables.size();i++){
			if (tables.get(i) instanceof DatabaseTable){
				DatabaseTable table = (DatabaseTable) tables.get(i);
				// Matches case-sensitively against getJavaName, so a table with no stored Java
				// name is found by its generated or referenced name.
				if (javaName.compareTo(table.getJavaName()) == 0){
					return table;
				}
			}
		}
		return null;
	}

	/**
	 * Retourne le descripteur de propriété
	 */
	public Vector getDescriptors() {
	
		// A new vector is built on each call, so descriptors always reflect the table's current
		// state, such as whether a description or reference now exists.
		descriptors = new Vector();

		PropertyDescriptor descriptor = new PropertyDescriptor(P_ID_TABLE_NAME, MessageBundle.getMessage(204));
		descriptor.setCategory(P_ID_TABLE);
		descriptors.addElement(descriptor);
		
		// The skip-SQL descriptor is added without a category, unlike the other table descriptors.
		descriptor = new PropertyDescriptor(P_ID_TABLE_SKIP_SQL, MessageBundle.getMessage(1127));
		descriptors.addElement(descriptor);
		
		// The description entry appears only when getDescription is non-null. Because that getter
		// turns blank text into null, a blank description is hidden as well.
		if (getDescription() != null){
			descriptor = new PropertyDescriptor(P_ID_TABLE_DESCRIPTION, MessageBundle.getMessage(488));
			descriptor.setCategory(P_ID_TABLE);
			descriptors.addElement(descriptor);
		}
	
		// The reference entry appears only for referenced tables. getPropertyValue then shows one
		// of two bundle messages, depending on whether the reference is local.
		if (isReferencedTable()){
			descriptor = new PropertyDescriptor(P_ID_TABLE_REFERENCE, MessageBundle.getMessage(269));
			descriptor.setCategory(P_ID_TABLE);
			descriptors.addElement(descriptor);
		}
		
		descriptor = new PropertyDescriptor(P_ID_TABLE_MAPPING, MessageBundle.getMessage(1905));
		descriptor.setCategory(P_ID_TABLE);
		descriptors.addElement(descriptor);

		descriptor = new PropertyDescriptor(P_ID_TABLE_TORQUE, MessageBundle.getMessage(1196));
		descriptor.setCategory(P_ID_TABLE);
		descriptors.addElement(descriptor);
		
		
		// The schema's child list is appended, and getPropertyValue passes unknown ids on to the
		// schema, so schema-level entries show under the table too.
		descriptors.addAll(getSchema().getChildList());
		
		return descriptors;
	}
	
	/**
	 * Retourne la valeur d'une propriété de la table
	 */
	public Object getPropertyValue(Object id) {
		// Ids are checked in the same order as the descriptors are built. Anything not matched
		// falls through to the schema at the end.
		if (id.equals(P_ID_TABLE_NAME)){
			return getName();
		} else if (id.equals(P_ID_TABLE_SKIP_SQL)){
			// The skip-SQL flag is shown as one of two bundle messages rather than as a boolean.
			if (isTorqueSkipSQL())
				return MessageBundle.getMessage(540);
			return MessageBundle.getMessage(541);
		} else if (id.equals(P_ID_TABLE_DESCRIPTION)){
			// Line breaks and tabs become single spaces so that the description fits on one row.
			// "\r\n" is replaced before "\n", so each Windows line break becomes one space:
			// "a\r\nb\tc" gives "a b c".
			return StringUtils.replace(StringUtils.replace(StringUtils.replace(getDescription(),"\r\n"," "),"\n"," "),"\t"," ");
		} else if (id.equals(P_ID_TABLE_REFERENCE)){
			if (isReferencedTableLocal())
				return MessageBundle.getMessage(270);
			return MessageBundle.getMessage(271);
		} else if (id.equals(P_ID_TABLE_MAPPING)){
			return getDatabaseMappingTableProperty();
		} else if (id.equals(P_ID_TABLE_TORQUE)){
			return getDatabaseTorqueTableProperty();
		} 
		// Every other id is resolved by the schema, matching the schema entries appended in
		// getDescriptors.
		return getSchema().getPropertyValue(id);
	}

	/**
	 * The table is read-only in the properties view. Sets and resets are ignored, and no property
	 * reports itself as set.
	 */
	public void setPropertyValue(Object id, Object value) {
	}

	public void resetPropertyValue(Object id) {
	}

	public boolean isPropertySet(Object id) {
		return false;
	}

	/**
	 * Renvoi l'ensemble des descripteur
	 */
	public IPropertyDescriptor[] getPropertyDescriptors() {
		// Converts a freshly built descriptor vector into the array type the Eclipse properties
		// view expects.
		return (IPropertyDescriptor[]) getDescriptors().toArray(new IPropertyDescriptor[getDescriptors().size()]);
	}

	/**
	 * Valeur éditable
	 */
	public Object getEditableValue() {
		// The table itself is handed to the properties view as the value being edited.
		return this;
	}

	/**
	 * Retourne la table référencée par la table
	 */
	public DatabaseTable getReference() {
		// Returns the mirrored table, or null when this table is not a reference.
		return reference;
	}

	/**
	 * Modifie la table référencée par la table
	 */
	public void setReference(DatabaseTable reference) {
		// Moves the listener registration from the old reference to the new one, so that only the
		// current reference drives renames. Passing null turns this back into an unreferenced
		// table, whose getters and setters use its own fields again.
		if (this.reference != null)
			this.reference.removeUpdateModelChangedListener(this);
		this.reference = reference;
		if (reference != null)
			this.reference.addUpdateModelChangedListener(this);
	}

	/**
	 * Unhooks this table from the listener graph. It drops the reference, which makes the table
	 * unreferenced from then on, and asks each column, primary index, foreign key and
	 * foreign-column child to unhook its own listeners; other child types are left alone.
	 */
	public void removeUpdateModelChangedListener() {
		if (reference != null){
			reference.removeUpdateModelChangedListener(this);
			reference = null;
		}
		if (children != null){
			for (int i=0;i<children.size();i++){
				if (children.get(i) instanceof DatabaseColumn){
					((DatabaseColumn) children.get(i)).removeUpdateModelChangedListener();
				} else if (children.get(i) instanceof DatabasePrimaryIndex){
					((DatabasePrimaryIndex) children.get(i)).removeColumnListeners();
				} else if (children.get(i) instanceof DatabaseForeign){
					((DatabaseForeign) children.get(i)).removeUpdateModelChangedListener();
				} else if (children.get(i) instanceof DatabaseForeignColumn){
					((DatabaseForeignColumn) children.get(i)).removeUpdateModelChangedListener();
				}
			}
		}
	}

	/**
	 * Colonnes
	 */
	public List getColumns(){
		// Returns a new list in child order, or an empty list when there are no children. Editing
		// the result therefore does not change the table.
		List children = getChildren();
		if (children == null){
			return new ArrayList();
		}
		List cols = new ArrayList();
		for (int i=0;i<children.size();i++){
			if (children.get(i) instanceof DatabaseColumn)
				cols.add(children.get(i));
		}
		return cols;
	}
	
	/**
	 * Vérification de la colonne
	 */
	public boolean isColumn(String gcolumn){
		// Column names are compared exactly and case-sensitively. A null or empty name gives
		// false.
		if (gcolumn == null || gcolumn.length() == 0)
			return false;
			
		List columns = getColumns();
		if (columns == null)
			return false;
		for (int i=0; i<columns.size(); i++) {
			DatabaseColumn column = (DatabaseColumn) columns.get(i);
			if (column.getName().equals(gcolumn)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Colonnes de la clé primaire
	 */
	public List getPrimaryIndexColumns(){
		// Returns an empty list when the table has no primary index; otherwise returns whatever
		// the index holds.
		DatabasePrimaryIndex index = getPrimaryIndex();
		if (index == null)
			return new ArrayList();
		return index.getIndexColumns();
	}
	
	/**
	 * Indexs uniques 
	 */
	public List getUnicesIndex(){
		// Keeps only indexes flagged unique, in child order. getNonUnicesIndex below builds the
		// complementary list.
		List children = getChildren();
		if (children == null || children.size() == 0)
			return new ArrayList();
			
		List index = new ArrayList();
		for (int i=0;i<children.size();i++){
			if (children.get(i) instanceof DatabaseIndex){
				DatabaseIndex idx = (DatabaseIndex) children.get(i);
				if (idx.isUnique())
					index.add(idx);
			}
		}	
		return index;
	}

	/**
	 * Vérification de l'index unique 
	 */
	public boolean isUnicesIndex(String index) {
		// Index names are matched exactly, and only among unique indexes.
		if (index == null || index.length() == 0)
			return false;
		List list = getUnicesIndex();
		if (list == null)
			return false;
		for (int i=0; i<list.size(); i++) {
			DatabaseIndex value = (DatabaseIndex) list.get(i);
			if (value.getName().equals(index)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Indexes non unique 
	 */
	public List getNonUnicesIndex(){
		// Keeps only indexes not flagged unique, in child order.
		List children = getChildren();
		if (children == null || children.size() == 0)
			return new ArrayList();
			
		List index = new ArrayList();
		for (int i=0;i<children.size();i++){
			if (children.get(i) instanceof DatabaseIndex){
				DatabaseIndex idx = (DatabaseIndex) children.get(i);
				if (! idx.isUnique())
					index.add(idx);
			}
		}	
		return index;
	}

	/**
	 * Vérification de l'index non unique
	 */
	public boolean isNonUnicesIndex(String index) {
		// Index names are matched exactly, and only among non-unique indexes.
		if (index == null || index.length() == 0)
			return false;
		List list = getNonUnicesIndex();
		if (list == null)
			return false;
		for (int i=0; i<list.size(); i++) {
			DatabaseIndex value = (DatabaseIndex) list.get(i);
			if (value.getName().equals(index)) {
				return true;
			}
		}
		return false;
	}

	
	/**
	 * Indexes
	 */
	public List getIndexes(){
		// Returns all indexes of both kinds in child order. write uses this list, so unique and
		// non-unique indexes print interleaved as they are stored.
		List children = getChildren();
		if (children == null || children.size() == 0)
			return new ArrayList();
			
		List index = new ArrayList();
		for (int i=0;i<children.size();i++){
			if (children.get(i) instanceof DatabaseIndex){
				index.add(children.get(i));
			}
		}	
		return index;
	}

	/**
	 * Vérification de l'index
	 */
	public boolean isIndex(String tableIndex) {
		// Index names are matched exactly across both kinds of index.
		if (tableIndex == null || tableIndex.length() == 0)
			return false;
		List list = getIndexes();
		if (list == null)
			return false;
		for (int i=0; i<list.size(); i++) {
			DatabaseIndex index = (DatabaseIndex) list.get(i);
			if (index.getName().equals(tableIndex)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Clé primaire
	 */
	public DatabasePrimaryIndex getPrimaryIndex(){
		// Returns the first primary-index child found. Any later primary-index children are
		// ignored by every method that uses this one.
		List children = getChildren();
		if (children == null || children.size() == 0)
			return null;
			
		for (int i=0;i<children.size();i++){
			if (children.get(i) instanceof DatabasePrimaryIndex){
				return ((DatabasePrimaryIndex) children.get(i));
			}
		}	
		return null;
	}

	/**
	 * Clé primaire
	 */
	public boolean hasPrimaryIndex(){
		// True exactly when getPrimaryIndex finds a primary-index child.
		DatabasePrimaryIndex index = getPrimaryIndex();
		if (index != null)
			return true;
		return false;
	}
	
	/**
	 * Colonnes de type clé étrangére/reférence 
	 */
	public List getForeignColumns(){
		// Collects the foreign-column children stored directly on the table, in child order. The
		// columns inside each DatabaseForeign are reached through getLocalChildren instead.
		List children = getChildren();
		if (children == null || children.size() == 0)
			return new ArrayList();
			
		List foreign = new ArrayList();
		for (int i=0;i<children.size();i++){
			if (children.get(i) instanceof DatabaseForeignColumn){
				foreign.add(children.get(i));
			}
		}	
		return foreign;
	}
	
	/**
	 * Clés étrangéres
	 */
	public List getForeignKeys(){
		// Keeps only DatabaseForeign children whose isForeignKey is true. Those with false are the
		// references returned by getForeignKeysReference.
		List children = getChildren();
		if (children == null || children.size() == 0)
			return new ArrayList();
			
		List foreign = new ArrayList();
		for (int i=0;i<children.size();i++){
			if (children.get(i) instanceof DatabaseForeign){
				DatabaseForeign ref = (DatabaseForeign) children.get(i);
				if (ref.isForeignKey())
					foreign.add(ref);
			}
		}	
		return foreign;
	}

	/**
	 * Retourne la clé étrangère sur la colonne spécifiée
	 */
	public DatabaseForeign getForeignKey(String column){
		// Returns the first foreign key whose local columns include the given name, compared
		// exactly. Key references are not searched, and a null column gives null.
		if (column == null)
			return null;
			
		List fkeys = getForeignKeys();
		if (fkeys == null || fkeys.size() == 0)
			return null;
	
		for (int i=0;i<fkeys.size();i++){
			DatabaseForeign ref = (DatabaseForeign) fkeys.get(i);
			for (int j=0;j<ref.getLocalChildren().size();j++){
				DatabaseForeignColumn col = (DatabaseForeignColumn) ref.getLocalChildren().get(j);
				if (col.getName().equals(column)){
					return ref;
				}
			}
		}
		
		return null;
	}

	
	/**
	 * Vérification d'une clé primaire composée de plusieurs colonnes
	 */
	public boolean hasCompositeKey(){
		// True only with two or more primary-key columns. A single-column or missing key gives
		// false.
		List primaryIndex = getPrimaryIndexColumns();
		if (primaryIndex == null || primaryIndex.size() == 0)
			return false;
			
		if (primaryIndex.size() > 1)
			return true;
	
		return false;
	}
	
	/**
	 * Vérification de la contrainte de table=clé secondaire
	 */
	public boolean isCompositeKeyOnly(){
		// True when every primary-key column is a local column of some foreign key. For example,
		// key (a, b) with one foreign key on a and another on b gives true, while key (a, c) with
		// c in no foreign key gives false. A table with no foreign keys or no primary key gives
		// false.
		List foreignKeys = getForeignKeys();
		if (foreignKeys == null || foreignKeys.size() == 0)
			return false;
		List primaryIndex = getPrimaryIndexColumns();
		if (primaryIndex == null || primaryIndex.size() == 0)
			return false;
	
		// Vérification de chaque colonne de la clé primaire
		for (int i=0;i<primaryIndex.size();i++){
			DatabasePrimaryIndexColumn col = (DatabasePrimaryIndexColumn) primaryIndex.get(i);
			
			// Vérification de chaque clé étrangère
			boolean fkeysresult = false;
			// Foreign keys are searched until one covers the current key column. The inner loop
			// over that key's columns runs to its end even after a hit.
			for (int j=0;j<foreignKeys.size();j++){
				DatabaseForeign fkeys = (DatabaseForeign) foreignKeys.get(j);
				boolean result = false;
				for (int k=0;k<fkeys.getLocalChildren().size();k++){
					DatabaseForeignColumn fcol = (DatabaseForeignColumn) fkeys.getLocalChildren().get(k);
					if (fcol.getName().equals(col.getName()))
						result = true;
				}
				if (result){
					fkeysresult = true;
					break;
				}
			}
			if (! fkeysresult){
				return false;
			}
		}
		return true;
	}

	/**
	 * Comparaison des clés primaires avec les colonnes de la clé étrangère spécifiée
	 */
	public boolean hasPrimaryIndexColumns(DatabaseForeign fkeys){
		// Checks the opposite direction from isCompositeKeyOnly: every local column of the given
		// key must be a primary-key column. For example, a foreign key on (a) with primary key (a,
		// b) gives true, and one on (a, x) gives false. A key with no local columns passes once a
		// primary key exists.
		if (fkeys == null)
			return false;
		List primaryIndex = getPrimaryIndexColumns();
		if (primaryIndex == null || primaryIndex.size() == 0)
			return false;
	
		// Vérification de chaque colonne de la clé étrangère
		for (int i=0;i<fkeys.getLocalChildren().size();i++){
			DatabaseForeignColumn fcol = (DatabaseForeignColumn) fkeys.getLocalChildren().get(i);
			
			// Vérification de chaque clé primaire
			boolean pkeysresult = false;
			for (int j=0;j<primaryIndex.size();j++){
				DatabasePrimaryIndexColumn col = (DatabasePrimaryIndexColumn) primaryIndex.get(j);
				if (fcol.getName().equals(col.getName())){
					pkeysresult = true;
					break;
				}
			}
			if (! pkeysresult){
				return false;
			}
		}
		return true;
	}
	
	/**
	 * Vérification d'une clé étrangère
	 */
	public boolean isForeignKey(String col){
		// True when any foreign key, not counting references, uses the column as one of its local
		// columns, matched exactly by name.
		if (col == null || col.length() == 0)
			return false;
		List foreignKeys = getForeignKeys();
		if (foreignKeys == null)
			return false;
		for (int i=0; i<foreignKeys.size(); i++) {
			if (foreignKeys.get(i) instanceof DatabaseForeign) {
				DatabaseForeign fkeys = (DatabaseForeign) foreignKeys.get(i);
				for (int j=0; j<fkeys.getLocalChildren().size(); j++) {
					DatabaseForeignColumn foreignColumn = (DatabaseForeignColumn) fkeys.getLocalChildren().get(j);
					if (foreignColumn.getName().equals(col)) {
						return true;
					}
				}
			}
		}
		return false;
	}
	
	/**
	 * Vérification de la clé primaire
	 */
	public boolean isPrimaryIndexColumn(String pindex) {
		if (pindex == null || pindex.length() == 0)
			return false;
		List list = getPrimaryIndexColumns();
		if (list == null)
			return false;
		for (int i=0; i<list.size(); i++) {
			DatabasePrimaryIndexColumn index = (DatabasePrimaryIndexColumn) list.get(i);
			if (index.getName().equals(pindex)) {
				return true;
			}
		}
		return false;
	}

	/**
	 * Références de clés étrangères
	 */
	public List getForeignKeysReference(){
		// Keeps DatabaseForeign children whose isForeignKey is false, which are the key
		// references, in child order.
		List children = getChildren();
		if (children == null || children.size() == 0)
			return new ArrayList();
			
		List fkeys = new ArrayList();
		for (int i=0;i<children.size();i++){
			if (children.get(i) instanceof DatabaseForeign){
				DatabaseForeign ref = (DatabaseForeign) children.get(i);
				if (! ref.isForeignKey())
					fkeys.add(ref);
			}
		}	
		return fkeys;
	}

	/**
	 * Vérification de la clé étrangère/référence
	 */
	public boolean isForeignKeyReference(String fkeys) {
		// Reference names are matched exactly, and only among key references.
		if (fkeys == null || fkeys.length() == 0)
			return false;
		List list = getForeignKeysReference();
		if (list == null)
			return false;
		for (int i=0; i<list.size(); i++) {
			DatabaseForeign key = (DatabaseForeign) list.get(i);
			if (key.getName().equals(fkeys)) {
				return true;
			}
		}
		return false;
	}
	
	/**
	 * Vérification si la table est une référence/copie d'une table d'une base de données
	 */
	public boolean isReferencedTable(){
		return (reference != null);
	}

	/**
	 * Vérification si la table fait parti du schéma courant
	 */
	public boolean isReferencedTableLocal(){
		// The stored local flag counts only while a reference exists. An unreferenced table
		// reports false whatever the field holds.
		if (isReferencedTable())
			return referencedLocal;
		return false;
	}
	
	/**
	 * Retourne les paramètres de torque 
	 */
	public List getTorqueIdMethodParameters(){
		// Collects Torque id-method parameters in child order, or returns an empty list when there
		// are none.
		List children = getChildren();
		if (children == null || children.size() == 0)
			return new ArrayList();
			
		List torqueParam = new ArrayList();
		for (int i=0;i<children.size();i++){
			if (children.get(i) instanceof DatabaseTorqueIdMethodParameter){
				torqueParam.add(children.get(i));
			}
		}	
		return torqueParam;
	}
	@Override
	public ImageDescriptor getBaseImageDescriptor() {
		// Picks one of three icons: local reference, non-local reference, or plain table. The
		// image keys come from the message bundle.
		if (isReferencedTable()){
			if (isReferencedTableLocal())
				return (DatabasePlugin.getPlugin().getImageDescriptor((MessageBundle.getMessage(256))));
			return (DatabasePlugin.getPlugin().getImageDescriptor((MessageBundle.getMessage(257))));
		}
		return (DatabasePlugin.getPlugin().getImageDescriptor((MessageBundle.getMessage(81))));
	}
	
	/**
	 * Fusion de la table
	 */
	@Override
	public void merge(List list, boolean onlyName) throws DatabaseException {
	
		/**[Suppression] **/
		if (children != null && children.size() > 0){
			// First phase: removes local children that have no counterpart in the incoming list,
			// walking backwards so that a removal does not shift entries still to be visited.
			// Columns, the primary index and indexes are matched by name, foreign keys and
			// references through findMatchingForeign, and each removal is logged as a warning.
			for (int i=children.size()-1;i>=0;i--){
			
				/** colonne **/
				if (children.get(i) instanceof DatabaseColumn){
					DatabaseColumn col = (DatabaseColumn) children.get(i);
					DatabaseColumn ref = DatabaseColumn.findColumn(list, col.getName());
					if (ref == null){
						removeChildren(col);
						DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(620)+" "+col.getName()+" "+MessageBundle.getMessage(626));
					}
				
				/** Clé primaire **/
				} else if (children.get(i) instanceof DatabasePrimaryIndex){
					DatabasePrimaryIndex pindex = (DatabasePrimaryIndex) children.get(i);
					DatabasePrimaryIndex ref = DatabasePrimaryIndex.findPrimaryIndex(list, pindex.getName());
					if (ref == null){
						removeChildren(pindex);
						DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(621)+" "+MessageBundle.getMessage(626));
					}

				/** Index **/
				} else if (children.get(i) instanceof DatabaseIndex){
					DatabaseIndex index = (DatabaseIndex) children.get(i);
					DatabaseIndex ref = DatabaseIndex.findIndex(list, index.getName());
					if (ref == null){
						removeChildren(index);
						DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(741)+" "+index.getName()+" "+MessageBundle.getMessage(626));
					}
				
				/** Clé étrangère **/
				} else if (children.get(i) instanceof DatabaseForeign){
					DatabaseForeign foreign = (DatabaseForeign) children.get(i);
					DatabaseForeign ref = DatabaseForeign.findMatchingForeign(list, foreign);
					if (ref == null){
						removeChildren(foreign);
						DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(618)+(foreign.isForeignKey()?"":" "+MessageBundle.getMessage(619))+" "+foreign.getName()+" "+MessageBundle.getMessage(626));
					}
				
				/** Paramètres torque **/
				} else if (children.get(i) instanceof DatabaseTorqueIdMethodParameter){
					// Torque parameters are removed only in the full mode. With onlyName, local
					// parameters survive even when the incoming list lacks them.
					if (! onlyName){
						DatabaseTorqueIdMethodParameter param = (DatabaseTorqueIdMethodParameter) children.get(i);
						DatabaseTorqueIdMethodParameter ref = DatabaseTorqueIdMethodParameter.findByName(list, param.getName());
						if (ref == null){
							removeChildren(param);
							DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(1163)+" "+param.getName()+" "+MessageBundle.getMessage(626));
						}
					}
				}
			}	
		}

		/**[Comparaison] **/
		List temp = new ArrayList();
		
		// Second phase: temp collects pairs of (position in the incoming list, local object). The
		// final loop writes each object into children at that position, so matched children take
		// the incoming order.
		if (list != null && list.size() > 0){
			for (int i=0;i<list.size();i++){

				/** colonne **/
				if (list.get(i) instanceof DatabaseColumn){
					// This first pass handles only columns, and the next pass handles every other
					// kind. Both record positions from the same incoming list.
					DatabaseColumn col = (DatabaseColumn) list.get(i);
					DatabaseColumn column = DatabaseColumn.findColumn(children, col.getName());
					if (column == null){
						// A missing column is created by executing a ForeignKeyProperties command
						// filled with every attribute of the incoming column. On status 1 the
						// result is only logged and nothing is recorded; otherwise the warning is
						// logged, the new column merges the incoming column's children, and it is
						// recorded at this position.
						ForeignKeyProperties foreignKeyProperties = new ForeignKeyProperties(this, col.getName());
						foreignKeyProperties.setColumnName(col.getName());
						foreignKeyProperties.setRequired(col.isRequired());
						foreignKeyProperties.setTypeName(col.getType().getName());
						foreignKeyProperties.setSize(col.getSize());
						foreignKeyProperties.setScale(col.getScale());
						foreignKeyProperties.setDefaultValue(col.getDefaultValue());
						foreignKeyProperties.setDescription(col.getDescription());
						foreignKeyProperties.setAutoIncrement(col.isAutoIncrement());
						foreignKeyProperties.setTorqueProtected(col.isTorqueProtected());
						foreignKeyProperties.setTorqueJavaType(col.getTorqueJavaType());
						foreignKeyProperties.setTorqueInheritance(col.getTorqueInheritance());
						foreignKeyProperties.setTorqueInputValidator(col.getTorqueInputValidator());
						foreignKeyProperties.setMappingJavaNamingMethod(col.getMappingJavaNamingMethod());
						DatabaseCommandResult commandResult = foreignKeyProperties.execute();
						if (commandResult.getStatus() == 1){
							DatabasePlugin.log(commandResult);
						} else {
							DatabasePlugin.warn(commandResult);
							((DatabaseColumn) commandResult.getObject()).merge(col.getChildren(), onlyName);
							temp.add(new Object[]{new Integer(i),commandResult.getObject()});
						}
					} else {
						// An existing column that differs is reported through analyse, then
						// rewritten by a ColumnValidator command. On status 1 the result is only
						// logged; otherwise the column also merges the incoming children.
						if (! column.databaseEquals(col, onlyName)){
							column.analyse(col, onlyName);
							ColumnValidator columnValidator = new ColumnValidator(this,col.getName());
							columnValidator.setColumnName(col.getName());
							columnValidator.setRequired(col.isRequired());
							columnValidator.setTypeName(col.getType().getName());
							columnValidator.setSize(col.getSize());
							columnValidator.setScale(col.getScale());
							columnValidator.setAutoIncrement(col.isAutoIncrement());

							// With onlyName, a local description that is not empty wins over the
							// incoming one. The default value follows the schema's default-value
							// filter setting. The torque and mapping attributes are not copied at all.
							if (onlyName){
								if ((column.getDescription() != null) && (column.getDescription().length() != 0)){
									columnValidator.setDescription(column.getDescription());
								} else {
									columnValidator.setDescription(col.getDescription());
								}
								if (getSchema().getFilterDefaultValue()){
									columnValidator.setDefaultValue(column.getDefaultValue());
								} else {
									columnValidator.setDefaultValue(col.getDefaultValue());
								}
							} else {
								// In the full mode description and default value come from the
								// incoming column, together with the Torque and mapping
								// attributes.
								columnValidator.setDescription(col.getDescription());
								columnValidator.setDefaultValue(col.getDefaultValue());
								columnValidator.setTorqueProtected(col.isTorqueProtected());
								columnValidator.setTorqueJavaType(col.getTorqueJavaType());
								columnValidator.setTorqueInheritance(col.getTorqueInheritance());
								columnValidator.setTorqueInputValidator(col.getTorqueInputValidator());
								columnValidator.setMappingJavaNamingMethod(col.getMappingJavaNamingMethod());
							}
							DatabaseCommandResult commandResult = columnValidator.execute();
							if (commandResult.getStatus() == 1){
								DatabasePlugin.log(commandResult);
							} else {
								DatabasePlugin.warn(commandResult);
								((DatabaseColumn) commandResult.getObject()).merge(col.getChildren(), onlyName);
							}
						}
						// Recorded even when the column is unchanged, so it still moves to the
						// incoming column's position.
						temp.add(new Object[]{new Integer(i),column});
					}
				}
			}
			for (int i=0;i<list.size();i++){
				/** Clé primaire **/
				if (list.get(i) instanceof DatabasePrimaryIndex){
					// A missing primary index is created empty, appended, and then filled by
					// merging the incoming index's children.
					DatabasePrimaryIndex pindex = (DatabasePrimaryIndex) list.get(i);
					DatabasePrimaryIndex ref = DatabasePrimaryIndex.findPrimaryIndex(children, pindex.getName());
					if (ref == null){
						DatabasePrimaryIndex p = new DatabasePrimaryIndex(this);
						addChildren(p);
						DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(621)+" "+MessageBundle.getMessage(624));
						p.merge(pindex.getChildren(), onlyName);
						temp.add(new Object[]{new Integer(i), p});
					} else {
						// A differing primary index is reported and merged. It is recorded whether
						// or not it differed.
						if (! ref.databaseEquals(pindex, onlyName)){
							ref.analyse(pindex, onlyName);
							DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(621)+" "+MessageBundle.getMessage(744));
							ref.merge(pindex.getChildren(), onlyName);
						}
						temp.add(new Object[]{new Integer(i), ref});
					}

				/** Index **/
				} else if (list.get(i) instanceof DatabaseIndex){
					DatabaseIndex index = (DatabaseIndex) list.get(i);
					DatabaseIndex ref = DatabaseIndex.findIndex(children, index.getName());
					if (ref == null){
						// A new index copies the incoming name and uniqueness before its columns
						// are merged in.
						DatabaseIndex i1 = new DatabaseIndex(this, index.getName());
						i1.setUnique(index.isUnique());
						addChildren( i1 );
						DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(741)+" "+index.getName()+" "+MessageBundle.getMessage(624));
						i1.merge(index.getChildren(), onlyName);
						temp.add(new Object[]{new Integer(i),i1});
					} else {
						if (! ref.databaseEquals(index, onlyName)){
							ref.analyse(index, onlyName);
							// Uniqueness is copied even with onlyName, unlike the Torque parameter
							// value handled below.
							ref.setUnique(index.isUnique());
							DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(741)+" "+index.getName()+" "+MessageBundle.getMessage(744));
							ref.merge(index.getChildren(), onlyName);
						}
						temp.add(new Object[]{new Integer(i),ref});
					}
					
				/** Clé étrangère **/
				} else if (list.get(i) instanceof DatabaseForeign){
					DatabaseForeign foreign = (DatabaseForeign) list.get(i);
					DatabaseForeign f = DatabaseForeign.findMatchingForeign(children, foreign);
					// When no local key matches, a plain Object is appended and recorded for this
					// position. After the final loop children holds it at the index i that
					// mergeForeign or mergeForeignReference later passes to setChildren.
					if (f == null){
						// Réserve la position de la clé étrangère, remplacée plus tard par setChildren
						Object foreignTemp = new Object();
						children.add(foreignTemp);
						temp.add(new Object[]{new Integer(i),foreignTemp});
					} else {
						temp.add(new Object[]{new Integer(i),f});
					}
					
				/** Paramètres torque **/
				} else if (list.get(i) instanceof DatabaseTorqueIdMethodParameter){
					DatabaseTorqueIdMethodParameter param = (DatabaseTorqueIdMethodParameter) list.get(i);
					DatabaseTorqueIdMethodParameter ref = DatabaseTorqueIdMethodParameter.findByName(children, param.getName());
					if (ref == null){
						// A new parameter copies the incoming value, whatever the mode.
						DatabaseTorqueIdMethodParameter p = new DatabaseTorqueIdMethodParameter(this, param.getName());
						p.setValue(param.getValue());
						addChildren( p );
						DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(1163)+" "+param.getName()+" "+MessageBundle.getMessage(624));
						temp.add(new Object[]{new Integer(i),p});
					} else {
						if (! ref.databaseEquals(param, onlyName)){
							ref.analyse(param, onlyName);
							// An existing parameter takes the incoming value only in the full
							// mode.
							if (! onlyName){
								ref.setValue(param.getValue());
							}
							DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(1163)+" "+param.getName()+" "+MessageBundle.getMessage(744));
						}
						temp.add(new Object[]{new Integer(i),ref});
					}
				}
			}	
		}
		// Places each recorded object at its incoming index. Example: incoming [colA, colB, pk]
		// against local [colB, colA, pk] records (0, colA), (1, colB), (2, pk) and leaves children
		// as [colA, colB, pk]. An index past the end of children is logged and skipped instead of
		// stopping the loop.
		for (int i=0;i<temp.size();i++){
			try {
				children.set(((Integer) ((Object[]) temp.get(i))[0]).intValue(), ((Object[]) temp.get(i))[1]);
			} catch (IndexOutOfBoundsException e) {
				DatabasePlugin.log(e);
			}
		}
	}
	/**
	 * Second step after merge, called with the same list. It handles foreign keys only
	 * (isForeignKey true), creating those missing locally and updating those that differ; a null
	 * list does nothing.
	 */
	public void mergeForeign(List list, boolean onlyName) throws DatabaseException {
		if (list == null)
			return;

		/** [Comparaison] **/
		for (int i=0; i<list.size(); i++) {
			if (list.get(i) instanceof DatabaseForeign) {
				DatabaseForeign foreign = (DatabaseForeign) list.get(i);
				if (foreign.isForeignKey()) {
					DatabaseForeign f = DatabaseForeign.findMatchingForeign(children, foreign);
					if (f == null) {
						// Both end tables are looked up case-insensitively among the schema's
						// children, using the table names of the incoming key.
						DatabaseTable l = getDatabaseTable(getSchema().getChildren(), foreign.getLocal().getName());
						DatabaseTable fo = getDatabaseTable(getSchema().getChildren(), foreign.getForeign().getName());
						DatabaseForeign newForeign = new DatabaseForeign(this, foreign.getName(), l, fo);
						newForeign.setLocalMinCardinality(foreign.getLocalMinCardinality());
						newForeign.setLocalMaxCardinality(foreign.getLocalMaxCardinality());
						newForeign.setLocalMaxCardinalityInfinite(foreign.isLocalMaxCardinalityInfinite());
						newForeign.setOnUpdate(foreign.getOnUpdate());
						newForeign.setOnDelete(foreign.getOnDelete());
						// Replaces the placeholder that merge put at position i. ArrayList.set
						// needs i to be below the current size of children.
						setChildren(i,newForeign);
						newForeign.propagateModel(getModel());
						DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(618)+" "+foreign.getName()+" "+MessageBundle.getMessage(624));
						newForeign.merge(foreign.getChildren(), onlyName);
					} else {
						// A differing key is reported through analyse. Cardinalities and update
						// and delete actions are copied only in the full mode, while its columns
						// are merged in both modes.
						if (! f.databaseEquals(foreign, onlyName)){
							f.analyse(foreign, onlyName);
							if (! onlyName){
								f.setLocalMinCardinality(foreign.getLocalMinCardinality());
								f.setLocalMaxCardinality(foreign.getLocalMaxCardinality());
								f.setLocalMaxCardinalityInfinite(foreign.isLocalMaxCardinalityInfinite());
								f.setOnUpdate(foreign.getOnUpdate());
								f.setOnDelete(foreign.getOnDelete());
							}
							DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(618)+" "+foreign.getName()+" "+MessageBundle.getMessage(744));
							f.merge(foreign.getChildren(), onlyName);
						}
					}
				}
			}
		}
	}
	
	/**
	 * Third step, after mergeForeign: handles key references (isForeignKey false). A new reference
	 * needs the foreign key of the same name on its local table, so that key must already be in
	 * place.
	 */
	public void mergeForeignReference(List list, boolean onlyName) throws DatabaseException {
		if (list == null)
			return;

		/** [Comparaison] **/
		for (int i=0; i<list.size(); i++) {
			if (list.get(i) instanceof DatabaseForeign) {
				DatabaseForeign foreign = (DatabaseForeign) list.get(i);
				if (! foreign.isForeignKey()) {
					DatabaseForeign f = DatabaseForeign.findMatchingForeign(children, foreign);
					if (f == null) {
						DatabaseTable l = getDatabaseTable(getSchema().getChildren(), foreign.getLocal().getName());
						DatabaseTable fo = getDatabaseTable(getSchema().getChildren(), foreign.getForeign().getName());
						// The matching foreign key is looked up by name on the local table. If it
						// is missing, the gap is only logged and the slot keeps whatever merge
						// left there.
						DatabaseForeign fk = DatabaseForeign.getDatabaseForeign(l.getForeignKeys(), foreign.getName());
						if (fk == null){
							DatabasePlugin.log(MessageBundle.getMessage(590)+" "+l.getName()+"->"+MessageBundle.getMessage(618)+" "+foreign.getName()+" "+MessageBundle.getMessage(849));
						} else {						
							DatabaseForeign newForeign = new DatabaseForeign(this, foreign.getName(), l, fo, fk);
							newForeign.setLocalMinCardinality(foreign.getLocalMinCardinality());
							newForeign.setLocalMaxCardinality(foreign.getLocalMaxCardinality());
							newForeign.setLocalMaxCardinalityInfinite(foreign.isLocalMaxCardinalityInfinite());
							newForeign.setOnUpdate(foreign.getOnUpdate());
							newForeign.setOnDelete(foreign.getOnDelete());
							setChildren(i,newForeign);
							newForeign.propagateModel(getModel());
							DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(618)+" "+MessageBundle.getMessage(619)+" "+foreign.getName()+" "+MessageBundle.getMessage(624));
							newForeign.merge(foreign.getChildren(), onlyName);
						}
					} else {
						if (! f.databaseEquals(foreign, onlyName)){
							f.analyse(foreign, onlyName);
							if (! onlyName){
								f.setLocalMinCardinality(foreign.getLocalMinCardinality());
								f.setLocalMaxCardinality(foreign.getLocalMaxCardinality());
								f.setLocalMaxCardinalityInfinite(foreign.isLocalMaxCardinalityInfinite());
								f.setOnUpdate(foreign.getOnUpdate());
								f.setOnDelete(foreign.getOnDelete());
							}
							DatabasePlugin.warn(MessageBundle.getMessage(590)+" "+getName()+"->"+MessageBundle.getMessage(618)+" "+MessageBundle.getMessage(619)+" "+foreign.getName()+" "+MessageBundle.getMessage(744));
							f.merge(foreign.getChildren(), onlyName);
						}
					}
				}
			}
		}
	}

	/**
	 * Gestion du model courant
	 */
	@Override
	public void propagateModel(DatabaseModel model) {
		// Sets the model on the table and then on every aggregate child, recursively, so that a
		// whole subtree moved between models points to the new one.
		setModel(model);
		if (children != null) {
			for (int i=0; i<children.size(); i++) {
				if (children.get(i) instanceof DatabaseAggregate) {
					((DatabaseAggregate) children.get(i)).propagateModel(model);
				}
			}
		}
	}
	
	/**
	 * Vérification de l'intégrité de la table
	 */
	@Override
	public boolean isNotOnError(){
		// A table with no children counts as in error, while a referenced table passes without its
		// children being checked. Otherwise every DatabaseObject child must pass, with key
		// references skipped, and the first failure ends the check.
		if (children == null || children.size() == 0)
			return false;
			
		if (reference != null)
			return true;

		for (int i=0;i<children.size();i++){
			if (children.get(i) instanceof DatabaseObject){
				DatabaseObject object = (DatabaseObject) children.get(i);
				if (object instanceof DatabaseForeign){
					DatabaseForeign foreign = (DatabaseForeign) object;				
					if (foreign.isForeignKey()){
						boolean result = foreign.isNotOnError();
						if (! result){
							return false;
						}
					}
				} else {
					boolean result = object.isNotOnError();
					if (! result){
						return false;
					}
				}
			}
		}	
		
		return true;
	}

	/**
	 * Vérification de l'intégrité de la table
	 */
	@Override
	public boolean isNotOnWarning(){
		// Same rules as isNotOnError, applied to warnings: an empty table fails, a referenced
		// table passes, and references are skipped.
		if (children == null || children.size() == 0)
			return false;

		if (reference != null)
			return true;

		for (int i=0;i<children.size();i++){
			if (children.get(i) instanceof DatabaseObject){
				DatabaseObject object = (DatabaseObject) children.get(i);
				if (object instanceof DatabaseForeign){
					DatabaseForeign foreign = (DatabaseForeign) object;				
					if (foreign.isForeignKey()){
						boolean result = foreign.isNotOnWarning();
						if (! result){
							return false;
						}
					}
				} else {
					boolean result = object.isNotOnWarning();
					if (! result){
						return false;
					}
				}
			}
		}	
		
		return true;
	}
	
	/**
	 * Ordre des colones de la table
	 */
	public void setColumnOrder(String[] order) throws DatabaseException {
		// A null or empty order does nothing. Otherwise the table must have children and columns,
		// and order must name exactly as many entries as there are columns, or a DatabaseException
		// is thrown.
		if (order == null || order.length == 0)
			return;
			
		if (children == null || children.size() == 0)
			throw new DatabaseException(MessageBundle.getMessage(590)+" "+getName()+" "+MessageBundle.getMessage(782));
		
		List columns = getColumns();
		if (columns == null || columns.size() == 0)
			throw new DatabaseException(MessageBundle.getMessage(590)+" "+getName()+" "+MessageBundle.getMessage(1179));

		if (columns.size() != order.length)
			throw new DatabaseException(MessageBundle.getMessage(783)+"->"+MessageBundle.getMessage(590)+" "+getName());
		
		boolean noException = false;
		boolean reset = false;
		List temp = new ArrayList();
		int childIndex = 0;
		// For each name, the named column is found, then the next column slot at or after
		// childIndex is claimed for it, so non-column children keep their places. Example:
		// children [colA, idx, colB] with order [colB, colA] records (0, colB) and (2, colA),
		// giving [colB, idx, colA].
		for (int i=0;i<order.length;i++){
	
			boolean result = false;
			for (int j=0;j<children.size();j++){
				if (children.get(j) instanceof DatabaseColumn){
					DatabaseColumn col = (DatabaseColumn) children.get(j);
					if (col.getName().equals(order[i])){
						for (int z=childIndex;z<children.size();z++){
							if (children.get(z) instanceof DatabaseColumn){
								childIndex = z;
								// reset records whether any column lands in a slot other than its
								// current one.
								if (z != j) reset = true;
								break;
							}
						}
						temp.add(new Object[]{new Integer(childIndex),col});
						childIndex++;
						result = true;
						break;
					}
				}
			}
			
			// An unknown name stops the loop, and the exception below is thrown before children is
			// changed.
			if (! result){
				noException = false;
				break;
			}
			
			noException = true;
		}
		
		if (! noException){
			throw new DatabaseException(MessageBundle.getMessage(784)+"->"+MessageBundle.getMessage(590)+" "+getName());
		} else if (reset){
			for (int i=0;i<temp.size();i++){
				children.set(((Integer) ((Object[]) temp.get(i))[0]).intValue(), ((Object[]) temp.get(i))[1]);
			}
			notifyPropertyChanged(P_ORDER);
		}
		
	}
		

	/**
	 * Ajout d'un objet aux fils
	 */
	@Override
	public boolean addChildren(DatabaseObject obj){
		// Accepts only DatabaseAggregate objects and returns false for anything else. The child is
		// appended, given this table as parent and this table's model, and then announced to
		// listeners.
		if (obj == null)
			return false;
		if (!(obj instanceof DatabaseAggregate)){
			return false;
		}
		if (children == null){
			children = new ArrayList();
		}
		children.add(obj);
		obj.setParent(this);
		obj.propagateModel(getModel());
		notifyObjectsAdded(this, new Object[]{obj});
		return true;
	}

	/**
	 * Replaces the child at index with the same parent, model and notification steps as
	 * addChildren. The object formerly in that slot gets no removal notice here.
	 */
	public boolean setChildren(int index, DatabaseObject obj){
		if (obj == null)
			return false;
		if (!(obj instanceof DatabaseAggregate)){
			return false;
		}
		if (children == null){
			children = new ArrayList();
		}
		// ArrayList.set needs an existing slot, so a list created empty just above cannot take any
		// index.
		children.set(index,obj);
		obj.setParent(this);
		obj.propagateModel(getModel());
		notifyObjectsAdded(this, new Object[]{obj});
		return true;
	}
	
	/**
	 * Ajout d'un nouveau fils
	 */
	@Override
	public boolean addChildren(int index,DatabaseObject obj) throws IndexOutOfBoundsException {
		if (obj == null)
			return false;
		if (!(obj instanceof DatabaseAggregate)){
			return false;
		}
		if (children == null){
			children = new ArrayList();
		}
		// Inserting at index shifts every later child one place to the right. An index beyond the
		// list size makes ArrayList throw.
		children.add(index,obj);
		obj.setParent(this);
		obj.propagateModel(getModel());
		notifyObjectsAdded(this, new Object[]{obj});
		return true;
	}
	
	/**
	 * Suppression d'un fils
	 */
	@Override
	public boolean removeChildren(DatabaseObject obj){
		if (obj == null)
			return false;
		if (!(obj instanceof DatabaseAggregate)){
			return false;
		}
		if (children == null)
			return false;
		// Only a child actually in the list is processed. Listeners are notified before the child
		// loses its model and parent, and then the child unhooks its own listeners according to
		// its type.
		if (!children.remove(obj)){
			return false;
		}
		notifyObjectsRemoved(this, new Object[]{obj});
		obj.propagateModel(null);
		obj.setParent(null);

		if (obj instanceof DatabaseColumn){
			((DatabaseColumn) obj).removeUpdateModelChangedListener();
		} else if (obj instanceof DatabaseForeign){
			((DatabaseForeign) obj).removeUpdateModelChangedListener();
		} else if (obj instanceof DatabaseForeignColumn){
			((DatabaseForeignColumn) obj).removeUpdateModelChangedListener();
		} else if (obj instanceof DatabasePrimaryIndex){
			((DatabasePrimaryIndex) obj).removeColumnListeners();
		} else if (obj instanceof DatabasePrimaryIndexColumn){
			((DatabasePrimaryIndexColumn) obj).removeUpdateModelChangedListener();
		}
		return true;
	}
	
	public String getTorqueIdMethod() {
		// The referenced table's value wins over the stored one. A blank result becomes
		// DatabaseSchema.DEFAULT_ID_METHOD, so a table with no id method reports that default.
		String method = torqueIdMethod;
		if (reference != null)
			method = reference.getTorqueIdMethod();
		if (method == null || method.trim().length() == 0)
			method = DatabaseSchema.DEFAULT_ID_METHOD;
		return method;
	}

	public void setTorqueIdMethod(String string) {
		// Ignored on a referenced table. Otherwise a notification is sent only when the value
		// really changes, including a change to or from null.
		if (reference != null)
			return;
		if (string != null){
			if (this.torqueIdMethod != null){
				if (! this.torqueIdMethod.equals(string)){
					this.torqueIdMethod = string;
					notifyPropertyChanged(DatabaseObject.P_TORQUE_ID_METHOD);
				}
			} else {
				this.torqueIdMethod = string;
				notifyPropertyChanged(DatabaseObject.P_TORQUE_ID_METHOD);
			}
		} else {
			if (this.torqueIdMethod != null){
				this.torqueIdMethod = null;
				notifyPropertyChanged(DatabaseObject.P_TORQUE_ID_METHOD);
			}
		}
	}

	public boolean isTorqueSkipSQL() {
		// A referenced table reports its reference's flag, not its own.
		boolean skip = torqueSkipSql;
		if (reference != null)
			skip = reference.isTorqueSkipSQL(); 
		return skip;
	}

	public void setTorqueSkipSQL(boolean skip) {
		// There is no reference guard here, so a referenced table still stores the flag locally,
		// while isTorqueSkipSQL keeps reporting the reference's value.
		if (torqueSkipSql != skip){
			torqueSkipSql = skip;
			notifyPropertyChanged(DatabaseObject.P_TORQUE_SKIP_SQL);
		}
	}

	public boolean isTorqueAbstract() {
		// A referenced table reports its reference's flag, not its own.
		boolean etat = torqueAbstract;
		if (reference != null)
			etat = reference.isTorqueAbstract(); 
		return etat;
	}

	public void setTorqueAbstract(boolean etat) {
		// Stored even on a referenced table, where isTorqueAbstract keeps reading the reference. A
		// notification is sent only on change.
		if (torqueAbstract != etat){
			torqueAbstract = etat;
			notifyPropertyChanged(DatabaseObject.P_TORQUE_ABSTRACT);
		}
	}
	
	public String getJavaName() {
		// Resolution order: the reference's Java name, then the stored one, and when that is blank
		// a name generated from the table name and naming method. If that is blank too, the result
		// is null.
		String name = javaName;
		if (reference != null)
			name = reference.getJavaName();
		if (name == null || name.trim().length() == 0)
			name = generateJavaName(getName(), getMappingJavaNamingMethod());
		if (name == null || name.trim().length() == 0)
			return null;
		return name;
	}

	public void setJavaName(String string) {
		// Ignored on a referenced table. No change notification is sent for the Java name.
		if (reference != null)
			return;
		javaName = string;
	}

	public String getJavaSetName() {
		// Derived from getJavaName by normalizing and then encoding it with PathEncoder. Returns
		// null when there is no Java name.
		String javaName = getJavaName();
		if (javaName == null)
			return null;
		return PathEncoder.encode(PathEncoder.normalize(javaName));
	}

	public String getTorqueBaseClass() {
		// Resolution order: the reference or the stored value, then the schema's default base
		// class, then the preference value when the table has no schema.
		String baseClass = torqueBaseClass;
		if (reference != null)
			baseClass = reference.getTorqueBaseClass();
		if (baseClass == null || baseClass.trim().length() == 0){
			if (getSchema() != null)
				baseClass = getSchema().getDefaultBaseClass();
			else
				baseClass = DatabasePreferences.getBaseClassPreference();
		}
		return baseClass;
	}

	public void setTorqueBaseClass(String string) {
		// Ignored on a referenced table. A notification is sent only on a real change, including
		// to or from null.
		if (reference != null)
			return;
		if (string != null){
			if (this.torqueBaseClass != null){
				if (! this.torqueBaseClass.equals(string)){
					this.torqueBaseClass = string;
					notifyPropertyChanged(DatabaseObject.P_TORQUE_BASE_CLASS);
				}
			} else {
				this.torqueBaseClass = string;
				notifyPropertyChanged(DatabaseObject.P_TORQUE_BASE_CLASS);
			}
		} else {
			if (this.torqueBaseClass != null){
				this.torqueBaseClass = null;
				notifyPropertyChanged(DatabaseObject.P_TORQUE_BASE_CLASS);
			}
		}
	}

	public String getTorqueBasePeer() {
		// Same fallback chain as the base class: the reference or the stored value, then the
		// schema default, then the preference.
		String basePeer = torqueBasePeer;
		if (reference != null)
			basePeer = reference.getTorqueBasePeer();
		if (basePeer == null || basePeer.trim().length() == 0){
			if (getSchema() != null)
				basePeer = getSchema().getDefaultBasePeer();
			else
				basePeer = DatabasePreferences.getBasePeerPreference();
		}
		return basePeer;
	}

	public void setTorqueBasePeer(String string) {
		if (reference != null)
			return;
		if (string != null){
			if (this.torqueBasePeer != null){
				if (! this.torqueBasePeer.equals(string)){
					this.torqueBasePeer = string;
					notifyPropertyChanged(DatabaseObject.P_TORQUE_BASE_PEER);
				}
			} else {
				this.torqueBasePeer = string;
				notifyPropertyChanged(DatabaseObject.P_TORQUE_BASE_PEER);
			}
		} else {
			if (this.torqueBasePeer != null){
				this.torqueBasePeer = null;
				notifyPropertyChanged(DatabaseObject.P_TORQUE_BASE_PEER);
			}
		}
	}

	public String getTorqueAlias() {
		// Blank text becomes null. Unlike the other Torque attributes, an alias has no default.
		String alias = torqueAlias;
		if (reference != null)
			alias = reference.getTorqueAlias();
		if (alias != null && alias.trim().length() == 0)
			alias = null;
		return alias;
	}

	public void setTorqueAlias(String string) {
		if (reference != null)
			return;

		if (string != null){
			if (this.torqueAlias != null){
				if (! this.torqueAlias.equals(string)){
					this.torqueAlias = string;
					notifyPropertyChanged(DatabaseObject.P_TORQUE_ALIAS);
				}
			} else {
				this.torqueAlias = string;
				notifyPropertyChanged(DatabaseObject.P_TORQUE_ALIAS);
			}
		} else {
			if (this.torqueAlias != null){
				this.torqueAlias = null;
				notifyPropertyChanged(DatabaseObject.P_TORQUE_ALIAS);
			}
		}
	}

	/**
	 * A blank value falls back to the schema default naming method, or to
	 * DatabaseSchema.DEFAULT_NAMING_METHOD when there is no schema.
	 */
	public String getMappingJavaNamingMethod() {
		String namingMethod = mappingJavaNamingMethod;
		if (reference != null)
			namingMethod = reference.getMappingJavaNamingMethod();
		if (namingMethod == null || namingMethod.trim().length() == 0){
			if (getSchema() != null)
				namingMethod = getSchema().getDefaultJavaNamingMethod();
			else 
				namingMethod = DatabaseSchema.DEFAULT_NAMING_METHOD;
		}
		return namingMethod;
	}

	public void setMappingJavaNamingMethod(String string) {
		if (reference != null)
			return;
		
		if (string != null){
			if (this.mappingJavaNamingMethod != null){
				if (! this.mappingJavaNamingMethod.equals(string)){
					this.mappingJavaNamingMethod = string;
					notifyPropertyChanged(DatabaseObject.P_MAPPING_JAVA_NAMING_METHOD);
				}
			} else {
				this.mappingJavaNamingMethod = string;
				notifyPropertyChanged(DatabaseObject.P_MAPPING_JAVA_NAMING_METHOD);
			}
		} else {
			if (this.mappingJavaNamingMethod != null){
				this.mappingJavaNamingMethod = null;
				notifyPropertyChanged(DatabaseObject.P_MAPPING_JAVA_NAMING_METHOD);
			}
		}

	}

	public boolean isTorqueHeavyIndexing() {
		// The referenced table's flag takes priority over the stored one. Whichever branch runs,
		// the value returned equals that flag.
		boolean indexing = torqueHeavyIndexing;
		if (reference != null)
			indexing = reference.isTorqueHeavyIndexing();
		if ((getSchema() == null) || (getSchema().isDefaultHeavyIndexing() != indexing))
			return indexing;
		return getSchema().isDefaultHeavyIndexing();
	}

	public void setTorqueHeavyIndexing(boolean indexing) {
		// Stored even on a referenced table, whose getter keeps reading the reference. A
		// notification is sent only on change.
		if (torqueHeavyIndexing != indexing){
			torqueHeavyIndexing = indexing;
			notifyPropertyChanged(DatabaseObject.P_TORQUE_HEAVY_INDEXING);
		}
	}

	public String getDescription() {
		// The reference's description wins over the stored one. Blank text becomes null, which
		// getDescriptors and write treat as no description.
		String desc = description;
		if (reference != null)
			desc = reference.getDescription();
		if (desc != null && desc.trim().length() == 0)
			desc = null;
		return desc;
	}
	public void setDescription(String string) {
		// Ignored on a referenced table. A notification is sent only on a real change, including
		// to or from null.
		if (reference != null)
			return;
		
		if (string != null){
			if (this.description != null){
				if (! this.description.equals(string)){
					this.description = string;
					notifyPropertyChanged(DatabaseObject.P_DESCRIPTION);
				}
			} else {
				this.description = string;
				notifyPropertyChanged(DatabaseObject.P_DESCRIPTION);
			}
		} else {
			if (this.description != null){
				this.description = null;
				notifyPropertyChanged(DatabaseObject.P_DESCRIPTION);
			}
		}
	}
	

	/**
	 * {@inheritDoc}
	 */
	public void objectIdChanged(Object source) { }
	
	/**
	 * {@inheritDoc}
	 */
	public void objectChanged(Object source, String property) {
		// Reacts to events from the referenced table. A rename sets this table's name to the
		// source's name, and a previous-name event stores the source's current name as this
		// table's previous name.
		if (property.equals(DatabaseObject.P_NAME)) {
			setName(((DatabaseObject) source).getName());
		} else if (property.equals(DatabaseObject.P_PREVIOUS_NAME)) {
			setPreviousName(((DatabaseObject) source).getName());
		}
	}
	
	/**
	 * {@inheritDoc}
	 */
	public void objectsAdded(Object source, Object[] objects) { }
	
	/**
	 * {@inheritDoc}
	 */
	public void objectsRemoved(Object source, Object[] objects) { }

	/**
	 * Formatage de fichier
	 */
	public void write(int paddingLevel, PrintWriter ps) {
		// Each nesting level indents by three spaces, so level 2 gives six spaces before "<table".
		String padding = "";
		for (int i=0; i<paddingLevel*3; i++) padding += " ";
		String paddingSchema = "";
		for (int i=0; i<3; i++) paddingSchema += " ";
		ps.print(padding + "<table");
		// The name, Java name and description go through NameFormatter.escape. The other attribute
		// values are printed as they are.
		ps.print(" name=\""+ NameFormatter.escape(getName(),true) + "\"");
		// The Java name is written only when it differs from the one generateJavaName would
		// produce, so a generated name is not stored twice.
		if (getJavaName() != null && (! getJavaName().equals(generateJavaName(getName(), getMappingJavaNamingMethod())))){
			ps.print(" javaName=\""+ NameFormatter.escape(getJavaName(),true) + "\"");
		}
		// The id method, base class, base peer and naming method are written only when they differ
		// from the schema defaults. Those comparisons read getSchema(), so write expects the table
		// to have a schema.
		if (getTorqueIdMethod() != null && (! getTorqueIdMethod().equals(getSchema().getDefaultIdMethod()))){
			ps.print(" idMethod=\""+ getTorqueIdMethod() + "\"");
		}
		if (isTorqueSkipSQL()){
			ps.print(" skipSql=\"true\"");
		}
		if (isTorqueAbstract()){
			ps.print(" abstract=\"true\"");
		}
		if (getTorqueBaseClass() != null && (! getTorqueBaseClass().equals(getSchema().getDefaultBaseClass()))){
			ps.print(" baseClass=\""+ getTorqueBaseClass() + "\"");
		}
		if (getTorqueBasePeer() != null && (! getTorqueBasePeer().equals(getSchema().getDefaultBasePeer()))){
			ps.print(" basePeer=\""+ getTorqueBasePeer() + "\"");
		}
		if (getTorqueAlias() != null){
			ps.print(" alias=\""+ getTorqueAlias() + "\"");
		}
		if (getMappingJavaNamingMethod() != null && (! getMappingJavaNamingMethod().equals(getSchema().getDefaultJavaNamingMethod()))){
			ps.print(" javaNamingMethod=\""+ getMappingJavaNamingMethod() + "\"");
		}
		// Heavy indexing is written as an explicit true or false only when it differs from the
		// schema default.
		if (getSchema().isDefaultHeavyIndexing() != isTorqueHeavyIndexing()){
			if (isTorqueHeavyIndexing()){
				ps.print(" heavyIndexing=\"true\"");
			} else {
				ps.print(" heavyIndexing=\"false\"");
			}
		}
		if (getDescription() != null){
			ps.print(" description=\"" + NameFormatter.escape(getDescription(),true)+ "\"");
		}
		// A table with children becomes an open element with nested entries one level deeper, and
		// a table without children becomes a self-closing element.
		if (children != null && children.size()>0){
			ps.println(">");
		
			List cols = getColumns();
			if (cols != null){
				DatabasePrimaryIndex pk = getPrimaryIndex();
				for (int j=0; j<cols.size(); j++){
					DatabaseColumn column = (DatabaseColumn)	cols.get(j);
					if (pk != null){
						// A column that is part of the primary key is written through its
						// primary-index counterpart, but still in column order.
						if (pk.containsColumn(column.getName())){
							DatabasePrimaryIndexColumn.findColumn(pk.getChildren(), column.getName()).write(paddingLevel+1, ps);
						} else {
							column.write(paddingLevel+1, ps);
						}
					} else {
						column.write(paddingLevel+1, ps);
					}
				}
			}

			
			// Only foreign keys are written. Key references are not output, and after them come
			// all indexes in child order and then the Torque parameters.
			List foreignKeys = getForeignKeys();
			if (foreignKeys != null){
				for (int j=0; j<foreignKeys.size(); j++){
					DatabaseForeign foreign = (DatabaseForeign) foreignKeys.get(j);
					foreign.write(paddingLevel+1, ps);	
				}
			}
			List indexes = getIndexes();
			if (indexes != null){
				for (int j=0; j<indexes.size(); j++){
					DatabaseIndex index = (DatabaseIndex) indexes.get(j);
					index.write(paddingLevel+1, ps);	
				}
			}
			List torques = getTorqueIdMethodParameters();
			if (torques != null){
				for (int j=0; j<torques.size(); j++){
					DatabaseTorqueIdMethodParameter torque = (DatabaseTorqueIdMethodParameter) torques.get(j);
					torque.write(paddingLevel+1, ps);	
				}
			}
	
			ps.println(padding + "</table>");
		} else {
			ps.println("/>");
		}
	}

	/**
	 * Passes the name and naming method to the Torque NameFactory Java generator. Any Throwable
	 * raised there is logged and gives null, which getJavaName treats as no Java name.
	 */
	public static String generateJavaName(String formatter, String method){
		String genName = null;
		List params = new ArrayList(2);
		params.add(formatter);
		params.add(method);
		try {
			genName = NameFactory.generateName(NameFactory.JAVA_GENERATOR,params);
		} catch (Throwable e) {
			DatabasePlugin.log(e.getMessage(), e);
		}
		return genName;
	}
}
