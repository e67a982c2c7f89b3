package com.obvelin.database.external;

import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.ProjectFileImporter;

import java.io.PrintWriter;
import java.io.StringWriter;
import java.util.Date;
import java.util.Map;

import net.sf.hibernate.tool.hbm2java.AbstractRenderer;
import net.sf.hibernate.tool.hbm2java.ClassMapping;
import net.sf.hibernate.tool.hbm2java.JavaTool;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.eclipse.core.runtime.Path;

/**
 * Renderer that merges a class mapping into the Velocity POJO template.
 */
public class VelocityRenderer extends AbstractRenderer {
	public void render(String savedtoPackage, String savedToClass, ClassMapping clazz, Map class2classmap,
			PrintWriter pw) throws Exception {
		VelocityEngine ve = new VelocityEngine();
		// Velocity logging goes to the plugin through DatabaseVelocityLogSystem.
		ve.setProperty("runtime.log.logsystem.class", "com.obvelin.database.external.DatabaseVelocityLogSystem");
		// Templates are loaded from the Hibernate folder in the project.
		ve.setProperty("file.resource.loader.path", new Path(ProjectFileImporter.getProjectPath()).append("Hibernate").toOSString());
		ve.init();
		VelocityContext ctx = new VelocityContext();
		// Generation time, under a key taken from the message bundle.
		ctx.put(MessageBundle.getMessage(889), (new Date()).toString());
		ctx.put("savedToPackage", savedtoPackage);
		ctx.put("savedToClass", savedToClass);
		ctx.put("clazz", clazz);
		ctx.put("class2classmap", class2classmap);
		ctx.put("javaTool", new JavaTool());
		StringWriter writer = new StringWriter();
		// Two passes: pojo.vm is merged into a string, and that output is then evaluated again as
		// a template against the same context before being written to pw. The imports are put in
		// between, so they hold the types the first pass registered.
		ve.mergeTemplate("pojo.vm", "ISO-8859-1", ctx, writer);
		ctx.put("classimports", new JavaTool().genImports(clazz));
		ve.evaluate(ctx, pw, "hbm2java", writer.toString());
	}
}
