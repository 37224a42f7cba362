package com.umeng.message;

/* Stand-in for the Umeng push SDK: an in-memory push service for this one device. */
public class UTrack {

	public interface ICallBack {
		void onMessage(boolean result, String message);
	}
}
