package com.obvelin.uml.std.external.profile;

/**
 * Stand-in for the host UML modeller's dialog, which is not available: an extension tab item tells
 * it that its content has changed.
 */
public interface ExtensionTabItemNotifier {

	public void hasChanged(ExtensionTabItem item);
}
