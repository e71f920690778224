/*
 * Gson-mapped maintenance status: a message plus an integer flag that isMaintenance turns into a
 * yes or no answer.
 */
package com.ixsanix.game.sdk.core.api.config;

import com.google.gson.annotations.SerializedName;

import java.io.Serializable;

/**
 * メンテナンスコンフィング
 *
 */
public final class MaintenanceConfig implements Serializable {
	private static final long serialVersionUID = -5928206559384442873L;

	/**
	 * Flag 0 means no maintenance, while flags 1 and 2 both count as maintenance.
	 */
	private static final int MAINTENANCE_OFF = 0;
	private static final int MAINTENANCE_DURING = 1;
    private static final int MAINTENANCE_DURING_INTERNAL = 2;

	@SerializedName("is_maintenance")
	private int isMaintenanceFlag;

	@SerializedName("message")
    private String mMessage;

	/**
	 * getter method
	 */
	public String getMessage() {
		return mMessage;
	}

    /**
     * isMaintenance() method
     */
    public boolean isMaintenance() {
    	// Any other value reads as not in maintenance. So does a missing field, which Gson leaves
    	// at 0.
    	if (isMaintenanceFlag == MAINTENANCE_OFF) {
    		return false;
    		
    	} else if (isMaintenanceFlag == MAINTENANCE_DURING) {
            return true;

        } else if(isMaintenanceFlag == MAINTENANCE_DURING_INTERNAL) {
            return true;
        }

    	return false;
    }
	
}
