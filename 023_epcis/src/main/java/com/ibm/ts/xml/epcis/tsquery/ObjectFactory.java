package com.ibm.ts.xml.epcis.tsquery;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface in the com.ibm.ts.xml.epcis.tsquery package.
 * <p>
 * An ObjectFactory allows you to programatically construct new instances of the
 * Java representation for XML content. The Java representation of XML content
 * can consist of schema derived interfaces and classes representing the binding
 * of schema type definitions, element declarations and model groups. Factory
 * methods for each of these are provided in this class.
 * 
 */
@XmlRegistry
public class ObjectFactory {

    /**
     * This namespace has no trailing slash, unlike the subscription-query namespace. Each must be
     * copied exactly as written, because namespace URIs are compared as plain strings.
     */
    private final static QName _TSEventQueries_QNAME = new QName("http://www.ibm.com/xmlns/prod/ts/tsq/EPCISEventQueries",
            "TSEventQueries");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package: com.ibm.ts.xml.epcis.tsquery
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link TSEventQueryDescriptor }
     * 
     */
    public TSEventQueryDescriptor createTSEventQueryDescriptor() {
        return new TSEventQueryDescriptor();
    }

    /**
     * Create an instance of {@link TSEventQueries }
     * 
     */
    public TSEventQueries createTSEventQueries() {
        return new TSEventQueries();
    }

    /**
     * Create an instance of {@link TSEventQuery }
     * 
     */
    public TSEventQuery createTSEventQuery() {
        return new TSEventQuery();
    }

    /**
     * Create an instance of {@link TSEventQueryDescriptors }
     * 
     */
    public TSEventQueryDescriptors createTSEventQueryDescriptors() {
        return new TSEventQueryDescriptors();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TSEventQueries }
     * {@code >}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/prod/ts/tsq/EPCISEventQueries",
            name = "TSEventQueries")
    public JAXBElement<TSEventQueries> createTSEventQueries(TSEventQueries value) {
        // A null scope declares TSEventQueries as a global root element. The no-argument
        // createTSEventQueries above returns only the object; this overload is what gives it an
        // element name for marshalling.
        return new JAXBElement<TSEventQueries>(_TSEventQueries_QNAME, TSEventQueries.class, null, value);
    }

}
