/*
 * Builds the OAuth Authorization header for a signed request. It starts with "OAuth " and puts a
 * realm element first when the request parameters hold one. It then appends every oauth_ or
 * xoauth_ parameter plus the given signature, sorted by key and joined with ", ". The header is
 * set on the request and also returned.
 */
package com.ixsanix.game.sdk.signature;

import com.ixsanix.lib.common.Log;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.SortedSet;

import oauth.signpost.OAuth;
import oauth.signpost.http.HttpParameters;
import oauth.signpost.http.HttpRequest;
import oauth.signpost.signature.SigningStrategy;

public class IxsanixSigningStrategy implements SigningStrategy {
    private static final long serialVersionUID = -680898686056443270L;

    /**
     * Copies only keys starting with oauth_ or xoauth_, keeping every value of each key, so other
     * request parameters stay out of the header.
     */
    private static HttpParameters getOAuthParameters(HttpParameters params) {
        HttpParameters oauthParams = new HttpParameters();
        for (Map.Entry<String, SortedSet<String>> param : params.entrySet()) {
            String key = param.getKey();
            if (key.startsWith("oauth_") || key.startsWith("xoauth_")) {
                oauthParams.put(key, param.getValue());
            }
        }
        return oauthParams;
    }

    @Override
    public String writeSignature(String signature, HttpRequest request, HttpParameters requestParams) {
        StringBuilder sb = new StringBuilder();
        sb.append("OAuth ");

        Log.d("signature : "+signature);

        if (requestParams.containsKey("realm")) {
            sb.append(requestParams.getAsHeaderElement("realm"));
            sb.append(", ");
        }
        HttpParameters oauthParams = getOAuthParameters(requestParams);
        oauthParams.put("oauth_signature", signature, true);

        List<String> elements = new ArrayList<String>();
        elements.addAll(oauthParams.keySet());
        // Sorting gives a fixed order, so oauth_signature falls among the other keys
        // alphabetically, e.g. oauth_nonce, oauth_signature, oauth_timestamp.
        Collections.sort(elements);

        for (Iterator<String> iter = elements.iterator(); iter.hasNext();) {
            String key = iter.next();
            sb.append(oauthParams.getAsHeaderElement(key));
            // The separator goes only between elements, so the header ends without a trailing
            // comma.
            if (iter.hasNext()) {
                sb.append(", ");
            }
        }
        String result = sb.toString();
        OAuth.debugOut("Auth Header", result);
        request.setHeader("Authorization", result);
        return result;
    }
}
