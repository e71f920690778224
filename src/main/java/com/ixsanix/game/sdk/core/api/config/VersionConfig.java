/*
 * Gson-mapped app version information holding a version code, a description, an update URL and an
 * integer force-update flag.
 */
package com.ixsanix.game.sdk.core.api.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * バージョンコンフィング
 *
 */
public class VersionConfig implements Serializable {
	private static final long serialVersionUID = -3513413248204924617L;

	private static final int FORCE_UPDATE_FLAG_TRUE = 1;
	private static final int FORCE_UPDATE_FLAG_FALSE = 0;

	@SerializedName("code")
	private int mCode;

	@SerializedName("description")
	private String mDescription;

	/**
	 * Flag 1 means a forced update and 0 means an optional one.
	 */
	@SerializedName("is_force_update")
	private int isForceUpdateFlag;

	@SerializedName("update_url")
    private String mUpdateUrl;

	/**
	 * getter method
	 */
	public int getCode() {
		return mCode;
	}

	public String getDescription() {
		return mDescription;
	}

	public String getUpdateUrl() {
		return mUpdateUrl;
	}

    /**
     * isForceUpdate() method
     */
    public boolean isForceUpdate() {
    	// Only 1 returns true, so a missing field (0) or an unknown value such as 2 both count as
    	// not forced.
    	if (isForceUpdateFlag == FORCE_UPDATE_FLAG_TRUE) {
    		return true;
    		
    	} else if (isForceUpdateFlag == FORCE_UPDATE_FLAG_FALSE) {
            return false;
    	}

    	return false;
    }
	
}
