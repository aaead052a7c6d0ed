// Stand-in for the vendor's update-service client (com.ibm.ecc.updateservice.UpdatePackage): one package of the
// local update repository (see UpdateOrderContext); downloading copies it.
package com.ibm.ecc.updateservice;

import com.ibm.ecc.common.ECCException;
import com.ibm.ecc.protocol.Identity;
import com.ibm.ecc.protocol.MetaData;
import com.ibm.ecc.protocol.updateorder.UpdateMetaData;

import java.io.File;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.StandardCopyOption;

public class UpdatePackage {

	private final File source;
	private final String repositoryPath;
	private final String product;
	private final String component;
	private final boolean withMetaData;
	private File downloadPathname;
	private UpdatePackageState state = UpdatePackageState.available;

	UpdatePackage(File source, File repository, String product, String component, boolean withMetaData) {
		this.source = source;
		this.repositoryPath = repository.toPath().relativize(source.toPath()).toString().replace(File.separatorChar, '/');
		this.product = product;
		this.component = component;
		this.withMetaData = withMetaData;
	}

	/** The file a download writes: the package's name in the download folder. */
	public File getDownloadFilename() {
		return downloadPathname == null ? new File(source.getName()) : new File(downloadPathname, source.getName());
	}

	public Descriptor getDescriptor() {
		return new Descriptor(repositoryPath);
	}

	public UpdatePackageState getState() {
		return state;
	}

	/** The subject product and component the package is for; null when the order left meta data out. */
	public MetaData[] getMetaData() {
		if (!withMetaData)
			return null;
		Identity identity = new Identity();
		identity.setProduct(product);
		identity.setComponent(component);
		UpdateMetaData update = new UpdateMetaData(new Identity[] { identity }, null);
		return new MetaData[] { new UpdateMetaData(null, new UpdateMetaData[] { update }) };
	}

	/** The file name without its extension. */
	public String getUpdateId() {
		String name = source.getName();
		return name.contains(".") ? name.substring(0, name.lastIndexOf('.')) : name;
	}

	/** The text of the package's .desc file, else its file name. */
	public String getDescription() {
		File desc = new File(source.getPath() + ".desc");
		try {
			return desc.isFile() ? Files.readString(desc.toPath()).trim() : source.getName();
		} catch (IOException e) {
			return source.getName();
		}
	}

	public long getSize() {
		return source.length();
	}

	/** Folder the package is downloaded into. */
	public void setDownloadPathname(File downloadPathname) {
		this.downloadPathname = downloadPathname;
	}

	/** Copies the package into the download folder. */
	public void download(UpdateOrderContext order) throws ECCException {
		if (!order.isIncludeData())
			throw new ECCException("The order did not include the data of " + source.getName(), null);
		try {
			File target = getDownloadFilename();
			if (target.getParentFile() != null)
				Files.createDirectories(target.getParentFile().toPath());
			Files.copy(source.toPath(), target.toPath(), StandardCopyOption.REPLACE_EXISTING);
			state = UpdatePackageState.downloaded;
		} catch (IOException e) {
			state = UpdatePackageState.error;
			throw new ECCException("Download of " + source.getName() + " failed", e);
		}
	}
}
