package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSchema;

import java.util.ArrayList;
import java.util.List;

import org.apache.velocity.context.Context;
import org.eclipse.core.runtime.Path;

/**
 * Writes the OJB persistent classes of a schema (a class and its base class per table) into a
 * source folder, in the given package, with Torque's "ojb model" templates.
 */
public class OjbModelGenerator extends TemplateGenerator2 {

	private static final String TEMPLATE_DIR = MessageBundle.getMessage(824);

	private DatabaseSchema schema;

	private String outputName;

	private String packageName;

	public OjbModelGenerator(DatabaseSchema schema, String outputName, String packageName) {
		super(new Path(TEMPLATE_DIR).append(MessageBundle.getMessage(800)).toOSString(), new Path(ProjectFileImporter.getProjectPath()).append("Torque").toOSString()); //$NON-NLS-1$
		this.schema = schema;
		this.outputName = outputName;
		this.packageName = packageName;
	}

	@Override
	public Context createContext() throws Exception {
		Context context = super.createContext();
		String targetDatabase = DatabaseDefinition.getDatabaseType(schema.getConnection().getDatabaseName());
		// Unlike the DDL script, only this one schema's model goes into the list.
		List dataModels = new ArrayList();
		try {
			// The model is built from the schema's file, with the folder holding that file as
			// base, e.g. /p/db for /p/db/a.schema.
			dataModels.add(new TorqueDatabaseBuilder(targetDatabase, packageName, schema.getLocation2().removeLastSegments(1))
					.build(schema.getLocation2().toOSString()));
		} catch (Exception e) {
			throw new DatabaseException(MessageBundle.getMessage(809), e);
		}
		context.put("dataModels", dataModels); //$NON-NLS-1$
		context.put("targetDatabase", targetDatabase); //$NON-NLS-1$
		context.put("targetPackage", packageName); //$NON-NLS-1$
		return context;
	}

	@Override
	public String resolveOutputPath() {
		// The output name given to the constructor is used as it is.
		return outputName;
	}

	@Override
	public void onGenerated() throws Exception {
		// nothing to release
	}

	/**
	 * Tells whether the database definition of the driver class names an OJB platform.
	 */
	public static boolean isSupported(String driverClass) {
		// A driver without a known definition is reported unsupported, not as an error.
		DatabaseDefinition definition = DatabaseDefinition.findByDriver(driverClass);
		return definition != null && TorqueModelContext.hasDefinition(definition.getName());
	}
}
