/*
 * Describes one download: the source URL and the listener for its outcome. It also holds the
 * target file name, which is fixed when the URL is set, and the full file path that DownloadTask
 * fills in once it knows the output directory.
 */
package com.ixsanix.game.sdk.download;

public class DownloadRequest {
    /**
     * DownloadTask calls onSuccess or onFailed when it finishes, and onCancel when its dialog's
     * cancel button is pressed.
     */
    public interface DownloadRequestListener {
        void onSuccess(DownloadRequest request);

        void onFailed(DownloadRequest request);

        void onCancel(DownloadRequest request);
    }

    private DownloadRequestListener mListener;

    private String mUrl;
    private String mFilePath;
    private String mFileName;

    public String getFileName() {
        return mFileName;
    }

    /**
     * Null until DownloadTask sets it to the output directory followed by the file name.
     */
    public String getFilePath() {
        return mFilePath;
    }

    public DownloadRequestListener getListener() {
        return mListener;
    }

    public String getUrl() {
        return mUrl;
    }

    public void setFilePath(String filePath) {
        mFilePath = filePath;
    }

    public void setListener(DownloadRequestListener listener) {
        mListener = listener;
    }

    /**
     * Setting the URL is the only way the file name gets set, so this must be called before the
     * task asks for getFileName.
     */
    public void setUrl(String url) {
        mUrl = url;
// TODO APKファイル名決め打ちだけど大丈夫か？
        mFileName = "tmp.apk";
    }

}
