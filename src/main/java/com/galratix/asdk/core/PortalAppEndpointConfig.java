/*
 * Holds the two Portal-App API addresses, rule and community, read once from a map; it has no
 * setters and is Serializable.
 */
package com.galratix.asdk.core;

import java.io.Serializable;
import java.util.Map;

/**
 * PortalAppのEndpointです。
 */
public class PortalAppEndpointConfig implements Serializable {

    private static final long serialVersionUID = -669921201590956735L;

    /**
     * Rule（利用権限確認API）
     */
    private String rule;

    /**
     * Community（お気に入り登録状況収集API（利用権限なし））
     */
    private String community;

    /**
     * A key absent from the map leaves its getter returning null.
     */
    public PortalAppEndpointConfig(Map<String, String> endpoints) {
        this.rule = endpoints.get("rule");
        this.community = endpoints.get("community");
    }

    /**
     * Community（お気に入り登録状況収集API（利用権限なし））
     * 
     * @return community
     */
    public String getCommunity() {
        return this.community;
    }

    /**
     * Rule（利用権限確認API）
     * 
     * @return rule
     */
    public String getRule() {
        return this.rule;
    }
}
