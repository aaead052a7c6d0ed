/*
 * Keeps a set of fixed view areas tagged as minimized while any element carries the "Maximized"
 * tag. A tags listener is subscribed after injection and unsubscribed on disposal. When
 * "Maximized" is added to or removed from a UI element, it calls setMinimizedTag, which walks the
 * part stacks from CitiProperties.modelService and adds or removes "Minimized" and
 * "MinimizedByZoom" on matching elements. Each tag event then asks MinMaxHook to adjust controls.
 */
package com.ibm.ts.citi.addons;

import com.ibm.ts.citi.util.CitiProperties;
import com.ibm.ts.citi.util.MinMaxHook;

import jakarta.annotation.PostConstruct;
import jakarta.annotation.PreDestroy;
import jakarta.inject.Inject;

import java.util.List;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.MUIElement;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.workbench.UIEvents;
import org.eclipse.swt.custom.CTabFolder;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class CitiMinMaxAddon{

	private static String	MINIMIZED = "Minimized";
	private static String	MAXIMIZED = "Maximized";
	private static String	MINIMIZED_BY_ZOOM = "MinimizedByZoom";
	
	
	@Inject
	IEventBroker eventBroker;
	
	
	/**
	 * Receives every tag change on application elements; an event whose element is not an
	 * MUIElement is dropped before any work, including the control adjustment.
	 */
	private EventHandler tagChangeListener = new EventHandler() {
		
		@Override
		public void handleEvent(Event event) {
			Object changedObj = event.getProperty(UIEvents.EventTags.ELEMENT);
			if (!(changedObj instanceof MUIElement)) {
				return;
			}

			//Update tags to support model and CSS selectors.
			MUIElement changedElement = (MUIElement) changedObj;
			// Only a change that adds or removes the exact "Maximized" tag retags the areas; other
			// tag changes on an MUIElement still reach the control adjustment below.
			if (UIEvents.isADD(event)) {
				if (UIEvents.contains(event, UIEvents.EventTags.NEW_VALUE, MAXIMIZED) ) {
					setMinimizedTag(changedElement, true);
				}
			} else if (UIEvents.isREMOVE(event)) {
				if (UIEvents.contains(event, UIEvents.EventTags.OLD_VALUE, MAXIMIZED) ) {
					setMinimizedTag(changedElement, false);
				}
			}

			//Force update of the renderer.
			MinMaxHook.adjustControls();

		}
	};
	@PostConstruct
	protected void hookListeners(){
		System.setProperty("citi.custom.swt.addon", "loaded");
		// The wildcard topic covers every tag event type, so both additions and removals arrive at
		// the listener.
		eventBroker.subscribe(UIEvents.ApplicationElement.TOPIC_TAGS + "/*", tagChangeListener);

		
	}
	
	
	@PreDestroy
	void unhookListeners(){
		eventBroker.unsubscribe(tagChangeListener);
	}
	/**
	 * The inner element search does not depend on the stack being looped, so the stack checks only
	 * decide whether the retagging runs; it repeats once per qualifying stack, and when no stack
	 * qualifies no tag changes.
	 */
	void setMinimizedTag(MUIElement element, boolean on) {

		//Set the TAG and inform the listener

		List<MPartStack> stacks = CitiProperties.modelService.findElements(CitiProperties.app, null, MPartStack.class,
				null, 11);
		for (MPartStack theStack : stacks) {

			// Skips the stack that was just maximized.
			if (theStack == element)
				continue;

			if (theStack.isToBeRendered() == false)
				continue;

			if (theStack.getWidget() instanceof CTabFolder == false)
				continue;

			CTabFolder ctf = (CTabFolder) theStack.getWidget();
			// Empty tab folders are skipped only when minimizing, so tag removal still proceeds
			// for them.
			if (ctf.getItemCount() <= 0 && on) {
				continue;
			}

			List<MUIElement> parts = CitiProperties.modelService.findElements(CitiProperties.app, null,
					MUIElement.class, null, 2);
			for (MUIElement thePart : parts) {

				String elementId = thePart.getElementId();
				if (elementId == null)
					continue;

				// These five areas carry both tags while on, and turning off removes both.
				if (elementId.contains("placeholder.ITDT-BUTTON-BAR")
				|| elementId.contains("CitiView.ITDT-TOWN-NAVIGATOR")
				|| elementId.contains("placeholder.ITDT-STATUS-INFO")
				|| elementId.contains("placeholder.ITDT-XE-SERVER")
				|| elementId.contains("CitiView.ITDT-CITI-NAVIGATOR")) {
					if (on) {
						thePart.getTags().add(MINIMIZED);
						thePart.getTags().add(MINIMIZED_BY_ZOOM);
					} else {
						thePart.getTags().remove(MINIMIZED);
						thePart.getTags().remove(MINIMIZED_BY_ZOOM);
					}
				}
				
				// These areas gain the "Minimized" tag when on and lose it when off.
				if (elementId.contains("com.ibm.ts.citi.view.area.Hamlet") ||	elementId.contains("com.ibm.ts.citi.view.area.CitiView")) {
					if (on) {
						thePart.getTags().add(MINIMIZED);
					} else {
						thePart.getTags().remove(MINIMIZED);
					}
				}
			}

		}
	}
	
}
