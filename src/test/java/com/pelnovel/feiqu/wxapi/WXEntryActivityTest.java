/*
 * Checks WeChat authentication from PersonalCenterActivity and the app's WXEntryActivity under
 * Robolectric. A user logs in and opens the profile from the mine tab. WXEntryActivity is then
 * started with intents built like the WeChat app's reply. After each reply the test compares the
 * server's WeChatAuthentication field, the profile's authTxt and the stored user data. A
 * friend-help deep link is also checked for a user who is not yet authenticated.
 */
package com.pelnovel.feiqu.wxapi;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.widget.TextView;

import com.pelnovel.feiqu.AppTestCase;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.activity.LoginActivityTest;
import com.pelnovel.feiqu.activity.MainActivity;
import com.pelnovel.feiqu.activity.PersonalCenterActivity;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.WxUtils;
import com.tencent.mm.opensdk.constants.Build;
import com.tencent.mm.opensdk.constants.ConstantsAPI;
import com.tencent.mm.opensdk.modelbase.BaseResp;
import com.tencent.mm.opensdk.modelmsg.SendAuth;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class WXEntryActivityTest extends AppTestCase {

    private static String auth(String key) {
        // Reads the server-side flag straight from UserData, apart from anything the app shows.
        return post("{\"type\":\"UserData\",\"UserKey\":\"" + key + "\"}").getAsJsonObject("data").get("WeChatAuthentication").getAsString();
    }

    private static PersonalCenterActivity profile() {
        MainActivity main = LoginActivityTest.home();
        // The profile opens from the userView of the mine tab on the home screen.
        LoginActivityTest.mine(main).findViewById(R.id.userView).performClick();
        return follow(main, PersonalCenterActivity.class);
    }

    /** Starts the app's entry activity with WeChat's reply, as the WeChat app does. */
    private static WXEntryActivity reply(int errCode, String code) {
        SendAuth.Resp resp = new SendAuth.Resp();
        resp.errCode = errCode;
        resp.code = code;
        resp.state = "feiqu_wx_auth";
        Bundle extras = new Bundle();
        // toBundle writes the response fields in the SDK's bundle form, which the entry activity
        // reads back.
        resp.toBundle(extras);
        String content = "weixin://sendresp?appid=" + WxUtils.appid;
        // These extras mirror the ones the WeChat app attaches to a reply, so the SDK inside the
        // entry activity handles the intent.
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), WXEntryActivity.class).putExtras(extras)
                .putExtra("wx_token_key", "com.tencent.mm.openapi.token")
                .putExtra(ConstantsAPI.CONTENT, content)
                .putExtra(ConstantsAPI.SDK_VERSION, Build.SDK_INT)
                .putExtra(ConstantsAPI.APP_PACKAGE, "com.tencent.mm")
                .putExtra(ConstantsAPI.CHECK_SUM, com.tencent.mm.opensdk.channel.a.a.a(content, Build.SDK_INT, "com.tencent.mm"));
        return start(WXEntryActivity.class, intent);
    }

    @Test
    public void weChatReplyAuthenticatesTheUser() {
        agreed();
        String key = loginAs("13800004444");
        PersonalCenterActivity profile = profile();
        TextView authTxt = profile.findViewById(R.id.authTxt);
        assertEquals("未认证", authTxt.getText().toString());

        click(profile, R.id.authView);
        assertEquals("请先安装微信", toast()); // the real SDK finds no WeChat app here

        // The entry activity finishes right after receiving the code; the server then exchanges
        // the code for an openid and marks the user as authenticated.
        assertTrue(reply(BaseResp.ErrCode.ERR_OK, "CODE123").isFinishing());
        awaitToast("微信认证成功");
        assertEquals("已认证", authTxt.getText().toString());
        assertTrue(auth(key).startsWith("o")); // the openid the sign-in stand-in gave for the code
        // The stored user data changes as well as the screen.
        assertEquals("true", MMKUtils.getUserdata().getWeChatAuthentication());
    }

    @Test
    public void cancelledOrDeniedReplyClosesAndChangesNothing() {
        agreed();
        String key = loginAs("13800005555");
        PersonalCenterActivity profile = profile();

        // Both replies close the activity; the last toast is 授权失败 and the server flag stays
        // "false".
        assertTrue(reply(BaseResp.ErrCode.ERR_USER_CANCEL, null).isFinishing());
        assertTrue(reply(BaseResp.ErrCode.ERR_AUTH_DENIED, null).isFinishing());
        assertEquals("授权失败", toast());
        assertEquals("false", auth(key));
        assertEquals("未认证", ((TextView) profile.findViewById(R.id.authTxt)).getText().toString());
    }

    @Test
    public void friendLinkAsksAnUnauthenticatedUserToAuthenticateFirst() {
        agreed();
        loginAs("13800006666");
        // the profile is not loaded yet when the link opens the app
        Intent link = new Intent(Intent.ACTION_VIEW, Uri.parse("feiqu://open?userInvitation=ABCDEF&goodsid=G1"));
        // The link carries an inviter code and a goods id. Because the user is not authenticated,
        // the app toasts 微信认证后才可为好友助力 and opens the profile instead.
        MainActivity main = LoginActivityTest.updated(start(MainActivity.class, link));
        assertEquals("微信认证后才可为好友助力", toast());
        PersonalCenterActivity profile = follow(main, PersonalCenterActivity.class);
        assertEquals("未认证", ((TextView) profile.findViewById(R.id.authTxt)).getText().toString());
    }
}
