package com.ixsanix.game.sdk.osapi;

/**
 * This class defines request event callbacks.
 * <p>
 * 요청의 이벤트 콜백을 정의한다.
 */
public abstract class IxsanixRequestEventListener<T extends IxsanixResponse<?>> {
	/**
	 * This method will be called in main thread when the request is completed,
	 * even if it is failed.
	 * <p>
	 * 요청이 실패했는지 성공했는지 여부와 관계없이 마지막에 main thread 에서 호출된다.
	 *
	 * @param response
	 * null if an exception occurred, otherwise the response.
	 * <p>
	 * 예외가 발생하면 null, 그렇지 않으면 응답 객체를 반환한다.
	 */
	public void onComplete(final T response) {
	}

	/**
	 * This is called on the background thread when the response is not a success.
	 */
	public void onError(final T response) {
	}

	/**
	 * Returning true swallows the exception after printing it, and onComplete then gets null.
	 * Returning false rethrows it on the background thread.
	 */
	public boolean onException(final Exception e) {
		e.printStackTrace();
		return true;
	}

	/**
	 * This method will be called in a background thread when the request is succeeded.
	 * <p>
	 * 요청이 성공했을 때 background thread 에서 호출된다.
	 *
	 * @param response
	 * the succeeded response.
	 * <p>
	 * 성공한 원본 객체를 반환한다.
	 */
	public abstract void onSuccess(T response);
}
