package com.obvelin.uml.database;

import org.eclipse.swt.widgets.Listener;

/**
 * Tab page of the Hibernate JCS cache tag of a class: the cache usage, validated by
 * JcsCacheAttributes.
 */
public class RelationsTab extends HibernateTagTab {

	public RelationsTab(Listener listener, boolean readOnly) {
		// The arrays run in parallel with one entry each, for the single usage key.
		super(listener, readOnly, JcsCacheAttributes.cacheProperty,
				new String[] { JcsCacheAttributes.usageKey },
				new String[] { JcsCacheAttributes.READ_WRITE },
				new String[][] { JcsCacheAttributes.usageValues }, new int[] { 1694 }, 1710);
	}

	protected Boolean validateValue(String key, String value) {
		// Validation is left to the shared JcsCacheAttributes instance.
		return JcsCacheAttributes.getInstance().validateValue(key, value);
	}
}
