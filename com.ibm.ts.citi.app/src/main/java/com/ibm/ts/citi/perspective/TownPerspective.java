/*
 * Lays out the Town perspective around the hidden editor area. A button bar sits on top and a
 * navigator on the left. A folder on the right starts empty and receives Hamlet views when they
 * are opened. Views are fixed in place.
 */
package com.ibm.ts.citi.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The Town perspective for the  application.
 */
public class TownPerspective implements IPerspectiveFactory
{
    //Editor area ID is "org.eclipse.ui.editorss"

    public static final String ID_PERSPECTIVE = "com.ibm.ts.citi.perspective.TownPerspective";
    /**
     * The folder placeholder accepts instances of the view with this id.
     */
    public static final String HAMLET_ID_VIEW = "com.ibm.ts.citi.plugin.hamlet.View.HamletView";


    public void createInitialLayout(IPageLayout layout)
    {
        layout.setEditorAreaVisible(false);

        // CITI-BUTTON-BAR A Placeholder for Views
        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-BUTTON-BAR",
                false,
                IPageLayout.TOP,
                (float) 0.11,
                "org.eclipse.ui.editorss");

        // The navigator takes the left 30% of the editor area's space; the status view below then
        // takes the bottom 35% of the navigator's space.
        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-TOWN-NAVIGATOR",
                false, IPageLayout.LEFT, (float) 0.30,
                "org.eclipse.ui.editorss");


        // SHOW-INFO placed under the navigator
        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-STATUS-INFO",
                false,
                IPageLayout.BOTTOM,
                (float) 0.65,
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-TOWN-NAVIGATOR");

        // Disable move of views
        layout.setFixed(true);


        // Placeholder for Hamlet views in editor area
        IFolderLayout townFolder = layout.createFolder("TOWN-FOLDER",
                IPageLayout.RIGHT, 0.7f,
                "org.eclipse.ui.editorss");
        // The id is HAMLET_ID_VIEW with a wildcard secondary id, so any instance of that view
        // opens here; the folder shows nothing until one is opened.
        townFolder.addPlaceholder("com.ibm.ts.citi.plugin.hamlet.View.HamletView:*");

        // Adds this perspective's own id to the perspective shortcuts.
        layout.addPerspectiveShortcut(ID_PERSPECTIVE);
    }
}
