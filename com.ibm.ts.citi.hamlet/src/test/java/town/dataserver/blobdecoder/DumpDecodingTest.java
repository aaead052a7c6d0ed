/*
 * Builds dump files with the DumpFiles helpers for LTO drives and drive-log formats, writes them
 * to a temporary folder and opens each one through BlobCommand. Each test then reads events by
 * name and checks the decoded header text or named event elements. readBean runs the readEvent
 * action on a fresh content bean, read takes the formatted text from its _EVENT_ORDER value, and
 * element picks one element out of the raw Event. Further cases cover gzip-compressed files,
 * drive-log versions chosen by a header flag, a missing record and a file that is no dump.
 */
package town.dataserver.blobdecoder;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static town.dataserver.blobdecoder.DumpFiles.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;
import java.util.zip.GZIPOutputStream;

import org.junit.Rule;
import org.junit.Test;
import org.junit.rules.TemporaryFolder;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;

import town.dataserver.blobdecoder.blobparts.BlobIndex;

/** Writes dumps of each decoder family, opens them through BlobCommand and reads events by name. */
public class DumpDecodingTest
{
	@Rule
	public TemporaryFolder folder = new TemporaryFolder();

	private BlobCommand open(byte[] file) throws Exception
	{
		// newFile picks a new name on each call, so one test can open several dumps.
		File f = folder.newFile();
		Files.write(f.toPath(), file);
		return BlobCommand.getInstance(f.getPath());
	}

	/** the text of the event as the panels read it, null when absent */
	private static String read(BlobCommand blob, String eventName)
	{
		return (String) readBean(blob, eventName).getValue("_EVENT_ORDER", 0);
	}

	private static DataBean readBean(BlobCommand blob, String eventName)
	{
		DataBean config = new DataBean();
		DataBean content = new DataBean();
		// Event number -1 together with a name asks for the event by its name.
		content.addValue("_EVENT_NUMBER", String.valueOf(-1));
		content.addValue("_EVENT_NAME", eventName);
		config.addValue("_ACTION", "readEvent");
		blob.execute(config, content);
		return content;
	}

	private static EventElement element(BlobCommand blob, String eventName, String elementName)
	{
		// The cast expects EVENT_RAW_DATA to hold an Event; an absent event gives a
		// NullPointerException here instead of null.
		return ((Event) readBean(blob, eventName).getValue("EVENT_RAW_DATA", 0)).getEventElementByName(elementName);
	}

	private static byte[] ltoData()
	{
		byte[] engLog = new byte[64]; // three rows and an empty one that ends the log
		for (int row = 0; row < 3; row++)
		{
			// Rows are 16 bytes: count at 0, value at 4, FSC bytes at 12 and 13. The counts are
			// stored in descending order, but the decoded PO(count) list starts with 1, and Last
			// FSC comes from the row with count 3, bytes 0x1A and 0x2B.
			putInt(engLog, 16 * row, 3 - row); // PO(count) 3, 2, 1
			putInt(engLog, 16 * row + 4, 100 + row);
			engLog[16 * row + 12] = (byte) (0x1A + row);
			engLog[16 * row + 13] = 0x2B;
		}
		return dataSection(text("load_id", "LOAD1234"), text("product_id", "ULT3580-TD6"),
				text("drive_sn", "1068000123"), record("power_on_count", 4, 1, new byte[] { 0, 0, 0, 42 }),
				record("eng_log_data", 16, 4, engLog),
				record("mr_res_dat_fwd", 2, 16, shorts(500, 501, 502, 503, 504, 505, 506, 507, 508, 509, 510, 511, 512, 513, 514, 515)),
				record("mr_res_dat_rev", 2, 16, shorts(600, 601, 602, 603, 604, 605, 606, 607, 608, 609, 610, 611, 612, 613, 614, 615)),
				record("mr_res_srv_l", 2, 2, shorts(700, 701)), record("mr_res_srv_r", 2, 2, shorts(800, 801)));
	}

	/** mode pages from 60: a page of 144 bytes (length byte 0x8E), the Medium Partition Page, the last page */
	private static byte[] modeSense()
	{
		// 0x8E is 142, and with its 2-byte header the first page runs 144 bytes, from 60 to 203.
		// The next page starts at 204 and the last at 216.
		byte[] m = new byte[221];
		m[60] = 0x0F;
		m[61] = (byte) 0x8E;
		m[204] = 0x11; // Medium Partition Page, 12 bytes, 1 additional partition
		// A length byte of 10 plus the 2-byte header makes the 12 bytes.
		m[205] = 0x0A;
		m[206] = 3;
		m[207] = 1;
		m[216] = 0x3D; // last page
		m[217] = 0x02;
		return m;
	}

	@Test
	public void ltoGen6DumpGivesHeaderVpdLogAndMrResistance() throws Exception
	{
		// Calibration: 40 zero bytes, then the replica record whose forward value 1 decodes as
		// 951.
		byte[] calibration = join(new byte[40], record("chn_cal_data", 1, 278, shorts(950, 951)));
		BlobCommand blob = open(dump(90, 0, BlobIndex.TYPE_HEADER, ltoHeader(300006007, 300006007L * 125),
				BlobIndex.TYPE_DATA, ltoData(), BlobIndex.TYPE_MODE_SENSE, modeSense(), BlobIndex.TYPE_CALIBRATION, calibration));

		String header = read(blob, "DUMP Header");
		assertTrue(header, header.contains("EC Level : EC12345\n"));
		assertTrue(header, header.contains("LINK Level : J5J1_ABC\n"));
		assertTrue(header, header.contains("Dump Time 1 : 1970-01-01 00:02:05\n"));
		assertTrue(header, header.contains("Model : ULT3580-TD6\n"));
		assertTrue(header, header.contains("Serial No : 1068000123\n"));
		assertTrue(header, header.contains("Load ID : LOAD1234\n"));
		assertTrue(header, header.contains("Firmware : J5J1_ABC\n"));
		assertTrue(header, header.contains("Additional Partitions : 1\n"));
		assertTrue(header, header.contains("Power On Count : 42\n"));
		assertTrue(header, header.contains("Statistic 1 : 7\n"));
		assertTrue(header, header.contains("Last FSC : 1A2BH\n")); // rows sorted by PO(count)
		assertTrue(read(blob, "VPD").contains("Load ID : LOAD1234\n"));

		EventElement po = element(blob, "VPD Engineering Log", "PO(count)");
		assertEquals(3, po.getValuesListSize());
		assertEquals("1", po.getValue(0));
		// Value 15 is the last forward resistance, and mr_res_srv_r supplies Servo Readers BWD.
		assertEquals("515", element(blob, "VPD MR Resistance", "Channel FWD").getValue(15));
		assertEquals("801", element(blob, "VPD MR Resistance", "Servo Readers BWD").getValue(1));
		assertEquals("951", element(blob, "VPD REPLICA MR Resistance Cal. Block", "Channel FWD").getValue(1));
		assertFalse(read(blob, "ITDT Parsing Summary").contains("FAILED"));
		// This dump has no system test, so read returns null.
		assertNull(read(blob, "SYSTEM TEST"));
	}

	/** LTO-7 and 8: their own clock and the calibration snippet at 72 past the name */
	private void ltoGen7Or8(int generation) throws Exception
	{
		byte[] cal = new byte[36 + 162];
		// Two values placed 36 bytes into a 198-byte snippet; value 1 decodes as 901.
		System.arraycopy(shorts(900, 901), 0, cal, 36, 4);
		byte[] data = dataSection(text("load_id", "LOAD0078"), record("chn_cal_data", 1, cal.length, cal));
		BlobCommand blob = open(dump(generation, 0, BlobIndex.TYPE_HEADER, ltoHeader(400000000, 400000000L * 125 + 3000000),
				BlobIndex.TYPE_DATA, data));

		String header = read(blob, "DUMP Header");
		assertTrue(header, header.contains("Dump Time 1 : 1970-01-01 00:02:05\n"));
		assertTrue(header, header.contains("Dump Time 1 (nsec) : 7500000\n"));
		assertTrue(header, header.contains("Load ID : LOAD0078\n"));
		assertEquals("901", element(blob, "VPD MR Resistance Cal. Block", "Channel FWD").getValue(1));
	}

	@Test
	public void ltoGen7DumpReadsItsClockAndCalibrationSnippet() throws Exception
	{
		ltoGen7Or8(92);
	}

	@Test
	public void driveLogV1GivesHeaderFidLogSharedMemoryAndTrace() throws Exception
	{
		byte[] fid = new byte[96];
		putInt(fid, 4, 1700000000L);
		fid[8] = 2; // FID3
		fid[9] = 0x42;
		fid[10] = 0x1A;
		fid[11] = 0x2B;
		fid[14] = 0x1A;
		fid[15] = 0x2B;
		ascii(fid, 16, "VOL001");
		// Entries are 32 bytes apart, so this is the second entry; the third, at 64, stays zero.
		fid[32 + 8] = 5; // attention drive, code 7
		fid[32 + 10] = 7; // the third entry has severity 0 and is skipped
		byte[] shared = new byte[76];
		putInt(shared, 12, 2); // table: entry 0 and entry 1 (the one read) of type 55
		putInt(shared, 16, 55);
		putInt(shared, 28, 55);
		putInt(shared, 32, 40); // area at 40, values at 40 + 28
		putInt(shared, 36, 36);
		putInt(shared, 68, 0x11);
		putInt(shared, 72, 0x22);
		byte[] trace = new byte[20];
		putInt(trace, 0, 100);
		putLong(trace, 4, 1500000); // 1.5 s at 1 MHz
		putInt(trace, 12, 101);
		putInt(trace, 16, 5);
		// Each symbol section opens with a KEY1= line; the _FSC line gives the text of the link
		// checked below, and the _SHAREDMEM lines give the parameter names.
		String symbols = "KEY1=_FSC\n1A2B Drive fault\nKEY1=_SHAREDMEM\nu32 upif_state\nu32 upif_count\nKEY1=_TRACE\nstart\nstop\n";
		byte[] data = dataSection(text("load_id", "LOAD3592"), text("product_id", "03592E08"),
				text("drive_sn", "0000078A1234"), record("hardware_sars", 1, 4, new byte[] { 0, 0, 0, 7 }));
		// The drive-log tests pass 85, 87 and 89 here and expect a different model string for
		// each.
		BlobCommand blob = open(dump(0, 85, BlobIndex.TYPE_HEADER, driveLogHeader(), BlobIndex.TYPE_DATA, data,
				BlobIndex.TYPE_FID_LOG, fid, BlobIndex.TYPE_SHARED_MEMORY, shared, BlobIndex.TYPE_TRACE, trace,
				BlobIndex.TYPE_SYMBOLS, symbols.getBytes(), BlobIndex.TYPE_MODE_SENSE, modeSense()));

		String header = read(blob, "DUMP Header");
		assertTrue(header, header.contains("EC Level : EC0359\n"));
		assertTrue(header, header.contains("LINK Level : LL3592\n"));
		assertTrue(header, header.contains("Dump Time 1 : 2023-11-14 22:13:20\n"));
		assertTrue(header, header.contains("Dump Time 2 (nsec) : 123450000\n")); // 10 microsecond units
		assertTrue(header, header.contains("Model : 03592E08\n"));
		assertTrue(header, header.contains("Serial No : 0000078A1234\n"));
		assertTrue(header, header.contains("Firmware : D3I1_A2B\n"));
		assertTrue(header, header.contains("Host Interface : Fibre\n"));
		assertTrue(header, header.contains("Full File Passes 2 : 7\n"));
		assertTrue(header, header.contains("Additional Partitions : 1\n"));

		assertEquals("FID3 42", element(blob, "FID FORMATTED ERROR LOG", "Big Msg").getValue(0));
		assertEquals("ATTN DRV  007", element(blob, "FID FORMATTED ERROR LOG", "Big Msg").getValue(1));
		assertEquals("D3I1_A2B", element(blob, "FID FORMATTED ERROR LOG", "Code_lvl").getValue(0));
		assertEquals("VOL001", element(blob, "FID FORMATTED ERROR LOG", "Volser").getValue(0));
		Event fidLog = (Event) readBean(blob, "FID FORMATTED ERROR LOG").getValue("EVENT_RAW_DATA", 0);
		String text = fidLog.getText();
		// The first formatting span is a link, and its offset and length cut the linked text out
		// of the event text.
		FieldFormattingData link = fidLog.getFormattingData().getFirst();
		assertEquals(FieldFormattingData.TYPE_LINK, link.getType());
		assertEquals("1A2B: Drive fault", text.substring(link.getStartOffset(), link.getStartOffset() + link.getLength()));

		assertEquals("upif_count", element(blob, "UPIF SHAREDMEMORY", "PARAM CODE").getValue(1));
		// The value 0x22 shows as eight hex digits.
		assertEquals("00000022", element(blob, "UPIF SHAREDMEMORY", "PARAM VALUE").getValue(1));
		assertEquals("stop", element(blob, "SYMBOL TRACE", "Trace Point").getFirst());
		assertEquals("500000000", element(blob, "SYMBOL TRACE", "Time(nsec)").getFirst());
	}

	@Test
	public void driveLogWithoutMrResSrvCGivesMrResistance() throws Exception
	{
		// ltoData holds mr_res_dat_fwd, mr_res_dat_rev, mr_res_srv_l and mr_res_srv_r, no mr_res_srv_c
		BlobCommand blob = open(dump(0, 85, BlobIndex.TYPE_HEADER, driveLogHeader(), BlobIndex.TYPE_DATA, ltoData()));
		// The missing mr_res_srv_c record must not turn the summary to FAILED.
		assertFalse(read(blob, "ITDT Parsing Summary").contains("FAILED"));
		assertEquals("801", element(blob, "VPD MR Resistance", "Servo Readers BWD").getValue(1));
	}

	@Test
	public void driveLogV2IsPickedByItsFlagAndReadsMicroseconds() throws Exception
	{
		BlobCommand blob = open(dump(0, 87, BlobIndex.TYPE_HEADER, driveLogHeader()));
		String header = read(blob, "DUMP Header");
		assertTrue(header, header.contains("Model : 0359260F\n"));
		// The same header value read in microseconds: 12345 units give 12345000 ns, where V1's
		// 10-microsecond units give 123450000.
		assertTrue(header, header.contains("Dump Time 2 (nsec) : 12345000\n"));
	}

	@Test
	public void driveLogV3IsPickedByItsFlag() throws Exception
	{
		BlobCommand blob = open(dump(0, 89, BlobIndex.TYPE_HEADER, driveLogHeader()));
		String header = read(blob, "DUMP Header");
		assertTrue(header, header.contains("Model : 0359270F\n"));
		assertTrue(header, header.contains("Dump Time 2 (nsec) : 12345000\n"));
	}

	private static byte[] gzip(byte[] data) throws Exception
	{
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// Closing the gzip stream writes its trailer before toByteArray is called.
		try (GZIPOutputStream gz = new GZIPOutputStream(out))
		{
			gz.write(data);
		}
		return out.toByteArray();
	}

	@Test
	public void compressedDumpReadsTheSame() throws Exception
	{
		byte[] file = dump(90, 0, BlobIndex.TYPE_HEADER, ltoHeader(300006007, 300006007L * 125), BlobIndex.TYPE_DATA, ltoData());
		// The same bytes are opened plain and gzipped, and both header texts must match.
		assertEquals(read(open(file), "DUMP Header"), read(open(gzip(file)), "DUMP Header"));
		assertTrue(read(open(gzip(file)), "VPD").contains("Load ID : LOAD1234\n"));
	}

	@Test
	public void fileThatIsNoDumpGivesFailedSummaryAndNoEvents() throws Exception
	{
		// Plain text with no dump structure.
		BlobCommand blob = open("just some text, no dump".getBytes());
		assertNull(read(blob, "DUMP Header"));
		assertNull(read(blob, "Metro Blob Header"));
		assertNull(read(blob, "VPD"));
		assertTrue(read(blob, "ITDT Parsing Summary").contains("FAILED"));

		DumpDecoderSymbols dds = new DumpDecoderSymbols();
		try
		{
			// initialize may throw on this input; the exception is ignored, and the decoder must
			// hold no keys either way.
			dds.initialize("just some text".getBytes());
		}
		catch (Exception expected)
		{
		}
		assertEquals(0, dds.getAllKeys().length);
	}
}
