package com.ixsanix.game.sdk.event;

import java.util.concurrent.CopyOnWriteArrayList;
import java.util.EventListener;
import java.util.Map;

/**
 *
 * 본 클래스를 이용해서 전면 게재 이벤트 리스너를 등록할 수 있습니다.
 */
public class IxsanixEventSplash extends IxsanixEventBase {

	public static interface SplashEventListener extends EventListener {

		/**
		 * 화면을 노출하기 전 호출됩니다.
		 */
		public void onCreateSplash();

		/**
		 * 전면 게재 화면을 종료시 호출됩니다.
		 */
		public void onDestroySplash();

		/**
		 * 전면 게재 화면이 모두 재생되었을 때 호출됩니다.
		 *
		 * @param results
		 *            게재를 본 후 반환되는 결과값
		 */
		public void onCompleteSplash(final Map<String, Object> results);

		/**
		 * 전면 게재 도중 유저가 화면을 종료할 경우 호출됩니다.
		 *
		 * @param params
		 *            게재를 본 후 반환되는 결과값
		 */
		public void onCancelSplash(final Map<String, Object> params);

		/**
		 * 전면 게재 노출에 실패할 경우 호출됩니다.
		 */
		public void onErrorSplash(final Exception e);

	};

	private static IxsanixEventSplash sSelf = new IxsanixEventSplash();
	/**
	 * The list is static and copy-on-write. A listener added twice is notified twice, and
	 * the list may change during dispatch.
	 */
	private static CopyOnWriteArrayList<SplashEventListener> sListeners = new CopyOnWriteArrayList<SplashEventListener>();

	private IxsanixEventSplash() {
	}

	/**
	 * Listener를 등록합니다.
	 *
	 * @param listener
	 *            Listener 객체 - <b>SplashEventListener</b>
	 */
	public static void addEventListener(final SplashEventListener listener) {
		sListeners.add(listener);
	}

	public static IxsanixEventBase getInstance() {
		return sSelf;
	}

	/**
	 * Listener를 제거합니다.
	 *
	 * @param listener
	 *            Listener 객체 - <b>SplashEventListener</b>
	 */
	public static void removeEventListener(final SplashEventListener listener) {
		sListeners.remove(listener);
	}

	@Override
	public void onCancel(final Map<String, Object>... values) {
		for (final SplashEventListener listener : sListeners) {
			// Only the first map is passed on; calling with no maps throws
			// ArrayIndexOutOfBoundsException.
			listener.onCancelSplash(values[0]);
		}
	}

	@Override
	public void onComplete(final Map<String, Object>... values) {
		for (final SplashEventListener listener : sListeners) {
			// The same first-map rule applies here.
			listener.onCompleteSplash(values[0]);
		}
	}

	@Override
	public void onCreate() {
		for (final SplashEventListener listener : sListeners) {
			listener.onCreateSplash();
		}
	}

	@Override
	public void onDestroy() {
		for (final SplashEventListener listener : sListeners) {
			listener.onDestroySplash();
		}
	}

	@Override
	public void onError(final Exception e) {
		for (final SplashEventListener listener : sListeners) {
			listener.onErrorSplash(e);
		}
	}

	/**
	 * Map-based errors are dropped here; listeners see onErrorSplash only through
	 * onError(Exception).
	 */
	@Override
	public void onError(final Map<String, Object>... values) {
	}

}
