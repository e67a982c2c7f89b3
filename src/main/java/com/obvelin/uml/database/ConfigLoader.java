/*
 * Reads the bookmarks file at DatabaseUtils.getBookmarksFilePath() into a Hashtable. It creates a
 * parser configuration by class name, puts a DtdEntityResolver in front of a BookmarkParser, turns
 * validation on, and parses the file. If any step fails, it logs the error and returns null. A
 * missing file returns null without logging, so callers must treat null as meaning there are no
 * bookmarks.
 */
package com.obvelin.uml.database;

import com.obvelin.database.DatabasePlugin;
import com.obvelin.database.parser.xni.ObjectFactory;

import java.util.Hashtable;

import org.apache.xerces.xni.parser.XMLConfigurationException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;
import org.eclipse.core.runtime.Path;

public class ConfigLoader {

     public static final String FEATURE_CONFIG_KEY = MessageBundle
	     .getMessage(951);

     public static final String FEATURE_VALIDATION = MessageBundle
	     .getMessage(952);

     public static final String PARSER_CLASS_NAME = MessageBundle
	     .getMessage(953);

    public static Hashtable load() {
	return loadFromFile();
    }

    private static Hashtable loadFromFile() {
	if (!new Path(DatabaseUtils.getBookmarksFilePath()).toFile().exists()) {
	    return null;
	}
	XMLParserConfiguration parser = null;
	BookmarkParser bookmarkParser = null;
	DtdEntityResolver dtdResolver = null;

	try {
	    // Catching Throwable means linkage errors raised while loading the named class also end in
	    // a logged null rather than propagating to the caller.
	    final Object parserObject = ObjectFactory
		    .newInstance(PARSER_CLASS_NAME, ObjectFactory.findClassLoader(),
			    true);
	    parser = (XMLParserConfiguration) parserObject;
	} catch (Throwable e) {
	    DatabasePlugin.log(MessageBundle.getMessage(962)
		    + "->" + PARSER_CLASS_NAME, e);
	    return null;
	}
	bookmarkParser = new BookmarkParser(parser);
	dtdResolver = new DtdEntityResolver(parser);
	parser.setEntityResolver(dtdResolver);
	dtdResolver.setDtdName(FEATURE_CONFIG_KEY);
	// The resolver forwards document events to bookmarkParser, and all three objects share one
	// parser configuration. This wiring and the validation feature must be in place before parse
	// is called.
	dtdResolver.setDocumentHandler(bookmarkParser);
	try {
	    parser.setFeature(FEATURE_VALIDATION, true);
	} catch (XMLConfigurationException e) {
	    DatabasePlugin.log(MessageBundle.getMessage(963)
		    + "->" + FEATURE_VALIDATION, e);
	    return null;
	}
	try {
	    XMLInputSource inputSource = new XMLInputSource(null,
		    DatabaseUtils.getBookmarksFilePath(), null);
	    if (DatabasePlugin.getPlugin().isInfoEnabled()) {
		DatabasePlugin.info(MessageBundle
			.getMessage(850)
			+ " "
			+ MessageBundle.getMessage(1010));
	    }
	    bookmarkParser.parse(inputSource);
	} catch (Throwable e) {
	    DatabasePlugin.log(MessageBundle.getMessage(965)
		    + " " + DatabaseUtils.getBookmarksFilePath(), e);
	    return null;
	}
	if (DatabasePlugin.getPlugin().isInfoEnabled()) {
	    DatabasePlugin.info(MessageBundle
		    .getMessage(966)
		    + " " + DatabaseUtils.getBookmarksFilePath());
	}
	// This holds whatever the handler collected during parse and is reached only when parsing
	// threw nothing.
	return bookmarkParser.getBookmarks();
    }

}
