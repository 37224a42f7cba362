/*
 * Wraps the Umeng push SDK in static methods that share one PushAgent. Only init sets it, and
 * every other method checks it for null, so calls made before init do nothing and getToken returns
 * an empty string. init registers the device, filters incoming notifications by a package name
 * carried in the message's custom JSON, and opens a URL from that JSON on custom click actions.
 * The alias and tag methods forward to the SDK and report each asynchronous outcome on the default
 * EventBus as an EventItem named after the operation, with code 200 on success and 404 on failure.
 */
package com.velreren.util.umeng;

import android.app.Application;
import android.content.Context;
import android.content.Intent;

import com.velreren.util.EventItem;
import com.velreren.util.Util;
import com.umeng.message.IUmengRegisterCallback;
import com.umeng.message.PushAgent;
import com.umeng.message.UTrack;
import com.umeng.message.UmengMessageHandler;
import com.umeng.message.UmengNotificationClickHandler;
import com.umeng.message.common.inter.ITagManager;
import com.umeng.message.entity.UMessage;
import com.umeng.message.tag.TagManager;
import com.ypy.eventbus.EventBus;

import java.util.Hashtable;
import java.util.List;

import org.json.JSONObject;

public class UmengPush {
    private static final String TAG = UmengPush.class.getName();
    /**
     * Intent action that init broadcasts through the application once registration finishes,
     * whether it succeeded or failed.
     */
    public static final String UPDATE_STATUS_ACTION = "com.velreren.demo.action.UPDATE_STATUS";

    private static PushAgent mPushAgent = null;

    /**
     * Must run before any other method here, since it is the only place that assigns mPushAgent.
     */
    public static void init(final Application app) {
        mPushAgent = PushAgent.getInstance(app);

        mPushAgent.register(new IUmengRegisterCallback() {
            @Override
            public void onSuccess(String deviceToken) {
                // The broadcast carries no token or error, so a receiver has to call getToken to
                // see whether registration produced an id.
                app.sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }

            @Override
            public void onFailure(String s, String s1) {
                // Failure sends the same intent as success, and both error strings are dropped.
                app.sendBroadcast(new Intent(UPDATE_STATUS_ACTION));
            }
        });

        UmengMessageHandler messageHandler = new UmengMessageHandler() {
            @Override
            public void dealWithNotificationMessage(Context context, UMessage msg) {
                // Defaults to showing, so a message without usable custom JSON is still displayed.
                boolean isShow = true;
                try {
                    // If custom is not valid JSON or has no "pkg" key, the exception skips the
                    // package check and the empty catch leaves isShow true.
                    JSONObject obj = new JSONObject(msg.custom);
                    String packageName = null;
                    if (obj != null) {
                        packageName = obj.getString("pkg");
                    }
                    if (packageName != null && packageName.length() > 0) {
                        // With a non-empty "pkg", the notification is shown only if
                        // Util.isAppExist returns true for that name; an empty "pkg" string
                        // applies no filter.
                        isShow = Util.isAppExist(context, packageName);
                    }
                } catch (Exception e) {
                }
                if (isShow) {
                    // The superclass call performs the SDK's default notification handling, so a
                    // message that skips it is dropped.
                    super.dealWithNotificationMessage(context, msg);
                }
            }
        };
        mPushAgent.setMessageHandler(messageHandler);

        UmengNotificationClickHandler clickHandler = new UmengNotificationClickHandler() {
            @Override
            public void dealWithCustomAction(Context context, UMessage msg) {
                try {
                    String url = "";
                    // The target comes from the custom JSON key "url" and overwrites the message's
                    // own url field before the SDK opens it.
                    JSONObject obj = new JSONObject(msg.custom);
                    if (obj != null) {
                        url = obj.getString("url");
                    }
                    msg.url = url;
                    // Any exception, such as malformed JSON or a missing "url" key, is swallowed
                    // and nothing is opened.
                    super.openUrl(context, msg);
                } catch (Exception e) {
                }
            }
        };
        mPushAgent.setNotificationClickHandler(clickHandler);
    }

    /**
     * 应用统计
     */
    public static void onStart() {
        if (mPushAgent != null) {
            // Forwards the app-start signal to the SDK. It does nothing until init has run.
            mPushAgent.onAppStart();
        }
    }

    //获取设备token
    public static String getToken() {
        // Returns the SDK registration id, or an empty string when init has not run.
        return (mPushAgent == null) ? "" : mPushAgent.getRegistrationId();
    }

    //绑定别名
    public static void setAlias(final String name, final String type) {
        if (mPushAgent != null) {
            mPushAgent.setAlias(name, type, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean result, String message) {
                    // Maps the SDK's boolean result to 200 on success and 404 on any failure. The
                    // SDK message is passed through as the event text.
                    int errcode = result ? 200 : 404;
                    EventItem event = new EventItem();
                    event.setInfo("push.set_alias", errcode, message);
                    // Subscribers tell operations apart only by the "push.*" name given to
                    // setInfo, so renaming these strings breaks listeners.
                    EventBus.getDefault().post(event);
                    if(Boolean.FALSE.equals(result)){

                    }
                }

            });
        }
    }

    //添加别名
    public static void addAlias(final String name, String type) {
        if (mPushAgent != null) {
            mPushAgent.addAlias(name, type, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean result, String message) {
                    int errcode = result ? 200 : 404;
                    EventItem event = new EventItem();
                    event.setInfo("push.add_alias", errcode, message);
                    EventBus.getDefault().post(event);
                    if(Boolean.FALSE.equals(result)){

                    }
                }
            });
        }
    }

    //移除别名
    public static void deleteAlias(final String name, String type) {
        if (mPushAgent != null) {
            mPushAgent.deleteAlias(name, type, new UTrack.ICallBack() {
                @Override
                public void onMessage(boolean result, String message) {
                    int errcode = result ? 200 : 404;
                    EventItem event = new EventItem();
                    event.setInfo("push.delete_alias", errcode, message);
                    EventBus.getDefault().post(event);
                    if(Boolean.FALSE.equals(result)){

                    }
                }
            });
        }
    }

    //获取标签
    public static void getTags() {
        if (mPushAgent != null) {
            mPushAgent.getTagManager().getTags(new TagManager.TagListCallBack() {
                @Override
                public void onMessage(boolean result, List<String> tags) {
                    int errcode = result ? 200 : 404;
                    EventItem event = new EventItem();
                    // String.valueOf renders the list in List.toString form, e.g. "[a, b]", and
                    // gives "null" if the SDK passes a null list.
                    event.setInfo("push.get_tags", errcode, String.valueOf(tags));
                    EventBus.getDefault().post(event);
                }
            });
        }
    }

    //添加标签(list用逗号分隔)
    public static void addTags(String tagsList) {
        if (mPushAgent != null) {
            mPushAgent.getTagManager().addTags(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean result, ITagManager.Result tagResult) {
                    int errcode = result ? 200 : 404;
                    EventItem event = new EventItem();
                    event.setInfo("push.add_tags", errcode, tagResult.toString());
                    EventBus.getDefault().post(event);
                    if(Boolean.FALSE.equals(result)){

                    }
                }
            }, tagsList.split(","));
        }
    }

    //移除标签(list用逗号分隔)
    public static void deleteTags(String tagsList) {
        if (mPushAgent != null) {
            mPushAgent.getTagManager().deleteTags(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean result, ITagManager.Result tagResult) {
                    int errcode = result ? 200 : 404;
                    EventItem event = new EventItem();
                    event.setInfo("push.delete_tags", errcode, tagResult.toString());
                    EventBus.getDefault().post(event);
                    if(Boolean.FALSE.equals(result)){

                    }
                }
            }, tagsList.split(","));
        }
    }

    public static void getWeightedTags() {
        if (mPushAgent != null) {
            mPushAgent.getTagManager().getWeightedTags(new TagManager.WeightedTagListCallBack() {
                @Override
                public void onMessage(boolean result, Hashtable<String, Integer> weightedTags) {
                    int errcode = result ? 200 : 404;
                    EventItem event = new EventItem();
                    // The event text is the Hashtable's toString form, e.g. "{tag1=1}".
                    event.setInfo("push.get_weighted_tags", errcode, weightedTags.toString());
                    EventBus.getDefault().post(event);
                    if(Boolean.FALSE.equals(result)){

                    }
                }
            });
        }
    }

    // tagsList 形如 "tag1=1,tag2=2"
    public static void addWeightedTags(String tagsList) {
        if (mPushAgent != null) {
            // The map is built fully before the SDK call, so a parse error propagates to the
            // caller and no tags are sent. For example, "tag1=1,tag2=2" becomes {tag1=1, tag2=2}.
            Hashtable<String,Integer> tags = new Hashtable<>();
            String[] tagList = tagsList.split(",");
            for(int i = 0; i < tagList.length; ++i){
                String tag = tagList[i];
                // Each entry needs an "=". For "tag2" alone, tagKV has one element and tagKV[1]
                // throws ArrayIndexOutOfBoundsException; a non-integer weight makes
                // Integer.valueOf throw NumberFormatException.
                String[] tagKV = tag.split("=");
                String key = tagKV[0];
                Integer value = Integer.valueOf(tagKV[1]);
                // A repeated key keeps its last weight, so "a=1,a=3" yields {a=3}.
                tags.put(key,value);
            }
            mPushAgent.getTagManager().addWeightedTags(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean result, ITagManager.Result tagResult) {
                    int errcode = result ? 200 : 404;
                    EventItem event = new EventItem();
                    event.setInfo("push.add_weighted_tags", errcode, tagResult.toString());
                    EventBus.getDefault().post(event);

                    if(Boolean.FALSE.equals(result)){

                    }
                }
            }, tags);
        }
    }

    /**
     * Takes only tag names, e.g. "tag1,tag2", not the name=weight form that addWeightedTags
     * parses. An entry such as "tag1=1" would be sent as that whole string.
     */
    public static void deleteWeightedTags(String tagsList) {
        if (mPushAgent != null) {
            mPushAgent.getTagManager().deleteWeightedTags(new TagManager.TCallBack() {
                @Override
                public void onMessage(boolean result, ITagManager.Result tagResult) {
                    int errcode = result ? 200 : 404;
                    EventItem event = new EventItem();
                    event.setInfo("push.delete_weighted_tags", errcode, tagResult.toString());
                    EventBus.getDefault().post(event);

                    if(Boolean.FALSE.equals(result)){

                    }
                }
            }, tagsList.split(","));
        }
    }

}
