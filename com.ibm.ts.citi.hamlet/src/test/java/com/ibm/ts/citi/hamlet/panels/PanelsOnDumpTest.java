/*
 * Builds small dump files in a temporary folder with the DumpFiles helpers and opens each through
 * BlobCommand.getInstance on its path. One test checks the list that
 * EventModel.createEventModelData fills for a dump holding a data, FID log and symbols section.
 * The other puts a PanelSymbolTables on a new Shell, types a search, fires the button and reads
 * the result text; the shell is disposed in finally so a failed assertion does not leave it open.
 */
package com.ibm.ts.citi.hamlet.panels;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static town.dataserver.blobdecoder.DumpFiles.*;

import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;

import java.io.File;
import java.nio.file.Files;
import java.util.LinkedList;

import org.eclipse.swt.SWT;
import org.eclipse.swt.widgets.Button;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import town.dataserver.blobdecoder.FieldFormattingData;
import town.dataserver.blobdecoder.blobparts.BlobIndex;

/** The event model of an opened dump, and the symbol table search built directly on a dump (needs a display). */
public class PanelsOnDumpTest {

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	/**
	 * Each call gives a new empty file under the rule's folder, which JUnit removes after the
	 * test.
	 */
	private File write(byte[] bytes) throws Exception {
		File f = folder.newFile();
		Files.write(f.toPath(), bytes);
		return f;
	}

	@Test
	public void eventModelHoldsTheDumpsEventsWithScsiAndFscLink() throws Exception {
		byte[] fid = new byte[32];
		putInt(fid, 4, 1700000000L);
		fid[8] = 2;
		// These two bytes match the "1A2B" line under KEY1=_FSC in the symbols section and the
		// text the link check below looks for.
		fid[10] = 0x1A;
		fid[11] = 0x2B;
		byte[] data = dataSection(text("product_id", "03592E08"), text("drive_sn", "0000078A1234"),
				record("scsi_error_log_data", 1, 8, new byte[8]));
		File f = write(dump(0, 85, BlobIndex.TYPE_HEADER, driveLogHeader(), BlobIndex.TYPE_DATA, data,
				BlobIndex.TYPE_FID_LOG, fid, BlobIndex.TYPE_SYMBOLS, "KEY1=_FSC\n1A2B Drive fault\n".getBytes()));

		LinkedList<EventModelData> model = new LinkedList<EventModelData>();
		EventModel.createEventModelData(BlobCommand.getInstance(f.getPath()), null, model);

		assertEquals("ITDT Parsing Summary", model.get(0).name);
		assertEquals("DUMP Header", model.get(1).name);
		assertTrue(model.get(1).text.contains("Serial No : 0000078A1234\n"));
		// The one scsi_error_log_data record must give an element found by "SCSI " and none found
		// by "Trans SCSI ".
		assertTrue(EventModel.containElement(model, "SCSI "));
		assertFalse(EventModel.containElement(model, "Trans SCSI "));
		boolean link = false;
		// A link counts only when its start offset points at "1A2B" in the text of the same entry;
		// String.startsWith with an offset returns false rather than throwing when the offset lies
		// past the end.
		for (EventModelData d : model)
			for (FieldFormattingData ffd : d.formatting)
				link |= ffd.getType() == FieldFormattingData.TYPE_LINK
						&& d.text.startsWith("1A2B", ffd.getStartOffset());
		assertTrue("an FSC link in the events", link);
	}

	@Test
	public void symbolTablePanelFindsAKeyOfTheDump() throws Exception {
		String symbols = "KEY1=_PORT\nlogi state 1\nprli state 2\nKEY1=_OTHER\nnothing\n";
		File f = write(dump(90, 0, BlobIndex.TYPE_SYMBOLS, symbols.getBytes()));
		Shell shell = new Shell(Display.getDefault());
		try {
			PanelSymbolTables panel = new PanelSymbolTables(shell, SWT.NULL);
			panel.showInitialData(BlobCommand.getInstance(f.getPath()), null, f.getPath());
			// The indexes follow the child order in the trailing comment: 2 is the search field, 3
			// the button, 5 the result text.
			Control[] c = panel.getChildren(); // title, search label, fields, button, result label, result
			((Text) c[2]).setText("prli state");
			c[3].notifyListeners(SWT.Selection, new org.eclipse.swt.widgets.Event());
			assertTrue(((Text) c[5]).getText(), ((Text) c[5]).getText().contains("KEY1=_PORT"));
			assertTrue(((Text) c[5]).getText().contains("prli state 2"));
			// The line of the KEY1=_OTHER block holds no match, so it must not be in the result.
			assertFalse(((Text) c[5]).getText().contains("nothing"));
			assertTrue(c[3] instanceof Button);
		} finally {
			shell.dispose();
		}
	}
}
