package com.obvelin.uml.database;

import java.util.Comparator;

/**
 * A case-insensitive <code>Comparator</code> that remembers the last string
 * found equal.
 */
public class BduClosure implements Comparator {
    
    // The matching string, or <code>null</code> if there isn't any match.
    private String match;

    /* (non-Javadoc)
     * @see java.util.Comparator#compare(java.lang.Object, java.lang.Object)
     */
    public int compare(Object o1, Object o2) {
        String s1 = (String) o1;
        String s2 = (String) o2;
        // Case is ignored, so "Name" and "NAME" compare as 0.
        int compare = s1.compareToIgnoreCase(s2);
        if (compare == 0) {
            // The first argument of the latest equal comparison is kept, and a later non-match
            // does not clear it.
            match = s1;
        }
        return compare;
    }

    /**
	 * Returns the matching string.
	 * 
	 * @return The matching string, or <code>null</code> if there isn't any
	 *         match.
	 */
    public String getMatch() {
        return match;
    }
}
