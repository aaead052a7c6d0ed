/*
 * Builds the initial page layout of the main perspective, the one the workbench advisor opens
 * first. The hidden editor area, whose id is the literal value of IPageLayout.ID_EDITOR_AREA,
 * serves only as an anchor. A button bar sits above it, a navigator to its left with a server view
 * below, and a test tab folder to its right with a status view below. Views are fixed in place,
 * and test tab views with any secondary id open in the folder and cannot be moved.
 */
package com.ibm.ts.citi.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IViewLayout;

/**
 * The main perspective for the application.
 */
public class CitiPerspective implements IPerspectiveFactory
{
    //Editor area ID is "org.eclipse.ui.editorss"
    public static final String ID_PERSPECTIVE = "com.ibm.ts.citi.perspective.CitiPerspective";

    public void createInitialLayout(IPageLayout layout)
    {
        // For the RIGHT split the editor area on the left keeps 70% of its space, and the folder
        // gets the right 30%.
        final float testTabFolderRatio = (float) 0.7;

        layout.setEditorAreaVisible(false);

        // CITI-BUTTON-BAR A Placeholder for Views
        layout.addStandaloneView("com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-BUTTON-BAR",
                false, IPageLayout.TOP, (float) 0.11,
                "org.eclipse.ui.editorss");

        // A LEFT split with 0.32 gives the navigator the left 32% of the editor area's remaining
        // space.
        layout.addStandaloneView("com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-CITI-NAVIGATOR",
                false, IPageLayout.LEFT, (float) 0.32,
                "org.eclipse.ui.editorss");

        // Splits the navigator's space: the navigator keeps the top 70% and the server view gets
        // the bottom 30%.
        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-XE-SERVER",
                false,
                IPageLayout.BOTTOM,
                (float) 0.7,
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-CITI-NAVIGATOR");

        // TabFolder for Test case definition and execution
        IFolderLayout testTabFolder = layout.createFolder(
                "TEST-TAB-FOLDER",
                IPageLayout.RIGHT,
                testTabFolderRatio,
                "org.eclipse.ui.editorss");

        // Placeholder for views into folder
        testTabFolder
                .addPlaceholder(
                        "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-TEST-TABS:*");

        // Refers to the folder by its id, so the folder must already exist; the folder keeps the
        // top 70% and status info gets the bottom 30%.
        layout.addStandaloneView("com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-STATUS-INFO",
                false, IPageLayout.BOTTOM, (float) 0.70,
                "TEST-TAB-FOLDER");

        // Disable move of views
        layout.setFixed(true);

        layout.addPerspectiveShortcut(ID_PERSPECTIVE);

        // Make non-movable any view within test tab folder
        IViewLayout testTabView = layout.getViewLayout(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-TEST-TABS:*");

        // The wildcard secondary id makes this setting cover every test tab view instance.
        testTabView.setMoveable(false);
    }
}
