package com.ixsanix.game.sdk.app;

import android.os.Bundle;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.IxsanixSdk;
import com.ixsanix.game.sdk.event.IxsanixEventBase;
import com.ixsanix.game.sdk.event.IxsanixEventGold;
import com.ixsanix.game.sdk.util.IxsanixUtil;

import java.util.Map;

/**
 * Shows the gold store in a web view. The URL is built from the environment and the adult flag,
 * the title comes from string resources, and events go to the IxsanixEventGold singleton. The
 * theme and the hide-action-bar choice come from the same intent extras as the other web screens.
 */
public class IxsanixGoldActivity extends IxsanixWebViewActivity
{
  protected IxsanixEventBase getEventInstance()
  {
    return IxsanixEventGold.getInstance();
  }

  protected Map<String, Object> getParameters(Map<String, Object> params) {
    return null;
  }

  protected String getTitleInternal() {
    return getResources().getString(R.string.menu_gold_store);
  }

  /**
   * Rebuilt on every call from the current settings, so it needs IxsanixSdk to be initialized. The
   * purchase-page pattern is a format string that takes the menu domain.
   */
  protected String getUrl()
  {
    return String.format(IxsanixUtil.getGoldPurchaseUrl(IxsanixSdk.getSettings().getEnvironment()), IxsanixUtil.getMenuDomain(IxsanixSdk.getSettings().getEnvironment(), IxsanixSdk.getSettings().isAdult()));
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);

    // A missing theme extra falls back to THEME_BLACK, and a missing hide extra keeps the action
    // bar visible.
    setThemeColor(getIntent().getIntExtra(KEY_THEME, THEME_BLACK));

    if (getIntent().getBooleanExtra(KEY_HIDE_ACTIONBAR, false)) {
      hideActionBar();
    }

    // The URL is built again here, and an empty result skips loading.
    if (!getUrl().isEmpty())
      startBrowser();
  }

  protected void onResume()
  {
    super.onResume();
  }
}
