package com.obvelin.uml.database;

import java.io.Serializable;

/**
 * Simple sorter using a comparator
 */
public abstract class ComparatorSorter implements Serializable {
	/**
	 * Order used by the sort
	 * 
	 * @param o1
	 *            an object
	 * @param o2
	 *            another object
	 * @return true if o1 is to be placed before o2, false otherwise
	 */
	public abstract boolean compare(Object o1, Object o2);

	/**
	 * Quicksort of the elements between min and max, in place.
	 */
	private Object[] quickSort(Object[] table, int min, int max) {
		int lower, upper;
		Object swap;
		// pick any element as a pivot
		Object pivot = table[(min + max) / 2];
		upper = min;
		lower = max;
		do {
			// search for a pair of elements that are out of order
			while (compare(table[upper], pivot))
				upper++;
			while (compare(pivot, table[lower]))
				lower--;
			// if the indexes have not crossed, swap
			if (upper <= lower) {
				swap = table[upper];
				table[upper] = table[lower];
				table[lower] = swap;
				upper++;
				lower--;
			}
			// if the indexes have crossed, then quicksort both halves
		} while (upper <= lower);

		// if the lower index is greater than minimum
		// Sort the bottom of the array
		if (min < lower) {
			// The recursion depth grows with unbalanced partitions, and very large arrays may need
			// deep recursion.
			table = quickSort(table, min, lower);
		}
		// if the higher index is less than maximum
		// Sort the top of the array
		if (upper < max) {
			table = quickSort(table, upper, max);
		}
		return table;
	}

	/**
	 * Sort a copy of the array
	 * 
	 * @return the sorted array
	 */
	public Object[] sort(Object[] data) {
		// The input array is left unchanged. Arrays of zero or one element come back as an
		// unsorted copy, and a null array throws NullPointerException.
		int size = data.length;
		Object[] result = new Object[size];
		System.arraycopy(data, 0, result, 0, size);
		// The array has more than one element
		if (size > 1) {
			result = quickSort(result, 0, size - 1);
		}
		return result;
	}

}
