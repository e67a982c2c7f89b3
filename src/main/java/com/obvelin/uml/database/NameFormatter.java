package com.obvelin.uml.database;

import java.io.ByteArrayOutputStream;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;

/**
 * Writes the plug-in's XML files into memory and escapes the values put into them. An instance is
 * opened with an encoding, receives one {@link IndentedWriter} (connection, schema, bookmarks),
 * which is preceded by the XML declaration naming that encoding, and hands back the bytes.
 */
public class NameFormatter {

	private String encoding;

	private ByteArrayOutputStream bytes;

	private PrintWriter out;

	/**
	 * Starts a new in-memory document in the given encoding.
	 * 
	 * @param encoding
	 *            the character encoding of the document
	 * @throws UnsupportedEncodingException
	 *             if the encoding is not supported
	 */
	public void open(String encoding) throws UnsupportedEncodingException {
		this.encoding = encoding;
		this.bytes = new ByteArrayOutputStream();
		// The declaration written by write names this same encoding, so the bytes and the declared
		// charset always agree.
		this.out = new PrintWriter(new OutputStreamWriter(bytes, encoding));
	}

	/**
	 * Writes the XML declaration and then the object's XML from indent level 0.
	 */
	public void write(IndentedWriter object) {
		// Each call writes a declaration, so one object per open gives a well-formed document with
		// the declaration as its first line.
		out.println("<?xml version=\"1.0\" encoding=\"" + encoding + "\"?>"); //$NON-NLS-1$ //$NON-NLS-2$
		object.write(0, out);
	}

	public void writeElement(IndentedWriter object) {
		write(object);
	}

	public void flush() {
		out.flush();
	}

	public void close() {
		out.close();
	}

	/**
	 * @return the bytes written so far; call flush or close first
	 */
	public byte[] toByteArray() {
		return bytes.toByteArray();
	}

	/**
	 * Makes a value safe to put into XML text or into a quoted attribute.
	 * 
	 * @param value
	 *            the value, may be null
	 * @param xml
	 *            true to replace the markup characters (&lt; &gt; &amp; and both quotes) and
	 *            every non-ASCII character by references; false to keep the value as it is
	 * @return the value, or an empty string for null
	 */
	public static String escape(String value, boolean xml) {
		// Null becomes an empty string whether or not xml is set.
		if (value == null) {
			return ""; //$NON-NLS-1$
		}
		// Without xml, markup characters pass through unchanged.
		if (!xml) {
			return value;
		}
		char[] chars = value.toCharArray();
		// The longest replacement, a reference such as "&#65535;", is 8 characters long.
		char[] escaped = new char[chars.length * 8];
		// size is the count of characters escapeXml filled in; only that prefix becomes the
		// result, the rest of the buffer is unused.
		int size = AbstractXmlParser.escapeXml(chars, 0, chars.length, escaped);
		return new String(escaped, 0, size);
	}

	public static String format(String value, boolean xml) {
		return escape(value, xml);
	}

	public static String escapeAttribute(String value, boolean xml) {
		return escape(value, xml);
	}
}
