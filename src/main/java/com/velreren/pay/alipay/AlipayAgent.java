package com.velreren.pay.alipay;

import com.velreren.pay.PayAgent;

public class AlipayAgent extends PayAgent{
}
