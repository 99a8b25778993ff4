package com.pelnovel.feiqu.application;

import android.app.Activity;
import android.app.Application;
import android.content.Context;

import com.pelnovel.feiqu.utils.AppUtils;
import com.pelnovel.feiqu.utils.MMKUtils;
import com.tencent.mmkv.MMKV;

/**
 * The application (named in the manifest). Holds the instance for the static getters and the
 * activity that BaseActivity last created or resumed.
 */
public class FeiQuAppliaction extends Application {

    private static FeiQuAppliaction instance;
    /**
     * Set by BaseActivity in onCreate and onResume.
     */
    public static Activity topActivity;

    public static FeiQuAppliaction getInstance() {
        return instance;
    }

    public static Context getAppContext() {
        return instance.getApplicationContext();
    }

    @Override
    public void onCreate() {
        super.onCreate();
        // First, so getAppContext works for everything below (ImgLoad reads it once, when it loads).
        instance = this;
        MMKV.initialize(this);
        // Third-party SDKs start only after the user has agreed (SplashActivity starts them on the
        // agree path itself), so later launches start Bugly here.
        if (MMKUtils.getString(MMKUtils.AGREEWITH).equals("YES")) {
            AppUtils.LoadThirdSdk(this);
        }
    }
}
