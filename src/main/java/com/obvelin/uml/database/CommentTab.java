package com.obvelin.uml.database;

import org.eclipse.swt.widgets.Listener;

/**
 * Tab page of the Hibernate mapping tag of a class: the schema, default cascade and auto-import of
 * its mapping document.
 */
public class CommentTab extends HibernateTagTab {
	public static String TAG_NAME = "hibernate.mapping";

	public static String[] CASCADE_VALUES = { "none", "save-update", "all" };

	public static String[] BOOLEAN_VALUES = { "true", "false" };

	public CommentTab(Listener listener, boolean readOnly) {
		// Keys, defaults and choice lists line up by index. The schema has no choice list (null)
		// and an empty default; the others default to their first listed value.
		super(listener, readOnly, TAG_NAME, new String[] { "schema", "default-cascade",
				"auto-import" }, new String[] { "", CASCADE_VALUES[0], BOOLEAN_VALUES[0] },
				new String[][] { null, CASCADE_VALUES, BOOLEAN_VALUES }, new int[] { 1816, 1818,
						1820 }, 1814);
	}

	/**
	 * The schema takes any value; the default cascade and auto-import only their listed values.
	 */
	protected Boolean validateValue(String key, String value) {
		// Any schema value passes, the empty string included.
		if ("schema".equals(key)) {
			return new Boolean(true);
		}
		String[] values = "default-cascade".equals(key) ? CASCADE_VALUES : "auto-import"
				.equals(key) ? BOOLEAN_VALUES : null;
		// There are three outcomes: true for a listed value, false for an empty value of a listed
		// key, and null for an unknown key or a value outside the list. The comparison is
		// case-sensitive.
		if (values == null) {
			return null;
		}
		if (value == null || value.length() == 0) {
			return new Boolean(false);
		}
		for (int i = 0; i < values.length; i++) {
			if (values[i].equals(value)) {
				return new Boolean(true);
			}
		}
		return null;
	}
}
