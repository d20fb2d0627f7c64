/*
 * Shows a web page from the configured server in a WebView, with a back button that closes the
 * screen. onCreate builds the page URL, finds the views, then configures the WebView and loads the
 * page. onResume and onPause report the start and end of each visit to StatService.
 */
package com.telnorel.smartcar.user;

import android.graphics.Bitmap;
import android.os.Build;
import android.os.Bundle;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;

import com.tencent.stat.StatService;
import com.telnorel.smartcar.BaseActivity;
import com.telnorel.smartcar.R;
import com.telnorel.smartcar.config.ServerConfig;

public class UserAgreementActivity extends BaseActivity
  implements View.OnClickListener
{
  private ImageView backButton;
  private WebView webView;
  private String url;

  // Empty object exposed to page scripts under the name "stub"
  private class JavascriptStub {
  }
  
  WebViewClient webViewClient = new WebViewClient()
  {
    public void onLoadResource(WebView webView, String s)
    {
    }

    public void onPageFinished(WebView webView, String s)
    {
      super.onPageFinished(webView, s);
    }

    public void onPageStarted(WebView webView, String s, Bitmap bitmap)
    {
      // JavaScript is switched on again at the start of each page load, on top of the setting made
      // in initWebView.
      webView.getSettings().setJavaScriptEnabled(true);
      super.onPageStarted(webView, s, bitmap);
    }

    // Each non-null link URL is loaded in this same WebView, and returning true stops WebView from
    // handling the navigation itself.
    public boolean shouldOverrideUrlLoading(WebView webView, String s)
    {
      if (s != null)
        webView.loadUrl(s);
      return true;
    }
  };
  private void initViews()
  {
	  webView = (WebView)findViewById(R.id.webview);
	  backButton = ((ImageView)findViewById(R.id.iv_back));
	  backButton.setOnClickListener(this);
  }
  private void initWebView()
  {
    WebSettings webSettings = webView.getSettings();
    webSettings.setJavaScriptEnabled(true);
    webSettings.setJavaScriptCanOpenWindowsAutomatically(true);
    webSettings.setPluginState(WebSettings.PluginState.ON);
    webSettings.setAllowFileAccess(true);
    webSettings.setLoadWithOverviewMode(true);
    // The stub object is exposed to page scripts only on API 17 and above.
    if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.JELLY_BEAN_MR1)
      webView.addJavascriptInterface(new JavascriptStub(), "stub");
    webView.setWebViewClient(webViewClient);
    webView.loadUrl(url);
  }

  public void onClick(View view)
  {
    switch (view.getId())
    {
    // Clicks from any other view are ignored.
    default:
      return;
    case R.id.iv_back:
    	finish();
    	break;
    }
  }

  protected void onCreate(Bundle savedInstanceState)
  {
    super.onCreate(savedInstanceState);
    setContentView(R.layout.activity_argeement);
    // The URL is the scapiUrl text followed by "xieyi.html". String.valueOf turns a null scapiUrl
    // into the text "null".
    url = new StringBuilder(String.valueOf(ServerConfig.scapiUrl)).append("xieyi.html").toString();
    // initViews must run first because it assigns webView, which initWebView dereferences.
    initViews();    
    initWebView();
  }
  protected void onPause()
  {
    super.onPause();
    // Uses the same label as trackBeginPage in onResume, so each visible span is timed as one page
    // visit.
    StatService.trackEndPage(this, "用户协议");
  }
  protected void onResume()
  {
    super.onResume();
    StatService.trackBeginPage(this, "用户协议");
  }
}
