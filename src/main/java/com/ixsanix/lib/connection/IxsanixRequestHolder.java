/*
 * Builds a Volley request queue whose HTTP stack adds an OAuth 1.0 signature to every request
 * before sending it. One consumer, holding the key and secret, is made per queue and shared by all
 * of that queue's requests. The signer writes its header into a copy of Volley's headers rather
 * than onto a live connection.
 */
package com.ixsanix.lib.connection;

import android.content.Context;

import com.android.volley.AuthFailureError;
import com.android.volley.Request;
import com.android.volley.RequestQueue;
import com.android.volley.toolbox.HttpResponse;
import com.android.volley.toolbox.HurlStack;
import com.android.volley.toolbox.Volley;
import com.ixsanix.game.sdk.signature.IxsanixSigningStrategy;

import java.io.IOException;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.HashMap;
import java.util.Map;

import oauth.signpost.OAuthConsumer;
import oauth.signpost.basic.DefaultOAuthConsumer;
import oauth.signpost.basic.HttpURLConnectionRequestAdapter;
import oauth.signpost.exception.OAuthException;

/**
 * Makes the request queues of the API commands: each request carries the OAuth header of the
 * app's consumer key and secret.
 */
public final class IxsanixRequestHolder {

    private IxsanixRequestHolder() {
    }

    /**
     * @param isDevelopment development environments log Volley's traffic
     */
    public static RequestQueue newRequestQueue(Context context, boolean isDevelopment, String consumerKey, String consumerSecret) {
        final OAuthConsumer consumer = new DefaultOAuthConsumer(consumerKey, consumerSecret);
        consumer.setSigningStrategy(new IxsanixSigningStrategy());
        // This is Volley's global debug flag, so it applies to every queue in the process, not
        // only this one.
        com.android.volley.VolleyLog.DEBUG = isDevelopment;
        return Volley.newRequestQueue(context, new HurlStack() {
            @Override
            public HttpResponse executeRequest(Request<?> request, Map<String, String> additionalHeaders)
                    throws IOException, AuthFailureError {
                // Copied so the signer's header can be added without changing the map Volley
                // passed in.
                final Map<String, String> headers = new HashMap<String, String>(additionalHeaders);
                // This connection only gives signpost the URL and method to sign; the real request
                // goes through super.executeRequest.
                HttpURLConnection target = (HttpURLConnection) new URL(request.getUrl()).openConnection();
                // The signature is computed for POST, whatever method the Volley request itself
                // carries.
                target.setRequestMethod("POST");
                try {
                    consumer.sign(new HttpURLConnectionRequestAdapter(target) {
                        @Override
                        public void setHeader(String name, String value) {
                            // Sends signpost's header writes into the map passed on below, instead
                            // of onto the connection.
                            headers.put(name, value);
                        }
                    });
                } catch (OAuthException e) {
                    // A signing failure comes out as Volley's AuthFailureError rather than
                    // signpost's own exception type.
                    throw new AuthFailureError(e.getMessage());
                }
                return super.executeRequest(request, headers);
            }
        });
    }
}
