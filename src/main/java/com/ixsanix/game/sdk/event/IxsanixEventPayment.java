package com.ixsanix.game.sdk.event;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.EventListener;
import java.util.Map;

/**
 *
 * 본 클래스를 이용해서 결제 이벤트 리스너를 추가할 수 있습니다.
 *
 */
public class IxsanixEventPayment extends IxsanixEventBase {

	public static interface PaymentEventListener extends EventListener {

		/**
		 * 결제를 요청하기 전 호출됩니다.
		 */
		public void onCreatePayment();

		/**
		 * 결제화면을 닫을 때 호출됩니다.
		 */
		public void onDestroyPayment();

		/**
		 * 결제가 종료되었을때 호출됩니다.
		 *
		 * @param results
		 *            결제 정보
		 */
		public void onCompletePayment(final Map<String, Object> results);

		/**
		 * 결제 도중 사용자가 '취소'를 했을 때 호출됩니다.
		 *
		 * @param params
		 *            결제 정보
		 */
		public void onCancelPayment(final Map<String, Object> params);

		/**
		 * 결제에 실패 했을 때 호출됩니다.
		 */
		public void onErrorPayment(final Exception e);

	}
	/**
	 * There is one instance and one static, copy-on-write listener list. Duplicates are notified
	 * twice, and the list may change during dispatch.
	 */
	private static IxsanixEventPayment sSelf = new IxsanixEventPayment();
	private static CopyOnWriteArrayList<PaymentEventListener> sListeners = new CopyOnWriteArrayList<PaymentEventListener>();

	private IxsanixEventPayment() {
	}

	/**
	 * Listener를 등록합니다.
	 *
	 * @param listener
	 *            Listener 객체 - <b>PaymentEventListener</b>
	 */
	public static void addEventListener(final PaymentEventListener listener) {
		sListeners.add(listener);
	}

	public static IxsanixEventBase getInstance() {
		return sSelf;
	}

	/**
	 * Listener를 제거합니다.
	 *
	 * @param listener
	 *            Listener 객체 - <b>PaymentEventListener</b>
	 */
	public static void removeEventListener(final PaymentEventListener listener) {
		sListeners.remove(listener);
	}

	@Override
	public void onCancel(final Map<String, Object>... values) {
		for (final PaymentEventListener listener : sListeners) {
			// At least one map is required; a call with none throws
			// ArrayIndexOutOfBoundsException. Extra maps are ignored.
			listener.onCancelPayment(values[0]);
		}
	}

	@Override
	public void onComplete(final Map<String, Object>... values) {
		for (final PaymentEventListener listener : sListeners) {
			// Only the first map is passed on, with the same at-least-one-map rule as onCancel.
			listener.onCompletePayment(values[0]);
		}
	}

	@Override
	public void onCreate() {
		for (final PaymentEventListener listener : sListeners) {
			listener.onCreatePayment();
		}
	}

	@Override
	public void onDestroy() {
		for (final PaymentEventListener listener : sListeners) {
			listener.onDestroyPayment();
		}
	}

	@Override
	public void onError(final Exception e) {
		for (final PaymentEventListener listener : sListeners) {
			listener.onErrorPayment(e);
		}
	}

	@Override
	public void onError(final Map<String, Object>... values) {
		for (final PaymentEventListener listener : sListeners) {
			// The "__RESULT" entry becomes the exception message. A missing entry gives a null
			// message, and a non-String value throws ClassCastException. Each listener gets its
			// own Exception instance.
			listener.onErrorPayment(new Exception((String) values[0].get("__RESULT")));
		}
	}

}
