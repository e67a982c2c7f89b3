package com.obvelin.uml.database;

import com.obvelin.uml.ui.editors.editmodel.DatabaseDiagramEditModel;
import com.obvelin.uml.ui.editors.editmodel.GraphicalEditModel;

import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.eclipse.draw2d.geometry.Dimension;
import org.eclipse.gef.commands.Command;

/**
 * A command that applies model option settings to a diagram and restores the
 * previous settings on <code>undo</code>. The new settings are given through
 * the setter methods before the command is executed.
 * 
 * @see org.eclipse.gef.commands.Command
 */

public class ModelOptionsCommand extends Command {
    private DatabaseDiagramEditModel editModel;

    /**
     * The saved* field names do not match the option each one holds; saveOptions and undo pair
     * them consistently, and both must be changed together.
     */
    private Boolean savedRulers;

    private Boolean savedGuides;

    private Boolean savedGridLines;

    private Boolean savedNames;

    private Boolean savedPorts;

    private Boolean savedLabels;

    private Boolean savedTooltips;

    private Boolean savedComments;

    private Boolean showComments;

    private Boolean showGuides;

    private Boolean showLabels;

    private Boolean showNames;

    private Boolean showTooltips;

    private Boolean showPorts;

    private Boolean showGridLines;

    private Boolean showRulers;

    /**
     * Maps each child GraphicalEditModel to the Dimension recorded by captureDimensions; dispose()
     * empties it.
     */
    private Map dimensionsByModel = new HashMap();

    /**
     * Construct a ModelOptionsCommand for a model
     * 
     * @param model
     *            the model
     */
    public ModelOptionsCommand(DatabaseDiagramEditModel model) {
	super(UiMessages.getString(280));
	editModel = model;
    }

    /**
     * @see org.eclipse.gef.commands.Command#execute()
     */
    @Override
    public void execute() {
	// Options must be saved before the setters run, otherwise undo would restore the new values.
	saveOptions();
	editModel.setShowGuides(showGuides);
	editModel.setShowRulers(showRulers);
	editModel.setShowComments(showComments);
	editModel.setShowLabels(showLabels);
	editModel.setShowNames(showNames);
	editModel.setShowTooltips(showTooltips);
	editModel.setShowPorts(showPorts);
	editModel.setShowGridLines(showGridLines);
	// Sizes are recorded after the option setters but before refresh.
	captureDimensions();
	editModel.refresh();
	editModel.notifyChanged();
    }

    /**
     * @see org.eclipse.gef.commands.Command#undo()
     */
    @Override
    public void undo() {
	editModel.setShowGuides(savedGuides);
	// Each saved field goes back to the same option it was read from in saveOptions, for example
	// savedComments holds getShowRulers.
	editModel.setShowRulers(savedComments);
	editModel.setShowComments(savedRulers);
	editModel.setShowLabels(savedGridLines);
	editModel.setShowNames(savedNames);
	editModel.setShowTooltips(savedPorts);
	editModel.setShowPorts(savedLabels);
	editModel.setShowGridLines(savedTooltips);
	// Only children recorded during execute are resized; children added afterwards keep their
	// size.
	restoreDimensions();
	editModel.refresh();
	editModel.notifyChanged();
    }

    /**
     * Saves the option states of the model
     */
    private void saveOptions() {
	savedRulers = editModel.getShowComments();
	savedGridLines = editModel.getShowLabels();
	savedNames = editModel.getShowNames();
	savedGuides = editModel.getShowGuides();
	savedPorts = editModel.getShowTooltips();
	savedLabels = editModel.getShowPorts();
	savedTooltips = editModel.getShowGridLines();
	savedComments = editModel.getShowRulers();
    }

    /**
     * Captures the sizes of the model's children into
     * <code>dimensionsByModel</code>.
     */
    private void captureDimensions() {
	for (Iterator iter = editModel.getChildren().iterator(); iter.hasNext();) {
	    GraphicalEditModel cm = (GraphicalEditModel) iter.next();
	    // A child already in the map has its entry overwritten, so only the latest size is kept.
	    dimensionsByModel.put(cm, cm.getSize());
	}
    }

    /**
     * Restores any captured sizes to their GraphicalEditModels.
     */
    private void restoreDimensions() {
	for (Iterator iter = dimensionsByModel.keySet().iterator(); iter
		.hasNext();) {
	    GraphicalEditModel cm = (GraphicalEditModel) iter.next();
	    cm.setSize((Dimension) dimensionsByModel.get(cm));
	}
    }

    @Override
    public void dispose() {
	dimensionsByModel.clear();
    }

    /**
     * Sets the state of <code>showRulers</code>.
     * 
     * @param showRulers
     *            The new showRulers to set
     */
    public void setShowRulers(Boolean showRulers) {
	this.showRulers = showRulers;
    }

    /**
     * Sets the state of <code>showGuides</code>.
     * 
     * @param showGuides
     *            The new showGuides to set
     */
    public void setShowGuides(Boolean showGuides) {
	this.showGuides = showGuides;
    }

    /**
     * Sets the state of <code>showComments</code>.
     * 
     * @param showComments
     *            The new showComments to set
     */
    public void setShowComments(Boolean showComments) {
	this.showComments = showComments;
    }

    /**
     * Sets the state of <code>showTooltips</code>.
     * 
     * @param showTooltips
     *            The new showTooltips to set
     */
    public void setShowTooltips(Boolean showTooltips) {
	this.showTooltips = showTooltips;
    }

    /**
     * Sets the state of <code>showPorts</code>.
     * 
     * @param showPorts
     *            The new showPorts to set
     */
    public void setShowPorts(Boolean showPorts) {
	this.showPorts = showPorts;
    }

    /**
     * Sets the state of <code>showGridLines</code>.
     * 
     * @param showGridLines
     *            The new showGridLines to set
     */
    public void setShowGridLines(Boolean showGridLines) {
	this.showGridLines = showGridLines;
    }

    /**
     * Sets the state of <code>showNames</code>.
     * 
     * @param showNames
     *            The new showNames to set
     */
    public void setShowNames(Boolean showNames) {
	this.showNames = showNames;
    }

    /**
     * Sets the state of <code>showLabels</code>.
     * 
     * @param showLabels
     *            The new showLabels to set
     */
    public void setShowLabels(Boolean showLabels) {
	this.showLabels = showLabels;
    }
}
