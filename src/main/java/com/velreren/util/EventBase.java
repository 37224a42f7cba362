package com.velreren.util;

public class EventBase {
	private int EventType = 0;
	
	public void setEventType(int nType){
		EventType = nType;
	}
	
	public int getEventType(){
		return EventType;
	}
}
