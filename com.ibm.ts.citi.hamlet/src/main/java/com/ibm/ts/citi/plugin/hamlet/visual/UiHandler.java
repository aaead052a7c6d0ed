/*
 * Builds and fills the SWT tab folders of the dump viewer through one shared instance. For a
 * binary dump, updateUiBlob reads header events through a per-file BlobCommand, adds the event,
 * report and SCSI tabs, and then adds analysis tabs according to the license level. updateUiText
 * shows a text file in a single tab. createReportAndAnalysisView and createReportConfigPanel build
 * a separate report folder. A getInstance overload that takes a Composite must run before createUi
 * or updateUiText, and createUi must run before updateUiBlob. The header fields are reset and
 * filled by setModelAndLinkLevelAndLoadId before the tabs read them, and cleanup releases the
 * BlobCommand and images of the last blob load.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.hamlet.panels.EventModel;
import com.ibm.ts.citi.hamlet.panels.EventModelData;
import com.ibm.ts.citi.hamlet.panels.PanelEvent;
import com.ibm.ts.citi.hamlet.panels.PanelReport;
import com.ibm.ts.citi.hamlet.panels.PanelSCSI;
import com.ibm.ts.citi.hamlet.panels.PanelSymbolTableKeyListener;
import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.View.HamletView;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeMapFormatter;
import com.ibm.ts.citi.util.PluginInformation;
import com.ibm.ts.citi.xml.XmlCommand;

import java.io.File;
import java.net.MalformedURLException;
import java.net.URL;
import java.util.Date;
import java.util.LinkedList;

import javax.inject.Inject;

import org.eclipse.core.runtime.Platform;
import org.eclipse.e4.core.services.events.IEventBroker;
import org.eclipse.swt.SWT;
import org.eclipse.swt.SWTException;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabFolder2Adapter;
import org.eclipse.swt.custom.CTabFolderEvent;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;

public class UiHandler {

	/**
	 * Panels created by updateUiBlob; each is overwritten on every blob load, and cleanup disposes
	 * the tape, speed and PES map panels.
	 */
	TapeMapPanel tapeMapPanel;
	SpeedMapPanel speedMapPanel;
	TapeUsagePanel tapeUsagePanel;
	PESMapPanel pesMapPanel;
	ERPMapPanel erpPanel;
	TapeDirectoryPanel tapeDirectoryPanel;
	SystemTestPanel systemTestPanel;
	LogAnalysisPanel lap;
	MRHeadResitancePanel mrHead;
	TapeStatisticPanel tapeStat;

	/**
	 * Created lazily by createReportConfigPanel and created again once disposed; configTabItem is
	 * the closable tab that hosts it.
	 */
	AnalysisQueryConfigPanel configPanel = null;
	public CTabFolder tabfolder;
	private CTabItem configTabItem;
	/**
	 * Link level, model, load ID and serial number parsed from the dump header; model is also
	 * passed to the event, report and SCSI panels.
	 */
	String ll = "";
	public String model = "";
	String loadId = "";
	String vpdSerialNumber = "";
	/**
	 * Created by createReportAndAnalysisView; createReportConfigPanel and updateReportView use it
	 * or lap, so that method must run first.
	 */
	public CTabFolder reportTabFolder;
	/**
	 * Full, unstripped path of the last blob file; it is the key for BlobCommand.removeInstance in
	 * cleanup and is also handed to the panels.
	 */
	private String fullQualifiedFilename;
	/**
	 * Both images are created once on first use, shared by later calls, and disposed only in
	 * cleanup.
	 */
	private Image imgEditor = null;

	private Image imgTool = null;

	@Inject
	IEventBroker broker;

	/**
	 * Created lazily by getInstance; every overload returns this same object, so folders and
	 * parsed fields are shared by all callers.
	 */
	private static UiHandler singleton;
	private HamletView view;
	private Composite parentField;

	/**
	 * parentField must already be set by a getInstance overload taking a Composite; the folder
	 * must exist before updateUiBlob adds tabs to it.
	 */
	public void createUi() {
		this.tabfolder = new CTabFolder(this.parentField, SWT.NULL);
	}

	/**
	 * Loads an image from the plugin folder, scaled to 16x16, and sets it on the tab item
	 * 
	 * @param item
	 * @param filename
	 */
	public static void loadTabitemImage(CTabItem item, String filename) {
		
		// The relative filename is appended to this path as is, with no separator added between
		// them.
		String path = PluginInformation.getAbsolutePath(Platform.getBundle("com.ibm.ts.citi.hamlet"));
		
		String value = path + filename;
		try {
			// Any source size is scaled to 16x16; an SWTException, such as an unreadable file, is
			// swallowed and the tab simply has no image.
			final Image image = new Image(Display.getDefault(), new ImageData(value).scaledTo(16, 16));
			item.setImage(image);
			// An Image holds an OS resource that the item does not free, so its lifetime is tied
			// to the item.
			disposeImageWithItem(item, image);

		} catch (SWTException e) {

		}
	}

	/**
	 * The listener disposes the image as soon as the tab item itself is disposed, for example when
	 * its folder is disposed.
	 */
	private static void disposeImageWithItem(CTabItem item, final Image image) {
		item.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(DisposeEvent e) {
				image.dispose();
			}
		});
	}

	/**
	 * Behaves like the two-argument overload; the image is set on item.
	 */
	public static void loadTabitemImage(CTabFolder folder,  CTabItem item, String filename) {
		String path = PluginInformation.getAbsolutePath(Platform.getBundle("com.ibm.ts.citi.hamlet"));
		
		String value = path + filename;
		try {
			final Image image = new Image(Display.getDefault(), new ImageData(value).scaledTo(16, 16));
			item.setImage(image);
			disposeImageWithItem(item, image);

		} catch (SWTException e) {

		}
	}
	
	public static UiHandler getInstance() {
		if (singleton == null) {
			singleton = new UiHandler();
		}
		return singleton;
	}

	/**
	 * Overwrites view and parent on the shared instance, so the last caller's values win for every
	 * later user.
	 */
	public static UiHandler getInstance(HamletView view, Composite parent) {
		getInstance();
		singleton.view = view;
		singleton.parentField = parent;
		return singleton;
	}

	/**
	 * Replaces only the parent and keeps whatever view an earlier call stored; updateUiBlob and
	 * updateUiText write the filename into that view.
	 */
	public static UiHandler getInstance(Composite parent) {
		getInstance();

		singleton.parentField = parent;
		return singleton;
	}

	/**
	 * This method updates the UI with new data if the user opens a binary file
	 * 
	 * @param contentbean
	 * @return
	 */
	public String updateUiBlob(DataBean contentbean) {
		boolean loadNestedDumps = false;
		// The full path is kept in fullQualifiedFilename before it is shortened; a null name
		// returns null without creating any tab.
		String filename = contentbean.getStringValue("_FILENAME", 0);
		this.fullQualifiedFilename = filename;
		String detachAction = "";
		String nestedDumps = "";

		if (filename == null)
			return null;

		String dumpHeader = "";
		if (contentbean != null) {
			// AUTO_OPEN_NESTED set to ON in any letter case turns on nested dump opening; a
			// missing DETACH_ACTION becomes empty so the final compareTo has a string.
			nestedDumps = contentbean.getStringValue("AUTO_OPEN_NESTED", 0);
			detachAction = contentbean.getStringValue("DETACH_ACTION", 0);
			if (detachAction == null) {
				detachAction = "";
			}

			if (nestedDumps != null && nestedDumps.equalsIgnoreCase("ON")) {
				loadNestedDumps = true;
			}
		}
		// One BlobCommand per full path; every event read below goes through it, and cleanup
		// removes it by the same key.
		BlobCommand blobio = BlobCommand.getInstance(filename);
		// remove path-info for displaying the filename at the viewer
		if (filename.lastIndexOf("\\") >= 0) {
			filename = filename.substring(filename.lastIndexOf("\\") + 1);
		}
		if (filename.lastIndexOf("/") >= 0) {
			filename = filename.substring(filename.lastIndexOf("/") + 1);
		}
		this.view.setFileName(filename);

		// Must run before the serial check and the tabs, because it resets and fills ll, model,
		// loadId and vpdSerialNumber.
		setModelAndLinkLevelAndLoadId(blobio);

		// The serial is appended only when the name lacks it: "a.blob" with serial "1234" becomes
		// "a.blob (1234)", which is also the return value.
		if (vpdSerialNumber.length() > 0) {
			if (filename.indexOf(vpdSerialNumber) == -1) {
				filename = filename + " (" + vpdSerialNumber + ")";
				this.view.setFileName(filename);
			}
		}

		// Filled once and shared by the event, report and SCSI panels.
		LinkedList<EventModelData> dataModel = new LinkedList<EventModelData>();
		EventModel.createEventModelData(blobio, contentbean, dataModel);

		// event and all events
		CTabItem eventItem = new CTabItem(this.tabfolder, SWT.NULL);
		eventItem.setText("Event List");
		PanelEvent pEvent = new PanelEvent(this.tabfolder, SWT.NULL, dataModel, model);
		// Item 0 is taken to be the event tab, so the folder must be empty when this method
		// starts.
		this.tabfolder.getItem(0).setControl(pEvent);
		loadTabitemImage(this.tabfolder.getItem(this.tabfolder.getItemCount() - 1), "icons/lto.png");
		pEvent.showInitialData(blobio, contentbean, fullQualifiedFilename);
		this.tabfolder.setSelection(0);

		// event report
		CTabItem reportItem = new CTabItem(this.tabfolder, SWT.NULL);
		reportItem.setText("Report");

		PanelReport pReport = new PanelReport(this.tabfolder, SWT.NULL, dataModel, model);
		this.tabfolder.getItem(this.tabfolder.getItemCount() - 1).setControl(pReport);
		loadTabitemImage(this.tabfolder.getItem(this.tabfolder.getItemCount() - 1), "icons/report.png");
		pReport.showInitialData(blobio, contentbean, fullQualifiedFilename);

		// scsi event
		if (EventModel.containElement(dataModel, "SCSI ") || EventModel.containElement(dataModel, "Trans SCSI ")) {
			CTabItem scsiItem = new CTabItem(this.tabfolder, SWT.NULL);
			scsiItem.setText("SCSI Trace");
			PanelSCSI pSCSI = new PanelSCSI(this.tabfolder, SWT.NULL, dataModel, model);
			this.tabfolder.getItem(this.tabfolder.getItemCount() - 1).setControl(pSCSI);
			loadTabitemImage(this.tabfolder.getItem(this.tabfolder.getItemCount() - 1), "icons/scsi.png");
			pSCSI.showInitialData(blobio, contentbean, fullQualifiedFilename);
		}

		DataBean content = new DataBean();
		DataBean config = new DataBean();
		{
			// The READ of blob_READ fills content with settings, including the _LICENSE string
			// that sets the level below.
			config.setValue("ACTION", 0, "READ");
			content.setValue("DATABEAN_ID", 0, "blob_READ");
			XmlCommand xmlCommand = new XmlCommand();
			xmlCommand.execute(config, content);

			// the license decides which tabs are shown
			String lic = content.getStringValue("_LICENSE", 0);
			int licLevel = 0; // identify interfaces based on this
			if ((lic.equalsIgnoreCase("DFT4LTO CV") || lic.equalsIgnoreCase("DEVELOPER_LIC"))) {
				licLevel = 50;
			}
			if (lic.equalsIgnoreCase("OEM_HP")) {
				licLevel = 40;
			}
			if ( lic.equalsIgnoreCase("OEM OPEN")) {
				licLevel = 20;
			}

			// << tape map tab >>
			if (licLevel > 0) { // only show if license is valid
				// Each readEvent uses event number -1 with an event name; a null _EVENT_ORDER
				// means the event is absent, which triggers the "STA Common" fallback below.
				config.clear();
				content.clear();
				content.addValue("_EVENT_NUMBER", String.valueOf(-1));
				content.addValue("_EVENT_NAME", "Tape Map Raw Data");
				config.addValue("_ACTION", "readEvent");
				blobio.execute(config, content);
				dumpHeader = content.getStringValue("_EVENT_ORDER", 0);
				if (dumpHeader == null) {
					config.clear();
					content.clear();
					content.addValue("_EVENT_NUMBER", String.valueOf(-1));
					content.addValue("_EVENT_NAME", "STA Common");
					config.addValue("_ACTION", "readEvent");
					blobio.execute(config, content);
					dumpHeader = content.getStringValue("_EVENT_ORDER", 0);
				}
				if (dumpHeader != null) {
					// extend content with api specific data
					content.addValue("Link Level", ll);
					content.addValue("Model", model);
					if (TapeMapFormatter.isSupported(content)) {
						content.addValue("Link Level", ll);
						content.addValue("Model", model);
						content.addValue("Load ID", loadId);
						TapeMapFormatter tmf = new TapeMapFormatter();
						// If initialize returns false, no tab that uses the formatter is created,
						// including Tape Filling.
						if (tmf.initialize(content)) {
							CTabItem tapeMapItem;
							if (licLevel >= 40) {
								tapeMapItem = new CTabItem(this.tabfolder, SWT.NULL);
								tapeMapItem.setText("Tape Map");
								tapeMapPanel = new TapeMapPanel(this.tabfolder, SWT.NULL, tmf);
								this.tabfolder.getItem(this.tabfolder.getItemCount() - 1).setControl(tapeMapPanel);
								loadTabitemImage(this.tabfolder.getItem(this.tabfolder.getItemCount() - 1), "icons/tape.png");
								tapeMapPanel.showInitialData(blobio, content);
							}

							// speed map
							if (licLevel >= 20) {
								CTabItem speedMapItem;
								speedMapItem = new CTabItem(this.tabfolder, SWT.NULL);
								speedMapItem.setText("Speed Map");
								speedMapPanel = new SpeedMapPanel(this.tabfolder, SWT.NULL, tmf);
								this.tabfolder.getItem(this.tabfolder.getItemCount() - 1).setControl(speedMapPanel);
								loadTabitemImage(this.tabfolder.getItem(this.tabfolder.getItemCount() - 1), "icons/speed.png");
								speedMapPanel.showInitialData(blobio, content);
							}

							// tape usage tab
							tapeMapItem = new CTabItem(this.tabfolder, SWT.NULL);
							tapeMapItem.setText("Tape Filling");
							tapeUsagePanel = new TapeUsagePanel(this.tabfolder, SWT.NULL, tmf);
							this.tabfolder.getItem(this.tabfolder.getItemCount() - 1).setControl(tapeUsagePanel);
							loadTabitemImage(this.tabfolder.getItem(this.tabfolder.getItemCount() - 1), "icons/inform.gif");
							tapeUsagePanel.showInitialData(content);

							// Open PES tab only if PES data are available
							if (licLevel >= 50 && tmf.isPESSupported()) {
								tapeMapItem = new CTabItem(this.tabfolder, SWT.NULL);
								tapeMapItem.setText("PES");
								pesMapPanel = new PESMapPanel(this.tabfolder, SWT.NULL, tmf);
								this.tabfolder.getItem(this.tabfolder.getItemCount() - 1).setControl(pesMapPanel);
								loadTabitemImage(this.tabfolder.getItem(this.tabfolder.getItemCount() - 1), "icons/signal.gif");
								pesMapPanel.showInitialData(blobio, content);
							}

							// Open ERP tab only if ERP data are available
							if (licLevel >= 40 && tmf.isERPSupported()) {
								tapeMapItem = new CTabItem(this.tabfolder, SWT.NULL);
								tapeMapItem.setText("ERP Map");
								erpPanel = new ERPMapPanel(this.tabfolder, SWT.NULL, tmf);
								this.tabfolder.getItem(this.tabfolder.getItemCount() - 1).setControl(erpPanel);
								loadTabitemImage(this.tabfolder.getItem(this.tabfolder.getItemCount() - 1), "icons/erp.png");
								erpPanel.showInitialData(blobio, content);
							}

							// Open statistics tab only if statistics data are
							// available
							if (licLevel >= 20 && TapeMapFormatter.isStatisticRecordSupported(content)) {
								tapeMapItem = new CTabItem(this.tabfolder, SWT.NULL);
								tapeMapItem.setText("Tape Statistics");
								tapeStat = new TapeStatisticPanel(this.tabfolder, SWT.NULL, tmf);
								this.tabfolder.getItem(this.tabfolder.getItemCount() - 1).setControl(tapeStat);
								loadTabitemImage(this.tabfolder.getItem(this.tabfolder.getItemCount() - 1), "icons/statistics.png");
								tapeStat.showInitialData(blobio, content);
							}
						}
					}
				}

				if (licLevel >= 20) {
					// add Head Resistance if data available
					content.clear();
					// content still holds the tape map event, so it is cleared before reading the
					// next event.
					config.clear();
					content.addValue("_EVENT_NUMBER", String.valueOf(-1));
					content.addValue("_EVENT_NAME", "VPD REPLICA MR Resistance Cal. Block");
					config.addValue("_ACTION", "readEvent");
					blobio.execute(config, content);
					String systemTest = content.getStringValue("_EVENT_ORDER", 0); // value
																					// will
																					// be
																					// null
																					// if
																					// event
																					// not
																					// found

					if (systemTest != null) {
						CTabItem mrHeadItem = new CTabItem(this.tabfolder, SWT.NULL);
						mrHeadItem.setText("MR Head Resistance");
						mrHead = new MRHeadResitancePanel(this.tabfolder, SWT.NULL);
						this.tabfolder.getItem(this.tabfolder.getItemCount() - 1).setControl(mrHead);
						loadTabitemImage(this.tabfolder.getItem(this.tabfolder.getItemCount() - 1), "icons/resistor.png");
						mrHead.showInitialData(blobio, content);
					}
				}

				// add tape directory if data available
				content.clear();
				config.clear();
				content.addValue("_EVENT_NUMBER", String.valueOf(-1));
				content.addValue("_EVENT_NAME", "CM Tape Directory");
				config.addValue("_ACTION", "readEvent");
				blobio.execute(config, content);
				String tapeDirectory = content.getStringValue("_EVENT_ORDER", 0); // value
																					// will
																					// be
																					// null
																					// if
																					// event
																					// not
																					// found

				if (tapeDirectory != null) {

					// extend content with api specific data
					content.addValue("Link Level", ll);
					content.addValue("Model", model);

					CTabItem tapeDirItem = new CTabItem(this.tabfolder, SWT.NULL);
					tapeDirItem.setText("Tape Directory");
					// This panel gets null as its third argument, unlike the map panels, which get
					// the formatter.
					tapeDirectoryPanel = new TapeDirectoryPanel(this.tabfolder, SWT.NULL, null);
					this.tabfolder.getItem(this.tabfolder.getItemCount() - 1).setControl(tapeDirectoryPanel);
					loadTabitemImage(this.tabfolder.getItem(this.tabfolder.getItemCount() - 1), "icons/tapedir.png");
					tapeDirectoryPanel.showInitialData(blobio, content);
				}

				// add system test result if data available
				content.clear();
				config.clear();
				content.addValue("_EVENT_NUMBER", String.valueOf(-1));
				content.addValue("_EVENT_NAME", "SYSTEM TEST");
				config.addValue("_ACTION", "readEvent");
				blobio.execute(config, content);
				String systemTest = content.getStringValue("_EVENT_ORDER", 0); // value
																				// will
																				// be
																				// null
																				// if
																				// event
																				// not
																				// found

				if (systemTest != null) {
					CTabItem systemTestItem = new CTabItem(this.tabfolder, SWT.NULL);
					systemTestItem.setText("System Test");
					systemTestPanel = new SystemTestPanel(this.tabfolder, SWT.NULL);
					this.tabfolder.getItem(this.tabfolder.getItemCount() - 1).setControl(systemTestPanel);
					loadTabitemImage(this.tabfolder.getItem(this.tabfolder.getItemCount() - 1), "icons/paintgraph-16.png");
					systemTestPanel.showInitialData(blobio, content);
				}

				if (licLevel >= 50) {
					// At level 50 the symbol table key listener is registered on parentField, not
					// on the tab folder.
					parentField.addKeyListener(new PanelSymbolTableKeyListener(tabfolder, blobio, contentbean, this.fullQualifiedFilename));
				}
			}

		}

		// This check runs at every license level: if the summary text contains FAILED or WARNING,
		// the part icon becomes the corrupted-file icon.
		config.clear();
		content.clear();
		content.addValue("_EVENT_NUMBER", String.valueOf(-1));
		content.addValue("_EVENT_NAME", "ITDT Parsing Summary");
		config.addValue("_ACTION", "readEvent");
		blobio.execute(config, content);
		dumpHeader = content.getStringValue("_EVENT_ORDER", 0);
		if (dumpHeader != null) {
			if (dumpHeader.indexOf("FAILED") != -1 || dumpHeader.indexOf("WARNING") != -1) {
				URL image;
				try {
					image = new URL("platform:/plugin/com.ibm.ts.citi.hamlet/icons/file_corrupted.gif");

					view.currentPart.setIconURI(image.toString());
				} catch (MalformedURLException e) {
					e.printStackTrace();
				}
			}
		}

		if (loadNestedDumps) {
			// Nested dumps are saved only when DETACH_ACTION is not exactly "updateAndOpen"; the
			// comparison is case-sensitive.
			if (detachAction.compareTo("updateAndOpen") != 0) {
				pEvent.saveDumps("updateAndOpenAllNestedDumps");
			}

		}

		// Returns the stripped display name, possibly with the serial suffix.
		return filename;
	}

	/**
	 * This method updates the UI with new data if the user opens a text file
	 * 
	 * @param contentbean
	 */
	public void updateUiText(DataBean contentbean) {
		// get filename
		String filename = contentbean.getStringValue("_FILENAME", 0);
		// The tab text is the file's last-modified time from Date.toString; a missing file gives
		// time 0, and a null filename leaves the text empty.
		String accessDate = "";

		if (filename != null) {
			File file = new File(filename);
			long ldate = file.lastModified();
			Date ddate = new Date(ldate);
			accessDate = ddate.toString();
		}
		String[] tabName = { accessDate };
		// Without a prior createUi, a new Composite and folder are created under parentField.
		if (this.tabfolder == null) {
			Composite comp = new Composite(this.parentField, SWT.NULL);
			this.tabfolder = new CTabFolder(comp, SWT.NULL);
		}

		// The text viewer goes into item 0, so the folder is expected to hold no earlier items.
		createTabfolder(tabName, this.tabfolder);

		// Add a tab with the text viewer
		TextViewerPanel tvp = new TextViewerPanel(tabfolder, SWT.NULL);
		this.tabfolder.getItem(0).setControl(tvp);
		loadTabitemImage(this.tabfolder.getItem(0), "icons/report.png");
		this.tabfolder.setSelection(0);

		if (filename != null) {
			// remove path-info for displaying the filename at the viewer
			if (filename.lastIndexOf("\\") >= 0) {
				filename = filename.substring(filename.lastIndexOf("\\") + 1);
			}
			if (filename.lastIndexOf("/") >= 0) {
				filename = filename.substring(filename.lastIndexOf("/") + 1);
			}

			this.view.setFileName(filename);
		}
		// Runs after the filename is set on the view.
		tvp.showInitialData(contentbean);
	}

	public void createReportAndAnalysisView(Composite parent) {

		// read the custom settings and the license data and pass them to the
		// LogAnalysisPanel
		DataBean configBean = new DataBean();
		DataBean contentBean = new DataBean();
		DataBean analysisConfig = new DataBean();
		XmlCommand command = new XmlCommand();

		configBean.addValue("TYPE", "CUSTOM-SETTING");
		configBean.addValue("DATABEAN_ID", "xml_READ");
		configBean.addValue("ACTION", "READ");
		contentBean.addValue("DATABEAN_ID", "#HOME#_SETTINGS");
		command.execute(configBean, contentBean);
		analysisConfig.merge(contentBean);
		// Both beans are cleared so the second read starts empty.
		contentBean.clear();
		configBean.clear();

		configBean.setValue("ACTION", 0, "READ");
		contentBean.setValue("DATABEAN_ID", 0, "blob_READ");
		command.execute(configBean, contentBean);
		analysisConfig.merge(contentBean);

		reportTabFolder = new CTabFolder(parent, SWT.NULL);
		reportTabFolder.setLayout(new FillLayout());
		String[] tabName = { "Control" };
		CTabItem reportItem = new CTabItem(reportTabFolder, SWT.NULL);
		reportItem.setText(tabName[0]);
		reportTabFolder.setSelection(0);
		// imgTool is set directly on the item, not tied to it, and is freed only in cleanup.
		if (imgTool == null) {
			imgTool = ImgUtil.createImage("/icons/tool01.png");
		}
		// lap is kept so updateReportView can forward later updates to it.
		lap = new LogAnalysisPanel(reportTabFolder, SWT.NULL, analysisConfig);
		reportTabFolder.getItem(0).setControl(lap);
		reportTabFolder.getItem(0).setImage(imgTool);
	}

	public void createReportConfigPanel(DataBean contentbean) {
		if (imgEditor == null) {
			imgEditor = ImgUtil.createImage("/icons/editor.gif"); //$NON-NLS-1$
		}
		// The close listener is added only when the panel is first created or re-created. At close
		// time it checks the current configTabItem, asks to save and then resets the panel.
		if (configPanel == null || configPanel.isDisposed()) {
			configPanel = new AnalysisQueryConfigPanel(reportTabFolder, SWT.NULL, contentbean);
			reportTabFolder.addCTabFolder2Listener(new CTabFolder2Adapter() {
				public void close(CTabFolderEvent event) {
					if (event.item.equals(configTabItem)) {
						configPanel.askForSave();
						configPanel.setInitialState();
					}
				}
			});
		}
		// An open configuration tab is found by searching for its index and selected. Otherwise a
		// new closable tab is added at the end and selected.
		if (configTabItem != null && !configTabItem.isDisposed()) {
			CTabItem[] items = reportTabFolder.getItems();
			for (int i = 0; i < items.length; i++) {
				if (items[i].equals(configTabItem)) {
					reportTabFolder.setSelection(i);
					reportTabFolder.setFocus();
				}
			}

		} else {
			configTabItem = new CTabItem(reportTabFolder, SWT.CLOSE);
			configTabItem.setImage(imgEditor);
			configTabItem.setText("Configuration"); //$NON-NLS-1$
			configTabItem.setControl(configPanel);
			reportTabFolder.setSelection(reportTabFolder.getItemCount() - 1);
			reportTabFolder.setFocus();
		}

	}

	public void updateReportView(DataBean config, DataBean content) {
		// Returns silently if either bean is null; lap must already exist from
		// createReportAndAnalysisView.
		if (content == null || config == null)
			return;

		lap.updateFields(config, content);
	}

	// >>> Little helper functions <<<

	private void createTabfolder(String[] tabnames, CTabFolder folder) {
		// Adds one item per name, in array order, with no control attached.
		for (int i = 0; i < tabnames.length; i++) {
			CTabItem item = new CTabItem(folder, SWT.NULL);
			item.setText(tabnames[i]);
		}
	}

	// get model, link level and load id
	void setModelAndLinkLevelAndLoadId(BlobCommand blobio) {
		DataBean dumpHeaderBean;
		String dumpHeader;
		int index;
		int indexColon;
		int indexLineEnd;
		// the shared handler must not keep the values of the dump opened before
		ll = ""; model = ""; loadId = ""; vpdSerialNumber = "";
		dumpHeaderBean = new DataBean();
		DataBean config = new DataBean();
		dumpHeaderBean.addValue("_EVENT_NUMBER", String.valueOf(-1));
		dumpHeaderBean.addValue("_EVENT_NAME", "DUMP Header");
		config.addValue("_ACTION", "readEvent");

		blobio.execute(config, dumpHeaderBean);
		dumpHeader = dumpHeaderBean.getStringValue("_EVENT_ORDER", 0);
		// A "DUMP Header" event uses "LINK Level", "Model" and "Serial No"; without it, "Metro
		// Blob Header" supplies only MODEL_NAME and SERIAL_NO.
		if (dumpHeader != null) {
			// this is no metro
			index = dumpHeader.indexOf("LINK Level");
			if (index >= 0) {
				indexLineEnd = dumpHeader.indexOf((int) '\n', index);
				indexColon = dumpHeader.indexOf((int) ':', index);
				ll = dumpHeader.substring(indexColon + 1, indexLineEnd).trim();
			}
			index = dumpHeader.indexOf("Model");
			if (index >= 0) {
				indexLineEnd = dumpHeader.indexOf((int) '\n', index);
				indexColon = dumpHeader.indexOf((int) ':', index);
				model = dumpHeader.substring(indexColon + 1, indexLineEnd).trim();
			}
			index = dumpHeader.indexOf("Serial No");
			if (index >= 0) {
				indexLineEnd = dumpHeader.indexOf((int) '\n', index);
				indexColon = dumpHeader.indexOf((int) ':', index);
				vpdSerialNumber = dumpHeader.substring(indexColon + 1, indexLineEnd).trim();
				// A serial starting with "Y" loses its first two characters: "Y1ABC" becomes
				// "ABC".
				if (vpdSerialNumber.startsWith("Y")) {
					vpdSerialNumber = vpdSerialNumber.substring(2);
				}
			}
		} else {
			// this might be Metro so Blob Header
			dumpHeaderBean.clear();
			dumpHeaderBean.addValue("_EVENT_NUMBER", String.valueOf(-1));
			dumpHeaderBean.addValue("_EVENT_NAME", "Metro Blob Header");
			config.addValue("_ACTION", "readEvent");
			blobio.execute(config, dumpHeaderBean);
			dumpHeader = dumpHeaderBean.getStringValue("_EVENT_ORDER", 0);
			if (dumpHeader != null) {
				// had blob header go ahead
				index = dumpHeader.indexOf("MODEL_NAME");
				if (index >= 0) {
					indexLineEnd = dumpHeader.indexOf((int) '\n', index);
					indexColon = dumpHeader.indexOf((int) ':', index);
					model = dumpHeader.substring(indexColon + 1, indexLineEnd).trim();
				}
				index = dumpHeader.indexOf("SERIAL_NO");
				if (index >= 0) {
					indexLineEnd = dumpHeader.indexOf((int) '\n', index);
					indexColon = dumpHeader.indexOf((int) ':', index);
					vpdSerialNumber = dumpHeader.substring(indexColon + 1, indexLineEnd).trim();
				}
			}
		}
		// The VPD event is read in both branches, reusing config, to get the load ID.
		dumpHeaderBean.clear();
		dumpHeaderBean.addValue("_EVENT_NUMBER", String.valueOf(-1));
		dumpHeaderBean.addValue("_EVENT_NAME", "VPD");

		blobio.execute(config, dumpHeaderBean);
		dumpHeader = dumpHeaderBean.getStringValue("_EVENT_ORDER", 0);
		if (dumpHeader != null) {
			index = dumpHeader.indexOf("Load ID");
			if (index >= 0) {
				indexLineEnd = dumpHeader.indexOf((int) '\n', index);
				indexColon = dumpHeader.indexOf((int) ':', index);
				loadId = dumpHeader.substring(indexColon + 1, indexLineEnd).trim();
			}
		}
	}

	/**
	 * Releases the BlobCommand of the last blob file and both images. Only the tape, speed and PES
	 * map panels are disposed, each in its own try so a failure does not stop the rest.
	 */
	public void cleanup() {
		BlobCommand.removeInstance(fullQualifiedFilename);
		if (this.imgEditor != null) {
			this.imgEditor.dispose();
		}
		if (this.imgTool != null) {
			this.imgTool.dispose();
		}
		// dispose the map panels
		try {
			if (tapeMapPanel != null) {
				tapeMapPanel.dispose();
			}
		} catch (Exception e) {
		}
		try {
			if (speedMapPanel != null) {
				speedMapPanel.dispose();
			}
		} catch (Exception e) {
		}
		try {
			if (pesMapPanel != null) {
				pesMapPanel.dispose();
			}
		} catch (Exception e) {
		}
	}

}
