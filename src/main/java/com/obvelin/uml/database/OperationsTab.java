package com.obvelin.uml.database;

import org.eclipse.swt.widgets.Listener;

/**
 * Tab page of the Hibernate cache tag of a class: the cache usage, as JcsCacheAttributes accepts it.
 */
public class OperationsTab extends HibernateTagTab {
	public static String TAG_NAME = "hibernate.cache";

	public OperationsTab(Listener listener, boolean readOnly) {
		// Parallel arrays with one entry per key: here only the usage key, defaulting to
		// READ_WRITE, with its choices from usageValues.
		super(listener, readOnly, TAG_NAME, new String[] { JcsCacheAttributes.usageKey },
				new String[] { JcsCacheAttributes.READ_WRITE },
				new String[][] { JcsCacheAttributes.usageValues }, new int[] { 1694 }, 1692);
	}

	/**
	 * Validation is left to JcsCacheAttributes, so the tab and the tag accept the same values.
	 */
	protected Boolean validateValue(String key, String value) {
		return JcsCacheAttributes.getInstance().validateValue(key, value);
	}
}
