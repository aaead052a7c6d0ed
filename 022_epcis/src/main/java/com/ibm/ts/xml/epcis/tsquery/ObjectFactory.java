/*
 * JAXB registry for the event-query XML types. The no-argument methods give JAXB empty instances
 * to fill while unmarshalling. The one-argument method wraps a TSEventQueries object as the root
 * element TSEventQueries in its namespace.
 */
package com.ibm.ts.xml.epcis.tsquery;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _TSEventQueries_QNAME = new QName("http://www.ibm.com/xmlns/prod/ts/tsq/EPCISEventQueries", "TSEventQueries");

    public ObjectFactory() {
    }

    public TSEventQuery createTSEventQuery() {
        return new TSEventQuery();
    }

    public TSEventQueryDescriptors createTSEventQueryDescriptors() {
      return new TSEventQueryDescriptors();
    }

    /**
     * Create an instance of {@link TSEventQueries }
     * 
     */
    public TSEventQueries createTSEventQueries() {
        return new TSEventQueries();
    }

    /**
     * Create an instance of {@link TSEventQueryDescriptor }
     * 
     */
    public TSEventQueryDescriptor createTSEventQueryDescriptor() {
        return new TSEventQueryDescriptor();
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/prod/ts/tsq/EPCISEventQueries", name = "TSEventQueries")
    public JAXBElement<TSEventQueries> createTSEventQueries(TSEventQueries value) {
        // The null scope declares a global element, so it can stand as a document root.
        return new JAXBElement<TSEventQueries>(_TSEventQueries_QNAME, TSEventQueries.class, null, value);
    }

}
