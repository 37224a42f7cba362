/*
 * Maps a game item id to a string pay code from a static table built lazily on the first lookup,
 * and returns null for unmapped ids. Several ids share a code, so a code does not identify a
 * single item.
 */
package com.velreren.pay.sms.tianyi;

import java.util.HashMap;
import java.util.Map;

public class PayCode {
	private static Map<Integer, String> payCodeMap = null;
	/**
	 * Public, mutable comma-separated id list kept apart from the map keys.
	 */
	public static String GoodsIdList = "11,12,13,21,22,23,31,50,51,70,71,72,73,91,92";

	private static Map<Integer, String> getPayCodeMap() {
		if (payCodeMap == null) {

			payCodeMap = new HashMap<Integer, String>();
			payCodeMap.put(1, "E86D5FBCE9901471E0530100007F8785");
			payCodeMap.put(2, "E86D5FBCE9911471E0530100007F8785");
			payCodeMap.put(3, "E86D5FBCE9921471E0530100007F8785");
			payCodeMap.put(4, "E984C97EDD6C0834E0530100007FC276");
			// Ids 4 and 5 share a code, as do 12 and 13, and 18 and 19.
			payCodeMap.put(5, "E984C97EDD6C0834E0530100007FC276");
			payCodeMap.put(9, "E984C97EDD6D0834E0530100007FC276");
			payCodeMap.put(10, "E86D5FBCE9951471E0530100007F8785");
			payCodeMap.put(11, "E86D5FBCE9961471E0530100007F8785");
			payCodeMap.put(12, "E86D5FBCE9971471E0530100007F8785");
			payCodeMap.put(13, "E86D5FBCE9971471E0530100007F8785");
			payCodeMap.put(18, "E86D5FBCE9981471E0530100007F8785");
			payCodeMap.put(19, "E86D5FBCE9981471E0530100007F8785");
			payCodeMap.put(21, "E86D5FBCE99A1471E0530100007F8785");
			payCodeMap.put(22, "E86D5FBCE99B1471E0530100007F8785");
			// Ids 22 to 25 share one code. Unlike the other channel tables, this one has no entry
			// for id 26, so getPayCode(26) returns null.
			payCodeMap.put(23, "E86D5FBCE99B1471E0530100007F8785");
			payCodeMap.put(24, "E86D5FBCE99B1471E0530100007F8785");
			payCodeMap.put(25, "E86D5FBCE99B1471E0530100007F8785");
			
			// 30 and 31 reuse id 2's code, and 32 reuses id 3's.
			payCodeMap.put(30, "E86D5FBCE9911471E0530100007F8785");
			payCodeMap.put(31, "E86D5FBCE9911471E0530100007F8785");
			payCodeMap.put(32, "E86D5FBCE9921471E0530100007F8785");
		}
		return payCodeMap;
	}

	public static String getPayCode(int gid) {
		String ret = null;
		Map<Integer, String> map = getPayCodeMap();

		if (map != null) {
			ret = map.get(gid);
		}
		return ret;
	}
}
