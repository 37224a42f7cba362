/*
 * Exit hook that always returns false for any Activity argument.
 */
package com.velreren.pay.sms.cmgame;

import android.app.Activity;

public class ExitCmgame {
	public static boolean showExit(Activity context){
		return false;
	}
}
