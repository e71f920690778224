/*
 * init must come first: it checks the network permissions and keeps the application context. Each
 * event method wraps its work in a Callable that builds the JSON body and the send task. submit
 * then runs both steps on a cached thread pool and logs any failure there.
 */
package com.zaltavik;

import android.Manifest;
import android.content.Context;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Callable;
import java.util.concurrent.ExecutorService;
import java.util.concurrent.Executors;

/**
 * Entry of the tracking SDK: sends boot, sign-up and spend events to the collector. Each event is
 * built and sent on a background thread of its own, since reading the advertising id blocks and a
 * failed send waits there before it retries.
 */
public final class AIADSDK {

    /**
     * A cached pool reuses idle threads and starts new ones as needed, so events sent at once do
     * not queue behind a slow send.
     */
    private static final ExecutorService EXECUTOR = Executors.newCachedThreadPool();
    /**
     * Set by init and read on the pool threads when each event is built.
     */
    private static Context sContext;

    private AIADSDK() {}

    public static void init(final Context context) {
        AIADUtil.checkPermissions(context, Manifest.permission.INTERNET, Manifest.permission.ACCESS_NETWORK_STATE);
        // The application context is kept so this static field holds no Activity.
        sContext = context.getApplicationContext();
    }

    public static void boot(final List<Long> eventIds) {
        submit(new Callable<Runnable>() {
            @Override
            public Runnable call() throws Exception {
                // Boot sends no extra parameters, hence the null.
                final String json = AIADUtil.createPostParameter(sContext, eventIds, null).toString();
                // The last argument is whether the list holds more than one event id.
                return Tasks.createBootTask(sContext, json, eventIds.size() > 1);
            }
        });
    }

    public static void signUp(final long eventId, final String olgid) {
        final Map<String, Object> params = new HashMap<>();
        params.put("olgid", olgid);
        send("/sign_up", eventId, params);
    }

    public static void spend(final long eventId, final String olgid, final double paySalesAmountWithTax) {
        final Map<String, Object> params = new HashMap<>();
        params.put("olgid", olgid);
        params.put("paySalesAmountWithTax", paySalesAmountWithTax);
        send("/spend", eventId, params);
    }

    private static void send(final String path, final long eventId, final Map<String, Object> params) {
        submit(new Callable<Runnable>() {
            @Override
            public Runnable call() throws Exception {
                final String json = AIADUtil.createPostParameter(sContext, eventId, params).toString();
                return Tasks.createSendTask(sContext, path, json);
            }
        });
    }

    private static void submit(final Callable<Runnable> buildTask) {
        // Throws on the caller's thread before anything is queued, so a missing init shows at
        // once.
        if (sContext == null) {
            throw new IllegalStateException("AIADSDK.init has not been called.");
        }
        EXECUTOR.execute(new CustomFutureTask<>(new Callable<Void>() {
            @Override
            public Void call() throws Exception {
                // Both building the body and running the task happen on the pool thread, away from
                // the caller.
                buildTask.call().run();
                return null;
            }
        }).failure(new SingleArgFunction<Throwable>() {
            @Override
            public void apply(final Throwable e) {
                // Logs the throwable's cause, not the throwable itself.
                __Log.e("send failed: " + e.getCause());
            }
        }));
    }
}
