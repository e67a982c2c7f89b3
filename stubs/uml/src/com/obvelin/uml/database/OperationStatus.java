package com.obvelin.uml.database;

/**
 * Stand-in for the host UML modeller's status of an edit model operation (a deletion checked
 * before it runs), which is not available: a code and a message, 0 meaning the operation may go
 * ahead.
 */
public class OperationStatus {

	/**
	 * The status of an operation that may go ahead.
	 */
	public static final OperationStatus DEFAULT = new OperationStatus(0, null);

	private final int code;

	private final String message;

	public OperationStatus(int code, String message) {
		this.code = code;
		this.message = message;
	}

	public int getCode() {
		return code;
	}

	public String getMessage() {
		return message;
	}

	public boolean isOK() {
		return code == 0;
	}
}
