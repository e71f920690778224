/*
 * Holds four values that are read and set through plain accessors: an int error, a boolean event
 * flag, a float exectime and a String memory. Each keeps its Java default (0, false, 0.0f or null)
 * until its setter is called.
 */
package com.galratix.asdk.core.sandbox.login;

public class ApiResult {

    private int error;

    public int getError() {
        return error;
    }

    public void setError(final int error) {
        this.error = error;
    }

    private boolean event;

    public boolean getEvent() {
        return event;
    }

    public void setEvent(final boolean event) {
        this.event = event;
    }

    private float exectime;

    public float getExectime() {
        return exectime;
    }

    public void setExectime(final float exectime) {
        this.exectime = exectime;
    }

    private String memory;

    public String getMemory() {
        return memory;
    }

    public void setMemory(final String memory) {
        this.memory = memory;
    }

}
