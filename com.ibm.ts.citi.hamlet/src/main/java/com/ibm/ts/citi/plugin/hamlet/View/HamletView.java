/*
 * Connects an e4 part to the UiHandler singleton. The handler receives this view and its parent
 * composite and builds the UI, while the part shows "Loading ..." until setFileName replaces the
 * label. Every resize of the parent calls MinMaxHook.adjustControls, and on destroy the handler is
 * asked to clean up.
 */
package com.ibm.ts.citi.plugin.hamlet.View;

import com.ibm.ts.citi.plugin.hamlet.visual.UiHandler;
import com.ibm.ts.citi.util.MinMaxHook;

import javax.annotation.PostConstruct;
import javax.annotation.PreDestroy;
import javax.inject.Inject;

import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.workbench.modeling.EModelService;
import org.eclipse.e4.ui.workbench.modeling.EPartService;
import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Listener;

public class HamletView implements Listener {

	@Inject
	public MPart currentPart;
	
	@Inject
	public EPartService partService;
	
	@Inject
	public EModelService modelService;
	
	public UiHandler uiHandler;
	public Composite theComposite;
	
	public HamletView() {
		
	}

	public void setFocus() {
	}

	public void setFileName(String name) {
		currentPart.setLabel( name );
	}
	
	@PostConstruct
	public void createPartControl(Composite parent) {

		theComposite = parent;
		
		currentPart.setLabel("Loading ...");
		parent.addListener(SWT.Resize, this);

		// Get singleton
		uiHandler = UiHandler.getInstance(this, parent);
		uiHandler.createUi();
	}

	@Override
	public void handleEvent(Event event) {
		MinMaxHook.adjustControls();
	}

	@PreDestroy
	public void cleanup() {
		// uiHandler is null if createPartControl never ran, so there is nothing to clean up.
		if (uiHandler != null) {
			uiHandler.cleanup();
		}

	}
}
