/*
 * Static, no-argument init hook whose body performs no operations.
 */
package com.velreren.pay.sms.tianyi;

public class InitTianyi {
	
	static public void tianYiInit(){
	}
}
