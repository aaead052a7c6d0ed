package com.ibm.ts.snm.common.jaxb.resource;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.ibm.ts.snm.common.jaxb.resource package.
 * <p>An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups.  Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {
	
	private final static QName _GraiResource_QNAME = new QName("http://www.ibm.com/epcis/serialid/Resource", "graiResource");
	private final static QName _SgtinResource_QNAME = new QName("http://www.ibm.com/epcis/serialid/Resource", "sgtinResource");
	/**
	 * Unlike the other elements, "resources" is in the ResourceManagerTypes namespace and is not
	 * in the baseResource substitution group.
	 */
	private final static QName _Resources_QNAME = new QName("http://www.ibm.com/epcis/serialid/ResourceManagerTypes", "resources");
	private final static QName _SsccResource_QNAME = new QName("http://www.ibm.com/epcis/serialid/Resource", "ssccResource");
	private final static QName _BaseResource_QNAME = new QName("http://www.ibm.com/epcis/serialid/Resource", "baseResource");
	
	/**
	 * Creates a new instance of a BaseResourceType XML object.
	 * @return A BaseResourceType instance
	 */
	public BaseResourceType createBaseResourceType() {
		// The no-argument create methods let JAXB build each registered type of this package when
		// unmarshalling.
		return new BaseResourceType();
	}
	
	/**
	 * Creates a new instance of a SSCCResourceType XML object.
	 * @return A SSCCResourceType instance
	 */
	public SSCCResourceType createSSCCResourceType() {
		return new SSCCResourceType();
	}
	
	/**
	 * Creates a new instance of a GRAIResourceType XML object.
	 * @return A GRAIResourceType instance
	 */
	public GRAIResourceType createGRAIResourceType() {
		return new GRAIResourceType();
	}
	
	/**
	 * Creates a new instance of a SGTINResourceType XML object.
	 * @return A SGTINResourceType instance
	 */
	public SGTINResourceType createSGTINResourceType() {
		return new SGTINResourceType();
	}
	
	/**
	 * Creates a new instance of a ResourcesType XML object.
	 * @return A ResourcesType instance
	 */
	public ResourcesType createResourcesType() {
		return new ResourcesType();
	}
	
	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link GRAIResourceType }{@code >}.
	 * 
	 * @param value Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link GRAIResourceType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/epcis/serialid/Resource", name = "graiResource", substitutionHeadNamespace = "http://www.ibm.com/epcis/serialid/Resource", substitutionHeadName = "baseResource")
	public JAXBElement<GRAIResourceType> createGraiResource(GRAIResourceType value) {
		// A null scope makes this a global element. Because it is declared in the baseResource
		// substitution group, graiResource may appear wherever baseResource is allowed.
		return new JAXBElement<GRAIResourceType>(_GraiResource_QNAME, GRAIResourceType.class, null, value);
	}
	
	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link SGTINResourceType }{@code >}.
	 * 
	 * @param value Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link SGTINResourceType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/epcis/serialid/Resource", name = "sgtinResource", substitutionHeadNamespace = "http://www.ibm.com/epcis/serialid/Resource", substitutionHeadName = "baseResource")
	public JAXBElement<SGTINResourceType> createSgtinResource(SGTINResourceType value) {
		// Same substitution group as graiResource, so an sgtinResource element can stand in for
		// baseResource.
		return new JAXBElement<SGTINResourceType>(_SgtinResource_QNAME, SGTINResourceType.class, null, value);
	}
	
	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link ResourcesType }{@code >}.
	 * 
	 * @param value Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link ResourcesType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/epcis/serialid/ResourceManagerTypes", name = "resources")
	public JAXBElement<ResourcesType> createResources(ResourcesType value) {
		// Not in any substitution group. It is the root list element, in its own namespace.
		return new JAXBElement<ResourcesType>(_Resources_QNAME, ResourcesType.class, null, value);
	}
	
	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link SSCCResourceType }{@code >}.
	 * 
	 * @param value Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link SSCCResourceType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/epcis/serialid/Resource", name = "ssccResource", substitutionHeadNamespace = "http://www.ibm.com/epcis/serialid/Resource", substitutionHeadName = "baseResource")
	public JAXBElement<SSCCResourceType> createSsccResource(SSCCResourceType value) {
		// Third member of the baseResource substitution group, next to graiResource and
		// sgtinResource.
		return new JAXBElement<SSCCResourceType>(_SsccResource_QNAME, SSCCResourceType.class, null, value);
	}
	
	/**
	 * Create an instance of {@link JAXBElement }{@code <}{@link BaseResourceType }{@code >}.
	 * 
	 * @param value Java instance representing xml element's value.
	 * @return the new instance of {@link JAXBElement }{@code <}{@link BaseResourceType }{@code >}
	 */
	@XmlElementDecl(namespace = "http://www.ibm.com/epcis/serialid/Resource", name = "baseResource")
	public JAXBElement<BaseResourceType> createBaseResource(BaseResourceType value) {
		// baseResource is the head that the three typed resource elements substitute for. It has
		// no head of its own.
		return new JAXBElement<BaseResourceType>(_BaseResource_QNAME, BaseResourceType.class, null, value);
	}
	
}
