package com.obvelin.database.tests;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Proxy;
import java.util.HashMap;
import java.util.Map;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.action.IAction;
import org.eclipse.jface.action.MenuManager;
import org.eclipse.jface.action.StatusLineManager;
import org.eclipse.jface.action.ToolBarManager;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.viewers.ISelectionProvider;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.ui.IActionBars;
import org.eclipse.ui.IViewSite;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchPart;

/**
 * Starts a job behind the licence check that guards it: the licence stand-in always refuses, so a test takes up
 * the job's own code right after the check, reaching the fields the guarded code would have set.
 */
public final class Behind {
	private Behind() {
	}

	/**
	 * The field may be declared on the target's class or any superclass, with any access. The cast
	 * is unchecked, so a wrong T fails at the caller's assignment.
	 */
	@SuppressWarnings("unchecked")
	public static <T> T get(Object target, String name) throws Exception {
		return (T) field(target.getClass(), name).get(target);
	}

	/**
	 * A primitive field takes the boxed value, and a value of the wrong type throws
	 * IllegalArgumentException.
	 */
	public static void set(Object target, String name, Object value) throws Exception {
		field(target.getClass(), name).set(target, value);
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		// Walks up to Object. The nearest declaration wins when a subclass hides a field of the
		// same name.
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		// Reported against the starting type, not the last class searched.
		throw new NoSuchFieldException(type.getName() + "." + name);
	}

	/** The container a WizardDialog would be (a WizardDialog itself adds the pages, past the check). */
	public static class WizardHost implements IWizardContainer {
		private final Shell shell;

		public WizardHost(Shell shell) {
			this.shell = shell;
		}

		/**
		 * Runs on the calling thread whatever fork and cancelable say, so the operation has
		 * finished when run returns.
		 */
		public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable)
				throws InvocationTargetException, InterruptedException {
			runnable.run(new NullProgressMonitor());
		}

		/**
		 * No current page: callers asking which page shows get null.
		 */
		public IWizardPage getCurrentPage() {
			return null;
		}

		public Shell getShell() {
			return shell;
		}

		/**
		 * Navigation and refresh requests are ignored, and tests drive the pages directly.
		 */
		public void showPage(IWizardPage page) {
		}

		public void updateButtons() {
		}

		public void updateMessage() {
		}

		public void updateTitleBar() {
		}

		public void updateWindowTitle() {
		}
	}

	/**
	 * The site a page gives a view it creates (ViewPart.init), on the given page and a test shell: its own action
	 * bars (tool bar, menu, status line, global handlers), selection provider and the window's services.
	 */
	public static IViewSite viewSite(IWorkbenchPage page, Shell shell, IWorkbenchPart part, String id) {
		// Global action handlers by action id, plus the selection provider, shared by both
		// proxies.
		Map<String, Object> state = new HashMap<>();
		// Created once, so each getter returns the same manager on every call.
		Object[] managers = { new ToolBarManager(), new MenuManager(), new StatusLineManager() };
		IActionBars bars = proxy(IActionBars.class, (m, a) -> switch (m.getName()) {
			case "getToolBarManager" -> managers[0];
			case "getMenuManager" -> managers[1];
			case "getStatusLineManager" -> managers[2];
			// setGlobalActionHandler is void, so the put's return value is dropped by the proxy.
			case "setGlobalActionHandler" -> state.put((String) a[0], (IAction) a[1]);
			case "getGlobalActionHandler" -> state.get(a[0]);
			case "getServiceLocator" -> page.getWorkbenchWindow();
			default -> null;
		});
		return proxy(IViewSite.class, (m, a) -> switch (m.getName()) {
			case "getActionBars" -> bars;
			case "getPage" -> page;
			case "getWorkbenchWindow" -> page.getWorkbenchWindow();
			case "getShell" -> shell;
			case "getPart" -> part;
			// The same id answers both the id and the registered name.
			case "getId", "getRegisteredName" -> id;
			case "getPluginId" -> "com.obvelin.database";
			case "setSelectionProvider" -> state.put("selectionProvider", (ISelectionProvider) a[0]);
			case "getSelectionProvider" -> state.get("selectionProvider");
			// Services and hasService are answered by the page's workbench window.
			case "getService" -> page.getWorkbenchWindow().getService((Class<?>) a[0]);
			case "hasService" -> page.getWorkbenchWindow().hasService((Class<?>) a[0]);
			default -> null;
		});
	}

	/**
	 * Like InvocationHandler without the proxy argument. Checked exceptions a called method does
	 * not declare reach the caller as UndeclaredThrowableException.
	 */
	private interface Handler {
		Object call(java.lang.reflect.Method m, Object[] a) throws Exception;
	}

	@SuppressWarnings("unchecked")
	private static <T> T proxy(Class<T> type, Handler handler) {
		// Object methods are answered here: identity equality, identity hash, and the interface's
		// simple name. The handler's null default would throw NullPointerException for any method
		// returning a primitive.
		return (T) Proxy.newProxyInstance(type.getClassLoader(), new Class<?>[] { type }, (self, m, a) -> switch (m.getName()) {
			case "equals" -> self == a[0];
			case "hashCode" -> System.identityHashCode(self);
			case "toString" -> type.getSimpleName();
			default -> handler.call(m, a);
		});
	}
}
