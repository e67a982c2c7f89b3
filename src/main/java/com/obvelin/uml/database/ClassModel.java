package com.obvelin.uml.database;

/**
 * What the class creation tool makes: a new class, where the diagram is clicked.
 */
public class ClassModel {
}
