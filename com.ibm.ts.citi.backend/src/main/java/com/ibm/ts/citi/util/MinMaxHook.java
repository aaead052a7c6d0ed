/*
 * Hides window chrome in the e4 model: every part stack rendered as a CTabFolder loses its
 * minimize button, and stacks whose element id contains "PartStack@" also lose maximize. Areas
 * rendered as a CTabFolder get an empty label and no minimize, and visible trim bars are hidden.
 * It reads CitiProperties.modelService and app, so the injected initialize must run first, and
 * elements without a CTabFolder widget yet are skipped.
 */
package com.ibm.ts.citi.util;

import java.util.List;

import org.eclipse.e4.ui.model.application.ui.advanced.MArea;
import org.eclipse.e4.ui.model.application.ui.basic.MPartStack;
import org.eclipse.e4.ui.model.application.ui.basic.MTrimBar;
import org.eclipse.swt.custom.CTabFolder;

public class MinMaxHook
{
	public static void adjustControls()
	{
		// 11: model service search flags
		List<MPartStack> stacks = CitiProperties.modelService.findElements(CitiProperties.app, null, MPartStack.class, null, 11);
		for (MPartStack theStack : stacks)
		{
			if (theStack.getWidget() instanceof CTabFolder)
			{
				CTabFolder ctf = (CTabFolder) theStack.getWidget();
				if (ctf.getMinimizeVisible())
				{
					ctf.setMinimizeVisible(false);
				}
				if (theStack.getElementId().contains("PartStack@"))
				{
					if (ctf.getMaximizeVisible())
					{
						ctf.setMaximizeVisible(false);
					}
				}
			}
		}

		List<MArea> aList = CitiProperties.modelService.findElements(CitiProperties.app, null, MArea.class, null);
		for (MArea current : aList)
		{
			if (current.getWidget() instanceof CTabFolder)
			{
				current.setLabel("");
				CTabFolder ctf = (CTabFolder) current.getWidget();
				if (ctf.getMinimizeVisible())
				{
					ctf.setMinimizeVisible(false);
				}
			}
		}

		List<MTrimBar> tcList = CitiProperties.modelService.findElements(CitiProperties.app, null, MTrimBar.class, null);
		for (MTrimBar tc : tcList)
		{
			if (tc.isVisible())
			{
				tc.setVisible(false);
			}
		}
	}
}
