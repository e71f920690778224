package com.galratix.asdk.core.sandbox.login;

/**
 * The answer of a DmmApiRequest: the parsed result when the API reports success, else its error.
 */
public interface DmmListener<T> {

    void onResponse(T response);

    void onErrorResponse(DmmApiError error);
}
