package com.obvelin.uml.database;

import java.io.IOException;

import org.apache.xerces.xni.Augmentations;
import org.apache.xerces.xni.NamespaceContext;
import org.apache.xerces.xni.QName;
import org.apache.xerces.xni.XMLAttributes;
import org.apache.xerces.xni.XMLDocumentHandler;
import org.apache.xerces.xni.XMLLocator;
import org.apache.xerces.xni.XMLResourceIdentifier;
import org.apache.xerces.xni.XMLString;
import org.apache.xerces.xni.XNIException;
import org.apache.xerces.xni.parser.XMLDocumentFilter;
import org.apache.xerces.xni.parser.XMLDocumentSource;
import org.apache.xerces.xni.parser.XMLEntityResolver;
import org.apache.xerces.xni.parser.XMLInputSource;
import org.apache.xerces.xni.parser.XMLParserConfiguration;

/**
 * Entity resolver and document filter placed in front of one of the plug-in's XNI handlers
 * (bookmarks, connection, database definitions, schema). Entity requests are passed to the
 * handler's own resolveEntity, and the document events are passed on to the handler after the
 * root element has been checked against the namespace (or root name) the file kind must have; a
 * document of another kind is rejected with the matching "not a ... file" message.
 */
public class DtdEntityResolver implements XMLEntityResolver, XMLDocumentFilter {

	private XMLParserConfiguration configuration;

	private XMLDocumentSource documentSource;

	private XMLDocumentHandler documentHandler;

	/** Namespace the root element must be in, or null. */
	private String namespace;

	/** Local name the root element must have, or null. */
	private String rootName;

	/** Message key used when the root element does not match. */
	private int wrongFileMessage;

	private boolean validation = true;

	private boolean rootChecked;

	/**
	 * Creates the resolver and puts it between the configuration and the document handler the
	 * configuration had so far.
	 * 
	 * @param configuration
	 *            the parser configuration
	 */
	public DtdEntityResolver(XMLParserConfiguration configuration) {
		this.configuration = configuration;
		// Read the configuration's current handler before installing this filter; in the other
		// order the filter would become its own handler and forward every event to itself.
		setDocumentHandler(configuration.getDocumentHandler());
		configuration.setDocumentHandler(this);
	}

	/**
	 * Expects a bookmarks file: the root element must be in the given namespace.
	 */
	public void setDtdName(String bookmarkNamespace) {
		expectNamespace(bookmarkNamespace, 964);
	}

	/**
	 * Expects a connection file: the root element must be in the given namespace.
	 */
	public void setEntityMappings(String connectionNamespace) {
		expectNamespace(connectionNamespace, 967);
	}

	/**
	 * Expects a database definition file: the root element must be in the given namespace.
	 */
	public void setResolverPath(String definitionNamespace) {
		expectNamespace(definitionNamespace, 1269);
	}

	/**
	 * Expects a schema file: the root element must have the given name.
	 */
	public void setSchemaName(String schemaRoot) {
		this.namespace = null;
		this.rootName = schemaRoot;
		this.wrongFileMessage = 970;
	}

	/**
	 * Each setter clears the other expectation, so only the last one called applies; with none
	 * called, no root is checked.
	 */
	private void expectNamespace(String expected, int messageKey) {
		this.namespace = expected;
		this.rootName = null;
		this.wrongFileMessage = messageKey;
	}

	/**
	 * Turns the root element check on or off (on by default).
	 */
	public void setValidation(boolean validation) {
		this.validation = validation;
	}

	/**
	 * Also makes this filter the new handler's document source.
	 */
	public void setHandler(XMLDocumentHandler handler) {
		setDocumentHandler(handler);
	}

	/**
	 * Parses the document with the configuration; the events reach the handler through this
	 * filter.
	 */
	public void parse(XMLInputSource inputSource) throws XNIException, IOException {
		configuration.parse(inputSource);
	}

	/**
	 * Lets the handler resolve the entity when it is an entity resolver; otherwise the parser's
	 * default resolution applies.
	 */
	public XMLInputSource resolveEntity(XMLResourceIdentifier resourceIdentifier) throws XNIException,
			IOException {
		if (documentHandler instanceof XMLEntityResolver) {
			return ((XMLEntityResolver) documentHandler).resolveEntity(resourceIdentifier);
		}
		return null;
	}

	/**
	 * Only the first element of a document is checked. The flag is set before the validation test,
	 * so a check turned off stays skipped for the whole document.
	 */
	private void checkRoot(QName element) throws XNIException {
		if (rootChecked) {
			return;
		}
		rootChecked = true;
		if (!validation) {
			return;
		}
		// A root without a namespace has a null uri, so it is rejected and the message ends in
		// "null".
		if (namespace != null && !namespace.equals(element.uri)) {
			throw new XNIException(MessageBundle.getMessage(wrongFileMessage) + " " + element.uri);
		}
		if (rootName != null && !rootName.equals(element.localpart)) {
			throw new XNIException(MessageBundle.getMessage(wrongFileMessage) + " " + element.rawname);
		}
	}

	/**
	 * A null handler is allowed; events are then dropped, and resolveEntity falls back to the
	 * parser.
	 */
	public void setDocumentHandler(XMLDocumentHandler handler) {
		this.documentHandler = handler;
		if (handler != null) {
			handler.setDocumentSource(this);
		}
	}

	public XMLDocumentHandler getDocumentHandler() {
		return documentHandler;
	}

	public void setDocumentSource(XMLDocumentSource source) {
		this.documentSource = source;
	}

	public XMLDocumentSource getDocumentSource() {
		return documentSource;
	}

	public void startDocument(XMLLocator locator, String encoding, NamespaceContext namespaceContext,
			Augmentations augs) throws XNIException {
		// Reset for each document, so the filter can parse several documents in turn.
		rootChecked = false;
		if (documentHandler != null) {
			documentHandler.startDocument(locator, encoding, namespaceContext, augs);
		}
	}

	public void xmlDecl(String version, String encoding, String standalone, Augmentations augs)
			throws XNIException {
		if (documentHandler != null) {
			documentHandler.xmlDecl(version, encoding, standalone, augs);
		}
	}

	public void doctypeDecl(String rootElement, String publicId, String systemId, Augmentations augs)
			throws XNIException {
		if (documentHandler != null) {
			documentHandler.doctypeDecl(rootElement, publicId, systemId, augs);
		}
	}

	public void comment(XMLString text, Augmentations augs) throws XNIException {
		if (documentHandler != null) {
			documentHandler.comment(text, augs);
		}
	}

	public void processingInstruction(String target, XMLString data, Augmentations augs)
			throws XNIException {
		if (documentHandler != null) {
			documentHandler.processingInstruction(target, data, augs);
		}
	}

	public void startElement(QName element, XMLAttributes attributes, Augmentations augs)
			throws XNIException {
		// Checked before forwarding, so the handler never receives a root of the wrong kind.
		checkRoot(element);
		if (documentHandler != null) {
			documentHandler.startElement(element, attributes, augs);
		}
	}

	public void emptyElement(QName element, XMLAttributes attributes, Augmentations augs)
			throws XNIException {
		// A root written as an empty element is checked the same way.
		checkRoot(element);
		if (documentHandler != null) {
			documentHandler.emptyElement(element, attributes, augs);
		}
	}

	public void startGeneralEntity(String name, XMLResourceIdentifier identifier, String encoding,
			Augmentations augs) throws XNIException {
		if (documentHandler != null) {
			documentHandler.startGeneralEntity(name, identifier, encoding, augs);
		}
	}

	public void textDecl(String version, String encoding, Augmentations augs) throws XNIException {
		if (documentHandler != null) {
			documentHandler.textDecl(version, encoding, augs);
		}
	}

	public void endGeneralEntity(String name, Augmentations augs) throws XNIException {
		if (documentHandler != null) {
			documentHandler.endGeneralEntity(name, augs);
		}
	}

	public void characters(XMLString text, Augmentations augs) throws XNIException {
		if (documentHandler != null) {
			documentHandler.characters(text, augs);
		}
	}

	public void ignorableWhitespace(XMLString text, Augmentations augs) throws XNIException {
		if (documentHandler != null) {
			documentHandler.ignorableWhitespace(text, augs);
		}
	}

	public void endElement(QName element, Augmentations augs) throws XNIException {
		if (documentHandler != null) {
			documentHandler.endElement(element, augs);
		}
	}

	public void startCDATA(Augmentations augs) throws XNIException {
		if (documentHandler != null) {
			documentHandler.startCDATA(augs);
		}
	}

	public void endCDATA(Augmentations augs) throws XNIException {
		if (documentHandler != null) {
			documentHandler.endCDATA(augs);
		}
	}

	public void endDocument(Augmentations augs) throws XNIException {
		if (documentHandler != null) {
			documentHandler.endDocument(augs);
		}
	}
}
