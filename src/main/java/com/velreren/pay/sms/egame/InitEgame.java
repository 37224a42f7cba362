/*
 * Static, no-argument init hook whose body performs no operations.
 */
package com.velreren.pay.sms.egame;

public class InitEgame {
	
	public static void egameInit(){
	}
}
