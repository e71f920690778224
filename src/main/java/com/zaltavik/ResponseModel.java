package com.zaltavik;

/**
 * The collector's reply to an event: HTTP status, the id it gave, and whether to sync in a browser.
 */
class ResponseModel {

    private final int responseCode;
    private final String id;
    private final boolean doSync;

    ResponseModel(final int responseCode, final String id, final boolean doSync) {
        this.responseCode = responseCode;
        this.id = id;
        this.doSync = doSync;
    }

    int getResponseCode() {
        return responseCode;
    }

    String getId() {
        return id;
    }

    boolean isDoSync() {
        return doSync;
    }
}
