/*
 * DrawerLayout that reads a slideEnabled attribute and, when it is false, locks the drawer closed
 * at construction so a swipe cannot open it. All three constructors funnel into init. The layout
 * also reports which side its drawer sits on, taken from its navigation view, and DmmMenuButton
 * uses this to pick the side to open.
 */
package com.galratix.asdk.api.ui;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.Gravity;

import androidx.drawerlayout.widget.DrawerLayout;

import com.galratix.asdk.R;
import com.galratix.asdk.core.util.Util;

/**
 * DmmSdkのドロワーメニュー画面で使用。メニュー画面表示部分を囲う
 */
public class DmmDrawerLayout extends DrawerLayout
{

    /**
     * Holds the attribute value read at construction. Later lock-mode changes, such as those made
     * by DmmMenuButton, do not update it.
     */
    private boolean isSlideEnabled = true;

    /**
     * コンストラクター
     * @param context コンテキスト
     */
    public DmmDrawerLayout(Context context)
    {
        super(context);
        init(null, 0);
    }

    /**
     * コンストラクター
     * @param context コンテキスト
     * @param attrs AttributeSet
     */
    public DmmDrawerLayout(Context context, AttributeSet attrs)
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
    public DmmDrawerLayout(Context context, AttributeSet attrs, int defStyle)
    {
        super(context, attrs, defStyle);
        init(attrs, defStyle);
    }

    /**
     * 初期化
     * @param attrs AttributeSet
     * @param defStyle スタイル
     */
    private void init(AttributeSet attrs, int defStyle)
    {
        // attrs is null for the code-only constructor; the lookup then falls back to defStyle and
        // the default of true.
        final TypedArray a = getContext().obtainStyledAttributes(attrs, R.styleable.DmmDrawerLayout, defStyle, 0);
        isSlideEnabled = a.getBoolean(R.styleable.DmmDrawerLayout_slideEnabled, true);
        if(!isSlideEnabled)
        {
            //スライドで開閉禁止の場合は、ビューをロック
            setDrawerLockMode(LOCK_MODE_LOCKED_CLOSED);
        }
        a.recycle();
    }

    /**
     * ドロワーがどこに表示されるかを取得する
     * @return 表示位置
     */
    public int getDrawerGravity()
    {
        // When no navigation view is found, the layout reports Gravity.LEFT, so callers treat it
        // as left-sided.
        DmmNavigationView navigationView = Util.getNavigationView(this);
        if(navigationView != null)
        {
            return navigationView.getLayoutGravity();
        }
        return Gravity.LEFT;
    }

    /**
     * スライドによる開閉が許可されているかを判定
     * @return 許可されているか
     */
    public boolean isSlideEnabled()
    {
        return isSlideEnabled;
    }

}
