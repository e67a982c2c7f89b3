package com.obvelin.database.tests;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;

import org.eclipse.core.runtime.NullProgressMonitor;
import org.eclipse.jface.operation.IRunnableWithProgress;
import org.eclipse.jface.wizard.IWizardContainer;
import org.eclipse.jface.wizard.IWizardPage;
import org.eclipse.swt.widgets.Shell;

/**
 * Starts a job behind the licence check that guards it: the licence stand-in always refuses, so a test takes up
 * the job's own code right after the check, reaching the fields the guarded code would have set.
 */
public final class Behind {
	private Behind() {
	}

	@SuppressWarnings("unchecked")
	public static <T> T get(Object target, String name) throws Exception {
		return (T) field(target.getClass(), name).get(target);
	}

	public static void set(Object target, String name, Object value) throws Exception {
		field(target.getClass(), name).set(target, value);
	}

	private static Field field(Class<?> type, String name) throws NoSuchFieldException {
		for (Class<?> c = type; c != null; c = c.getSuperclass()) {
			try {
				Field f = c.getDeclaredField(name);
				f.setAccessible(true);
				return f;
			} catch (NoSuchFieldException e) {
				// look in the superclass
			}
		}
		throw new NoSuchFieldException(type.getName() + "." + name);
	}

	/** The container a WizardDialog would be (a WizardDialog itself adds the pages, past the check). */
	public static class WizardHost implements IWizardContainer {
		private final Shell shell;

		public WizardHost(Shell shell) {
			this.shell = shell;
		}

		public void run(boolean fork, boolean cancelable, IRunnableWithProgress runnable)
				throws InvocationTargetException, InterruptedException {
			runnable.run(new NullProgressMonitor());
		}

		public IWizardPage getCurrentPage() {
			return null;
		}

		public Shell getShell() {
			return shell;
		}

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
}
