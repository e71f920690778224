package com.ixsanix.game.sdk.core.api.values;

/**
 * An HTTP request as IxsanixApiClient sends it: the same request the galratix client sends.
 */
public interface IHttpRequest extends com.galratix.asdk.core.api.values.IHttpRequest {
}
