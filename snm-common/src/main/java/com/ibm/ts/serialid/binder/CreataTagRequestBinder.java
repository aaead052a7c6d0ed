/*
 * Maps the CreateTagRequestType complex type from the TagManagerTypes namespace onto a
 * CreateTagRequest object, and works only on the inbound side. The web-services runtime pairs this
 * binder with that type through getQName, getQNameScope and getJavaName. It then calls deserialize
 * with the incoming element, while serialize adds nothing. Deserialize walks the element's direct
 * children once and copies each recognised child's text into the matching setter. An empty child
 * gets a default value, unknown children are ignored, and a repeated child overwrites the earlier
 * value.
 */
package com.ibm.ts.serialid.binder;

import com.ibm.rfidic.utils.logger.Logger;
import com.ibm.ts.snm.common.jaxrpc.tag.CreateTagRequest;
import com.ibm.wsspi.webservices.binding.CustomBinder;
import com.ibm.wsspi.webservices.binding.CustomBindingContext;

import java.util.Iterator;

import javax.xml.namespace.QName;
import javax.xml.soap.SOAPElement;
import javax.xml.soap.SOAPException;

import org.w3c.dom.Node;

public class CreataTagRequestBinder implements CustomBinder {
    private static final Logger logger = Logger.getLogger(CreataTagRequestBinder.class);

    // Serialization is not needed; the given SOAP element is returned unchanged
    public SOAPElement serialize(Object content, SOAPElement node, CustomBindingContext context) throws SOAPException {
        return node;
    }

    // Builds a CreateTagRequest from the child elements of the SOAP element
    public Object deserialize(SOAPElement node, CustomBindingContext context) throws SOAPException {

        // A new request is built on each call, so nothing carries over between messages. A field
        // whose element is absent keeps whatever value CreateTagRequest starts with.
        CreateTagRequest tagRequest = new CreateTagRequest();
        Iterator iter = node.getChildElements();

        while (iter.hasNext()) {
            Node child = (Node) iter.next();
            // Whitespace text and other non-element nodes between the children are skipped before
            // their local name is checked.
            if (child.getNodeType() != Node.ELEMENT_NODE) {
                continue;
            }
            // Names match case-insensitively and the namespace is not checked, so "EncodingFormat"
            // in any namespace lands here too.
            if (child.getLocalName().equalsIgnoreCase("encodingFormat")) {
                // Only the first child node's value is read, so text split across several nodes
                // keeps just its first part.
                if (child.getFirstChild() != null) {
                    tagRequest.setEncodingFormat(child.getFirstChild().getNodeValue());
                } else {
                    tagRequest.setEncodingFormat("");
                }
            } else if (child.getLocalName().equalsIgnoreCase("ruleName")) {
                if (child.getFirstChild() != null) {
                    tagRequest.setRuleName(child.getFirstChild().getNodeValue());
                } else {
                    // Unlike the other fields, an empty ruleName element yields null rather than
                    // an empty string.
                    tagRequest.setRuleName(null);
                }
            } else if (child.getLocalName().equalsIgnoreCase("resourceName")) {
                if (child.getFirstChild() != null) {
                    tagRequest.setResourceName(child.getFirstChild().getNodeValue());
                } else {
                    tagRequest.setResourceName("");
                }
            } else if (child.getLocalName().equalsIgnoreCase("IdType")) {
                if (child.getFirstChild() != null) {
                    tagRequest.setIdType(child.getFirstChild().getNodeValue());
                } else {
                    tagRequest.setIdType("");
                }
            } else if (child.getLocalName().equalsIgnoreCase("allocationType")) {
                if (child.getFirstChild() != null) {
                    tagRequest.setAllocationType(child.getFirstChild().getNodeValue());
                } else {
                    tagRequest.setAllocationType("");
                }
            } else if (child.getLocalName().equalsIgnoreCase("quantity")) {
                if (child.getFirstChild() != null) {
                    // Text such as "25" becomes 25L. Text that is not a plain number, including "
                    // 25" with a space, makes the Long constructor throw NumberFormatException,
                    // which propagates out of deserialize.
                    tagRequest.setQuantity(new Long(child.getFirstChild().getNodeValue()));
                } else {
                    // An empty quantity element gives 0.
                    tagRequest.setQuantity(0L);
                }
            } else if (child.getLocalName().equalsIgnoreCase("filterValue")) {
                if (child.getFirstChild() != null) {
                    tagRequest.setFilterValue(child.getFirstChild().getNodeValue());
                } else {
                    tagRequest.setFilterValue("");
                }
            } else if (child.getLocalName().equalsIgnoreCase("requestSource")) {
                if (child.getFirstChild() != null) {
                    tagRequest.setRequestSource(child.getFirstChild().getNodeValue());
                } else {
                    tagRequest.setRequestSource("");
                }
            }
        }

        return tagRequest;
    }

    // Get the java name to map to this class: the class deserialize builds
    public String getJavaName() {
        return "com.ibm.ts.snm.common.jaxrpc.tag.CreateTagRequest";
    }

    // Get the QName to map to this class
    public QName getQName() {
        // Together with the "complexType" scope, this QName is what ties incoming elements of this
        // schema type to deserialize.
        return new QName("http://www.ibm.com/epcis/serialid/TagManagerTypes", "CreateTagRequestType");
    }

    // For complex types we should have this
    public String getQNameScope() {
        return "complexType";
    }
}
