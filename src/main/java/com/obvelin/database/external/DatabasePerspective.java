/*
 * A perspective factory whose whole initial layout is built by a DatabasePerspectiveLayout that is
 * created once with this factory.
 */
package com.obvelin.database.external;

import com.obvelin.uml.database.DatabasePerspectiveLayout;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * DatabasePerspective.
 * 
 */
public class DatabasePerspective implements IPerspectiveFactory {

    private DatabasePerspectiveLayout perspectiveDelegate;

    /**
     * The constructor.
     */
    public DatabasePerspective() {
        // The layout helper is made once and kept for later layout requests.
        perspectiveDelegate = new DatabasePerspectiveLayout(this);
    }

    /**
     * @see IPerspectiveFactory#createInitialLayout(IPageLayout)
     */
    public void createInitialLayout(IPageLayout layout) {
        // The page layout the workbench supplies is handed over as it is.
        perspectiveDelegate.createPageLayout(layout);
    }
}
