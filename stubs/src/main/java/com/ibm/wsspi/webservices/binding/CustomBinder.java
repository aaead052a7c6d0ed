// Stand-in for the WebSphere web-services engine's custom data binder SPI, which no registry serves: the members the binders implement.
package com.ibm.wsspi.webservices.binding;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

/**
 * Maps one XML schema type (getQName, of the kind getQNameScope names) to one Java class
 * (getJavaName) in both directions; the engine hands the SOAP element of a value over.
 */
public interface CustomBinder {

	/** Writes the value into the element the engine gives and returns the element to send. */
	SOAPElement serialize(Object value, SOAPElement element, CustomBindingContext context) throws SOAPException;

	/** @return the value the element holds, an instance of the class getJavaName names */
	Object deserialize(SOAPElement element, CustomBindingContext context) throws SOAPException;

	String getJavaName();

	QName getQName();

	/** @return "complexType", "simpleType" or "element" */
	String getQNameScope();
}
