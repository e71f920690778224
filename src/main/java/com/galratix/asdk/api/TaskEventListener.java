package com.galratix.asdk.api;

/**
 * Receives the task events the SDK's screens send through DmmSdk.
 */
public interface TaskEventListener {

    void onEvent(TaskEvent event);
}
