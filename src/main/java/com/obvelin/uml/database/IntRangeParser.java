/*
 * Parses integer ranges: "n" gives n..n, "min..max" gives both bounds, and "min..*" stores -1 as
 * the maximum. Text that cannot be parsed yields null internally. The public getters turn that
 * null into an IllegalArgumentException, and isValid turns it into false.
 */
package com.obvelin.uml.database;

public class IntRangeParser {
	
	public static int getMin(String str){
		int[] range = parseRange(str);
		if (range == null) {
			throw new IllegalArgumentException();
		}
		return range[0];
	}

	public static int getMax(String str){
		int[] range = parseRange(str);
		if (range == null) {
			throw new IllegalArgumentException();
		}
		return range[1];
	}
	
	public static boolean isOpenEnded(String str){
		int[] range = parseRange(str);
		if (range == null) {
			throw new IllegalArgumentException();
		}
		// Any negative maximum counts as open-ended, which is how the -1 stored for "*" is
		// detected.
		if (range[1] < 0) {
			return true;
		}
		return false;
	}

	public static boolean isValid(String str){
		int[] range = parseRange(str);
		return range != null;
	}

	private static int[] parseRange(String str) {
		// "d"
		try {
			int n = Integer.parseInt(str);
			return new int[] { n, n };
		} catch (NumberFormatException e) {
			// "d..d"
			int x = str.indexOf("..");
			if (x == -1) {
				return null;
			}
			int min = 0;
			try {
				min = Integer.parseInt(str.substring(0, x));
			} catch (NumberFormatException ex) {
				return null;
			}
			String end = str.substring(x + 2);
			int max = 0;
			// Example: "1..*" gives {1, -1}, while "2..x" returns null.
			if (end.equals("*")) {
				max = -1;
			} else {
				try {
					max = Integer.parseInt(end);
				} catch (NumberFormatException ex) {
					return null;
				}
			}
			return new int[] { min, max };
		}
	}	

	private IntRangeParser() {
	}
}
