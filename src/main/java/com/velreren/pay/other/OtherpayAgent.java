/*
 * PayAgent subclass whose static initPay hook performs no operations.
 */
package com.velreren.pay.other;

import com.velreren.pay.PayAgent;

public class OtherpayAgent extends PayAgent{
	
	public static void initPay(){
	}
	
}
