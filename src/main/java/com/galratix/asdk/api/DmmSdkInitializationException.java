/*
 * Unchecked exception for SDK setup failures; its four constructors pass the message and cause
 * straight to RuntimeException, so callers need no throws clause.
 */
package com.galratix.asdk.api;

public class DmmSdkInitializationException extends RuntimeException {
    public DmmSdkInitializationException() {
        super();
    }

    public DmmSdkInitializationException(String detailMessage) {
        super(detailMessage);
    }

    public DmmSdkInitializationException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DmmSdkInitializationException(Throwable throwable) {
        super(throwable);
    }

    private static final long serialVersionUID = -1768479431915533709L;
}
