// Stand-in for the vendor's update-service client (com.ibm.ecc.protocol.MetaData): base type of the meta data an
// update package carries.
package com.ibm.ecc.protocol;

public class MetaData {
}
