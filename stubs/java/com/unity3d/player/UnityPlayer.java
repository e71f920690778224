package com.unity3d.player;

import android.app.Activity;
import android.content.ContextWrapper;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.FrameLayout;

import java.util.ArrayList;
import java.util.List;

/**
 * Stand-in for Unity's engine player (not Unity): only the members the plug-in calls. Its view is
 * an empty frame where the engine would render; UnitySendMessage keeps what it is sent in
 * sentMessages, each as {gameObject, method, message}, where the game's scripts would receive it.
 */
public class UnityPlayer extends FrameLayout {

	public static Activity currentActivity;

	public static final List<String[]> sentMessages = new ArrayList<String[]>();

	private final Bundle settings = new Bundle();

	public UnityPlayer(ContextWrapper context) {
		super(context);
		if (context instanceof Activity) {
			currentActivity = (Activity) context;
		}
	}

	public static void UnitySendMessage(String gameObject, String method, String message) {
		sentMessages.add(new String[] {gameObject, method, message});
	}

	public Bundle getSettings() {
		return settings;
	}

	public void init(int glesMode, boolean trueColor8888) {
	}

	public View getView() {
		return this;
	}

	public void configurationChanged(Configuration newConfig) {
	}

	public void windowFocusChanged(boolean hasFocus) {
	}

	public void pause() {
	}

	public void resume() {
	}

	public void quit() {
	}

	@Override
	public boolean onKeyDown(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyUp(int keyCode, KeyEvent event) {
		return false;
	}

	@Override
	public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) {
		return false;
	}
}
