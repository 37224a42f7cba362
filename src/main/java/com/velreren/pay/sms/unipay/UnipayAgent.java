/*
 * Declares a subclass of SmspayAgent that adds no members.
 */
package com.velreren.pay.sms.unipay;

import com.velreren.pay.sms.SmspayAgent;

public class UnipayAgent extends SmspayAgent {


}
