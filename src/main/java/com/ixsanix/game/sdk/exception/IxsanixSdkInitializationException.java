package com.ixsanix.game.sdk.exception;

/**
 * Runtime Exception raised during initializing the ixsanix SDK.
 * <p>
 * Ixsanix SDK의 초기화 과정에서 발생한 예외.
 */
public class IxsanixSdkInitializationException extends RuntimeException {
	/**
	 * Keep this value fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = 3074764402756956627L;

	/**
	 * This is unchecked, so callers are not forced to catch it.
	 */
	public IxsanixSdkInitializationException() {
		super();
	}

	public IxsanixSdkInitializationException(final String detailMessage) {
		super(detailMessage);
	}

	public IxsanixSdkInitializationException(final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
	}

	public IxsanixSdkInitializationException(final Throwable throwable) {
		super(throwable);
	}

}
