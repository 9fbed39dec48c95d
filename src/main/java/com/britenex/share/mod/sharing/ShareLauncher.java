package com.britenex.share.mod.sharing;

import android.content.Context;
import android.content.Intent;
import android.net.Uri;

import java.io.File;

/**
 * Hands a text, or a text with a file attached, to the apps that can send it, through the
 * system's chooser.
 */
public class ShareLauncher {

	private final Context context;

	public ShareLauncher(Context context) {
		this.context = context;
	}

	public void share(String subject, String text) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		startChooser(intent, subject);
	}

	public void shareFile(String subject, String text, File file) {
		Intent intent = new Intent(Intent.ACTION_SEND);
		intent.setType("text/plain");
		intent.putExtra(Intent.EXTRA_SUBJECT, subject);
		intent.putExtra(Intent.EXTRA_TEXT, text);
		intent.putExtra(Intent.EXTRA_STREAM, Uri.fromFile(file));
		startChooser(intent, subject);
	}

	private void startChooser(Intent intent, String title) {
		context.startActivity(Intent.createChooser(intent, title));
	}
}
