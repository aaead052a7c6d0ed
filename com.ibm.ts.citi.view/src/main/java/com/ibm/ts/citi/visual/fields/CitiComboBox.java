/*
 * A drop-down field whose items and per-item event handlers come from child CitiComboBoxItem
 * fields. Each child adds its text to the Combo and records an entry string of the form
 * text#sequence#id#replacement in entries. When the user selects an item, doEventAction finds the
 * matching entry and fires the shared CitiEventHandler configured from it. Values given to
 * setValues are only stored as defaults; selectDefault, which each item calls as it is added,
 * selects the items whose converted text is among them.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.TypeConverter;
import com.ibm.ts.citi.visual.CitiEventHandler;

import java.util.Vector;

import org.eclipse.swt.events.SelectionAdapter;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;

public class CitiComboBox extends CitiScrollable implements ICitiChangeable {
    private Combo comboBox = null;
    /**
     * An entry is used only when splitting it on '#' gives at least three parts.
     */
    protected Vector<String> entries = null;
    /**
     * One handler instance serves every item; its sequence, id and replacement are overwritten
     * before each dispatch.
     */
    private CitiEventHandler ceh = null;
    public Vector defaultValues = null;

    public CitiComboBox() {
        super();
        entries = new Vector<String>();
        this.ceh = new CitiEventHandler("", "", ""); //$NON-NLS-1$ //$NON-NLS-2$ //$NON-NLS-3$
    }

    @Override
    protected Composite getComposite() {
        // Returning the Combo makes it the parent of child fields; CitiComboBoxItem depends on its
        // parent being a Combo.
        return comboBox;
    }

    @Override
    protected Control createControl() {
        comboBox = new Combo(parent, checkStyle(style));
        comboBox.setVisible(true);
        comboBox.setEnabled(true);
        comboBox.setBackground(parent.getBackground());
        comboBox.addSelectionListener(new SelectionAdapter() {
            @Override
            public void widgetSelected(SelectionEvent e) {
                doEventAction(e);
            }
        });
        return comboBox;
    }

    private void doEventAction(SelectionEvent e) {
        for (int i = 0; i < entries.size(); i++) {
            String[] entryValues = entries.get(i).split("#"); //$NON-NLS-1$
            // Every entry whose text equals the current combo text fires, so duplicate item texts
            // trigger each of their handlers. For example, "Open#seqA#id1" fires with an empty
            // replacement, and a fourth part, when present, becomes the replacement.
            if (entryValues.length >= 3 && comboBox.getText().equals(entryValues[0])) {
                String seqConfig = entryValues[1];
                String sid = entryValues[2];
                String replace = ""; //$NON-NLS-1$
                if (entryValues.length == 4)
                    replace = entryValues[3];
                this.ceh.setSeqConfig(seqConfig);
                this.ceh.setSecondaryId(sid);
                this.ceh.setReplacementParameter(replace);
                this.ceh.widgetSelected(e);
            }
        }
    }

    @Override
    protected void setValues(Vector values) {
        // The values are only stored here; nothing is selected until selectDefault runs.
        defaultValues = values;
    }

    public void selectDefault() {
        if (defaultValues != null) {

            for (int i = 0; i < comboBox.getItemCount(); i++) {

                String s = comboBox.getItem(i);
                String value = (String) TypeConverter.convert(s, "String", this.matchlist); //$NON-NLS-1$

                // A combo holds a single selection, so each match replaces the previous one and
                // the last matching item stays selected.
                if (defaultValues.contains(value))
                    comboBox.select(i);
            }
        }
    }

    @Override
    protected int checkStyle(int style) {
        int mask = 76;
        int tmpStyle = style & mask;
        style = super.checkStyle(style) | tmpStyle;
        return style;
    }

    @Override
    public Vector getValues() {

        Vector values = new Vector();
        Object value = comboBox.getText();

        // The text is always converted as String, whatever class type is configured, and the
        // result is a one-element vector.
        value = TypeConverter.convert((String) value, "String", this.matchlist); //$NON-NLS-1$
        values.add((String) value);
        return values;
    }

    /**
     * Incoming updates are ignored; the items come only from the child item fields.
     */
    @Override
    public void updateContent(Vector values) {

    }

    public void deselectAll() {
        this.comboBox.deselectAll();

    }

}
