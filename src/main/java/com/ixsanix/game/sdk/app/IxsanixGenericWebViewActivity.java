/*
 * Shows a web page whose URL and title come from intent extras. The toolbar shows the title and a
 * tinted back arrow instead of the logo and menu images. A progress view is made visible when a
 * page starts and hidden when it finishes. The event and parameter hooks return null.
 */
package com.ixsanix.game.sdk.app;

import android.graphics.Bitmap;
import android.net.http.SslError;
import android.os.Bundle;
import android.view.MenuItem;
import android.view.View;
import android.webkit.HttpAuthHandler;
import android.webkit.SslErrorHandler;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.ixsanix.game.R;
import com.ixsanix.game.sdk.event.IxsanixEventBase;

import java.util.Map;

public class IxsanixGenericWebViewActivity extends IxsanixWebViewActivity {
  private View mProgressBar;
  private String mUrl = "";

  private String mTitle = "";

  private void prepareWebView()
  {
    this.mProgressBar = findViewById(R.id.ixsanix_webview_progress);

    // Wide-viewport mode together with overview mode lets pages lay out at their declared viewport
    // width and zoom out to fit the screen.
    getWebView().getSettings().setUseWideViewPort(true);
    getWebView().getSettings().setLoadWithOverviewMode(true);
  }

  protected IxsanixEventBase getEventInstance() {
    return null;
  }

  protected Map<String, Object> getParameters(Map<String, Object> params) {
    return null;
  }

  protected String getTitleInternal() {
    return getTitle() != null ? getTitle().toString() : "";
  }

  protected String getUrl() {
    return this.mUrl;
  }

  protected WebViewClient newWebViewClient() {
    return new IxsanixGenericWebViewClient();
  }

  protected void onCreate(Bundle savedInstanceState) {
    super.onCreate(savedInstanceState);

    // Either extra may be missing, which leaves the field null.
    this.mUrl = getIntent().getStringExtra("URL");
    this.mTitle = getIntent().getStringExtra(KEY_TITLE);
    // setThemeColor reruns setUIWidgetTheme when the toolbar already exists, and that method reads
    // mTitle. So the title must be assigned before this call.
    setThemeColor(getIntent().getIntExtra(KEY_THEME, THEME_BLACK));

    if (getIntent().getBooleanExtra(KEY_HIDE_ACTIONBAR, false)) {
      hideActionBar();
    }

    prepareWebView();

    // With no URL, nothing loads until showUrl is called.
    if ((this.mUrl != null) && (!this.mUrl.equals("")))
      startBrowser();
  }

  public boolean onOptionsItemSelected(MenuItem item)
  {
    return super.onOptionsItemSelected(item);
  }

  protected void onResume()
  {
    super.onResume();
  }

  /**
   * Replaces the base theming: no logo or menu images are set, the title is shown, and the back
   * arrow is added. mTitle can still be null when the base class calls this during setContentView,
   * which is why it is normalized to an empty string here.
   */
  protected void setUIWidgetTheme()
  {
    getSupportActionBar().setDisplayShowHomeEnabled(false);
    setActionBarBackgroundTheme();
    showHomeAsUp();
    getSupportActionBar().setDisplayShowTitleEnabled(true);

    if (this.mTitle == null) {
      this.mTitle = "";
    }

    setTitleText(this.mTitle);
  }

  /**
   * A null URL is ignored, and a null title keeps the current one. mTitle is not updated, so a
   * later setUIWidgetTheme restores the title from the intent.
   */
  public void showUrl(String url, String title)
  {
    if (url == null) {
      return;
    }

    if (title != null) {
      setTitleText(title);
    }

    this.mUrl = url;

    startBrowser();
  }

  /**
   * Wraps the base client only to toggle mProgressBar around page loads; every other callback just
   * delegates to the superclass.
   */
  public class IxsanixGenericWebViewClient extends IxsanixWebViewActivity.IxsanixWebViewClient {
    public IxsanixGenericWebViewClient() {
      super();
    }

    public void onPageFinished(WebView view, String url)
    {
      mProgressBar.setVisibility(View.GONE);
      super.onPageFinished(view, url);
    }

    public void onPageStarted(WebView view, String url, Bitmap favicon)
    {
      mProgressBar.setVisibility(View.VISIBLE);
      super.onPageStarted(view, url, favicon);
    }

    public void onReceivedError(WebView view, int errorCode, String description, String failingUrl)
    {
      super.onReceivedError(view, errorCode, description, failingUrl);
    }

    public void onReceivedHttpAuthRequest(WebView view, HttpAuthHandler handler, String host, String realm)
    {
      super.onReceivedHttpAuthRequest(view, handler, host, realm);
    }

    public void onReceivedSslError(WebView view, SslErrorHandler handler, SslError error)
    {
      super.onReceivedSslError(view, handler, error);
    }

    public boolean shouldOverrideUrlLoading(WebView view, String url)
    {
      return super.shouldOverrideUrlLoading(view, url);
    }
  }
}
