package com.ibm.ts.xml.epcis.sub.queries;

import javax.xml.bind.JAXBElement;
import javax.xml.bind.annotation.XmlElementDecl;
import javax.xml.bind.annotation.XmlRegistry;
import javax.xml.namespace.QName;

/**
 * This object contains factory methods for each Java content interface and Java
 * element interface generated in the com.ibm.ts.xml.epcis.sub.queries
 * package.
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
     * Both constants share this namespace. The trailing slash is part of the URI. Namespace URIs
     * are compared as exact strings, so dropping the slash names a different namespace.
     */
    private final static QName _SubscriptionQueries_QNAME = new QName(
            "http://www.ibm.com/xmlns/prod/ts/sqm/SubscriptionQueries/",
            "SubscriptionQueries");
    private final static QName _SubscriptionQueriesStatus_QNAME = new QName(
            "http://www.ibm.com/xmlns/prod/ts/sqm/SubscriptionQueries/",
            "SubscriptionQueriesStatus");

    /**
     * Create a new ObjectFactory that can be used to create new instances of
     * schema derived classes for package:
     * com.ibm.ts.xml.epcis.sub.queries
     * 
     */
    public ObjectFactory() {
    }

    /**
     * Create an instance of {@link SubscriptionQueries }
     * 
     */
    public SubscriptionQueries createSubscriptionQueries() {
        return new SubscriptionQueries();
    }

    /**
     * Create an instance of {@link SubscriptionQueriesStatus }
     * 
     */
    public SubscriptionQueriesStatus createSubscriptionQueriesStatus() {
        return new SubscriptionQueriesStatus();
    }

    /**
     * Create an instance of {@link UpdateSubscriptionQuery }
     * 
     */
    public UpdateSubscriptionQuery createUpdateSubscriptionQuery() {
        return new UpdateSubscriptionQuery();
    }

    /**
     * Create an instance of {@link SubscriptionQuery }
     * 
     */
    public SubscriptionQuery createSubscriptionQuery() {
        return new SubscriptionQuery();
    }

    /**
     * Create an instance of {@link SubscriptionQueryStatus }
     * 
     */
    public SubscriptionQueryStatus createSubscriptionQueryStatus() {
        return new SubscriptionQueryStatus();
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link SubscriptionQueries }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/prod/ts/sqm/SubscriptionQueries/", name = "SubscriptionQueries")
    public JAXBElement<SubscriptionQueries> createSubscriptionQueries(
            SubscriptionQueries value) {
        // This overload wraps a given value, while the no-arg createSubscriptionQueries builds the
        // bean itself. The @XmlElementDecl on this one marks it as the root element declaration. A
        // null scope makes it global.
        return new JAXBElement<SubscriptionQueries>(_SubscriptionQueries_QNAME,
                SubscriptionQueries.class, null, value);
    }

    /**
     * Create an instance of {@link JAXBElement }{@code <}
     * {@link SubscriptionQueriesStatus }{@code >}}
     * 
     */
    @XmlElementDecl(namespace = "http://www.ibm.com/xmlns/prod/ts/sqm/SubscriptionQueries/", name = "SubscriptionQueriesStatus")
    public JAXBElement<SubscriptionQueriesStatus> createSubscriptionQueriesStatus(
            SubscriptionQueriesStatus value) {
        // Same pattern as the overload above, with a global scope. A null value yields an element
        // whose isNil() is true.
        return new JAXBElement<SubscriptionQueriesStatus>(
                _SubscriptionQueriesStatus_QNAME,
                SubscriptionQueriesStatus.class, null, value);
    }

}
