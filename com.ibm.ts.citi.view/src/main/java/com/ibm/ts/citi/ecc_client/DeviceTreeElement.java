package com.ibm.ts.citi.ecc_client;

/**
 * An entry of the device tree that is asked about at FixCentral: a device or one of its components.
 */
public abstract class DeviceTreeElement {

	/** The element this one belongs to; null at the top of the tree. */
	public DeviceTreeElement parent;
}
