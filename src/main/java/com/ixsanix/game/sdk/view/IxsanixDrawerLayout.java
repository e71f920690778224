/*
 * Drawer layout whose slideEnabled XML attribute, true by default, decides at construction whether
 * the drawer starts locked closed. It reports the side its drawer sits on by finding a nested
 * IxsanixNavigationView. IxsanixMenuButton reads that side to open or close the drawer.
 */
package com.ixsanix.game.sdk.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.util.IxsanixUtil;

public class IxsanixDrawerLayout extends DrawerLayout {
    private boolean isSlideEnabled = true;

    public IxsanixDrawerLayout(Context context) {
        super(context);
        initialize(null, 0);
    }

    public IxsanixDrawerLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs, 0);
    }

    public IxsanixDrawerLayout(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs, defStyle);
    }

    /**
     * Every constructor routes here; with null attrs, as from the one-argument constructor, the
     * attribute lookup falls back to true.
     */
    private void initialize(AttributeSet attrs, int defStyle) {
        final TypedArray a = getContext().obtainStyledAttributes(
                attrs, R.styleable.IxsanixDrawerLayout, defStyle, 0);
        isSlideEnabled = a.getBoolean(R.styleable.IxsanixDrawerLayout_slideEnabled, true);
        if (!isSlideEnabled) {
            setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
        }
        // A TypedArray must be recycled once it has been read.
        a.recycle();
    }

    public int getDrawerGravity() {
        // Falls back to LEFT when no navigation view is found in the hierarchy.
        IxsanixNavigationView navi = IxsanixUtil.getNavigationView(this);
        if (navi != null) {
            return navi.getLayoutGravity();
        }
        return Gravity.LEFT;
    }

    public boolean isSlideEnabled() {
        return isSlideEnabled;
    }
}
