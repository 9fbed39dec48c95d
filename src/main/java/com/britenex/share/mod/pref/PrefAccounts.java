/*
 * "Default email & Sign-in" screen: shows whether Google (Drive) is linked, links it through
 * AuthActivityGoogle2 and unlinks it. The Google row shows only when the extra mExtraGlOa is set;
 * the views are built in code below the toolbar of the shr_pref layout.
 */
package com.britenex.share.mod.pref;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.bravavio.ui.R;
import com.britenex.share.ShareIntents;
import com.britenex.share.mod.api.google.DriveClient;

public class PrefAccounts extends AppCompatActivity implements View.OnClickListener {

	boolean			googleOn;
	DriveClient		driveClient;
	Toolbar			toolbar;
	TextView		googleStatus;
	Button			googleButton;

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		googleOn = getIntent().getBooleanExtra("mExtraGlOa", false);

		setContentView(R.layout.shr_pref);
		initToolbar();

		LinearLayout googleRow = new LinearLayout(this);
		googleRow.setOrientation(LinearLayout.VERTICAL);
		int pad = (int) (16 * getResources().getDisplayMetrics().density);
		googleRow.setPadding(pad, pad, pad, pad);
		googleStatus = new TextView(this);
		googleButton = new Button(this);
		googleButton.setOnClickListener(this);
		googleRow.addView(googleStatus);
		googleRow.addView(googleButton);
		googleRow.setVisibility(googleOn ? View.VISIBLE : View.GONE);
		((ViewGroup) findViewById(R.id.fragment_content)).addView(googleRow);
	}

	@Override
	protected void onResume() {
		super.onResume();
		// read again each time, since the link screen may have changed it
		driveClient = new DriveClient(this);
		refreshView();
	}

	private void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar( toolbar );
		getSupportActionBar().setDisplayShowHomeEnabled( false );

		setTitle(R.string.share_sign_in);
	}

	void refreshView() {
		googleStatus.setText(driveClient.linked ? "Google Drive: linked" : "Google Drive: not linked");
		googleButton.setText(driveClient.linked ? "Unlink Google" : "Link Google");
	}

	@Override
	public void onClick(View v) {
		if (driveClient.linked) {
			driveClient.reset();
			Toast.makeText(this, "Link to Google removed", Toast.LENGTH_LONG).show();
			refreshView();
		} else {
			ShareIntents.startGoogleAuth(this);
		}
	}
}
