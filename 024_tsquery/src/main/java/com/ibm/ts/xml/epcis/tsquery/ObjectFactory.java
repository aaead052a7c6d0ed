package com.ibm.ts.xml.epcis.tsquery;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the
 * com.ibm.ts.xml.epcis.tsquery package. <p> An ObjectFactory
 * allows to programatically construct new instances of the Java representation
 * for XML content. The Java representation of XML content can consist of
 * schema derived interfaces and classes representing the binding of schema
 * type definitions, element declarations and model groups. Factory methods for
 * each of these are provided in this class.
 *
 */
@XmlRegistry
public class ObjectFactory {

    private final static QName _TSEventQueries_QNAME = new QName("http://www.ibm.com/xmlns/prod/ts/tsq/EPCISEventQueries", "TSEventQueries");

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
        // Returns only the content object. Use the overload taking a value to get it wrapped with
        // the TSEventQueries element name.
        return new TSEventQueries();
    }

    /**
     * Create an instance of {@link TSEventQueryDescriptors }
     *
     */
    public TSEventQueryDescriptors createTSEventQueryDescriptors() {
        return new TSEventQueryDescriptors();
    }

    /**
     * Create an instance of {@link TSEventQuery }
     *
     */
    public TSEventQuery createTSEventQuery() {
        return new TSEventQuery();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}{@link TSEventQueries }{@code >}
     *
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/prod/ts/tsq/EPCISEventQueries", name = "TSEventQueries")
    public JAXBElement<TSEventQueries> createTSEventQueries(TSEventQueries value) {
        // A null scope makes TSEventQueries a global element rather than one local to another
        // type. Marshalling this wrapper writes the element under this QName, whatever the value
        // holds; a null value is passed through unchanged.
        return new JAXBElement<TSEventQueries>(_TSEventQueries_QNAME, TSEventQueries.class, null, value);
    }

}
