/*
 * Holds one scheduled notification: its id, title, content and due time as "yyyy-MM-dd HH:mm:ss"
 * text. It converts to and from a string map for JSON storage, and turns the due text into epoch
 * milliseconds for the polling check.
 */
package com.velreren.notification;

import android.annotation.SuppressLint;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.HashMap;

public class JMNotificationMessage {

	private int mId;
	private String mTitle;
	private String mContent;
	private String mDate;

	private HashMap<String, String> mHashMap;

	public JMNotificationMessage() {

	}

	public JMNotificationMessage(int id, String title, String content, String date) {
		mId = id;
		mTitle = title;
		mContent = content;
		mDate = date;
	}

	public int getId() {
		return mId;
	}

	public void setId(int id) {
		mId = id;
	}

	public String getTitle() {
		return mTitle;
	}

	public void setTitle(String title) {
		mTitle = title;
	}

	public String getContent() {
		return mContent;
	}

	public void setContent(String content) {
		mContent = content;
	}

	public String getDate() {
		return mDate;
	}

	public void setDate(String date) {
		mDate = date;
	}

	@SuppressLint("SimpleDateFormat")
	public long getPushTimeMillis() {
		// Parses in the default time zone, matching how addMessage formatted the value. Text that
		// cannot be parsed yields 0, which is never later than now, so checkNotify treats the
		// message as due at once.
		SimpleDateFormat formatter = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
		long timestamp = 0;
		try {
			Date date = formatter.parse(mDate);
			timestamp = date.getTime();
		} catch (ParseException e) {
			e.printStackTrace();
		}
		return timestamp;
	}

	public HashMap<String, String> getHashMap() {
		// Built on first call and then cached, so it reflects the fields as they were at that
		// moment.
		if (mHashMap == null) {
			mHashMap = new HashMap<String, String>();
			// The id is stored as decimal text, e.g. -42 becomes "-42".
			mHashMap.put("id", "" + mId);
			mHashMap.put("title", mTitle);
			mHashMap.put("content", mContent);
			mHashMap.put("date", mDate);
		}
		return mHashMap;
	}

	public void convertFromHashMap(HashMap<String, String> hashMap) {
		// The passed map becomes the cache that getHashMap returns.
		mHashMap = hashMap;

		// Integer.parseInt throws NumberFormatException when "id" is missing or not numeric.
		mId = Integer.parseInt(mHashMap.get("id"));
		mTitle = mHashMap.get("title");
		mContent = mHashMap.get("content");
		mDate = mHashMap.get("date");
	}

}
