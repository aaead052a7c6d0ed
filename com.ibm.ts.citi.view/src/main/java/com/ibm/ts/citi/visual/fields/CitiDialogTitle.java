/*
 * Shows a value by appending it to the enclosing shell's title after " - ", and reads it back by
 * splitting the title on that separator. prepareBeforeUpdate cuts the title back to the text
 * before the first separator, so each update replaces the previous suffix instead of stacking it.
 */
package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.TypeConverter;

import java.util.Vector;

import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Label;

public class CitiDialogTitle extends CitiFieldContentChangeable {
    
    private final String titleSeparator = " - "; //$NON-NLS-1$

    @Override
    protected Control createControl() {
        Label control = new Label(parent, 23);
        return control;
    }

    @Override
    protected void setValues(Vector values) {

        if(values!=null && values.size()>0){
	            if (parent!=null && parent.getShell() != null ){
	                String currentTitle = parent.getShell().getText();
	                // Only the first value is shown.
	                parent.getShell().setText(currentTitle+titleSeparator+TypeConverter.toString(values.get(0), this.matchlist));
	            }

        }
    }

    @Override
    public Vector getValues() {
        Vector values = new Vector();
        if (parent!=null && parent.getShell() != null ){
            String title = parent.getShell().getText();
            // split takes a regular expression, and " - " has no special characters, so it matches
            // literally. A title "Edit - A - B" splits into "Edit", "A" and "B", and only "A" is
            // returned.
            String[] txtPart = title.split(titleSeparator);
            if(txtPart.length >= 2){
                values.add(TypeConverter.convert(txtPart[1].trim(), this.classType, this.matchlist));
            }
         
        }
        
        return values;
    }

    @Override
    protected void prepareBeforeUpdate(int size) {
        // 1. Delete old Title
        if (parent!=null && parent.getShell() != null ){
            String title = parent.getShell().getText();
            String[] txtPart = title.split(titleSeparator);
            if(txtPart!=null&&txtPart.length>0){
                // Keeps the text before the first separator; a title without a separator is left
                // unchanged.
                parent.getShell().setText(txtPart[0]);
            }

        }
    }

 
}
