/*
 * Reads three resistance events from a blob source when constructed and turns their values into
 * per-head integer arrays, differences and axis bounds for display. Each event is split into four
 * entries, and their values are joined in a fixed order to form one row of heads: channel forward,
 * channel backward, servo forward, servo backward. The head count and the servo split both come
 * from the VPD MR Resistance event, so the other arrays, differences and labels are sized and
 * indexed by that event. Most methods rebuild their arrays from dataMap on every call.
 */
package com.ibm.ts.citi.plugin.hamlet.tapeMapFormatter;

import com.ibm.ts.citi.model.DataBean;
import com.ibm.ts.citi.plugin.hamlet.blobIO.BlobCommand;

import java.util.Arrays;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import town.dataserver.blobdecoder.Event;
import town.dataserver.blobdecoder.EventElement;

public class MrHeadResistanceFormatter {
	/**
	 * Keyed by event name; only events that the constructor actually read are present.
	 */
	Map<String, Event> dataMap = new HashMap<String, Event> ();
	

	public static String VPD_MR_RESISTANCE = "VPD MR Resistance";
	public static String VPD_MR_RESISTANCE_CAL_BLOCK = "VPD MR Resistance Cal. Block";
	public static String VPD_REPLICA_MR_RESISTANCE_CAL_BLOCK = "VPD REPLICA MR Resistance Cal. Block";
	
	static String[] events = { VPD_MR_RESISTANCE, VPD_MR_RESISTANCE_CAL_BLOCK, VPD_REPLICA_MR_RESISTANCE_CAL_BLOCK};
	
	static String CHANNEL_FWD = "Channel FWD";
	static String CHANNEL_BWD = "Channel BWD";
	static String SERVO_FWD = "Servo Readers FWD";
	static String SERVO_BWD = "Servo Readers BWD";
	
	/**
	 * The order here fixes the head order in every array: channel forward, channel backward, servo
	 * forward, servo backward.
	 */
	static String[] eventEntries = { CHANNEL_FWD, CHANNEL_BWD, SERVO_FWD, SERVO_BWD};

	public MrHeadResistanceFormatter (BlobCommand blobio){
		
		DataBean content = new DataBean();
		DataBean config = new DataBean();

		for (int i = 0; i < events.length; i++) {
			
			// The two beans are reused across events, so they are cleared before each request.
			config.clear();
			content.clear();
			// The event is requested by name, with -1 given as its number.
			content.addValue("_EVENT_NUMBER", String.valueOf(-1));
			content.addValue("_EVENT_NAME" , events[i]);
		
			// read the event by its name
			config.addValue("_ACTION" , "readEvent");
			config.addValue("_ACTION" , "readEvent");
		
			blobio.execute(config, content);
			
			Event e = (Event) content.getValue("EVENT_RAW_DATA", 0);

			// An event that could not be read is left out of the map, and getValues then yields
			// zeros for it.
			if (e != null) {
				dataMap.put(events[i], e);
			}
		}
		
	}
	
	public void clear(){
		if (dataMap != null)
			dataMap.clear();
		// After this the map is null, so no other method may be called on this object.
		dataMap = null;
	}
	
	/**
	 * Finds the largest value over all read events and all four entries, then rounds it up to the
	 * next multiple of 50. For example 237 gives 237/50=4, then 5, then 250, while exactly 250
	 * becomes 300; with no values the -1 start gives 0, then 1, then 50.
	 */
	public int getMaxValue(){
		int retValue = -1;
		Iterator<Map.Entry<String, Event>> it = dataMap.entrySet().iterator();
		while (it.hasNext()) {
			Event e= it.next().getValue();

			for (int i = 0; i < eventEntries.length;i++){
				EventElement ee = e.getEventElementByName(eventEntries[i]);
				if (ee != null){
					for (int j = 0; j < ee.getValuesListSize(); j++){
						int v = Integer.valueOf(ee.getValue(j));
						if (v > retValue){
							retValue = v;
						}
					}
				}
			}
		}
		//round it ...
		retValue = retValue / 50;
		retValue = retValue + 1;
		retValue = retValue * 50;
		return retValue;
	}

	public int getMinValue(){
		// Zero acts as "not set yet", so the first value seen replaces it.
		int retValue = 0;
		Iterator<Map.Entry<String, Event>> it = dataMap.entrySet().iterator();
		while (it.hasNext()) {
			Event e= it.next().getValue();

			for (int i = 0; i < eventEntries.length;i++){
				EventElement ee = e.getEventElementByName(eventEntries[i]);
				if (ee != null){
					for (int j = 0; j < ee.getValuesListSize(); j++){
						int v = Integer.valueOf(ee.getValue(j));
						if (v < retValue || retValue == 0){
							retValue = v;
						}
					}
				}
			}
		}
		//round it ...
		if (retValue >= 200){
			retValue = (retValue/ 50 -1 ) * 50;
		}
		return retValue;
	}

	public int getMinDiffValue(){
		int retValue = Integer.MAX_VALUE;

		int tmp1[] = getVpdMrResistanceDiff2VpdCalBlockValues();
		int tmp2[] = getVpdMrResistanceDiff2VpdReplicaCalBlockValues();
		
		for (int i = 0; i < tmp1.length;i++){
			if (tmp1[i] < retValue){
				retValue = tmp1[i];
			}
		}
		for (int i = 0; i < tmp2.length;i++){
			if (tmp2[i] < retValue){
				retValue = tmp2[i];
			}
		}
	
		// Integer division truncates toward zero, so a minimum of -23 gives -2-1=-3, which becomes
		// -30. Any result above -10, including the case of no heads, is capped at -10.
		retValue = (retValue/ 10 - 1) * 10;

		if (retValue > -10){retValue = -10;}
		return retValue;
	}

	public int getMaxDiffValue(){
		int retValue = Integer.MIN_VALUE;

		int tmp1[] = getVpdMrResistanceDiff2VpdCalBlockValues();
		int tmp2[] = getVpdMrResistanceDiff2VpdReplicaCalBlockValues();
		
		for (int i = 0; i < tmp1.length;i++){
			if (tmp1[i] > retValue){
				retValue = tmp1[i];
			}
		}
		for (int i = 0; i < tmp2.length;i++){
			if (tmp2[i] > retValue){
				retValue = tmp2[i];
			}
		}
	
		// Raising small maxima to 5 before rounding keeps the bound at 10 or more. For example 37
		// gives 3+1=4, which becomes 40, and 2 is raised to 5 and becomes 10.
		if (retValue < 5){retValue = 5;}
		
		retValue = (retValue/ 10 + 1) * 10;

		if (retValue < 10){retValue = 10;}
		return retValue;
	}
	
	public int getHeadCount(){
		// Sums the value counts of all four entries of the VPD MR Resistance event; this is 0 when
		// that event was not read.
		int retValue = 0;
		if (dataMap.containsKey(VPD_MR_RESISTANCE)){
			for (int i = 0; i < eventEntries.length;i++){
				EventElement ee = dataMap.get(VPD_MR_RESISTANCE).getEventElementByName(eventEntries[i]);
				if (ee != null){
					retValue = retValue + ee.getValuesListSize();
				}
			}
			return retValue;
		} else 
			return retValue;
	}
	
	public int getServoHeadCount(){
		int retValue = 0;
		if (dataMap.containsKey(VPD_MR_RESISTANCE)){
			for (int i = 0; i < eventEntries.length;i++){
				EventElement ee = dataMap.get(VPD_MR_RESISTANCE).getEventElementByName(SERVO_FWD);
				if (ee != null){
					// Counts the servo forward values and doubles them, taking the backward servo
					// heads to be as many.
					retValue = 2 * ee.getValuesListSize();
					return retValue;
				}
			}
			return retValue;
		} else 
			return retValue;
	}

	/**
	 * The size comes from VPD_MR_RESISTANCE. An event with more values has the extra values
	 * dropped, and one with fewer leaves trailing zeros.
	 */
	protected int [] getValues(String event){
		int retValue[] = new int[getHeadCount()];
		Arrays.fill(retValue, 0);
		
		// offset runs across all four entries, packing them one after another into a single array.
		int offset = 0;
		if (dataMap.containsKey(event)){
			for (int i = 0; i < eventEntries.length;i++){
				EventElement ee = dataMap.get(event).getEventElementByName(eventEntries[i]);
				if (ee != null){
					for (int j = 0; j < ee.getValuesListSize() && offset < retValue.length; j++){
						int v = Integer.valueOf(ee.getValue(j));
						retValue[offset++] = v;
					}
				}
			}
			return retValue;
		} else {
			return retValue;
		}
	}

	public int[] getVpdMrResistanceValues() {
		return getValues(VPD_MR_RESISTANCE);
	}

	/**
	 * Averages the cal block minus replica differences for heads startHead through
	 * startHead+numberOfHeads-1. The caller must keep this range within the head count; a
	 * numberOfHeads of 0 gives 0f/0, which is NaN.
	 */
	public float getVpdMrResistanceDiffAverageValue(int startHead, int numberOfHeads) {
		float retValue = 0;

		int[] values = getVpdMrResistanceDiff2VpdCalBlockValues();
		if (values == null || values.length == 0 ) return retValue;
		for (int i = startHead; i < startHead + numberOfHeads; i++) {
			retValue = retValue + values[i];
		}
		retValue = retValue / numberOfHeads;
		return retValue;
	}
	
	public int[] getVpdMrResistanceCalBlockValues() {
		return getValues(VPD_MR_RESISTANCE_CAL_BLOCK);
	}

	/**
	 * Averages the same range as above, but over the VPD MR Resistance minus replica differences.
	 */
	public float getVpdMrResistanceCalBlockDiffAverageValue(int startHead, int numberOfHeads) {
		float retValue = 0;

		int[] values = getVpdMrResistanceDiff2VpdReplicaCalBlockValues();
		getHeadCount();
		getServoHeadCount();
		if (values == null || values.length == 0 ) return retValue;
		for (int i = startHead; i < startHead + numberOfHeads; i++) {
			retValue = retValue + values[i];
		}
		retValue = retValue / numberOfHeads;
		return retValue;
	}

	public int[] getVpdReplicaMrResistanceCalBlockValues() {
		return getValues(VPD_REPLICA_MR_RESISTANCE_CAL_BLOCK);
	}

	/**
	 * Returns the cal block values minus the replica cal block values, head by head. Both arrays
	 * have the head-count length, so the indexes line up.
	 */
	public int[] getVpdMrResistanceDiff2VpdCalBlockValues() {
		int[] vpdReplicaCalBlock = getValues(VPD_REPLICA_MR_RESISTANCE_CAL_BLOCK);
		int[] vpdCalBlock = getValues(VPD_MR_RESISTANCE_CAL_BLOCK);
		
		for (int i = 0; i < vpdReplicaCalBlock.length; i++){
			vpdCalBlock[i] = vpdCalBlock[i] - vpdReplicaCalBlock[i];
		}
		return vpdCalBlock;
	}

	/**
	 * Returns the VPD MR Resistance values minus the replica cal block values, head by head.
	 */
	public int[] getVpdMrResistanceDiff2VpdReplicaCalBlockValues() {
		int[] vpdReplicaCalBlock = getValues(VPD_REPLICA_MR_RESISTANCE_CAL_BLOCK);
		int[] vpdMrResistance = getValues(VPD_MR_RESISTANCE);
		
		for (int i = 0; i < vpdReplicaCalBlock.length; i++){
			vpdMrResistance[i] = vpdMrResistance[i] - vpdReplicaCalBlock[i];
		}
		return vpdMrResistance;
	}

	@Override
	public String toString(){
		StringBuffer workingBuffer = new StringBuffer();
		
		// Build out the Heads
		
		workingBuffer.append(String.format("%-38s", "[All Values in Ohm*10] "));
			for (int i=0; i < getHeadCount(); i++){
				workingBuffer.append(String.format("%10s", xlateHead(i)));
			}
			workingBuffer.append(String.format("     \n%-38s", VPD_REPLICA_MR_RESISTANCE_CAL_BLOCK));
			int[] tmp = getVpdReplicaMrResistanceCalBlockValues(); 
			for (int i=0; i < getHeadCount(); i++){
				workingBuffer.append(String.format("%10d",tmp[i]));
			}
			workingBuffer.append(String.format("\n%-38s", VPD_MR_RESISTANCE_CAL_BLOCK));
			tmp = getVpdMrResistanceCalBlockValues(); 
			for (int i=0; i < getHeadCount(); i++){
				workingBuffer.append(String.format("%10d",tmp[i]));
			}
			workingBuffer.append(String.format("\n%-38s", VPD_MR_RESISTANCE));
			tmp = getVpdMrResistanceValues(); 
			for (int i=0; i < getHeadCount(); i++){
				workingBuffer.append(String.format("%10d",tmp[i]));
			}
			workingBuffer.append(String.format("\n%-38s", "Diff to VPD Replica"));
			tmp = getVpdMrResistanceDiff2VpdReplicaCalBlockValues(); 
			for (int i=0; i < getHeadCount(); i++){
				workingBuffer.append(String.format("%10d",tmp[i]));
			}
			workingBuffer.append(String.format("\n%-38s", "Diff to VPD"));
			tmp = getVpdMrResistanceDiff2VpdCalBlockValues(); 
			for (int i=0; i < getHeadCount(); i++){
				workingBuffer.append(String.format("%10d",tmp[i]));
			}
		
		return workingBuffer.toString();
	}
	
	/**
	 * Maps an array index to a head label. Read/write heads come first, split in half into forward
	 * and backward, followed by the servo heads, split the same way. With 36 heads and 4 servo
	 * heads, rwHeads is 32: index 20 gives "BWD 5" (20-16+1), and index 34 gives "BWD Srv 1"
	 * (34-32-2+1).
	 */
	public String xlateHead(int number){
		StringBuffer workingBuffer = new StringBuffer();
		int rwHeads = getHeadCount() - getServoHeadCount();
		int servoHeads = getServoHeadCount();
		if (number < rwHeads ){
			if (number < rwHeads / 2){
				workingBuffer.append(String.format("FWD %d", number + 1));
			} else {
				workingBuffer.append(String.format("BWD %d", number - (rwHeads / 2) + 1));
			}
		} else {
			if (number < rwHeads + (servoHeads / 2)){
				workingBuffer.append(String.format("FWD Srv %d", number - rwHeads + 1));
			} else {
				workingBuffer.append(String.format("BWD Srv %d", number - rwHeads - (servoHeads / 2) + 1));
			}
		}
		return workingBuffer.toString();
	}

	/**
	 * Uses the same index split as xlateHead and returns true for the forward half of each group.
	 */
	public boolean isForwardHead(int number){
		int rwHeads = getHeadCount() - getServoHeadCount();
		int servoHeads = getServoHeadCount();
		if (number < rwHeads ){
			if (number < rwHeads / 2){
				return true; 
			} else {
				return false;
			}
		} else {
			if (number < rwHeads + (servoHeads / 2)){
				return true; 
			} else {
				return false; 
			}
		}
	}
	
	/**
	 * Returns false if any replica cal block value is 0, which includes the zero padding when that
	 * event is missing or short. With no heads the loop does not run and the result is true.
	 */
	public boolean isVpdReplicaValid(){

		int[] values = getVpdReplicaMrResistanceCalBlockValues();
		for (int i = 0; i < values.length;i++){
			if (values[i] == 0){
				return false;
			}
		}
		return true; 
	}
	
}
