/*
 * Starts WeChat login for the game script. login resets WXEntryActivity.ReqState and sends a
 * user-info auth request via AppActivity.api, and onResp passes the returned code to the script,
 * so code123 runs onWXLoginResp("code123").
 */
package org.velvavo.qmgj91.wxapi;

import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.cocos2dx.javascript.AppActivity;
import org.cocos2dx.lib.Cocos2dxJavascriptJavaBridge;

/**
 * 游戏脚本的微信登录
 */
public class JniHelper {

    public static void login() {
        WXEntryActivity.ReqState = 0;
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        AppActivity.api.sendReq(req);
    }

    public static void onResp(String code) {
        Cocos2dxJavascriptJavaBridge.evalString("onWXLoginResp(\"" + code + "\")");
    }
}
