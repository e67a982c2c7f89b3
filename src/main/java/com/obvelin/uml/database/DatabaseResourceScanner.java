/*
 * Sorts workspace files into database categories by the ending of their file-system location, then
 * runs one of three batch passes over what was sorted. classifyResource fills the path lists, and
 * processPaths then removes those paths from the database model. classifyResourceAt fills the pair
 * lists, and resolveRegisteredResources then rebinds model objects to their resources and
 * regenerates files. collectLoadableResource fills the two file lists, and openCollectedResources
 * then loads them and refreshes explorer views. No list is ever cleared, so a scanner gathers
 * state across calls and replays all of it each time a pass runs.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.DatabaseExplorer;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseBookmarks;
import com.obvelin.database.external.model.DatabaseConnection;
import com.obvelin.database.external.model.DatabaseDTD;
import com.obvelin.database.external.model.DatabaseData;
import com.obvelin.database.external.model.DatabaseDiagram;
import com.obvelin.database.external.model.DatabaseSQL;
import com.obvelin.database.external.model.DatabaseSchema;
import com.obvelin.database.external.model.WorkspaceDatabase;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IResource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IProgressMonitor;

/**
 * Each category is tested in a fixed order: connection, schema, data, DTD, SQL, diagram. The first
 * suffix that matches decides the category, so a name that ends in two known suffixes goes to the
 * earlier one.
 */
public class DatabaseResourceScanner
{
  /**
   * Null when the no-argument constructor is used; the field is passed as is to every helper that
   * generates or removes files.
   */
  private IProgressMonitor progressMonitor;
  /**
   * Raw lists of IResource, filled only by collectLoadableResource and read only by
   * openCollectedResources.
   */
  private List connectionFiles = new ArrayList();
  private List schemaFiles = new ArrayList();
  // The *Pairs lists hold Object[] { IResource, IPath } entries.
  private List dtdPairs = new ArrayList();
  /**
   * Element [1] is the new path that resolveRegisteredResources uses to look up the model object.
   * The find*Resource methods also match against [1] to map a model child's path back to the
   * resource that was recorded for it.
   */
  private List schemaPairs = new ArrayList();
  private List connectionPairs = new ArrayList();
  private List diagramPairs = new ArrayList();
  private List sqlPairs = new ArrayList();
  private List dataPairs = new ArrayList();
  /**
   * The *Paths lists hold workspace-relative IPath values from getFullPath, filled by
   * classifyResource and consumed by processPaths.
   */
  private List dtdPaths = new ArrayList();
  private List schemaPaths = new ArrayList();
  private List connectionPaths = new ArrayList();
  private List diagramPaths = new ArrayList();
  private List sqlPaths = new ArrayList();
  private List dataPaths = new ArrayList();
  /**
   * Read once, when the scanner is built, so changing the plugin's info setting later has no
   * effect on an existing scanner.
   */
  private boolean infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();

  /**
   * Leaves progressMonitor null.
   */
  public DatabaseResourceScanner()
  {
  }

  public DatabaseResourceScanner(IProgressMonitor progressMonitor) {
    this.progressMonitor = progressMonitor;
  }

  /**
   * Returns true when the file matched a category and its full path was queued for processPaths.
   * Returns false for non-files, files without a location or extension, and unknown suffixes;
   * nothing is recorded in those cases.
   */
  public boolean classifyResource(IResource file)
  {
    if (file.getFileExtension() == null) {
      return false;
    }
    if ((file == null) || (file.getLocation() == null)) {
      return false;
    }

    if (!(file instanceof IFile)) {
      return false;
    }
    // Connection, schema and data files match either ".E" or ".E.T", where E is the type's
    // constant and T is Database.EXTENSION_SEPARATOR_TOKEN. For example, "orders.E.T" and
    // "orders.E" both count as schemas when E is DatabaseSchema.EXTENSION. DTD, SQL and diagram
    // files only match the plain ".E" form. Matching uses endsWith on the OS location string, so
    // it is case-sensitive.
    if ((file.getLocation()
      .toOSString().endsWith(new StringBuilder().append(".").append(DatabaseConnection.DEFAULT_NAME)
      .append(".").append(Database.EXTENSION_SEPARATOR_TOKEN)
      .toString())) || 
      (file.getLocation().toOSString()
      .endsWith(new StringBuilder().append(".").append(DatabaseConnection.DEFAULT_NAME)
      .toString())))
    {
      // The same path can be added more than once if the file is classified again; processPaths
      // would then handle it twice.
      this.connectionPaths.add(file.getFullPath());
    }
    else if ((file.getLocation()
      .toOSString().endsWith(new StringBuilder().append(".").append(DatabaseSchema.EXTENSION)
      .append(".").append(Database.EXTENSION_SEPARATOR_TOKEN)
      .toString())) || 
      (file.getLocation().toOSString()
      .endsWith(new StringBuilder().append(".").append(DatabaseSchema.EXTENSION)
      .toString())))
    {
      this.schemaPaths.add(file.getFullPath());
    }
    else if ((file.getLocation()
      .toOSString().endsWith(new StringBuilder().append(".").append(DatabaseData.EXTENSION)
      .append(".").append(Database.EXTENSION_SEPARATOR_TOKEN)
      .toString())) || 
      (file.getLocation().toOSString()
      .endsWith(new StringBuilder().append(".").append(DatabaseData.EXTENSION)
      .toString())))
    {
      this.dataPaths.add(file.getFullPath());
    }
    else if (file.getLocation()
      .toOSString()
      .endsWith(new StringBuilder().append(".").append(DatabaseDTD.EXTENSION)
      .toString()))
    {
      // Reached only when none of the connection, schema or data suffixes matched.
      this.dtdPaths.add(file.getFullPath());
    }
    else if (file.getLocation()
      .toOSString()
      .endsWith(new StringBuilder().append(".").append(DatabaseSQL.DEFAULT_NAME)
      .toString()))
    {
      this.sqlPaths.add(file.getFullPath());
    }
    else if (file.getLocation()
      .toOSString()
      .endsWith(new StringBuilder().append(".").append(DatabaseDiagram.defaultName)
      .toString()))
    {
      this.diagramPaths.add(file.getFullPath());
    }
    else {
      // An unmatched file changes no list.
      return false;
    }
    return true; }

  /**
   * Same suffix tests and order as classifyResource. Here the resource is stored together with
   * newPath as a pair for resolveRegisteredResources. The early returns in the schema and data
   * branches give the same result as falling through to the final return true.
   */
  public boolean classifyResourceAt(IResource file, IPath newPath) {
    if (file.getFileExtension() == null) {
      return false;
    }
    if ((file == null) || (file.getLocation() == null)) {
      return false;
    }

    if (!(file instanceof IFile)) {
      return false;
    }
    if ((file.getLocation()
      .toOSString().endsWith(new StringBuilder().append(".").append(DatabaseConnection.DEFAULT_NAME)
      .append(".").append(Database.EXTENSION_SEPARATOR_TOKEN)
      .toString())) || 
      (file.getLocation().toOSString()
      .endsWith(new StringBuilder().append(".").append(DatabaseConnection.DEFAULT_NAME)
      .toString())))
    {
      // A connection match skips every later suffix test.
      this.connectionPairs.add(new Object[] { file, newPath });
    } else {
      if ((file.getLocation().toOSString()
        .endsWith(new StringBuilder().append(".").append(DatabaseSchema.EXTENSION)
        .append(".").append(Database.EXTENSION_SEPARATOR_TOKEN)
        .toString())) || 
        (file.getLocation().toOSString()
        .endsWith(new StringBuilder().append(".").append(DatabaseSchema.EXTENSION)
        .toString())))
      {
        this.schemaPairs.add(new Object[] { file, newPath });
        return true;
      }

      if ((file.getLocation()
        .toOSString().endsWith(new StringBuilder().append(".").append(DatabaseData.EXTENSION)
        .append(".").append(Database.EXTENSION_SEPARATOR_TOKEN)
        .toString())) || 
        (file.getLocation().toOSString()
        .endsWith(new StringBuilder().append(".").append(DatabaseData.EXTENSION)
        .toString())))
      {
        this.dataPairs.add(new Object[] { file, newPath });
        return true;
      }if (file.getLocation()
        .toOSString()
        .endsWith(new StringBuilder().append(".").append(DatabaseDTD.EXTENSION)
        .toString()))
        this.dtdPairs.add(new Object[] { file, newPath });
      else if (file.getLocation()
        .toOSString()
        .endsWith(new StringBuilder().append(".").append(DatabaseSQL.DEFAULT_NAME)
        .toString()))
        this.sqlPairs.add(new Object[] { file, newPath });
      else if (file.getLocation()
        .toOSString()
        .endsWith(new StringBuilder().append(".").append(DatabaseDiagram.defaultName)
        .toString()))
        this.diagramPairs.add(new Object[] { file, newPath });
      else {
        // No pair is stored for an unmatched file.
        return false;
      }
    }
    return true;
  }

  /**
   * Queues only connection and schema files for openCollectedResources. Any other suffix returns
   * false, even a data, DTD, SQL or diagram file that classifyResource would accept.
   */
  public boolean collectLoadableResource(IResource file) {
    if (file.getFileExtension() == null) {
      return false;
    }

    if ((file == null) || (file.getLocation() == null)) {
      return false;
    }

    if (!(file instanceof IFile)) {
      return false;
    }

    // Uses the same two-form suffix test as classifyResource, so both ".E" and ".E.T" names
    // qualify.
    if ((file.getLocation()
      .toOSString().endsWith(new StringBuilder().append(".").append(DatabaseConnection.DEFAULT_NAME)
      .append(".").append(Database.EXTENSION_SEPARATOR_TOKEN)
      .toString())) || 
      (file.getLocation().toOSString()
      .endsWith(new StringBuilder().append(".").append(DatabaseConnection.DEFAULT_NAME)
      .toString())))
    {
      this.connectionFiles.add(file);
    }
    else if ((file.getLocation()
      .toOSString().endsWith(new StringBuilder().append(".").append(DatabaseSchema.EXTENSION)
      .append(".").append(Database.EXTENSION_SEPARATOR_TOKEN)
      .toString())) || 
      (file.getLocation().toOSString()
      .endsWith(new StringBuilder().append(".").append(DatabaseSchema.EXTENSION)
      .toString())))
    {
      this.schemaFiles.add(file);
    }
    else {
      return false;
    }
    return true;
  }

  /**
   * All connections are opened before any schema, so a schema opened here finds its connections
   * already loaded.
   */
  public void openCollectedResources() {
    for (int i = 0; i < this.connectionFiles.size(); i++) {
      openConnection((IResource)this.connectionFiles.get(i));
    }

    for (int i = 0; i < this.schemaFiles.size(); i++)
      openSchema((IResource)this.schemaFiles.get(i));
  }

  /**
   * Does nothing when no connection model exists for the file. A connection that is already loaded
   * is revalidated with ensureLoaded(false); otherwise its children are loaded. Either call
   * returning false stops before the views are refreshed.
   */
  private void openConnection(IResource resource)
  {
    DatabaseConnection connection = DatabaseConnectionHelper.getConnection((IFile)resource);

    if (connection == null) {
      return;
    }

    if (this.infoEnabled) {
      DatabasePlugin.info(new StringBuilder().append(MessageBundle.getMessage(1979))
        .append(" ").append(MessageBundle.getMessage(794)).append(" ")
        .append(resource.getFullPath().toString())
        .toString());
    }
    if (connection.isLoaded()) {
      if (!connection.ensureLoaded(false)) {
        return;
      }

    }
    else if (!connection.loadChildren()) {
      return;
    }

    // Refreshes the views only after a successful load, so a failed load leaves the explorer
    // showing its previous state.
    DatabaseExplorer.refreshViewsFor(connection);
  }

  /**
   * Follows the same flow as openConnection: a schema whose content is already loaded is refreshed
   * with refreshContent(false), and otherwise openContent loads it. A false result from either
   * call skips the view refresh.
   */
  private void openSchema(IResource resource) {
    DatabaseSchema schema = SchemaValidator.loadSchema(resource);

    if (schema == null) {
      return;
    }

    if (this.infoEnabled) {
      DatabasePlugin.info(new StringBuilder().append(MessageBundle.getMessage(1979))
        .append(" ").append(MessageBundle.getMessage(941)).append(" ")
        .append(resource.getFullPath().toString())
        .toString());
    }
    if (schema.isContentLoaded()) {
      if (!schema.refreshContent(false)) {
        return;
      }

    }
    else if (!schema.openContent()) {
      return;
    }

    DatabaseExplorer.refreshViewsFor(schema);
  }

  /**
   * Connection paths are removed first. The full connectionPaths list is then passed to each
   * schema, data, DIAGRAM and SQL handler, and the DTD handler also gets the schema and data
   * lists. Those helpers therefore see every path queued in the batch, not just the one they are
   * handling.
   */
  public void processPaths() {
    for (int i = 0; i < this.connectionPaths.size(); i++) {
      // Bookmark cleanup and a full view refresh happen only when WorkspaceDatabase.removeByPath
      // reports that it removed something.
      removeConnectionPath((IPath)this.connectionPaths.get(i));
    }

    for (int i = 0; i < this.schemaPaths.size(); i++) {
      handleSchemaPath((IPath)this.schemaPaths.get(i));
    }

    for (int i = 0; i < this.dataPaths.size(); i++) {
      handleDataPath((IPath)this.dataPaths.get(i));
    }

    // DTDs run after schemas and data because their removal is given both of those lists.
    for (int i = 0; i < this.dtdPaths.size(); i++) {
      handleDtdPath((IPath)this.dtdPaths.get(i));
    }

    for (int i = 0; i < this.diagramPaths.size(); i++) {
      handleDiagramPath((IPath)this.diagramPaths.get(i));
    }

    for (int i = 0; i < this.sqlPaths.size(); i++)
      handleSqlPath((IPath)this.sqlPaths.get(i));
  }

  /**
   * Refreshes every view once for each connection that was actually removed, so a batch of three
   * removed connections refreshes the views three times.
   */
  private void removeConnectionPath(IPath path)
  {
    if (WorkspaceDatabase.removeByPath(path)) {
      MessageBundle.unregisterBookmark(path);
      DatabaseExplorer.refreshAllViews();
    }
  }

  private void handleSchemaPath(IPath path)
  {
    SchemaValidator.removeSchema(path, this.connectionPaths, this.progressMonitor);
  }

  /**
   * The only handler given more than connectionPaths; it also receives the schema and data path
   * lists.
   */
  private void handleDtdPath(IPath path) {
    DtdFileFactory.removeDtd(path, this.connectionPaths, this.schemaPaths, this.dataPaths, this.progressMonitor);
  }

  private void handleDiagramPath(IPath path)
  {
    DatabaseDiagramHelper.removeDiagram(path, this.connectionPaths, this.progressMonitor);
  }

  private void handleSqlPath(IPath path)
  {
    SqlLoader.removeSqlExcluding(path, this.connectionPaths, this.progressMonitor);
  }

  private void handleDataPath(IPath path) {
    DataLoader.removeData(path, this.connectionPaths, this.progressMonitor);
  }

  /**
   * Connections go first, and updateConnectionChildren looks up the diagram, SQL, schema, DTD and
   * data pair lists to rebind their children. Every pair is recorded before this pass runs, so
   * those lookups see the whole batch. After that each category's pairs are handled by its own
   * update method.
   */
  public void resolveRegisteredResources() {
    for (int i = 0; i < this.connectionPairs.size(); i++) {
      // Each pair is read once for the resource and once for the path; both values come from the
      // same Object[] entry.
      updateConnectionChildren((IResource)((Object[])this.connectionPairs.get(i))[0], (IPath)((Object[])this.connectionPairs.get(i))[1]);
    }

    for (int i = 0; i < this.schemaPairs.size(); i++) {
      updateSchemaResource((IResource)((Object[])this.schemaPairs.get(i))[0], (IPath)((Object[])this.schemaPairs.get(i))[1]);
    }

    for (int i = 0; i < this.dataPairs.size(); i++) {
      updateDataResource((IResource)((Object[])this.dataPairs.get(i))[0], (IPath)((Object[])this.dataPairs.get(i))[1]);
    }

    for (int i = 0; i < this.dtdPairs.size(); i++) {
      updateDataInConnection((IResource)((Object[])this.dtdPairs.get(i))[0], (IPath)((Object[])this.dtdPairs.get(i))[1]);
    }

    for (int i = 0; i < this.diagramPairs.size(); i++) {
      updateDiagramResource((IResource)((Object[])this.diagramPairs.get(i))[0], (IPath)((Object[])this.diagramPairs.get(i))[1]);
    }

    for (int i = 0; i < this.sqlPairs.size(); i++)
      updateSqlResource((IResource)((Object[])this.sqlPairs.get(i))[0], (IPath)((Object[])this.sqlPairs.get(i))[1]);
  }

  /**
   * Rebinds the data child whose bookmark is resourcePath. Quits silently if there is no bookmark
   * target, no bookmarked connection, or no child at that path. The child's resource path and
   * location are first taken from the resource currently at resourcePath. The bookmark is moved to
   * the child's own full path, and the connection file is regenerated. Finally the path and
   * location are reset from the child's getFullPath2 and getLocation2.
   */
  private void updateDataResource(IResource resource, IPath resourcePath)
  {
    if (DatabaseBookmarks.getInstance()
      .getTarget(resourcePath) == null) {
      return;
    }
    try
    {
      // DatabaseException from here on is caught by the outer handler and logged, so one failing
      // pair does not stop resolveRegisteredResources.
      DatabaseConnection connection = DatabaseBookmarks.getInstance()
        .getConnection(resourcePath);

      if (connection == null) {
        return;
      }
      DatabaseData data = connection.findDataByPath(resourcePath);

      if (data == null) {
        return;
      }
      if (this.infoEnabled) {
        DatabasePlugin.info(new StringBuilder().append(MessageBundle.getMessage(976))
          .append(" ").append(resource.getFullPath().toString())
          .append(" ").append(MessageBundle.getMessage(1003))
          .append(" ").append(resourcePath.toString())
          .toString());
      }
      // Initialising from the resource comes before the bookmark swap, so getFullPath2 at the
      // addBookmark call reflects the new resource.
      data.initFromResource(resource);
      data.setResourcePath(ErrorDialogs.getResource(resourcePath).getFullPath());
      data.setFileLocation(ErrorDialogs.getResource(resourcePath).getLocation());
      // Removing the old key before adding the new one keeps one bookmark per child. When both
      // paths are equal, the entry is replaced.
      MessageBundle.removeBookmark(resourcePath);
      MessageBundle.addBookmark(data.getFullPath2(), connection);
      // A failure to regenerate the connection file is only logged, and the data child's update
      // goes on.
      try
      {
        DatabaseConnectionHelper.generateFile(connection, this.progressMonitor);
      }
      catch (DatabaseException e) {
        DatabasePlugin.log(new StringBuilder().append(MessageBundle.getMessage(1002))
          .append(" ").append(MessageBundle.getMessage(794))
          .toString(), e);
      }

      // When this preference is set, the data content is loaded if needed and the data file is
      // regenerated. A load that returns false skips the regeneration silently.
      boolean ensureTargetAttached = DatabasePreferences.getInstance()
        .isEnsureTargetAttached();

      if (ensureTargetAttached) {
        boolean isAttached = data.isContentLoaded();
        if (!isAttached) {
          isAttached = data.loadContent();
        }
        if (isAttached) {
          try {
            DataLoader.generateFile(data, this.progressMonitor);
          } catch (DatabaseException e) {
            DatabasePlugin.log(new StringBuilder().append(MessageBundle.getMessage(1002))
              .append(" ").append(MessageBundle.getMessage(976))
              .toString(), e);
          }
        }

      }

      // These three calls run even if both file generations failed, so the model ends up pointing
      // at the child's current path.
      data.updatePreviousName();
      data.setResourcePath(data.getFullPath2());
      data.setFileLocation(data.getLocation2());
    }
    catch (DatabaseException e) {
      DatabasePlugin.log(e);
    }
  }

  /**
   * Same flow as updateDataResource, applied to a diagram child. It regenerates only the
   * connection file and has no preference-driven step.
   */
  private void updateDiagramResource(IResource resource, IPath resourcePath)
  {
    if (DatabaseBookmarks.getInstance()
      .getTarget(resourcePath) == null) {
      return;
    }
    try {
      DatabaseConnection connection = DatabaseBookmarks.getInstance()
        .getConnection(resourcePath);

      if (connection == null) {
        return;
      }
      DatabaseDiagram diagram = connection.findDiagramByPath(resourcePath);

      if (diagram == null) {
        return;
      }
      if (this.infoEnabled) {
        DatabasePlugin.info(new StringBuilder().append(MessageBundle.getMessage(1005))
          .append(" ").append(resource.getFullPath().toString())
          .append(" ").append(MessageBundle.getMessage(1003))
          .append(" ").append(resourcePath.toString())
          .toString());
      }
      diagram.initFromResource(resource);
      diagram.setResourcePath(ErrorDialogs.getResource(resourcePath).getFullPath());
      diagram.setFileLocation(ErrorDialogs.getResource(resourcePath).getLocation());
      MessageBundle.removeBookmark(resourcePath);
      MessageBundle.addBookmark(diagram.getFullPath2(), connection);
      try {
        DatabaseConnectionHelper.generateFile(connection, this.progressMonitor);
      }
      catch (DatabaseException e) {
        DatabasePlugin.log(new StringBuilder().append(MessageBundle.getMessage(1002))
          .append(" ").append(MessageBundle.getMessage(794))
          .toString(), e);
      }

      diagram.updatePreviousName();
      diagram.setResourcePath(diagram.getFullPath2());
      diagram.setFileLocation(diagram.getLocation2());
    }
    catch (DatabaseException e) {
      DatabasePlugin.log(e);
    }
  }

  /**
   * Same flow as updateDiagramResource, applied to an SQL child found with findSqlByPath.
   */
  private void updateSqlResource(IResource resource, IPath resourcePath)
  {
    if (DatabaseBookmarks.getInstance()
      .getTarget(resourcePath) == null) {
      return;
    }
    try {
      DatabaseConnection connection = DatabaseBookmarks.getInstance()
        .getConnection(resourcePath);

      if (connection == null) {
        return;
      }
      DatabaseSQL sql = connection.findSqlByPath(resourcePath);

      if (sql == null) {
        return;
      }
      if (this.infoEnabled) {
        DatabasePlugin.info(new StringBuilder().append(MessageBundle.getMessage(1006))
          .append(" ").append(resource.getFullPath().toString())
          .append(" ").append(MessageBundle.getMessage(1003))
          .append(" ").append(resourcePath.toString())
          .toString());
      }
      sql.initFromResource(resource);
      sql.setResourcePath(ErrorDialogs.getResource(resourcePath).getFullPath());
      sql.setFileLocation(ErrorDialogs.getResource(resourcePath).getLocation());
      MessageBundle.removeBookmark(resourcePath);
      MessageBundle.addBookmark(sql.getFullPath2(), connection);
      try {
        DatabaseConnectionHelper.generateFile(connection, this.progressMonitor);
      }
      catch (DatabaseException e) {
        DatabasePlugin.log(new StringBuilder().append(MessageBundle.getMessage(1002))
          .append(" ").append(MessageBundle.getMessage(794))
          .toString(), e);
      }

      sql.updatePreviousName();
      sql.setResourcePath(sql.getFullPath2());
      sql.setFileLocation(sql.getLocation2());
    }
    catch (DatabaseException e) {
      DatabasePlugin.log(e);
    }
  }

  /**
   * Same rebinding flow as updateDataResource for a schema child, with two extra ways to
   * regenerate the schema file.
   */
  private void updateSchemaResource(IResource resource, IPath resourcePath)
  {
    if (DatabaseBookmarks.getInstance()
      .getTarget(resourcePath) == null) {
      return;
    }
    try {
      DatabaseConnection connection = DatabaseBookmarks.getInstance()
        .getConnection(resourcePath);

      if (connection == null) {
        return;
      }
      DatabaseSchema schema = connection.findSchemaByPath(resourcePath);

      if (schema == null) {
        return;
      }
      if (this.infoEnabled) {
        DatabasePlugin.info(new StringBuilder().append(MessageBundle.getMessage(941))
          .append(" ").append(resource.getFullPath().toString())
          .append(" ").append(MessageBundle.getMessage(1003))
          .append(" ").append(resourcePath.toString())
          .toString());
      }
      schema.initFromResource(resource);
      schema.setResourcePath(ErrorDialogs.getResource(resourcePath).getFullPath());
      schema.setFileLocation(ErrorDialogs.getResource(resourcePath).getLocation());
      MessageBundle.removeBookmark(resourcePath);
      MessageBundle.addBookmark(schema.getFullPath2(), connection);
      try {
        DatabaseConnectionHelper.generateFile(connection, this.progressMonitor);
      }
      catch (DatabaseException e) {
        DatabasePlugin.log(new StringBuilder().append(MessageBundle.getMessage(1002))
          .append(" ").append(MessageBundle.getMessage(794))
          .toString(), e);
      }

      // A rename is detected when the last segments differ. For example, an old path ending
      // "orders.E" with a resource now named "customers.E" loads the schema content if needed and
      // regenerates its file.
      if (!resourcePath.lastSegment()
        .equals(resource.getFullPath().lastSegment())) {
        try
        {
          boolean isAttached = schema.isContentLoaded();
          if (!isAttached) {
            isAttached = schema.loadContent(true);
          }
          if (isAttached) {
            SchemaValidator.generateFile(schema, this.progressMonitor);
          }
        }
        catch (DatabaseException e)
        {
          DatabasePlugin.log(new StringBuilder().append(MessageBundle.getMessage(1002))
            .append(" ").append(MessageBundle.getMessage(941))
            .toString(), e);
        }

      }

      // Runs after the rename check, so a renamed schema with this preference set can be generated
      // twice. Unlike the rename block, it catches any Throwable from generateFile, and that is
      // only logged.
      boolean ensureTargetAttached = DatabasePreferences.getInstance()
        .isEnsureTargetAttached();

      if (ensureTargetAttached) {
        boolean isAttached = schema.isContentLoaded();
        if (!isAttached) {
          isAttached = schema.loadContent(true);
        }
        if (isAttached) {
          try {
            SchemaValidator.generateFile(schema, this.progressMonitor);
          } catch (Throwable e) {
            DatabasePlugin.log(new StringBuilder().append(MessageBundle.getMessage(1002))
              .append(" ").append(MessageBundle.getMessage(941))
              .toString(), e);
          }
        }

      }

      schema.updatePreviousName();
      schema.setResourcePath(schema.getFullPath2());
      schema.setFileLocation(schema.getLocation2());
    }
    catch (DatabaseException e) {
      DatabasePlugin.log(e);
    }
  }

  /**
   * Handles a DTD pair. It scans the bookmarked connection's data children, loading each one's
   * content in turn, until one whose DTD full path equals resourcePath is found. That DTD is then
   * rebound, its bookmark is moved to the child's connection, the data file is regenerated, and
   * the method returns. When no data child matches, the connection's first schema is checked in
   * the same way.
   */
  private void updateDataInConnection(IResource resource, IPath resourcePath)
  {
    if (DatabaseBookmarks.getInstance()
      .getTarget(resourcePath) == null) {
      return;
    }
    try {
      DatabaseConnection connection = DatabaseBookmarks.getInstance()
        .getConnection(resourcePath);

      if (connection == null) {
        return;
      }

      if (connection.getChildren() != null) {
        for (int i = 0; i < connection.getChildren().size(); i++)
        {
          if ((connection.getChildren().get(i) instanceof DatabaseData))
          {
            DatabaseData child = (DatabaseData)connection.getChildren().get(i);

            // Loading happens before the path test, so data children before the match, and every
            // one when none match, have their content loaded as a side effect.
            boolean isAttached = child.isContentLoaded();
            if (!isAttached) {
              isAttached = child.loadContent();
            }
            if ((isAttached) && (child.getDtd()
              .getFullPath2().equals(resourcePath)))
            {
              if (this.infoEnabled) {
                DatabasePlugin.info(new StringBuilder().append(MessageBundle.getMessage(976))
                  .append(" ").append(MessageBundle.getMessage(1004))
                  .append(" ").append(resource.getFullPath().toString())
                  .append(" ").append(MessageBundle.getMessage(1003))
                  .append(" ").append(resourcePath.toString())
                  .toString());
              }
              child.getDtd().initFromResource(resource);
              child.getDtd().setResourcePath(ErrorDialogs.getResource(resourcePath)
                .getFullPath());
              child.getDtd().setFileLocation(ErrorDialogs.getResource(resourcePath)
                .getLocation());
              MessageBundle.removeBookmark(resourcePath);
              // The bookmark points at the child's own connection, not at the connection looked up
              // from resourcePath.
              MessageBundle.addBookmark(child.getDtd().getFullPath2(), child.getConnection());
              try
              {
                DataLoader.generateFile(child, this.progressMonitor);
              } catch (DatabaseException e) {
                DatabasePlugin.log(new StringBuilder().append(MessageBundle.getMessage(1002))
                  .append(" ")
                  .append(MessageBundle.getMessage(976)).toString(), e);
              }

              child.getDtd().updatePreviousName();
              child.getDtd().setResourcePath(child.getDtd().getFullPath2());
              child.getDtd().setFileLocation(child.getDtd().getLocation2());
              // Stops at the first matching data child, so a DTD shared by several data children
              // is rebound for only the first one.
              return;
            }
          }
        }
      }
      // Only the first schema is considered; any other schema children are not checked against
      // this DTD.
      DatabaseSchema schema = connection.getFirstSchema();
      if (schema == null) {
        return;
      }
      boolean isAttached = schema.isContentLoaded();
      if (!isAttached) {
        isAttached = schema.loadContent(true);
      }
      // Rebinding and regeneration happen only if the schema's content loads and its DTD path
      // equals resourcePath.
      if ((isAttached) && (schema.getDtd().getFullPath2()
        .equals(resourcePath))) {
        if (this.infoEnabled) {
          DatabasePlugin.info(new StringBuilder().append(MessageBundle.getMessage(941))
            .append(" ")
            .append(MessageBundle.getMessage(1004))
            .append(" ").append(resource.getFullPath().toString())
            .append(" ").append(MessageBundle.getMessage(1003))
            .append(" ").append(resourcePath.toString())
            .toString());
        }
        schema.getDtd().initFromResource(resource);
        schema.getDtd()
          .setResourcePath(ErrorDialogs.getResource(resourcePath).getFullPath());
        schema.getDtd().setFileLocation(ErrorDialogs.getResource(resourcePath).getLocation());
        MessageBundle.removeBookmark(resourcePath);
        MessageBundle.addBookmark(schema.getDtd().getFullPath2(), schema.getConnection());
        try
        {
          SchemaValidator.generateFile(schema, this.progressMonitor);
        } catch (DatabaseException e) {
          DatabasePlugin.log(new StringBuilder().append(MessageBundle.getMessage(1002))
            .append(" ").append(MessageBundle.getMessage(941))
            .toString(), e);
        }

      }

      schema.getDtd().updatePreviousName();
      schema.getDtd().setResourcePath(schema.getDtd().getFullPath2());
      schema.getDtd().setFileLocation(schema.getDtd().getLocation2());
    }
    catch (DatabaseException e) {
      DatabasePlugin.log(e);
    }
  }

  /**
   * Gets or creates the connection model for the moved file. For each direct child it swaps the
   * bookmark, rebinds the child to any resource recorded in the matching pair list, and for schema
   * and data children does the same for an attached DTD before regenerating that child's file. The
   * connection file is written once, after the loop.
   */
  private void updateConnectionChildren(IResource resource, IPath resourcePath)
  {
    DatabaseConnection connection = DatabaseConnectionHelper.getOrCreateConnection(
      (IFile)resource, resourcePath);

    if (connection == null) {
      return;
    }

    if (this.infoEnabled) {
      DatabasePlugin.info(new StringBuilder().append(MessageBundle.getMessage(794))
        .append(" ").append(resource.getFullPath().toString())
        .append(" ").append(MessageBundle.getMessage(1003))
        .append(" ").append(resourcePath.toString())
        .toString());
    }
    // A connection without children still logs the info message above but skips regeneration and
    // the final name and path updates.
    if (connection.getChildren() == null) {
      return;
    }

    for (int i = 0; i < connection.getChildren().size(); i++) {
      if ((connection.getChildren().get(i) instanceof DatabaseDiagram))
      {
        DatabaseDiagram diagram = (DatabaseDiagram)connection.getChildren().get(i);

        // The bookmark is removed under the path before initialisation and added again under the
        // path after it. If initFromResource changes getFullPath2, the bookmark moves to the new
        // key.
        MessageBundle.removeBookmark(diagram.getFullPath2());
        // A child with no recorded pair keeps its current binding, but its bookmark is still
        // re-registered.
        IResource foundResource = findDiagramResource(diagram.getFullPath2());
        if (foundResource != null) {
          diagram.initFromResource(foundResource);
        }
        MessageBundle.addBookmark(diagram.getFullPath2(), connection);
      } else if ((connection.getChildren().get(i) instanceof DatabaseSQL))
      {
        DatabaseSQL sql = (DatabaseSQL)connection.getChildren().get(i);

        MessageBundle.removeBookmark(sql.getFullPath2());
        IResource foundResource = findSqlResource(sql.getFullPath2());
        if (foundResource != null) {
          sql.initFromResource(foundResource);
        }
        MessageBundle.addBookmark(sql.getFullPath2(), connection);
      } else if ((connection.getChildren().get(i) instanceof DatabaseSchema))
      {
        DatabaseSchema schema = (DatabaseSchema)connection.getChildren().get(i);

        MessageBundle.removeBookmark(schema.getFullPath2());
        IResource foundResource = findSchemaResource(schema.getFullPath2());
        if (foundResource != null) {
          schema.initFromResource(foundResource);
        }
        MessageBundle.addBookmark(schema.getFullPath2(), connection);
        // Content must be loaded to reach the DTD. A schema whose load fails, or whose DTD is not
        // attached, skips the DTD rebinding and the schema file regeneration.
        boolean isAttached = schema.isContentLoaded();
        if (!isAttached) {
          isAttached = schema.loadContent(true);
        }
        if ((isAttached) && (schema.getDtd().isAttached())) {
          MessageBundle.removeBookmark(schema.getDtd().getFullPath2());
          foundResource = findDtdResource(schema.getDtd().getFullPath2());
          if (foundResource != null) {
            schema.getDtd().initFromResource(foundResource);
          }
          MessageBundle.addBookmark(schema.getDtd().getFullPath2(), connection);
          try
          {
            SchemaValidator.generateFile(schema, this.progressMonitor);
          }
          catch (DatabaseException e)
          {
            DatabasePlugin.log(new StringBuilder().append(MessageBundle.getMessage(1002))
              .append(" ")
              .append(MessageBundle.getMessage(941))
              .toString(), e);
          }
        }
      }
      else if ((connection.getChildren().get(i) instanceof DatabaseData))
      {
        // Data children follow the same steps as schema children, but are loaded with
        // loadContent() without an argument and written by DataLoader.
        DatabaseData data = (DatabaseData)connection.getChildren().get(i);

        MessageBundle.removeBookmark(data.getFullPath2());
        IResource foundResource = findDataResource(data.getFullPath2());
        if (foundResource != null) {
          data.initFromResource(foundResource);
        }
        MessageBundle.addBookmark(data.getFullPath2(), connection);
        boolean isAttached = data.isContentLoaded();
        if (!isAttached) {
          isAttached = data.loadContent();
        }
        if ((isAttached) && (data.getDtd().isAttached())) {
          MessageBundle.removeBookmark(data.getDtd().getFullPath2());
          foundResource = findDtdResource(data.getDtd().getFullPath2());
          if (foundResource != null) {
            data.getDtd().initFromResource(foundResource);
          }
          MessageBundle.addBookmark(data.getDtd().getFullPath2(), connection);
          try
          {
            DataLoader.generateFile(data, this.progressMonitor);
          } catch (DatabaseException e) {
            DatabasePlugin.log(new StringBuilder().append(MessageBundle.getMessage(1002))
              .append(" ")
              .append(MessageBundle.getMessage(976)).toString(), e);
          }
        }

      }

    }

    // Written once, after every child is processed, so the connection file reflects the rebound
    // child paths. A failure is only logged.
    try
    {
      DatabaseConnectionHelper.generateFile(connection, this.progressMonitor);
    }
    catch (DatabaseException e) {
      DatabasePlugin.log(new StringBuilder().append(MessageBundle.getMessage(1002))
        .append(" ").append(MessageBundle.getMessage(794)).toString(), e);
    }

    // Records the current name as the previous one and syncs the stored path and location with the
    // connection's current full path and location.
    connection.updatePreviousName();
    connection.setResourcePath(connection.getFullPath2());
    connection.setFileLocation(connection.getLocation2());
  }

  /**
   * Linear search for the first pair whose new path equals checkPath, returning that pair's
   * resource, or null when none matches. The other find*Resource methods below search their own
   * lists in the same way.
   */
  private IResource findConnectionResource(IPath checkPath) {
    for (int i = 0; i < this.connectionPairs.size(); i++) {
      if (checkPath.equals((IPath)((Object[])this.connectionPairs.get(i))[1])) {
        return (IResource)((Object[])this.connectionPairs.get(i))[0];
      }
    }

    return null;
  }

  /**
   * Used by updateConnectionChildren for diagram children; equality is IPath.equals on the full
   * path.
   */
  private IResource findDiagramResource(IPath checkPath) {
    for (int i = 0; i < this.diagramPairs.size(); i++) {
      if (checkPath.equals((IPath)((Object[])this.diagramPairs.get(i))[1])) {
        return (IResource)((Object[])this.diagramPairs.get(i))[0];
      }
    }
    return null;
  }

  private IResource findSqlResource(IPath checkPath) {
    for (int i = 0; i < this.sqlPairs.size(); i++) {
      if (checkPath.equals((IPath)((Object[])this.sqlPairs.get(i))[1])) {
        return (IResource)((Object[])this.sqlPairs.get(i))[0];
      }
    }

    return null;
  }

  private IResource findSchemaResource(IPath checkPath) {
    for (int i = 0; i < this.schemaPairs.size(); i++) {
      if (checkPath.equals((IPath)((Object[])this.schemaPairs.get(i))[1])) {
        return (IResource)((Object[])this.schemaPairs.get(i))[0];
      }
    }

    return null;
  }

  private IResource findDtdResource(IPath checkPath) {
    for (int i = 0; i < this.dtdPairs.size(); i++) {
      if (checkPath.equals((IPath)((Object[])this.dtdPairs.get(i))[1])) {
        return (IResource)((Object[])this.dtdPairs.get(i))[0];
      }
    }

    return null;
  }

  private IResource findDataResource(IPath checkPath) {
    for (int i = 0; i < this.dataPairs.size(); i++) {
      if (checkPath.equals((IPath)((Object[])this.dataPairs.get(i))[1])) {
        return (IResource)((Object[])this.dataPairs.get(i))[0];
      }
    }

    return null;
  }
}
