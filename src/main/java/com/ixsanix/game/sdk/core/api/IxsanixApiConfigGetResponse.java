/*
 * Decodes the config API response. The base loadJson fills the envelope first, and on success the
 * result map is decoded again into a typed object, from which the maintenance config, version
 * config and adult flag are copied. The maintenance flag is not stored; it is derived from the
 * maintenance config each time it is asked for.
 */
package com.ixsanix.game.sdk.core.api;

import com.google.gson.annotations.SerializedName;
import com.ixsanix.game.sdk.core.api.config.MaintenanceConfig;
import com.ixsanix.game.sdk.core.api.config.VersionConfig;
import com.ixsanix.game.sdk.core.api.values.IHttpResponse;

import java.io.IOException;

/**
 * コンフィグを取得レスポンス.
 */
public class IxsanixApiConfigGetResponse extends IxsanixApiResponse<IxsanixApiConfigGetRequest> {

    /**
     * Only is_adult equal to 1 counts as adult; any other number, including 0, reads as false.
     */
    private static final int ISADULT_TRUE = 1;
	private static final int ISADULT_FALSE = 0;

	private MaintenanceConfig mMaintenanceConfig;
	private VersionConfig mVersionConfig;

	/**
	 * Stays false whenever the response is not a success, because loadJson sets it only in that
	 * case.
	 */
	private boolean isAdult;
	private boolean isMaintenance;

	/**
	 * コンストラクタ
	 *
	 * @param request リクエスト
	 * @param response HTTPレスポンス
	 * @throws IOException 例外
	 */
	public IxsanixApiConfigGetResponse(IxsanixApiConfigGetRequest request, IHttpResponse response) throws IOException {
		super(request, response);
	}

	public MaintenanceConfig getMaintenanceConfig() {
	    return mMaintenanceConfig;
	}

	public VersionConfig getVersionConfig() {
	    return mVersionConfig;
	}

	public boolean isAdult() {
		return isAdult;
	}

	public boolean isMaintenance() {
	    // A response without a maintenance section reports no maintenance.
	    if(mMaintenanceConfig == null) {
	        return false;
	    }

		return mMaintenanceConfig.isMaintenance();
	}

	/**
	 * Serves only as the target for Gson; the SerializedName keys map the JSON fields onto these
	 * private fields.
	 */
	private class ConfigGetJsonObject {
        @SerializedName("maintenance")
		private MaintenanceConfig mMaintenanceConfig;
        @SerializedName("version")
        private VersionConfig mVersionConfig;
		@SerializedName("is_adult")
		private int isAdultFlag;

		public MaintenanceConfig getMaintenanceConfig() {
		    return mMaintenanceConfig;
		}

		public VersionConfig getVersionConfig() {
            return mVersionConfig;
        }

		/**
		 * For example, is_adult 1 gives true, 2 gives false, and a missing key leaves the int at
		 * 0, which gives false.
		 */
		public boolean isAdult() {
			return isAdultFlag == ISADULT_TRUE;
		}
	}

	@Override
	protected void loadJson(String json) {
	    // The base call fills code and result first; isSuccess and getResult below depend on both.
	    super.loadJson(json);

	    if(isSuccess()) {
	        // The result arrives as a generic Map<String, Object>, so it is written back to JSON
	        // and decoded again to get typed fields.
	        String resultJson = getGson().toJson(getResult());
	        ConfigGetJsonObject configGetJson = getGson().fromJson(resultJson, ConfigGetJsonObject.class);

	        mMaintenanceConfig = configGetJson.getMaintenanceConfig();
	        mVersionConfig = configGetJson.getVersionConfig();

	        isAdult = configGetJson.isAdult();
	    }
	}
}
