/*
 * Static holder for the SDK's shared state: the settings object, the OAuth consumer and the
 * configs fetched from the server. Setup follows a fixed order. initializeConsumer creates the
 * consumer, initializeEndpoints fetches the config over the network, and initializeUser attaches
 * the user's token to the consumer. Every getter except getSettings throws
 * IxsanixSdkNotInitializedException until the matching initializer has stored its value.
 * initializeUser calls sConsumer directly, so it requires initializeConsumer to have run first.
 */
package com.ixsanix.game.sdk.core;

import android.content.Context;

import com.ixsanix.game.sdk.core.api.IxsanixApiConfigGetRequest;
import com.ixsanix.game.sdk.core.api.IxsanixApiConfigGetResponse;
import com.ixsanix.game.sdk.core.api.config.MaintenanceConfig;
import com.ixsanix.game.sdk.core.api.config.SocialApiEndpointConfig;
import com.ixsanix.game.sdk.core.api.config.VersionConfig;
import com.ixsanix.game.sdk.exception.IxsanixSdkNotInitializedException;
import com.ixsanix.game.sdk.osapi.IxsanixApi;
import com.ixsanix.game.sdk.signature.IxsanixSigningStrategy;
import com.ixsanix.lib.auth.entity.UserInfo;

import java.io.IOException;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;

/**
 * Androidネイティブ連携プラグインの機能を提供するクラスです。
 *
 */
public final class IxsanixSdkCore {

    /**
     * Created when the class loads, so getSettings returns an object even before any initializer
     * has run.
     */
    private static IxsanixCoreSetting sSettings = new IxsanixCoreSetting();

    /**
     * Null until initializeConsumer runs. Before that, getConsumer and newConsumer throw
     * IxsanixSdkNotInitializedException.
     */
    private static OAuthConsumer sConsumer;

    /**
     * These three stay null until initializeEndpoints succeeds; their getters throw until then.
     */
    private static MaintenanceConfig sMaintenanceConfig;
    private static SocialApiEndpointConfig sSocialApiEndpoints;
    private static VersionConfig sVersionConfig;

    /**
     * Has no instances; the class has only static members.
     */
    private IxsanixSdkCore() {}

    /**
     * 何回でも使いまわすOAuthConsumerが欲しいときに使用します。	<br>
     * トークンシークレットまでセットされた状態です。
     *
     * @return OAuthConsumerのオブジェクト
     */
    public static OAuthConsumer getConsumer() {
        if (sConsumer == null) throw new IxsanixSdkNotInitializedException();

        return sConsumer;
    }

    public static MaintenanceConfig getMaintenanceConfig() {
        if(sMaintenanceConfig == null) throw new IxsanixSdkNotInitializedException();
        return sMaintenanceConfig;
    }

    /**
     * SDKの設定が保持された IxsanixCoreSetting のインスタンスを返します。<br>
     *
     * @return IxsanixCoreSetting のインスタンス
     */
    public static IxsanixCoreSetting getSettings() {
        return sSettings;
    }

    public static SocialApiEndpointConfig getSocialApiEndpoints() {
        if(sSocialApiEndpoints == null) throw new IxsanixSdkNotInitializedException();
        return sSocialApiEndpoints;
    }

    public static VersionConfig getVersionConfig() {
        if(sVersionConfig == null) throw new IxsanixSdkNotInitializedException();
        return sVersionConfig;
    }

    /**
     * A second call replaces the consumer with a new one that has no token, so initializeUser has
     * to run again afterwards.
     */
    public static void initializeConsumer(String consumerKey, String consumerSecret) {
        sConsumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
        sConsumer.setSigningStrategy(new IxsanixSigningStrategy());
    }

    public static void initializeEndpoints(Context context) throws IOException {
        IxsanixApiConfigGetRequest request = new IxsanixApiConfigGetRequest(IxsanixApi.getBatchApi(), context);

        // execute hands back the response object directly, so this method returns only after the
        // config request has finished.
        IxsanixApiConfigGetResponse response = request.execute();
        if (!response.isSuccess()) {
            // On failure this throws before any field is written, so values from an earlier
            // successful call stay in place.
            throw new IxsanixSdkNotInitializedException(response.getErrorMessage());
        }
        sSettings.setAdult(response.isAdult());
        sSettings.setMaintenance(response.isMaintenance());
        sMaintenanceConfig = response.getMaintenanceConfig();
        sVersionConfig = response.getVersionConfig();

        // The social endpoint config is built locally, not taken from the response.
        sSocialApiEndpoints = new SocialApiEndpointConfig();
    }

    public static void initializeUser(UserInfo userInfo) {
        // Signs later requests through the shared consumer with this user's OAuth token and
        // secret.
        sConsumer.setTokenWithSecret(userInfo.getOauthToken(), userInfo.getOauthTokenSecret());

        sSettings.setUserId(userInfo.getUserId());
    }

    /**
     * 使い回しのない新しいOAuthConsumerが欲しいときに使用します。
     *
     * @return OAuthConsumerのオブジェクト
     */
    public static OAuthConsumer newConsumer() {
        // The new consumer copies only the key and secret, not the token, and gets its own signing
        // strategy instance.
        if (sConsumer == null) throw new IxsanixSdkNotInitializedException();

        OAuthConsumer consumer = new DefaultOAuthConsumer(
                sConsumer.getConsumerKey(), sConsumer.getConsumerSecret());
        consumer.setSigningStrategy(new IxsanixSigningStrategy());
        return consumer;
    }

}
