/*
 * Holds the scheme, host and endpoint path of the social API, read once from a map section and
 * exposed read-only.
 */
package com.galratix.asdk.core;

import java.io.Serializable;
import java.util.Map;

/**
 * SocialApiのEndpointです。
 */
public class SocialApiEndpointConfig implements Serializable {

    private static final long serialVersionUID = 2465817397711736404L;

    private String scheme;
    private String host;
    private String endpoint;

    /**
     * Reads the "scheme", "host" and "endpoint" keys of the social_api section.
     */
    public SocialApiEndpointConfig(Map<String, Object> socialApi) {
        // Each value is cast to String: a missing key gives null, a value of another type throws
        // ClassCastException, and a null map throws NullPointerException.
        this.scheme = (String) socialApi.get("scheme");
        this.host = (String) socialApi.get("host");
        this.endpoint = (String) socialApi.get("endpoint");
    }

    public String getEndpoint() {
        return this.endpoint;
    }

    public String getHost() {
        return this.host;
    }

    public String getScheme() {
        return this.scheme;
    }
}
