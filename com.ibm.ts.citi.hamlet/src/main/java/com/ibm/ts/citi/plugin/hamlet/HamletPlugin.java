/*
 * Activates the bundle and, when not running under RAP, injects this instance from the bundle's
 * service context and subscribes it to the "SHOW_FSC" topic. Each such event carries FSC and MODEL
 * properties. A background Job hands the widget work to the UI thread, which creates an FscView
 * panel, selects the product matching the model's category and puts the FSC into the panel's
 * search field. The constructor records the instance returned by getDefault.
 */
package com.ibm.ts.citi.plugin.hamlet;

import com.ibm.ts.citi.plugin.hamlet.View.FscView;
import com.ibm.ts.citi.plugin.hamlet.visual.GumexPanel;
import com.ibm.ts.citi.util.CitiProperties;

import javax.inject.Inject;

import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.e4.core.contexts.ContextInjectionFactory;
import org.eclipse.e4.core.contexts.EclipseContextFactory;
import org.eclipse.e4.core.contexts.IEclipseContext;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Display;
import org.osgi.framework.BundleActivator;
import org.osgi.framework.BundleContext;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class HamletPlugin implements BundleActivator, EventHandler {

	private static HamletPlugin plugin;
	
	/**
	 * start performs the injection before subscribing, because the subscription is made through
	 * getEventBroker, which returns this field.
	 */
	@Inject
	static
	IEventBroker broker;
	
	public HamletPlugin() {
		plugin = this;
	}

	@Override
	public void start(BundleContext context) throws Exception {

		if (CitiProperties.isRAP() == false) {
			
			IEclipseContext serviceContext = EclipseContextFactory.getServiceContext(context);
			ContextInjectionFactory.inject(this, serviceContext);
			
			//Initialisiere für Eclipse ein Event-Handling
			
			getEventBroker().subscribe("SHOW_FSC", this);

		}

	}

	@Override
	public void stop(BundleContext context) throws Exception {

	}

	public static HamletPlugin getDefault() {
		return plugin;
	}

	public static IEventBroker getEventBroker()
	{
		return broker;
	}
	
	@Override
	public void handleEvent(Event event) {

		if( event.getTopic().equals("SHOW_FSC"))
		{
			String fsc = (String) event.getProperty("FSC");
			final String model = (String )event.getProperty("MODEL");
		
			Job job = new Job("Update UI FSC Viewer Panel") {
				@Override
				protected IStatus run(IProgressMonitor arg0) {
				
					// The Job does not run on the UI thread, so all widget access is posted to the
					// display with asyncExec.
					Display.getDefault().asyncExec(new Runnable() {

						@Override
						public void run() {				

							FscView fscView = new FscView();
							fscView.createPanel();

							GumexPanel gp = fscView.getGumexPanel();
							if (gp != null) {
								Combo combo = gp.allProducts;

								String gumexString = GumexPanel.translateModelToCategory(model);
								
								// The loop does not stop at a match, so if several items equal the
								// category the last one stays selected. With no match, the combo's
								// selection is left as it was.
								for (int i = 0; i < combo.getItemCount(); i++) {
									String s = combo.getItem(i);
									if (s.equals(gumexString)) {
										combo.select(i);
									}
								}

								gp.search.setText(fsc);
								gp.redraw();
							}
						}
					});

					return Status.OK_STATUS;
				}
			};
			
			job.schedule();
		}
		
	}
}
