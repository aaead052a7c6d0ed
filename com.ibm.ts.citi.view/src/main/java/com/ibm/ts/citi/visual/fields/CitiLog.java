/*
 * Shows one bordered, multi-line StyledText log per control, appends each incoming value as a new
 * line, and then scrolls to the bottom. A value containing CLEARALL replaces the text with what
 * follows the marker. A value containing CLEARLASTLINE cuts the text back to its last line break.
 * Plain appends are capped at limitLineCount lines, and the oldest lines are dropped behind a
 * truncation notice.
 */
package com.ibm.ts.citi.visual.fields;

import java.util.Vector;

import org.eclipse.swt.SWT;
import org.eclipse.swt.custom.StyledText;
import org.eclipse.swt.graphics.Font;
import org.eclipse.swt.widgets.Control;

public class CitiLog extends CitiTextArea {

  private Font font;


  /**
   * The cap is checked only after a plain append, not after the two marker commands.
   */
  private static final int limitLineCount = 1000;

  final static String CLEARALL = ";clearAll;";
  final static String CLEARLASTLINE = ";clearLastLine;";

  protected Control createControl() {

    StyledText control = new StyledText(parent, checkStyle(style));

    return control;

  }

  protected int checkStyle(int style) {
    int mask = 16925512;
    int tmpStyle = style & mask;
    style = super.checkStyle(style);
    style = style | tmpStyle;
    // BORDER and MULTI are always added on top of the masked caller bits and the superclass
    // result.
    style |= SWT.BORDER | SWT.MULTI;
    return style;
  }

  public void clear() {
    for (int i = 0; i < controls.size(); i++) {
      Object c = controls.get(i);
      if (c instanceof StyledText) {
        ((StyledText) c).setText("");
      }
    }

  }

  protected void setValues(Vector values) {

    if (values == null) return;

    for (int i = 0; i < getControlCount() && i < values.size(); i++) {
      StyledText text = (StyledText) getControl(i);
      String newText = (String) values.get(i);

      if (newText != null) {
        // The entry is blanked in the caller's vector once read. Passing the same vector again
        // therefore appends nothing, since empty strings are skipped on the next line.
        values.set(i, "");
        if (newText == null || newText.length() == 0) continue;

        if (newText.indexOf(CLEARALL) != -1) {
          // Text before the marker is dropped: "x;clearAll;ok" leaves "ok\n", while "x;clearAll;"
          // leaves the log empty.
          newText = newText.substring(newText.indexOf(CLEARALL) + CLEARALL.length());
          text.setText(newText.length() == 0 ? "" : newText + "\n");
        }

        else if (newText.indexOf(CLEARLASTLINE) != -1) {
          // Carriage returns become spaces, and everything from the last '\n' on is cut. "a\nb\n"
          // becomes "a\nb", and a second call gives "a".
          String currentText = text.getText().replace('\r', ' ');
          newText = newText.substring(newText.indexOf(CLEARLASTLINE) + CLEARLASTLINE.length());
          currentText = text.getText().replace('\r', ' ');
          if (currentText.lastIndexOf("\n") != -1)
            currentText = currentText.substring(0, currentText.lastIndexOf("\n"));

          text.setText(currentText);

        }

        else {
          String currentText = text.getText();

          currentText = currentText + newText + "\n";

          int lineCount = getLineCount(currentText);

          /* limit number of lines of a single log */
          int index = 0;

          // Example: 1003 lines gives linesToBeRemoved 3, index lands just past the third '\n',
          // and the notice is prepended to the rest.
          if (lineCount > limitLineCount) {
            int linesToBeRemoved = lineCount - limitLineCount;
            int j = 0;
            while (j < linesToBeRemoved && index != -1) {
              index = currentText.indexOf('\n', index) + 1;
              j++;
            }
            if (index != -1) currentText = "... data truncated .... \n\n" + currentText.substring(index);
          }

          text.setText(currentText);
        }

        // Keeps the newest line in view after every kind of update.
        text.setTopIndex(text.getLineCount() - 1);

      }

    }

  }

  /**
   * The character class treats '\n' and '\r' as breaks. Trailing empty pieces are dropped, so "a\nb\n"
   * counts 2.
   */
  public static int getLineCount(String text) {
    return text.split("[\n\r]").length;
  }

  public Vector getValues() {
    Vector<String> values = new Vector<String>();
    for (int i = 0; i < getControlCount(); i++) {
      StyledText text = (StyledText) getControl(i);
      Object value = text.getText();
      values.add((String) value);
    }
    return values;
  }

  /**
   * Adds or deletes controls until their count equals size; with 2 controls and size 5, 3 are
   * added.
   */
  protected void prepareBeforeUpdate(int size) {
    if (size > getControlCount()) {
      add(size - getControlCount());
    }
    else {
      delete(getControlCount() - size);
    }
  }

  public void dispose() {
    if (font != null && !font.isDisposed()) font.dispose();
  }

}
