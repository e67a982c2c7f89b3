/*
 * Sets up the database perspective: it registers new-wizard shortcuts and the navigate action set,
 * then places the views around the editor area.
 */
package com.obvelin.uml.database;

import com.obvelin.database.external.DatabasePerspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;

public class DatabasePerspectiveLayout {

    public DatabasePerspectiveLayout(DatabasePerspective factory) {
    }

    /**
     * Shortcuts are added before the views are placed.
     */
    public void createPageLayout(IPageLayout layout) {
        addWizardShortcuts(layout);
        addViews(layout);
    }

    /**
     * Add the new wizard shortcuts and action sets to the perspective.
     */
    public void addWizardShortcuts(IPageLayout layout) {
        layout.addNewWizardShortcut("com.obvelin.database.external.DatabaseConnectionWizard.id");
        layout.addNewWizardShortcut("com.obvelin.database.external.DatabaseDiagramResourceWizard.id");
        layout.addNewWizardShortcut("org.eclipse.ui.wizards.new.folder");
        /* Add a navigate action set. */
        layout.addActionSet("org.eclipse.ui.NavigateActionSet");
    }

    /**
     * Add the views to the perspective.
     */
    public void addViews(IPageLayout layout) {
        String editorArea = layout.getEditorArea();
        // Gives the left folder 25% of the editor area's width. The placeholder keeps a slot where
        // the resource navigator appears if it is opened.
        IFolderLayout folder = layout.createFolder("topLeft", IPageLayout.LEFT, 0.25f, editorArea);
        folder.addView("com.obvelin.database.ui.view.DatabaseExplorer");
        folder.addPlaceholder("org.eclipse.ui.views.ResourceNavigator");

        // The 0.72 ratio keeps 72% of the remaining height for the editor and stacks the console
        // and property sheet in the bottom 28%. The outline then takes the right 25% of what is
        // left.
        IFolderLayout bottom = layout.createFolder("bottomRight", IPageLayout.BOTTOM, 0.72f, editorArea);
        bottom.addView("com.obvelin.database.external.DatabaseConsoleView");
        bottom.addView(IPageLayout.ID_PROP_SHEET);

        layout.addView(IPageLayout.ID_OUTLINE, IPageLayout.RIGHT, 0.75f, editorArea);
    }

}
