/*
 * Forwards the WebView's page-load progress to the activity's setProgress, scaled by 100, so a
 * full load of 100 becomes 10000.
 */
package com.britenex.share.mod.api.google;

import android.webkit.WebChromeClient;
import android.webkit.WebView;

class ProgressChromeClient extends WebChromeClient {
	final AuthActivityGoogle2 activity;
	
	ProgressChromeClient(AuthActivityGoogle2 activity) {
		super();
		this.activity = activity;
	}
	
	@Override
	public void onProgressChanged(WebView view, int progress) {
		activity.setProgress(progress * 100);
	}
}
