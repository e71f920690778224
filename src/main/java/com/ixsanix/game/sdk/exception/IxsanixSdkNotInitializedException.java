package com.ixsanix.game.sdk.exception;

/**
 * Runtime Exception raised when Ixsanix SDK is not initialized.
 * <p>
 * Ixsanix SDK가 초기화 되어있지 않을 때 발생한 예외.
 */
public class IxsanixSdkNotInitializedException extends RuntimeException {
	/**
	 * Keep this value fixed so serialized instances stay compatible.
	 */
	private static final long serialVersionUID = -1875968812207255899L;

	public IxsanixSdkNotInitializedException() {
		// This default message is used when no detail is given.
		super("Ixsanix SDK is not initialized.");
	}

	public IxsanixSdkNotInitializedException(final String detailMessage) {
		super(detailMessage);
	}

	public IxsanixSdkNotInitializedException(final String detailMessage, final Throwable throwable) {
		super(detailMessage, throwable);
	}

	public IxsanixSdkNotInitializedException(final Throwable throwable) {
		super(throwable);
	}

}
