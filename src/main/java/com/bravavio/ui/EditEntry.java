/*
 * Edits a single log entry and writes it back through EntryRepository. The entry is either a new
 * one built from the current time, a preference and optional intent extras, or an existing row
 * loaded by id. onCreate reads the extras, opens DbAdapter, builds the views and fills the shared
 * Entry object. onResume then pushes that object into the date, time and duration buttons, the
 * indicators and the note field. Pickers and dialogs change fields of that same Entry and call the
 * matching refresh method, so the Entry holds every edited value until saveEntry reads the note
 * and inserts or updates. Both save and delete finish the activity.
 */
package com.bravavio.ui;

import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.database.Cursor;
import android.os.Bundle;
import android.preference.PreferenceManager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.util.Log;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.britenex.bravavio.data.DbAdapter;
import com.britenex.bravavio.data.Entry;
import com.britenex.bravavio.data.EntryRepository;
import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.StoolTypeResources;
import com.britenex.share.mod.dialog.ConfirmDialog;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.mod.dialog.dtpkr2.TimePickerFragment;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.DateTimeUtils;

import java.util.Calendar;

public class EditEntry extends AppCompatActivity {

	/**
	 * Shares dbHelper, which is opened in onCreate and closed in onDestroy; inserts, updates and
	 * deletes all go through it.
	 */
	private EntryRepository entryStore;

	/**
	 * Optional start time and duration in milliseconds from the caller; they only replace the
	 * defaults of a new entry, and only when greater than zero.
	 */
	private long startTimeExtra;
	private long durationExtra;

	
	Toolbar toolbar;

	private Button dateButton;
	private Button timeButton;
	private Button durationButton;
	private EditText noteField;
	EditText minuteField;
	EditText secondField;

	private DbAdapter dbHelper;
	/**
	 * entryId -1 means a new entry and a positive value an existing row; with 0, neither branch in
	 * onCreate runs and the entry keeps its blank defaults.
	 */
	Entry entry; // entry details
	long entryId;
	private SharedPreferences	prefs;
	private SharedPreferences.Editor	prefsEditor;
	/**
	 * A view's position in this list is the stoolType value it stands for, because
	 * refreshIndicators compares the loop index with entry.stoolType.
	 */
	private final static int[] indicatorIds = { R.id.iv_01, R.id.iv_02,
			R.id.iv_03, R.id.iv_04, R.id.iv_05, R.id.iv_06, R.id.iv_07 };
	private ImageView[] indicators = new ImageView[9];


	/**
	 * Called when the activity is first created. This function will initialize
	 * the application views.
	 */


	@Override
	public void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);

		if ( MyApp.debugEnabled ) Log.e("EditTime", "onCreate");
		
		// Extras are optional; without them entryId, startTimeExtra and durationExtra keep their
		// default of 0, and Bundle.getLong also gives 0 for a missing key.
		Bundle extras = getIntent().getExtras();
		if (extras != null) {
			entryId = extras.getLong("mExtraEntryId");
			startTimeExtra = extras.getLong("mExtraEntryTimeS");
			durationExtra = extras.getLong("mExtraEntryTImeB");
		}

        if ( MyApp.debugEnabled ) Log.e("EditTime", "id: " + entryId + "\ntimeS: " + DateTimeUtils.formatShortDateTime(startTimeExtra) + "\ntimeB: " +
				AppUtils.formatDuration(durationExtra, true, 3));

		// Initialize database
		dbHelper = new DbAdapter(this);
		entryStore = new EntryRepository(this, dbHelper);


		prefs = PreferenceManager.getDefaultSharedPreferences(this);
		prefsEditor = prefs.edit();

		// initViews must run before the listeners below are attached, because that is where
		// dateButton, timeButton and durationButton are assigned.
		initViews();

		// Setup button click handlers
		dateButton.setOnClickListener(new EditEntryDateClickListener(this));
		timeButton.setOnClickListener(new EditEntryTimeClickListener(this));
		durationButton.setOnClickListener(new EditEntryDurationClickListener(this));
		// Open the database
		dbHelper.open();
		// Retrieve entry details to edit
		entry = new Entry();
		
		// For a new entry, the default duration is the pref_ring_start value in minutes: "3" gives
		// 3 * 60000 = 180000 ms, and a value that parses to 0 falls back to 120 minutes.
		if (entryId == -1) {
			// add new entry
			int defaultMinutes = AppUtils.parseIntOrZero(prefs.getString("pref_ring_start", "3"));
			if( defaultMinutes == 0 ) defaultMinutes = 120;
			
			entry.timestamp = System.currentTimeMillis();
			entry.startTime = entry.timestamp;
			entry.duration = defaultMinutes * 60000L;

			// Values from the caller win over the current time and the preference default;
			// timestamp and startTime stay equal for a new entry.
			if( startTimeExtra > 0 ) {
				entry.timestamp = startTimeExtra;
				entry.startTime = startTimeExtra;
			}
			if( durationExtra > 0 ) {
				entry.duration = durationExtra;
			}
		} else if (entryId > 0)  {
			// Fetch data
			Cursor cursor = dbHelper.fetchById(StoolTypeResources.columnNames,
					entryId);
			// The query needs dbHelper.open() above; if no row matches, the user is told and the
			// activity finishes, and the cursor is closed in both cases.
			if (cursor.moveToFirst()) {
				entry.loadFrom(cursor);
			} else {
				// Give the user an error
				Toast.makeText(this, "Cannot find requested entry",
						Toast.LENGTH_LONG).show();
				this.finish();
			}
			cursor.close();
		}


		// Only -1 gets the new-entry title; any other id, 0 included, shows the edit title.
		if (entryId == -1) {
			this.setTitle(R.string.a1_new_entry);
		} else {
			this.setTitle(R.string.a0_edit);
		}
		
		if ( MyApp.debugEnabled ) Log.e("EditTime", entry.toString());
		
		// give the initial focus to the root layout
		findViewById(R.id.ll_00).requestFocus();
	}

	@Override
	protected void onResume() {
		if ( MyApp.debugEnabled ) Log.e("EditTime", "onResume");
		
		// Every resume redraws all views from entry, so values set by the pickers are shown again;
		// the note field is refilled from entry.note, which onPause and saveEntry write.
		onUpdateHeader();
		refreshDate();
		refreshTime();
		refreshDuration();
		refreshIndicators();
		noteField.setText(entry.note);
		
		super.onResume();
	}
	
	@Override
    protected void onPause() {
		if ( MyApp.debugEnabled ) Log.e("EditTime", "onPause");
		entry.note = noteField.getText().toString();
		
        super.onPause();
    }

	@Override
	protected void onDestroy() {
		// The database opened in onCreate is closed here, before super.onDestroy.
		if ( MyApp.debugEnabled ) Log.e("EditTime", "onDestroy");
		
		// Close the database
		dbHelper.close();
		super.onDestroy();
	}

	public void onUpdateHeader() {
	}
	
	@Override
	public void onSaveInstanceState(Bundle savedInstanceState) {
		if ( MyApp.debugEnabled ) Log.e("EditTime", "onSaveInstanceState");
	}
	
	@Override
	public void onRestoreInstanceState(Bundle savedInstanceState) {
		super.onRestoreInstanceState(savedInstanceState);
		if ( MyApp.debugEnabled ) Log.e("EditTime", "onRestoreInstanceState");
	}
	
	@Override
    public void onConfigurationChanged(Configuration newConfig ) {
		if ( MyApp.debugEnabled ) Log.e("EditTime", "onConfigurationChanged");
		
		super.onConfigurationChanged(newConfig);
	}

	// =================================
	// OPTIONS Menu
	// =================================
	@Override
	public boolean onCreateOptionsMenu(Menu menu) {
		super.onCreateOptionsMenu(menu);

		// Id 0 is the delete action; onPrepareOptionsMenu and onOptionsItemSelected find it by the
		// same id.
		menu.add(0, 0, 0, R.string.a0_delete).setIcon(R.drawable.ic_md_delete_l)
				.setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
		return true;
	}

	@Override
	public boolean onPrepareOptionsMenu(Menu menu) {
		super.onPrepareOptionsMenu(menu);
		// Delete is hidden for a new entry (-1), since no stored row exists yet.
		menu.findItem(0).setVisible(entryId > -1 );
		
		return true;
	}

	@Override
	public boolean onOptionsItemSelected(MenuItem item) {
		switch (item.getItemId()) {
		case 0:
			// Opens a confirmation dialog instead of deleting at once.
			confirmDelete();
			break;
		}
		return true;
	}

	@Override
	public boolean onContextItemSelected(MenuItem item) {
		return true;
	}

	@Override
	/**
	 * handles interactions with other activities 
	 */
	protected void onActivityResult(int requestCode, int resultCode,
			Intent intent) {
		super.onActivityResult(requestCode, resultCode, intent);
	}

	/**
	 * Moves the entry to a new calendar date: timestamp gets the new year, month and day, then
	 * each of start, peak and end that is set (above 0) is passed through copyTimeOfDay with the
	 * new timestamp.
	 */
	public void setDate(int year, int month, int day) {
		entry.timestamp = DateTimeUtils.withDateAndTime(entry.timestamp, year, month, day, -1, -1);
		if( entry.startTime > 0 ) entry.startTime = DateTimeUtils.copyTimeOfDay(entry.timestamp, entry.startTime);
		if( entry.peakTime > 0 ) entry.peakTime = DateTimeUtils.copyTimeOfDay(entry.timestamp, entry.peakTime);
		if( entry.endTime > 0 ) entry.endTime = DateTimeUtils.copyTimeOfDay(entry.timestamp, entry.endTime);
		
		// A peak or end that now reads earlier than the start is moved one day (86,400,000 ms)
		// later, so start 23:50 and end 00:10 on the same date become an end at 00:10 the next
		// day.
		if( entry.peakTime > 0 && entry.startTime > entry.peakTime ) entry.peakTime += 24 * 60 * 60 * 1000; 
		if( entry.endTime > 0 && entry.startTime > entry.endTime ) entry.endTime += 24 * 60 * 60 * 1000;
		
		refreshDate();

        if ( MyApp.debugEnabled ) Log.e("EditTime", "datetime: " + DateTimeUtils.formatTimestamp(entry.timestamp)+
				"\ntimes: " + DateTimeUtils.formatTimestamp(entry.startTime)+
				"\ntimep: " +  DateTimeUtils.formatTimestamp(entry.peakTime) +
				"\ntimee: " + DateTimeUtils.formatTimestamp(entry.endTime) +
				"\ntimeb: " + entry.duration);
	}


	/**
	 * setContentView has to come first, since every findViewById here and in initToolbar and
	 * initButtons needs the layout.
	 */
	public void initViews() {
		setContentView(R.layout.edit_entry);

		initToolbar();
		
		initButtons();
		dateButton = (Button) findViewById(R.id.bt_date);
		timeButton = (Button) findViewById(R.id.bt_time);
		durationButton = (Button) findViewById(R.id.bt_duration);
		noteField = (EditText) findViewById(R.id.et_note);
		
		// init indicator buttons
		for (int i = 0; i < indicatorIds.length; i++) {
			indicators[i] = (ImageView) findViewById(indicatorIds[i]);
			// The tag holds the index, which is the stoolType value this view stands for, so one
			// listener class serves all indicators.
			indicators[i].setTag(i);
			indicators[i].setOnClickListener(new EditEntryTagClickListener(this));
		}
	}
	
	
	public void initToolbar() {
		toolbar = (Toolbar) findViewById(R.id.toolbar);
		setSupportActionBar(toolbar);
		
		ActionBar actionBar = getSupportActionBar();
		actionBar.setDisplayHomeAsUpEnabled(false);
		actionBar.setHomeButtonEnabled(false);
	}
	
	
	
	/**
	 * The save and cancel buttons are looked up inside ll_900, given their labels here and wired
	 * to the save and cancel listeners.
	 */
	public void initButtons() {
		LinearLayout ll = (LinearLayout) findViewById(R.id.ll_900);
		Button button_ok = (Button) ll.findViewById(R.id.inc202_bt_01);
		Button button_cancel = (Button) ll.findViewById(R.id.inc202_bt_02);
		button_ok.setText(R.string.a0_save);
		button_cancel.setText(R.string.a0_cancel);
		
		button_ok.setOnClickListener(new EditEntrySaveClickListener(this));
		button_cancel.setOnClickListener(new EditEntryCancelClickListener(this));
	}



	/**
	 * Shows the date in the app's date format, then ", " and the short weekday name from the EE
	 * pattern.
	 */
	public void refreshDate() {
		String dateString = DateTimeUtils.formatDateWithPattern(MyApp.dateFormat, entry.timestamp) + ", " +
				DateTimeUtils.getDayOfWeekName(this, "EE", entry.timestamp);
		
		dateButton.setText(dateString);
	}
	
	public void refreshTime() {
		String timeString;
		// A start time of 0 means none is set yet, so the button shows the START prompt instead of
		// a time.
		if( entry.startTime == 0 ) {
			timeString = "START";
		} else {
			timeString = DateTimeUtils.formatTimeWithPattern(MyApp.timeFormat, entry.startTime, "h:mm");
		}
		timeButton.setText(timeString);
	}


	public void refreshDuration() {
		// A duration of zero or less shows "00:00" instead of a formatted value.
		String durationString = entry.duration>0? AppUtils.formatDuration(entry.duration, true, 3) : "00:00";
		durationButton.setText(durationString);
		
		if ( MyApp.debugEnabled ) Log.e("EditTime", "refreshDur: "+entry.duration);
	}
	

	
	/**
	 * Refresh statuses of the indicator buttons
	 */
	public void refreshIndicators() {
		// Only the indicator whose index equals stoolType gets the solid colour; a value outside 0
		// to 6 leaves all of them on the default background.
		int stoolType = (int) entry.stoolType;

		for (int i = 0; i < indicatorIds.length; i++) {
			if ( stoolType == i ) {
				indicators[i].setBackgroundColor(0xffffc641);
			} else {
				indicators[i].setBackgroundResource(R.drawable.bt_gen_nnn);
			}
		}
	}


	public void saveEntry() {
		// The note is the only value read from a view at save time; the pickers have already
		// written every other field into entry.
		entry.note = noteField.getText().toString();
		
		if ( MyApp.debugEnabled ) Log.e("EditTime", "datetime: " + DateTimeUtils.formatTimestamp(entry.timestamp)+
				"\ntimes: " + DateTimeUtils.formatTimestamp(entry.startTime) +
				"\ntimep: " + DateTimeUtils.formatTimestamp(entry.peakTime) +
				"\ntimee: " + DateTimeUtils.formatTimestamp(entry.endTime) +
				"\ntimeb: " + (entry.duration/60000));
		
		// Any negative id inserts, and the id returned by the repository is stored on entry; a
		// result of 0 or less shows the error toast.
		if ( entryId < 0 ) {
			// insert new entry
			entry.id = entryStore.insertEntryWithoutId(entry);
			if (entry.id > 0) {
				Toast.makeText(this, R.string.a0_created, Toast.LENGTH_SHORT)
				.show();
			} else {
				Toast.makeText(this, R.string.a0_error, Toast.LENGTH_SHORT)
				.show();
			}
		} else {
			// update entry
			if( entryStore.updateEntry(entry) > 0 ) {
				Toast.makeText(this, R.string.a0_updated, Toast.LENGTH_SHORT).show();
			} else {
				Toast.makeText(this, R.string.a0_error, Toast.LENGTH_SHORT).show();
			}
		}
		
		// The activity finishes whether or not the write succeeded; only the toast tells the user
		// which.
		this.finish();
	}

	/**
	 * Removes the row with the given id and closes the screen; if no row is affected, the error
	 * toast stays up longer than the success toast.
	 */
	public void deleteEntry(long id) {
		if (entryStore.deleteEntry(id) > 0) {
			Toast.makeText(this, R.string.a0_deleted, Toast.LENGTH_SHORT).show();
		} else {
			Toast.makeText(this, R.string.a0_error, Toast.LENGTH_LONG).show();
		}
		this.finish();
	}


	
	public void showDatePicker() {
		
		DatePickerDialog dpd = DatePickerDialog.newInstance( new EditEntryDateSetListener(this), 1999, 2, 28, true);
		
		dpd.setOptions(true, false, true);
		
		Calendar cal = Calendar.getInstance();
		cal.setTimeInMillis( entry.timestamp );

		// setDate replaces the date given to newInstance with the entry's own year, month and day,
		// read through Calendar; the chosen date comes back through EditEntryDateSetListener.
		dpd.setDate( cal.get(Calendar.YEAR), cal.get(Calendar.MONTH), cal.get(Calendar.DAY_OF_MONTH) );
		
		dpd.show(getFragmentManager(), "mDatePickerDialog");
	
	}

	
	public void showTimePicker() {
		
		TimePickerFragment timePickerFragment = TimePickerFragment.newInstance(new EditEntryTimeSetListener(this), 11, 59, MyApp.timeFormat == 1, true);
		timePickerFragment.setOptions(true, false, true);

			Calendar cal = Calendar.getInstance();
			// If no start is set, the picker opens on the current time; startTime stays 0 until the
			// user picks a time.
			cal.setTimeInMillis( entry.startTime==0 ? System.currentTimeMillis() : entry.startTime );
			timePickerFragment.setTime( cal.get(Calendar.HOUR_OF_DAY), cal.get(Calendar.MINUTE) );
		
		timePickerFragment.show(getFragmentManager(), "DiaInfo");
		
	}
	
	
	
	/**
	 * The minute and second fields are kept as activity fields, not locals, so they outlive this
	 * method after the dialog is shown.
	 */
	public void showDurationDialog() {
		
		MaterialDialog durationDialog = new MaterialDialog.Builder(this)
				.title(R.string.a0_duration).customView(R.layout.dia_min_sec, true)
				.positiveText(R.string.a0_ok).negativeText(R.string.a0_cancel)
				.callback(new EditEntryDurationInputCallback(this) ).build();
		
		View _layout = durationDialog.getCustomView();
		minuteField = (EditText) _layout.findViewById(R.id.et_01);
		secondField = (EditText) _layout.findViewById(R.id.et_02);
		// Splits milliseconds into whole minutes and leftover seconds, dropping any sub-second
		// part: 125000 ms gives 2 and 5. A zero part stays an empty field, so 60000 ms shows "1"
		// and a blank seconds box.
		if( entry.duration > 0 ) {
			int _min = (int) (entry.duration/ 60000);
			int _sec = (int) ((entry.duration % 60000) / 1000 );
			String minStr = _min>0?_min+"":"";
			String secStr = _sec>0?_sec+"":"";
			
			minuteField.setText(minStr);
			secondField.setText(secStr);
		}
		
		durationDialog.show();
	}

	
	
	/**
	 * The answer goes to EditEntryDialogListener; the fragment tag "DiaInfo" is the same one
	 * showTimePicker uses.
	 */
	public void confirmDelete() {
		
		final String diaTitle = this.getString(R.string.a0_delete);
				final String diaMessage = getString(R.string.a0_dm_entry_delete_single);
				final String diaButtonOk = getString(R.string.a0_ok);
				final String diaButtonCancel = getString(R.string.a0_close);
		
		ConfirmDialog.newInstance(new EditEntryDialogListener(this), diaTitle, diaMessage, diaButtonOk, diaButtonCancel).show(getFragmentManager(), "DiaInfo");
	}
	
	
}
