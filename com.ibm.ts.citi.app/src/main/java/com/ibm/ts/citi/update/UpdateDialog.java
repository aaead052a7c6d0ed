/*
 * Builds a dialog that lists available updates in a three-column table, with a status label, a
 * busy bar and a button bar whose OK button reads "Update". Widgets are created by the JFace hooks
 * when the dialog is created, so the public methods and fields work only after that.
 * updateListOfChanges stores a location and reveals the details button. Clicking that button opens
 * a ListOfChangesDialog built from the stored location, reusing it while its shell is alive.
 */
package com.ibm.ts.citi.update;

import org.eclipse.equinox.p2.operations.Update;
import org.eclipse.jface.dialogs.Dialog;
import org.eclipse.jface.dialogs.IDialogConstants;
import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.graphics.Point;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.ProgressBar;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Table;
import org.eclipse.swt.widgets.TableColumn;
import org.eclipse.swt.widgets.TableItem;

public class UpdateDialog extends Dialog {
	
	public Label statusLabel;
	public ProgressBar busyIndicator;
	public Table updateTable;
	public TableColumn updateItem; 
	public TableColumn updateItemSourceVersion;
	public TableColumn updateItemDestindationVersion;
	/**
	 * Kept across clicks so an open changes dialog is reused; it is rebuilt only when its shell is
	 * null or disposed.
	 */
	ListOfChangesDialog lofc;
	/**
	 * Read only when a new ListOfChangesDialog is built, so a changed value does not reach a
	 * changes dialog that is still open.
	 */
	String listOfChanges;
	
	
	
	protected UpdateDialog(Shell parentShell) {
		super(parentShell);
	}
	
	/**
	 * Appends one row per non-null Update (id, installed version, replacement version) without
	 * clearing, so a second call adds duplicate rows.
	 */
	public void updateInfo(Update[] updates) {
		for (Update u: updates) {
			if (u != null) {
				TableItem item = new TableItem(updateTable, SWT.WRAP | SWT.MULTI);
				item.setText(new String[] {u.toUpdate.getId(), u.toUpdate.getVersion().toString(), u.replacement.getVersion().toString()});
			}
		}
	}
	
	public void hideBusyBox() {
		busyIndicator.setVisible(false);
	}
	
	public void disableOkButton() {
		getButton(IDialogConstants.OK_ID).setEnabled(false);
	}
	
	public void enableOkButton() {
		getButton(IDialogConstants.OK_ID).setEnabled(true);
	}
	
	/*
	 * Store the list of changes location, and show list of changes button
	 */
	public void updateListOfChanges(final String site) {
		// Until this runs, the details button stays hidden and listOfChanges is null.
		listOfChanges = site;
		getButton(IDialogConstants.DETAILS_ID).setVisible(true);
		getButton(IDialogConstants.DETAILS_ID).setEnabled(true);
		getButton(IDialogConstants.DETAILS_ID).redraw();
	}
	
	
	protected void createButtonsForButtonBar(Composite parent) {
		// Created first so it sits left of OK and Cancel.
		createButton(parent, IDialogConstants.DETAILS_ID, "Show List of Changes", false);
		((GridLayout)parent.getLayout()).numColumns += 2;
		GridData gd = (GridData) getButton(IDialogConstants.DETAILS_ID).getLayoutData();
		gd.horizontalSpan = 2;
	    parent.pack();
		// Hiding leaves its grid cells reserved, so revealing it later does not shift the other
		// buttons.
		getButton(IDialogConstants.DETAILS_ID).setVisible(false);
		new Label(parent, SWT.NONE);
		getButton(IDialogConstants.DETAILS_ID).addSelectionListener(new SelectionListener() {
			
			@Override
			public void widgetSelected(SelectionEvent e) {
				// On the first click no changes dialog exists yet; on later clicks one is built
				// again only if its window was closed.
				if (lofc == null) {
					lofc = new ListOfChangesDialog(parent.getShell(), listOfChanges);
						
				}
				else {
					Shell shell = lofc.getShell();
				    if (shell == null || shell.isDisposed()) {
				    	 lofc = new ListOfChangesDialog(parent.getShell(), listOfChanges);
				    }
				}
				lofc.open();
			}
			
			@Override
			public void widgetDefaultSelected(SelectionEvent e) {
				
			}
		});
		createButton(parent, IDialogConstants.OK_ID, IDialogConstants.OK_LABEL, true);
		// Relabeled after creation, so the OK_ID, its default-button role and okPressed handling
		// stay unchanged.
		getButton(IDialogConstants.OK_ID).setText("Update");
		createButton(parent, IDialogConstants.CANCEL_ID,IDialogConstants.CANCEL_LABEL, false);
	
		parent.pack();
	}
	
	@Override
	protected Control createDialogArea(Composite parent) {

		Composite container = (Composite) super.createDialogArea(parent);
		container.setLayout(new GridLayout(1, false));
		
		
		Label t = new Label(container, SWT.WRAP);
		t.setText("Available Updates:");
		GridData gdLabel = new GridData(SWT.BEGINNING, SWT.BOTTOM, true, false);
		gdLabel.horizontalAlignment = 5;
		t.setLayoutData(gdLabel);
		
		updateTable = new Table(container, SWT.SINGLE | SWT.H_SCROLL
				| SWT.V_SCROLL);

		GridData gd = new GridData(SWT.FILL, SWT.FILL, true, true);
		updateTable.setLayoutData(gd);
		updateItem = new TableColumn(updateTable, SWT.NONE, 0);
		updateItem.setText("Resource to Update");
		updateItem.setWidth(250);
		updateItemSourceVersion = new TableColumn(updateTable, SWT.NONE, 1);
		updateItemSourceVersion.setText("Installed Version");
		updateItemSourceVersion.setWidth(150);
		updateItemDestindationVersion = new TableColumn(updateTable, SWT.NONE, 2);
		updateItemDestindationVersion.setText("Update Version");
		updateItemDestindationVersion.setWidth(150);
		updateTable.setHeaderVisible(true);
		updateTable.setLinesVisible(true);
	
		statusLabel = new Label(container,SWT.WRAP);
		gd = new GridData(SWT.CENTER, SWT.BOTTOM, true, false);
		gd.widthHint = 430;
		gd.verticalIndent = 10;
		statusLabel.setLayoutData(gd);
		statusLabel.setText("Check for Program Updates...");
		// Added to parent rather than container, so it lays out below the table area in the
		// dialog's outer layout.
		busyIndicator = new ProgressBar(parent, SWT.BORDER | SWT.INDETERMINATE);
		busyIndicator.setState(SWT.NORMAL);
		gd = new GridData(SWT.CENTER, SWT.BOTTOM, true, false);
		gd.widthHint = 430;
		gd.verticalIndent = 10;
		busyIndicator.setLayoutData(gd);
		busyIndicator.setEnabled(true);


		return container;
	}

    @Override
    protected void configureShell(Shell newShell) {
        super.configureShell(newShell);
        newShell.setText("Check for Program Updates");
    }
	
    @Override
    protected Point getInitialSize() {
        // The fixed starting size can be changed by the user because isResizable returns true.
        return new Point(600, 300);
    }
    
    protected boolean isResizable() {
        return true;
    }
    
    
}
