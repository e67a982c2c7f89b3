package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;

import java.util.Date;

import org.apache.velocity.VelocityContext;
import org.apache.velocity.app.VelocityEngine;
import org.apache.velocity.context.Context;
import org.apache.velocity.exception.MethodInvocationException;
import org.apache.velocity.exception.ParseErrorException;
import org.apache.velocity.exception.ResourceNotFoundException;
import org.apache.velocity.texen.Generator;

/**
 * Generates files from Velocity templates.
 */
public abstract class TemplateGenerator2 {
    /**
     * Template Name.
     */
    private String templateName;

    /**
     * Path the templates are loaded from.
     */
    private String outputPath;

    /**
     * Creates a new template generator.
     * 
     * @param templateName
     * @param outputPath
     */
    public TemplateGenerator2(String templateName, String outputPath) {
        // Construction
        this.templateName = templateName;
        this.outputPath = outputPath;
    }

    /**
     * Set the name of the template to be processed by this generator.
     * 
     * @param templateName
     */
    public void setTemplateName(String templateName) {
        this.templateName = templateName;
    }

    /**
     * @return String
     */
    public String getTemplateName() {
        return templateName;
    }

    /**
     * Set the path the templates are loaded from.
     * 
     * @param outputPath
     */
    public void setOutputPath(String outputPath) {
        this.outputPath = outputPath;
    }

    /**
     * @return String
     */
    public String getOutputPath() {
        return outputPath;
    }

    /**
     * Creates a context for generating the template.
     * 
     * @return Context
     * @throws Exception
     */
    public Context createContext() throws Exception {
        return new VelocityContext();
    }

    /**
     * Generates the template
     * 
     * @throws DatabaseException
     */
    public void generate() throws DatabaseException {
        // Make sure there is a path
        if (outputPath == null) {
            throw new DatabaseException(MessageBundle.getMessage(884));
        }

        // Make sure there is a template name
        if (templateName == null) {
            throw new DatabaseException(MessageBundle.getMessage(885));
        }

        try {
            // Init the engine
            VelocityEngine engine = new VelocityEngine();

            engine.setProperty(VelocityEngine.RUNTIME_LOG_LOGSYSTEM_CLASS,
                "com.obvelin.database.external.DatabaseVelocityLogSystem");

            // outputPath is already known to be non-null here because of the earlier check, so
            // both of these guards always pass.
            if (outputPath != null) {
                // The same value serves both as the Velocity file loader path and as the template
                // path, while output goes to resolveOutputPath().
                engine.setProperty(VelocityEngine.FILE_RESOURCE_LOADER_PATH,
                    outputPath);
            }

            // Properties must be set before init(), since the engine reads its configuration when
            // it is initialised.
            engine.init();

            // Init the velocity generator
            Generator generator = Generator.getInstance();
            generator.setVelocityEngine(engine);
            generator.setOutputPath(resolveOutputPath());
            // The same encoding is used for reading templates and writing output.
            generator.setInputEncoding(MessageBundle.getMessage(583));
            generator.setOutputEncoding(MessageBundle.getMessage(583));

            if (outputPath != null) {
                generator.setTemplatePath(outputPath);
            }

            // Create a new context
            Context context = createContext();

            try {
                // Add the defaults
                addDefaults(context);

                // Generate the output
                generator.parse(templateName, context);
            } finally {
                // Shutdown the generator
                generator.shutdown();

                // Notify derivatives
                onGenerated();
            }
        } catch (DatabaseException datex) {
            // DatabaseException is rethrown unchanged so the final Exception catch does not wrap
            // it a second time.
            throw datex;
        } catch (MethodInvocationException methodIx) {
            throw new DatabaseException(MessageBundle.getMessage(886),
                methodIx);
        } catch (ParseErrorException parseEx) {
            throw new DatabaseException(MessageBundle.getMessage(887),
                parseEx);
        } catch (ResourceNotFoundException resEx) {
            throw new DatabaseException(MessageBundle.getMessage(888),
                resEx);
        } catch (Exception e) {
            throw new DatabaseException(MessageBundle.getMessage(886),
                e);
        }
    }

    /**
     * Adds the default context values.
     * 
     * @param context
     */
    public void addDefaults(Context context) {
        // The current date is put under a fixed key before parsing, so templates can reference it.
        context.put(MessageBundle.getMessage(889),
            new Date());
    }

    /**
     * Called after the template has been processed, whether or not generation succeeded.
     */
    public abstract void onGenerated() throws Exception;

    /**
     * Overridden to determine where output is generated.
     * 
     * @return String
     */
    public abstract String resolveOutputPath();
}
