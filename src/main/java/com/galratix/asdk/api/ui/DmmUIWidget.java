/*
 * A deprecated RelativeLayout bar that shows a logo, a settings button and, in sandbox modes, a
 * logout button. Each constructor funnels into initialize. initialize reads an optional themeColor
 * XML attribute, inflates a fixed layout, attaches the click handlers and ends with setThemeColor.
 * setThemeColor checks the theme and applies background, logo and settings-button drawables
 * through the three resource lookups. Those lookups and the listeners read DmmSdk settings when
 * they run, so the adult flag and development mode decide which images, links and buttons appear.
 * The logout path goes through a confirmation dialog that clears sandbox credentials and restarts
 * the main activity.
 */
package com.galratix.asdk.api.ui;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.content.res.TypedArray;
import android.net.Uri;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.Button;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.galratix.asdk.R;
import com.galratix.asdk.api.DmmSdk;
import com.galratix.asdk.api.DmmSdkSetting;
import com.galratix.asdk.core.DmmSdkCore;
import com.galratix.asdk.core.sandbox.entity.SandboxUserInfo;
import com.galratix.asdk.core.util.AppStoreUtil;

/**
 * 【非推奨】
 */
@Deprecated
public class DmmUIWidget extends RelativeLayout {

    /**  テーマカラー(白) */
    public static final int THEME_WHITE = 0;
    /**  テーマカラー(黒) */
    public static final int THEME_BLACK = 1;

    /** このウィジェットのコンテキスト */
    private Context context;
    /** テーマカラー */
    private int themeColor;
    /** ルートレイアウト */
    private View root;
    /** ロゴ画像 */
    private ImageView logoView;
    /** 設定ボタン */
    private ImageButton settingButton;
    /** サンドボックスログアウトボタン */
    private Button sandboxLogoutButton;

    /**
     * Each of the three constructors runs the base view constructor first and then initialize.
     * Code-only construction passes null attrs, so the theme falls back to white.
     */
    public DmmUIWidget(Context context) {
        super(context);
        initialize(context, null);
    }

    public DmmUIWidget(Context context, AttributeSet attrs) {
        super(context, attrs);
        initialize(context, attrs);
    }

    public DmmUIWidget(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        initialize(context, attrs);
    }

    /**
     * テーマカラーによって背景画像を変更する
     * 
     * @return 背景画像のリソースID
     */
    private int getBackgroundResourceInternal() {
        // Maps the theme to a background drawable. setThemeColor rejects anything but 0 or 1
        // before it stores the field, so the throw is reached only if themeColor holds some other
        // value.
        if(themeColor == THEME_WHITE) {
            return R.drawable.ui_widget_background_white;
        } else if(themeColor == THEME_BLACK) {
            return R.drawable.ui_widget_background_black;
        } else {
            throw new RuntimeException();
        }
    }

    /**
     * テーマカラーによってロゴ画像を変更する
     * 
     * @return ロゴ画像のリソースID
     */
    private int getLogoResourceInternal() {
        // isInEditMode is checked first so that layout previews never query DmmSdk settings. The
        // preview and non-adult cases use the first drawable pair, and the adult setting uses the
        // second.
        if (isInEditMode() || !DmmSdk.getSettings().isAdult()) {
            if (themeColor == THEME_WHITE) {
                return R.drawable.ui_widget_com_logo_white;
            } else if(themeColor == THEME_BLACK) {
                return R.drawable.ui_widget_com_logo_black;
            } else {
                throw new RuntimeException();
            }
        }
        else {
            if (themeColor == THEME_WHITE) {
                return R.drawable.ui_widget_co_jp_logo_white;
            } else if(themeColor == THEME_BLACK) {
                return R.drawable.ui_widget_co_jp_logo_black;
            } else {
                throw new RuntimeException();
            }
        }
    }

    /**
     * テーマカラーによって設定ボタンの背景画像を変更する
     * 
     * @return 設定ボタンの背景画像のリソースID
     */
    private int getSettingButtonResourceInternal() {
        // Same two-value mapping as the background, applied to the settings button image.
        if(themeColor == THEME_WHITE) {
            return R.drawable.ui_widget_setting_button_white;
        } else if(themeColor == THEME_BLACK) {
            return R.drawable.ui_widget_setting_button_black;
        } else {
            throw new RuntimeException();
        }
    }

    /** 
     * 初期化処理を行う
     * 
     * @param context コンテキスト
     * @param attrs 属性値
     */
    @SuppressLint("Recycle")
    private void initialize(Context context, AttributeSet attrs) {
        // The context is kept for showLogoutDialog, which builds the dialog from it and later
        // casts it to Activity.
        this.context = context;

        // Without XML attributes the theme stays white. With them, a missing themeColor attribute
        // also yields white, while any other integer makes setThemeColor throw
        // IllegalArgumentException at the end of this method.
        int theme = THEME_WHITE;
        if (null != attrs) {
            TypedArray typedArray = context.obtainStyledAttributes(attrs, R.styleable.DmmUIWidget);
            theme = typedArray.getInteger(R.styleable.DmmUIWidget_themeColor, THEME_WHITE);
        }

        final DmmSdkSetting settings = DmmSdk.getSettings();

        LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with this as the root attaches the layout to the widget itself, so the child
        // lookups that follow search this view's own children.
        View layout = inflater.inflate(R.layout.ui_widget, this);
        root = layout.findViewById(R.id.root);
        logoView = layout.findViewById(R.id.dmm_logo);
        settingButton = layout.findViewById(R.id.setting_button);
        sandboxLogoutButton = layout.findViewById(R.id.sandbox_logout_button);

        // The logout button is forced visible only in the sandbox and guest_sandbox development
        // modes. In every other mode it keeps whatever visibility the layout gives it.
        if("sandbox".equals(settings.getDevelopmentMode()) || "guest_sandbox".equals(settings.getDevelopmentMode())) {
            sandboxLogoutButton.setVisibility(View.VISIBLE);
        }

        final int dmmGamesLogo;
        // The logo chosen here is replaced when setThemeColor runs at the end of initialize,
        // because that call sets the logo image again from getLogoResourceInternal.
        if(settings.isAdult()) {
            dmmGamesLogo = R.drawable.fanza_games_logo;
        } else {
            dmmGamesLogo = R.drawable.dmmgames_logo;
        }

        logoView.setImageResource(dmmGamesLogo);
        logoView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {

                Intent intent = new Intent();
                try {
                    // The store lookup is used only as a presence test. If it throws
                    // NameNotFoundException, control jumps to the catch block, and the explicit
                    // component below is never set.
                    AppStoreUtil.getStoreAppPackageInfo(getContext());
                    // ストアアプリがインストールされている時はそのActivityを直接指定する
                    intent.setComponent(new ComponentName("com.galratix.app.store",
                            "com.galratix.app.store.activity.MainActivity"));

                    if(settings.isAdult()) {
                        intent.putExtra("extrakeyIsAdult", true);
                    } else {
                        intent.putExtra("extrakeyIsAdult", false);
                    }
                } catch (PackageManager.NameNotFoundException e) {
                    // Fallback when the store app is missing: a plain VIEW intent opens a download
                    // page, and the adult setting picks which of the two pages.
                    intent.setAction(Intent.ACTION_VIEW);

                    if(settings.isAdult()) {
                        intent.setData(Uri.parse("http://www.game-portal-r.example/app/-/appstore/download/"));
                    } else {
                        intent.setData(Uri.parse("http://www.game-portal.example/app/-/appstore/download/"));
                    }
                }
                getContext().startActivity(intent);
            }
        });

        settingButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View view) {
                // The settings button always opens the SDK menu activity, started from this view's
                // own context.
                Intent intent = new Intent(getContext(), DmmMenuActivity.class);
                getContext().startActivity(intent);
            }
        });

        sandboxLogoutButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showLogoutDialog();
            }
        });

        setThemeColor(theme);
    }

    /**
     * サンドボックス用ログアウトボタンを押した時にログアウトするダイアログを表示
     */
    private void showLogoutDialog() {
        // Two buttons: OK logs out and restarts, and Cancel only dismisses.
        final AlertDialog.Builder builder = new AlertDialog.Builder(context);
        builder.setTitle(R.string.sandbox_dialog_title_logout);
        builder.setMessage(R.string.sandbox_dialog_msg_logout);

        builder.setPositiveButton("OK", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                // Logging out clears both the stored sandbox user info and the core consumer
                // token, so the next launch has to authenticate again.
                SandboxUserInfo sUserInfo = new SandboxUserInfo(context);
                sUserInfo.clearUserInfo();

                DmmSdkCore.clearConsumerToken();

                Toast.makeText(context, "ログアウトしました", Toast.LENGTH_SHORT).show();

                // The cast needs the widget to be inflated with an Activity context. The new main
                // activity is started before the current one finishes, so the task never runs out
                // of screens.
                Activity activity = (Activity) context;
                dialog.dismiss();
                Intent intent = new Intent(activity, DmmMainActivity.class);
                activity.startActivity(intent);
                activity.finish();
            }
        });

        builder.setNegativeButton("キャンセル", new DialogInterface.OnClickListener() {

            public void onClick(DialogInterface dialog, int which) {
                dialog.dismiss();
            }
        });

        builder.show();
    }

    /**
     * 指定された名称と種類からリソースIDを解決する
     * 
     * @param deftype 種類
     * @param name 名称
     * @return リソースID
     */
    protected int getIdentifier(final String deftype, final String name) {
        // Resolves a resource by name and type in the host app's package. Resources.getIdentifier
        // returns 0 when nothing matches.
        return getResources().getIdentifier(name, deftype, getContext().getPackageName());
    }

    /**
     * 現在設定されているテーマカラーを返す
     * 
     * @return テーマカラー
     */
    public int getThemeColor() {
        return themeColor;
    }

    /**
     * テーマカラーを変更する
     * 
     * @param themeColor テーマカラー
     */
    public void setThemeColor(int themeColor) {
        // Only THEME_WHITE (0) and THEME_BLACK (1) are accepted. For example, 2 throws before any
        // field or image changes.
        if(themeColor != THEME_WHITE && themeColor != THEME_BLACK) {
            throw new IllegalArgumentException();
        }
        this.themeColor = themeColor;

        // The child views must already exist, which is why initialize calls this method only after
        // the lookups. Changing the theme later swaps all three images at once.
        root.setBackgroundResource(getBackgroundResourceInternal());
        logoView.setImageResource(getLogoResourceInternal());
        settingButton.setImageResource(getSettingButtonResourceInternal());
    }
}
