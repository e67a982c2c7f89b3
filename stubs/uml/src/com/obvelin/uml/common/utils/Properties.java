package com.obvelin.uml.common.utils;

/**
 * Stand-in for the host UML modeller's tagged values of a model element, which is not available:
 * the tag tabs only keep a reference to it.
 */
public class Properties extends java.util.Properties {
}
