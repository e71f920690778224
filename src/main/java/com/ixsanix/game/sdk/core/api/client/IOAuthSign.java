package com.ixsanix.game.sdk.core.api.client;

/**
 * Signs a connection before IxsanixApiClient sends it, as the galratix client's signer does.
 */
public interface IOAuthSign extends com.galratix.asdk.core.api.client.IOAuthSign {
}
