package com.galratix.asdk.core.store;

/**
 * ApiResult
 */
public class ApiResult {

    /**
     * エラー情報
     */
    private String error;

    /**
     * イベント発生有無
     */
    private boolean event;

    /**
     * 実行に掛かった時間
     */
    private float exectime;

    /**
     * メモリ使用量
     */
    private String memory;

    /**
     * Default constructor.
     */
    public ApiResult() {
    }

    /**
     * Gets error information.
     *
     * @return エラー情報
     */
    public String getError() {
        return error;
    }

    /**
     * Gets presence or absence of events.
     *
     * @return イベント発生有無
     */
    public boolean getEvent() {
        return event;
    }

    /**
     * Gets time to execution.
     *
     * @return 実行に掛かった時間
     */
    public float getExectime() {
        return exectime;
    }

    /**
     * Gets memory usage.
     *
     * @return メモリ使用量
     */
    public String getMemory() {
        return memory;
    }

    /**
     * Sets error information.
     *
     * @param error エラー情報
     */
    public void setError(String error) {
        this.error = error;
    }

    /**
     * Sets presence or absence of events.
     *
     * @param event イベント発生有無
     */
    public void setEvent(boolean event) {
        this.event = event;
    }

    /**
     * Sets time to execution.
     *
     * @param exectime 実行に掛かった時間
     */
    public void setExectime(float exectime) {
        this.exectime = exectime;
    }

    /**
     * Sets memory usage.
     *
     * @param memory メモリ使用量
     */
    public void setMemory(String memory) {
        this.memory = memory;
    }
}
