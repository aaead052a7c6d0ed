package com.ibm.ts.web.ui.mde;

/**
 * A master data artifact shown in the navigation tree: its name and its type ("Entity" or
 * "Vocabulary").
 */
public class MasterDataArtifact {

	private String artifactName;
	private String artifactType;

	public String getArtifactName() {
		return artifactName;
	}

	public void setArtifactName(String artifactName) {
		this.artifactName = artifactName;
	}

	public String getArtifactType() {
		return artifactType;
	}

	public void setArtifactType(String artifactType) {
		this.artifactType = artifactType;
	}
}
