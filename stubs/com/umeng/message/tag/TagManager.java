/*
 * Keeps plain and weighted tags in in-memory collections and answers each call through its
 * callback at once, on the caller's thread; the real SDK sends tag changes to Umeng's servers and
 * answers asynchronously.
 */
package com.umeng.message.tag;

import android.text.TextUtils;

import com.umeng.message.common.inter.ITagManager;

import java.util.ArrayList;
import java.util.Hashtable;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/* Stand-in for the Umeng push SDK: an in-memory push service for this one device. */
public class TagManager {

	public static final int MAX_TAGS = 1024;

	private final Set<String> tags = new LinkedHashSet<String>();
	private final Hashtable<String, Integer> weightedTags = new Hashtable<String, Integer>();

	public interface TCallBack {
		void onMessage(boolean result, ITagManager.Result tagResult);
	}

	public interface TagListCallBack {
		void onMessage(boolean result, List<String> tags);
	}

	public interface WeightedTagListCallBack {
		void onMessage(boolean result, Hashtable<String, Integer> weightedTags);
	}

	public synchronized void getTags(TagListCallBack callBack) {
		callBack.onMessage(true, new ArrayList<String>(tags));
	}

	public synchronized void addTags(TCallBack callBack, String... newTags) {
		boolean ok = allNamed(newTags) && tags.size() + newTags.length <= MAX_TAGS;
		if (ok) {
			for (String tag : newTags) {
				tags.add(tag);
			}
		}
		callBack.onMessage(ok, result(ok, tags.size()));
	}

	public synchronized void deleteTags(TCallBack callBack, String... oldTags) {
		boolean ok = allNamed(oldTags);
		for (String tag : oldTags) {
			ok &= tags.remove(tag);
		}
		callBack.onMessage(ok, result(ok, tags.size()));
	}

	public synchronized void getWeightedTags(WeightedTagListCallBack callBack) {
		callBack.onMessage(true, new Hashtable<String, Integer>(weightedTags));
	}

	public synchronized void addWeightedTags(TCallBack callBack, Hashtable<String, Integer> newTags) {
		boolean ok = allNamed(newTags.keySet().toArray(new String[0]))
				&& weightedTags.size() + newTags.size() <= MAX_TAGS;
		if (ok) {
			for (Map.Entry<String, Integer> entry : newTags.entrySet()) {
				weightedTags.put(entry.getKey(), entry.getValue());
			}
		}
		callBack.onMessage(ok, result(ok, weightedTags.size()));
	}

	public synchronized void deleteWeightedTags(TCallBack callBack, String... oldTags) {
		boolean ok = allNamed(oldTags);
		for (String tag : oldTags) {
			ok &= weightedTags.remove(tag) != null;
		}
		callBack.onMessage(ok, result(ok, weightedTags.size()));
	}

	private static boolean allNamed(String[] names) {
		if (names.length == 0) {
			return false;
		}
		for (String name : names) {
			if (TextUtils.isEmpty(name)) {
				return false;
			}
		}
		return true;
	}

	private static ITagManager.Result result(boolean ok, int count) {
		return new ITagManager.Result(ok ? "ok" : "fail", MAX_TAGS - count);
	}
}
