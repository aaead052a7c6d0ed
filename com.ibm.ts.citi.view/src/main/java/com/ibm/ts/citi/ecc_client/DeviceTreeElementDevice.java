package com.ibm.ts.citi.ecc_client;

import java.util.ArrayList;
import java.util.List;

/**
 * A device of the device tree: a drive or a changer (a device that holds other devices), with the components
 * identified for it.
 */
public class DeviceTreeElementDevice extends DeviceTreeElement {

	private final String serialNumber;
	private final String modelNumber;
	/** Level of the running firmware. */
	public final String fwLevel;

	/** Load id of the running firmware; null if not known. */
	public final String loadId;

	private String hwVersion;

	/** True once a device was added below this one. */
	public boolean isChanger;

	/** Devices below this one. */
	public List<DeviceTreeElementDevice> devices = new ArrayList<DeviceTreeElementDevice>();

	/** The components identified for this device; null until one is added. */
	public List<DeviceTreeComponent> components;

	public DeviceTreeElementDevice(String serialNumber, String modelNumber, String fwLevel, String loadId) {
		this.serialNumber = serialNumber;
		this.modelNumber = modelNumber;
		this.fwLevel = fwLevel;
		this.loadId = loadId;
	}

	/** Adds a device (which makes this one a changer) or a component below this device. */
	public void addElement(DeviceTreeElement element) {
		if (element instanceof DeviceTreeElementDevice) {
			devices.add((DeviceTreeElementDevice) element);
			isChanger = true;
		} else {
			if (components == null)
				components = new ArrayList<DeviceTreeComponent>();
			components.add((DeviceTreeComponent) element);
		}
	}

	public void setHwVersion(String hwVersion) {
		this.hwVersion = hwVersion;
	}

	public String getHwVersion() {
		return hwVersion;
	}

	public String getSerialNumber() {
		return serialNumber;
	}

	public String getModelNumber() {
		return modelNumber;
	}
}
