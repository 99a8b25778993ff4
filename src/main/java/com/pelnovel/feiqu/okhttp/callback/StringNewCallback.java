package com.pelnovel.feiqu.okhttp.callback;

/**
 * Gets the whole raw body of a 2xx reply, unparsed; the caller reads the envelope itself. A failed
 * request goes to onError with a readable message, as in StringAllCallback.
 */
public abstract class StringNewCallback extends Callback {

    protected abstract void onSuccess(String data);

    protected abstract void onError(String data);

    @Override
    public void deliverResponse(String body) {
        onSuccess(body);
    }

    @Override
    public void deliverFailure(String msg) {
        onError(msg);
    }
}
