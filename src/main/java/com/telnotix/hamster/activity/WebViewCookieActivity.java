/*
 * Hosts a WebView that loads the "webUrl" extra, shows the "webtitle" extra as its title, and
 * offers back, forward and reload buttons. Before the first load, syncCookies adds the session
 * cookie for the url. Clicked links load in the same WebView, downloads go to an external app, and
 * a progress dialog shows from the start of each page until it finishes. The Back key closes the
 * screen, and onDestroy clears the window's views and removes every cookie in the app's WebView
 * cookie store.
 */
package com.telnotix.hamster.activity;

import android.content.ActivityNotFoundException;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Bitmap;
import android.net.Uri;
import android.os.Build;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.webkit.CookieManager;
import android.webkit.CookieSyncManager;
import android.webkit.DownloadListener;
import android.webkit.WebChromeClient;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.component.view.ProgressDialog;
import com.telnotix.util.LogUtils;
import com.telnotix.util.StatusBarUtil;
import com.umeng.message.PushAgent;

/**
 * Shows a page from the "webUrl" extra. Pages on the same host as appToken are sent the stored
 * "sid" value as the telnotix_admin_token cookie.
 */
public class WebViewCookieActivity extends BaseActivity {
    /**
     * Callers put the page url and the title under these keys; without a url the WebView loads
     * nothing.
     */
    final public static String EXTRA_WEB_URL = "webUrl";
    final public static String EXTRA_WEB_TITLE = "webtitle";

    WebView webView;
    private ImageView backButton, goBackButton, goForwardButton, reloadButton;
    private TextView titleText;
    private ProgressDialog progressDialog;
    private String url;
    private String pageTitle;

    /**
     * Read from "sid" in onCreate; when nothing is stored it is empty, and the cookie is then sent
     * with an empty value.
     */
    public String adminToken;
    protected SharedPreferences userPrefs;
    public SharedPreferences.Editor prefsEditor;

    /**
     * Sets the admin token cookie for the current url when it is on the API host and reports whether a cookie is present.
     */
    public boolean syncCookies() {

        CookieManager cookieManager = CookieManager.getInstance();
        // The cookie is set only when the url shares the API host, so other hosts never get it.
        // getCookie then returns whatever the store holds for the url.
        if (isApiHost(url)) {
            cookieManager.setCookie(url, "telnotix_admin_token=" + adminToken);
        }

        String cookieString = cookieManager.getCookie(url);

        // Below API 21, cookies reach persistent storage only through CookieSyncManager, so it is
        // created and synced there.
        if (Build.VERSION.SDK_INT < 21) {
            CookieSyncManager.createInstance(this).sync();
        }

        // Returns true when any cookie exists for the url, not only the admin token; onCreate
        // ignores the result.
        if (TextUtils.isEmpty(cookieString)) {
            return false;
        } else {
            return true;
        }
    }

    private boolean isApiHost(String pageUrl) {
        // Hosts are compared without regard to case, so a page host "A.B" matches an API host
        // "a.b". A url without a host, such as a relative path, gives null and does not match.
        if (pageUrl == null || appToken == null) {
            return false;
        }
        String pageHost = Uri.parse(pageUrl).getHost();
        String apiHost = Uri.parse(appToken).getHost();
        return pageHost != null && pageHost.equalsIgnoreCase(apiHost);
    }


    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.webview);

        StatusBarUtil.setStatusBarColor(this, true, resources.getColor(cn.itguy.zxingportrait.R.color.white));

        PushAgent.getInstance(this).onAppStart();

        Intent intent = getIntent(); 
        url = intent.getStringExtra(EXTRA_WEB_URL); 
        String title = intent.getStringExtra(EXTRA_WEB_TITLE); 

        LogUtils.logInfo("===loadurl===" + url + "---" + title);
        userPrefs = getSharedPreferences("userInfo", MODE_PRIVATE);
        prefsEditor = userPrefs.edit();
        adminToken = userPrefs.getString("sid", "");

        LogUtils.logInfo("===sid=&&&&&&&&&&&0000&&&&&&&&&&==");

        // The dialog is built once and reused: onPageStarted shows it, and onPageFinished and
        // onPause dismiss it.
        progressDialog = new ProgressDialog(this, R.style.CustomProgressDialog);
        progressDialog.setContentView(R.layout.customprogressdialog);

        Window window = progressDialog.getWindow();
        WindowManager.LayoutParams wl = window.getAttributes();
        wl.gravity = Gravity.CENTER;
        progressDialog.setMessage(getResources().getString(R.string.loading));

        titleText = (TextView) findViewById(R.id.top_view_text);
        titleText.setText(title);

        backButton = (ImageView) findViewById(R.id.top_view_back);
        backButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                finish();
            }
        });



        webView = (WebView) findViewById(R.id.webview_webView);

        webView.setWebViewClient(new WebViewClient(){


            @Override
            public void onPageFinished(WebView view, String url) {
                super.onPageFinished(view, url);

                LogUtils.logInfo("===onPageFinished=&&&&&&&&&&&000&&&&&&&&&&==" + url);
                LogUtils.logInfo("===onPageFinished=&&&&&&&&&&&111&&&&&&&&&&==");
                // Both page callbacks leave the dialog alone once the activity is finishing.
                if(isFinishing()){
                    return;
                }
                if(progressDialog != null) {
                    if(progressDialog.isShowing())
                        progressDialog.dismiss();
                }
            }

            @Override
            public void onPageStarted (WebView view, String url, Bitmap bitmap){
                super.onPageStarted(view, url, bitmap);
                LogUtils.logInfo("===onPageStarted=&&&&&&&&&&&000&&&&&&&&&&==" + url);

                if(isFinishing()){
                    return;
                }
                if(progressDialog != null) {
                    progressDialog.show();
                }
            }

            @Override
            public boolean shouldOverrideUrlLoading(WebView view, String url) {
                LogUtils.logInfo("===shouldOverrideUrlLoading=&&&&&&&&&&&222&&&&&&&&&&==" + url);
                // Every navigation, including other hosts and non-web schemes, loads inside this
                // WebView. syncCookies does not run again for the new url.
                view.loadUrl(url);
                return true;
            }



        });


        webView.setWebChromeClient(new WebChromeClient() {


            @Override
            public void onReceivedTitle(WebView view, String title) {
                super.onReceivedTitle(view, title);


            }
        });




        // Downloads are handed to whatever app handles ACTION_VIEW for the url. If no app matches,
        // the download is ignored.
        webView.setDownloadListener(new DownloadListener() {

            @Override
            public void onDownloadStart(String url, String userAgent, String contentDisposition, String mimetype,
                                        long contentLength) {
                Uri uri = Uri.parse(url);
                Intent intent = new Intent(Intent.ACTION_VIEW, uri);
                try {
                    startActivity(intent);
                } catch (ActivityNotFoundException e) {
                    LogUtils.logInfo("===onDownloadStart=no handler==" + url);
                }
            }
        });


        // Must run before loadUrl so that the first request to the API host already carries the
        // cookie.
        syncCookies();
        WebSettings settings = webView.getSettings();
        settings.setJavaScriptCanOpenWindowsAutomatically(true);



       
        settings.setJavaScriptEnabled(true); 
        settings.setBuiltInZoomControls(true);
        
        settings.setUseWideViewPort(true); 
        settings.setLayoutAlgorithm(WebSettings.LayoutAlgorithm.NORMAL); 
        settings.setLoadWithOverviewMode(true);

       
        settings.setDomStorageEnabled(true);
        settings.setSupportZoom(true); 
        settings.setUserAgentString(settings.getUserAgentString() + " TelnoTixBrowse/1.2.0");

        LogUtils.logInfo("===loadurlloadurlloadurlloadurl=&&&&&&&&&&&000000000000000000000000000000&&&&&&&&&&==");


        // With no url extra, nothing is loaded and the page stays blank.
        if (url != null) {


            webView.loadUrl(url);
        }

        goBackButton = (ImageView) findViewById(R.id.web_back);
        goBackButton.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View view) {
                
                // goBack runs only when there is history. goForward below has no such check and
                // does nothing when there is no forward entry.
                if (webView.canGoBack()) {
                    webView.goBack(); 
                }
            }
        });

        goForwardButton = (ImageView) findViewById(R.id.goForward);
        goForwardButton.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View view) {
                webView.goForward(); 
            }
        });
        reloadButton = (ImageView) findViewById(R.id.reload);
        reloadButton.setOnClickListener(new View.OnClickListener() { 
            @Override
            public void onClick(View v) {
                webView.reload(); 
            }
        });
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();

        // Removing the decor view's children detaches the WebView from the window after
        // super.onDestroy.
        ViewGroup vg = (ViewGroup) (getWindow().getDecorView());
        vg.removeAllViews();

        // This clears the whole WebView cookie store of the app, so cookies set by any page are
        // removed, not only the admin token.
        CookieManager.getInstance().removeAllCookie();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Back closes the page instead of stepping back through web history. Other keys go to
        // the default handling.
        if (keyCode == KeyEvent.KEYCODE_BACK) {
            WebViewCookieActivity.this.finish();
            return true;
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        // Dismisses the dialog before super.onPause so that it is not left showing while the
        // activity leaves the foreground.
        if (null != progressDialog && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
      
        super.onPause();
    }
}
