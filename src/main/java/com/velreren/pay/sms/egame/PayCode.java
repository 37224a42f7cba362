/*
 * Resolves a game item id to a string pay code from a static table filled on first use, and gives
 * null for ids without an entry. Unlike the cmgame and mm tables, this one has no entries for ids
 * 5, 13 or 19.
 */
package com.velreren.pay.sms.egame;

import java.util.HashMap;
import java.util.Map;

public class PayCode {
	private static Map<Integer, String> payCodeMap = null;
	
	/**
	 * Public, mutable comma-separated id list kept separately from the map keys.
	 */
	public static String GoodsIdList = "11,12,13,14,21,22,23,24,31,50,51,70,71,72,73,91,92";

	private static Map<Integer, String> getPayCodeMap() {
		if (payCodeMap == null) {
			payCodeMap= new HashMap<Integer, String>();
			payCodeMap.put(1, "131000O3000001B001pU001");
			payCodeMap.put(2, "131000O3000001B001pY001");
			payCodeMap.put(3, "131000O3000001B001pa001");
			payCodeMap.put(4, "131000O3000001B001pd001");
			payCodeMap.put(9, "131000O3000001B001pV001");
			payCodeMap.put(10, "131000O3000001B001pZ001");
			payCodeMap.put(11, "131000O3000001B001pb001");
			payCodeMap.put(12, "131000O3000001B001pe001");
			payCodeMap.put(18, "131000O3000001B001pc001");
			payCodeMap.put(21, "131000O3000001B001pX001");
			payCodeMap.put(22, "131000O3000001B001pW001");
			// Ids 22 to 25 share one code, 30 and 31 reuse id 2's code, and 32 reuses id 1's.
			payCodeMap.put(23, "131000O3000001B001pW001");
			payCodeMap.put(24, "131000O3000001B001pW001");
			payCodeMap.put(25, "131000O3000001B001pW001");
			payCodeMap.put(26, "131000O3000001B001pT001");
			payCodeMap.put(30, "131000O3000001B001pY001");
			payCodeMap.put(31, "131000O3000001B001pY001");
			payCodeMap.put(32, "131000O3000001B001pU001");
		}
		return payCodeMap;
	}

	public static String getPayCode(int gid) {
		String ret = null;
		Map<Integer, String> map = getPayCodeMap();

			if (map != null) {
				// For example, getPayCode(5) finds no key and returns null.
				ret = map.get(gid);
			}
		return ret;
	}
}
