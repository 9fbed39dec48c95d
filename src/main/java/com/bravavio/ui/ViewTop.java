/*
 * Runs the app's main screen, which hosts a six-page ViewPager: an info list, project statistics,
 * a toilet timer, a month calendar, a timetable chart and an entry grid. initViews inflates each
 * page once and keeps it in fields, and ViewTopPagerAdapter attaches the pages, so the refresh
 * methods can update a page even while it is off screen. onCreate sets up the database,
 * preferences, TTS and listeners in a fixed order, and onResume reloads preferences and refreshes
 * every page so that edits made in other screens show up. Many small listener classes receive this
 * activity and read or write its shared fields, such as currentTab, selectedMillis, timerState and
 * the entries cursor. The timer page runs a stopwatch Timer and optional sound, vibration or
 * speech reminders, and when stopped it opens the entry editor with the measured start and
 * duration.
 */
package com.bravavio.ui;

import android.Manifest;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.content.res.Configuration;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.graphics.BitmapFactory;
import android.graphics.Color;
import android.graphics.Shader;
import android.graphics.drawable.BitmapDrawable;
import android.media.MediaPlayer;
import android.os.Build;
import android.os.Bundle;
import android.os.Handler;
import android.os.Vibrator;
import android.preference.PreferenceManager;
import android.speech.tts.TextToSpeech;
import android.support.v4.view.ViewPager;
import android.support.v7.app.ActionBar;
import android.support.v7.app.AppCompatActivity;
import android.support.v7.widget.Toolbar;
import android.text.Html;
import android.text.InputType;
import android.text.format.DateUtils;
import android.text.format.Time;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.Menu;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.AnimationUtils;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.ViewSwitcher;

import com.afollestad.materialdialogs.MaterialDialog;
import com.britenex.bravavio.data.DbAdapter;
import com.britenex.bravavio.data.EntryRepository;
import com.britenex.bravavio.data.Entry;
import com.britenex.bravavio.data.EnvironmentCheck;
import com.britenex.bravavio.data.IntentHelper;
import com.britenex.bravavio.data.MyApp;
import com.britenex.bravavio.data.NotificationHelper;
import com.britenex.bravavio.data.ReminderSounds;
import com.britenex.bravavio.data.ShareDialog;
import com.britenex.bravavio.data.StatData;
import com.britenex.bravavio.data.StoolTypeResources;
import com.britenex.bravavio.adapter.EntryCursorAdapter;
import com.britenex.bravavio.adapter.InfoAdapter;
import com.britenex.bravavio.mod.chart.CalendarHelper;
import com.britenex.bravavio.mod.chart.ChartView;
import com.britenex.bravavio.mod.chart.MonthView;
import com.britenex.bravavio.mod.backup.BackupManager;
import com.britenex.bravavio.mod.export.BackupFolders;
import com.britenex.bravavio.mod.export.CsvFormat;
import com.britenex.bravavio.mod.passcode.ViewPasscode;
import com.britenex.share.mod.session.SessionTracker;
import com.britenex.share.mod.api.google.DriveClient;
import com.britenex.share.mod.dialog.ConfirmDialog;
import com.britenex.share.mod.dialog.DialogItem;
import com.britenex.share.mod.dialog.dtpkr2.DatePickerDialog;
import com.britenex.share.mod.secure.SecureStore;
import com.britenex.share.utils.AppUtils;
import com.britenex.share.utils.CrashHandler;
import com.britenex.share.utils.DateTimeUtils;

import java.util.ArrayList;
import java.util.Calendar;
import java.util.HashMap;
import java.util.List;
import java.util.Timer;

public class ViewTop extends AppCompatActivity {

    /**
     * Opened in onCreate and closed in onDestroy; StatData and EntryRepository both query through
     * it, so it must be open before any refresh or cursor load runs.
     */
    private DbAdapter entriesDao;
    private EntryRepository entryDao;
    NotificationHelper notificationHelper;
    private SharedPreferences prefs;
    private SharedPreferences.Editor prefsEditor;
    /**
     * Page index restored from "pref_last_view" (default 1, the project page); onDestroy writes
     * currentTab back under the same key.
     */
    private int lastView;
    ViewPager viewPager;
    private ViewTopPagerAdapter pagerAdapter;

    /**
     * One highlight strip per page, indexed by page number 0-5; the order must match the pager
     * pages and tabTitleIds.
     */
    private static final int[] tabViewIds = {
            R.id.v0_01,
            R.id.v0_02,
            R.id.v0_03,
            R.id.v0_04,
            R.id.v0_05,
            R.id.v0_06};

    /**
     * Toolbar titles indexed by currentTab, so currentTab 2 shows the toilet timer title.
     */
    private static final int[] tabTitleIds = {
            R.string.a1_bristol_scale,
            R.string.a0_project,
            R.string.a1_toilet_timer,
            R.string.a0_calendar,
            R.string.a1_timetable,
            R.string.a1_entries};


    LinearLayout infoLayout;
    private ListView infoList;

    RelativeLayout pjtLayout;

    /** Initial start time of the project */
    private long projectStart;
    /** project duration(days) */
    private int projectDays;
    private TextView pjtTitle;
    private TextView pjtSubtitle;
    private LinearLayout pjtAnswerLayout;

    RelativeLayout timerLayout;
    private LinearLayout timerButtonLayout;
    private ImageView startButton;
    private ImageView stopButton;
    private TextView timerText;
    private TextView ringTypeButton;
    private Vibrator vibrator;

    LinearLayout calendarLayout;
    ViewSwitcher calendarSwitcher;
    private Animation slideDownIn;
    private Animation slideUpIn;
    private Animation slideDownOut;
    private Animation slideUpOut;
    private TextView calendarTitle;
    /**
     * The seven header cells of the calendar page, filled left to right by setupCalendar.
     */
    private final static int[] weekDayIds = {
            R.id.day0,
            R.id.day1,
            R.id.day2,
            R.id.day3,
            R.id.day4,
            R.id.day5,
            R.id.day6
    };
    /**
     * Column offsets 1-7, combined with firstWeekday in setupCalendar to rotate the weekday header
     * row.
     */
    private final static int[] dayNumbers = {1, 2, 3, 4, 5, 6, 7};
    /**
     * Comes from CalendarHelper.getWeekStart; it rotates the header row and is exposed through
     * getFirstWeekday.
     */
    private int firstWeekday;
    Time selectedTime;
    /**
     * The day last chosen in the calendar (today until then); openNewEntry and deleteSelectedDayEntries
     * act on this day.
     */
    private long selectedMillis;
    private boolean selectedFlag;

    LinearLayout timetableLayout;

    RelativeLayout entryLayout;
    private Cursor entriesCursor;
    private EntryCursorAdapter entryAdapter;
    private GridView entryGrid;

    private LinearLayout tabBorderLayout;
    /** Tracking current view 0-5 */
    int currentTab;

    /**
     * Reset to zero by every playRing call before a new player is created.
     */
    int ringCount;
    /**
     * Delay and interval for the repeat task that playRing schedules when repeat is above 1.
     */
    private long ringPeriod;
    Timer ringTimer;
    MediaPlayer mediaPlayer;
    TextToSpeech tts;
    boolean ringStopped;
    /**
     * speak only talks while this is true; initTts clears it before it builds the engine.
     */
    boolean ttsReady;
    Toolbar toolbar;
    private com.google.android.gms.ads.d ctlInterstialAd;

    private Timer stopwatchTimer;
    /**
     * True while stopwatchTimer is scheduled; it stops a second Timer from starting and makes the
     * back button ask before closing.
     */
    boolean timerRunning = false;
    /**
     * UI state of the timer page: 0 idle (start button shown), 1 running (stop button shown);
     * updateTimerButtons reads it.
     */
    private int timerState = 0;
    /**
     * Read by playRingTimed, which multiplies it by 1000 to form the spoken elapsed time.
     */
    int timerSeconds = 0;
    /**
     * Wall-clock start in milliseconds; the display and the elapsed time are computed from it, so
     * a late tick never makes the clock drift.
     */
    private long timerStart = 0;
    private long timerElapsed = 0;

    ProgressDialog progressDialog;
    /**
     * Set by releaseAll; after that playRing still creates a player but never starts it.
     */
    public boolean released = false;

    final Handler mHandler = new ViewTopHandler(this);
    BackupFolders exporter;
    /**
     * Index into ReminderSounds.labels and soundResources: 0 is silent, 9 and 10 are vibration patterns,
     * 11 speaks the elapsed time, and any other value plays a sound. It is static, so it is shared
     * by every instance.
     */
    public static int ringType = 0;
    /**
     * Parsed from the "pref_ring_interval" text in onResume.
     */
    public static int ringInterval = 60;
    private String ringIntervalText;
    private String ringTypeText;
    /** Export format: 0 and 3 plain text, 4 HTML, 1 spreadsheet */
    int exportFormat = 1;
    int exportKind; //1-email, 2-drive
    String exportMessage;
    String exportErrorMessage;
    int exportErrorCode;
    String exportName;

    protected CrashHandler crashHandler = new CrashHandler(this);
    DriveClient driveApi;
    private boolean dialogShown = false;

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The crash handler runs first and is then installed as the default handler, so an
        // uncaught exception on any thread reaches it.
        this.crashHandler.run();
        Thread.setDefaultUncaughtExceptionHandler(this.crashHandler);

        // Runtime permission checks exist only from API 23 onward.
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            checkStoragePermission();
        }
        new EnvironmentCheck(this).runEnvironmentCheck();
        ((MyApp) this.getApplicationContext()).loadPreferences();
        entriesDao = new DbAdapter(this);
        entryDao = new EntryRepository(this, entriesDao);
        notificationHelper = new NotificationHelper(this);
        driveApi = new DriveClient(this);
        prefs = PreferenceManager.getDefaultSharedPreferences(this);
        prefsEditor = prefs.edit();
        // May start the passcode screen and call finish(); finish does not return early, so the
        // rest of onCreate still runs.
        checkPasscode();
        // Must come before the page-change listener and the setup calls, because they all
        // dereference views that initViews inflates.
        initViews();
        viewPager.setOnPageChangeListener(new ViewTopPageChangeListener(this));
        // The database must be open before setupEntryGrid queries entries and before the pages
        // compute statistics.
        entriesDao.open();
        initTts();
        // timerRunning is still false here, so this only resets the time text to "00:00"; it needs
        // timerText, so it must follow initViews.
        stopStopwatch();
        pagerAdapter = new ViewTopPagerAdapter(this);
        viewPager.setAdapter(pagerAdapter);
        setupInfoList();
        setupPjtClicks();
        setupTimerClicks();
        setupCalendar();
        setupEntryGrid();
        lastView = prefs.getInt("pref_last_view", 1);
        viewPager.setCurrentItem(lastView, true);
        setupAds();
    }

    protected void onResume() {
        // Preferences load first, so the static ring settings below are rebuilt from fresh text on
        // every resume and changes made in settings take effect.
        loadPrefs();
        ringType = AppUtils.parseIntOrZero(ringTypeText);
        ringInterval = AppUtils.parseIntOrZero(ringIntervalText);
        // The refreshes below rebuild every page from the database, because entries may have been
        // added or edited in other activities.
        updateTitle();
        onRefreshHook();
        refreshProjectInfo();
        updateTimerButtons();
        refreshCalendarView();
        refreshTimetable();
        refreshEntries();
        updateTabHighlight();
        super.onResume();
    }

    protected void onPause() {
        super.onPause();
    }

    @Override
    public void onBackPressed() {
        // While the stopwatch is running, back opens the quit dialog instead of closing the
        // screen.
        if (timerRunning) {
            showQuitDialog();
        } else { super.onBackPressed(); }
    }


    @Override
    protected void onDestroy() {
        // Cancels the stopwatch Timer so its task stops firing once the activity is gone.
        stopStopwatch(); // to release resources.
        // Saves the current page so the next onCreate reopens it.
        prefsEditor.putInt("pref_last_view", currentTab);
        prefsEditor.commit();
        entriesDao.close();
        // Stops vibration, shuts down TTS, and stops the media player and ring timer.
        releaseAll();

        if (notificationHelper != null) {
            notificationHelper.cancelMainNotification();
        }
        SessionTracker.end();
        if (ctlInterstialAd != null) { ctlInterstialAd.a(); }
        new BackupManager(this, 0).runAutoBackupIfNeeded();
        super.onDestroy();
    }

    @Override
    public void onSaveInstanceState(Bundle outState) {
        super.onSaveInstanceState(outState);
    }

    @Override
    public void onRestoreInstanceState(Bundle savedInstanceState) {
        super.onRestoreInstanceState(savedInstanceState);
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
    }

    public boolean onCreateOptionsMenu(Menu menu) {
        super.onCreateOptionsMenu(menu);
        // The item ids 0, 1 and 2 must match the cases in onOptionsItemSelected: 0 new entry, 1
        // share, 2 settings.
        menu.add(0, 0, 0, R.string.a1_new_entry).setIcon(R.drawable.ic_md_add_l)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 2, 0, R.string.a0_settings).setIcon(R.drawable.ic_md_setting_l)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        menu.add(0, 1, 0, R.string.a0_share).setIcon(R.drawable.ic_md_share_l)
                .setShowAsAction(MenuItem.SHOW_AS_ACTION_IF_ROOM);
        return true;
    }

    public boolean onPrepareOptionsMenu(Menu menu) {
        super.onPrepareOptionsMenu(menu);
        return true;
    }

    public boolean onOptionsItemSelected(MenuItem item) {
        // Unknown ids fall through and are still reported as handled.
        switch (item.getItemId()) {
            case 0:
                openNewEntry();
                break;
            case 1:
                showShareDialog();
                break;
            case 2:
                startActivity(new Intent(this, MyPref.class));
                break;
        }
        return true;
    }

    public boolean onContextItemSelected(MenuItem item) {
        return true;
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        super.onRequestPermissionsResult(requestCode, permissions, grantResults);

        // Counts the granted results; the toast reports success only when every result was
        // granted. An empty grantResults array gives 0 == 0 and so reports granted.
        int permissionCheck = 0;

        for (int i : grantResults) {
            if (i == PackageManager.PERMISSION_GRANTED) { permissionCheck++; }
        }

        if (grantResults.length == permissionCheck) { Toast.makeText(this, "Permission granted.", Toast.LENGTH_SHORT).show(); }
        else { Toast.makeText(this, "Permission denied", Toast.LENGTH_SHORT).show(); }
    }

    /**
     * This consideration is only for API level 23 or above
     */
    public void checkStoragePermission() {
        String[] permissions = {
                Manifest.permission.WRITE_EXTERNAL_STORAGE};

        /**
         * This consideration is only for API level 23 or above
         */
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
            int permissionCheck = 0;
            // checkSelfPermission returns PERMISSION_GRANTED (0) or PERMISSION_DENIED (-1), so the
            // sum stays 0 only when every permission is held; a single denial gives -1 and the
            // explanation dialog appears.
            for (String permission : permissions) { permissionCheck = permissionCheck + checkSelfPermission(permission); }

            if (permissionCheck != PackageManager.PERMISSION_GRANTED) {
                new android.app.AlertDialog.Builder(this)
                        .setTitle("Permission")
                        .setMessage("The app requires the following permission to perform this action. \n\n[Storage]\n  - Attach multimedia files to entries\n  - Backup and Restore\n  - Import & Export\n  - Save application logs\n\n")
                        .setPositiveButton(R.string.share_ok, new ViewTopPermissionClickListener(this, permissions)).show();
            }
        }
    }

    public void initViews() {
        // Must run first, because setupToolbar, setupTabClicks and the viewPager lookup search
        // this layout.
        setContentView(R.layout.view_top);
        setupToolbar();
        viewPager = (ViewPager) findViewById(R.id.vp_01);
        LayoutInflater inflater = (LayoutInflater) this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflated with no parent because the pager adapter attaches each page later; the page
        // views live in fields for the life of the activity.
        infoLayout = (LinearLayout) inflater.inflate(R.layout.inc_info, null, false);
        infoList = (ListView) infoLayout.findViewById(R.id.lv_01);
        // Blocks focus on row children, so a tap reaches the list row itself.
        infoList.setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);

        pjtLayout = (RelativeLayout) inflater.inflate(R.layout.inc_pjt, null, false);
        pjtTitle = (TextView) pjtLayout.findViewById(R.id.tv_01);
        pjtSubtitle = (TextView) pjtLayout.findViewById(R.id.tv_02);
        pjtAnswerLayout = (LinearLayout) pjtLayout.findViewById(R.id.ll_answer);

        timerLayout = (RelativeLayout) inflater.inflate(R.layout.inc_timer, null, false);
        timerText = (TextView) timerLayout.findViewById(R.id.tv_time);
        timerButtonLayout = (LinearLayout) timerLayout.findViewById(R.id.ll_110);
        startButton = (ImageView) timerButtonLayout.findViewById(R.id.iv_01);
        stopButton = (ImageView) timerButtonLayout.findViewById(R.id.iv_02);
        ringTypeButton = (TextView) timerButtonLayout.findViewById(R.id.tv_1000);

        calendarLayout = (LinearLayout) inflater.inflate(R.layout.inc_cal, null, false);
        calendarSwitcher = (ViewSwitcher) calendarLayout.findViewById(R.id.cal_vs_01);
        calendarTitle = (TextView) calendarLayout.findViewById(R.id.cal_tv_yyyymm);
        calendarLayout.findViewById(R.id.cal_iv_prev).setOnClickListener(new ViewTopPrevMonthClickListener(this));
        calendarLayout.findViewById(R.id.cal_iv_next).setOnClickListener(new ViewTopNextMonthClickListener(this));
        // The four slide animations are loaded once here; setupCalendar adds their listeners, and
        // showCalendarMonth chooses a pair according to the direction of travel.
        slideDownIn = AnimationUtils.loadAnimation(ViewTop.this, R.anim.slide_down_in);
        slideDownOut = AnimationUtils.loadAnimation(ViewTop.this, R.anim.slide_down_out);
        slideUpIn = AnimationUtils.loadAnimation(ViewTop.this, R.anim.slide_up_in);
        slideUpOut = AnimationUtils.loadAnimation(ViewTop.this, R.anim.slide_up_out);

        timetableLayout = (LinearLayout) inflater.inflate(R.layout.inc_ttb, null, false);

        entryLayout = (RelativeLayout) inflater.inflate(R.layout.inc_entr, null, false);
        entryGrid = (GridView) entryLayout.findViewById(R.id.gv_01);
        entryLayout.findViewById(R.id.iv_add).setOnClickListener(new ViewTopAddEntryClickListener(this));
        // Searches the activity layout, not a page, so it depends on setContentView above.
        setupTabClicks();
    }

    public void setupToolbar() {
        toolbar = (Toolbar) findViewById(R.id.toolbar);
        setSupportActionBar(toolbar);
        ActionBar ab = getSupportActionBar();
        ab.setDisplayHomeAsUpEnabled(false);
        ab.setHomeButtonEnabled(false);
        // The tile bitmap repeats on both axes, so it fills the whole toolbar background.
        Bitmap bm = BitmapFactory.decodeResource(this.getResources(), R.drawable.grey_background_pattern_tile_dark);
        BitmapDrawable d = new BitmapDrawable(getResources(), bm);
        d.setTileModeXY(Shader.TileMode.REPEAT, Shader.TileMode.REPEAT);
        ab.setBackgroundDrawable(d);
    }

    public void setupTabClicks() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_vf_control);
        tabBorderLayout = (LinearLayout) findViewById(R.id.ll_border2);
        ImageView iv0 = (ImageView) layout.findViewById(R.id.iv_view_info);
        ImageView iv1 = (ImageView) layout.findViewById(R.id.iv_view_pjt);
        ImageView iv2 = (ImageView) layout.findViewById(R.id.iv_view_timer);
        ImageView iv3 = (ImageView) layout.findViewById(R.id.iv_view_cal);
        ImageView iv4 = (ImageView) layout.findViewById(R.id.iv_view_ttb);
        ImageView iv5 = (ImageView) layout.findViewById(R.id.iv_view_ent);
        // One listener class per tab icon; the icons follow page order 0-5.
        iv0.setOnClickListener(new ViewTopPageClick0(this));
        iv1.setOnClickListener(new ViewTopPageClick1(this));
        iv2.setOnClickListener(new ViewTopPageClick2(this));
        iv3.setOnClickListener(new ViewTopPageClick3(this));
        iv4.setOnClickListener(new ViewTopPageClick4(this));
        iv5.setOnClickListener(new ViewTopPageClick5(this));
    }

    public void setupInfoList() {
        InfoAdapter adapter = new InfoAdapter(this);
        infoList.setAdapter(adapter);
    }

    public void setupPjtClicks() {
        ImageView ivHelp = (ImageView) pjtLayout.findViewById(R.id.iv_help);
        ivHelp.setOnClickListener(new ViewTopHelpClickListener(this));
        pjtTitle.setOnClickListener(new ViewTopProjectStartClickListener(this));
        pjtSubtitle.setOnClickListener(new ViewTopPeriodClickListener(this));
    }

    public void setupEntryGrid() {
        // Loads the cursor before the adapter is built, so the adapter starts with an open cursor;
        // later reloads go through refreshEntries.
        reloadCursor();
        entryAdapter = new EntryCursorAdapter(this, R.layout.inc_entr_detail, entriesCursor);
        entryGrid.setAdapter(entryAdapter);
        entryGrid.setOnItemClickListener(new ViewTopEntryItemClickListener(this));
    }

    public void setupTimerClicks() {
        startButton.setOnClickListener(new ViewTopStartClickListener(this));
        stopButton.setOnClickListener(new ViewTopStopClickListener(this));
        ringTypeButton.setOnClickListener(new ViewTopRingTypeClickListener(this));
        // Starting idle means the first updateTimerButtons shows the start button.
        timerState = 0;
    }

    /**
     * Hook method for onResume().
     * @see #onResume().
     */
    public void onRefreshHook() {
    }

    public void loadPrefs() {
        // Ring settings are stored as strings (defaults "60" and "10") and parsed in onResume; the
        // project length defaults to 100 days and the start to MyPref.startTime.
        ringIntervalText = prefs.getString("pref_ring_interval", "60");
        ringTypeText = prefs.getString("pref_ring_type", "10");
        projectStart = prefs.getLong("pref_pjt_start", MyPref.startTime);
        projectDays = prefs.getInt("pref_pjt_days", 100);
    }

    public void refreshEntries() {
        // reloadCursor has already closed the old cursor, and CursorAdapter.swapCursor leaves
        // closing of the replaced cursor to the caller.
        reloadCursor();
        entryAdapter.swapCursor(entriesCursor);
    }

    public void reloadCursor() {
        // Closes the previous cursor before the query so only one stays open; buildExportText
        // reads this same field.
        if (entriesCursor != null) { entriesCursor.close(); }
        entriesCursor = entryDao.queryAllEntries();
    }

    public void updateTimerButtons() {
        // While the timer runs, the ring type button is locked; its label is refreshed only in the
        // idle state, and other state values leave the views untouched.
        if (timerState == 0) {
            startButton.setVisibility(View.VISIBLE);
            stopButton.setVisibility(View.GONE);
            ringTypeButton.setEnabled(true);
            updateRingTypeText();
        } else if (timerState == 1) {
            startButton.setVisibility(View.GONE);
            stopButton.setVisibility(View.VISIBLE);
            ringTypeButton.setEnabled(false);
        }
    }

    public void updateTimerDisplay() {
        // Elapsed time is now minus timerStart; for example, a start 65,000 ms ago is formatted by
        // formatDuration(65000, true, 3).
        long now = System.currentTimeMillis();
        String durationStr = AppUtils.formatDuration(now-timerStart, true, 3);
        timerText.setText(durationStr);
    }

    public void updateRingTypeText() {
        // ringType is used directly as an array index, so it must lie within
        // ReminderSounds.labels.
        String ringTypeStr = ReminderSounds.labels[ringType];
        ringTypeButton.setText(ringTypeStr);
    }

    public void setupCalendar() {
        // The calendar starts on today, which also becomes the selected day for new entries and
        // deletes.
        selectedMillis = System.currentTimeMillis();
        selectedTime = new Time();
        selectedTime.set(selectedMillis);
        selectedTime.normalize(true);
        final String dateText = DateTimeUtils.formatMonthYear(MyApp.dateFormat, selectedTime.toMillis(false));
        calendarTitle.setText(dateText);
        firstWeekday = CalendarHelper.getWeekStart(this);
        // Shifts the week start to zero-based, so it can be added to the 1-based column numbers.
        int weekStartOffset = firstWeekday - 1;
        for (int i = 0; i < 7; i++) {
            TextView tv = (TextView) calendarLayout.findViewById(weekDayIds[i]);
            // Builds the 1-7 weekday argument for column i; with firstWeekday 1 the columns get
            // 1,2,3,4,5,6,7, and each increase of firstWeekday rotates the row by one more.
            final String headerText = DateUtils.getDayOfWeekString((dayNumbers[i] + weekStartOffset - 1) % 7 + 1, DateUtils.LENGTH_MEDIUM);
            tv.setText(headerText);
        }
        // The factory must be set before getCurrentView, because it creates the month views the
        // switcher shows.
        calendarSwitcher.setFactory(new ViewTopSwitcherFactory(this));
        calendarSwitcher.getCurrentView().requestFocus();
        // Listeners go on the inbound animations only.
        slideDownIn.setAnimationListener(new SlideDownInListener(this));
        slideUpIn.setAnimationListener(new SlideUpInListener(this));
    }

    public void shiftProjectStart(int year, int month, int date) {
        // The new date is saved right away, and the project page, calendar and timetable are
        // redrawn, because all three depend on the project start.
        projectStart = DateTimeUtils.withDateAndTime(projectStart, year, month, date, -1, -1);
        prefsEditor.putLong("pref_pjt_start", projectStart);
        prefsEditor.commit();
        refreshProjectInfo();
        refreshCalendarView();
        refreshTimetable();
    }

    public void setProjectDays(int duration) {
        // Persisted at once and followed by the same three refreshes as shiftProjectStart.
        this.projectDays = duration;
        prefsEditor.putInt("pref_pjt_days", projectDays);
        prefsEditor.commit();
        refreshProjectInfo();
        refreshCalendarView();
        refreshTimetable();
    }

    public void refreshProjectInfo() {
        // Statistics are recomputed from the database on every call and never cached.
        StatData statData = new StatData(this, entriesDao);
        long averageGap = 0;
        long averageDuration = 0;
        // Both averages stay 0 when there are no gaps or no records, which avoids dividing by
        // zero.
        if (statData.gapCount > 0) { averageGap = statData.totalGap / statData.gapCount; }
        if (statData.recordCount > 0) { averageDuration = statData.totalDuration / statData.recordCount; }
        // Integer division truncates to whole hours; an average gap of 9,000,000 ms shows as 2.
        long hoursElapsed = averageGap / DateUtils.HOUR_IN_MILLIS;
        String durationStr = AppUtils.formatDuration(averageDuration, true, 3);
        String start = statData.periodLabel;
        String setDuration = String.format(getString(R.string.a1_pjt_02), projectDays);
        String daysCount = String.format(getString(R.string.a1_pjt_03), statData.daysElapsed);
        String status = statData.projectStatus;
        String gapTime = String.format(getString(R.string.a1_pjt_05), hoursElapsed);
        String durationAvrg = String.format(getString(R.string.a1_pjt_06), durationStr);
        String totalEntries = String.format(getString(R.string.a1_pjt_07), statData.recordCount);
        String sinceLast = String.format(getString(R.string.a1_pjt_08), statData.sinceLast);
        pjtTitle.setText(start);
        pjtSubtitle.setText(setDuration);
        TextView tvDays = (TextView) pjtLayout.findViewById(R.id.tv_03);
        TextView tvStat = (TextView) pjtLayout.findViewById(R.id.tv_04);
        TextView tvGap = (TextView) pjtLayout.findViewById(R.id.tv_05);
        TextView tvDur = (TextView) pjtLayout.findViewById(R.id.tv_06);
        TextView tvTotal = (TextView) pjtLayout.findViewById(R.id.tv_07);
        TextView tvLast = (TextView) pjtLayout.findViewById(R.id.tv_08);
        TextView[] tvTypes = new TextView[7];
        tvTypes[0] = (TextView) pjtAnswerLayout.findViewById(R.id.tv_81);
        tvTypes[1] = (TextView) pjtAnswerLayout.findViewById(R.id.tv_82);
        tvTypes[2] = (TextView) pjtAnswerLayout.findViewById(R.id.tv_83);
        tvTypes[3] = (TextView) pjtAnswerLayout.findViewById(R.id.tv_84);
        tvTypes[4] = (TextView) pjtAnswerLayout.findViewById(R.id.tv_85);
        tvTypes[5] = (TextView) pjtAnswerLayout.findViewById(R.id.tv_86);
        tvTypes[6] = (TextView) pjtAnswerLayout.findViewById(R.id.tv_87);
        tvDays.setText(daysCount);
        tvStat.setText(status);
        // The formatted strings go through Html.fromHtml, so markup inside the string resources is
        // rendered rather than shown as text.
        tvGap.setText(Html.fromHtml(gapTime));
        tvDur.setText(Html.fromHtml(durationAvrg));
        tvTotal.setText(Html.fromHtml(totalEntries));
        tvLast.setText(Html.fromHtml(sinceLast));
        // The loop length comes from typeCounts, while tvTypes has seven slots; each slot shows
        // one type's count on that type's color.
        for (int i = 0; i < statData.typeCounts.length; i++) {
            tvTypes[i].setText("" + statData.typeCounts[i]);
            tvTypes[i].setBackgroundColor(StoolTypeResources.typeColors[i]);
        }
    }

    public void refreshCalendarView() {
        // Only the visible month is refreshed here; showCalendarMonth refreshes the other switcher
        // view before it is shown.
        MonthView month = (MonthView) calendarSwitcher.getCurrentView();
        month.refresh();
    }

    public void refreshTimetable() {
        // The chart is rebuilt from fresh statistics; removeAllViews ensures the container holds
        // only one chart.
        StatData statData = new StatData(this, entriesDao);
        LinearLayout chartContainer = (LinearLayout) timetableLayout.findViewById(R.id.ll_ttable);
        chartContainer.removeAllViews();
        ChartView chart = new ChartView(this, statData);
        chartContainer.addView(chart);
    }

    public int getFirstWeekday() { return firstWeekday; }

    public void setSelectedTime(long millis, boolean dayView) {
        // Records the day picked in the calendar and its flag; openNewEntry and deleteSelectedDayEntries
        // use selectedMillis.
        selectedMillis = millis;
        selectedFlag = dayView;
    }

    public void setDialogShown(boolean dialogShown) { this.dialogShown = dialogShown; }

    public void showCalendarMonth(Time time, boolean animation) {
        MonthView currentMonthView = (MonthView) calendarSwitcher.getCurrentView();
        String dateText = DateTimeUtils.formatMonthYear(MyApp.dateFormat, time.toMillis(false));
        calendarTitle.setText(dateText);
        Time arg = currentMonthView.getTime();
        if (animation) {
            // Months are compared as year*12+month; for example, year 10 month 11 gives 131 and
            // year 11 month 0 gives 132, so the later month slides up and an earlier one slides
            // down. Equal months also slide up.
            int myYearMonth = arg.month + arg.year * 12;
            int userYearMonth = time.month + time.year * 12;
            // When animation is false, the switcher keeps whatever animations were set last.
            if (userYearMonth < myYearMonth) {
                calendarSwitcher.setInAnimation(slideDownIn);
                calendarSwitcher.setOutAnimation(slideDownOut);
            } else {
                calendarSwitcher.setInAnimation(slideUpIn);
                calendarSwitcher.setOutAnimation(slideUpOut);
            }
        }
        // The off-screen view is loaded with the target month before showNext, so it is up to date
        // when it appears.
        MonthView nextMonthView = (MonthView) calendarSwitcher.getNextView();
        nextMonthView.setSelectedTime(time);
        nextMonthView.refresh();
        nextMonthView.loadEvents();
        calendarSwitcher.showNext();
        nextMonthView.requestFocus();
        selectedTime = time;
    }

    void stepCalendarMonth(int months) {
        // Steps from the first day of the month whose title is shown, so a 31st never spills into
        // the month after the target.
        Time time = new Time(selectedTime);
        time.monthDay = 1;
        time.month += months;
        time.normalize(true);
        showCalendarMonth(time, true);
    }

    public void updateTitle() { setTitle(tabTitleIds[currentTab]); }

    final void updateTabHighlight() {
        for (int i = 0; i < tabViewIds.length; i++) {
            View v = tabBorderLayout.findViewById(tabViewIds[i]);
            // The selected tab gets an opaque green strip and all the others become transparent.
            if (i == currentTab) { v.setBackgroundColor(0xff7CAF00); } else { v.setBackgroundColor(Color.TRANSPARENT); }
        }
    }

    public void startStopwatch() {
        if (MyApp.debugEnabled) Log.e("ViewTop", "mTimerRunning:" + timerRunning);
        if (!timerRunning) {
            // A new Timer is built on each start because a cancelled java.util.Timer cannot be
            // reused; the tick task runs every 1000 ms, starting after 1000 ms, on the Timer
            // thread.
            stopwatchTimer = new Timer();
            stopwatchTimer.scheduleAtFixedRate(new ViewTopTickTask(this), 1000, 1000);
            timerRunning = true;
        }
    }

    public void stopStopwatch() {
        // The text is reset even when nothing is running, which is how onCreate clears the
        // display.
        timerText.setText("00:00");
        if (timerRunning) {
            stopwatchTimer.cancel();
            timerRunning = false;
        }
    }

    public void playRingType() {
        // Used for single alerts: 0 is silent, 9 and 10 vibrate once, and anything else plays its
        // sound once.
        if (ringType == 0) { return; }
        if ((ringType == 9) || (ringType == 10)) {
            vibratePattern(ringType, 1);
        } else {
            playRing(ringType, 1);
        }
    }

    public void playRingTimed() {
        if (ringType == 0) { return; }
        if ((ringType == 9) || (ringType == 10)) {
            vibratePattern(ringType, 1);
        } else if ((ringType == 11)) {
            String label = AppUtils.formatDuration(timerSeconds * 1000L, true, 4);
            speak(label);
        } else {
            playRing(ringType, 1);
        }
    }

    public void playRing(int ringType, int repeat) {
        if (MyApp.debugEnabled) {
            Log.e("ViewTop", "playRng: " + ringType + ", repeat: " + repeat);
        }
        // ringType is used directly as an index into soundResources.
        int resId = ReminderSounds.soundResources[ringType];
        ringCount = 0;
        // The previous player and repeat timer are released first, so only one ring plays at a
        // time.
        releaseRinger(mediaPlayer);
        ringStopped = false;
        mediaPlayer = MediaPlayer.create(this, resId);
        mediaPlayer.setOnErrorListener(new ViewTopMediaErrorListener(this));
        mediaPlayer.setOnCompletionListener(new ViewTopMediaCompletionListener(this));
        // After releaseAll has run, the new player is created but never started.
        if (!released) {
            mediaPlayer.start();
            if (repeat > 1) {
                ringStopped = false;
                // The two-minute default is always overwritten below. A sound longer than 4 s
                // repeats every third of its length (9,000 ms gives 2,970 ms); a shorter one
                // repeats 10 ms before it ends (3,000 ms gives 2,990 ms).
                ringPeriod = 2 * 60 * 1000;
                long duration = mediaPlayer.getDuration();

                if (duration > 4 * 1000) {
                    ringPeriod = (long) (mediaPlayer.getDuration() * 0.33);
                } else {
                    ringPeriod = duration - 10;
                }
                if (MyApp.debugEnabled) Log.e("ViewTop", "duration: " + duration);
                ViewTopRingTask task = new ViewTopRingTask(this, repeat);
                ringTimer = new Timer();
                // The first run waits one period and later runs repeat every period; releaseRinger
                // cancels the timer.
                ringTimer.schedule(task, ringPeriod, ringPeriod);
            }
        }
    }

    public synchronized void releaseRinger(MediaPlayer mediaPlayer) {
        // Marks the ring stopped, so a ring task waiting for the lock doesn't seek the released
        // player; playRing clears it again for the new player.
        ringStopped = true;
        if (mediaPlayer != null) {
            // stop can throw IllegalStateException when the player is in the wrong state; the
            // exception is swallowed so the release and the timer cancel below still run.
            try {
                mediaPlayer.stop();
            } catch (IllegalStateException is) {
            }
            mediaPlayer.release();
        }
        // cancel stops future runs, and purge removes the cancelled tasks from the timer's queue.
        if (ringTimer != null) {
            ringTimer.cancel();
            ringTimer.purge();
        }
    }

    public void initTts() {
        ttsReady = false;
        // The engine is built only once; the vibrator is fetched here too, so vibratePattern
        // relies on initTts having run.
        if (tts == null) {
            tts = new TextToSpeech(this, new ViewTopTtsInitListener(this));
            vibrator = (Vibrator) getSystemService(VIBRATOR_SERVICE);
        }
    }

    public synchronized void speak(String message) {
        if (ttsReady) {
            HashMap<String, String> myHashAlarm = new HashMap<String, String>();
            // The utterance id lets the engine report progress for this request, and QUEUE_FLUSH
            // drops any speech still queued so that only the newest message plays.
            myHashAlarm.put(TextToSpeech.Engine.KEY_PARAM_UTTERANCE_ID, "utteranceId");
            tts.speak(message, TextToSpeech.QUEUE_FLUSH, myHashAlarm);
        } else {
            if (MyApp.debugEnabled) Log.e("ViewTop", "mTtsActive not active");
        }
    }

    public void vibratePattern(int ringType, int repeat) {
        List<Long> patternList = new ArrayList<Long>();
        // Android patterns alternate off and on times in ms, starting with off. Type 9 with repeat
        // 1 gives [0,800], a single 800 ms buzz at once; repeat 2 gives [1200,800,1200,800].
        if (ringType == 9) {
            for (int i = 0; i < repeat; i++) {
                if (repeat > 1) {
                    patternList.add(1200l);
                } else {
                    patternList.add(0l);
                }
                patternList.add(800l);
            }

        } else if (ringType == 10) {
            // Type 10 with repeat 1 gives [0,200,100,200]: a buzz of 200 ms, a 100 ms pause, then
            // another 200 ms buzz. Any other type leaves the pattern empty.
            for (int i = 0; i < repeat; i++) {
                if (repeat > 1) {
                    patternList.add(1500l);
                } else {
                    patternList.add(0l);
                }
                patternList.add(200l);
                patternList.add(100l);
                patternList.add(200l);
            }
        }

        int aSize = patternList.size();
        long[] pattern = new long[aSize];
        for (int i = 0; i < aSize; i++) {
            pattern[i] = patternList.get(i);
        }
        // -1 plays the pattern once without looping.
        vibrator.vibrate(pattern, -1);
    }

    public void releaseAll() {
        // Set first, so a playRing call arriving during teardown never starts a sound.
        released = true;
        if (vibrator != null) {
            vibrator.cancel();
        }
        if (tts != null) {
            tts.shutdown();
        }
        releaseRinger(mediaPlayer);
        if (MyApp.debugEnabled) Log.e("ViewTop", "clear Vib: " + (vibrator == null));
        if (MyApp.debugEnabled) Log.e("ViewTop", "clear Tts: " + (tts == null));
        if (MyApp.debugEnabled) Log.e("ViewTop", "clear Rng: " + (mediaPlayer == null));
        if (MyApp.debugEnabled) Log.e("ViewTop", "clear Tmr: " + (ringTimer == null));
    }

    public void saveRingType() {
        // Stored as text to match the string read by loadPrefs and parsed in onResume.
        ringTypeText = "" + ringType;
        prefsEditor.putString("pref_ring_type", ringTypeText);
        prefsEditor.commit();
    }

    public void setupAds() {
        LinearLayout layout = (LinearLayout) findViewById(R.id.ll_ad);
    }

    /**
     * Show the passcode screen when a lock passcode is set that differs from the stored one.
     */
    public void checkPasscode() {
        String storedPasscode = "";
        // If the secure store read fails, the stored value stays an empty string.
        try { storedPasscode = SecureStore.getValue("PASSCODE_SEED_PLACEHOLDER", ""); }
        catch (Exception e) { }
        boolean oldPassLock = prefs.getBoolean("key_pass_passcode", false);
        // The preference defaults to the stored value, so when "lock_passcode" was never set the
        // two match and no lock screen appears. The lock shows only when they differ and
        // "key_pass_passcode" is false.
        String prefPasscode = prefs.getString("lock_passcode", storedPasscode);
        if (!storedPasscode.equals(prefPasscode) && !oldPassLock) {
            Intent intent = new Intent();
            intent.setClass(this, ViewPasscode.class);
            intent.putExtra("mExtraMode", 0);
            startActivity(intent);
            // The main screen finishes, so it is not left in the back stack behind the passcode
            // screen.
            finish();
        }
    }

    void openNewEntry() {
        // Jumps to page 3, the calendar, and opens the editor with id -1 and duration 0; the start
        // time is built by DateTimeUtils.copyTimeOfDay from the selected day and the current time.
        viewPager.setCurrentItem(3, true);
        IntentHelper.openEditEntryWithRange(this, -1L, DateTimeUtils.copyTimeOfDay(selectedMillis, System.currentTimeMillis()), 0L);
    }

    public void startToiletTimer() {
        SessionTracker.start(this);
        // timerStart is set before startStopwatch so the first tick already shows the right
        // elapsed time.
        timerStart = System.currentTimeMillis();
        timerSeconds = 0;
        timerState = 1;
        startStopwatch();
        updateTimerButtons();
        notificationHelper.showMainNotification("START","START", "Toilet timer started");
    }

    public void stopToiletTimer() {
        long timerStop = System.currentTimeMillis();
        // The elapsed time is passed with its start to the editor; a five-minute sit gives
        // timerStart and 300,000 ms.
        timerElapsed = timerStop - timerStart;
        timerState = 0;
        stopStopwatch();
        updateTimerButtons();
        notificationHelper.cancelMainNotification();
        IntentHelper.openEditEntryWithRange(this, -1L, timerStart, timerElapsed);
    }

    public void deleteSelectedDayEntries() {
        // Removes every entry on the selected day, then redraws the four views that depend on
        // entries and toasts the count.
        int deletedCount = entryDao.deleteEntriesOnDay(selectedMillis);
        refreshCalendarView();
        refreshEntries();
        refreshProjectInfo();
        refreshTimetable();
        Toast.makeText(this, getString(R.string.a0_deleted) + " (" + deletedCount + ")", Toast.LENGTH_LONG).show();
    }

    public void exportData(int which) {
        // Maps the share choice to a kind and format: 0 email text (1,3), 1 email attachment
        // (1,0), 2 Drive document (2,4), 3 Drive sheet (2,1). Any other value keeps the previous
        // settings.
        switch(which) {
            case 0://email text
                exportKind = 1;
                exportFormat = 3;
                break;
            case 1://email attachment
                exportKind = 1;
                exportFormat = 0;
                break;
            case 2://drive document
                exportKind = 2;
                exportFormat = 4;
                break;
            case 3://drive sheet
                exportKind = 2;
                exportFormat = 1;
                break;
        }
        // With Drive not yet connected, this call only starts the connection; no export thread
        // starts.
        if (exportKind == 2 && !driveApi.linked) {
            driveApi.connect();
            Toast.makeText(this, driveApi.errorMessage, Toast.LENGTH_LONG).show();
        } else {
            // Shows an indeterminate, cancelable progress dialog, then runs the export on a
            // background thread.
            progressDialog = ProgressDialog.show(this, null, getString(R.string.share_exporting), true, true);
            new ViewTopSdcardExportThread(this).start();
        }
    }

    public String buildExportText() {
        StringBuffer sb = new StringBuffer();
        // The header depends on the format: a plain text tag for 0 and 3, an HTML heading for 4,
        // and the CSV header for 1.
        if (exportFormat == 3 || exportFormat == 0) {
            sb.append("[ENTRIES]\n\n");
        } else if (exportFormat == 4) {
            sb.append("<h3>Entries</h3>");
        } else if (exportFormat == 1) {
            sb.append(CsvFormat.getCsvHeader());
        }
        // Walks the shared entriesCursor from position 0, so the export covers exactly the last
        // query made by reloadCursor; an empty cursor yields a placeholder line.
        int entriesCount = entriesCursor.getCount();
        if (entriesCount > 0) {
            for (int i = 0; i < entriesCount; i++) {
                entriesCursor.moveToPosition(i);
                Entry entry = new Entry(entriesCursor);
                sb.append(entry.format(this, exportFormat));
            }
        } else {
            sb.append("No entry found....");
        }
        return sb.toString();
    }

    public void uploadToDrive() {
        // Shows the progress dialog and starts the upload thread.
        progressDialog = ProgressDialog.show(this, null, "Uploading to Goole Drive...", true, true);
        new ViewTopExportThread(this).start();
    }

    public void showShareDialog() {
        // The item order must match the which values 0-3 handled in exportData.
        DialogItem[] dialogItems = new DialogItem[]{
                new DialogItem("Email. Simple text", R.drawable.ic_launcher_email),
                new DialogItem("Email. Text attachment", R.drawable.ic_launcher_email),
                new DialogItem("Google Drive. Document", R.drawable.logo_gdrive),
                new DialogItem("Google Drive. Spreadsheet", R.drawable.logo_gdrive)};
        ShareDialog.showShareDialog(this, dialogItems);
    }

    public void showPeriodDialog() {
        // The dialog is prefilled with the current project length; ViewTopDurationInputListener
        // receives the entered value.
        new MaterialDialog.Builder(this).title(R.string.a0_period)
                .content("Project period in days")
                .inputType(InputType.TYPE_CLASS_NUMBER).input("100", "" + projectDays, new ViewTopDurationInputListener(ViewTop.this))
                .show();
    }

    public void showDatePicker() {
        // The initial date passed to newInstance is replaced by setDate, which uses projectStart;
        // Calendar.MONTH is already zero-based and is passed unchanged.
        DatePickerDialog dpd = DatePickerDialog.newInstance(new ViewTopDatePickerListener(this), 1999, 2, 28, true);
        dpd.setOptions(true, false, true);
        Calendar now = Calendar.getInstance();
        now.setTimeInMillis(projectStart);
        dpd.setDate(now.get(Calendar.YEAR), now.get(Calendar.MONTH), now.get(Calendar.DAY_OF_MONTH));
        dpd.show(getFragmentManager(), "mDatePickerDialog");
    }

    public void showMinuteRingDialog() {
        MinuteRingDialog.newInstance().show(getFragmentManager(), "DiaEntrPeriod");
    }

    public void showEntriesOfDay(long millis) {
        // Builds parallel arrays of ids and labels, one per entry on the given day; each label is
        // the time, the duration, and the note when it is not empty.
        Cursor c = entryDao.getEntriesForDay(millis);
        int count = c.getCount();

        if (count > 0) {
            long[] ids = new long[count];
            String[] labels = new String[count];
            for (int i = 0; i < count; i++) {
                c.moveToPosition(i);
                Entry entry = new Entry(c);
                ids[i] = entry.id;
                String time = DateTimeUtils.formatTimeWithPattern(MyApp.timeFormat, entry.startTime, "hh:mm");
                String durationText = AppUtils.formatDuration(entry.duration, true, 3);
                labels[i] = time + " " + durationText;
                if (entry.note != null && entry.note.length() > 0) {
                    labels[i] = labels[i] + " - " + entry.note;
                }
            }
            // The picker receives both arrays, so a chosen index maps back to the entry id at the
            // same position.
            ItemPickerDialogFragment.newInstance(labels, ids).show(getFragmentManager(), "DiaEntrPeriod");
        } else {
            Toast.makeText(this, "No entry found", Toast.LENGTH_SHORT).show();
        }
        // The cursor is closed on both branches.
        c.close();
    }

    public void showDeleteDialog() {
        String title = getString(R.string.a0_delete);
        String message = getString(R.string.a0_dm_entry_delete_single);
        String okstr = getString(R.string.a0_ok);
        String cancelstr = getString(R.string.a0_close);
        // ViewTopDeleteConfirmListener handles the confirmation; the delete itself is done by
        // deleteSelectedDayEntries.
        ConfirmDialog.newInstance(new ViewTopDeleteConfirmListener(this), title, message, okstr, cancelstr).show(getFragmentManager(), "DiaInfo");
    }

    public void showQuitDialog() {
        String title = getString(R.string.a1_toilet_timer);
        String message = getString(R.string.a1_timer_running);
        String okstr = getString(R.string.a1_close_app);
        String reststr = getString(R.string.a0_hide);
        String cancelstr = getString(R.string.a0_cancel);
        // Three buttons (close app, hide, cancel) go to QuitConfirmListener; this dialog is shown
        // only when back is pressed while the timer runs.
        ConfirmDialog.newInstance(new QuitConfirmListener(this), title, message, okstr, reststr, cancelstr).show(getFragmentManager(), "DiaInfo");
    }

    public void showHelp() {
        new MaterialDialog.Builder(this).title(R.string.a0_help).content(R.string.a1_pjt_00).positiveText(R.string.a0_close).show();
    }

}
