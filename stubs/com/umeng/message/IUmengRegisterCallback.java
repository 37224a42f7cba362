package com.umeng.message;

/* Stand-in for the Umeng push SDK: an in-memory push service for this one device. */
public interface IUmengRegisterCallback {

	void onSuccess(String deviceToken);

	void onFailure(String s, String s1);
}
