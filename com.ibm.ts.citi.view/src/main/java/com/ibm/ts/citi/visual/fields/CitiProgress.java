/*
 * Shows one SWT ProgressBar per control, ranged 0 to 100 unless setContent receives "min;max".
 * Each value is read as a number, truncated to int and set as the bar's selection, and its raw
 * text plus "%" becomes the tooltip. getValues turns the selections back into classType values.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.Matchlist;
import com.ibm.ts.citi.util.TypeConverter;

import java.util.Vector;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.ProgressBar;

public class CitiProgress extends CitiFieldContentChangeable {

  protected static final int PROGRESS_MIN = 0;
  protected static final int PROGRESS_MAX = 100;

  protected Control createControl() {
    ProgressBar c = new ProgressBar(parent, checkStyle(style));

    c.setMinimum(PROGRESS_MIN);
    c.setMaximum(PROGRESS_MAX);
    return c;
  }

  public void setContent(String defaultValue, String toolTip, Matchlist ml) {

    matchlist = ml;

    int progressMin = PROGRESS_MIN, progressMax = PROGRESS_MAX;

    if (defaultValue != null) {
      // "10;250" sets min 10 and max 250. A string with fewer than two parts keeps 0 and 100. A
      // non-integer part makes Integer.valueOf throw NumberFormatException, which propagates to
      // the caller.
      String[] progressMinMax = defaultValue.split(";");
      if (progressMinMax.length >= 2) {
        progressMin = Integer.valueOf(progressMinMax[0]);
        progressMax = Integer.valueOf(progressMinMax[1]);
      }
    }

    for (int i = 0; i < controls.size(); i++) {

      Control c = controls.get(i);
      c.setToolTipText(toolTip);
      ((ProgressBar) c).setMinimum(progressMin);
      ((ProgressBar) c).setMaximum(progressMax);

    }

  }

  protected void setValues(Vector values) {

    // Controls and values are paired up to the shorter of the two.
    for (int i = 0; i < getControlCount() && i < values.size(); i++) {

      ProgressBar prog = (ProgressBar) getControl(i);
      String value = TypeConverter.toString(values.get(i), matchlist);

      int v = 0;
      try {
        // "42.9" becomes 42. Unparsable text leaves 0, while the tooltip still shows that text,
        // e.g. "abc%".
        v = new Double(value).intValue();
      }
      catch (NumberFormatException e) {}
      
      prog.setSelection(v);
      prog.setToolTipText(value+"%");
    }
  }

  public Vector getValues() {
    Vector values = new Vector();
    for (int i = 0; i < getControlCount(); i++) {
      ProgressBar prog = (ProgressBar) getControl(i);
      int value = prog.getSelection();
       Object v = "0";
      try {
        v = String.valueOf(value);
      }
      catch (NumberFormatException e) {}

      // The selection's decimal string is converted to classType through the matchlist.
      v = TypeConverter.convert((String) v, classType, matchlist);
      values.add(v);
    }
    return values;
  }

  /**
   * Adds or removes controls until their count equals size.
   */
  protected void prepareBeforeUpdate(int size) {
    if (size > getControlCount()) {
      add(size - getControlCount());
    }
    else {
      delete(getControlCount() - size);
    }
  }

  protected int checkStyle(int style) {
    int mask = 66304;
    int tmpStyle = style & mask;
    style = super.checkStyle(style);
    style = style | tmpStyle;
    return style;
  }

}
