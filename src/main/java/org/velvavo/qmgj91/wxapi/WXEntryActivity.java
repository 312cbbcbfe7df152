/*
 * Handles WeChat OpenSDK callbacks by passing each launching or new intent to AppActivity.api's
 * handleIntent, with itself as the handler. It closes after any request or response. onResp shows
 * a toast for a cancel, a denial or any other error code. On success, and only while ReqState is
 * 0, it reads the auth code and hands it to JniHelper.onResp.
 */
package org.velvavo.qmgj91.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;
import android.widget.Toast;

import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;

import org.cocos2dx.javascript.AppActivity;

/**
 * 微信登录
 */
public class WXEntryActivity extends Activity implements IWXAPIEventHandler {

    /**
     * Shared static flag; only the value 0 makes a successful response count as a login, and every
     * response resets it to -1.
     */
    public static int ReqState = -1;

    private final String TAG = "WXEntry";

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        AppActivity.api.handleIntent(getIntent(), this);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        // Storing the new intent means later getIntent calls return it rather than the intent that
        // first started the activity.
        setIntent(intent);
        AppActivity.api.handleIntent(intent, this);
    }


    @Override
    public void onReq(BaseReq baseReq) {
        // Incoming requests are not handled; the activity just closes.
        finish();
    }

    /**
     * 请求返回
     */
    @Override
    public void onResp(BaseResp baseResp) {
        Log.d(TAG, "onResp:");
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_USER_CANCEL:// 取消
                Toast.makeText(this, "请求取消", Toast.LENGTH_LONG).show();
                break;

            case BaseResp.ErrCode.ERR_AUTH_DENIED: // 被拒绝
                Toast.makeText(this, "请求被拒绝", Toast.LENGTH_LONG).show();
                break;

            case BaseResp.ErrCode.ERR_OK: //成功
                Log.d(TAG, "请求成功");
                if (ReqState == 0) {  //登录请求的返回
                    // The cast relies on ReqState 0 marking an auth request; any other response
                    // type arriving here would throw ClassCastException.
                    SendAuth.Resp sendAuth = (SendAuth.Resp) baseResp;
                    String code = sendAuth.code;
                    JniHelper.onResp(code); //将code传回给cocos
                }
                break;

            default:  //错误，请求返回
                Log.d("错误", "onResp:" + baseResp.errCode);
                Toast.makeText(this, "请求返回", Toast.LENGTH_LONG).show();
                break;
        }
        // Resetting here keeps a later, unrelated success from being forwarded as a login code.
        ReqState = -1;
        finish();
    }
}
