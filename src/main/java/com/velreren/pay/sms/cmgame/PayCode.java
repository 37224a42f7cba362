/*
 * Maps a game item id to a three-digit string pay code from a static table built on the first
 * lookup, and returns null for unmapped ids. getPayCode also stores the passed Activity in a
 * static field, which each call replaces. GoodsIdList is a public comma-separated id string kept
 * apart from the map keys.
 */
package com.velreren.pay.sms.cmgame;

import android.app.Activity;

import java.util.HashMap;
import java.util.Map;

public class PayCode {
	private static Map<Integer, String> payCodeMap = null;	
	public static String GoodsIdList = "11,12,13,14,21,22,23,24,91,92,31,50,51,70,71,72,73";
	private static Activity context;

	private static Map<Integer, String> getPayCodeMap() {
		if (payCodeMap == null) {
			payCodeMap= new HashMap<Integer, String>();
			payCodeMap.put(1, "018");
			payCodeMap.put(2, "019");
			payCodeMap.put(3, "020");
			payCodeMap.put(4, "021");
			payCodeMap.put(5, "022");
			payCodeMap.put(9, "023");
			payCodeMap.put(10, "024");
			payCodeMap.put(11, "025");
			payCodeMap.put(12, "026");
			payCodeMap.put(13, "027");
			payCodeMap.put(18, "028");
			payCodeMap.put(19, "029");
			payCodeMap.put(21, "031");
			payCodeMap.put(22, "032");
			// Ids 22 to 25 share one code, 30 and 31 reuse id 2's code, and 32 reuses id 3's.
			payCodeMap.put(23, "032");
			payCodeMap.put(24, "032");
			payCodeMap.put(25, "032");
			payCodeMap.put(26, "030");
			
			
			payCodeMap.put(30, "019");
			payCodeMap.put(31, "019");
			payCodeMap.put(32, "020");
			

		}
		return payCodeMap;
	}

	public static String getPayCode(int gid,Activity context) {
		PayCode.context = context;
		String ret = null;
		Map<Integer, String> map = getPayCodeMap();

			if (map != null) {
				// For example, gid 6 has no entry, so null is returned.
				ret = map.get(gid);
			}
		return ret;
	}
}
