/*
 * An object whose toString always returns the empty string.
 */
package com.ibm.ts.citi.util;

public class InvalidDataValue 
{

	private static final String value = "";
	
	@Override
	public String toString()
	{
		return value;
	}
}
