/*
 * Shows one WebView from the main layout, loads a fixed page with JavaScript enabled, and keeps
 * every link the page follows inside that same view.
 */
package com.robot;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebSettings;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.yunva.im.sdk.lib.R;

public class WebViewActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.main);
		webView = findViewById(R.id.webView);


		webView.loadUrl("http://www.baidu.com/");
		WebSettings webSettings = webView.getSettings();
		webSettings.setJavaScriptEnabled(true);
		webView.setWebViewClient(new WebViewClient() {
			@Override
			public boolean shouldOverrideUrlLoading(WebView view, String url) { //重定向
				view.loadUrl(url);
				return true;
			}
		});

	}
}
