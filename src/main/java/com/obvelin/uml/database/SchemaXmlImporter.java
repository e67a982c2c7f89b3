/*
 * Parses an XML source with a validating JDOM SAXBuilder. The resulting document goes to
 * HibernateMappingParser along with the target schema and the caller's input and errors lists.
 * Parser warnings and errors are logged through a custom handler. Any Throwable from parsing or
 * mapping is logged, shown in an error dialog and returns false; otherwise the result is true.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.external.model.DatabaseSchema;

import java.util.List;

import org.jdom.Document;
import org.jdom.input.SAXBuilder;
import org.xml.sax.ErrorHandler;
import org.xml.sax.InputSource;
import org.xml.sax.SAXParseException;

/**
 * Imports an XML document into a database schema.
 */
public class SchemaXmlImporter {
	private DatabaseSchema schema;

	public SchemaXmlImporter(DatabaseSchema schema) {
		this.schema = schema;
	}

	public boolean importSource(InputSource sourceIn, final String source,
			List input, List errors) {
		SAXBuilder builder = new SAXBuilder(true);
		// The handler only logs and never rethrows, so the parser's own behavior decides whether
		// parsing goes on after an error.
		builder.setErrorHandler(new ErrorHandler() {
			public void warning(SAXParseException e) {
				DatabasePlugin.warn(formatError(MessageBundle
						.getMessage(999), e));
			}

			public void error(SAXParseException e) {
				DatabasePlugin.log(formatError(MessageBundle
						.getMessage(998), e));
			}

			public void fatalError(SAXParseException e) {
				DatabasePlugin.log(formatError(MessageBundle
						.getMessage(1000), e));
			}

			public String formatError(String prefix, SAXParseException e) {
				StringBuffer msg = new StringBuffer();
				msg.append("[");
				msg.append(prefix);
				msg.append("] ");
				String s = e.getSystemId();
				if (s != null) {
					int paren = s.lastIndexOf('/');
					if (paren != -1)
						s = s.substring(paren + 1);
					msg.append(s);
				}
				msg.append(':');
				msg.append(e.getLineNumber());
				msg.append(": ");
				msg.append(e.getMessage());
				return msg.toString();
			}
		});

		builder.setEntityResolver(new HibernateEntityResolver());

		Document document = null;
		try {
			document = builder.build(sourceIn);
		} catch (final Throwable t) {
			DatabasePlugin.log(
					MessageBundle.getMessage(1310)
							+ " " + source, t);
			// syncExec runs the dialog on the display thread and waits for it, so this works when
			// the import runs off that thread.
			DatabasePlugin.getActiveWorkbenchShell().getDisplay()
					.syncExec(new Runnable() {
						public void run() {
							ErrorDialogs
									.showError(
											MessageBundle
													.getMessage(1722),
											MessageBundle
													.getMessage(1310)
													+ " " + source);
						}
					});
			return false;
		}
		if (document == null) {
			// nothing to import
			return true;
		}

		return importDocument(document, source, input, errors);
	}

	private boolean importDocument(Document document, final String source,
			List input, List errors) {
		HibernateMappingParser parser = new HibernateMappingParser(
				document, schema, input, errors);

		try {
			parser.parseMapping();
			return true;
		} catch (final Throwable t) {
			DatabasePlugin.log(
					MessageBundle.getMessage(1310)
							+ " " + source, t);
			DatabasePlugin.getActiveWorkbenchShell().getDisplay()
					.syncExec(new Runnable() {
						public void run() {
							ErrorDialogs
									.showError(
											MessageBundle
													.getMessage(1722),
											MessageBundle
													.getMessage(1310)
													+ " " + source);
						}
					});
			return false;
		}

	}

}
