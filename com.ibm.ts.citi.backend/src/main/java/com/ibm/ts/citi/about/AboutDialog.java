/*
 * Shows a resizable product about dialog with tabs for general text and image, installed bundles
 * and configuration, plus a hidden open-source components tab. The constructor loads the window
 * icon and three tab icons, and reads the product name that configureShell later uses as the shell
 * title. createDialogArea builds the General tab at once. It then schedules a background job that
 * posts the Bundles and Configuration content to the UI thread, and only after that enables the
 * Close button. A display-wide key filter added there opens the OSS tab on Ctrl+O, and close()
 * removes that filter and disposes the images and the bundle tab's icons.
 */
package com.ibm.ts.citi.about;

import com.ibm.ts.citi.util.CitiProperties;

import java.io.IOException;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Vector;

import org.eclipse.core.runtime.FileLocator;
import org.eclipse.core.runtime.IProgressMonitor;
import org.eclipse.core.runtime.IStatus;
import org.eclipse.core.runtime.Path;
import org.eclipse.core.runtime.Platform;
import org.eclipse.core.runtime.Status;
import org.eclipse.core.runtime.jobs.Job;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.jface.resource.ImageDescriptor;
import org.eclipse.jface.resource.JFaceColors;
import org.eclipse.jface.window.Window;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.SashForm;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Color;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.osgi.framework.Bundle;
import org.osgi.framework.FrameworkUtil;

/**
 * Describes about dialog
 * 
 */
public final class AboutDialog extends Dialog {

	/**
	 * Defines serial identifier
	 */
	private static final long serialVersionUID = 2451282207783348446L;
	/**
	 * Holds the window icon after construction; createGeneralInfo then resets it and sets it to
	 * the ABOUT_IMAGE image or leaves it null, and close() disposes whatever it holds last.
	 */
	private Image aboutImage;
	/**
	 * Read from the PRODUCT context property and shown as the shell title in configureShell.
	 */
	private String productName;
	/**
	 * Defines image width
	 */
	private static final int MAX_IMAGE_WIDTH_FOR_TEXT = 250; 
	/**
	 * Defines version symbol
	 */
	private static final String VERSION="%VERSION%";
	/**
	 * Defines about text
	 */
	private String aboutText;
	/**
	 * Describes about tabItems
	 */
	private CTabItem ctiBundles, ctiProperties;
	/**
	 * Stays null until the button bar is built, which is why enableCloseButton checks for null.
	 */
	private Button closeButton = null;
	   /**
	    * Parent shell whose display carries the Ctrl+O key filter, so close() must remove the
	    * filter from this same display.
	    */
	   private Shell shell;
	   /**
	    * Describes listener
	    */
	   private Listener listener; 
	   /**
	    * Describes tabFolder
	    */
	   private CTabFolder tabFolder;
	   /**
	    * Describes ossText
	    */
	   private Text ossText;
	   /**
	    * Describes ossTable
	    */
	   private Table ossTable;
	   /**
	    * Describes ossProperties
	    */
	   public CTabItem ossProperties;
	   /**
	    * Describes general image
	    */
	   private Image generalImage;
	   /**
	    * Describes bundle image
	    */
	   private Image bundleImage;
	   /**
	    * Describes environ mage
	    */
	   private Image environImage;
	   /**
	    * Describes collectBundles
	    */
	   private AboutDialogCollectBundles collectBundles;
	/**
	 * 
	 * @param parentShell
	 *            parentshell
	 * @param iconURI
	 *            icon url
	 */
	public AboutDialog(Shell parentShell, String iconURI) {
		super(parentShell);
		this.shell = parentShell;
		this.ossProperties = null;
		this.productName = CitiProperties.getContextProperty("PRODUCT");
		
		ImageDescriptor imageDescriptor = null;
		// A malformed icon URI is only printed; the descriptor then stays null and no default
		// window image is set.
		try {
		URL url = new URL(iconURI);
			imageDescriptor = ImageDescriptor.createFromURL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		}
		if (imageDescriptor != null) {
			this.aboutImage = imageDescriptor.createImage(); 
			// This is a static JFace setting, so it applies to every window opened afterwards, not
			// only this dialog.
			Window.setDefaultImage(aboutImage);
		}
		
		// The three tab icons are owned by this dialog and disposed in close().
		this.generalImage = ImgUtil.createImage("general.gif");
		this.bundleImage = ImgUtil.createImage("bundle.gif");
		this.environImage = ImgUtil.createImage("environ.gif");
	}

	/**
     * {@inheritDoc}
     */
    protected void createButtonsForButtonBar(Composite parent) {
        // Passing true makes this the default button; it starts disabled so it cannot be pressed
        // until the background job has filled the Bundles and Configuration tabs.
        closeButton = createButton(parent, IDialogConstants.OK_ID, "Close", true);
        enableCloseButton(false);
    }
	
    /**
	 * Creates the dialog's contents
	 * 
	 * @param parent
	 *            the parent composite
	 */
	@Override
	protected Control createDialogArea(Composite parent) {
		Composite container = (Composite) super.createDialogArea(parent);

	// One column, so the tab folder alone fills the dialog area; its grid data lets it take all
	// extra space with a 5 pixel indent.
	container.setLayout(new GridLayout(1, false));
		this.tabFolder = new CTabFolder(container, SWT.BORDER);
	    GridData gridTab = new GridData(SWT.FILL, SWT.FILL, true, true );
        gridTab.horizontalIndent = 5;
        gridTab.verticalIndent   = 5;
		this.tabFolder.setLayoutData(gridTab);
		
	    // Execute time consuming tasks to prepare about dialog content
	    // in a job and fill in the content via asyncExec
		CTabItem ctiGeneral = new CTabItem(this.tabFolder, 4);
	    ctiGeneral.setText("General");
	    ctiGeneral.setImage(this.generalImage);
		// The General content is built synchronously, so this tab is ready before the job runs.
		createGeneralInfo(ctiGeneral);
	    
	    this.ctiBundles = new CTabItem(this.tabFolder, SWT.NONE);
	    this.ctiBundles.setText("Bundles");
	    this.ctiBundles.setImage(this.bundleImage);
	    
	    this.ctiProperties = new CTabItem(this.tabFolder, 4);
	    this.ctiProperties.setText("Configuration");
	    this.ctiProperties.setImage(this.environImage);
	    // The job does no widget work itself; it only finds a display and posts the tab builders
	    // through asyncExec, because SWT widgets may be touched only on the UI thread.
	    Job job = new Job("Update UI About Dialog")
	    {
	      @Override
	      protected IStatus run(final IProgressMonitor monitor)
	      { 
	        Display display = Display.getDefault();
	        // Falls back to the parent composite's display if no default display is returned.
	        if (null == display)
	        {
	          display = parent.getDisplay();
	        }
	        display.asyncExec(new Runnable() {
	          public void run() 
	          {
	            // Kept in a field so close() can dispose the bundle table icons; the configuration
	            // collector is not kept, so close() has nothing to call on it.
	            collectBundles = new AboutDialogCollectBundles(ctiBundles);
	            @SuppressWarnings("unused")
	            AboutDialogCollectConfiguration collectConfig = new AboutDialogCollectConfiguration(ctiProperties);
	            // Selects the General tab again after the new tabs were added.
	            tabFolder.setSelection(0);
	              
	            enableCloseButton(true);
	          }});
	        return Status.OK_STATUS;          
	      } 
	    };
	    job.schedule();
	    
	    // Ctrl+O opens the OSS components tab
	    listener = new Listener () { 
	        public void handleEvent (Event e) { 
	            // 111 is the key code of a lowercase o, and the stateMask test requires Ctrl to be
	            // held at the same time.
	            if ((e.stateMask & SWT.CTRL) == SWT.CTRL && e.keyCode == 111) {	                
	                // The OSS tab is created only on the first press; later presses just select
	                // the tab that already exists.
	                if (ossProperties == null) {
	                	ossProperties = new CTabItem(tabFolder, 4);
	                	ossProperties.setText("OSS components");
	                	ossProperties.setImage(environImage);
	        			createOSSInfo(ossProperties);
	        		}
					tabFolder.setSelection(ossProperties);
	            }
	        }; 
	    };
	    
	    // As a display filter it sees every key press in the application while the dialog is open,
	    // not only presses inside this dialog.
	    shell.getDisplay().addFilter (SWT.KeyDown, listener);
	    return container;
	}

	private void enableCloseButton(boolean enable) {
        if (closeButton != null) {
            closeButton.setEnabled(enable);
        }
    }	
	/**
	 * Builds a two-column grid: a URL field and an Evaluate button in the first row, then a sash
	 * spanning both columns with the result table on the left and the raw result text on the
	 * right.
	 */
	private void createOSSInfo(CTabItem cti) {
		GridLayout           layout     = new GridLayout(2, false);
	    Composite client = new Composite(cti.getParent(), 4);
		client.setLayout(layout);
		
		Text text = new Text(client, SWT.BORDER);
		// Default value the user may edit; it is read only when Evaluate is pressed.
		text.setText("http://releases.example/4.3.1/oss.php");
		GridData dData = new GridData();
		dData.horizontalAlignment = GridData.FILL;
		dData.verticalAlignment = GridData.BEGINNING;
		dData.grabExcessHorizontalSpace = true;
		text.setLayoutData(dData);
		
		Button b = new Button(client, SWT.NONE);
		b.setText("Evaluate");
		dData = new GridData();
		dData.horizontalAlignment = GridData.FILL;
		dData.verticalAlignment = GridData.BEGINNING;
		dData.grabExcessHorizontalSpace = false;
		b.setLayoutData(dData);

		SashForm form = new SashForm(client, SWT.HORIZONTAL);
		
		dData = new GridData();
		// Spanning both columns lets the sash take the full width under the URL row and all
		// remaining height.
		dData.horizontalSpan = 2;
		dData.horizontalAlignment = GridData.FILL;
		dData.verticalAlignment = GridData.FILL;
		dData.grabExcessHorizontalSpace = true;
		dData.grabExcessVerticalSpace = true;
		form.setLayoutData(dData);
		
		ossTable = new Table(form, SWT.BORDER
                | SWT.H_SCROLL
                | SWT.V_SCROLL
                | SWT.SINGLE
                | SWT.MULTI);

		TableColumn tc1 = new TableColumn(ossTable, SWT.NONE);
	      TableColumn tc2 = new TableColumn(ossTable, 64);
	      tc1.setWidth(200);
	      tc2.setWidth(450);
	      tc1.setText("Plugin");
	      tc2.setText("OSS Component");
	      ossTable.setHeaderVisible(true);
	      ossTable.setLinesVisible(true);
		
	    this.ossText = new Text(form, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL | SWT.MULTI);
		this.ossText.setText("Here it comes ...");
		
		// Each press clears the previous results, then rebuilds them from the current URL text and
		// every installed bundle.
		b.addSelectionListener(new SelectionListener() {
    	  	public void widgetSelected(SelectionEvent e) {
    	  		try {
					ossText.setText("");
					ossTable.removeAll();
					// The backend bundle's context is used only to list all bundles installed in
					// the framework.
					Bundle[] bundles = Platform.getBundle("com.ibm.ts.citi.backend").getBundleContext().getBundles();
					
					OpenSourceIdentifier osi = new OpenSourceIdentifier(text.getText(), bundles);					
					String oss = osi.checkUsedBundles();
					
					Vector<String> plugins = osi.getPluginsData();
					
					for (String plugin : plugins) {
						// Each entry must hold exactly one "-->" separator: "a-->b" becomes a row
						// with a and b, while an entry with no separator or with two, such as
						// "a-->b-->c", is dropped.
						String[] ret = plugin.split("-->");
  						if (ret.length == 2) {
  							TableItem item = new TableItem(ossTable, 66);
		    				item.setText(new String[] { ret[0], ret[1] });   				  						    			
  						}
  					}
					
					// String evaluation indicating components
					ossText.setText(oss);
				} catch (IOException e1) {
					// Only an IOException is caught and printed; because the text is set last, the
					// text pane then stays empty.
					e1.printStackTrace();
				}    	  		
            }

            public void widgetDefaultSelected(SelectionEvent e) {
            }
          });
		
		cti.setControl(client);
	}
	/**
	 * Uses the banner colours for the client and its children. The text is loaded only when there
	 * is no about image or the image is at most 250 pixels wide, so a 250-pixel image still gets
	 * the text and a 251-pixel one does not.
	 */
	private void createGeneralInfo(CTabItem cti){
		// Reset so that the column count below depends only on the ABOUT_IMAGE image, not on the
		// icon loaded in the constructor.
		this.aboutImage = null;
		Color background = JFaceColors.getBannerBackground(cti.getParent().getDisplay());
		Color foreground = JFaceColors.getBannerForeground(cti.getParent().getDisplay());
		GridLayout           layout     = new GridLayout();
	    Composite client = new Composite(cti.getParent(), 4);
	    client.setBackground(background);
	    String aboutImageString=CitiProperties.getContextProperty("ABOUT_IMAGE");
	    
		ImageDescriptor imageDescriptor = null;
		try {
		URL url = new URL(aboutImageString);
			imageDescriptor = ImageDescriptor.createFromURL(url);
		} catch (MalformedURLException e) {
			e.printStackTrace();
		} 
		if (imageDescriptor != null) {
			this.aboutImage = imageDescriptor.createImage(); 
		}
		if (aboutImage == null || aboutImage.getBounds().width <= AboutDialog.MAX_IMAGE_WIDTH_FOR_TEXT) {
	    	
	    	aboutText = CitiProperties.getContextProperty("ABOUT_TEXT");
	    	
	    	boolean isCV=false;
	    	// Text containing Web Edition or Confidential marks an edition whose version gets the
	    	// build suffix appended.
	    	if (aboutText.contains("Web Edition")||aboutText.contains("Confidential")){
	    		isCV=true;
	    	}
			if (this.aboutText.contains(AboutDialog.VERSION)) {
				int pos = this.aboutText.indexOf(AboutDialog.VERSION);
			    Bundle b = FrameworkUtil.getBundle(AboutDialog.this.getClass());
			    String version = b.getHeaders().get("Bundle-Version");
			    // a qualifier holding a build timestamp is shortened; CV editions show the build time
			    if (version.matches("[0-9]+\\.[0-9]+\\.[0-9]+\\.20[0-9]{10}")){
			    		String buildTime=version.substring(version.length()-4);
			    		String dmVersion=  version.substring(0, version.length()-4);
			    		if(isCV){
			    			dmVersion=dmVersion+" (Build:"+	buildTime+")";
			    		}
			    		version = dmVersion;
			    }
			    // Every occurrence of %VERSION% is replaced with a leading " - ", so
			    // "Tool%VERSION%" becomes "Tool - 1.0.0".
			    this.aboutText = this.aboutText.replace(AboutDialog.VERSION, " - "+version);		    
			}
	    }
	   			   
	    
	    layout.makeColumnsEqualWidth = false;
	    // Two columns place the image left of the text; without an image the text takes the single
	    // column.
	    layout.numColumns = this.aboutImage == null ? 1 : 2;    
	    
	    client.setLayout(layout);	    
	    
	    if (this.aboutImage != null) {
	    final Label imageLabel  = new Label(client, SWT.NONE);
			imageLabel.setBackground(background);
			imageLabel.setForeground(foreground);
			final GridData data = new GridData ();
			data.horizontalAlignment = GridData.FILL;
			data.verticalAlignment = GridData.BEGINNING;
			data.grabExcessHorizontalSpace = false;
			// Size hints equal to the image bounds lay the label out at the image's own size.
			data.heightHint = this.aboutImage.getBounds ().height;
			data.widthHint  = this.aboutImage.getBounds ().width;
			imageLabel.setLayoutData(data);
			imageLabel.setImage(this.aboutImage);
	    }
	    
		Text text = new Text(client, SWT.WRAP | SWT.READ_ONLY | SWT.MULTI);
		// aboutText is still null when the image is wider than 250 pixels, and an empty string is
		// shown then.
		text.setText(this.aboutText == null ? "" : this.aboutText);
		
		text.setCursor(null);
		text.setBackground(background);
		text.setForeground(foreground);	
						
		GridData gd = new GridData();
		gd.verticalAlignment = GridData.BEGINNING;
		gd.horizontalAlignment = GridData.FILL;
		gd.grabExcessHorizontalSpace = true;
		text.setLayoutData(gd);	
	    
		cti.setControl(client);

	}
	
	

	@Override
	protected void configureShell(Shell newShell) {
		super.configureShell(newShell);
		
		newShell.setText(this.productName);

	}

	/**
	 * Returns the initial size of the dialog
	 */
	@Override
	protected Point getInitialSize() {
		// Fixed starting size in pixels; because isResizable returns true, the user can change it
		// afterwards.
		return new Point(700, 450);
	}

	/**
	 * Allows the dialog to be resized
	 */
	@Override
	protected boolean isResizable() {
		return true;
	}
	public static Image getImage(String file)  {
	    Bundle bundle = FrameworkUtil.getBundle(AboutDialog.class);
	    URL url = FileLocator.find(bundle, new Path("icons/" + file), null);
	    ImageDescriptor image = ImageDescriptor.createFromURL(url);
	    return image.createImage();
	  }	
	  @Override
	  public boolean close() {
	    // Only images that exist and are not yet disposed are released, so a repeated call
	    // disposes nothing twice.
	    if (this.aboutImage != null && !this.aboutImage.isDisposed()) {           
	      this.aboutImage.dispose();
	    }
	    if (this.generalImage != null && !this.generalImage.isDisposed()) {           
	           this.generalImage.dispose();
	    }
	    if (this.bundleImage != null && !this.bundleImage.isDisposed()) {           
	           this.bundleImage.dispose();
	    }
	    if (this.environImage != null && !this.environImage.isDisposed()) {           
	           this.environImage.dispose();
	    }
	    if (null != this.collectBundles) {
	    	this.collectBundles.close();
	    }
	    // Without this removal the display would keep calling the listener after the dialog
	    // closes, and the listener would then work on a disposed tab folder.
	    shell.getDisplay().removeFilter (SWT.KeyDown, listener);
	    return super.close();
	  }
}
