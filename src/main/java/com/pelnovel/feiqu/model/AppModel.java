/*
 * Holds app-wide static state and static helpers for account and server calls. logOut finishes
 * every activity the given BaseActivity tracks, blanks the stored account and cookie, clears
 * getuserdata and starts MainActivity. LoaduserData sets getuserdata again once the server returns
 * the stored account's data, and saves that data through MMKUtils. The other helpers send requests
 * whose results are either ignored or broadcast on the default EventBus.
 */
package com.pelnovel.feiqu.model;

import android.app.Activity;
import android.content.Context;
import android.util.Log;

import com.pelnovel.feiqu.activity.BaseActivity;
import com.pelnovel.feiqu.activity.MainActivity;
import com.pelnovel.feiqu.bean.UserDataBean;
import com.pelnovel.feiqu.event.UnReadMsgEvent;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.GsonUtil;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.pelnovel.feiqu.utils.ToastUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.List;

/**
 * Static fields shared app-wide; only logOut resets one, getuserdata.
 */
public class AppModel {
    public static String palystate;
    /**
     * True once user data has loaded with a "0" code; false after logOut.
     */
    public static boolean getuserdata;
    public static String aboutus;
    public static String kefumessage;

    //注销
    public static void logOut(BaseActivity mContext) {
        // Every tracked activity is finished, then the stored account and cookie are blanked
        // and the next account's user data is to be loaded before MainActivity starts. Any exception is swallowed, so callers never see a failure.
        try {
            List<Activity> list = mContext.getmActivityList();
            for (Activity activity : list) {
                activity.finish();
            }
            MMKUtils.putString(MMKUtils.account, "");
            MMKUtils.putString(MMKUtils.COOKIE, "");
            getuserdata = false;
            mContext.StartActivity(MainActivity.class);
        } catch (Exception ex) {

        }

    }

    /**
     * 获取用户数据
     */
    public static void LoaduserData() {

        // Uses whatever account is stored, so after logOut it sends the blanked value. A non-"0"
        // code changes nothing and shows nothing; only network errors reach the user, as a toast.
        new InterfaceMode(null).UserData(MMKUtils.getString(MMKUtils.account), new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    getuserdata = true;
                    Log.e("akuy_data", data);
                    UserDataBean userBean = GsonUtil.getModel(data, UserDataBean.class);
                    //设置用户信息
                    MMKUtils.setUserData(userBean);

                }
            }

            @Override
            protected void onError(String data) {
                ToastUtils.s(data);
            }
        });

    }

    /**
     * 访问量统计接口
     *
     * @param context
     */
    public static void statistics(Context context) {
        // No callback is passed, so the response is not handled here.
        new InterfaceMode(null).statisticalTable(AppUtils.getChannelStr(context), AppUtils.getPhoneData(context), null);
    }


    /**
     * 未读消息
     */
    public static void GetUnreadMessages() {

        new InterfaceMode(null).GetUnreadMessages(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                String value = "";
                if (code.equals("0")) {
                    // A message like "true=3" is posted as "3". A non-"0" code posts an empty
                    // string, and a network error posts nothing.
                    value = msg.replace("true=", "");
                }
                EventBus.getDefault().post(new UnReadMsgEvent(value));
            }

            @Override
            protected void onError(String data) {
            }
        });

    }

}
