package com.obvelin.uml.database;

/**
 * What a text edited in place is on a diagram.
 */
public enum DirectEditType {

	/**
	 * The text of a note.
	 */
	NOTE
}
