/*
 * Static init hook that takes an Activity and performs no operations.
 */
package com.velreren.pay.iapp;

import android.app.Activity;

public class InitIappay {
	public static void iappayInit( Activity context){
	}

}
