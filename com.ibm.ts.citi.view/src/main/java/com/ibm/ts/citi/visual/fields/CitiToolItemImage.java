package com.ibm.ts.citi.visual.fields;

import com.ibm.ts.citi.util.CitiProperties;
import com.ibm.ts.citi.util.TypeConverter;

import java.io.File;
import java.util.Vector;

import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Tool bar button showing an image; its value is the image file name in the image directory
 * (citi.img.dir). The image is disposed with its item.
 */
public class CitiToolItemImage extends CitiToolItem {

	@Override
	protected void setValues(Vector values) {
		for (int i = 0; i < toolItems.size() && i < values.size(); i++) {
			ToolItem item = toolItems.get(i);
			String name = TypeConverter.toString(values.get(i), matchlist);
			String fileName = CitiProperties.getImageDir() + name;
			if (name == null || !new File(fileName).isFile())
				continue;
			Image old = item.getImage();
			final Image image = new Image(Display.getDefault(), fileName);
			item.setImage(image);
			item.addDisposeListener(e -> image.dispose());
			if (old != null)
				old.dispose();
		}
		if (parent != null)
			parent.pack();
	}
}
