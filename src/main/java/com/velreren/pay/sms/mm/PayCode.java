/*
 * Looks up a two-digit string pay code for a game item id in a static table built on the first
 * call, and returns null for ids with no entry.
 */
package com.velreren.pay.sms.mm;

import java.util.HashMap;
import java.util.Map;

public class PayCode {
	private static Map<Integer, String> payCodeMap = null;

	private static Map<Integer, String> getPayCodeMap() {
		if (payCodeMap == null) {
			payCodeMap = new HashMap<Integer, String>();
			payCodeMap.put(1, "01");
			payCodeMap.put(2, "02");
			payCodeMap.put(3, "03");
			payCodeMap.put(4, "04");
			payCodeMap.put(5, "05");
			payCodeMap.put(9, "06");
			payCodeMap.put(10, "07");
			payCodeMap.put(11, "08");
			payCodeMap.put(12, "09");
			payCodeMap.put(13, "10");
			payCodeMap.put(18, "11");
			payCodeMap.put(19, "12");
			payCodeMap.put(21, "14");
			payCodeMap.put(22, "15");
			// Ids 22 to 25 all map to code 15, 30 and 31 reuse id 2's code, and 32 reuses id 3's.
			payCodeMap.put(23, "15");
			payCodeMap.put(24, "15");
			payCodeMap.put(25, "15");
			payCodeMap.put(26, "13");
			
			payCodeMap.put(30, "02");
			payCodeMap.put(31, "02");
			payCodeMap.put(32, "03");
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
