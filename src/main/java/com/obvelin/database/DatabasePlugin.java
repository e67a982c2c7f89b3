package com.obvelin.database;

import com.obvelin.database.external.DatabaseConsoleView;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.DatabaseCommandResult;
import com.obvelin.uml.database.PathEncoder;
import com.obvelin.uml.database.ProgressTasks;
import com.obvelin.uml.database.StartupJob;
import com.obvelin.uml.database.StatusUtils;
import com.obvelin.uml.database.WorkspaceChangeListener;

import java.net.MalformedURLException;
import java.net.URL;
import java.net.URLClassLoader;
import java.util.MissingResourceException;
import java.util.ResourceBundle;

import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.window.IShellProvider;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;
import org.eclipse.ui.plugin.AbstractUIPlugin;
import org.osgi.framework.BundleContext;

/**
 * Plugin activator. Logging switches are static and are set only in start(), so before start()
 * runs every level flag is false.
 */
public class DatabasePlugin extends AbstractUIPlugin {
	// plugin id
	public final static String DATABASE_PLUGIN_ID = MessageBundle.getMessage(535);
	// debugging enables writing messages of the enabled levels to the plugin log
	private static boolean debugging = false;
	private static boolean errorLogging = false;
	private static boolean warnLogging = false;
	private static boolean infoLogging = false;
	private static boolean debugLogging = false;
	private static boolean traceLogging = false;
	private static boolean fatalLogging = false;

	/**
	 * Level codes passed to the console view and to logWithLevel. Only ERROR gets special handling
	 * in logWithLevel.
	 */
	public static final short ERROR = 0x1;
	public static final short WARNING = 0x2;
	public static final short INFO = 0x3;
	public static final short DEBUG = 0x4;
	public static final short TRACE = 0x5;
	public static final short FATAL = 0x6;
	
	private static DatabasePlugin instance;

	private DatabasePreferences preferences;

	private ResourceBundle resourceBundle;

	public DatabasePlugin() {
		super();
		// Publishes the instance that getPlugin() waits for.
		instance = this;
	}

	public static URL getInstallURL() {
		return getInstallEntryURL("/");
	}

	public static URL getInstallEntryURL(String entry) {
		return DatabasePlugin.getPlugin().getBundle().getEntry(entry);
	}

	/**
	 * Never returns null. It polls every 50 ms until the constructor has run, so a call made
	 * before activation blocks the calling thread and never returns if activation never happens.
	 */
	public static DatabasePlugin getPlugin() {
		while (instance == null) {
			try {
				Thread.sleep(50);
			} catch (InterruptedException e) {
				// Ignore
			}
		}
		return instance;
	}

	/**
	 * Prefers the calling thread's display and falls back to the default display when called off
	 * the UI thread.
	 */
	public static Display getStandardDisplay() {
		Display current;
		current = Display.getCurrent();
		if (current == null) {
			current = Display.getDefault();
		}
		return current;
	}

	public ResourceBundle getResourceBundle() {
		return resourceBundle;
	}

	/**
	 * If resolving the install URL fails, the failure is logged and the unresolved URL's path is
	 * used instead.
	 */
	public static IPath getPluginLocation() {
		URL url1 = getInstallURL();
		try {
			url1 = Platform.resolve(url1);
		} catch (Throwable ex) {
			log(MessageBundle.getMessage(542) + "->" //$NON-NLS-1$
					+ url1.toString(), ex);
		}
		return new Path(url1.getPath());
	}

	public void start(BundleContext ctx) throws Exception {
		super.start(ctx);

		// The per-level options are read only when the platform runs this plugin in debug mode.
		// Otherwise every level flag stays false.
		debugging = isDebugging();
		if (debugging) {
			errorLogging = readDebugOption("com.obvelin.database/debug/error",
					false);
			warnLogging = readDebugOption("com.obvelin.database/debug/warning",
					false);
			infoLogging = readDebugOption("com.obvelin.database/debug/info",
					false);
			debugLogging = readDebugOption("com.obvelin.database/debug/debug",
					false);
			traceLogging = readDebugOption("com.obvelin.database/debug/trace",
					false);
			fatalLogging = readDebugOption("com.obvelin.database/debug/fatal",
					false);
		}
		// A missing resource bundle is tolerated. getResourceString then returns keys unchanged.
		try {
			resourceBundle = ResourceBundle
					.getBundle("com.obvelin.database.DatabasePluginResource"); //$NON-NLS-1$
		} catch (MissingResourceException e) {
			resourceBundle = null;
		}
		// responding to workspace changes
		ResourcesPlugin.getWorkspace().addResourceChangeListener(
				new WorkspaceChangeListener(), 18);

		// Spit out a start message.
		DatabaseConsoleView.log(DATABASE_PLUGIN_ID + " " + MessageBundle.getMessage(543), INFO);//$NON-NLS-1$
		if (getPlugin().isDebugging()) {
			DatabaseConsoleView.log(DATABASE_PLUGIN_ID + " " + MessageBundle.getMessage(544), WARNING); //$NON-NLS-1$
		}
		// Scheduled last, after the listener and the logging setup above are in place.
		new StartupJob().schedule();
	}

	public void stop(BundleContext ctx) throws Exception {
		// Spit out a stop message
		info(DATABASE_PLUGIN_ID + " " + MessageBundle.getMessage(547));
		// Saves the bookmarks before the bundle stops.
		ProgressTasks.run(null);
		super.stop(ctx);
	}

	public static IWorkbenchPage getActivePage() {
		return getPlugin().findActivePage();
	}

	private IWorkbenchPage findActivePage() {
		IWorkbenchPage page = null;

		IWorkbench workbench = getWorkbench();
		IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();

		if (window != null) {
			page = window.getActivePage();
		}

		return page;
	}

	public static IShellProvider getShellProvider() {
		// Resolves the shell on each call rather than once, so later callers get whichever window
		// is active at that time.
		return new IShellProvider() {
			public Shell getShell() {
				return getActiveWorkbenchShell();
			}
		};
	}

	public static Shell getActiveWorkbenchShell() {
		IWorkbenchWindow workBenchWindow = getActiveWorkbenchWindow();
		if (workBenchWindow != null) {
			return workBenchWindow.getShell();
		}
		return null;
	}

	/*
	 *	Answer the active workbench window or the first window in the list
	 *	or null if no windows are open.
	 *  
	 */
	public static IWorkbenchWindow getActiveWorkbenchWindow() {
		// Falls back to the first open window when none is active, for example when focus is
		// outside the workbench.
		IWorkbench workbench = PlatformUI.getWorkbench();
		IWorkbenchWindow win = workbench.getActiveWorkbenchWindow();
		if (win == null) {
			if ((workbench.getWorkbenchWindows() != null)
					&& (workbench.getWorkbenchWindows().length > 0))
				win = workbench.getWorkbenchWindows()[0];
		}
		return win;
	}

	/**
	 * An option that is absent yields defaultValue. A present value is trimmed and compared
	 * case-insensitively with a single accepted value, and anything else yields false.
	 */
	private boolean readDebugOption(String option, boolean defaultValue) {
		String debugValue = Platform.getDebugOption(option);
		if (debugValue == null) {
			return defaultValue;
		} else {
			String trimDebugValue = debugValue.trim();
			return trimDebugValue.equalsIgnoreCase(MessageBundle
					.getMessage(540));
		}
	}

	/**
	 * Determines if reporting is enabled.
	 * 
	 * @return <code>true</code> if reporting is enabled,
	 */
	public boolean isDebugEnabled() {
		return debugLogging;
	}

	public boolean isErrorEnabled() {
		return errorLogging;
	}

	public boolean isFatalEnabled() {
		return fatalLogging;
	}

	public boolean isInfoEnabled() {
		return infoLogging;
	}

	public boolean isTraceEnabled() {
		return traceLogging;
	}

	public boolean isWarnEnabled() {
		return warnLogging;
	}

	/**
	 * Writes a <code>debug</code> message to the console view. The message is also written to the plugin's log file when the plugin is debugging and debug output is enabled.
	 * 
	 * @param message
	 *            debug message to write.
	 */
	public static void debug(String message) {
		// The plugin log is written only when both debug mode and the debug level are on. The
		// console view is written regardless of those flags.
		if (message == null)
			return;

		if (debugging && debugLogging) {
			logWithLevel(message, null, DEBUG);
		}
		// With no open console view, the message is handed to the view's static log instead.
		if (DatabaseConsoleView.getInstance() != null) {
			DatabaseConsoleView.getInstance().appendLog(message.toString(),
					DEBUG);
		} else {
			DatabaseConsoleView.log(message.toString(), DEBUG);
		}

	}

	/**
	 * Writes a <code>debug</code> message and the <code>throwable</code> message to the console view. Both are also written to the plugin's log file when the plugin is debugging and debug output is enabled.
	 * Nothing is written if <code>throwable</code> is <code>null</code>.
	 * 
	 * @param message
	 *            debug message to write.
	 * @param throwable
	 *            exception containing stack trace to log
	 */
	public static void debug(String message, Throwable throwable) {
		// Unlike debug(String), this overload checks only throwable for null. A null message with
		// a non-null throwable reaches message.toString().
		if (throwable == null)
			return;
		if (debugging && debugLogging) {
			logWithLevel(message, throwable, DEBUG);
		}

		if (DatabaseConsoleView.getInstance() != null) {
			DatabaseConsoleView.getInstance().appendLog(message.toString(),
					DEBUG);
			DatabaseConsoleView.getInstance().appendLog(throwable.getMessage(),
					DEBUG);
		} else {
			DatabaseConsoleView.log(message.toString(), DEBUG);
			DatabaseConsoleView.log(throwable.getMessage(), DEBUG);
		}

	}

	/**
	 * Logs errors having no associated exception.
	 * 
	 * @param message
	 *            error message.
	 */
	public static void error(String message) {
		if (message == null)
			return;
		// Errors skip the debugging flags. They always go to the plugin log and, through
		// logWithLevel, to the console.
		logWithLevel(message, null, ERROR);
	}

	/**
	 * Helper method for logging errors having at least an associated exception.
	 * 
	 * @param message
	 *            error message.
	 * @param throwable
	 *            associated exception.
	 */
	public static void error(String message, Throwable throwable) {
		// No null checks here. logWithLevel accepts a null throwable, and a null or empty message
		// is simply not shown in the console.
		logWithLevel(message, throwable, ERROR);
	}

	public static void fatal(String message) {
		if (message == null)
			return;
		if (debugging && fatalLogging) {
			logWithLevel(message, null, FATAL);
		}

		if (DatabaseConsoleView.getInstance() != null) {
			DatabaseConsoleView.getInstance().appendLog(message.toString(),
					FATAL);
		} else {
			DatabaseConsoleView.log(message.toString(), FATAL);
		}

	}

	/**
	 * Returns silently when t is null. Use fatal(String) for messages without an exception.
	 */
	public static void fatal(String message, Throwable t) {
		if (t == null)
			return;

		if (debugging && fatalLogging) {
			logWithLevel(message, t, FATAL);
		}

		if (DatabaseConsoleView.getInstance() != null) {
			DatabaseConsoleView.getInstance().appendLog(message.toString(),
					FATAL);
			DatabaseConsoleView.getInstance().appendLog(t.getMessage(), FATAL);
		} else {
			DatabaseConsoleView.log(message.toString(), FATAL);
			DatabaseConsoleView.log(t.getMessage(), FATAL);
		}
	}

	/**
	 * Outputs informational messages to the console view, and to the plugin's log file when the plugin is debugging and info output is enabled.
	 * 
	 * @param message
	 *            informational message to write.
	 */
	public static void info(String message) {
		if (message == null)
			return;
		if (debugging && infoLogging) {
			logWithLevel(message, null, INFO);
		}

		if (DatabaseConsoleView.getInstance() != null) {
			DatabaseConsoleView.getInstance().appendLog(message.toString(),
					INFO);
		} else {
			DatabaseConsoleView.log(message.toString(), INFO);
		}

	}

	/**
	 * Helper method for logging exceptions.
	 * 
	 * @param message
	 *            message.
	 * @param t
	 *            associated exception.
	 */
	public static void info(String message, Throwable t) {
		if (t == null)
			return;

		if (debugging && infoLogging) {
			logWithLevel(message, t, INFO);
		}

		if (DatabaseConsoleView.getInstance() != null) {
			DatabaseConsoleView.getInstance().appendLog(message.toString(),
					INFO);
			DatabaseConsoleView.getInstance().appendLog(t.getMessage(), INFO);
		} else {
			DatabaseConsoleView.log(message.toString(), INFO);
			DatabaseConsoleView.log(t.getMessage(), INFO);
		}
	}

	/**
	 * Each message is cast to String, so every entry returned by getMessages() must be a String or
	 * null. Null entries are dropped by info(String).
	 */
	public static void info(DatabaseCommandResult result) {
		Object arr$[] = result.getMessages();
		if (arr$ == null || arr$.length <= 0)
			return;
		for (int i = 0; i < arr$.length; i++) {
			String message = (String) arr$[i];
			info(message);
		}

	}

	public static void trace(String message) {
		if (message == null)
			return;
		if (debugging && traceLogging) {
			logWithLevel(message, null, TRACE);
		}

		if (DatabaseConsoleView.getInstance() != null) {
			DatabaseConsoleView.getInstance().appendLog(message.toString(),
					TRACE);
		} else {
			DatabaseConsoleView.log(message.toString(), TRACE);
		}

	}

	public static void trace(String message, Throwable t) {
		if (t == null)
			return;

		if (debugging && traceLogging) {
			logWithLevel(message, t, TRACE);
		}

		if (DatabaseConsoleView.getInstance() != null) {
			DatabaseConsoleView.getInstance().appendLog(message.toString(),
					TRACE);
			DatabaseConsoleView.getInstance().appendLog(t.getMessage(), TRACE);
		} else {
			DatabaseConsoleView.log(message.toString(), TRACE);
			DatabaseConsoleView.log(t.getMessage(), TRACE);
		}
	}

	public static void warn(String message) {
		if (message == null)
			return;

		if (debugging && warnLogging) {
			logWithLevel(message, null, WARNING);
		}

		if (DatabaseConsoleView.getInstance() != null) {
			DatabaseConsoleView.getInstance().appendLog(message.toString(),
					WARNING);
		} else {
			DatabaseConsoleView.log(message.toString(), WARNING);
		}
	}

	public static void warn(String message, Throwable t) {
		if (t == null)
			return;

		if (debugging && warnLogging) {
			logWithLevel(message, t, WARNING);
		}

		if (DatabaseConsoleView.getInstance() != null) {
			DatabaseConsoleView.getInstance().appendLog(message.toString(),
					WARNING);
			DatabaseConsoleView.getInstance()
					.appendLog(t.getMessage(), WARNING);
		} else {
			DatabaseConsoleView.log(message.toString(), WARNING);
			DatabaseConsoleView.log(t.getMessage(), WARNING);
		}
	}

	/**
	 * Each message is cast to String. Null entries are dropped by warn(String).
	 */
	public static void warn(DatabaseCommandResult result) {
		Object arr$[] = result.getMessages();
		if (arr$ == null || arr$.length <= 0)
			return;
		for (int i = 0; i < arr$.length; i++) {
			String message = (String) arr$[i];
			warn(message);
		}

	}

	public static void log(String message) {
		if (message == null)
			return;
		logWithLevel(message, null, ERROR);
	}

	public static void log(Throwable throwable) {
		if (throwable == null)
			return;
		// An empty message means only the throwable's message reaches the console.
		logWithLevel("", throwable, ERROR);
	}

	public static void log(String message, Throwable throwable) {
		logWithLevel(message, throwable, ERROR);
	}

	public static void log(IStatus status) {
		logStatus(status, ERROR);
	}

	public static void log(String message, IStatus status) {
		// When a message is given, it is logged as its own status before the supplied one, so two
		// entries are written.
		if (message != null)
			log(StatusUtils.createStatus(4, message.toString(), null));
		log(status);
	}

	/**
	 * A CoreException contributes its own status. Any other throwable, including null, is wrapped
	 * by PathEncoder together with the message.
	 */
	private static void logWithLevel(String message, Throwable throwable,
			int level) {
		IStatus status = null;
		if (throwable instanceof CoreException)
			status = ((CoreException) throwable).getStatus();
		else
			status = PathEncoder.createException(message, throwable)
					.getStatus();
		if (status != null) {
			logStatus(status, level);
		}
		
		// Only ERROR is echoed to the console here. The other levels do their own console output
		// in their public methods, which keeps them from being written twice.
		if (level == ERROR) {
			if (DatabaseConsoleView.getInstance() != null) {
				if (message != null && message.length() > 0)
					DatabaseConsoleView.getInstance().appendLog(message,
							ERROR);
				if (throwable != null)
					DatabaseConsoleView.getInstance().appendLog(
							throwable.getMessage(), ERROR);
			} else {
				if (message != null && message.length() > 0)
					DatabaseConsoleView.log(message, ERROR);
				if (throwable != null)
					DatabaseConsoleView.log(throwable.getMessage(), ERROR);
			}
			if (message != null) {
				message.length();
			}
		}
	}

	/**
	 * level is not used. Every status goes to the plugin log under its own severity.
	 */
	private static void logStatus(IStatus status, int level) {
		if (status == null) {
			return;
		}
		getPlugin().getLog().log(status);
	}

	public static void log(DatabaseCommandResult errorOperation) {
		// Each message is cast to String and logged as an error. Null entries are skipped by
		// log(String).
		Object arr$[] = errorOperation.getMessages();
		if (arr$ == null || arr$.length <= 0)
			return;
		for (int i = 0; i < arr$.length; i++) {
			String message = (String) arr$[i];
			log(message);
		}

	}

	/**
	 * Creates an image descriptor for a path relative to the plugin's install location.
	 * 
	 * @param path
	 *            path to this plugin/relative path to image
	 * @return the image descriptor for the given <code>path</code>, or <code>null</code> if the URL is malformed.
	 */
	public ImageDescriptor getImageDescriptor(String path) {
		try {
			URL installURL = getInstallURL();
			// path is resolved against the install root, so "icons/a.gif" names an entry under the
			// plugin root, while a path starting with "/" replaces the root's path.
			URL url = new URL(installURL, path);
			return ImageDescriptor.createFromURL(url);
		} catch (MalformedURLException e) {
			return null;
		}

	}

	/**
	 * Returns the preferences of this plugin, creating them on first use.
	 * 
	 * @return an object holding the users preference.
	 */
	public DatabasePreferences getPreferences() {
		// Created on the first call and then cached.
		if (preferences == null) {
			preferences = DatabasePreferences.getInstance();
		}
		return preferences;
	}

	/**
	 * Creates a class loader for the given URLs whose parent is this plug-in's class loader.
	 */
	public static ClassLoader getClassLoader(URL url[]) {
		// Classes not found in the given URLs are looked up through the plugin's own loader first,
		// since it is the parent.
		return new URLClassLoader(url, getPlugin().getClass()
				.getClassLoader());
	}

	/**
	 * Returns the string for the given key from the plugin's resource bundle, or the key itself if it cannot be found.
	 */
	public static String getResourceString(String key) {
		ResourceBundle bundle = getPlugin().getResourceBundle();
		if (bundle == null) {
			return key;
		}
		// An absent key is not an error. The key itself is returned so that callers always get a
		// string back.
		try {
			return bundle.getString(key);
		} catch (MissingResourceException e) {
			return key;
		}
	}
}
