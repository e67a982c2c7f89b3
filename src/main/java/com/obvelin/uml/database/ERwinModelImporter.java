/*
 * Builds a DatabaseErwinModel from an ERwin4 XML document read with JDOM. importModel attaches a
 * connection, lets readModelProps set the connection's driver settings and a default datatype,
 * then turns each Entity into a table with columns, a primary key and indexes. Each table is
 * registered by entity id in a Hashtable that createForeignKeys walks afterwards to link
 * relationships across tables. Text from drawing rectangles is gathered into the model's second
 * name. createTriggers is a separate pass that writes each trigger body as an SQL file in a
 * container and attaches it to a given connection.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseColumn;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDefinition;
import com.obvelin.database.external.model.DatabaseErwinModel;
import com.obvelin.database.external.model.DatabaseForeign;
import com.obvelin.database.external.model.DatabaseForeignColumn;
import com.obvelin.database.external.model.DatabaseIndex;
import com.obvelin.database.external.model.DatabaseIndexColumn;
import com.obvelin.database.external.model.DatabasePrimaryIndex;
import com.obvelin.database.external.model.DatabasePrimaryIndexColumn;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.DatabaseTable;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.apache.commons.collections.IteratorUtils;
import org.apache.commons.collections.iterators.ArrayIterator;
import org.apache.commons.lang.StringUtils;
import org.apache.torque.engine.database.model.SchemaType;
import org.eclipse.core.resources.IContainer;
import org.eclipse.core.runtime.IProgressMonitor;
import org.jdom.Attribute;
import org.jdom.Document;
import org.jdom.Element;

/**
 * Each instance serves one document and one target model. modelType and targetServer are filled by
 * readModelProps during importModel. infoEnabled is read from the plugin once, when the instance
 * is built, so changing the plugin's info setting later does not affect an importer that already
 * exists. The three static position comparators at the end are shared by every instance.
 */
public class ERwinModelImporter {
    // The database model being created
    private DatabaseErwinModel model;
    // The ERwin XML document
    private Document document;
    // The type of this model
    private String modelType;
    // The name of the target server for this model
    // When creating the model, the name is mapped to a
    // datasource definition.
    private String targetServer;
    // Enable info messages when adding model elements
    private boolean infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();

    /**
     * Constructor.<br>
     * Create a new ERwin model importer.
     * 
     * @param document
     *            The ERwin xml document object
     * @param model
     *            The model being created
     */
    public ERwinModelImporter(final Document document,
            final DatabaseErwinModel model) {
        // Both references are kept as given; nothing is read from the document until importModel
        // or createTriggers runs.
        this.model = model;
        this.document = document;
    }

    /**
     * Add triggers to the database model.<br>
     * 
     * @param monitor
     *            The progress monitor
     * @param container
     *            The container of the SQL files
     * @param connection
     *            The database connection
     */
    public void createTriggers(IProgressMonitor monitor,
            IContainer container, DatabaseConnection connection)
            throws DatabaseException {
        // Start at the root element
        Element rootElement = this.document.getRootElement();
        // Walks Model/Entity_Groups/Entity/Trigger_Groups/Trigger. For each trigger with a
        // Trigger_Body it builds a DatabaseSQL file in the container holding the body text,
        // generates it through SqlLoader and adds it to the given connection. Like importModel, it
        // accepts only an ERwin4 root. Any other root, or no Model child, returns without touching
        // the monitor or the connection.
        if (rootElement == null
                || !"ERwin4".equals(rootElement.getName())) {
            // A document with another root is not an error here; this pass just adds nothing.
            return;
        }

        // Get the model element
        Element model = rootElement.getChild("Model");
        if (model == null) {
            return;
        }

        // The children of the Entity_Groups element contain
        // definitions of triggers
        Element entityGroupsElement = model.getChild("Entity_Groups");

        // Without Entity_Groups there are no entities, and so no triggers to write.
        if (entityGroupsElement != null) {
            // Process each entity
            List entityElements = entityGroupsElement
                    .getChildren("Entity");
            // The entity index e matters beyond the loop, because it names the SQL file of an
            // unnamed trigger below.
            for (int e = 0; e < entityElements.size(); e++) {
                Element entityElement = (Element) entityElements.get(e);
                Element triggerGroupsElement = entityElement
                        .getChild("Trigger_Groups");
                // Entities without Trigger_Groups are skipped. importModel counts the opposite
                // case (Trigger_Groups with at least one Trigger) into the model flags.
                if (triggerGroupsElement == null) {
                    continue;
                }
                // Process each trigger
                List triggerElements = triggerGroupsElement
                        .getChildren("Trigger");
                for (int t = 0; t < triggerElements.size(); t++) {
                    Element triggerElement = (Element) triggerElements.get(t);
                    Element triggerProps = triggerElement
                            .getChild("TriggerProps");
                    // A trigger without TriggerProps has neither a name source nor a body. It is
                    // skipped without advancing the monitor.
                    if (triggerProps == null) {
                        continue;
                    }
                    // Figure out the object name for the trigger
                    String triggerName = this.getObjectName(triggerProps);
                    // Get the name of the trigger
                    Attribute nameAttr = triggerElement
                            .getAttribute("Name");
                    // The name comes first from getObjectName on TriggerProps (Physical_Name, then
                    // DB_Name, then Name). Only when that gives nothing, an empty string or the
                    // literal text NULL does the trigger element's Name attribute take over, if
                    // the element has one.
                    if ((triggerName == null || triggerName.length() == 0 || "NULL"
                            .equals(triggerName))
                            && (nameAttr != null && !"NULL"
                                    .equals(nameAttr))) {
                        triggerName = nameAttr.getValue();
                    }
                    String fileName = null;
                    // File name example: a trigger named TR_ORDERS_INS becomes TR_ORDERS_INS.sql.
                    // A trigger with no usable name in the fourth entity (e = 3) becomes t_3.sql.
                    // The trigger name is not otherwise altered, so its characters go straight
                    // into the file name.
                    if (triggerName == null
                            || triggerName.trim().length() == 0) {
                        fileName = "t_"
                                + e
                                + ".sql";
                    } else {
                        fileName = triggerName
                                + ".sql";
                    }
                    // The sub-task label pairs a bundled message with the full path that
                    // ErrorDialogs.getFile resolves for this file name under the container. The
                    // user sees which file each trigger is about to produce before it is
                    // generated.
                    monitor.subTask(MessageBundle.getMessage(1927)
                            + " "
                            + ErrorDialogs.getFile(container,
                                    fileName).getFullPath());
                    Element triggerBody = triggerProps
                            .getChild("Trigger_Body");
                    // Only triggers with a Trigger_Body produce a file. A trigger without one
                    // still uses up one unit of monitor work.
                    if (triggerBody != null) {
                        try {
                            // The order matters. Name, connection, location and script are all set
                            // before SqlLoader.generateFile runs, and the SQL object is added to
                            // the connection only after generation returned. A trigger that fails
                            // to load therefore leaves no child behind on the connection.
                            DatabaseSQL sqlFile = new DatabaseSQL(
                                    container);
                            sqlFile.setName(fileName);
                            sqlFile.setConnection(connection);
                            // The location is the container's file-system location with the same
                            // file name appended, so it matches the name given to setName.
                            sqlFile.setLocation(container.getLocation()
                                    .append(fileName));
                            sqlFile.setScript(triggerBody.getText());
                            SqlLoader.generateFile(sqlFile, monitor);
                            connection.addChildren(sqlFile);
                        } catch (DatabaseException ex) {
                            // Skip the trigger that could not be loaded
                            continue;
                        }
                    }// End of if (triggerBody != null)
                    // Reached only for triggers that were generated or had no body. The continue
                    // in the catch above jumps past it, so a failed trigger consumes no monitor
                    // work and the total worked can fall short of the trigger count.
                    monitor.worked(1);
                } // End of for (int t=0; t<triggerElements.size(); t++)
            } // End of for (int e=0; e<entityElements.size(); e++)
        } // End of if (entityGroupsElement != null)
    }

    /**
     * Create the database model from the ERwin model xml.
     * 
     * @throws DatabaseException
     */
    public void importModel() throws DatabaseException {

        // Create a connection
        DatabaseConnection connection = new DatabaseConnection(
                this.model);
        // The connection is created and attached before the root checks, so even a rejected
        // document leaves the model with a connection. readModelProps writes its driver settings
        // into this same object through model.getConnection(), which is why this step has to come
        // first. The connection takes the model's name as it stands now, before ModelProps/Name is
        // read.
        connection.setName(this.model.getName());
        // Add the connection to the model
        this.model.setConnection(connection);
        // Start at the root element
        Element rootElement = this.document.getRootElement();
        // A root other than ERwin4 ends the import quietly. The model is not marked dirty in that
        // case.
        if (rootElement == null
                || !"ERwin4".equals(rootElement.getName())) {
            return;
        }

        // Get the model element
        Element modelElement = rootElement
                .getChild("Model");
        // A missing Model element ends the import here as well. After this check, readModelProps
        // can throw DatabaseException for a missing or invalid ModelType or a missing
        // TargetServer, which stops the import before any table is built. Its return value is the
        // model-wide default datatype, used for columns whose own types cannot be parsed.
        if (modelElement == null) {
            return;
        }

        // Process the ModelProps element to get the name
        // and type of model
        ColumnType defaultTypeColumn = this.readModelProps(modelElement);

        // Holds tables so that foreign keys can be added.
        // The key is the id value of the entity element,
        // The value is {table name, columns by column id,
        // relationships by key group id}
        Hashtable tables = new Hashtable();

        // The children of the Entity_Groups element contain
        // definitions of tables, columns, primary keys,
        // alternate keys and indexes
        Element entityGroupsElement = modelElement
                .getChild("Entity_Groups");

        // Tables are built in document order. Foreign keys wait until every entity has been
        // registered in tables, because a relationship's parent attribute can belong to an entity
        // that appears later in the file.
        if (entityGroupsElement != null) {
            // Process each entity
            List entityElements = entityGroupsElement
                    .getChildren("Entity");
            for (int t = 0; t < entityElements.size(); t++) {
                Element entityElement = (Element) entityElements.get(t);
                // Count the entities that have triggers
                Element triggerGroupsElement = entityElement
                        .getChild("Trigger_Groups");
                // modelFlags goes up by one for each entity that owns at least one Trigger, not
                // for each trigger. An entity with three triggers adds 1.
                if (triggerGroupsElement != null
                        && triggerGroupsElement.getChildren(
                                "Trigger").size() > 0) {
                    this.model.setModelFlags(this.model.getModelFlags() + 1);
                }
                // createTable adds an entry of entity id to {table name, column map, relationship
                // map} for each entity that has a usable name and an id attribute.
                this.createTable(entityElement, defaultTypeColumn, tables);
            } // End of for (int t=0; t<entityElements.size(); t++)
        }

        // Add the foreign keys to the tables that were created
        this.createForeignKeys(modelElement, tables);

        // Collect the text of the drawing rectangles
        Element subjectAreaGroupsElement = modelElement
                .getChild("Subject_Area_Groups");
        // The walk covers every Subject_Area, Stored_Display_Groups, Stored_Display,
        // Drawing_Object_Rectangle and Drawing_Object_RectangleProps in turn. Each non-empty
        // DO_Text found is appended to the model's second name.
        if (subjectAreaGroupsElement != null) {
            List subjectAreaElements = subjectAreaGroupsElement
                    .getChildren("Subject_Area");
            for (int s = 0; s < subjectAreaElements.size(); s++) {
                Element subjectAreaElement = (Element) subjectAreaElements
                        .get(s);
                List displayGroups = subjectAreaElement
                        .getChildren("Stored_Display_Groups");
                for (int dg = 0; dg < displayGroups.size(); dg++) {
                    Element displayGroup = (Element) displayGroups.get(dg);
                    List displays = displayGroup
                            .getChildren("Stored_Display");
                    for (int d = 0; d < displays.size(); d++) {
                        Element display = (Element) displays.get(d);
                        // Process each rectangle
                        Element rectanglesElement = display
                                .getChild("Drawing_Object_Rectangle_Groups");
                        // Displays without rectangles contribute nothing.
                        if (rectanglesElement == null) {
                            continue;
                        }
                        List rectangleElements = rectanglesElement
                                .getChildren("Drawing_Object_Rectangle");
                        for (int r = 0; r < rectangleElements.size(); r++) {
                            Element rectElement = (Element) rectangleElements
                                    .get(r);
                            List rectPropsElements = rectElement
                                    .getChildren("Drawing_Object_RectangleProps");
                            for (int rp = 0; rp < rectPropsElements.size(); rp++) {
                                Element rectPropsElement = (Element) rectPropsElements
                                        .get(rp);
                                Element doTextElement = rectPropsElement
                                        .getChild("DO_Text");
                                if (doTextElement != null
                                        && doTextElement.getText()
                                                .length() > 0) {
                                    // Texts are joined by a blank line. For example, rectangles
                                    // reading Notes and Draft give Notes, a blank line, then
                                    // Draft. A second name already on the model is kept and
                                    // appended to, so running the import twice on the same model
                                    // repeats the texts.
                                    if (this.model.getName2() != null) {
                                        this.model.setName2(new StringBuffer(
                                                this.model.getName2()).append("\n\n")
                                                .append(doTextElement.getText())
                                                .toString());
                                    } else {
                                        this.model.setName2(doTextElement
                                                .getText());
                                    }
                                }
                            }// End of for (int rp=0; rp<rectPropsElements.size();
                            // rp++)
                        } // End of for (int r=0; r<rectangleElements.size(); r++)
                    } // End of for (int d=0; d<displays.size(); d++)
                } // End of for (int dg=0; dg<displayGroups.size(); dg++)
            } // End of for (int s=0; s<subjectAreaElements.size(); s++)
        }
        // Done
        this.model.setDirty(true);
    }

    /**
     * Create the foreign keys. For each relationship (both sides), create a
     * DatabaseForeign object.
     * 
     * @param modelElement
     * @param tables
     */
    private void createForeignKeys(final Element modelElement,
            final Hashtable tables) {
        // Create the foreign keys
        // Outer iterator to get each table
        Iterator tablesIterator = tables.entrySet().iterator();
        // Works from the tables map built by createTable. For each registered table it walks that
        // table's IF key groups (relationships). Each relationship yields two DatabaseForeign
        // objects with one name: localForeign on the table that owns the key columns
        // (foreignTable) and parentForeign on the table those columns point to (localTable),
        // linked to localForeign. Neither object is added to its table until every member column
        // has been handled, so a failure midway drops the whole key.
        while (tablesIterator.hasNext()) {
            Map.Entry tablesEntry = (Map.Entry) tablesIterator
                    .next();
            // userInfo is {table name, column id to {column name, Parent_Attribute text}, key
            // group id to {key group name, member map, relationship pointer}}, exactly as
            // createTable stored it.
            Object[] userInfo = (Object[]) tablesEntry.getValue();
            // Counter used to make up unique foreign key names
            int relationshipIndex = 1;
            // Element 0 holds the table's name rather than the entity id. foreignTableId is used
            // as a name everywhere below, including in generated key names. relationshipIndex
            // starts at 1 for each table, so generated names are numbered per table.
            String foreignTableId = (String) userInfo[0];
            Hashtable foreignColumns = (Hashtable) userInfo[1];
            Hashtable relationships = (Hashtable) userInfo[2];

            DatabaseTable foreignTable = DatabaseTable.getDatabaseTable(this.model
                    .getChildren(), foreignTableId);
            // A table that is in the map but cannot be found by name among the model's children is
            // logged, and all its relationships are skipped.
            if (foreignTable == null) {
                DatabasePlugin.log(MessageBundle.getMessage(590)
                        + " "
                        + foreignTableId
                        + " "
                        + MessageBundle.getMessage(849));
                continue;
            }

            // For each relationship, create a foreign key
            Iterator relationshipsIterator = relationships.entrySet()
                    .iterator();
            // The label lets failures deep inside the column loop abandon the whole relationship
            // instead of a single column.
            nextRelationship: while (relationshipsIterator.hasNext()) {
                String foreignKeyName = null;
                DatabaseTable localTable = null;
                DatabaseForeign localForeign = null;
                DatabaseForeign parentForeign = null;
                Element cardinalityElement = null;

                Map.Entry relationshipsEntry = (Map.Entry) relationshipsIterator
                        .next();
                // userInfo now holds the relationship entry: {key group name, column id to
                // {position, sort order}, text of Key_Group_Relationship_Pointer}. The pointer
                // text is compared with the id attributes of Relationship elements below. If it
                // was absent, relationshipId is null and no Relationship element matches.
                userInfo = (Object[]) relationshipsEntry.getValue();
                foreignKeyName = (String) userInfo[0];
                Hashtable relationshipColumns = (Hashtable) userInfo[1];
                String relationshipId = (String) userInfo[2];

                // Add the members to the local and foreign children
                Iterator relationshipColumnsIterator = relationshipColumns
                        .entrySet().iterator();
                // Members come out of a Hashtable in no defined order. Their Key_Group_Position
                // values are carried into each foreign column so the sort after this loop can
                // restore the order given in the XML.
                while (relationshipColumnsIterator.hasNext()) {
                    Map.Entry relationshipColumnEntry = (Map.Entry) relationshipColumnsIterator
                            .next();
                    // key=column id, value=String[]{position, sort order}
                    String relationshipColumnId = (String) relationshipColumnEntry
                            .getKey();
                    String[] positionSort = (String[]) relationshipColumnEntry
                            .getValue();
                    String parentTableId = null;
                    String parentColumnId = null;
                    String localColumnPosition = positionSort[0];

                    // Get the column name and the id of its parent attribute
                    String[] columnInfo = (String[]) foreignColumns
                            .get(relationshipColumnId);
                    // A member id with no entry in this table's column map is logged, and only
                    // that member is skipped; the rest of the relationship goes on.
                    if (columnInfo == null) {
                        DatabasePlugin.log(MessageBundle.getMessage(620)
                                + " "
                                + MessageBundle.getMessage(1924)
                                + " "
                                + relationshipColumnId
                                + " "
                                + MessageBundle.getMessage(1890));
                        continue;
                    }
                    // columnInfo[1] is the Parent_Attribute text that createColumn stored. It is
                    // looked up as a column id in every table's column map to find the referenced
                    // column.
                    String localColumnName = columnInfo[0];
                    String parentAttributeId = columnInfo[1];

                    // Find the table and the column of the parent attribute
                    Iterator parentTablesIterator = tables.entrySet()
                            .iterator();
                    // A linear search over every registered table, this one included, for the
                    // column map that holds parentAttributeId. The first match gives the
                    // referenced table's name and the parent column's name. The cost grows with
                    // the number of tables times the number of foreign key members.
                    while (parentTablesIterator.hasNext()) {
                        Object[] parentInfo = (Object[]) ((Map.Entry) parentTablesIterator
                                .next()).getValue();
                        parentTableId = (String) parentInfo[0];
                        String[] parentColumn = (String[]) ((Hashtable) parentInfo[1])
                                .get(parentAttributeId);
                        if (parentColumn != null) {
                            parentColumnId = parentColumn[0];
                            break;
                        }
                    }
                    // No registered table owns the parent attribute. The member is logged and
                    // skipped, and the rest of the relationship continues.
                    if (parentColumnId == null) {
                        DatabasePlugin.log(MessageBundle.getMessage(590)
                                + " "
                                + foreignTableId
                                + "->"
                                + MessageBundle.getMessage(620)
                                + " "
                                + localColumnName
                                + "->"
                                + MessageBundle.getMessage(1923)
                                + " "
                                + parentAttributeId
                                + " "
                                + MessageBundle.getMessage(849));
                        continue;
                    }

                    // First iteration
                    if (localTable == null) {
                        // The first member that resolves chooses the referenced table and triggers
                        // creation of both key objects. Later members reuse them without looking
                        // up a table again.
                        localTable = DatabaseTable.getDatabaseTable(this.model
                                .getChildren(), parentTableId);
                        // A referenced table that is in the map but not in the model abandons the
                        // whole relationship.
                        if (localTable == null) {
                            DatabasePlugin.log(MessageBundle.getMessage(590)
                                    + " "
                                    + foreignTable.getName()
                                    + "->"
                                    + MessageBundle.getMessage(910)
                                    + " "
                                    + MessageBundle.getMessage(590)
                                    + " "
                                    + parentTableId
                                    + " "
                                    + MessageBundle.getMessage(849));
                            continue nextRelationship;
                        }
                        // Look up the name and the cardinality of the
                        // relationship
                        Element relationshipsElement = modelElement
                                .getChild("Relationship_Groups");
                        // The key's name and cardinality come from the Relationship element whose
                        // id equals the key group's relationship pointer. When one matches, the
                        // name from its RelationshipProps replaces the key group name, with the
                        // Relationship's Name attribute as a fallback. When none matches, the key
                        // group name stays and there is no cardinality.
                        if (relationshipsElement != null) {
                            List relationshipElements = relationshipsElement
                                    .getChildren("Relationship");
                            for (int t = 0; t < relationshipElements
                                    .size(); t++) {
                                Element relElement = (Element) relationshipElements
                                        .get(t);
                                // Look at the id
                                Attribute idAttr = relElement
                                        .getAttribute("id");
                                if (idAttr != null
                                        && idAttr.getValue().equals(
                                                relationshipId)) {
                                    Element relationshipPropsElement = relElement
                                            .getChild("RelationshipProps");
                                    foreignKeyName = this
                                            .getObjectName(relationshipPropsElement);
                                    Attribute nameAttr = relElement
                                            .getAttribute("Name");
                                    // Override with the name attribute
                                    // if that is better
                                    if ((foreignKeyName == null
                                            || foreignKeyName.length() == 0 || "NULL"
                                            .equals(foreignKeyName))
                                            && (nameAttr != null && !"NULL"
                                                    .equals(nameAttr))) {
                                        foreignKeyName = nameAttr.getValue();
                                    }
                                    // Get the Cardinality element so
                                    // that the min/max cardinality
                                    // can be set
                                    if (relationshipPropsElement != null) {
                                        cardinalityElement = relationshipPropsElement
                                                .getChild("Cardinality");
                                    }
                                    // The first Relationship with a matching id wins; the rest are
                                    // not examined.
                                    break;
                                }
                            } // End of for (int t=0; t<relationshipElements.size();
                            // t++)
                        } // End of if (relationshipsElement != null)
                        // There is still no name for the foreign key
                        if (foreignKeyName == null
                                || foreignKeyName.trim().length() == 0) {
                            // Generated name example: table ORDERS referencing CUSTOMER with
                            // relationshipIndex 1 gives ORDERS_fk_CUSTOMER_1. The counter then
                            // moves to 2 for the next generated name on this table.
                            foreignKeyName = foreignTableId
                                    + "_fk_" + parentTableId
                                    + "_" + Integer.toString(relationshipIndex++);
                        }
                        // Make sure the name is unique
                        while (DatabaseForeign.getDatabaseForeign(foreignTable
                                .getForeignKeys(), foreignKeyName) != null) {
                            // A key already on foreignTable with the same name, whether read from
                            // the XML or generated, forces the generated pattern with the next
                            // counter value, for example ORDERS_fk_CUSTOMER_2, until the name is
                            // free. Only foreignTable's keys are checked; parentForeign reuses the
                            // chosen name on localTable.
                            foreignKeyName = foreignTableId
                                    + "_fk_" + parentTableId
                                    + "_" + Integer.toString(relationshipIndex++);
                        }

                        // Create the foreign key
                        try {
                            // If the constructor throws DatabaseException, the relationship is
                            // logged and skipped. Nothing has been added to any table yet, so
                            // nothing is left half built.
                            localForeign = new DatabaseForeign(
                                    foreignTable, foreignKeyName,
                                    foreignTable, localTable);
                        } catch (DatabaseException ex) {
                            DatabasePlugin.log(MessageBundle.getMessage(590)
                                    + " "
                                    + foreignTable.getName()
                                    + "->"
                                    + MessageBundle.getMessage(618)
                                    + " "
                                    + foreignKeyName, ex);
                            continue nextRelationship;
                        }
                        try {
                            // parentForeign mirrors localForeign on the referenced table and
                            // receives localForeign as its last argument. A failure here also
                            // abandons the relationship, and localForeign is never attached.
                            parentForeign = new DatabaseForeign(
                                    localTable, foreignKeyName,
                                    foreignTable, localTable, localForeign);
                        } catch (DatabaseException ex) {
                            DatabasePlugin.log(MessageBundle.getMessage(590)
                                    + " "
                                    + localTable.getName()
                                    + "->"
                                    + MessageBundle.getMessage(618)
                                    + " "
                                    + MessageBundle.getMessage(619)
                                    + " "
                                    + foreignKeyName, ex);
                            continue nextRelationship;
                        }

                        // Set the min and max cardinality
                        if (cardinalityElement != null) {
                            // ERwin cardinality codes map as follows, with both key objects
                            // getting the same values: -3 is zero or more (min 0, no max), -2 is
                            // one or more (min 1, no max), -1 is zero or one (min 0, max 1).
                            // Without a Cardinality element nothing is set here, and the key
                            // objects keep what their constructors gave them.
                            if ("-3"
                                    .equals(cardinalityElement.getValue())) {
                                localForeign.setLocalMinCardinality(0);
                                localForeign.setLocalMaxCardinalityInfinite(true);
                                parentForeign.setLocalMinCardinality(0);
                                parentForeign.setLocalMaxCardinalityInfinite(true);
                            } else if ("-2"
                                    .equals(cardinalityElement.getValue())) {
                                localForeign.setLocalMinCardinality(1);
                                localForeign.setLocalMaxCardinalityInfinite(true);
                                parentForeign.setLocalMinCardinality(1);
                                parentForeign.setLocalMaxCardinalityInfinite(true);
                            } else if ("-1"
                                    .equals(cardinalityElement.getValue())) {
                                localForeign.setLocalMinCardinality(0);
                                localForeign.setLocalMaxCardinality(1);
                                localForeign
                                        .setLocalMaxCardinalityInfinite(false);
                                parentForeign.setLocalMinCardinality(0);
                                parentForeign.setLocalMaxCardinality(1);
                                parentForeign
                                        .setLocalMaxCardinalityInfinite(false);
                            } else {
                                // Any other value is read as an exact count n, giving min n and
                                // max n; for example 2 means exactly two. Text that is not an
                                // integer leaves cardinality at 0, so both keys get min 0 and max
                                // 0. The warning is logged only when info messages are enabled.
                                int cardinality = 0;
                                try {
                                    cardinality = Integer
                                            .parseInt(cardinalityElement
                                                    .getValue());
                                } catch (Throwable ex) {
                                    if (this.infoEnabled) {
                                        DatabasePlugin.warn(MessageBundle.getMessage(986)
                                                + " "
                                                + MessageBundle.getMessage(618)
                                                + " "
                                                + foreignKeyName
                                                + "->"
                                                + MessageBundle.getMessage(987)
                                                + " "
                                                + cardinalityElement, ex);
                                    }
                                }
                                localForeign
                                        .setLocalMinCardinality(cardinality);
                                localForeign
                                        .setLocalMaxCardinality(cardinality);
                                localForeign
                                        .setLocalMaxCardinalityInfinite(false);
                                parentForeign
                                        .setLocalMinCardinality(cardinality);
                                parentForeign
                                        .setLocalMaxCardinality(cardinality);
                                parentForeign
                                        .setLocalMaxCardinalityInfinite(false);
                            }
                        }
                        // Logged once per key, when it is created for the first resolved member,
                        // not once per member.
                        if (this.infoEnabled) {
                            DatabasePlugin.info(MessageBundle.getMessage(850)
                                    + " "
                                    + MessageBundle.getMessage(618)
                                    + " "
                                    + foreignKeyName
                                    + " "
                                    + MessageBundle.getMessage(851)
                                    + " "
                                    + MessageBundle.getMessage(590)
                                    + " "
                                    + foreignTable.getName());
                        }
                    } // End of if (localTable == null)

                    // Add the foreign column
                    Short localColumnOrder = null;
                    // The position text is trimmed before parsing. Text that does not parse as a
                    // short leaves localColumnOrder null, and null is passed to addForeign
                    // unchanged. The warning appears only with info messages enabled.
                    try {
                        localColumnOrder = new Short(Short
                                .parseShort(localColumnPosition.trim()));
                    } catch (Throwable ex) {
                        if (this.infoEnabled) {
                            DatabasePlugin
                                    .warn(
                                            MessageBundle.getMessage(986)
                                                    + " "
                                                    + MessageBundle.getMessage(618)
                                                    + " "
                                                    + foreignKeyName
                                                    + "->"
                                                    + MessageBundle.getMessage(620)
                                                    + "->"
                                                    + MessageBundle.getMessage(742)
                                                    + " "
                                                    + localColumnPosition,
                                            ex);
                        }
                    }

                    try {
                        // Each member is added to both key objects with the same order, local
                        // column name and parent column name. A DatabaseException or any other
                        // Throwable abandons the whole relationship, and members added earlier are
                        // lost with it because the keys are not yet on any table.
                        localForeign.addForeign(localColumnOrder,
                                localColumnName, parentColumnId);
                    } catch (DatabaseException ex) {
                        DatabasePlugin.log(MessageBundle.getMessage(590)
                                + " "
                                + foreignTable.getName()
                                + "->"
                                + MessageBundle.getMessage(618)
                                + " "
                                + foreignKeyName, ex);
                        continue nextRelationship;
                    } catch (Throwable ex) {
                        DatabasePlugin.log(MessageBundle.getMessage(590)
                                + " "
                                + foreignTable.getName()
                                + "->"
                                + MessageBundle.getMessage(618)
                                + " "
                                + parentTableId, ex);
                        continue nextRelationship;
                    }
                    try {
                        // The mirror key gets the same member. A failure here leaves localForeign
                        // holding one more column than parentForeign, but neither key is attached,
                        // so the difference never reaches the model.
                        parentForeign.addForeign(localColumnOrder,
                                localColumnName, parentColumnId);
                    } catch (DatabaseException ex) {
                        DatabasePlugin.log(MessageBundle.getMessage(590)
                                + " "
                                + localTable.getName()
                                + "->"
                                + MessageBundle.getMessage(618)
                                + " "
                                + MessageBundle.getMessage(619)
                                + " "
                                + foreignKeyName, ex);
                        continue nextRelationship;
                    } catch (Throwable ex) {
                        DatabasePlugin.log(MessageBundle.getMessage(590)
                                + " "
                                + localTable.getName()
                                + "->"
                                + MessageBundle.getMessage(618)
                                + " "
                                + MessageBundle.getMessage(619)
                                + " "
                                + parentTableId, ex);
                        continue nextRelationship;
                    }
                    if (localForeign == null) {
                        continue;
                    }
                    if (this.infoEnabled) {
                        DatabasePlugin.info(MessageBundle.getMessage(850)
                                + " "
                                + MessageBundle.getMessage(910)
                                + " "
                                + MessageBundle.getMessage(621)
                                + "->"
                                + MessageBundle.getMessage(620)
                                + " "
                                + parentColumnId
                                + " "
                                + MessageBundle.getMessage(851)
                                + " "
                                + MessageBundle.getMessage(590)
                                + " "
                                + parentTableId
                                + " "
                                + MessageBundle.getMessage(852)
                                + " "
                                + MessageBundle.getMessage(911)
                                + " "
                                + MessageBundle.getMessage(620)
                                + " "
                                + localColumnName
                                + " "
                                + MessageBundle.getMessage(851)
                                + " "
                                + MessageBundle.getMessage(590)
                                + " "
                                + foreignTableId);
                    }
                }// End of while (relationshipColumnsIterator.hasNext())

                // No column of the relationship could be resolved
                if (localForeign == null) {
                    // All members failed to resolve, so no key exists for this relationship.
                    // Otherwise, both column lists of each key are then sorted by position to undo
                    // the Hashtable order: primaryColumnOrder sorts the foreign-children lists and
                    // foreignColumnOrder the local-children lists. Finally localForeign is added
                    // to foreignTable and parentForeign to localTable.
                    continue;
                }

                // Correct the order of the foreign columns
                localForeign.setForeignChildren((ArrayList) IteratorUtils
                        .toList(new ArrayIterator(primaryColumnOrder.sort(localForeign.getForeignChildren()
                                .toArray()))));
                // Correct the order of the local columns
                localForeign.setLocalChildren((ArrayList) IteratorUtils
                        .toList(new ArrayIterator(foreignColumnOrder.sort(localForeign.getLocalChildren()
                                .toArray()))));
                // Add the foreign key to the table
                foreignTable.addChildren(localForeign);

                // Correct the order of the foreign columns
                parentForeign.setForeignChildren((ArrayList) IteratorUtils
                        .toList(new ArrayIterator(this.primaryColumnOrder
                                .sort(parentForeign.getForeignChildren().toArray()))));
                // Correct the order of the local columns
                parentForeign.setLocalChildren((ArrayList) IteratorUtils
                        .toList(new ArrayIterator(this.foreignColumnOrder
                                .sort(parentForeign.getLocalChildren().toArray()))));

                // Add the foreign key to the table
                localTable.addChildren(parentForeign);
            } // End of while (relationshipsIterator.hasNext())
        } // End of while (tablesIterator.hasNext())
    }

    /**
     * Create a new table.<br>
     * This includes, creating new columns, primary keys, alternate keys and
     * indexes.
     * 
     * @param entityElement
     * @param defaultTypeColumn
     * @param tables
     *            The tables that have been processed.
     */
    private void createTable(final Element entityElement,
            final ColumnType defaultTypeColumn, final Hashtable tables) {
        // Builds one table from an Entity element and registers it for the foreign key pass. The
        // steps run in order: resolve the name, reject duplicates, register in tables, add to the
        // model, set the description, create columns (filling the column map keyed by attribute
        // id), sort key group members into primary, alternate, inversion and relationship groups,
        // then build the primary key and indexes. The keys come last because they look up the
        // columns created earlier.
        String tableName = null;
        // Get the properties of the entity
        Element entityPropsElement = entityElement
                .getChild("EntityProps");
        // Get the name of the table
        tableName = this.getObjectName(entityPropsElement);

        // Fall back to the name attribute
        Attribute nameAttr = entityElement
                .getAttribute("Name");
        // Override with the name attribute if that is better
        if ((tableName == null || tableName.length() == 0 || "NULL"
                .equals(tableName))
                && (nameAttr != null && !"NULL"
                        .equals(nameAttr))) {
            // Names are taken in this order: Physical_Name, DB_Name, then Name under EntityProps.
            // The entity's Name attribute is used when those give nothing, an empty string or the
            // text NULL.
            tableName = nameAttr.getValue();
        }
        // An entity with no usable name is skipped entirely. No table is made and nothing goes
        // into tables, so keys that refer to its attributes later log misses.
        if (tableName == null || tableName.trim().length() == 0) {
            return;
        }
        // Check if it already exists
        if (DatabaseTable.getDatabaseTable(this.model.getChildren(),
                tableName) != null) {
            // Table names are unique in the model. A second entity with an existing name is logged
            // and ignored. Because it is not registered in tables, no foreign key can resolve a
            // parent column through its attributes.
            DatabasePlugin.log(MessageBundle.getMessage(590)
                    + " "
                    + tableName
                    + " "
                    + MessageBundle.getMessage(901));
            return;
        }
        // Create the table
        DatabaseTable table = new DatabaseTable(null, tableName);
        // Hashtable that contains all the columns of a table. It is
        // needed when processing the keys. The key is the column id.
        Hashtable columns = new Hashtable();
        // Hashtable that contains all the relationships of a table. It is
        // needed when processing the foreign keys. The key is the
        // relationship id.
        Hashtable relationships = new Hashtable();

        // Register the table by the id of its entity
        Attribute entityAttr = entityElement
                .getAttribute("id");
        // An entity without an id attribute still gets a table but is not registered. No foreign
        // keys are created from it, and no other table's key can resolve a parent column in it.
        // The map stores the same columns and relationships objects that are filled below, so
        // entries added later are visible to createForeignKeys.
        if (entityAttr != null && entityAttr.getValue() != null
                && entityAttr.getValue().length() != 0) {
            tables.put(entityAttr.getValue(), new Object[] {
                    table.getName(),
                    columns, relationships });
        }
        // The table joins the model before its columns and keys exist; the steps below add to it
        // in place.
        this.model.addChildren(table);

        // Get the info
        if (this.infoEnabled) {
            DatabasePlugin.info(MessageBundle.getMessage(850)
                    + " "
                    + MessageBundle.getMessage(590)
                    + " "
                    + table.getName());
        }

        // Process the properties of the table
        if (entityPropsElement != null) {
            // Get the description of the table
            Element definitionElement = entityPropsElement
                    .getChild("Definition");
            // A missing or empty Definition leaves the description as the constructor set it.
            if (definitionElement != null
                    && definitionElement.getText() != null
                    && definitionElement.getText().length() > 0) {
                table.setDescription(definitionElement.getText());
            }
        }
        // Process each column of the table
        Element attributeGroupsElement = entityElement
                .getChild("Attribute_Groups");
        // Columns are created before the key groups are handled, because the key builders find
        // columns by id in columns and by name in the table.
        if (attributeGroupsElement != null) {
            List attributeElements = attributeGroupsElement
                    .getChildren("Attribute");
            for (int c = 0; c < attributeElements.size(); c++) {
                Element columnElement = (Element) attributeElements.get(c);
                this.createColumn(columnElement, table, defaultTypeColumn,
                        columns);
            }
        }
        // Process each key of the table
        Element keyGroupGroupsElement = entityElement
                .getChild("Key_Group_Groups");
        // Store column order information for primary keys, alternate keys
        // and indexes
        // Keep track of primary key columns
        // Key=column id, value=String[]{position, sortorder}
        Hashtable primaryKeyColumns = new Hashtable();
        // Keep track of alternate key columns
        // The primary key of the hashtable is the key group id.
        // The value is key group name, hashtable.
        // The primary of second hashtable is the column id.
        // The value is key group position, sort order.
        Hashtable alternateIndexes = new Hashtable();
        // Keep track of inversion key columns
        // The primary key of the hashtable is the key group id.
        // The value is key group name, hashtable.
        // The primary of second hashtable is the column id.
        // The value is key group position, sort order.
        Hashtable inversionIndexes = new Hashtable();
        // Each Key_Group is classified by the prefix of its Key_Group_Type text: PK, AK, IE or IF.
        // A group with any other type contributes nothing, neither a registration nor members.
        if (keyGroupGroupsElement != null) {
            List keyGroupElements = keyGroupGroupsElement
                    .getChildren("Key_Group");
            for (int g = 0; g < keyGroupElements.size(); g++) {
                String keyGroupName = null;
                Hashtable keyGroupColumns = new Hashtable();
                Element keyGroupElement = (Element) keyGroupElements.get(g);
                Element keyGroupPropsElement = keyGroupElement
                        .getChild("Key_GroupProps");

                keyGroupName = getObjectName(keyGroupPropsElement);

                // Override with the name attribute if that is better
                Attribute keyGroupNameAttr = keyGroupElement
                        .getAttribute("Name");
                // Same name rule as for tables. The key group name is not trimmed or rejected
                // here; blank names are replaced later when the index or key is created.
                if ((keyGroupName == null || keyGroupName.length() == 0 || "NULL"
                        .equals(keyGroupName))
                        && (keyGroupNameAttr != null && !"NULL"
                                .equals(keyGroupNameAttr))) {
                    keyGroupName = keyGroupNameAttr.getValue();
                }

                // A group without Key_GroupProps has no type and is skipped, even though a name
                // may already have been worked out above.
                if (keyGroupPropsElement == null) {
                    continue;
                }

                String keyGroupId = null;
                Element keyGroupTypeElement = keyGroupPropsElement
                        .getChild("Key_Group_Type");
                if (keyGroupTypeElement == null
                        || keyGroupTypeElement.getText() == null) {
                    // A group without a Key_Group_Type element, or with no text in it, is skipped
                    // the same way.
                    continue;
                }
                Attribute keyGroupAttr = keyGroupElement
                        .getAttribute("id");
                // AK, IE and IF groups are registered by their id attribute along with
                // keyGroupColumns, which the member loop below fills afterwards. A group of those
                // kinds without an id still collects its members, but into a map nothing refers
                // to, so it yields no index or foreign key. PK groups need no id, because their
                // members go straight into primaryKeyColumns.
                if (keyGroupAttr != null
                        && keyGroupAttr.getValue() != null
                        && keyGroupAttr.getValue().length() != 0) {
                    keyGroupId = keyGroupAttr.getValue();
                    // Put primary keys in the primary index only
                    if (keyGroupTypeElement.getText()
                            .startsWith("AK")) {
                        alternateIndexes.put(keyGroupId, new Object[] {
                                keyGroupName,
                                keyGroupColumns });
                    } else if (keyGroupTypeElement.getText()
                            .startsWith("IE")) {
                        inversionIndexes.put(keyGroupId, new Object[] {
                                keyGroupName,
                                keyGroupColumns });
                    } else if (keyGroupTypeElement.getText()
                            .startsWith("IF")) {
                        // Relationship
                        Element foreignKeyPointerElement = keyGroupPropsElement
                                .getChild("Key_Group_Relationship_Pointer");
                        // For IF groups, the third element is the text of
                        // Key_Group_Relationship_Pointer. createForeignKeys matches it against
                        // Relationship ids to find the key's name and cardinality. It is null when
                        // the pointer element is absent.
                        relationships
                                .put(
                                        keyGroupId,
                                        new Object[] {
                                                keyGroupName,
                                                keyGroupColumns,
                                                foreignKeyPointerElement != null ? foreignKeyPointerElement
                                                        .getText()
                                                        : null });
                    }
                }
                // Get the members
                Element keyGroupMemberGroupsElement = keyGroupElement
                        .getChild("Key_Group_Member_Groups");
                // A group without members stays registered above with an empty column map. An
                // empty AK or IE group still produces an index with no columns, while an empty IF
                // group produces no foreign key.
                if (keyGroupMemberGroupsElement == null) {
                    continue;
                }

                List keyGroupMemberElements = keyGroupMemberGroupsElement
                        .getChildren("Key_Group_Member");
                for (int c = 0; c < keyGroupMemberElements.size(); c++) {
                    Element keyGroupPropsWrapperElement = ((Element) keyGroupMemberElements
                            .get(c))
                            .getChild("Key_Group_MemberProps");
                    // Members without props or without a Key_Group_Member_Column are skipped.
                    // Position and sort order are optional and stored as null when absent.
                    if (keyGroupPropsWrapperElement == null) {
                        continue;
                    }
                    Element keyGroupMemberColumnElement = keyGroupPropsWrapperElement
                            .getChild("Key_Group_Member_Column");
                    Element keyGroupPositionElement = keyGroupPropsWrapperElement
                            .getChild("Key_Group_Position");
                    Element keyGroupSortOrderElement = keyGroupPropsWrapperElement
                            .getChild("Key_Group_Sort_Order");
                    if (keyGroupMemberColumnElement == null) {
                        continue;
                    }

                    // Sort the member into its key group
                    if (keyGroupTypeElement.getText()
                            .startsWith("PK")) {
                        // Every PK group of the entity shares this one map, keyed by member column
                        // id. A column id listed twice keeps only the last position and sort order
                        // seen.
                        primaryKeyColumns
                                .put(
                                        keyGroupMemberColumnElement
                                                .getText(),
                                        new String[] {
                                                keyGroupPositionElement != null ? keyGroupPositionElement
                                                        .getText()
                                                        : null,
                                                keyGroupSortOrderElement != null ? keyGroupSortOrderElement
                                                        .getText()
                                                        : null });
                    } else if (keyGroupTypeElement.getText()
                            .startsWith("AK")
                            || keyGroupTypeElement.getText()
                                    .startsWith("IE")
                            || keyGroupTypeElement.getText()
                                    .startsWith("IF")) {
                        // Each member is stored as column id to {position text, sort order text}.
                        // A later member with the same column id in the same group replaces the
                        // earlier one.
                        keyGroupColumns
                                .put(
                                        keyGroupMemberColumnElement
                                                .getText(),
                                        new String[] {
                                                keyGroupPositionElement != null ? keyGroupPositionElement
                                                        .getText()
                                                        : null,
                                                keyGroupSortOrderElement != null ? keyGroupSortOrderElement
                                                        .getText()
                                                        : null });
                    }
                } // End of for (int c=0; c<keyGroupMemberElements.size(); c++)
            } // End of for (int g=0; g<keyGroupElements.size(); g++)
        }
        // Add the primary key
        if (primaryKeyColumns.size() > 0) {
            // Keys are built only after every group has been read, so members from several PK
            // groups end up in a single primary key.
            this.createPrimaryIndex(table, columns, primaryKeyColumns);
        }
        // Create the alternate indexes
        if (alternateIndexes.size() > 0) {
            // Alternate keys become unique indexes and inversion entries non-unique ones. Both go
            // through the same naming and ordering rules in createIndexes.
            this.createIndexes(table, columns, alternateIndexes, true);
        }
        // Create the inversion indexes
        if (inversionIndexes.size() > 0) {
            this.createIndexes(table, columns, inversionIndexes, false);
        }
    }

    /**
     * Create the indexes for a table
     * 
     * @param table
     * @param tableColumns
     *            The columns in the table
     * @param indexInfoHashtable
     *            Key=index id, value=key group name, hashtable #1 hashtable #1
     *            stores the columns for the index. The key is the column id.
     * @param isUnique
     *            <b>true</b> if the indexes are unique keys<br>
     *            <b>false</b> if not
     */
    private void createIndexes(final DatabaseTable table,
            final Hashtable tableColumns, final Hashtable indexInfoHashtable,
            final boolean isUnique) {
        // For each index entry, picks a name, creates and attaches the DatabaseIndex, then adds
        // one DatabaseIndexColumn per member whose id resolves to a column already in the table.
        // Members are then sorted by position and renumbered 1 to n. Members that do not resolve,
        // or repeat a column already in the index, are logged and skipped.
        Iterator indexIterator = indexInfoHashtable.entrySet()
                .iterator();
        while (indexIterator.hasNext()) {
            Map.Entry indexEntry = (Map.Entry) indexIterator.next();
            String indexId = (String) indexEntry.getKey();
            Object[] indexObjects = (Object[]) indexEntry.getValue();
            // indexCount starts at 1 for each index, so generated names restart their numbering
            // per index. The uniqueness loop below steps past names already taken on this table.
            int indexCount = 1;
            String indexName = (String) indexObjects[0];
            Hashtable columnsHashtable = (Hashtable) indexObjects[1];
            // Naming example for table ORDERS: an unnamed unique index first becomes ui_ORDERS_1,
            // and the counter moves to 2. If that name is taken, the loop tries ui_ORDERS_2, then
            // ui_ORDERS_3, and so on. Non-unique indexes follow the same pattern with the prefix
            // i_.
            if (indexName == null || indexName.trim().length() == 0) {
                if (isUnique) {
                    indexName = "ui_"
                            + table.getName() + "_" + Integer.toString(indexCount++);
                } else {
                    indexName = "i_"
                            + table.getName() + "_" + Integer.toString(indexCount++);
                }
            }
            // Make sure the name is unique
            while (DatabaseIndex
                    .findIndex(table.getChildren(), indexName) != null) {
                if (isUnique) {
                    indexName = "ui_"
                            + table.getName() + "_"
                            + Integer.toString(indexCount++);
                } else {
                    indexName = "i_"
                            + table.getName() + "_"
                            + Integer.toString(indexCount++);
                }
            }
            // Create the index
            DatabaseIndex index = new DatabaseIndex(table, indexName);
            // The index is attached to the table before any columns are added. An index whose
            // members all fail therefore stays on the table with no columns.
            index.setUnique(isUnique);
            // Add the index to the table
            table.addChildren(index);
            // Get the info
            if (this.infoEnabled) {
                DatabasePlugin.info(MessageBundle.getMessage(850)
                        + " "
                        + MessageBundle.getMessage(906)
                        + " "
                        + MessageBundle.getMessage(741)
                        + " "
                        + index.getName());
            }

            // Process each column
            short columnCount = 1;
            // columnCount counts the members actually added, starting at 1. It becomes the
            // position of a member whose XML position is blank; skipped members do not advance it.
            Iterator columnsIterator = columnsHashtable.entrySet()
                    .iterator();
            while (columnsIterator.hasNext()) {
                Map.Entry columnsEntry = (Map.Entry) columnsIterator.next();
                String columnId = (String) columnsEntry.getKey();
                String[] position = (String[]) columnsEntry.getValue();
                String indexPosition = position[0];
                String indexSortOrder = position[1];

                // Get the column details
                String[] values = (String[]) tableColumns.get(columnId);
                // The member id has to be in the table's column map. If it is not, the log message
                // names the index id instead of the column, and the member is skipped.
                if (values == null) {
                    DatabasePlugin.log(MessageBundle.getMessage(620)
                            + " "
                            + MessageBundle.getMessage(1924)
                            + " "
                            + indexId
                            + " "
                            + MessageBundle.getMessage(1890));
                    continue;
                }
                String indexTableColumnName = values[0];
                // Make sure the column exists
                DatabaseColumn column = DatabaseColumn.findByName(table
                        .getChildren(), indexTableColumnName);
                // The name taken from the map must also match a column that exists in the table.
                if (column == null) {
                    DatabasePlugin.log(MessageBundle.getMessage(741)
                            + " "
                            + index.getName()
                            + "->"
                            + MessageBundle.getMessage(620)
                            + " "
                            + indexTableColumnName
                            + " "
                            + MessageBundle.getMessage(904));
                    continue;
                }
                // Check for duplicates
                if (DatabaseIndexColumn.findByName(index.getChildren(),
                        indexTableColumnName) != null) {
                    // Two member ids that createColumn mapped to the same column name would
                    // otherwise put one column in the index twice; the second is logged and
                    // dropped.
                    DatabasePlugin.log(MessageBundle.getMessage(906)
                            + " "
                            + MessageBundle.getMessage(741)
                            + " "
                            + index.getName()
                            + "->"
                            + MessageBundle.getMessage(620)
                            + " "
                            + indexTableColumnName
                            + " "
                            + MessageBundle.getMessage(901));
                    continue;
                }
                // Create the index column
                DatabaseIndexColumn indexColumn = new DatabaseIndexColumn(
                        index, indexTableColumnName);
                // Only the exact text ASC selects DatabaseIndex.ID_PROPERTY as the direction. A
                // missing sort order, DESC or lowercase asc all get DatabaseIndex.SCHEMA_CATEGORY.
                if ("ASC"
                        .equals(indexSortOrder)) {
                    indexColumn.setDirection(DatabaseIndex.ID_PROPERTY);
                } else {
                    indexColumn.setDirection(DatabaseIndex.SCHEMA_CATEGORY);
                }
                // Set the position
                try {
                    // A position that does not parse as a short, such as 40000 or x, is caught and
                    // always logged as a warning, whatever the info setting. The column keeps the
                    // position its constructor gave it and is still added to the index.
                    if (indexPosition != null
                            && indexPosition.length() > 0) {
                        indexColumn.setPosition(new Short(Short
                                .parseShort(indexPosition)));
                    } else {
                        indexColumn.setPosition(new Short(columnCount));
                    }
                } catch (Throwable ex) {
                    DatabasePlugin.warn(MessageBundle.getMessage(986)
                            + " "
                            + MessageBundle.getMessage(741)
                            + "->"
                            + MessageBundle.getMessage(620)
                            + " "
                            + indexColumn.getName()
                            + "->"
                            + MessageBundle.getMessage(742), ex);
                }
                // Add the column to the index
                index.addChildren(indexColumn);
                // Get the info
                if (this.infoEnabled) {
                    DatabasePlugin.info(MessageBundle.getMessage(850)
                            + " "
                            + MessageBundle.getMessage(906)
                            + " "
                            + MessageBundle.getMessage(741)
                            + " "
                            + index.getName()
                            + "->"
                            + MessageBundle.getMessage(620)
                            + " "
                            + indexColumn.getName());
                }

                // Incremented only after a column has been added, so blank positions number the
                // added columns consecutively in the order they arrive.
                columnCount++;
            } // End of while (columnsIterator.hasNext())

            // Fix up the column ordering
            if (index.getChildren().size() != 0) {
                // Fix up the column ordering
                index.setChildren((ArrayList) IteratorUtils
                        .toList(new ArrayIterator(this.indexColumnOrder.sort(index.getChildren().toArray()))));
                // Fix up the numbering to make this consecutive
                for (int ic = 0; ic < index.getChildren().size(); ic++) {
                    // After the children are sorted by position, the numbering is rewritten to be
                    // consecutive. For example, positions 2, 5 and 9 become 1, 2 and 3 in the same
                    // order. An index with no children is left untouched.
                    DatabaseIndexColumn indexColumn = (DatabaseIndexColumn) index
                            .getChildren().get(ic);
                    indexColumn.setPosition(new Short((short) (ic + 1)));
                }
            }

        } // End of while (indexIterator.hasNext())
    }

    /**
     * Create the primary key for a table
     * 
     * @param table
     * @param tableColumns
     *            The columns in the table
     * @param primaryKeyColumns
     *            HashMap where key=column id, value = String[]{position, sort
     *            order}
     */
    private void createPrimaryIndex(final DatabaseTable table,
            final Hashtable tableColumns, final Hashtable primaryKeyColumns) {
        // Process each column
        short columnCount = 1;
        // Builds the primary key from the members gathered across the entity's PK groups. An
        // existing primary index on the table is reused. Otherwise one is created and attached
        // only when the first member resolves, so a key whose members all fail leaves the table
        // without a primary index. Positions follow the same rules as createIndexes: the XML
        // position, or else the number of columns added so far, then a sort and renumbering from
        // 1.
        DatabasePrimaryIndex primaryIndex = table.getPrimaryIndex();
        Iterator columnsIterator = primaryKeyColumns.entrySet()
                .iterator();
        while (columnsIterator.hasNext()) {
            Map.Entry columnsEntry = (Map.Entry) columnsIterator.next();
            String columnId = (String) columnsEntry.getKey();
            String[] position = (String[]) columnsEntry.getValue();
            // Only the position is read. position[1], the sort order, plays no part for primary
            // key columns.
            String columnPosition = position[0];
            // Get the column details

            String[] values = (String[]) tableColumns.get(columnId);
            // A member id missing from the column map is logged and skipped.
            if (values == null) {
                DatabasePlugin.log(MessageBundle.getMessage(620)
                        + " "
                        + MessageBundle.getMessage(1924)
                        + " "
                        + columnId
                        + " "
                        + MessageBundle.getMessage(1890));
                continue;
            }

            String primaryKeyTableColumnName = values[0];
            // An entry whose stored name is null is skipped without a log message.
            if (primaryKeyTableColumnName == null) {
                continue;
            }
            // Find the column
            DatabaseColumn column = DatabaseColumn.findByName(table
                    .getChildren(), primaryKeyTableColumnName);
            // Make sure the column exists
            if (column == null) {
                // The stored name must match a column already in the table.
                DatabasePlugin.log(MessageBundle.getMessage(590)
                        + " "
                        + table.getName()
                        + "->"
                        + MessageBundle.getMessage(620)
                        + " "
                        + primaryKeyTableColumnName
                        + " "
                        + MessageBundle.getMessage(904));
                continue;
            }
            // Check for duplicates
            if (DatabasePrimaryIndexColumn.findColumn(table
                    .getPrimaryIndexColumns(), primaryKeyTableColumnName) != null) {
                // Duplicates are checked against the table's current primary key columns. They
                // arise when two attribute ids were mapped to one column name by createColumn, or
                // when the column is already in a reused primary index.
                DatabasePlugin
                        .log(MessageBundle.getMessage(590)
                                + " "
                                + table.getName()
                                + "->"
                                + MessageBundle.getMessage(621)
                                + "->"
                                + MessageBundle.getMessage(620)
                                + " "
                                + primaryKeyTableColumnName
                                + " "
                                + MessageBundle.getMessage(901));
                continue;
            }
            // Make sure the primary index exists
            if (primaryIndex == null) {
                // Created only once a first member has resolved.
                primaryIndex = new DatabasePrimaryIndex(table);
                table.addChildren(primaryIndex);
            }
            // Create the primary key column
            DatabasePrimaryIndexColumn primaryIndexColumn = new DatabasePrimaryIndexColumn(
                    primaryIndex, column);
            // Set the position
            try {
                // A blank position falls back to columnCount. Text that is not a valid short is
                // caught below, logged as a warning, and leaves the constructor's position in
                // place.
                if (columnPosition != null
                        && columnPosition.length() > 0) {
                    primaryIndexColumn.setPosition(new Short(Short
                            .parseShort(columnPosition)));
                } else {
                    primaryIndexColumn.setPosition(new Short(columnCount));
                }
            } catch (Throwable ex) {
                // Logged regardless of the info setting; the column is still added.
                DatabasePlugin.warn(MessageBundle.getMessage(986)
                        + " "
                        + MessageBundle.getMessage(621)
                        + "->"
                        + MessageBundle.getMessage(620)
                        + " "
                        + primaryIndexColumn.getName()
                        + "->"
                        + MessageBundle.getMessage(742), ex);
            }
            // Add the column to the primary index
            primaryIndex.addChildren(primaryIndexColumn);
            // Get the info
            if (this.infoEnabled) {
                DatabasePlugin.info(MessageBundle.getMessage(850)
                        + " "
                        + MessageBundle.getMessage(621)
                        + "->"
                        + MessageBundle.getMessage(620)
                        + " "
                        + primaryIndexColumn.getName());
            }

            // Counts only added columns.
            columnCount++;
        } // End of while (columnsIterator.hasNext())

        // Fix up the column ordering
        if (primaryIndex != null) {
            // Fix up the column ordering
            primaryIndex.setChildren((ArrayList) IteratorUtils.toList(new ArrayIterator(this.primaryColumnOrder
                    .sort(primaryIndex.getChildren().toArray()))));
            // Fix up the numbering to make this consecutive
            for (int pc = 0; pc < primaryIndex.getChildren().size(); pc++) {
                // After sorting by position the numbering is made consecutive. For example,
                // positions 3 and 1 sort to 1 then 3, and are renumbered 1 and 2.
                DatabasePrimaryIndexColumn primaryIndexColumn = (DatabasePrimaryIndexColumn) primaryIndex.getChildren().get(
                        pc);
                primaryIndexColumn.setPosition(new Short((short) (pc + 1)));
            }
            // Set the IdMethod attribute for the table
            if (table.getPrimaryIndexColumns().size() == 1
                    && table.getTorqueIdMethod().equals(
                            DatabaseSchema.DEFAULT_ID_METHOD)) {
                // With exactly one primary key column and the table still on
                // DatabaseSchema.DEFAULT_ID_METHOD, the Torque id method switches to
                // DatabaseSchema.SECOND_ID_METHOD. Composite keys, and tables already set to
                // another method, keep what they have. The count covers every column in the
                // primary index, including ones that were there before this call.
                table.setTorqueIdMethod(DatabaseSchema.SECOND_ID_METHOD);
            }
        }

    }

    /**
     * Create a new column and add it to the table.
     * 
     * @param columnElement
     * @param table
     * @param defaultTypeColumn
     *            The type of any columns with invalid types
     * @param tableColumns
     *            Store the columns being processed. The key is the column id.
     *            The value is the column name and the parent attribute id.
     */
    private void createColumn(final Element columnElement,
            final DatabaseTable table, final ColumnType defaultTypeColumn,
            final Hashtable tableColumns) {
        // Creates one column from an Attribute element and records its id in tableColumns as
        // {column name, Parent_Attribute text}. Keys and foreign keys find columns only through
        // this record, so an attribute can take part in a key only if it had both a usable name
        // and an id.
        String columnName = null;
        // Get the properties of the column
        Element columnPropsElement = columnElement
                .getChild("AttributeProps");
        // Get the name of the column
        columnName = this.getObjectName(columnPropsElement);
        // Fall back to the name attribute
        Attribute nameAttr = columnElement
                .getAttribute("Name");
        // Override with the name attribute if that is better
        if ((columnName == null || columnName.length() == 0 || "NULL"
                .equals(columnName))
                && (nameAttr != null && !"NULL"
                        .equals(nameAttr))) {
            // Same name rule as for tables: Physical_Name, DB_Name, Name under AttributeProps,
            // then the Name attribute.
            columnName = nameAttr.getValue();
        }

        // A blank name drops the attribute without recording its id.
        if (columnName == null || columnName.trim().length() == 0) {
            return;
        }

        String columnId = null;
        // Get the Id. The columnId is needed for keys
        Attribute columnIdAttr = columnElement
                .getAttribute("id");
        // An attribute without an id is not created at all; the method returns before the table is
        // touched.
        if (columnIdAttr == null || columnIdAttr.getValue() == null
                || columnIdAttr.getValue().length() == 0) {
            return;
        }
        columnId = columnIdAttr.getValue();

        Element parentAttributeElement = null;
        // Parent_Attribute is read before the duplicate check, so a second attribute with an
        // existing name can still record the attribute it refers to.
        if (columnPropsElement != null) {
            // Get the parent attribute element
            parentAttributeElement = columnPropsElement
                    .getChild("Parent_Attribute");
        }

        // Check if the column has been processed
        if (DatabaseColumn.findByName(table.getChildren(), columnName
                .trim()) != null) {
            // A trimmed name already in the table does not create a second column. If this id is
            // new, it is mapped to the existing column name, so a key listing either attribute id
            // reaches the same column. If the id was already recorded, it is logged as a duplicate
            // instead.
            if (tableColumns.get(columnId) != null) {
                DatabasePlugin
                        .log(MessageBundle.getMessage(620)
                                + " "
                                + columnName
                                + " "
                                + MessageBundle.getMessage(901));
            } else {
                // Remember the column by its id for the keys
                tableColumns.put(columnId, new String[] {
                        columnName,
                        parentAttributeElement != null ? parentAttributeElement
                                .getText()
                                : null });
            }
            return;
        }

        // Create the column
        DatabaseColumn column = new DatabaseColumn(table, columnName);
        // Add the column to the table
        table.addChildren(column);

        // Without AttributeProps the column keeps its defaults for the required flag, and only the
        // model default type can apply.
        if (columnPropsElement != null) {
            // Get the "null" option
            Element nullOptionElement = columnPropsElement
                    .getChild("Null_Option");
            if (nullOptionElement != null
                    && nullOptionElement.getText() != null
                    && nullOptionElement.getText().length() > 0) {
                // Null_Option 0 makes the column optional, and any other non-empty value makes it
                // required. Missing or empty text leaves the column's default.
                if ("0"
                        .equals(nullOptionElement.getText())) {
                    column.setIsRequired(false);
                } else {
                    column.setIsRequired(true);
                }
            }
        }

        // Type resolution tries three sources in order: the Datatype text, then Logical_Datatype,
        // then the model default from readModelProps. Each source that fails logs a warning before
        // the next one is tried.
        ColumnType typeColumn = null;
        // Get the type of the column
        Element datatypeElement = columnPropsElement != null ? columnPropsElement
                .getChild("Datatype") : null;
        if (datatypeElement != null) {
            typeColumn = parseDatatype(column.getName(), datatypeElement
                    .getText());
            if (typeColumn == null) {
                DatabasePlugin
                        .warn(MessageBundle.getMessage(620)
                                + " "
                                + column.getName()
                                + ", "
                                + MessageBundle.getMessage(1890)
                                + " "
                                + MessageBundle.getMessage(1891)
                                + "->"
                                + datatypeElement.getText()
                                + ", "
                                + MessageBundle.getMessage(1925)
                                + " "
                                + MessageBundle.getMessage(1891)
                                + " "
                                + MessageBundle.getMessage(1892));
            }
        }
        // Fall back to the logical datatype
        if (typeColumn == null) {
            // Reached only when Datatype was missing or could not be parsed.
            Element logicalDatatypeElement = columnPropsElement != null ? columnPropsElement
                    .getChild("Logical_Datatype") : null;
            if (logicalDatatypeElement != null) {
                typeColumn = parseDatatype(column.getName(),
                        logicalDatatypeElement.getText());
                if (typeColumn == null) {
                    DatabasePlugin
                            .warn(MessageBundle.getMessage(620)
                                    + " "
                                    + column.getName()
                                    + ", "
                                    + MessageBundle.getMessage(1890)
                                    + " "
                                    + MessageBundle.getMessage(1925)
                                    + " "
                                    + MessageBundle.getMessage(1891)
                                    + "->"
                                    + logicalDatatypeElement.getText());
                }
            }
        } // End of if (typeColumn == null)
        // Use the default type of the model if there is nothing
        if (typeColumn == null) {
            // Last resort. With no model default, the column becomes VARCHAR with size 30. With a
            // default such as DECIMAL(8,2), it becomes DECIMAL with size 8, but the default's
            // scale is not applied in this branch. Two warnings are logged, one for the type and
            // one for the size.
            DatabasePlugin
                    .warn(MessageBundle.getMessage(620)
                            + " "
                            + column.getName()
                            + ", "
                            + MessageBundle.getMessage(1890)
                            + " "
                            + MessageBundle.getMessage(1891)
                            + ", "
                            + MessageBundle.getMessage(1532)
                            + " "
                            + MessageBundle.getMessage(1892)
                            + "->"
                            + (defaultTypeColumn != null ? defaultTypeColumn
                                    .getType().getName()
                                    : SchemaType.VARCHAR.getName()));
            column
                    .setType(defaultTypeColumn != null ? defaultTypeColumn
                            .getType().getName()
                            : SchemaType.VARCHAR.getName());
            DatabasePlugin
                    .warn(MessageBundle.getMessage(620)
                            + " "
                            + column.getName()
                            + ", "
                            + MessageBundle.getMessage(1890)
                            + " "
                            + MessageBundle.getMessage(1894)
                            + ", "
                            + MessageBundle.getMessage(1532)
                            + " "
                            + MessageBundle.getMessage(1892)
                            + "->"
                            + (defaultTypeColumn != null ? defaultTypeColumn
                                    .getSize() : "30"));
            column
                    .setSize(defaultTypeColumn != null ? defaultTypeColumn
                            .getSize() : "30");
        }
        // Set the type of the column
        else {
            // A parsed type sets type, size and scale together. Size and scale may be null when
            // the datatype text had no brackets.
            column.setType(typeColumn.getType());
            column.setSize(typeColumn.getSize());
            column.setScale(typeColumn.getScale());
        }
        // Remember the column by its id for the keys
        tableColumns.put(columnId, new String[] {
                column.getName(),
                parentAttributeElement != null ? parentAttributeElement
                        .getText()
                        : null });
        // The id was recorded just before this, after the column exists in the table, so key
        // builders that look it up find both the map entry and the column.
        if (this.infoEnabled) {
            DatabasePlugin.info(MessageBundle.getMessage(850)
                    + " "
                    + MessageBundle.getMessage(620)
                    + " "
                    + column.getName());
        }
    }

    /**
     * Parse the datatype. This will either be of the form:
     * <li>type(size,precision)
     * <li>type(size[,precision])
     * <li>type
     * 
     * @param columnName
     *            column being processed
     * @param datatype
     * @return The column type, or null if the datatype is not recognized
     */
    private ColumnType parseDatatype(final String columnName,
            final String datatype) {
        // Splits text of the form type(size,precision) and maps the type to a Torque SchemaType.
        // Examples: VARCHAR(50) gives VARCHAR with size 50 and no precision; DECIMAL(10,2) gives
        // DECIMAL, size 10, precision 2; INTEGER gives INTEGER with neither. Blank text, an empty
        // type or an unknown type returns null, which callers take as a cue to try the next type
        // source.
        int openBracketIndex;
        int commaIndex;
        int closeBracketIndex;
        String type = null;
        String size = null;
        String precision = null;

        if (datatype == null || datatype.trim().length() == 0) {
            // Null or blank text is rejected before any index arithmetic.
            return null;
        }

        // See if the type contains a size/precision
        openBracketIndex = datatype.indexOf("(");
        // If this is not there, then this does not contain
        // size or precision
        if (openBracketIndex == -1) {
            // With no bracket the whole text is the type, including any spaces around it.
            type = datatype;
        } else {
            try {
                type = datatype.substring(0, openBracketIndex);
                // Look for a comma
                commaIndex = datatype.indexOf(",", openBracketIndex);
                // No comma
                if (commaIndex == -1) {
                    // Without a comma, everything between the first bracket and the next closing
                    // bracket is the size. A missing closing bracket leaves the size null.
                    closeBracketIndex = datatype
                            .indexOf(")", openBracketIndex);
                    if (closeBracketIndex != -1) {
                        size = datatype.substring(openBracketIndex + 1,
                                closeBracketIndex);
                    }
                } // End of if (commaIndex == -1)
                else {
                    // With a comma, the size runs up to the comma and the precision from the comma
                    // to the next closing bracket. For NUMBER(12,) the precision is an empty
                    // string, which later fails to parse.
                    size = datatype.substring(openBracketIndex + 1,
                            commaIndex);
                    closeBracketIndex = datatype.indexOf(
                            ")", commaIndex);
                    if (closeBracketIndex != -1) {
                        precision = datatype.substring(commaIndex + 1,
                                closeBracketIndex);
                    }
                }
            } catch (IndexOutOfBoundsException ex) {
                // Nothing to do here
            }
        }

        // Text that starts with a bracket, such as (10), has an empty type and returns null.
        if (type == null || type.trim().length() == 0) {
            return null;
        }

        // See if there is a mapping between the passed-in
        // value and the known values.
        SchemaType schemaType = ErwinTypeMap.getSchemaType(type);
        // ErwinTypeMap is consulted first. Only when it has no mapping does the case-insensitive
        // list below apply; for example varchar2, NCHAR and TEXT all become VARCHAR, and NUMBER
        // becomes DECIMAL. The bracket part is not in type, so VARCHAR2(20) is matched as
        // VARCHAR2.
        if (schemaType == null) {
            if (StringUtils.equalsIgnoreCase(type, "CHARACTER")
                    || StringUtils.equalsIgnoreCase(type, "CHAR")) {
                schemaType = SchemaType.CHAR;
            } else if (StringUtils.equalsIgnoreCase(type, "RAW")
                    || StringUtils.equalsIgnoreCase(type, "BLOB")) {
                schemaType = SchemaType.BLOB;
            } else if (StringUtils.equalsIgnoreCase(type, "LONGVARBINARY")
                    || StringUtils.equalsIgnoreCase(type, "BINARY")) {
                schemaType = SchemaType.LONGVARBINARY;
            } else if (StringUtils.equalsIgnoreCase(type, "VARBINARY")) {
                schemaType = SchemaType.VARBINARY;
            } else if (StringUtils.equalsIgnoreCase(type, "VARCHAR")
                    || StringUtils.equalsIgnoreCase(type, "VARCHAR2")
                    || StringUtils.equalsIgnoreCase(type, "NCHAR")
                    || StringUtils.equalsIgnoreCase(type, "BPCHAR")
                    || StringUtils.equalsIgnoreCase(type, "TEXT")) {
                schemaType = SchemaType.VARCHAR;
            } else if (StringUtils.equalsIgnoreCase(type, "CLOB")) {
                schemaType = SchemaType.CLOB;
            } else if (StringUtils.equalsIgnoreCase(type, "BIT")) {
                schemaType = SchemaType.BIT;
            } else if (StringUtils.equalsIgnoreCase(type, "REAL")
                    || StringUtils.equalsIgnoreCase(type, "FLOAT")) {
                schemaType = SchemaType.FLOAT;
            } else if (StringUtils.equalsIgnoreCase(type, "DOUBLE")) {
                schemaType = SchemaType.DOUBLE;
            } else if (StringUtils.equalsIgnoreCase(type, "NUMERIC")) {
                schemaType = SchemaType.NUMERIC;
            } else if (StringUtils.equalsIgnoreCase(type, "FIXED")
                    || StringUtils.equalsIgnoreCase(type, "NUMBER")
                    || StringUtils.equalsIgnoreCase(type, "DECIMAL")
                    || StringUtils.equalsIgnoreCase(type, "DEC")) {
                schemaType = SchemaType.DECIMAL;
            } else if (StringUtils.equalsIgnoreCase(type, "NUMERIC")) {
                schemaType = SchemaType.BIGINT;
            } else if (StringUtils.equalsIgnoreCase(type, "INTEGER")
                    || StringUtils.equalsIgnoreCase(type, "INT")
                    || StringUtils.equalsIgnoreCase(type, "INT4")) {
                schemaType = SchemaType.INTEGER;
            } else if (StringUtils.equalsIgnoreCase(type, "SMALLINT")
                    || StringUtils.equalsIgnoreCase(type, "MEDIUMINT")
                    || StringUtils.equalsIgnoreCase(type, "INT2")) {
                schemaType = SchemaType.SMALLINT;
            } else if (StringUtils.equalsIgnoreCase(type, "TINYINT")) {
                schemaType = SchemaType.TINYINT;
            } else if (StringUtils.equalsIgnoreCase(type, "DATE")) {
                schemaType = SchemaType.DATE;
            } else if (StringUtils.equalsIgnoreCase(type, "TIME")) {
                schemaType = SchemaType.TIME;
            } else if (StringUtils.equalsIgnoreCase(type, "TIMESTAMP")) {
                schemaType = SchemaType.TIMESTAMP;
            } else {
                // A type not in the list is unknown and returns null, even when it came with a
                // valid size.
                return null;
            }
        } // End of if (schemaType == null)

        // Size and precision are checked only when present; a type without brackets keeps null for
        // both.
        int sizeInt = -1;
        if (size != null) {
            try {
                sizeInt = Integer.parseInt(size);
            } catch (Exception ex) {
            }

            // CHAR, VARCHAR and LONGVARCHAR need a positive size. For example CHAR(0) or CHAR(x)
            // logs a warning and gets size 30.
            if ((schemaType.equals(SchemaType.CHAR)
                    || schemaType.equals(SchemaType.VARCHAR) || schemaType
                    .equals(SchemaType.LONGVARCHAR))
                    && (size == null || sizeInt <= 0)) {
                DatabasePlugin.warn(MessageBundle.getMessage(620)
                        + " "
                        + columnName
                        + ", "
                        + MessageBundle.getMessage(1890)
                        + " "
                        + MessageBundle.getMessage(1894)
                        + "->"
                        + size
                        + ", "
                        + MessageBundle.getMessage(1532)
                        + " "
                        + MessageBundle.getMessage(1892)
                        + "->"
                        + "30");
                size = "30";
            }

            // DECIMAL and NUMERIC with a size that is zero, negative or not a number get size 8.
            // For example DECIMAL(0,2) becomes size 8 with precision 2.
            if ((schemaType.equals(SchemaType.DECIMAL) || schemaType
                    .equals(SchemaType.NUMERIC))
                    && (size == null || sizeInt <= 0)) {
                DatabasePlugin
                        .warn(MessageBundle.getMessage(620)
                                + " "
                                + columnName
                                + ", "
                                + MessageBundle.getMessage(1890)
                                + " "
                                + MessageBundle.getMessage(1894)
                                + "->"
                                + size
                                + ", "
                                + MessageBundle.getMessage(1532)
                                + " "
                                + MessageBundle.getMessage(1892)
                                + "->"
                                + "8");
                size = "8";
            }
        }

        // A precision that does not parse is dropped for every type. For DECIMAL and NUMERIC, a
        // dropped, zero or negative precision becomes 0, so DECIMAL(10,x) ends as size 10 and
        // precision 0. Other types keep a numeric precision as it is; FLOAT(10,3) keeps 3.
        if (precision != null) {
            int precisionInt = -1;
            try {
                precisionInt = Integer.parseInt(precision);
            } catch (Exception ex) {
                precision = null;
            }

            if ((schemaType.equals(SchemaType.DECIMAL) || schemaType
                    .equals(SchemaType.NUMERIC))
                    && (precision == null || precisionInt <= 0)) {
                DatabasePlugin
                        .warn(MessageBundle.getMessage(620)
                                + " "
                                + columnName
                                + ", "
                                + MessageBundle.getMessage(1890)
                                + " "
                                + MessageBundle.getMessage(1530));
                precision = "0";
            }
        }

        // The precision is stored as the ColumnType's scale.
        return new ColumnType(schemaType, size, precision);
    }

    /**
     * Process the ModelProps element
     * 
     * @param modelElement
     *            The model element
     * @return The default type columns
     */
    private ColumnType readModelProps(final Element modelElement)
            throws DatabaseException {
        // Reads the ModelType, TargetServer and DBMS version attributes of the Model element,
        // configures the model's connection from the matching database definition, and returns the
        // parsed Default_Datatype. It needs importModel to have attached a connection to the model
        // first, because every setter here goes through model.getConnection().
        ColumnType defaultTypeColumn = null;

        // Get the type of model
        this.modelType = modelElement
                .getAttributeValue("ModelType");
        // ModelType is required and must be exactly 1, 2 or 3. Anything else throws
        // DatabaseException, which ends the import before any table is built.
        if (this.modelType == null || this.modelType.length() == 0) {
            throw new DatabaseException(MessageBundle.getMessage(1890)
                    + " "
                    + MessageBundle.getMessage(1916)
                    + " "
                    + "ModelType");
        }
        // Check that the value is valid
        else if (!this.modelType.equals("1")
                && !this.modelType
                        .equals("2")
                && !this.modelType
                        .equals("3")) {
            throw new DatabaseException(MessageBundle.getMessage(1895)
                    + " "
                    + MessageBundle.getMessage(1916)
                    + " "
                    + "ModelType"
                    + " "
                    + this.modelType);
        }
        // Determine the type of model for the info message
        String modelTypeDescription;
        // 1 is described as Logical, 2 as Physical and 3 as Logical/Physical. The description is
        // used only in the info message below.
        if (this.modelType.equals("1")) {
            modelTypeDescription = "Logical "
                    + MessageBundle.getMessage(1917);
        } else if (this.modelType
                .equals("2")) {
            modelTypeDescription = "Physical "
                    + MessageBundle.getMessage(1917);
        } else {
            modelTypeDescription = "Logical/Physical "
                    + MessageBundle.getMessage(1917);
        }

        // Get the target server
        this.targetServer = modelElement
                .getAttributeValue("TargetServer");
        // TargetServer is required in the same way. Its mapping below is not: an unmapped server
        // is only logged.
        if (this.targetServer == null || this.targetServer.length() == 0) {
            throw new DatabaseException(MessageBundle.getMessage(1890)
                    + " "
                    + MessageBundle.getMessage(1916)
                    + " "
                    + MessageBundle.getMessage(1917));
        }

        // Get the dbms version
        String dbmsVersion = modelElement
                .getAttributeValue("DBMSVersion");
        // Get the dbms minor version
        String dbmsMinorVersion = modelElement
                .getAttributeValue("DBMSMinorVersion");

        // Look up the driver information for the target server
        String targetServerKey = ErwinTypeMap
                .getServerKey(this.targetServer);
        // An unmapped server leaves the connection's driver class, database name, URL and
        // isolation level as they were, and the import continues.
        if (targetServerKey == null) {
            DatabasePlugin.log(MessageBundle.getMessage(1890)
                    + " "
                    + MessageBundle.getMessage(1916)
                    + " "
                    + MessageBundle.getMessage(1917)
                    + "->"
                    + this.targetServer);
        } else {
            // Find the definition
            DatabaseDefinition definition = DatabaseDefinition
                    .findByName(targetServerKey);
            // A known definition supplies the driver class, name and URL, and the default
            // isolation level registered for that name.
            if (definition != null) {
                this.model.getConnection().setDriverClass(definition.getDriverClass());
                this.model
                        .getConnection()
                        .setDatabaseName(definition.getName());
                this.model.getConnection().setUrl(definition.getUrl());
                this.model.getConnection().setIsolationLevel(DatabaseDefinition.getDefaultIsolationLevel(definition.getName()));
                // Get the info
                if (this.infoEnabled) {
                    DatabasePlugin
                            .info(definition.getDisplayName()
                                    + " "
                                    + MessageBundle.getMessage(1916)
                                    + ", "
                                    + modelTypeDescription
                                    + (dbmsVersion != null ? " Version->"
                                            + dbmsVersion : "")
                                    + (dbmsMinorVersion != null ? " Minor Version->"
                                            + dbmsMinorVersion : ""));
                }
            } // End of if (definition != null)
            else {
                // Default to ODBC
                this.model.getConnection()
                        .setDriverClass("sun.jdbc.odbc.JdbcOdbcDriver");
                // A server key with no definition falls back to ODBC bridge settings: database
                // name odbc, isolation level 1.0, and a URL that still holds the literal
                // <alias-name> text.
                this.model.getConnection().setDatabaseName("odbc");
                this.model.getConnection().setUrl("jdbc:odbc:<alias-name>");
                this.model.getConnection().setIsolationLevel("1.0");
                // Get the info
                if (this.infoEnabled) {
                    DatabasePlugin
                            .info(targetServerKey
                                    + " "
                                    + MessageBundle.getMessage(1916)
                                    + ", "
                                    + modelTypeDescription
                                    + (dbmsVersion != null ? " Version->"
                                            + dbmsVersion : "")
                                    + (dbmsMinorVersion != null ? " Minor Version->"
                                            + dbmsMinorVersion : ""));
                }
            }
        } // End of if (targetServerKey == null)

        // Get the name of the model
        Element modelPropsElement = modelElement
                .getChild("ModelProps");
        // The model name comes from ModelProps/Name when present. The connection was named earlier
        // from the model's previous name and is not renamed here.
        if (modelPropsElement != null) {
            // Get the name of the model
            Element nameElement = modelPropsElement
                    .getChild("Name");
            if (nameElement != null) {
                this.model.setName(nameElement.getText());
            }
            // Get the default type column for the model.
            // If any are encountered when adding columns, then use this
            Element defaultDatatypeElement = modelPropsElement
                    .getChild("Default_Datatype");
            // The default datatype goes through parseDatatype with the label Default Datatype in
            // any warnings. A default that cannot be parsed returns null, and createColumn then
            // falls back to VARCHAR with size 30.
            if (defaultDatatypeElement != null) {
                defaultTypeColumn = this.parseDatatype(
                        "Default Datatype", defaultDatatypeElement
                                .getText());
            }
        }
        // Null when there is no ModelProps or no usable Default_Datatype.
        return defaultTypeColumn;
    }

    /**
     * Returns the first non-empty text among the Physical_Name, DB_Name and Name children of the
     * given props element. It returns null when the element is null or none of them has text. A
     * name made only of spaces counts as found here; callers that trim reject it afterwards, and
     * callers also treat the literal text NULL as missing.
     */
    private String getObjectName(final Element element) {
        if (element == null) {
            return null;
        }
        // Get the name. Use the Physical_Name element if it is available
        Element nameElement = element
                .getChild("Physical_Name");
        if (nameElement != null && nameElement.getText() != null
                && nameElement.getText().length() > 0) {
            return nameElement.getText();
        }
        // Use the DB_Name element if it is there
        nameElement = element.getChild("DB_Name");
        if (nameElement != null && nameElement.getText() != null
                && nameElement.getText().length() > 0) {
            return nameElement.getText();
        }
        // Use the Name element as a last resort
        nameElement = element.getChild("Name");
        if (nameElement != null && nameElement.getText() != null
                && nameElement.getText().length() > 0) {
            return nameElement.getText();
        }
        // Not found
        return null;
    }

    /**
     * Order the columns based on their position.
     */
    private static ComparatorSorter primaryColumnOrder = new ComparatorSorter() {
        public static final long serialVersionUID = 1L;

        @Override
        public boolean compare(final Object column1, final Object column2) {
            // compare answers true exactly when column1's position is lower than column2's; equal
            // positions give false. Positions are unboxed, so every element has to carry a
            // position before sorting. It is used on primary index columns in createPrimaryIndex
            // and on the foreign-children lists of both keys in createForeignKeys.
            int position1 = ((DatabasePrimaryIndexColumn) column1).getPosition()
                    .intValue();
            int position2 = ((DatabasePrimaryIndexColumn) column2).getPosition()
                    .intValue();
            if (position2 > position1) {
                return true;
            }
            return false;
        }
    };

    /**
     * Order the columns based on their position.
     */
    private static ComparatorSorter indexColumnOrder = new ComparatorSorter() {
        public static final long serialVersionUID = 1L;

        @Override
        public boolean compare(final Object column1, final Object column2) {
            // Same rule for index columns: true only when column1's position is lower.
            // createIndexes sorts with it before renumbering the positions from 1.
            int position1 = ((DatabaseIndexColumn) column1).getPosition()
                    .intValue();
            int position2 = ((DatabaseIndexColumn) column2).getPosition()
                    .intValue();
            if (position2 > position1) {
                return true;
            }
            return false;
        }
    };

    /**
     * Order the columns based on their position.
     */
    private static ComparatorSorter foreignColumnOrder = new ComparatorSorter() {
        public static final long serialVersionUID = 1L;

        @Override
        public boolean compare(final Object column1, final Object column2) {
            // Same rule for foreign key columns. createForeignKeys uses it on the local-children
            // lists of both keys, so the order follows the Key_Group_Position values from the XML
            // instead of the Hashtable's iteration order.
            int position1 = ((DatabaseForeignColumn) column1).getPosition()
                    .intValue();
            int position2 = ((DatabaseForeignColumn) column2).getPosition()
                    .intValue();

            if (position2 > position1) {
                return true;
            }
            return false;
        }
    };

    /**
     * Store the definition of a column type: type, size, scale.<br>
     * These are the attributes that are explicitly handled.
     */
    private static class ColumnType {
        /**
         * A plain holder filled once by parseDatatype and read by createColumn. Size and scale are
         * kept as text, and scale carries the precision part of the datatype text.
         */
        public SchemaType type;
        public String size;
        public String scale;

        /**
         * Constructor.<br>
         * Create a new column type
         * 
         * @param type
         * @param size
         * @param scale
         */
        ColumnType(final SchemaType type,
                final String size, final String scale) {
            this.type = type;
            this.size = size;
            this.scale = scale;
        }

        public SchemaType getType() {
            return this.type;
        }

        public String getSize() {
            return this.size;
        }

        public String getScale() {
            return this.scale;
        }
    }
}
