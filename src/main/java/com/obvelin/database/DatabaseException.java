package com.obvelin.database;

/**
 * Exception raised by the database plug-in when a model file, a connection or a generated
 * resource cannot be read, written or resolved.
 */
public class DatabaseException extends Exception {

	/**
	 * Fixed serial version; serialized instances stay compatible only while the fields stay
	 * unchanged.
	 */
	private static final long serialVersionUID = 1L;

	public DatabaseException() {
		super();
	}

	public DatabaseException(String message) {
		super(message);
	}

	/**
	 * Keeps the lower-level failure as cause, so its stack trace travels with the message.
	 */
	public DatabaseException(String message, Throwable cause) {
		super(message, cause);
	}

	public DatabaseException(Throwable cause) {
		super(cause);
	}
}
