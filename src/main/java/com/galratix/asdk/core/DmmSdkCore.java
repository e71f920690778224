/*
 * Static holder of SDK session state: consumer credentials, the user's access token, one
 * CoreSetting object and the endpoint groups fetched from the server. Setup takes separate calls.
 * initializeConsumer stores key and secret, and initializeEndpoints fetches configuration and
 * fills the endpoint fields plus the adult and maintenance flags. initializeUser or
 * guestInitializeUser stores token, user id and st and marks the SDK initialized. The endpoint
 * getters throw DmmSdkNotInitializedException until initializeEndpoints has succeeded, and the two
 * consumer factories build signpost OAuth consumers signed with DmmSigningStrategy from the
 * credentials currently held.
 */
package com.galratix.asdk.core;

import com.galratix.asdk.api.DmmApi;
import com.galratix.asdk.api.DmmSdkInitializationException;
import com.galratix.asdk.api.DmmSdkNotInitializedException;
import com.galratix.asdk.core.api.request.DmmApiConfigGetRequest;
import com.galratix.asdk.core.api.request.DmmApiUserCheckRequest;
import com.galratix.asdk.core.api.response.DmmApiConfigGetResponse;
import com.galratix.asdk.core.api.response.DmmApiUserCheckResponse;

import java.io.IOException;
import java.util.Date;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.http.HttpParameters;

/**
 * [ INNER ] APIアクセスクラス.
 * 
 */
public final class DmmSdkCore {

    /**
     * Pairs the user's access token with its secret; both are set together by initializeUser or
     * guestInitializeUser.
     */
    private static class ConsumerToken {
        private String token;
        private String tokenSecret;

        /**
         * @param _token
         * @param _tokenSecret
         */
        ConsumerToken(String _token, String _tokenSecret) {
            this.token = _token;
            this.tokenSecret = _tokenSecret;
        }

        public String getToken() {
            return this.token;
        }

        public String getTokenSecret() {
            return this.tokenSecret;
        }
    }

    /**
     * Pairs the consumer key and secret stored by initializeConsumer; both consumer factories
     * build every consumer from it.
     */
    private static class ConsumerInfo {
        private String consumerKey;
        private String consumerSecret;

        ConsumerInfo(String _consumerKey, String _consumerSecret) {
            this.consumerKey = _consumerKey;
            this.consumerSecret = _consumerSecret;
        }

        public String getConsumerKey() {
            return this.consumerKey;
        }

        public String getConsumerSecret() {
            return this.consumerSecret;
        }
    }

    /**
     * [ PUBLIC ] Endpoint情報 ( WebView / Url )
     */
    private static WebViewEndpointConfig WEB_VIEW_ENDPOINTS;
    /**
     * [ PUBLIC ] Endpoint情報 ( WebView / Title )
     */
    private static WebViewTitleConfig WEB_VIEW_TITLE;
    /**
     * [ PUBLIC ] Endpoint情報 ( SocialApi / Url )
     */
    private static SocialApiEndpointConfig SOCIAL_API_ENDPOINTS;

    /**
     * [ PUBLIC ] Endpoint情報 ( PortalApp / Url )
     */
    private static PortalAppEndpointConfig PORTAL_APP_ENDPOINTS;

    /**
     * [ PUBLIC ] メンテナンス情報
     */
    private static MaintenanceConfig MAINTENANCE_CONFIG;
    /**
     * [ PUBLIC ] 初期化済。[guestInitializeUser]も含みます。
     */
    private static Boolean INITIALIZED = false;

    /**
     * [ PRIVATE ] 設定
     */
    private static CoreSetting SETTINGS = new CoreSetting();

    /**
     * Null until a user is initialized, and again after clearConsumerToken or clearAll; getToken,
     * getTokenSecret and newDefaultConsumerForRequestApi read it directly, so a user must be
     * initialized before they are called.
     */
    private static ConsumerToken CONSUMER_TOKEN;
    /**
     * Null until initializeConsumer runs; both factories throw DmmSdkNotInitializedException while
     * it is null.
     */
    private static ConsumerInfo CONSUMER_INFO;

    /**
     * Private constructor: the class is used only through its static members.
     */
    private DmmSdkCore() {
    }

    /**
     * [ INNER ] consumer token と consumer 情報を削除します。
     */
    public static void clearAll() {
        // Only the credentials are dropped; INITIALIZED, SETTINGS and the endpoint configs keep
        // their values, and clearInitialized resets the flag separately.
        CONSUMER_TOKEN = null;
        CONSUMER_INFO = null;
    }

    /**
     * [ INNER ] consumer token を削除します。
     */
    public static void clearConsumerToken() {
        CONSUMER_TOKEN = null;
    }

    /**
     * [ INNER ] 初期化済状態を解除します。
     */
    public static void clearInitialized() {
        INITIALIZED = false;
    }

    /**
     * [ INNER ] メンテナンス情報を取得します。
     * 
     * @return {@link MaintenanceConfig}
     */
    public static MaintenanceConfig getMaintenanceConfig() {
        // Each config getter follows this pattern, throwing instead of returning null while
        // initializeEndpoints has not succeeded.
        if (MAINTENANCE_CONFIG == null) {
            throw new DmmSdkNotInitializedException();
        }
        return MAINTENANCE_CONFIG;
    }

    /**
     * [ INNER ] Endpointを取得します。Portal-App等の一部のAPIのみ使用。
     * 
     * @return {@link PortalAppEndpointConfig}
     */
    public static PortalAppEndpointConfig getPortalAppEndpoints() {
        if (PORTAL_APP_ENDPOINTS == null) {
            throw new DmmSdkNotInitializedException();
        }
        return PORTAL_APP_ENDPOINTS;
    }

    /**
     * [ INNER ] CoreSettingを取得します。
     * 
     * @return {@link CoreSetting}
     */
    public static CoreSetting getSettings() {
        // Never null: the single CoreSetting is created with the class and only its fields change,
        // so references handed out stay current.
        return SETTINGS;
    }

    /**
     * [ INNER ] Endpointを取得します。SocialApi用。
     * 
     * @return {@link SocialApiEndpointConfig}
     */
    public static SocialApiEndpointConfig getSocialApiEndpoints() {
        if (SOCIAL_API_ENDPOINTS == null) {
            throw new DmmSdkNotInitializedException();
        }
        return SOCIAL_API_ENDPOINTS;
    }

    /**
     * [ INNER ] consumer token を取得します。
     * 
     * @return token
     */
    public static String getToken() {
        return CONSUMER_TOKEN.getToken();
    }

    /**
     * [ INNER ] consumer token secret を取得します。
     * 
     * @return secret
     */
    public static String getTokenSecret() {
        return CONSUMER_TOKEN.getTokenSecret();
    }

    /**
     * [ INNER ] Endpointを取得します。WebViewの表示時に使用。
     * 
     * @return {@link WebViewEndpointConfig}
     */
    public static WebViewEndpointConfig getWebViewEndpoints() {
        if (WEB_VIEW_ENDPOINTS == null) {
            throw new DmmSdkNotInitializedException();
        }
        return WEB_VIEW_ENDPOINTS;
    }

    /**
     * [ INNER ] タイトルを取得します。
     * 
     * @return {@link WebViewTitleConfig}
     */
    public static WebViewTitleConfig getWebViewTitleConfig() {
        if (WEB_VIEW_TITLE == null) {
            throw new DmmSdkNotInitializedException();
        }
        return WEB_VIEW_TITLE;
    }

    /**
     * [ INNER ] ゲストユーザとしてユーザ情報を設定します。
     * 
     * @param userId
     * @param token
     * @param tokenSecret
     * @param st
     */
    public static void guestInitializeUser(String userId, String token, String tokenSecret, String st) {
        CONSUMER_TOKEN = new ConsumerToken(token, tokenSecret);
        SETTINGS.setUserId(userId);

        SETTINGS.setSt(st);
        // st must be non-null here; the update time is stamped only for a non-empty st, so an
        // empty st keeps any earlier time.
        if (!st.isEmpty()) {
            DmmSdkCore.getSettings().setStUpdateTime(new Date());
        }
        // Set last, after the token, user id and st are stored.
        INITIALIZED = true;
    }

    /**
     * [ INNER ] コンシューマー情報を設定します。
     */
    public static void initializeConsumer(String consumerKey, String consumerSecret) {
        CONSUMER_INFO = new ConsumerInfo(consumerKey, consumerSecret);
    }

    /**
     * [ INNER ] 各種エントリポイントを設定します。
     * 
     * @throws IOException
     */
    public static void initializeEndpoints() throws IOException {
        DmmApiConfigGetRequest request = new DmmApiConfigGetRequest(DmmApi.getBatchApi());
        DmmApiConfigGetResponse response = request.execute(null/* param */);
        // On success all five config fields and the adult and maintenance flags are replaced from
        // the response; on failure nothing changes and DmmSdkInitializationException carries the
        // response's error message.
        if (response.isSuccess()) {
            SETTINGS.setAdult(response.isAdult());
            SETTINGS.setMente(response.isMente());
            WEB_VIEW_ENDPOINTS = response.getWebViewEndpoints();
            WEB_VIEW_TITLE = response.getWebViewTitle();
            SOCIAL_API_ENDPOINTS = response.getSocialApiEndpoints();
            PORTAL_APP_ENDPOINTS = response.getPortalAppEndpoints();
            MAINTENANCE_CONFIG = response.getMaintenanceConfig();
        } else {
            throw new DmmSdkInitializationException(response.getErrorMessage());
        }

    }

    /**
     * [ INNER ] ユーザ情報を設定します。
     * 
     * @return apiResult 取得結果
     * @throws IOException
     */
    public static DmmApiUserCheckResponse initializeUser(String exploitId) throws IOException {
        DmmApiUserCheckRequest request = new DmmApiUserCheckRequest(DmmApi.getBatchApi());
        request.setExploitId(exploitId);
        DmmApiUserCheckResponse response = request.execute(null/* param */);
        // A failed check throws nothing: the response is returned either way and the stored token,
        // user id, st and flag stay unchanged, so callers must inspect isSuccess.
        if (response.isSuccess()) {
            CONSUMER_TOKEN = new ConsumerToken(response.getToken(), response.getTokenSecret());
            SETTINGS.setUserId(response.getUserId());

            SETTINGS.setSt(response.getSt());

            INITIALIZED = true;
        }
        return response;
    }

    /**
     * [ INNER ] 初期化済状態を取得します。
     * 
     * @return 初期化状態。
     */
    public static Boolean isInitialized() {
        // Reports only the flag; it is set by initializeUser or guestInitializeUser, cleared by
        // clearInitialized, and left alone by clearAll.
        return INITIALIZED;
    }

    /**
     * [ INNER ] consumerの設定なし状態でconsumerを取得します。
     * 
     * @return consumer
     */
    public static OAuthConsumer newDefaultConsumer() {
        if (CONSUMER_INFO == null) {
            throw new DmmSdkNotInitializedException();
        }
        // A new consumer on each call, carrying key and secret but no token, so it signs as the
        // application alone.
        OAuthConsumer consumer = new DefaultOAuthConsumer(CONSUMER_INFO.getConsumerKey(),
                CONSUMER_INFO.getConsumerSecret());
        consumer.setSigningStrategy(new DmmSigningStrategy());
        return consumer;
    }

    /**
     * [ INNER ] RequestAPI用に consumer を取得します。
     * 
     * @return consumer
     */
    public static OAuthConsumer newDefaultConsumerForRequestApi() {
        if (CONSUMER_INFO == null) {
            throw new DmmSdkNotInitializedException();
        }
        OAuthConsumer consumer = new DefaultOAuthConsumer(CONSUMER_INFO.getConsumerKey(),
                CONSUMER_INFO.getConsumerSecret());
        // Adds the user's token and puts xoauth_requestor_id, the current userId, among the signed
        // parameters; DmmSigningStrategy then places that name in the Authorization header beside
        // the oauth_ ones.
        consumer.setTokenWithSecret(CONSUMER_TOKEN.getToken(), CONSUMER_TOKEN.getTokenSecret());
        HttpParameters additionalParameters = new HttpParameters();
        additionalParameters.put("xoauth_requestor_id", SETTINGS.getUserId());
        consumer.setAdditionalParameters(additionalParameters);
        consumer.setSigningStrategy(new DmmSigningStrategy());
        return consumer;
    }

}
