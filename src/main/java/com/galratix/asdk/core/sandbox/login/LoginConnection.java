/*
 * Builds one DmmApiRequest for the Auth.LoginSmartPhone message when constructed, and adds it to
 * the process-wide Volley queue each time connection is called.
 */
package com.galratix.asdk.core.sandbox.login;

import android.content.Context;

import com.android.volley.Response;
import com.galratix.asdk.core.util.Util;

import java.util.Map;

/**
 * Sends Auth.LoginSmartPhone with the login form's parameters.
 */
public class LoginConnection<T> {

    private final Context context;
    private final DmmApiRequest<T> request;

    public LoginConnection(Context context, Map<String, String> params, Class<T> entity,
            DmmListener<T> listener, Response.ErrorListener errorListener) {
        this.context = context;
        // listener receives the outcome the API reports, while errorListener is the error callback
        // that Volley uses.
        this.request = new DmmApiRequest<T>("Auth.LoginSmartPhone", params, entity, listener, errorListener);
    }

    public void connection() {
        // The queue comes from Util and is created on first use.
        Util.getRequestQueue(context).add(request);
    }
}
