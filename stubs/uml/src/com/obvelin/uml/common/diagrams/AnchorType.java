package com.obvelin.uml.common.diagrams;

/**
 * Stand-in for the host UML modeller's anchor type of a wire end, which is not available: the
 * value tells how a wire is anchored at a figure (1: at a point of the figure, otherwise on its
 * outline).
 */
public class AnchorType {

	private final int value;

	public AnchorType(int value) {
		this.value = value;
	}

	public int getValue() {
		return value;
	}
}
