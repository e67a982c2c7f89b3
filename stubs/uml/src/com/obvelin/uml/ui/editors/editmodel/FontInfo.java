package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's font description of its edit model, which is not
 * available: it holds a font's name, height in points and SWT style bits, the three values the
 * database plug-in builds it from.
 */
public class FontInfo {

	private String name;

	private int height;

	private int style;

	public FontInfo(String name, int height, int style) {
		this.name = name;
		this.height = height;
		this.style = style;
	}

	public String getName() {
		return name;
	}

	public int getHeight() {
		return height;
	}

	public int getStyle() {
		return style;
	}
}
