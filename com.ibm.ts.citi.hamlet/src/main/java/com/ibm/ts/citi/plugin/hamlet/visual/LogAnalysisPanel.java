/*
 * Builds an SWT panel that gathers log files into a table, lets the user pick a report
 * configuration and an output format, and runs the analysis on a background thread. Files arrive
 * through a file dialog, a directory dialog or drag and drop. Each path hands the names, an
 * optional base directory and the chosen extension filter to LogAnalysisAddFilesAndFolderThread.
 * Start calls createReport, which builds a config DataBean and launches LogAnalysisThread.
 * updateFields then applies progress and status described by DataBeans. The table, the config
 * combo, the Start button and the directories are static, so they are shared by every instance and
 * reachable from the static updateReportFiles.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.reportViewer.CSViewer;
import com.ibm.ts.citi.plugin.hamlet.reportViewer.XMLViewer;
import com.ibm.ts.citi.util.CitiProperties;
import com.ibm.ts.citi.util.PluginInformation;

import java.io.File;
import java.io.FilenameFilter;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Enumeration;
import java.util.Vector;

import org.eclipse.core.runtime.Platform;
import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.CTabFolder;
import org.eclipse.swt.custom.CTabItem;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.dnd.DND;
import org.eclipse.swt.dnd.DropTarget;
import org.eclipse.swt.dnd.DropTargetAdapter;
import org.eclipse.swt.dnd.DropTargetEvent;
import org.eclipse.swt.dnd.FileTransfer;
import org.eclipse.swt.dnd.Transfer;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.program.Program;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.DirectoryDialog;
import org.eclipse.swt.widgets.FileDialog;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Menu;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;
import org.eclipse.swt.widgets.Text;
import org.eclipse.swt.widgets.Widget;

/**
 * Panel for starting the hamlet tool.
 */
public class LogAnalysisPanel extends Composite {

    /**
     * Opens the multi-file dialog; updateFields can switch it on or off through the key
     * "openFileDialog".
     */
    private Button openFileDialog = null;

    /**
     * Panel input; HAMLET_INPUT_DIRECTORY is read in the constructor, and OUTPUT_DIRECTORY,
     * _DESCRIPTOR and _LICENSE are read by createReport.
     */
    private DataBean contentBean = null;

    /**
     * Holds the shell, not the composite passed to the constructor; it owns the dialogs and is the
     * root searched when the panel is disposed.
     */
    private Shell parent = null;

    /**
     * Pop-up menu on the file table whose two items repeat the Clear List and Clear Selected
     * buttons.
     */
    private Menu popi = null;
    private MenuItem popiSub1;
    private MenuItem popiSub2;

    /**
     * Static, so it refers to the combo of the most recently built panel; updateReportFiles
     * refills it from the reports directory.
     */
    private static Combo comboReportSelection = null;

    /**
     * Radio pair with CSV selected at start; createReport reads only chkOutCSV and treats every
     * other state as XML.
     */
    private Button chkOutCSV = null;
    private Button chkOutXML = null;

    private Button openDirDialog = null;

    /**
     * Static so that updateReportFiles can reach it; it is enabled only when the table has rows
     * and a configuration is selected, unless updateFields overrides that.
     */
    private static Button startReport = null;
    /**
     * Starts disabled; only updateFields enables it.
     */
    private Button abortReport = null;

    /**
     * Read-only text, cleared when a report starts or is aborted; updateFields writes it through
     * the key "reportName".
     */
    public Text reportName = null;

    public Label progressInfo = null;
    private Label configInfo = null;
    private Label outputInfo = null;

    /**
     * Hidden until a SHOW action in updateFields makes it visible.
     */
    private ProgressBar progressBar = null;

    private Button clearAllFromList = null;
    private Button clearSelectedFromList = null;

    /**
     * Both start disabled and are enabled only by updateFields; they act on the report name set by
     * the last createReport.
     */
    private Button openResult = null;
    private Button openInExplorer = null;

    /**
     * Static table whose column 0 holds the status image, column 1 the file name and column 2
     * extra information.
     */
    static Table fileTable = null;

    TableColumn tabCol1 = null;
    TableColumn tabCol2 = null;
    TableColumn tabCol3 = null;

    public Label fileExtention = null;
    /**
     * Filled from filterExt, so its index matches the FileDialog filter index; the two must keep
     * the same order.
     */
    private Combo comboFileExtension = null;

    /**
     * Tab folder taken from UiHandler; Preview opens its viewer tabs here.
     */
    private CTabFolder lapTabFolder;

    /**
     * Set by createReport, for example "<OUTPUT_DIRECTORY>/Log_yyyy-MM-dd_HH-mm-ss.csv" for the
     * full path and "yyyy-MM-dd_HH-mm-ss.csv" for the tab title. The title carries no "Log_"
     * prefix.
     */
    private String repNameWithPath = null;
    private String repNameWithOutPath = null;

    /**
     * Static paths: pluginRoot comes from the bundle in initialize, reportDir from
     * updateReportFiles, and hamletInputDir from the content bean in the constructor.
     */
    private static String pluginRoot = null;
    private static String reportDir = null;
    private static String hamletInputDir = null;

    /**
     * Output suffix for XML reports, and also the suffix that marks configuration files in the
     * reports directory.
     */
    public static final String XML_EXT = ".xml";

    public static final String CSV_EXT = ".csv";

    /**
     * Serves as both the FileDialog filter list and the extension combo items; the selected string
     * is passed unchanged to the add-files thread.
     */
    String[] filterExt = {"*", "*.*", "*.blz", "*.dmp;*.a.gz;*.b.gz;*.a;*.b", "*.(*)",
                    "*.dmp;*.a.gz;*.b.gz;*.a;*.b;*.(*)"};

    /**
     * Holds the last analysis started; each Start replaces it, so Abort reaches only the latest
     * run.
     */
    private LogAnalysisThread analysisThread = null;
    /**
     * Self reference that lets anonymous listeners pass the panel to the add-files thread.
     */
    private LogAnalysisPanel logAnalysisPanel = null;

    /**
     * Created in the constructor and disposed both in dispose() and in the dispose listener; the
     * isDisposed checks make the second pass do nothing.
     */
    private Image imgFileTableOk;
    private Image imgFileTableFailed;

    /**
     * Static, so it returns the input directory of the most recently constructed panel; it is null
     * if none was set.
     */
    public static String getHamletInputDir() {
        return hamletInputDir;
    }

    /**
     * content must be non-null because its input directory is read at once; the images exist
     * before initialize so updateFields can use them later.
     */
    public LogAnalysisPanel(Composite parent, final int style, final DataBean content) {
        super(parent, style);
        logAnalysisPanel = this;
        contentBean = content;
        hamletInputDir = content.getStringValue("HAMLET_INPUT_DIRECTORY", 0);
        imgFileTableOk = ImgUtil.createImage("/icons/ok_tsk.png");
        imgFileTableFailed = ImgUtil.createImage("/icons/error_tsk.gif");
        initialize();
    }

    /**
     * This method initializes this.
     */
    private void initialize() {
        // Assigned through this, but the field is static and shared; createReport prefixes it
        // directly to the descriptor value without adding a separator.
        this.pluginRoot = PluginInformation.getAbsolutePath(Platform.getBundle("com.ibm.ts.citi.hamlet"));
        this.parent = this.getShell();
        // The single group fills the whole panel.
        this.setLayout(new org.eclipse.swt.layout.FillLayout());
        this.lapTabFolder = UiHandler.getInstance().reportTabFolder;

        Group fileSelectionGroup = new Group(this, 0);
        fileSelectionGroup.setText("List of Log Files");
        // Three grid columns: the table takes column one across 11 rows, and most controls on the
        // right span the other two.
        GridLayout gridLayout = new GridLayout();
        gridLayout.numColumns = 3;
        fileSelectionGroup.setLayout(gridLayout);
        // MULTI allows several rows to be selected for the clear-selected actions.
        fileTable = new Table(fileSelectionGroup, SWT.BORDER | SWT.MULTI | SWT.FULL_SELECTION);
        fileTable.setHeaderVisible(true);
        fileTable.setEnabled(true);

        GridData gridDataFileTable = new GridData();
        gridDataFileTable.horizontalSpan = 1;
        gridDataFileTable.verticalSpan = 11;
        gridDataFileTable.grabExcessHorizontalSpace = true;
        gridDataFileTable.grabExcessVerticalSpace = true;
        gridDataFileTable.verticalAlignment = GridData.FILL;
        gridDataFileTable.horizontalAlignment = GridData.FILL;
        fileTable.setLayoutData(gridDataFileTable);

        addDropFunctionality(fileTable);

        // Narrow column holding only the ok or error image.
        tabCol1 = new TableColumn(fileTable, 0);
        tabCol1.setWidth(20);
        tabCol1.setText(" ");

        tabCol2 = new TableColumn(fileTable, 0);
        tabCol2.setWidth(250);
        tabCol2.setText("FileName");

        tabCol3 = new TableColumn(fileTable, 0);
        tabCol3.setWidth(400);
        tabCol3.setText("Additional Information");

        openFileDialog = new Button(fileSelectionGroup, 0);
        openFileDialog.setText("Add Files to List...");
        GridData gridData25 = new GridData();
        gridData25.horizontalSpan = 2;
        gridData25.widthHint = 180;
        gridData25.heightHint = 30;
        openFileDialog.setLayoutData(gridData25);

        openFileDialog.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                FileDialog fd = new FileDialog(parent, 0x1002);
                fd.setText("Open Log Files");
                fd.setFilterExtensions(filterExt);
                // The filter index follows the extension combo, which works only while both use
                // filterExt in the same order.
                fd.setFilterIndex(comboFileExtension.getSelectionIndex());

                if (hamletInputDir != null) {
                    fd.setFilterPath(hamletInputDir);
                }

                // open returns null on cancel. getFileNames gives names relative to getFilterPath,
                // which is why the filter path goes to the thread with them.
                if (fd.open() != null) {
                    String selected[] = fd.getFileNames();

                    // add the files in a separate thread, not in the UI thread
                    LogAnalysisAddFilesAndFolderThread addFolderThread =
                                    new LogAnalysisAddFilesAndFolderThread(logAnalysisPanel, selected, fd
                                                    .getFilterPath(),
                                                    comboFileExtension.getItem(comboFileExtension.getSelectionIndex()));
                    // Adding runs off the UI thread; the thread receives the panel so it can reach
                    // the table.
                    Thread analysis = new Thread(addFolderThread);
                    analysis.start();
                }
                tabCol2.pack();
            }
        });

        openDirDialog = new Button(fileSelectionGroup, 0);
        openDirDialog.setText("Add Directory to List...");
        GridData gridData26 = new GridData();
        gridData26.horizontalSpan = 2;
        gridData26.widthHint = 180;
        gridData26.heightHint = 30;
        openDirDialog.setLayoutData(gridData26);

        openDirDialog.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {

                DirectoryDialog dirDialog = new DirectoryDialog(parent, 2);
                dirDialog.setText("Open Log Files Directory");

                String sep = System.getProperty("file.separator");
                // Starts the dialog in the parent of the input directory. For example,
                // "/data/logs/in" with "/" gives index 10 and filter path "/data/logs". An index
                // of 0 or -1 leaves the path unset.
                int index = hamletInputDir != null ? hamletInputDir.lastIndexOf(sep) : -1;

                if (index > 0) {
                    String s = hamletInputDir.substring(0, index);
                    dirDialog.setFilterPath(s);
                }

                String selected = dirDialog.open();

                if (selected != null) {
                    File f = new File(selected);

                    // f.list gives only the directory's direct entry names, relative to it, so the
                    // absolute directory path is passed along with them.
                    if (f.exists() && f.isDirectory()) {

                        // add the files in a separate thread, not in the UI thread
                        LogAnalysisAddFilesAndFolderThread addFolderThread =
                                        new LogAnalysisAddFilesAndFolderThread(logAnalysisPanel, f.list(), f
                                                        .getAbsolutePath(),
                                                        comboFileExtension.getItem(comboFileExtension
                                                                        .getSelectionIndex()));
                        Thread analysis = new Thread(addFolderThread);
                        analysis.start();
                    }

                }

            }
        });

        fileExtention = new Label(fileSelectionGroup, SWT.WRAP); // Filter File Extension:
        fileExtention.setText("Filter File Extension:");

        comboFileExtension = new Combo(fileSelectionGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
        comboFileExtension.setItems(filterExt);
        // Selecting entry 0 means getSelectionIndex is never -1 when the listeners call getItem; a
        // read-only combo cannot be cleared by the user.
        comboFileExtension.select(0);
        GridData gridData29 = new GridData();
        gridData29.horizontalSpan = 2;
        gridData29.widthHint = 180;
        comboFileExtension.setLayoutData(gridData29);

        clearAllFromList = new Button(fileSelectionGroup, 0);
        clearAllFromList.setText("Clear List");
        GridData gridData27 = new GridData();
        gridData27.horizontalSpan = 2;
        gridData27.widthHint = 180;
        gridData27.heightHint = 30;
        clearAllFromList.setLayoutData(gridData27);
        clearAllFromList.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Clearing also drops the config selection, so Start stays disabled until a
                // configuration is picked again.
                fileTable.removeAll();
                comboReportSelection.deselectAll();
                enableDisableStartButton();
            }
        });

        clearSelectedFromList = new Button(fileSelectionGroup, 0);
        clearSelectedFromList.setText("Clear Selected From List");
        GridData gridData28 = new GridData();
        gridData28.horizontalSpan = 2;
        gridData28.widthHint = 180;
        gridData28.heightHint = 30;
        clearSelectedFromList.setLayoutData(gridData28);
        clearSelectedFromList.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // With nothing selected, the array is empty and no rows are removed; the config
                // selection is still dropped.
                int tableIndices[] = fileTable.getSelectionIndices();
                fileTable.remove(tableIndices);
                comboReportSelection.deselectAll();
                enableDisableStartButton();
            }
        });

        configInfo = new Label(fileSelectionGroup, 0);
        configInfo.setText("Configuration File:");
        GridData gridData21 = new GridData();
        gridData21.horizontalSpan = 2;
        gridData21.widthHint = 180;
        configInfo.setLayoutData(gridData21);

        comboReportSelection = new Combo(fileSelectionGroup, SWT.DROP_DOWN | SWT.READ_ONLY);
        GridData gridData2 = new GridData();
        gridData2.horizontalSpan = 2;
        gridData2.widthHint = 180;
        comboReportSelection.setLayoutData(gridData2);

        // Choosing a configuration re-checks whether Start may be enabled.
        comboReportSelection.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                enableDisableStartButton();
            }
        });
        // Fills the combo before Start exists.
        updateReportFiles();

        outputInfo = new Label(fileSelectionGroup, 0);
        outputInfo.setText("Output File Format:");
        GridData gridData10 = new GridData();
        gridData10.horizontalSpan = 2;
        gridData10.widthHint = 180;
        outputInfo.setLayoutData(gridData10);

        // The two radios share the same parent, so SWT keeps exactly one of them selected.
        chkOutCSV = new Button(fileSelectionGroup, SWT.RADIO);
        chkOutCSV.setText("CSV");
        chkOutCSV.setSelection(true);

        chkOutXML = new Button(fileSelectionGroup, SWT.RADIO);
        chkOutXML.setText("XML");
        chkOutXML.setSelection(false);

        startReport = new Button(fileSelectionGroup, 0);
        startReport.setText("Start");
        GridData gridData4 = new GridData();
        gridData4.heightHint = 30;
        gridData4.widthHint = 80;
        gridData4.horizontalAlignment = GridData.BEGINNING;
        gridData4.verticalAlignment = GridData.END;
        startReport.setLayoutData(gridData4);
        // The table was just created empty, so this leaves Start disabled.
        enableDisableStartButton();
        startReport.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Joins the reports directory and the chosen file name, for example reportDir +
                // "/" + "a.xml"; reportDir was set by updateReportFiles.
                String configFile =
                                reportDir + System.getProperty("file.separator")
                                                + comboReportSelection.getText();
                createReport(configFile);
            }
        });

        abortReport = new Button(fileSelectionGroup, 0);
        abortReport.setText("Abort");
        abortReport.setEnabled(false);
        GridData gridData5 = new GridData();
        gridData5.heightHint = 30;
        gridData5.widthHint = 80;
        gridData5.horizontalAlignment = GridData.END;
        gridData5.verticalAlignment = GridData.END;
        abortReport.setLayoutData(gridData5);

        abortReport.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Does nothing before the first Start; button states are not changed here.
                if (analysisThread != null) {
                    analysisThread.cancelAnalysis();
                    reportName.setText("");
                }
            }
        });

        progressInfo = new Label(fileSelectionGroup, 0);
        progressInfo.setText("");
        GridData gridData3 = new GridData();
        gridData3.widthHint = 200;
        gridData3.grabExcessHorizontalSpace = true;
        gridData3.horizontalAlignment = GridData.BEGINNING;
        gridData3.verticalAlignment = GridData.END;
        progressInfo.setLayoutData(gridData3);

        progressBar = new ProgressBar(fileSelectionGroup, SWT.SMOOTH);
        progressBar.setVisible(false);
        GridData gridData23 = new GridData();
        gridData23.widthHint = 180;
        gridData23.horizontalSpan = 2;
        progressBar.setLayoutData(gridData23);

        Label reportLabel = new Label(fileSelectionGroup, 0);
        reportLabel.setText("Report:");
        GridData gridData6 = new GridData();
        gridData6.horizontalSpan = 3;
        gridData6.horizontalAlignment = GridData.BEGINNING;
        gridData6.grabExcessHorizontalSpace = true;
        reportLabel.setLayoutData(gridData6);

        reportName = new Text(fileSelectionGroup, SWT.BORDER | SWT.WRAP);
        reportName.setEditable(false);
        reportName.setText("");
        GridData gridData7 = new GridData();
        gridData7.heightHint = 50;
        gridData7.verticalAlignment = SWT.FILL;
        gridData7.horizontalAlignment = SWT.FILL;
        gridData7.grabExcessHorizontalSpace = true;
        reportName.setLayoutData(gridData7);

        openResult = new Button(fileSelectionGroup, 0);
        openResult.setEnabled(false);
        openResult.setText("Preview");
        GridData gridData8 = new GridData();
        gridData8.heightHint = 30;
        gridData8.widthHint = 80;
        gridData8.horizontalAlignment = GridData.BEGINNING;
        gridData8.verticalAlignment = GridData.END;
        openResult.setLayoutData(gridData8);

        openResult.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // Opens the last report in a closable tab titled with the name without path. Names
                // ending in "xml" get the XML viewer; everything else gets the CSV viewer.
                DataBean cont = new DataBean();
                cont.setValue("_FILENAME", 0, repNameWithPath);
                UiHandler.getInstance();
                CTabItem cti = new CTabItem(lapTabFolder, SWT.CLOSE);
                cti.setText(repNameWithOutPath);

                UiHandler.loadTabitemImage(lapTabFolder, cti, "icons/block01.png");

                // Case-sensitive check; createReport always appends the lowercase XML_EXT or
                // CSV_EXT, so they match.
                if (repNameWithOutPath.endsWith("xml")) {
                    XMLViewer view = new XMLViewer(lapTabFolder, cont);
                    cti.setControl(view);
                } else {
                    CSViewer view = new CSViewer(lapTabFolder, cont);
                    cti.setControl(view);
                }
                lapTabFolder.setSelection(cti);

            }
        });

        openInExplorer = new Button(fileSelectionGroup, 0);
        openInExplorer.setEnabled(false);
        openInExplorer.setText("Open Location");
        GridData gridData9 = new GridData();
        gridData9.heightHint = 30;
        gridData9.widthHint = 80;
        gridData9.horizontalAlignment = GridData.END;
        gridData9.verticalAlignment = GridData.END;
        openInExplorer.setLayoutData(gridData9);

        openInExplorer.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                // When the report path is an existing file, its folder is opened. Otherwise the
                // path is launched as it stands through the system's associated program.
                File file2Filename = new File(repNameWithPath);
                if (file2Filename.isFile()) {
                    file2Filename = file2Filename.getParentFile();
                }
                Program.launch(file2Filename.getAbsolutePath());
            }
        });

        // Pop-up menu attached to the table; both items are wired like the matching buttons.
        popi = new Menu(this.getShell(), 8);
        popiSub1 = new MenuItem(popi, 8);
        popiSub1.setText("Clear List");
        fileTable.setMenu(popi);
        popiSub1.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                fileTable.removeAll();
                comboReportSelection.deselectAll();
                enableDisableStartButton();
            }
        });

        popiSub2 = new MenuItem(popi, 8);
        popiSub2.setText("Clear Selected From List");
        fileTable.setMenu(popi);
        popiSub2.addSelectionListener(new SelectionAdapter() {

            @Override
            public void widgetSelected(final SelectionEvent e) {
                int indices[] = fileTable.getSelectionIndices();
                fileTable.remove(indices);
                comboReportSelection.deselectAll();
                enableDisableStartButton();
            }
        });

        // On disposal, re-enables the first button labeled "Open..." found anywhere under the
        // shell, and frees the status images.
        addDisposeListener(new DisposeListener() {

            @Override
            public void widgetDisposed(final DisposeEvent e) {
                Control cxx = findButtonControlByName(parent, "Open...");
                if (cxx != null) {
                    cxx.setEnabled(true);
                }
                if (imgFileTableOk != null && !imgFileTableOk.isDisposed()) {
                    imgFileTableOk.dispose();
                }
                if (imgFileTableFailed != null && !imgFileTableFailed.isDisposed()) {
                    imgFileTableFailed.dispose();
                }
            }
        });

    }

    /**
     * Static refresh of the config combo. reportDir is recomputed on every call, before the early
     * return, so it is set even when no panel exists yet. Only names ending in all-lowercase
     * ".xml" or all-uppercase ".XML" are listed.
     */
    public static void updateReportFiles() {
        reportDir = CitiProperties.getCitiDir() + System.getProperty("file.separator") + "reports";

        File f = new File(reportDir);
        if (comboReportSelection == null) {
            return;
        }
        // Removing all items also clears the selection.
        comboReportSelection.removeAll();
        if (f.exists() && f.isDirectory()) {
            FilenameFilter filter = null;
            // The filter is built whenever XML_EXT is non-empty; with a null filter, listFiles
            // would return every entry.
            if (XML_EXT.length() > 0) {
                filter = new FilenameFilter() {

                    @Override
                    public boolean accept(final File dir, final String name) {
                        String extLowerCase = LogAnalysisPanel.XML_EXT.toLowerCase();
                        String extUpperCase = LogAnalysisPanel.XML_EXT.toUpperCase();

                        if (name.endsWith(extLowerCase)) {
                            return true;
                        }
                        if (name.endsWith(extUpperCase)) {
                            return true;
                        }
                        return false;
                    }
                };
            }
            File[] files = f.listFiles(filter);
            for (int i = 0; i < files.length; i++) {
                comboReportSelection.add(files[i].getName());
            }
        }

        // On the first panel startReport is still null here, because initialize creates it after
        // filling the combo; on a later panel it is the disposed button of the panel before.
        if (startReport != null && !startReport.isDisposed()) {
            // The combo was just emptied and refilled without a selection, so getSelectionIndex is
            // -1 here and this branch always disables Start.
            if ((fileTable.getItemCount() != 0) &&
                        (comboReportSelection.getSelectionIndex() != -1)) {
                startReport.setEnabled(true);
            } else {
                startReport.setEnabled(false);
            }
        }

    }

    /**
     * Start is enabled only if the table has at least one row and a configuration is selected; an
     * empty table or no selection disables it.
     */
    public void enableDisableStartButton() {
        if ((fileTable.getItemCount() != 0) &&
                    (comboReportSelection.getSelectionIndex() != -1)) {
            startReport.setEnabled(true);
        } else {
            startReport.setEnabled(false);
        }
    }

    /**
     * Applies each "UPDATE ACTION" value from config in order, reading keyed values at index 0 and
     * up from content. It touches widgets, so it must run on the SWT UI thread. In the
     * enable/disable keys, any value other than "enable" (case-insensitive) disables the control.
     */
    public void updateFields(final DataBean config, final DataBean content) {
        Vector<?> actionList = config.getAllValues("UPDATE ACTION");
        Enumeration<?> el = actionList.elements();

        while (el.hasMoreElements()) {
            // Each action element must be a String, or the cast fails.
            String action = (String) el.nextElement();

            if (action.equalsIgnoreCase("ENABLE DISABLE BUTTON")) {
                // enable or disable each control named in the content
                if (content.getValue("abortReport", 0) != null) {
                    if (content.getStringValue("abortReport", 0).equalsIgnoreCase(
                                    "enable")) {
                        abortReport.setEnabled(true);
                    } else {
                        abortReport.setEnabled(false);
                    }
                }

                // Setting Start from here bypasses the rule in enableDisableStartButton.
                if (content.getValue("startReport", 0) != null) {
                    if (content.getStringValue("startReport", 0).equalsIgnoreCase(
                                    "enable")) {
                        startReport.setEnabled(true);
                    } else {
                        startReport.setEnabled(false);
                    }
                }

                if (content.getValue("openDirDialog", 0) != null) {
                    if (content.getStringValue("openDirDialog", 0).equalsIgnoreCase(
                                    "enable")) {
                        openDirDialog.setEnabled(true);
                    } else {
                        openDirDialog.setEnabled(false);
                    }
                }

                if (content.getValue("openFileDialog", 0) != null) {
                    if (content.getStringValue("openFileDialog", 0).equalsIgnoreCase(
                                    "enable")) {
                        openFileDialog.setEnabled(true);
                    } else {
                        openFileDialog.setEnabled(false);
                    }
                }

                if (content.getValue("clearAllFromList", 0) != null) {
                    if (content.getStringValue("clearAllFromList", 0).equalsIgnoreCase(
                                    "enable")) {
                        clearAllFromList.setEnabled(true);
                    } else {
                        clearAllFromList.setEnabled(false);
                    }
                }

                if (content.getValue("clearSelectedFromList", 0) != null) {
                    if (content.getStringValue("clearSelectedFromList", 0)
                                    .equalsIgnoreCase("enable")) {
                        clearSelectedFromList.setEnabled(true);
                    } else {
                        clearSelectedFromList.setEnabled(false);
                    }
                }

                if (content.getValue("comboReportSelection", 0) != null) {
                    if (content.getStringValue("comboReportSelection", 0)
                                    .equalsIgnoreCase("enable")) {
                        comboReportSelection.setEnabled(true);
                    } else {
                        comboReportSelection.setEnabled(false);
                    }
                }

                if (content.getValue("openResult", 0) != null) {
                    if (content.getStringValue("openResult", 0).equalsIgnoreCase(
                                    "enable")) {
                        openResult.setEnabled(true);
                    } else {
                        openResult.setEnabled(false);
                    }
                }

                if (content.getValue("openInExplorer", 0) != null) {
                    if (content.getStringValue("openInExplorer", 0).equalsIgnoreCase(
                                    "enable")) {
                        openInExplorer.setEnabled(true);
                    } else {
                        openInExplorer.setEnabled(false);
                    }
                }
                if (content.getValue("fileTable", 0) != null) {
                    if (content.getStringValue("fileTable", 0).equalsIgnoreCase(
                                    "enable")) {
                        fileTable.setEnabled(true);
                    } else {
                        fileTable.setEnabled(false);
                    }
                }
            }

            // SET VALUE writes texts, the progress value and per-file status; keys missing from
            // content are skipped.
            if (action.equalsIgnoreCase("SET VALUE")) {

                if (content.getValue("progressInfo", 0) != null) {
                    progressInfo.setText(content.getStringValue("progressInfo", 0));
                }

                if (content.getValue("reportName", 0) != null) {
                    reportName.setText(content.getStringValue("reportName", 0));
                }

                if (content.getValue("progressBar", 0) != null) {
                    // The value must be an Integer. The ProgressBar keeps its default range, so 50
                    // shows half of a 0 to 100 bar.
                    Integer prog = content.getIntegerValue("progressBar", 0);
                    progressBar.setSelection((prog).intValue());
                }

                // Needs both fileTable[0] (the file name) and fileTable[1] (the status). For
                // example, ("x.dmp", "OK") puts the ok image on the first row named x.dmp in any
                // letter case; any other status gets the error image. fileTable[2], if present, is
                // written to column 2.
                if ((content.getValue("fileTable", 0) != null) &&
                            (content.getValue("fileTable", 1) != null)) {
                    String fileName = content.getStringValue("fileTable", 0);
                    String value = content.getStringValue("fileTable", 1);
                    int index = returnIndexOfFileName(fileName);
                    if (index != -1) {
                        if (value.equalsIgnoreCase("ok")) {
                            fileTable.getItem(index).setImage(0, this.imgFileTableOk);
                        } else {
                            fileTable.getItem(index).setImage(0,
                                            this.imgFileTableFailed);
                        }

                        String error = content.getStringValue("fileTable", 2);
                        if (error != null) {
                            fileTable.getItem(index).setText(2, error);
                        }
                        fileTable.setSelection(index);
                    }
                    // The fileTable entry is removed from content whether or not a row matched.
                    content.clear("fileTable");
                    tabCol2.pack();
                    tabCol3.pack();
                }

            }

            // Here the progressBar key means show or hide, while under SET VALUE the same key
            // holds the number.
            if (action.equalsIgnoreCase("SHOW")) {

                if (content.getValue("progressBar", 0) != null) {
                    if (content.getStringValue("progressBar", 0).equalsIgnoreCase(
                                    "enable")) {
                        progressBar.setVisible(true);
                    } else {
                        progressBar.setVisible(false);
                    }

                }
            }

        }

    }

    /**
     * This method builds the report configuration from the entered information and starts the analysis of the listed
     * files. The user specifies the output file type (csv or xml).
     */
    private void createReport(final String configNameWithPath) {
        // Clears the images and notes from the last run so rows show only this run's results.
        removeStatusInfoFromFileTable();
        reportName.setText("");

        DataBean config = new DataBean();
        String outPutDir = contentBean.getStringValue("OUTPUT_DIRECTORY", 0);
        String descriptor = contentBean.getStringValue("_DESCRIPTOR", 0);
        String license = contentBean.getStringValue("_LICENSE", 0);

        Date dt = new Date();
        // The timestamp resolves to seconds, so two reports started in the same second to the same
        // directory get the same name.
        SimpleDateFormat df = new SimpleDateFormat("yyyy-MM-dd_HH-mm-ss");
        repNameWithOutPath = df.format(dt);
        repNameWithPath =
                        outPutDir + System.getProperty("file.separator") + "Log_"
                                        + repNameWithOutPath;
        config.setValue("REPORT_FILE", 0, configNameWithPath);
        config.setValue("DESCRIPTOR_FILE", 0, pluginRoot + descriptor);
        config.setValue("LICSENSE", 0, license);

        // The format choice sets OUTPUT_TYPE and the suffix of both name fields together, which
        // Preview relies on to pick a viewer.
        if (chkOutCSV.getSelection()) {
            config.setValue("OUTPUT_TYPE", 0, "CSV");
            repNameWithPath = repNameWithPath + CSV_EXT;
            repNameWithOutPath = repNameWithOutPath + CSV_EXT;
        } else {
            config.setValue("OUTPUT_TYPE", 0, "XML");
            repNameWithPath = repNameWithPath + XML_EXT;
            repNameWithOutPath = repNameWithOutPath + XML_EXT;
        }

        config.setValue("OUTPUT_FILE", 0, repNameWithPath);

        // Snapshots the column 1 names in table order into a new array, so later table edits do
        // not change this run's list.
        TableItem items[] = fileTable.getItems();
        String list2[] = new String[fileTable.getItemCount()];

        for (int i = 0; i < items.length; i++) {
            list2[i] = items[i].getText(1);
        }

        // Start is not disabled here; button states after launch are left to updateFields.
        analysisThread = new LogAnalysisThread(config, list2);
        Thread analysis = new Thread(analysisThread);
        analysis.start();
    }

    /**
     * This method adds drag and drop functionality to the file table.
     *
     * @param wdg
     *            The widget that is droppable.
     */
    private void addDropFunctionality(final Widget wdg) {
        // Accepts copy, move and link drops, and only file lists.
        DropTarget target = new DropTarget((Control) wdg, DND.DROP_COPY | DND.DROP_MOVE | DND.DROP_LINK);
        Transfer[] types = new Transfer[] {FileTransfer.getInstance()};
        target.setTransfer(types);

        target.addDropListener(new DropTargetAdapter() {

            @Override
            public void dragEnter(final DropTargetEvent event) {
                // A default operation becomes a copy when the source offers copy; otherwise the
                // drop is refused.
                if (event.detail == DND.DROP_DEFAULT) {
                    event.detail = (event.operations & DND.DROP_COPY) != 0
                                    ? DND.DROP_COPY
                                    : DND.DROP_NONE;
                }
                // Accept data types
                for (int i = 0, n = event.dataTypes.length; i < n; i++) {
                    // Keeps the last supported type found among the offered ones.
                    if (FileTransfer.getInstance().isSupportedType(
                                    event.dataTypes[i])) {
                        event.currentDataType = event.dataTypes[i];
                    }
                }
            }

            // Override the drop over event so the item will be selected while dragging, no matter
            // where it goes.
            @Override
            public void dragOver(final DropTargetEvent event) {
                event.feedback = DND.FEEDBACK_SELECT | DND.FEEDBACK_SCROLL;
            }

            @Override
            public void drop(final DropTargetEvent event) {
                if (FileTransfer.getInstance().isSupportedType(event.currentDataType)) {
                    // FileTransfer data is an array of full paths, so no base directory is passed.
                    String[] data = (String[]) event.data;
                    // add the files in a separate thread, not in the UI thread
                    LogAnalysisAddFilesAndFolderThread addFolderThread =
                                    new LogAnalysisAddFilesAndFolderThread(logAnalysisPanel, data, null,
                                                    comboFileExtension.getItem(comboFileExtension
                                                                    .getSelectionIndex()));
                    Thread analysis = new Thread(addFolderThread);
                    analysis.start();
                }
            }
        });
    }

    /**
     * This method looks for a button by a specific name.
     *
     * @param c
     *            The control to search in, including its children.
     * @param name
     *            The text of the button.
     * @return the button found, or null.
     */
    Control findButtonControlByName(final Control c, final String name) {
        // Depth-first search: the control itself is checked first, then each child in order, and
        // the first button whose text equals name exactly is returned.
        if (c instanceof Button) {
            Button b = (Button) c;
            if (b.getText().compareTo(name) == 0) {
                return b;
            }
        }

        if (c instanceof Composite || c instanceof ScrolledComposite ||
                    c instanceof Group) {
            Composite composite = ((Composite) c);
            if (composite.getChildren() != null) {
                for (int i = 0; i < ((Composite) c).getChildren().length; i++) {
                    Control result =
                                    findButtonControlByName(((Composite) c).getChildren()[i],
                                                    name);
                    if (result != null) {
                        return result;
                    }
                }
            } else {
                return null;
            }
        }

        return null;
    }

    /**
     * Removes the status information from the file table.
     */
    private void removeStatusInfoFromFileTable() {
        // The table is static and may not exist yet.
        if (fileTable == null) {
            return;
        }
        TableItem ti = null;
        // Resets only the image and column 2; the file names in column 1 stay.
        for (int i = 0; i < fileTable.getItemCount(); i++) {
            ti = fileTable.getItem(i);
            ti.setImage(0, null);
            ti.setText(2, "");
        }
    }

    /**
     * Returns the index for a specific file name.
     *
     * @param fileName
     *            The file name whose index will be returned.
     * @return the index as int.
     */
    private int returnIndexOfFileName(final String fileName) {
        TableItem ti = null;
        // Linear scan for the first row whose column 1 matches fileName ignoring case; it returns
        // -1 when no row matches, and callers skip the update then.
        for (int i = 0; i < fileTable.getItemCount(); i++) {
            ti = fileTable.getItem(i);
            String item = ti.getText(1);
            if (fileName.equalsIgnoreCase(item)) {
                return i;
            }
        }
        return -1;
    }

    @Override
    public void dispose() {
        // Frees the images before the widget tree goes; the dispose listener may repeat this, and
        // the checks make that harmless.
        if (imgFileTableOk != null && !imgFileTableOk.isDisposed()) {
            imgFileTableOk.dispose();
        }

        if (imgFileTableFailed != null && !imgFileTableFailed.isDisposed()) {
            imgFileTableFailed.dispose();
        }
        super.dispose();
    }

}
