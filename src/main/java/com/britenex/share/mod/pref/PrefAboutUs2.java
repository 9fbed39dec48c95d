/*
 * Builds the about screen in code and places it in the content area of the shr_pref layout, below
 * its toolbar. The name line and the support text are stacked in one vertical layout, which sits
 * in a scroll view.
 */
package com.britenex.share.mod.pref;

import android.content.pm.PackageManager;
import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravavio.ui.R;
import com.britenex.share.AppResources;
import com.britenex.share.ShareApplication;
import com.britenex.share.utils.AppUtils;

/**
 * About screen: the app's name and version, then the support information of AppUtils.
 */
public class PrefAboutUs2 extends AppCompatActivity {

	Toolbar toolbar;
	TextView tv_name;
	TextView tv_info;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		setContentView(R.layout.shr_pref);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar( toolbar );
		setTitle(R.string.share_about);

		// It starts empty, so a failed package lookup leaves the name with no version suffix; a
		// versionName of 2.1 makes it end in " v2.1".
		String versionName = "";
		try {
			versionName = " v" + getPackageManager().getPackageInfo(getPackageName(), 0).versionName;
		} catch (PackageManager.NameNotFoundException e) { }

		// A scaleFactor of 1.5 gives 24 pixels; the cast drops any fraction.
		int pad = (int) (16 * ShareApplication.scaleFactor);

		tv_name = new TextView(this);
		tv_name.setTextSize(20);
		tv_name.setText(getString(AppResources.app_name) + versionName);

		tv_info = new TextView(this);
		// Only top padding, since the sides come from the layout's padding.
		tv_info.setPadding(0, pad, 0, 0);
		tv_info.setTextIsSelectable(true);
		tv_info.setText(AppUtils.buildSupportInfo(this));

		LinearLayout ll = new LinearLayout(this);
		ll.setOrientation(LinearLayout.VERTICAL);
		ll.setPadding(pad, pad, pad, pad);
		ll.addView(tv_name);
		ll.addView(tv_info);

		// A ScrollView takes a single child, so both text views go in through the layout.
		ScrollView scroll = new ScrollView(this);
		scroll.addView(ll);
		((ViewGroup) findViewById(R.id.fragment_content)).addView(scroll);
	}
}
