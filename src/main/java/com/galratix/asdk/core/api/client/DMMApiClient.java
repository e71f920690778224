/*
 * Sends one HTTP request described by an IHttpRequest over HttpURLConnection and wraps the status
 * code and body text in a DMMHttpResponseVO. execute opens the connection and applies the method,
 * connect timeout and headers. It then lets the IOAuthSign add its signature, writes the body for
 * POST or PUT, and reads either the normal stream or the error stream. The connection is
 * disconnected on every path, and exceptions reach the caller unchanged.
 */
package com.galratix.asdk.core.api.client;

import com.galratix.asdk.core.api.values.DMMHttpResponseVO;
import com.galratix.asdk.core.api.values.IHttpRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.BufferedReader;
import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.OutputStream;
import java.io.PrintStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.util.Map;

/** DMM API接続クライアント */
public class DMMApiClient
{
    /*============================================================*
     * public static 関数 :
     *============================================================*/

    /*------------------------------------------------------------*
     * インスタンスゲッター/コンストラクタ :
     *------------------------------------------------------------*/
    /** APIクライアントインスタンスを取得 */
    public static synchronized DMMApiClient getInstance() {
        // Creates a new client on every call; the class has no fields, so all instances behave the
        // same.
        return new DMMApiClient();
    }

    /*============================================================*
     * public 関数 :
     *============================================================*/

    /*------------------------------------------------------------*
     * 汎用関数 :
     *------------------------------------------------------------*/

    /** HTTPリクエスト実行 */
    public IHttpResponse execute(IHttpRequest request, IOAuthSign sign) throws IOException {

        HttpURLConnection httpCon = null;

        try {
            // コネクションを開く
            httpCon = (HttpURLConnection)(new URL(request.getUrl()).openConnection());
            // Upper-casing lets "post" or "Post" become a method name HttpURLConnection accepts;
            // an unknown name makes setRequestMethod throw ProtocolException.
            httpCon.setRequestMethod(request.getMethod().toUpperCase());
            // Only the connect phase is bounded, in milliseconds, with 0 meaning no limit; no read
            // timeout is set.
            httpCon.setConnectTimeout(request.getConnectTimeout());

            // ヘッダーをセット
            for (Map.Entry<String, String> entry : request.getHeaderParams().entrySet()) {
                httpCon.setRequestProperty(entry.getKey(), entry.getValue());
            }
            httpCon.setDoInput(true);

            // oauth署名をセット
            sign.signRequest(httpCon);

            // POSTの時はbody情報をセット
            if (request.isPostOrPut()) {
                httpCon.setDoOutput(true);
                OutputStream out = httpCon.getOutputStream();
                PrintStream stream = new PrintStream(out);

                // PrintStream writes the body in the platform default charset.
                stream.print(request.getRequestBody());
                stream.close();
                out.close();
            }

            // レスポンスを取得
            int responseCode = httpCon.getResponseCode();

            // レスポンスinからコンテンツを取得
            InputStream responseIn = null;
            try {
                // 成功時
                responseIn = httpCon.getInputStream();
            }catch (Exception e){
            }
            // If neither stream is available, responseIn stays null and the response carries null
            // content.
            if(null == responseIn) {
                try {
                    // エラー時
                    responseIn = httpCon.getErrorStream();
                } catch (Exception e) {
                }
            }

            String content = null;
            if (responseIn != null) {
                StringBuilder builder = new StringBuilder();
                BufferedReader bufferedReader = new BufferedReader(new InputStreamReader(responseIn));

                String strLine = "";
                // readLine drops line terminators, so lines are joined with nothing between them:
                // a body "a\nb" becomes "ab".
                while ((strLine = bufferedReader.readLine()) != null) {
                    builder.append(strLine);
                }
                bufferedReader.close();

                content = builder.toString();
            }

            // レスポンス情報の作成
            return new DMMHttpResponseVO( responseCode , content );

        } catch (Exception e) {

            // The exception is rethrown as is; the finally block still disconnects before it
            // propagates.
            throw e;

        } finally {

            // httpCon is null only when opening the connection itself failed.
            if (httpCon != null) {
                httpCon.disconnect();
            }
        }
    }

    /*------------------------------------------------------------*
     * コンストラクタ :
     *------------------------------------------------------------*/
    private DMMApiClient() {}

}
