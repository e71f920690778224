package com.galratix.asdk.core.api.response;

import com.galratix.asdk.core.api.request.DmmApiUserStRequest;
import com.galratix.asdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * Response that carries only st, read from result.
 */
public class DmmApiUserStResponse extends DmmApiResponse<DmmApiUserStRequest> {
	
	/**
	 * メンバ変数.
	 */
	private String st;
	
	/**
	 * DmmApiUserStResponseコンストラクタ.
	 * @param request DmmApiUserStRequest
	 * @param response IHttpResponse
	 * @throws IOException Exception
	 */
	public DmmApiUserStResponse(final DmmApiUserStRequest request, final IHttpResponse response) throws IOException {
		super(request, response);
	}
	
	/** STを取得する.
	 * @return String
	 */
	public String getSt() { return st; }
	
	/**  レスポンスデータを読み込む.
	 * @param json JSONデータ
	 */
	@Override
	protected void loadJson(final String json) {
		super.loadJson(json);
		// st is set only on success; otherwise getSt returns null. Unlike the user check response,
		// no update time is recorded.
		if (isSuccess()) {
			this.st = ((String)getResult().get("st"));
		}
	}
	
}
