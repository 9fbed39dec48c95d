/*
 * Watches page loads in the activity's sign-in WebView. The first time a page on host localhost
 * starts loading while the activity awaits a redirect, it hands that URI to the activity's
 * getToken, then stops loading and hides the view. Finished pages are only logged, and only when
 * debugging is enabled.
 */
package com.britenex.share.mod.api.google;

import android.graphics.Bitmap;
import android.net.Uri;
import android.util.Log;
import android.view.View;
import android.webkit.WebView;
import android.webkit.WebViewClient;

import com.britenex.share.ShareApplication;

class AuthWebViewClient extends WebViewClient {
	final AuthActivityGoogle2 activity;

	AuthWebViewClient(AuthActivityGoogle2 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void onPageStarted(WebView view, String url, Bitmap favicon) {
		if (ShareApplication.debugEnabled) Log.e("AuthActivityGoogle2", "onPageStarted: " + url);
		Uri uri = Uri.parse(url);
		if (uri != null) {
			String host = uri.getHost();
			// the OAuth redirect to localhost carries the authorization result
			if (host != null && host.equals("localhost")) {
				// The flag is cleared before getToken, so a later localhost load does not hand
				// over a second URI.
				if (activity.awaitingRedirect) {
					activity.awaitingRedirect = false;
					activity.getToken(uri);
					view.stopLoading();
					view.setVisibility(View.INVISIBLE);
				}
			}
		}
	}

	@Override
	public void onPageFinished(WebView view, String url) {
		if (ShareApplication.debugEnabled) Log.e("AuthActivityGoogle2", "onPageFinished : " + url);
		
	}
}
