/*
 * Process-wide holder that starts a DownloadTask for a DownloadRequest and keeps the running task
 * in mTask so it can be cancelled. startDownload installs a listener that clears mTask when the
 * task finishes and logs which kind of error occurred on failure. Any cancellation reported by the
 * task is turned into cancel(), which interrupts the task.
 */
package com.ixsanix.game.sdk.download;

import android.content.Context;

import com.ixsanix.lib.common.Log;

public final class DownloadClient {

    private static DownloadClient sInstance;
    private DownloadTask mTask;

    /**
     * Created on the first call and reused after that.
     */
    public static DownloadClient getInstance() {
        if (sInstance == null) {
            sInstance = new DownloadClient();
        }
        return sInstance;
    }

    private DownloadClient() {
    }

    /**
     * Keeps the mTask reference, so a later cancel reaches the same task. clearTask also drops the
     * reference.
     */
    public void cancel() {
        if (null != mTask) {
            mTask.cancel(true);
        }
    }

    public void clearTask() {
        if (null != mTask) {
            mTask.cancel(true);
        }
        mTask = null;
    }

    public void startDownload(Context context, DownloadRequest request) {
        try {
            // Replaces any earlier task reference; the earlier task is not cancelled here.
            mTask = new DownloadTask(context, request, new DownloadTask.DownloadTaskListener() {
                @Override
                public void onCancelled(DownloadTask task) {
                    // Reached from the dialog's cancel button and from the task's own onCancelled.
                    // The second call only repeats cancel(true) on an already cancelled task.
                    cancel();
                }

                @Override
                public void onPostExecute(DownloadTask task, Boolean bSuccess) {
                    // The request's listener has already been told onSuccess or onFailed by the
                    // task, so this only logs the error kind.
                    if (bSuccess == false) {
                        switch (task.getErrorStatus()) {
                            case STORAGE:
                                Log.d("### DownloadTask Storage Error");
                                break;
                            case CONNECT:
                                Log.d("### DownloadTask Connect Error");
                                break;
                            case SYSTEM:
                                Log.d("### DownloadTask System Error");
                                break;
                            default:
                                break;
                        }
                    }
                    // Cleared once the task finishes, so later cancel and clearTask calls do
                    // nothing.
                    mTask = null;
                }

                @Override
                public void onPreExecute(DownloadTask task) {
                }
            });
            mTask.execute();
        } catch (Exception e) {
            e.printStackTrace();
            request.getListener().onFailed(request);
        }
    }

}
