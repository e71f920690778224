package com.ixsanix.lib.auth.connection;

import android.content.Context;

import com.android.volley.Response;
import com.ixsanix.lib.connection.ApiConnection;
import com.ixsanix.lib.connection.IxsanixListener;

import java.util.Map;

/**
 * The login commands: User.AutoLogin with a stored autologin_token, else User.Login with email and
 * password, which are then required.
 */
public class LoginConnection<T> extends ApiConnection<T> {

    public LoginConnection(Context context, Map<String, String> params, Class<T> entity,
                           IxsanixListener<T> listener, Response.ErrorListener errorListener) {
        super(context, params.containsKey("autologin_token") ? "User.AutoLogin" : "User.Login",
                params, entity, listener, errorListener);
        setRequiredParamNames(params.containsKey("autologin_token")
                ? new String[]{"autologin_token"} : new String[]{"email", "password"});
    }
}
