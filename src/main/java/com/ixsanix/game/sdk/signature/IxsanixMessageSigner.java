package com.ixsanix.game.sdk.signature;

import oauth.signpost.signature.HmacSha1MessageSigner;

/**
 * The request API's signer: HMAC-SHA1 over the request, as OAuth 1.0 defines it.
 */
public class IxsanixMessageSigner extends HmacSha1MessageSigner {

	private static final long serialVersionUID = 3012869358373528571L;
}
