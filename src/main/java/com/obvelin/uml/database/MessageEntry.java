/*
 * Pairs a message text with its numeric code, as MessageRingBuffer returns them.
 */
package com.obvelin.uml.database;

public class MessageEntry {
	public String message;
	public int code;

	public MessageEntry(String message, int code) {
		this.message = message;
		this.code = code;
	}
}
