package com.obvelin.uml.std.external.profile.analyse;

import java.util.ArrayList;
import java.util.List;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.jdt.core.IJavaProject;
import org.eclipse.jdt.core.IMember;

/**
 * Stand-in for the host UML modeller's analyser of a project's Java members, which is not
 * available: the host sets the Javadoc of each member it hands to analyse and reads back the
 * stereotypes added to it.
 */
public abstract class ElementAnalyser {

	/** The Javadoc comment of the member being analysed, set by the host. */
	private String javadoc;

	/** The stereotypes added to the member being analysed, read by the host. */
	private final List stereotypes = new ArrayList();

	public abstract void init(IJavaProject javaProject, IProgressMonitor monitor);

	public abstract void analyse(IMember member);

	public abstract void dispose();

	public String getJavadoc() {
		return javadoc;
	}

	public void addStereotype(String stereotype) {
		stereotypes.add(stereotype);
	}
}
