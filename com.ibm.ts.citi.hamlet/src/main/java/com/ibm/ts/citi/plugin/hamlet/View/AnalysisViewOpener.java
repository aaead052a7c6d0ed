package com.ibm.ts.citi.plugin.hamlet.View;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.visual.UiHandler;

/**
 * Opens the report configuration editor (UiHandler.createReportConfigPanel) in the AnalysisView
 * of the DataAnalysisPerspective. BlobCommand hands its ACTION REPORT-CONFIG (config
 * blob/REPORT-CONFIG.xml) here.
 */
public class AnalysisViewOpener {

	public static final String VIEW_ID = "com.ibm.ts.citi.plugin.hamlet.View.AnalysisView";
	public static final String PERSPECTIVE_ID = "com.ibm.ts.citi.perspective.DataAnalysisPerspective";

	public static void openReportConfig(final DataBean configBean, final DataBean contentBean) {
		HamletViewOpener.openIn(PERSPECTIVE_ID, contentBean, page -> {
			// its creation builds the report tab folder the editor goes into
			page.showView(VIEW_ID);
			UiHandler.getInstance().createReportConfigPanel(contentBean);
		});
	}
}
