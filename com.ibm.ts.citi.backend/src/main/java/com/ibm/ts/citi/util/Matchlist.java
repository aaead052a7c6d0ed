package com.ibm.ts.citi.util;

import java.util.Vector;

public class Matchlist 
{

	/**
	 * Parallel lists: entry i of guiValues pairs with entry i of values, and add keeps both the
	 * same length.
	 */
	private Vector guiValues = new Vector();
	private Vector values = new Vector();

	public void add(String guiValue, String value) 
	{
		guiValues.add(guiValue);
		values.add(value);
	}

	public String getGuiValue(int index) 
	{
		// An index past the end gives null rather than an exception.
		if (index < guiValues.size()) 
		{
			return (String) guiValues.get(index);
		}
		return null;
	}

	/**
	 * Get GUI Value
	 *
	 *  If the given value is not existent in the values, and
	 *  a default value "*" exists, this value is returned,
	 *  appended with the given value in braces.
	 * 
	 * @param value
	 * @return
	 */
	public String getGuiValue(String value) 
	{
		String guiValue = null;
		if (value != null) 
		{
			// When a value was added more than once, the first match wins.
			int index = values.indexOf(value);
			if (index >= 0 && index < guiValues.size()) 
			{
				guiValue = (String) guiValues.get(index);
			}
		}
		if(guiValue == null)
		{
			// Not found, or null -> Now we check whether we have a wildcard
			int defaultValue = values.indexOf("*");
			if (defaultValue >= 0 && defaultValue < guiValues.size()) 
			{
				// e.g. value "X" with wildcard text "other" gives "X (other)". A null value gives
				// "null (other)".
				guiValue = value + " (" + (String) guiValues.get(defaultValue) + ")";
			}
		}

		return guiValue;
	}

	public String getValue(int index) 
	{
		if (index < values.size()) 
		{
			return (String) values.get(index);
		}
		return null;
	}

	/**
	 * Get Value
	 *  
	 *  Returns the value belonging to the given guiValue,
	 *  or null if the guiValue is not contained.
	 * 
	 * @param guiValue
	 * @return
	 */
	public String getValue(String guiValue) 
	{
		String value = null;
		if (guiValue != null) 
		{
			// Reverse lookup; the first matching guiValue wins.
			int index = guiValues.indexOf(guiValue);
			if (index >= 0 && index < values.size()) 
			{
				value = (String) values.get(index);
			}
		}
		return value;
	}

	public int size() 
	{
		return guiValues.size();
	}

	@Override
	public String toString() 
	{
		// One "gui::value" line per entry.
		StringBuffer buffer = new StringBuffer();
		for (int i = 0; i < size(); i++) 
		{
			buffer.append(getGuiValue(i));
			buffer.append("::");
			buffer.append(getValue(i));
			buffer.append("\n");
		}
		return buffer.toString();
	}
}
