/*
 * Collects database definitions from XML: each element whose local name is 'database' and that has
 * non-blank name, jdbcClass, label and jdbcURL attributes becomes a DatabaseDefinition in the
 * definitions list. Elements missing any of these are ignored without logging. A repeated name is
 * logged and skipped, so the first definition wins. Optional attributes fall back to defaults, and
 * external entities resolve to empty input.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.DatabasePreferences;
import com.obvelin.database.external.model.DatabaseDefinition;

import java.io.ByteArrayInputStream;
import java.util.ArrayList;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;

public class DatabaseXmlHandler extends AbstractXmlParser {
	/**
	 * Accumulates across every document parsed with this handler; getDefinitions returns this same
	 * list.
	 */
	private ArrayList definitions = new ArrayList();

	/**
	 * Creates a new DatabaseXmlHandler based on the specified
	 * XMLParserConfiguration.
	 * 
	 * @param config
	 *            - the parser configuration
	 */
	public DatabaseXmlHandler(XMLParserConfiguration config) {
		super(config);
		// Registers this handler to receive the parser's errors as well as its content events.
		fConfiguration.setErrorHandler(this);
	}

	/**
	 * Reads a database definition from a "database" element.
	 * 
	 * @param name
	 *            - the element name
	 * @param attributes
	 *            - the element attributes
	 * @param augs
	 *            - any augmentations
	 * @throws XNIException
	 */
	public void startElement(QName name, XMLAttributes attributes, Augmentations augs) throws XNIException {
		if (name.localpart.compareTo("database") != 0) {
			return;
		}
		// The required attributes are checked in this order, and any blank one drops the element.
		String tmp = getAttributeValue(attributes, "name");
		if (tmp == null || tmp.trim().length() == 0) {
			return;
		}
		String jdbcCl = getAttributeValue(attributes, "jdbcClass");
		if (jdbcCl == null || jdbcCl.trim().length() == 0) {
			return;
		}
		String dFormat = getAttributeValue(attributes, "label");
		if (dFormat == null || dFormat.trim().length() == 0) {
			return;
		}
		String jdbcUrl = getAttributeValue(attributes, "jdbcURL");
		if (jdbcUrl == null || jdbcUrl.trim().length() == 0) {
			return;
		}
		// Duplicate names are matched exactly and case-sensitively against the definitions already
		// collected.
		boolean isEx = false;
		for (int i = 0; i < definitions.size(); i++) {
			if (((DatabaseDefinition) definitions.get(i)).getName().equals(tmp)) {
				isEx = true;
				break;
			}
		}
		if (isEx) {
			DatabasePlugin.log(MessageBundle.getMessage(1415) + " " + tmp + " "
					+ MessageBundle.getMessage(901));
			return;
		}
		// A missing level, or one not listed in DatabasePreferences.getJdbcLevels(), becomes
		// '1.0'.
		String jdbcLvl = getAttributeValue(attributes, "jdbcLevel");
		if (jdbcLvl == null || jdbcLvl.trim().length() == 0) {
			jdbcLvl = "1.0";
		} else {
			boolean find = false;
			for (int i = 0; i < DatabasePreferences.getJdbcLevels().size(); i++) {
				if (jdbcLvl.equals((String) DatabasePreferences.getJdbcLevels().get(i))) {
					find = true;
					break;
				}
			}
			if (!find) {
				jdbcLvl = "1.0";
			}
		}
		String ojbAdapter = getAttributeValue(attributes, "ojbPlatform");
		if (ojbAdapter == null || ojbAdapter.trim().length() == 0) {
			ojbAdapter = "";
		}
		String torqueAd = getAttributeValue(attributes, "torqueAdapter");
		if (torqueAd == null || torqueAd.trim().length() == 0) {
			torqueAd = "generic";
		}
		String hibernateDi = getAttributeValue(attributes, "hibernateClass");
		if (hibernateDi == null || hibernateDi.trim().length() == 0) {
			hibernateDi = "net.sf.hibernate.dialect.GenericDialect";
		}
		// Attribute mapping: torqueAdapter becomes the category, ojbPlatform the catalog, and
		// label the display name.
		DatabaseDefinition def = new DatabaseDefinition();
		def.setName(tmp); // id
		def.setDriverClass(jdbcCl);
		def.setUrl(jdbcUrl);
		def.setDisplayName(dFormat);
		def.setVersion(jdbcLvl);
		def.setCategory(torqueAd);
		def.setCatalog(ojbAdapter);
		def.setDialectClass(hibernateDi);
		definitions.add(def);
	}

	/**
	 * Matches the qualified name exactly, so a prefixed 'x:name' does not match 'name'; returns
	 * the first match, or null when there is no match or no attributes.
	 */
	private String getAttributeValue(XMLAttributes attrs, String key) {
		if (attrs != null) {
			int len = attrs.getLength();
			for (int i = 0; i < len; i++) {
				String tmp = attrs.getQName(i);
				if (tmp.compareTo(key) == 0) {
					return attrs.getValue(i);
				}
			}
			return null;
		} else {
			return null;
		}
	}

	/**
	 * Resolves every external entity to an empty stream, so that nothing is
	 * fetched while scanning.
	 * 
	 * @param resourceIdentifier
	 * @return XMLInputSource
	 */
	@Override
	public XMLInputSource resolveEntity(XMLResourceIdentifier resourceIdentifier) {
		return new XMLInputSource(null, null, null, new ByteArrayInputStream("".getBytes()), null);
	}

	public ArrayList getDefinitions() {
		return definitions;
	}
}
