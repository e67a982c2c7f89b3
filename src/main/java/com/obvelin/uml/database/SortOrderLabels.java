package com.obvelin.uml.database;

import java.util.Arrays;
import java.util.List;

/**
 * The labels an index column's sort order is shown and chosen with: ascending and descending, in
 * that order, standing for DatabaseIndex.ORDER_ASC and ORDER_DESC.
 */
public class SortOrderLabels {

	public static final String ASC_LABEL = UiMessages.getMessage(348);

	public static final String DESC_LABEL = UiMessages.getMessage(349);

	/**
	 * The choices of a sort order cell, by index.
	 */
	public static final String[] ORDER_LABELS = { ASC_LABEL, DESC_LABEL };

	/**
	 * A fixed-size list backed by ORDER_LABELS; adding or removing throws.
	 */
	public static final List ORDER_LIST = Arrays.asList(ORDER_LABELS);
}
