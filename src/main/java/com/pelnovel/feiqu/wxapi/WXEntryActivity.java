/*
 * Receives WeChat's result for a login authorization request and passes it on inside the app.
 * onCreate builds the API with the configured app id and gives the launch intent to handleIntent,
 * which calls back into onResp. onResp posts the auth code on the default EventBus or shows a
 * failure message, then finishes the activity in both cases.
 */
package com.pelnovel.feiqu.wxapi;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.util.Log;

import com.pelnovel.feiqu.event.WxEvent;
import com.pelnovel.feiqu.utils.ToastUtils;
import com.pelnovel.feiqu.utils.WxUtils;
import com.tencent.mm.opensdk.modelbase.BaseReq;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.IWXAPIEventHandler;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;

public class WXEntryActivity extends Activity implements IWXAPIEventHandler {
    private static final String TAG = WXEntryActivity.class.getName();

    private IWXAPI api;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Passing true asks the SDK to check the app signature.
        api = WXAPIFactory.createWXAPI(this, WxUtils.appid, true);
        Log.e(TAG, "onCreate");
        try {
            Intent intent = getIntent();
            api.handleIntent(intent, this);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public void onReq(BaseReq baseReq) {

    }

    /**
     * 微信回调事件
     */
    @Override
    public void onResp(BaseResp baseResp) {
        // Every non-OK code returns here, so the switch below only ever sees ERR_OK; a denied
        // authorization shows a toast, while other failures close without a message.
        if (baseResp.errCode != BaseResp.ErrCode.ERR_OK) {
            if (baseResp.errCode == BaseResp.ErrCode.ERR_AUTH_DENIED) {// 拒绝授权
                ToastUtils.s("授权失败");
            }
            finish();
            return;
        }
        switch (baseResp.errCode) {
            case BaseResp.ErrCode.ERR_OK:// 用户同意
                // The cast expects the response to come from a SendAuth request; subscribers get
                // the code through WxEvent.
                String code = ((SendAuth.Resp) baseResp).code;
                EventBus.getDefault().post(new WxEvent(1, code));
                finish();
                break;
        }
    }

    @Override
    protected void onNewIntent(Intent intent) {
        super.onNewIntent(intent);
        Log.e("akuy", "onNewIntent");
    }
}
