/*
 * Shows the text of a log file: the path comes in mExtraLogFile and the title in mExtraLogTitle.
 */
package com.britenex.share.utils;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravavio.ui.R;

import java.io.File;
import java.io.FileInputStream;
import java.io.InputStream;

public class ViewLogfile extends AppCompatActivity {

	Toolbar toolbar;
	TextView logView;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		String logFile = getIntent().getStringExtra("mExtraLogFile");
		String logTitle = getIntent().getStringExtra("mExtraLogTitle");

		setContentView(R.layout.shr_pref);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar( toolbar );
		setTitle(logTitle);

		// The text goes into the layout's content area, in a scroll view of its own.
		logView = new TextView(this);
		int pad = (int) (8 * getResources().getDisplayMetrics().density);
		logView.setPadding(pad, pad, pad, pad);
		logView.setTextIsSelectable(true);
		ScrollView scrollView = new ScrollView(this);
		scrollView.addView(logView);
		((ViewGroup) findViewById(R.id.fragment_content)).addView(scrollView);

		logView.setText(readText(new File(logFile)));
	}

	/**
	 * The whole file as UTF-8 text; a missing or unreadable file gives a short notice instead.
	 */
	static String readText(File file) {
		if (!file.isFile()) {
			return "Log is empty";
		}
		try {
			InputStream in = new FileInputStream(file);
			try {
				byte[] data = new byte[(int) file.length()];
				int read = 0;
				while (read < data.length) {
					int n = in.read(data, read, data.length - read);
					if (n < 0) break;
					read += n;
				}
				return new String(data, 0, read, "UTF-8");
			} finally {
				in.close();
			}
		} catch (Exception e) {
			return "Cannot read log: " + e.getMessage();
		}
	}
}
