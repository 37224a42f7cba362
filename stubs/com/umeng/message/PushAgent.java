/*
 * Keeps the registration ID, aliases and handlers in memory in one shared instance, with no push
 * server.
 */
package com.umeng.message;

import android.content.Context;
import android.text.TextUtils;

import com.umeng.message.tag.TagManager;

import java.util.HashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.UUID;

/* Stand-in for the Umeng push SDK: an in-memory push service for this one device. */
public class PushAgent {

	private static PushAgent instance;

	private final TagManager tagManager = new TagManager();
	private final Map<String, Set<String>> aliases = new HashMap<String, Set<String>>();
	private String registrationId = "";
	private UmengMessageHandler messageHandler;
	private UmengNotificationClickHandler clickHandler;

	public static synchronized PushAgent getInstance(Context context) {
		if (instance == null) {
			instance = new PushAgent();
		}
		return instance;
	}

	/**
	 * Makes the ID locally from a random UUID and calls back on the caller's thread, unlike the
	 * real SDK, which registers with Umeng's servers asynchronously.
	 */
	public synchronized void register(IUmengRegisterCallback callback) {
		if (registrationId.isEmpty()) {
			registrationId = UUID.randomUUID().toString().replace("-", "");
		}
		callback.onSuccess(registrationId);
	}

	public void onAppStart() {
	}

	public synchronized String getRegistrationId() {
		return registrationId;
	}

	public void setMessageHandler(UmengMessageHandler handler) {
		messageHandler = handler;
	}

	public void setNotificationClickHandler(UmengNotificationClickHandler handler) {
		clickHandler = handler;
	}

	public TagManager getTagManager() {
		return tagManager;
	}

	public synchronized void setAlias(String alias, String type, UTrack.ICallBack callBack) {
		if (!named(alias, type, callBack)) {
			return;
		}
		Set<String> set = new LinkedHashSet<String>();
		set.add(alias);
		aliases.put(type, set);
		callBack.onMessage(true, "alias " + alias + " set for " + type);
	}

	public synchronized void addAlias(String alias, String type, UTrack.ICallBack callBack) {
		if (!named(alias, type, callBack)) {
			return;
		}
		if (!aliases.containsKey(type)) {
			aliases.put(type, new LinkedHashSet<String>());
		}
		aliases.get(type).add(alias);
		callBack.onMessage(true, "alias " + alias + " added to " + type);
	}

	public synchronized void deleteAlias(String alias, String type, UTrack.ICallBack callBack) {
		if (!named(alias, type, callBack)) {
			return;
		}
		Set<String> set = aliases.get(type);
		if (set == null || !set.remove(alias)) {
			callBack.onMessage(false, "alias " + alias + " not found in " + type);
			return;
		}
		callBack.onMessage(true, "alias " + alias + " deleted from " + type);
	}

	private static boolean named(String alias, String type, UTrack.ICallBack callBack) {
		if (TextUtils.isEmpty(alias) || TextUtils.isEmpty(type)) {
			callBack.onMessage(false, "alias and type must not be empty");
			return false;
		}
		return true;
	}
}
