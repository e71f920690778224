package com.ixsanix.game.sdk.core.api.values;

/**
 * The status and body IxsanixApiClient read: the same response the galratix client reads.
 */
public interface IHttpResponse extends com.galratix.asdk.core.api.values.IHttpResponse {
}
