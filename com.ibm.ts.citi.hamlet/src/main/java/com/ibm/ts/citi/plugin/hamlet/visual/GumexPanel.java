/*
 * Builds an SWT panel for looking up fault symptom codes: a four-character search field and a
 * product combo drive a read-only display of the matching entry's code, description and extra
 * detail lines. The constructor first parses the dump file in the plugin's resource folder into
 * inputModel, a list of categories that each hold code entries. Only then does it build the
 * widgets, because the combo is filled from that list. A plain-text dump is filtered to the listed
 * categories and rewritten as a gzip file over the source, so later loads read the compressed
 * copy. Every edit of the search text and every change of combo selection reruns the lookup
 * through getFscEntry.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.gumex.GumexFSCInternalPanelKeyListener;
import com.ibm.ts.citi.plugin.hamlet.gumex.GumexFSCModel;
import com.ibm.ts.citi.plugin.hamlet.gumex.GumexFSCModelCategory;
import com.ibm.ts.citi.plugin.hamlet.gumex.GumexFSCModelFSCEntry;
import com.ibm.ts.citi.util.CitiProperties;
import com.ibm.ts.citi.util.PluginInformation;

import java.io.BufferedReader;
import java.io.FileInputStream;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.Paths;
import java.nio.file.StandardCopyOption;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Vector;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.ZipException;

import org.eclipse.core.runtime.Platform;
import org.eclipse.jface.resource.JFaceResources;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.graphics.FontData;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Group;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

public class GumexPanel extends Composite {

	private static final long serialVersionUID = -6982513792768553229L;
	/**
	 * Holds only GumexFSCModelCategory objects, one per entry of readFscDumpFile's category list
	 * and in that order; createGumex casts each item on that basis.
	 */
	public List<GumexFSCModel> inputModel;
	public static Object srcTreeObject = null;
	private Font font;
	private FontData[] fontData;
	private Group fscGroup;
	public Text search;
	public Combo allProducts;

	/**
	 * A section is a header line starting with this marker, then its body lines, then a closing
	 * line starting with END_FSC_SECTION.
	 */
	private final String START_FSC_SECTION = "!![";
	private final String END_FSC_SECTION = "!!]";
		
	/**
	 * Set to the dump's first line by readFscDumpFile and appended to the group title by the
	 * constructor.
	 */
	private String firstLine = "";

	private final String groupName = "Fault Symptom Code (FSC) Lookup Tool";
	final int INDENT_COLON1 = 150;
	/**
	 * Resolved once when the class loads; readFscDumpFile builds both dump paths from it.
	 */
	static final String pluginRoot = PluginInformation.getAbsolutePath(Platform.getBundle("com.ibm.ts.citi.hamlet"));
	/**
	 * Static, so all panels share it, and each constructor overwrites it with the PLUGIN_NAME
	 * system property.
	 */
	static String productName = "";

	/**
	 * Filled by createGumex with one read-only Text per fields2Show label. showFSCData and
	 * clearFSCData look fields up by these exact strings, so renaming a label needs the same
	 * change in those lookups.
	 */
	HashMap<String, Text> displayFields = new HashMap<String, Text>();
	String[] fields2Show = new String[] { "Fault Symptom Code", "Description", "Additional" };

	public GumexPanel(Composite parent, int style, DataBean content) {
		super(parent, style);
		productName = System.getProperty("PLUGIN_NAME");
		
		inputModel = new LinkedList<>();
		
		// Order matters: the model must be loaded before initialize fills the combo, and fscGroup
		// exists only after initialize, so the title with firstLine is set last.
		readFscDumpFile();
		initialize(parent);
		fscGroup.setText(groupName + " - " + firstLine);
		redraw();

		// The key listener is attached only outside RAP, and only when the product name contains
		// ITDT-XE-CV.
		if (!CitiProperties.isRAP()) {
			if (productName.contains("ITDT-XE-CV")) {
				parent.addKeyListener(new GumexFSCInternalPanelKeyListener(this));
			}
		}
	}

	private void createGumex(Composite parent) {
		fontData = JFaceResources.getFont(JFaceResources.TEXT_FONT).getFontData();
		font = new Font(Display.getDefault(), fontData);
		// The font was created from the text font's data, so this panel owns it and releases it
		// with itself (also when only its parent is disposed).
		addListener(SWT.Dispose, e -> font.dispose());

		// This group fills the panel's one-column grid. Inside it, a three-column row holds the
		// label, search field and combo, and a two-column group below pairs each field label with
		// its Text.
		fscGroup = new Group(parent, SWT.SHADOW_IN);
		fscGroup.setText(groupName);
		GridLayout gridLayout = new GridLayout();
		gridLayout.numColumns = 1;
		fscGroup.setLayout(gridLayout);

		GridData gridData = new GridData();
		gridData.verticalAlignment = GridData.FILL;
		gridData.grabExcessVerticalSpace = true;
		gridData.grabExcessHorizontalSpace = true;
		gridData.horizontalAlignment = GridData.FILL;
		fscGroup.setLayoutData(gridData);

		Group buttonGroup = new Group(fscGroup, SWT.NONE);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 3;
		buttonGroup.setLayout(gridLayout);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.verticalIndent = 20;
		buttonGroup.setLayoutData(gridData);

		Label label = new Label(buttonGroup, SWT.NONE);
		label.setText("Search FSC Code:");
		gridData = new GridData();
		gridData.minimumWidth = 150;
		gridData.widthHint = 150;
		label.setLayoutData(gridData);

		search = new Text(buttonGroup, SWT.SEARCH | SWT.ICON_CANCEL | SWT.ICON_SEARCH);
		// Four characters matches the exact length showFSCData requires before it searches.
		search.setTextLimit(4);
		search.setTouchEnabled(false);
		search.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_YELLOW));

		search.addSelectionListener(new SelectionAdapter() {
			public void widgetDefaultSelected(SelectionEvent e) {
				// Clicking the cancel icon reports ICON_CANCEL in detail. The field is then
				// emptied and the display cleared, and the following showFSCData sees a short text
				// and clears again.
				if (e.detail == SWT.ICON_CANCEL) {
					search.setText("");
					clearFSCData();
				}
				showFSCData();
			}
		});

		// Runs the lookup on every keystroke, so the display updates as soon as the fourth
		// character is typed.
		search.addListener(SWT.Modify, new Listener() {
			public void handleEvent(Event event) {
				showFSCData();
			}
		});

		gridData = new GridData();
		gridData.minimumWidth = 150;
		gridData.widthHint = 150;
		search.setLayoutData(gridData);

		allProducts = new Combo(buttonGroup, SWT.READ_ONLY);
		GumexFSCModelCategory gm;

		for (int i = 0; i < inputModel.size(); i++) {
			// Combo order follows inputModel, which is the order of readFscDumpFile's category
			// list.
			gm = (GumexFSCModelCategory) inputModel.get(i);
			allProducts.add(gm.categoryName);
		}

		allProducts.select(0);

		// Changing the product reruns the lookup for the code already typed.
		allProducts.addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				showFSCData();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
			}
			
		});
		
		Group displayGroup = new Group(fscGroup, SWT.H_SCROLL | SWT.V_SCROLL);
		gridLayout = new GridLayout();
		gridLayout.numColumns = 2;
		displayGroup.setLayout(gridLayout);
		gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
		gridData.verticalIndent = 50;
		displayGroup.setLayoutData(gridData);

		for (String value : fields2Show) {
			Label labelFsc = new Label(displayGroup, SWT.NONE);
			labelFsc.setText(value);
			gridData = new GridData();
			gridData.widthHint = 150;
			gridData.heightHint = 100;
			// The Additional row gets a taller label, 200 instead of 100 pixels high.
			if (value.compareTo("Additional") == 0)
				gridData.heightHint = 200;
			labelFsc.setLayoutData(gridData);

			Text fscCode = new Text(displayGroup, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
			gridData = new GridData(32, SWT.FILL, true, false);
			gridData = new GridData(SWT.FILL, SWT.FILL, true, false);
			fscCode.setLayoutData(gridData);
			fscCode.setEditable(false);
			fscCode.setFont(font);
			displayFields.put(value, fscCode);
		}

		search.setFocus();
	}

	/**
	 * Fills the three Texts from the entry matching the typed code in the selected category, or
	 * clears them. A complete code with no entry turns the search text red, and a found entry
	 * turns it black again.
	 */
	private void showFSCData() {
		if (search.getText().length() != 4) {
			clearFSCData();
			return;
		}
		
		// getFscEntry compares codes case-sensitively, so only the uppercased form of the input is
		// looked up.
		String fsc = search.getText().toUpperCase();
		String model = allProducts.getText();
		String value;
		GumexFSCModelFSCEntry entry = getFscEntry(model, fsc);
		if (entry == null) {
			clearFSCData();
			search.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
			return;
		}
		
		search.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));

		StringBuffer sb = new StringBuffer();
		
		if ((value = entry.getStringValue("")) != null) {
			// When the entry's unkeyed line does not begin with the code, the code is put in front
			// of the text from the first colon on: with code ABCD, "x: text" becomes "ABCD: text".
			if (!value.trim().startsWith(fsc)) {
				if (value.indexOf(":") >= 0) {
					value = value.substring(value.indexOf(":"));
				}
				value = fsc + value;
			}
			displayFields.get("Fault Symptom Code").setText(value);
		}

		if ((value = entry.getStringValue("DESC:")) != null) {
			// Cuts off as many characters as the DESC: key has and trims the rest.
			displayFields.get("Description").setText(value.substring("DESC:".length()).trim());
		}

		if ((value = entry.getStringValue("FLAG:")) != null) {
			sb.append(value);
		}
		
		// A category name containing 3580 after its first character, such as "L7L8-3580" (index
		// 5), shows the SCD and ESCSI lines. Others, such as "JAG4-3590-E07" (index -1), show FID
		// and SCSI.
		if (model.indexOf("3580") > 0) {
			if ((value = entry.getStringValue("SCD:")) != null) {
				sb.append(value);
			}

			if ((value = entry.getStringValue("ESCSI:")) != null) {
				sb.append(value);
			}
		} else {
			if ((value = entry.getStringValue("FID:")) != null) {
				sb.append(value);
			}

			if ((value = entry.getStringValue("SCSI:")) != null) {
				sb.append(value);
			}
		}

		if ((value = entry.getStringValue("TAPEALERT-HI:")) != null) {
			sb.append(value);
		}
		
		if ((value = entry.getStringValue("TAPEALERT-LO:")) != null) {
			sb.append(value);
		}
		
		// The extra lines are joined in a fixed order: FLAG, then the two product-specific keys,
		// then TAPEALERT-HI and TAPEALERT-LO.
		displayFields.get("Additional").setText(sb.toString().trim());
	}
	
	/**
	 * Also resets the search colour to black, undoing the red set for an unknown code.
	 */
	private void clearFSCData() {
		search.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
		
		for (String fieldname : fields2Show) {
			Text tmp = displayFields.get(fieldname);
			// Only non-empty fields are written, so fields that are already blank get no setText
			// call.
			if (tmp != null && !tmp.getText().isEmpty()) {
				tmp.setText("");
			}
		}
	}
	
	private void copyToClipboard(GumexFSCModelFSCEntry entry) {
		PlatformCopyToClipboard.createInstance().copyTextToClipboard(entry.fscData);
	}

	/**
	 * Reads the dump, which may be gzip or plain text, and rebuilds inputModel. Errors are
	 * printed, and whatever was loaded up to that point is kept.
	 */
	private void readFscDumpFile() {

		Path sourcePath = Paths.get(pluginRoot + "/resource/ntpecd.dump");
		Path tmpFilePath = Paths.get(pluginRoot + "/resource/ntpecd_processed.dump.gz");
		Vector<String> validCategories = new Vector<String>();
		validCategories.addElement("E3I5-L7L8-3580");
		validCategories.addElement("E3I4-LTO6-3580");
		validCategories.addElement("E3I3-LTO5-3580");
		validCategories.addElement("E3I2-LTO4-3580");
		validCategories.addElement("D3I4-JAG5-3590-Ex8+55x");
		validCategories.addElement("D3I3-JAG4-3590-E07");
		validCategories.addElement("D3I2-JAG3-3590-E06");
		
		//clear current entries
		inputModel.clear();

		String line = null;
		BufferedReader reader = null;
		GZIPOutputStream gzos = null;
		GZIPInputStream gzis = null;
		InputStreamReader isr = null;
		String fsc = "";
		StringBuffer sb = new StringBuffer();
		
		boolean sourceIsProcessed = true;

		try {

			FileInputStream fin = new FileInputStream(sourcePath.toFile());
			try {
				// Constructing the GZIPInputStream reads and checks the gzip header; a
				// ZipException there marks a plain-text source.
				gzis = new GZIPInputStream(fin);
			} catch (ZipException e) {
				
				System.out.println("Source file: " + sourcePath.toString() + " is not preproccesed and will be processed at runtime!"); 
				sourceIsProcessed = false;
				// the failed header check consumed bytes, so read the plain file from its start
				fin.close();
				fin = new FileInputStream(sourcePath.toFile());
			}
			
			// A plain source gets a gzip copy written while its lines are read, and the finally
			// block moves that copy over the source.
			if (!sourceIsProcessed) {
				isr = new InputStreamReader(fin);	
				tmpFilePath = Paths.get(pluginRoot + "/resource/ntpecd_processed.dump.gz");
				FileOutputStream out = new FileOutputStream(tmpFilePath.toFile());
				gzos = new GZIPOutputStream(out);
			}
			else {
				isr = new InputStreamReader(gzis);
			}

			reader = new BufferedReader(isr);

			// Read before the section search and written first into the gzip copy.
			firstLine = reader.readLine();
			if (!sourceIsProcessed)
				gzos.write((firstLine + "\n").getBytes());

			// Skips to the first section header. In a gzip copy this also passes over the category
			// list lines that were written after the first line.
			while ((line = reader.readLine()) != null) {
				if (line.startsWith(START_FSC_SECTION)) {
					// line found, lets jump to processing...
					break;
				}
			}

			if (!line.startsWith(START_FSC_SECTION)) {
				return;
			}
			

			//create catergories
			for (int i = 0; i < validCategories.size(); i++) {
				// Each name splits at its first dash: "E3I5-L7L8-3580" gives prefix "E3I5" and
				// description "L7L8-3580". The full name is also written to a gzip copy.
				String cat = validCategories.get(i);
				String catPrefix = cat.substring(0, 4);
				String des = cat.substring(5);
				inputModel.add(new GumexFSCModelCategory(des, catPrefix));
				if (!sourceIsProcessed)
					gzos.write((validCategories.get(i)+"\n").getBytes());
			}

			//Assign entries to category
			GumexFSCModelCategory cat = null;
			// The loop is entered with the first section header already in line.
			do {
				//find start entrie
				fsc = line.substring(line.lastIndexOf("-") + 1, line.length());
				// check if this is a 4 char long string
				if (fsc.length() == 4) {
					int index = line.indexOf(START_FSC_SECTION);
					if (index == -1) {
						System.err.println("Start section not found in string: " + line);
						break;
					}
					
					// For a header "!![E3I5-L7L8-3580-ABCD" this yields category "E3I5-L7L8-3580",
					// and the code above is "ABCD".
					String catString = line.substring(index + START_FSC_SECTION.length(), line.lastIndexOf("-"));
					
					String beginSection = line;
					sb.delete(0, sb.length());
					// Collects body lines up to the closing marker or the end of the file;
					// afterwards line holds that marker or null.
					while ((line = reader.readLine()) != null && !line.startsWith(END_FSC_SECTION)) {
						if (!line.startsWith(END_FSC_SECTION)) {
							sb.append(line);
							sb.append("\n");
						}
					}
					
					// Sections of unlisted categories are read but neither written nor stored.
					// continue goes straight to the loop test, so the closing-marker line is
					// examined as a header candidate before the next read.
					if (!validCategories.contains(catString)) {
						continue;
					}

					// The gzip copy receives the header, body and closing line, so it keeps only
					// sections of the listed categories.
					if (!sourceIsProcessed) {
						gzos.write((beginSection+"\n").getBytes());
						gzos.write((sb.toString() + "\n").getBytes());
						gzos.write((line + "\n").getBytes());
					}
					
					cat = getCategory(catString);
					// Within a category the first section for a code wins; later duplicates are
					// dropped, ignoring case.
					if (cat != null && !isChildAdded(cat, fsc)) {
					
						cat.addElement(new GumexFSCModelFSCEntry(fsc, sb.toString()));
					}
				}
				line = reader.readLine();
			} while (line != null);

		} catch (Exception ex) {
			ex.printStackTrace();
		} finally {
			if (reader != null) {
				try {
					reader.close();
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
			// Closing finishes the gzip data before the copy replaces the plain source; after
			// that, later loads take the gzip path.
			if (gzos != null) {
				try {
					
					gzos.close();
				} catch (IOException ex) {
					ex.printStackTrace();
				}
				
				//move...
				try {
					Files.move(tmpFilePath, sourcePath, StandardCopyOption.REPLACE_EXISTING);
				} catch (IOException e) {
					e.printStackTrace();
				}
			}
		}
		
		// Each category is sorted once loading ends, whether or not loading succeeded.
		for (GumexFSCModel gm : inputModel) {
			if (gm instanceof GumexFSCModelCategory) {
				gm.sort();
			}
		}
	}

	/**
	 * Linear search over all categories. Returns null for a null argument, an unknown category
	 * name, or a code not present in that category. Both comparisons are exact and case-sensitive.
	 */
	GumexFSCModelFSCEntry getFscEntry(String model, String fsc) {
		if (model == null || fsc == null)
			return null;
		
		for (Object item : inputModel.toArray()) {
			if (item instanceof GumexFSCModelCategory) {
				GumexFSCModelCategory tmpCat = (GumexFSCModelCategory) item;
				
				if (tmpCat.categoryName.compareTo(model) == 0) {
					for (int j = 0; j < tmpCat.getElements().length; j++) {
						if (fsc.compareTo(((GumexFSCModelFSCEntry) tmpCat.getElements()[j]).fsc) == 0) {
							return ((GumexFSCModelFSCEntry) tmpCat.getElements()[j]);
						}
					}
					
				}
			}
		}
		return null;
	}
	
	/**
	 * Returns the first category whose prefix starts catName, or null when none does.
	 */
	private GumexFSCModelCategory getCategory(String catName) {
		for (Object item : inputModel.toArray()) {
			if (item instanceof GumexFSCModelCategory) {
				GumexFSCModelCategory cat = (GumexFSCModelCategory) item;
				if (catName.startsWith(cat.catPrefix)) {
					return cat;
				}
			}
		}
		
		return null;
	}
	
	/**
	 * Matches codes case-insensitively against every element of the category.
	 */
	private boolean isChildAdded(GumexFSCModelCategory cat, String fscCode) {
		for (Object entry : cat.getElements()) {
			if (entry != null && entry instanceof GumexFSCModelFSCEntry) {
				if (((GumexFSCModelFSCEntry) entry).fsc.equalsIgnoreCase(fscCode)) {
					return true;
				}
			}
		}
		return false;
	}
	
	
	/**
	 * Gives the panel a one-column grid and builds the widgets into the panel itself.
	 */
	private void initialize(Composite parent) {
		GridLayout gridLayout = new GridLayout(1, false);
		setLayout(gridLayout);

		createGumex(this);
	}
	
	/**
	 * Maps a drive model string to a category description by substring tests in this order, and
	 * the first match wins. A model containing "TD6" gives "LTO6-3580", one containing "E07" gives
	 * "JAG4-3590-E07", and a string matching nothing falls back to "L7L8-3580".
	 */
	static public String translateModelToCategory(String model) {
		if (model.contains("HH7") || model.contains("TD7") || model.contains("Gen 7") || model.contains("HH8") || model.contains("TD8") || model.contains("Gen 8")) {
			return "L7L8-3580";
		}
		else if (model.contains("HH6") || model.contains("TD6") || model.contains("Gen 6")) {
			return "LTO6-3580";
		}
		else if (model.contains("HH5") || model.contains("TD5") || model.contains("Gen 5")) {
			return "LTO5-3580";
		}
		else if (model.contains("HH4") || model.contains("TD4") || model.contains("Gen 4")) {
			return "LTO4-3580";
		}
		else if (model.contains("E08") || model.contains("TS1150") || model.contains("TS1155")) {
			return "JAG5-3590-Ex8+55x";
		}
		else if (model.contains("E07") || model.contains("TS1140")) {
			return "JAG4-3590-E07";
		}
		else if (model.contains("E06") || model.contains("TS1130")) {
			return "JAG3-3590-E06";
		}
		
		// default;
		return "L7L8-3580";
	}
}
