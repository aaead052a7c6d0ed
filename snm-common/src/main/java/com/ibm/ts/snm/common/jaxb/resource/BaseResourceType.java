// JAXB bean of the serial-number resource schema (generated, not in the checkout), made by ObjectFactory; shaped by the resource export XML.
package com.ibm.ts.snm.common.jaxb.resource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlSeeAlso;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "BaseResourceType", namespace = "http://www.ibm.com/epcis/serialid/Resource", propOrder = { "resourceName", "encodingFamily" })
@XmlSeeAlso({ SGTINResourceType.class, SSCCResourceType.class, GRAIResourceType.class })
public class BaseResourceType {

	@XmlElement(namespace = "http://www.ibm.com/epcis/serialid/Resource", required = true)
	protected String resourceName;
	@XmlElement(namespace = "http://www.ibm.com/epcis/serialid/Resource", required = true)
	protected String encodingFamily;

	public String getResourceName() {
		return resourceName;
	}

	public String getEncodingFamily() {
		return encodingFamily;
	}
}
