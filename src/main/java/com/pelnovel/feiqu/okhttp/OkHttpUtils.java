package com.pelnovel.feiqu.okhttp;

import android.app.Activity;
import android.content.Context;

import com.pelnovel.feiqu.dialog.CircleProgressDialog;
import com.pelnovel.feiqu.okhttp.callback.Callback;
import com.pelnovel.feiqu.okhttp.intercepter.RetryInterceptor;
import com.pelnovel.feiqu.okhttp.utils.L;
import com.pelnovel.feiqu.utils.ThreadUtil;

import java.io.IOException;
import java.util.HashMap;
import java.util.Map;

import okhttp3.Call;
import okhttp3.MediaType;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;

/**
 * Posts the JSON bodies built by InterfaceMode. The request runs on OkHttp's own threads, so any
 * thread may call; the reply reaches the callback on the main thread. A null context or callback is
 * allowed. While a request whose context is an Activity runs, that Activity shows one
 * CircleProgressDialog, counted over its running requests.
 */
public class OkHttpUtils {

    private static final MediaType JSON = MediaType.parse("application/json; charset=utf-8");
    private static final String NET_ERROR = "网络异常，请稍后重试";

    private static OkHttpClient client;
    // Touched on the main thread only.
    private static final Map<Activity, CircleProgressDialog> dialogs = new HashMap<>();
    private static final Map<Activity, Integer> dialogCounts = new HashMap<>();

    private static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = new OkHttpClient.Builder()
                    .addInterceptor(new RetryInterceptor(1))
                    .build();
        }
        return client;
    }

    public static void postStringRequest(String url, String json, Context context, final Callback callback) {
        L.e(url + "\n" + json);
        final Activity activity = context instanceof Activity ? (Activity) context : null;
        if (activity != null) {
            ThreadUtil.runOnMain(new Runnable() {
                @Override
                public void run() {
                    showDialog(activity);
                }
            });
        }
        Request request = new Request.Builder().url(url).post(RequestBody.create(JSON, json)).build();
        getClient().newCall(request).enqueue(new okhttp3.Callback() {
            @Override
            public void onFailure(Call call, IOException e) {
                L.e("onFailure: " + e);
                deliver(activity, callback, null);
            }

            @Override
            public void onResponse(Call call, Response response) {
                String body = null;
                try {
                    if (response.isSuccessful()) {
                        body = response.body().string();
                    }
                } catch (IOException e) {
                    L.e("onResponse: " + e);
                } finally {
                    response.close();
                }
                L.e(response.code() + " " + body);
                deliver(activity, callback, body);
            }
        });
    }

    /**
     * On the main thread: drops the dialog, then hands the body over, or the failure when body is
     * null. Exceptions thrown by the callback are not caught.
     */
    private static void deliver(final Activity activity, final Callback callback, final String body) {
        ThreadUtil.runOnMain(new Runnable() {
            @Override
            public void run() {
                if (activity != null) {
                    hideDialog(activity);
                }
                if (callback == null) {
                    return;
                }
                if (body != null) {
                    callback.deliverResponse(body);
                } else {
                    callback.deliverFailure(NET_ERROR);
                }
            }
        });
    }

    private static void showDialog(Activity activity) {
        if (activity.isFinishing() || activity.isDestroyed()) {
            return;
        }
        CircleProgressDialog dialog = dialogs.get(activity);
        if (dialog == null) {
            dialog = CircleProgressDialog.getInstance(activity);
            dialogs.put(activity, dialog);
        }
        Integer count = dialogCounts.get(activity);
        dialogCounts.put(activity, count == null ? 1 : count + 1);
        dialog.show();
    }

    private static void hideDialog(Activity activity) {
        Integer count = dialogCounts.get(activity);
        if (count == null) {
            // Its dialog was never shown: the Activity was already finishing.
            return;
        }
        if (count > 1) {
            dialogCounts.put(activity, count - 1);
            return;
        }
        dialogCounts.remove(activity);
        CircleProgressDialog dialog = dialogs.remove(activity);
        // A destroyed Activity's window is gone, and dismiss would throw.
        if (dialog.isShowing() && !activity.isDestroyed()) {
            dialog.dismiss();
        }
    }
}
