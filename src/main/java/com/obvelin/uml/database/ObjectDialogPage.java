package com.obvelin.uml.database;

/**
 * Marks a wizard page that creates a new model object; a description tab on such a page is
 * always editable.
 */
public interface ObjectDialogPage {
}
