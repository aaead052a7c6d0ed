package com.ibm.ts.citi.plugin.hamlet.View;

import com.ibm.ts.citi.common.CitiCommandCodes;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.visual.UiHandler;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchPage;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the file of a content bean (_FILENAME) in a new HamletView of the TownPerspective: a dump
 * through UiHandler.updateUiBlob, a text file (config _VIEWER TEXT, or a name ending in ".txt")
 * through UiHandler.updateUiText. BlobCommand hands its ACTION READ (config blob/READ.xml) here.
 */
public class HamletViewOpener {

	public static final String VIEW_ID = "com.ibm.ts.citi.plugin.hamlet.View.HamletView";
	public static final String PERSPECTIVE_ID = "com.ibm.ts.citi.perspective.TownPerspective";

	private static int viewCount = 0;

	public static void open(final DataBean configBean, final DataBean contentBean) {
		final CitiCommandCodes codes = CitiCommandCodes.getInstance();
		if (contentBean.getStringValue("_FILENAME", 0) == null) {
			codes.setReturnCode(contentBean, CitiCommandCodes.VALUE_RC_ERROR);
			codes.setExtendedCode(contentBean, CitiCommandCodes.VALUE_EC_UI_INVALID_CONFIG);
			return;
		}
		openIn(PERSPECTIVE_ID, contentBean, page -> {
			// a view of its own for each file (several are dropped at once); its creation hands it to the UiHandler
			for (int i = 0; i < contentBean.size("_FILENAME"); i++) {
				String filename = contentBean.getStringValue("_FILENAME", i);
				DataBean file = (DataBean) contentBean.clone();
				file.setValue("_FILENAME", 0, filename);
				page.showView(VIEW_ID, String.valueOf(++viewCount), IWorkbenchPage.VIEW_ACTIVATE);
				if ("TEXT".equalsIgnoreCase(configBean.getStringValue("_VIEWER", 0)) || filename.toLowerCase().endsWith(".txt")) {
					UiHandler.getInstance().updateUiText(file);
				} else {
					UiHandler.getInstance().updateUiBlob(file);
				}
			}
		});
	}

	/** what is opened on the page of the perspective */
	interface Opening {
		void open(IWorkbenchPage page) throws Exception;
	}

	/**
	 * Shows the perspective in the active (or first) workbench window and opens on its page, on the
	 * UI thread; the content bean gets the return and extended code.
	 */
	static void openIn(final String perspectiveId, DataBean contentBean, final Opening opening) {
		final CitiCommandCodes codes = CitiCommandCodes.getInstance();
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final String[] ec = { null };
		workbench.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				try {
					IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
					if (window == null)
						window = workbench.getWorkbenchWindows()[0];
					workbench.showPerspective(perspectiveId, window);
					opening.open(window.getActivePage());
				} catch (Exception e) {
					e.printStackTrace();
					ec[0] = CitiCommandCodes.VALUE_EC_UI_EXCEPTION;
				}
			}
		});
		codes.setReturnCode(contentBean, ec[0] == null ? CitiCommandCodes.VALUE_RC_NO_ERROR : CitiCommandCodes.VALUE_RC_ERROR);
		codes.setExtendedCode(contentBean, ec[0] == null ? CitiCommandCodes.VALUE_EC_NO_ERROR : ec[0]);
	}
}
