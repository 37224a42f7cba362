/*
 * Maps numeric goods ids to three-digit pay code strings through a static table that is built on
 * first lookup.
 */
package com.velreren.pay.sms.unipay;

import java.util.HashMap;
import java.util.Map;

public class PayCode {
	

	
	/**
	 * Stays null until the first getPayCode call fills it; after that, the same map is reused.
	 */
	private static Map<Integer, String> payCodeMap =null;
	public static String GoodsIdList = "11,12,13,14,21,22,23,24,31,50,51,70,71,72,73,91,92";
	
	// Lazily builds the goods id -> pay code table
	private static Map<Integer, String> getPayCodeMap()
	{
		if (payCodeMap == null)
		{
			payCodeMap = new HashMap<Integer, String>();
			payCodeMap.put(1, "001");
			payCodeMap.put(2, "002");
			payCodeMap.put(3, "003");
			payCodeMap.put(4, "004");
			payCodeMap.put(5, "005");
			payCodeMap.put(9, "006");
			payCodeMap.put(10, "007");
			payCodeMap.put(11, "008");
			payCodeMap.put(12, "009");
			payCodeMap.put(13, "010");
			payCodeMap.put(18, "011");
			payCodeMap.put(19, "012");
			payCodeMap.put(21, "014");
			payCodeMap.put(22, "015");
			// Several ids share one code: 22, 23 and 24 all give "015", and 2, 30 and 31 all give
			// "002".
			payCodeMap.put(23, "015");
			payCodeMap.put(24, "015");
			payCodeMap.put(25, "013");
			payCodeMap.put(30, "002");
			payCodeMap.put(31, "002");
			payCodeMap.put(32, "003");
		}
		return payCodeMap;
	}
	
	/**
	 * Returns null for any id without an entry, e.g. getPayCode(6) is null while getPayCode(23) is
	 * "015".
	 */
	public static String getPayCode(int gid)
	{
		String ret = null;
		Map<Integer, String> map = getPayCodeMap();
		if (map != null)
		{
			ret = map.get(gid);
		}
		return ret;
	}
}
