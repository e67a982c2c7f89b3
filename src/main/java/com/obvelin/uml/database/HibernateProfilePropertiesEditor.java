package com.obvelin.uml.database;

import com.obvelin.uml.std.external.profile.ProfilePropertiesEditor;

/**
 * Editor of the Hibernate profile's properties in the host UML modeller; the profile has none of
 * its own.
 */
public class HibernateProfilePropertiesEditor extends ProfilePropertiesEditor {
}
