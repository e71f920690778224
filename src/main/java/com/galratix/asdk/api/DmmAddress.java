/*
 * A serializable holder for a user's address as one formatted string, read and written through a
 * plain getter and setter.
 */
package com.galratix.asdk.api;

import java.io.Serializable;

/**
 * ユーザーの住所 (formatted).
 */
public class DmmAddress implements Serializable {
    private static final long serialVersionUID = 6318227940735716402L;

    private String formatted;

    public String getFormatted() {
        return this.formatted;
    }

    public void setFormatted(String formatted) {
        this.formatted = formatted;
    }
}
