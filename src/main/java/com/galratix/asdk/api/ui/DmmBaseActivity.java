/*
 * Base activity for SDK screens that reports its lifecycle to DmmSdk as task events, builds a
 * shared title bar, and stores auth IDs in the core settings. onCreate hides the window title,
 * lets the subclass set its content in onCreateInternal, then fills the title bar, hides the
 * progress bar, wires the close button and dispatches 257. Closing dispatches 259, destruction
 * 261, and errors go out under 260. Every event carries the subclass's getClassType() value and
 * this activity under "__ACTIVITY".
 */
package com.galratix.asdk.api.ui;

import android.app.Activity;
import android.content.res.TypedArray;
import android.os.Bundle;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.TaskEvent;
import com.galratix.asdk.core.DmmSdkCore;

import java.util.Map;

import jp.co.galratix.lib.game.auth.DmmActivity;

public abstract class DmmBaseActivity extends DmmActivity
{
    private ProgressBar progressBar;

    /**
     * Caller params are merged last, so a key named "__ACTIVITY" or "__EXCEPTION" in aParams
     * replaces the entry set here.
     */
    private void dispatchTaskEvent(int aID, Map<String, Object> aParams, Exception aException)
    {
        TaskEvent event = new TaskEvent(getClassType(), aID);
        event.getParameters().put("__ACTIVITY", this);
        if(aException != null)
        {
            event.getParameters().put("__EXCEPTION", aException);
        }
        if(aParams != null)
        {
            event.getParameters().putAll(aParams);
        }
        DmmSdk.dispatchTaskEvent(event);
    }

    protected void dispatchTaskEvent(int aID)
    {
        dispatchTaskEvent(aID, null, null);
    }

    protected void dispatchTaskEvent(int aID, Map<String, Object> aParams)
    {
        dispatchTaskEvent(aID, aParams, null);
    }

    /**
     * Both exception overloads use ID 260, so every subclass reports errors under one event ID.
     */
    protected void dispatchTaskEvent(Exception aException)
    {
        dispatchTaskEvent(260, null, aException);
    }

    protected void dispatchTaskEvent(Map<String, Object> aParams, Exception aException)
    {
        dispatchTaskEvent(260, aParams, aException);
    }

    @Override
    public void finish()
    {
        super.finish();
        // テーマのウィンドウアニメーションから終了時のアニメーションを適用する
        TypedArray animStyle = getTheme().obtainStyledAttributes(new int[]{android.R.attr.windowAnimationStyle});
        int windowAnimationStyle = animStyle.getResourceId(0, 0);
        animStyle.recycle();
        // Reads the close-enter and close-exit animations from the theme's window animation style.
        // A missing attribute yields 0, and overridePendingTransition treats 0 as no animation for
        // that side.
        TypedArray closeAnim = getTheme().obtainStyledAttributes(windowAnimationStyle, new int[]{android.R.attr.activityCloseEnterAnimation, android.R.attr.activityCloseExitAnimation});
        int closeEnterAnimation = closeAnim.getResourceId(0, 0);
        int closeExitAnimation = closeAnim.getResourceId(1, 0);
        closeAnim.recycle();
        overridePendingTransition(closeEnterAnimation, closeExitAnimation);
    }

    protected abstract int getClassType();

    /**
     * The caller passes the type first and the name second, the reverse of
     * Resources.getIdentifier. The result is 0 when no such resource exists in this package.
     */
    protected int getIdentifier(String aType, String aID)
    {
        return getResources().getIdentifier(aID, aType, getPackageName());
    }

    public ProgressBar getProgressBar()
    {
        return progressBar;
    }

    protected void onCloseButtonClick()
    {
        // The cancel result is set before finish() so the caller sees it; event 259 also goes out
        // before the activity closes.
        setResult(Activity.RESULT_CANCELED);
        dispatchTaskEvent(259);
        finish();
    }

    @Override
    protected void onCreate(Bundle aSavedInstanceState)
    {
        super.onCreate(aSavedInstanceState);
        // requestWindowFeature must run before any content is set, so it comes before
        // onCreateInternal, where subclasses call setContentView.
        requestWindowFeature(Window.FEATURE_NO_TITLE);
        onCreateInternal(aSavedInstanceState);
        ViewGroup group = findViewById(R.id.title_holder);
        if(group != null)
        {
            getLayoutInflater().inflate(R.layout.common_title_bar, group);
        }
        // The content view must provide R.id.title_progress, either through the inflated title bar
        // or directly in its own layout.
        progressBar = findViewById(R.id.title_progress);
        progressBar.setVisibility(View.GONE);
        View btnClose = findViewById(R.id.btn_close);
        if(btnClose != null)
        {
            btnClose.setOnClickListener(new View.OnClickListener()
            {

                @Override
                public void onClick(View v)
                {
                    onCloseButtonClick();
                }
            });
        }
        // A title set inside onCreateInternal ran before txt_title existed, so it is applied again
        // here to fill the newly inflated bar.
        setTitle(this.getTitle());
        dispatchTaskEvent(257);
    }

    protected abstract void onCreateInternal(Bundle aSavedInstanceState);

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        dispatchTaskEvent(261);
    }

    @Override
    public void onDmmAuthFailed(String aReason)
    {
        //do nothing
    }

    /**
     * The user ID is stored as the unique ID and the secure ID as-is; the auto-auth callback below
     * stores them the same way.
     */
    @Override
    public void onDmmAuthSuccess(String aUserID, String aSecureID)
    {
        DmmSdkCore.getSettings().setUniqueId(aUserID);
        DmmSdkCore.getSettings().setSecureId(aSecureID);
    }

    @Override
    public void onDmmAutoAuthFailed(String aReason)
    {
        //do nothing
    }

    @Override
    public void onDmmAutoAuthSuccess(String aUserID, String aSecureID)
    {
        DmmSdkCore.getSettings().setUniqueId(aUserID);
        DmmSdkCore.getSettings().setSecureId(aSecureID);
    }

    @Override
    public void setTitle(CharSequence aTitle)
    {
        // The title is mirrored into txt_title only when the layout has one, and a null title
        // shows as empty text.
        super.setTitle(aTitle);
        TextView txtTitle = findViewById(R.id.txt_title);
        if(txtTitle != null)
        {
            if(aTitle == null)
            {
                txtTitle.setText("");
            }
            else
            {
                txtTitle.setText(aTitle);
            }
        }
    }

}
