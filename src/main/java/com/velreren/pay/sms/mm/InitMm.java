/*
 * Static init hook that takes the Application and performs no operations.
 */
package com.velreren.pay.sms.mm;

import android.app.Application;

public class InitMm {
	
	
	public static void mmInit(Application application){
	}
}
