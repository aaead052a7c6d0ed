package com.ibm.ts.citi.visual;

import org.eclipse.swt.events.MouseEvent;
import org.eclipse.swt.events.MouseListener;

/**
 * Runs the sequence of a field on a double click (e.g. on a row of a CitiTable).
 */
public class CitiMouseEventHandler implements MouseListener {

	private String seqConfig;
	private String secondaryId;
	private String replacementParameter;

	public CitiMouseEventHandler(String seqConfigName, String secondaryId, String replaceParameter) {
		this.seqConfig = seqConfigName;
		this.secondaryId = secondaryId;
		this.replacementParameter = replaceParameter;
	}

	@Override
	public void mouseDoubleClick(MouseEvent e) {
		CitiEventHandler.runSequence(seqConfig, secondaryId, replacementParameter);
	}

	@Override
	public void mouseDown(MouseEvent e) {
	}

	@Override
	public void mouseUp(MouseEvent e) {
	}
}
