package com.obvelin.uml.std.external.profile;

import org.eclipse.uml2.uml.Element;

import com.obvelin.uml.common.utils.Properties;

/**
 * Stand-in for the host UML modeller's holder of the element a dialog edits, which is not
 * available: the host hands it, with the element's tagged values and its own model of the element
 * (for a class, the Java type behind it), to each extension tab item.
 */
public class ModelDataHolder {

	private final Element element;

	private final Properties taggedValues;

	private final Object model;

	public ModelDataHolder(Element element, Properties taggedValues, Object model) {
		this.element = element;
		this.taggedValues = taggedValues;
		this.model = model;
	}

	public Element getElement() {
		return element;
	}

	public Properties getTaggedValues() {
		return taggedValues;
	}

	public Object getModel() {
		return model;
	}
}
