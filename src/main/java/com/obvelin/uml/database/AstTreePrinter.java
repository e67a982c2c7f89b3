package com.obvelin.uml.database;

import antlr.ASTVisitor;
import antlr.collections.AST;

import com.obvelin.database.DatabasePlugin;

/**
 * <p>Title: <code>AstTreePrinter</code></p>
 * <p>Description: Print out an AST tree</p>
 */

public class AstTreePrinter implements ASTVisitor {

	/**
	 * Public and mutable. visit() increments it before descending and decrements it after, so a
	 * caller-set starting depth is kept across a walk.
	 */
	public int depth = 0;

	// Returns the indentation for the current depth 
	private String indent() {
		// each level of depth is indented by three spaces. 
		StringBuffer result = new StringBuffer();

		// Three spaces per level: for example, depth 2 gives six spaces.
		for (int i = 0; i < depth; i++) {
			result.append("   "); //$NON-NLS-1$
		}
		return result.toString();
	} //end indent()

	// Visit the AST tree
	public void visit(AST node) {
		// skips the leading siblings without children; the position reached is not used
		for (AST currentNode = node; (currentNode != null) && (currentNode.getFirstChild() == null); currentNode = currentNode.getNextSibling()) {
		}

		for (AST currentSibling = node; currentSibling != null; currentSibling = currentSibling.getNextSibling()) {
			StringBuffer output = new StringBuffer();

			// Only the first sibling at each level gets indented; later siblings are logged with
			// no indentation.
			if (currentSibling == node) {
				output.append(indent());
			}

			if (currentSibling.getText() == null) {
				output.append("nil"); //$NON-NLS-1$
			} else {
				output.append(currentSibling.getText());
			}

			output.append(" [" + currentSibling.getType() + "] "); //$NON-NLS-1$ //$NON-NLS-2$
			DatabasePlugin.info(output.toString());

			if (currentSibling.getFirstChild() != null) {
				// Increment and decrement bracket the recursive call, so depth is back to its old
				// value once the children are done.
				depth++;
				this.visit(currentSibling.getFirstChild());
				depth--;
			}
		}
	} //end visit(AST)
}
