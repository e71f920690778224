package com.ixsanix.lib.connection;

/**
 * The answer of an API command: the parsed entity when its code is "ok", else the API's error.
 */
public interface IxsanixListener<T> {

    void onResponse(T response);

    void onErrorResponse(IxsanixApiError error);
}
