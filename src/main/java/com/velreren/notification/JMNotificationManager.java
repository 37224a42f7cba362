/*
 * Schedules text notifications and keeps them in a static list that is also saved as a JSON array
 * in SharedPreferences under MESSAGE_LIST_KEY. addMessage turns a delay into a due-time string,
 * rejects exact duplicates, assigns a random id, saves the list and starts JMNotificationService.
 * That service's polling thread reads and removes entries from the same list. Each start of the
 * service reloads the list from preferences, so the list must be saved before the service is
 * started. Separate sent and clicked logs are kept under their own keys, and each new entry is
 * added by reading the stored array, appending to it and writing it back.
 */
package com.velreren.notification;

import android.content.Context;
import android.content.Intent;

import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.List;
import java.util.Random;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class JMNotificationManager {

	private static final String TAG = JMNotificationManager.class.getName();

	public static final String MESSAGE_LIST_KEY = "MESSAGE_LIST_KEY";

	public static final String NOTIFICATION_SENT_KEY = "NOTIFICATION_SENT_KEY";
	/**
	 * Used by JMNotificationPreferences as both the preferences file name and the entry key for
	 * the clicked log.
	 */
	public static final String NOTIFICATION_CLICKED_KEY = "NOTIFICATION_CLIECKED_KEY";

	private static JMNotificationManager mInstance;
	/**
	 * Shared with the service thread, which removes due entries in place;
	 * getMessageListFromPreferences swaps in a new list object rather than refilling this one.
	 */
	private static List<JMNotificationMessage> mMessageList = new ArrayList<JMNotificationMessage>();

	private JMNotificationManager() {

	}

	/**
	 * Creates the instance on first call; because the list is static, every caller works on the
	 * same messages.
	 */
	public static JMNotificationManager getInstance() {
		if (mInstance == null) {
			mInstance = new JMNotificationManager();
		}
		return mInstance;
	}

	/**
	 * 启动后台服务
	 *
	 * @param context
	 */
	public void startService(Context context) {
		// Skips starting when the service is already listed as running; otherwise onStartCommand
		// reloads the list from preferences.
		if (!JMNotificationService.isRunning(context)) {
			Intent startIntent = new Intent(context, JMNotificationService.class);
			context.startService(startIntent);
		}
	}

	public void stopService(Context context) {
		if (JMNotificationService.isRunning(context)) {
			Intent stopIntent = new Intent(context, JMNotificationService.class);
			context.stopService(stopIntent);
		}
	}

	/**
	 * 添加消息
	 *
	 * @param context
	 * @param title
	 * @param content
	 * @param delayTimeSecond
	 * @return
	 */
	public boolean addMessage(Context context, String title, String content, int delayTimeSecond) {
		// Rejecting nulls here keeps every stored title and content non-null, which the equals
		// calls in the duplicate check below depend on.
		if ((title == null) || (content == null)) {
			return false;
		}

		// The due time is stored as local-time text at one-second resolution, e.g. a delay of 90
		// at 10:00:00 gives "… 10:01:30"; JMNotificationMessage.getPushTimeMillis parses it back.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		// The 1000L multiplier makes the product long, so a delay such as 3,000,000 seconds does
		// not overflow int.
		Date dateTimestamp = new Date(System.currentTimeMillis() + delayTimeSecond * 1000L);
		String date = formatter.format(dateTimestamp);
		// A duplicate has the same title, content and due second; the same text scheduled for a
		// different second is accepted.
		for (int i = 0; i < mMessageList.size(); i++) {
			if (mMessageList.get(i).getTitle().equals(title) && mMessageList.get(i).getContent().equals(content) && mMessageList.get(i).getDate().equals(date)) {
				return false;
			}
		}

		// This id later becomes the Android notification id passed to NotificationManager.notify.
		int id = new Random(System.nanoTime()).nextInt();
		JMNotificationMessage message = new JMNotificationMessage();
		message.setId(id);
		message.setTitle(title);
		message.setContent(content);
		message.setDate(date);
		mMessageList.add(message);

		// Saving first matters because the service's onStartCommand replaces the in-memory list
		// with the stored one, which would drop an unsaved message.
		this.saveMessageList(context);
		this.startService(context);

		return true;
	}

	public boolean clearMessageList(Context context) {
		mMessageList.clear();

		// Removes notifications already on screen; this does nothing until the service has created
		// its NotificationManager.
		JMNotificationService.cancelAllNotify();
		// Stores "[]" so a later reload also comes back empty.
		this.saveMessageList(context);
		this.stopService(context);

		return true;
	}

	/**
	 * Returns the live list, not a copy; the service thread iterates over it and removes entries
	 * from it.
	 */
	public List<JMNotificationMessage> getMessageList() {
		return mMessageList;
	}

	public void getMessageListFromPreferences(Context context) {
		// A missing entry reads as "", which turns into an empty list.
		String jsonString = JMNotificationPreferences.getInstance().getContent(context.getApplicationContext(), MESSAGE_LIST_KEY);
		mMessageList = JMNotificationManager.convertMessageFromJson(jsonString);
	}

	public void saveMessageList(Context context) {
		String jsonString = JMNotificationManager.convertMessageJson(mMessageList);
		JMNotificationPreferences.getInstance().saveContent(context, MESSAGE_LIST_KEY, jsonString);
	}

	/**
	 * 把消息列表转换成Json字符串
	 *
	 * @param messageList
	 * @return
	 */
	public static String convertMessageJson(List<JMNotificationMessage> messageList) {
		JSONArray jsonArray = new JSONArray();
		int count = messageList.size();
		for (int i = 0; i < count; i++) {
			JMNotificationMessage message = messageList.get(i);
			// Each message becomes a JSON object built from its string map, so the id is stored as
			// text.
			JSONObject jsonItem = new JSONObject(message.getHashMap());
			jsonArray.put(jsonItem);
		}
		return jsonArray.toString();
	}

	/**
	 * 把Json字符串转换成消息列表
	 *
	 * @param json
	 * @return
	 */
	public static List<JMNotificationMessage> convertMessageFromJson(String json) {
		List<JMNotificationMessage> messageList = new ArrayList<JMNotificationMessage>();
		// An empty string yields an empty list without parsing. If parsing fails partway, the
		// messages read before the error are still returned.
		if (json.isEmpty() == false) {
			try {
				JSONArray jsonArray = new JSONArray(json);
				int count = jsonArray.length();
				for (int i = 0; i < count; i++) {
					JSONObject jsonItem = jsonArray.getJSONObject(i);
					HashMap<String, String> hashMap = new HashMap<String, String>();
					jsonToHashMap(jsonItem, hashMap);
					JMNotificationMessage message = new JMNotificationMessage();
					message.convertFromHashMap(hashMap);
					messageList.add(message);
				}
			} catch (JSONException e) {
				e.printStackTrace();
			}
		}

		return messageList;
	}

	/**
	 * 把单一键值对的JSONObject转成Java类HashMap
	 *
	 * @param jsonItem
	 * @param hashMap
	 */
	private static void jsonToHashMap(JSONObject jsonItem, HashMap<String, String> hashMap) {
		try {
			Iterator<String> keys = jsonItem.keys();
			while (keys.hasNext()) {
				String key = keys.next().trim();
				String value = jsonItem.getString(key);
				hashMap.put(key, value);
			}
		} catch (JSONException e) {
			e.printStackTrace();
		}
	}

	/**
	 * Entries build up until clearNotificationSent is called; each call rereads and rewrites the
	 * whole array.
	 */
	public static void addNotificationSent(Context context, JMNotificationMessage message) {
		String json = JMNotificationManager.getNotificationSentFromPreferences(context);
		List<JMNotificationMessage> messageSentList = JMNotificationManager.convertMessageFromJson(json);
		messageSentList.add(message);
		String jsonString = JMNotificationManager.convertMessageJson(messageSentList);
		JMNotificationPreferences.getInstance().saveContent(context, NOTIFICATION_SENT_KEY, jsonString);
	}

	public static String getNotificationSentFromPreferences(Context context) {
		return JMNotificationPreferences.getInstance().getContent(context, NOTIFICATION_SENT_KEY);
	}

	public static void clearNotificationSent(Context context) {
		// The empty string is read back as an empty list by convertMessageFromJson.
		JMNotificationPreferences.getInstance().saveContent(context, NOTIFICATION_SENT_KEY, "");
	}

	public static void addNotificationClicked(Context context, JMNotificationMessage message) {
		String json = JMNotificationManager.getNotificationClickedFromPreferences(context);
		List<JMNotificationMessage> messageClickedList = JMNotificationManager.convertMessageFromJson(json);
		messageClickedList.add(message);
		String jsonString = JMNotificationManager.convertMessageJson(messageClickedList);
		JMNotificationPreferences.getInstance().saveContent(context, NOTIFICATION_CLICKED_KEY, jsonString);
	}

	public static String getNotificationClickedFromPreferences(Context context) {
		return JMNotificationPreferences.getInstance().getContent(context, NOTIFICATION_CLICKED_KEY);
	}

	public static void clearNotificationClicked(Context context) {
		JMNotificationPreferences.getInstance().saveContent(context, NOTIFICATION_CLICKED_KEY, "");
	}

}
