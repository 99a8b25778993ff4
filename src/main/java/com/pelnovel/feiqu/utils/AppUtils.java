/*
 * Android helpers: crash reporting start-up, app version lookup from PackageManager, clipboard
 * read, write and clear, build channel from an asset file, device description strings, and URL
 * query parsing. The methods are static and independent, except getPhoneData, which builds its
 * text from the Build getters once and caches it in a static field. The clipboard helpers that
 * take no Context use the application context from FeiQuAppliaction.
 */
package com.pelnovel.feiqu.utils;

import android.content.ClipData;
import android.content.ClipboardManager;
import android.content.ContentResolver;
import android.content.Context;
import android.content.pm.PackageInfo;
import android.content.pm.PackageManager;
import android.os.Build;
import android.provider.Settings;
import android.util.Log;
import android.view.LayoutInflater;

import com.pelnovel.feiqu.R;
import com.pelnovel.feiqu.application.FeiQuAppliaction;
import com.chad.library.adapter.base.BaseQuickAdapter;
import com.tencent.bugly.crashreport.CrashReport;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.URI;
import java.net.URLDecoder;
import java.util.LinkedHashMap;
import java.util.Map;

/**
 * Description
 */
public class AppUtils {
    /**
     * Cached device text; once filled, it is never rebuilt for the life of the process.
     */
    private static String PhoneData = "";

    //第三方SDK
    public static void LoadThirdSdk(Context mContext) {
        // Bugly SDK初始化
        // 参数1：上下文，参数2：Bugly 平台注册时得到的App ID，参数3：是否开启调试模式，调试模式下会输出'CrashReport'tag的日志
        CrashReport.initCrashReport(mContext, "YOUR_BUGLY_APP_ID", true);
    }

    public static void setEmptyView(BaseQuickAdapter mAdapter, Context mContext) {
        mAdapter.setEmptyView(LayoutInflater.from(mContext).inflate(R.layout.view_empty, null));
    }

    /**
     * Returns "" when the name is missing or the package lookup throws; the exception is only
     * logged.
     */
    public static String getAppVersionName(Context context) {
        String versionName = "";
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionName = pi.versionName;
            if (versionName == null || versionName.length() <= 0) {
                return "";
            }
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionName;
    }

    /**
     * Returns 0 when the package lookup throws.
     */
    public static int getAppVersionCode(Context context) {
        int versionCode = 0;
        try {
            PackageManager pm = context.getPackageManager();
            PackageInfo pi = pm.getPackageInfo(context.getPackageName(), 0);
            versionCode = pi.versionCode;
        } catch (Exception e) {
            Log.e("VersionInfo", "Exception", e);
        }
        return versionCode;
    }

    /**
     * 复制内容到剪切板
     */
    public static void copyContentToClipboard(String content,Context context) {
        ClipboardManager clipboard = (ClipboardManager) context.getSystemService(Context.CLIPBOARD_SERVICE);
        //创建ClipData对象
        ClipData clip = ClipData.newPlainText("Label", content);
        //添加ClipData对象到剪切板中
        clipboard.setPrimaryClip(clip);

        // This toast comes from the picture library's ToastUtils, which takes a Context, not from
        // this package's ToastUtils.
        com.luck.picture.lib.tools.ToastUtils.s(context,"复制成功");
    }

    //获取不同安装包的渠道
    public static String getChannelStr(Context context) {
        String result = "";
        try {
            InputStream inputStream = context.getAssets().open("channel");
            BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(inputStream));
            StringBuilder stBuilder = new StringBuilder();
            String readString;
            // Lines are joined with no separator, so an asset holding "ab" and "cd" on two lines
            // yields "abcd"; a missing asset gives "".
            while ((readString = bufferedReader.readLine()) != null) {
                stBuilder.append(readString);
            }
            result = stBuilder.toString();
            inputStream.close();
        } catch (IOException e) {
            result = "";
        }
        return result;
    }

    public static String getPhoneData(Context mContext) {
        // Produces band=B;model=M;androidversion=V, with ';' after the first two fields only.
        if (CommonUtils.isEmpty(PhoneData)) {
            PhoneData += "band=" + getDeviceBrand() + ";";
            PhoneData += "model=" + getDeviceModel() + ";";
            PhoneData += "androidversion=" + getDeviceAndroidVersion() + "";
        }

        return PhoneData;
    }

    /**
     * 设备的厂家信息
     *
     * @return 设备的厂家信息
     */
    public static String getDeviceBrand() {
        return Build.BRAND;
    }

    /**
     * 设备的型号
     *
     * @return 设备的型号
     */
    public static String getDeviceModel() {
        return Build.MODEL;
    }

    /**
     * 系统id
     */
    public static String getAndroidId(ContentResolver resolver) {
        return Settings.Secure.getString(resolver, Settings.Secure.ANDROID_ID);
    }

    /**
     * 设备的安卓版本
     *
     * @return 设备的安卓版本
     */
    public static String getDeviceAndroidVersion() {
        return Build.VERSION.RELEASE;
    }

    public static String getClipContent() {
        // Uses the application context, so it works without an Activity; only the first clip
        // item's text is returned, and "" when there is none or it has no text.
        ClipboardManager cmb = (ClipboardManager) FeiQuAppliaction.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);// 获取BoardManager类实例
        if (cmb.hasPrimaryClip()) {//判断是否有值
            ClipData cd = cmb.getPrimaryClip();//获取剪贴板的内容
            if (cd != null && cd.getItemCount() > 0) {
                CharSequence item = cd.getItemAt(0).getText();
                if (item != null) {
                    return item.toString();
                }
            }
        }

        return "";
    }

    public static void clearClipboard() {
        ClipboardManager clipboard = (ClipboardManager) FeiQuAppliaction.getAppContext().getSystemService(Context.CLIPBOARD_SERVICE);
        if (clipboard != null) {
            try {
                // The current clip is set back, then the text is set to null; any exception from
                // either step is swallowed.
                clipboard.setPrimaryClip(clipboard.getPrimaryClip());
                clipboard.setText(null);
            } catch (Exception e) {

            }
        }
    }

    public static Map<String, String> extractParams(String url) throws Exception {
        URI uri = new URI(url);
        // getRawQuery keeps percent-escapes, so each key and value is decoded separately after
        // splitting; a URL without a query makes getRawQuery return null and this split throw
        // NullPointerException.
        String[] kvArr = uri.getRawQuery().split("&");
        Map<String, String> result = new LinkedHashMap<>();
        for(String query:kvArr) {
            // The limit of 2 keeps later '=' in the value, so a=b=c maps a to b=c and a= maps a to
            // ""; parts with no '=' are skipped, and a repeated key keeps its last value in its
            // first-seen position.
            String[] param = query.split("=", 2);
            if (param.length > 1) {
                result.put(URLDecoder.decode(param[0], "UTF-8"), URLDecoder.decode(param[1], "UTF-8"));
            }
        }
        return result;
    }
}
