/*
 * Prepares and finishes application startup for an Eclipse 4 workbench. Before the context is
 * created it honours a one-shot ClearWorkSpace flag from the property file, then waits for the
 * app-startup-complete event. That handler runs once: it strips temporary parts and extra windows,
 * replays selected open-perspective menu items, and re-arms the flag when the reset-perspectives
 * menu item is missing. It also routes file drops on the main window and operating-system
 * open-document requests into a DataBean that a SequenceHandler thread processes. Command-line
 * arguments are printed when the instance is injected.
 */
package com.ibm.ts.citi.addons;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;
import com.ibm.ts.citi.sequence.SequenceHandler;
import com.ibm.ts.citi.util.CitiProperties;

import jakarta.inject.Inject;

import java.util.Arrays;
import java.util.List;
import java.util.Vector;

import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.e4.ui.model.application.ui.basic.MPart;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MStackElement;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimmedWindow;
import org.eclipse.e4.ui.model.application.ui.menu.MHandledMenuItem;
import org.eclipse.e4.ui.model.application.ui.menu.MMenu;
import org.eclipse.e4.ui.workbench.IWorkbench;
import org.eclipse.e4.ui.workbench.lifecycle.PostContextCreate;
import org.eclipse.equinox.app.IApplicationContext;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Listener;
import org.osgi.service.event.Event;
import org.osgi.service.event.EventHandler;

public class LifeCycleManager {

	static final String KEY_ASSOCIATED_BOTTON = "ASSOCIATED_BOTTON";
	static final String KEY_DEFAULT_BOTTON = "buttonDiag";
	public static IWorkbench workbench;
	
	@PostContextCreate
	void postContextCreate(IEventBroker eventBroker, IApplicationContext context) {
		
		// Writing null afterwards clears the flag, so persisted state is discarded on this start
		// only; the startup handler writes "true" again when the reset menu item is missing.
		String value = CitiProperties.readFromPropertyFile("ClearWorkSpace");
		if (value != null && value.contentEquals("true")) {
			System.setProperty("clearPersistedState", "true");			
			//Reset flag;
			CitiProperties.writeToPropertyFile("ClearWorkSpace", null);
		}
		
		//Subscribe for event application initialized. But only trigger eventually post-startup-processing after application was started completely
		eventBroker.subscribe("org/eclipse/e4/ui/LifeCycle/appStartupComplete", new EventHandler() {
			// Unsubscribing first makes this handler run at most once, even if the event is posted
			// again.
			public void handleEvent(Event event) {
				
				//unsubcribe quickly, prevent consumer+publisher to interwine with new subscriptions
				eventBroker.unsubscribe(this);
				
				
				//do some post-startup-processing
				removeTemporaryWindowsFormModel();
				
				//search for window
				List<MTrimmedWindow> window = CitiProperties.modelService.findElements(CitiProperties.app, null, MTrimmedWindow.class, null);
				// With no trimmed window, the remaining steps, including the drop and
				// open-document listeners, are skipped.
				if(window==null) return;
				if(window.size()==0) return;

				// Stays true unless some main-menu item id contains the reset-perspectives id.
				boolean forceClearPersisted = true;
				MMenu mainMenu = window.get(0).getMainMenu();
				List<MHandledMenuItem> allMenuItem = CitiProperties.modelService.findElements(mainMenu, null,
						MHandledMenuItem.class, null);
				for (MHandledMenuItem mi : allMenuItem) {
					if (mi.getElementId() != null 
							&& mi.getElementId().contains("seq_ITDT-OPEN-PERSPECTIVE") 
							&& mi.isSelected() ) {
					
						// Each selected open-perspective item gets its own sequence thread, so
						// several selected items start several threads.
						Thread t = new Thread(new SequenceHandler(mi.getElementId(), "seq_DUMMY", ""));
						t.start();	
					}
					
					if (mi.getElementId() != null && mi.getElementId().contains("com.ibm.ts.citi.view.resetPerspectives")) {
						forceClearPersisted = false;	
					}
				}

				//Adding Menu did not work, try again during next application start
				if(forceClearPersisted){
					CitiProperties.writeToPropertyFile("ClearWorkSpace", "true");
					System.err.println("Menu resetPerspectives is not available ==>Force clearPersistedState on next start");
				}
				
				
				
				// The window widget is null when the window is not rendered; the cast assumes an
				// SWT Control.
				Object widget = window.get(0).getWidget();
				if(widget != null) {
					Control ctr = (Control) widget; 
						
					DropTarget dropTarget = new DropTarget(ctr, DND.DROP_MOVE);
					// With FileTransfer as the only transfer type, event.data is a String array of
					// file paths.
					dropTarget.setTransfer(new Transfer[]{FileTransfer.getInstance()});
					dropTarget.addDropListener(new DropTargetAdapter() {
							@Override
					        public void drop(DropTargetEvent event) {
								String[] files = (String[]) event.data;
								DataBean bean = new DataBean();
								// Dropping two files stores both paths under _FILENAME, in the
								// order the drop delivers them.
								Vector<String> fileNames = new Vector<String>(Arrays.asList(files)) ;
								bean.setAllValues("_FILENAME", fileNames);
								bean.addValue("SID","com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-TOWN-NAVIGATOR");							
								bean.addValue("TYPE","CONFIG-MODEL");							
								bean.addValue("DATABEAN_ID","model_DND-FILES");							
								ModelCommand model = ModelCommand.getInstance();
								model.addDataBean(bean);
								
								// The model id passed here matches the DATABEAN_ID set above,
								// linking the sequence to this bean; the sequence runs on a new
								// thread, off the drop callback.
								SequenceHandler sh = new SequenceHandler("seq_ITDT-FILE-OPEN-BLOB-FROM-DND", "model_DND-FILES", null );
								Thread t = new Thread(sh);
								t.start();
					        } 						
					  });		
				}
				
				
				
				// 46 = SWT.OpenDocument: file opened via the operating system
				Display.getCurrent().addListener(46, new Listener()
						{
							@Override
							public void handleEvent(org.eclipse.swt.widgets.Event event) {
								// Only one path arrives per event, so the vector always holds one
								// name.
								String file = event.text; 
								DataBean bean = new DataBean();
								Vector<String> fileNames = new Vector<String>() ;
								fileNames.add(file);
								bean.setAllValues("_FILENAME", fileNames);
								bean.addValue("SID","com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-TOWN-NAVIGATOR");							
								bean.addValue("TYPE","CONFIG-MODEL");							
								bean.addValue("DATABEAN_ID","model_DND-FILES");							
								ModelCommand model = ModelCommand.getInstance();
								model.addDataBean(bean);
								
								SequenceHandler sh = new SequenceHandler("seq_ITDT-FILE-OPEN-BLOB-FROM-DND", "model_DND-FILES", null );
								Thread t = new Thread(sh);
								t.start();
							}
						});


				
			}
		});
		
	}
	
	  void removeTemporaryWindowsFormModel() {
			// Remove the parts of the temporary Hamlet and test-tab stacks and hide all
			// trimmed windows other than the main window.

			//Part
			List<MPartStack> stacks = CitiProperties.modelService.findElements(CitiProperties.app, null,
					MPartStack.class, null);

			for (MPartStack theStack : stacks) {
				// A stack whose id contains either temporary id loses all its parts.
				if (theStack.getElementId().contains("com.ibm.ts.citi.plugin.hamlet.View.HamletView") ||
					theStack.getElementId().contains("com.ibm.ts.citi.plugin.citiview.views.CitiView.ITDT-TEST-TABS")) {
					
					
					List<MStackElement> children = theStack.getChildren();
					for (MStackElement element : children) {
						// The cast assumes every child of these stacks is an MPart.
						MPart part = (MPart) element;
						part.setToBeRendered(false);
						part.setVisible(false);
					} 
					// Clearing after the loop, not inside it, avoids changing the list while
					// iterating over it.
					if(children!=null) children.clear();
				}
			}
				
			//MTrimmedWindow
			List<MTrimmedWindow> all = CitiProperties.modelService.findElements(CitiProperties.app, null, MTrimmedWindow.class, null,
					11);
			for (int i=0; i<all.size(); i++ ) {
				MTrimmedWindow window = all.get(i);
				String elementId = window.getElementId();
				if(elementId==null || elementId.contains("ITDT-MainTrimmedWindow") == false) {
					
					window.setToBeRendered(false);
					window.setVisible(false);
					
					// This removes the window only from the local search result, not from the
					// model. The decrement keeps the next entry from being skipped: with [main, A,
					// B], removing A at index 1 moves B to index 1, which is checked next.
					all.remove(i);
					i--;
				}
	
			}				
				
		}		
	  
	/**
	 * Repeats the same cleanup; the context argument is not used.
	 */
	void preSave(IApplicationContext context) {
		removeTemporaryWindowsFormModel();
	}
	
	@Inject
	void proccessCmdLineArguments(IApplicationContext appContext) {
		
		// The application arguments are read from the context map and printed one per line at
		// injection time.
		String[] args = (String[])appContext.getArguments().get(IApplicationContext.APPLICATION_ARGS);
		for(String arg: args) {
			System.out.println("args: " + arg);
		}
	}	
	
}
