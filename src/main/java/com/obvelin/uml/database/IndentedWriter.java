package com.obvelin.uml.database;

import java.io.PrintWriter;

/**
 * Interface for objects that have indented text written to a PrintWriter.
 */
public interface IndentedWriter {
	/**
	 * Number of spaces per indent level; a level of 2 gives 6 spaces.
	 */
	static int INDENT_SIZE = 3;

	void write(final int indent, final PrintWriter out);
}
