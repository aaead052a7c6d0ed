package com.ibm.ts.citi.hamlet.panels;

import com.ibm.ts.citi.plugin.hamlet.visual.ImgUtil;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.events.KeyListener;
import org.eclipse.swt.events.ModifyEvent;
import org.eclipse.swt.events.ModifyListener;
import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.layout.GridData;
import org.eclipse.swt.layout.GridLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Label;
import org.eclipse.swt.widgets.Listener;
import org.eclipse.swt.widgets.Text;

/**
 * The Class SearchField.
 *
 */
public class SearchField extends Composite {

	/** The Constant serialVersionUID. */
	private static final long serialVersionUID = 2696509810461509754L;

	/** The text. */
	private Text text;

	/** The clear button. */
	private Label clearButton;

	/** The img remove. */
	private Image imgRemove;
	

	/**
	 * Instantiates a new search field.
	 *
	 * @param parent
	 *            the parent
	 * @param style
	 *            the style
	 */
	public SearchField(final Composite parent, final int style) {
		// The caller's style is applied both to this composite and to the inner text field.
		super(parent, style);
		createFields(parent, style);
	}

	/**
	 * Creates the fields.
	 *
	 * @param parent
	 *            the parent
	 * @param style
	 *            the style
	 */
	private void createFields(final Composite parent, final int style) {
		this.setParent(parent);
		final GridLayout layout = new GridLayout(2, false);
		layout.horizontalSpacing = 0;
		layout.marginWidth = 0;
		this.setLayout(layout);

		text = new Text(this, style | SWT.BORDER);
		text.setToolTipText("Enter your search text");
		text.setBackground(Display.getDefault().getSystemColor(SWT.COLOR_YELLOW));
		GridData gd = new GridData();
		gd.grabExcessHorizontalSpace = true;
		gd.horizontalAlignment = SWT.FILL;
		gd.horizontalIndent = 0;
		text.setLayoutData(gd);
		// The clear icon is enabled only while the field holds text.
		text.addModifyListener(new ModifyListener() {
			public void modifyText(final ModifyEvent e) {
				if (text.getText().length() > 0) {
					clearButton.setEnabled(true);
				} else {
					clearButton.setEnabled(false);
				}
			}
		});

		final GridData gd_button;
		clearButton = new Label(this, SWT.NONE);
		
		imgRemove = ImgUtil.createImage("/icons/remove.gif");
		clearButton.setImage(imgRemove);
		// released with the button that shows it, also when only an ancestor is disposed
		clearButton.addDisposeListener(new DisposeListener() {
			public void widgetDisposed(final DisposeEvent e) {
				if (imgRemove != null) {
					imgRemove.dispose();
				}
			}
		});
		clearButton.setEnabled(false);
		gd_button = new GridData();
		clearButton.setLayoutData(gd_button);
		clearButton.addMouseListener(new MouseListener() {
			
			@Override
			public void mouseUp(final MouseEvent event) {
				text.setText("");
				clearButton.setEnabled(false);
				// Sends DefaultSelection to the text field with detail ICON_CANCEL, so listeners
				// added through addListener can tell a clear from a normal Enter.
				Event e = new Event();
		        e.detail = SWT.ICON_CANCEL;
				text.notifyListeners(SWT.DefaultSelection, e);
				// An empty field always counts as valid, so the colour goes back to black.
				isSearchValid(true);
				
			}
			
			@Override
			public void mouseDown(MouseEvent e) {
				
				
			}
			
			@Override
			public void mouseDoubleClick(final MouseEvent event) {
			}
		});
	}

	/**
	 * Gets the text.
	 *
	 * @return the text
	 */
	public String getText() {
		return text.getText();
	}

	/**
	 * Sets the text.
	 *
	 * @param value
	 *            the new text
	 */
	public void setText(final String value) {
		text.setText(value);
	}

	/**
	 * Adds the key listener.
	 *
	 * @param listener
	 *            the listener
	 */
	@Override
	public void addKeyListener(final KeyListener listener) {
		text.addKeyListener(listener);
	}

	/**
	 * Adds the listener.
	 *
	 * @param eventType
	 *            the event type
	 * @param listener
	 *            the listener
	 */
	@Override
	public void addListener(final int eventType, final Listener listener) {
		text.addListener(eventType, listener);
	}

	/**
	 * Colors the text according to whether the search is valid.
	 *
	 * @param valid
	 *            whether the search is valid
	 */
	public void isSearchValid(final boolean valid) {
		if (valid) {
			text.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_BLACK));
		} else {
			text.setForeground(Display.getDefault().getSystemColor(SWT.COLOR_RED));
		}
	}
}
