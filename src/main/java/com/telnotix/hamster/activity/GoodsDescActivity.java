/*
 * Shows a goods description in a WebView. If the "webUrl" preference holds text, it is rendered
 * directly as HTML. Otherwise a GoodsController request is sent and its "goods/desc" result is
 * rendered when it succeeds. The stored uid and sid are put into the UserSession singleton before
 * that request.
 */
package com.telnotix.hamster.activity;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.View;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;
import android.widget.ImageView;
import android.widget.TextView;

import app.presenter.GoodsController;
import app.presenter.PromotionListener;

import com.telnotix.b2b2c.shopkeeper.R;
import com.telnotix.hamster.model.ApiResult;
import com.telnotix.hamster.model.UserSession;
import com.telnotix.util.StatusBarUtil;

public class GoodsDescActivity extends BaseActivity implements
		PromotionListener {

	private TextView titleText;
	private ImageView backButton;
	private WebView webView;

	private String goodsId;
	private SharedPreferences prefs;
	/**
	 * Read from the "userInfo" preferences with empty-string defaults; shopApi is passed to the
	 * description request.
	 */
	private String userId, sessionId, shopApi;
	private GoodsController presenter;
	private UserSession session;
	private String descHtml;

	@Override
	public void onPromotionResult(String urlString, String act, ApiResult result) {
		// Only a successful "goods/desc" result is shown; on failure the WebView keeps whatever it
		// held.
		if (urlString.equals("goods/desc")) {
			if (result.getSucceed() == 1) {
				webView.loadDataWithBaseURL(null, presenter.goodsDesc,
						"text/html", "utf-8", null);
			}
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.helpweb);
		StatusBarUtil.setStatusBar(this, true, ResourceUtil.getColor(cn.itguy.zxingportrait.R.color.white));
		Intent intent = getIntent();
		goodsId = intent.getStringExtra("id");

		prefs = getSharedPreferences("userInfo", Context.MODE_PRIVATE);
		userId = prefs.getString("uid", "");
		sessionId = prefs.getString("sid", "");
		shopApi = prefs.getString("shopapi", "");
		descHtml = prefs.getString("webUrl", "");

		// get user session
		UserSession.getInstance().setUserId(userId);
		// The singleton is filled before being kept in session, so the request carries the stored
		// uid and sid.
		UserSession.getInstance().setSessionId(sessionId);
		session = UserSession.getInstance();

		titleText = (TextView) findViewById(R.id.top_view_text);
		String desc = ResourceUtil.getString(R.string.good_detail);
		titleText.setText(desc);

		backButton = (ImageView) findViewById(R.id.top_view_back);
		backButton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				finish();
			}
		});

		webView = (WebView) findViewById(R.id.help_web);

		// Every link is loaded inside this WebView; returning true tells the WebView the
		// navigation is already handled.
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) {
				view.loadUrl(url);
				return true;
			}
		});

		// 缩放操作
		webView.setInitialScale(25);

		// 支持javascript
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);

		webSettings.setBuiltInZoomControls(true); // 设置出现缩放工具
		webSettings.setSupportZoom(true); // 设置支持缩放

		// 自适应屏幕
		webView.getSettings().setUseWideViewPort(true);
		webView.getSettings().setLoadWithOverviewMode(true);

		// descHtml (the "webUrl" preference) is loaded as HTML markup. The network request is made
		// only when it is empty.
		if (!TextUtils.isEmpty(descHtml)) {
			webView.loadDataWithBaseURL(null, descHtml, "text/html", "utf-8", null);
		} else {
			// The presenter exists only on this path, so onPromotionResult is reached only when no
			// stored HTML was found.
			presenter = new GoodsController(this);
			presenter.setPromotionListener(this);
			// 加载商品信息
			presenter.requestGoodsDesc(session, goodsId, shopApi);
		}

	}

}
