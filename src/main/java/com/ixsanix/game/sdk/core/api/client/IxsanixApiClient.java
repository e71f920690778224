/*
 * Sends one HTTP request described by an IHttpRequest through HttpURLConnection and wraps the
 * status code and body in an IxsanixApiHttpResponseVO. execute sets the method, connect timeout
 * and headers, lets the IOAuthSign sign the connection, writes the body for POST or PUT, and then
 * reads the response. It falls back to the error stream when there is no normal input stream.
 * getInstance builds a new client on every call, so no state is shared between calls.
 */
package com.ixsanix.game.sdk.core.api.client;

import com.ixsanix.game.sdk.core.api.values.IHttpRequest;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;
import com.ixsanix.game.sdk.core.api.values.IxsanixApiHttpResponseVO;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Iterator;
import java.util.Map;

public class IxsanixApiClient {

    /**
     * Each call creates a new client, and nothing is cached in a field.
     */
    public static synchronized IxsanixApiClient getInstance() {
        return new IxsanixApiClient();
    }

    private IxsanixApiClient() {
    }

    public IHttpResponse execute(IHttpRequest request, IOAuthSign sign) throws IOException {
        HttpURLConnection connection = null;
        int status;
        String response = null;

        try {
            URL url = new URL(request.getUrl());
            connection = (HttpURLConnection) url.openConnection();
            // HttpURLConnection accepts only upper-case method names and throws ProtocolException
            // for others, so "post" becomes "POST".
            connection.setRequestMethod(request.getMethod().toUpperCase());
            // Only the connect timeout comes from the request; the read timeout keeps the
            // connection's default.
            connection.setConnectTimeout(request.getConnectTimeout());

            Iterator<Map.Entry<String, String>> iterator = request.getHeaderParams().entrySet().iterator();
            while (iterator.hasNext()) {
                Map.Entry<String, String> entry = iterator.next();
                connection.setRequestProperty(entry.getKey(), entry.getValue());
            }
            // Signing happens after the headers are set and before the body stream is opened,
            // because HttpURLConnection rejects request properties once the connection is open.
            connection.setDoInput(true);

            // OAuth署名付与
            sign.signRequest(connection);

            if (request.isPostOrPut()) {
                connection.setDoOutput(true);
                OutputStream os = connection.getOutputStream();
                PrintStream ps = new PrintStream(os);
                ps.print(request.getRequestBody());
                ps.close();
                os.close();
            }

            // Sends the request if it has not been sent yet, and blocks until the status line
            // arrives.
            status = connection.getResponseCode();

            InputStream is = null;
            // getInputStream throws for error statuses such as 404 or 500, so that body is read
            // from the error stream instead. If both streams are missing, the response body stays
            // null.
            try {
                is = connection.getInputStream();
            } catch (Exception ignore) {
            }
            if (is == null) {
                try {
                    is = connection.getErrorStream();
                } catch (Exception ignore) {
                }
            }

            if (is != null) {
                StringBuilder builder = new StringBuilder();
                // Uses the platform default charset. readLine drops line breaks, so a multi-line
                // body comes back joined with no separators.
                BufferedReader reader = new BufferedReader(new InputStreamReader(is));
                String line;
                while ((line = reader.readLine()) != null) builder.append(line);
                reader.close();
                response = builder.toString();
            }
            return new IxsanixApiHttpResponseVO(status, response);

        } catch(Exception e) {
            throw e;
        } finally {
            // Runs on both success and failure, so the connection is released even when the
            // exception is rethrown.
            if (connection != null) {
                connection.disconnect();
            }
        }
    }

}
