package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;

import java.util.ArrayList;
import java.util.List;

import org.apache.velocity.context.Context;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Writes the DDL script (CREATE TABLE ...) of the script's connection: the Torque models of all
 * the connection's schemas are merged with the Torque "sql base" templates.
 */
public class OjbGenerator extends TemplateGenerator {

	private static final String TEMPLATE_DIR = MessageBundle.getMessage(848);

	private static final IPath templatePath = new Path(TEMPLATE_DIR).append(MessageBundle.getMessage(800));

	private String packageName;

	public OjbGenerator(DatabaseSQL model, String packageName) {
		// The second path is the Torque folder under the project path.
		super(model, templatePath.toOSString(), new Path(ProjectFileImporter.getProjectPath()).append("Torque").toOSString()); //$NON-NLS-1$
		this.packageName = packageName;
	}

	@Override
	public Context prepareContext() throws Exception {
		Context context = super.prepareContext();
		// The same target database goes to every loadDatabase call and to the templates.
		String targetDatabase = DatabaseDefinition.getDatabaseType(getModel().getConnection().getDatabaseName());
		List dataModels = new ArrayList();
		List schemas = getModel().getConnection().getSchemas();
		// One model per schema in connection order; a failure in any schema stops the whole
		// script, with the original exception as cause.
		try {
			for (int i = 0; i < schemas.size(); i++) {
				dataModels.add(loadDatabase((DatabaseSchema) schemas.get(i), targetDatabase));
			}
		} catch (Exception e) {
			throw new DatabaseException(MessageBundle.getMessage(809), e);
		}
		context.put("dataModels", dataModels); //$NON-NLS-1$
		context.put("targetDatabase", targetDatabase); //$NON-NLS-1$
		context.put("targetPackage", packageName); //$NON-NLS-1$
		context.put("outFile", getModel().getOutputFile()); //$NON-NLS-1$
		return context;
	}

	/**
	 * Tells whether there are "sql base" templates for the database.
	 */
	public static boolean isSupported(String databaseName) {
		// Support means only that a template folder for the database exists under TEMPLATE_DIR.
		return hasTemplateDir(TEMPLATE_DIR, databaseName);
	}
}
