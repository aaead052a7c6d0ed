package com.ibm.ts.citi.ecc_client;

import com.ibm.ecc.common.Config;
import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.MetaData;
import com.ibm.ecc.protocol.updateorder.SelectSupersedes;
import com.ibm.ecc.protocol.updateorder.UpdateMetaData;
import com.ibm.ecc.updateservice.UpdateOrderContext;
import com.ibm.ecc.updateservice.UpdatePackage;
import com.ibm.ts.citi.logging.LoggerCommand;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.List;

/**
 * Asks FixCentral, through the update-service client (ECC), which components and update packages a device has,
 * downloads the packages, reads each firmware header and writes the packages found to <homeDir>/xml/Ecc_Package.xml,
 * both through TapeDriveFirmwareCollector's code.
 */
public class EccCommand {

	/** Set to write the messages to the console instead of the log. */
	public static boolean CONSOLE_OUTOUT = false;

	private static final String PRODUCT_NAME = "ITDT-GE";

	/** False when the update-service client could not be set up. */
	public boolean eccWorks = false;

	private final String downloadPath;

	private final File eccMetaFile;

	// Packages found since the last clean-up
	private TapeDriveFirmwareCollector packages = new TapeDriveFirmwareCollector();

	public EccCommand(String homeDir, String downloadPath) {
		this.downloadPath = downloadPath;
		this.eccMetaFile = new File(homeDir + File.separator + "xml" + File.separator + "Ecc_Package.xml");
		try {
			Config.setRootDataDirectory(new File(homeDir));
			eccWorks = true;
		} catch (ECCException e) {
			log("SEVERE", "EccCommand", "ECC initialization failed: " + e.getMessage());
		}
	}

	/** Deletes the package list of an earlier run and forgets the packages found so far. */
	public void cleanUpEccMetaFile() {
		eccMetaFile.delete();
		packages = new TapeDriveFirmwareCollector();
	}

	/** FixCentral subject (below ibm/Storage_Tape/) of a library model; null for a model without one. */
	public String tranlsateModelToFixCentralSubject(String model, String serial, String hwVersion) {
		if (model == null)
			return null;
		if (model.contains("3584"))
			return "TS4500 Tape Library (3584)";
		if (model.contains("3555"))
			return "TS4300 Tape Library";
		return null;
	}

	/**
	 * Identifies the components FixCentral has update packages for under the selection, adds them to the device
	 * and returns them.
	 */
	public List<DeviceTreeComponent> eccIdentifyComponents(String selection, DeviceTreeElementDevice device,
			boolean changer) {
		List<DeviceTreeComponent> found = new ArrayList<DeviceTreeComponent>();
		List<String> names = new ArrayList<String>();
		try {
			for (UpdatePackage updatePackage : order(selection, false).getUpdatePackages()) {
				for (String name : componentsOf(updatePackage)) {
					if (!names.contains(name)) {
						names.add(name);
						DeviceTreeComponent component = new DeviceTreeComponent(name,
								name + " of " + device.getModelNumber() + " " + device.getSerialNumber(), null, null);
						device.addElement(component);
						component.parent = device;
						found.add(component);
					}
				}
			}
		} catch (ECCException e) {
			log("SEVERE", "eccIdentifyComponents", selection + ": " + e.getMessage());
		}
		return found;
	}

	/**
	 * Orders the update packages of one component under the selection, downloads each, reads its firmware header
	 * and writes the package list. Returns true if packages were found.
	 * 
	 * @param changer true when the component is the changer's, asked about for a device in it
	 */
	public boolean eccTest(String selection, String componentName, DeviceTreeComponent component, boolean changer) {
		int count = 0;
		try {
			UpdateOrderContext uoc = order(selection, true);
			for (UpdatePackage updatePackage : uoc.getUpdatePackages()) {
				if (!componentsOf(updatePackage).contains(componentName)
						|| updatePackage.getDescriptor().getValue().contains("metadata/readme.fix"))
					continue;
				updatePackage.setDownloadPathname(new File(downloadPath));
				updatePackage.download(uoc);
				File file = updatePackage.getDownloadFilename();
				packages.addPackage(file, updatePackage.getDescription());
				file.delete();
				count++;
			}
			Files.createDirectories(eccMetaFile.getParentFile().toPath());
			packages.exportToXml(eccMetaFile.getPath());
		} catch (ECCException | IOException e) {
			log("SEVERE", "eccTest", selection + " " + componentName + ": " + e.getMessage());
			return false;
		}
		log("INFO", "eccTest", count + " update packages for " + component.description
				+ (changer ? " (changer component)" : ""));
		return count > 0;
	}

	/** Copies a file, creating the target's folder. */
	public static void copyFile(File source, File target) throws IOException {
		if (target.getParentFile() != null)
			Files.createDirectories(target.getParentFile().toPath());
		Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
	}

	private UpdateOrderContext order(String selection, boolean includeData) throws ECCException {
		UpdateOrderContext uoc = new UpdateOrderContext();
		uoc.setSelectSupersedes(SelectSupersedes.LAST_SUPERSEDING_ONLY);
		Identity submitter = new Identity();
		submitter.setName(PRODUCT_NAME);
		submitter.setVersion("1.0");
		uoc.setSubmitter(submitter);
		Identity subject = new Identity();
		subject.setProduct(selection);
		uoc.setSubject(subject);
		uoc.setUpdateIds(new String[] { "all" });
		uoc.setIncludeData(includeData);
		uoc.setIncludeMetaData(true);
		uoc.orderUpdates();
		return uoc;
	}

	private List<String> componentsOf(UpdatePackage updatePackage) {
		List<String> names = new ArrayList<String>();
		MetaData[] meta = updatePackage.getMetaData();
		if (meta != null)
			for (MetaData md : meta)
				for (UpdateMetaData umd : ((UpdateMetaData) md).getUpdateMetaData())
					for (Identity identity : umd.getSubject())
						if (identity.getComponent() != null && !identity.getComponent().trim().equals(""))
							names.add(identity.getComponent().trim());
		return names;
	}

	private static void log(String level, String method, String message) {
		if (CONSOLE_OUTOUT)
			System.out.println(level + " " + message);
		else
			LoggerCommand.getInstance().execute(level, "EccCommand", method, message);
	}
}
