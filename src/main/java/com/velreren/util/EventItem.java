package com.velreren.util;

public class EventItem extends EventBase{
	private String id = "";
	private int code = 0;
	private String msg = "";
	
	public void setInfo(String szId,int nCode,String szMsg)
	{
		id = szId;
		code = nCode;
		msg = szMsg;
		setEventType(0);
	}
	
	public String getID()
	{
		return id;
	}
	
	public int getCode()
	{
		return code;
	}
	
	public String getMsg()
	{
		return msg;
	}
}
