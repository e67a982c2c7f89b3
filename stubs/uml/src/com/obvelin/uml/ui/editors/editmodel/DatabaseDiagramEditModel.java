package com.obvelin.uml.ui.editors.editmodel;

import org.eclipse.emf.ecore.resource.Resource;

/**
 * Stand-in for the host UML modeller's database diagram edit model, which is not available: the
 * diagram model of a database diagram, whose model element is the database schema shown. It holds
 * the diagram's display options.
 */
public class DatabaseDiagramEditModel extends DiagramEditModel {

	private Boolean showRulers;

	private Boolean showGuides;

	private Boolean showGridLines;

	private Boolean showNames;

	private Boolean showPorts;

	private Boolean showLabels;

	private Boolean showTooltips;

	private Boolean showComments;

	/**
	 * @param modelElement
	 *            the database schema the diagram shows
	 * @param resource
	 *            the resource the diagram is stored in
	 */
	public DatabaseDiagramEditModel(Object modelElement, Resource resource) {
		super(modelElement, resource);
	}

	public Boolean getShowRulers() {
		return showRulers;
	}

	public void setShowRulers(Boolean showRulers) {
		this.showRulers = showRulers;
	}

	public Boolean getShowGuides() {
		return showGuides;
	}

	public void setShowGuides(Boolean showGuides) {
		this.showGuides = showGuides;
	}

	public Boolean getShowGridLines() {
		return showGridLines;
	}

	public void setShowGridLines(Boolean showGridLines) {
		this.showGridLines = showGridLines;
	}

	public Boolean getShowNames() {
		return showNames;
	}

	public void setShowNames(Boolean showNames) {
		this.showNames = showNames;
	}

	public Boolean getShowPorts() {
		return showPorts;
	}

	public void setShowPorts(Boolean showPorts) {
		this.showPorts = showPorts;
	}

	public Boolean getShowLabels() {
		return showLabels;
	}

	public void setShowLabels(Boolean showLabels) {
		this.showLabels = showLabels;
	}

	public Boolean getShowTooltips() {
		return showTooltips;
	}

	public void setShowTooltips(Boolean showTooltips) {
		this.showTooltips = showTooltips;
	}

	public Boolean getShowComments() {
		return showComments;
	}

	public void setShowComments(Boolean showComments) {
		this.showComments = showComments;
	}

	/**
	 * Same as {@link #fireChanged()}, the name the diagram's callers use.
	 */
	public void notifyChanged() {
		fireChanged();
	}
}
