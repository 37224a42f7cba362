/*
 * SmspayAgent subclass that declares no members of its own.
 */
package com.velreren.pay.sms.egame;

import com.velreren.pay.sms.SmspayAgent;

public class EgameAgent extends SmspayAgent{
}
