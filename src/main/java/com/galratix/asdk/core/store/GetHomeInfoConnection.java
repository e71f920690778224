/*
 * Builds a Store.GetHomeInfo request to the store API host when constructed, signed with the app
 * id and consumer secret from the DmmSdk settings, and adds it to the process-wide Volley queue
 * each time connection is called.
 */
package com.galratix.asdk.core.store;

import android.content.Context;

import com.android.volley.Response;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.core.sandbox.login.DmmListener;
import com.galratix.asdk.core.util.Util;

import java.util.Map;

/**
 * Asks the store API for its home information (Store.GetHomeInfo), signed with the app's id and
 * consumer secret.
 */
public class GetHomeInfoConnection<T> {

    /**
     * The base URL that the message name is sent to.
     */
    private static final String HOST = "https://api-host.example/sp/api/android/";
    private static final String MESSAGE = "Store.GetHomeInfo";

    private final Context context;
    private final DmmApiRequest<T> request;

    public GetHomeInfoConnection(Context context, Map<String, String> params, Class<T> entity,
            DmmListener<T> listener, Response.ErrorListener errorListener) {
        this.context = context;
        // This reads the DmmSdk settings, so constructing the connection before DmmSdk.initialize
        // throws DmmSdkNotInitializedException.
        this.request = new DmmApiRequest<T>(HOST, MESSAGE, params, DmmSdk.getSettings().getAppId(),
                DmmSdk.getSettings().getConsumerSecret(), entity, listener, errorListener);
    }

    public void connection() {
        Util.getRequestQueue(context).add(request);
    }
}
