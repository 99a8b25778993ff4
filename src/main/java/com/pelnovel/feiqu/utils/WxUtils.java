package com.pelnovel.feiqu.utils;

import android.content.Context;

import com.pelnovel.feiqu.event.WxEvent;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.tencent.mm.opensdk.modelmsg.SendAuth;
import com.tencent.mm.opensdk.openapi.IWXAPI;
import com.tencent.mm.opensdk.openapi.WXAPIFactory;

import org.greenrobot.eventbus.EventBus;
import org.json.JSONObject;

import java.io.IOException;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;

/**
 * WeChat sign-in used to authenticate the account: wxLogin asks WeChat for an auth code
 * (answered in wxapi.WXEntryActivity, which posts WxEvent(1, code)); getAccessToken exchanges the
 * code for the openid and registers it with the app's server.
 */
public class WxUtils {

    // WeChat AppID / AppSecret: placeholders, replace with the values of the registered app
    public static String appid = "wx0000000000000000";
    private static final String secret = "00000000000000000000000000000000";

    private static OkHttpClient client;

    public static void wxLogin(Context context) {
        IWXAPI api = WXAPIFactory.createWXAPI(context, appid, true);
        api.registerApp(appid);
        SendAuth.Req req = new SendAuth.Req();
        req.scope = "snsapi_userinfo";
        req.state = "feiqu_wx_auth";
        // sendReq fails when WeChat is not installed
        if (!api.sendReq(req)) {
            ToastUtils.s("请先安装微信");
        }
    }

    public void getAccessToken(String code) {
        String url = Urls.wxApi + "sns/oauth2/access_token?appid=" + appid + "&secret=" + secret
                + "&code=" + code + "&grant_type=authorization_code";
        if (client == null) {
            client = new OkHttpClient();
        }
        client.newCall(new Request.Builder().url(url).get().build()).enqueue(new Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                ToastUtils.s("微信认证失败，请检查网络");
            }

            @Override
            public void onResponse(Call call, Response response) throws IOException {
                String body = response.body().string();
                String openid = "";
                try {
                    openid = new JSONObject(body).optString("openid");
                } catch (Exception e) {
                    e.printStackTrace();
                }
                if (CommonUtils.isEmpty(openid)) {
                    ToastUtils.s("微信认证失败");
                    return;
                }
                WeChatAuthen(openid);
            }
        });
    }

    private void WeChatAuthen(final String openid) {
        new InterfaceMode(null).WeChatAuthen(openid, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    // PersonalCenterActivity shows "已认证" for any code other than 1
                    EventBus.getDefault().post(new WxEvent(2, openid));
                }
                ToastUtils.s(msg);
            }

            @Override
            protected void onError(String info) {
                ToastUtils.s(info);
            }
        });
    }
}
