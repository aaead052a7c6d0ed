package com.ibm.ts.citi.util;

import java.io.PrintWriter;
import java.io.StringWriter;

/**
 * Turns the stack trace of a Throwable into text for the log.
 */
public class StackTraceToString
{
	public static String convert(Throwable t)
	{
		if (t == null)
			return "";
		StringWriter sw = new StringWriter();
		t.printStackTrace(new PrintWriter(sw));
		return sw.toString();
	}
}
