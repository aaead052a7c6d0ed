/*
 * Sets up the FixCentral and project folders as system properties, configures logging, and builds
 * a small device tree by hand: a changer holding one drive. It passes that tree through
 * checkForUpdates, then copies the Ecc_Package.xml written under the home folder over the one in
 * the ECC resources folder. checkForUpdates reads the static ecc field, so main must create it
 * before the call.
 */
package com.ibm.ts.citi.ecc_client;

import com.ibm.ts.citi.logging.LoggerCommand;

import java.io.File;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

public class LocalEccTest {

	/**
	 * Shared by main and checkForUpdates; it stays null until main builds it, so checkForUpdates
	 * cannot run first.
	 */
	private static EccCommand ecc;

	public static void main(String[] args) {

		System.setProperty("user.dir", System.getProperty("user.home"));
		System.out.println(System.getProperty("java.version"));
		System.out.println(System.getProperty("java.vm.name"));

		System.out
				.println("Generate ECC packages list (loadid, fw-name, size, etc. ....");
		System.out
				.println("For debug set 'console' to the parameterlist");
		
		// With home /home/u and separator "/", this gives /home/u/.itdt-ge/FixCentral;
		// downloadPath then adds /download.
		String homeDir = System.getProperty("user.home") + System.getProperty("file.separator") + ".itdt-ge" + System.getProperty("file.separator") + "FixCentral";

		String downloadPath = homeDir + System.getProperty("file.separator") + "download";
		
		// Enter the path to your local citi project folder for LOGGER: the folder citi.dir names holds
		// com.ibm.ts.citi.view, as for TapeDriveFirmwareCollector.
		String citiDir = System.getProperty("citi.dir", System.getProperty("user.home") + "/develop/itdt")
				+ System.getProperty("file.separator") + "com.ibm.ts.citi.view";
		// citi.dir is read with a default and then overwritten with the project subfolder, so any
		// later read of citi.dir gets the path ending in com.ibm.ts.citi.view.
		System.setProperty("citi.dir", citiDir);
		
		String citiLogDir = citiDir + System.getProperty("file.separator") + "log";
		System.setProperty("citi.log.dir", citiLogDir);

		// citi.log.dir is set before the logger is fetched and configured.
		LoggerCommand logger = LoggerCommand.getInstance();
		logger.configure("ALL");
		
		System.setProperty("citi.config.dir", citiDir+System.getProperty("file.separator")+"configs");

		ecc = new EccCommand(homeDir, downloadPath);
		System.out.println("Ecc Initialize result:"+ecc.eccWorks);
		ecc.cleanUpEccMetaFile();

		//Enable for using CONSOLE only
		EccCommand.CONSOLE_OUTOUT = true;

		// 0. Create devices tree elements manually for test case
		DeviceTreeElementDevice dte_changer = new DeviceTreeElementDevice("00013FA01010", "03584L32", "1C01", null);
		dte_changer.setHwVersion("2");
		
		DeviceTreeElementDevice dte_drive = new DeviceTreeElementDevice("13000457", "ULT3580-TDA", "S9HF", "A1800308");
		dte_changer.addElement(dte_drive);
		// addElement adds the drive as a child, but the back link to the changer is set separately
		// here.
		dte_drive.parent = dte_changer;
		
		// 1. Add your devices to a list
		ArrayList<DeviceTreeElementDevice> deviceList = new ArrayList<DeviceTreeElementDevice>();
		// Only the changer goes into the list, so checkForUpdates sees a device with no parent and
		// takes its else branch. "03584L32" contains neither TD7 nor TD8, so components are
		// identified for it.
		deviceList.add(dte_changer);

		// 2. Call method once for all
		checkForUpdates(deviceList);

		// 3. Copy the generated xml file over the one in the ECC resources folder
		
		File newEcc = new File(homeDir + System.getProperty("file.separator") + "xml"
				+ System.getProperty("file.separator") + "Ecc_Package.xml");
		
		String eccResourceDir = citiDir + System.getProperty("file.separator") + "lib" + System.getProperty("file.separator") + "ecc_v3.2.0" + System.getProperty("file.separator")+"resources";
		
		File oldEcc = new File(eccResourceDir+ System.getProperty("file.separator") + "Ecc_Package.xml");
		
		// File.length() gives 0 for a file that does not exist, so a missing file shows as 0
		// bytes.
		String msg = "\n\n"+"The file          : " + oldEcc.getName() + " " + oldEcc.length() + " bytes"+ "\n"+
		"will be replaced with:  " + newEcc.getName() + " " + newEcc.length() + " bytes"+ "\n";
		
		System.out.println(msg);
		
		try {
			// A failed copy is only logged, and DONE is still printed.
			EccCommand.copyFile(newEcc, oldEcc);
		} catch (IOException e) {
			LoggerCommand.getInstance().execute("SEVERE", "LocalEccTest", "catch", "Error: "+e.getMessage());
		}

		System.out.println("\n\nDONE!!!");
		logger.close();
	}

	/**
	 * Elements that are not DeviceTreeElementDevice, or whose model yields no FixCentral subject,
	 * are skipped silently.
	 */
	public static void checkForUpdates(ArrayList<DeviceTreeElementDevice> elements) {
		// Ask FixCentral for packages

		for (int i = 0; i < elements.size(); i++) {
			Object element = elements.get(i);
			if (element instanceof DeviceTreeElementDevice) {
				DeviceTreeElementDevice dte = (DeviceTreeElementDevice) element;

				// Translate model/serial number into FixCentral subject
				String subject = ecc.tranlsateModelToFixCentralSubject(dte.getModelNumber(),
						dte.getSerialNumber(), dte.getHwVersion());
				if (subject != null) {
					String selection = "ibm/Storage_Tape/" + subject;

					// Identify all addressable components within selected
					// device
					// Handle separate changer
					if ((dte.parent != null && dte.parent instanceof DeviceTreeElementDevice)
							&& (((DeviceTreeElementDevice) dte.parent).isChanger)) {
						DeviceTreeElementDevice pDevice = (DeviceTreeElementDevice) dte.parent;
						selection = "ibm/Storage_Tape/"
								+ ecc.tranlsateModelToFixCentralSubject(pDevice.getModelNumber(),
										pDevice.getSerialNumber(), pDevice.getHwVersion());
						if (pDevice.components != null) {
							// using the changer components
							List<DeviceTreeComponent> comps = pDevice.components;
							for (int index = 0; index < comps.size(); index++) {
								DeviceTreeComponent dtcChanger = comps.get(index);
								DeviceTreeComponent dtc = new DeviceTreeComponent(dtcChanger.componentName,
										dtcChanger.description, dtcChanger.requisite,
										dtcChanger.licenseNumber);
								dtc.licenseNumber = dtcChanger.licenseNumber;
								dte.addElement(dtc);
								dtc.parent = dte;
								LoggerCommand.getInstance().execute("INFO", "EccIdentifyThread", "run",
										"Identify FixCentral update packages for: " + dtc.description);
								ecc.eccTest(selection, dtc.componentName, dtc, true);
							}
						}

					} else {
						System.out.println("Identify FixCentral components for: " + dte.getSerialNumber());
						// Models containing TD7 or TD8 get no lookup at all; for example,
						// "ULT3580-TD8" is skipped while "ULT3580-TDA" is not.
						if ((!dte.getModelNumber().contains("TD7")) && (!dte.getModelNumber().contains("TD8"))) { // step 1
							List<DeviceTreeComponent> comps = ecc.eccIdentifyComponents(selection,
									dte, false);
							for (int index = 0; index < comps.size(); index++) {
								DeviceTreeComponent dtc = comps.get(index);
								System.out.println("Identify FixCentral update packages for: "
										+ dtc.description);
								LoggerCommand.getInstance().execute("INFO", "EccIdentifyThread", "run",
										"Identify FixCentral update packages for: " + dtc.description);
								// Each identified component is checked against the same selection
								// with the flag false, unlike the changer branch.
								ecc.eccTest(selection, dtc.componentName, dtc, false); // step 2
							}
						}
					}
				}
			}

		}
	}
}
