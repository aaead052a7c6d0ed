/*
 * Adds one tab per instance to a TabFolder shared across instances, placed by FormLayout at the
 * first tab's position and size. Each tab holds a ScrolledComposite around a FormLayout composite.
 * That composite is the field's control and, through getComposite, the parent for children added
 * by CitiScrollable.addChild. The first value becomes the tab text.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.TypeConverter;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.layout.FormAttachment;
import org.eclipse.swt.layout.FormData;
import org.eclipse.swt.layout.FormLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.TabFolder;
import org.eclipse.swt.widgets.TabItem;

public class CitiTab extends CitiScrollable {

  /**
   * Static, so all CitiTab instances share one folder and each adds a tab. The first tab's
   * position and size place the folder, and a new folder is made only if none exists, the old
   * one is disposed, or the old one belongs to another parent.
   */
  private static TabFolder tabFolder;
  private TabItem item;

  protected Control createControl() {

    if (tabFolder == null || tabFolder.isDisposed() || tabFolder.getParent() != parent) {
      tabFolder = new TabFolder(parent, checkStyle(style));

      tabFolder.setLayout(new FormLayout());
      FormData data = new FormData();
      data.width = width;
      data.height = height;
      data.left = new FormAttachment(0, xPos);
      data.top = new FormAttachment(0, yPos);

      tabFolder.setLayoutData(data);
    }

    // Expanding both ways makes the inner composite fill the visible area;
    // CitiScrollable.updateMinSize then decides when scrollbars appear.
    ScrolledComposite sc = new ScrolledComposite(tabFolder, SWT.BORDER | SWT.H_SCROLL | SWT.V_SCROLL);
    sc.setExpandHorizontal(true);
    sc.setExpandVertical(true);

    Composite composite = new Composite(sc, SWT.BORDER);
    composite.setLayout(new FormLayout());
    sc.setContent(composite);

    item = new TabItem(tabFolder, SWT.NONE);
    item.setControl(sc);
    // The inner composite, not the scrolled one, is returned, so it is the first control that
    // getComposite reads.
    return composite;

  }

  /**
   * Each control gets FormData with width and height -1, which equals SWT.DEFAULT, in place of the
   * field's own position and size.
   */
  protected void setFormData() {
    FormData data;

    for (int i = 0; i < controls.size(); i++) {
      data = new FormData();
      data.width = -1;
      data.height = -1;
      data.left = new FormAttachment(0, -1);
      data.top = new FormAttachment(0, -1);
      controls.get(i).setLayoutData(data);
    }
  }

  protected void setValues(Vector values) {

    // An empty vector leaves the tab text unchanged.
    if (item != null && !values.isEmpty()) {
      item.setText(TypeConverter.toString(values.firstElement(), matchlist));
    }
  }

  protected Composite getComposite() {
    return (Composite) getFirstControl();
  }

  protected int checkStyle(int style) {
    int mask = 1152;
    int tmpStyle = style & mask;
    style = super.checkStyle(style);
    style = style | tmpStyle;

    if ((style & 0x100) != 0) style &= ~0x100;
    if ((style & 0x200) != 0) style &= ~0x200;

    return style;
  }
}
