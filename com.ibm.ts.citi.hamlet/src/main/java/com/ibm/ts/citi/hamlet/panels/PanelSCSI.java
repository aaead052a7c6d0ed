package com.ibm.ts.citi.hamlet.panels;

import java.util.LinkedList;

import org.eclipse.swt.widgets.Composite;

/**
 * The SCSI Trace tab of an opened dump: the report of its SCSI events ("SCSI ..." and
 * "Trans SCSI ..." events) alone.
 */
public class PanelSCSI extends PanelReport {

	public PanelSCSI(Composite parent, int style, LinkedList<EventModelData> dataModel, String model) {
		super(parent, style, dataModel, model);
	}

	@Override
	protected boolean isShown(EventModelData data) {
		return data.name != null && (data.name.startsWith("SCSI ") || data.name.startsWith("Trans SCSI "));
	}
}
