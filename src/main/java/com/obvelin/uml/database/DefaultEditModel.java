/*
 * Adds only the EditModelMarker type to BaseEditModel.
 */
package com.obvelin.uml.database;

public class DefaultEditModel extends BaseEditModel implements EditModelMarker {

}
