/*
 * Image button that toggles the drawer of an IxsanixDrawerLayout. When attached to a window it
 * finds the layout among the direct children of the activity's content view. Each click then opens
 * the drawer on the side the layout reports, or closes it if it is already visible. Both actions
 * go through the lock mode, so after this button closes the drawer it stays locked closed,
 * whatever slideEnabled says.
 */
package com.ixsanix.game.sdk.view;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

public class IxsanixMenuButton
        extends ImageButton
        implements View.OnClickListener {
    private IxsanixDrawerLayout mDrawerLayout;

    public IxsanixMenuButton(Context context) {
        super(context);
        initialize(null, 0);
    }

    public IxsanixMenuButton(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(attrs, 0);
    }

    public IxsanixMenuButton(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(attrs, defStyle);
    }

    private void initialize(AttributeSet attrs, int defStyle) {
        // The button is its own click listener.
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // Requires the context to be an Activity; any other context throws ClassCastException
        // here.
        Activity activity = (Activity) getContext();
        ViewGroup rootView = activity.findViewById(android.R.id.content);
        int count = rootView.getChildCount();
        // Only direct children are checked, and the first match is kept. If none matches, the
        // field keeps its earlier value, null on first attach, and clicks do nothing.
        for (int i = 0; i < count; ++i) {
            View child = rootView.getChildAt(i);
            if (child instanceof IxsanixDrawerLayout) {
                mDrawerLayout = (IxsanixDrawerLayout) child;
                break;
            }
        }
    }

    @Override
    public void onClick(View v) {
        if (mDrawerLayout != null) {
            // Any gravity other than RIGHT is treated as the left drawer.
            if (mDrawerLayout.getDrawerGravity() == Gravity.RIGHT) {
                if(mDrawerLayout.isDrawerVisible(Gravity.RIGHT)) {
                    // Locking closed also shuts the visible drawer and blocks opening it by swipe.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                    // Unlocking before openDrawer lets the user drag the open drawer closed as
                    // well.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            } else {
                if(mDrawerLayout.isDrawerVisible(Gravity.LEFT)) {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                } else {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        }
    }
}
