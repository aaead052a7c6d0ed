package com.ibm.ts.citi.plugin.hamlet.View;

import com.ibm.ts.citi.common.CitiCommandCodes;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.visual.UiHandler;

import org.eclipse.ui.IWorkbench;
import org.eclipse.ui.IWorkbenchWindow;
import org.eclipse.ui.PlatformUI;

/**
 * Opens the report configuration editor (UiHandler.createReportConfigPanel) in the AnalysisView
 * of the DataAnalysisPerspective. BlobCommand hands its ACTION REPORT-CONFIG (config
 * blob/REPORT-CONFIG.xml) here.
 */
public class AnalysisViewOpener {

	public static final String VIEW_ID = "com.ibm.ts.citi.plugin.hamlet.View.AnalysisView";
	public static final String PERSPECTIVE_ID = "com.ibm.ts.citi.perspective.DataAnalysisPerspective";

	public static void openReportConfig(final DataBean configBean, final DataBean contentBean) {
		final IWorkbench workbench = PlatformUI.getWorkbench();
		final String[] ec = { null };
		workbench.getDisplay().syncExec(new Runnable() {
			@Override
			public void run() {
				try {
					IWorkbenchWindow window = workbench.getActiveWorkbenchWindow();
					if (window == null)
						window = workbench.getWorkbenchWindows()[0];
					workbench.showPerspective(PERSPECTIVE_ID, window);
					// its creation builds the report tab folder the editor goes into
					window.getActivePage().showView(VIEW_ID);
					UiHandler.getInstance().createReportConfigPanel(contentBean);
				} catch (Exception e) {
					e.printStackTrace();
					ec[0] = CitiCommandCodes.VALUE_EC_UI_EXCEPTION;
				}
			}
		});
		CitiCommandCodes codes = CitiCommandCodes.getInstance();
		codes.setReturnCode(contentBean, ec[0] == null ? CitiCommandCodes.VALUE_RC_NO_ERROR : CitiCommandCodes.VALUE_RC_ERROR);
		codes.setExtendedCode(contentBean, ec[0] == null ? CitiCommandCodes.VALUE_EC_NO_ERROR : ec[0]);
	}
}
