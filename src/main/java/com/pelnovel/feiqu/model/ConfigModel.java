/*
 * Fetches plain text from the server into a TextView, and asks the server for a collected word to
 * show in a dialog. UpText reads the text on a new thread with loadText, because Android does not
 * allow network access on the main thread, then sets it on the main thread, where views may be
 * changed. getJIZi only acts on a "0" code; other codes, network errors and unreadable JSON pass
 * without any message.
 */
package com.pelnovel.feiqu.model;

import android.app.Activity;
import android.util.Log;
import android.widget.TextView;

import com.pelnovel.feiqu.dialog.DialogUtils;
import com.pelnovel.feiqu.okhttp.callback.StringAllCallback;
import com.pelnovel.feiqu.okhttp.http_config.Urls;
import com.pelnovel.feiqu.utils.ThreadUtil;
import com.pelnovel.feiqu.utils.ToastUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.net.HttpURLConnection;
import java.net.URL;

import org.json.JSONObject;

public class ConfigModel {
    /**
     * 获取网络txt赋值给View
     *
     * @param value    txt后缀
     * @param textView
     */
    public static void UpText(String value, TextView textView) {
        ThreadUtil.runOnNew(new Runnable() {
            @Override
            public void run() {
                // The path is appended directly to Urls.baseApiPng. A failed read yields "", so
                // the view is blanked rather than left unchanged.
                final String txt = loadText(Urls.baseApiPng + value);
                ThreadUtil.runOnMain(new Runnable() {
                    @Override
                    public void run() {
                        textView.setText(txt);
                    }
                });
            }
        });
    }

    public static String loadText(String urlString) {
        StringBuffer sb = new StringBuffer();
        try {
            URL url = new URL(urlString);
            HttpURLConnection conn = (HttpURLConnection) url.openConnection();
            conn.setDoInput(true);
            conn.connect();
            InputStream is = conn.getInputStream();
            BufferedReader reader = new BufferedReader(new InputStreamReader(
                    is, "utf-8"));
            String line;
            // readLine strips each line ending, so lines are rejoined with "\n". A body "a\r\nb"
            // becomes "a\nb\n" before the final newline is cut, giving "a\nb".
            while ((line = reader.readLine()) != null) {
                sb.append(line + "\n");
            }
            reader.close();
        } catch (IOException e) {
            e.printStackTrace();
            // Any IOException, including one from a malformed URL, connecting or reading, gives an
            // empty string instead of a partial result.
            return "";
        }
        String value = sb.toString();
        // drop the trailing newline
        if (value.length() > 0) {
            value = value.substring(0, value.length() - 1);
        }
        Log.e("akuy_txt", value);
        return value;
    }


    //获取集字
    public static void getJIZi(Activity activity, String SecondaryID, String openedBoxOdd) {
        new InterfaceMode(null).SchoolGet(SecondaryID, openedBoxOdd, new StringAllCallback() {
            @Override
            protected void onSuccess(String code, String msg, String data) {
                if (code.equals("0")) {
                    String word = "";
                    try {
                        JSONObject jsonObject = new JSONObject(data);
                        // getString throws when activityWord is missing, which skips both the
                        // toast and the dialog.
                        word = jsonObject.getString("activityWord");
                        ToastUtils.s(msg + ":" + word);
                        //打开动图
                        DialogUtils dialogUtils = new DialogUtils();
                        dialogUtils.showDialogJIzi(activity, word);
                    } catch (Exception ex) {
                    }
                }
            }

            @Override
            protected void onError(String data) {
            }
        });
    }


}
