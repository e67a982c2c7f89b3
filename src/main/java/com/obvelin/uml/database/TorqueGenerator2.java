/*
 * Sets up a template generator for Torque output. Its template path comes from two message-bundle
 * entries, and its output goes to a Torque folder under the project path. prepareContext adds the
 * output file, a one-entry map of database names and the target database type to the base context.
 * hasTemplate checks whether the template directory for the product type holds a file named after
 * its database type.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseSQL;

import java.io.File;
import java.util.Hashtable;

import org.apache.velocity.context.Context;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

public class TorqueGenerator2 extends TemplateGenerator {

	public static final String TEMPLATE_DIR = MessageBundle.getMessage(801);
	/**
	 * Static, so it is computed once when the class loads and is shared by every generator and by
	 * hasTemplate.
	 */
	public static final IPath templatePath = new Path(TEMPLATE_DIR).append(MessageBundle.getMessage(800));

	public Context context;

	public TorqueGenerator2(DatabaseSQL model) {
		super(model, templatePath.toOSString(), new Path(ProjectFileImporter.getProjectPath()).append("Torque").toOSString()); //$NON-NLS-1$
	}

	@Override
	public Context prepareContext() throws Exception {
		context = super.prepareContext();
		Hashtable databaseNames = new Hashtable();
		// Available databases
		databaseNames.put(getModel().getDatabaseName(), getModel().getDatabaseName());
		context.put("outFile", getModel().getOutputFile()); //$NON-NLS-1$
		context.put("databaseNames", databaseNames); //$NON-NLS-1$
		context.put("targetDatabase", DatabaseDefinition.getDatabaseType(getModel().getConnection().getProductType())); //$NON-NLS-1$
		return context;
	}

	public static boolean hasTemplate(String productType) {
		// A null or empty product type returns false without touching the file system.
		if (productType == null || productType.length() == 0)
			return false;

		String templateName = DatabaseDefinition.getDatabaseType(productType);
		IPath sourcePath = DatabaseUtils.getTemplatesDir().append("Torque"); //$NON-NLS-1$
		sourcePath = sourcePath.append(TEMPLATE_DIR);
		boolean hasTemplate = false;
		// A missing directory is logged with its path and gives false. A path that exists but is
		// not a directory gives false without a log entry.
		if (sourcePath.toFile().exists()) {
			if (sourcePath.toFile().isDirectory()) {

				File[] files = sourcePath.toFile().listFiles();
				if (files != null) {
					for (int i = 0; i < files.length; i++) {
						// Needs an exact, case-sensitive match on the file name, and stops at the
						// first match.
						if (files[i].getName().equals(templateName)) {
							hasTemplate = true;
							break;
						}
					}
				}
			}
		} else {
			DatabasePlugin.log(MessageBundle.getMessage(802) + "->" + sourcePath.toOSString()); //$NON-NLS-1$
		}
		return hasTemplate;
	}
}
