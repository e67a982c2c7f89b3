package com.obvelin.uml.database;

import java.io.File;
import java.io.FileInputStream;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.UnsupportedEncodingException;

/**
 * Reads the characters of a text file in a given encoding; open it before reading.
 */
public class TextFileReader extends Reader {

	/**
	 * Null until open is called; read and close throw NullPointerException before that.
	 */
	private Reader in;

	public TextFileReader() {
		super();
	}

	public void open(File file, String encoding) throws FileNotFoundException,
			UnsupportedEncodingException {
		in = new InputStreamReader(new FileInputStream(file), encoding);
	}

	public int read(char[] buffer, int offset, int length) throws IOException {
		// Returns -1 at end of file, as the wrapped reader does.
		return in.read(buffer, offset, length);
	}

	public void close() throws IOException {
		in.close();
	}
}
