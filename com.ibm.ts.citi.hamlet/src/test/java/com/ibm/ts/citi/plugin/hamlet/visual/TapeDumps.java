/*
 * Builds an in-memory tape-drive dump in which every tape map, statistic, tape directory, system
 * test and MR resistance value comes from a small closed-form function of wrap, head or region, so
 * tests can recompute any readout they expect. tapeMap, tapeDirectory and systemTest build event
 * payloads, events packs them into id, version and length entries, and dump adds them to a data
 * section and a calibration block through DumpFiles. open writes the dump to a file and opens it
 * with BlobCommand. read then runs the readEvent action for one event name and adds the drive
 * fields to the result.
 */
package com.ibm.ts.citi.plugin.hamlet.visual;

import static town.dataserver.blobdecoder.DumpFiles.*;

import java.io.ByteArrayOutputStream;
import java.io.File;
import java.nio.file.Files;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;

import town.dataserver.blobdecoder.blobparts.BlobIndex;

/**
 * An LTO-6 dump ("ULT3580-TD6", 136 wraps) whose tape map, statistics, tape directory, MR
 * resistance and system test hold values given by the formulas below; wraps 0..39 are written.
 */
class TapeDumps {
	/**
	 * Only WRAPS wraps get tape map and directory records. Each wrap has REGIONS regions of
	 * LPOS_PER_REGION LPOS each, read through CHANNELS heads.
	 */
	static final int WRAPS = 40, REGIONS = 20, CHANNELS = 16, LPOS_PER_REGION = 1000;
	/**
	 * Eight speed table entries; writeSpeed returns a 1-based index into this table.
	 */
	static final int[] SPEEDS = { 160, 150, 140, 125, 112, 100, 90, 80 };

	static int c1Corrected(int wrap, int head, int region) {
		// The result is always 0..199, so it fits the single byte that tapeMap writes; wrap 2,
		// head 5, region 7 gives (74 + 55 + 35) % 200 = 164.
		return (wrap * 37 + head * 11 + region * 5) % 200;
	}

	static int c1Uncorrected(int wrap, int head, int region) {
		// Always 0..6; wrap 2, head 5, region 7 gives 14 % 7 = 0.
		return (wrap + head + region) % 7;
	}

	/** speed table entry 1..8, 0 where the wrap ends before the region */
	static int writeSpeed(int wrap, int region) {
		// With k = wrap % 5, regions from 20 - k on are 0, so wrap 2 leaves regions 18 and 19
		// unwritten; wrap 2, region 7 gives 1 + 9 % 8 = 2, which is SPEEDS[1] = 150.
		return region >= REGIONS - wrap % 5 ? 0 : 1 + (wrap + region) % SPEEDS.length;
	}

	static int readSpeed(int wrap, int region) {
		// Always 0..2, and 0 counts as not read; wrap 2, region 7 gives 16 % 3 = 1.
		return (wrap + 2 * region) % 3;
	}

	static int erp(int wrap, int region) {
		// Below 1500; wrap 2, region 7 gives 26 + 49 = 75.
		return (wrap * 13 + region * 7) % 1500;
	}

	/** PES sigma in 1/100 */
	static int pesSigma(int wrap, int region) {
		// Wrap 2, region 7 gives (10 + 21) % 280 = 31, so 3125, shown as 31.25; the largest value,
		// 27925 plus the 2000 added for the maximum, still fits an unsigned 16-bit field.
		return ((wrap * 5 + region * 3) % 280) * 100 + 25;
	}

	/** statistic record values: the n-th field of wrap w */
	static long statistic(int wrap, int n) {
		// Wrap 2, field 1 gives 1000 * 3 * 3 + 17 = 9017.
		return 1000L * (wrap + 1) * (n + 2) + 17 * n;
	}

	static int dataSets(int wrap) {
		// Grows by 37 per wrap, from 8000 at wrap 0 to 9443 at wrap 39.
		return 8000 + 37 * wrap;
	}

	static int writePass(int wrap) {
		// Wrap 2 gives 5 + 6 + 2 = 13 and wrap 3 gives 5 + 9 + 3 = 17.
		return 5 + 3 * wrap + wrap % 4;
	}

	static int mrVpd(int head) {
		return 500 + 3 * head;
	}

	static int mrCalBlock(int head) {
		return 505 + 2 * head;
	}

	static int mrReplica(int head) {
		// Head 17 gives VPD 551, cal. block 539 and replica 498 + 34 + 2 = 534; cal. block minus
		// replica is always 7 - head % 3.
		return 498 + 2 * head + head % 3;
	}

	/**
	 * The panel test reads each row as wrap, write rate, read rate and C1 errors.
	 */
	static int[][] SYSTEM_TEST = { { 0, 158, 157, 3 }, { 1, 152, 156, 7 }, { 34, 149, 140, 12 }, { 35, 160, 151, 2 }, { 68, 101, 99, 40 },
			{ 102, 155, 150, 5 } };

	private static void put16(ByteArrayOutputStream out, int v) {
		// ByteArrayOutputStream.write keeps only the low 8 bits, so this writes the low 16 bits of
		// v big-endian.
		out.write(v >> 8);
		out.write(v);
	}

	private static void put32(ByteArrayOutputStream out, long v) {
		// High half first, so the 32 bits go out big-endian. Negative ints passed in as ids keep
		// their bit pattern.
		put16(out, (int) (v >>> 16));
		put16(out, (int) v);
	}

	/** tape map body in the layout TapeMapFormatter documents, with statistic records (layout 2) */
	static byte[] tapeMap() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		put16(out, 2);
		put16(out, REGIONS);
		put16(out, WRAPS);
		out.write(CHANNELS);
		out.write(1);
		out.write(3); // PES and ERP
		out.write(SPEEDS.length);
		put16(out, LPOS_PER_REGION);
		// Exactly 8 bytes, the trailing space included.
		out.write("L6 FUJI ".getBytes(), 0, 8);
		for (int s : SPEEDS)
			put16(out, s);
		// Each wrap record is 2 + 320 + 320 + 20 + 20 + 80 + 40 + 40 = 842 bytes: the wrap number,
		// corrected and uncorrected counts head by head, read and write speed bytes, 32-bit ERP
		// counts, then PES sigma and a maximum 2000 above it.
		for (int w = 0; w < WRAPS; w++) {
			put16(out, w);
			for (int h = 0; h < CHANNELS; h++)
				for (int r = 0; r < REGIONS; r++)
					out.write(c1Corrected(w, h, r));
			for (int h = 0; h < CHANNELS; h++)
				for (int r = 0; r < REGIONS; r++)
					out.write(c1Uncorrected(w, h, r));
			for (int r = 0; r < REGIONS; r++)
				out.write(readSpeed(w, r));
			for (int r = 0; r < REGIONS; r++)
				out.write(writeSpeed(w, r));
			for (int r = 0; r < REGIONS; r++)
				put32(out, erp(w, r));
			for (int r = 0; r < REGIONS; r++)
				put16(out, pesSigma(w, r));
			for (int r = 0; r < REGIONS; r++)
				put16(out, pesSigma(w, r) + 2000);
		}
		// Each statistic record is 66 bytes and follows all wrap records, again one per written
		// wrap.
		for (int w = 0; w < WRAPS; w++) {
			put16(out, w);
			for (int n = 0; n < 10; n++)
				put32(out, statistic(w, n));
			put16(out, 15 + w % 5); // regions accessed
			// Equals the number of regions writeSpeed marks written for the wrap: 18 for wrap 2.
			put16(out, 20 - w % 5);
			put32(out, 0);
			// Even at wrap 39 this is 480170 * 1000, which still fits the 32-bit field; the write
			// total is 520187 * 2000.
			put32(out, statistic(w, 10) * 1000); // read bytes
			put32(out, 0);
			put32(out, statistic(w, 11) * 2000); // write bytes
			out.write(new byte[] { 20, (byte) (30 + w % 10), 40, (byte) (50 + w % 7) }, 0, 4);
		}
		return out.toByteArray();
	}

	/** CM tape directory of an LTO-6 cartridge: version 0x5103, cumulative write passes and data set ids */
	static byte[] tapeDirectory() {
		// A 60-byte header, 137 entries of 32 bytes and 64 trailing bytes; only the first WRAPS
		// entries are filled and the rest stay zero.
		byte[] d = new byte[60 + 32 * 137 + 64];
		// Low byte first, so the two bytes hold version 0x5103.
		d[8] = 0x03;
		d[9] = 0x51;
		long ids = 0;
		for (int w = 0; w < WRAPS; w++) {
			// The ids are cumulative: 8000 after wrap 0 and 16037 after wrap 1.
			ids += dataSets(w);
			putInt(d, 60 + 32 * w, writePass(w));
			putInt(d, 60 + 32 * w + 4, ids);
		}
		return d;
	}

	static byte[] systemTest() {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// A step count and a zero word, then four 16-bit values per step: 52 bytes for six steps.
		put16(out, SYSTEM_TEST.length);
		put16(out, 0);
		for (int[] step : SYSTEM_TEST)
			for (int v : step)
				put16(out, v);
		return out.toByteArray();
	}

	/** the section of events given by id: entries of int32 id, int32 version, int32 length and the data */
	static byte[] events(Object... idVersionData) {
		ByteArrayOutputStream out = new ByteArrayOutputStream();
		// The arguments come in triples of Integer id, Integer version and byte[] data; a count
		// that is not a multiple of 3 throws ArrayIndexOutOfBoundsException, and wrong types throw
		// ClassCastException.
		for (int i = 0; i < idVersionData.length; i += 3) {
			byte[] data = (byte[]) idVersionData[i + 2];
			put32(out, (Integer) idVersionData[i]);
			put32(out, (Integer) idVersionData[i + 1]);
			put32(out, data.length);
			out.write(data, 0, data.length);
		}
		return out.toByteArray();
	}

	static int[] mr(java.util.function.IntUnaryOperator value, int from, int count) {
		// Gives value(from) .. value(from + count - 1); mr(mrVpd, 16, 16) covers heads 16..31.
		int[] v = new int[count];
		for (int i = 0; i < count; i++)
			v[i] = value.applyAsInt(from + i);
		return v;
	}

	/** 36 heads: 16 forward, 16 backward, 2 + 2 servo */
	static byte[] mrShorts(java.util.function.IntUnaryOperator value) {
		return shorts(mr(value, 0, 36));
	}

	static byte[] dump() {
		// The cal. block values sit between 18 and 26 zero bytes inside the chn_cal_data record.
		byte[] calInData = join(new byte[18], mrShorts(TapeDumps::mrCalBlock), new byte[26]);
		// The 36 VPD values are split by head index: 0..15 forward, 16..31 reverse, 32..33 and
		// 34..35 the servo records.
		byte[] data = dataSection(text("load_id", "LOAD1234"), text("product_id", "ULT3580-TD6"), text("drive_sn", "1068000123"),
				record("mr_res_dat_fwd", 2, 16, shorts(mr(TapeDumps::mrVpd, 0, 16))),
				record("mr_res_dat_rev", 2, 16, shorts(mr(TapeDumps::mrVpd, 16, 16))),
				record("mr_res_srv_l", 2, 2, shorts(mr(TapeDumps::mrVpd, 32, 2))),
				record("mr_res_srv_r", 2, 2, shorts(mr(TapeDumps::mrVpd, 34, 2))),
				record("chn_cal_data", 1, calInData.length, calInData));
		// The replica values go into the calibration section after 40 zero bytes.
		byte[] calibration = join(new byte[40], record("chn_cal_data", 1, 278, mrShorts(TapeDumps::mrReplica)));
		return DumpFiles_dump(data, calibration);
	}

	private static byte[] DumpFiles_dump(byte[] data, byte[] calibration) {
		// The events section holds three entries in this order: tape map, tape directory and
		// system test.
		return town.dataserver.blobdecoder.DumpFiles.dump(90, 0, BlobIndex.TYPE_HEADER, ltoHeader(300006007, 300006007L * 125),
				BlobIndex.TYPE_DATA, data, BlobIndex.TYPE_CALIBRATION, calibration, BlobIndex.TYPE_EVENTS,
				events(0xC0040101, 1, tapeMap(), 0xC0020101, 8, tapeDirectory(), 0xC0050101, 1, systemTest()));
	}

	/** the dump written to the folder, opened */
	static BlobCommand open(File folder) throws Exception {
		// Each call writes the file again at the same name in the folder.
		File f = new File(folder, "tape.dmp");
		Files.write(f.toPath(), dump());
		return BlobCommand.getInstance(f.getPath());
	}

	/** the event read by name as UiHandler reads it, with the drive's model and link level added */
	static DataBean read(BlobCommand blob, String eventName) {
		DataBean config = new DataBean();
		DataBean content = new DataBean();
		// Event number -1 together with a name asks for the event by its name.
		content.addValue("_EVENT_NUMBER", String.valueOf(-1));
		content.addValue("_EVENT_NAME", eventName);
		config.addValue("_ACTION", "readEvent");
		blob.execute(config, content);
		// These are added after execute, so they sit in the bean next to whatever execute stored
		// there.
		content.addValue("Link Level", "J5J1_ABC");
		content.addValue("Model", "ULT3580-TD6");
		content.addValue("Load ID", "LOAD1234");
		return content;
	}
}
