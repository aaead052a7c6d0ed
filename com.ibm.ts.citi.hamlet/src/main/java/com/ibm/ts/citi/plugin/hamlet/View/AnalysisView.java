/*
 * Builds the report and analysis view into the part's composite through the shared UiHandler
 * instance, then sets the part's label and icon and brings it to the top. The injected part must
 * be present before createComposite runs, since setTitle writes to it.
 */
package com.ibm.ts.citi.plugin.hamlet.View;

import com.ibm.ts.citi.plugin.hamlet.visual.UiHandler;

import javax.annotation.PostConstruct;
import javax.inject.Inject;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.widgets.Composite;

public class AnalysisView {

	@Inject
	protected MPart currentPart;
	
	@Inject
	public EPartService partService;
	
	@Inject
	public EModelService modelService;
	
	@PostConstruct
	public void createComposite(Composite parent) {
		UiHandler ui = UiHandler.getInstance();
		ui.createReportAndAnalysisView(parent);

		setTitle("Data Analysis and Reporting");
	    currentPart.setIconURI("platform:/plugin/com.ibm.ts.citi.hamlet/icons/view.gif");
	    currentPart.setOnTop(true);
	}

	public void setTitle(String name) {
		currentPart.setLabel(name);
	}


}
