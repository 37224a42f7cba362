package com.umeng.message.entity;

/* Stand-in for the Umeng push SDK: an in-memory push service for this one device. */
public class UMessage {

	public String custom;
	public String url;
}
