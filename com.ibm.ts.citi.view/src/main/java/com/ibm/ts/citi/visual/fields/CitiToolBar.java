package com.ibm.ts.citi.visual.fields;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.DisposeEvent;
import org.eclipse.swt.events.DisposeListener;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolBar;
import org.eclipse.swt.widgets.ToolItem;

public class CitiToolBar extends CitiScrollable {
	private ToolBar toolBar;
	private Font font;

	@Override
	protected Composite getComposite() {
		return toolBar;
	}
	
	public Control getControl() {
		return toolBar;
	}

	@Override
	protected Control createControl() {
		toolBar = new ToolBar(parent , checkStyle(style) );
		if (css != null && css!= "" ) {
			toolBar.setData("org.eclipse.e4.ui.css.CssClassName", css);
		}
		// Each tool bar allocates its own Font, so it must be released in dispose rather than
		// shared.
		font = new Font(Display.getDefault(), "Verdana", 10, SWT.BOLD);
		toolBar.setFont(font);

		toolBar.addDisposeListener(new DisposeListener() {
			@Override
			public void widgetDisposed(DisposeEvent e) {
				dispose();
			}
		});
		toolBar.setVisible(true);
		toolBar.setEnabled(true);
		toolBar.setBackground(parent.getBackground());
		return toolBar;
	}

	@Override
	protected void setValues(Vector values) {



	}
	@Override
	protected int checkStyle(int style) {
		// For example, SWT.FLAT | SWT.V_SCROLL keeps FLAT, while V_SCROLL is cleared below even if
		// the base style added it.
		int mask = SWT.WRAP | SWT.RIGHT | SWT.FLAT | SWT.SHADOW_OUT | SWT.HORIZONTAL | SWT.VERTICAL;
		int tmpStyle = style & mask;
		style = super.checkStyle(style) | tmpStyle;
		// a tool bar never scrolls, so drop inherited scroll bits
		if ((style & SWT.V_SCROLL) != 0) {
			style &= ~SWT.V_SCROLL;
		}
		if ((style & SWT.H_SCROLL) != 0) {
			style &= ~SWT.H_SCROLL;
		}

		return style;
	}

	public void deselectAllItems() {
		// Clears every item on the bar, including items that other fields created.
		ToolItem[] items = toolBar.getItems();
		for (int i = 0; i < items.length; i++) {
			items[i].setSelection(false);
		}
	}

	public void dispose() {
		// The null and disposed checks plus nulling the field make a repeated dispose call a
		// no-op.
		if (font != null && font.isDisposed() == false ) {
			font.dispose();
			font = null;
		}
	}
}
