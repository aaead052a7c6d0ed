package com.ibm.ts.citi.ecc_client;

/**
 * An addressable component of a device that FixCentral has update packages for, e.g. "Tape Drive Microcode".
 */
public class DeviceTreeComponent extends DeviceTreeElement {

	/** The component name FixCentral knows it by. */
	public String componentName;

	public String description;

	/** Prerequisite of the component's updates, if any. */
	public String requisite;

	public String licenseNumber;

	public DeviceTreeComponent(String componentName, String description, String requisite, String licenseNumber) {
		this.componentName = componentName;
		this.description = description;
		this.requisite = requisite;
		this.licenseNumber = licenseNumber;
	}
}
