// JAXB bean of the serial-number resource schema (generated, not in the checkout), made by ObjectFactory; shaped by the resource export XML.
package com.ibm.ts.snm.common.jaxb.resource;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "GRAIResourceType", namespace = "http://www.ibm.com/epcis/serialid/Resource", propOrder = { "companyPrefix", "assetType", "grai13" })
public class GRAIResourceType extends BaseResourceType {

	@XmlElement(namespace = "http://www.ibm.com/epcis/serialid/Resource", required = true)
	protected String companyPrefix;
	@XmlElement(namespace = "http://www.ibm.com/epcis/serialid/Resource")
	protected String assetType;
	@XmlElement(name = "grai-13", namespace = "http://www.ibm.com/epcis/serialid/Resource")
	protected String grai13;

	public String getCompanyPrefix() {
		return companyPrefix;
	}

	public String getAssetType() {
		return assetType;
	}

	public String getGrai13() {
		return grai13;
	}
}
