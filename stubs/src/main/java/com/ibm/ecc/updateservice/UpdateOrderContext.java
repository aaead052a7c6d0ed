// Stand-in for the vendor's update-service client (com.ibm.ecc.updateservice.UpdateOrderContext). Instead of asking
// the vendor's service over the network, it answers an update order from a local folder of firmware packages, named
// by the system property ecc.update.repository: one folder per subject product (e.g.
// "ibm/Storage_Tape/TS4500 Tape Library (3584)"), in it one folder per component (e.g. "Tape Drive Microcode"),
// in that the package files; a text file <package>.desc beside a package holds its description. Every package
// found counts as the last of its supersede chain.
package com.ibm.ecc.updateservice;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.updateorder.DeliveryPreference;
import com.ibm.ecc.protocol.updateorder.SelectSupersedes;

import java.io.File;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

public class UpdateOrderContext {

	public static final String REPOSITORY_PROPERTY = "ecc.update.repository";

	private SelectSupersedes selectSupersedes;
	private Identity submitter;
	private Identity subject;
	private String[] updateIds = { "all" };
	private boolean includeData;
	private boolean includeMetaData;
	private boolean includeUpdateIdExpansionDetail;
	private DeliveryPreference[] deliveryPreference;
	private UpdatePackage[] updatePackages;

	public void setSelectSupersedes(SelectSupersedes selectSupersedes) {
		this.selectSupersedes = selectSupersedes;
	}

	public void setSubmitter(Identity submitter) {
		this.submitter = submitter;
	}

	public void setSubject(Identity subject) {
		this.subject = subject;
	}

	/** Ids of the updates wanted; "all" for every update of the subject. */
	public void setUpdateIds(String[] updateIds) {
		this.updateIds = updateIds;
	}

	/** Whether the packages may be downloaded. */
	public void setIncludeData(boolean includeData) {
		this.includeData = includeData;
	}

	boolean isIncludeData() {
		return includeData;
	}

	/** Whether the packages carry their meta data (subject product and component). */
	public void setIncludeMetaData(boolean includeMetaData) {
		this.includeMetaData = includeMetaData;
	}

	public void setIncludeUpdateIdExpansionDetail(boolean includeUpdateIdExpansionDetail) {
		this.includeUpdateIdExpansionDetail = includeUpdateIdExpansionDetail;
	}

	public void setDeliveryPreference(DeliveryPreference[] deliveryPreference) {
		this.deliveryPreference = deliveryPreference;
	}

	/** Looks up the subject's packages in the repository folder. */
	public void orderUpdates() throws ECCException {
		String repository = System.getProperty(REPOSITORY_PROPERTY);
		if (repository == null)
			throw new ECCException("No update repository set (system property " + REPOSITORY_PROPERTY + ")", null);
		File root = new File(repository);
		if (!root.isDirectory())
			throw new ECCException("Update repository not found: " + root, null);
		List<String> wanted = Arrays.asList(updateIds);
		List<UpdatePackage> found = new ArrayList<>();
		File[] components = new File(root, subject.getProduct()).listFiles(File::isDirectory);
		if (components != null) {
			Arrays.sort(components);
			for (File component : components) {
				File[] files = component.listFiles(f -> f.isFile() && !f.getName().endsWith(".desc"));
				Arrays.sort(files);
				for (File file : files) {
					UpdatePackage updatePackage = new UpdatePackage(file, root, subject.getProduct(),
							component.getName(), includeMetaData);
					if (wanted.contains("all") || wanted.contains(updatePackage.getUpdateId()))
						found.add(updatePackage);
				}
			}
		}
		updatePackages = found.toArray(new UpdatePackage[0]);
	}

	/** The packages of the last order; null before any order. */
	public UpdatePackage[] getUpdatePackages() {
		return updatePackages;
	}
}
