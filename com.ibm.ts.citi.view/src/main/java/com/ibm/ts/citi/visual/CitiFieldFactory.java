package com.ibm.ts.citi.visual;

import com.ibm.ts.citi.visual.fields.CitiField;

import java.lang.reflect.Modifier;

/**
 * Maps the field type names of the view XML files (the simple class names of the package
 * com.ibm.ts.citi.visual.fields, e.g. "CitiLog") to new field objects.
 */
public class CitiFieldFactory {

	public static final String FIELD_PACKAGE = "com.ibm.ts.citi.visual.fields.";

	/**
	 * @return a new field of this type, or null for an unknown or abstract type
	 */
	public static CitiField getConcreteField(String type) {
		if (type == null || type.trim().length() == 0)
			return null;
		try {
			Class<?> c = Class.forName(FIELD_PACKAGE + type.trim());
			if (!CitiField.class.isAssignableFrom(c) || Modifier.isAbstract(c.getModifiers()))
				return null;
			return (CitiField) c.getDeclaredConstructor().newInstance();
		} catch (ReflectiveOperationException e) {
			return null;
		}
	}
}
