package com.ixsanix.game.sdk.event;

import java.util.Map;

/**
 * What a screen reports to the listeners of its event source: created, destroyed, and the page's
 * result as complete, cancel or error, each with the map the screen built ("__RESULT").
 */
public abstract class IxsanixEventBase {

	public abstract void onCreate();

	public abstract void onDestroy();

	public abstract void onComplete(Map<String, Object>... values);

	public abstract void onCancel(Map<String, Object>... values);

	public abstract void onError(Exception e);

	public abstract void onError(Map<String, Object>... values);
}
