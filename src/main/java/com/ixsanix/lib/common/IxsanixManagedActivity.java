/*
 * Base Activity that keeps its dialogs in a SparseArray keyed by int ID and styles a Toolbar by a
 * white or black theme. showManagedDialog builds a dialog through onCreateDialog only the first
 * time an ID is seen, then reuses it, calling onPrepareDialog before each show.
 * setContentView(int) inflates the layout, then toolbarInitialize reads the intent extras
 * showHomeAsUp and loginActivityThemeColor and calls setThemeColor, which restyles the background,
 * the up icon and the title. Pressing home finishes with RESULT_CANCELED, and onDestroy dismisses
 * any dialog still showing and drops the registry.
 */
package com.ixsanix.lib.common;

import android.app.Dialog;
import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.util.SparseArray;
import android.view.MenuItem;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixsanix.game.R;

/**
 * IxsanixPS連携SDK.管理Activityクラス.
 * <p>
 * FragmentManagerを扱わないかわりに軽量な管理を行うActivityクラス
 */
public class IxsanixManagedActivity extends AppCompatActivity {

    /**
     * テーマカラー：ホワイト
     */
    public final static int THEME_WHITE = 0;

    /**
     * テーマカラー：ブラック
     */
    public final static int THEME_BLACK = 1;
    /**
     * Null until the first setCreatedDialog or showManagedDialog; onDestroy sets it back to null,
     * so later dismiss calls throw.
     */
    private SparseArray<ManagedDialog> mManagedDialogs;
    /**
     * Assigned only in toolbarInitialize; setActionBarBackgroundTheme and setTitleTheme
     * dereference it, so setContentView(int) must run before them.
     */
    private Toolbar mToolbar;
    /**
     * Starts at 0, which equals THEME_WHITE, until setThemeColor runs.
     */
    private int mThemeColor;
    /**
     * Read by setUIWidgetTheme to choose showHomeAsUp or hideHomeAsUp; toolbarInitialize
     * overwrites it from the intent.
     */
    protected boolean isShowHomeAsUp = true;

    /**
     * Any theme value other than THEME_WHITE or THEME_BLACK throws a RuntimeException, so
     * setThemeColor accepts only these two.
     */
    private int getBackgroundColor() {

        if (mThemeColor == THEME_WHITE) {
            return getResources().getColor(R.color.actionbar_bg_white);
        } else if (mThemeColor == THEME_BLACK) {
            return getResources().getColor(R.color.actionbar_bg_black);
        }
        throw new RuntimeException();
    }

    /**
     * Builds, but does not throw, the exception; dismissManagedDialog throws it for an unknown ID
     * or an empty registry.
     */
    private IllegalArgumentException missingDialog(int id) {
        return new IllegalArgumentException("no dialog with id " + id
                + " was ever shown via ManagedActivity#xxxxManagedDialog");
    }

    private void toolbarInitialize() {

        // Any failure here is printed and swallowed so setContentView still returns, for example
        // when the layout has no ixsanix_toolbar.
        try {

            mToolbar = findViewById(R.id.ixsanix_toolbar);
            setSupportActionBar(mToolbar);

            // Must be read before setThemeColor, because setThemeColor immediately runs
            // setUIWidgetTheme, which consults this flag.
            isShowHomeAsUp = getIntent().getBooleanExtra("showHomeAsUp", true);
            // Without the extra the black theme is used, giving a white title on the black
            // background color.
            setThemeColor(getIntent().getIntExtra("loginActivityThemeColor", THEME_BLACK));

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Dialogの終了を通知する.
     *
     * @param id 通知するDialogのID
     */
    public final void dismissManagedDialog(int id) {

        // Unlike removeManagedDialog, dismissing an ID that was never registered is treated as an
        // error.
        if (mManagedDialogs == null) {
            throw missingDialog(id);
        }

        ManagedDialog dialog = mManagedDialogs.get((id));
        if (dialog == null) {
            throw missingDialog(id);
        }

        // The entry stays registered after dismissal, so the next showManagedDialog for this ID
        // reuses the same Dialog without onCreateDialog.
        dialog.setStatus(ManagedDialog.STATUS_HIDDEN);
        dialog.getDialog().dismiss();
    }

    /**
     * 管理対象のダイアログを取得する.
     *
     * @return 管理対象のダーアログを取得する
     */
    protected SparseArray<ManagedDialog> getManagedDialogs() {
        return this.mManagedDialogs;
    }

    /**
     * ActionBarのタイトルテキストカラーの取得.
     *
     * @return 色（OSの規程値）
     */
    protected int getTitleTextColor() {

        // The title color is the opposite of the theme: THEME_BLACK gives Color.WHITE, THEME_WHITE
        // gives Color.BLACK, anything else throws.
        if (mThemeColor == THEME_BLACK) {
            return Color.WHITE;
        } else if (mThemeColor == THEME_WHITE) {
            return Color.BLACK;
        }
        throw new RuntimeException();
    }

    /**
     * ActionBarのアイコンを非表示にする.
     */
    protected void hideHomeAsUp() {

        getSupportActionBar().setDisplayHomeAsUpEnabled(false);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
    }

    @Override
    protected void onDestroy() {

        // Only dialogs still showing are dismissed; the whole registry is then discarded
        // regardless of status.
        if (mManagedDialogs != null) {
            int numDialogs = mManagedDialogs.size();
            for (int i = 0; i < numDialogs; i++) {
                ManagedDialog dialog = mManagedDialogs.valueAt(i);
                if (dialog.getDialog().isShowing()) {
                    dialog.getDialog().dismiss();
                }
            }
            mManagedDialogs = null;
        }
        super.onDestroy();
    }

    /*
     * (非 Javadoc)
     * @see android.app.Activity#onOptionsItemSelected(android.view.MenuItem)
     */
    @Override
    public boolean onOptionsItemSelected(MenuItem item) {

        // Every item is reported as handled because true is returned for all of them; only home
        // finishes the Activity.
        int itemId = item.getItemId();
        if (itemId == android.R.id.home) {
            Intent intentFinish = new Intent();
            // The caller receives RESULT_CANCELED with this extra as the reason.
            intentFinish.putExtra("loginErrorMessageFromPortalApp", "CANCELD_LOGIN");
            setResult(RESULT_CANCELED, intentFinish);
            finish();
        }
        return true;
    }

    /**
     * 管理されているダイアログを削除する.
     *
     * @param id 削除するダイアログのID
     */
    public final void removeManagedDialog(int id) {

        // Does nothing for an unknown ID; after removal the next show calls onCreateDialog again
        // for a new Dialog.
        if (mManagedDialogs != null) {
            ManagedDialog dialog = mManagedDialogs.get(id);
            if (dialog != null) {
                dialog.getDialog().dismiss();
                mManagedDialogs.remove(id);
            }
        }
    }

    /**
     * ActionBarのカラーテーマを設定する.
     */
    protected void setActionBarBackgroundTheme() {

        mToolbar.setBackgroundColor(getBackgroundColor());
    }

    @Override
    public void setContentView(int resLayoutId) {

        // The layout is inflated first so that findViewById can find the toolbar.
        super.setContentView(resLayoutId);

        // Runs after the layout is inflated so findViewById can reach the toolbar. Only this int
        // overload does this, and the layout must contain ixsanix_toolbar.
        toolbarInitialize();
    }

    /**
     * ActivityにDialogを設定する.
     *
     * @param id     ID
     * @param dialog 被管理対象のdialog
     */
    protected final void setCreatedDialog(int id, Dialog dialog) {
        // Registers the dialog with null arguments.
        setCreatedDialog(id, dialog, null);
    }

    /**
     * ActivityにDialogを設定する.
     *
     * @param id     ID
     * @param dialog 被管理対象のdialog
     * @param args   Dialogのアーギュメント
     */
    protected final void setCreatedDialog(int id, Dialog dialog, Bundle args) {

        if (mManagedDialogs == null) {
            mManagedDialogs = new SparseArray<ManagedDialog>();
        }

        // put replaces any earlier entry with the same ID without dismissing the old Dialog; the
        // new one starts as hidden.
        ManagedDialog manageDialog = new ManagedDialog();
        manageDialog.setId(id);
        manageDialog.setDialog(dialog);
        manageDialog.setArgs(args);
        manageDialog.setStatus(ManagedDialog.STATUS_HIDDEN);
        mManagedDialogs.put(id, manageDialog);
    }

    /**
     * テーマの設定
     *
     * @param themeNo テーマのカラーコード
     */
    protected void setThemeColor(int themeNo) {

        // The value is stored before restyling because every styling step reads mThemeColor.
        this.mThemeColor = themeNo;
        setUIWidgetTheme();
    }

    /**
     * タイトルテーマの設定
     */
    protected void setTitleTheme() {

        mToolbar.setTitleTextColor(getTitleTextColor());
        mToolbar.setTitle(getResources().getString(R.string.title_login));
        setSupportActionBar(mToolbar);
    }

    /**
     * UIパーツのカラーテーマを設定する.
     */
    protected void setUIWidgetTheme() {

        // Styling order: background, home-icon display flags, up icon, title, then an options-menu
        // refresh.
        setActionBarBackgroundTheme();

        getSupportActionBar().setDisplayShowHomeEnabled(false);
        getSupportActionBar().setDisplayShowTitleEnabled(true);

        setActionBarBackgroundTheme();

        if (isShowHomeAsUp) {
            showHomeAsUp();
        } else {
            hideHomeAsUp();
        }

        setTitleTheme();

        // Makes the menu be rebuilt so it matches the new theme.
        ActivityCompat.invalidateOptionsMenu(this);
    }

    /**
     * ActionBarのアイコン表示
     */
    protected void showHomeAsUp() {

        // The system revert icon is tinted with the title color, so it stays visible on either
        // background.
        Drawable drawable = ResourcesCompat.getDrawable(getResources(),
                android.R.drawable.ic_menu_revert, null);
        drawable.setColorFilter(getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);

        getSupportActionBar().setHomeAsUpIndicator(drawable);
        getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    }

    /**
     * Dialogの表示リクエスト.
     *
     * @param id ダイアログのID
     * @return true: 成功 false: 失敗
     */
    public final boolean showManagedDialog(int id) {
        // Shows the dialog with null arguments.
        return showManagedDialog(id, null);
    }

    /**
     * Dialogの表示リクエスト.
     *
     * @param id   Dialog ID
     * @param args Dialogの引数
     * @return true: 成功 false: 失敗
     */
    public final boolean showManagedDialog(int id, Bundle args) {

        if (mManagedDialogs == null) {
            mManagedDialogs = new SparseArray<ManagedDialog>();
        }

        ManagedDialog dialog = mManagedDialogs.get(id);
        if (dialog == null) {

            dialog = new ManagedDialog();
            // onCreateDialog comes from Activity; a null result means the ID is unknown, so
            // nothing is stored and false is returned.
            dialog.setDialog(onCreateDialog(id, args));

            if (dialog.getDialog() == null) {
                return false;
            }

            mManagedDialogs.put(id, dialog);
        }

        // ID, arguments and status are refreshed on every show, including reuse of an existing
        // entry.
        dialog.setId(id);
        dialog.setArgs(args);
        dialog.setStatus(ManagedDialog.STATUS_SHOWING);

        // onPrepareDialog runs before each show with the current arguments.
        onPrepareDialog(id, dialog.getDialog(), args);
        dialog.getDialog().show();

        return true;
    }

    /**
     * 管理対象のダイアログクラス
     */
    protected static class ManagedDialog {

        /**
         * 状態：表示中
         */
        public final static int STATUS_SHOWING = 0;

        /**
         * 状態：非表示
         */
        public final static int STATUS_HIDDEN = 1;

        /**
         * Per-ID record: the Dialog, its last arguments and a status of STATUS_SHOWING or
         * STATUS_HIDDEN.
         */
        private Bundle mArgs;
        private Dialog mDialog;
        private int mId;
        private int mStatus;

        /**
         * 引数の取得
         *
         * @return 引数
         */
        public Bundle getArgs() {
            return this.mArgs;
        }

        /**
         * ダイアログの取得
         *
         * @return ダイアログ
         */
        public Dialog getDialog() {
            return this.mDialog;
        }

        /**
         * ダイアログのIDを取得する
         *
         * @return ダイアログのID
         */
        public int getId() {
            return this.mId;
        }

        /**
         * 状態の取得
         *
         * @return ダイアログの状態
         */
        public int getStatus() {
            return this.mStatus;
        }

        /**
         * 引数の設定
         *
         * @param args ダイアログの引数
         */
        public void setArgs(Bundle args) {
            this.mArgs = args;
        }

        /**
         * ダイアログの設定
         *
         * @param dialog ダイアログ
         */
        public void setDialog(Dialog dialog) {
            this.mDialog = dialog;
        }

        /**
         * ダイアログのIDの設定
         *
         * @param id ダイアログのID
         */
        public void setId(int id) {
            this.mId = id;
        }

        /**
         * 状態の設定
         *
         * @param status ダイアログの状態
         */
        public void setStatus(int status) {
            this.mStatus = status;
        }
    }
}
