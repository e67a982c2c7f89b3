package com.obvelin.uml.database;

import org.eclipse.gef.editpolicies.GraphicalEditPolicy;

/**
 * Popup bar role of a table, the role the host gives the bar of buttons shown over a selected
 * table to add its columns, keys and indexes; the database diagram offers these through the
 * table's dialog, so the role shows no bar.
 */
public class TablePopupBarEditPolicy extends GraphicalEditPolicy {
}
