/*
 * Builds each tape panel in an SWT shell on the dump from TapeDumps, sends a mouse move to a
 * chosen cell and compares the panel's Text fields, read by reflection, with values recomputed
 * from the TapeDumps formulas. openDump runs before every test. It opens the dump, reads the tape
 * map event, checks that TapeMapFormatter accepts it, and creates the shell that close disposes
 * afterwards. show lays out the shell and drains the event queue so layout and painting finish
 * before any pointing. Other tests feed truncated or empty data and check that it is refused or
 * shown with a fallback.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import static com.ibm.ts.citi.plugin.hamlet.visual.TapeDumps.*;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.MrHeadResistanceFormatter;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeDirectoryFormatter;
import com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter.TapeMapFormatter;

import java.io.File;
import java.nio.file.Files;

import org.eclipse.swt.SWT;
import org.eclipse.swt.graphics.GC;
import org.eclipse.swt.graphics.Image;
import org.eclipse.swt.graphics.ImageData;
import org.eclipse.swt.graphics.RGB;
import org.eclipse.swt.layout.FillLayout;
import org.eclipse.swt.widgets.Composite;
import org.eclipse.swt.widgets.Control;
import org.eclipse.swt.widgets.Display;
import org.eclipse.swt.widgets.Event;
import org.eclipse.swt.widgets.Shell;
import org.eclipse.swt.widgets.Text;
import org.junit.After;
import org.junit.Before;
import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import town.dataserver.blobdecoder.DumpFiles;
import town.dataserver.blobdecoder.blobparts.BlobIndex;

/**
 * Each tape panel built directly (as UiHandler builds it behind its licence check) on a decoded
 * LTO-6 dump: the readouts under the cursor and the totals are the values the dump holds. The
 * cursor is on physical wrap 69, which holds logical wrap 2 (band 2 is written first; forward
 * wraps 0, 2, ... from its top), and on LPOS region 7. Needs a display (xvfb-run).
 */
public class TapePanelsTest {

	/**
	 * ROW is the plot row of a physical wrap, WRAP the logical wrap that row holds, and REGION the
	 * LPOS region.
	 */
	static final int ROW = 69, WRAP = 2, REGION = 7;

	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	Shell shell;
	BlobCommand blob;
	TapeMapFormatter tmf;
	DataBean content;

	@Before
	public void openDump() throws Exception {
		blob = TapeDumps.open(folder.getRoot());
		content = read(blob, "Tape Map Raw Data");
		// Both the map and its statistic records must be recognised, because the statistics test
		// reads them through the same formatter.
		assertTrue(TapeMapFormatter.isSupported(content));
		assertTrue(TapeMapFormatter.isStatisticRecordSupported(content));
		tmf = new TapeMapFormatter();
		// tmf is initialized once and shared by every panel built in these tests.
		assertTrue(tmf.initialize(content));
		shell = new Shell(Display.getDefault());
		shell.setLayout(new FillLayout());
		// A fixed 1000x700 shell gives the panels the same client area in every test.
		shell.setSize(1000, 700);
	}

	@After
	public void close() {
		shell.dispose();
	}

	private void show(Composite panel) {
		// Lays out every descendant, then dispatches pending events until none are left, so size
		// and paint events reach the panel before any assertion.
		shell.layout(true, true);
		while (Display.getDefault().readAndDispatch()) {
		}
	}

	/** the mouse over the middle of a cell of the plot */
	private static void point(TapePlotBase plot, int region, int row) {
		Event e = new Event();
		// Converts the centre of a cell from plot units to widget pixels by subtracting the scroll
		// offsets; region 7 is 7.5 sector lengths from the plot origin.
		e.x = (int) ((region + 0.5) * plot.lengthOneSector - plot.offsetX);
		e.y = (int) ((row + 0.5) * plot.widthOneTrack - plot.offsetY);
		// notifyListeners calls the MouseMove listeners directly, so no real pointer is needed.
		plot.notifyListeners(SWT.MouseMove, e);
	}

	private static void point(Control plot, int x, int y) {
		Event e = new Event();
		e.x = x;
		e.y = y;
		plot.notifyListeners(SWT.MouseMove, e);
	}

	/** a Text field of a panel by its name */
	private static String text(Object panel, String field) throws Exception {
		// Trims the text because the assertions compare bare values.
		return ((Text) field(panel, field)).getText().trim();
	}

	/** a control of a panel (or of its base class) by its name */
	private static Control field(Object panel, String field) throws Exception {
		Class<?> c = panel.getClass();
		// Walks up the superclasses until a class declares the field; a name declared nowhere ends
		// in a NullPointerException once getSuperclass passes Object and returns null.
		while (true) {
			try {
				java.lang.reflect.Field f = c.getDeclaredField(field);
				f.setAccessible(true);
				return (Control) f.get(panel);
			} catch (NoSuchFieldException e) {
				c = c.getSuperclass();
			}
		}
	}

	@Test
	public void tapeMapShowsC1CountsOfTheTrack() throws Exception {
		TapeMapPanel panel = new TapeMapPanel(shell, SWT.NULL, tmf);
		panel.showInitialData(blob, content);
		show(panel);
		// 136 wraps of 16 tracks each, 2176 tracks, although the dump writes only 40 wraps.
		assertEquals(136 * 16, panel.tapePlot.maxTrackCount);
		// zoomed in 20 times (a track is less than a pixel high at first), the track 100 pixels from the top
		panel.showTape(0, 0, 1, 20);
		// The target track is 69 * 16 + 5 = 1109.
		panel.showTape(0, (ROW * 16 + 5) * panel.tapePlot.widthOneTrack - 100, 1, 20);
		point(panel.tapePlot, REGION, ROW * 16 + 5);
		assertEquals("2", text(panel, "wrap"));
		assertEquals("7", text(panel, "region"));
		// Any LPOS from 7000 to 7999 passes.
		assertEquals(REGION, Integer.parseInt(text(panel, "lpos")) / LPOS_PER_REGION); // inside the region
		assertEquals("5", text(panel, "head"));
		assertEquals(Integer.toString(ROW * 16 + 5), text(panel, "track"));
		// c1Corrected(2, 5, 7) = 164 and c1Uncorrected(2, 5, 7) = 0.
		assertEquals(Integer.toString(c1Corrected(WRAP, 5, REGION)), text(panel, "c1Corr"));
		assertEquals(Integer.toString(c1Uncorrected(WRAP, 5, REGION)), text(panel, "c1Uncorr"));
		assertEquals("R/W", text(panel, "labelC1CorrRW"));
	}

	@Test
	public void tapeMapLeftOfThePlotShowsNoCounts() throws Exception {
		TapeMapPanel panel = new TapeMapPanel(shell, SWT.NULL, tmf);
		panel.showInitialData(blob, content);
		show(panel);
		// Region -2 puts x at -1.5 sector lengths, left of the plot.
		point(panel.tapePlot, -2, ROW * 16 + 5); // dragged out of the plot to the left
		assertEquals("", text(panel, "region"));
		assertEquals("", text(panel, "c1Corr"));
	}

	@Test
	public void pesMapShowsSigmaAndMax() throws Exception {
		PESMapPanel panel = new PESMapPanel(shell, SWT.NULL, tmf);
		panel.showInitialData(blob, content);
		show(panel);
		point(panel.tapePlot, REGION, ROW);
		assertEquals("2", text(panel, "wrap"));
		// Sigma 3125 shows as 31.25 and the maximum, 5125, as 51.25.
		assertEquals(String.format("%.2f", pesSigma(WRAP, REGION) / 100f), text(panel, "pesSigma"));
		assertEquals(String.format("%.2f", (pesSigma(WRAP, REGION) + 2000) / 100f), text(panel, "pesMax"));
		int accessed = 0;
		// A region counts as accessed if its read or its write speed is non-zero; unwritten
		// regions can still count through the read speed.
		for (int w = 0; w < WRAPS; w++)
			for (int r = 0; r < REGIONS; r++)
				if (readSpeed(w, r) > 0 || writeSpeed(w, r) > 0)
					accessed++;
		assertEquals(Integer.toString(accessed), text(panel, "accessedRegions"));
	}

	@Test
	public void speedMapShowsReadAndWriteSpeed() throws Exception {
		SpeedMapPanel panel = new SpeedMapPanel(shell, SWT.NULL, tmf);
		panel.showInitialData(blob, content);
		show(panel);
		point(panel.tapePlot, REGION, ROW);
		// Read speed 1 gives SPEEDS[0] = 160 and write speed 2 gives SPEEDS[1] = 150.
		assertEquals(Integer.toString(SPEEDS[readSpeed(WRAP, REGION) - 1]), text(panel, "speedRead"));
		assertEquals(Integer.toString(SPEEDS[writeSpeed(WRAP, REGION) - 1]), text(panel, "speedWrite"));
	}

	@Test
	public void erpMapShowsCountAndTotal() throws Exception {
		ERPMapPanel panel = new ERPMapPanel(shell, SWT.NULL, tmf);
		panel.showInitialData(blob, content);
		show(panel);
		point(panel.tapePlot, REGION, ROW);
		// erp(2, 7) = 75. The total adds every region of every written wrap, unwritten regions
		// included.
		assertEquals(Integer.toString(erp(WRAP, REGION)), text(panel, "erpCount"));
		long total = 0;
		for (int w = 0; w < WRAPS; w++)
			for (int r = 0; r < REGIONS; r++)
				total += erp(w, r);
		assertEquals(Long.toString(total), text(panel, "erpTotal"));
	}

	@Test
	public void tapeFillingShowsWrittenRegions() throws Exception {
		TapeUsagePanel panel = new TapeUsagePanel(shell, SWT.NULL, tmf);
		panel.showInitialData(content);
		show(panel);
		point(panel.tapePlot, REGION, ROW);
		assertEquals("Written", text(panel, "usage"));
		int written = 0;
		// Each group of five wraps writes 20 + 19 + 18 + 17 + 16 = 90 regions, so the 40 wraps
		// write 720; the filling is 100 * 720 / 2720, shown as 26.5.
		for (int w = 0; w < WRAPS; w++)
			for (int r = 0; r < REGIONS; r++)
				if (writeSpeed(w, r) > 0)
					written++;
		assertEquals(Integer.toString(written), text(panel, "written"));
		assertEquals(String.format("%.1f", 100.0 * written / (136 * REGIONS)), text(panel, "filling"));
		assertEquals("L6 FUJI", text(panel, "mediaInfo"));
	}

	@Test
	public void statisticsShowTheWrapsRecord() throws Exception {
		TapeStatisticPanel panel = new TapeStatisticPanel(shell, SWT.NULL, tmf);
		panel.showInitialData(blob, content);
		show(panel);
		// Region 10 lies inside wrap 2's written regions 0..17.
		point(panel.tapePlot, 10, ROW);
		assertEquals("2", text(panel, "wrap"));
		// write statistics: fields 1 (time), 3 (ERP time), 5 (other ERP), 7 (pause), 9 (data sets)
		assertEquals(String.format("%6.3f", statistic(WRAP, 1) / 1000.0).trim(), text(panel, "textReadWrite"));
		assertEquals(String.format("%6.3f", statistic(WRAP, 3) / 1000.0).trim(), text(panel, "textErp"));
		assertEquals(String.format("%6.3f", statistic(WRAP, 7) / 1000.0).trim(), text(panel, "textHostPause"));
		assertEquals(Long.toString(statistic(WRAP, 9)), text(panel, "dataSets"));
		assertEquals(Integer.toString(20 - WRAP % 5), text(panel, "textRegionsAccessed"));
		// For wrap 2, 30 + WRAP equals the 30 + w % 10 that tapeMap wrote, and 50 + WRAP equals 50
		// + w % 7.
		assertEquals("20/" + (30 + WRAP), text(panel, "textTemperature"));
		assertEquals("40/" + (50 + WRAP), text(panel, "textHumidity"));
	}

	@Test
	public void tapeDirectoryOfAnEmptyLto7CartridgeInTheLto6Layout() {
		byte[] directory = new byte[60 + 32 * 112]; // version 0x5103, 112 empty wraps
		// The same version bytes as TapeDumps.tapeDirectory, with every wrap entry zero.
		directory[8] = 0x03;
		directory[9] = 0x51;
		DataBean drive = new DataBean();
		drive.addValue("Model", "ULT3580-TD7");
		drive.addValue("Link Level", "J5J1_ABC");
		TapeDirectoryFormatter tdf = new TapeDirectoryFormatter();
		assertTrue(tdf.initialize(directory, drive));
		assertEquals(12, tdf.getGeneration());
	}

	@Test
	public void tapeDirectoryShowsDataSetsAndWritePasses() throws Exception {
		DataBean directory = read(blob, "CM Tape Directory");
		// The panel gets null for its third argument and takes all its data from the directory
		// bean.
		TapeDirectoryPanel panel = new TapeDirectoryPanel(shell, SWT.NULL, null);
		panel.showInitialData(blob, directory);
		show(panel);
		assertEquals("10", text(panel, "generation"));
		long total = 0, firstWraps = 0;
		// The total is 320000 + 37 * 780 = 348860; the first 39 wraps hold 339417, whose average
		// is exactly 8703.
		for (int w = 0; w < WRAPS; w++)
			total += dataSets(w);
		for (int w = 0; w < WRAPS - 1; w++)
			firstWraps += dataSets(w);
		assertEquals(Long.toString(total), text(panel, "totalDataSets"));
		assertEquals(Long.toString(firstWraps / (WRAPS - 1)), text(panel, "average")); // the last wrap is left out
		assertEquals("8500", text(panel, "threshold"));
		Control plot = field(panel, "plot");
		// The plot splits its client height into 136 rows, and y lands in the middle of row 69.
		point(plot, 10, (int) ((ROW + 0.5) * ((org.eclipse.swt.widgets.Scrollable) plot).getClientArea().height / 136));
		assertEquals("2", text(panel, "wrap"));
		assertEquals(Integer.toString(dataSets(WRAP)), text(panel, "dataSets"));
		// Per-wrap passes are the difference of successive cumulative entries: 17 - 13 = 4.
		assertEquals(Integer.toString(writePass(WRAP + 1) - writePass(WRAP)), text(panel, "writePasses"));
	}

	@Test
	public void tapeDirectoryWithoutDataShowsUnknown() throws Exception {
		TapeDirectoryPanel panel = new TapeDirectoryPanel(shell, SWT.NULL, null);
		panel.showInitialData(blob, new DataBean());
		show(panel);
		assertEquals("unknown", text(panel, "generation"));
		// Without data the info area must still be laid out with a non-zero width.
		assertTrue(field(panel, "compositeInfo").getBounds().width > 0);
	}

	@Test
	public void systemTestShowsItsSteps() throws Exception {
		SystemTestPanel panel = new SystemTestPanel(shell, SWT.NULL);
		panel.showInitialData(blob, read(blob, "SYSTEM TEST"));
		show(panel);
		assertEquals("Passed", text(panel, "result"));
		assertEquals("6", text(panel, "steps"));
		// The sum is 875 and 875 / 6 is 145.8, so the panel shows the integer part.
		assertEquals("145", text(panel, "averageWrite")); // (158+152+149+160+101+155) / 6
		Control plot = field(panel, "plot");
		// The middle of the third of six equal columns, which is step { 34, 149, 140, 12 }.
		point(plot, (int) (2.5 * ((org.eclipse.swt.widgets.Scrollable) plot).getClientArea().width / 6), 10);
		assertEquals("34", text(panel, "wrap"));
		assertEquals("149", text(panel, "writeRate"));
		assertEquals("140", text(panel, "readRate"));
		assertEquals("12", text(panel, "c1Errors"));
	}

	@Test
	public void systemTestWithoutDataShowsNoData() throws Exception {
		SystemTestPanel panel = new SystemTestPanel(shell, SWT.NULL);
		panel.showInitialData(blob, new DataBean());
		show(panel);
		assertEquals("no data", text(panel, "result"));
		assertTrue(field(panel, "compositeInfo").getBounds().width > 0);
	}

	@Test
	public void mrHeadShowsResistancesOfTheHead() throws Exception {
		MRHeadResitancePanel panel = new MRHeadResitancePanel(shell, SWT.NULL);
		panel.showInitialData(blob, read(blob, "VPD REPLICA MR Resistance Cal. Block"));
		show(panel);
		Control plot = field(panel, "plot");
		// The middle of column 17 of 36; heads 16..31 are backward, so head 17 is the second
		// backward head.
		point(plot, (int) (17.5 * ((org.eclipse.swt.widgets.Scrollable) plot).getClientArea().width / 36), 10);
		assertEquals("BWD 2", text(panel, "head"));
		assertEquals(Integer.toString(mrVpd(17)), text(panel, "vpd"));
		assertEquals(Integer.toString(mrCalBlock(17)), text(panel, "calBlock"));
		assertEquals(Integer.toString(mrReplica(17)), text(panel, "replica"));
		// The two differences are 539 - 534 = 5 and 551 - 534 = 17.
		assertEquals(Integer.toString(mrCalBlock(17) - mrReplica(17)), text(panel, "diffCalBlock"));
		assertEquals(Integer.toString(mrVpd(17) - mrReplica(17)), text(panel, "diffReplica"));
		// Over forward heads 0..15, head % 3 adds up to 15, so the average is 7 - 15/16 = 6.06,
		// shown as 6.1.
		assertEquals(String.format("%.1f", 7 - 15 / 16f), text(panel, "averageFwd")); // cal. block - replica = 7 - head % 3
	}

	@Test
	public void tapeMapEndingInItsSpeedTableIsRefused() {
		byte[] raw = new byte[12 + 24]; // blob entry header, the tape map header and 2 of its 8 speeds
		// The first 24 bytes of the real map: a 20-byte header and 2 speeds, after 12 zero bytes.
		System.arraycopy(tapeMap(), 0, raw, 12, 24);
		town.dataserver.blobdecoder.Event event = new town.dataserver.blobdecoder.Event(null);
		event.storeEvent(raw, 12);
		DataBean truncated = new DataBean();
		truncated.addValue("EVENT_RAW_DATA", event);
		truncated.addValue("Model", "ULT3580-TD6");
		// initialize must return false on the truncated map.
		assertFalse(new TapeMapFormatter().initialize(truncated));
	}

	@Test
	public void pesMapWithoutSelectedWrapsIsWhite() throws Exception {
		PESMapPanel panel = new PESMapPanel(shell, SWT.NULL, tmf);
		panel.showInitialData(blob, content);
		// Unlike the other tests, this one opens the shell, so the plot is on screen when its
		// pixel is copied.
		shell.open();
		panel.listWraps.deselectAll();
		panel.tapePlot.redraw();
		show(panel);
		Image image = new Image(Display.getDefault(), 1, 1);
		GC gc = new GC(panel.tapePlot);
		// Copies the single pixel at (10, 10) of the plot into the 1x1 image.
		gc.copyArea(image, 10, 10);
		gc.dispose();
		ImageData pixel = image.getImageData();
		image.dispose();
		// The palette turns the raw pixel value into RGB, whether the palette is direct or
		// indexed.
		assertEquals(new RGB(255, 255, 255), pixel.palette.getRGB(pixel.getPixel(0, 0)));
	}

	@Test
	public void mrHeadWithoutVpdResistanceShowsItsTable() throws Exception {
		// The same cal. block and replica as TapeDumps.dump, but the data section keeps only
		// product_id and the cal. block.
		byte[] cal = DumpFiles.join(new byte[18], mrShorts(TapeDumps::mrCalBlock), new byte[26]);
		File f = folder.newFile("no-vpd.dmp"); // cal. block and replica, but no mr_res_* records
		Files.write(f.toPath(), DumpFiles.dump(90, 0, BlobIndex.TYPE_HEADER, DumpFiles.ltoHeader(300006007, 300006007L * 125),
				BlobIndex.TYPE_DATA, DumpFiles.dataSection(DumpFiles.text("product_id", "ULT3580-TD6"), DumpFiles.record("chn_cal_data", 1, cal.length, cal)),
				BlobIndex.TYPE_CALIBRATION, DumpFiles.join(new byte[40], DumpFiles.record("chn_cal_data", 1, 278, mrShorts(TapeDumps::mrReplica)))));
		BlobCommand noVpd = BlobCommand.getInstance(f.getPath());
		MRHeadResitancePanel panel = new MRHeadResitancePanel(shell, SWT.NULL);
		panel.showInitialData(noVpd, read(noVpd, "VPD REPLICA MR Resistance Cal. Block"));
		show(panel);
		// The table text must still name the event.
		assertTrue(text(panel, "table").contains(MrHeadResistanceFormatter.VPD_REPLICA_MR_RESISTANCE_CAL_BLOCK));
	}
}
