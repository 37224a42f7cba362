/*
 * Drives the WeChat and QQ share calls through JNI against the SDK stubs and checks both their
 * return values and the Event_callBack string that Lua receives. A WeChat answer is simulated by
 * starting WXEntryActivity with an intent that carries the error-code extra, which the stub's
 * handleIntent turns into a BaseResp.
 */
package com.velreren.util;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.graphics.Bitmap;

import com.tencent.mm.sdk.openapi.WXAPIFactory;
import com.velreren.AppTestCase;
import com.velreren.quickmj.godhand.wxapi.WXEntryActivity;

import java.io.File;
import java.io.FileOutputStream;

import org.junit.Test;
import org.robolectric.Robolectric;

/** Shares go out through the WeChat and QQ stand-ins and their answers reach Lua. */
public class ShareTest extends AppTestCase {

    @Test
    public void sharesToWeChatAndItsAnswerReachesLua() throws Exception {
        File image = new File(activity.getFilesDir(), "share.jpg");
        try (FileOutputStream out = new FileOutputStream(image)) {
            Bitmap.createBitmap(300, 200, Bitmap.Config.ARGB_8888).compress(Bitmap.CompressFormat.JPEG, 90, out);
        }
        assertTrue(JNI.share_text2WX("来打麻将", 0));
        assertTrue(JNI.share_image2WX(image.getPath(), 1));
        assertFalse(JNI.share_image2WX(new File(activity.getFilesDir(), "missing.jpg").getPath(), 1));

        assertTrue(JNI.share_web2WX("", "", "", "", 0));
        assertEquals(0, activity.getSharedPreferences("setting", 0).getInt("wx_type", -1));
        // Error code -2 is reported as 500 with the cancel text, and 0 as 200.
        answerFromWeChat(-2);
        assertEquals("Event_callBack(on.wx_invite_result|500|用户取消)", lastLuaCall("Event_callBack(on."));

        assertTrue(JNI.share_web2WX("http://127.0.0.1/share", "t", "d", "", 1));
        answerFromWeChat(0);
        assertEquals("Event_callBack(on.share_result|200|分享成功)", lastLuaCall("Event_callBack(on."));
    }

    @Test
    public void sharesToQQAnswerAFailure() {
        assertTrue(JNI.share_web2QQ("", "", "", ""));
        assertTrue(JNI.share_web2QZone("http://127.0.0.1/share", "t", "d", "http://127.0.0.1/i.png"));
        // Both QQ calls return true, yet each reports a 500 qq_invite_result, the QZone one
        // included, so exactly two are counted.
        assertEquals(2, luaCalls().stream().filter(c -> c.startsWith("Event_callBack(on.qq_invite_result|500|")).count());
    }

    /**
     * create() runs the entry activity's handling of the intent, and by then it must already have
     * called finish.
     */
    private static void answerFromWeChat(int errCode) {
        Intent intent = new Intent().putExtra(WXAPIFactory.EXTRA_ERR_CODE, errCode);
        WXEntryActivity entry = Robolectric.buildActivity(WXEntryActivity.class, intent).create().get();
        assertTrue(entry.isFinishing());
    }
}
