package com.ixsanix.game.sdk.event;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.EventListener;
import java.util.Map;

/**
 *
 * 본 클래스를 이용해서 Gold 이벤트 리스너를 추가할 수 있습니다.
 */
public class IxsanixEventGold extends IxsanixEventBase {

	/**
	 * Listeners are called in the order they were registered, on whichever thread calls the
	 * matching dispatch method.
	 */
	public static interface GoldEventListener extends EventListener {

		/**
		 * 요술램프 뷰를 출력하기 전 호출됩니다.
		 */
		public void onCreateGold();

		/**
		 * 요술램프 뷰를 구성하여 처리가 완료된 경우 호출됩니다.
		 */
		public void onCompleteGold();

		/**
		 * 요술램프 뷰를 제거할 때 호출됩니다.
		 */
		public void onDestroyGold();

		/**
		 * 유저가 입력을 취소하거나 다른 이유로 인하여 완료처리가 되지 않은 경우 호출 됩니다.
		 */
		public void onCancelGold();

		/**
		 * 처리 중 실패를 한 경우 호출됩니다.
		 *
		 * @param e
		 *            오류에 대한 자세한 내용이 들어있는 객체 Exception
		 */
		public void onErrorGold(final Exception e);

	};

	/**
	 * This is created before sListeners is assigned, so the constructor must not touch sListeners
	 * or it would see null.
	 */
	private static IxsanixEventGold sSelf = new IxsanixEventGold();
	/**
	 * The list is static and copy-on-write. A listener added twice is notified twice, and
	 * a listener may add or remove listeners from inside a callback.
	 */
	private static CopyOnWriteArrayList<GoldEventListener> sListeners = new CopyOnWriteArrayList<GoldEventListener>();

	private IxsanixEventGold() {
	}

	/**
	 * Listener를 등록합니다.
	 *
	 * @param listener
	 *            Listener 객체 GoldEventListener
	 */
	public static void addEventListener(final GoldEventListener listener) {
		sListeners.add(listener);
	}

	public static IxsanixEventBase getInstance() {
		return sSelf;
	}

	/**
	 * Listener를 제거합니다.
	 *
	 * @param listener
	 *            Listener 객체 GoldEventListener
	 */
	public static void removeEventListener(final GoldEventListener listener) {
		// Only the first matching registration is removed.
		sListeners.remove(listener);
	}

	@Override
	public void onCancel(final Map<String, Object>... values) {
		for (final GoldEventListener listener : sListeners) {
			listener.onCancelGold();
		}
	}

	@Override
	public void onComplete(final Map<String, Object>... values) {
		for (final GoldEventListener listener : sListeners) {
			listener.onCompleteGold();
		}
	}

	@Override
	public void onCreate() {
		for (final GoldEventListener listener : sListeners) {
			listener.onCreateGold();
		}
	}

	@Override
	public void onDestroy() {
		for (final GoldEventListener listener : sListeners) {
			listener.onDestroyGold();
		}
	}

	@Override
	public void onError(final Exception e) {
		for (final GoldEventListener listener : sListeners) {
			listener.onErrorGold(e);
		}
	}

	/**
	 * Map-based errors reach no Gold listener; only onError(Exception) is forwarded.
	 */
	@Override
	public void onError(final Map<String, Object>... values) {
	}

}
