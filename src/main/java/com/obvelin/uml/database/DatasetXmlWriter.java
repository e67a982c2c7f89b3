/*
 * Copies a parsed dataset XML document into a UTF-8 temporary file as the parser reports it, so
 * the copy can be handed on through getFile. startDocument opens the file, writes the XML
 * declaration and, when the data has a DTD URL, a DOCTYPE line. startElement and endElement then
 * write the root element as an open and a close tag and every other element as an indented empty
 * element with its attributes, and endDocument closes the writer. rootTagName stays null until the
 * first element arrives and afterwards tells the root apart from the rest.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseData;

import java.io.BufferedWriter;
import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.OutputStreamWriter;
import java.io.PrintWriter;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.NamespaceContext;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLLocator;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;

public class DatasetXmlWriter extends AbstractXmlParser {
	/**
	 * Set by startDocument; null before the document has started.
	 */
	private File file;
	private DatabaseData databaseData;
	private PrintWriter writer;
	private String rootTagName;

	public DatasetXmlWriter(XMLParserConfiguration parserConfiguration,
			DatabaseData databaseData) {
		super(parserConfiguration);
		this.databaseData = databaseData;
	}

	public File getFile() {
		return file;
	}

	public void startDocument(XMLLocator locator, String encoding,
			NamespaceContext namespaceContext, Augmentations augs)
			throws XNIException {
		try {
			// The data name is the temp-file prefix and the suffix defaults to .tmp; a name under
			// three characters makes createTempFile throw, which reaches the parser as an
			// XNIException.
			file = File.createTempFile(databaseData.getName(), null);
			file.deleteOnExit();
			writer = new PrintWriter(new BufferedWriter(new OutputStreamWriter(
					new FileOutputStream(file), "UTF-8")));
			writer.println("<?xml version=\"1.0\" encoding=\"UTF-8\"?>");

			// With no DTD, or no URL for this data's path, the document gets no DOCTYPE line.
			if (databaseData.getDtd() == null
					|| databaseData.getDtd().getUrlFor(databaseData.getFullPath2()) == null) {
				return;
			}

			writer.print("<!DOCTYPE dataset SYSTEM");

			try {
				writer.println(" \""
						+ PathEncoder.encode(databaseData.getDtd().getUrlFor(
								databaseData.getFullPath2()).toString()) + "\">");

			} catch (Throwable t) {
				// A failure while building the DTD URL is logged together with the DTD's path, and
				// copying carries on.
				DatabasePlugin
						.log(MessageBundle.getMessage(587)
								+ " "
								+ databaseData.getDtd().getPath()
										.toOSString(), t);
			}
		} catch (Exception e) {
			throw new XNIException(e);
		}
	}

	public void endDocument(Augmentations augs) throws XNIException {
		writer.close();
	}

	public void startElement(QName element, XMLAttributes attributes,
			Augmentations augs) throws XNIException {

		if (rootTagName == null) {
			writer.write("<");
		} else {
			writer.write("    <");
		}

		writer.write(element.rawname.toString());

		// The value as read, its references resolved, is escaped again for output.
		for (int i = 0; i < attributes.getLength(); i++) {
			writer.write(" ");
			writeAttribute(attributes.getQName(i), attributes
					.getValue(i));
		}

		// Example: <dataset><row a="1"/></dataset> comes out as <dataset>, then four spaces and
		// <row a="1"/>, then </dataset>, each on its own line.
		if (rootTagName == null) {
			rootTagName = element.rawname;
			writer.println(">");
		} else {
			writer.println("/>");
		}
	}

	public void writeAttribute(String name, String value) throws XNIException {
		writer.write(name);
		writer.write("=\"");
		writer.write(escape(value));
		writer.write("\"");
	}

	/**
	 * Escapes the characters that may not appear literally in a quoted
	 * attribute value.
	 */
	private static String escape(String value) {
		if (value == null) {
			return null;
		}
		// Example: a<b & "c" becomes a&lt;b &amp; &quot;c&quot;.
		StringBuilder escaped = new StringBuilder(value.length());
		for (int i = 0; i < value.length(); i++) {
			char ch = value.charAt(i);
			switch (ch) {
			case '&':
				escaped.append("&amp;");
				break;
			case '<':
				escaped.append("&lt;");
				break;
			case '"':
				escaped.append("&quot;");
				break;
			default:
				escaped.append(ch);
			}
		}
		return escaped.toString();
	}

	public void endElement(QName element, Augmentations augs)
			throws XNIException {
		// Only the root's end tag is written, since every other element was already closed with
		// />.
		if (rootTagName.equals(element.rawname)) {
			writer.println("</" + element.rawname.toString() + ">");
		}
	}

	@Override
	public XMLInputSource resolveEntity(XMLResourceIdentifier rid) throws XNIException, IOException {
		return null;
	}
}
