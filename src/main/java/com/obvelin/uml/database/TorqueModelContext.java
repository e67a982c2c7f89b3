/*
 * Prepares the Velocity context for generating Torque artifacts from a database schema. The
 * constructor fixes the template path and an output directory named "Torque" under the project
 * path. createContext builds a Torque Database from the schema file, forces or adopts the package
 * name, appends it to dataModels, and then adds connection settings taken from the schema's
 * connection info. The static hasDefinition tells whether a named database definition has a
 * non-blank catalog.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSchema;

import java.util.ArrayList;
import java.util.List;

import org.apache.torque.engine.database.model.Database;
import org.apache.torque.engine.database.model.Table;
import org.apache.velocity.context.Context;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class TorqueModelContext extends TemplateGenerator2 {

    private DatabaseSchema schema;

    private String outputName;

    public static final String TEMPLATE_DIR = MessageBundle.getMessage(825);

    public static final IPath TEMPLATE_PATH = new Path(TEMPLATE_DIR).append(MessageBundle.getMessage(800));

    public static final String TEMPLATE_FILE = MessageBundle.getMessage(807);

    /**
     * Grows by one Database on each createContext call and is never cleared, so repeated calls
     * pass every model built so far to the templates.
     */
    public List dataModels = new ArrayList();

    private String packageName;

    public String targetDatabase;

    public Context context;

    public TorqueModelContext(DatabaseSchema schema, String outputName, String packageName) {
        super(TEMPLATE_PATH.toOSString(), new Path(ProjectFileImporter.getProjectPath()).append("Torque").toOSString());
        this.packageName = packageName;
        this.schema = schema;
        this.outputName = outputName;
    }

    @Override
    public Context createContext() throws Exception {
        context = super.createContext();
        // This local shadows the public targetDatabase field; only the local value reaches the
        // context.
        String targetDatabase = DatabaseDefinition.getDatabaseType(schema.getConnectionInfo().getDatabaseName());
        try {
            // The builder gets the directory that holds the schema file, while build below gets
            // the full file path.
            TorqueDatabaseBuilder builder = new TorqueDatabaseBuilder(targetDatabase, packageName, schema.getLocation2()
                    .removeLastSegments(1));
            Database db = builder.build(schema.getLocation2().toOSString());
            db.setName(schema.getName());
            // A null or blank package keeps the database's own package and writes it back into
            // packageName, so targetPackage below and later calls use it.
            if (packageName != null && packageName.trim().length() != 0) {
                db.setPackage(packageName);
                for (Table t : (List<Table>) db.getTables()) {
                    t.setPackage(packageName);
                }
            } else {
                packageName = db.getPackage();
            }
            dataModels.add(db);
        } catch (Exception e) {
            // Any build failure is rethrown as a DatabaseException with message 809, with the
            // original exception as the cause.
            throw new DatabaseException(MessageBundle.getMessage(809), e);
        }
        context.put("dataModels", dataModels);
        context.put("targetDatabase", targetDatabase);
        context.put("targetPackage", packageName);
        context.put(MessageBundle.getMessage(826), schema.getConnectionInfo().getDriverClass());
        int firstTimestamp = schema.getConnectionInfo().getUrl2().indexOf(':');
        if (firstTimestamp != -1) {
            context.put(MessageBundle.getMessage(827), NameFormatter.format(schema.getConnectionInfo().getUrl2().substring(0, firstTimestamp), true));
            int secondTimestamp = schema.getConnectionInfo().getUrl2().indexOf(':', firstTimestamp + 1);
            if (secondTimestamp != -1) {
                context.put(MessageBundle.getMessage(828), NameFormatter.format(schema.getConnectionInfo().getUrl2().substring(firstTimestamp + 1, secondTimestamp), true));
                context.put(MessageBundle.getMessage(829), NameFormatter.format(schema.getConnectionInfo().getUrl2().substring(secondTimestamp + 1), true));
            } else {
                // With only one colon the second and third parts can't be found, so both get the
                // "?????" placeholder.
                context.put(MessageBundle.getMessage(828), "?????");
                context.put(MessageBundle.getMessage(829), "?????");
            }
        } else {
            // With no colon at all, all three URL parts get the placeholder.
            context.put(MessageBundle.getMessage(827), "?????");
            context.put(MessageBundle.getMessage(828), "?????");
            context.put(MessageBundle.getMessage(829), "?????");
        }
        context.put(MessageBundle.getMessage(830), NameFormatter.format(schema.getConnectionInfo().getUrl2(), true));
        context.put(MessageBundle.getMessage(831), schema.getConnectionInfo().getSchemaName());
        context.put(MessageBundle.getMessage(832), NameFormatter.format(schema.getConnectionInfo().getUserName(), true));
        context.put(MessageBundle.getMessage(833), NameFormatter.format(schema.getConnectionInfo().getPassword(), true));
        String targetDatabaseName = DatabaseDefinition.getCatalogByName(schema.getConnectionInfo().getDatabaseName());
        // A null or blank catalog still puts the key, as an empty string, so templates always find
        // it.
        if (targetDatabaseName != null && targetDatabaseName.trim().length() > 0) {
            context.put(MessageBundle.getMessage(1280), targetDatabaseName);
        } else {
            context.put(MessageBundle.getMessage(1280), "");
        }
        return context;
    }

    @Override
    public String resolveOutputPath() {
        return outputName;
    }

    @Override
    public void onGenerated() throws Exception {
        // do nothing.
    }

    /**
     * True only when a definition with this key exists and names an OJB platform. The
     * first matching key decides the result, even if later entries share that key.
     */
    public static boolean hasDefinition(String key) {
        // A null or empty key returns false without reading the definition list.
        if (key == null || key.length() == 0) {
            return false;
        }
        ArrayList definitions = DatabaseUtils.getDatabaseDefinitions();
        for (int i = 0; i < definitions.size(); i++) {
            DatabaseDefinition definition = (DatabaseDefinition) definitions.get(i);
            if (!definition.getName().equals(key)) {
                continue;
            }
            // The break ends the search at the first definition with this name, so later entries
            // with the same name are never checked.
            if (definition.getCatalog() == null || definition.getCatalog().trim().length() <= 0)
                break;
            return true;
        }
        return false;
    }
}
