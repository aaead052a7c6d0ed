package com.ibm.ts.mdm.adapter.impl;

/**
 * Stores the entry for copyright information.
 */
public final class Copyright {
    /**
     * Prevent class instantiation.
     */
    private Copyright() {
    }

    /**
     * The copyright string.
     */
    public static final String COPYRIGHT //$NON-NLS-1$
         = "Licensed Materials - Property of IBM" + '\n' //$NON-NLS-1$
         + "5724-O98" + '\n' //$NON-NLS-1$
         + "(c) Copyright IBM Corp. 2011 All Rights Reserved." //$NON-NLS-1$
         + '\n' + "US Government Users Restricted Rights - Use, duplication or" + '\n' //$NON-NLS-1$
         + "disclosure restricted by GSA ADP Schedule Contract with" + '\n' //$NON-NLS-1$
         + "IBM Corp."; //$NON-NLS-1$
}
