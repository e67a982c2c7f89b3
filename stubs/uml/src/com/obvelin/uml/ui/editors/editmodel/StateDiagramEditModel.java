package com.obvelin.uml.ui.editors.editmodel;

/**
 * Stand-in for the host UML modeller's state diagram edit model, which is not available: a model of the
 * modeller's other diagrams, named only where the database plug-in gives it nothing (no edit part,
 * no icon); none of its members is called.
 */
public class StateDiagramEditModel {
}
