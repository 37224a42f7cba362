/*
 * Holds a lazily created shared instance that extends the base authorization setup: init runs the
 * base init, then prepares an OtherpayAgent and registers it with PayAgent as the alternate
 * payment agent.
 */
package com.velreren.authorize;

import android.app.Activity;

import com.velreren.pay.PayAgent;
import com.velreren.pay.other.OtherpayAgent;

public class Authorize extends AuthorizeBase {
	private static Authorize instance = null;

	public static Authorize getInstance() {
		if(Authorize.instance == null)
			Authorize.instance = new Authorize();
		return Authorize.instance;
	}

	public static void setInstance(Authorize instance) {
		Authorize.instance = instance;
	}

	@Override
	public void init(Activity context) {
		super.init(context);
		OtherpayAgent.initPay();
		OtherpayAgent pay = new OtherpayAgent();
		pay.init();
		PayAgent.setOtherAgent(pay);
	}
}
