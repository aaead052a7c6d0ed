// JAXB bean of the serial-number resource schema (generated, not in the checkout), made by ObjectFactory; shaped by the resource export XML.
package com.ibm.ts.snm.common.jaxb.resource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "SGTINResourceType", namespace = "http://www.ibm.com/epcis/serialid/Resource", propOrder = { "companyPrefix", "gtin14" })
public class SGTINResourceType extends BaseResourceType {

	@XmlElement(namespace = "http://www.ibm.com/epcis/serialid/Resource", required = true)
	protected String companyPrefix;
	@XmlElement(name = "gtin-14", namespace = "http://www.ibm.com/epcis/serialid/Resource", required = true)
	protected String gtin14;

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public String getGtin14() {
		return gtin14;
	}
}
