package com.ibm.ts.citi.perspective;

import org.eclipse.ui.IFolderLayout;
import org.eclipse.ui.IPageLayout;
import org.eclipse.ui.IPerspectiveFactory;
import org.eclipse.ui.IViewLayout;

/**
 * Variant of the main perspective without button bar and server view.
 * The editor area is hidden; navigator, status info and the test tab
 * folder are placed around it.
 */
public class CitiPerspectiveGE implements IPerspectiveFactory
{
    // its own id (it carried CitiPerspective's, so its shortcut named the main perspective)
    public static final String ID_PERSPECTIVE = "com.ibm.ts.citi.perspective.CitiPerspectiveGE";

    /**
     * Same arrangement as the main perspective, but without the button bar and server view; the
     * navigator takes the left 32% of the editor area.
     */
    public void createInitialLayout(IPageLayout layout)
    {
        // The hidden editor area is still the reference part for the splits below.
        layout.setEditorAreaVisible(false);

        // CITI-NAVIGATOR
        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-CITI-NAVIGATOR",
                false,
                IPageLayout.LEFT,
                (float) 0.32,
                "org.eclipse.ui.editorss");

        // SHOW-INFO
        layout.addStandaloneView(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-STATUS-INFO",
                false,
                IPageLayout.BOTTOM,
                (float) 0.71,
                "org.eclipse.ui.editorss");

        // TabFolder for Test case definition and execution
        IFolderLayout testTabFolder = layout.createFolder(
                "TEST-TAB-FOLDER",
                IPageLayout.RIGHT,
                (float) 0.7,
                "org.eclipse.ui.editorss");

        // Placeholder for views into folder
        testTabFolder.addPlaceholder(
                "com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-TEST-TABS:*");


        // Adds a perspective shortcut for ID_PERSPECTIVE.
        layout.addPerspectiveShortcut(ID_PERSPECTIVE);

        // Make non-movable any view within test tab folder
        IViewLayout testTabView = layout
                .getViewLayout("com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-TEST-TABS:*");
        // Only views that match this pattern are locked; this layout never calls setFixed, so
        // other views can be moved.
        testTabView.setMoveable(false);
    }
}
