package com.obvelin.uml.database;

import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;

/**
 * This interface just define the method for creating the buttons.
 */
public interface ButtonFactory {

    /**
     * Refresh the button state.
     */
    void refresh2();

    /**
     * Create one button.
     * @param parent
     * @param text
     * @return the created button
     */
    Button createButton(Composite parent, String text);
}
