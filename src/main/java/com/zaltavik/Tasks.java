/*
 * Builds Runnables that post a JSON body through HttpDispatcher and retry failed sends after
 * growing sleeps. SendTask holds the path, body and retry count, and subclasses hook in through
 * preAction and postAction. BootSendTask uses postAction to open the sync page in a browser when
 * the server asks for it. The tasks block for minutes while retrying, so they belong on a
 * background thread.
 */
package com.zaltavik;

import android.content.Context;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import java.util.concurrent.TimeUnit;

/**
 * 送信タスク.
 */
class Tasks {

    private Tasks() {}

    /**
     * 起動送信タスクを生成する.
     * @param context
     * @param json
     * @param overrideUrlScheme URLスキームを上書きする場合に値を設定する
     * @param isMulti
     * @return
     */
    public static Runnable createBootTask(@NonNull final Context context, @NonNull final String json,
                                          @Nullable final String overrideUrlScheme, final boolean isMulti) {
        // isMulti only chooses the endpoint path; the body is sent unchanged.
        final String urlPath = isMulti ? "/multi_boot" : "/boot";
        return new BootSendTask(context, urlPath, json, overrideUrlScheme);
    }

    public static Runnable createBootTask(@NonNull final Context context, @NonNull final String json, final boolean isMulti) {
        return createBootTask(context, json, null, isMulti);
    }

    public static Runnable createSendTask(@NonNull final Context context,
                                          @NonNull final String urlPath, @NonNull final String json) {
        return new SendTask(context, urlPath, json);
    }

    static class SendTask implements Runnable {

        protected final Context mContext;
        private final String mPath;
        private final String mJson;

        /**
         * Kept per instance and never reset, so running the same instance again starts from the
         * earlier count.
         */
        private int retryCount = 0;
        private static final int MAX_RETRY_COUNT = 6;

        public SendTask(final Context context, final String path, final String json) {
            super();
            mContext = context;
            mPath = path;
            mJson = json;
        }

        private static boolean needRetry(final ResponseModel model) {
            // Retries when no model came back (any dispatch failure) or on a 5xx code, e.g. 503
            // retries and 200 does not.
            return model == null || (model.getResponseCode() >= 500 && model.getResponseCode() < 600);
        }

        protected void preAction() {
        }

        protected void postAction(final ResponseModel model) {
        }

        @Override
        public void run() {
            __Log.d("send start.");
            preAction();
            final ResponseModel model = HttpDispatcher.dispatchPost(mContext, mPath, mJson);
            if (needRetry(model)) {
                __Log.d("retry.");
                // Trace: counts 0 through 6 pass and increment, sleeping 1, 2, … 7 minutes (28 in
                // total) before the retries; at 7 the task gives up, after 8 attempts.
                if (retryCount > MAX_RETRY_COUNT) {
                    __Log.w("over retry count.");
                    return;
                }
                retryCount++;
                try {
                    __Log.d("sleep " + retryCount + "mins...");
                    Thread.sleep(TimeUnit.MINUTES.toMillis(retryCount));
                } catch (InterruptedException e) {
                    // Interrupted by a shutdown or cancel: keep the interrupt and stop retrying.
                    Thread.currentThread().interrupt();
                    return;
                }
                // Retries by recursing on the same thread, so the stack grows by one frame per
                // attempt.
                run();
            }
            // Skipped when no model exists, so postAction always receives a non-null model.
            if (model != null) {
                postAction(model);
            }
            __Log.d("send end.");
        }
    }

    static class BootSendTask extends SendTask {

        @Nullable
        private String mUrlScheme;

        public BootSendTask(@NonNull final Context context, @NonNull final String path,
                            @NonNull final String json, @Nullable final String urlScheme) {
            super(context, path, json);
            mUrlScheme = urlScheme;
        }

        @Override
        protected void postAction(final ResponseModel model) {
            // With doSync set, builds fresh sync parameters; if neither mUrlScheme nor the
            // manifest gives a scheme, the IllegalStateException propagates out of run.
            if (model.isDoSync()) {
                // ブラウザ起動
                final String url = "https://collector.example/api/app/sync?"
                        + AIADUtil.buildQuery(AIADUtil.createVirginParameterAsMap(mContext, mUrlScheme));
                AIADUtil.openBrowser(mContext, url);
            }
        }
    }
}
