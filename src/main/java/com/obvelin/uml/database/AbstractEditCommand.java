package com.obvelin.uml.database;

import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

/**
 * A diagram command on a table of a schema: it holds the schema, the table's name and the table's
 * edit model, and runs the model command createUndoState builds (createResult); where the change
 * leaves no command to undo it, undo runs the one createRedoState builds.
 */
public abstract class AbstractEditCommand extends AbstractEditModel {

	/**
	 * The schema of the table.
	 */
	protected DatabaseSchema schema;

	/**
	 * The name of the table.
	 */
	protected String table;

	/**
	 * The edit model of the table.
	 */
	protected TableEditModel editModel;

	public AbstractEditCommand() {
		super();
	}

	/**
	 * Builds the model command that makes the change.
	 */
	public abstract CommandResult createUndoState();

	/**
	 * Builds the model command that takes the change back.
	 */
	public abstract CommandResult createRedoState();

	@Override
	public CommandResult createResult() {
		// Execute runs the command createUndoState builds. Undo runs the one that run left, or
		// else the one createRedoState builds (see AbstractEditModel.doUndo).
		return createUndoState();
	}

	@Override
	public CommandResult createUndoResult() {
		return createRedoState();
	}

	public void setSchema(DatabaseSchema schema) {
		// A null literal matches both setSchema overloads and does not compile without a cast;
		// setDatabase takes only the schema model.
		this.schema = schema;
	}

	public void setTable(String table) {
		this.table = table;
	}

	public void setEditModel(TableEditModel editModel) {
		this.editModel = editModel;
	}

	/**
	 * Same as {@link #setSchema(DatabaseSchema)}, the name the table dialog uses.
	 */
	public void setDatabase(DatabaseSchema schema) {
		setSchema(schema);
	}

	/*
	 * The table's values as the table dialog gives them. The table model keeps its name, description,
	 * Java name and naming method, Torque id method, alias, base class and base peer, and its
	 * abstract, heavy indexing and skip SQL flags; the table's edit model keeps the schema the table
	 * is stored in. The table model has no place for the tablespace, the Java package and interface,
	 * Torque's interfaces, manager and bean classes or a comment apart from the description: they
	 * are held here and written nowhere.
	 */

	protected String tableName;

	protected String description;

	protected String javaName;

	protected String javaNamingMethod;

	/**
	 * Set through setSchema(String), not setSchema(DatabaseSchema).
	 */
	protected String storageSchema;

	protected String tablespace;

	protected String idMethod;

	protected String alias;

	protected boolean abstractTable;

	protected boolean heavyIndexing;

	protected String javaPackage;

	protected String javaInterface;

	protected String baseClass;

	protected String basePeer;

	protected String interfaceName;

	protected String peerInterface;

	protected String managerClass;

	protected String beanClass;

	protected boolean useManager;

	protected boolean useBean;

	protected boolean skipSql;

	/**
	 * Kept apart from the description.
	 */
	protected String comment;

	/**
	 * The name the table gets.
	 */
	public void setTableName(String tableName) {
		this.tableName = tableName;
	}

	public void setDescription(String description) {
		this.description = description;
	}

	public void setJavaName(String javaName) {
		this.javaName = javaName;
	}

	public void setJavaNamingMethod(String javaNamingMethod) {
		this.javaNamingMethod = javaNamingMethod;
	}

	/**
	 * The schema the table is stored in (a storage option of the table), not the schema model.
	 */
	public void setSchema(String storageSchema) {
		// Overloads setSchema(DatabaseSchema). The argument's type chooses between them, so a
		// String never changes the schema model.
		this.storageSchema = storageSchema;
	}

	public void setTablespace(String tablespace) {
		this.tablespace = tablespace;
	}

	/**
	 * Torque's id method of the table.
	 */
	public void setIdMethod(String idMethod) {
		this.idMethod = idMethod;
	}

	/**
	 * Torque's alias of the table.
	 */
	public void setAlias(String alias) {
		this.alias = alias;
	}

	public void setAbstract(boolean abstractTable) {
		this.abstractTable = abstractTable;
	}

	public void setHeavyIndexing(boolean heavyIndexing) {
		this.heavyIndexing = heavyIndexing;
	}

	public void setJavaPackage(String javaPackage) {
		this.javaPackage = javaPackage;
	}

	public void setJavaInterface(String javaInterface) {
		this.javaInterface = javaInterface;
	}

	public void setBaseClass(String baseClass) {
		this.baseClass = baseClass;
	}

	public void setBasePeer(String basePeer) {
		this.basePeer = basePeer;
	}

	public void setInterface(String interfaceName) {
		this.interfaceName = interfaceName;
	}

	public void setPeerInterface(String peerInterface) {
		this.peerInterface = peerInterface;
	}

	public void setManagerClass(String managerClass) {
		this.managerClass = managerClass;
	}

	public void setBeanClass(String beanClass) {
		this.beanClass = beanClass;
	}

	public void setUseManager(boolean useManager) {
		this.useManager = useManager;
	}

	public void setUseBean(boolean useBean) {
		this.useBean = useBean;
	}

	public void setSkipSql(boolean skipSql) {
		this.skipSql = skipSql;
	}

	public void setComment(String comment) {
		this.comment = comment;
	}

	/**
	 * Gives a table model command the table's values, each under the setter that carries it (see
	 * TableCommand.execute).
	 */
	protected void writeValues(DatabaseElementModel command) {
		// Only these ten values are passed. tableName, storageSchema, comment and the values the
		// model has no place for are not written here.
		command.setTableName(idMethod);
		command.setReadOnly(skipSql);
		command.setNullable(abstractTable);
		command.setComment(baseClass);
		command.setAlias(basePeer);
		command.setOwner(alias);
		command.setDisplayName(javaName);
		command.setPrefix(javaNamingMethod);
		command.setHidden(heavyIndexing);
		command.setSqlName(description);
	}
}
