package com.pelnovel.feiqu.okhttp.callback;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Splits the reply envelope {"code","msg","data"}. onSuccess gets every reply that parses as JSON,
 * whatever its code: code and msg as text ("" when absent), and data as the text of the member, so
 * an object or array arrives as its JSON text ("" when absent). A body that is not JSON, or a failed
 * request, goes to onError with a readable message.
 */
public abstract class StringAllCallback extends Callback {

    protected abstract void onSuccess(String code, String msg, String data);

    protected abstract void onError(String data);

    @Override
    public void deliverResponse(String body) {
        JSONObject json;
        try {
            json = new JSONObject(body);
        } catch (JSONException e) {
            onError("数据异常，请稍后重试");
            return;
        }
        // Outside the try: an exception thrown by onSuccess is the caller's and is not turned
        // into onError.
        onSuccess(json.optString("code"), json.optString("msg"), json.optString("data", ""));
    }

    @Override
    public void deliverFailure(String msg) {
        onError(msg);
    }
}
