package com.velreren.pay.iapp;

import com.velreren.pay.PayAgent;

//爱贝
public class IappayAgent extends PayAgent{
}
