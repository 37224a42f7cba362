/*
 * SmspayAgent subclass that declares no members of its own.
 */
package com.velreren.pay.sms.cmgame;

import com.velreren.pay.sms.SmspayAgent;

public class CmgameAgent extends SmspayAgent{
}
