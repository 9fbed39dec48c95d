/*
 * When message 0 arrives from the token thread, it dismisses the activity's progress dialog and
 * shows a toast with either success or the activity's error code and message. It then finishes the
 * activity.
 */
package com.britenex.share.mod.api.google;

import android.os.Handler;
import android.os.Message;
import android.widget.Toast;

class LinkHandler extends Handler{
	final AuthActivityGoogle2 activity;
	
	LinkHandler(AuthActivityGoogle2 activity) {
		super();
		this.activity = activity;
	}

	@Override
	public void handleMessage(Message msg){
		activity.progressDialog.dismiss();
		switch (msg.what) {
			case 0 :
				String txt = "Link established to Google";
				if (activity.errorCode != 0) txt = "Error. " + activity.errorCode + "\n" + activity.errorMessage;
				Toast.makeText(activity, txt, Toast.LENGTH_LONG).show();
				activity.finish();
				break;
		}
	}
}
