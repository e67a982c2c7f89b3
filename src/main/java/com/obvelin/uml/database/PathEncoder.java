package com.obvelin.uml.database;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.eclipse.core.runtime.CoreException;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.IStatus;

/**
 * Encodes the paths and URLs written into the plug-in's XML files, so that the parsers can decode
 * them again with URIUtil.decode, and wraps failures into CoreExceptions.
 */
public class PathEncoder {

	/**
	 * Escapes a path or URL for a path position: the separators and the scheme colon are kept,
	 * blanks and other reserved characters become %XX escapes of the XML encoding.
	 * 
	 * @throws IllegalArgumentException
	 *             if the XML encoding is not supported
	 */
	public static String encode(String value) {
		try {
			// Separators stay; a blank becomes %20.
			return URIUtil.encodePath(value, MessageBundle.getMessage(583));
		} catch (URIException e) {
			// Turned into an unchecked exception, so callers need no URIException handling.
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * Escapes every character of the value but the unreserved ones, so that it can be written as
	 * an attribute value whatever it holds.
	 * 
	 * @throws IllegalArgumentException
	 *             if the XML encoding is not supported
	 */
	public static String encodeAttribute(String value) {
		try {
			// Slashes and colons are escaped too, e.g. "a/b" becomes "a%2Fb".
			return URIUtil.encodeAll(value, MessageBundle.getMessage(583));
		} catch (URIException e) {
			throw new IllegalArgumentException(e.getMessage(), e);
		}
	}

	/**
	 * Turns the back slashes of a Windows path into forward slashes.
	 */
	public static String normalize(String value) {
		// Only separators change, e.g. C:\a\b becomes C:/a/b.
		return value.replace('\\', '/');
	}

	/**
	 * Returns the workspace path target relative to the folder holding the file at path, for
	 * example "../sql/create.sql" for the file /p/db/a.connection and the target /p/sql/create.sql.
	 */
	public static String encodePath(IPath path, IPath target) {
		// The last segment is dropped to be relative to the folder; relative to the file itself
		// the example would be "../../sql/create.sql".
		return target.makeRelativeTo(path.removeLastSegments(1)).toString();
	}

	public static CoreException createCoreException(String message, Throwable throwable) {
		// Always of ERROR severity.
		return new CoreException(StatusUtils.createStatus(IStatus.ERROR, message, throwable));
	}

	public static CoreException createException(String message, Throwable throwable) {
		return createCoreException(message, throwable);
	}
}
