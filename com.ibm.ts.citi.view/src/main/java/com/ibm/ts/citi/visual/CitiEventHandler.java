package com.ibm.ts.citi.visual;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.model.ModelCommand;
import com.ibm.ts.citi.sequence.SequenceHandler;

import org.eclipse.swt.SWT;
import org.eclipse.swt.events.SelectionEvent;
import org.eclipse.swt.events.SelectionListener;
import org.eclipse.swt.widgets.MenuItem;
import org.eclipse.swt.widgets.ToolItem;

/**
 * Runs the sequence of a field when the field is selected, like CitiMenuAction does for menu
 * items: the bean "EventSelected" (TYPE CONFIG-MODEL, SID = the secondary id, i.e. the view that
 * raised the event) is put into the model and the sequence runs on its own thread with it.
 */
public class CitiEventHandler implements SelectionListener {

	public static final String DATABEAN_ID = "EventSelected";

	private String seqConfig;
	private String secondaryId;
	private String replacementParameter;

	public CitiEventHandler(String seqConfigName, String secondaryId, String replaceParameter) {
		this.seqConfig = seqConfigName;
		this.secondaryId = secondaryId;
		this.replacementParameter = replaceParameter;
	}

	public void setSeqConfig(String seqConfig) {
		this.seqConfig = seqConfig;
	}

	public void setSecondaryId(String secondaryId) {
		this.secondaryId = secondaryId;
	}

	public void setReplacementParameter(String replacementParameter) {
		this.replacementParameter = replacementParameter;
	}

	/**
	 * Starts the sequence; fields without a sequence do nothing.
	 */
	public static void runSequence(String seqConfig, String secondaryId, String replacement) {
		if (seqConfig == null || seqConfig.length() == 0)
			return;
		DataBean bean = new DataBean();
		bean.addValue("DATABEAN_ID", DATABEAN_ID);
		bean.addValue("TYPE", "CONFIG-MODEL");
		if (secondaryId != null)
			bean.addValue("SID", secondaryId);
		ModelCommand.getInstance().addDataBean(bean);
		new Thread(new SequenceHandler(seqConfig, DATABEAN_ID, replacement)).start();
	}

	@Override
	public void widgetSelected(SelectionEvent e) {
		// radio items only run when they become selected (SWT also tells the one that is deselected)
		boolean deselected = e.widget instanceof ToolItem ? !((ToolItem) e.widget).getSelection()
				: e.widget instanceof MenuItem && !((MenuItem) e.widget).getSelection();
		if (deselected && (e.widget.getStyle() & SWT.RADIO) != 0)
			return;
		runSequence(seqConfig, secondaryId, replacementParameter);
	}

	@Override
	public void widgetDefaultSelected(SelectionEvent e) {
	}
}
