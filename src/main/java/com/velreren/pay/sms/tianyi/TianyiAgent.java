/*
 * SmspayAgent subclass that declares no members of its own.
 */
package com.velreren.pay.sms.tianyi;

import com.velreren.pay.sms.SmspayAgent;

public class TianyiAgent extends SmspayAgent{
}
