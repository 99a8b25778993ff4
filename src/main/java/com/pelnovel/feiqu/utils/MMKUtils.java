/*
 * Keeps app flags and per-account data in MMKV as key-value pairs. The user bean and the goods
 * notes are keyed by the current account value, which getUserdata and setUserData reread into the
 * shared userdata_key. The notes methods reuse whatever key those two last loaded, so one of them
 * must run first in the process. Objects are stored as Parcelables when they implement that
 * interface and as Gson JSON otherwise, and getBean reads them back the same way.
 */
package com.pelnovel.feiqu.utils;

import android.os.Parcelable;
import android.text.TextUtils;
import android.util.Log;

import com.pelnovel.feiqu.bean.UserDataBean;
import com.google.gson.reflect.TypeToken;
import com.tencent.mmkv.MMKV;

import java.lang.reflect.Type;
import java.util.List;

public class MMKUtils {

    public static String COOKIE = "cookie";
    public static String AGREEWITH = "agreewith";
    public static String ISCUNCHU = "iscunchu";
    public static String ISGUIDE = "isguide";
    public static String JP_TIME = "jp_time";
    public static String PAY_ISKNOW = "pay_isknow";
    public static String PAY_ISKNOW_ONE = "pay_isknow_one";
    public static String account = "current_account";
    /**
     * Read again from the account key on each use, so that another account gets its own data.
     */
    private static String userdata_key = "";
    private static MMKV mmkv;

    /**
     * While mmkv is null, each call goes to MMKV.defaultMMKV(), which requires MMKV to be
     * initialized beforehand.
     */
    private static MMKV getInstance() {
        return mmkv != null ? mmkv : MMKV.defaultMMKV();
    }

    /**
     * Returns the stored bean for the current account, or a new empty UserDataBean when nothing is
     * stored under that key. A caller gets null only on the empty-key branch.
     */
    public static UserDataBean getUserdata() {
        userdata_key = getString(account);

        if (userdata_key.equals("")) {
            Log.e("akuy_mmk", "本地数据获取异常");
            return null;
        }
        return getBean(userdata_key, UserDataBean.class) == null ? new UserDataBean() : getBean(userdata_key, UserDataBean.class);
    }

    public static void setUserData(UserDataBean bean) {

        userdata_key = getString(account);

        if (userdata_key.equals("")) {
            Log.e("akuy_mmk", "本地数据存储异常");
            return;
        }
        putBean(userdata_key, bean);
    }

    /**
     * 保存String
     *
     * @param key
     * @param value
     */
    public static void putString(String key, String value) {
        getInstance().encode(key, value);
    }

    public static String getString(String key) {
        // When CommonUtils.isEmpty reports the stored account empty, a fixed fallback account
        // string is returned instead, so per-account keys stay non-empty.
        if (key.equals(MMKUtils.account) && CommonUtils.isEmpty(getInstance().decodeString(key)))
            return "TQYK_666666888888";
        // Any other missing key reads as "" rather than null.
        return getInstance().decodeString(key) == null ? "" :
                getInstance().decodeString(key);
    }

    /**
     * 保存Boolean
     *
     * @param key
     * @param value
     */
    public static void putBoolean(String key, boolean value) {
        getInstance().encode(key, value);
    }

    public static Boolean getBoolean(String key) {
        // MMKV returns false for a missing key, so an unset flag and a stored false look the same.
        return getInstance().decodeBool(key);
    }

    /**
     * 保存对象
     *
     * @param key
     * @param object
     */
    public static boolean putBean(String key, Object object) {
        // Parcelables go through MMKV's Parcelable encoding, and anything else is serialized with
        // GsonUtil.getJson and stored as a string. The return value is MMKV's success flag.
        if (object instanceof Parcelable) {
            return getInstance().encode(key, (Parcelable) object);
        } else {
            return getInstance().encode(key, GsonUtil.getJson(object));
        }
    }

    /**
     * 获取保存的对象
     *
     * @param key
     * @param modelClass
     */
    private static <T> T getBean(String key, Class<T> modelClass) {
        // Picks the decoding the way putBean picked the encoding, by whether the class implements
        // Parcelable, so a type must keep that property between save and load. A non-Parcelable
        // class with no stored string, or an empty one, returns null.
        if (Parcelable.class.isAssignableFrom(modelClass)) {
            return (T) getInstance().decodeParcelable(key, (Class) modelClass);
        } else {
            String json = getInstance().decodeString(key);
            if (!TextUtils.isEmpty(json)) {
                return GsonUtil.getModel(json, modelClass);
            }
        }
        return null;
    }

    /**
     * 保存int
     *
     * @param key
     * @param value
     */
    public static void putInt(String key, int value) {
        getInstance().encode(key, value);
    }

    public static int getInt(String key) {
        // A missing key reads as 0.
        return getInstance().decodeInt(key);
    }

    /**
     * 获取商品备注
     *
     * @return
     */
    public static List<String> getGoodsNotes() {
        // Notes live under the account key plus "food", so account "abc" uses "abcfood".
        // userdata_key starts as "", so this returns null until getUserdata or setUserData has
        // run.
        if (userdata_key.equals("")) return null;
        String str = getString(userdata_key + "food");
        if (str.equals("") || str == null) return null;

        Type type = new TypeToken<List<String>>() {}.getType();
        return GsonUtil.jsonToArrayList(str, type);
    }

    public static void setGoodsNotes(List<String> listmemo) {
        // Does nothing while userdata_key is still empty.
        if (userdata_key.equals("")) return;
        putString(userdata_key + "food", GsonUtil.getJson(listmemo));
    }

}
