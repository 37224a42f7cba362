/*
 * Carries a URL and message as an event; setInfo stores both and tags it type 2.
 */
package com.velreren.util;

public class EventWeb extends EventBase{
	private String url = "";
	private String msg = "";
	
	public void setInfo(String szUrl,String szMsg)
	{
		url = szUrl;
		msg = szMsg;
		setEventType(2);
	}
	
	public String getUrl()
	{
		return url;
	}
	
	public String getMsg()
	{
		return msg;
	}
}
