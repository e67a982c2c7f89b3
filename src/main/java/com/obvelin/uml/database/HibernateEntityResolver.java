/*
 * Resolves Hibernate DTD references locally by mapping each system id that starts with
 * HIBERNATE_DTD_PREFIX onto a file in the schema directory.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;

import java.io.FileInputStream;

import org.xml.sax.EntityResolver;
import org.xml.sax.InputSource;

/**
 * Resolves Hibernate DTDs from the local schema directory.
 */
public class HibernateEntityResolver implements EntityResolver {
	public static final String HIBERNATE_DTD_PREFIX = "http://hibernate.sourceforge.net/"; //$NON-NLS-1$

	public InputSource resolveEntity(String publicId, String systemId) {
		if (systemId != null && systemId.startsWith(HIBERNATE_DTD_PREFIX)) {
			InputSource result = null;
			try {
				// The text after the prefix is appended to the schema directory path, so the
				// prefix followed by "a/b.dtd" opens "a/b.dtd" under that directory.
				result = new InputSource(new FileInputStream(
						DatabaseResourcePaths.getSchemaDirPath().append(
								systemId.substring(HIBERNATE_DTD_PREFIX
										.length())).toOSString()));
			} catch (Exception e) {
				DatabasePlugin.log(MessageBundle.getMessage(996) + " "
						+ systemId, e);
			}
			// After a failed open, null is returned just as for other ids, so the parser falls
			// back to its default resolution.
			return result;
		} else {
			// use the default behaviour
			return null;
		}
	}

}
