package com.telnotix.hamster.activity;

/**
 * The web page screen under the name the home tile and the Flutter customer-service route open:
 * the same screen as WebViewCookieActivity, with the same extras ("webUrl", "webtitle"). The
 * admin cookie is only ever sent to the API's own host.
 */
public class WebViewActivity extends WebViewCookieActivity {
}
