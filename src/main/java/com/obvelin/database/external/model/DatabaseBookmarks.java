/*
 * Keeps a table that maps source path strings to target connection path strings, loaded by
 * ConfigLoader into a shared instance when the class loads. Callers add links, look up the target
 * or the connection for a source, list all sources of a target, and remove entries. toXmlBytes
 * serializes the table through write as bookmark elements with key and target attributes. Several
 * sources may point at one target, but each source holds only one target.
 */
package com.obvelin.database.external.model;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;
import com.obvelin.uml.database.DatabaseConnectionHelper;
import com.obvelin.uml.database.IndentedWriter;
import com.obvelin.uml.database.PathEncoder;
import com.obvelin.uml.database.ErrorDialogs;
import com.obvelin.uml.database.DatabaseUtils;
import com.obvelin.uml.database.MessageBundle;
import com.obvelin.uml.database.ConfigLoader;
import com.obvelin.uml.database.NameFormatter;

import java.io.PrintWriter;
import java.io.UnsupportedEncodingException;
import java.util.ArrayList;
import java.util.Enumeration;
import java.util.Hashtable;
import java.util.Iterator;
import java.util.List;
import java.util.Map;

import org.eclipse.core.resources.IFile;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;

/**
 * Stores information about bookmark
 */
public class DatabaseBookmarks implements IndentedWriter {

	/**
	 * Created during class loading, so the configuration is read before first use; calling the
	 * public constructor reads it again into a separate table.
	 */
	private static DatabaseBookmarks INSTANCE = new DatabaseBookmarks();
	private Hashtable bookmarks;

	public DatabaseBookmarks() {
		// A null result from the loader falls back to an empty table.
		bookmarks = ConfigLoader.load();
		if (bookmarks == null) {
			bookmarks = new Hashtable();
		}
	}

	public static DatabaseBookmarks getInstance() {
		return INSTANCE;
	}

	public void clear() {
		bookmarks = new Hashtable();
	}

	public void add(IPath sourcePath, IPath targetPath) {
		if (sourcePath == null || targetPath == null)
			return;
		// An existing source keeps its first target; to relink it, remove the entry first.
		if (!contains(sourcePath)) {
			bookmarks.put(sourcePath.toString(), targetPath.toString());
		}
	}

	public void remove(IPath targetPath) {
		if (targetPath == null)
			return;
		// Deletes the entry keyed by this path's string, so the argument is matched against
		// sources, not targets.
		bookmarks.remove(targetPath.toString());
	}

	/**
	 Perform a reverse search of all entries matching this targetPath
	 */
	public synchronized void removeTarget(IPath targetPath) {
		if (targetPath == null)
			return;
		if (bookmarks == null)
			return;
		String key;
		String value;
		// Builds a new table holding every entry whose target differs and swaps it in, so nothing
		// is removed from the table while it is being iterated.
		Hashtable newBookmarks = new Hashtable();
		for (Iterator bookmarksIt = bookmarks.entrySet().iterator(); bookmarksIt.hasNext();) {
			Map.Entry entry = (Map.Entry) bookmarksIt.next();
			key = (String) entry.getKey();
			value = (String) entry.getValue();
			if (!value.equals(targetPath.toString())) {
				newBookmarks.put(key.toString(), value.toString());
			}
		}
		bookmarks = newBookmarks;
	}

	/**
	 Given a target path files, get all sources
	 */
	public IPath[] getBookmarksFor(IPath targetPath) {
		if (targetPath == null)
			return null;
		if (bookmarks == null)
			return null;
		String key;
		String value;
		List list = new ArrayList();
		for (Iterator bookmarksIt = bookmarks.entrySet().iterator(); bookmarksIt.hasNext();) {
			Map.Entry entry = (Map.Entry) bookmarksIt.next();
			key = (String) entry.getKey();
			value = (String) entry.getValue();
			// Targets are matched by exact string equality; when nothing matches, a zero-length
			// array is returned rather than null.
			if (value.equals(targetPath.toString())) {
				list.add(new Path(key));
			}
		}
		return (IPath[]) list.toArray(new IPath[list.size()]);
	}

	private boolean contains(IPath procPath) {
		try {
			// A null path throws inside the try and is reported as not contained.
			String val = (String) bookmarks.get(procPath.toString());
			if (val == null)
				return false;
		} catch (NullPointerException e) {
			return false;
		}
		return true;
	}

	/**
	 * Look up bookmark for the Proc file 
	 * @param procPath
	 * @return DatabaseConnection for this
	 * @throws DatabaseException
	 */
	public DatabaseConnection getConnection(IPath procPath) throws DatabaseException {
		// Returns null when the source has no bookmark or the target file does not exist;
		// otherwise the connection is built from that file.
		String tpath = (String) bookmarks.get(procPath.toString());
		if (tpath == null)
			return null;
		IPath connectionPath = new Path(tpath);
		IFile connFile = ErrorDialogs.getFileForPath(connectionPath);
		ErrorDialogs.checkFile(connFile);
		if (!connFile.exists())
			return null;
		return DatabaseConnectionHelper.getConnection(connFile);
	}

	public IPath getTarget(IPath procPath) {
		String tpath = (String) bookmarks.get(procPath.toString());
		if (tpath != null)
			return new Path(tpath);
		return null;
	}

	public byte[] toXmlBytes() {
		NameFormatter writer = null;
		try {
			// An unsupported encoding is logged and yields null instead of bytes.
			writer = DatabaseUtils.createStringWriter(MessageBundle.getMessage(583));
			writer.writeElement(this);
			writer.flush();
		} catch (UnsupportedEncodingException e) {
			DatabasePlugin.log(MessageBundle.getMessage(481), e);
			return null;
		}
		return writer.toByteArray();
	}

	public void write(int indent, PrintWriter writer) {
		String indentStr = "";
		// Indentation is three spaces per level, so indent 2 gives six spaces before the root tag
		// and nine before each bookmark line.
		for (int i = 0; i < indent * 3; i++) {
			indentStr = indentStr + ' ';
		}
		String incIndentStr = "";
		for (int i = 0; i < 3; i++) {
			incIndentStr = incIndentStr + ' ';
		}
		writer.println(indentStr + "<bookmarks xmlns=\"http://www.vendor.example/database/bookmarks\">");
		Enumeration en = bookmarks.keys();
		while (en.hasMoreElements()) {
			StringBuffer sbuf = new StringBuffer("<bookmark");
			String key = (String) en.nextElement();
			if (key == null)
				continue;
			String value = (String) bookmarks.get(key);
			// If either attribute fails to encode, the error is logged and that bookmark is
			// omitted, while the rest are still written.
			try {
				sbuf.append(" key=\"" + PathEncoder.encodeAttribute(key) + "\"");
			} catch (Throwable e) {
				DatabasePlugin.log(MessageBundle.getMessage(585) + " " + key.toString(), e);
				continue;
			}
			try {
				sbuf.append(" target=\"" + PathEncoder.encodeAttribute(value) + "\"");
			} catch (Throwable e) {
				DatabasePlugin.log(MessageBundle.getMessage(586) + " " + value.toString(), e);
				continue;
			}
			sbuf.append("/>");
			writer.println(indentStr + incIndentStr + sbuf.toString());
		}
		writer.println(indentStr + "</bookmarks>");
	}
}
