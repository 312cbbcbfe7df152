/*
 * Creates the WeChat API object in onCreate and registers the app id with it. JniHelper.login
 * sends through this static field, so an AppActivity must have been created first.
 */
package org.cocos2dx.javascript;

import android.app.Activity;
import android.os.Bundle;

import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

/**
 * 游戏主界面
 */
public class AppActivity extends Activity {
    // 占位值，换成真实的微信 AppID
    public static final String APP_ID = "wx0000000000000000";
    public static IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        api = WXAPIFactory.createWXAPI(this, APP_ID, true);
        api.registerApp(APP_ID);
    }
}
