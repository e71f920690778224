/*
 * Login choice screen that offers member and guest buttons and returns the choice to its caller
 * through setResult. The background, orientation and button images all come from DmmSdk settings.
 * In "guest_sandbox" development mode, both buttons instead start the sandbox authentication
 * activity under request 819 and relay its result along with a guest flag. Otherwise the member
 * button returns START_TYPE_MEMBER at once, and the guest button calls AppStoreUtil.callGuestPlay.
 * Results arriving under request code 90000 are translated in onActivityResult into a member
 * start, a guest start with initialized user data, or a cancel.
 */
package com.galratix.asdk.api.ui;

import android.app.Activity;
import android.content.Intent;
import android.content.pm.ActivityInfo;
import android.os.Bundle;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageButton;
import android.widget.ImageView;

import androidx.core.content.res.ResourcesCompat;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.DmmSdkSetting;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.DmmSandboxAuthenticationActivity;
import com.galratix.asdk.core.util.AppStoreUtil;
import com.galratix.asdk.core.util.Util;

/**
 * DmmSdkのログイン画面で使用。
 */
public class DmmGuestLoginActivity extends Activity
{

    /** 起動タイプのキー */
    public static final String EXTRA_KEY_START_TYPE = "extraStartType";
    /** 起動タイプ：通常 */
    public static final int START_TYPE_MEMBER = 0;
    /** 起動タイプ：ゲスト */
    public static final int START_TYPE_GUEST = 1;

    /**
     * onActivityResult matches on this code to relay the sandbox result.
     */
    public static final int REQUEST_CODE_GUEST_SANDBOX = 819;

    /**
     * Set by whichever button was tapped just before startSandboxActivity, and echoed into both
     * the outgoing intent and the relayed result.
     */
    private boolean isGuestMode = false;

    /**
     * ゲストボタンに色を設定する
     * @param guestLoginButton ゲストボタン
     */
    private void setGuestButtonColor(ImageButton guestLoginButton)
    {
        // The color constant is the receiver of equals, so a null color is safe. Any value other
        // than the four known colors leaves the layout's default image.
        if(DmmSdkSetting.GUESTCOLOR_BLUE.equals(DmmSdk.getSettings().getGuestColor()))
        {
            guestLoginButton.setImageResource(R.drawable.btn_guest_play_bl);
        }
        else if(DmmSdkSetting.GUESTCOLOR_PINK.equals(DmmSdk.getSettings().getGuestColor()))
        {
            guestLoginButton.setImageResource(R.drawable.btn_guest_play_pi);
        }
        else if(DmmSdkSetting.GUESTCOLOR_GREEN.equals(DmmSdk.getSettings().getGuestColor()))
        {
            guestLoginButton.setImageResource(R.drawable.btn_guest_play_gr);
        }
        else if(DmmSdkSetting.GUESTCOLOR_YELLOW.equals(DmmSdk.getSettings().getGuestColor()))
        {
            guestLoginButton.setImageResource(R.drawable.btn_guest_play_ye);
        }
    }

    /**
     * 画面表示モードを設定する
     * @param orientation 画面表示モード
     */
    private void setGuestOrientation(int orientation)
    {
        // A Unity build inverts the setting. For example, GUEST_ORIENTATION_LANDSCAPE requests
        // landscape on a non-Unity build but portrait under Unity, and any other value gives
        // portrait on non-Unity and landscape under Unity.
        if(orientation == DmmSdkSetting.GUEST_ORIENTATION_LANDSCAPE)
        {
            setRequestedOrientation(Util.isUnitySdk() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
        else
        {
            setRequestedOrientation(!Util.isUnitySdk() ? ActivityInfo.SCREEN_ORIENTATION_PORTRAIT : ActivityInfo.SCREEN_ORIENTATION_LANDSCAPE);
        }
    }

    /**
     * ログインボタンに色を設定する
     * @param memberLoginButton ログインボタン
     */
    private void setMemberButtonColor(ImageButton memberLoginButton)
    {
        // This uses the same color setting and matching as the guest button, so both buttons
        // always use the same color family.
        if(DmmSdkSetting.GUESTCOLOR_BLUE.equals(DmmSdk.getSettings().getGuestColor()))
        {
            memberLoginButton.setImageResource(R.drawable.btn_member_play_bl);
        }
        else if(DmmSdkSetting.GUESTCOLOR_PINK.equals(DmmSdk.getSettings().getGuestColor()))
        {
            memberLoginButton.setImageResource(R.drawable.btn_member_play_pi);
        }
        else if(DmmSdkSetting.GUESTCOLOR_GREEN.equals(DmmSdk.getSettings().getGuestColor()))
        {
            memberLoginButton.setImageResource(R.drawable.btn_member_play_gr);
        }
        else if(DmmSdkSetting.GUESTCOLOR_YELLOW.equals(DmmSdk.getSettings().getGuestColor()))
        {
            memberLoginButton.setImageResource(R.drawable.btn_member_play_ye);
        }
    }

    /**
     * ゲストサンドボックス起動
     */
    private void startSandboxActivity()
    {
        Intent intent = new Intent(this, DmmSandboxAuthenticationActivity.class);
        intent.setAction(Intent.ACTION_SEND);
        // The sandbox activity receives the referer flag and the guest flag current at the time of
        // the click.
        intent.putExtra("loginActivityRefererUserOnResult", true);
        intent.putExtra("extrakeyGuestMode", isGuestMode);
        startActivityForResult(intent, REQUEST_CODE_GUEST_SANDBOX);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent intent)
    {
        // The inner result code is read only from an OK result that carries data. A value of 768
        // returns at once for any request code, without setting a result or finishing, so the
        // screen stays open.
        int intentResultCode = -1;
        if(resultCode == RESULT_OK && intent != null)
        {
            intentResultCode = intent.getIntExtra("extrakeyResultCode", -1);
            if(intentResultCode == 768)
            {
                return;
            }
        }

        switch(requestCode)
        {
            case REQUEST_CODE_GUEST_SANDBOX:
                if(resultCode == Activity.RESULT_OK)
                {
                    // The intent is made non-null so the guest flag can always be attached. A
                    // cancel passes back whatever came in, which may be null.
                    if(intent == null)
                    {
                        intent = new Intent();
                    }
                    intent.putExtra("extrakeyGuestMode", isGuestMode);
                    setResult(RESULT_OK, intent);
                }
                else
                {
                    setResult(Activity.RESULT_CANCELED, intent);
                }
                finish();
                break;
            case 90000:
                // A result with no data is treated as a cancel as well.
                if(resultCode == Activity.RESULT_CANCELED || intent == null)
                {
                    //キャンセルなど戻ってきただけの場合はキャンセルとして
                    setResult(Activity.RESULT_CANCELED);
                    finish();
                    break;
                }
                // Any resultCode other than RESULT_OK or RESULT_CANCELED leaves intentResultCode at
                // -1 and ends in the default cancel.
                switch(intentResultCode)
                {
                    // Case 770 returns a fresh intent holding only the member start type, so
                    // extras from the returned intent are dropped.
                    case 770:
                        Intent loginIntent = new Intent();
                        loginIntent.putExtra(EXTRA_KEY_START_TYPE, START_TYPE_MEMBER);
                        setResult(RESULT_OK, loginIntent);
                        finish();
                        break;
                    case 769:
                        // Case 769 initializes the guest user from the four extras in the returned
                        // intent. It then returns that same intent, so the caller receives the
                        // guest data along with START_TYPE_GUEST.
                        DmmSdkCore.guestInitializeUser(intent.getStringExtra("extrakeyGuestId"),
                            intent.getStringExtra("extrakeyGuestOauthToken"),
                            intent.getStringExtra("extrakeyGuestOauthTokenSecret"),
                            intent.getStringExtra("extrakeyGuestSt"));
                        //改めてゲストとして起動
                        intent.putExtra(EXTRA_KEY_START_TYPE, START_TYPE_GUEST);
                        setResult(RESULT_OK, intent);
                        finish();
                        break;
                    // Codes 786, 787 and 788 cancel but keep the returned intent, so its extras
                    // reach the caller. The default case cancels with no data.
                    case 786:
                    case 787:
                    case 788:
                        setResult(Activity.RESULT_CANCELED, intent);
                        finish();
                        break;
                    default:
                        setResult(Activity.RESULT_CANCELED);
                        finish();
                        break;
                }
                break;
            default:
                // Other request codes fall through to the platform handling.
                super.onActivityResult(requestCode, resultCode, intent);
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState)
    {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_guest_login);
        ImageView guestLoginImage = findViewById(R.id.guestLoginImage);
        if(!Util.isUnitySdk())
        {
            // A non-Unity build takes the drawable object straight from settings. Under Unity, the
            // background is a name that is resolved as a drawable resource in this package.
            guestLoginImage.setImageDrawable(DmmSdk.getSettings().getDrawableTypeGuestBackground());
        }
        else
        {
            guestLoginImage.setImageDrawable(ResourcesCompat.getDrawable(getResources(), getResources().getIdentifier(DmmSdk.getSettings().getStringTypeGuestBackground(), "drawable", getPackageName()), null));
        }

        setGuestOrientation(DmmSdk.getSettings().getGuestOrientation());

        final ImageButton memberLoginButton;
        memberLoginButton = findViewById(R.id.loginButton);

        setMemberButtonColor(memberLoginButton);

        memberLoginButton.setOnClickListener(new android.view.View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                // The development mode is checked on every click, so a change to the settings
                // takes effect without recreating the screen.
                if("guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()))
                {
                    //GuestModeのSandbox用
                    isGuestMode = false;
                    startSandboxActivity();
                    return;
                }
                Intent intent = new Intent();
                intent.putExtra(EXTRA_KEY_START_TYPE, START_TYPE_MEMBER);
                setResult(RESULT_OK, intent);
                finish();
            }
        });
        final ImageButton guestLoginButton = findViewById(R.id.guestLoginButton);
        setGuestButtonColor(guestLoginButton);

        guestLoginButton.setOnClickListener(new View.OnClickListener()
        {
            @Override
            public void onClick(View v)
            {
                if("guest_sandbox".equals(DmmSdk.getSettings().getDevelopmentMode()))
                {
                    //GuestModeのSandbox用
                    isGuestMode = true;
                    startSandboxActivity();
                    return;
                }
                // This path neither sets a result nor finishes here; the screen stays open until a
                // later result or a back press.
                AppStoreUtil.callGuestPlay(DmmGuestLoginActivity.this, true);
            }
        });
    }

    @Override
    protected void onDestroy()
    {
        super.onDestroy();
        setResult(Activity.RESULT_CANCELED);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event)
    {

        if(keyCode == KeyEvent.KEYCODE_BACK)
        {
            // The back key attaches the loginErrorMessageFromPortalApp extra to the cancel result
            // before the default back handling runs.
            Intent intent = new Intent();
            intent.putExtra("loginErrorMessageFromPortalApp", "");
            setResult(RESULT_CANCELED, intent);
        }
        return super.onKeyDown(keyCode, event);
    }

}
