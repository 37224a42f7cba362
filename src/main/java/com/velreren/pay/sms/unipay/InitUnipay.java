/*
 * Exposes one static initialization entry point that receives the Application instance.
 */
package com.velreren.pay.sms.unipay;

import android.app.Application;

public class InitUnipay {
	public static void unipayInit(Application application)
	{
	}
	
}
