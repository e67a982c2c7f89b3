/*
 * Parses the XML file of one DatabaseSchema into the list of tables that SchemaXmlHandler
 * collects. Callers may change the four feature flags, which all default to true, before calling
 * load. The parse creates a parser configuration by class name and wires a DtdEntityResolver in
 * front of the handler. It then applies the flags as parser features in a fixed order, checks the
 * schema's parent resource, parses from the schema URL and returns the handler's tables. If any
 * step fails, the error is logged and null is returned.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.EclipseDatabase;
import com.obvelin.database.parser.xni.ObjectFactory;

import java.util.List;

import org.apache.xerces.xni.parser.XMLConfigurationException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;
import org.eclipse.core.resources.IResource;

public class DatabaseSchemaFileLoader {
     public static final String schemaFullCheckingFlag = MessageBundle
	     .getMessage(961);

     public static final String entityBaseUri = MessageBundle.getMessage(955);

     public static final String unusedFlagName = MessageBundle
	     .getMessage(952);

     public static final String schemaValidationFeature = MessageBundle
	     .getMessage(956);

     public static final String namespacePrefixesFeature = MessageBundle
	     .getMessage(957);

     public static final String schemaValidationFeatureName = MessageBundle
	     .getMessage(958);

     public static final String schemaFullCheckingFeature = MessageBundle
	     .getMessage(959);

     public static final String augmentationsFeature = MessageBundle
	     .getMessage(960);

     public static final String parserClassName = MessageBundle
	     .getMessage(953);

    private DatabaseSchema schema;

    /**
     * Decides only schemaValidationFeature.
     */
    private boolean validationEnabled = true;

    /**
     * Decides both schemaFullCheckingFeature and augmentationsFeature, and also the validation
     * setting passed to the resolver and the handler.
     */
    private boolean fullCheckingEnabled = true;

    /**
     * Decides schemaValidationFeatureName.
     */
    private boolean namespaceCheckingEnabled = true;

    /**
     * Decides namespacePrefixesFeature.
     */
    private boolean deferredEnabled = true;

    /**
     * Read once in the constructor, so a later change to the plugin's info setting does not affect
     * an existing loader.
     */
    private boolean infoEnabled = false;

    /**
     * The schema supplies the name used in log messages, the URL that is parsed, and the parent
     * that is checked before parsing. The plugin instance must already exist here.
     */
    public DatabaseSchemaFileLoader(DatabaseSchema schema) {
	this.schema = schema;
	this.infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();
    }

    public void setFullCheckingEnabled(boolean fullCheckingEnabled) {
	this.fullCheckingEnabled = fullCheckingEnabled;
    }

    public void setValidationEnabled(boolean validationEnabled) {
	this.validationEnabled = validationEnabled;
    }

    public void setNamespaceCheckingEnabled(boolean namespaceCheckingEnabled) {
	this.namespaceCheckingEnabled = namespaceCheckingEnabled;
    }

    public void setDeferredEnabled(boolean deferredEnabled) {
	this.deferredEnabled = deferredEnabled;
    }

    /**
     * Each call builds a new parser configuration, so flag setters called between loads affect
     * only the next call. The result is null whenever any step fails.
     */
    public List load() {
	return parseSchema();
    }

    private List parseSchema() {
	XMLParserConfiguration parser = null;
	SchemaXmlHandler xmlHandler = null;
	DtdEntityResolver dtdResolver = null;

	try {
	    final Object parserObject = ObjectFactory
		    .newInstance(parserClassName, ObjectFactory.findClassLoader(), true);
	    parser = (XMLParserConfiguration) parserObject;
	} catch (Throwable e) {
	    DatabasePlugin.log(MessageBundle.getMessage(962) + "->"
		    + parserClassName, e);
	    return null;
	}
	xmlHandler = new SchemaXmlHandler(parser, schema);
	dtdResolver = new DtdEntityResolver(parser);
	parser.setEntityResolver(dtdResolver);
	dtdResolver.setSchemaName(schemaFullCheckingFlag);
	dtdResolver.setDocumentHandler(xmlHandler);
	try {
	    if (this.fullCheckingEnabled) {
		parser.setFeature(schemaFullCheckingFeature, true);
		if (infoEnabled) {
		    DatabasePlugin.info(MessageBundle
			    .getMessage(941)
			    + " "
			    + schema.getName()
			    + " "
			    + MessageBundle.getMessage(978)
			    + " " + MessageBundle.getMessage(979));
		}
	    } else {
		parser.setFeature(schemaFullCheckingFeature, false);
		if (infoEnabled) {
		    DatabasePlugin.info(MessageBundle
			    .getMessage(941)
			    + " "
			    + schema.getName()
			    + " "
			    + MessageBundle.getMessage(977)
			    + " " + MessageBundle.getMessage(979));
		}
	    }
	    // Validation on the resolver and the handler follows fullCheckingEnabled, not
	    // validationEnabled. These lines run only if the preceding setFeature did not throw.
	    dtdResolver.setValidation(fullCheckingEnabled);
	    xmlHandler.setValidation(fullCheckingEnabled);
	} catch (XMLConfigurationException e) {
	    DatabasePlugin.log(MessageBundle.getMessage(963)
		    + "->" + schemaFullCheckingFeature, e);
	    return null;
	}
	// For example, after setFullCheckingEnabled(false) with the other flags left at their
	// defaults, this block and the one above set their features to false. The three blocks below
	// then set schemaValidationFeature, namespacePrefixesFeature and schemaValidationFeatureName
	// to true.
	try {
	    if (this.fullCheckingEnabled) {
		parser.setFeature(augmentationsFeature, true);
		if (infoEnabled) {
		    DatabasePlugin.info(MessageBundle
			    .getMessage(941)
			    + " "
			    + schema.getName()
			    + " "
			    + MessageBundle.getMessage(978)
			    + " " + MessageBundle.getMessage(980));
		}
	    } else {
		parser.setFeature(augmentationsFeature, false);
		if (infoEnabled) {
		    DatabasePlugin.info(MessageBundle
			    .getMessage(941)
			    + " "
			    + schema.getName()
			    + " "
			    + MessageBundle.getMessage(977)
			    + " " + MessageBundle.getMessage(980));
		}
	    }
	} catch (XMLConfigurationException e) {
	    DatabasePlugin.log(MessageBundle.getMessage(963)
		    + "->" + augmentationsFeature, e);
	    return null;
	}
	// Each feature sits in its own try, so the log names the exact feature the configuration
	// rejected before the method gives up.
	try {
	    if (this.validationEnabled) {
		parser.setFeature(schemaValidationFeature, true);
		if (infoEnabled) {
		    DatabasePlugin.info(MessageBundle
			    .getMessage(941)
			    + " "
			    + schema.getName()
			    + " " + MessageBundle.getMessage(981));
		}
	    } else {
		parser.setFeature(schemaValidationFeature, false);
		if (infoEnabled) {
		    DatabasePlugin.info(MessageBundle
			    .getMessage(941)
			    + " "
			    + schema.getName()
			    + " "
			    + MessageBundle.getMessage(984)
			    + " " + MessageBundle.getMessage(981));
		}
	    }
	} catch (XMLConfigurationException e) {
	    DatabasePlugin.log(MessageBundle.getMessage(963)
		    + "->" + schemaValidationFeature, e);
	    return null;
	}
	try {
	    if (this.deferredEnabled) {
		parser.setFeature(namespacePrefixesFeature, true);
		if (infoEnabled) {
		    DatabasePlugin.info(MessageBundle
			    .getMessage(941)
			    + " "
			    + schema.getName()
			    + " "
			    + MessageBundle.getMessage(978)
			    + " " + MessageBundle.getMessage(982));
		}
	    } else {
		parser.setFeature(namespacePrefixesFeature, false);
		if (infoEnabled) {
		    DatabasePlugin.info(MessageBundle
			    .getMessage(941)
			    + " "
			    + schema.getName()
			    + " "
			    + MessageBundle.getMessage(977)
			    + " " + MessageBundle.getMessage(982));
		}
	    }
	} catch (XMLConfigurationException e) {
	    DatabasePlugin.log(MessageBundle.getMessage(963)
		    + "->" + namespacePrefixesFeature, e);
	    return null;
	}
	try {
	    if (this.namespaceCheckingEnabled) {
		parser.setFeature(schemaValidationFeatureName, true);
		if (infoEnabled) {
		    DatabasePlugin.info(MessageBundle
			    .getMessage(941)
			    + " "
			    + schema.getName()
			    + " "
			    + MessageBundle.getMessage(978)
			    + " " + MessageBundle.getMessage(983));
		}
	    } else {
		parser.setFeature(schemaValidationFeatureName, false);
		if (infoEnabled) {
		    DatabasePlugin.info(MessageBundle
			    .getMessage(941)
			    + " "
			    + schema.getName()
			    + " "
			    + MessageBundle.getMessage(977)
			    + " " + MessageBundle.getMessage(983));
		}
	    }
	} catch (XMLConfigurationException e) {
	    DatabasePlugin.log(MessageBundle.getMessage(963)
		    + "->" + schemaValidationFeatureName, e);
	    return null;
	}
	// A parent that is not an EclipseDatabase must be an IResource. It is cast without a check,
	// and this step sits outside every try block.
	if (!(schema.getParent() instanceof EclipseDatabase)) {
	    ErrorDialogs.checkResource((IResource) schema.getParent());
	}
	try {
	    // The parser reads from the schema's URL, while the log messages report getLocation2 as an
	    // OS path.
	    XMLInputSource inputSource = new XMLInputSource(null, schema
		    .getUrl().toString(), null);
	    if (infoEnabled) {
		DatabasePlugin.info(MessageBundle
			.getMessage(850)
			+ " "
			+ MessageBundle.getMessage(941)
			+ " "
			+ schema.getLocation2().toOSString());
	    }
	    // Parsing starts at the resolver rather than the handler, so events reach xmlHandler
	    // through the resolver.
	    dtdResolver.parse(inputSource);
	} catch (Exception e) {
	    // Only Exception is caught here. It is wrapped in a DatabaseException before logging, and
	    // null is returned.
	    DatabaseException bpe = new DatabaseException(e);
	    DatabasePlugin.log(MessageBundle.getMessage(971)
		    + " " + schema.getLocation2().toOSString(), bpe);
	    return null;
	}
	if (infoEnabled) {
	    DatabasePlugin.info(MessageBundle
		    .getMessage(972)
		    + " " + schema.getLocation2().toOSString());
	}
	// This holds the tables the handler built during parse and is reached only after a parse that
	// threw nothing.
	return xmlHandler.getTables();
    }

}
