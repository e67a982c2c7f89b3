package com.obvelin.uml;

import org.eclipse.core.resources.IWorkspace;
import org.eclipse.core.resources.ResourcesPlugin;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Stand-in for the host UML modeller's plug-in class, which is not available: the shell dialogs
 * open on and the workspace, the members the database plug-in calls.
 */
public class UMLPlugin {

	private UMLPlugin() {
	}

	/**
	 * Returns the shell of the active workbench window, or the display's active shell when no
	 * window is active.
	 */
	public static Shell getActiveShell() {
		IWorkbenchWindow window = PlatformUI.getWorkbench().getActiveWorkbenchWindow();
		if (window != null) {
			return window.getShell();
		}
		return Display.getDefault().getActiveShell();
	}

	/**
	 * Same as {@link #getActiveShell()}, the name some callers use.
	 */
	public static Shell getActiveWorkbenchShell() {
		return getActiveShell();
	}

	/**
	 * Same as {@link #getActiveShell()}, the name some callers use.
	 */
	public static Shell getDefault() {
		return getActiveShell();
	}

	/**
	 * Returns the workspace the modeller works in.
	 */
	public static IWorkspace getPluginWorkspace() {
		return ResourcesPlugin.getWorkspace();
	}
}
