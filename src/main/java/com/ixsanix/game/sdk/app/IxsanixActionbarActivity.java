/*
 * Provides a base activity whose toolbar carries a logo button and a menu button, themed white or
 * black. The overridden setContentView calls toolbarInitialize, which binds both click handlers,
 * installs the toolbar and applies the theme. onCreate sets the black theme first, and
 * setThemeColor reapplies the theme only once a toolbar exists. The logo opens the environment's
 * top page in an external viewer, and the menu opens IxsanixMenuListActivity with the current
 * theme.
 */
package com.ixsanix.game.sdk.app;

import android.content.Intent;
import android.graphics.Color;
import android.graphics.PorterDuff;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.ImageButton;

import androidx.appcompat.widget.Toolbar;
import androidx.core.app.ActivityCompat;
import androidx.core.content.res.ResourcesCompat;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.auth.IxsanixAuthActivity;
import com.ixsanix.game.sdk.util.IxsanixUtil;

public abstract class IxsanixActionbarActivity extends IxsanixAuthActivity {
  public static final String KEY_THEME = "theme_color";
  public static final String KEY_TITLE = "TITLE";
  public static final String KEY_HIDE_ACTIONBAR = "hide_actionbar";
  /**
   * Only THEME_WHITE and THEME_BLACK are handled; any other value makes the colour and icon
   * getters throw RuntimeException.
   */
  private int mThemeColor;
  protected Toolbar mToolbar;

  private int getBackgroundColor() {
    switch(this.mThemeColor) {
    case THEME_WHITE:
      return getResources().getColor(R.color.actionbar_bg_white);
    case THEME_BLACK:
      return getResources().getColor(R.color.actionbar_bg_black);
    }

    throw new RuntimeException();
  }

  private int getLogoResourceInternal() {
    int logoImage = R.drawable.logo_actionbar;

    // The adult check needs IxsanixSdk to be initialized, since getSettings throws otherwise.
    if (IxsanixSdk.getSettings().isAdult()) {
      switch(this.mThemeColor) {
      case THEME_WHITE:
        logoImage = R.drawable.logo_actionbar_adult_black;
        break;
      case THEME_BLACK:
        logoImage = R.drawable.logo_actionbar_adult_white;
        break;
      default:
        throw new RuntimeException();
      }
    } else {
      switch(this.mThemeColor) {
      case THEME_WHITE:
        logoImage = R.drawable.logo_actionbar;
        break;
      case THEME_BLACK:
        logoImage = R.drawable.logo_actionbar_white;
        break;
      default:
        throw new RuntimeException();
      }

    }

    return logoImage;
  }

  private int getMenuIconResourceInternal() {
    // The -1 start value is never returned, because the default case throws.
    int menuIconImage = -1;

    switch(this.mThemeColor) {
    case THEME_WHITE:
      menuIconImage = R.drawable.menu_icon;
      break;
    case THEME_BLACK:
      menuIconImage = R.drawable.menu_icon_white;
      break;
    default:
      throw new RuntimeException();
    }

    return menuIconImage;
  }

  /**
   * If no toolbar is bound yet, only the colour is recorded; it is applied when toolbarInitialize
   * runs.
   */
  private void initialize() {
    setThemeColor(THEME_BLACK);
  }

  private void intentActionbar(int id) {
    if (id == R.id.ixsanix_logo) {
      // The top-page pattern for the environment is used as a format string, and the menu domain
      // for that environment and adult flag is substituted into it.
      String url = String.format(IxsanixUtil.getTopUrl(IxsanixSdk.getSettings().getEnvironment()), IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));

      startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(url)));
    }
    else if (id == R.id.ixsanix_menu) {
      Intent intent = new Intent(this, IxsanixMenuListActivity.class);
      intent.putExtra(KEY_THEME, getThemeColor());
      // The menu list opens with its action bar shown and in the same theme as this screen.
      intent.putExtra(KEY_HIDE_ACTIONBAR, false);
      startActivity(intent);
    }
  }

  protected int getThemeColor() {
    return this.mThemeColor;
  }

  protected int getTitleTextColor() {
    switch(this.mThemeColor) {
    case THEME_WHITE:
      return Color.BLACK;
    case THEME_BLACK:
      return Color.WHITE;
    }

    throw new RuntimeException();
  }

  protected Toolbar getToolbar() {
    return mToolbar;
  }

  protected void hideActionBar() {
    getSupportActionBar().hide();
  }

  protected void hideHomeAsUp() {
    getSupportActionBar().setDisplayHomeAsUpEnabled(false);
  }

  protected void hideLogo() {
    // GONE rather than INVISIBLE, so the view also gives up its layout space.
    findViewById(R.id.ixsanix_logo).setVisibility(View.GONE);
  }

  protected void hideMenuIcon() {
    findViewById(R.id.ixsanix_menu).setVisibility(View.GONE);
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    initialize();
  }

  public boolean onCreateOptionsMenu(Menu menu) {
    return super.onCreateOptionsMenu(menu);
  }

  /**
   * Returns true for every item. Ids other than home go to intentActionbar, which does nothing for
   * ids other than the logo and menu buttons.
   */
  public boolean onOptionsItemSelected(MenuItem item) {
    int id = item.getItemId();

    if (id == android.R.id.home) {
      finish();
    } else {
      intentActionbar(item.getItemId());
    }

    return true;
  }

  protected void setActionBarBackgroundTheme() {
    mToolbar.setBackgroundColor(getBackgroundColor());
  }

  /**
   * Every layout set through here gets the toolbar wired up right away. Subclass layouts therefore
   * need the ixsanix_toolbar, ixsanix_logo and ixsanix_menu ids.
   */
  public void setContentView(int layoutResId) {
    super.setContentView(layoutResId);
    toolbarInitialize();
  }

  protected void setThemeColor(int themeColor) {
    this.mThemeColor = themeColor;
    // Before toolbarInitialize has run, mToolbar is null, so the call only stores the value.
    if (mToolbar != null)
      setUIWidgetTheme();
  }

  protected void setTitleText(String title)
  {
    mToolbar.setTitleTextColor(getTitleTextColor());
    mToolbar.setTitle(title);
    // The toolbar is registered again after its title changes.
    setSupportActionBar(mToolbar);
  }

  protected void setUIWidgetTheme()
  {
    ((ImageButton)findViewById(R.id.ixsanix_logo)).setImageResource(getLogoResourceInternal());
    ((ImageButton)findViewById(R.id.ixsanix_menu)).setImageResource(getMenuIconResourceInternal());

    // These settings hide the platform home icon, logo and title, so the logo and menu buttons
    // stand alone. Subclasses that override this method can show the title instead.
    getSupportActionBar().setDisplayShowHomeEnabled(false);
    getSupportActionBar().setDisplayUseLogoEnabled(false);
    setActionBarBackgroundTheme();
    getSupportActionBar().setDisplayShowTitleEnabled(false);

    // The options menu is rebuilt so it picks up the new theme.
    ActivityCompat.invalidateOptionsMenu(this);
  }

  protected void showActionBar()
  {
    getSupportActionBar().show();
  }

  protected void showHomeAsUp() {
    Drawable iconDrawable = ResourcesCompat.getDrawable(getResources(), android.R.drawable.ic_menu_revert, null);
    iconDrawable.setColorFilter(getTitleTextColor(), PorterDuff.Mode.SRC_ATOP);
    getSupportActionBar().setHomeAsUpIndicator(iconDrawable);

    getSupportActionBar().setDisplayHomeAsUpEnabled(true);
  }

  protected void showLogo() {
    findViewById(R.id.ixsanix_logo).setVisibility(View.VISIBLE);
  }

  protected void showMenuIcon() {
    findViewById(R.id.ixsanix_menu).setVisibility(View.VISIBLE);
  }

  /**
   * Any exception here, for example a missing view id in the layout, is printed and swallowed. The
   * screen then stays without click handlers or theming. setSupportActionBar must come before
   * setUIWidgetTheme, because the latter calls getSupportActionBar().
   */
  protected void toolbarInitialize() {
    try {
      mToolbar = findViewById(R.id.ixsanix_toolbar);

      findViewById(R.id.ixsanix_logo).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          intentActionbar(view.getId());
        }
      });
      findViewById(R.id.ixsanix_menu).setOnClickListener(new View.OnClickListener()
      {
        public void onClick(View view)
        {
          intentActionbar(view.getId());
        }
      });
      setSupportActionBar(mToolbar);

      setUIWidgetTheme();
    } catch (Exception e) {
      e.printStackTrace();
    }
  }
}
