package com.obvelin.uml.database;

import java.util.Hashtable;

import org.apache.commons.httpclient.util.URIUtil;
import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;

/**
 * parser of the .bookmark file, parses a .bookmark file and fills in a Hashtable with its content
 */
public class BookmarkParser extends AbstractXmlParser {
	
	/**
	 * Maps each decoded and trimmed key to its decoded and trimmed target; a repeated key keeps
	 * the last target.
	 */
	private Hashtable bookmarks = new Hashtable();

	/**
	 * constructs a parser of a .bookmark file
	 * @param configuration XMLParserConfiguration, the parser's configuration
	 */
    public BookmarkParser(XMLParserConfiguration configuration) {
        super(configuration);

        // set the error handler, this can set to the class itself, as the error handling are implemented in the class itself
        fConfiguration.setErrorHandler(this);
    }
	/**
	 * returns a Hashtable containing the bookmarks within the parsed file
	 * @return Hashtable
	 */
	public Hashtable getBookmarks() {
		return bookmarks;
	}
	
    /**
     * this method fill a Hashtable with the parsed node keys and properties
     */
    public void startElement(QName element, XMLAttributes attributes, Augmentations augmentations) throws XNIException {
    	/*
    	 * .bookmark file's structure:
    	 * each bookmark is described as follow:
    	 * <bookmark key="" target="" />
    	 * there can be zero or more bookmark within a file
    	 */

        if ( element.localpart.compareTo("bookmark") != 0) {
             return;
         }
        String key = null;
        String keyTemp = getAttributeValue(attributes, "key");  //$NON-NLS-1$

		if(keyTemp != null) {
			try {
				// Keys are URI-decoded with the charset named by the message bundle; a decoding
				// failure aborts the parse with the raw value in the message.
				key = URIUtil.decode(keyTemp.trim(), MessageBundle.getMessage(583));
			} catch (Exception uee) {
         		throw new XNIException(MessageBundle.getMessage(985) + " " + keyTemp, uee);
			}
        }
        
        String target = null;
        String targetTemp = getAttributeValue(attributes, "target");  //$NON-NLS-1$

		if(targetTemp != null) {
			try {
				target = URIUtil.decode(targetTemp.trim(), MessageBundle.getMessage(583));
			} catch (Exception uee) {
         		throw new XNIException(MessageBundle.getMessage(985) + " " + targetTemp, uee);
			}
        }
        // A bookmark is stored only when both key and target are non-blank after decoding.
        if(key != null && key.trim().length() != 0 && 
        		target != null && target.trim().length() != 0)
        	bookmarks.put(key.trim(), target.trim());
    }
    
    /**
     * parses an attribute of an element
     * @param attributes XMLAttributes, the xml attributes of an element
     * @param nameAttribute String, the name of the attribute that we want to get its value
     * @return String, the value of the named attribute, or <code>null</code> if this one has not been found
     */
    private String getAttributeValue(XMLAttributes attributes, String nameAttribute) {
    	if(attributes != null) {
        	String name;
        	int numAttr = attributes.getLength();
        	
        	for(int i =0; i < numAttr; i++) {
        		name = attributes.getQName(i);
        		if(name.compareTo(nameAttribute) == 0) {
        			return attributes.getValue(i);
        		}
        	}
        	
        	return null;
        }
        return null;    	
    }

	/**
	 * Returning null leaves entity resolution to the parser's default.
	 */
	public XMLInputSource resolveEntity(XMLResourceIdentifier resourceIdentifier) {
		return null;
	}
}
