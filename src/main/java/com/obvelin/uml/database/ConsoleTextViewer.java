package com.obvelin.uml.database;

import org.eclipse.jface.text.IDocument;
import org.eclipse.jface.text.TextViewer;
import org.eclipse.swt.widgets.Composite;

/**
 * A text viewer whose document can be cleared.
 */
public class ConsoleTextViewer extends TextViewer {

  public ConsoleTextViewer(Composite parent, int styles) {
    super(parent, styles);
  }

  /**
   * Empties the document, if any, and resets the selection.
   */
  public void clearText() {
    IDocument document = getDocument();
    if (document != null)
      document.set(""); //$NON-NLS-1$
    // This runs even without a document and tells selection listeners the selection is empty at
    // offset 0.
    selectionChanged(0, 0);
  }

}
