/*
 * Wraps the WeChat SDK in static helpers for sharing text, images and web links and for sending
 * payment requests. init must run before anything else: it keeps the activity, creates the API
 * object from the app id read through Util.getSDKConfigForKey, and records whether the app is
 * installed and whether registration succeeded. Each share method builds a media object, wraps it
 * in a WXMediaMessage and a SendMessageToWX.Req whose scene is the caller's type, and returns
 * false without sending unless registration succeeded. All state sits in static fields shared by
 * every caller.
 */
package com.velreren.util;

import android.app.Activity;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.text.TextUtils;

import com.tencent.mm.sdk.modelmsg.SendMessageToWX;
import com.tencent.mm.sdk.modelmsg.WXImageObject;
import com.tencent.mm.sdk.modelmsg.WXMediaMessage;
import com.tencent.mm.sdk.modelmsg.WXTextObject;
import com.tencent.mm.sdk.modelmsg.WXWebpageObject;
import com.tencent.mm.sdk.modelpay.PayReq;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.WXAPIFactory;

import java.io.ByteArrayOutputStream;
import java.io.File;

/** 微信 */
public class WeChat {
	/**
	 * Edge in pixels of the square web-share thumbnail; the app icon is scaled to 150x150 whatever
	 * its aspect ratio.
	 */
	private static final int THUMB_SIZE = 150;
	/**
	 * Set only by init, so before init both flags stay false and share calls send nothing.
	 */
	private static boolean installedWX = false;
	private static boolean registered2WX = false;
	/** 与微信通讯的类 */
	private static IWXAPI wxAPI = null;  
	/**
	 * Activity kept by init; shareWeb2WX reads preferences and resources through it.
	 */
	private static Activity context;

	public static void init(Activity _context){
		context = _context;
		WeChat.wxAPI = WXAPIFactory.createWXAPI(context, Util.getSDKConfigForKey(context,"WX_APP_ID"), true);
		installedWX = wxAPI.isWXAppInstalled();
		// The result of registerApp gates every share method below.
		registered2WX = wxAPI.registerApp(Util.getSDKConfigForKey(context,"WX_APP_ID"));
	}

	public static IWXAPI getApi() { return wxAPI; }
	public static boolean hasWeChat() { return installedWX; }
	/**
	 * 分享文字到微信
	 * 
	 * @param text 分享文字
	 * @param type 分享类型 0 发送给好友 1 分享到 朋友圈 
	 * @return 是否发送成功
	 */
	public static boolean shareText2WX(String text, int type){
		boolean result = false;
		if (registered2WX && wxAPI != null) {
			WXTextObject textObj = new WXTextObject();  
			textObj.text = text;  

			WXMediaMessage msg = new WXMediaMessage();  
			msg.mediaObject = textObj;  
			msg.description = text;  

			SendMessageToWX.Req req = new SendMessageToWX.Req();
			// Tags the request with its kind plus the current milliseconds, so each send gets a
			// distinct transaction string.
			req.transaction = "text" + System.currentTimeMillis();
			req.message = msg;  
			req.scene = type;
			result = wxAPI.sendReq(req);  
		}
		return result;
	}

	/**
	 * 分享图片到微信
	 * 
	 * @param fileName 图片文件路径
	 * @param type 分享类型 0 发送给好友 1 分享到 朋友圈 
	 * @return 是否发送成功
	 */
	public static boolean shareImage2WX(String fileName, int type){
		boolean result = false;
		if (registered2WX && wxAPI != null) {
			File file = new File(fileName);
			if (file.exists()){
				try {
					Bitmap bmp = BitmapFactory.decodeFile(fileName);

					ByteArrayOutputStream s = new ByteArrayOutputStream();
					// JPEG at quality 50 keeps the payload small; these bytes are the whole image,
					// not a thumbnail.
					bmp.compress(Bitmap.CompressFormat.JPEG, 50, s);
					byte[] buff = s.toByteArray();
					WXImageObject imgObj = new WXImageObject(buff);                

					s.close();

					// The image object holds only the copied bytes, so the decoded bitmap can be
					// recycled here.
					bmp.recycle();

					WXMediaMessage msg = new WXMediaMessage();
					msg.mediaObject = imgObj;

					SendMessageToWX.Req req = new SendMessageToWX.Req();
					req.transaction = "img" + System.currentTimeMillis();
					req.message = msg;
					req.scene = type;
					result = wxAPI.sendReq(req);   
				} catch (Exception e) {
					// Any failure while decoding, compressing or sending leaves result false.
					e.printStackTrace();
				}
			}
		}
		return result;
	}

	/**
	 * 分享网页到微信
	 * 
	 * @param url 打开链接
	 * @param title 分享标题
	 * @param description 分享文字
	 * @param fileName 未使用，缩略图取自应用图标
	 * @param type 分享类型 0 发送给好友 1 分享到 朋友圈 
	 * @return 是否发送成功
	 */
	public static boolean shareWeb2WX(String url, String title, String description, String fileName, int type){
		boolean result = false;
		if (registered2WX && wxAPI != null) {
			// 保存分享类型
			SharedPreferences sp = context.getSharedPreferences("setting", Context.MODE_PRIVATE);
			// The share type is saved under "wx_type" in the "setting" preferences before sending;
			// apply writes it asynchronously.
			sp.edit().putInt("wx_type", type).apply();

			WXWebpageObject webPage = new WXWebpageObject();  
			// A null or empty url, description or title falls back to a fixed default, so a share
			// is always sent with all three set.
			webPage.webpageUrl = TextUtils.isEmpty(url) ? "http://share.example:10088/ssmj/ssmj.html" : url;  
			WXMediaMessage msg = new WXMediaMessage(webPage);  
			msg.description = TextUtils.isEmpty(description) ? "朋友，快来打麻将啦" : description; 
			msg.title = TextUtils.isEmpty(title) ? "朋友，快来打麻将啦" : title; 

			// The thumbnail comes from the app icon resource; when it cannot be decoded the
			// message is sent without thumbData.
			Bitmap bitmap = BitmapFactory.decodeResource(context.getResources(), Util.getAppIcon(context)); 
			if (bitmap != null) {
				try {
					Bitmap thumbBmp = Bitmap.createScaledBitmap(bitmap, THUMB_SIZE, THUMB_SIZE, true);
					msg.thumbData = Util.bmpToByteArray(thumbBmp, true);
					bitmap.recycle();
				} catch (Exception e) {
					e.printStackTrace();
				}
			}

			SendMessageToWX.Req req = new SendMessageToWX.Req();  
			req.transaction = "webpage" + System.currentTimeMillis();  
			req.message = msg;  
			req.scene = type;  
			result = wxAPI.sendReq(req);
		}
		return result;
	}

	/**
	 * Sends a prebuilt payment request straight through the API object, so init must already have
	 * run.
	 */
	public static boolean pay(PayReq req){
		return wxAPI.sendReq(req);
	}
}
