/*
 * Image button that toggles the drawer of the enclosing activity's DmmDrawerLayout. When attached
 * to a window, it searches the direct children of android.R.id.content for the first
 * DmmDrawerLayout. On click, it opens the drawer on the side that layout reports, or locks the
 * drawer closed if it is already visible. The button's context must be an Activity.
 */
package com.galratix.asdk.api.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;

import androidx.drawerlayout.widget.DrawerLayout;

/**
 * DmmSdkのドロワーメニューの開閉ボタン
 */
public class DmmMenuButton extends ImageButton implements View.OnClickListener
{

    /**
     * Stays null until the view is attached, and also when no direct child matched; clicks are
     * ignored in both cases.
     */
    private DmmDrawerLayout mDrawerLayout;

    /**
     * コンストラクター
     * @param context コンテキスト
     */
    public DmmMenuButton(Context context)
    {
        super(context);
        init(null, 0);
    }

    /**
     * コンストラクター
     * @param context コンテキスト
     * @param attrs AttributeSet
     */
    public DmmMenuButton(Context context, AttributeSet attrs)
    {
        super(context, attrs);
        init(attrs, 0);
    }

    /**
     * コンストラクター
     * @param context コンテキスト
     * @param attrs AttributeSet
     * @param defStyle スタイル
     */
    public DmmMenuButton(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * 初期化処理
     * @param attrs AttributeSet
     * @param defStyle スタイル
     */
    private void init(AttributeSet attrs, int defStyle)
    {
        // The button listens to its own clicks. Setting a different listener from outside replaces
        // this one and disables the toggle.
        setOnClickListener(this);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // The cast requires an Activity context. Only direct children of the content view are
        // searched, so a DmmDrawerLayout nested deeper is never found.
        ViewGroup group = ((Activity)getContext()).findViewById(android.R.id.content);
        int count = group.getChildCount();

        for(int i = 0; i < count; i++)
        {
            View view = group.getChildAt(i);
            //DmmDrawerLayoutを取得する
            if(view instanceof DmmDrawerLayout)
            {
                mDrawerLayout = (DmmDrawerLayout)view;
                break;
            }
        }
    }

    @Override
    public void onClick(View v)
    {
        if(mDrawerLayout != null)
        {
            // Only Gravity.RIGHT selects the right side; every other reported value is handled as
            // left.
            if(mDrawerLayout.getDrawerGravity() == Gravity.RIGHT)
            {
                if(mDrawerLayout.isDrawerVisible(Gravity.RIGHT))
                {
                    // Locking closed shuts a visible drawer and keeps swipes from reopening it,
                    // even when slideEnabled is true. The next click unlocks the drawer and opens
                    // it again.
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                else
                {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    mDrawerLayout.openDrawer(Gravity.RIGHT);
                }
            }
            else
            {
                if(mDrawerLayout.isDrawerVisible(Gravity.LEFT))
                {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
                }
                else
                {
                    mDrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);
                    mDrawerLayout.openDrawer(Gravity.LEFT);
                }
            }
        }
    }

}
