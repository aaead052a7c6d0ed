/*
 * Prints the package's implementation version, read from the jar manifest, to standard output.
 */
package com.ibm.ts.citi.socket;

/**
 * Main
 */
public class CitiSocket
{

	public static void main(String[] args) {
		System.out.println("Citi-Socket Version: " + CitiSocket.class.getPackage().getImplementationVersion());
	}

}
