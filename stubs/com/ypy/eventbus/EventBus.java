package com.ypy.eventbus;

/**
 * Stand-in for the repackaged EventBus 2 that the game ships as com.ypy.eventbus:
 * hands register, unregister and post on to the served de.greenrobot.event.EventBus 2.4.0.
 */
public class EventBus extends de.greenrobot.event.EventBus {

	private static final EventBus defaultInstance = new EventBus();

	public static EventBus getDefault() {
		return defaultInstance;
	}
}
