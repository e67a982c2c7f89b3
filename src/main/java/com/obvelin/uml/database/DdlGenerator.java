/*
 * Keeps one generator session per database schema, keyed by the schema's full OS path, in
 * process-wide static maps. register and unregister count the diagram edit models that use each
 * session. When the last model is unregistered, the session and the cached schema for that path
 * are dropped. An instance creates tables, columns, indexes and index columns in its schema, looks
 * objects up by qualified name, and writes the schema file through SchemaValidator.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDiagram;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabaseObject;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;
import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.DiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;
import com.obvelin.uml.ui.editors.editmodel.TableEditModel;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.runtime.IProgressMonitor;

public class DdlGenerator {
	private final static String DATA_RESOURCE_PREFIX = "/resource/";
	/**
	 * sessionsBySchema maps a path key to its generator, schemasByPath maps a path key to the
	 * first schema loaded for it, and sessionsByModel maps a generator to the models registered
	 * against it.
	 */
	private final static Map sessionsBySchema = new HashMap();
	private final static Map schemasByPath = new HashMap();
	private final static Map sessionsByModel = new HashMap();
	private DatabaseConnection connection;
	private DatabaseSchema schema;
	private SchemaObjectLookup lookup;

	public static synchronized void register(DiagramEditModel model) {
		DiagramEditModel m = model;
		DdlGenerator session = forModel(m);
		List list = (List) sessionsByModel.get(session);
		if(list == null) {
			list = new ArrayList();
			sessionsByModel.put(session, list);
		}
		list.add(m);
	}
	/**
	 * Throws IllegalStateException if the model's session was never registered; removing the last
	 * model also evicts the path's schema and session.
	 */
	public static synchronized void unregister(DiagramEditModel model) {
		DiagramEditModel m = model;
		DdlGenerator session = forModel(m);
		List list = (List) sessionsByModel.get(session);
		if(list == null) throw new IllegalStateException();
		list.remove(m);
		if(list.size() == 0) {
			sessionsByModel.remove(session);
			String key = schemaKey(session.getSchema());
			schemasByPath.remove(key);
			DdlGenerator gen = (DdlGenerator) sessionsBySchema.remove(key);
			gen.dispose();
		}
	}
	private void dispose() {
	}
	
	/**
	 * Reads the map without the lock and, on a miss, lets the synchronized forSchema check again,
	 * so concurrent callers receive a single generator per key.
	 */
	public static DdlGenerator forModel(GraphicalEditModel m) {
		DatabaseSchema schema = schemaOf(m);
		String key = schemaKey(schema);
		DdlGenerator sess = (DdlGenerator) sessionsBySchema.get(key);
		if (sess != null) return sess;
		return forSchema(schema, key);
	}
	private static synchronized DdlGenerator forSchema(DatabaseSchema schema, String key) {
		DdlGenerator sess = (DdlGenerator) sessionsBySchema.get(key);
		if (sess != null) return sess;
		sess = new DdlGenerator(schema);
		sessionsBySchema.put(key, sess);
		return sess;
	}
	private static String schemaKey(DatabaseSchema schema) {
		return schema.getFullPath2().toOSString();
	}
	private static DatabaseSchema schemaOf(GraphicalEditModel m) {
		DiagramEditModel dt = (DiagramEditModel) m.getDiagramModel();
		return (DatabaseSchema) dt.getModelElement();
	}
	/**
	 * The resource URI path must start with the prefix; the project-relative part begins at the
	 * next slash after the first segment. For example, "/resource/proj/dir/a.diagram" searches
	 * from index 11, finds the slash before "dir", and resolves "/dir/a.diagram" in the project.
	 */
	public static DatabaseSchema loadSchema(DatabaseDiagramEditModel m, IProject project) {
		String path = m.eResource().getURI().path();
		if (!path.startsWith(DATA_RESOURCE_PREFIX)) {
			throw new IllegalStateException();
		}
		IFile file = project.getFile(path.substring(path.indexOf('/', DATA_RESOURCE_PREFIX.length() + 1)));
		DatabaseDiagram dd = DatabaseDiagramHelper.findDiagram(file);
		DatabaseSchema schema = (DatabaseSchema) dd.getConnection().getSchemas().get(0);
		String systemId = schemaKey(schema);
		// The first schema cached for a path wins, so later loads of the same file return that
		// same instance.
		if (schemasByPath.containsKey(systemId)) {
			return (DatabaseSchema) schemasByPath.get(systemId);
		}
		else {
			schemasByPath.put(systemId, schema);
			return schema;
		}
	}
	/**
	 * Loads the schema on creation if needed, so the lookup and the table lists see its contents.
	 */
	private DdlGenerator(DatabaseSchema schema) {
		this.schema = schema;				
		connection = schema.getConnection();
		lookup = new SchemaObjectLookup(schema);
		if (!schema.isLoaded()) {
			schema.load();
		}
	}
	public DatabaseSchema getSchema() {
		return schema;
	}
	/**
	 * Same as {@link #getSchema()}, the name the diagram's editor and dialogs use.
	 */
	public DatabaseSchema getDatabase() {
		return schema;
	}
	/**
	 * Any failure in the lookup is printed and reported as null, the same as a name that is not
	 * found.
	 */
	public DatabaseObject findObject(String qualifiedName) {
		try {
			return lookup.find(qualifiedName);
		}
		catch(Throwable t) {
			t.printStackTrace();
		}
		return null;
	}
	/**
	 * The create methods build the object on its parent and attach it immediately, so it is part
	 * of the schema before save writes it.
	 */
	public DatabaseTable createTable(String tname) {
		DatabaseTable dt = new DatabaseTable(schema, tname);
		schema.addChildren(dt);
		return dt;
	}
	public DatabaseColumn createColumn(DatabaseTable table, String cname) {
		DatabaseColumn column = new DatabaseColumn(table, cname);
		table.addChildren(column);
		return column;
	}
	public DatabaseIndex createIndex(DatabaseTable table, String iname) {
		DatabaseIndex index = new DatabaseIndex(table, iname);
		table.addChildren(index);
		return index;
	}
	public DatabaseIndexColumn createIndexColumn(DatabaseIndex index, DatabaseColumn column) {
		// A null column is rejected before anything is attached to the index.
		if (column == null) throw new IllegalArgumentException();
		DatabaseIndexColumn indexColumn = new DatabaseIndexColumn(index, column);
		index.addChildren(indexColumn);
		return indexColumn;
	}
	public void save(IProgressMonitor monitor) throws DatabaseException {
		SchemaValidator.generateFile(schema, monitor);
	}
	/**
	 * Same as {@link #save(IProgressMonitor)}: writes the schema file; the name the diagram's
	 * editor uses.
	 */
	public void generate(IProgressMonitor monitor) throws DatabaseException {
		save(monitor);
	}
	
	public List getTables() {
		return schema.getTables();
	}
	
	public List getViews() {
		return schema.getViews();
	}
	
	/**
	 * Appends a newline after each message, e.g. messages "a" and "b" give "a\nb\n"; no messages
	 * give an empty string.
	 */
	public static String describe(DatabaseCommandResult result) {
		Object [] msgs = result.getMessages();
		StringBuffer buf = new StringBuffer();
		for (int i = 0; i < msgs.length; i++) {
			buf.append(msgs[i]).append('\n');
		}
		return buf.toString();
	}

	public static String generate(DatabaseCommandResult result) { return describe(result); }
	/**
	 * Scans the table's foreign keys linearly and returns the first whose name equals the
	 * argument, or null; every value is cast to DatabaseForeign.
	 */
	public static DatabaseForeign findForeign(TableEditModel tableEditModel, String qualifiedName) {
		Iterator iter = tableEditModel.getForeignKeys().values().iterator();
		Object obj = null;
		while(iter.hasNext()){
			obj = iter.next();
			if(((DatabaseForeign)obj).getName().equals(qualifiedName)){
				return (DatabaseForeign)obj;
			}
		}
		return null;
	}
}
