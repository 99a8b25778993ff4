package com.pelnovel.feiqu.okhttp.callback;

/**
 * Base of the reply callbacks that InterfaceMode hands to OkHttpUtils. OkHttpUtils calls one of the
 * two deliver methods once per request, always on the main thread. Their names are kept distinct
 * because every caller is an anonymous subclass, and an inherited member would hide the caller's
 * own names.
 */
public abstract class Callback {

    /**
     * The body of a 2xx reply.
     */
    public abstract void deliverResponse(String body);

    /**
     * A failed request (no reply, or a non-2xx one), as a message fit to show the user.
     */
    public abstract void deliverFailure(String msg);
}
