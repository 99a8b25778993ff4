/*
 * Checks the server for a newer app release and hands the result to the appupdate DownloadManager.
 * getUpdata requests version data through InterfaceMode, reads the version, download URL and
 * release notes, and compares the remote version with the installed name via
 * CommonUtils.versionToInt. It then builds and starts the download, and CallbackMsg reports the
 * already-latest case.
 */
package com.pelnovel.feiqu.utils;

import android.app.Activity;

import com.azhon.appupdate.manager.DownloadManager;
import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.model.InterfaceMode;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;

import org.json.JSONException;
import org.json.JSONObject;

public class AppUpDataUtil {
    /**
     * Static, so the last fetched download URL stays readable from anywhere after a check.
     */
    public static String apkUrl ;
    private String updateContent;
    private String version;
    /**
     * Stays 0 unless the remote version is higher; then it becomes the installed code plus one.
     */
    private int versionCode = 0;

    public void getUpdata(Activity mContext, CallbackMsg callbackMsg) {
        // A null callbackMsg also means InterfaceMode is given a null Activity.
        new InterfaceMode(callbackMsg == null ? null : mContext).GetVersion(new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")){
                    try {
                        JSONObject json = new JSONObject(data);
                        // Each of code1, code2 and code3 holds a JSON object encoded as a string,
                        // so it is parsed a second time before its field is read.
                        apkUrl = new JSONObject(json.getString("code2")).getString("URL");
                        updateContent = new JSONObject(json.getString("code3")).getString("update");
                        version = new JSONObject(json.getString("code1")).getString("version");

                        int localVersionCode = AppUtils.getAppVersionCode(mContext);
                        if (CommonUtils.versionToInt(version) > CommonUtils.versionToInt(AppUtils.getAppVersionName(mContext))) {
                            versionCode = localVersionCode + 1;
                        }else {
                            if (callbackMsg != null)
                                callbackMsg.onCallBack("已是最新版本");
                        }

                        new DownloadManager.Builder(mContext).
                                apkUrl(apkUrl)
                                .apkName("tqmh_v"+version+".apk")
                                .smallIcon(R.mipmap.icon_logo)
                                .apkVersionCode(versionCode)
                                .forcedUpgrade(false)
                                .apkVersionName("v" + version)
                                .apkDescription(updateContent)
                                .build().download();
                    } catch (JSONException e) {
                        throw new RuntimeException(e);
                    }

                }
            }

            @Override
            protected void onError(String msg) {
                ToastUtils.s(msg);
            }
        });
    }

    public interface CallbackMsg {
        void onCallBack(String msg);
    }
}
