/*
 * PayAgent subclass that declares no members of its own.
 */
package com.velreren.pay.bank;

import com.velreren.pay.PayAgent;

public class BankAgent extends PayAgent{
}
