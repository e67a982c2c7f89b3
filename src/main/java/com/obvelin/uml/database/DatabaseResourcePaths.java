/*
 * Supplies the plug-in's resource directories and resolves entity references for XML parsing. The
 * static path getters either wrap a bundled directory name as a relative path or append names to
 * the resolved install location, returning null if that lookup fails. resolveSource and
 * resolveInputSource decode an id and resolve it against a base path. They record in instance
 * state whether the result came from the plug-in and what its path is, then open it as a Xerces
 * XMLInputSource or a SAX InputSource.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabaseException;
import com.obvelin.database.DatabasePlugin;

import java.io.ByteArrayInputStream;
import java.net.URL;

import org.apache.commons.httpclient.URIException;
import org.apache.commons.httpclient.util.URIUtil;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.eclipse.core.runtime.IPath;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.xml.sax.InputSource;
import org.xml.sax.SAXException;

public class DatabaseResourcePaths {

	/**
	 * Every directory name here is read from the message bundle during class initialization, so
	 * the bundle must be loadable before any member of this class is touched.
	 */
	public static final String ROOT_DIR = MessageBundle.getMessage(988);

	public static final String PLUGIN_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(989);

	public static final String DEFAULT_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(990);

	public static final String TEMPLATE_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(991);

	public static final String CONFIG_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(992);

	public static final String DRIVER_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(1281);

	public static final String DRIVER_LIB = MessageBundle.getMessage(1736);

	public static final String MAPPING_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(1734);

	public static final String SCHEMA_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(1735);

	public static final String CACHE_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(1733);

	public static final String LOG_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(1248);

	public static final String TEMP_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(1249);

	public static final String SCRIPT_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(1243);

	public static final String XSD_DIR = MessageBundle.getMessage(1242);

	public static final String DOC_DIR = MessageBundle.getMessage(1708);

	public static final String EXAMPLE_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(1709);

	public static final String SAMPLE_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(1707);

	public static final String RESOURCE_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(1706);

	public static final String HELP_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(1884);

	public static final String BASE_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(993);

	public static final String DATA_DIR = //$NON-NLS-1$
	MessageBundle.getMessage(1233);

	/**
	 * Read once in the constructor; later changes to the plug-in's info setting do not affect an
	 * existing instance.
	 */
	private boolean infoEnabled;

	/**
	 * This flag and resolvedPath are overwritten by each resolve call, so they describe only the
	 * most recent resolution.
	 */
	private boolean resolvedFromPlugin;

	private IPath resolvedPath;

	public DatabaseResourcePaths() {
		infoEnabled = DatabasePlugin.getPlugin().isInfoEnabled();
	}

	public boolean isResolvedFromPlugin() {
		return resolvedFromPlugin;
	}

	public IPath getResolvedPath() {
		return resolvedPath;
	}

	public static IPath getDefaultPath() {
		return new Path(ROOT_DIR);
	}

	/**
	 * The install URL is resolved and only its path part is kept, then BASE_DIR and a subfolder
	 * are appended: an install path of /opt/p/ becomes /opt/p/BASE_DIR/PLUGIN_DIR. Any Throwable,
	 * including a failed resolve, yields null, so callers must check the result; the sibling
	 * getters follow the same pattern.
	 */
	public static IPath getDataDirPath() {
		try {
			URL installUri = Platform.resolve(DatabasePlugin.getInstallURL());
			Path path = new Path(installUri.getPath());
			IPath dataPath = path.append(BASE_DIR).append(PLUGIN_DIR);
			return dataPath;
		} catch (Throwable t) {
			return null;
		}
	}

	public static IPath getConfigDirPath() {
		try {
			URL installUri = Platform.resolve(DatabasePlugin.getInstallURL());
			Path path = new Path(installUri.getPath());
			IPath configPath = path.append(BASE_DIR).append(DEFAULT_DIR);
			return configPath;
		} catch (Throwable t) {
			return null;
		}
	}

	public static IPath getDriverDirPath() {
		try {
			URL installUri = Platform.resolve(DatabasePlugin.getInstallURL());
			Path path = new Path(installUri.getPath());
			IPath configPath = path.append(BASE_DIR).append(TEMPLATE_DIR);
			return configPath;
		} catch (Throwable t) {
			return null;
		}
	}

	public static IPath getDriverLibPath() {
		try {
			URL installUri = Platform.resolve(DatabasePlugin.getInstallURL());
			Path path = new Path(installUri.getPath());
			IPath configPath = path.append(BASE_DIR).append(CONFIG_DIR);
			return configPath;
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Relative getters like this one carry no install location, unlike the getters that resolve
	 * the plug-in URL.
	 */
	public static IPath getMappingPath() {
		return new Path(DRIVER_DIR);
	}

	public static IPath getSchemaDirPath() {
		try {
			URL installUri = Platform.resolve(DatabasePlugin.getInstallURL());
			Path path = new Path(installUri.getPath());
			IPath schemaPath = path.append(BASE_DIR).append(DATA_DIR);
			return schemaPath;
		} catch (Throwable t) {
			return null;
		}
	}

	public static IPath getCachePath() {
		return new Path(DRIVER_LIB);
	}

	public static IPath getLogPath() {
		return new Path(LOG_DIR);
	}

	public static IPath getTempPath() {
		return new Path(DOC_DIR);
	}

	/**
	 * getScriptPath, getXsdPath, getDocPath, getHelpPath, getBasePath and getDataPath nest one
	 * level deeper, under BASE_DIR and DATA_DIR, before appending their own folder.
	 */
	public static IPath getScriptPath() {
		try {
			URL installUri = Platform.resolve(DatabasePlugin.getInstallURL());
			Path path = new Path(installUri.getPath());
			IPath schemaPath = path.append(BASE_DIR).append(DATA_DIR)
					.append(SCRIPT_DIR);
			return schemaPath;
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Resolves to the same location as getScriptPath, BASE_DIR/DATA_DIR/SCRIPT_DIR.
	 */
	public static IPath getXsdPath() {
		try {
			URL installUri = Platform.resolve(DatabasePlugin.getInstallURL());
			Path path = new Path(installUri.getPath());
			IPath schemaPath = path.append(BASE_DIR).append(DATA_DIR)
					.append(SCRIPT_DIR);
			return schemaPath;
		} catch (Throwable t) {
			return null;
		}
	}

	public static IPath getDocPath() {
		try {
			URL installUri = Platform.resolve(DatabasePlugin.getInstallURL());
			Path path = new Path(installUri.getPath());
			IPath schemaPath = path.append(BASE_DIR).append(DATA_DIR)
					.append(SAMPLE_DIR);
			return schemaPath;
		} catch (Throwable t) {
			return null;
		}
	}

	public static IPath getExamplePath() {
		return new Path(MAPPING_DIR);
	}

	public static IPath getSamplePath() {
		return new Path(TEMP_DIR);
	}

	public static IPath getResourcePath() {
		return new Path(EXAMPLE_DIR);
	}

	public static IPath getHelpPath() {
		try {
			URL installUri = Platform.resolve(DatabasePlugin.getInstallURL());
			Path path = new Path(installUri.getPath());
			IPath schemaPath = path.append(BASE_DIR).append(DATA_DIR)
					.append(CACHE_DIR);
			return schemaPath;
		} catch (Throwable t) {
			return null;
		}
	}

	public static IPath getBasePath() {
		try {
			URL installUri = Platform.resolve(DatabasePlugin.getInstallURL());
			Path path = new Path(installUri.getPath());
			IPath schemaPath = path.append(BASE_DIR).append(DATA_DIR)
					.append(XSD_DIR);
			return schemaPath;
		} catch (Throwable t) {
			return null;
		}
	}

	public static IPath getDataPath() {
		try {
			URL installUri = Platform.resolve(DatabasePlugin.getInstallURL());
			Path path = new Path(installUri.getPath());
			IPath schemaPath = path.append(BASE_DIR).append(DATA_DIR)
					.append(RESOURCE_DIR);
			return schemaPath;
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Unlike the DATA_DIR getters, this one appends HELP_DIR directly under BASE_DIR.
	 */
	public static IPath getPluginPath() {
		try {
			URL installUri = Platform.resolve(DatabasePlugin.getInstallURL());
			Path path = new Path(installUri.getPath());
			IPath schemaPath = path.append(BASE_DIR).append(HELP_DIR);
			return schemaPath;
		} catch (Throwable t) {
			return null;
		}
	}

	/**
	 * Maps the four DTD preference keys to the paths of their DTDs; a null or unknown key returns
	 * null.
	 */
	public static IPath getPathForKey(String key) {
		if (key != null) {
			if (key.equals(DatabaseConstants.TURBINE_LOCAL_DTD_PROPERTY)) {
				return getDataDirPath();
			}
			if (key.equals(DatabaseConstants.TURBINE_REMOTE_DTD_PROPERTY)) {
				// This key maps to the relative ROOT_DIR path instead of one under the install
				// location.
				return getDefaultPath();
			}
			if (key.equals(DatabaseConstants.TORQUE_LOCAL_DTD_PROPERTY)) {
				return getConfigDirPath();
			}
			if (key.equals(DatabaseConstants.PLUGIN_LOCAL_DTD_PROPERTY)) {
				return getDriverDirPath();
			}
		}
		return null;
	}

	public XMLInputSource resolveSource(String resourceId, IPath basePath)
			throws XNIException {
		// resolvedPath first holds the raw id, so it still has a value if decoding or resolution
		// then throws.
		resolvedPath = new Path(resourceId);
		try {
			// Percent-escapes are decoded with the bundled charset before resolution; a decoding
			// failure aborts with an XNIException naming the undecoded id.
			resourceId = URIUtil.decode(resourceId, MessageBundle
					.getMessage(583)); // $NON-NLS-1$
		} catch (Throwable t) {
			throw new XNIException(MessageBundle.getMessage(985) + " " + resourceId); //$NON-NLS-1$
		}
		String resolvedId;
		try {
			// Resolver failures are rethrown as XNIException, which Xerces defines as unchecked,
			// so they propagate through the parser.
			resolvedId = AbstractXmlParser.resolveLocation(resourceId, basePath);
		} catch (DatabaseException e1) {
			throw new XNIException(e1);
		} catch (URIException e) {
			throw new XNIException(MessageBundle.getMessage(1517), e);
		}
		// An id that begins with the bundled prefix is marked as coming from the plug-in, and its
		// path keeps only the text after the prefix: with prefix P, "P/dtd/a.dtd" gives
		// /dtd/a.dtd. Since startsWith holds, indexOf returns 0 and the cut is just the prefix
		// length.
		if (resolvedId.startsWith(MessageBundle.getMessage(579))) {
			resolvedFromPlugin = true;
			resolvedPath = new Path(resolvedId.substring(resolvedId.indexOf(MessageBundle.getMessage(579)) + //$NON-NLS-1$
					MessageBundle.getMessage(579).length())); //$NON-NLS-1$
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(994) + " " + resolvedId); //$NON-NLS-1$
			}
		} else {
			resolvedFromPlugin = false;
			resolvedPath = new Path(resolvedId);
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(995) + " " + resolvedId); //$NON-NLS-1$
			}
		}
		// The id opened is the full resolved one, prefix included; only resolvedPath is stripped.
		return openUrlSource(resolvedId);
	}

	/**
	 * Any failure, including a malformed URL or a null config directory whose NullPointerException
	 * is caught here, is wrapped in an XNIException naming the id.
	 */
	public static XMLInputSource openUrlSource(String resolvedId)
			throws XNIException {
		try {
			// Torque's web DTD is read from the plug-in's copy, without the network
			URL url = new URL(resolvedId.equals(ROOT_DIR) ? getConfigDirPath().toFile().toURI().toString() : resolvedId);
			return new XMLInputSource(null, // publicId
					null, // systemId
					null, // baseSystemId
					url.openStream(),
					null // encoding
			);
		} catch (Exception e) {
			throw new XNIException(MessageBundle.getMessage(996)
					+ " " + resolvedId, e); //$NON-NLS-1$
		}
	}
	
	/**
	 * Mirrors resolveSource for SAX callers, except that a decoding failure is logged and answered
	 * with an empty input source so parsing continues; resolver failures still throw the unchecked
	 * XNIException despite the SAXException signature.
	 */
	public InputSource resolveInputSource(String resourceId, IPath basePath) throws SAXException {
		resolvedPath = new Path(resourceId);
		try {
			resourceId = URIUtil.decode(resourceId, MessageBundle.getMessage(583)); //$NON-NLS-1$
		} catch (Throwable t) {
			DatabasePlugin.log(MessageBundle.getMessage(985) + " " + resourceId, t); //$NON-NLS-1$
			return new InputSource(new ByteArrayInputStream("".getBytes())); //$NON-NLS-1$
		}
		String resolvedId;
		try {
			resolvedId = AbstractXmlParser.resolveLocation(resourceId, basePath);
		} catch (DatabaseException e1) {
			throw new XNIException(e1);
		} catch (URIException e) {
			throw new XNIException(MessageBundle.getMessage(1517), e);
		}
		if (resolvedId.startsWith(MessageBundle.getMessage(579))) {
			resolvedFromPlugin = true;
			resolvedPath = new Path(resolvedId.substring(resolvedId.indexOf(MessageBundle.getMessage(579)) + //$NON-NLS-1$
					MessageBundle.getMessage(579).length())); //$NON-NLS-1$
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(994) + " " + resolvedId); //$NON-NLS-1$
			}
		} else {
			resolvedFromPlugin = false;
			resolvedPath = new Path(resolvedId);
			if (infoEnabled) {
				DatabasePlugin.info(MessageBundle.getMessage(995)
						+ " " + resolvedId); //$NON-NLS-1$
			}
		}
		return openSaxSource(resolvedId);
	}

	/**
	 * Unlike openUrlSource, there is no ROOT_DIR substitution here; the id is opened as given, and
	 * failures become a SAXException.
	 */
	private InputSource openSaxSource(String resolvedId) throws SAXException {
		try {
			URL url = new URL(resolvedId);
			return new InputSource(url.openStream());
		} catch (Exception e) {
			throw new SAXException(MessageBundle.getMessage(996)
					+ " " + resolvedId, e); //$NON-NLS-1$
		}
	} 
}
