/*
 * Runs a WeChat login round trip without WeChat. The game Activity is built, login is sent, a
 * SendAuth response is packed into a bundle as WeChat would deliver it, and the resulting intent
 * opens WXEntryActivity. The tests then check what reached the script bridge stub's log or the
 * latest toast.
 */
package org.velvavo.qmgj91.wxapi;

import static org.junit.Assert.assertEquals;
import static org.robolectric.Shadows.shadowOf;

import android.os.Bundle;

import com.tencent.mm.opensdk.channel.MMessageActV2;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.javascript.AppActivity;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLog;
import org.robolectric.shadows.ShadowToast;

@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    // 启动游戏、登录，再像微信那样回复
    private static void loginAndReply(int errCode) {
        AppActivity app = Robolectric.buildActivity(AppActivity.class).setup().get();
        JniHelper.login();
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = "code123";
        MMessageActV2.Args args = new MMessageActV2.Args();
        args.targetPkgName = app.getPackageName();
        args.bundle = new Bundle();
        resp.toBundle(args.bundle);
        args.bundle.putString("wx_token_key", "com.tencent.mm.openapi.token");
        MMessageActV2.send(app, args);
        // The intent that MMessageActV2.send started is taken from the shadow and used to create
        // WXEntryActivity, whose setup handles the reply.
        Robolectric.buildActivity(WXEntryActivity.class, shadowOf(app).getNextStartedActivity()).setup();
        assertEquals(-1, WXEntryActivity.ReqState);
    }

    @Test
    public void loginCodeReachesScript() {
        loginAndReply(0);
        assertEquals("onWXLoginResp(\"code123\")", ShadowLog.getLogsForTag("Cocos2dxJavascriptJavaBridge").get(0).msg);
    }

    @Test
    public void cancelledLoginShowsToast() {
        // -2 is the SDK's user-cancel error code.
        loginAndReply(-2);
        assertEquals("请求取消", ShadowToast.getTextOfLatestToast());
    }
}
