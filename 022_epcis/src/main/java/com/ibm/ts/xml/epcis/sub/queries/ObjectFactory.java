/*
 * JAXB registry for the subscription-query XML types. JAXB calls the no-argument methods to get
 * empty objects to fill while unmarshalling. The one-argument methods wrap an existing object in a
 * JAXBElement so it can be marshalled as a root element of the subscription-queries namespace.
 * Each QName constant and its @XmlElementDecl annotation must carry the same namespace, including
 * the trailing slash, and the same local name, or the written element would not match the one JAXB
 * registers.
 */
package com.ibm.ts.xml.epcis.sub.queries;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

@XmlRegistry
public class ObjectFactory {

    private final static QName _SubscriptionQueries_QNAME = new QName("http://www.ibm.com/xmlns/prod/ts/sqm/SubscriptionQueries/", "SubscriptionQueries");
    private final static QName _SubscriptionQueriesStatus_QNAME = new QName("http://www.ibm.com/xmlns/prod/ts/sqm/SubscriptionQueries/", "SubscriptionQueriesStatus");
    
    public ObjectFactory() {
    }

    public SubscriptionQueries createSubscriptionQueries() {
        return new SubscriptionQueries();
    }

    public SubscriptionQuery createSubscriptionQuery() {
        return new SubscriptionQuery();
    }

    public SubscriptionQueriesStatus createSubscriptionQueriesStatus() {
        return new SubscriptionQueriesStatus();
    }

    public SubscriptionQueryStatus createSubscriptionQueryStatus() {
        return new SubscriptionQueryStatus();
    }

    public UpdateSubscriptionQuery createUpdateSubscriptionQuery() {
        return new UpdateSubscriptionQuery();
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/prod/ts/sqm/SubscriptionQueries/", name = "SubscriptionQueries")
    public JAXBElement<SubscriptionQueries> createSubscriptionQueries(SubscriptionQueries value) {
        // The null scope marks SubscriptionQueries as a global element rather than one local to
        // another class.
        return new JAXBElement<SubscriptionQueries>(_SubscriptionQueries_QNAME, SubscriptionQueries.class, null, value);
    }

    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/prod/ts/sqm/SubscriptionQueries/", name = "SubscriptionQueriesStatus")
    public JAXBElement<SubscriptionQueriesStatus> createSubscriptionQueriesStatus(SubscriptionQueriesStatus value) {
        // The status element uses its own QName but the same namespace and the same global scope.
        return new JAXBElement<SubscriptionQueriesStatus>(_SubscriptionQueriesStatus_QNAME, SubscriptionQueriesStatus.class, null, value);
    }

}
