/*
 * Shows the menu labels from a string array resource and opens whatever the tapped row stands for.
 * Rows below PAGE_URLS' length open a portal page outside the app through ACTION_VIEW, with the
 * URL filled in from the domain for the SDK's environment and adult setting. The row right after
 * them opens the gold screen, and any later row opens the about screen; both get the current
 * theme. Rows and PAGE_URLS are matched only by position, so the resource array must list these
 * six pages first, in this order.
 */
package com.ixsanix.game.sdk.app;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ListView;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.core.api.Constants;
import com.ixsanix.game.sdk.util.IxsanixUtil;

/**
 * The toolbar's menu: the portal's pages (opened in the browser), the gold store and the about
 * screen.
 */
public class IxsanixMenuListActivity extends IxsanixActionbarActivity {

  /**
   * Each entry is used as a String.format pattern, with the domain as its only argument; six
   * entries make rows 0 to 5 pages.
   */
  private static final String[] PAGE_URLS = { Constants.MenuUrl.IXSANIX_TOP, Constants.MenuUrl.TERMS_OF_USE,
      Constants.MenuUrl.FAQ, Constants.MenuUrl.WEBSITE_CONTACT, Constants.MenuUrl.GAME_SUPPORT,
      Constants.MenuUrl.PAYMENT_CONTACT };

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_ixsanix_menu_list);
    setThemeColor(getIntent().getIntExtra(KEY_THEME, THEME_BLACK));
    if (getIntent().getBooleanExtra(KEY_HIDE_ACTIONBAR, false)) {
      hideActionBar();
    }
    ListView list = findViewById(R.id.ixsanix_menu_list);
    list.setAdapter(new ArrayAdapter<String>(this, android.R.layout.simple_list_item_1,
        getResources().getStringArray(R.array.ixsanix_menu_items)));
    list.setOnItemClickListener(new AdapterView.OnItemClickListener() {
      public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        Intent intent;
        // Example: row 3 opens PAGE_URLS[3], row 6 (equal to the length) opens gold, and row 7 or
        // any later row opens about.
        if (position < PAGE_URLS.length) {
          // The domain is read at tap time, so settings changed after onCreate still apply.
          String domain = IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult());
          intent = new Intent(Intent.ACTION_VIEW, Uri.parse(String.format(PAGE_URLS[position], domain)));
        } else {
          intent = new Intent(IxsanixMenuListActivity.this,
              position == PAGE_URLS.length ? IxsanixGoldActivity.class : IxsanixAboutActivity.class);
          // Only the in-app screens get the theme; the outside page has no use for it.
          intent.putExtra(KEY_THEME, getThemeColor());
        }
        startActivity(intent);
      }
    });
  }

  // The menu signs nobody in: the screens it opens do.
  public void onIxsanixAutoAuthSuccess(String sessionId, String accessToken, String refreshToken) {
  }

  public void onIxsanixAutoAuthFailed(String message) {
  }

  public void onIxsanixAuthSuccess(String sessionId, String accessToken, String refreshToken) {
  }

  public void onIxsanixAuthFailed(String message) {
  }
}
