/*
 * Lays out the tape utility perspective as a stack of standalone views, each split off the hidden
 * editor area in turn, and leaves the views movable. Every split narrows the editor area further,
 * so the order of the calls decides where each view ends up.
 */
package com.ibm.ts.citi.perspective;

import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;

/**
 * The perspective for the tape utility.
 */
public class TapeUtilPerspective implements IPerspectiveFactory
{
    //Editor area ID is "org.eclipse.ui.editorss"
    public static final String ID_PERSPECTIVE = "com.ibm.ts.citi.perspective.TapeUtilPerspective";

    public void createInitialLayout(IPageLayout layout)
    {
        layout.setEditorAreaVisible(false);

        // CITI-BUTTON-BAR A Placeholder for Views
        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-BUTTON-BAR",
                false, IPageLayout.TOP, (float) 0.11,
                "org.eclipse.ui.editorss");

        // A LEFT split with 0.32 gives the empty view the left 32% of the editor area's remaining
        // space.
        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.TAPEUTIL-EMPTY-VIEW",
                false,
                IPageLayout.LEFT,
                (float) 0.32,
                "org.eclipse.ui.editorss");


        // From here each TOP split carves a slice off the top of what is left of the editor area,
        // so the navigator sits above parameter, which sits above result. For example, the
        // navigator takes 15% of the remaining height, parameter takes 35% of the other 85% (about
        // 30%), and result takes 40% of the remaining 55% (about 22%).
        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.TAPEUTIL-NAVIGATOR",
                false,
                IPageLayout.TOP,
                (float) 0.15,
                "org.eclipse.ui.editorss");

        // Splits the empty view's space: it keeps the top 70% and the server view gets the bottom
        // 30%.
        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-XE-SERVER",
                false,
                IPageLayout.BOTTOM,
                (float) 0.7,
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.TAPEUTIL-EMPTY-VIEW");

        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.TAPEUTIL-PARAMETER",
                false,
                IPageLayout.TOP,
                (float) 0.35,
                "org.eclipse.ui.editorss");

        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.TAPEUTIL-RESULT",
                false,
                IPageLayout.TOP,
                (float) 0.4,
                "org.eclipse.ui.editorss");


        // Allow move of views
        layout.setFixed(false);

        // Adds this perspective's own id to the perspective shortcuts.
        layout.addPerspectiveShortcut(ID_PERSPECTIVE);
    }
}
