package com.obvelin.uml.ui.editors.editmodel;

import java.util.List;
import java.util.Properties;

import org.eclipse.emf.ecore.resource.Resource;

import com.obvelin.uml.database.EditContext;

/**
 * Stand-in for the host UML modeller's database diagram edit model, which is not available: the
 * diagram model of a database diagram, whose model element is the database schema shown. It holds
 * the diagram's display options; tables are put on it and taken off it by index.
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
	 * Same as {@link #getEditContext()}: what the diagram's commands make models and labels with.
	 */
	public EditContext getModelRegistry() {
		return getEditContext();
	}

	/**
	 * Returns the style of the diagram's labels: its type.
	 */
	public String getDiagramStyle() {
		return getDiagramType();
	}

	/**
	 * Same as {@link #getChildren()}: the models drawn on the diagram.
	 */
	public List getElements() {
		return getChildren();
	}

	/**
	 * Puts a table at the end of the models drawn on the diagram.
	 */
	public void addTable(TableEditModel table) {
		addChild(table);
	}

	/**
	 * Puts a table among the models drawn on the diagram, at the index.
	 */
	public void insertTable(TableEditModel table, int index) {
		getChildren().add(index, table);
		table.setParent(this);
		fireChanged();
	}

	/**
	 * Takes a table off the models drawn on the diagram.
	 */
	public void removeTable(TableEditModel table) {
		if (getChildren().remove(table)) {
			table.setParent(null);
			fireChanged();
		}
	}

	/**
	 * Same as {@link #fireChanged()}, the name the diagram's callers use.
	 */
	public void notifyChanged() {
		fireChanged();
	}

	/**
	 * Reads the diagram's options from its file.
	 */
	@Override
	public void readLayout(Properties properties, String prefix) {
		super.readLayout(properties, prefix);
		showRulers = readBoolean(properties, prefix + "showRulers"); //$NON-NLS-1$
		showGuides = readBoolean(properties, prefix + "showGuides"); //$NON-NLS-1$
		showGridLines = readBoolean(properties, prefix + "showGridLines"); //$NON-NLS-1$
		showNames = readBoolean(properties, prefix + "showNames"); //$NON-NLS-1$
		showPorts = readBoolean(properties, prefix + "showPorts"); //$NON-NLS-1$
		showLabels = readBoolean(properties, prefix + "showLabels"); //$NON-NLS-1$
		showTooltips = readBoolean(properties, prefix + "showTooltips"); //$NON-NLS-1$
		showComments = readBoolean(properties, prefix + "showComments"); //$NON-NLS-1$
	}

	/**
	 * Writes the diagram's options into its file.
	 */
	@Override
	public void writeLayout(Properties properties, String prefix) {
		super.writeLayout(properties, prefix);
		writeBoolean(properties, prefix + "showRulers", showRulers); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showGuides", showGuides); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showGridLines", showGridLines); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showNames", showNames); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showPorts", showPorts); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showLabels", showLabels); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showTooltips", showTooltips); //$NON-NLS-1$
		writeBoolean(properties, prefix + "showComments", showComments); //$NON-NLS-1$
	}
}
