package com.obvelin.uml.database;

import com.obvelin.uml.UMLPreferences;
import com.obvelin.uml.ui.editors.editmodel.IndexColumnEditModel;

import org.eclipse.draw2d.IFigure;
import org.eclipse.jface.action.IMenuManager;

/**
 * The EditPart for an index column in a table.
 *
 */
public class IndexColumnEditPart extends AbstractEditPart {
	
	/**
	 * Creates and returns an {@link IndexColumnFigure} for this edit part.
	 * 
	 * @return an {@link IndexColumnFigure}
	 */
	public IFigure createFigure() {
		IndexColumnEditModel c = (IndexColumnEditModel) getModel();
		return UMLPreferences.getFigureProvider().createFigure(c);		
	}

	/**
	 * Installs edit policies.
	 * 
	 */
	@Override
	public void createEditPolicies() {
		installEditPolicy("ComponentEditPolicy", new ComponentEditPolicy());
		installEditPolicy("PrimaryDrag Policy", new PrimaryDragPolicy());

	}
	
	/**
     * Removes the hide menu item from the column menu.
     * @param menu  The menu to manipulate
     */
    @Override
    public void removeHideMenuItem(IMenuManager menu) {
        super.removeHideMenuItem(menu);
        
        // Removal is guarded because the base method may already have taken the item out.
        if (menu.find("item-hide") != null) { 
        	menu.remove("item-hide"); 
        }        
    }
	
	
	@Override
	public IndexColumnContainer getRootModel(){
	    // Index columns belong to the owner model's index column container, not to its ordinary
	    // column list.
	    return getOwnerModel().getIndexColumnContainer();
	}
	

	/**
	 * Refreshes the visual properties of this edit part.
	 * 
	 */
	@Override
	public void refreshVisuals() {
		// The base visuals are refreshed first, then the figure provider updates the figure from
		// the model.
		super.refreshVisuals();
		IndexColumnEditModel p = (IndexColumnEditModel) getModel();
		IndexColumnFigure tf = (IndexColumnFigure) getFigure();
		
		UMLPreferences.getFigureProvider().updateFigure(tf, p);
	}
	
}
