/*
 * Robolectric tests of WeChat calling back into the app. callback builds the intent WeChat sends
 * to the package's wxapi.WXEntryActivity, checks through the package manager that it resolves to
 * an exported entry whose target is WXEntryActivity, and launches the activity with it. A "get"
 * request shows a toast, starts WelcomeActivity and finishes. A "show" request shows a notice
 * toast and then its extension info, two toasts in all.
 */
package com.ralretec.microcampus.wxapi;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.content.pm.ActivityInfo;

import com.ralretec.microcampus.ui.welcome.WelcomeActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowToast;

import cn.sharesdk.wechat.utils.WechatHandlerActivity;

/** J54: WeChat calls the app back through ShareSDK's handler activity. */
@RunWith(RobolectricTestRunner.class)
public class WXEntryTest {

    /** WeChat starts <manifest package>.wxapi.WXEntryActivity from outside the app. */
    static WXEntryActivity callback(String request, String extInfo) {
        // The class is named by the manifest package, as WeChat addresses it, not by
        // WXEntryActivity's Java package; the manifest must map one onto the other.
        Intent intent = new Intent().setClassName("com.ralretec.zhangshangxiyou", "com.ralretec.zhangshangxiyou.wxapi.WXEntryActivity")
                .putExtra(WechatHandlerActivity.EXTRA_REQUEST, request);
        // Without extension info the extra is left out entirely rather than put as null.
        if (extInfo != null) {
            intent.putExtra(WechatHandlerActivity.EXTRA_EXT_INFO, extInfo);
        }
        ActivityInfo called = RuntimeEnvironment.getApplication().getPackageManager().resolveActivity(intent, 0).activityInfo;
        // The entry must be exported because it is started from outside the app, and its
        // targetActivity shows that the resolved name points at WXEntryActivity.
        assertTrue(called.exported);
        assertEquals(WXEntryActivity.class.getName(), called.targetActivity);
        return Robolectric.buildActivity(WXEntryActivity.class, intent).setup().get();
    }

    @Test
    public void weChatAskingForAMessageBringsTheAppUp() {
        WXEntryActivity entry = callback("get", null);
        assertEquals("处理微信发出的向第三方应用请求app message", ShadowToast.getTextOfLatestToast());
        assertEquals(WelcomeActivity.class.getName(), shadowOf(entry).getNextStartedActivity().getComponent().getClassName());
        assertTrue(entry.isFinishing());
    }

    @Test
    public void weChatShowingAMessageTellsItsExtensionInfo() {
        callback("show", "activity=6701");
        assertTrue(ShadowToast.showedToast("处理微信向第三方应用发起的消息"));
        assertEquals("activity=6701", ShadowToast.getTextOfLatestToast());
        // Exactly two toasts: the notice first, then the extension info, which is therefore the
        // latest.
        assertEquals(2, ShadowToast.shownToastCount());
    }
}
