package com.umeng.message;

import android.content.Context;

import com.umeng.message.entity.UMessage;

/* Stand-in for the Umeng push SDK: an in-memory push service for this one device. */
public class UmengMessageHandler {

	public void dealWithNotificationMessage(Context context, UMessage msg) {
	}
}
