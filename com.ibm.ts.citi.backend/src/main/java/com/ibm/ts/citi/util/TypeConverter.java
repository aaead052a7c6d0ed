package com.ibm.ts.citi.util;

import com.ibm.ts.citi.logging.LoggerCommand;

import java.math.BigInteger;
import java.util.StringTokenizer;

/**
 * Converts between the text stored in XML files and typed values, optionally mapping GUI values to
 * stored values and back through a Matchlist.
 */
public class TypeConverter
{
	public static final String CLASS_INVALID = "InvalidDataValue";
	public static final String CLASS_STRING  = "String";
	
	public static final String CLASS_BYTE  = "Byte";
	public static final String CLASS_SHORT = "Short";
	public static final String CLASS_INTEGER = "Integer";
	public static final String CLASS_LONG = "Long";
	public static final String CLASS_BOOLEAN = "Boolean";
	public static final String CLASS_BINARY  = "Bytes";
	public static final String CLASS_BINARY_2HEX = "Bytes2Hex";
	public static final String CLASS_FIELD_STYLE = "FieldStyle";
	
	  /*
	   * Converts a String by parsing and returns an Object.  NOTE: If NOT able to convert to an "Object", returns
	   * the original String.  Caller should make sure to return checking for cases where the returned value is of a
	   * different type than the original passed in.
	   */
	  public static Object convert(String obj, String type, Matchlist matchlist)
	  {
	    Object value = null;
	    if (type != null && obj!=null)
	    {
	      String dbValue = null;
	      if(matchlist != null) {
	    	  //  get the value in the database for the GUI value
	    	  dbValue = matchlist.getValue(obj);
	      }
	      // Without a matchlist, or with no entry for this GUI value, the value is parsed as
	      // given.
	      if(dbValue == null) {
	    	  dbValue = obj;
	      }
	    	
	      try
	      {
	        //  try to convert the string
	        if (type.equalsIgnoreCase(CLASS_BYTE))
	        { value = new Byte(dbValue); }
	        
	        else if (type.equalsIgnoreCase(CLASS_SHORT))
	        { value = new Short(dbValue); }
	        
	        else if (type.equalsIgnoreCase(CLASS_INTEGER))
	        { 
	          // Values outside the int range make new Integer(dbValue) fail; they are handled in the catch block
	          Long l = Long.valueOf(dbValue);
	          Integer checkInt = new Integer(l.intValue()); 
	          value = new Integer(dbValue); 
	        }
	        
	        else if (type.equalsIgnoreCase(CLASS_LONG))
	        { value = new Long(dbValue); }
	        
	        else if (type.equalsIgnoreCase(CLASS_BOOLEAN))
	        { value = new Boolean(dbValue); }
	        
	        else if (type.equalsIgnoreCase(CLASS_BINARY))
	        {
	          //  format should be "byte byte byte byte byte ..."
	          StringTokenizer st = new StringTokenizer(dbValue);
	          // The array length is the token count, e.g. "1 2 -3" gives three bytes.
	          // Byte.parseByte only accepts -128..127, so "200" throws NumberFormatException and
	          // is handled in the catch block.
	          value = new byte[st.countTokens()];
	          int i = 0;
	          while(st.hasMoreTokens()){
	        	  String s = st.nextToken();
	        	  ((byte[])value)[i] = Byte.parseByte(s);  
	        	  i++;
	          }
	        }

	        else if (type.equalsIgnoreCase(CLASS_BINARY_2HEX))
	        {
	            //  format should be "hex hex hex hex hex ..."
	            StringTokenizer st = new StringTokenizer(dbValue);
	            value = new byte[st.countTokens()];
	            int i = 0;
	            while(st.hasMoreTokens()){
	          	  String s = st.nextToken();
	          	  // Parsed as hex, then only the low 8 bits are kept: "ff" is 255 and is stored as
	          	  // -1, and "1ff" is also stored as -1.
	          	  BigInteger decimalVal = new BigInteger(s, 16);
	          	  ((byte[])value)[i] = (byte)decimalVal.intValue();
	          	  i++;
	            }	          
	        	
	        }
	        else if (type.equalsIgnoreCase(CLASS_INVALID))
            { value = new InvalidDataValue(); }
	        else if (type.equalsIgnoreCase(CLASS_FIELD_STYLE))
            { /* value stays null and falls back to the original string */ }
	        else
	        { value = dbValue; }
	      }
	      catch (NumberFormatException nfe)
	      {
	    	  
	    	  LoggerCommand.getInstance().execute(
	    	    		"WARNING", "TypeConverter", "convert",
	    	    		"NumberFormatException: " + nfe.getMessage() + "::type: " + type);
	    	    
	    	    // Only unsigned digit strings are clamped, e.g. "4000000000" becomes
	    	    // Integer.MAX_VALUE. A negative out-of-range value, or a failed parse of any other
	    	    // type, leaves value null.
	    	    if(type.equalsIgnoreCase(CLASS_INTEGER) && 
	    	    		(dbValue.length() > 0) && dbValue.matches("[0-9]+"))
	    	    {
	    	    	// number must be greater than Integer.MAX_VALUE
	    	    	value = new Integer(Integer.MAX_VALUE);
	    	    }
	      }
	      
	    }
	      
	    // A null type or input, FieldStyle, or a failed parse returns the caller's original
	    // string, not the value mapped through the matchlist.
	    if(value == null) {
	    	value = obj;
	    }
	    
	    return value;
	  }
	  
	  /*
	   * Returns a String representation of the passed in object. 
	   * In addition to checking what type of object is passed in and converting to a printable string,
	   * also check to see if cleartext value provided in the Matchlist.
	   * If it matches cleartext, return that cleartext value, otherwise just return whatever was matched.
	   */
	  public static String toString(Object obj, Matchlist matchlist)
	  {
		  String dbValue = null;
		  String guiValue = null;
		  
		  if(obj != null) {
			  
			  // Check for special cases
			  if(obj instanceof byte[]){
				  // Each byte is written in signed decimal followed by a space, e.g. {1, -1} gives
				  // "1 -1 ". convert parses this back for Bytes, because StringTokenizer ignores
				  // the trailing space.
				  StringBuffer buffer = new StringBuffer();
				  byte[] b = (byte[])obj;
				  for(int i=0; i<b.length; i++){
					  buffer.append(Byte.toString(b[i]));
					  buffer.append(" ");
				  }
				  dbValue = buffer.toString();
			  }
			  else {
				  //  Everything else
				  dbValue = obj.toString();
			  }
		  }
		  else {
			  // A null object becomes "" so the matchlist can still map an empty stored value.
			  dbValue = "";
		  }
		  if(matchlist != null) {
			  guiValue = matchlist.getGuiValue(dbValue);
		  }
		  if(guiValue == null) {
			  guiValue = dbValue;
		  }
		  
	    return guiValue;
	  }
	  
	  /*
	   * Converts the "Decimal" value in the XML file to a "Hex" value, if the second boolean is true.
	   * Otherwise, just converts the value passed in to a String value which is what is expected by the
	   * Matchlist converter.
	   */
	  public static String toString(Object obj, Matchlist matchlist, boolean hexString)
	  {
		  String dbValue = null;
		  String guiValue = null;
		
		  // Hex formatting applies only to byte arrays and only when requested. Anything else goes
		  // through the decimal form.
		  if(hexString && (obj != null) && (obj instanceof byte[])) {
			//  Convert from the decimal value to a hex string, and then matchlist value
  			 StringBuffer buffer = new StringBuffer();
			 byte[] b = (byte[])obj;
			 for(int i=0; i<b.length; i++){
				 try {
					 //  two hex digits per byte, e.g. 00 00 00 d1
					 buffer.append(Integer.toString((b[i] & 0xFF) + 0x100, 16).substring(1));
					 buffer.append(" ");
				 } catch(NumberFormatException nfe) {
					 LoggerCommand.getInstance().execute(
			    	    		"SEVERE", "TypeConverter", "toString",
			    	    		"toHex - NumberFormatException: " + nfe.getMessage());
				 }
			  }
			  dbValue = buffer.toString();
			  if(matchlist != null) {
				  guiValue = matchlist.getGuiValue(dbValue);
			  }
			  if(guiValue == null) {
				  guiValue = dbValue;
			  }
		      
		      return guiValue;
		  }
		  else {
			  return toString(obj, matchlist);
		  }
	  }
	  
	  public static void main(String[] args) {
		  // Testbed for values beyond the int range
		  Object o = convert("4000000000", CLASS_INTEGER, null);
		  System.err.println("o: " + o + ":" + o.getClass());
	  }
	  

}
