/*
 * Activity that hosts the Unity player view and forwards lifecycle, configuration, focus and key
 * events to it. onCreate creates the player through UnityUtil and reads the player's settings to
 * decide on fullscreen and on the GLES mode passed to init. It then inflates the unity_player
 * layout and adds the player view to the container whose id is player. These resources are
 * resolved by name at run time, not through an R class. The activity also builds a non-cancelable
 * OK dialog for DIALOG_NETWORK from a title and message in the Bundle.
 */
package com.ixsanix.unity;

import android.app.Activity;
import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.res.Configuration;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;

import com.unity3d.player.UnityPlayer;

public class UnityPlayerActivity extends Activity implements IUnityPlayerActivity {
    public static final int DIALOG_NETWORK     = 0x4201;

    private UnityPlayer mUnityPlayer;
    /**
     * Resolves a resource id in this package by type and name; Android returns 0 when no such
     * resource exists.
     */
    protected int getIdentifier(String defType, String name) {
        return getResources().getIdentifier(name, defType, getPackageName());
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        mUnityPlayer.configurationChanged(newConfig);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // Window features must be requested before setContentView, which is why this call comes
        // before the layout is set.
        requestWindowFeature(Window.FEATURE_NO_TITLE);

        mUnityPlayer = UnityUtil.createUnityPlayer(this);

        // The default is true when hide_status_bar is missing, so the window is fullscreen unless
        // the setting is explicitly false.
        if (this.mUnityPlayer.getSettings().getBoolean("hide_status_bar", true))
        {
            this.getWindow().setFlags(WindowManager.LayoutParams.FLAG_FULLSCREEN,  WindowManager.LayoutParams.FLAG_FULLSCREEN);
        }

        // A gles_mode of 1 is used when the setting is missing.
        int glesMode = mUnityPlayer.getSettings().getInt("gles_mode", 1);
        mUnityPlayer.init(glesMode, false);

        setContentView(getIdentifier("layout", "unity_player"));
        ViewGroup viewGroup = findViewById(getIdentifier("id", "player"));
        View v = mUnityPlayer.getView();
        viewGroup.addView(v);
        // Focus is moved to the player view so that it receives input as soon as it is shown.
        v.requestFocus();
    }

    @Override
    protected Dialog  onCreateDialog(int id, Bundle args) {
        // args is read without a null check, so this id must be shown with a Bundle that carries
        // title and message; any other id falls through to the default handling.
        if (id == DIALOG_NETWORK) {
            AlertDialog.Builder ad = new AlertDialog.Builder(this);

            ad.setTitle(args.getString("title"));
            ad.setMessage(args.getString("message"));
            ad.setPositiveButton("OK", new AlertDialog.OnClickListener() {
                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            ad.setCancelable(false);

            return  ad.create();

        }

        return super.onCreateDialog(id, args);
    }

    @Override
    protected void onDestroy ()   { mUnityPlayer.quit();        super.onDestroy(); }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) { return mUnityPlayer.onKeyDown(keyCode, event); }
    @Override
    public boolean onKeyMultiple(int keyCode, int repeatCount, KeyEvent event) { return mUnityPlayer.onKeyMultiple(keyCode, repeatCount, event); }
    @Override
    public boolean onKeyUp(int keyCode, KeyEvent event) { return mUnityPlayer.onKeyUp(keyCode, event); }

    // Pause Unity
    @Override
    protected void onPause()
    {
        super.onPause();
        mUnityPlayer.pause();
    }

    // Resume Unity
    @Override
    protected void onResume()
    {
        super.onResume();
        mUnityPlayer.resume();
    }

    @Override
    public void onWindowFocusChanged(boolean hasFocus)  { super.onWindowFocusChanged(hasFocus); mUnityPlayer.windowFocusChanged(hasFocus); }
}
