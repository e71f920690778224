/*
 * Shows an about screen with the SDK logo (an adult variant when the settings say so), a themed
 * toolbar with a back button, and a version line. The version line is formatted from two static
 * strings that the public setters can replace. The theme comes from the intent extra that
 * IxsanixActionbarActivity defines and defaults to black.
 */
package com.ixsanix.game.sdk.app;

import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.os.Bundle;
import android.view.MenuItem;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.appcompat.widget.Toolbar;
import androidx.core.content.res.ResourcesCompat;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.auth.IxsanixAuthActivity;

public class IxsanixAboutActivity extends AppCompatActivity {
  /**
   * Static, so a value set through setIxsanixSDKName or setIxsanixSDKVersion applies to every
   * later instance in the process.
   */
  private static String IxsanixSDKName = "Ixsanix SDK";
  private static String IxsanixSDKVersion = "1.5.1";
  private int mThemeColor = 1;

  private String getIxsanixSDKVersionString() {
    return getString(R.string.txt_about_version_format, IxsanixSDKName, IxsanixSDKVersion);
  }

  /**
   * Needs IxsanixSdk to be initialized, since getSettings throws otherwise.
   */
  private void init() {
    ((ImageView)findViewById(R.id.about_ixsanix_logo)).setImageResource(IxsanixSdk.getSettings().isAdult() ? R.drawable.ixsanix_logo_adult : R.drawable.ixsanix_logo);

    // A missing theme extra falls back to THEME_BLACK.
    setToolbarTheme(getIntent().getIntExtra(IxsanixActionbarActivity.KEY_THEME, IxsanixAuthActivity.THEME_BLACK), getString(R.string.menu_about_ixsanix));
    ((TextView)findViewById(R.id.versionTxt)).setText(getIxsanixSDKVersionString());
  }

  public static void setIxsanixSDKName(String name) {
    IxsanixSDKName = name;
  }

  public static void setIxsanixSDKVersion(String version) {
    IxsanixSDKVersion = version;
  }

  /**
   * Must run after setContentView because it looks up ixsanix_toolbar. A theme other than
   * THEME_WHITE or THEME_BLACK matches no case, so the toolbar keeps its layout colours and the
   * revert icon stays untinted.
   */
  private void setToolbarTheme(int themeColor, String title) {
    Drawable iconDrawable = null;
    this.mThemeColor = themeColor;
    Toolbar toolbar = findViewById(R.id.ixsanix_toolbar);

    iconDrawable = ResourcesCompat.getDrawable(getResources(), android.R.drawable.ic_menu_revert, null);
    switch(this.mThemeColor) {
    case IxsanixAuthActivity.THEME_WHITE:
      toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg_white));
      toolbar.setTitleTextColor(Color.BLACK);
      iconDrawable.setColorFilter(Color.BLACK, PorterDuff.Mode.SRC_ATOP);
      break;
    case IxsanixAuthActivity.THEME_BLACK:
      toolbar.setBackgroundColor(getResources().getColor(R.color.actionbar_bg_black));
      toolbar.setTitleTextColor(Color.WHITE);
      iconDrawable.setColorFilter(Color.WHITE, PorterDuff.Mode.SRC_ATOP);
    }

    toolbar.setTitle(title);

    // The toolbar has to be set as the support action bar before getSupportActionBar() below
    // returns it.
    setSupportActionBar(toolbar);
    getSupportActionBar().setHomeAsUpIndicator(iconDrawable);
    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
    getSupportActionBar().setHomeButtonEnabled(true);
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    // The layout is set before init() because init looks up views by id.
    setContentView(R.layout.activity_ixsanix_about);
    init();
  }

  /**
   * Home closes the screen, and the item is still passed on to the superclass.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      finish();
    }

    return super.onOptionsItemSelected(item);
  }
}
