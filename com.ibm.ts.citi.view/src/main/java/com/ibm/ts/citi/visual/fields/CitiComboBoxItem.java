/*
 * Stands for one entry of a CitiComboBox rather than a widget of its own, because its control is
 * the parent Combo itself. addEventHandler stores the sequence, id and replacement first.
 * setContent then adds the converted item text to the Combo, records the text and handler data as
 * one '#'-joined entry in the owning CitiComboBox, and reselects defaults. It also acts as a
 * parent, creating child fields with no composite.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.Matchlist;
import com.ibm.ts.citi.util.TypeConverter;
import com.ibm.ts.citi.visual.CitiFieldFactory;

import java.util.Vector;

import org.eclipse.swt.widgets.Combo;
import org.eclipse.swt.widgets.Control;

public class CitiComboBoxItem extends CitiField implements ICitiParent, ICitiChangeable {
    private String item = null;
    private String seqConfigName = null;
    private String secondaryId = null;
    private String replacementParameter = null;

    @Override
    protected Control createControl() {
        if (this.parent instanceof Combo) {
            // Returning the parent shares the Combo instead of creating a new widget.
            return this.parent;
        }
        return null;
    }

    @Override
    protected int checkStyle(int style) {
        int mask = 16924744;
        int tmpStyle = style & mask;
        style = super.checkStyle(style) | tmpStyle;
        style = style | 0x804;
        return style;
    }

    @Override
    public void setContent(String defaultValue, String toolTip, Matchlist ml) {
        this.matchlist = ml;
        if (this.parent instanceof Combo) {
            Combo combo = (Combo) this.parent;
            String item = TypeConverter.toString(defaultValue, this.matchlist);
            combo.add(item);

            // The parent field is cast to CitiComboBox. Handler parts that were never set join as
            // the text null, for example "A#null#null#null". That still has four parts, so
            // selecting the item fires the handler with those values.
            CitiComboBox ccb = (CitiComboBox) this.parentField;
            // eventhandler anhängen
            ccb.entries.add(item + "#" + this.seqConfigName + "#" + this.secondaryId //$NON-NLS-2$ //$NON-NLS-1$
                    + "#" + this.replacementParameter); //$NON-NLS-1$
            // Called after each add so that a default stored earlier on the combo box can select
            // the item as soon as it exists.
            ccb.selectDefault();
        }
    }

    @Override
    protected void setValues(Vector values) {

    }
    
    @Override
    public CitiField addChild(String type, int pos, int pos2, int width, int height, int count, int style,
            int alignment, String css) {

        CitiField child = CitiFieldFactory.getConcreteField(type);
        if (child != null) {
            // Children get a null parent composite and zero geometry, with this item as their
            // parent field.
            child.createField(null, 0, 0, 0, 0, 1, style, alignment, css, this);
        }
        return child;
    }
    
    @Override
    public Vector getValues() {
        return null;
    }

    @Override
    protected void setFormData() {
        
    }

    @Override
    protected Vector getDefaultValues(String defaultValue) {

        Vector values = new Vector();
        if (this.item != null)
            values.add(defaultValue);
        return values;
    }

    @Override
    public void updateContent(Vector values) {

        setValues(values);
    }

    /**
     * Must run before setContent, because the entry string is built there from these fields.
     */
    public void addEventHandler(String seqConfigName, String secondaryId, String replace) {
        this.seqConfigName = seqConfigName;
        this.secondaryId = secondaryId;
        this.replacementParameter = replace;

    }

}
