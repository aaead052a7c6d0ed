// Stand-in for the RFIDIC server base's MDM entity metadata, which no registry serves.
package com.ibm.rfidic.metadata;

/** Metadata of one MDM entity (callers only test for its presence). */
public interface IMDMMetaData {
}
