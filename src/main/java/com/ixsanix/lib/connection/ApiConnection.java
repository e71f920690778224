package com.ixsanix.lib.connection;

import android.content.Context;
import android.widget.Toast;

import com.android.volley.RequestQueue;
import com.android.volley.Response;
import com.android.volley.VolleyError;
import com.ixsanix.lib.common.IxsanixCommonUtil;
import com.ixsanix.lib.util.LibUtil;

import java.util.Map;

/**
 * API通信機能.
 * <p>
 * IxsanixPS側か処理結果を取得する。
 * 必須チェックに成功した場合、接続を行う。失敗時はAPIパラメータエラーを返す。
 *
 * @param <T> 対象エンティティ
 */
public class ApiConnection<T> {

    /**
     * APIのパラメータエラー
     */
    public static final String[] API_PARAMS_ERR = new String[]{"A001", "A system error has occurred."};

    private String[] mRequiredParamNames;
    private Context mContext;
    private String mCommand;
    private Map<String, String> mParams;
    private String mConsumerKey;
    private String mConsumerSecret;
    private String mEnvironment;
    private Class<T> mEntity;
    private RequestQueue mQueue;
    protected IxsanixListener<T> mListener;

    /**
     * ErrorListener
     */
    private Response.ErrorListener mErrorListener = new Response.ErrorListener() {

        // Default error handler when no errorListener is passed; it shows the Volley error to the
        // user as a long Toast.
        @Override
        public void onErrorResponse(VolleyError error) {
            error.printStackTrace();
            Toast.makeText(mContext, "Error:" + error.toString(), Toast.LENGTH_LONG).show();
        }
    };

    /**
     * @param context   Toast表示用コンテキスト
     * @param command   コマンド
     * @param params    Postのパラメータ
     * @param entity    対象エンティティ
     * @param listener  IxsanixPSから帰ってきたレスポンスを処理するリスナ
     */
    public ApiConnection(Context context, String command, Map<String, String> params,
                         Class<T> entity, IxsanixListener<T> listener) {
        this.mContext = context;
        this.mCommand = command;
        this.mParams = params;
        this.mEntity = entity;
        this.mListener = listener;
    }

    /**
     * コンストラクタ
     *
     * @param context       Toast表示用コンテキスト
     * @param command       コマンド
     * @param params        Postのパラメータ
     * @param entity        対象エンティティ
     * @param listener      IxsanixPSから帰ってきたレスポンスを処理するリスナ
     * @param errorListener エラーレスポンス処理をするリスナ
     */
    public ApiConnection(Context context, String command, Map<String, String> params,
                         Class<T> entity, IxsanixListener<T> listener,
                         Response.ErrorListener errorListener) {
        this.mContext = context;
        this.mCommand = command;
        this.mParams = params;
        this.mEntity = entity;
        this.mListener = listener;
        // Replaces the default Toast handler; whatever is passed here is handed to every request.
        this.mErrorListener = errorListener;
    }

    /**
     * APIに接続する.
     *
     * @return true:通信成功 false:通信失敗
     */
    public boolean connection() {
        return connection(true);
    }

    /**
     * APIに接続する.
     *
     * @param isToast true:エラー時Toastを表示する false:エラー時Toastを表示しない
     * @return true:通信成功 false:通信失敗
     */
    public boolean connection(boolean isToast) {
        return connection(isToast, false, 0);
    }

    /**
     * APIに接続する.
     *
     * @param isToast  true:エラー時Toastを表示する false:エラー時Toastを表示しない
     * @param useCache true:リクエストにキャッシュを使用 false:リクエストにキャッシュを使用しない
     * @param expiry   キャッシュ有効期限
     * @return true:通信成功 false:通信失敗
     */
    public boolean connection(boolean isToast, boolean useCache, int expiry) {

        // setRequiredParamNames must have been called first. When the check fails, nothing is
        // sent.
        if (!isCheckData(mParams)) {

            if (isToast) {
                Toast.makeText(mContext, String.format("%s(%s)",
                        API_PARAMS_ERR[1], API_PARAMS_ERR[0]), Toast.LENGTH_LONG).show();
            }

            return false;
        }

        // The queue is built once per instance, so the environment and consumer must be set before
        // the first connection call. Later changes do not reach it.
        if (mQueue == null) {
            mQueue = IxsanixRequestHolder.newRequestQueue(mContext,
                    IxsanixCommonUtil.isDevelopmentMode(mEnvironment), mConsumerKey, mConsumerSecret);
        }

        IxsanixApiRequest<T> request = new IxsanixApiRequest<T>(LibUtil.getAndroidApiUrl(mEnvironment),
                mCommand, mParams, mEntity, mListener, mErrorListener);

        if (useCache) {
            request.setShouldCache(useCache);
            request.setCacheExpiry(expiry);
            // The cache key is the command with its parameters, so requests with other parameters
            // keep entries of their own. An expiry of 0 selects the request's default of one hour.
            request.setCacheKey(mCommand + mParams);
        }

        mQueue.add(request);
        // True means the request was queued, not that the server answered; the outcome arrives
        // through the listeners.
        return true;
    }

    /**
     * 必須パラメータ名の配列を取得する.
     *
     * @return 必須パラメータ名の配列
     */
    public String[] getRequiredParamNames() {
        return mRequiredParamNames;
    }

    /**
     * パラメータのチェックを行う.
     *
     * @param params パラメータ
     * @return true: 入力データがチェックに適合 false: 入力データがチェックに適合しない
     */
    public boolean isCheckData(Map<String, String> params) {

        // Each required name is looked up in the map, whatever the map's iteration order.
        boolean isAllFilled = true;
        int cnt = 0;
        for (int keyCnt = 0; keyCnt < mRequiredParamNames.length; keyCnt++) {
            String key = mRequiredParamNames[keyCnt];

            if (params.containsKey(key)) {
                cnt++;
                if (IxsanixCommonUtil.isEmpty(params.get(key))) {
                    isAllFilled = false;
                }
            }
        }

        //必須項目をすべて通過していない場合には通信処理を行わない
        if (cnt < mRequiredParamNames.length) {
            return false;
        }

        // Every required name must have been matched, and no matched value may be empty by
        // isEmpty, which also rejects the text "null".
        return isAllFilled;
    }

    /**
     * IxsanixConsumerの設定
     */
    public void setConsumer(String key, String secret) {
        this.mConsumerKey = key;
        this.mConsumerSecret = secret;
    }

    /**
     * 接続先環境の設定
     */
    public void setEnvironment(String environment) {
        this.mEnvironment = environment;
    }

    /**
     * 必須パラメータ名の配列を設定
     */
    public void setRequiredParamNames(String[] requiredParamNames) {
        this.mRequiredParamNames = requiredParamNames;
    }
}
