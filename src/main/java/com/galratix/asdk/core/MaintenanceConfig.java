/*
 * Reads the maintenance flag from a map section and parses the text of its value as an int.
 */
package com.galratix.asdk.core;

import java.io.Serializable;
import java.util.Map;

/**
 * メンテナンス情報です。flag 1 means maintenance; an absent section or flag gives 0.
 */
public class MaintenanceConfig implements Serializable {

    private static final long serialVersionUID = -4032538717150921378L;

    private int flag;

    public MaintenanceConfig(Map<String, Object> mente) {
        // A null map or a missing key gives 0; the value "1" or the number 1 both give 1, while
        // text that is not a number throws NumberFormatException.
        Object value = mente == null ? null : mente.get("flag");
        this.flag = value == null ? 0 : Integer.parseInt(value.toString());
    }

    public int getFlag() {
        return this.flag;
    }
}
