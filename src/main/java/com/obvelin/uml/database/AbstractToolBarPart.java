package com.obvelin.uml.database;

import org.eclipse.gef.EditPartViewer;
import org.eclipse.jface.action.IToolBarManager;
import org.eclipse.jface.action.Separator;

/**
 *  The base class for the UI part which has toolbar.
 * 
 *
 */
public abstract class AbstractToolBarPart extends AbstractEditorPart {

    /**
     * AbstractToolBarPart Constructor.
     * Create the AbstractToolBarPart with parent EditPartViewer.
     */
    public AbstractToolBarPart(EditPartViewer editPartViewer) {
        super(editPartViewer);
    }

    /**
     * Create the ToolBar.
     */
    public void createToolBar() {
        // Items appear in this order: action, separator, leading, trailing. The fields are
        // assigned as each item is added, so they hold the items shown.
        IToolBarManager manager = getSite().getActionBars().getToolBarManager();
        manager.add(new ToolBarAction(this));
        manager.add(new Separator());
        manager.add(leadingItem = createLeadingItem());
        manager.add(trailingItem = createTrailingItem());
    }

}
