/*
 * Stateless string, number and time helpers shared across the app: MD5 hex digests, hex parsing,
 * version strings to comparable integers, null-or-"null" emptiness checks, date formatting and
 * parsing, GBK encoding, decimal truncation and formatting, HTML-coloured text, slash joining and
 * phone-number checks. splicingString relies on isEmpty, transForMilliSecond on formatDate and
 * hexStringToBytes on charToByte. A new SimpleDateFormat is made per call because that class isn't
 * thread-safe.
 */
package com.pelnovel.feiqu.utils;

import android.content.Context;
import android.text.TextUtils;
import android.view.inputmethod.InputMethodManager;

import com.pelnovel.feiqu.application.FeiQuAppliaction;

import java.io.UnsupportedEncodingException;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Formatter;
import java.util.List;

public class CommonUtils {
    public static String toMD5(String beforeStr) {
        String afterStr = new String();
        try {
            MessageDigest md = MessageDigest.getInstance("MD5");
            // getBytes uses the platform default charset, so non-ASCII input hashes according to
            // it.
            md.update(beforeStr.getBytes());
            byte[] digest = md.digest();
            StringBuffer hexString = new StringBuffer("");
            for (int i = 0; i < digest.length; i++) {
                // Bytes are signed, so 256 is added to negatives and single digits get a leading
                // 0: -1 becomes ff and 10 becomes 0a, giving 32 hex characters in all.
                int compareIndex = digest[i];
                if (compareIndex < 0) {
                    compareIndex += 256;
                }
                if (compareIndex < 16) {
                    hexString.append("0");
                }
                hexString.append(Integer.toHexString(compareIndex));
            }
            afterStr = hexString.toString();
        } catch (NoSuchAlgorithmException e) {
            e.printStackTrace();
        }
        return afterStr;
    }


    public static String hexStringToBytes(String hexString) {
        if (hexString == null || hexString.equals("")) {
            return null;
        }
        hexString = hexString.toUpperCase();
        // Pairs of hex digits become bytes, then each byte's signed decimal value is appended:
        // "1AFF" gives bytes 26 and -1 and the text "26-1"; an odd last digit is ignored.
        int length = hexString.length() / 2;
        char[] hexChars = hexString.toCharArray();
        byte[] d = new byte[length];
        for (int i = 0; i < length; i++) {
            int pos = i * 2;
            d[i] = (byte) (charToByte(hexChars[pos]) << 4 | charToByte(hexChars[pos + 1]));
        }
        StringBuffer s = new StringBuffer("");
        for (int i = 0; i < length; i++) {
            s.append(d[i]);
        }
        return s.toString();
    }

    private static byte charToByte(char c) {
        // Gives the digit's position in the upper-case alphabet, or -1 for any other character.
        return (byte) "0123456789ABCDEF".indexOf(c);
    }

    public static int versionToInt(String version) {
        try {
            // three digits a part, so that "1.10" (1010000) is above "1.9.9" (1009009)
            String[] parts = (version + ".0.0").split("\\.");
            return Integer.parseInt(parts[0]) * 1000000 + Integer.parseInt(parts[1]) * 1000 + Integer.parseInt(parts[2]);
        } catch (Exception e) {
            return 0;
        }
    }

    public static boolean isEmpty(String value) {
        if (value == null) {
            return true;
        }
        // The text "null", in any case, also counts as empty.
        if (value.equals("") || value.equalsIgnoreCase("null")) {
            return true;
        }else {
            return false;
        }
    }

    public static long getCurTimeMillis() {
        return System.currentTimeMillis();
    }

    public static String getFormatTime(long time) {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(time);
    }

    /**
     * 解析日期
     */
    public static long transForMilliSecond(String dateString) {
        Date date = formatDate(dateString);
        // An unparsable date falls back to the current time instead of failing.
        if (date == null) return System.currentTimeMillis();
        return date.getTime();
    }

    public static Date formatDate(String dateString) {
        SimpleDateFormat simpleDateFormat = new SimpleDateFormat("yyyy-MM-dd");
        Date date = null;
        try {
            date = simpleDateFormat.parse(dateString);
        } catch (ParseException e) {
            e.printStackTrace();
        }
        return date;
    }

    public static String getFormatTime() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        return sdf.format(System.currentTimeMillis());
    }

    public static String getFormatTimeCN() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy年MM月dd日");
        return sdf.format(System.currentTimeMillis());
    }

    public static String getFormatTimeUp() {
        SimpleDateFormat sdf = new SimpleDateFormat("yyyy-MM-dd HH:mm:ss");
        // One second ahead of now.
        return sdf.format(System.currentTimeMillis() + 1000);
    }

    public static byte[] encodeGBK(String string) {
        // Stays empty if the runtime lacks GBK.
        byte[] bytes = new byte[0];

        try {
            bytes = string.getBytes("GBK");
        } catch (UnsupportedEncodingException e) {
            e.printStackTrace();
        }
        return bytes;

    }

    public static void printStr(List<Integer> datalist) {
        StringBuilder spaceSymbol = new StringBuilder();
        String dateUp = getFormatTime() + "\n";
        spaceSymbol.append(dateUp);
        for (int i = 0; i < datalist.size(); i++) {
            spaceSymbol.append("--" + String.valueOf(datalist.get(i)));
        }

    }

    /**
     * 隐藏软键盘方法
     */

    public static void hideSoftInput() {
        InputMethodManager imm = (InputMethodManager) FeiQuAppliaction.getAppContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        imm.toggleSoftInput(0, InputMethodManager.HIDE_NOT_ALWAYS);
    }

    /**
     * 与接口交互时对象进行转化
     */
    public static int convertData(String tempStr, int multiple) {
        // The float product is floored, so it rounds down even for negatives: ("2.5", 10) gives 25
        // and ("-1.5", 1) gives -2.
        return (int) Math.floor(Float.parseFloat(tempStr) * multiple);
    }

    /**
     * 功能说明 : 截取 float 类型小数位数
     */
    public static float trimFractionDigit(String val, int fs) {
        if (fs < 0) {
            return Float.valueOf(val);
        }
        // Truncates rather than rounds, by padding with zeros and cutting at the dot plus fs
        // digits: ("3.14159", 2) gives 3.14, ("5", 2) reads "5.00" as 5.0, and fs 0 on "3.9" gives
        // 3.0.
        String ret = "0000000000000000";
        int p = val.indexOf(".");
        if (fs == 0) {
            if (p == -1)
                return Float.valueOf(val);
            return Float.valueOf(val.substring(0, p));
        }
        if (p == -1)
            return Float.valueOf(val + "." + ret.substring(0, fs));
        return Float.valueOf((val + "" + ret).substring(0, p + fs + 1));
    }

    /**
     * 功能说明 : 字符串颜色处理
     */
    public static String colorStr(String str1, String str2) {
        return "<font color=\"#000000\">" + str1 + "</font><font color=\"#367eb1\">" + str2 + "</font>";
    }

    /**
     * 说明 ： 合并字符串
     */
    public static String splicingString(String text1, String text2, String text3) {
        StringBuilder buffer = new StringBuilder();
        // Parts that isEmpty accepts are joined with '/': ("a", null, "c") gives "a/c", and ("",
        // "b", "null") gives "b".
        if (!isEmpty(text1)) {
            buffer.append(text1);
        }
        String tempStr = buffer.toString();
        if (!isEmpty(text2)) {
            if (!isEmpty(tempStr)) {
                buffer.append("/").append(text2);
            } else {
                buffer.append(text2);
            }
        }
        tempStr = buffer.toString();
        if (!isEmpty(text3)) {
            if (!isEmpty(tempStr)) {
                buffer.append("/").append(text3);
            } else {
                buffer.append(text3);
            }
        }
        return buffer.toString();
    }

    /**
     * 手机格式验证
     */
    public static boolean isPhoneNum(String mobiles) {
        if (TextUtils.isEmpty(mobiles)) return false;
        String telRegex = "[1]\\d{10}";//"[1]"代表第1位为数字1，"\\d{10}"代表后面是可以是0～9的数字，有10位。
        // Matches exactly 11 digits beginning with 1; spaces, dashes or a leading + make it fail.
        return mobiles.matches(telRegex);
    }

    /**
     * 强制Double保留两位
     */
    public static String format2(double value){
        // Formats with the default locale, so the decimal separator follows the device; halves
        // round up, so 2.125 gives "2.13".
        return new Formatter().format("%.2f", value).toString();
    }
    /**
     * 强制Double保留一位
     */
    public static String format1(double value){
        return new Formatter().format("%.1f", value).toString();
    }
}
