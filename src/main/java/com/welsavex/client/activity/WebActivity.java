/*
 * Loads the address passed in the intent into a WebView. It titles the screen from the intent's
 * title extra or, when that extra is absent, from each page title the WebView reports.
 */
package com.welsavex.client.activity;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.Toolbar;
import android.webkit.WebChromeClient;
import android.webkit.WebView;

import com.welsavex.R;
import com.welsavex.client.common.BaseActivity;

/**
 * 网页Activity
 */

public class WebActivity extends BaseActivity {

	/**
	 * Intent keys that callers use to pass the address and an optional fixed title.
	 */
	public static final String EXTRA_WEB_URL = "webUrl";
	public static final String EXTRA_TITLE = "title";

	private WebView viewWeb;

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.web);
		setSupportActionBar((Toolbar) findViewById(R.id.toolbar));
		viewWeb = (WebView) findViewById(R.id.web_view);
		init();
	}

	private void init() {
		Intent intent = getIntent();
		String webUrl = intent.getStringExtra(EXTRA_WEB_URL);
		// Final so the chrome client can read it; a non-null title stays fixed while pages load.
		final String title = intent.getStringExtra(EXTRA_TITLE);
		if (title != null) {
			setTitle(title);
		}
		viewWeb.setWebChromeClient(new WebChromeClient() {
			@Override
			public void onReceivedTitle(WebView view, String pageTitle) {
				super.onReceivedTitle(view, pageTitle);
				if (title == null) {
					setTitle(pageTitle);
				}
			}
		});
		viewWeb.loadUrl(webUrl);
	}

}
