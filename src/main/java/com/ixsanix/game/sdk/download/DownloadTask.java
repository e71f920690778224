/*
 * Downloads a URL with GET into a file in a shared output directory on a background thread, while
 * a horizontal progress dialog with a cancel button is shown. onPreExecute shows the dialog and
 * doInBackground streams the bytes and publishes a percentage. onPostExecute then dismisses the
 * dialog and notifies the request's listener before the DownloadTaskListener. Failures are
 * recorded in mErrorStatus so the listener can tell storage, connection and other errors apart.
 * When the task is cancelled, the partially written file is deleted and onCancelled runs instead
 * of onPostExecute.
 */
package com.ixsanix.game.sdk.download;

import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.os.AsyncTask;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

public class DownloadTask extends AsyncTask<Void, Integer, Boolean> {
    /**
     * Bytes read per chunk, which is also the largest step between progress updates.
     */
    private static final int BUFFER_SIZE = 4096;
    private static final String REQUEST_METHOD = "GET";
    /**
     * Computed once, when the class is initialised, and shared by every task.
     */
    private static final String OUTPUT_FILE_DIR = IxsanixUtil.getOutputFileDirectory();
    /**
     * Stays NONE on success. STORAGE means the size check failed, CONNECT means an IOException
     * occurred, and SYSTEM means any other exception.
     */
    public enum ErrorStatus {
        NONE,
        SYSTEM,
        STORAGE,
        CONNECT
    }
    private DownloadTaskListener mListener;
    private DownloadRequest mRequest;
    private ProgressDialog mProgressDialog;

    private ErrorStatus mErrorStatus;
    private String mFilePath;

    public DownloadTask(Context context, DownloadRequest request, DownloadTaskListener listener) {
        mRequest = request;
        mListener = listener;
        mErrorStatus = ErrorStatus.NONE;
        // The context must be an Activity, or this cast throws ClassCastException.
        mProgressDialog = new ProgressDialog((Activity) context);
        mProgressDialog.setIndeterminate(false);
        // A maximum of 100 matches the percentages published from doInBackground.
        mProgressDialog.setMax(100);
        // Back presses cannot close the dialog, so the negative button is the only way for the
        // user to stop the download.
        mProgressDialog.setCancelable(false);
        mProgressDialog.setProgressStyle(ProgressDialog.STYLE_HORIZONTAL);
        // The request's listener hears onCancel first. The DownloadTaskListener then hears
        // onCancelled, which in DownloadClient cancels this task.
        mProgressDialog.setButton(DialogInterface.BUTTON_NEGATIVE, context.getString(R.string.download_cancel), new DialogInterface.OnClickListener() {
            @Override
            public void onClick(DialogInterface dialogInterface, int i) {
                if (mRequest.getListener() != null) {
                    mRequest.getListener().onCancel(mRequest);
                }
                if (mListener != null) {
                    mListener.onCancelled(DownloadTask.this);
                }
            }
        });
    }

    @Override
    protected Boolean doInBackground(Void... params) {
        HttpURLConnection connection = null;
        OutputStream output = null;
        InputStream input = null;
        try {
            // Redirects are followed only within the same protocol; HttpURLConnection does not
            // follow http to https.
            connection = (HttpURLConnection) new URL(mRequest.getUrl()).openConnection();
            connection.setInstanceFollowRedirects(true);
            connection.setRequestMethod(REQUEST_METHOD);
            connection.setUseCaches(false);
            connection.connect();

            // Returns -1 when the server sends no length, and also for lengths over
            // Integer.MAX_VALUE.
            int contentLength = connection.getContentLength();

            File outputFileDir = new File(OUTPUT_FILE_DIR);
            // The result is ignored. If the directory cannot be created, opening the file later
            // throws FileNotFoundException, which is reported as CONNECT.
            outputFileDir.mkdirs();

            // A false result ends the task as a STORAGE failure before any file is created.
            if (!IxsanixUtil.checkFileSize(OUTPUT_FILE_DIR, contentLength)) {
                mErrorStatus = ErrorStatus.STORAGE;
                return false;
            }

            // Stored on the request so listeners can find the downloaded file in onSuccess.
            mFilePath = OUTPUT_FILE_DIR + mRequest.getFileName();
            mRequest.setFilePath(mFilePath);

            File apkFile = new File(outputFileDir, mRequest.getFileName());
            // Truncates any file of the same name left by an earlier download.
            output = new FileOutputStream(apkFile);

            input = connection.getInputStream();

            byte[] buffer = new byte[BUFFER_SIZE];
            long total = 0;
            int read = 0;
            while ((read = input.read(buffer)) != -1) {

                // Checked once per chunk after each read. A cancelled download deletes the partial
                // file, and the returned false is never delivered because onCancelled runs
                // instead.
                if (isCancelled()) {
                    apkFile.delete();

                    return false;
                }

                total += read;
                // Without a known length (-1) or with none (0) there is no share to show.
                if (contentLength > 0) {
                    // total is a long, so total * 100 cannot overflow. For example, 2,048,000
                    // bytes of 4,096,000 gives 204,800,000 / 4,096,000 = 50.
                    publishProgress((int) ((total * 100) / contentLength));
                }
                output.write(buffer, 0, read);
            }
        } catch (IOException e) {
            e.printStackTrace();
            mErrorStatus = ErrorStatus.CONNECT;
            return false;
        } catch (Exception e) {
            e.printStackTrace();
            mErrorStatus = ErrorStatus.SYSTEM;
            return false;
        } finally {
            // Runs on every exit path, including the STORAGE and cancellation returns.
            if (input != null) {
                try {
                    input.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if (output != null) {
                try {
                    output.close();
                } catch (IOException e) {
                    e.printStackTrace();
                }
            }
            if(connection != null){
                connection.disconnect();
            }
        }

        // Reached only when the read loop hit the end of the stream.
        return true;
    }

    public ErrorStatus getErrorStatus() {
        return mErrorStatus;
    }

    @Override
    protected void onCancelled(){
        super.onCancelled();
        mProgressDialog.dismiss();

        if (mListener != null) {
            mListener.onCancelled(this);
        }
    }

    @Override
    protected void onPostExecute(Boolean bSuccess) {
        super.onPostExecute(bSuccess);
        mProgressDialog.dismiss();

        if (bSuccess) {
            if (mRequest.getListener() != null) {
                mRequest.getListener().onSuccess(mRequest);
            }

        } else {
            if (mRequest.getListener() != null) {
                mRequest.getListener().onFailed(mRequest);
            }
        }

        if (mListener != null) {
            mListener.onPostExecute(this, bSuccess);
        }
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();

        mProgressDialog.show();

        if (mListener != null) {
            mListener.onPreExecute(this);
        }
    }

    @Override
    protected void onProgressUpdate(Integer... values) {
        super.onProgressUpdate(values);

        // values[0] is the 0 to 100 percentage published by doInBackground.
        mProgressDialog.setProgress(values[0]);
    }

    /**
     * Lets the owner of the task follow its lifecycle; DownloadClient uses it to clear its
     * reference and log errors.
     */
    public static interface DownloadTaskListener {
        public void onPreExecute(DownloadTask task);

        public void onPostExecute(DownloadTask task, Boolean bSuccess);

        public void onCancelled(DownloadTask task);
    }

}
