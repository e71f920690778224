/*
 * A serializable pair for a link found in a message: the link text in value and its kind in type,
 * both free strings that are stored without any checks.
 */
package com.galratix.asdk.api;

import java.io.Serializable;

/**
 * メッセージ内のリンクURL (value) と、その種別 (type).
 */
public class DmmUrl implements Serializable {
    private static final long serialVersionUID = -2147406216375398573L;

    private String type;
    private String value;

    public String getType() {
        return this.type;
    }

    public String getValue() {
        return this.value;
    }

    public void setType(String type) {
        this.type = type;
    }

    public void setValue(String value) {
        this.value = value;
    }
}
