/*
 * Writes the OAuth signature into the Authorization header instead of the request body, as a
 * signpost SigningStrategy. writeSignature copies only the oauth_ and xoauth_ parameters out of
 * the signed set and adds the percent-encoded signature. It then sorts the names and joins them as
 * name="value" elements after "OAuth " and an optional realm, and both sets and returns the
 * header.
 */
package com.galratix.asdk.core;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.Map;
import java.util.SortedSet;

import oauth.signpost.OAuth;
import oauth.signpost.http.HttpParameters;
import oauth.signpost.http.HttpRequest;
import oauth.signpost.signature.SigningStrategy;

/**
 * dmmシグニング戦略. post時にoauth_signatureパラメータはOAuthヘッダ 文字列に付与し、ボディに乗せない.
 * だからOAuthAuthorizationHeaderSigningStragyを改変したクラスを作って対応.
 * 
 */
public class DmmSigningStrategy implements SigningStrategy {
    private static final long serialVersionUID = -2560795515983139735L;

    /**
     * Any other name, such as a form field, is left out of the header.
     */
    private static HttpParameters getOAuthParameters(HttpParameters source) {
        HttpParameters oauthParams = new HttpParameters();
        Iterator<Map.Entry<String, SortedSet<String>>> iter = source.entrySet().iterator();
        while (iter.hasNext()) {
            Map.Entry<String, SortedSet<String>> entry = iter.next();
            String name = entry.getKey();
            if (name.startsWith("oauth_")
                    || name.startsWith("xoauth_")) {
                oauthParams.put(name, entry.getValue());
            }
        }
        return oauthParams;
    }

    @Override
    public String writeSignature(String signature, HttpRequest request, HttpParameters requestParameters) {
        StringBuilder sb = new StringBuilder();
        sb.append("OAuth ");

        // A realm, when present, always comes first, ahead of the sorted parameters.
        if (requestParameters.containsKey("realm")) {
            sb.append(requestParameters.getAsHeaderElement("realm"));
            sb.append(", ");
        }

        HttpParameters oauthParams = getOAuthParameters(requestParameters);

        // 上書
        oauthParams.put(OAuth.OAUTH_SIGNATURE, signature, true);

        // Names sort as plain strings, so oauth_signature, xoauth_requestor_id, oauth_nonce and
        // oauth_consumer_key are written as oauth_consumer_key, oauth_nonce, oauth_signature,
        // xoauth_requestor_id.
        ArrayList<String> oauthHeaderParams = new ArrayList<String>();
        oauthHeaderParams.addAll(oauthParams.keySet());
        Collections.sort(oauthHeaderParams);

        for (Iterator<String> iter = oauthHeaderParams.iterator(); iter.hasNext();) {
            String param = iter.next();
            sb.append(oauthParams.getAsHeaderElement(param));
            if (iter.hasNext()) {
                sb.append(", ");
            }
        }
        String result = sb.toString();
        OAuth.debugOut("Auth Header", result);
        request.setHeader(OAuth.HTTP_AUTHORIZATION_HEADER, result);
        return result;
    }
}
