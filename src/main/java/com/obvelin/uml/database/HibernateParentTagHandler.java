/*
 * Answers tag queries for the hibernate.parent tag through one shared instance. Each query first
 * builds two unmodifiable maps, both empty, if they do not exist yet, then hands them to
 * DocletTagUtils. Only hasCombinedTags reads the negative map, and checkTag always returns null.
 */
package com.obvelin.uml.database;

import com.thoughtworks.qdox.model.DocletTag;

import java.util.Collections;
import java.util.HashMap;
import java.util.Map;

public class HibernateParentTagHandler implements AttributeHandler {
	public static String PARENT_TAG = "hibernate.parent";

	/**
	 * Created on the first getInstance call and reused after that.
	 */
	private static HibernateParentTagHandler instance = null;

	private static Map positiveTags = null, negativeTags = null;

	private HibernateParentTagHandler() {
	}

	public static AttributeHandler getInstance() {
		if (instance == null) {
			instance = new HibernateParentTagHandler();
		}
		return instance;
	}

	private static boolean initialized = false;

	/**
	 * The initialized flag makes later calls return without rebuilding the maps.
	 */
	private static void initialize() {
		if (!initialized) {
			positiveTags = Collections.unmodifiableMap(new HashMap());
			negativeTags = Collections.unmodifiableMap(new HashMap());

			initialized = true;
		}
	}

	public boolean hasTag(String tagName) {
		if (!initialized) {
			initialize();
		}
		return DocletTagUtils.hasValue(positiveTags, tagName);
	}

	public Boolean getTagValue(String tagName) {
		if (!initialized) {
			initialize();
		}
		return DocletTagUtils.getBoolean(positiveTags, tagName);
	}

	public Map getTagValues(String[] tags) {
		if (!initialized) {
			initialize();
		}
		// PARENT_TAG is passed as the tag name, with the caller's tags as the options to parse.
		return DocletTagUtils.parseOptions(positiveTags, PARENT_TAG, tags);
	}

	public StringBuffer appendTag(DocletTag tag, HashMap settings,
			StringBuffer theBuff) {
		if (!initialized) {
			initialize();
		}
		return DocletTagUtils.appendTag(positiveTags, PARENT_TAG, tag,
				settings, theBuff);
	}

	public Boolean checkTag(String tagName, String tagText) {
		return null;
	}

	public boolean isEnabled() {
		if (!initialized) {
			initialize();
		}
		return DocletTagUtils.isNotEmpty(positiveTags);
	}

	public boolean hasCombinedTags() {
		if (!initialized) {
			initialize();
		}
		return DocletTagUtils.hasTrueValue(positiveTags, negativeTags);
	}
}
