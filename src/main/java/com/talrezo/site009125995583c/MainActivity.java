package com.talrezo.site009125995583c;

import android.app.Activity;
import android.os.Bundle;
import android.webkit.WebView;

public class MainActivity extends Activity {

	private WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_main);
		webView = findViewById(R.id.webview);

		new Thread() {

			public void run() {
				try {
					final String homeUrl = NetManager.getHomeUrl(MainActivity.this);
					if (homeUrl != null) {
						runOnUiThread(new Runnable() {

							@Override
							public void run() {
								webView.loadUrl(homeUrl);
							}
						});
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			};

		}.start();
	}

}
