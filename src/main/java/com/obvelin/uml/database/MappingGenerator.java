/*
 * Generates Java sources from Hibernate mapping documents using the hbm2java Generator. The
 * boolean setters pick one rendering mode. generate turns that mode into a small inline codegen
 * XML, or reads the config file, and builds one Generator per generate element. It then parses
 * every mapping document reachable from the mapping list into one shared map of ClassMapping
 * objects. Finally it runs each Generator over that map into the output directory. loadMappings
 * and buildClassMappings fill the map, and a subclass can only attach to a parent that is already
 * in it, so documents are processed in list order.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseHibernateMapping;

import java.io.File;
import java.io.IOException;
import java.io.StringReader;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.jar.JarFile;
import java.util.zip.ZipEntry;

import net.sf.hibernate.MappingException;
import net.sf.hibernate.tool.hbm2java.ClassMapping;
import net.sf.hibernate.tool.hbm2java.Generator;
import net.sf.hibernate.tool.hbm2java.MappingElement;
import net.sf.hibernate.tool.hbm2java.MetaAttributeHelper;
import net.sf.hibernate.util.DTDEntityResolver;

import org.apache.commons.collections.MultiHashMap;
import org.apache.commons.collections.MultiMap;
import org.eclipse.core.runtime.IPath;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;
import org.jdom.input.SAXBuilder;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

public class MappingGenerator {

    private IPath outputDir;

    private IPath configFile;

    private List mappings;

    /**
     * Defaults to true. Because generate tests this flag first, the config file is only read after
     * hibernate mode is turned off and no other mode is on.
     */
    private boolean hibernateMode = true;

    private boolean baseClasses = false;

    private boolean finders = false;

    private boolean velocityMode = false;

    private boolean slsbMode = false;

    /**
     * This constructor leaves configFile null, so without a mode the default Generator is used.
     */
    public MappingGenerator(List list, IPath project) {
        mappings = list;
        outputDir = project;
    }

    public MappingGenerator(List list, IPath project, IPath config) {
        mappings = list;
        outputDir = project;
        configFile = config;
    }

    private static String baseGenerateXml() {
        // Two generate elements result, so base-class output runs two Generators: one with the
        // Base prefix and one with the concrete-class parameters.
        StringBuffer xml = new StringBuffer();
        xml
                .append("<generate prefix=\"Base\" renderer=\"net.sf.hibernate.tool.hbm2java.BasicRenderer\"/>");
        xml
                .append("<generate renderer=\"net.sf.hibernate.tool.hbm2java.BasicRenderer\">");
        xml
                .append("<param name=\"generate-concrete-empty-classes\">true</param>");
        xml
                .append("<param name=\"baseclass-prefix\">Base</param>");
        xml.append("</generate>");
        return xml.toString();
    }

    public void setHibernateMode(boolean b) {
        hibernateMode = b;
        // Turning hibernate mode on clears velocity and SLSB mode but leaves finders and
        // baseClasses as they were; turning it off clears nothing.
        if (b) {
            velocityMode = false;
            slsbMode = false;
        }
    }

    private static String finderXml() {
        return "<generate suffix=\"Finder\" renderer=\"net.sf.hibernate.tool.hbm2java.FinderRenderer\"/>";
    }

    public void setFinders(boolean b) {
        finders = b;
    }

    public void setBaseClasses(boolean b) {
        baseClasses = b;
    }

    private static String velocityXml() {
        return "<generate renderer=\"com.obvelin.database.external.VelocityRenderer\"/>";
    }

    public void setVelocityMode(boolean b) {
        velocityMode = b;
        // Velocity mode also clears finders, which only take effect in hibernate mode anyway.
        if (b) {
            hibernateMode = false;
            finders = false;
            slsbMode = false;
        }
    }

    private static String slsbXml() {
        return "<generate renderer=\"net.sf.hibernate.tool.hbm2java.SLSBperEntityRenderer\"/>";
    }

    public void setSlsbMode(boolean b) {
        slsbMode = b;
        if (b) {
            hibernateMode = false;
            finders = false;
            velocityMode = false;
        }
    }

    public boolean generate() throws DatabaseException {
        // A null or empty mapping list generates nothing and still reports success.
        if ((mappings == null) || (mappings.size() == 0)) {
            return true;
        }
        try {
            // The builder starts validating and uses DTDEntityResolver with the shared
            // errorHandler. Validation is switched off only while parsing the inline or config
            // codegen XML, which has no DTD, and switched back on for the mapping documents.
            SAXBuilder saxBuilder = new SAXBuilder(true);
            saxBuilder.setEntityResolver(new DTDEntityResolver());
            saxBuilder.setErrorHandler(errorHandler);

            List generateElements = new ArrayList();
            MultiMap metas = new MultiHashMap();

            if (hibernateMode) {
                // With hibernate mode on but neither baseClasses nor finders, no codegen XML is
                // built and the default Generator is added below. Finders alone still bring in the
                // base-class elements. For example, finders true and baseClasses false gives three
                // generate elements and so three Generators.
                if (baseClasses || finders) {
                    StringBuffer xml = new StringBuffer();
                    xml.append("<codegen>");
                    xml.append(baseGenerateXml());
                    if (finders) {
                        xml.append(finderXml());
                    }
                    xml.append("</codegen>");

                    saxBuilder.setValidation(false);
                    org.jdom.Document xmlDoc = saxBuilder
                            .build(new StringReader(xml.toString()));
                    // Meta attributes declared in the codegen root become the inherited metas that
                    // each mapping document merges with its own.
                    metas = MetaAttributeHelper.loadAndMergeMetaMap(xmlDoc
                            .getRootElement(), null);
                    for (Iterator iter = xmlDoc.getRootElement().getChildren(
                            "generate").iterator(); iter.hasNext();) {
                        generateElements.add(new Generator((Element) iter
                                .next()));
                    }
                    saxBuilder.setValidation(true);
                }
            } else if (slsbMode) {
                StringBuffer xml = new StringBuffer();
                xml.append("<codegen>");
                xml.append(slsbXml());
                xml.append("</codegen>");

                saxBuilder.setValidation(false);
                org.jdom.Document xmlDoc = saxBuilder
                        .build(new StringReader(xml.toString()));
                metas = MetaAttributeHelper.loadAndMergeMetaMap(xmlDoc
                        .getRootElement(), null);
                for (Iterator iter = xmlDoc.getRootElement().getChildren(
                        "generate").iterator(); iter.hasNext();) {
                    generateElements.add(new Generator((Element) iter.next()));
                }
                saxBuilder.setValidation(true);
            } else if (velocityMode) {
                StringBuffer xml = new StringBuffer();
                xml.append("<codegen>");
                xml.append(velocityXml());
                xml.append("</codegen>");

                saxBuilder.setValidation(false);
                org.jdom.Document xmlDoc = saxBuilder
                        .build(new StringReader(xml.toString()));
                metas = MetaAttributeHelper.loadAndMergeMetaMap(xmlDoc
                        .getRootElement(), null);
                for (Iterator iter = xmlDoc.getRootElement().getChildren(
                        "generate").iterator(); iter.hasNext();) {
                    generateElements.add(new Generator((Element) iter.next()));
                }
                saxBuilder.setValidation(true);
            } else if (configFile != null) {
                // Read the configuration parameters
                saxBuilder.setValidation(false);
                org.jdom.Document xmlDoc = saxBuilder.build(new File(configFile
                        .toOSString()));
                metas = MetaAttributeHelper.loadAndMergeMetaMap(xmlDoc
                        .getRootElement(), null);
                for (Iterator iter = xmlDoc.getRootElement().getChildren(
                        "generate").iterator(); iter.hasNext();) {
                    generateElements.add(new Generator((Element) iter.next()));
                }
                saxBuilder.setValidation(true);
            }
            // If no generate element was found, one Generator with default settings still runs.
            if (generateElements.size() == 0) {
                generateElements.add(new Generator());
            }

            // Class mappings are keyed by fully qualified class name and shared across all
            // documents. A later class with the same name replaces the earlier one.
            HashMap classMappings = new HashMap();

            // Read the mappings
            saxBuilder.setValidation(true);

            for (Iterator iterator = mappings.iterator(); iterator.hasNext();) {
                Object object = iterator.next();
                // List entries that are not DatabaseHibernateMapping are skipped silently.
                if (!(object instanceof DatabaseHibernateMapping)) {
                    continue;
                }

                DatabaseHibernateMapping hibernateMapping = (DatabaseHibernateMapping) object;

                // Updated or deleted mappings are read from their URL. Created ones are found by
                // scanning the jar at getLocation2. An entry with none of these flags contributes
                // nothing.
                if (hibernateMapping.isUpdated() || hibernateMapping.isDeleted()) {
                    try {
                        // Any failure here, whether opening the stream or parsing or mapping the
                        // document, is reported with the same not-found message naming the URL.
                        loadMappings(saxBuilder.build(new InputSource(
                                hibernateMapping.getUrl().openStream())),
                                (MultiMap) metas, classMappings);
                    } catch (Throwable getStreamError) {
                        // An unreadable mapping stops the build with a DatabaseException.
                        throw new DatabaseException(new StringBuilder()
                                .append("Resource : ")
                                .append(hibernateMapping.getUrl()).append(" ")
                                .append("not found").toString());
                    }
                } else if (hibernateMapping.isCreated()) {
                    if (DatabasePlugin.getPlugin().isInfoEnabled()) {
                        DatabasePlugin.info(new StringBuilder()
                                .append(
                                        "Searching for mapping documents in jar : ")
                                .append(hibernateMapping.getLocation2()
                                        .toString()).toString());
                    }
                    JarFile jar;
                    try {
                        jar = new JarFile(hibernateMapping.getLocation2()
                                .toString());
                    } catch (IOException ioe) {
                        throw new DatabaseException(new StringBuilder()
                                .append("Could not configure datastore from jar : ")
                                .append(hibernateMapping.getLocation2()
                                        .toString()).toString(), ioe);
                    }
                    Enumeration jarEntries = jar.entries();
                    while (jarEntries.hasMoreElements()) {
                        ZipEntry ze = (ZipEntry) jarEntries.nextElement();
                        String name = ze.getName();
                        // Only jar entries whose names end in .hbm.xml are parsed; every other
                        // entry is ignored.
                        if (name.endsWith(".hbm.xml")) {
                            if (DatabasePlugin.getPlugin().isInfoEnabled()) {
                                DatabasePlugin.info(new StringBuilder().append(
                                        "Found mapping documents in jar : ")
                                        .append(ze.getName()).toString());
                            }
                            try {
                                loadMappings(saxBuilder
                                        .build(new InputSource(jar
                                                .getInputStream(ze))),
                                        (MultiMap) metas, classMappings);
                            } catch (Exception ioe) {
                                // The first jar entry that fails to load stops the whole run, and
                                // the cause is attached to the exception.
                                throw new DatabaseException(
                                        "Could not configure datastore from jar",
                                        ioe);
                            }
                        }
                    }
                }
            }
            // Run each generator on the collected class mappings
            for (Iterator iter = generateElements.iterator(); iter.hasNext();) {
                Generator generator = (Generator) iter.next();
                // Every Generator writes under the same output directory.
                generator.setBaseDirName(outputDir.toOSString());
                try {
                    // A failure in one Generator is logged and the remaining Generators still run,
                    // so the method returns true even if some output was not written.
                    generator.generate(classMappings);
                } catch (Throwable t) {
                    DatabasePlugin.log(t);
                }
            }
            return true;
        } catch (Throwable e) {
            // Any other failure, including the DatabaseExceptions thrown above, is wrapped in a
            // new DatabaseException.
            throw new DatabaseException(e);
        }
    }

    private void loadMappings(Document mappingDoc, MultiMap metas,
            HashMap classMappings) throws MappingException {
        Element hmnode = mappingDoc.getRootElement();
        // The package attribute of the root element is optional; without it the default package is
        // null.
        Attribute packNode = hmnode.getAttribute("package");
        String defaultPackage = null;
        if (packNode != null)
            defaultPackage = packNode.getValue();
        MappingElement me = new MappingElement(hmnode, null);
        Iterator classes = hmnode.getChildren("class").iterator();
        // Document-level meta attributes are merged over the codegen metas and passed to every
        // class in this document.
        MultiMap classMetas = MetaAttributeHelper.loadAndMergeMetaMap(hmnode,
                (MultiMap)metas);
        // Top-level classes are built first, so a subclass or joined-subclass element in the same
        // document can extend them. Subclasses are processed before joined-subclasses.
        buildClassMappings(defaultPackage, me, classMappings, classes,
                classMetas, false);
        buildClassMappings(defaultPackage, me, classMappings, hmnode
                .getChildren("subclass").iterator(), classMetas, true);
        buildClassMappings(defaultPackage, me, classMappings, hmnode
                .getChildren("joined-subclass").iterator(), classMetas, true);
    }

    private static void buildClassMappings(String defaultPackage,
            MappingElement parent, HashMap classMappings, Iterator classes,
            MultiMap metas, boolean subclasses) throws MappingException {
        while (classes.hasNext()) {
            Element node = (Element) classes.next();
            if (!subclasses) {
                ClassMapping cm = new ClassMapping(defaultPackage, node,
                        parent, metas);
                classMappings.put(cm.getFullyQualifiedName(), cm);
            } else {
                Element subnode = node;
                // The extends value is looked up directly as a key of classMappings, so it must
                // equal the fully qualified name of a class that is already mapped, from this
                // document or an earlier one.
                String exName = node.getAttributeValue("extends");
                if (exName == null)
                    throw new MappingException("Missing extends attribute on <"
                            + node.getName() + " name="
                            + node.getAttributeValue("name") + ">");
                ClassMapping sup = (ClassMapping) classMappings.get(exName);
                if (sup == null)
                    throw new MappingException("Cannot extend unmapped class "
                            + exName);
                // A subclass is not put into classMappings itself; it is reachable only through
                // its parent's subclass list.
                ClassMapping cm = new ClassMapping(defaultPackage, parent, sup
                        .getClassName(), sup, subnode, metas);
                sup.addSubClass(cm);
            }
        } 
    }

    /**
     * Parse errors and fatal errors are logged with the document's system id and line number, and
     * warnings go to the warn log in the same format. Because the handler methods do not throw,
     * parsing is not stopped by this handler.
     */
    private static ErrorHandler errorHandler = new ErrorHandler() {

        public void error(SAXParseException exception) {
            DatabasePlugin.log(new StringBuilder().append("Error parsing XML: ")
                    .append(exception.getSystemId()).append('(')
                    .append(exception.getLineNumber()).append(')').toString(),
                    exception);
        }

        public void fatalError(SAXParseException exception) {
            error(exception);
        }

        public void warning(SAXParseException exception) {
            DatabasePlugin
                    .warn(new StringBuilder().append("Warning parsing XML: ")
                            .append(exception.getSystemId()).append('(')
                            .append(exception.getLineNumber()).append(')')
                            .toString());
        }
    };
}
