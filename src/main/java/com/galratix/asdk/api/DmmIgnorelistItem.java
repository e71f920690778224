/*
 * Holds one ignore-list pair, where JSONIC fills ownerId from the JSON key "id" and targetId from
 * "ignorelistId", so the Java names differ from the keys on the wire.
 */
package com.galratix.asdk.api;

import java.io.Serializable;

import net.arnx.jsonic.JSONHint;

public class DmmIgnorelistItem implements Serializable {
    private static final long serialVersionUID = -1286815963632649133L;
    private String ownerId;
    private String targetId;


	/**
	 * Getter and setter carry the same hint, so encoding writes the value back under "id" as well.
	 */
	@JSONHint(name="id")
    public String getOwnerId() {
        return this.ownerId;
    }


	@JSONHint(name="ignorelistId")
    public String getTargetId() {
        return this.targetId;
    }


	@JSONHint(name="id")
    public void setOwnerId(String ownerId) {
        this.ownerId = ownerId;
    }


	@JSONHint(name="ignorelistId")
    public void setTargetId(String targetId) {
        this.targetId = targetId;
    }
}
