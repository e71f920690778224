/*
 * Runs a task like a FutureTask and, once it finishes, passes either the result to the success
 * callback or the thrown exception to the failure callback. Both callbacks are set with chainable
 * setters and are read only once, in done(), so they must be registered before the task completes.
 * They run on whichever thread finishes or cancels the task.
 */
package com.zaltavik;

import java.util.concurrent.Callable;
import java.util.concurrent.CancellationException;
import java.util.concurrent.ExecutionException;
import java.util.concurrent.FutureTask;

class CustomFutureTask<T> extends FutureTask<T> {
    private SingleArgFunction<T> successFunction;
    private SingleArgFunction<Throwable> failureFunction;

    public CustomFutureTask(final Callable<T> callable) {
        super(callable);
    }

    public CustomFutureTask(final Runnable runnable, final T result) {
        super(runnable, result);
    }

    @Override
    protected void done() {
        try {
            // 終了時に呼び出される。
            T t = get();
            // 呼び出し元が成功関数を登録していれば実行する。
            if (successFunction != null) {
                successFunction.apply(t);
            }
        } catch (InterruptedException | ExecutionException | CancellationException e) {
            // This receives the ExecutionException wrapper, whose cause is the task's own
            // exception, or the CancellationException of a cancelled task.
            if (failureFunction != null) {
                failureFunction.apply(e);
            }
        }
    }

    /**
     * 処理途中で例外発生時に実行する関数を設定する.
     * @param failureFunction
     * @return
     */
    public CustomFutureTask<T> failure(final SingleArgFunction<Throwable> failureFunction) {
        // Replaces any earlier callback and returns this so registration can be chained.
        this.failureFunction = failureFunction;
        return this;
    }

    public CustomFutureTask<T> success(final SingleArgFunction<T> successFunction) {
        this.successFunction = successFunction;
        return this;
    }

}
