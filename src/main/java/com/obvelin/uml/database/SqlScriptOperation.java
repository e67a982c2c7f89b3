/*
 * Creates or moves the workspace file for a DatabaseSQL script and bookmarks it for the script's
 * connection. Each create method follows the same order: check support for the connection's
 * database, point the file saver at the script's full path, create the file, add the bookmark, log
 * an info line, produce the content, then refresh the file. InterruptedException from any step
 * returns false quietly. Any other failure is logged and shown in an error dialog, and also
 * returns false. The file field holds the file from the last successful createFile call.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSQL;

import java.io.ByteArrayInputStream;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IProgressMonitor;

public class SqlScriptOperation
{
  private TorqueGenerator2 generator;
  private DatabaseSQL sql;
  private ErrorDialogs fileSaver;
  private IFile file;
  /**
   * Read once at construction, so later changes to the plugin's info setting do not affect this
   * instance.
   */
  private boolean infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();

  public SqlScriptOperation(DatabaseSQL sql) {
    this.sql = sql;
    this.fileSaver = new ErrorDialogs();
  }

  public IFile getFile() {
    return this.file;
  }

  /**
   * Copies the script's stored bytes into the new file; when the bytes are null, no contents are
   * set before the file is created.
   */
  public boolean createFromBytes(IProgressMonitor monitor) {
    this.fileSaver.setSourcePath(this.sql.getFullPath());
    try
    {
      byte[] bytes = this.sql.getScriptBytes();
      if (bytes != null) {
        this.fileSaver.setContents(new ByteArrayInputStream(bytes));
      }
      this.file = this.fileSaver.createFile(monitor, DatabasePlugin.getActiveWorkbenchShell());
      MessageBundle.addBookmark(this.sql.getFullPath(), this.sql.getConnection());
      if (this.infoEnabled) {
        DatabasePlugin.info(MessageBundle.getMessage(1006) + " " + this.sql.getFullPath().toString() + " " + MessageBundle.getMessage(1014));
      }

      // Depth 0 refreshes only the file itself, not any children.
      this.file.refreshLocal(0, monitor);
      return true;
    } catch (InterruptedException e) {
      return false;
    }
    catch (Throwable t) {
      // Copied into a final local so the anonymous Runnable can reach it.
      final Throwable failure = t;
      DatabasePlugin.log(MessageBundle.getMessage(233), new DatabaseException(t));

      // syncExec runs the dialog call on the display's thread and waits until it returns before
      // false is returned.
      DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(new Runnable() {
        @Override
        public void run() {
          ErrorDialogs.showError(MessageBundle.getMessage(231), failure);
        } } );
    }
    return false;
  }

  public boolean createFromSchema(IProgressMonitor monitor)
  {
    // Databases with no generator template are refused before anything is created, so no file is
    // made for them.
    if (!TorqueGenerator2.hasTemplate(this.sql.getConnection().getDatabaseName())) {
      ErrorDialogs.showError(MessageBundle.getMessage(215), MessageBundle.getMessage(285));

      return false;
    }
    this.fileSaver.setSourcePath(this.sql.getFullPath());
    try {
      this.file = this.fileSaver.createFile(monitor, DatabasePlugin.getActiveWorkbenchShell());
      MessageBundle.addBookmark(this.sql.getFullPath(), this.sql.getConnection());
      if (this.infoEnabled) {
        DatabasePlugin.info(MessageBundle.getMessage(1006) + " " + this.sql.getFullPath().toString() + " " + MessageBundle.getMessage(1014));
      }

      // The generator runs after the file exists and is bookmarked; a generator failure leaves the
      // created file in place and returns false.
      new TorqueGenerator2(this.sql).generate();
      this.file.refreshLocal(0, monitor);
      return true;
    } catch (InterruptedException e) {
      return false;
    }
    catch (Throwable t) {
      final Throwable failure = t;
      DatabasePlugin.log(MessageBundle.getMessage(233), new DatabaseException(t));

      DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(new Runnable() {
        @Override
        public void run() {
          ErrorDialogs.showError(MessageBundle.getMessage(231), failure);
        } } );
    }
    return false;
  }

  public boolean createFromScript(IProgressMonitor monitor)
  {
    // Same flow as createFromSchema, gated on OjbGenerator support instead of a template.
    if (!OjbGenerator.isSupported(this.sql.getConnection().getDatabaseName())) {
      ErrorDialogs.showError(MessageBundle.getMessage(215), MessageBundle.getMessage(480));

      return false;
    }
    this.fileSaver.setSourcePath(this.sql.getFullPath());
    try {
      this.file = this.fileSaver.createFile(monitor, DatabasePlugin.getActiveWorkbenchShell());
      MessageBundle.addBookmark(this.sql.getFullPath(), this.sql.getConnection());
      if (this.infoEnabled) {
        DatabasePlugin.info(MessageBundle.getMessage(1006) + " " + this.sql.getFullPath().toString() + " " + MessageBundle.getMessage(1014));
      }

      OjbGenerator ojbSave = new OjbGenerator(this.sql, "");

      ojbSave.generate();
      this.file.refreshLocal(0, monitor);
      return true;
    } catch (InterruptedException e) {
      return false;
    }
    catch (Throwable t) {
      final Throwable failure = t;
      DatabasePlugin.log(MessageBundle.getMessage(233), new DatabaseException(t));

      DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(new Runnable() {
        @Override
        public void run() {
          ErrorDialogs.showError(MessageBundle.getMessage(231), failure);
        } } );
    }
    return false;
  }

  public boolean createFromTemplate(IFile template, IProgressMonitor monitor)
  {
    if (!SqlGenerator.isSupported(this.sql.getConnection().getDatabaseName())) {
      ErrorDialogs.showError(MessageBundle.getMessage(215), MessageBundle.getMessage(1577));

      return false;
    }
    this.fileSaver.setSourcePath(this.sql.getFullPath());
    try {
      this.file = this.fileSaver.createFile(monitor, DatabasePlugin.getActiveWorkbenchShell());
      MessageBundle.addBookmark(this.sql.getFullPath(), this.sql.getConnection());
      if (this.infoEnabled) {
        DatabasePlugin.info(MessageBundle.getMessage(1006) + " " + this.sql.getFullPath().toString() + " " + MessageBundle.getMessage(1014));
      }

      // Content is produced from the given template file.
      SqlGenerator sqlSave = new SqlGenerator(this.sql, template, "");

      sqlSave.generate();
      this.file.refreshLocal(0, monitor);
      return true;
    } catch (InterruptedException e) {
      return false;
    }
    catch (Throwable t) {
      final Throwable failure = t;
      DatabasePlugin.log(MessageBundle.getMessage(233), new DatabaseException(t));

      DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(new Runnable() {
        @Override
        public void run() {
          ErrorDialogs.showError(MessageBundle.getMessage(231), failure);
        } } );
    }
    return false;
  }

  /**
   * Only scripts whose parent is an IContainer are handled; any other parent returns true without
   * change. The file is moved only when the full path differs from the recorded resource path, but
   * the bookmark is always re-pointed: removed at the resource path and added at the full path.
   */
  public boolean moveFile(IProgressMonitor monitor)
  {
    try {
      if ((this.sql.getParent() instanceof IContainer)) {
        this.fileSaver.setSourcePath(this.sql.getFullPath());
        this.fileSaver.setTargetPath(this.sql.getResourcePath());
        if (!this.sql.getFullPath().equals(this.sql.getResourcePath())) {
          this.fileSaver.move(monitor, DatabasePlugin.getActiveWorkbenchShell());

          DatabasePlugin.info(MessageBundle.getMessage(1006) + " " + MessageBundle.getMessage(1003) + " " + this.sql.getResourcePath().toString() + " " + MessageBundle.getMessage(852) + " " + this.sql.getFullPath().toString());

        }

        MessageBundle.removeBookmark(this.sql.getResourcePath());
        MessageBundle.addBookmark(this.sql.getFullPath(), this.sql.getConnection());
      }

      return true;
    } catch (InterruptedException e) {
      return false;
    }
    catch (Throwable t) {
      final Throwable failure = t;
      DatabasePlugin.log(MessageBundle.getMessage(233), new DatabaseException(t));

      DatabasePlugin.getActiveWorkbenchShell().getDisplay().syncExec(new Runnable() {
        @Override
        public void run() {
          ErrorDialogs.showError(MessageBundle.getMessage(231), failure);
        } } );
    }
    return false;
  }
}
