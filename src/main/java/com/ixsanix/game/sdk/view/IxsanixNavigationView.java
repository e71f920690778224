/*
 * A navigation view that remembers the side its layout put it on, read from android:layout_gravity
 * and returned by getLayoutGravity.
 */
package com.ixsanix.game.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import com.google.android.material.navigation.NavigationView;

/**
 * The drawer's menu. Its side is the android:layout_gravity of its layout (left by default).
 */
public class IxsanixNavigationView extends NavigationView {

	private int mLayoutGravity = Gravity.LEFT;

	public IxsanixNavigationView(Context context) {
		super(context);
	}

	public IxsanixNavigationView(Context context, AttributeSet attrs) {
		super(context, attrs);
		TypedArray attr = context.obtainStyledAttributes(attrs, new int[] { android.R.attr.layout_gravity });
		// The value stays Gravity.LEFT when the attribute is absent or when the view is built in
		// code.
		mLayoutGravity = attr.getInteger(0, Gravity.LEFT);
		// The typed array is released once its single value has been read.
		attr.recycle();
	}

	public int getLayoutGravity() {
		return mLayoutGravity;
	}
}
