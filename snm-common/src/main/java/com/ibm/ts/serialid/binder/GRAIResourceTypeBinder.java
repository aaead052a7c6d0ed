package com.ibm.ts.serialid.binder;

import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.ts.snm.common.jaxrpc.resource.GRAIResourceType;
import com.ibm.wsspi.webservices.binding.CustomBinder;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.w3c.dom.Node;

/**
 * Custom binder for GRAIResourceType. Deserialize reads five fields; serialize writes four of
 * them, each under the p344 prefix.
 */
public class GRAIResourceTypeBinder implements CustomBinder {
    private static final Logger logger = Logger.getLogger(GRAIResourceTypeBinder.class);

    // Writes the GRAIResourceType object into the given SOAP element
    public SOAPElement serialize(Object content, SOAPElement node, CustomBindingContext context) throws SOAPException {
        GRAIResourceType resource = (GRAIResourceType) content;
        // The element name depends on the namespace identifier, so the same object can be written
        // as an exception resource or as a ResourceManagerTypes resource. The renamed element may be
        // a new one that takes the given element's place in the message, so the fields go into it.
        node = node.setElementQName(getQName(resource.getNsIdentifier()));

        // The p344 prefix must be declared before the xsi:type value and the child QNames below
        // use it. The xsi:type attribute names the concrete resource type for the receiver.
        node.addNamespaceDeclaration("p344", "http://www.ibm.com/epcis/serialid/Resource");
        node.addAttribute(new QName("http://www.w3.org/2001/XMLSchema-instance", "type", "xsi"), "p344:GRAIResourceType");

        node.addChildElement(node.createQName("resourceName", "p344")).addTextNode(resource.getResourceName());
        node.addChildElement(node.createQName("encodingFamily", "p344")).addTextNode(resource.getEncodingFamily());
        node.addChildElement(node.createQName("companyPrefix", "p344")).addTextNode(resource.getCompanyPrefix());
        node.addChildElement(node.createQName("assetType", "p344")).addTextNode(resource.getAssetType());

        return node;
    }

    // Builds a GRAIResourceType from the child elements of the SOAP element
    public Object deserialize(SOAPElement node, CustomBindingContext context) throws SOAPException {

        GRAIResourceType graiResourceRequest = new GRAIResourceType();
        Iterator iter = node.getChildElements();

        while (iter.hasNext()) {
            Node child = (Node) iter.next();
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // Names match regardless of case; unknown elements are skipped, and a repeated element
            // overwrites the earlier value. An element with no child node sets that field to "".
            if (child.getLocalName().equalsIgnoreCase("companyPrefix")) {
                if (child.getFirstChild() != null) {
                    graiResourceRequest.setCompanyPrefix(child.getFirstChild().getNodeValue());
                } else {
                    graiResourceRequest.setCompanyPrefix("");
                }
            } else if (child.getLocalName().equalsIgnoreCase("assetType")) {
                if (child.getFirstChild() != null) {
                    graiResourceRequest.setAssetType(child.getFirstChild().getNodeValue());
                } else {
                    graiResourceRequest.setAssetType("");
                }
            } else if (child.getLocalName().equalsIgnoreCase("grai-13")) {
                // The hyphenated element name grai-13 maps to setGrai13.
                if (child.getFirstChild() != null) {
                    graiResourceRequest.setGrai13(child.getFirstChild().getNodeValue());
                } else {
                    graiResourceRequest.setGrai13("");
                }
            } else if (child.getLocalName().equalsIgnoreCase("resourceName")) {
                if (child.getFirstChild() != null) {
                    graiResourceRequest.setResourceName(child.getFirstChild().getNodeValue());
                } else {
                    graiResourceRequest.setResourceName("");
                }
            } else if (child.getLocalName().equalsIgnoreCase("encodingFamily")) {
                if (child.getFirstChild() != null) {
                    graiResourceRequest.setEncodingFamily(child.getFirstChild().getNodeValue());
                } else {
                    graiResourceRequest.setEncodingFamily("");
                }
            }
        }

        return graiResourceRequest;
    }

    // Get the java name to map to this class: the class deserialize builds
    public String getJavaName() {
        return "com.ibm.ts.snm.common.jaxrpc.resource.GRAIResourceType";
    }

    // Get the QName to map to this class
    public QName getQName() {
        return new QName("http://www.ibm.com/epcis/serialid/Resource", "GRAIResourceType");
    }

    // For complex types we should have this
    public String getQNameScope() {
        return "complexType";
    }

    // Element QName by namespace identifier; 0 selects the exception namespace
    private QName getQName(int nsId) {
        QName retVal = null;
        switch (nsId) {
            case 0:
                retVal = new QName("http://www.ibm.com/epcis/serialid/Exception", "resource", "p365");
                break;
            default:
                retVal = new QName("http://www.ibm.com/epcis/serialid/ResourceManagerTypes", "resource", "p668");
                break;
        }
        return retVal;
    }
}
