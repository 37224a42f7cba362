package com.velreren.pay.sms.mm;

import com.velreren.pay.sms.SmspayAgent;

//MM
public class MmAgent extends SmspayAgent{
}
