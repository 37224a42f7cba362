/*
 * Full-screen activity that receives WeChat callback intents through the shared API object from
 * WeChat.getApi(). It turns a response error code into a message, reports it to native code as a
 * share or invite event, shows it as a toast and closes itself. onCreate must run before
 * onNewIntent, since api is assigned there.
 */
package com.velreren.quickmj.godhand.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Toast;

import com.velreren.util.JNI;
import com.velreren.util.NativeEvent;
import com.velreren.util.WeChat;
import com.tencent.mm.sdk.modelbase.BaseReq;
import com.tencent.mm.sdk.modelbase.BaseResp;
import com.tencent.mm.sdk.openapi.IWXAPI;
import com.tencent.mm.sdk.openapi.IWXAPIEventHandler;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler{
	
    private IWXAPI api;
    
    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN, WindowManager.LayoutParams.FLAG_FULLSCREEN);    
        api = WeChat.getApi();    
        api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Replaces the stored intent so later getIntent calls see the new callback, not the one
        // that started the activity.
        setIntent(intent);
        api.handleIntent(intent, this);
    }
    
    @Override
    public void onReq(BaseReq req) {

        // Every request type falls to default and is ignored.
        switch (req.getType()) {
        default:
            return;
        }
    }

    @Override
    public void onResp(BaseResp resp) {
    	final SharedPreferences settings = getSharedPreferences("setting", MODE_PRIVATE);
    	// Falls back to 1, the share case, when no wx_type has been stored.
    	final int type = settings.getInt("wx_type", 1);
    	String msg = "未知错误";
		switch (resp.errCode) {
		case -4:
			msg = "没有权限";
			break;
		case -3:
			msg = "分享失败";
			break;
		case -2:
			msg = "用户取消";
			break;
		case 0:
			msg = "分享成功";
			break;
		default:
			break;
		}
		String result = "on.share_result";
		// Any stored type other than 1 sends the invite event name instead.
		if (type !=1)
			result = "on.wx_invite_result";
		// Only errCode 0 counts as success; e.g. -2 sends CODE_FAILED with the cancel message.
		JNI.getInstance().nativeEventDidFinished(result, resp.errCode == 0 ? NativeEvent.CODE_SUCCESS : NativeEvent.CODE_FAILED, msg);			
		Toast.makeText(this, msg, Toast.LENGTH_SHORT).show();
		finish();
    }
}
