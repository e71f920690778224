package com.galratix.asdk.core.store;

/**
 * <div lang="ja">
 * ゲーム情報について</div>
 */
public class ApplicationKey {
    /**
     * <div lang="ja">
     * アプリケーションID</div>
     */
    private String applicationId;

    /**
     * <div lang="ja">
     * アプリケーションハッシュキー</div>
     */
    private String hashKey;

    /**
     * <div lang="ja">
     * アプリケーションIDの取得</div>
     *
     * @return <div lang="ja">
     *         アプリケーションID</div>
     */
    public String getApplicationId() {
        return applicationId;
    }

    /**
     * <div lang="ja">
     * ハッシュキーの取得</div>
     *
     * @return <div lang="ja">
     *         ハッシュキー</div>
     */
    public String getHashKey() {
        return hashKey;
    }

    /**
     * <div lang="ja">
     * アプリケーションIDのセット</div>
     *
     * @param applicationId <div lang="ja">
     *            アプリケーションID</div>
     */
    public void setApplicationId(String applicationId) {
        this.applicationId = applicationId;
    }

    /**
     * <div lang="ja">
     * ハッシュキーのセット</div>
     *
     * @param hashKey <div lang="ja">
     *            ハッシュキー</div>
     */
    public void setHashKey(String hashKey) {
        this.hashKey = hashKey;
    }
}
