package com.ibm.ts.citi.common;

import com.ibm.ts.citi.model.DataBean;

import org.eclipse.swt.widgets.Display;

/**
 * The purpose of this class is to access the specific views without using a class cast.
 *
 */
public abstract class CustomCitiView implements CitiCommand {

	@Override
	public void execute(final DataBean configBean, final DataBean contentBean) {
		// syncExec runs the panel creation on the UI thread and blocks the caller until it is
		// done. Nothing is created unless both beans are non-null.
		Display.getDefault().syncExec(new Runnable() {
			@Override
			public void run() {
				if (configBean != null && contentBean != null) {
					createPanel();
				}
			}
		});
	}

	/**
	 * Interface method for creating a graphical user interface.
	 */
	abstract public void createPanel();
}
