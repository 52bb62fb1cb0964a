/*
 * Robolectric tests for the settings tab of MainActivity. setUp stores a music folder, sends HTTP
 * through a closed local port, and registers for EventBus events, whose types onEvent keeps in
 * events. Each test then calls open(), which builds the activity, pages to the last tab and keeps
 * the SettingsFragment view in tab. The click and touch helpers advance the main looper 100 ms
 * after acting, so posted work runs. Scanning, the language list and file sharing finish off the
 * main thread, so their helpers poll with short real sleeps until a result shows.
 */
package com.obralix.music.ui.settings;

import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.GradientDrawable;
import android.hardware.Sensor;
import android.hardware.SensorManager;
import android.net.ConnectivityManager;
import android.os.Environment;
import android.os.SystemClock;
import android.provider.Settings;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.Fragment;
import android.support.v4.view.ViewPager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.view.MotionEvent;
import android.view.View;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.dao.GreenDAOHelper;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.media.ScanSongsTask;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.ui.exclude.ExcludeSongActivity;
import com.obralix.music.ui.lockscreen.LockScreenService;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.player.StopTimerDialog;
import com.obralix.music.ui.theme.ChangeThemeActivity;
import com.obralix.music.ui.theme.ThemeManager;
import com.obralix.music.utils.sendanywheresdk.ReceiverService;

import org.greenrobot.eventbus.EventBus;
import org.greenrobot.eventbus.Subscribe;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowMediaMetadataRetriever;
import org.robolectric.shadows.ShadowSensor;
import org.robolectric.shadows.ShadowSettings;
import org.robolectric.shadows.ShadowToast;

import java.io.File;
import java.io.FileOutputStream;
import java.io.IOException;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.HashSet;
import java.util.List;

import static android.media.MediaMetadataRetriever.METADATA_KEY_DURATION;
import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNotNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class SettingsFragmentTest {
    /**
     * The application Robolectric creates for the test; preferences are read and written through
     * it.
     */
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shared DataManager database helper. Tests seed songs through it before open() and check
     * stored state through it afterwards.
     */
    private final GreenDAOHelper dao = DataManager.getInstance().getGreenDAOHelper();
    /**
     * Types of every MessageEvent posted while this test instance is registered, in arrival order.
     */
    private final List<EventType> events = new ArrayList<>();
    private ActivityController<MainActivity> controller;
    private MainActivity activity;
    private View tab;

    @Before
    public void setUp() {
        dao.saveFolder("Music", "/sdcard/Music", 1); // a library exists, so the app does not scan at start
        // every HTTP request of the screen (region lookup, connectivity check) goes to a closed port on this machine
        System.setProperty("http.proxyHost", "127.0.0.1");
        System.setProperty("http.proxyPort", "9");
        // EventBus.getDefault() is process-wide. Unregistering in tearDown keeps this test's
        // subscriber from collecting events posted in later tests.
        EventBus.getDefault().register(this);
    }

    @After
    public void tearDown() {
        EventBus.getDefault().unregister(this);
    }

    @Subscribe
    public void onEvent(MessageEvent event) {
        events.add(event.getType());
    }

    private void open() {
        // setup() creates, starts and resumes the activity. open() is called again after a
        // restart, replacing controller, activity and tab.
        controller = Robolectric.buildActivity(MainActivity.class).setup();
        activity = controller.get();
        ViewPager pager = activity.findViewById(R.id.vp_main);
        // The settings tab is the last page. With six pages that is index 5, the page whose title
        // the language test reads.
        pager.setCurrentItem(pager.getAdapter().getCount() - 1);
        // Lets the pager create the page's fragment and its view before the lookup below.
        idle();
        // If no SettingsFragment is attached, tab keeps its previous value.
        for (Fragment fragment : activity.getSupportFragmentManager().getFragments()) {
            if (fragment instanceof SettingsFragment) tab = fragment.getView();
        }
    }

    private static void idle() {
        // Advances the fake clock by 100 ms and runs every main-looper task due by then, including
        // short delayed posts.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(100));
    }

    private void click(View root, int id) {
        root.findViewById(id).performClick();
        idle();
    }

    private void touch(int id) {
        // Sends a single ACTION_DOWN at (0, 0) instead of a click, for switches that act on touch.
        // Tests use it where touching the switch itself behaves differently from clicking its row.
        tab.findViewById(id).dispatchTouchEvent(MotionEvent.obtain(0, 0, MotionEvent.ACTION_DOWN, 0, 0, 0));
        idle();
    }

    private boolean checked(int id) {
        return ((SwitchCompat) tab.findViewById(id)).isChecked();
    }

    private View dialogView(String tag) {
        DialogFragment dialog = (DialogFragment) activity.getSupportFragmentManager().findFragmentByTag(tag);
        // Returns null when no fragment has the tag or its Dialog is not created yet. Otherwise it
        // returns the window's decor view, so controls can be found by id inside the dialog
        // layout.
        return dialog == null || dialog.getDialog() == null ? null : dialog.getDialog().getWindow().getDecorView();
    }

    private static MaterialDialog latestDialog() {
        return (MaterialDialog) ShadowDialog.getLatestDialog();
    }

    private static List<String> items(MaterialDialog dialog) {
        List<String> items = new ArrayList<>();
        for (CharSequence item : dialog.getItems()) items.add(item.toString());
        return items;
    }

    private static void clickItem(MaterialDialog dialog, int index) {
        // A RecyclerView binds only rows near the visible range, and
        // findViewHolderForAdapterPosition returns null for the others, so the row is scrolled to
        // and laid out first.
        dialog.getRecyclerView().scrollToPosition(index);
        idle();
        dialog.getRecyclerView().findViewHolderForAdapterPosition(index).itemView.performClick();
        idle();
    }

    private static String waitForLanguageDialog() throws InterruptedException {
        // Polls up to 500 rounds of a 20 ms real sleep plus a looper step, about ten seconds. If
        // no MaterialDialog appears in that time, the test fails when the dialog is read.
        for (int i = 0; i < 500 && !(ShadowDialog.getLatestDialog() instanceof MaterialDialog); i++) {
            Thread.sleep(20);
            idle();
        }
        return items(latestDialog()).toString();
    }

    private File audio(String name, long durationMs) throws IOException {
        // The file holds three arbitrary bytes. Its duration comes from the metadata registered
        // below for the same path.
        File file = new File(Environment.getExternalStorageDirectory(), "Music/" + name);
        file.getParentFile().mkdirs();
        try (FileOutputStream out = new FileOutputStream(file)) {
            out.write(new byte[]{1, 2, 3});
        }
        ShadowMediaMetadataRetriever.addMetadata(file.getPath(), METADATA_KEY_DURATION, String.valueOf(durationMs));
        return file;
    }

    /**
     * Clicks the scan row, then waits in real time while ScanSongsTask reports a scan, running
     * only tasks already due so the fake clock stays put. The progress dialog text, which names
     * the scanned folder, is read at that point. No toast may appear during the next second; four
     * more seconds let the result toast show before the caller reads it.
     */
    private String scan() throws InterruptedException {
        click(tab, R.id.ll_settings_scan_music);
        while (ScanSongsTask.isScanning()) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        String progress = latestDialog().getContentView().getText().toString();
        int toasts = ShadowToast.shownToastCount();
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(1000));
        assertEquals(toasts, ShadowToast.shownToastCount());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(4));
        return progress;
    }

    @Test
    public void rowsAndSwitchesToggleTheirSettings() {
        // Adds an accelerometer so that turning on shake-to-change can register a sensor listener,
        // which is asserted below.
        SensorManager sensors = (SensorManager) app.getSystemService(Context.SENSOR_SERVICE);
        shadowOf(sensors).addSensor(ShadowSensor.newInstance(Sensor.TYPE_ACCELEROMETER));
        // The music service is created before the screen opens and destroyed at the end of the
        // test.
        MusicService service = Robolectric.buildService(MusicService.class).create().get();
        Song song = new Song();
        song.data = "/sdcard/Music/a.mp3";
        dao.saveSongs(Collections.singletonList(song));
        open();

        // Grid views start on, so the first click turns them off and posts GRID_VIEWS.
        click(tab, R.id.ll_settings_album_type);
        assertFalse(checked(R.id.tg_album_type));
        assertFalse(AppPreferences.isGridViews(app));
        assertTrue(events.contains(EventType.GRID_VIEWS));
        click(tab, R.id.ll_settings_fade_volume);
        assertTrue(checked(R.id.tg_fade_volume) && AppPreferences.isFadeVolume(app));
        click(tab, R.id.ll_settings_shake_change_song);
        assertTrue(checked(R.id.tg_shake_change_song) && AppPreferences.isShakeToChangeSong(app));
        assertFalse(shadowOf(sensors).getListeners().isEmpty());

        click(tab, R.id.sw_remember_played_position);
        assertTrue(AppPreferences.isRememberPlayedPosition(app));
        // A stored position of 42000 ms must be cleared when the option is turned off, so reading
        // it back gives 0.
        dao.savePlayedPosition(song, 42000);
        click(tab, R.id.sw_remember_played_position);
        assertFalse(AppPreferences.isRememberPlayedPosition(app));
        assertEquals(0, dao.getPlayedPosition(song));
        service.onDestroy();
    }

    @Test
    public void lockScreenNeedsTheOverlayPermission() {
        open();
        // Without the overlay permission, touching the switch opens the system overlay permission
        // screen and leaves the setting off. Clicking the row does not turn it on either.
        touch(R.id.tg_play_lockscreen);
        assertEquals(Settings.ACTION_MANAGE_OVERLAY_PERMISSION, shadowOf(activity).getNextStartedActivity().getAction());
        assertFalse(checked(R.id.tg_play_lockscreen) || AppPreferences.isLockScreenEnabled(app));
        click(tab, R.id.ll_settings_play_on_screen);
        assertFalse(checked(R.id.tg_play_lockscreen) || AppPreferences.isLockScreenEnabled(app));

        // Once overlays are allowed, clicking the row turns the setting on and starts
        // LockScreenService. Touching the switch then turns it off and stops that service.
        ShadowSettings.setCanDrawOverlays(true);
        click(tab, R.id.ll_settings_play_on_screen);
        assertTrue(checked(R.id.tg_play_lockscreen) && AppPreferences.isLockScreenEnabled(app));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStartedService().getComponent().getClassName());
        touch(R.id.tg_play_lockscreen);
        assertFalse(checked(R.id.tg_play_lockscreen) || AppPreferences.isLockScreenEnabled(app));
        assertEquals(LockScreenService.class.getName(), shadowOf(app).getNextStoppedService().getComponent().getClassName());
    }

    @Test
    public void hideShortSongsAsksForTheTimeAndFiltersTheLibrary() {
        // One song below and one above the ten-second limit picked later: 4000 ms and 60000 ms.
        Song short1 = new Song(), long1 = new Song();
        short1.data = "/sdcard/Music/short.mp3";
        short1.duration = 4000;
        long1.data = "/sdcard/Music/long.mp3";
        long1.duration = 60000;
        dao.saveSongs(Arrays.asList(short1, long1));
        open();

        touch(R.id.sw_hide_song);
        View dialog = dialogView("choose_duration");
        // The third option stores 10000 ms, so the 4000 ms song is hidden, one song is left and
        // SONG_LIST_CHANGED is posted.
        click(dialog, R.id.rd_option_3);
        click(dialog, R.id.btn_ok);
        assertEquals(10000, AppPreferences.getTimeToHideSong(app));
        assertTrue(checked(R.id.sw_hide_song) && AppPreferences.isHideSongEnabled(app));
        TextView line = tab.findViewById(R.id.tv_hide_short_time);
        assertEquals(View.VISIBLE, line.getVisibility());
        assertEquals("Hide songs under 10 seconds", line.getText().toString());
        assertEquals(1, dao.getSongList().size());
        assertTrue(events.contains(EventType.SONG_LIST_CHANGED));

        // With hiding on, the row opens the duration dialog again. Cancelling it turns hiding off,
        // hides the summary line and brings back both songs.
        click(tab, R.id.ll_settings_hide_song);
        click(dialogView("choose_duration"), R.id.btn_cancel);
        assertFalse(checked(R.id.sw_hide_song) || AppPreferences.isHideSongEnabled(app));
        assertEquals(View.GONE, line.getVisibility());
        assertEquals(2, dao.getSongList().size());
    }

    @Test
    public void customSecondsMustBeAPositiveNumber() {
        open();
        click(tab, R.id.ll_settings_hide_song);
        View dialog = dialogView("choose_duration");
        // The custom option reads a number of seconds from a text field.
        click(dialog, R.id.rd_other);
        EditText seconds = dialog.findViewById(R.id.et_orther);
        // An empty field and zero are both refused with the same toast, and the dialog stays
        // shown. 20 seconds is then kept as 20000 ms, and the summary line shows the seconds.
        for (String text : new String[]{"", "0"}) {
            seconds.setText(text);
            click(dialog, R.id.btn_ok);
            assertEquals(app.getString(R.string.msg_error_input), ShadowToast.getTextOfLatestToast());
            assertNotNull(dialogView("choose_duration"));
        }
        seconds.setText("20");
        click(dialog, R.id.btn_ok);
        assertEquals(20000, AppPreferences.getTimeToHideSong(app));
        assertEquals("Hide songs under 20 seconds", ((TextView) tab.findViewById(R.id.tv_hide_short_time)).getText().toString());
    }

    @Test
    public void sleepTimerShowsTheStoredEndTime() {
        // The stored value is an end time on the elapsedRealtime clock, ten minutes ahead. The
        // helpers advance that clock before the dialog reads it, so slightly under ten minutes
        // remain and the bar shows 9.
        AppPreferences.setSleepTimerDuration(app, SystemClock.elapsedRealtime() + 10 * 60000);
        open();
        click(tab, R.id.ll_settings_sleep_timer);
        assertTrue(activity.getSupportFragmentManager().findFragmentByTag("dialog") instanceof StopTimerDialog);
        assertEquals(9, ((SeekBar) dialogView("dialog").findViewById(R.id.sb_timer)).getProgress());
    }

    @Test
    public void scanShowsEachFolderThenCountsTheNewSongs() throws Exception {
        // Both files sit in the same folder, so the progress text names that folder once scanning
        // ends.
        File first = audio("a.mp3", 60000);
        audio("b.mp3", 60000);
        open();
        String progress = scan();
        assertEquals("Scanning " + first.getParent(), progress);
        assertEquals("Found 2 songs, including 2 new songs", ShadowToast.getTextOfLatestToast());

        // Only the added file counts as new: three found, one new, and a single new song takes
        // "song".
        audio("c.mp3", 60000);
        scan();
        assertEquals("Found 3 songs, including 1 new song", ShadowToast.getTextOfLatestToast());

        // On the next scan, a deleted file is dropped from the database and from the songs list.
        first.delete();
        scan();
        assertEquals(2, dao.getSongList().size());
        assertEquals(2, ((RecyclerView) activity.findViewById(R.id.rv_songs)).getAdapter().getItemCount());
    }

    @Test
    public void languageDialogPutsTheRegionFirstAndRestartsInThePickedLanguage() throws Exception {
        // A SIM country of FR is set; the region lookup over HTTP fails against the closed proxy
        // port.
        shadowOf((TelephonyManager) app.getSystemService(Context.TELEPHONY_SERVICE)).setSimCountryIso("FR");
        open();
        click(tab, R.id.ll_settings_change_language);
        String items = waitForLanguageDialog();
        // The region's language is inserted after Auto and English, and the full list keeps its
        // own entry, so Français appears twice.
        assertEquals("[Auto, English, Français, Deutsch, Français]", items);

        MaterialDialog dialog = latestDialog();
        // Index 2 is the inserted Français.
        clickItem(dialog, 2);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals("fr", LanguagePrefs.getLanguage(app));
        // Picking it stores "fr" and shows a restart notice. After three seconds the activity
        // starts a new MainActivity and finishes itself.
        assertEquals(app.getString(R.string.s_restart_to_change_config), latestDialog().getContentView().getText().toString());
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(3));
        assertEquals(MainActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        assertTrue(activity.isFinishing());
        // Reopening builds a fresh activity that uses the stored language for tab titles and the
        // language row.
        open();
        assertEquals("Paramètres", ((ViewPager) activity.findViewById(R.id.vp_main)).getAdapter().getPageTitle(5).toString());
        assertEquals("Langue - français", ((TextView) tab.findViewById(R.id.tv_settings_language)).getText().toString());
    }

    @Test
    public void languageDialogOpensWhenTheRegionCannotBeFetched() throws Exception {
        open();
        click(tab, R.id.ll_settings_change_language);
        // The dialog still opens when no region is known, with the base list only.
        assertEquals("[Auto, English, Deutsch, Français]", waitForLanguageDialog());
    }

    @Test
    public void hideTabsKeepsAtLeastTwoAndChangesTheMainTabs() {
        // The stored set {0, 5} shows up as the ticked entries of the multi-choice dialog.
        AppPreferences.setHiddenTabs(app, new Integer[]{0, 5});
        open();
        click(tab, R.id.ll_settings_hide_tabs);
        MaterialDialog dialog = latestDialog();
        // Each click that would leave fewer than two entries ticked is refused with a toast. After
        // unticking 5 and then 0, the ticked set is still {0, 5}.
        clickItem(dialog, 5);
        clickItem(dialog, 0);
        assertEquals(app.getString(R.string.s_number_tab_need_greater_1), ShadowToast.getTextOfLatestToast());
        assertEquals(new HashSet<>(Arrays.asList(0, 5)), new HashSet<>(Arrays.asList(dialog.getSelectedIndices())));

        // Ticking 1 first leaves three ticked, so unticking 0 is allowed. The stored set becomes
        // {1, 5}, the pager then has two pages, and the first is titled Albums.
        clickItem(dialog, 1);
        clickItem(dialog, 0);
        dialog.getActionButton(DialogAction.POSITIVE).performClick();
        idle();
        assertEquals(new HashSet<>(Arrays.asList(1, 5)), new HashSet<>(Arrays.asList(AppPreferences.getHiddenTabs(app))));
        ViewPager pager = activity.findViewById(R.id.vp_main);
        assertEquals(2, pager.getAdapter().getCount());
        assertEquals("Albums", pager.getAdapter().getPageTitle(0).toString());
    }

    @Test
    public void changeThemeMakesThePickedThemeCurrent() {
        open();
        click(tab, R.id.ll_settings_change_theme);
        Intent intent = shadowOf(activity).getNextStartedActivity();
        // The theme screen is built from the Intent the settings row started.
        ChangeThemeActivity themes = Robolectric.buildActivity(ChangeThemeActivity.class, intent).setup().get();
        LinearLayout list = themes.findViewById(R.id.ll_themes);
        assertEquals(ThemeManager.getInstance().getThemes().size(), list.getChildCount());
        // Picking the third theme makes it current and closes the theme screen.
        list.getChildAt(2).performClick();
        assertEquals(ThemeManager.getInstance().getThemes().get(2), ThemeManager.getInstance().getCurrentTheme());
        assertTrue(themes.isFinishing());
        // Pausing and resuming the main activity applies the current theme. Its container's
        // background gradient then starts with that theme's primary color.
        controller.pause().resume();
        assertEquals(ThemeManager.getInstance().getThemes().get(2).primaryColor,
                ((GradientDrawable) activity.findViewById(com.utility.R.id.container).getBackground()).getColors()[0]);
    }

    @Test
    public void otherRowsOpenTheirScreens() {
        open();
        click(tab, R.id.ll_settings_exclude_songs);
        assertEquals(ExcludeSongActivity.class.getName(), shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        // Rate us starts an ACTION_VIEW intent, the gift row starts no activity, and the version
        // line is fixed text.
        click(tab, R.id.ll_settings_rate_us);
        assertEquals(Intent.ACTION_VIEW, shadowOf(activity).getNextStartedActivity().getAction());
        click(tab, R.id.ll_settings_gift);
        assertEquals(null, shadowOf(activity).getNextStartedActivity());
        assertEquals("Version 1.0 Lite Limited", ((TextView) tab.findViewById(R.id.tv_settings_version)).getText().toString());
    }

    @Test
    public void smartShareSendsThePickedSongAndShowsTheKey() throws Exception {
        File file = audio("a.mp3", 60000);
        Song song = new Song();
        song.data = file.getPath();
        song.title = "a";
        dao.saveSongs(Collections.singletonList(song));
        open();
        ConnectivityManager network = (ConnectivityManager) app.getSystemService(Context.CONNECTIVITY_SERVICE);
        // The active network is kept so it can be restored after the offline check.
        android.net.NetworkInfo online = network.getActiveNetworkInfo();
        // With no active network, the share row only shows a toast.
        shadowOf(network).setActiveNetworkInfo(null);
        click(tab, R.id.ll_settings_smart_share);
        assertEquals(app.getString(R.string.smartshare_no_network), ShadowToast.getTextOfLatestToast());

        shadowOf(network).setActiveNetworkInfo(online);
        click(tab, R.id.ll_settings_smart_share);
        // The dialog lists song titles from the database. Picking one closes it and starts a
        // service whose "key_extra" extra holds the file path.
        MaterialDialog dialog = latestDialog();
        assertEquals("[a]", items(dialog).toString());
        clickItem(dialog, 0);
        assertFalse(dialog.isShowing());
        Intent intent = shadowOf(app).getNextStartedService();
        assertEquals(file.getPath(), intent.getStringExtra("key_extra"));

        // That intent is run through ReceiverService, which reports a key in a toast; the loop
        // waits up to 500 rounds of 20 ms for it.
        Robolectric.buildService(ReceiverService.class, intent).create().startCommand(0, 1);
        String prefix = "Key to receive the file: ";
        for (int i = 0; i < 500 && !ShadowToast.getTextOfLatestToast().startsWith(prefix); i++) {
            Thread.sleep(20);
            idle();
        }
        // The key names the folder under the app's files/transfer directory where a copy of a.mp3
        // must exist.
        String key = ShadowToast.getTextOfLatestToast().substring(prefix.length());
        assertTrue(new File(app.getFilesDir(), "transfer/" + key + "/a.mp3").isFile());
    }
}
