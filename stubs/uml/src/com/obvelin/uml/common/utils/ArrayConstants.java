package com.obvelin.uml.common.utils;

/**
 * Stand-in for the host UML modeller's shared array constants, which are not available.
 */
public final class ArrayConstants {

	public static final Object[] EMPTY_OBJECT_ARRAY = new Object[0];

	private ArrayConstants() {
	}
}
