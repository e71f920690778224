/*
 * Gathers fixed strings for the SDK's network targets: menu page URL templates, web host names for
 * the General and Adult sites, social REST endpoints and mobile API base URLs. Each host and
 * endpoint group defines the same six names, RELEASE, DEVELOP, STAGING, SANDBOX, SBOX_DEVELOP and
 * SBOX_STAGING, one per environment.
 */
package com.ixsanix.game.sdk.core.api;

/**
 * API システムの限りなく静的な定数を扱うユーティリティクラスです。
 *
 */
public final class Constants {

	/**
	 * Has no instances; it only groups constants.
	 */
	private Constants() {}

	/**
	 * Each URL keeps one %s for the host. Formatting IXSANIX_TOP with a General host gives that
	 * host's /home/ page.
	 */
	public static final class MenuUrl {
		public static final String IXSANIX_TOP =	 "https://%s/home/";
		public static final String TERMS_OF_USE =	 "https://%s/terms/";
		public static final String FAQ =	 "https://%s/support/";
		public static final String WEBSITE_CONTACT =	 "https://%s/support/general-inquiries/";
		public static final String GAME_SUPPORT =	 "https://%s/support/game-inquiries/";
		public static final String PAYMENT_CONTACT =	 "https://%s/support/payment-inquiries/";
		public static final String COOKIE_URL =	 "https://%s/";
		public static final String GOLD_PURCHASE =	 "https://%s/members/cart/purchase/gold/";
	}

	/**
	 * Host names without a scheme, meant to fill the %s in MenuUrl. In every SBOX_ entry, the host
	 * of the environment it names carries the "sbox-" prefix.
	 */
	public static final class Domain {
		public static final class General {
			public static final String RELEASE =	 "www.ixsanix.net";
			public static final String DEVELOP =	 "www.nt3.devhost-general.example";
			public static final String STAGING =	 "www.stg-ixsanix.net";
			public static final String SANDBOX =	 "sbox-www.ixsanix.net";
			public static final String SBOX_DEVELOP =	 "sbox-www.nt3.devhost-general.example";
			public static final String SBOX_STAGING =	 "sbox-www.stg-ixsanix.net";
		}
		public static final class Adult {
			public static final String RELEASE =	 "www.ixsanix.games";
			public static final String DEVELOP =	 "www.nt3.devhost-adult.example";
			public static final String STAGING =	 "www.stg-ixsanix.games";
			public static final String SANDBOX =	 "sbox-www.ixsanix.games";
			public static final String SBOX_DEVELOP =	 "sbox-www.nt3.devhost-adult.example";
			public static final String SBOX_STAGING =	 "sbox-www.stg-ixsanix.games";
		}
	}

    /**
     * Unlike IxsanixApiEndpoint, these are complete URLs that include the /social_android/rest
     * path.
     */
    public static final class SocialNetEndpoint {
        public static final String RELEASE = "https://osapi.ixsanix.net/social_android/rest";
        public static final String DEVELOP = "https://osapi.nt3.devhost-general.example/social_android/rest";
        public static final String STAGING = "https://osapi.stg-ixsanix.net/social_android/rest";
        public static final String SANDBOX = "https://sbox-osapi.ixsanix.net/social_android/rest";
        public static final String SBOX_DEVELOP = "https://sbox-osapi.nt3.devhost-general.example/social_android/rest";
        public static final String SBOX_STAGING = "https://sbox-osapi.stg-ixsanix.net/social_android/rest";
    }

	/**
	 * Scheme and host only, with no trailing slash. IxsanixApiRequest.getBaseUri parses these as
	 * they stand.
	 */
	public static final class IxsanixApiEndpoint {
		public static final String RELEASE = "https://mobileapi.ixsanix.net";
		public static final String DEVELOP = "https://mobileapi.nt3.devhost-general.example";
		public static final String STAGING = "https://mobileapi.stg-ixsanix.net";
		public static final String SANDBOX = "https://sbox-mobileapi.ixsanix.net";
		public static final String SBOX_DEVELOP = "https://sbox-mobileapi.nt3.devhost-general.example";
		public static final String SBOX_STAGING = "https://sbox-mobileapi.stg-ixsanix.net";
	}
}
