/*
 * Maps a game item id to an integer pay code through a static table built on the first lookup, and
 * gives 0 for ids with no entry. Ids 1 to 24 map to themselves, 25 and 26 map to 24 and 25, and 30
 * to 32 all map to 2.
 */
package com.velreren.pay.iapp;

import java.util.HashMap;
import java.util.Map;

public class PayCode {
	private static Map<Integer, Integer> payCodeMap = null;

	private static Map<Integer, Integer> getPayCodeMap() {
		if (payCodeMap == null) {
			payCodeMap = new HashMap<Integer, Integer>();
			payCodeMap.put(1, 1);
			payCodeMap.put(2, 2);
			payCodeMap.put(3, 3);
			payCodeMap.put(4, 4);
			payCodeMap.put(5, 5);
			payCodeMap.put(6, 6);
			payCodeMap.put(7, 7);
			payCodeMap.put(8, 8);
			payCodeMap.put(9, 9);
			payCodeMap.put(10, 10);
			payCodeMap.put(11, 11);
			payCodeMap.put(12, 12);
			payCodeMap.put(13, 13);
			payCodeMap.put(14, 14);
			payCodeMap.put(15, 15);
			payCodeMap.put(16, 16);
			payCodeMap.put(17, 17);
			payCodeMap.put(18, 18);
			payCodeMap.put(19, 19);
			payCodeMap.put(20, 20);
			payCodeMap.put(21, 21);
			payCodeMap.put(22, 22);
			payCodeMap.put(23, 23);
			payCodeMap.put(24, 24);
			payCodeMap.put(25, 24);
			payCodeMap.put(26, 25);
			payCodeMap.put(30, 2);
			payCodeMap.put(31, 2);
			payCodeMap.put(32, 2);
		}
		return payCodeMap;
	}

	// 未配置的道具返回0
	public static int getPayCode(int gid) {
		int ret = 0;
		Map<Integer, Integer> map = getPayCodeMap();
		if (map != null) {
			Integer value = map.get(gid);
			// Map.get returns null for a missing key, so this check keeps ret at 0 instead of
			// unboxing null; for example, gid 27 yields 0.
			if(value != null){
				ret = value;
			}
		}
		return ret;
	}
}
