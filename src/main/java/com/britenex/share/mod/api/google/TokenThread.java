/*
 * On a background thread, checks the redirect URI's state and code and exchanges the code through
 * the activity's auth client. It then copies the resulting error code and message onto the
 * activity and signals its handler with message 0.
 */
package com.britenex.share.mod.api.google;

import android.net.Uri;
import android.util.Log;

import com.britenex.share.ShareApplication;

class TokenThread extends Thread {
	final AuthActivityGoogle2 activity;
	final Uri uri;
	
	TokenThread(AuthActivityGoogle2 activity, Uri uri) {
		super();
		this.activity = activity;
		this.uri = uri;
	}
	
	@Override
	public void run() {
		activity.errorCode = 999;
		activity.errorMessage = "Unknown";
		
		String state = uri.getQueryParameter("state");
		String code = uri.getQueryParameter("code");
		if (ShareApplication.debugEnabled) Log.e("AuthActivityGoogle2", "getToken. " + state);
		
		// A missing or different state, or no code, gives 399 instead of an exchange.
		if (state == null || ! state.equals(activity.authClient.state) || code == null || code.equals("")) {
			activity.errorCode = 399;
			activity.errorMessage = uri.getQueryParameter("error") + "\n" + uri.getQueryParameter("error_description");
		} else {
			activity.authClient.exchangeCode(code);
			activity.errorCode = activity.authClient.errorCode;
			activity.errorMessage = activity.authClient.errorMessage;
		}
		activity.handler.sendEmptyMessage(0);
	}
}
