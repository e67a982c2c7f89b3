/*
 * Resolves user-facing text from integer indices: a static table maps each index to a
 * resource-bundle key, and getMessage looks that key up first in the DatabaseResource bundle, then
 * in InternalDatabaseResource, and otherwise returns a marked key or the bare index. The
 * formatMessage overloads, getMessageTokens, getString and getImagePath all go through getMessage,
 * so they share its lookup order and fallbacks. Alongside sit workbench helpers: bookmark changes
 * on the DatabaseBookmarks singleton, each followed by ProgressTasks.run, turning a path into a
 * project or folder handle, opening a file or storage input in an editor or a system program, and
 * fetching an editor font. All state is static and is fixed once class initialization has run.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.Database;
import com.obvelin.database.external.model.DatabaseBookmarks;
import com.obvelin.database.external.model.DatabaseConnection;

import java.text.MessageFormat;
import java.util.MissingResourceException;
import java.util.ResourceBundle;
import java.util.StringTokenizer;

import org.eclipse.core.resources.IContainer;
import org.eclipse.core.resources.IFile;
import org.eclipse.core.resources.IFolder;
import org.eclipse.core.resources.IProject;
import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.IWorkspaceRoot;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.jface.viewers.ISelection;
import org.eclipse.jface.viewers.StructuredSelection;
import org.eclipse.swt.custom.BusyIndicator;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.program.Program;
import org.eclipse.ui.IEditorRegistry;
import org.eclipse.ui.IStorageEditorInput;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PartInitException;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.ide.IDE;
import org.eclipse.ui.part.ISetSelectionTarget;

/**
 * Every member is static, so callers use the class without an instance. Class initialization loads
 * both resource bundles and fills messageKeys. If either bundle cannot be found,
 * ResourceBundle.getBundle throws MissingResourceException, the JVM wraps it in
 * ExceptionInInitializerError, and every later use of the class fails.
 */
public class MessageBundle {

  /** Bookmark namespace. */
  public static final String BOOKMARK_NAMESPACE = "com.obvelin.database.databasebookmark"; //$NON-NLS-1$
  
  /** Name of the resource bundle. */
  private static final String RESOURCE_BUNDLE_NAME = "com.obvelin.database.DatabaseResource"; //$NON-NLS-1$
  
  /** Name of the internal resource bundle. */
  private static final String INTERNAL_RESOURCE_BUNDLE_NAME = "com.obvelin.database.InternalDatabaseResource"; //$NON-NLS-1$
  
  /** Resource bundle. */
  private static ResourceBundle resourceBundle = ResourceBundle.getBundle(RESOURCE_BUNDLE_NAME);
  
  /** Internal resource bundle. */
  private static ResourceBundle internalResourceBundle = ResourceBundle.getBundle(INTERNAL_RESOURCE_BUNDLE_NAME);
  
  /** Font name suffix depending on the architecture. */
  private static final String fontSuffix = "x86".equals(System.getProperty("os.arch")) ? ".0" : ".1"; //$NON-NLS-1$ //$NON-NLS-2$
  
  /**
   * Add the specified path as a bookmark.
   * 
   * @param path the bookmarked path
   * @param connection the connection
   */
  public static void addBookmark(IPath path, DatabaseConnection connection) {
    // Either argument being null makes this a no-op, and nothing is saved.
    if (path == null || connection == null) {
      // The guard checks only for null. An empty path, or a connection whose getFullPath2 result
      // is odd, still goes on to the bookmarks singleton unchanged.
      return;
    }
    // call the db bookmarks add method
    DatabaseBookmarks.getInstance().add(path, connection.getFullPath2());
    // The bookmarks file is written after every successful change.
    ProgressTasks.run(null);
  }

  /**
   * Remove this bookmark. 
   * 
   * @param path
   */
  public static void removeBookmark(IPath path) {
    // A null path is ignored, and nothing is saved.
    if (path == null) {
      // Same guard as addBookmark, with no connection to check; for null input the singleton is
      // never even obtained.
      return;
    }
    // This removes the entry keyed by the path. unregisterBookmark calls removeTarget instead, so
    // the two methods are not interchangeable even though both take a single path.
    DatabaseBookmarks.getInstance().remove(path);
    // ProgressTasks.run is reached only if remove returns normally. Nothing here catches
    // exceptions, so a throw from remove skips it and goes to the caller.
    ProgressTasks.run(null);
  }
  
  /**
   * Unregister the specified bookmark.
   * 
   * @param path
   */
  public static void unregisterBookmark(IPath path) {
    // A null path is ignored, and nothing is saved.
    if (path == null) {
      // Checked before getInstance, so null never reaches removeTarget.
      return;
    }
    // This removes the target side of a bookmark, not the bookmark key, and is followed by the
    // same save.
    DatabaseBookmarks.getInstance().removeTarget(path);
    // All three bookmark mutators end with the same ProgressTasks.run(null) call, made only after
    // their DatabaseBookmarks call has returned.
    ProgressTasks.run(null);
  }

  /**
   * Find the resource (container) that matches the given path, or <code>null</code> if no path is given.
   * 
   * @param path
   *          The path where to find resource
   * @return The project or folder for that path, or <code>null</code>
   */
  public static IContainer findContainer(IPath path) {
    // Null is the only input rejected. Any other path gives back a handle whether or not the
    // resource exists, because IWorkspaceRoot.getProject and getFolder build handles without
    // touching the file system.
    if (path != null) {
      // The workspace is looked up on each call; nothing is cached in this class.
      IWorkspace workspace = ResourcesPlugin.getWorkspace();
      IWorkspaceRoot root = workspace.getRoot();
      // The last segment is tried as a project name. For the path /Alpha, the candidate project is
      // Alpha and its full path is /Alpha, so the test below matches.
      IProject project = root.getProject(path.lastSegment());
      // The test matches only when the path is exactly a project's full path. For /Alpha/src/db
      // the candidate is a project named db with full path /db, which differs, so the folder
      // branch runs.
      if (path.equals(project.getFullPath())) {
        // This builds a second handle for the same name, equal to project, so the caller gets the
        // same resource either way.
        return root.getProject(path.lastSegment());
      }
      // Every path that is not a project's full path lands here. For example, /Alpha/src/db gives
      // the handle of folder src/db inside project Alpha, even if that folder has not been
      // created.
      IFolder folder = root.getFolder(path);
      return folder;
    }
    // A null result comes back only for a null path, so callers that never pass null never see it.
    return null;
  }

  /**
   * Return the ImageDescriptor for the specified filename.
   * 
   * @param filename
   *          The filename
   * @return The ImageDescriptor for the specified filename
   */
  public static ImageDescriptor getImageDescriptor2(String filename) {
    // The initial null is always replaced by the registry result below. A running workbench is
    // needed because PlatformUI.getWorkbench is used.
    ImageDescriptor imageDescriptor = null;

    IWorkbench workbench = PlatformUI.getWorkbench();
    IEditorRegistry editorRegistry = workbench.getEditorRegistry();
    // The editor registry picks the image from the file name and its extension, not from any file
    // on disk. A name that matches no registered editor still gets whatever descriptor the
    // registry chooses for unknown files.
    imageDescriptor = editorRegistry.getImageDescriptor(filename);

    // The registry result is returned as is and nothing is cached, so every call asks the registry
    // again.
    return imageDescriptor;
  }

  /**
   * Open the specified object with a system editor.
   * <p>
   * We take the location of the file that contains this object and ask the operating system to launch the
   * application registered for it.
   * </p>
   * <p>
   * Use a wait cursor during this process.
   * </p>
   * If there is an error, log it and inform the user through an error dialog.
   * 
   * @param finputobject
   *          an object representing the file
   * @param fpage
   *          the active page
   */
  public static void openExternalEditor(final Object finputobject, IWorkbenchPage fpage) {
    // If we have no page, return early.
    if (fpage == null) {
      // The page is null: log it.
      Status status = new Status(IStatus.ERROR, DatabasePlugin.DATABASE_PLUGIN_ID, 1, MessageBundle.getMessage(315 /*
                                                                                        * OpenSystemEditorAction.pageError
                                                                                        */), null);
      // The null-page case is logged with the title from index 316 and a status carrying index
      // 315's text, error severity and code 1. No dialog is shown here, unlike the launch failure
      // further down.
      DatabasePlugin.log(MessageBundle.getMessage(316 /* OpenSystemEditorAction.logTitle */), status);
      // Apart from this null check the page plays no part in the launch, which depends only on
      // finputobject.
      return;
    }

    // The try catches only PartInitException, which is thrown below when the launch did not
    // succeed. Other runtime exceptions from the launch go to the caller.
    try {
      // A one-element array lets the anonymous Runnable write back its result, since it can only
      // capture final locals. The value stays false unless Program.launch reports success.
      final boolean[] success = new boolean[1];
      // BusyIndicator.showWhile runs the Runnable synchronously while the busy cursor shows, so
      // success[0] is settled before the check below reads it. The display comes from the active
      // workbench shell, so a shell must be available here.
      BusyIndicator.showWhile(DatabasePlugin.getActiveWorkbenchShell().getDisplay(), new Runnable() {
        // Launch the external program while showing a busy cursor.
        public void run() {
          // Only a Database object yields a file name. Any other object leaves it null, and no
          // launch is attempted.
          String filename = null;

          if (finputobject instanceof Database) {
            // toOSString uses the platform's native separator, so the same location is written
            // with slashes on Unix and backslashes on Windows, which is the form Program.launch is
            // given.
            filename = ((Database) finputobject).getLocation2().toOSString();
          }
          if (filename != null) {
            // Program.launch asks the operating system to open the file with its associated
            // program and returns false when it cannot.
            success[0] = Program.launch(filename);
          }
        }
      });

      // A false here covers three cases: the object is not a Database, its location gave no name,
      // or the system launch failed. All three take the same error path.
      if (!success[0]) {
        // Throwing inside the same try sends the failure to the catch below, so logging and the
        // dialog happen in one place. MessageFormat puts the object's string form into index 318's
        // pattern as {0}.
        throw new PartInitException(MessageFormat.format(MessageBundle.getMessage(318 /*
                                                             * EditorManager.
                                                             * unableToOpenExternalEditor
                                                             */), new Object[] { finputobject }));
      }
    } catch (PartInitException e) {
      // The failure is first logged under index 1015's text, then shown to the user. Both happen
      // for every failed launch.
      DatabasePlugin.log(MessageBundle.getMessage(1015 /*
                                     * DatabaseResource.unable.open.system.editor
                                     */), e);
      // The dialog title comes from index 317. The exception shown carries the message built from
      // index 318.
      ErrorDialogs.showErrorBox(MessageBundle.getMessage(317 /*
                             * OpenSystemEditorAction.dialogTitle
                             */), e);
    }
  }

  /**
   * Open an editor for the specified file resource.
   *
   * @param file
   *          The file to open
   * @return <code>false</code> if there is no file or the editor could not be opened, <code>true</code> otherwise
   */
  public static boolean openFileEditor(final IFile file) {
    // Null is the only input that returns false before any workbench lookup.
    if (file == null) {
      // no file specified
      return false;
    }

    // A missing active window leaves the page null, which the check below treats as no active
    // workbench.
    IWorkbenchWindow workbenchWindow = DatabasePlugin.getActiveWorkbenchWindow();
    IWorkbenchPage workbenchPage = workbenchWindow == null ? null : workbenchWindow.getActivePage();
    // With no active shell or page the method returns true without opening anything. A true result
    // therefore does not mean an editor is showing; false comes only from a null file or a failed
    // open.
    if (DatabasePlugin.getActiveWorkbenchShell() == null || workbenchPage == null) {
      // there is no active workbench
      return true;
    }

    // The active part is read before the editor opens, so the selection below goes to the part
    // that was active when the call began, not to the new editor.
    final IWorkbenchPart part = workbenchPage.getActivePart();
    // A final alias for the anonymous Runnable; it holds the same reference as file.
    final IFile selectedFile = file;

    // if the active part can select and reveal objects, select the file in it
    if (part instanceof ISetSelectionTarget) {
      // asyncExec queues the selection on the part's display and returns at once. Called from the
      // UI thread, the queued work runs after this method, and so after IDE.openEditor below, has
      // returned.
      part.getSite().getShell().getDisplay().asyncExec(new Runnable() {
        public void run() {
          // The selection contains only this one file.
          ISelection selection = new StructuredSelection(selectedFile);
          ISetSelectionTarget target = (ISetSelectionTarget) part;
          // selectReveal both selects the file in the part and scrolls it into view.
          target.selectReveal(selection);
        }
      });
    }

    try {
      // IDE.openEditor picks the editor from the file's name and content associations. Passing
      // true activates the editor so it takes focus.
      IDE.openEditor(workbenchPage, file, true);
    } catch (PartInitException exception) {
      // Index 1016 is the same log text that openStorageEditor uses when its open fails.
      DatabasePlugin.log(MessageBundle.getMessage(1016 /*
                                    * DatabaseResource.unable.open.editor
                                    */), exception);
      // Only a failed open returns false here. The selection already queued above still runs in
      // that case.
      return false;
    }

    return true;
  }

  /**
   * Open an editor for the specified storage editor input.
   * 
   * @param input
   *          The storage editor input
   * @return <code>false</code> if there is no input or the editor could not be opened, <code>true</code> otherwise
   */
  public static boolean openStorageEditor(IStorageEditorInput input) {
    // Same null rule as openFileEditor: no input means false, before any workbench lookup.
    if (input == null) {
      // no file specified
      return false;
    }

    IWorkbenchWindow workbenchWindow = DatabasePlugin.getActiveWorkbenchWindow();
    // As in openFileEditor, a missing window leaves the page null, and the test below treats that
    // as having no workbench.
    IWorkbenchPage workbenchPage = workbenchWindow == null ? null : workbenchWindow.getActivePage();
    // No active shell or page returns true without opening, matching openFileEditor.
    if (DatabasePlugin.getActiveWorkbenchShell() == null || workbenchPage == null) {
      // there is no active workbench
      return true;
    }

    IEditorRegistry editorRegistry = PlatformUI.getWorkbench().getEditorRegistry();
    // *.txt seeds the lookup so that a text editor id exists before the input's own name is tried.
    // The variable is reused below for the real name.
    String extension = "*.txt"; //$NON-NLS-1$
    // This id is the fallback. It stays in use when the input's name has no default editor, or
    // when reading the name fails.
    String editorid = editorRegistry.getDefaultEditor(extension).getId();
    // The try guards getStorage, which is declared to throw CoreException, and anything else that
    // fails while the name is derived.
    try {
      // Only the last path segment is used, so /Alpha/db/schema.xml gives schema.xml, which the
      // registry matches by name and extension.
      extension = input.getStorage().getFullPath().lastSegment();
      // The registry is asked twice for the same name. A null result keeps the text editor id
      // chosen above.
      if (editorRegistry.getDefaultEditor(extension) != null) {
        editorid = editorRegistry.getDefaultEditor(extension).getId();
      }
    } catch (Throwable throwable) {
      // Catching Throwable keeps a failing storage from stopping the open. The failure is logged
      // under index 1017, and the text editor id stays selected.
      DatabasePlugin.log(MessageBundle.getMessage(1017 /*
                                    * DatabaseResource.unable.default.editor
                                    */), throwable);
    }

    try {
      // IWorkbenchPage.openEditor opens an editor with the chosen id for this input, or brings
      // forward one already open on an equal input.
      workbenchPage.openEditor(input, editorid);
    } catch (PartInitException exception) {
      // Logged under index 1016, as in openFileEditor.
      DatabasePlugin.log(MessageBundle.getMessage(1016 /*
                                    * DatabaseResource.unable.open.editor
                                    */), exception);
      return false;
    }

    return true;
  }

  /**
   * Returns the text for the message corresponding to the given key and no substitutions.
   * 
   * @param key
   *          The key to find the message for
   * @return The text found, or an error message indicating the bad key.
   */
  public static String getMessage(int key) {
    // default null string
    String msg = null;
    // Lookup runs in this order: index to key through messageKeys, key to text in
    // DatabaseResource, then in InternalDatabaseResource, then the marked key. For index 1016 the
    // key is DatabaseResource.unable.open.editor, and the first bundle that holds it supplies the
    // text.
    try {
      // need a String value, and it needs to be the same variable that
      // is used in the exception block below
      if (key > messageKeys.length - 1 || key < 0) {
        // An out-of-range index returns its own decimal text instead of throwing. With 2200 slots,
        // getMessage(2200) gives "2200" and getMessage(-1) gives "-1". The bound comes from
        // messageKeys.length, so it moves with the array size.
        return String.valueOf(key);
      }
      // An index inside the range but never assigned in the static block reads null here, so only
      // indices the block assigns are valid arguments.
      msg = messageKeys[key];
      // fetch the message with the given key, could throw
      return resourceBundle.getString(msg);
    } catch (MissingResourceException ex) {
      // msg is declared before the try so this catch can reuse the key already resolved. The
      // second bundle is consulted only when the first lacks the key.
      try {
        // same String key as above - no conversions
        return internalResourceBundle.getString(msg);
      } catch (MissingResourceException e) {
        // When neither bundle knows the key, the key itself comes back between exclamation marks:
        // an unmapped index 49 shows as !COLLAPSE.ALL!. An unresolved entry is thus visible in the
        // UI instead of raising an error.
        return "!" + msg + "!"; //$NON-NLS-1$ //$NON-NLS-2$
      }
    }
  }

  /**
   * Same as {@link #getMessage(int)}, the name many callers use.
   */
  public static String getString(int key) {
    // Delegates with no change, so getString and getMessage give the same text for the same index.
    return getMessage(key);
  }

  /**
   * Returns the path of the image under the given key, relative to the plug-in, as
   * {@link DatabasePlugin#getImageDescriptor(String)} takes it.
   */
  public static String getImagePath(int key) {
    // Returns the bundle value as is. An unresolved key comes back in the !key! form, which
    // callers receive as a path string like any other.
    return getMessage(key);
  }

  /**
   * Returns the text for the message corresponding to the given key, formatted to substitute the given arguments.
   * 
   * @param key
   *          The key to find the message for
   * @param arg
   *          The object to substitute
   * @return The text found, or an error message indicating the bad key.
   */
  public static String formatMessage(int key, Object arg) {
    // MessageFormat replaces {0} with the argument's text: the pattern "Cannot open {0}" with
    // "a.sql" gives "Cannot open a.sql". A single quote starts quoted text in MessageFormat, so a
    // literal apostrophe in a bundle value must be written ''.
    return MessageFormat.format(getMessage(key), new Object[] { arg });
  }

  /**
   * Returns the text for the message corresponding to the given key, formatted to substitute the given arguments.
   * 
   * @param key
   *          The key to find the message for
   * @param arg1
   *          The first object to convert.
   * @param arg2
   *          The second object to convert.
   * @return The text if found, or an error message indicating the bad key.
   */
  public static String formatMessage(int key, Object arg1, Object arg2) {
    // The two arguments fill {0} and {1} in order. A placeholder beyond the supplied arguments,
    // such as {2}, is left in the output as written.
    return MessageFormat.format(getMessage(key), new Object[] { arg1, arg2 });
  }

  /**
   * Returns the text for the message corresponding to the given key, formatted to substitute the given arguments.
   * 
   * @param key
   *          The key to find the message for
   * @param arg1
   *          The first object to process.
   * @param arg2
   *          The second object to process.
   * @param arg3
   *          The third object to process.
   * @return The text if found, or an error message indicating the bad key.
   */
  public static String formatMessage(int key, Object arg1, Object arg2, Object arg3) {
    // Three arguments fill {0} to {2}. If the lookup fell back to an !key! marker or a bare index,
    // the result has no placeholders and the arguments do not appear.
    return MessageFormat.format(getMessage(key), new Object[] { arg1, arg2, arg3 });
  }

  /**
   * Returns the text for the message corresponding to the given key, formatted to substitute the given arguments.
   * 
   * @param key
   *          The key to find the message for
   * @param arg
   *          The boolean to process.
   * @return The text if found, or an error message indicating the bad key.
   */
  public static String formatMessage(int key, boolean arg) {
    // The boolean is first turned into the text true or false, so it is substituted as plain text.
    return MessageFormat.format(getMessage(key), new Object[] { String.valueOf(arg) });
  }

  /**
   * Returns the text for the message corresponding to the given key, formatted to substitute the given arguments.
   * 
   * @param key
   *          The key to find the message for
   * @param arg
   *          The int to process.
   * @return The text if found, or an error message indicating the bad key.
   */
  public static String formatMessage(int key, int arg) {
    // The int is boxed as an Integer, so a plain {0} gets locale number formatting: 12345 appears
    // as 12,345 in an English locale. A pattern that needs the bare digits must use a form such as
    // {0,number,#}.
    return MessageFormat.format(getMessage(key), new Object[] { new Integer(arg) });
  }

  /**
   * Returns the text corresponding to the given key, formatted to substitute the given arguments.
   * 
   * @param key
   *          The key to find the message for
   * @param signature
   *          The objects to substitute
   * @return The text if found, or an error message indicating the bad key.
   */
  public static String formatMessage(int key, Object[] signature) {
    // The array is used directly as the argument list, with element 0 filling {0} and so on. A
    // null array leaves every placeholder as written.
    return MessageFormat.format(getMessage(key), signature);
  }

  /**
   * Returns the tokens contained in the message corresponding to the given key.
   * 
   * @param key
   *          The key to find the message for
   * @return The array of tokens if found, or an array containing an error message indicating the bad key.
   */
  public static String[] getMessageTokens(int key) {
    // Index 0 maps to the key separator. Its resolved text gives the delimiter characters, so
    // tokenizing depends on that bundle entry as well as on the message itself.
    final String TOKEN = getMessage(0);

    String message = getMessage(key);

    // tokenizes the message using the separator message
    StringTokenizer tokens = new StringTokenizer(message, TOKEN);

    // countTokens is read before any nextToken call, so the array is exactly as long as the number
    // of tokens the loop takes.
    int nb_tokens = tokens.countTokens();
    String[] result = new String[nb_tokens];

    for (int i = 0; i < nb_tokens; i++) {
      result[i] = tokens.nextToken();
    }
    // A message with no delimiter characters, such as an !key! fallback, comes back as a
    // one-element array. A message made only of delimiter characters gives a zero-length array.
    return result;
  }

  /**
   * Returns the text corresponding to the given key, formatted to substitute the given arguments.
   * 
   * @param key
   *          The key to find the message for
   * @param signature
   *          The String objects to substitute
   * @return The text if found, or an error message indicating the bad key.
   */
  public static String formatMessage(int key, String[] signature) {
    // Chosen over the Object[] overload when the argument's static type is String[]. The result is
    // the same, since the array is passed to MessageFormat as its arguments.
    return MessageFormat.format(getMessage(key), signature);
  }

  /**
   * Returns the text corresponding to the given key, formatted to substitute the given arguments.
   * 
   * @param key
   *          The key to find the message for
   * @param signature
   *          The String object to substitute
   * @return The text if found, or an error message indicating the bad key.
   */
  public static String formatMessage(int key, String signature) {
    // A single String argument selects this overload instead of formatMessage(int, Object). Both
    // fill {0} with the same text.
    return MessageFormat.format(getMessage(key), new String[] { signature });
  }

  /**
   * Access to a font of the JFace font registry.
   * 
   * @param defaultEditorFontPropertyName
   *          A key to access the font name
   * @return The font from the registry
   */
  public static Font getEditorFont(String defaultEditorFontPropertyName) {
    // The name gets the suffix chosen from os.arch at class load: on x86 the name editorFont is
    // looked up as editorFont.0, elsewhere as editorFont.1. JFace's FontRegistry returns its
    // default font for a name it does not know, so an unregistered name still yields a font.
    return JFaceResources.getFontRegistry().get(defaultEditorFontPropertyName + fontSuffix);
  }

  /**
   * The table has 2200 slots, indices 0 to 2199, and getMessage uses its length as the upper
   * bound. Field initializers and static blocks run in textual order, so the array exists before
   * the static block below fills it.
   */
  private static String[] messageKeys = new String[2200];

  static {
    // Index 0 is the one slot this class reads itself: getMessageTokens resolves it to get its
    // delimiter characters. Moving this key to another index changes how every tokenized message
    // splits.
    messageKeys[0] = "separator"; //$NON-NLS-1$
    // Each statement binds a fixed index to a bundle key, and callers pass only the number, so the
    // number is the contract. Swapping two keys here swaps the text shown by every caller of
    // either index, with no compile-time signal.
    messageKeys[1] = "NewConnection.action.ui"; //$NON-NLS-1$
    // The stored string is a key, not display text. getMessage(2) returns the value stored under
    // IMG.JAR.FILE in DatabaseResource, or failing that in InternalDatabaseResource, and
    // !IMG.JAR.FILE! only when both lack it.
    messageKeys[2] = "IMG.JAR.FILE"; //$NON-NLS-1$
    messageKeys[3] = "IMG.CLASSPATH"; //$NON-NLS-1$
    messageKeys[4] = "IMG.DATABASE.VIEW"; //$NON-NLS-1$
    // ResourceBundle treats each key as one whole string, so the dots imply no nesting.
    // NewConnection.action.ui at 1 and NewConnection.action.ui.window.title at 5 are unrelated
    // entries, and each must exist in a bundle.
    messageKeys[5] = "NewConnection.action.ui.window.title"; //$NON-NLS-1$
    // getMessage(6) resolves this title. If neither bundle had the key, a dialog would show
    // !Dialog.error.title!, so a gap in a bundle shows up on screen rather than as an exception.
    messageKeys[6] = "Dialog.error.title"; //$NON-NLS-1$
    messageKeys[7] = "Dialog.warning.title"; //$NON-NLS-1$
    messageKeys[8] = "Dialog.information.title"; //$NON-NLS-1$
    messageKeys[9] = "ContextMenu.hide.label"; //$NON-NLS-1$
    messageKeys[10] = "ContextMenu.group.label"; //$NON-NLS-1$
    messageKeys[11] = "ContextMenu.ungroup.label"; //$NON-NLS-1$
    messageKeys[12] = "ContextMenu.layout.label"; //$NON-NLS-1$
    // Slots 13 to 15 and 52 to 54 hold different keys, so a label and an action text for the same
    // command can differ, and changing one bundle value leaves the other slot's text alone.
    messageKeys[13] = "Edit.menu.copy.label"; //$NON-NLS-1$
    messageKeys[14] = "Edit.menu.cut.label"; //$NON-NLS-1$
    messageKeys[15] = "Edit.menu.paste.label"; //$NON-NLS-1$
    messageKeys[16] = "DatabasePreferencePage.action.value"; //$NON-NLS-1$
    messageKeys[17] = "DatabasePreferencePage.action.check"; //$NON-NLS-1$
    messageKeys[18] = "DatabasePreferencePage.description"; //$NON-NLS-1$
    messageKeys[19] = "DatabasePage.name"; //$NON-NLS-1$
    // Both bundles are loaded with the default locale in effect at class initialization. Every key
    // here resolves in that locale for the life of the class; a later change of the default locale
    // does not switch the texts.
    messageKeys[20] = "DatabasePage.driver"; //$NON-NLS-1$
    messageKeys[21] = "DatabasePage.action.default"; //$NON-NLS-1$
    messageKeys[22] = "DatabasePage.action.check"; //$NON-NLS-1$
    messageKeys[23] = "DatabasePage.dialog.success"; //$NON-NLS-1$
    messageKeys[24] = "DatabasePage.dialog.success.message"; //$NON-NLS-1$
    messageKeys[25] = "DatabasePage.dialog.failure"; //$NON-NLS-1$
    messageKeys[26] = "DatabasePage.dialog.failure.message"; //$NON-NLS-1$
    // Keys 19 to 27 and 28 to 36 form parallel families differing only in a wizard segment. Each
    // is looked up on its own, so a bundle must supply both members of a pair for both indices to
    // resolve.
    messageKeys[27] = "DatabasePage.tab.item"; //$NON-NLS-1$
    messageKeys[28] = "DatabasePage.wizard.name"; //$NON-NLS-1$
    messageKeys[29] = "DatabasePage.wizard.driver"; //$NON-NLS-1$
    messageKeys[30] = "DatabasePage.wizard.action.default"; //$NON-NLS-1$
    messageKeys[31] = "DatabasePage.wizard.action.check"; //$NON-NLS-1$
    messageKeys[32] = "DatabasePage.wizard.dialog.success"; //$NON-NLS-1$
    messageKeys[33] = "DatabasePage.wizard.dialog.success.message"; //$NON-NLS-1$
    messageKeys[34] = "DatabasePage.wizard.dialog.failure"; //$NON-NLS-1$
    messageKeys[35] = "DatabasePage.wizard.dialog.failure.message"; //$NON-NLS-1$
    messageKeys[36] = "DatabasePage.wizard.tab.item"; //$NON-NLS-1$
    // Nothing in this file formats these entries, so whether a value holds placeholders depends
    // only on the bundle. formatMessage(37, x) would put x into {0} if the bundle value has one,
    // and drop it otherwise.
    messageKeys[37] = "DatabaseConnection.wizard.driver.failure"; //$NON-NLS-1$
    messageKeys[38] = "DatabaseConnection.wizard.dialog.failure.message"; //$NON-NLS-1$
    messageKeys[39] = "DatabaseModel.persistence"; //$NON-NLS-1$
    messageKeys[40] = "DatabaseConnection.connection.error"; //$NON-NLS-1$
    messageKeys[41] = "Database.file.name.is.not.unique.message"; //$NON-NLS-1$
    messageKeys[42] = "DatabaseConnection.save.filenotfound"; //$NON-NLS-1$
    messageKeys[43] = "DatabaseConnection.save.encoding"; //$NON-NLS-1$
    messageKeys[44] = "DatabaseConnection.save.malformed"; //$NON-NLS-1$
    // A call such as getMessage(45) does one array read and at least one bundle lookup. Nothing is
    // cached in this class, and repeated calls repeat the lookup against bundles that
    // ResourceBundle itself keeps loaded.
    messageKeys[45] = "DatabaseBaseView.popup.details"; //$NON-NLS-1$
    messageKeys[46] = "DatabaseBaseView.confirm.delete.title"; //$NON-NLS-1$
    messageKeys[47] = "DatabaseBaseView.confirm.delete.multiple"; //$NON-NLS-1$
    messageKeys[48] = "DatabaseBaseView.confirm.delete.single"; //$NON-NLS-1$
    messageKeys[49] = "COLLAPSE.ALL"; //$NON-NLS-1$

    // Blank lines between groups of statements only separate them visually. Each slot is set by
    // its explicit index, so the order of statements in this block has no effect on lookups.
    messageKeys[50] = "IMG.DATABASE.CONNECTION"; //$NON-NLS-1$
    messageKeys[51] = "Edit.menu.refresh.database.label"; //$NON-NLS-1$
    messageKeys[52] = "Edit.menu.copy.action"; //$NON-NLS-1$
    messageKeys[53] = "Edit.menu.cut.action"; //$NON-NLS-1$
    messageKeys[54] = "Edit.menu.paste.action"; //$NON-NLS-1$
    messageKeys[55] = "Edit.menu.refresh.action"; //$NON-NLS-1$
    messageKeys[56] = "DatabaseExplorer.popup.refresh.tooltip"; //$NON-NLS-1$
    // Index 57 is trace-able end to end: the key ICON.REFRESH goes to DatabaseResource, then to
    // InternalDatabaseResource, and would come back as !ICON.REFRESH! only if both lacked it.
    messageKeys[57] = "ICON.REFRESH"; //$NON-NLS-1$
    messageKeys[58] = "DatabaseExplorer.updating"; //$NON-NLS-1$
    messageKeys[59] = "DatabaseExplorer.popup.delete"; //$NON-NLS-1$

    messageKeys[60] = "MyEclipseData.label"; //$NON-NLS-1$
    messageKeys[61] = "ICON.COMPUTER"; //$NON-NLS-1$
    // These keys are upper case while most others are mixed case. ResourceBundle compares keys
    // exactly, so the bundle entry must match character for character.
    messageKeys[62] = "DATABASE.NAME.MODEL.OBJECT"; //$NON-NLS-1$
    messageKeys[63] = "DatabasePropertyPage.myeclipsedata.name"; //$NON-NLS-1$
    messageKeys[64] = "DatabasePropertyPage.exists"; //$NON-NLS-1$
    messageKeys[65] = "ICON.REFRESH.HOVER"; //$NON-NLS-1$
    messageKeys[66] = "ICON.REFRESH.DISABLED"; //$NON-NLS-1$
    messageKeys[67] = "DatabaseBaseView.alert.delete.unable"; //$NON-NLS-1$
    messageKeys[68] = "COLLAPSE.ALL.DISABLED"; //$NON-NLS-1$
    messageKeys[69] = "Edit.field.empty"; //$NON-NLS-1$
    // Entries 70 to 78 share one prefix but are separate slots. A caller of getMessage(72) gets
    // only the text under DatabaseNamedPage.database.password and no fallback from neighbouring
    // slots.
    messageKeys[70] = "DatabaseNamedPage.database.name"; //$NON-NLS-1$
    messageKeys[71] = "DatabaseNamedPage.database.userid"; //$NON-NLS-1$
    messageKeys[72] = "DatabaseNamedPage.database.password"; //$NON-NLS-1$
    messageKeys[73] = "DatabaseNamedPage.database.check"; //$NON-NLS-1$
    messageKeys[74] = "DatabaseNamedPage.database.url"; //$NON-NLS-1$
    messageKeys[75] = "DatabaseNamedPage.database.dialog.success"; //$NON-NLS-1$
    messageKeys[76] = "DatabaseNamedPage.database.dialog.success.message"; //$NON-NLS-1$
    messageKeys[77] = "DatabaseNamedPage.database.dialog.failure"; //$NON-NLS-1$
    messageKeys[78] = "DatabaseNamedPage.database.dialog.failure.message"; //$NON-NLS-1$
    messageKeys[79] = "DatabaseConnection.wizard.dialog.refresh.failure"; //$NON-NLS-1$
    messageKeys[80] = "DatabaseConnection.wizard.dialog.refresh.failure.message"; //$NON-NLS-1$
    // Keys from 81 to 89 resolve like any text key. getImagePath(81) and getMessage(81) return the
    // same string, because getImagePath simply delegates.
    messageKeys[81] = "IMG.DATABASE.TABLE"; //$NON-NLS-1$
    messageKeys[82] = "IMG.DATABASE.COLUMN"; //$NON-NLS-1$
    messageKeys[83] = "IMG.DATABASE.COLUMN.FOREIGN.KEY.LOCAL"; //$NON-NLS-1$
    messageKeys[84] = "IMG.DATABASE.KEY"; //$NON-NLS-1$
    messageKeys[85] = "IMG.DATABASE.TABLE.VIEW"; //$NON-NLS-1$
    messageKeys[86] = "IMG.DATABASE.COLUMN.FOREIGN.KEY.FOREIGN"; //$NON-NLS-1$
    messageKeys[87] = "IMG.DATABASE.COLUMN.FOREIGN.KEY.REFERENCE"; //$NON-NLS-1$
    messageKeys[88] = "IMG.DATABASE.COLUMN.KEY.NOT.UNIQUE"; //$NON-NLS-1$
    messageKeys[89] = "IMG.DATABASE.COLUMN.KEY.UNIQUE"; //$NON-NLS-1$

    // Any of these can be passed to formatMessage. getMessage resolves the pattern first, and only
    // then does MessageFormat substitute the arguments into it.
    messageKeys[90] = "DatabasePropertyPage.creation.date"; //$NON-NLS-1$
    messageKeys[91] = "DatabasePropertyPage.connection.modification.date"; //$NON-NLS-1$
    messageKeys[92] = "DatabaseConnection.property.category.connection"; //$NON-NLS-1$
    messageKeys[93] = "DatabaseConnection.property.category.classpath"; //$NON-NLS-1$
    messageKeys[94] = "DatabaseClasspathPage.folder.name"; //$NON-NLS-1$
    messageKeys[95] = "DatabasePropertyPage.myeclipsedata.location"; //$NON-NLS-1$
    messageKeys[96] = "MyEclipseData.location"; //$NON-NLS-1$
    messageKeys[97] = "DatabasePropertyPage.database.name"; //$NON-NLS-1$
    messageKeys[98] = "DatabasePropertyPage.connection.name"; //$NON-NLS-1$
    messageKeys[99] = "DatabasePropertyPage.connection.schema.location"; //$NON-NLS-1$

    // A short key such as info is as valid as a dotted one. What getMessage(100) returns depends
    // only on the bundle entry named info.
    messageKeys[100] = "info"; //$NON-NLS-1$
    messageKeys[101] = "DatabaseTable.property.table.name"; //$NON-NLS-1$
    messageKeys[102] = "DatabaseTable.property.table"; //$NON-NLS-1$
    messageKeys[103] = "DatabaseTable.property.table.schema.location"; //$NON-NLS-1$
    messageKeys[104] = "DatabaseView.property.view"; //$NON-NLS-1$
    messageKeys[105] = "DatabaseView.property.view.name"; //$NON-NLS-1$
    messageKeys[106] = "DatabaseView.property.view.schema.location"; //$NON-NLS-1$
    messageKeys[107] = "DatabaseIndex.property.index"; //$NON-NLS-1$
    messageKeys[108] = "DatabaseIndex.property.index.name"; //$NON-NLS-1$
    messageKeys[109] = "DatabaseColumn.property.column"; //$NON-NLS-1$
    // Entries 101 to 128 are independent keys. Removing one from DatabaseResource makes its index
    // fall through to InternalDatabaseResource before reaching the marked-key fallback.
    messageKeys[110] = "DatabaseColumn.property.column.name"; //$NON-NLS-1$
    messageKeys[111] = "DatabaseForeign.property.foreign"; //$NON-NLS-1$
    messageKeys[112] = "DatabaseForeign.property.foreign.name"; //$NON-NLS-1$
    messageKeys[113] = "DatabaseReference.property.reference"; //$NON-NLS-1$
    messageKeys[114] = "DatabaseReference.property.reference.name"; //$NON-NLS-1$
    messageKeys[115] = "DatabaseForeign.property.foreign.reference"; //$NON-NLS-1$
    messageKeys[116] = "DatabaseColumn.property.column.required"; //$NON-NLS-1$
    // Upper-case suffixes such as NOT at 117 and NULL at 121 are part of the key string. The
    // bundle must use the same case, or the entry is not found.
    messageKeys[117] = "DatabaseSchemaGenerator.NOT"; //$NON-NLS-1$
    messageKeys[118] = "DatabaseColumn.property.column.size"; //$NON-NLS-1$
    messageKeys[119] = "DatabaseColumn.property.column.type"; //$NON-NLS-1$
    messageKeys[120] = "DatabaseColumn.property.column.default.value"; //$NON-NLS-1$
    // The second bundle is consulted only after a MissingResourceException from the first. A key
    // defined in both bundles always resolves to DatabaseResource's value.
    messageKeys[121] = "DatabaseSchemaGenerator.NULL"; //$NON-NLS-1$
    messageKeys[122] = "DatabaseIndex.property.unique.index"; //$NON-NLS-1$
    messageKeys[123] = "DatabaseIndex.property.primary.key"; //$NON-NLS-1$
    messageKeys[124] = "DatabaseIndex.property.index.unique"; //$NON-NLS-1$
    messageKeys[125] = "DatabaseIndex.property.index.position"; //$NON-NLS-1$
    messageKeys[126] = "DatabaseIndex.property.index.direction"; //$NON-NLS-1$
    messageKeys[127] = "DatabaseForeign.property.foreign.kind"; //$NON-NLS-1$
    messageKeys[128] = "DatabaseIndex.property.index.kind"; //$NON-NLS-1$
    // Keys from 129 to 133 share a prefix; their indices are unrelated to the order in which a
    // bundle file lists them.
    messageKeys[129] = "DatabaseXMLPage.turbine.remote.name"; //$NON-NLS-1$
    messageKeys[130] = "DatabaseXMLPage.dtd.name"; //$NON-NLS-1$
    messageKeys[131] = "DatabaseXMLPage.folder.name"; //$NON-NLS-1$
    messageKeys[132] = "DatabaseXMLPage.validate.dtd"; //$NON-NLS-1$
    messageKeys[133] = "DatabaseXMLPage.torque.compatible"; //$NON-NLS-1$
    messageKeys[134] = "Edit.menu.reverse.database.label"; //$NON-NLS-1$
    messageKeys[135] = "DatabasePropertyPage.myeclipsedata.path"; //$NON-NLS-1$
    messageKeys[136] = "DatabasePropertyPage.database.modification.date"; //$NON-NLS-1$
    messageKeys[137] = "DatabasePropertyPage.schema.modification.date"; //$NON-NLS-1$
    messageKeys[138] = "DatabasePropertyPage.myeclipsedata.modification.date"; //$NON-NLS-1$
    messageKeys[139] = "DatabaseXMLPage.local.dtd.modification.date"; //$NON-NLS-1$
    // Index 140 and its disabled twin at 141 are separate entries, so each state can map to its
    // own value in the bundle.
    messageKeys[140] = "EXPAND.ALL"; //$NON-NLS-1$
    messageKeys[141] = "EXPAND.ALL.DISABLED"; //$NON-NLS-1$
    messageKeys[142] = "DatabaseNewFolderResourceWizard.NewDatabaseFolder.text"; //$NON-NLS-1$
    messageKeys[143] = "DatabaseNewFolderResourceWizard.NewDatabaseFolder.title"; //$NON-NLS-1$
    messageKeys[144] = "DatabaseWizardNewFolderMainPage.description"; //$NON-NLS-1$
    messageKeys[145] = "DatabaseConnectionWizardPage.description"; //$NON-NLS-1$
    messageKeys[146] = "DatabaseConnectionWizardPage.NewConnection"; //$NON-NLS-1$
    messageKeys[147] = "ResourcePropertyPage.property.name"; //$NON-NLS-1$
    messageKeys[148] = "ResourcePropertyPage.property.path"; //$NON-NLS-1$
    messageKeys[149] = "ResourcePropertyPage.property.location"; //$NON-NLS-1$
    // Every index here is fixed at compile time. A caller that keeps a number such as 150 keeps
    // working only as long as this block still maps 150 to the intended key.
    messageKeys[150] = "ResourcePropertyPage.property.modification.date"; //$NON-NLS-1$
    messageKeys[151] = "MyEclipseData.info"; //$NON-NLS-1$
    messageKeys[152] = "DatabasePropertyPage.database.path"; //$NON-NLS-1$
    messageKeys[153] = "DatabasePropertyPage.database.location"; //$NON-NLS-1$
    messageKeys[154] = "DatabasePropertyPage.property.database.name"; //$NON-NLS-1$
    messageKeys[155] = "DatabasePropertyPage.property.database.path"; //$NON-NLS-1$
    messageKeys[156] = "DatabasePropertyPage.property.database.location"; //$NON-NLS-1$
    messageKeys[157] = "DatabasePropertyPage.property.database.modification.date"; //$NON-NLS-1$
    messageKeys[158] = "DatabaseTable.property.connection"; //$NON-NLS-1$
    messageKeys[159] = "DatabaseView.property.connection"; //$NON-NLS-1$
    // The one-word key database at 160 is a plain bundle key. Its value is whatever the bundle
    // stores under that word.
    messageKeys[160] = "database"; //$NON-NLS-1$
    // PropertyPages
    messageKeys[161] = "DatabasePropertyPage.property.info"; //$NON-NLS-1$
    // Group comments in this block, such as the one above 161, have no effect at run time; only
    // the index and key in each statement matter.
    messageKeys[162] = "DatabasePropertyPage.property.connection"; //$NON-NLS-1$
    messageKeys[163] = "DatabasePropertyPage.property.aggregate"; //$NON-NLS-1$
    // PropertySheets
    messageKeys[164] = "SchemaPropertySheet.schema.info"; //$NON-NLS-1$
    messageKeys[165] = "DatabaseDTDPropertySheet.info"; //$NON-NLS-1$
    messageKeys[166] = "DatabaseXMLPage.local.dtd.path"; //$NON-NLS-1$
    messageKeys[167] = "DatabaseXMLPage.dtd.location"; //$NON-NLS-1$
    messageKeys[168] = "SchemaPropertySheet.schema.name"; //$NON-NLS-1$
    messageKeys[169] = "SchemaPropertySheet.schema.path"; //$NON-NLS-1$
    messageKeys[170] = "SchemaPropertySheet.schema.location"; //$NON-NLS-1$
    messageKeys[171] = "SchemaPropertySheet.schema.modification.date"; //$NON-NLS-1$
    messageKeys[172] = "DatabaseXMLPage.turbine.local.name"; //$NON-NLS-1$
    messageKeys[173] = "DTDPropertyPage.property.local.dtd.name"; //$NON-NLS-1$
    messageKeys[174] = "DTDPropertyPage.property.local.dtd.path"; //$NON-NLS-1$
    messageKeys[175] = "DTDPropertyPage.property.local.dtd.location"; //$NON-NLS-1$
    messageKeys[176] = "DTDPropertyPage.property.local.dtd.modification.date"; //$NON-NLS-1$
    messageKeys[177] = "SchemaPropertyPage.property.schema.name"; //$NON-NLS-1$
    messageKeys[178] = "SchemaPropertyPage.property.schema.path"; //$NON-NLS-1$
    messageKeys[179] = "SchemaPropertyPage.property.schema.location"; //$NON-NLS-1$
    messageKeys[180] = "SchemaPropertyPage.property.schema.modification.date"; //$NON-NLS-1$
    messageKeys[181] = "DatabaseXMLPage.property.validate.dtd"; //$NON-NLS-1$
    messageKeys[182] = "DatabaseXMLPage.property.torque.compatible"; //$NON-NLS-1$
    // Entries 183 to 186 are read by index alone. If a caller formats one of them with arguments,
    // the pattern comes from the bundle, not from this block.
    messageKeys[183] = "DatabaseConnectionPropertySheet.driver.name"; //$NON-NLS-1$
    messageKeys[184] = "DatabaseConnectionPropertySheet.driver.value"; //$NON-NLS-1$
    messageKeys[185] = "DatabaseConnectionPropertySheet.driver.userid"; //$NON-NLS-1$
    messageKeys[186] = "DatabaseConnectionPropertySheet.driver.url"; //$NON-NLS-1$
    messageKeys[187] = "ClassPathPropertySheet.classpath.name"; //$NON-NLS-1$
    messageKeys[188] = "DatabasePropertyPage.connection.location"; //$NON-NLS-1$
    messageKeys[189] = "DatabasePropertyPage.connection.path"; //$NON-NLS-1$
    messageKeys[190] = "DTDPropertyPage.property.torque.compatible"; //$NON-NLS-1$
    messageKeys[191] = "DTDPropertyPage.property.validate.dtd"; //$NON-NLS-1$
    messageKeys[192] = "DatabaseColumn.column.name"; //$NON-NLS-1$
    messageKeys[193] = "DatabaseColumn.column.required"; //$NON-NLS-1$
    messageKeys[194] = "DatabaseColumn.column.size"; //$NON-NLS-1$
    messageKeys[195] = "DatabaseColumn.column.type"; //$NON-NLS-1$
    messageKeys[196] = "DatabaseColumn.column.default.value"; //$NON-NLS-1$
    messageKeys[197] = "DatabaseForeign.foreign.name"; //$NON-NLS-1$
    messageKeys[198] = "DatabaseIndex.index.name"; //$NON-NLS-1$
    messageKeys[199] = "DatabaseIndex.index.unique"; //$NON-NLS-1$
    // Slots 192 to 207 are consecutive. A caller can rely on any single index but not on
    // neighbouring indices staying related, since each slot is set separately.
    messageKeys[200] = "DatabaseIndex.index.position"; //$NON-NLS-1$
    messageKeys[201] = "DatabaseIndex.index.direction"; //$NON-NLS-1$
    messageKeys[202] = "DatabaseReference.reference.name"; //$NON-NLS-1$
    messageKeys[203] = "DatabaseReference.property.reference.kind"; //$NON-NLS-1$
    messageKeys[204] = "DatabaseTable.table.name"; //$NON-NLS-1$
    messageKeys[205] = "DatabaseTable.property.table.kind"; //$NON-NLS-1$
    messageKeys[206] = "DatabaseView.view.name"; //$NON-NLS-1$
    messageKeys[207] = "DatabaseView.property.view.kind"; //$NON-NLS-1$
    messageKeys[208] = "DatabaseConnectionPreferencePage.description"; //$NON-NLS-1$
    messageKeys[209] = "DatabaseDTDPreferencePage.description"; //$NON-NLS-1$
    messageKeys[210] = "DatabaseSchemaPreferencePage.description"; //$NON-NLS-1$
    // ConnectionWizard
    messageKeys[211] = "DatabaseConnectionWizardPage.NewSchema"; //$NON-NLS-1$
    // getMessage(212) resolves the key DatabaseConnectionWizardPage.NewDTD; the number 212 is what
    // callers store and pass.
    messageKeys[212] = "DatabaseConnectionWizardPage.NewDTD"; //$NON-NLS-1$
    messageKeys[213] = "DatabaseConnection.wizard.connection.failure"; //$NON-NLS-1$
    messageKeys[214] = "DatabaseConnection.wizard.jdbc.failure"; //$NON-NLS-1$
    messageKeys[215] = "DatabaseConnection.wizard.dialog.failure"; //$NON-NLS-1$

    // WizardResource
    messageKeys[216] = "DatabaseSchemaWizardPage.new.description"; //$NON-NLS-1$
    // These failure keys are often used as patterns. With a bundle value like "Name {0} is
    // invalid", formatMessage(217, "x") would give "Name x is invalid".
    messageKeys[217] = "DatabaseDTDPage.wizard.name.failure"; //$NON-NLS-1$
    messageKeys[218] = "DatabaseSchemaPage.wizard.name.failure"; //$NON-NLS-1$
    messageKeys[219] = "DatabaseDTDWizardPage.new.description"; //$NON-NLS-1$
    messageKeys[220] = "DatabaseWizard.error"; //$NON-NLS-1$
    messageKeys[221] = "DatabaseSchemaWizard.schema.error"; //$NON-NLS-1$
    messageKeys[222] = "DatabaseDTDPage.dtd.name"; //$NON-NLS-1$
    messageKeys[223] = "DatabaseSchemaPage.schema.name"; //$NON-NLS-1$
    messageKeys[224] = "DatabaseConnectionWizardPage.file.name.is.schema.dtd.name"; //$NON-NLS-1$
    messageKeys[225] = "DatabaseConnectionWizardPage.file.name.is.schema.name"; //$NON-NLS-1$
    messageKeys[226] = "DatabaseDTDWizardPage.file.name.is.connection.name"; //$NON-NLS-1$
    messageKeys[227] = "DatabaseDTDWizardPage.file.name.is.schema.name"; //$NON-NLS-1$
    messageKeys[228] = "DatabaseSchemaWizardPage.file.name.is.connection.name"; //$NON-NLS-1$
    messageKeys[229] = "DatabaseSchemaWizardPage.file.name.is.schema.dtd.name"; //$NON-NLS-1$
    // Index 230 onward are looked up the same way as any other index; the table makes no
    // distinction between dialog titles, messages or log texts.
    messageKeys[230] = "DatabaseWizardPage.dialog.error.title"; //$NON-NLS-1$
    messageKeys[231] = "DatabaseWizardPage.dialog.internal.error.title"; //$NON-NLS-1$
    messageKeys[232] = "DatabaseWizardPage.dialog.internal.error.message"; //$NON-NLS-1$
    messageKeys[233] = "DatabaseWizardPage.dialog.internal.error.log"; //$NON-NLS-1$

    // DTD extension
    messageKeys[234] = "DTDPropertyPage.property.reference.dtd.name"; //$NON-NLS-1$
    // Index 235 and index 236 differ only in prefix, and each needs its own bundle entry.
    messageKeys[235] = "DatabaseXMLPage.remote.dtd.location"; //$NON-NLS-1$
    messageKeys[236] = "DTDPropertyPage.property.remote.dtd.location"; //$NON-NLS-1$
    messageKeys[237] = "DatabaseRemoteDTDPropertySheet.info"; //$NON-NLS-1$
    messageKeys[238] = "DatabasePropertyPage.property.connection.path"; //$NON-NLS-1$
    messageKeys[239] = "DatabasePropertyPage.property.connection.location"; //$NON-NLS-1$
    messageKeys[240] = "DatabasePropertyPage.property.connection.name"; //$NON-NLS-1$
    messageKeys[241] = "DatabasePropertyPage.property.connection.modification.date"; //$NON-NLS-1$
    // DatabaseDTDPage
    messageKeys[242] = "DatabasePropertyPage.property.dtd.path"; //$NON-NLS-1$
    messageKeys[243] = "DatabasePropertyPage.property.dtd.location"; //$NON-NLS-1$
    messageKeys[244] = "DatabasePropertyPage.property.dtd.name"; //$NON-NLS-1$
    messageKeys[245] = "DatabasePropertyPage.property.dtd.modification.date"; //$NON-NLS-1$
    // DatabaseSchemaPage
    messageKeys[246] = "DatabasePropertyPage.property.schema.path"; //$NON-NLS-1$
    messageKeys[247] = "DatabasePropertyPage.property.schema.location"; //$NON-NLS-1$
    messageKeys[248] = "DatabasePropertyPage.property.schema.name"; //$NON-NLS-1$
    messageKeys[249] = "DatabasePropertyPage.property.schema.modification.date"; //$NON-NLS-1$

    // Index 250 is set on its own between groups. Its position among the statements changes
    // nothing, since the slot number alone decides where it is stored.
    messageKeys[250] = "DatabaseSchema.save.encoding"; //$NON-NLS-1$
    // CONSOLE
    messageKeys[251] = "ClearOutputAction.title"; //$NON-NLS-1$
    messageKeys[252] = "ClearOutputAction.toolTipText"; //$NON-NLS-1$

    // Keys 253 to 255 hold three states under separate keys, so a bundle can give each state a
    // different value.
    messageKeys[253] = "CLEAR.IMG"; //$NON-NLS-1$
    messageKeys[254] = "CLEAR.IMG.HOVER"; //$NON-NLS-1$
    messageKeys[255] = "CLEAR.IMG.DISABLED"; //$NON-NLS-1$

    messageKeys[256] = "IMG.DATABASE.TABLE.FOREIGN.KEY.LOCAL"; //$NON-NLS-1$
    messageKeys[257] = "IMG.DATABASE.TABLE.FOREIGN.KEY.FOREIGN"; //$NON-NLS-1$

    // SQL
    messageKeys[258] = "IMG.DATABASE.SQL"; //$NON-NLS-1$

    // Index 259 is read by getMessage like any text key; getImagePath(259) returns the identical
    // string.
    messageKeys[259] = "IMG.DATABASE.SCHEMA"; //$NON-NLS-1$
    messageKeys[260] = "DatabaseSQLPropertySheet.sql.info"; //$NON-NLS-1$
    messageKeys[261] = "DatabaseSQLPropertySheet.sql.name"; //$NON-NLS-1$
    messageKeys[262] = "DatabaseSQLPropertySheet.sql.path"; //$NON-NLS-1$
    messageKeys[263] = "DatabaseSQLPropertySheet.sql.location"; //$NON-NLS-1$
    messageKeys[264] = "DatabaseSQLPropertySheet.sql.modification.date"; //$NON-NLS-1$
    messageKeys[265] = "DatabasePropertyPage.property.sql.path"; //$NON-NLS-1$
    messageKeys[266] = "DatabasePropertyPage.property.sql.location"; //$NON-NLS-1$
    messageKeys[267] = "DatabasePropertyPage.property.sql.name"; //$NON-NLS-1$
    messageKeys[268] = "DatabasePropertyPage.property.sql.modification.date"; //$NON-NLS-1$
    messageKeys[269] = "DatabaseTable.table.reference"; //$NON-NLS-1$
    messageKeys[270] = "DatabaseTable.table.reference.local"; //$NON-NLS-1$
    messageKeys[271] = "DatabaseTable.table.reference.foreign"; //$NON-NLS-1$
    messageKeys[272] = "DatabaseTable.property.table.reference"; //$NON-NLS-1$

    // Two adjacent indices, 273 and 274, resolve independently. A missing bundle value for one
    // does not affect the other.
    messageKeys[273] = "DatabaseConnectionWizardPage.Connection"; //$NON-NLS-1$
    messageKeys[274] = "DatabaseConnectionWizardPage.connection.description"; //$NON-NLS-1$

    messageKeys[275] = "DatabaseSQLWizardPage.file.name.is.connection.name"; //$NON-NLS-1$
    messageKeys[276] = "DatabaseSQLWizardPage.creation.description"; //$NON-NLS-1$
    messageKeys[277] = "DatabaseSQLPage.database.name"; //$NON-NLS-1$
    messageKeys[278] = "DatabaseSQLPage.database.name.failure"; //$NON-NLS-1$
    messageKeys[279] = "DatabaseGenerationCreationResourceWizard.generate.create.db.script.title"; //$NON-NLS-1$
    messageKeys[280] = "DatabaseConnectionWizardPage.file.name.is.sql.name"; //$NON-NLS-1$
    messageKeys[281] = "DatabaseCreationWizardPage.NewDatabaseName.text"; //$NON-NLS-1$
    messageKeys[282] = "DatabaseConnection.reverse.schema"; //$NON-NLS-1$

    messageKeys[283] = "DatabaseSQLPage.script.name"; //$NON-NLS-1$
    messageKeys[284] = "DatabaseSQLPage.script.name.failure"; //$NON-NLS-1$

    // Indices 285 and 286 are plain keys; any argument substitution happens only when a caller
    // uses formatMessage and the bundle value holds placeholders.
    messageKeys[285] = "DatabaseConnection.wizard.createdb.not.supported"; //$NON-NLS-1$
    messageKeys[286] = "DatabaseConnection.wizard.invalid.jdbc.url"; //$NON-NLS-1$
    // NewSchema
    messageKeys[287] = "NewSchema.action.ui"; //$NON-NLS-1$
    messageKeys[288] = "NewSchema.action.ui.window.title"; //$NON-NLS-1$
    messageKeys[289] = "DatabaseSchemaWizardPage.Schema"; //$NON-NLS-1$
    messageKeys[290] = "DatabaseDTDWizardPage.DTD"; //$NON-NLS-1$
    messageKeys[291] = "DatabaseSchemaWizardPage.description"; //$NON-NLS-1$
    messageKeys[292] = "DatabaseDTDWizardPage.description"; //$NON-NLS-1$

    messageKeys[293] = "DatabaseSQLPreferencePage.description"; //$NON-NLS-1$
    messageKeys[294] = "DatabaseSQLPage.sql.execution.behaviour"; //$NON-NLS-1$
    messageKeys[295] = "DatabaseSQLPage.autocommit"; //$NON-NLS-1$
    messageKeys[296] = "DatabaseSQLPage.output.result"; //$NON-NLS-1$

    // From 297 onward the table keeps rising by one per statement. The key chosen at any index is
    // the only thing a caller's number points to.
    messageKeys[297] = "DatabaseForwardAction.dialog.sql.connection.error"; //$NON-NLS-1$
    messageKeys[298] = "DatabaseForwardAction.dialog.error.title"; //$NON-NLS-1$
    messageKeys[299] = "DatabaseForwardWizard.SQL.Forward"; //$NON-NLS-1$
    messageKeys[300] = "DatabaseForwardWizardPage.SQL.Settings"; //$NON-NLS-1$
    messageKeys[301] = "DatabaseForwardWizardPage.description"; //$NON-NLS-1$
    messageKeys[302] = "DatabaseConnectionDropAdapter.drop.error"; //$NON-NLS-1$
    messageKeys[303] = "Database.file.name.is.not.unique.dialog"; //$NON-NLS-1$
    messageKeys[304] = "IMG.DATABASE.SCHEMA.DTD.REMOTE"; //$NON-NLS-1$
    messageKeys[305] = "IMG.DATABASE.SCHEMA.DTD.LOCAL"; //$NON-NLS-1$

    // Indices 306 to 318 belong to actions that open files. openExternalEditor reads 315 to 318
    // directly, so their keys must stay at these slots.
    messageKeys[306] = "OpenSystemEditorAction.text"; //$NON-NLS-1$
    messageKeys[307] = "OpenSystemEditorAction.toolTip"; //$NON-NLS-1$
    messageKeys[308] = "OpenFileAction.text"; //$NON-NLS-1$
    messageKeys[309] = "OpenFileAction.toolTip"; //$NON-NLS-1$
    messageKeys[310] = "OpenFileAction.openFileError"; //$NON-NLS-1$
    messageKeys[311] = "OpenFileAction.openFileErrorTitle"; //$NON-NLS-1$
    messageKeys[312] = "OpenFileAction.openFileShellTitle"; //$NON-NLS-1$

    messageKeys[313] = "OpenWithMenu.dialogTitle"; //$NON-NLS-1$
    messageKeys[314] = "DefaultEditorDescription.name"; //$NON-NLS-1$
    // openExternalEditor uses 315 as the status message and 316 as the log title when the page is
    // null, 317 as the dialog title, and 318 as the MessageFormat pattern given the object being
    // opened as {0}.
    messageKeys[315] = "OpenSystemEditorAction.pageError"; //$NON-NLS-1$
    messageKeys[316] = "OpenSystemEditorAction.logTitle"; //$NON-NLS-1$
    messageKeys[317] = "OpenSystemEditorAction.dialogTitle"; //$NON-NLS-1$
    messageKeys[318] = "EditorManager.unableToOpenExternalEditor"; //$NON-NLS-1$

    messageKeys[319] = "DatabaseXMLPage.torque.local.name"; //$NON-NLS-1$
    messageKeys[320] = "DatabaseXMLPage.obvelin.local.name"; //$NON-NLS-1$
    messageKeys[321] = "DatabaseDTDPage.dtd.selector"; //$NON-NLS-1$

    // Index 322 and index 323 each resolve to their own text; the table stores only keys, never
    // the texts themselves.
    messageKeys[322] = "DatabaseDTD.choice.overide.current.dtd"; //$NON-NLS-1$
    messageKeys[323] = "DatabaseDTD.choice.delete.current.dtd"; //$NON-NLS-1$
    messageKeys[324] = "DatabaseModificationAction.dialog.error.title"; //$NON-NLS-1$
    messageKeys[325] = "DatabaseAction.dialog.connection.error"; //$NON-NLS-1$
    messageKeys[326] = "DatabaseAction.dialog.schema.error"; //$NON-NLS-1$
    messageKeys[327] = "DatabaseAction.dialog.dtd.error"; //$NON-NLS-1$
    messageKeys[328] = "DatabaseModificationWizard.action.ui"; //$NON-NLS-1$

    messageKeys[329] = "DatabaseRefreshAction.dialog.error.title"; //$NON-NLS-1$
    messageKeys[330] = "DatabaseReverseAction.dialog.error.title"; //$NON-NLS-1$

    // Keys at 331 to 333 resolve exactly as text keys do; no lookup in this class treats them
    // differently.
    messageKeys[331] = "IMG.OBJS.REFACTORING.ERROR"; //$NON-NLS-1$
    messageKeys[332] = "IMG.OBJS.REFACTORING.WARNING"; //$NON-NLS-1$
    messageKeys[333] = "IMG.OBJS.REFACTORING.INFO"; //$NON-NLS-1$
    messageKeys[334] = "VariableBlock.vars.add.button"; //$NON-NLS-1$
    messageKeys[335] = "VariableBlock.vars.edit.button"; //$NON-NLS-1$
    messageKeys[336] = "VariableBlock.vars.remove.button"; //$NON-NLS-1$
    messageKeys[337] = "IMG.OBJS.EXTJAR"; //$NON-NLS-1$
    messageKeys[338] = "CPVariableElementLabelProvider.reserved"; //$NON-NLS-1$
    messageKeys[339] = "CPVariableElementLabelProvider.empty"; //$NON-NLS-1$
    messageKeys[340] = "VariableBlock.vars.label"; //$NON-NLS-1$
    messageKeys[341] = "VariableBlock.operation.desc"; //$NON-NLS-1$
    // Keys at 342 and 343 contain an extra r in errror. The bundle entry must use the same
    // spelling, since ResourceBundle matches keys exactly.
    messageKeys[342] = "VariableBlock.operation.errror.title"; //$NON-NLS-1$
    messageKeys[343] = "VariableBlock.operation.errror.message"; //$NON-NLS-1$
    messageKeys[344] = "VariableBlock.needsbuild.title"; //$NON-NLS-1$
    messageKeys[345] = "VariableBlock.needsbuild.message"; //$NON-NLS-1$
    messageKeys[346] = "VariableCreationDialog.titlenew"; //$NON-NLS-1$
    messageKeys[347] = "VariableCreationDialog.titleedit"; //$NON-NLS-1$
    messageKeys[348] = "VariableCreationDialog.name.label"; //$NON-NLS-1$
    messageKeys[349] = "VariableCreationDialog.path.label"; //$NON-NLS-1$
    messageKeys[350] = "VariableCreationDialog.path.file.button"; //$NON-NLS-1$
    messageKeys[351] = "VariableCreationDialog.path.dir.button"; //$NON-NLS-1$
    messageKeys[352] = "VariableCreationDialog.error.entername"; //$NON-NLS-1$
    messageKeys[353] = "VariableCreationDialog.error.invalidname"; //$NON-NLS-1$
    messageKeys[354] = "VariableCreationDialog.error.nameexists"; //$NON-NLS-1$
    messageKeys[355] = "VariableCreationDialog.error.invalidpath"; //$NON-NLS-1$
    messageKeys[356] = "VariableCreationDialog.warning.pathnotexists"; //$NON-NLS-1$
    messageKeys[357] = "VariableCreationDialog.extjardialog.text"; //$NON-NLS-1$
    messageKeys[358] = "VariableCreationDialog.extdirdialog.text"; //$NON-NLS-1$
    messageKeys[359] = "VariableCreationDialog.extdirdialog.message"; //$NON-NLS-1$
    // Entries 346 to 381 form one long run. A bundle lacking any one of them turns only that index
    // into an !key! marker; the rest are unaffected.
    messageKeys[360] = "ClasspathVariablesPreferencePage.title"; //$NON-NLS-1$
    messageKeys[361] = "ClasspathVariablesPreferencePage.description"; //$NON-NLS-1$
    messageKeys[362] = "NewVariableEntryDialog.vars.extend"; //$NON-NLS-1$
    messageKeys[363] = "NewVariableEntryDialog.vars.config"; //$NON-NLS-1$
    messageKeys[364] = "NewVariableEntryDialog.vars.label"; //$NON-NLS-1$
    messageKeys[365] = "NewVariableEntryDialog.ExtensionDialog.title"; //$NON-NLS-1$
    messageKeys[366] = "NewVariableEntryDialog.ExtensionDialog.description"; //$NON-NLS-1$
    messageKeys[367] = "NewVariableEntryDialog.info.isfolder"; //$NON-NLS-1$
    messageKeys[368] = "NewVariableEntryDialog.info.noselection"; //$NON-NLS-1$
    messageKeys[369] = "NewVariableEntryDialog.info.selected"; //$NON-NLS-1$
    messageKeys[370] = "VariablePathDialogField.variabledialog.title"; //$NON-NLS-1$
    messageKeys[371] = "EditVariableEntryDialog.filename.varlabel"; //$NON-NLS-1$
    messageKeys[372] = "EditVariableEntryDialog.filename.variable.button"; //$NON-NLS-1$
    messageKeys[373] = "EditVariableEntryDialog.filename.external.varbutton"; //$NON-NLS-1$
    messageKeys[374] = "EditVariableEntryDialog.extvardialog.title"; //$NON-NLS-1$
    messageKeys[375] = "EditVariableEntryDialog.extvardialog.description"; //$NON-NLS-1$
    messageKeys[376] = "EditVariableEntryDialog.filename.error.notvalid"; //$NON-NLS-1$
    messageKeys[377] = "EditVariableEntryDialog.filename.error.filenotexists"; //$NON-NLS-1$
    messageKeys[378] = "EditVariableEntryDialog.filename.error.varnotexists"; //$NON-NLS-1$
    messageKeys[379] = "EditVariableEntryDialog.filename.error.deviceinpath"; //$NON-NLS-1$
    messageKeys[380] = "EditVariableEntryDialog.filename.warning.varempty"; //$NON-NLS-1$
    messageKeys[381] = "EditVariableEntryDialog.filename.error.alreadyexists"; //$NON-NLS-1$

    // Index 384 is one key like the rest; its value comes entirely from the bundle.
    messageKeys[382] = "DatabaseClasspathContainer.VariableSelectionDialog.new.title"; //$NON-NLS-1$
    messageKeys[383] = "DatabaseClasspathContainer.VariableSelectionDialog.edit.title"; //$NON-NLS-1$
    messageKeys[384] = "DatabaseClasspathLabelProvider.twopart"; //$NON-NLS-1$
    messageKeys[385] = "IMG.OBJS.ENV.VAR"; //$NON-NLS-1$

    messageKeys[386] = "OpenActionGroup.openWith"; //$NON-NLS-1$

    // Three related keys sit at 387 to 389. A caller that shows them together must pass each index
    // separately.
    messageKeys[387] = "DatabasePreferencePage.system.path.absolute"; //$NON-NLS-1$
    messageKeys[388] = "DatabasePreferencePage.workspace.path.relative"; //$NON-NLS-1$
    messageKeys[389] = "DatabasePreferencePage.path.policy"; //$NON-NLS-1$

    // diagram
    messageKeys[390] = "IMG.DATABASE.DIAGRAM"; //$NON-NLS-1$
    // Entries 390 to 399 keep one key per slot, so a bundle value can be changed for one index
    // without touching its neighbours.
    messageKeys[391] = "DatabaseDiagramPropertySheet.diagram.info"; //$NON-NLS-1$
    messageKeys[392] = "DatabaseDiagramPropertySheet.diagram.name"; //$NON-NLS-1$
    messageKeys[393] = "DatabaseDiagramPropertySheet.diagram.path"; //$NON-NLS-1$
    messageKeys[394] = "DatabaseDiagramPropertySheet.diagram.location"; //$NON-NLS-1$
    messageKeys[395] = "DatabaseDiagramPropertySheet.diagram.modification.date"; //$NON-NLS-1$
    messageKeys[396] = "DatabasePropertyPage.property.diagram.path"; //$NON-NLS-1$
    messageKeys[397] = "DatabasePropertyPage.property.diagram.location"; //$NON-NLS-1$
    messageKeys[398] = "DatabasePropertyPage.property.diagram.name"; //$NON-NLS-1$
    messageKeys[399] = "DatabasePropertyPage.property.diagram.modification.date"; //$NON-NLS-1$

    // diagram
    messageKeys[400] = "DatabaseDiagramPage.diagram.name"; //$NON-NLS-1$

    // These log keys, starting at 401, resolve through the same two bundles as dialog texts. The
    // table has no separate channel for log messages.
    messageKeys[401] = "DatabaseSchemaGenerator.starting.jdbc"; //$NON-NLS-1$
    messageKeys[402] = "DatabaseSchemaGenerator.ending.jdbc"; //$NON-NLS-1$
    messageKeys[403] = "DatabaseSchemaGenerator.driver.success"; //$NON-NLS-1$
    messageKeys[404] = "DatabaseSchemaGenerator.connection.opened"; //$NON-NLS-1$

    messageKeys[405] = "DatabaseSchemaGenerator.no.suitable.driver"; //$NON-NLS-1$

    messageKeys[406] = "DatabaseSchemaGenerator.schema.support"; //$NON-NLS-1$
    messageKeys[407] = "DatabaseSchemaGenerator.no.schema.support"; //$NON-NLS-1$
    messageKeys[408] = "DatabaseSchemaGenerator.catalog.support"; //$NON-NLS-1$
    messageKeys[409] = "DatabaseSchemaGenerator.no.catalog.support"; //$NON-NLS-1$
    // Keys 410 to 412 are resolved on each call, with the result not stored; getMessage(411) asked
    // twice performs two bundle lookups.
    messageKeys[410] = "DatabaseSchemaGenerator.building.map"; //$NON-NLS-1$
    messageKeys[411] = "DatabaseSchemaGenerator.processing.table"; //$NON-NLS-1$
    messageKeys[412] = "DatabaseSchemaGenerator.processing.view"; //$NON-NLS-1$
    messageKeys[413] = "DatabaseSchemaGenerator.issamejavaname"; //$NON-NLS-1$
    messageKeys[414] = "DatabaseSchemaGenerator.index.not.reversed"; //$NON-NLS-1$
    messageKeys[415] = "DatabaseSchemaGenerator.index.reversed"; //$NON-NLS-1$
    messageKeys[416] = "DatabaseSchemaGenerator.primary.key"; //$NON-NLS-1$
    messageKeys[417] = "DatabaseSchemaGenerator.column"; //$NON-NLS-1$
    messageKeys[418] = "DatabaseSchemaGenerator.foreign.key.table"; //$NON-NLS-1$
    messageKeys[419] = "DatabaseSchemaGenerator.local.key"; //$NON-NLS-1$
    messageKeys[420] = "DatabaseSchemaGenerator.foreign.key"; //$NON-NLS-1$
    messageKeys[421] = "DatabaseSchemaGenerator.unique.index"; //$NON-NLS-1$
    messageKeys[422] = "DatabaseSchemaGenerator.index"; //$NON-NLS-1$
    messageKeys[423] = "DatabaseSchemaGenerator.table.view.list"; //$NON-NLS-1$
    messageKeys[424] = "DatabaseSchemaGenerator.table.list"; //$NON-NLS-1$
    messageKeys[425] = "DatabaseSchemaGenerator.view.reversed"; //$NON-NLS-1$
    messageKeys[426] = "DatabaseSchemaGenerator.view.not.reversed"; //$NON-NLS-1$
    messageKeys[427] = "DatabaseSchemaGenerator.empty"; //$NON-NLS-1$
    messageKeys[428] = "DatabaseSchemaGenerator.TABLE"; //$NON-NLS-1$
    messageKeys[429] = "DatabaseSchemaGenerator.VIEW"; //$NON-NLS-1$
    messageKeys[430] = "DatabaseSchemaGenerator.percent"; //$NON-NLS-1$

    // Keys at 431 to 434 differ only in case. ResourceBundle keys are case-sensitive, so
    // DatabaseSchemaGenerator.t and DatabaseSchemaGenerator.T are separate entries and both must
    // exist.
    messageKeys[431] = "DatabaseSchemaGenerator.t"; //$NON-NLS-1$
    messageKeys[432] = "DatabaseSchemaGenerator.T"; //$NON-NLS-1$
    messageKeys[433] = "DatabaseSchemaGenerator.f"; //$NON-NLS-1$
    messageKeys[434] = "DatabaseSchemaGenerator.F"; //$NON-NLS-1$

    messageKeys[435] = "DatabaseDiagramWizardPage.NewDiagramName.text"; //$NON-NLS-1$
    messageKeys[436] = "DatabaseDiagramWizardPage.creation.description"; //$NON-NLS-1$
    messageKeys[437] = "DatabaseDiagramWizardPage.file.name.is.connection.name"; //$NON-NLS-1$

    messageKeys[438] = "DatabaseAction.dialog.sql.error"; //$NON-NLS-1$
    messageKeys[439] = "DatabaseAction.dialog.diagram.error"; //$NON-NLS-1$
    messageKeys[440] = "DatabaseDiagramResourceWizard.create.diagram.title"; //$NON-NLS-1$
    messageKeys[441] = "DatabaseConnectionWizardPage.file.name.is.diagram.name"; //$NON-NLS-1$

    // Index 442 resolves like every other slot; the statements that follow are placed by their own
    // indices, whatever their values.
    messageKeys[442] = "IMG.DATABASE.TEMPLATES"; //$NON-NLS-1$
    messageKeys[443] = ""; //$NON-NLS-1$
    messageKeys[444] = "DatabaseVelocityTemplates.MyVelocityTemplates"; //$NON-NLS-1$
    messageKeys[445] = "DatabaseVelocityTemplates.name"; //$NON-NLS-1$
    messageKeys[446] = "DatabaseVelocityTemplates.location"; //$NON-NLS-1$
    messageKeys[447] = "DatabaseVelocityTemplates.modification.date"; //$NON-NLS-1$
    messageKeys[448] = "DatabaseVelocityTemplates.path"; //$NON-NLS-1$

    // template properties
    messageKeys[449] = "DatabaseVelocityTemplates.property.name"; //$NON-NLS-1$
    messageKeys[450] = "DatabaseVelocityTemplates.property.modification.date"; //$NON-NLS-1$
    messageKeys[451] = "DatabaseVelocityTemplates.property.location"; //$NON-NLS-1$
    messageKeys[452] = "DatabaseVelocityTemplates.property.path"; //$NON-NLS-1$

    // Index 453 and 454 have different prefixes yet sit side by side; the table has no rule tying
    // a prefix to an index range.
    messageKeys[453] = "DatabaseTemplate.MyTemplate"; //$NON-NLS-1$
    messageKeys[454] = "DatabaseFolder.Directory"; //$NON-NLS-1$
    messageKeys[455] = "DatabaseTemplate.name"; //$NON-NLS-1$
    messageKeys[456] = "DatabaseTemplate.location"; //$NON-NLS-1$
    messageKeys[457] = "DatabaseTemplate.modification.date"; //$NON-NLS-1$
    messageKeys[458] = "DatabaseTemplate.path"; //$NON-NLS-1$

    messageKeys[459] = "DatabaseTemplate.property.name"; //$NON-NLS-1$
    messageKeys[460] = "DatabaseTemplate.property.modification.date"; //$NON-NLS-1$
    messageKeys[461] = "DatabaseTemplate.property.location"; //$NON-NLS-1$
    messageKeys[462] = "DatabaseTemplate.property.path"; //$NON-NLS-1$

    // errors
    messageKeys[463] = "VelocityTemplatesManager.init"; //$NON-NLS-1$
    messageKeys[464] = "VelocityTemplatesManager.error"; //$NON-NLS-1$
    messageKeys[465] = "VelocityTemplatesManager.error.message"; //$NON-NLS-1$

    // getMessage(466) yields the WorkspaceManager.error text. If the key were absent from both
    // bundles, it would come back as !WorkspaceManager.error!.
    messageKeys[466] = "WorkspaceManager.error"; //$NON-NLS-1$
    messageKeys[467] = "WorkspaceManager.error.message"; //$NON-NLS-1$

    messageKeys[468] = "DatabaseTemplatesPage.templates.policy"; //$NON-NLS-1$
    messageKeys[469] = "plugin.templates"; //$NON-NLS-1$
    messageKeys[470] = "DatabaseTemplatesPage.mytemplates.area"; //$NON-NLS-1$
    messageKeys[471] = "DatabaseTemplatesPreferencePage.description"; //$NON-NLS-1$
    messageKeys[472] = "DatabaseSchemaResourceWizardPage.NewSQLScript.text"; //$NON-NLS-1$
    messageKeys[473] = "DatabaseGenerationSchemaResourceDelegateWizard.generate.schema.db.script.title"; //$NON-NLS-1$
    messageKeys[474] = "DatabaseSchemaWizardPage.file.name.is.diagram.name"; //$NON-NLS-1$
    messageKeys[475] = "DatabaseSchemaWizardPage.file.name.is.sql.name"; //$NON-NLS-1$
    messageKeys[476] = "DatabaseDTDWizardPage.file.name.is.diagram.name"; //$NON-NLS-1$
    messageKeys[477] = "DatabaseDTDWizardPage.file.name.is.sql.name"; //$NON-NLS-1$
    messageKeys[478] = "DatabaseSQLWizardPage.file.name.is.schema.name"; //$NON-NLS-1$
    messageKeys[479] = "DatabaseSQLWizardPage.file.name.is.schema.dtd.name"; //$NON-NLS-1$
    messageKeys[480] = "DatabaseSQLWriter.wizard.schemadb.not.supported"; //$NON-NLS-1$

    // Keys 481 to 485 resolve independently of the bookmark methods above; nothing in this class
    // passes these indices itself.
    messageKeys[481] = "DatabaseBookmarks.save.encoding"; //$NON-NLS-1$
    messageKeys[482] = "DatabaseBookmarks.dialog.failure"; //$NON-NLS-1$
    messageKeys[483] = "DatabaseBookmarks.dialog.failure.empty.message"; //$NON-NLS-1$
    messageKeys[484] = "DatabaseBookmarks.failure.index.message"; //$NON-NLS-1$
    messageKeys[485] = "DatabaseBookmarks.dialog.index"; //$NON-NLS-1$

    messageKeys[486] = "DatabaseIndexDelegateAction.title"; //$NON-NLS-1$
    messageKeys[487] = "DatabaseIndexDelegateAction.description"; //$NON-NLS-1$

    // DESC
    messageKeys[488] = "DatabaseTable.table.description"; //$NON-NLS-1$
    messageKeys[489] = "Database.property.description"; //$NON-NLS-1$
    messageKeys[490] = "DatabaseView.view.description"; //$NON-NLS-1$
    messageKeys[491] = "DatabaseView.property.view.description"; //$NON-NLS-1$
    messageKeys[492] = "DatabaseColumn.column.description"; //$NON-NLS-1$
    messageKeys[493] = "DatabaseColumn.property.column.description"; //$NON-NLS-1$

    // Index 494 sits between description keys and column keys. Only its number matters to callers,
    // not its place in the block.
    messageKeys[494] = "DatabaseBookmarks.dialog.saving"; //$NON-NLS-1$
    messageKeys[495] = "DatabaseColumn.column.position"; //$NON-NLS-1$
    messageKeys[496] = "DatabaseColumn.property.column.position"; //$NON-NLS-1$
    messageKeys[497] = "IMG.DATABASE.TEMPLATES.PLUGIN"; //$NON-NLS-1$
    messageKeys[498] = "IMG.DATABASE.CONSOLE"; //$NON-NLS-1$
    messageKeys[499] = "DatabaseXMLPage.property.filter.index.against.primary"; //$NON-NLS-1$
    messageKeys[500] = "DatabaseXMLPage.property.filter.index.against.foreign"; //$NON-NLS-1$

    // Entries 501 to 504 come in negated and plain pairs, each with its own key, so both forms
    // must be in a bundle.
    messageKeys[501] = "DatabaseSchemaGenerator.donot.filter.index.against.primary"; //$NON-NLS-1$
    messageKeys[502] = "DatabaseSchemaGenerator.filter.index.against.primary"; //$NON-NLS-1$
    messageKeys[503] = "DatabaseSchemaGenerator.donot.filter.index.against.foreign"; //$NON-NLS-1$
    messageKeys[504] = "DatabaseSchemaGenerator.filter.index.against.foreign"; //$NON-NLS-1$

    messageKeys[505] = "DatabaseNewActionGroup.new"; //$NON-NLS-1$

    // Indices 506 to 510 hold keys for one area of the UI. A caller passing 507 gets only the text
    // under DatabaseColumnPage.index.column.
    messageKeys[506] = "DatabasePrimaryIndexColumnWizardPage.NewPrimaryIndexColumn"; //$NON-NLS-1$
    messageKeys[507] = "DatabaseColumnPage.index.column"; //$NON-NLS-1$
    messageKeys[508] = "DatabaseColumnPage.primary.index.column"; //$NON-NLS-1$
    messageKeys[509] = "DatabaseColumnPage.foreign.column"; //$NON-NLS-1$
    messageKeys[510] = "NewPrimaryIndexColumn.action.ui.window.title"; //$NON-NLS-1$

    messageKeys[511] = "IMG.DATABASE.COLUMN.KEY.UP"; //$NON-NLS-1$
    messageKeys[512] = "IMG.DATABASE.COLUMN.KEY.DOWN"; //$NON-NLS-1$
    messageKeys[513] = "IMG.DATABASE.INDEX.KEY.NOT.UNIQUE"; //$NON-NLS-1$
    messageKeys[514] = "IMG.DATABASE.INDEX.KEY.UNIQUE"; //$NON-NLS-1$
    messageKeys[515] = "IMG.DATABASE.COLUMN.PK.KEY"; //$NON-NLS-1$

    messageKeys[516] = "NewIndexColumn.action.ui.window.title"; //$NON-NLS-1$
    messageKeys[517] = "DatabaseIndexColumnWizardPage.NewIndexColumn"; //$NON-NLS-1$

    messageKeys[518] = "IMG.DATABASE.COLUMNS"; //$NON-NLS-1$
    messageKeys[519] = "IMG.DATABASE.INFORMATION"; //$NON-NLS-1$
    messageKeys[520] = "IMG.DATABASE.INDEX"; //$NON-NLS-1$

    messageKeys[521] = "DatabasePreferencePage.edit.policy"; //$NON-NLS-1$
    messageKeys[522] = "DatabasePreferencePage.edit.when.created"; //$NON-NLS-1$

    // Keys ICON.MOVEDOWN and ICON.MOVEUP are ordinary bundle keys; their order here, down before
    // up, has no effect.
    messageKeys[523] = "ICON.MOVEDOWN"; //$NON-NLS-1$
    messageKeys[524] = "ICON.MOVEUP"; //$NON-NLS-1$

    messageKeys[525] = "DatabaseExplorer.menu.moveup.action"; //$NON-NLS-1$
    messageKeys[526] = "DatabaseExplorer.menu.moveup.label"; //$NON-NLS-1$
    messageKeys[527] = "DatabaseExplorer.menu.moveup.tooltip"; //$NON-NLS-1$

    messageKeys[528] = "DatabaseExplorer.menu.movedown.action"; //$NON-NLS-1$
    messageKeys[529] = "DatabaseExplorer.menu.movedown.label"; //$NON-NLS-1$
    messageKeys[530] = "DatabaseExplorer.menu.movedown.tooltip"; //$NON-NLS-1$

    messageKeys[531] = "IMG.OVR.ERROR"; //$NON-NLS-1$

    messageKeys[532] = "DatabaseDiagramMemberWriter.EXTENSION.POINT"; //$NON-NLS-1$
    messageKeys[533] = "DatabaseDiagramMemberWriter.EXTENSION.POINT.NAME"; //$NON-NLS-1$
    messageKeys[534] = "DatabaseDiagramMemberWriter.CLASS"; //$NON-NLS-1$
    // This entry is shaped like an identifier but is still a key: getMessage(535) returns whatever
    // the bundle maps it to, and the literal itself comes back only in the !key! form when
    // unmapped.
    messageKeys[535] = "com.obvelin.database.plugin.id"; //$NON-NLS-1$
    // Index 536 is never assigned, so its slot stays null. Only indices this block assigns, such
    // as 535 and 537, are valid arguments to getMessage.
    messageKeys[537] = "DatabaseDiagramMemberWriter.cant.resolve"; //$NON-NLS-1$
    messageKeys[538] = "DatabaseDiagramMemberWriter.invalid.object"; //$NON-NLS-1$
    messageKeys[539] = "DatabaseDiagramMemberWriter.isnot.object"; //$NON-NLS-1$

    // Indices 540 and 541 resolve to bundle text. formatMessage(int, boolean) does not use them;
    // it substitutes the literal words true or false.
    messageKeys[540] = "database.true"; //$NON-NLS-1$
    messageKeys[541] = "database.false"; //$NON-NLS-1$
    messageKeys[542] = "DatabasePlugin.unable.plugin.location"; //$NON-NLS-1$

    messageKeys[543] = "DatabasePlugin.is.starting"; //$NON-NLS-1$
    messageKeys[544] = "DatabasePlugin.is.debug.mode"; //$NON-NLS-1$

    messageKeys[545] = "DatabaseForeignWizardPage.NewForeign"; //$NON-NLS-1$

    messageKeys[546] = "NewForeign.action.ui.window.title"; //$NON-NLS-1$

    messageKeys[547] = "DatabasePlugin.is.stopping"; //$NON-NLS-1$
    messageKeys[548] = "DatabasePlugin.myeclipsedata.info"; //$NON-NLS-1$
    messageKeys[549] = "DatabasePlugin.myeclipsedata.warning"; //$NON-NLS-1$

    // The key at 550 is a fixed bundle key; a different caller-side spelling would simply not be
    // found.
    messageKeys[550] = "CPVObvelinDatabaseHome.unable.classpath"; //$NON-NLS-1$
    messageKeys[551] = "NewIndex.action.ui.window.title";//$NON-NLS-1$
    messageKeys[552] = "DatabaseIndexWizardPage.NewIndex"; //$NON-NLS-1$

    messageKeys[553] = "DatabaseDriver.user"; //$NON-NLS-1$
    messageKeys[554] = "DatabaseDriver.password"; //$NON-NLS-1$
    messageKeys[555] = "DatabaseDriver.opened"; //$NON-NLS-1$
    messageKeys[556] = "DatabaseDriver.closed"; //$NON-NLS-1$
    messageKeys[557] = "DatabaseDriver.unable.close"; //$NON-NLS-1$

    messageKeys[558] = "DatabaseFile.unable.read.file"; //$NON-NLS-1$

    messageKeys[559] = "MyEclipseDataManager.unable.create.databases.location"; //$NON-NLS-1$
    messageKeys[560] = "MyEclipseDataManager.unable.create.database.location"; //$NON-NLS-1$
    messageKeys[561] = "MyEclipseDataManager.unable.delete"; //$NON-NLS-1$
    messageKeys[562] = "MyEclipseDataManager.unable.delete.database.location"; //$NON-NLS-1$

    messageKeys[563] = "MyEclipseDataManager.closing.editor"; //$NON-NLS-1$
    messageKeys[564] = "MyEclipseDataManager.opening.editor"; //$NON-NLS-1$
    messageKeys[565] = "MyEclipseDataManager.reusing.editor"; //$NON-NLS-1$
    messageKeys[566] = "MyEclipseDataManager.updating.editor"; //$NON-NLS-1$

    // Index 567 resolves its key on each call, like every other index.
    messageKeys[567] = "VelocityTemplatesManager.unable.copy"; //$NON-NLS-1$

    messageKeys[568] = "WorkspaceManager.unable.open.project"; //$NON-NLS-1$
    messageKeys[569] = "WorkspaceManager.unable.mytemplates.project"; //$NON-NLS-1$
    messageKeys[570] = "WorkspaceManager.templates.project"; //$NON-NLS-1$

    messageKeys[571] = "DatabaseExplorer.unable.delete.connection"; //$NON-NLS-1$
    messageKeys[572] = "DatabaseExplorer.unable.reload.connection"; //$NON-NLS-1$

    messageKeys[573] = "DatabaseExplorer.unable.sort.index"; //$NON-NLS-1$
    messageKeys[574] = "DatabaseExplorer.unable.sort.primary"; //$NON-NLS-1$
    messageKeys[575] = "DatabaseExplorer.unable.sort.foreign"; //$NON-NLS-1$

    messageKeys[576] = "DatabaseColumn.column.autoincrement"; //$NON-NLS-1$
    messageKeys[577] = "DatabaseColumn.property.column.autoincrement"; //$NON-NLS-1$

    // Keys 578 to 580 look like fragments but are still looked up in the bundles; the stored
    // strings are never returned as such unless unresolved.
    messageKeys[578] = "Database.dot"; //$NON-NLS-1$
    messageKeys[579] = "Database.file"; //$NON-NLS-1$
    messageKeys[580] = "Database.http"; //$NON-NLS-1$
    messageKeys[581] = "Database.unable.clone.url"; //$NON-NLS-1$
    messageKeys[582] = "Database.unable.build.url"; //$NON-NLS-1$
    messageKeys[583] = "DatabaseXML.encoding"; //$NON-NLS-1$

    // The corrupted-bookmark keys at 584 to 586 resolve independently; a caller formatting them
    // supplies its own arguments.
    messageKeys[584] = "DatabaseBookmarks.corrupted.doesnot.exist"; //$NON-NLS-1$
    messageKeys[585] = "DatabaseBookmarks.corrupted.encode.key"; //$NON-NLS-1$
    messageKeys[586] = "DatabaseBookmarks.corrupted.encode.target.key"; //$NON-NLS-1$
    messageKeys[587] = "Database.unable.encode.url"; //$NON-NLS-1$

    messageKeys[588] = "DatabaseConnection.deleted"; //$NON-NLS-1$
    messageKeys[589] = "DatabaseConnection.unable.delete"; //$NON-NLS-1$

    messageKeys[590] = "DatabaseModel.log.table"; //$NON-NLS-1$
    messageKeys[591] = "DatabaseModel.log.referenced.table"; //$NON-NLS-1$
    messageKeys[592] = "DatabaseModel.log.view"; //$NON-NLS-1$
    messageKeys[593] = "VelocityTemplatesManager.unable.create"; //$NON-NLS-1$

    messageKeys[594] = "NewForeignColumn.action.ui.window.title"; //$NON-NLS-1$
    messageKeys[595] = "DatabaseForeignColumnWizardPage.NewForeignColumn"; //$NON-NLS-1$

    messageKeys[596] = "DatabaseColumn.property.column.decimalDigits"; //$NON-NLS-1$
    messageKeys[597] = "MyEclipseDataManager.unable.close.editor"; //$NON-NLS-1$

    // Entries 598 to 613 all carry property.id in their keys; they are looked up by index like any
    // others.
    messageKeys[598] = "DatabaseColumn.property.id.column.name"; //$NON-NLS-1$
    messageKeys[599] = "DatabaseColumn.property.id.column.required"; //$NON-NLS-1$
    messageKeys[600] = "DatabaseColumn.property.id.column.not.required"; //$NON-NLS-1$
    messageKeys[601] = "DatabaseColumn.property.id.column.autoincrement"; //$NON-NLS-1$
    messageKeys[602] = "DatabaseColumn.property.id.column.size"; //$NON-NLS-1$
    messageKeys[603] = "DatabaseColumn.property.id.column.type"; //$NON-NLS-1$
    messageKeys[604] = "DatabaseColumn.property.id.column.default.value"; //$NON-NLS-1$
    messageKeys[605] = "DatabaseColumn.property.id.column.description"; //$NON-NLS-1$
    messageKeys[606] = "DatabaseColumn.property.id.column.decimal.digits"; //$NON-NLS-1$
    messageKeys[607] = "DatabaseColumn.column.decimal.digits"; //$NON-NLS-1$
    messageKeys[608] = "DatabaseConnection.property.id.connection.classpaths"; //$NON-NLS-1$
    messageKeys[609] = "DatabaseConnection.property.id.connection.jdbc"; //$NON-NLS-1$
    messageKeys[610] = "DatabaseConnection.property.id.connection.location"; //$NON-NLS-1$
    messageKeys[611] = "DatabaseConnection.property.id.connection.modification.date"; //$NON-NLS-1$
    messageKeys[612] = "DatabaseConnection.property.id.connection.path"; //$NON-NLS-1$
    messageKeys[613] = "DatabaseConnection.property.id.connection.name"; //$NON-NLS-1$

    // The file extension keys at 614 to 616 return bundle values; callers wanting the extension
    // text get whatever the bundle stores.
    messageKeys[614] = "DatabaseConnection.file.extension"; //$NON-NLS-1$
    messageKeys[615] = "DatabaseDiagram.file.extension"; //$NON-NLS-1$
    messageKeys[616] = "DatabaseDTD.file.extension"; //$NON-NLS-1$

    messageKeys[617] = "DatabaseForeign.property.id.foreign.name"; //$NON-NLS-1$

    messageKeys[618] = "DatabaseModel.log.foreign.key"; //$NON-NLS-1$
    messageKeys[619] = "DatabaseModel.log.reference"; //$NON-NLS-1$
    messageKeys[620] = "DatabaseModel.log.column"; //$NON-NLS-1$
    messageKeys[621] = "DatabaseModel.log.primary.key"; //$NON-NLS-1$
    messageKeys[622] = "DatabaseModel.log.is.missing"; //$NON-NLS-1$
    messageKeys[623] = "DatabaseModel.log.cant.be.added"; //$NON-NLS-1$
    messageKeys[624] = "DatabaseModel.log.added"; //$NON-NLS-1$
    messageKeys[625] = "DatabaseModel.log.cant.be.removed"; //$NON-NLS-1$
    messageKeys[626] = "DatabaseModel.log.removed"; //$NON-NLS-1$
    messageKeys[627] = "DatabaseModel.log.foreign.key.position.doesnot.match"; //$NON-NLS-1$

    messageKeys[628] = "DatabaseSchemaGenerator.decimal.digits.reversed"; //$NON-NLS-1$
    messageKeys[629] = "DatabaseSchemaGenerator.decimal.digits.not.reversed"; //$NON-NLS-1$
    messageKeys[630] = "DatabaseSchema.file.extension"; //$NON-NLS-1$

    messageKeys[631] = "DatabaseSchema.torque.default.id.method.idbroker"; //$NON-NLS-1$
    messageKeys[632] = "DatabaseSchema.torque.default.id.method.native"; //$NON-NLS-1$
    messageKeys[633] = "DatabaseSchema.torque.default.id.method.none"; //$NON-NLS-1$
    messageKeys[634] = "DatabaseXMLPage.torque.default.id.method"; //$NON-NLS-1$
    messageKeys[635] = "DatabaseXMLPage.property.torque.default.id.method"; //$NON-NLS-1$

    messageKeys[636] = "DatabaseConnection.wizard.driver.none.failure"; //$NON-NLS-1$
    messageKeys[637] = "DatabaseConnection.wizard.reverse.driver.none.failure"; //$NON-NLS-1$

    messageKeys[638] = "DatabaseTable.table.torque.id.method"; //$NON-NLS-1$
    messageKeys[639] = "DatabaseTable.property.table.torque.id.method"; //$NON-NLS-1$

    // Four alternatives sit at 640 to 643, each under its own key. A caller choosing between them
    // must pass the matching index.
    messageKeys[640] = "DatabaseForeign.torque.method.cascade"; //$NON-NLS-1$
    messageKeys[641] = "DatabaseForeign.torque.method.setnull"; //$NON-NLS-1$
    messageKeys[642] = "DatabaseForeign.torque.method.restrict"; //$NON-NLS-1$
    messageKeys[643] = "DatabaseForeign.torque.method.none"; //$NON-NLS-1$

    messageKeys[644] = "DatabaseForeign.property.id.on.delete"; //$NON-NLS-1$
    messageKeys[645] = "DatabaseForeign.property.id.on.update"; //$NON-NLS-1$
    messageKeys[646] = "DatabaseForeign.foreign.on.update"; //$NON-NLS-1$
    messageKeys[647] = "DatabaseForeign.foreign.on.delete"; //$NON-NLS-1$
    messageKeys[648] = "DatabasePrimaryIndexColumn.property.column"; //$NON-NLS-1$
    messageKeys[649] = "DatabaseIndexColumn.property.column"; //$NON-NLS-1$
    messageKeys[650] = "DatabaseForeignColumn.property.column"; //$NON-NLS-1$

    messageKeys[651] = "DatabaseForeign.property.foreign.on.update"; //$NON-NLS-1$
    messageKeys[652] = "DatabaseForeign.property.foreign.on.delete"; //$NON-NLS-1$

    messageKeys[653] = "DatabaseSQLPage.sql.execution.on.error"; //$NON-NLS-1$

    messageKeys[654] = "DatabaseDTDWizardPage.file.name.is.data.dtd.name"; //$NON-NLS-1$
    messageKeys[655] = "DatabaseSchemaWizardPage.file.name.is.data.dtd.name"; //$NON-NLS-1$

    messageKeys[656] = "DatabaseDataResourceWizardPage.new.dtd.xml.data.text"; //$NON-NLS-1$
    messageKeys[657] = "DatabaseDataResourceDelegateWizard.generate.dtd.xml.data.title"; //$NON-NLS-1$
    messageKeys[658] = "DatabaseDTDPage.data.dtd.name"; //$NON-NLS-1$
    messageKeys[659] = "DatabaseDataResourceWizardPage.creation.description"; //$NON-NLS-1$

    // Entries 660 to 676 run without gaps. getMessage(669) gives the text under
    // DatabaseForeignPage.min.cardinality.failure, or its marker when that key is absent.
    messageKeys[660] = "DatabaseSchemaPage.foreign.keys"; //$NON-NLS-1$
    messageKeys[661] = "DatabaseXMLPage.default.foreign.key.on.update"; //$NON-NLS-1$
    messageKeys[662] = "DatabaseXMLPage.default.foreign.key.on.delete"; //$NON-NLS-1$
    messageKeys[663] = "DatabaseForeign.property.id.cardinality"; //$NON-NLS-1$
    messageKeys[664] = "DatabaseForeign.cardinality"; //$NON-NLS-1$
    messageKeys[665] = "DatabaseForeign.property.cardinality"; //$NON-NLS-1$
    messageKeys[666] = "DatabaseForeign.property.cardinality.min"; //$NON-NLS-1$
    messageKeys[667] = "DatabaseForeign.property.cardinality.max"; //$NON-NLS-1$
    messageKeys[668] = "DatabaseForeign.property.cardinality.infinite"; //$NON-NLS-1$
    messageKeys[669] = "DatabaseForeignPage.min.cardinality.failure"; //$NON-NLS-1$
    messageKeys[670] = "DatabaseForeignPage.max.cardinality.failure"; //$NON-NLS-1$
    messageKeys[671] = "DatabaseForeignPage.min.cardinality.integer.failure"; //$NON-NLS-1$
    messageKeys[672] = "DatabaseForeignPage.max.cardinality.integer.failure"; //$NON-NLS-1$
    messageKeys[673] = "DatabaseForeignPage.min.cardinality.integer.positive.failure"; //$NON-NLS-1$
    messageKeys[674] = "DatabaseForeignPage.max.cardinality.integer.positive.failure"; //$NON-NLS-1$
    messageKeys[675] = "DatabaseForeignPage.cardinality.min.max.failure"; //$NON-NLS-1$
    messageKeys[676] = "DatabaseModel.log.not.the.same.type"; //$NON-NLS-1$

    messageKeys[677] = "IMG.OVR.WARNING"; //$NON-NLS-1$

    // Index 678 and index 679 each need a bundle entry; neither falls back to the other.
    messageKeys[678] = "IMG.UNDO"; //$NON-NLS-1$
    messageKeys[679] = "Database.undo"; //$NON-NLS-1$

    messageKeys[680] = "DatabaseDataPropertySheet.data.info"; //$NON-NLS-1$
    messageKeys[681] = "DatabaseDataPropertySheet.data.name"; //$NON-NLS-1$
    messageKeys[682] = "DatabaseDataPropertySheet.data.path"; //$NON-NLS-1$
    messageKeys[683] = "DatabaseDataPropertySheet.data.location"; //$NON-NLS-1$
    messageKeys[684] = "DatabaseDataPropertySheet.data.modification.date"; //$NON-NLS-1$
    messageKeys[685] = "DatabaseDataPage.data.name"; //$NON-NLS-1$
    messageKeys[686] = "DatabaseData.file.extension"; //$NON-NLS-1$
    messageKeys[687] = "DatabaseSchemaWizardPage.file.name.is.data.name"; //$NON-NLS-1$

    messageKeys[688] = "DatabaseAction.dialog.data.error"; //$NON-NLS-1$

    // Message for the unexpected exception dialog that appears when an
    // unexpected error occurs
    // and during the handling of that error another exception occurs.
    messageKeys[689] = "ExceptionDialog.seeErrorLogMessage"; //$NON-NLS-1$

    // From AbstractOpenWizardAction
    messageKeys[690] = "AbstractOpenWizardAction.noproject.title"; //$NON-NLS-1$
    // Indices 690 to 693 resolve as a group only by caller convention; the table links nothing
    // between them.
    messageKeys[691] = "AbstractOpenWizardAction.noproject.message"; //$NON-NLS-1$
    messageKeys[692] = "AbstractOpenWizardAction.createerror.title"; //$NON-NLS-1$
    messageKeys[693] = "AbstractOpenWizardAction.createerror.message"; //$NON-NLS-1$

    // From NewElementWizard
    messageKeys[694] = "NewElementWizard.op.error.title"; //$NON-NLS-1$
    messageKeys[695] = "NewElementWizard.op.error.message"; //$NON-NLS-1$

    messageKeys[696] = "NewTorqueOMCreationWizard.title"; //$NON-NLS-1$
    messageKeys[697] = "NewTorqueOJBModelCreationWizard.title"; //$NON-NLS-1$

    messageKeys[698] = "NewTorqueOJBModelWizardPage.id"; //$NON-NLS-1$

    // The wizard page of new class.
    messageKeys[699] = "NewTorqueClassesWizardPage.title"; //$NON-NLS-1$
    messageKeys[700] = "NewTorqueClassesWizardPage.description"; //$NON-NLS-1$
    messageKeys[701] = "NewTorqueClassesWizardPage.schema.label"; //$NON-NLS-1$
    messageKeys[702] = "NewTorqueClassesWizardPage.schema.button";//$NON-NLS-1$
    messageKeys[703] = "NewTorqueClassesWizardPage.ChooseSchemaDialog.title"; //$NON-NLS-1$
    messageKeys[704] = "NewTorqueClassesWizardPage.ChooseSchemaDialog.description"; //$NON-NLS-1$
    messageKeys[705] = "NewTorqueClassesWizardPage.ChooseSchemaDialog.empty"; //$NON-NLS-1$
    // SchemaContainerGroup
    messageKeys[706] = "NewTorqueClassesWizardPage.operationdesc"; //$NON-NLS-1$
    messageKeys[707] = "NewTorqueClassesWizardPage.error.EnterSchemaName"; //$NON-NLS-1$

    // OjbBlock
    messageKeys[708] = "NewTorqueClassesWizardPage.om.label.base.prefix"; //$NON-NLS-1$
    messageKeys[709] = "NewTorqueClassesWizardPage.om.addGetByNameMethod"; //$NON-NLS-1$
    messageKeys[710] = "NewTorqueClassesWizardPage.om.addIntakeRetrievable"; //$NON-NLS-1$
    messageKeys[711] = "NewTorqueClassesWizardPage.om.addSaveMethod"; //$NON-NLS-1$
    messageKeys[712] = "NewTorqueClassesWizardPage.om.addTimeStamp"; //$NON-NLS-1$
    messageKeys[713] = "NewTorqueClassesWizardPage.om.complexObjectModel"; //$NON-NLS-1$
    messageKeys[714] = "NewTorqueClassesWizardPage.om.useManagers"; //$NON-NLS-1$
    messageKeys[715] = "NewTorqueClassesWizardPage.error.EnterBasePrefixName"; //$NON-NLS-1$
    messageKeys[716] = "NewTorqueClassesWizardPage.om.generateDeprecated"; //$NON-NLS-1$

    // From NewTorqueOJBRepositorCreationWizard
    messageKeys[717] = "NewTorqueOJBRepositoryCreationWizard.title"; //$NON-NLS-1$
    messageKeys[718] = "NewTorqueOJBRepositoryWizardPage.id"; //$NON-NLS-1$

    messageKeys[719] = "NewTorqueOMWizardPage.id"; //$NON-NLS-1$
    messageKeys[720] = "DatabasePage.wizard.jdbc.level";//$NON-NLS-1$
    messageKeys[721] = "DatabaseConnection.property.id.connection.jdbc.level";//$NON-NLS-1$
    messageKeys[722] = "DatabaseConnectionPropertySheet.jdbc.level";//$NON-NLS-1$

    // Constants.
    messageKeys[723] = "DatabaseXMLPage.ojb.local.name"; //$NON-NLS-1$

    // Indices 724 to 728 are five separate keys; getMessage(726) resolves only
    // Dialog.message.oldLicense.
    messageKeys[724] = "Dialog.message.invalidLicense";//$NON-NLS-1$
    messageKeys[725] = "Dialog.message.noLicense";//$NON-NLS-1$
    messageKeys[726] = "Dialog.message.oldLicense";//$NON-NLS-1$
    messageKeys[727] = "Dialog.message.unknownLicense";//$NON-NLS-1$
    messageKeys[728] = "Dialog.message.olderLicense";//$NON-NLS-1$

    messageKeys[729] = "DatabasePlugin.license.error";//$NON-NLS-1$

    messageKeys[730] = "DatabaseSchemaModelParser.parsing.dialog.failure";//$NON-NLS-1$
    messageKeys[731] = "DatabaseSchemaModelParser.parsing.dialog.failure.message";//$NON-NLS-1$

    messageKeys[732] = "DatabaseDataModelParser.parsing.dialog.failure";//$NON-NLS-1$
    messageKeys[733] = "DatabaseDataModelParser.parsing.dialog.failure.message";//$NON-NLS-1$

    messageKeys[734] = "Dialog.message.eclipsedatabase.activation"; //$NON-NLS-1$

    // The //$NON-NLS-1$ markers only tell the platform's string-externalization check to ignore a
    // literal. Entries written without them, such as this one and many below, behave the same at
    // run time.
    messageKeys[735] = "EclipseUML.core";

    messageKeys[736] = "database.column.foreign.position.id";

    // Keys 737 to 740 use lower-case dotted names, but ResourceBundle treats them exactly as it
    // treats the mixed-case keys above.
    messageKeys[737] = "database.index.asc";
    messageKeys[738] = "database.index.desc";
    messageKeys[739] = "database.index.name.id";
    messageKeys[740] = "database.index.unique.id";

    messageKeys[741] = "DatabaseModel.log.index"; //$NON-NLS-1$
    messageKeys[742] = "DatabaseModel.log.position"; //$NON-NLS-1$
    messageKeys[743] = "DatabaseModel.log.direction"; //$NON-NLS-1$
    messageKeys[744] = "DatabaseModel.log.updated"; //$NON-NLS-1$

    messageKeys[745] = "database.index.column.position.id"; //$NON-NLS-1$
    messageKeys[746] = "database.index.column.direction.id"; //$NON-NLS-1$

    messageKeys[747] = "database.location.modification.date.id"; //$NON-NLS-1$
    messageKeys[748] = "database.location.name.id"; //$NON-NLS-1$
    messageKeys[749] = "database.location.path.id"; //$NON-NLS-1$
    messageKeys[750] = "database.location.location.id"; //$NON-NLS-1$

    // Entries 751 to 769 share the prefix model.property. Each is still its own key with its own
    // bundle value.
    messageKeys[751] = "model.property.name"; //$NON-NLS-1$
    messageKeys[752] = "model.property.previous.name"; //$NON-NLS-1$
    messageKeys[753] = "model.property.order"; //$NON-NLS-1$
    messageKeys[754] = "model.property.reference"; //$NON-NLS-1$
    messageKeys[755] = "model.property.unique"; //$NON-NLS-1$
    messageKeys[756] = "model.property.type"; //$NON-NLS-1$
    messageKeys[757] = "model.property.size"; //$NON-NLS-1$
    messageKeys[758] = "model.property.direction"; //$NON-NLS-1$
    messageKeys[759] = "model.property.description"; //$NON-NLS-1$
    messageKeys[760] = "model.property.default.value"; //$NON-NLS-1$
    messageKeys[761] = "model.property.is.required"; //$NON-NLS-1$
    messageKeys[762] = "model.property.auto.increment"; //$NON-NLS-1$
    messageKeys[763] = "model.property.torque.id.method"; //$NON-NLS-1$
    messageKeys[764] = "model.property.decimal.digits"; //$NON-NLS-1$
    messageKeys[765] = "model.property.on.update"; //$NON-NLS-1$
    messageKeys[766] = "model.property.on.delete"; //$NON-NLS-1$
    messageKeys[767] = "model.property.foreign.local.cardinality.min"; //$NON-NLS-1$
    messageKeys[768] = "model.property.foreign.local.cardinality.max"; //$NON-NLS-1$
    messageKeys[769] = "model.property.foreign.local.cardinality.max.infinite"; //$NON-NLS-1$
    messageKeys[770] = "DatabasePrimaryIndex.name"; //$NON-NLS-1$
    messageKeys[771] = "database.primary.index.name.id"; //$NON-NLS-1$
    messageKeys[772] = "database.primary.index.unique.id"; //$NON-NLS-1$
    messageKeys[773] = "database.primary.column.position.id"; //$NON-NLS-1$
    
    // Indices 774 to 776 hold failure texts that callers may format. The pattern's placeholders
    // come from the bundle, never from here.
    messageKeys[774] = "DatabaseSchema.unable.to.clone";//$NON-NLS-1$
    messageKeys[775] = "DatabaseSchema.reload.failed";//$NON-NLS-1$
    messageKeys[776] = "DatabaseSchema.unable.to.generate";//$NON-NLS-1$
    
    messageKeys[777] = "DatabaseSQL.file.extension";//$NON-NLS-1$
    
    // Entries 778 to 781 have lower-case keys; a bundle must match that case exactly.
    messageKeys[778] = "database.table.name.id";//$NON-NLS-1$
    messageKeys[779] = "database.table.description.id";//$NON-NLS-1$
    messageKeys[780] = "database.table.torque.id.method.id";//$NON-NLS-1$
    messageKeys[781] = "database.table.reference.id";//$NON-NLS-1$
    messageKeys[782] = "DatabaseModel.log.is.empty";//$NON-NLS-1$
    messageKeys[783] = "DatabaseSchema.column.list.doesnt.match.ordered";//$NON-NLS-1$
    messageKeys[784] = "DatabaseSchema.column.names.doesnt.match.ordered";//$NON-NLS-1$
    
    messageKeys[785] = "DatabaseModel.log.template";//$NON-NLS-1$
    messageKeys[786] = "DatabaseModel.log.templates";//$NON-NLS-1$
    messageKeys[787] = "DatabaseModel.log.cant.be.loaded";//$NON-NLS-1$
    messageKeys[788] = "database.view.name.id";//$NON-NLS-1$
    messageKeys[789] = "database.view.description.id";//$NON-NLS-1$
    messageKeys[790] = "myeclipsedata.location.id";//$NON-NLS-1$
    messageKeys[791] = "myeclipsedata.path.id";//$NON-NLS-1$
    messageKeys[792] = "myeclipsedata.name.id";//$NON-NLS-1$
    messageKeys[793] = "myeclipsedata.modification.id";//$NON-NLS-1$
    messageKeys[794] = "DatabaseModel.log.connection";//$NON-NLS-1$
    messageKeys[795] = "DatabaseDriver.unable.load.driver";//$NON-NLS-1$
    messageKeys[796] = "DatabaseDriver.unable.instantiate.driver";//$NON-NLS-1$
    messageKeys[797] = "DatabaseDriver.connection.opened";//$NON-NLS-1$
    messageKeys[798] = "DatabaseDriver.unable.connect";//$NON-NLS-1$
    messageKeys[799] = "DatabaseDriver.connection.closed";//$NON-NLS-1$
    
    messageKeys[800] = "DatabaseTemplates.control";//$NON-NLS-1$
    messageKeys[801] = "DatabaseTemplates.create.sql.path";//$NON-NLS-1$
    messageKeys[802] = "DatabaseTemplates.velocity.templates.not.found";//$NON-NLS-1$
    // Slots 803 to 805 are skipped, so they stay null like 536. Index 806 and the other assigned
    // slots here are the valid arguments.
    messageKeys[806] = "DatabaseTemplates.data.dtd.path";//$NON-NLS-1$
    messageKeys[807] = "DatabaseTemplates.base.path";//$NON-NLS-1$
    // Index 808 is skipped and stays null; 809 is assigned as usual.
    messageKeys[809] = "DatabaseTorque.model.exception";//$NON-NLS-1$
    // Index 810 stays null; 811 is the next valid slot.
    messageKeys[811] = "DatabaseTemplates.data.path";//$NON-NLS-1$
    messageKeys[812] = "DatabaseTorque.dtd";//$NON-NLS-1$
    messageKeys[813] = "DatabaseTorque.all";//$NON-NLS-1$
    messageKeys[814] = "DatabaseTorque.dataset";//$NON-NLS-1$
    messageKeys[815] = "DatabaseTorque.escape";//$NON-NLS-1$
    
    messageKeys[816] = "DatabaseTorque.tableTool";//$NON-NLS-1$
    messageKeys[817] = "DatabaseTorque.tableTool.fetching.data";//$NON-NLS-1$
    messageKeys[818] = "DatabaseTorque.tableTool.select";//$NON-NLS-1$
    messageKeys[819] = "DatabaseTorque.tableTool.exception.iterating";//$NON-NLS-1$
    messageKeys[820] = "DatabaseTorque.tableTool.exception.closing";//$NON-NLS-1$
    messageKeys[821] = "DatabaseTorque.tableTool.exception.opening";//$NON-NLS-1$
    messageKeys[822] = "DatabaseTorque.tableTool.exception.fetching";//$NON-NLS-1$
    messageKeys[823] = "DatabaseTorque.tableTool.exception.fetching.value";//$NON-NLS-1$

    messageKeys[824] = "DatabaseTemplates.ojb.path";//$NON-NLS-1$
    messageKeys[825] = "DatabaseTemplates.ojb.repository.path";//$NON-NLS-1$

    messageKeys[826] = "DatabaseTorque.jdbcLevel";//$NON-NLS-1$
    messageKeys[827] = "DatabaseTorque.urlProtocol";//$NON-NLS-1$
    messageKeys[828] = "DatabaseTorque.urlSubprotocol";//$NON-NLS-1$
    messageKeys[829] = "DatabaseTorque.urlDbalias";//$NON-NLS-1$
    messageKeys[830] = "DatabaseTorque.databaseUrl";//$NON-NLS-1$
    messageKeys[831] = "DatabaseTorque.databaseDriver";//$NON-NLS-1$
    messageKeys[832] = "DatabaseTorque.databaseUser";//$NON-NLS-1$
    messageKeys[833] = "DatabaseTorque.databasePassword";//$NON-NLS-1$
    messageKeys[834] = "DatabaseTemplates.om.path";//$NON-NLS-1$
    // Slots 835 to 844 are not assigned in this block, and neither is 846 below, so those indices
    // have no key.
    messageKeys[845] = "DatabaseTorque.default.retrievable.interface";//$NON-NLS-1$
    messageKeys[847] = "DatabaseTorque.default.exception";//$NON-NLS-1$
    
    // SQL
    messageKeys[848] = "DatabaseTemplates.sql.base";
    // The statements from index 848 onward have no //$NON-NLS-1$ markers; this has no effect on
    // lookup.
    messageKeys[849] = "DatabaseModel.log.not.found";
    messageKeys[850] = "DatabaseModel.log.processing";
    messageKeys[851] = "DatabaseModel.log.from";
    messageKeys[852] = "DatabaseModel.log.to";
    messageKeys[853] = "DatabaseDriver.column.analysis.not.supported";
    messageKeys[854] = "DatabaseDriver.index.analysis.not.supported";
    messageKeys[855] = "DatabaseDriver.primary.key.analysis.not.supported";
    messageKeys[856] = "DatabaseDriver.foreign.key.analysis.not.supported";

    // Indices 857 to 861 name five separate keys; no lookup here relates them to one another.
    messageKeys[857] = "DatabaseSQL.normal";
    messageKeys[858] = "DatabaseSQL.row";
    messageKeys[859] = "DatabaseSQL.continue";
    messageKeys[860] = "DatabaseSQL.stop";
    messageKeys[861] = "DatabaseSQL.abort";

    // Entries 862 to 881 are consecutive and unbroken; each index from 862 through 881 has a key.
    messageKeys[862] = "DatabaseSQL.log.file";
    messageKeys[863] = "DatabaseSQL.log.file.does.not.exist";
    messageKeys[864] = "DatabaseSQL.log.comitting";
    messageKeys[865] = "DatabaseSQL.log.rollback.error";
    messageKeys[866] = "DatabaseSQL.log.unable.close.statement";
    messageKeys[867] = "DatabaseModel.log.of";
    messageKeys[868] = "DatabaseSQL.log.statement.success";
    messageKeys[869] = "DatabaseSQL.log.sql";
    messageKeys[870] = "DatabaseSQL.log.rdbms";
    messageKeys[871] = "DatabaseSQL.log.not.rdbms";
    messageKeys[872] = "DatabaseSQL.log.version";
    messageKeys[873] = "DatabaseSQL.log.not.version";
    messageKeys[874] = "DatabaseSQL.log.failed.rdbms.information";
    messageKeys[875] = "DatabaseSQL.log.rows.affected";
    messageKeys[876] = "DatabaseSQL.log.sql.warning";
    messageKeys[877] = "DatabaseSQL.log.failed.execute";
    messageKeys[878] = "DatabaseSQL.log.processing.result.set";
    messageKeys[879] = "DatabaseSQL.log.executing.command";
    messageKeys[880] = "DatabaseSQL.log.executing.file";
    messageKeys[881] = "DatabaseSQL.rem";
    
    // Velocity
    messageKeys[882] = "DatabaseVelocity.plugin.templates";
    messageKeys[883] = "DatabaseVelocity.mytemplates";
    messageKeys[884] = "DatabaseVelocity.template.path.not.defined";
    messageKeys[885] = "DatabaseVelocity.control.template.path.not.defined";
    messageKeys[886] = "DatabaseVelocity.generation.failed";
    messageKeys[887] = "DatabaseVelocity.syntax.error";
    messageKeys[888] = "DatabaseVelocity.resource.not.found";
    messageKeys[889] = "DatabaseTorque.now";
    
    // Parsing
    messageKeys[890] = "DatabaseTorque.parsing.pass";
    messageKeys[891] = "DatabaseTorque.parsing.file";
    
    // Database
    messageKeys[892] = "DatabaseModel.log.could.be.created";
    messageKeys[893] = "DatabaseModel.log.couldnt.be.created";
    messageKeys[894] = "DatabaseModel.log.could.be.removed";
    messageKeys[895] = "DatabaseModel.log.couldnt.be.removed";
    messageKeys[896] = "DatabaseModel.log.could.be.updated";
    messageKeys[897] = "DatabaseModel.log.couldnt.be.updated";
    messageKeys[898] = "DatabaseModel.log.parent";
    messageKeys[899] = "DatabaseModel.log.no.name";
    messageKeys[900] = "DatabaseModel.log.no.parent";
    messageKeys[901] = "DatabaseModel.log.not.unique.name";
    messageKeys[902] = "DatabaseModel.log.no.parent.table";
    messageKeys[903] = "DatabaseModel.log.column.no.name";
    messageKeys[904] = "DatabaseModel.log.doesnt.exist";
    messageKeys[905] = "DatabaseModel.log.no.parent.view";
    messageKeys[906] = "DatabaseModel.log.unique";
    messageKeys[907] = "DatabaseModel.log.non.unique";
    messageKeys[908] = "DatabaseModel.log.foreign.key.column.no.name";
    messageKeys[909] = "DatabaseModel.log.foreign.primary.key.column.no.name";
    messageKeys[910] = "DatabaseModel.log.foreign";
    messageKeys[911] = "DatabaseModel.log.local";
    messageKeys[912] = "DatabaseModel.log.is.foreign.key";
    messageKeys[913] = "DatabaseModel.log.isnot.column";
    messageKeys[914] = "DatabaseModel.log.isnot.primary.key";
    messageKeys[915] = "DatabaseModel.log.is.mapped";
    // Index 916 sits among log keys though its prefix differs; placement in this block carries no
    // meaning for lookup.
    messageKeys[916] = "VariableBlock.null.variable";
    messageKeys[917] = "DatabaseModel.log.foreign.key.no.name";
    messageKeys[918] = "DatabaseModel.log.isnot.table";
    messageKeys[919] = "DatabaseModel.log.incorrect.cardinality";
    messageKeys[920] = "DatabaseModel.log.index.column.no.name";
    messageKeys[921] = "DatabaseModel.log.no.parent.index";
    messageKeys[922] = "DatabaseModel.log.sorted";
    messageKeys[923] = "DatabaseModel.log.shifted.up";
    messageKeys[924] = "DatabaseModel.log.shift.up";
    messageKeys[925] = "DatabaseModel.log.inserted";
    messageKeys[926] = "DatabaseModel.log.insert";
    messageKeys[927] = "DatabaseModel.log.isnt.set"; 
    messageKeys[928] = "DatabaseModel.log.shifted.down";
    messageKeys[929] = "DatabaseModel.log.shift.down";
    messageKeys[930] = "DatabaseModel.log.permute";
    messageKeys[931] = "DatabaseModel.log.unable.permute.next";
    messageKeys[932] = "DatabaseModel.log.unable.permute.previous";
    messageKeys[933] = "DatabaseModel.log.update";
    messageKeys[934] = "DatabaseModel.log.index.no.name";
    messageKeys[935] = "DatabaseModel.log.primary.key.column.no.name";
    messageKeys[936] = "DatabaseModel.log.no.parent.primary.key";
    messageKeys[937] = "DatabaseModel.log.latest.column";
    messageKeys[938] = "DatabaseModel.log.permuted";
    messageKeys[939] = "DatabaseModel.log.table.no.name";
    messageKeys[940] = "DatabaseModel.log.view.no.name";
    messageKeys[941] = "DatabaseModel.log.schema";
    messageKeys[942] = "DatabaseModel.log.no.parent.schema";
    messageKeys[943] = "DatabaseModel.log.foreign.delete";
    messageKeys[944] = "DatabaseModel.log.index.column.delete";
    messageKeys[945] = "DatabaseModel.log.index.delete";
    messageKeys[946] = "DatabaseModel.log.primary.key.column.delete";
    messageKeys[947] = "DatabaseModel.log.table.column.delete";
    messageKeys[948] = "DatabaseModel.log.foreign.column.delete";
    messageKeys[949] = "DatabaseModel.log.size.doesnt.match";
    messageKeys[950] = "DatabaseModel.log.is.set";
    
    // Parsing
    messageKeys[951] = "DatabaseParser.bookmark.namespace";
    // Entries 951 to 997 run without gaps, so every index in that span has a key, and any of them
    // can be passed to getMessage.
    messageKeys[952] = "DatabaseParser.features.namespace";
    messageKeys[953] = "DatabaseParser.parser.config";
    messageKeys[954] = "DatabaseParser.connection.namespace";
    messageKeys[955] = "DatabaseParser.schema.namespace";
    messageKeys[956] = "DatabaseParser.features.validation";
    messageKeys[957] = "DatabaseParser.features.external.general.entities";
    messageKeys[958] = "DatabaseParser.features.external.parameter.entities";
    messageKeys[959] = "DatabaseParser.features.nonvalidating.load.dtd.grammar";
    messageKeys[960] = "DatabaseParser.features.nonvalidating.load.external.dtd";
    messageKeys[961] = "DatabaseParser.schema.root";
    messageKeys[962] = "DatabaseParser.unable.instantiate.parser.configuration";
    messageKeys[963] = "DatabaseParser.parser.feature.not.supported";
    messageKeys[964] = "DatabaseParser.parser.not.bookmark.file";
    messageKeys[965] = "DatabaseParser.parser.unable.read.bookmark.file";
    messageKeys[966] = "DatabaseParser.parser.bookmark.file.loaded";
    messageKeys[967] = "DatabaseParser.parser.not.connection.file";
    messageKeys[968] = "DatabaseParser.parser.unable.read.connection.file";
    messageKeys[969] = "DatabaseParser.parser.connection.file.loaded";
    messageKeys[970] = "DatabaseParser.parser.not.schema.file";
    messageKeys[971] = "DatabaseParser.parser.unable.read.schema.file";
    messageKeys[972] = "DatabaseParser.parser.schema.file.loaded";
    messageKeys[973] = "DatabaseParser.parser.not.data.file";
    messageKeys[974] = "DatabaseParser.parser.unable.read.data.file";
    messageKeys[975] = "DatabaseParser.parser.data.file.loaded";
    messageKeys[976] = "DatabaseModel.log.data";
    messageKeys[977] = "DatabaseParser.log.dont.load";
    messageKeys[978] = "DatabaseParser.log.load";
    messageKeys[979] = "DatabaseParser.log.dtd.grammar";
    messageKeys[980] = "DatabaseParser.log.external.dtd";
    messageKeys[981] = "DatabaseParser.log.dtd.validation";
    messageKeys[982] = "DatabaseParser.log.external.general.entities";
    messageKeys[983] = "DatabaseParser.log.external.parameter.entities";
    messageKeys[984] = "DatabaseParser.log.no";
    messageKeys[985] = "DatabaseParser.log.unable.decode";
    messageKeys[986] = "DatabaseModel.log.invalid";
    messageKeys[987] = "DatabaseModel.log.cardinality";
    messageKeys[988] = "DatabaseModel.turbine.web.dtd";
    messageKeys[989] = "DatabaseModel.turbine.local.dtd";
    messageKeys[990] = "DatabaseModel.torque.local.dtd";
    messageKeys[991] = "DatabaseModel.obvelin.local.dtd";
    messageKeys[992] = "DatabaseModel.ojb.local.dtd";
    messageKeys[993] = "DatabaseModel.dtd.path";
    messageKeys[994] = "DatabaseParser.log.local.uri";
    messageKeys[995] = "DatabaseParser.log.remote.uri";
    messageKeys[996] = "DatabaseParser.log.unable.open.stream";
    messageKeys[997] = "DatabaseParser.log.doctype";
    
    // Errors, warnings and fatal errors
    messageKeys[998] = "DatabaseParser.error";
    messageKeys[999] = "DatabaseParser.warning";
    // getMessage(1000) returns the text under DatabaseParser.fatal.error, or its !key! form when
    // neither bundle holds it.
    messageKeys[1000] = "DatabaseParser.fatal.error";
    messageKeys[1001] = "DatabaseParser.unable.build.location";
    messageKeys[1002] = "DatabaseResource.unable.save";
    messageKeys[1003] = "DatabaseResource.moved.from";
    messageKeys[1004] = "DatabaseModel.log.dtd";
    messageKeys[1005] = "DatabaseModel.log.diagram";
    messageKeys[1006] = "DatabaseModel.log.sql";
    messageKeys[1007] = "DatabaseResource.using";
    messageKeys[1008] = "DatabaseResource.unable.read.bookmark";
    messageKeys[1009] = "DatabaseResource.unable.members";
    messageKeys[1010] = "DatabaseModel.log.bookmark";
    messageKeys[1011] = "DatabaseResource.marshal";
    messageKeys[1012] = "DatabaseResource.unable";
    messageKeys[1013] = "DatabaseBookmark.saving";
    messageKeys[1014] = "DatabaseModel.log.created";
    // Indices 1015 to 1017 are read by the editor methods above: 1015 when the system launch
    // fails, 1016 when either in-workbench open fails, and 1017 when the storage input's default
    // editor cannot be determined.
    messageKeys[1015] = "DatabaseResource.unable.open.system.editor";
    messageKeys[1016] = "DatabaseResource.unable.open.editor";
    messageKeys[1017] = "DatabaseResource.unable.default.editor";
    messageKeys[1018] = "DatabaseResource.unable.get.delta";
    messageKeys[1019] = "DatabaseParser.log.no.container";
    messageKeys[1020] = "DatabaseParser.log.multiple.container";
    messageKeys[1021] = "DatabaseResource.log.no.file";
    messageKeys[1022] = "DatabaseResource.log.multiple.file";
    messageKeys[1023] = "DatabaseResource.expand.all.text";
    messageKeys[1024] = "DatabaseResource.expand.all.tooltip";
    messageKeys[1025] = "DatabaseResource.collapse.all.text";
    messageKeys[1026] = "DatabaseResource.collapse.all.tooltip";
    messageKeys[1027] = "DatabaseIndex.reset.bookmark";
    messageKeys[1028] = "DatabaseIndex.unable.reset.bookmark";
    messageKeys[1029] = "torque.java.type.object";
    messageKeys[1030] = "torque.java.type.primitive";
    messageKeys[1031] = "mapping.java.naming.method.nochange";
    messageKeys[1032] = "mapping.java.naming.method.underscore";
    messageKeys[1033] = "mapping.java.naming.method.javaname";
    messageKeys[1034] = "DatabaseXMLPage.torque.default.java.type";
    messageKeys[1035] = "DatabaseXMLPage.mapping.default.java.naming";
    messageKeys[1036] = "DatabaseXMLPage.torque.heavy.indexing";
    messageKeys[1037] = "DatabaseXMLPage.torque.default.package";
    messageKeys[1038] = "DatabaseXMLPage.torque.default.base.class";
    messageKeys[1039] = "DatabaseXMLPage.torque.default.base.peer";
    messageKeys[1040] = "DatabaseColumn.precision.not.numeric";
    messageKeys[1041] = "DatabaseColumn.scale.not.numeric";
    
    messageKeys[1042] = "DatabaseSchemaPage.wizard.tab.item";
    messageKeys[1043] = "DatabaseTorque.wizard.tab.item";
    messageKeys[1044] = "DatabaseConnection.filter.reverse";
    messageKeys[1045] = "DatabaseSchemaGenerator.foreign.key.not.reversed";
    messageKeys[1046] = "DatabaseSchemaGenerator.foreign.key.reversed";
    messageKeys[1047] = "DatabaseXMLPage.property.torque.default.java.type";
    messageKeys[1048] = "DatabaseXMLPage.property.torque.default.java.naming.method";
    messageKeys[1049] = "DatabaseTorqueSchemaPage.torque.default.package";
    messageKeys[1050] = "DatabaseTorqueSchemaPage.torque.default.base.class";
    messageKeys[1051] = "DatabaseTorqueSchemaPage.torque.default.base.peer";
    messageKeys[1052] = "DatabaseTorqueSchemaPage.torque.heavy_indexing";
    messageKeys[1053] = "DatabaseIdTableSchemaPropertySheet.info";
    messageKeys[1054] = "DatabaseIdTableSchemaPropertySheet.name";
    messageKeys[1055] = "DatabaseIdTableSchemaPropertySheet.location";
    
    // Index 1056 and the extension keys further on at 1302, 1365 and 1366 return bundle values,
    // not the key strings.
    messageKeys[1056] = "file.extension.xml";
    messageKeys[1057] = "DatabaseXMLPage.id.table.schema";
    messageKeys[1058] = "DatabaseModel.schema.path";
    messageKeys[1059] = "DatabaseModel.id.schema.table";
    messageKeys[1060] = "IdTableSchemaPropertyPage.property.name";
    messageKeys[1061] = "IdTableSchemaPropertyPage.property.location";
    messageKeys[1062] = "IdTableSchemaPropertyPage.property.modification.date";
    messageKeys[1063] = "DatabaseTorque.idmodel";
    messageKeys[1064] = "DatabaseTorque.initialid";
    messageKeys[1065] = "DatabaseTorque.initialid.value";
    messageKeys[1066] = "DatabaseTorque.initialid.step";

    messageKeys[1067] = "DatabaseTorqueSchemaPage.torque.initial.id";
    messageKeys[1068] = "DatabaseTorqueSchemaPage.torque.initial.id.value";
    messageKeys[1069] = "DatabaseTorqueSchemaPage.torque.initial.id.step";
    messageKeys[1070] = "DatabaseTorqueSchemaPage.wizard.initial.id.failure";
    messageKeys[1071] = "DatabaseTorqueSchemaPage.wizard.initial.id.value.failure";
    messageKeys[1072] = "DatabaseTorqueSchemaPage.wizard.initial.id.step.failure";
    messageKeys[1073] = "DatabaseTorqueSchemaPage.torque.initial.id.integer.failure";
    messageKeys[1074] = "DatabaseTorqueSchemaPage.torque.initial.id.integer.positive.failure";
    messageKeys[1075] = "DatabaseTorqueSchemaPage.torque.initial.id.value.integer.failure";
    messageKeys[1076] = "DatabaseTorqueSchemaPage.torque.initial.id.value.integer.positive.failure";
    messageKeys[1077] = "DatabaseTorqueSchemaPage.torque.initial.id.step.integer.failure";
    messageKeys[1078] = "DatabaseTorqueSchemaPage.torque.initial.id.step.integer.positive.failure";
    messageKeys[1079] = "DatabaseModel.log.id.broker.initial.id";
    messageKeys[1080] = "DatabaseModel.log.id.broker.initial.id.value";
    messageKeys[1081] = "DatabaseModel.log.id.broker.initial.id.step";
    messageKeys[1082] = "DatabaseXMLPage.torque.default.id.method.id.broker.initial.id";
    messageKeys[1083] = "DatabaseXMLPage.torque.default.id.method.id.broker.initial.id.value";
    messageKeys[1084] = "DatabaseXMLPage.torque.default.id.method.id.broker.initial.id.step";
    messageKeys[1085] = "DatabaseModel.log.torque";
    messageKeys[1086] = "DatabaseModel.log.default";
    messageKeys[1087] = "DatabaseModel.log.id.method";
    messageKeys[1088] = "DatabaseModel.log.doesnt.match";
    messageKeys[1089] = "IMG.DATABASE.APACHE";
    messageKeys[1090] = "database.schema.modification.date";
    messageKeys[1091] = "database.schema.path";
    messageKeys[1092] = "database.schema.location";
    messageKeys[1093] = "database.schema.torque.default.id.method";
    messageKeys[1094] = "database.schema.torque.default.id.method.id.broker.initial.id";
    messageKeys[1095] = "database.schema.torque.default.id.method.id.broker.initial.id.value";
    messageKeys[1096] = "database.schema.torque.default.id.method.id.broker.initial.id.step";
    messageKeys[1097] = "database.schema.torque.default.java.type";
    messageKeys[1098] = "database.schema.torque.default.package";
    messageKeys[1099] = "database.schema.torque.default.base.class";
    messageKeys[1100] = "database.schema.torque.default.base.peer";
    messageKeys[1101] = "database.schema.default.foreign.key.on.update";
    messageKeys[1102] = "database.schema.default.foreign.key.on.delete";
    messageKeys[1103] = "database.schema.mapping.default.java.naming";
    messageKeys[1104] = "database.schema.torque.heavy.indexing";
    messageKeys[1105] = "database.schema.validate.schema.dtd";
    messageKeys[1106] = "database.table.torque.sql";
    messageKeys[1107] = "database.table.torque.abstract";
    messageKeys[1108] = "database.table.torque.base.class";
    messageKeys[1109] = "database.table.torque.base.peer";
    messageKeys[1110] = "database.table.torque.alias";
    messageKeys[1111] = "database.table.mapping.java.naming";
    messageKeys[1112] = "database.table.torque.heavy.indexing";
    messageKeys[1113] = "database.view.torque.skip.sql";
    messageKeys[1114] = "database.view.torque.abstract";
    messageKeys[1115] = "database.view.torque.base.class";
    messageKeys[1116] = "database.view.torque.base.peer";
    messageKeys[1117] = "database.view.torque.alias";
    messageKeys[1118] = "database.view.mapping.java.naming";
    messageKeys[1119] = "database.schema.name";
    messageKeys[1120] = "model.property.torque.skip.sql";
    messageKeys[1121] = "model.property.torque.abstract";
    messageKeys[1122] = "model.property.torque.base.class";
    messageKeys[1123] = "model.property.torque.base.peer";
    messageKeys[1124] = "model.property.torque.alias";
    messageKeys[1125] = "model.property.mapping.java.naming.method";
    messageKeys[1126] = "model.property.torque.heavy.indexing";
    messageKeys[1127] = "DatabaseTable.table.skip.sql";
    messageKeys[1128] = "DatabaseTable.table.torque.abstract";
    messageKeys[1129] = "DatabaseTable.table.torque.base.class";
    messageKeys[1130] = "DatabaseTable.table.torque.base.peer";
    messageKeys[1131] = "DatabaseTable.table.torque.alias";
    messageKeys[1132] = "DatabaseTable.table.mapping.java.naming.method";
    messageKeys[1133] = "DatabaseTable.table.torque.heavy.indexing";
    messageKeys[1134] = "DatabaseView.view.torque.skip.sql";
    messageKeys[1135] = "DatabaseView.view.torque.abstract";
    messageKeys[1136] = "DatabaseView.view.torque.base.class";
    messageKeys[1137] = "DatabaseView.view.torque.base.peer";
    messageKeys[1138] = "DatabaseView.view.torque.alias";
    messageKeys[1139] = "DatabaseView.view.mapping.java.naming.method";
    messageKeys[1140] = "DatabaseTablePage.wizard.name.failure";
    messageKeys[1141] = "DatabaseTorqueTablePage.torque.java.naming.method";
    messageKeys[1142] = "DatabaseTorqueTablePage.torque.abstract";
    messageKeys[1143] = "DatabaseTorqueTablePage.torque.alias";
    messageKeys[1144] = "DatabaseTorqueTablePage.torque.base.class";
    messageKeys[1145] = "DatabaseTorqueTablePage.torque.base.peer";
    messageKeys[1146] = "DatabaseTorqueTablePage.torque.heavy.indexing";
    messageKeys[1147] = "DatabaseTorqueTablePage.torque.skip.sql";
    
    messageKeys[1148] = "DatabaseTorqueViewPage.torque.java.naming.method";
    messageKeys[1149] = "DatabaseTorqueViewPage.torque.abstract";
    messageKeys[1150] = "DatabaseTorqueViewPage.torque.alias";
    messageKeys[1151] = "DatabaseTorqueViewPage.torque.base.class";
    messageKeys[1152] = "DatabaseTorqueViewPage.torque.base.peer";
    messageKeys[1153] = "DatabaseTorqueViewPage.torque.skip.sql";
    
    // Entries 1154 to 1158 each resolve on their own; a caller combining them calls getMessage
    // once per index.
    messageKeys[1154] = "DatabaseModel.log.meta";
    messageKeys[1155] = "DatabaseConnection.property.id.meta.schema.name";
    messageKeys[1156] = "DatabaseConnectionPropertySheet.meta.schema.name";
    messageKeys[1157] = "DatabaseNamedPage.meta.data";
    messageKeys[1158] = "DatabaseNamedPage.meta.schema.name";
    
    messageKeys[1159] = "DatabaseTorque.base64";
    messageKeys[1160] = "DatabaseTorqueIdParameter.name";
    messageKeys[1161] = "model.property.value";
    messageKeys[1162] = "DatabaseTorqueIdParameter.value";
    messageKeys[1163] = "DatabaseModel.log.torque.id.method.parameter";
    messageKeys[1164] = "DatabaseModel.log.torque.id.method.parameter.no.name";
    messageKeys[1165] = "DatabaseModel.log.torque.id.method.parameter.delete";
    
    messageKeys[1166] = "DatabaseTorqueIdMethodParameter.property.value";
    messageKeys[1167] = "DatabaseTorqueIdMethodParameter.property.name";
    messageKeys[1168] = "DatabaseTorqueIdMethodParameter.property.kind";
    messageKeys[1169] = "DatabaseTorqueIdMethodParameter.property.TorqueIdMethodParameter";
    messageKeys[1170] = "DatabaseTorqueIdMethodParameterWizardPage.NewTorqueIdParameter";
    messageKeys[1171] = "NewTorqueIdMethodParameter.action.ui.window.title";
    messageKeys[1172] = "TORQUE.ID.METHOD.PARAMETER.IMG";
    
    // The key at 1173 looks like a dotted identifier, but getMessage(1173) still returns the
    // bundle's value for it and not the literal.
    messageKeys[1173] = "com.obvelin.database.ui.view.DatabaseExplorer";
    messageKeys[1174] = "model.property.my.templates";
    
    messageKeys[1175] = "DatabaseTorqueIdMethodParameter.property.torque.id.method.parameter";
    messageKeys[1176] = "database.torque.id.method.parameter.name.id";
    messageKeys[1177] = "database.torque.id.method.parameter.value.id";
    
    messageKeys[1178] = "DatabaseModel.log.columns";
    messageKeys[1179] = "DatabaseModel.log.no.column";
    messageKeys[1180] = "DatabaseColumn.property.id.column.scale";
    messageKeys[1181] = "DatabaseColumn.property.id.column.precision";
    messageKeys[1182] = "model.property.scale";
    messageKeys[1183] = "model.property.precision";
    messageKeys[1184] = "DatabaseColumn.property.id.column.torque.java.type";
    messageKeys[1185] = "DatabaseColumn.property.id.column.torque.inheritance";
    messageKeys[1186] = "DatabaseColumn.property.id.column.torque.input.validator";
    messageKeys[1187] = "DatabaseColumn.property.id.column.mapping.java.naming.method";
    messageKeys[1188] = "DatabaseColumn.torque.inheritance.single";
    messageKeys[1189] = "DatabaseColumn.torque.inheritance.false";
    messageKeys[1190] = "model.property.torque.java.type";
    messageKeys[1191] = "model.property.torque.inheritance";
    messageKeys[1192] = "model.property.torque.input.validator";
    messageKeys[1193] = "database.schema.torque";
    messageKeys[1194] = "database.table.torque";
    messageKeys[1195] = "database.column.torque";
    messageKeys[1196] = "DatabaseXMLPage.torque";
    messageKeys[1197] = "DatabaseColumn.column.scale";
    messageKeys[1198] = "DatabaseColumn.column.precision";
    messageKeys[1199] = "DatabaseColumn.column.java.type";
    messageKeys[1200] = "DatabaseColumn.column.inheritance";
    messageKeys[1201] = "DatabaseColumn.column.input.validator";
    messageKeys[1202] = "DatabaseColumn.column.java.naming.method";
    messageKeys[1203] = "database.view.torque";
    
    messageKeys[1204] = "DatabaseTorqueColumnPage.torque.java.type";
    messageKeys[1205] = "DatabaseTorqueColumnPage.torque.inheritance";
    messageKeys[1206] = "DatabaseTorqueColumnPage.torque.input.validator";
    messageKeys[1207] = "DatabaseTorqueColumnPage.torque.java.naming.method";
    
    messageKeys[1208] = "database.torque.column.inheritance.class";
    messageKeys[1209] = "database.torque.column.inheritance.extends";
    messageKeys[1210] = "DatabaseTorqueInheritance.property.torque.inheritance";
    messageKeys[1211] = "model.property.torque.class";
    messageKeys[1212] = "model.property.torque.extends";
    messageKeys[1213] = "database.torque.column.inheritance.key";
    
    // Entries 1214 to 1216 need separate bundle values even though they share a prefix.
    messageKeys[1214] = "DatabaseTorqueColumnInheritance.name";
    messageKeys[1215] = "DatabaseTorqueColumnInheritance.class";
    messageKeys[1216] = "DatabaseTorqueColumnInheritance.extends";
    
    messageKeys[1217] = "TORQUE.COLUMN.INHERITANCE.IMG";
    
    messageKeys[1218] = "DatabaseModel.log.torque.inheritance";
    messageKeys[1219] = "DatabaseModel.log.torque.column.inheritance.no.name";
    messageKeys[1220] = "DatabaseModel.log.no.parent.column";
    messageKeys[1221] = "DatabaseModel.log.torque.column.inheritance.delete";
    messageKeys[1222] = "DatabaseTorqueColumnInheritanceWizardPage.NewTorqueColumnInheritance";
    messageKeys[1223] = "DatabaseTorqueInheritance.property.inheritance";
    messageKeys[1224] = "DatabaseTorqueColumnInheritance.property.name";
    messageKeys[1225] = "DatabaseTorqueColumnInheritance.property.torque.class";
    messageKeys[1226] = "DatabaseTorqueColumnInheritance.property.torque.extends";
    messageKeys[1227] = "NewTorqueColumnInheritance.action.ui.window.title";
    
    messageKeys[1228] = "DatabaseDialog.impact.title";
    
    messageKeys[1229] = "NewHibernateMappingWizard.title";
    
    // From NewHibernateWizard
    messageKeys[1230] = "DatabaseGenerationHibernateWizardPage.id";
    messageKeys[1231] = "DatabaseGenerationHibernateWizardPage.title";
    messageKeys[1232] = "DatabaseGenerationHibernateWizardPage.description";
    
    // Paths
    messageKeys[1233] = "Database.hibernate.path";
    
    // Folder
    messageKeys[1234] = "DatabaseFolder.name";
    messageKeys[1235] = "DatabaseFolder.location";
    messageKeys[1236] = "DatabaseFolder.modification.date";
    messageKeys[1237] = "DatabaseFolder.path";
    
    messageKeys[1238] = "MyEclipseDataModel.Torque";
    messageKeys[1239] = "MyEclipseDataModel.OM";
    messageKeys[1240] = "MyEclipseDataModel.OJB";
    messageKeys[1241] = "MyEclipseDataModel.Hibernate";
    
    messageKeys[1242] = "DatabaseModel.hibernate.2.0.mapping";
    messageKeys[1243] = "DatabaseModel.hibernate.2.0.configuration";
    
    messageKeys[1244] = "DatabaseXMLPage.hibernate.mapping.2.0.local.name";
    messageKeys[1245] = "DatabaseXMLPage.hibernate.configuration.2.0.local.name";
    messageKeys[1246] = "DatabaseXMLPage.hibernate.mapping.2.0.remote.name";
    messageKeys[1247] = "DatabaseXMLPage.hibernate.configuration.2.0.remote.name";
    messageKeys[1248] = "DatabaseModel.hibernate.web.2.0.configuration.dtd";
    messageKeys[1249] = "DatabaseModel.hibernate.web.2.0.mapping.dtd";
    
    messageKeys[1250] = "DatabaseFolder.property.name";
    messageKeys[1251] = "DatabaseFolder.property.modification.date";
    messageKeys[1252] = "DatabaseFolder.property.location";
    messageKeys[1253] = "DatabaseFolder.property.path";
    
    // MyEclipseDTD
    messageKeys[1254] = "myeclipsedtd.location.id";
    messageKeys[1255] = "myeclipsedtd.path.id";
    messageKeys[1256] = "myeclipsedtd.name.id";
    messageKeys[1257] = "myeclipsedtd.modification.id";
    messageKeys[1258] = "DatabasePlugin.myeclipsedtd.info";
    
    messageKeys[1259] = "DatabasePropertyPage.myeclipsedtd.name";
    messageKeys[1260] = "DatabasePropertyPage.myeclipsedtd.location";
    messageKeys[1261] = "DatabasePropertyPage.myeclipsedtd.modification.date";
    messageKeys[1262] = "DatabasePropertyPage.myeclipsedtd.path";
    
    messageKeys[1263] = "MyEclipseDTD.property.name";
    messageKeys[1264] = "MyEclipseDTD.property.modification.date";
    messageKeys[1265] = "MyEclipseDTD.property.location";
    messageKeys[1266] = "MyEclipseDTD.property.path";
    messageKeys[1267] = "MyEclipseDTD.label";
    
    // Indices 1268 to 1271 continue the parser keys that run from 951 to 997 without sharing any
    // number range with them.
    messageKeys[1268] = "DatabaseParser.database.definition.namespace";
    messageKeys[1269] = "DatabaseParser.parser.not.database.definition.file";
    messageKeys[1270] = "DatabaseParser.parser.unable.read.database.definition.file";
    messageKeys[1271] = "DatabaseParser.parser.database.definition.file.loaded";
    
    messageKeys[1272] = "DatabaseXML.file.extension";//$NON-NLS-1$
    messageKeys[1273] = "DatabasePreferencePage.save.policy";//$NON-NLS-1$
    messageKeys[1274] = "DatabasePreferencePage.save.with.xml.file.extension";//$NON-NLS-1$
    // Errors
    messageKeys[1275] = "DatabaseGeneration.wizard.dialog.failure";//$NON-NLS-1$
    messageKeys[1276] = "DatabaseOJBGenerator.wizard.db.not.supported";//$NON-NLS-1$
    messageKeys[1277] = "DatabaseOMGenerator.wizard.db.not.supported";//$NON-NLS-1$
    messageKeys[1278] = "DatabaseHibernateGenerator.wizard.db.not.supported";//$NON-NLS-1$
    messageKeys[1279] = "DatabaseDataGenerator.wizard.db.not.supported";//$NON-NLS-1$
    
    messageKeys[1280] = "DatabaseTorque.ojbPlatform";//$NON-NLS-1$
    messageKeys[1281] = "DatabaseModel.ojb.remote.dtd";//$NON-NLS-1$
    // Nothing in this file passes these indices, so a wrong key here shows up only at the call
    // site that uses the number.
    messageKeys[1282] = "DatabaseXMLPage.ojb.remote.name";//$NON-NLS-1$
    messageKeys[1283] = "DatabaseModel.ojb.repository.internal";//$NON-NLS-1$
    messageKeys[1284] = "DatabaseModel.torque.properties";//$NON-NLS-1$
    messageKeys[1285] = "DatabaseModel.log.is.ignored";//$NON-NLS-1$
    messageKeys[1286] = "DatabaseGenerationHibernateWizardPage.multiple.files";//$NON-NLS-1$
    messageKeys[1287] = "DatabaseGenerationHibernateWizardPage.xdoclet.support";//$NON-NLS-1$
    messageKeys[1288] = "DatabaseGenerator.options";//$NON-NLS-1$
    
    messageKeys[1289] = "DatabaseClassesHibernateWizardPage.id";//$NON-NLS-1$
    messageKeys[1290] = "DatabaseClassesHibernateWizardPage.title";//$NON-NLS-1$
    messageKeys[1291] = "DatabaseClassesHibernateWizardPage.description";//$NON-NLS-1$
    
    messageKeys[1292] = "DatabaseClassesHibernateWizardPage.hibernate.configuration.label";//$NON-NLS-1$
    messageKeys[1293] = "DatabaseClassesHibernateWizardPage.hibernate.configuration.button";//$NON-NLS-1$
    
    messageKeys[1294] = "DatabaseClassesHibernateWizardPage.ChooseHibernateConfigurationDialog.title";//$NON-NLS-1$
    messageKeys[1295] = "DatabaseClassesHibernateWizardPage.ChooseHibernateConfigurationDialog.description";//$NON-NLS-1$
    messageKeys[1296] = "DatabaseClassesHibernateWizardPage.ChooseHibernateConfigurationDialog.empty";//$NON-NLS-1$
    messageKeys[1297] = "DatabaseClassesHibernateWizardPage.error.EnterHibernateConfigName";//$NON-NLS-1$
    
    messageKeys[1298] = "DatabaseClassesHibernateWizard.title";//$NON-NLS-1$
    messageKeys[1299] = "DatabaseParser.hibernate.configuration.dtd.root.element";//$NON-NLS-1$
    
    // Index 1300 and the neighbouring keys carry the //$NON-NLS-1$ marker, but it changes nothing
    // at run time.
    messageKeys[1300] = "DatabaseHibernateMapping.file.extension";//$NON-NLS-1$
    messageKeys[1301] = "HIBERNATE.IMG";//$NON-NLS-1$
    messageKeys[1302] = "file.extension.hibernate.configuration";//$NON-NLS-1$
    
    messageKeys[1303] = "DatabaseHibernateConfiguration.unable.to.clone";//$NON-NLS-1$    
    messageKeys[1304] = "DatabaseModel.log.hibernate.configuration";//$NON-NLS-1$
    messageKeys[1305] = "DatabaseModel.log.hibernate.mapping";//$NON-NLS-1$

    messageKeys[1306] = "DatabaseParser.parser.not.hibernate.configuration.file";//$NON-NLS-1$
    messageKeys[1307] = "DatabaseParser.parser.unable.read.hibernate.configuration.file";//$NON-NLS-1$
    messageKeys[1308] = "DatabaseParser.parser.hibernate.configuration.file.loaded";//$NON-NLS-1$
    messageKeys[1309] = "DatabaseParser.parser.not.hibernate.mapping.file";//$NON-NLS-1$
    messageKeys[1310] = "DatabaseParser.parser.unable.read.hibernate.mapping.file";//$NON-NLS-1$
    messageKeys[1311] = "DatabaseParser.parser.hibernate.mapping.file.loaded";//$NON-NLS-1$

    // hibernate.
    messageKeys[1312] = "DatabaseClassesHibernateWizardPage.useBasicRenderer";
    messageKeys[1313] = "DatabaseClassesHibernateWizardPage.useVelocityRenderer";
    messageKeys[1314] = "DatabaseClassesHibernateWizardPage.useConfig";
    messageKeys[1315] = "DatabaseClassesHibernateWizardPage.hbm2java.config.label";
    messageKeys[1316] = "DatabaseClassesHibernateWizardPage.hbm2java.config.button";
    messageKeys[1317] = "DatabaseClassesHibernateWizardPage.generateFinder";
    messageKeys[1318] = "DatabaseClassesHibernateWizardPage.error.EnterHbm2JavaConfigName";
    messageKeys[1319] = "DatabaseClassesHibernateWizardPage.generateSLSB";
    messageKeys[1320] = "DatabaseClassesHibernateWizardPage.generateHibernateCode";
    messageKeys[1321] = "DatabaseClassesHibernateWizardPage.generateEmptyConcreteClasses";
    messageKeys[1322] = "DatabaseClassesHibernateWizardPage.useHibernateConfiguration";
    messageKeys[1323] = "DatabaseClassesHibernateWizardPage.useHibernateMapping";
    messageKeys[1324] = "DatabaseClassesHibernateWizardPage.chooseConfig";
    messageKeys[1325] = "DatabaseModel.hbm2java.config.internal";
    messageKeys[1326] = "DatabaseHbm2java.plugin.config";    
    messageKeys[1327] = "DatabaseHbm2java.myconfig";

    messageKeys[1328] = "model.property.object";
    messageKeys[1329] = "model.property.java.name";
    messageKeys[1330] = "model.property.children";
    messageKeys[1331] = "model.property.children.size";
    messageKeys[1332] = "model.property.local.children";
    messageKeys[1333] = "model.property.local.children.size";
    messageKeys[1334] = "model.property.foreign.children";
    messageKeys[1335] = "model.property.foreign.children.size";
    messageKeys[1336] = "model.property.foreign.reference";
    messageKeys[1337] = "model.property.position";

    // Entries 1338 to 1342 close one group; indices keep rising by one, as elsewhere in the block.
    messageKeys[1338] = "DatabaseParser.hibernate.mapping.dtd.root.element";
    messageKeys[1339] = "DatabaseNamedPage.meta.schemas.name";
    messageKeys[1340] = "DatabaseNamedPage.database.schemas.failure.message";
    messageKeys[1341] = "DatabaseSQL.error";//$NON-NLS-1$
    messageKeys[1342] = "DatabaseSQL.already.exists";//$NON-NLS-1$
    
    messageKeys[1343] = "DatabaseSchema.load.failed";//$NON-NLS-1$
    messageKeys[1344] = "DatabaseReverseAction.dialog.error.msg";//$NON-NLS-1$
    messageKeys[1345] = "DatabaseDriver.no.defined.driver";//$NON-NLS-1$
    messageKeys[1346] = "DatabaseAction.no.schema.is.defined.error";//$NON-NLS-1$
    
    messageKeys[1347] = "DatabaseNewActionGroup.id";//$NON-NLS-1$
    
    // Message for connection drop 
    messageKeys[1348] = "DatabaseConnectionDropAdapterDelegate.unable.drop.location";//$NON-NLS-1$
    messageKeys[1349] = "DatabaseConnectionDropAdapterDelegate.connection.drop.location";//$NON-NLS-1$
    messageKeys[1350] = "DatabaseConnectionDropAdapterDelegate.unable.unmarshal";//$NON-NLS-1$
    messageKeys[1351] = "DatabaseConnectionDropAdapterDelegate.unable.drop.connection";//$NON-NLS-1$
    messageKeys[1352] = "DatabaseConnectionDropAdapterDelegate.drop.connection";//$NON-NLS-1$
    messageKeys[1353] = "DatabaseConnectionTransfer.type.name";//$NON-NLS-1$
    messageKeys[1354] = "DatabaseConnectionTransfer.unable.transfer.data";//$NON-NLS-1$
    // Indices 1348 to 1356 form one run with no skipped slots.
    messageKeys[1355] = "DatabaseConnectionDropAdapter.extension.id";//$NON-NLS-1$
    messageKeys[1356] = "DatabaseDragListener.unable.start.drag";//$NON-NLS-1$

    // DatabaseClasspathContainer
    messageKeys[1357] = "DatabaseClasspathContainer.add.jar";//$NON-NLS-1$
    messageKeys[1358] = "DatabaseClasspathContainer.add.folder";//$NON-NLS-1$
    messageKeys[1359] = "DatabaseClasspathContainer.add.variable";//$NON-NLS-1$
    messageKeys[1360] = "DatabaseClasspathContainer.edit.variable";//$NON-NLS-1$
    messageKeys[1361] = "DatabaseClasspathContainer.up";//$NON-NLS-1$
    messageKeys[1362] = "DatabaseClasspathContainer.down";//$NON-NLS-1$
    messageKeys[1363] = "DatabaseClasspathContainer.remove";//$NON-NLS-1$
    messageKeys[1364] = "DatabaseClasspathContainer.databases.classpath";//$NON-NLS-1$
    // Keys 1365 and 1366 resolve like text keys; getMessage returns the bundle value for each.
    messageKeys[1365] = "file.extension.jar";//$NON-NLS-1$
    messageKeys[1366] = "file.extension.zip";//$NON-NLS-1$
    messageKeys[1367] = "DatabaseType.varchar";//$NON-NLS-1$
    
    // Index 1368 and the default-name keys at 1369, 1372, 1373 and 1465 are still bundle lookups,
    // so their values can differ by locale.
    messageKeys[1368] = "DatabaseCreationSQLPage.default.db";//$NON-NLS-1$
    messageKeys[1369] = "DEFAULT.DATA.DB.FILE.NAME";//$NON-NLS-1$
    messageKeys[1370] = "";
    messageKeys[1371] = "DatabasePage.jdbc.default.level";//$NON-NLS-1$
    
    messageKeys[1372] = "DEFAULT.SQL.CREATE.DB.FILE.NAME";//$NON-NLS-1$
    messageKeys[1373] = "DEFAULT.SQL.SCHEMA.DB.FILE.NAME";//$NON-NLS-1$
    
    // Index 1374 onward continue the run; 1375 to 1378 each name a single column check text.
    messageKeys[1374] = "DelegatingDragAdapter.cant.set";//$NON-NLS-1$
    messageKeys[1375] = "DatabaseColumn.size.not.numeric";//$NON-NLS-1$
    messageKeys[1376] = "DatabaseColumn.position.not.numeric";//$NON-NLS-1$
    messageKeys[1377] = "DatabaseColumn.position.should.be.set";//$NON-NLS-1$
    messageKeys[1378] = "DatabaseColumn.wrong.position.value";//$NON-NLS-1$
    
    messageKeys[1379] = "DatabaseConnection.workspace.database.connection.update";//$NON-NLS-1$
    messageKeys[1380] = "DatabaseConnection.load.schema";//$NON-NLS-1$
    messageKeys[1381] = "DatabaseConnection.previous.connection.deleted";//$NON-NLS-1$
    messageKeys[1382] = "DatabaseConnection.cant.delete.previous.connection";//$NON-NLS-1$
    messageKeys[1383] = "DatabaseConnection.cant.rename.connection";//$NON-NLS-1$
    messageKeys[1384] = "DatabaseConnection.successfully.renamed.connection.directory";//$NON-NLS-1$
    messageKeys[1385] = "DatabaseConnection.unable.rename.connection";//$NON-NLS-1$
    messageKeys[1386] = "DatabaseConnection.unable.update.connection";//$NON-NLS-1$

    messageKeys[1387] = "DatabaseDiagram.workspace.database.diagram.update";//$NON-NLS-1$
    messageKeys[1388] = "DatabaseDiagram.unable.update.diagram";//$NON-NLS-1$

    messageKeys[1389] = "DatabaseDTD.workspace.database.dtd.update";//$NON-NLS-1$
    messageKeys[1390] = "DatabaseDTD.unable.update.dtd";//$NON-NLS-1$

    messageKeys[1391] = "DatabaseSchema.workspace.database.schema.update";//$NON-NLS-1$
    messageKeys[1392] = "DatabaseSchema.previous.schema.deleted";//$NON-NLS-1$
    messageKeys[1393] = "DatabaseSchema.cant.delete.previous.schema";//$NON-NLS-1$
    messageKeys[1394] = "DatabaseSchema.unable.update.schema";//$NON-NLS-1$
    
    messageKeys[1395] = "DatabaseSQL.workspace.database.sql.update";//$NON-NLS-1$
    messageKeys[1396] = "DatabaseSQL.unable.update.sql";//$NON-NLS-1$
    
    // Entries 1397 to 1403 need their own bundle values; a long key string costs nothing extra in
    // lookup.
    messageKeys[1397] = "DatabaseHibernateConfigurationImportWizard.ExternalHibernateConfigurationFile.text";//$NON-NLS-1$
    messageKeys[1398] = "ExternalHibernateConfigurationFileImportPage.description";//$NON-NLS-1$
    messageKeys[1399] = "ExternalHibernateConfigurationFileImportPage.hibernateConfigurationLabel";//$NON-NLS-1$
    messageKeys[1400] = "ExternalHibernateConfigurationFileImportPage.browse";//$NON-NLS-1$
    messageKeys[1401] = "ExternalHibernateConfigurationFileImportPage.no.hibernate.configuration.file.selected";//$NON-NLS-1$
    messageKeys[1402] = "ExternalHibernateConfigurationFileImportPage.location.error";//$NON-NLS-1$
    messageKeys[1403] = "file.extension.filter.all";//$NON-NLS-1$
    
    messageKeys[1404] = "DatabaseModel.log.hibernate.dialect";//$NON-NLS-1$
    messageKeys[1405] = "DatabaseModel.log.mismatch";//$NON-NLS-1$
    messageKeys[1406] = "DatabaseModel.log.driver.class";//$NON-NLS-1$

    messageKeys[1407] = "DatabaseModel.log.definition";//$NON-NLS-1$
    messageKeys[1408] = "DatabaseModel.log.driver";//$NON-NLS-1$

    // ImportHibernateConfiguration
    messageKeys[1409] = "ImportHibernateConfiguration.action.ui";//$NON-NLS-1$

    // Indices 1410 to 1415 are log texts resolved through the same bundles as dialog titles.
    messageKeys[1410] = "DatabaseModel.log.generation";//$NON-NLS-1$
    messageKeys[1411] = "DatabaseModel.log.regeneration";//$NON-NLS-1$
    messageKeys[1412] = "DatabaseModel.log.saving";//$NON-NLS-1$
    messageKeys[1413] = "DatabaseModel.log.preparation";//$NON-NLS-1$
    messageKeys[1414] = "DatabaseModel.log.parsing";//$NON-NLS-1$
    messageKeys[1415] = "DatabaseModel.log.database.definition";//$NON-NLS-1$

    // DatabaseHibernateConfigurationImportAction
    messageKeys[1416] = "DatabaseHibernateConfigurationImportAction.dialog.error.title";//$NON-NLS-1$
    
    // ImportHibernateMapping
    messageKeys[1417] = "ImportHibernateMapping.action.ui";//$NON-NLS-1$
    messageKeys[1418] = "ExternalHibernateMappingFileImportPage.source.empty";//$NON-NLS-1$
    messageKeys[1419] = "ExternalHibernateMappingFileImportPage.description";//$NON-NLS-1$
    messageKeys[1420] = "ExternalHibernateMappingFileImportPage.browse";//$NON-NLS-1$
    messageKeys[1421] = "ExternalHibernateMappingFileImportPage.invalid.source";//$NON-NLS-1$
    messageKeys[1422] = "ExternalHibernateMappingFileImportPage.from.directory";//$NON-NLS-1$
    messageKeys[1423] = "ExternalHibernateMappingFileImportPage.STORE.SOURCE.NAMES.ID";//$NON-NLS-1$
    messageKeys[1424] = "ExternalHibernateMappingFileImportPage.select.all";//$NON-NLS-1$
    messageKeys[1425] = "ExternalHibernateMappingFileImportPage.deselect.all";//$NON-NLS-1$
    messageKeys[1426] = "ExternalHibernateMappingFileImportPage.selectSource";//$NON-NLS-1$
    messageKeys[1427] = "ExternalHibernateMappingFileImportPage.selectSourceTitle";//$NON-NLS-1$
    messageKeys[1428] = "DatabaseHibernateMappingImportWizard.ExternalHibernateMappingFile.text";//$NON-NLS-1$
    messageKeys[1429] = "ExternalHibernateMappingFileImportPage.selection.empty";//$NON-NLS-1$
    
    // ImportTorquemapping
    messageKeys[1430] = "DatabaseTorqueMappingImportWizard.ExternalTorqueMappingFile.text";//$NON-NLS-1$
    messageKeys[1431] = "ImportTorquemapping.action.ui";//$NON-NLS-1$

    // Each unable key from 1432 to 1452 is a separate entry, so a bundle can word each failure
    // differently.
    messageKeys[1432] = "DatabaseConnection.unable.add.connection";//$NON-NLS-1$
    messageKeys[1433] = "DatabaseConnection.unable.create.connection";//$NON-NLS-1$
    
    messageKeys[1434] = "DatabaseDiagram.unable.create.diagram";//$NON-NLS-1$
    messageKeys[1435] = "DatabaseDiagram.unable.add.diagram";//$NON-NLS-1$
    
    messageKeys[1436] = "DatabaseSchema.unable.create.schema";//$NON-NLS-1$
    messageKeys[1437] = "DatabaseSchema.unable.add.schema";//$NON-NLS-1$
    
    messageKeys[1438] = "DatabaseDTD.unable.create.dtd";//$NON-NLS-1$
    messageKeys[1439] = "DatabaseDTD.unable.add.dtd";//$NON-NLS-1$

    messageKeys[1440] = "DatabaseSQL.unable.forward.script";//$NON-NLS-1$
    messageKeys[1441] = "DatabaseSQL.unable.create.sql";//$NON-NLS-1$
    messageKeys[1442] = "DatabaseSQL.unable.add.sql";//$NON-NLS-1$

    messageKeys[1443] = "DatabaseData.unable.create.data";//$NON-NLS-1$
    messageKeys[1444] = "DatabaseData.unable.add.data";//$NON-NLS-1$

    messageKeys[1445] = "DatabaseHibernate.unable.generate.files";//$NON-NLS-1$
    messageKeys[1446] = "DatabaseHibernate.unable.generate.classes";//$NON-NLS-1$

    messageKeys[1447] = "DatabaseOJB.unable.create.internal.repository";//$NON-NLS-1$
    messageKeys[1448] = "DatabaseOJB.unable.generate.ojb.classes";//$NON-NLS-1$
    messageKeys[1449] = "DatabaseOJB.unable.generate.ojb.repository.objects";//$NON-NLS-1$
    messageKeys[1450] = "DatabaseOJB.unable.generate.ojb.objects";//$NON-NLS-1$

    messageKeys[1451] = "DatabaseOM.unable.generate.torque.properties";//$NON-NLS-1$
    messageKeys[1452] = "DatabaseOM.unable.generate.om.objects";//$NON-NLS-1$

    // Indices 1453 and 1454 resolve independently; neither falls back to the other.
    messageKeys[1453] = "DatabaseWizardFolderMainPage.project.folder.cannot.be.linked";//$NON-NLS-1$
    messageKeys[1454] = "DatabaseWizardFolderMainPage.existing.folder.cannot.be.linked";//$NON-NLS-1$
    
    messageKeys[1455] = "ExternalTorqueMappingFileImportPage.description";//$NON-NLS-1$
    messageKeys[1456] = "ExternalTorqueMappingFileImportPage.torqueMappingLabel";//$NON-NLS-1$
    messageKeys[1457] = "ExternalTorqueMappingFileImportPage.browse";//$NON-NLS-1$
    messageKeys[1458] = "ExternalTorqueMappingFileImportPage.no.torque.mapping.file.selected";//$NON-NLS-1$
    messageKeys[1459] = "ExternalTorqueMappingFileImportPage.location.error";//$NON-NLS-1$
    
    // DatabaseTorqueMappingAction
    messageKeys[1460] = "DatabaseTorqueMappingImportAction.dialog.error.title";//$NON-NLS-1$
    messageKeys[1461] = "DatabaseTorqueMappingImportAction.dialog.schema.error";//$NON-NLS-1$
    
    // DatabaseSQLWizard
    messageKeys[1462] = "DatabaseSQLWizardPage.NewSQLName.text";//$NON-NLS-1$
    messageKeys[1463] = "DatabaseSQLWizardPage.sql.description";//$NON-NLS-1$
    messageKeys[1464] = "DatabaseGenerationSQLResourceWizard.generate.sql.script.title";//$NON-NLS-1$

    messageKeys[1465] = "DEFAULT.SQL.SQL.DB.FILE.NAME";//$NON-NLS-1$

    // SQLToDatabase.
    messageKeys[1466] = "SQLToDatabase.no.more.token";
    // Entries 1466 to 1480 mix two key prefixes; the table keeps no grouping between them.
    messageKeys[1467] = "SQLToDatabase.line";
    messageKeys[1468] = "SQLToDatabase.col";
    messageKeys[1469] = "SQLToDatabase.expected";
    // Upper-case suffixes such as PRIMARY and FOREIGN are part of each key; the bundle entry must
    // match that case.
    messageKeys[1470] = "DatabaseSchemaGenerator.PRIMARY";
    messageKeys[1471] = "DatabaseSchemaGenerator.FOREIGN";
    messageKeys[1472] = "DatabaseSchemaGenerator.UNIQUE";
    messageKeys[1473] = "DatabaseSchemaGenerator.KEY";
    messageKeys[1474] = "DatabaseSchemaGenerator.ENUM";
    messageKeys[1475] = "DatabaseSchemaGenerator.DEFAULT";
    messageKeys[1476] = "DatabaseSchemaGenerator.AUTO.INCREMENT";
    messageKeys[1477] = "SQLToDatabase.after";
    messageKeys[1478] = "DatabaseSchemaGenerator.CREATE";
    messageKeys[1479] = "DatabaseSchemaGenerator.REFERENCES";
    messageKeys[1480] = "SQLToDatabase.got";

    // ExternalDDLFileImportPage
    messageKeys[1481] = "ExternalDDLFileImportPage.description";//$NON-NLS-1$
    messageKeys[1482] = "ExternalDDLFileImportPage.ddlLabel";//$NON-NLS-1$
    messageKeys[1483] = "ExternalDDLFileImportPage.browse";//$NON-NLS-1$
    messageKeys[1484] = "ExternalDDLFileImportPage.no.ddl.file.selected";//$NON-NLS-1$
    messageKeys[1485] = "ExternalDDLFileImportPage.location.error";//$NON-NLS-1$
    messageKeys[1486] = "DatabaseScript.file.extension";//$NON-NLS-1$
    messageKeys[1487] = "ExternalDDLFileImportPage.sql.analysis.error";//$NON-NLS-1$

    // ImportDDL
    messageKeys[1488] = "DatabaseDDLImportWizard.ExternalDDLFile.text";//$NON-NLS-1$
    messageKeys[1489] = "ImportDDL.import.action.ui";//$NON-NLS-1$
    
    // Index 1490 continues the upper-case keys begun at 1470; these indices are not contiguous
    // with those.
    messageKeys[1490] = "DatabaseSchemaGenerator.INDEX";//$NON-NLS-1$
    messageKeys[1491] = "DatabaseSchemaGenerator.CONSTRAINT";//$NON-NLS-1$
    messageKeys[1492] = "DatabaseSchemaGenerator.IDENTITY";//$NON-NLS-1$
    messageKeys[1493] = "DatabaseSchemaGenerator.ON";//$NON-NLS-1$
    messageKeys[1494] = "DatabaseSchemaGenerator.ALTER";//$NON-NLS-1$
    
    messageKeys[1495] = "DatabaseModel.log.mysql";//$NON-NLS-1$
    messageKeys[1496] = "DatabaseModel.log.type";//$NON-NLS-1$
    messageKeys[1497] = "DatabaseModel.log.engine";//$NON-NLS-1$
    
    // Indices 1498 to 1500 hold three keys that callers select by number.
    messageKeys[1498] = "DatabaseSQL.alter";//$NON-NLS-1$
    messageKeys[1499] = "DatabaseSQL.drop";//$NON-NLS-1$
    messageKeys[1500] = "DatabaseSQL.command";//$NON-NLS-1$

    messageKeys[1501] = "DatabaseModel.log.not.supported";//$NON-NLS-1$
    messageKeys[1502] = "DatabaseSchemaResourceWizardPage.creation.description";//$NON-NLS-1$

    messageKeys[1503] = "NewOJBClassesWizardPage.title";//$NON-NLS-1$
    messageKeys[1504] = "NewOJBClassesWizardPage.description";//$NON-NLS-1$
    
    messageKeys[1505] = "DatabaseModel.log.meta.schema";//$NON-NLS-1$
    messageKeys[1506] = "DatabaseModel.log.no.foreign.table";//$NON-NLS-1$
    messageKeys[1507] = "DatabaseModel.log.foreign.table";//$NON-NLS-1$
    messageKeys[1508] = "DatabaseForeign.property.foreign.table.name";//$NON-NLS-1$
    messageKeys[1509] = "DatabaseForeign.property.id.foreign.table.name";//$NON-NLS-1$
    messageKeys[1510] = "DatabaseForeign.foreign.table.name";//$NON-NLS-1$
    messageKeys[1511] = "DatabaseForeign.property.local.table.name";//$NON-NLS-1$
    messageKeys[1512] = "DatabaseForeign.local.table.name";//$NON-NLS-1$
    messageKeys[1513] = "DatabaseForeign.property.id.local.table.name";//$NON-NLS-1$
    
    // namespace
    messageKeys[1514] = "DatabaseParser.log.namespace";//$NON-NLS-1$
    messageKeys[1515] = "DatabaseParser.log.unknown.schema.dtd";//$NON-NLS-1$
    messageKeys[1516] = "DatabaseParser.log.schema.validated.with.default.dtd";//$NON-NLS-1$
    messageKeys[1517] = "DatabaseParser.log.invalid.uri";//$NON-NLS-1$
    
    // Index 1518 and index 1519 each need a bundle entry of their own.
    messageKeys[1518] = "DatabaseColumnWizardPage.NewColumn";//$NON-NLS-1$
    messageKeys[1519] = "NewColumn.action.ui.window.title";//$NON-NLS-1$
    messageKeys[1520] = "DatabaseModel.log.relative";//$NON-NLS-1$

    messageKeys[1521] = "DatabasePreferencePage.path.relative";//$NON-NLS-1$
    
    messageKeys[1522] = "DatabaseResource.bookmark.analysis.failed";
    
    messageKeys[1523] = "NewTorqueClassesWizardPage.om.objectIsCaching";
    
    // Index 1524 is skipped and stays null; 1523 and 1525 are assigned.
    messageKeys[1525] = "DatabaseModel.log.resource.is.moved";
    
    // Entries 1526 to 1567 form one unbroken run, so every index between them is valid.
    messageKeys[1526] = "DatabaseModel.log.database.analysis";
    messageKeys[1527] = "DatabaseModel.log.name";
    messageKeys[1528] = "DatabaseModel.log.size";
    messageKeys[1529] = "DatabaseModel.log.scale";
    messageKeys[1530] = "DatabaseModel.log.precision";
    messageKeys[1531] = "DatabaseModel.log.decimal.digits";
    messageKeys[1532] = "DatabaseModel.log.default.value";
    messageKeys[1533] = "DatabaseModel.log.is.required";
    messageKeys[1534] = "DatabaseModel.log.auto.increment";
    messageKeys[1535] = "DatabaseModel.log.description";
    messageKeys[1536] = "DatabaseModel.log.torque.java.type";
    messageKeys[1537] = "DatabaseModel.log.torque.input.validator";
    messageKeys[1538] = "DatabaseModel.log.torque.java.naming.method";
    messageKeys[1539] = "DatabaseModel.log.java.name";
    messageKeys[1540] = "DatabaseModel.log.children";
    messageKeys[1541] = "DatabaseModel.log.sequence";
    messageKeys[1542] = "DatabaseModel.log.isnot.foreign.key";
    messageKeys[1543] = "DatabaseModel.log.on.update";
    messageKeys[1544] = "DatabaseModel.log.on.delete";
    messageKeys[1545] = "DatabaseModel.log.foreign.min.cardinality";
    messageKeys[1546] = "DatabaseModel.log.foreign.max.cardinality";
    messageKeys[1547] = "DatabaseModel.log.local.min.cardinality";
    messageKeys[1548] = "DatabaseModel.log.local.max.cardinality";
    messageKeys[1549] = "DatabaseModel.log.local.max.infinite";
    messageKeys[1550] = "DatabaseModel.log.isnot.index";
    messageKeys[1551] = "DatabaseModel.log.is.unique";
    messageKeys[1552] = "DatabaseModel.log.isnot.index.column";
    messageKeys[1553] = "DatabaseModel.log.referenced.local.table";
    messageKeys[1554] = "DatabaseModel.log.torque.id.method";
    messageKeys[1555] = "DatabaseModel.log.torque.skip.sql";
    messageKeys[1556] = "DatabaseModel.log.torque.abstract";
    messageKeys[1557] = "DatabaseModel.log.torque.base.class";
    messageKeys[1558] = "DatabaseModel.log.torque.base.peer";
    messageKeys[1559] = "DatabaseModel.log.torque.alias";
    messageKeys[1560] = "DatabaseModel.log.torque.heavy.indexing";
    messageKeys[1561] = "DatabaseModel.log.isnot.view";
    messageKeys[1562] = "DatabaseModel.log.isnot.torque.column.inheritance";
    messageKeys[1563] = "DatabaseModel.log.torque.column.inheritance";
    messageKeys[1564] = "DatabaseModel.log.torque.class";
    messageKeys[1565] = "DatabaseModel.log.torque.extends";
    messageKeys[1566] = "DatabaseModel.log.isnot.torque.id.method.parameter";
    messageKeys[1567] = "DatabaseModel.log.value";
    
    // DatabaseGenerationDataSQLWizard.
    messageKeys[1568] = "DatabaseGenerationDataSQLWizard.title";
    // getMessage(1569) returns the text under DatabaseDataSQLResourceWizardPage.new.data.sql.text,
    // or its marker form if neither bundle has it.
    messageKeys[1569] = "DatabaseDataSQLResourceWizardPage.new.data.sql.text";
    messageKeys[1570] = "DatabaseDataSQLWizardPage.ChooseDataSQLDialog.title";
    messageKeys[1571] = "DatabaseDataSQLWizardPage.ChooseDataSQLDialog.description";
    messageKeys[1572] = "DatabaseDataSQLWizardPage.ChooseDataSQLDialog.empty";
    
    messageKeys[1573] = "DatabaseDataSQLPage.data.name";
    messageKeys[1574] = "DatabaseDataSQLPage.datas.name";
    messageKeys[1575] = "DatabaseDataSQLPage.data.mandatory";
    messageKeys[1576] = "DatabaseTemplates.sql.load";
    messageKeys[1577] = "DatabaseSQLWriter.wizard.datadb.not.supported";
    messageKeys[1578] = "DatabaseTorque.data";
    messageKeys[1579] = "DatabaseTorque.appData";
    
    // Index 1580 and index 1581 are log or dialog keys only; no encryption happens in this class.
    messageKeys[1580] = "DatabaseConnection.unable.encrypt.password";
    messageKeys[1581] = "DatabaseConnection.unable.decrypt.password";
    
    messageKeys[1582] = "Database.encryption.type";
    
    messageKeys[1583] = "DatabaseEncodingPreferencePage.description";
    // Entries 1584 to 1610 give one key per type name. Each index resolves on its own, and 1610 is
    // unrelated to the key at 1367.
    messageKeys[1584] = "Database.type.array";
    messageKeys[1585] = "Database.type.bigint";
    messageKeys[1586] = "Database.type.binary";
    messageKeys[1587] = "Database.type.bit";
    messageKeys[1588] = "Database.type.blob";
    messageKeys[1589] = "Database.type.boolean";
    messageKeys[1590] = "Database.type.char";
    messageKeys[1591] = "Database.type.clob";
    messageKeys[1592] = "Database.type.date";
    messageKeys[1593] = "Database.type.decimal";
    messageKeys[1594] = "Database.type.double";
    messageKeys[1595] = "Database.type.float";
    messageKeys[1596] = "Database.type.integer";
    messageKeys[1597] = "Database.type.java.object";
    messageKeys[1598] = "Database.type.longvarbinary";
    messageKeys[1599] = "Database.type.longvarchar";
    messageKeys[1600] = "Database.type.numeric";
    messageKeys[1601] = "Database.type.other";
    messageKeys[1602] = "Database.type.real";
    messageKeys[1603] = "Database.type.ref";
    messageKeys[1604] = "Database.type.smallint";
    messageKeys[1605] = "Database.type.struct";
    messageKeys[1606] = "Database.type.time";
    messageKeys[1607] = "Database.type.timestamp";
    messageKeys[1608] = "Database.type.tinyint";
    messageKeys[1609] = "Database.type.varbinary";
    messageKeys[1610] = "Database.type.varchar";
    
    // Three encoding keys sit at 1611 to 1613; a caller picks one by index.
    messageKeys[1611] = "Database.type.encoding.character";
    messageKeys[1612] = "Database.type.encoding.hex";
    messageKeys[1613] = "Database.type.encoding.base64";
    
    messageKeys[1614] = "DatabaseEncodingPage.encoding.policy";
    messageKeys[1615] = "DatabaseEncodingPage.sql.type.label";
    messageKeys[1616] = "DatabaseEncodingPage.sql.encoding";
    
    messageKeys[1617] = "DatabasePage.encoding.code";
    messageKeys[1618] = "DatabasePage.encoding.decode";
    messageKeys[1619] = "DatabasePage.encoding.decoding.dialog.failure";
    messageKeys[1620] = "DatabasePage.encoding.decoding.base64.failure";
    messageKeys[1621] = "DatabasePage.encoding.decoding.hex.failure";
    
    messageKeys[1622] = "DatabaseSchemaGenerator.column.default.value.not.reversed";
    messageKeys[1623] = "DatabaseSchemaGenerator.column.default.value.reversed";
    
    messageKeys[1624] = "DatabaseDataSQLResourceWizardPage.new.data.sql.description";
    
    messageKeys[1625] = "XDocletHibernateJavaWizardPage.id";
    messageKeys[1626] = "XDocletHibernateJavaWizardPage.title";
    messageKeys[1627] = "XDocletHibernateJavaWizardPage.description";
    messageKeys[1628] = "XDocletHibernateJavaWizard.title";
    
    messageKeys[1629] = "XDocletHibernateJavaWizard.unable.generate.hibernate.resources";
    messageKeys[1630] = "XDocletHibernateJavaWizardPage.target.source.folder";
    messageKeys[1631] = "XDocletHibernateJavaWizardPage.merge.dir";
    messageKeys[1632] = "XDocletHibernateJavaWizardPage.target.source.folder.button";
    messageKeys[1633] = "XDocletHibernateJavaWizardPage.merge.dir.button";
    messageKeys[1634] = "XDocletHibernateJavaWizardPage.ChooseSourceContainerDialog.title";
    messageKeys[1635] = "XDocletHibernateJavaWizardPage.ChooseSourceContainerDialog.description";
    messageKeys[1636] = "XDocletHibernateJavaWizardPage.chooseMergeDirContainer.title";
    messageKeys[1637] = "XDocletHibernateJavaWizardPage.chooseMergeDirContainer.description";
    
    // Index 1638 begins keys with new prefixes; the table does not tie any prefix to an index
    // range.
    messageKeys[1638] = "ContainerGroup.message";
    messageKeys[1639] = "ContainerGroup.selectFolder";
    messageKeys[1640] = "ResourceGroup.resource";
    messageKeys[1641] = "ResourceGroup.nameExists";
    messageKeys[1642] = "ResourceGroup.folderEmpty";
    messageKeys[1643] = "ResourceGroup.noProject";
    messageKeys[1644] = "ResourceGroup.emptyName";
    messageKeys[1645] = "ResourceGroup.invalidFilename";
    
    messageKeys[1646] = "TargetDialog.title";
    messageKeys[1647] = "TargetDialog.message";
    messageKeys[1648] = "TargetDialog.text";
    messageKeys[1649] = "TargetDialog.fileLabel";
    messageKeys[1650] = "TargetDialog.file";
    
    messageKeys[1651] = "IMG.DLGBAN.SAVEAS.DLG";
        
    // Index 1653 has a lower-case key; ResourceBundle matches it exactly.
    messageKeys[1652] = "XDocletHibernateJavaWizardPage.hibernate.version";
    messageKeys[1653] = "databaseHibernateXdocletAction";
    messageKeys[1654] = "XDocletHibernateJavaWizardPage.verbose";
    messageKeys[1655] = "XDocletHibernateJavaWizardPage.overwrite";
    
    messageKeys[1656] = "DatabaseHibernateClassPage.tab.item.name";
    messageKeys[1657] = "DatabaseHibernateClassPage.table";
    messageKeys[1658] = "DatabaseHibernateClassPage.table.description";
    messageKeys[1659] = "DatabaseHibernateClassPage.discriminator.value";
    messageKeys[1660] = "DatabaseHibernateClassPage.discriminator.value.description";
    messageKeys[1661] = "DatabaseHibernateClassPage.mutable";
    messageKeys[1662] = "DatabaseHibernateClassPage.mutable.description";
    messageKeys[1663] = "DatabaseHibernateClassPage.dynamic.update";
    messageKeys[1664] = "DatabaseHibernateClassPage.dynamic.update.description";
    messageKeys[1665] = "DatabaseHibernateClassPage.dynamic.insert";
    messageKeys[1666] = "DatabaseHibernateClassPage.dynamic.insert.description";
    messageKeys[1667] = "DatabaseHibernateClassPage.select.before.update";
    messageKeys[1668] = "DatabaseHibernateClassPage.select.before.update.description";
    messageKeys[1669] = "DatabaseHibernateClassPage.optimistic.lock";
    messageKeys[1670] = "DatabaseHibernateClassPage.optimistic.lock.description";
    messageKeys[1671] = "DatabaseHibernateClassPage.polymorphism";
    messageKeys[1672] = "DatabaseHibernateClassPage.polymorphism.description";
    messageKeys[1673] = "DatabaseHibernateClassPage.schema";
    messageKeys[1674] = "DatabaseHibernateClassPage.schema.description";
    messageKeys[1675] = "DatabaseHibernateClassPage.lazy";
    messageKeys[1676] = "DatabaseHibernateClassPage.lazy.description";
    messageKeys[1677] = "DatabaseHibernateClassPage.proxy";
    messageKeys[1678] = "DatabaseHibernateClassPage.proxy.description";
    messageKeys[1679] = "DatabaseHibernateClassPage.where.clause";
    messageKeys[1680] = "DatabaseHibernateClassPage.where.clause.description";
    
    messageKeys[1681] = "DatabaseHibernate.javadoc.parsing.failure";
    messageKeys[1682] = "DatabaseHibernateClassPage.description";
    messageKeys[1683] = "DatabaseHibernateClassPage.unknown.tag.parameter";
    
    messageKeys[1684] = "HibernateClassTabItem.name";
    messageKeys[1685] = "DatabaseHibernateClassPage.more.than.once.tag";
    messageKeys[1686] = "DatabaseHibernate.tag.ignored";
    messageKeys[1687] = "DatabaseHibernate.tag.parameter.ignored";
    messageKeys[1688] = "DatabaseHibernate.tag.parameter.value.ignored";
    messageKeys[1689] = "DatabaseHibernate.multiple.tag.parameter.definition";
    messageKeys[1690] = "DatabaseHibernate.wrong.tag.parameter.value";
    messageKeys[1691] = "DatabaseHibernate.default.value.will.be.used";
    
    messageKeys[1692] = "DatabaseHibernateClassCachePage.tab.item.name";
    messageKeys[1693] = "DatabaseHibernateClassCachePage.description";
    messageKeys[1694] = "DatabaseHibernateClassCachePage.usage";
    messageKeys[1695] = "DatabaseHibernateClassCachePage.usage.description";
    messageKeys[1696] = "DatabaseHibernateClassPage.activate";
    messageKeys[1697] = "DatabaseHibernateClassPage.activate.description";
    
    // Entries 1698 to 1701 each resolve independently of the file-opening methods above.
    messageKeys[1698] = "OpenExternalFileAction.SelectWorkspaceFile";
    messageKeys[1699] = "OpenExternalFileAction.FileLinkedtoMultiple";
    messageKeys[1700] = "OpenExternalFileAction.dialog.text";
    messageKeys[1701] = "OpenExternalFileAction.FileNotFound";

    // Hibernate
    
    messageKeys[1702] = "DatabaseXMLPage.hibernate.mapping.3.0.local.name";
    messageKeys[1703] = "DatabaseXMLPage.hibernate.configuration.3.0.local.name";
    messageKeys[1704] = "DatabaseXMLPage.hibernate.mapping.3.0.remote.name";
    messageKeys[1705] = "DatabaseXMLPage.hibernate.configuration.3.0.remote.name";
    messageKeys[1706] = "DatabaseModel.hibernate.3.0.mapping";
    messageKeys[1707] = "DatabaseModel.hibernate.3.0.configuration";
    messageKeys[1708] = "DatabaseModel.hibernate.web.3.0.configuration.dtd";
    messageKeys[1709] = "DatabaseModel.hibernate.web.3.0.mapping.dtd";
    messageKeys[1710] = "DatabaseHibernateClassJCSCachePage.tab.item.name";
    messageKeys[1711] = "DatabaseHibernateClassJCSCachePage.description";
    messageKeys[1712] = "DatabaseHibernateClassJCSCachePage.usage.description";
    
    messageKeys[1713] = "DatabaseHibernateClassSubClassPage.tab.item.name";
    messageKeys[1714] = "DatabaseHibernateClassSubClassPage.description";
    messageKeys[1715] = "DatabaseHibernateClassJoinedSubClassPage.tab.item.name";
    messageKeys[1716] = "DatabaseHibernateClassJoinedSubClassPage.description";
    messageKeys[1717] = "HibernateClassClassTabItem.subclass.and.joined.subclass";
    messageKeys[1718] = "DatabaseHibernate.java.parsing.failure";
    messageKeys[1719] = "HibernateClassClassTabItem.cache.and.jcs.cache";
    
    // Indices 1720 to 1723 hold keys under two prefixes; both are looked up the same way.
    messageKeys[1720] = "DatabaseDTD.not.supported.dtd";
    messageKeys[1721] = "DatabaseDTD.unknown.dtd";
    messageKeys[1722] = "Database.import.error";
    messageKeys[1723] = "Database.hibernate.unknown.type";

    messageKeys[1724] = "DatabaseModel.log.not.unique.index";
    messageKeys[1725] = "DatabaseModel.log.not.non.unique.index";
    messageKeys[1726] = "DatabaseModel.Hibernate.property.ref.not.supported";
    messageKeys[1727] = "DatabaseModel.Hibernate.identifier.mandatory";
    
    messageKeys[1728] = "DatabaseModel.log.class";
    
    messageKeys[1729] = "DatabaseXMLPage.hibernate.generic.local.name";
    messageKeys[1730] = "DatabaseXMLPage.hibernate.configuration.local.name";
    messageKeys[1731] = "DatabaseXMLPage.hibernate.generic.remote.name";
    messageKeys[1732] = "DatabaseXMLPage.hibernate.configuration.remote.name";
    messageKeys[1733] = "DatabaseModel.hibernate.generic";
    messageKeys[1734] = "DatabaseModel.hibernate.web.generic";
    messageKeys[1735] = "DatabaseModel.hibernate.configuration";
    messageKeys[1736] = "DatabaseModel.hibernate.web.configuration";
    
    messageKeys[1737] = "DatabaseModel.Hibernate.column.error";
    messageKeys[1738] = "DatabaseModel.Hibernate.formula.error";
    
    messageKeys[1739] = "HibernateClassClassTabItem.children.is.subclass";
    messageKeys[1740] = "HibernateClassClassTabItem.children.is.joined.subclass";
    
    messageKeys[1741] = "DatabaseHibernateMethodPropertyPage.tab.item.name";
    messageKeys[1742] = "DatabaseHibernateMethodPropertyPage.description";
    messageKeys[1743] = "DatabaseHibernateMethodPropertyPage.column";
    messageKeys[1744] = "DatabaseHibernateMethodPropertyPage.column.description";
    messageKeys[1745] = "DatabaseHibernateMethodPropertyPage.type";
    messageKeys[1746] = "DatabaseHibernateMethodPropertyPage.type.description";
    messageKeys[1747] = "DatabaseHibernateMethodPropertyPage.length";
    messageKeys[1748] = "DatabaseHibernateMethodPropertyPage.length.description";
    messageKeys[1749] = "DatabaseHibernateMethodPropertyPage.not.null";
    messageKeys[1750] = "DatabaseHibernateMethodPropertyPage.not.null.description";
    messageKeys[1751] = "DatabaseHibernateMethodPropertyPage.unique";
    messageKeys[1752] = "DatabaseHibernateMethodPropertyPage.unique.description";
    messageKeys[1753] = "DatabaseHibernateMethodPropertyPage.insert";
    messageKeys[1754] = "DatabaseHibernateMethodPropertyPage.insert.description";
    messageKeys[1755] = "DatabaseHibernateMethodPropertyPage.update";
    messageKeys[1756] = "DatabaseHibernateMethodPropertyPage.update.description";
    messageKeys[1757] = "DatabaseHibernateMethodPropertyPage.formula";
    messageKeys[1758] = "DatabaseHibernateMethodPropertyPage.formula.description";
    
    // Entries 1759 to 1774 alternate name and description keys, each needing its own bundle value.
    messageKeys[1759] = "DatabaseHibernateColumnTableViewer.name";
    messageKeys[1760] = "DatabaseHibernateColumnTableViewer.name.description";
    messageKeys[1761] = "DatabaseHibernateColumnTableViewer.length";
    messageKeys[1762] = "DatabaseHibernateColumnTableViewer.length.description";
    messageKeys[1763] = "DatabaseHibernateColumnTableViewer.unique";
    messageKeys[1764] = "DatabaseHibernateColumnTableViewer.unique.description";
    messageKeys[1765] = "DatabaseHibernateColumnTableViewer.not.null";
    messageKeys[1766] = "DatabaseHibernateColumnTableViewer.not.null.description";
    messageKeys[1767] = "DatabaseHibernateColumnTableViewer.index";
    messageKeys[1768] = "DatabaseHibernateColumnTableViewer.index.description";
    messageKeys[1769] = "DatabaseHibernateColumnTableViewer.unique.key";
    messageKeys[1770] = "DatabaseHibernateColumnTableViewer.unique.key.description";
    messageKeys[1771] = "DatabaseHibernateColumnTableViewer.sql.type";
    messageKeys[1772] = "DatabaseHibernateColumnTableViewer.sql.type.description";
    messageKeys[1773] = "DatabaseHibernateColumnTableViewer.formula";
    messageKeys[1774] = "DatabaseHibernateColumnTableViewer.formula.description";

    
    messageKeys[1775] = "DatabaseHibernateMethodColumnPage.tab.item.name";
    messageKeys[1776] = "DatabaseHibernateMethodColumnPage.description";

    messageKeys[1777] = "DatabaseHibernateMethodIdPage.tab.item.name";
    messageKeys[1778] = "DatabaseHibernateMethodIdPage.description";
    messageKeys[1779] = "DatabaseHibernateMethodIdPage.column";
    messageKeys[1780] = "DatabaseHibernateMethodIdPage.column.description";
    messageKeys[1781] = "DatabaseHibernateMethodIdPage.type";
    messageKeys[1782] = "DatabaseHibernateMethodIdPage.type.description";
    messageKeys[1783] = "DatabaseHibernateMethodIdPage.length";
    messageKeys[1784] = "DatabaseHibernateMethodIdPage.length.description";
    messageKeys[1785] = "DatabaseHibernateMethodIdPage.unsaved.value";
    messageKeys[1786] = "DatabaseHibernateMethodIdPage.unsaved.value.description";
    messageKeys[1787] = "DatabaseHibernateMethodIdPage.generator.class";
    messageKeys[1788] = "DatabaseHibernateMethodIdPage.generator.class.description";
    
    // Indices 1789 to 1791 are three separate keys, read by number only.
    messageKeys[1789] = "HibernateMethodTabItem.property.and.id";
    messageKeys[1790] = "HibernateMethodTabItem.property.column.and.column";
    messageKeys[1791] = "HibernateMethodTabItem.id.column.and.column";
    
    messageKeys[1792] = "DatabaseHibernateClassDiscriminatorPage.tab.item.name";
    messageKeys[1793] = "DatabaseHibernateClassDiscriminatorPage.description";
    messageKeys[1794] = "DatabaseHibernateClassDiscriminatorPage.column";
    messageKeys[1795] = "DatabaseHibernateClassDiscriminatorPage.column.description";
    messageKeys[1796] = "DatabaseHibernateClassDiscriminatorPage.type";
    messageKeys[1797] = "DatabaseHibernateClassDiscriminatorPage.type.description";
    messageKeys[1798] = "DatabaseHibernateClassDiscriminatorPage.length";
    messageKeys[1799] = "DatabaseHibernateClassDiscriminatorPage.length.description";
    messageKeys[1800] = "DatabaseHibernateClassDiscriminatorPage.not.null";
    messageKeys[1801] = "DatabaseHibernateClassDiscriminatorPage.not.null.description";
    messageKeys[1802] = "DatabaseHibernateClassDiscriminatorPage.force";
    messageKeys[1803] = "DatabaseHibernateClassDiscriminatorPage.force.description";
    messageKeys[1804] = "DatabaseHibernateClassDiscriminatorPage.insert";
    messageKeys[1805] = "DatabaseHibernateClassDiscriminatorPage.insert.description";
    messageKeys[1806] = "DatabaseHibernateClassDiscriminatorPage.column.name.failure";
    
    messageKeys[1807] = "DatabaseHibernateMethodColumnPage.column.name.failure";
    
    messageKeys[1808] = "DatabaseHibernateClassJoinedSubClassKeyPage.tab.item.name";
    messageKeys[1809] = "DatabaseHibernateClassJoinedSubClassKeyPage.description";
    messageKeys[1810] = "DatabaseHibernateClassJoinedSubClassKeyPage.column";
    messageKeys[1811] = "DatabaseHibernateClassJoinedSubClassKeyPage.column.description";
    messageKeys[1812] = "DatabaseHibernateClassJoinedSubClassKeyPage.column.name.failure";
    
    // Index 1813 is one long key; its length makes no difference to lookup.
    messageKeys[1813] = "HibernateClassClassTabItem.joined.subclass.key.and.not.joined.subclass";
    
    messageKeys[1814] = "DatabaseHibernateClassMappingPage.tab.item.name";
    messageKeys[1815] = "DatabaseHibernateClassMappingPage.description";
    messageKeys[1816] = "DatabaseHibernateClassMappingPage.schema";
    messageKeys[1817] = "DatabaseHibernateClassMappingPage.schema.description";
    messageKeys[1818] = "DatabaseHibernateClassMappingPage.default.cascade";
    messageKeys[1819] = "DatabaseHibernateClassMappingPage.default.cascade.description";
    messageKeys[1820] = "DatabaseHibernateClassMappingPage.auto.import";
    messageKeys[1821] = "DatabaseHibernateClassMappingPage.auto.import.description";
    
    messageKeys[1822] = "DatabaseHibernateQueryTableViewer.name";
    messageKeys[1823] = "DatabaseHibernateQueryTableViewer.name.description";
    messageKeys[1824] = "DatabaseHibernateQueryTableViewer.query";
    messageKeys[1825] = "DatabaseHibernateQueryTableViewer.query.description";
    
    messageKeys[1826] = "DatabaseHibernateClassQueryPage.tab.item.name";
    messageKeys[1827] = "DatabaseHibernateClassQueryPage.description";
    messageKeys[1828] = "DatabaseHibernateClassQueryPage.query.name.failure";
    messageKeys[1829] = "DatabaseHibernateClassQueryPage.query.failure";
    
    messageKeys[1830] = "DatabaseHibernateXDoclet.no.tag.parameter.definition";
    
    // Hibernate class
    messageKeys[1831] = "savedState.jobName";
    messageKeys[1832] = "HibernateClassClassTabItem.class.and.subclass";
    messageKeys[1833] = "HibernateClassClassTabItem.class.and.joined.subclass";
    messageKeys[1834] = "HibernateClassClassTabItem.cache.and.not.class";
    messageKeys[1835] = "HibernateClassClassTabItem.jcs.cache.and.not.class";
    messageKeys[1836] = "HibernateClassClassTabItem.abstract.and.class";
    messageKeys[1837] = "HibernateClassClassTabItem.abstract.and.joined.subclass";
    messageKeys[1838] = "HibernateClassClassTabItem.abstract.and.joined.subclass.key";
    messageKeys[1839] = "HibernateClassClassTabItem.abstract.and.subclass";
    messageKeys[1840] = "HibernateClassClassTabItem.abstract.and.cache";
    messageKeys[1841] = "HibernateClassClassTabItem.abstract.and.jcs.cache";
    messageKeys[1842] = "HibernateClassClassTabItem.abstract.and.discriminator";
    messageKeys[1843] = "HibernateClassClassTabItem.abstract.and.mapping";
    messageKeys[1844] = "HibernateClassClassTabItem.abstract.and.query";
    
    // Index 1845 is assigned on its own between groups, and its slot is fixed by its number alone.
    messageKeys[1845] = "DatabaseHibernate.identifier.already.defined";
    
    messageKeys[1846] = "DatabaseHibernateMethodVersionPage.tab.item.name";
    messageKeys[1847] = "DatabaseHibernateMethodVersionPage.description";
    messageKeys[1848] = "DatabaseHibernateMethodVersionPage.column";
    messageKeys[1849] = "DatabaseHibernateMethodVersionPage.column.description";
    messageKeys[1850] = "DatabaseHibernateMethodVersionPage.type";
    messageKeys[1851] = "DatabaseHibernateMethodVersionPage.type.description";
    messageKeys[1852] = "DatabaseHibernateMethodVersionPage.access";
    messageKeys[1853] = "DatabaseHibernateMethodVersionPage.access.description";
    messageKeys[1854] = "DatabaseHibernateMethodVersionPage.unsaved.value";
    messageKeys[1855] = "DatabaseHibernateMethodVersionPage.unsaved.value.description";
    
    messageKeys[1856] = "DatabaseHibernateMethodTimestampPage.tab.item.name";
    messageKeys[1857] = "DatabaseHibernateMethodTimestampPage.description";
    messageKeys[1858] = "DatabaseHibernateMethodTimestampPage.column";
    messageKeys[1859] = "DatabaseHibernateMethodTimestampPage.column.description";
    
    // Entries 1860 to 1868 run without gaps, so each index from 1860 to 1868 resolves.
    messageKeys[1860] = "HibernateMethodTabItem.version.and.timestamp";
    messageKeys[1861] = "DatabaseHibernate.timestamp.already.defined";
    messageKeys[1862] = "DatabaseHibernate.version.already.defined";
    messageKeys[1863] = "DatabaseHibernate.identifier.and.subclass";
    messageKeys[1864] = "DatabaseHibernate.identifier.and.joined.subclass";
    messageKeys[1865] = "DatabaseHibernate.version.and.subclass";
    messageKeys[1866] = "DatabaseHibernate.version.and.joined.subclass";
    messageKeys[1867] = "DatabaseHibernate.timestamp.and.subclass";
    messageKeys[1868] = "DatabaseHibernate.timestamp.and.joined.subclass";
    
    messageKeys[1869] = "DatabaseHibernateGeneratorParamTableViewer.name";
    messageKeys[1870] = "DatabaseHibernateGeneratorParamTableViewer.name.description";
    messageKeys[1871] = "DatabaseHibernateGeneratorParamTableViewer.value";
    messageKeys[1872] = "DatabaseHibernateGeneratorParamTableViewer.value.description";
    
    messageKeys[1873] = "DatabaseHibernateMethodGeneratorParamPage.tab.item.name";
    messageKeys[1874] = "DatabaseHibernateMethodGeneratorParamPage.description";
    messageKeys[1875] = "DatabaseHibernateMethodGeneratorParamPage.name.failure";
    messageKeys[1876] = "DatabaseHibernateMethodGeneratorParamPage.value.failure";
    
    messageKeys[1877] = "HibernateMethodTabItem.generator.param.and.not.id";
    
    // Erwin
    messageKeys[1878] = "file.extension.erwin.model";
    messageKeys[1879] = "ExternalErwinModelFileImportPage.description";//$NON-NLS-1$
    messageKeys[1880] = "ExternalErwinFileImportPage.erwinModelLabel";//$NON-NLS-1$
    messageKeys[1881] = "ExternalErwinModelFileImportPage.browse";//$NON-NLS-1$
    messageKeys[1882] = "ExternalErwinModelFileImportPage.no.erwin.model.file.selected";//$NON-NLS-1$
    messageKeys[1883] = "ExternalErwinModelFileImportPage.location.error";//$NON-NLS-1$
    messageKeys[1884] = "DatabaseModel.erwin.local.dtd";
    messageKeys[1885] = "DatabaseParser.parser.unable.read.erwin.model.file";//$NON-NLS-1$
    messageKeys[1886] = "MyEclipseDataModel.Erwin";
    messageKeys[1887] = "DatabaseXMLPage.erwin.local.name";
    // ImportERwin4Model
    messageKeys[1888] = "DatabaseErwin4ModelImportWizard.ExternalErwin4ModelFile.text";//$NON-NLS-1$
    messageKeys[1889] = "ImportERwin4.model.action.ui";//$NON-NLS-1$
    
    // Indices 1890 to 1896 are log keys resolved like all others.
    messageKeys[1890] = "Database.log.unknown";//$NON-NLS-1$
    messageKeys[1891] = "Database.log.database.type";//$NON-NLS-1$
    messageKeys[1892] = "Database.log.will.be.used";//$NON-NLS-1$
    messageKeys[1893] = "Database.log.default.length";//$NON-NLS-1$
    messageKeys[1894] = "Database.log.database.type.length";//$NON-NLS-1$
    messageKeys[1895] = "Database.log.wrong";//$NON-NLS-1$
    messageKeys[1896] = "Database.log.unable.to.load";//$NON-NLS-1$
    
    // Index 1897 holds a key shaped like a file name, but getMessage still returns the bundle's
    // value for it.
    messageKeys[1897] = "HibernateTypeMap.properties";//$NON-NLS-1$
    
    messageKeys[1898] = "DatabaseMapping.wizard.tab.item";//$NON-NLS-1$
    messageKeys[1899] = "DatabaseMappingTablePage.java.name";//$NON-NLS-1$
    messageKeys[1900] = "DatabaseMappingTablePage.table.name";//$NON-NLS-1$
    messageKeys[1901] = "MAPPING.IMG";//$NON-NLS-1$
    messageKeys[1902] = "DatabaseMappingColumnPage.column.name";//$NON-NLS-1$
    messageKeys[1903] = "DatabaseMappingColumnPage.java.name";//$NON-NLS-1$
    messageKeys[1904] = "database.schema.mapping";//$NON-NLS-1$
    messageKeys[1905] = "DatabaseXMLPage.mapping";//$NON-NLS-1$
    
    messageKeys[1906] = "database.table.mapping.java.name";//$NON-NLS-1$
    messageKeys[1907] = "DatabaseTable.table.mapping.java.name";//$NON-NLS-1$

    messageKeys[1908] = "database.view.mapping.java.name";//$NON-NLS-1$
    messageKeys[1909] = "DatabaseView.view.mapping.java.name";//$NON-NLS-1$

    messageKeys[1910] = "database.table.mapping";//$NON-NLS-1$
    messageKeys[1911] = "database.view.mapping";//$NON-NLS-1$
    
    messageKeys[1912] = "DatabaseColumn.property.id.column.mapping.java.name";//$NON-NLS-1$
    messageKeys[1913] = "DatabaseColumn.column.java.name";//$NON-NLS-1$
    messageKeys[1914] = "database.column.mapping";//$NON-NLS-1$
    // Index 1915 is a plain key; getImagePath(1915) returns the same text as getMessage(1915).
    messageKeys[1915] = "NEW.WIZ.IMG";//$NON-NLS-1$
    messageKeys[1916] = "Database.log.erwin4";//$NON-NLS-1$
    messageKeys[1917] = "Database.log.Model";//$NON-NLS-1$
    
    messageKeys[1918] = "database.schema.description.id";//$NON-NLS-1$
    messageKeys[1919] = "database.schema.description";//$NON-NLS-1$
    messageKeys[1920] = "SchemaPropertySheet.schema.description";//$NON-NLS-1$
    messageKeys[1921] = "IMG.DESCRIPTION";//$NON-NLS-1$
    messageKeys[1922] = "MyEclipseDataModel.Obvelin";//$NON-NLS-1$
    messageKeys[1923] = "DatabaseModel.log.parent.attribute";//$NON-NLS-1$
    messageKeys[1924] = "DatabaseModel.log.erwin.id";//$NON-NLS-1$
    messageKeys[1925] = "Database.log.logical";//$NON-NLS-1$
    messageKeys[1926] = "DatabaseParser.parser.unable.extract.erwin.trigger.file";//$NON-NLS-1$
    messageKeys[1927] = "DatabaseParser.parser.extract.erwin.trigger";//$NON-NLS-1$
    messageKeys[1928] = "DatabasePlugin.check.velocity.installation";//$NON-NLS-1$
    // Keys 1929 to 1933 cover separate states under separate keys.
    messageKeys[1929] = "ICON.IMPORT.DISABLED";//$NON-NLS-1$
    messageKeys[1930] = "ICON.IMPORT";//$NON-NLS-1$
    messageKeys[1931] = "ICON.EXPORT.DISABLED";//$NON-NLS-1$
    messageKeys[1932] = "ICON.EXPORT";//$NON-NLS-1$
    messageKeys[1933] = "ICON.COLLAPSEALL";//$NON-NLS-1$
    messageKeys[1934] = "Workspace.templates.project";//$NON-NLS-1$
    messageKeys[1935] = "DatabaseTemplatesPage.ChooseProjectDialog.title";//$NON-NLS-1$
    messageKeys[1936] = "DatabaseTemplatesPage.ChooseProjectDialog.description";//$NON-NLS-1$
    messageKeys[1937] = "DatabaseTemplatesPage.workspace.templates.project.failure";//$NON-NLS-1$
    messageKeys[1938] = "DatabaseTemplatesPage.projects.button.name";//$NON-NLS-1$
    messageKeys[1939] = "DatabaseTemplatesPage.ChooseProjectDialog.empty";//$NON-NLS-1$
    messageKeys[1940] = "model.property.location";//$NON-NLS-1$
    messageKeys[1941] = "DeleteDatabaseObjectAction.jobName";
    messageKeys[1942] = "DeleteDatabaseConnectionAction.jobName";//$NON-NLS-1$
    
    // Default-name keys at 1943 to 1945 return bundle values, which can differ by locale.
    messageKeys[1943] = "DEFAULT.DIAGRAM.FILE.NAME";//$NON-NLS-1$
    messageKeys[1944] = "DEFAULT.SCHEMA.FILE.NAME";//$NON-NLS-1$
    messageKeys[1945] = "DEFAULT.DTD.FILE.NAME";//$NON-NLS-1$

    messageKeys[1946] = "NewTable.action.ui.window.title";
    messageKeys[1947] = "NewView.action.ui.window.title";
    messageKeys[1948] = "DatabaseTableWizardPage.NewTable";
    messageKeys[1949] = "DatabaseViewWizardPage.NewView";
    messageKeys[1950] = "DatabasePage.wizard.name.failure";

    // Index 1951 and index 1952 resolve independently of each other.
    messageKeys[1951] = "DatabaseConnection.load.failed";
    messageKeys[1952] = "DatabaseConnection.reload.failed";
    
    messageKeys[1953] = "CopyAction.title";
    messageKeys[1954] = "CopyAction.toolTip";
    messageKeys[1955] = "CopyToClipboardProblemDialog.title";
    messageKeys[1956] = "CopyToClipboardProblemDialog.message";
    messageKeys[1957] = "DropAdapter.title";
    messageKeys[1958] = "DropAdapter.problemImporting";
    messageKeys[1959] = "DropAdapter.problemsMoving";
    messageKeys[1960] = "DropAdapter.question";
    messageKeys[1961] = "DropAdapter.targetMustBeResource";
    messageKeys[1962] = "DropAdapter.canNotDropIntoClosedProject";
    messageKeys[1963] = "DropAdapter.resourcesCanNotBeSiblings";
    messageKeys[1964] = "DropAdapter.ok";
    messageKeys[1965] = "DropAdapter.overwriteQuery";
    messageKeys[1966] = "DropAdapter.dropOperationErrorOther";
    messageKeys[1967] = "MoveResourceAction.title";
    messageKeys[1968] = "MoveResourceAction.checkMoveMessage";
    messageKeys[1969] = "NavigatorFrameSource.closedProject.title";
    messageKeys[1970] = "NavigatorFrameSource.closedProject.message";
    messageKeys[1971] = "DragAdapter.title";
    messageKeys[1972] = "DragAdapter.checkDeleteMessage";
    // Entries 1953 to 1976 form one unbroken run of 24 keys.
    messageKeys[1973] = "ResourceNavigator.oneItemSelected";
    messageKeys[1974] = "ResourceNavigator.statusLine";
    messageKeys[1975] = "ResourceNavigator.workingSetToolTip";
    messageKeys[1976] = "ResourceNavigator.workingSetInputToolTip";
    
    messageKeys[1977] = "ResourceManager.toolTip";
    messageKeys[1978] = "ShowInNavigator.errorMessage";
    messageKeys[1979] = "DatabaseResource.updated";
    
    messageKeys[1980] = "DatabaseAction.log.create";
    messageKeys[1981] = "DatabaseAction.log.delete";
    messageKeys[1982] = "DatabaseAction.log.update";
    messageKeys[1983] = "DatabaseAction.log.failure";
    messageKeys[1984] = "DatabaseModel.log.table.delete";
    messageKeys[1985] = "DatabaseAction.log.not.implemented";
    messageKeys[1986] = "DatabaseModel.log.view.delete";
    
    messageKeys[1987] = "PasteAction.title";
    messageKeys[1988] = "PasteAction.toolTip";
    // Index 1989 is one key among these; callers pass 1989 to get its text.
    messageKeys[1989] = "Database.reserved.word";//$NON-NLS-1$
    messageKeys[1990] = "InitializeAfterLoadJob.starter.job.name";
    
    
    messageKeys[1991] = "DatabaseDomain.property.id.domain.name";
    messageKeys[1992] = "DatabaseDomain.property.id.domain.size";
    messageKeys[1993] = "DatabaseDomain.property.id.domain.scale";
    messageKeys[1994] = "DatabaseDomain.property.id.domain.type";
    messageKeys[1995] = "DatabaseDomain.property.id.domain.default.value";
    messageKeys[1996] = "DatabaseDomain.property.id.domain.description";
    
    // Indices 1997 and 1998 sit between domain property keys; only their numbers matter to
    // callers.
    messageKeys[1997] = "DatabaseModel.log.isnot.domain";
    messageKeys[1998] = "DatabaseModel.log.domain";
    
    messageKeys[1999] = "DatabaseDomain.domain.name";
    messageKeys[2000] = "DatabaseDomain.domain.size";
    messageKeys[2001] = "DatabaseDomain.domain.scale";
    messageKeys[2002] = "DatabaseDomain.domain.type";
    messageKeys[2003] = "DatabaseDomain.domain.default.value";
    messageKeys[2004] = "DatabaseDomain.domain.description";
    
    messageKeys[2005] = "DatabaseDomain.property.domain";
    
    messageKeys[2006] = "DOMAIN.IMG";//$NON-NLS-1$
    messageKeys[2007] = "DatabaseColumn.property.id.column.domain";//$NON-NLS-1$
    messageKeys[2008] = "model.property.domain";//$NON-NLS-1$
    messageKeys[2009] = "DatabaseColumn.column.domain";//$NON-NLS-1$
    messageKeys[2010] = "DatabaseColumn.property.column.domain";//$NON-NLS-1$
    
    messageKeys[2011] = "DatabaseDomain.property.domain.name";
    messageKeys[2012] = "DatabaseDomain.property.domain.size";
    messageKeys[2013] = "DatabaseDomain.property.domain.type";
    messageKeys[2014] = "DatabaseDomain.property.domain.default.value";
    
    messageKeys[2015] = "DatabaseModel.log.domain.no.name";
    messageKeys[2016] = "DatabaseModel.log.schema.domain.delete";
    
    messageKeys[2017] = "NewDomain.action.ui.window.title";
    messageKeys[2018] = "DatabaseDomainWizardPage.NewDomain";
    messageKeys[2019] = "DatabaseDomain.property.domain.scale";
    
    // Index 2020 and index 2021 are separate check texts, each with its own key.
    messageKeys[2020] = "DatabaseDomain.size.not.numeric";
    messageKeys[2021] = "DatabaseDomain.scale.not.numeric";
    
    messageKeys[2022] = "DatabaseColumn.property.column.boxing.type";//$NON-NLS-1$
    messageKeys[2023] = "DatabaseColumn.property.domain";//$NON-NLS-1$
    messageKeys[2024] = "DatabaseColumn.property.domain.name";//$NON-NLS-1$
    
    messageKeys[2025] = "DatabaseColumn.property.id.column.torque.protected";//$NON-NLS-1$
    messageKeys[2026] = "model.property.torque.protected";//$NON-NLS-1$
    messageKeys[2027] = "DatabaseModel.log.torque.protected";//$NON-NLS-1$
    messageKeys[2028] = "DatabaseColumn.column.torque.protected";//$NON-NLS-1$
    messageKeys[2029] = "DatabaseTorqueColumnPage.torque.protected";//$NON-NLS-1$
    messageKeys[2030] = "DatabaseTorqueTablePage.torque.protected";//$NON-NLS-1$
    
    messageKeys[2031] = "DatabaseColumn.property.column.scale";//$NON-NLS-1$
    messageKeys[2032] = "DatabaseColumn.property.column.precision";//$NON-NLS-1$
    messageKeys[2033] = "DatabaseColumn.property.column.decimal.digits";//$NON-NLS-1$
    
    // Index 2034 is followed by a skipped range: slots 2035 to 2038 are not assigned and stay
    // null.
    messageKeys[2034] = "mapping.java.naming.method.underscore.omit.schema";//$NON-NLS-1$
    
    // The numbering resumes at 2039, so 2039 through 2053 are valid again.
    messageKeys[2039] = "DatabaseTorque.retrievable.fulcrum.interface";//$NON-NLS-1$
    messageKeys[2040] = "NewTorqueClassesWizardPage.om.label.retrievableInterface";//$NON-NLS-1$
    messageKeys[2041] = "NewTorqueClassesWizardPage.om.label.intake.interface";//$NON-NLS-1$
    
    messageKeys[2042] = "NewTorqueClassesWizardPage.om.label.save";//$NON-NLS-1$
    messageKeys[2043] = "NewTorqueClassesWizardPage.om.label.saveException";//$NON-NLS-1$
    messageKeys[2044] = "NewTorqueClassesWizardPage.om.correctGetters";//$NON-NLS-1$
    messageKeys[2045] = "NewTorqueClassesWizardPage.om.label.beans";//$NON-NLS-1$
    messageKeys[2046] = "NewTorqueClassesWizardPage.om.generateBeans";//$NON-NLS-1$
    messageKeys[2047] = "NewTorqueClassesWizardPage.om.label.bean.suffix";//$NON-NLS-1$
    messageKeys[2048] = "Database.log.default.type";//$NON-NLS-1$
    
    // Keys 2049 to 2052 are four separate entries, one per direction name.
    messageKeys[2049] = "IMG.INDICATION.WEST";//$NON-NLS-1$
    messageKeys[2050] = "IMG.INDICATION.EAST";//$NON-NLS-1$
    messageKeys[2051] = "IMG.INDICATION.SOUTH";//$NON-NLS-1$
    messageKeys[2052] = "IMG.INDICATION.NORTH";//$NON-NLS-1$
    
    // 2053 is the highest slot filled, and 2054 to 2199 stay null. Nothing else in the class
    // writes messageKeys, so the table is fixed once this block ends. An assignment at 2200 or
    // above would throw ArrayIndexOutOfBoundsException during class initialization, so growing
    // past the array means raising its size too, which also moves getMessage's range check.
    messageKeys[2053] = "database.delete.action.label";//$NON-NLS-1$
  }
}
