// Stand-in for the WebSphere web-services engine's custom binding context, which no registry serves; the binders only pass it on.
package com.ibm.wsspi.webservices.binding;

/**
 * What the engine hands a binder beside the element (the binders of this project read nothing of it).
 */
public interface CustomBindingContext {
}
