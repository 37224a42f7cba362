package com.velreren.util;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.Context;
import android.content.pm.PackageManager;
import android.content.res.XmlResourceParser;
import android.graphics.Bitmap;
import android.telephony.TelephonyManager;
import android.util.DisplayMetrics;

import com.lanneRia.R;
import com.velreren.config.OperatorConfig;

import java.io.ByteArrayOutputStream;

import org.xmlpull.v1.XmlPullParser;

public class Util {

	/**
	 * A key missing from sdk_config gives "", never null, so callers such as getChannelID can
	 * parse without a null check.
	 */
	public static String getSDKConfigForKey(Context context, String key) {
		String ret = getXmlValue(context, R.xml.sdk_config, key);
		return (ret == null) ? "" : ret;
	}

	/**
	 * defaultValue covers both a missing key and a parse failure.
	 */
	public static String getConfigStringForKey(Context context, String key, String defaultValue) {
		String ret = getXmlValue(context, R.xml.config, key);
		return (ret == null) ? defaultValue : ret;
	}

	// <item key="..." value="..."/>
	private static String getXmlValue(Context context, int xmlId, String key) {
		// Returns the value of the first item whose key matches. It returns null when nothing
		// matches, when the matched item has no value attribute, or when parsing throws. The
		// parser is closed in every case.
		XmlResourceParser parser = context.getResources().getXml(xmlId);
		try {
			int eventType = parser.getEventType();
			while (eventType != XmlPullParser.END_DOCUMENT) {
				// A null key throws here, inside the try, and so ends as null.
				if (eventType == XmlPullParser.START_TAG && "item".equals(parser.getName())
						&& key.equals(parser.getAttributeValue(null, "key"))) {
					return parser.getAttributeValue(null, "value");
				}
				eventType = parser.next();
			}
		} catch (Exception e) {
			e.printStackTrace();
		} finally {
			parser.close();
		}
		return null;
	}

	/**
	 * getSimOperator gives the MCC followed by the MNC, e.g. "46000" gives MNC "00". An empty
	 * string (no SIM) or any other MCC is OPERATOR_UNKNOWN.
	 */
	public static int getOperator(Context context) {
		TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
		String operator = telephonyManager.getSimOperator();
		if (operator == null || !operator.startsWith("460")) {
			return OperatorConfig.OPERATOR_UNKNOWN;
		}
		// The whole remainder is compared, so "4600" or "460000" match none of the lists.
		String mnc = operator.substring(3);
		if (mnc.equals("00") || mnc.equals("02") || mnc.equals("04") || mnc.equals("07") || mnc.equals("08")) {
			return OperatorConfig.OPERATOR_YIDONG;
		} else if (mnc.equals("01") || mnc.equals("06") || mnc.equals("09")) {
			return OperatorConfig.OPERATOR_LIANTONG;
		} else if (mnc.equals("03") || mnc.equals("05") || mnc.equals("11")) {
			return OperatorConfig.OPERATOR_DIANXIN;
		}
		return OperatorConfig.OPERATOR_UNKNOWN;
	}

	public static int getChannelID(Context context) {
		try {
			// A missing CHANNEL_ID reads as "", which fails to parse and gives 0, as does any
			// non-numeric value.
			return Integer.parseInt(getSDKConfigForKey(context, "CHANNEL_ID"));
		} catch (NumberFormatException e) {
			return 0;
		}
	}

	public static String getServiceCall(Context context) {
		return getSDKConfigForKey(context, "SERVICE_CALL");
	}

	public static String getUUID(Context context) {
		return UUID.getUUID(context);
	}

	public static String getIMEI(Context context) {
		return UUID.readDeviceID(context);
	}

	public static String getSavePath(Context context) {
		return OldUUID.getSavePath(context);
	}

	/**
	 * "" when the package can't be found.
	 */
	public static String getVersion(Context context) {
		try {
			return context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) {
			return "";
		}
	}

	public static String getAppName(Context context) {
		return context.getApplicationInfo().loadLabel(context.getPackageManager()).toString();
	}

	/**
	 * A resource id; 0 when the application sets no icon.
	 */
	public static int getAppIcon(Context context) {
		return context.getApplicationInfo().icon;
	}

	/**
	 * In pixels for the current display, e.g. "1080x1920".
	 */
	public static String getResolution(Context context) {
		DisplayMetrics dm = context.getResources().getDisplayMetrics();
		return dm.widthPixels + "x" + dm.heightPixels;
	}

	public static boolean isAppExist(Context context, String packageName) {
		try {
			context.getPackageManager().getPackageInfo(packageName, 0);
			return true;
		} catch (PackageManager.NameNotFoundException e) {
			return false;
		}
	}

	public static boolean copyString(Context context, String str) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		clipboard.setPrimaryClip(ClipData.newPlainText("text", str));
		// Always true.
		return true;
	}

	public static String getPasteString(Context context) {
		ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
		ClipData clip = clipboard.getPrimaryClip();
		if (clip == null || clip.getItemCount() == 0) {
			return "";
		}
		// Only the first item is read; coerceToText also turns a URI or an intent item into text.
		return clip.getItemAt(0).coerceToText(context).toString();
	}

	public static byte[] bmpToByteArray(Bitmap bmp, boolean needRecycle) {
		ByteArrayOutputStream output = new ByteArrayOutputStream();
		// PNG is lossless and ignores the quality value. The bitmap is recycled after compressing,
		// so the caller must not use it again when needRecycle is true.
		bmp.compress(Bitmap.CompressFormat.PNG, 100, output);
		if (needRecycle) {
			bmp.recycle();
		}
		return output.toByteArray();
	}
}
