/*
 * Static, no-argument init hook whose body performs no operations.
 */
package com.velreren.pay.sms.cmgame;

public class InitCmgame {
	
	public static void cmgameInit(){
	}
}
