package com.britenex.share.mod.pref;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.view.ViewGroup;
import android.widget.ScrollView;
import android.widget.TextView;

import com.bravavio.ui.R;
import com.britenex.share.ShareApplication;

/**
 * Help screen. It shows the help text "share_help_<type>" of the package named by the extras,
 * for the help message type mExtraHelpMsgType.
 */
public class HelpActivity extends AppCompatActivity {

	int helpMsgType;
	String helpAppPckg;

	Toolbar toolbar;
	TextView tv_help;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		helpMsgType = getIntent().getIntExtra("mExtraHelpMsgType", 0);
		helpAppPckg = getIntent().getStringExtra("mExtraHelpAppPckg");
		if (helpAppPckg == null) helpAppPckg = getPackageName();

		setContentView(R.layout.shr_pref);
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar( toolbar );
		setTitle(R.string.a0_help);

		int pad = (int) (16 * ShareApplication.scaleFactor);

		tv_help = new TextView(this);
		tv_help.setPadding(pad, pad, pad, pad);
		// A type without a text of its own gets the general help (type 0).
		int textId = getResources().getIdentifier("share_help_" + helpMsgType, "string", helpAppPckg);
		if (textId == 0) textId = R.string.share_help_0;
		tv_help.setText(Html.fromHtml(getString(textId)));

		ScrollView scroll = new ScrollView(this);
		scroll.addView(tv_help);
		((ViewGroup) findViewById(R.id.fragment_content)).addView(scroll);
	}
}
