// JAXB bean of the serial-number resource schema (generated, not in the checkout), made by ObjectFactory; shaped by the resource export XML.
package com.ibm.ts.snm.common.jaxb.resource;

import java.util.ArrayList;
import java.util.List;

import javax.xml.bind.annotation.XmlAccessType;
import javax.xml.bind.annotation.XmlAccessorType;
import javax.xml.bind.annotation.XmlElement;
import javax.xml.bind.annotation.XmlType;

@XmlAccessorType(XmlAccessType.FIELD)
@XmlType(name = "ResourcesType", namespace = "http://www.ibm.com/epcis/serialid/ResourceManagerTypes")
public class ResourcesType {

	@XmlElement(namespace = "http://www.ibm.com/epcis/serialid/ResourceManagerTypes")
	protected List<BaseResourceType> resource = new ArrayList<BaseResourceType>();

	public List<BaseResourceType> getResource() {
		return resource;
	}
}
