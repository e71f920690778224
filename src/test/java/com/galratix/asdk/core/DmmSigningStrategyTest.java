/*
 * Checks that DmmSigningStrategy.writeSignature turns a signature and a parameter set into an
 * OAuth Authorization header. Realm comes first, then the oauth_ and xoauth_ parameters in name
 * order with oauth_signature slotted in among them, while a plain parameter such as count is left
 * out.
 */
package com.galratix.asdk.core;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;

import java.net.HttpURLConnection;
import java.net.URL;

import oauth.signpost.basic.HttpURLConnectionRequestAdapter;
import oauth.signpost.http.HttpParameters;

import org.junit.Test;

public class DmmSigningStrategyTest {

    @Test
    public void headerHasRealmFirstThenSortedOAuthParamsAndKeepsOthersOut() throws Exception {
        HttpParameters params = new HttpParameters();
        params.put("xoauth_requestor_id", "42");
        params.put("count", "3");
        params.put("oauth_version", "1.0");
        params.put("oauth_consumer_key", "key");
        params.put("realm", "game");
        HttpURLConnection conn = (HttpURLConnection) new URL("https://osapi.example/rest/people").openConnection();

        String header = new DmmSigningStrategy().writeSignature("c2ln", new HttpURLConnectionRequestAdapter(conn), params);

        assertEquals("OAuth realm=\"game\", oauth_consumer_key=\"key\", oauth_signature=\"c2ln\", "
                + "oauth_version=\"1.0\", xoauth_requestor_id=\"42\"", header);
        // The signature goes only into the returned header, and the caller's params are left
        // without oauth_signature.
        assertFalse(params.containsKey("oauth_signature"));
    }
}
