// Stand-in for the vendor's update-service client (com.ibm.ecc.updateservice): the descriptor of an update package;
// its value is the package's path in the update repository.
package com.ibm.ecc.updateservice;

public class Descriptor {

	private final String value;

	public Descriptor(String value) {
		this.value = value;
	}

	public String getValue() {
		return value;
	}
}
