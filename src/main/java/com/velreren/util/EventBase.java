/*
 * Carries an integer event type tag, 0 until a subclass sets it.
 */
package com.velreren.util;

public class EventBase {
	private int eventType = 0;
	
	public void setEventType(int nType){
		eventType = nType;
	}
	
	public int getEventType(){
		return eventType;
	}
}
