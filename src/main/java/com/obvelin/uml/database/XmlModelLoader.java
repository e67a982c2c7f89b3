/*
 * Parses the database XML file into a list of definitions. load creates a Xerces parser
 * configuration by class name, wires a handler and a DTD entity resolver to it and enables one
 * feature. It then parses the file at the path DatabaseUtils supplies. Each failure is logged and
 * reported as false, and getParsedItems stays null until a parse succeeds.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.parser.xni.ObjectFactory;

import java.io.FileInputStream;
import java.util.ArrayList;

import org.apache.xerces.xni.parser.XMLConfigurationException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * This is the parser of XML file.
 */
public class XmlModelLoader {

    /**
     * Parser class name, feature name and resolver path are read from the message bundle when the
     * class loads, so every instance uses the same values.
     */
    public static final String RESOLVER_PATH = MessageBundle.getMessage(1268);
    public static final String FEATURE_NAME = MessageBundle.getMessage(952);
    public static final String PARSER_CLASS_NAME = MessageBundle.getMessage(953);
    private ArrayList parsedItems;
    private boolean infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();

    /**
     * Invokes the load procedure.
     * @return boolean true if the load was successful, false otherwise.
     */
    public boolean load() {
        return parseFile();
    }

    /**
     * Parses Xml File.
     * @return boolean true if the parse was successful, false otherwise.
     */
    private boolean parseFile() {
        XMLParserConfiguration parser = null;
        DatabaseXmlHandler handler = null;
        DtdEntityResolver dtdResolver = null;
        try {
            // The parser is created by name through the parser package's ObjectFactory; if that
            // fails, the load stops before anything else is set up.
            parser = (XMLParserConfiguration)ObjectFactory.newInstance(PARSER_CLASS_NAME,
                ObjectFactory.findClassLoader(), true);
        } catch (Throwable ex) {
            DatabasePlugin.log(MessageBundle.getMessage(962)
                + "->" + PARSER_CLASS_NAME, ex);
            return false;
        }
        // The resolver gets both the parser and the handler, and the feature is switched on before
        // parsing; a configuration error on that feature also fails the load.
        handler = new DatabaseXmlHandler(parser);
        dtdResolver = new DtdEntityResolver(parser);
        parser.setEntityResolver(dtdResolver);
        dtdResolver.setResolverPath(RESOLVER_PATH);
        dtdResolver.setHandler(handler);
        try {
            parser.setFeature(FEATURE_NAME, true);
        } catch (XMLConfigurationException ex) {
            DatabasePlugin.log(MessageBundle.getMessage(963)
                + "->" + FEATURE_NAME, ex);
            return false;
        }
        XMLInputSource xmlInput = null;
        FileInputStream xmlFile = null;
        // The path is rebuilt from the file-system form of the database XML path and opened as a
        // stream with no public, system or base ids; a missing file or any parse error is logged
        // with the path and returns false.
        IPath xmlFilePath = new Path(DatabaseUtils.getDatabaseXmlPath().toFile().toString());
        try {
            xmlFile = new FileInputStream(xmlFilePath.toOSString());
            xmlInput = new XMLInputSource(null, null, null, xmlFile, null);
            if (xmlInput == null) {
                return false;
            }
            if (infoEnabled) {
                DatabasePlugin.info(MessageBundle.getMessage(850)
                    + " " + MessageBundle.getMessage(1415));
            }
            handler.parse(xmlInput);
            parsedItems = handler.getDefinitions();
        } catch (Throwable ex) {
            DatabasePlugin.log(MessageBundle.getMessage(1270)
                + " " + xmlFilePath.toOSString(), ex);
            return false;
        }
        if (infoEnabled) {
            DatabasePlugin.info(MessageBundle.getMessage(1271)
                + " " + xmlFilePath.toOSString());
        }
        return true;
    }

    /**
     * Gets the parsed items.
     * @return ArrayList
     */
    public ArrayList getParsedItems() {
        return parsedItems;
    }
}
