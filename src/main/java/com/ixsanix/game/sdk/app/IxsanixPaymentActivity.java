package com.ixsanix.game.sdk.app;

import android.os.Bundle;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.event.IxsanixEventBase;
import com.ixsanix.game.sdk.event.IxsanixEventPayment;

import java.util.HashMap;
import java.util.Map;

/**
 * The payment page given by the "URL" extra. Its result goes to the payment listeners with the
 * page's payment_id under "__RESULT".
 */
public class IxsanixPaymentActivity extends IxsanixWebViewActivity {

  protected IxsanixEventBase getEventInstance() {
    return IxsanixEventPayment.getInstance();
  }

  protected Map<String, Object> getParameters(Map<String, Object> params) {
    Map<String, Object> result = new HashMap<String, Object>();
    result.put("__RESULT", params.get("payment_id"));
    return result;
  }

  protected String getTitleInternal() {
    return getResources().getString(R.string.page_title_payment);
  }

  protected String getUrl() {
    return getIntent().getStringExtra("URL");
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);
    setThemeColor(getIntent().getIntExtra(KEY_THEME, THEME_BLACK));
    startBrowser();
  }
}
