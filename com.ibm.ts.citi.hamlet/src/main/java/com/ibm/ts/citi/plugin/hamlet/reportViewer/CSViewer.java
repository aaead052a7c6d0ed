package com.ibm.ts.citi.plugin.hamlet.reportViewer;

import com.ibm.ts.citi.model.DataBean;

import java.io.FileNotFoundException;
import java.io.FileReader;
import java.io.IOException;
import java.io.LineNumberReader;
import java.util.Vector;
import java.util.regex.Pattern;

import org.eclipse.swt.SWT;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

/**
 * Shows a semicolon-separated file as a table. The first line gives the column headers and every
 * further line gives one row.
 */
public class CSViewer extends Composite {

	private Table table = null;
	private DataBean contentBean;
	private Vector fileContent;
	
	/**
	 * Composite constructor.
	 * Normally you use the Viewer to create an instance of this class
	 * @param parent is the parent composite
	 * @param contentBean is the resulted data
	 */
	public CSViewer(Composite parent, DataBean contentBean) {
		super(parent, SWT.NONE);
		this.contentBean = contentBean;
		// The file must be read first, because initialize builds the table from fileContent.
		this.readFileToVector();
		this.initialize();
	}
	
	/**
	 * This method reads the raw file into a Vector
	 */
	private void readFileToVector() {
		// The file comes from the first "_FILENAME" value. If that is null, fileContent stays null
		// and the table stays empty.
		String fileName = contentBean.getStringValue("_FILENAME", 0);
		
		if (fileName != null) {
			fileContent = new Vector();
			LineNumberReader lin = null;
			try {
				lin = new LineNumberReader(new FileReader(fileName));
				String sLine = "";
				while ((sLine = lin.readLine()) != null) {
					fileContent.add(sLine);
				} 
			} catch (FileNotFoundException e) {
				System.err.println ("File not found!");
			} catch (IOException e) {
				e.printStackTrace();  
			} finally {
				if (lin != null) {
					try {
						lin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}

	/**
	 * This method initializes this Composite
	 */
	private void initialize() {
		this.setLayout(new FillLayout());
		table = new Table(this, SWT.MULTI | SWT.FULL_SELECTION | SWT.BORDER);
		table.setLinesVisible(true);
		table.setHeaderVisible(true);
		GridData data = new GridData(SWT.FILL,
				SWT.FILL, true, true);
		data.heightHint = 200;
		table.setLayoutData(data);
		
		// nothing to show without file content
		if (fileContent == null || fileContent.size() == 0) return;
		
		// initialize the Table
		if (this.setTableColumns((String)fileContent.get(0))) {
			// initialize the table rows
			if (fileContent.size() > 1) {
				// Rows start at line 1, since line 0 was used as the header.
				for (int i = 1; i <= fileContent.size()-1; i++) {
					this.setTableRow((String)fileContent.get(i));
				}
			}
			for (int i = 0; i < table.getColumnCount(); i++) {
				// Packing after all rows are added sizes each column to its content.
				table.getColumn(i).pack();
			}
		}
		table.pack();
		table.redraw();
	}
	/**
	 * This method initializes the table columns ...
	 * @param headLine is containing all the header information plus the column information separated by ;
	 * @return true = successfully set | false = error setting the header ...
	 */
	private boolean setTableColumns(String headLine) {
		if (headLine == null) return false;
		Pattern p = Pattern.compile(";");
		// Pattern.split drops trailing empty strings, so "a;b;;" gives two columns. The result is
		// empty only for a line made of separators alone, such as ";;".
		String[] fields = p.split(headLine);
		if (fields.length == 0) return false;
		
		for (int i = 0; i < fields.length; i++) {
			final TableColumn column = new TableColumn(table, SWT.NONE);
			column.setText(fields[i]);
		}
		return true;
	}

	/**
	 * This method initializes a row in the Table
	 * @param line is delivering the row value separated by ;
	 */
	private void setTableRow(String line) {
		if (line == null) return;
		Pattern p = Pattern.compile(";");
		String[] fields = p.split(line);
		TableItem item = null;
		if (fields.length > 0) {
			item = new TableItem(table, SWT.NONE);
			for (int i = 0; i < fields.length; i++) {
				item.setText(i, fields[i]);
			}
		}
	}
	
	/**
	 * Method showInitialData(DataBean contentbean)
	 * reads the file named in the content bean into a buffer
	 */
	public void showInitialData(DataBean contentbean) {
		// Reads every line followed by '\n'. A missing file is passed over without any message.
		String fileName = contentbean.getStringValue("_FILENAME", 0);
		StringBuffer buffer = null;
		if (fileName != null) {
			LineNumberReader lin = null;
			buffer = new StringBuffer();
			try {
				lin = new LineNumberReader(new FileReader(fileName));
				String sLine = "";
				while ((sLine = lin.readLine()) != null) {
					buffer.append(sLine);
					buffer.append('\n');
				}
			} catch (FileNotFoundException e) {
				
			} catch (IOException e) {
				e.printStackTrace();
			} finally {
				if (lin != null) {
					try {
						lin.close();
					} catch (IOException e) {
						e.printStackTrace();
					}
				}
			}
		}
	}
}
