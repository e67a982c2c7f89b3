package com.obvelin.uml.database;

/**
 * Stand-in for the host UML modeller's indication edit part, which is not available: a part of the
 * modeller's other diagrams, named only by the database plug-in's factory overloads that create
 * none; none of its members is called.
 */
public class IndicationEditPart {
}
