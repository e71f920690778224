/*
 * Fans each TaskEvent out to every registered TaskEventListener, on the calling thread and in
 * registration order.
 */
package com.galratix.asdk.core;

import com.galratix.asdk.api.TaskEvent;
import com.galratix.asdk.api.TaskEventListener;

import java.security.InvalidParameterException;
import java.util.concurrent.CopyOnWriteArraySet;

/**
 * [ INNER ] タスクイベント配信クラス。
 * 
 */
public class TaskEventDispatcher {
    /**
     * Copy-on-write set: registering the same listener twice keeps one entry, and dispatch
     * iterates a snapshot, so listeners added or removed during a dispatch take effect from the
     * next one.
     */
    private CopyOnWriteArraySet<TaskEventListener> listeners = new CopyOnWriteArraySet<TaskEventListener>();

    /**
     * [ INNER ] タスクイベントを配信します。
     * 
     * @param event
     */
    public void dispatch(TaskEvent event) {
        for (TaskEventListener listener : this.listeners) {
            listener.onEvent(event);
        }
    }

    /**
     * [ INNER ] TaskEventListener を登録します。
     * 
     * @param listener
     */
    public void registerEventListener(TaskEventListener listener) {
        // Null is rejected with InvalidParameterException rather than stored; removing a listener
        // that was never registered does nothing.
        if (listener == null) {
            throw new InvalidParameterException();
        }
        this.listeners.add(listener);
    }

    /**
     * [ INNER ] TaskEventListener を解除します。
     * 
     * @param listener
     */
    public void unregisterEventListener(TaskEventListener listener) {
        if (listener == null) {
            throw new InvalidParameterException();
        }
        this.listeners.remove(listener);
    }

}
