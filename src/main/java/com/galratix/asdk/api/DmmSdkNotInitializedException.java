package com.galratix.asdk.api;

/**
 * Errors attempting to use a DMM SDK when the SDK has not been initialized.
 */
public class DmmSdkNotInitializedException extends RuntimeException {

    /**
     * The no-argument form supplies a fixed message, so callers need not write one.
     */
    public DmmSdkNotInitializedException() {
        super("DMM SDK is not initialized.");
    }

    public DmmSdkNotInitializedException(String detailMessage) {
        super(detailMessage);
    }

    public DmmSdkNotInitializedException(String detailMessage, Throwable throwable) {
        super(detailMessage, throwable);
    }

    public DmmSdkNotInitializedException(Throwable throwable) {
        super(throwable);
    }

    /**
     * The serialVersionUID is fixed so serialized instances stay readable while it stays the same.
     */
    private static final long serialVersionUID = -1224788616271044557L;
}
