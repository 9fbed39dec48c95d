/*
 * Settings screen: sets the shr_pref layout and toolbar, sets the title, then places a new
 * PrefsFragment into the fragment_content container.
 */
package com.bravavio.ui;

import android.os.Bundle;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;

public class MyPref extends AppCompatActivity {
	
	/**
	 * Captured once, when the class is first loaded, not for each activity instance.
	 */
	public static final long		startTime = System.currentTimeMillis();
	
	Toolbar toolbar;
	

	@Override
	protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        initLayout();

		getFragmentManager().beginTransaction().replace(R.id.fragment_content, new PrefsFragment()).commit();
	}
    
	
	
	public void initLayout() {

		setContentView(R.layout.shr_pref);
		
		initToolbar();
	}
	
	private void initToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar( toolbar );
        getSupportActionBar().setDisplayShowHomeEnabled( false );
		
		this.setTitle(R.string.share_settings);
	}
	
	

}
