/*
 * Declares a subclass of PayAgent that adds no members.
 */
package com.velreren.pay.wo;

import com.velreren.pay.PayAgent;

public class WopayAgent extends PayAgent {

}
