/*
 * Base for fields whose children are placed in a composite that each subclass supplies through
 * getComposite. addChild builds the child from the factory inside that composite. updateMinSize
 * sizes an enclosing ScrolledComposite to the composite's preferred size.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.visual.CitiFieldFactory;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.ScrolledComposite;
import org.eclipse.swt.widgets.Composite;

/**
 * Scrollable Widget (e.g. CitiTable, CitiTab)
 * 
 */

public abstract class CitiScrollable extends CitiField implements ICitiParent {

  protected abstract Composite getComposite();

  public CitiField addChild(String type, int xPos, int yPos, int width, int height, int count, int style, int alignment, String css) {

    CitiField child = CitiFieldFactory.getConcreteField(type);

    // An unknown type yields null, and nothing is created.
    if (child != null) {

      Composite parentComposite = getComposite();

      child.createField(parentComposite, xPos, yPos, width, height, count, style, alignment, css, this);

    }
    return child;
  }

  public void updateMinSize() {
    Composite parentComposite = getComposite();

    // Only a ScrolledComposite parent, as CitiTab builds, gets its minimum size set, so scrollbars
    // appear once the content exceeds the visible area.
    Composite sc = parentComposite.getParent();
    if (sc instanceof ScrolledComposite)
      ((ScrolledComposite) sc).setMinSize(parentComposite.computeSize(SWT.DEFAULT, SWT.DEFAULT));

  }

  protected int checkStyle(int style) {
    int mask = 20972288;
    int tmpStyle = style & mask;
    style = super.checkStyle(style);
    style = style | tmpStyle;
    return style;
  }

}
