package com.britenex.share.mod.api.google;

import android.app.Activity;
import android.app.ProgressDialog;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.webkit.WebView;

/**
 * The link screen: a WebView on Google's consent page. AuthWebViewClient catches the redirect to
 * localhost, getToken trades its code on a TokenThread, and LinkHandler shows the outcome and
 * closes the screen.
 */
public class AuthActivityGoogle2 extends Activity {

	//true until the redirect of this attempt has been caught
	boolean awaitingRedirect = true;

	int errorCode = 0;
	String errorMessage = "";

	DriveClient authClient;
	ProgressDialog progressDialog;
	final Handler handler = new LinkHandler(this);

	WebView webView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		authClient = new DriveClient(this);

		webView = new WebView(this);
		webView.getSettings().setJavaScriptEnabled(true);
		webView.setWebViewClient(new AuthWebViewClient(this));
		webView.setWebChromeClient(new ProgressChromeClient(this));
		setContentView(webView);

		awaitingRedirect = true;
		webView.loadUrl(authClient.getAuthorizationUrl());
	}

	//Called with the redirect; the code is traded off the UI thread
	void getToken(Uri uri) {
		progressDialog = ProgressDialog.show(this, null, "Linking to Google...", true, false);
		new TokenThread(this, uri).start();
	}
}
