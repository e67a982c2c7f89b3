package com.obvelin.uml.database;

import org.eclipse.jface.viewers.CellEditor;
import org.eclipse.jface.viewers.TextCellEditor;

/**
 * Prototypes of the cell editors of the texts edited in place on a diagram: the direct edit
 * managers make their editors of the prototypes' classes.
 */
public final class CellEditorPrototypes {

	/**
	 * The editor of a note's text.
	 */
	public static final CellEditor NOTE = new TextCellEditor();

	/**
	 * No instances are made; the class only holds the shared prototypes.
	 */
	private CellEditorPrototypes() {
	}
}
