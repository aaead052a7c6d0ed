// Stand-in for the RFIDIC query-gateway security policy type, which no registry serves.
package com.ibm.rfidic.qg.qsm;

import java.io.Serializable;

/** A security policy; passed by value over IIOP. */
public interface IPolicy extends Serializable {

    /** @return the id the manager gave the policy */
    int getId();

    String getName();

    String getDescription();

    /** Changes this copy only; the manager keeps it once it is saved. */
    void setDescription(String description);
}
