/*
 * Callbacks for DmmRequest.executeAsync, which calls onSuccess, onError or onException, then
 * onComplete.
 */
package com.galratix.asdk.api;

/**
 * EventHandler.
 */
public abstract class DmmRequestEventListener<T extends DmmResponse<?>> {

    /**
     * onSuccess.
     * 
     * @param response
     */
    public abstract void onSuccess(T response);

    public void onError(T response) {

    }

    /**
     * The default prints the trace and returns true, so the exception is swallowed.
     */
    public boolean onException(Exception e) {
        e.printStackTrace();
        return true;
    }

    public void onComplete(T response) {

    }
}
