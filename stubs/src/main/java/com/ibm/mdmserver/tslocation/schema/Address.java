// Stand-in for the MDM Server TSLocation web service client, which no registry serves.
package com.ibm.mdmserver.tslocation.schema;

import java.io.Serializable;

/** A postal address. */
public class Address implements Serializable {

	private static final long serialVersionUID = 1L;

	private SurrogateKey idPK;
	private String addressLineOne;
	private String addressLineTwo;
	private String city;
	private String provinceState;
	private String zipPostalCode;
	private String country;

	public Address(SurrogateKey idPK, String addressLineOne, String addressLineTwo, String city, String provinceState, String zipPostalCode, String country) {
		this.idPK = idPK;
		this.addressLineOne = addressLineOne;
		this.addressLineTwo = addressLineTwo;
		this.city = city;
		this.provinceState = provinceState;
		this.zipPostalCode = zipPostalCode;
		this.country = country;
	}

	public SurrogateKey getIdPK() {
		return idPK;
	}

	public String getAddressLineOne() {
		return addressLineOne;
	}

	public String getAddressLineTwo() {
		return addressLineTwo;
	}

	public String getCity() {
		return city;
	}

	public String getProvinceState() {
		return provinceState;
	}

	public String getZipPostalCode() {
		return zipPostalCode;
	}

	public String getCountry() {
		return country;
	}
}
