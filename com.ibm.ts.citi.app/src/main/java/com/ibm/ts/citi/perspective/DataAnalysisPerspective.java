/*
 * Lays out the data analysis perspective around the hidden editor area. A button bar sits on top,
 * a navigator on the left with the status view under it, and a folder on the right holds the
 * analysis view. Views are fixed in place; the status view takes the bottom 35% of the navigator's
 * space.
 */
package com.ibm.ts.citi.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The  perspective for the  data analysis.
 */
public class DataAnalysisPerspective implements IPerspectiveFactory
{
    //Editor area ID is "org.eclipse.ui.editorss"

    public static final String ID_PERSPECTIVE = "com.ibm.ts.citi.perspective.DataAnalysisPerspective";
    public static final String ANALYSE_ID_VIEW = "com.ibm.ts.citi.plugin.hamlet.View.AnalyseView";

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

        // A LEFT split with 0.20 gives the navigator the left 20% of the editor area's remaining
        // space.
        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-DATAANALYSIS-NAVIGATOR",
                false, IPageLayout.LEFT, (float) 0.20,
                "org.eclipse.ui.editorss");


        // SHOW-INFO placed under the navigator
        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-STATUS-INFO",
                false,
                IPageLayout.BOTTOM,
                (float) 0.65,
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-DATAANALYSIS-NAVIGATOR");

        // Disable move of views
        layout.setFixed(true);

        // Place Analysis views in editor area
        IFolderLayout townFolder = layout.createFolder("TOWN-FOLDER",
                IPageLayout.RIGHT, 0.7f,
                "org.eclipse.ui.editorss");
        // Unlike a placeholder, addView opens the view in the folder as soon as the layout is
        // created.
        townFolder.addView("com.ibm.ts.citi.plugin.hamlet.View.AnalysisView");

        // Adds this perspective's own id to the perspective shortcuts.
        layout.addPerspectiveShortcut(ID_PERSPECTIVE);
    }
}
