package com.obvelin.uml.database;

import org.eclipse.jface.text.Document;

/**
 * The document shown by the database console's text viewer; lines are appended to it by
 * ConsoleController.
 */
public class ConsoleDocument extends Document {

	/**
	 * Starts with empty text, like Document's no-argument constructor.
	 */
	public ConsoleDocument() {
		super();
	}
}
