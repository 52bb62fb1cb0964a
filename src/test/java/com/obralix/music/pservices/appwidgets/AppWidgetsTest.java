/*
 * Robolectric tests for the home-screen music widgets. Each test places a widget through the
 * shadow AppWidgetManager, delivers the service starts that the widget or playback queued to
 * MusicService by hand, and reads the widget's rendered views. setUp saves twelve songs titled a
 * to l and gives the first one the album "Album". checkWidget takes one widget through its empty
 * state, a playing song with shuffle and repeat on, its artwork fallback and a pause. The
 * per-layout tests only pass the expected subtitle and which optional rows that layout shows. The
 * last two tests drive the widget's buttons and its configure dialog.
 */
package com.obralix.music.pservices.appwidgets;

import android.app.Application;
import android.appwidget.AppWidgetManager;
import android.content.Intent;
import android.graphics.BitmapFactory;
import android.graphics.drawable.BitmapDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.RadioGroup;
import android.widget.TextView;

import com.musicplayer.technostore.R;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.models.Song;
import com.obralix.music.pservices.MusicService;
import com.obralix.music.pservices.MusicServiceTest;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.pservices.appwidgets.base.AppWidgetBase;
import com.obralix.music.ui.player.PlayerActivity;

import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAppWidgetManager;

import java.time.Duration;
import java.util.List;

import static android.os.Looper.getMainLooper;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

@RunWith(RobolectricTestRunner.class)
public class AppWidgetsTest {
    private final Application app = RuntimeEnvironment.getApplication();
    /**
     * Shadow of the app's widget manager: it creates widgets and returns the view each one
     * currently renders.
     */
    private final ShadowAppWidgetManager widgets = shadowOf(AppWidgetManager.getInstance(app));
    private List<Song> songs;

    @Before
    public void setUp() {
        // Twelve songs make the position row read "1/12" while the first, "a", plays.
        songs = MusicServiceTest.songs(app, "a", "b", "c", "d", "e", "f", "g", "h", "i", "j", "k", "l");
        songs.get(0).albumName = "Album";
        // Saved through the DAO so the app's library holds the same songs the queue will play.
        DataManager.getInstance().getGreenDAOHelper().saveSongs(songs);
    }

    /** Delivers the services started so far: the first creates MusicService, the rest reach its onStartCommand. */
    private void runStartedServices() {
        Intent intent;
        // Drains every queued start. The first builds MusicService through Robolectric with
        // create() and startCommand(). Later starts go straight to the live instance that
        // PlaybackManager holds, so no second service is created.
        while ((intent = shadowOf(app).getNextStartedService()) != null) {
            MusicService service = PlaybackManager.getService();
            if (service == null) Robolectric.buildService(MusicService.class, intent).create().startCommand(0, 1);
            else service.onStartCommand(intent, 0, 1);
        }
        // Runs the main-looper work that the delivered commands posted, such as the widget
        // refresh.
        shadowOf(getMainLooper()).idle();
    }

    private int place(Class<? extends AppWidgetBase> provider, int layout) {
        // Creating a widget queues service starts, and place delivers them before returning the
        // widget id.
        int id = widgets.createWidget(provider, layout);
        runStartedServices();
        return id;
    }

    private static String text(View widget, int id) {
        return ((TextView) widget.findViewById(id)).getText().toString();
    }

    private static int icon(View widget, int id) {
        // getCreatedFromResId tells which drawable resource the image was built from, so icons
        // compare against R.drawable ids.
        return shadowOf(((ImageView) widget.findViewById(id)).getDrawable()).getCreatedFromResId();
    }

    /**
     * subtitle is the expected second text line; modes, times and position say whether the layout
     * shows the shuffle and repeat buttons, the elapsed and total times, and the "n/total" row.
     */
    private void checkWidget(Class<? extends AppWidgetBase> provider, int layout, String subtitle,
                             boolean modes, boolean times, boolean position) throws InterruptedException {
        int id = place(provider, layout);
        View widget = widgets.getViewFor(id);
        // Before anything plays, the widget shows only the no-song message and hides its controls.
        assertEquals(View.VISIBLE, widget.findViewById(R.id.msg_no_selected_song).getVisibility());
        assertEquals(View.GONE, widget.findViewById(R.id.rl_control_music).getVisibility());
        assertEquals("No song selected", text(widget, R.id.msg_no_selected_song));

        PlaybackManager.playQueue(songs, 0, true);
        // One shuffle toggle and one repeat cycle give the shuffle-active and repeat-all icons
        // checked below.
        PlaybackManager.toggleShuffle();
        PlaybackManager.cycleRepeat();
        // Ten seconds of looper time move playback to the 0:10 that the times row shows.
        shadowOf(getMainLooper()).idleFor(Duration.ofSeconds(10));
        widget = widgets.getViewFor(id);
        assertEquals(View.GONE, widget.findViewById(R.id.msg_no_selected_song).getVisibility());
        assertEquals(View.VISIBLE, widget.findViewById(R.id.rl_control_music).getVisibility());
        assertEquals("a", text(widget, com.utility.R.id.title));
        assertEquals(subtitle, text(widget, com.utility.R.id.text));
        assertEquals(R.drawable.ic_pause_widget, icon(widget, R.id.button_toggle_play_pause));
        if (modes) {
            assertEquals(R.drawable.ic_shuffle_widget_active, icon(widget, R.id.ib_shuffle));
            assertEquals(R.drawable.ic_repeatall_widget_active, icon(widget, R.id.ib_repeat));
        }
        if (times) {
            assertEquals("0:10", text(widget, R.id.startTime));
            assertEquals("3:00", text(widget, R.id.endTime));
        }
        // The progress is the elapsed share in whole percent: 10 s of 180 s is 5.55 %, truncated
        // to 5.
        if (times || position) assertEquals(5, ((ProgressBar) widget.findViewById(R.id.pb_playing_song)).getProgress());
        if (position) assertEquals("1/12", text(widget, R.id.position));

        // The song has no embedded picture, so the artwork falls back to the widget cover.
        ImageView image = widget.findViewById(com.utility.R.id.image);
        // The artwork arrives only after work outside the looper finishes. The loop polls for up
        // to 500 × 20 ms of real time, idling the looper each round so the posted result is
        // applied.
        for (int i = 0; i < 500 && image.getDrawable() == null; i++) {
            Thread.sleep(20);
            shadowOf(getMainLooper()).idle();
        }
        // Compares pixels with the decoded widget cover, not drawable identity.
        assertTrue(((BitmapDrawable) image.getDrawable()).getBitmap()
                .sameAs(BitmapFactory.decodeResource(app.getResources(), R.drawable.ic_cover_widget)));

        // Pausing swaps the button to the play icon.
        PlaybackManager.playPause();
        shadowOf(getMainLooper()).idle();
        assertEquals(R.drawable.ic_play_widget_active, icon(widgets.getViewFor(id), R.id.button_toggle_play_pause));
    }

    @Test
    public void card4x1() throws Exception {
        checkWidget(AppWidget_4x1_Card.class, R.layout.app_widget_card, "artist a • Album", false, false, false);
    }

    @Test
    public void classic4x1() throws Exception {
        checkWidget(AppWidget_4x1_Classic.class, R.layout.app_widget_classic, "artist a • Album", true, false, false);
    }

    @Test
    public void small4x2() throws Exception {
        // The 4x2 layout's subtitle shows only the artist, without the album.
        checkWidget(AppWidget_4x2.class, R.layout.app_widget_small, "artist a", true, true, false);
    }

    @Test
    public void big4x5() throws Exception {
        checkWidget(AppWidget_4x5.class, R.layout.app_widget_big, "artist a • Album", true, true, true);
    }

    @Test
    public void classic5x1() throws Exception {
        checkWidget(AppWidget_5x1.class, R.layout.app_widget_classic_5x1, "artist a • Album", true, false, false);
    }

    @Test
    public void small5x2() throws Exception {
        checkWidget(AppWidget_5x2.class, R.layout.app_widget_5x2, "artist a", true, true, false);
    }

    @Test
    public void big5x5() throws Exception {
        // The 5x5 layout has no times row, but its position flag still makes checkWidget test the
        // progress bar.
        checkWidget(AppWidget_5x5.class, R.layout.app_widget_5x5, "artist a • Album", true, false, true);
    }

    @Test
    public void buttonsControlPlaybackAndBodyOpensPlayer() {
        int id = place(AppWidget_4x2.class, R.layout.app_widget_small);
        // Unlike checkWidget, the queue is loaded without the true argument, and the play/pause
        // click below must make it play.
        PlaybackManager.playQueue(songs, 0, false);
        runStartedServices();
        View widget = widgets.getViewFor(id);

        // Widget clicks reach the service as queued starts, so each click is followed by
        // runStartedServices.
        widget.findViewById(R.id.button_toggle_play_pause).performClick();
        runStartedServices();
        assertTrue(PlaybackManager.isPlaying());
        widget.findViewById(R.id.button_next).performClick();
        runStartedServices();
        assertEquals("b", text(widgets.getViewFor(id), com.utility.R.id.title));
        widget.findViewById(R.id.button_prev).performClick();
        runStartedServices();
        assertEquals("a", text(widgets.getViewFor(id), com.utility.R.id.title));
        widget.findViewById(R.id.ib_shuffle).performClick();
        // Repeat starts off, so the first click gives repeat-all, as in checkWidget, and the
        // second gives repeat-one.
        widget.findViewById(R.id.ib_repeat).performClick();
        widget.findViewById(R.id.ib_repeat).performClick();
        runStartedServices();
        assertEquals(R.drawable.ic_shuffle_widget_active, icon(widgets.getViewFor(id), R.id.ib_shuffle));
        assertEquals(R.drawable.ic_repeatone_widget_active, icon(widgets.getViewFor(id), R.id.ib_repeat));

        // A click on the widget body, outside the buttons, opens PlayerActivity.
        widget.findViewById(com.utility.R.id.container).performClick();
        assertEquals(PlayerActivity.class.getName(), shadowOf(app).getNextStartedActivity().getComponent().getClassName());
    }

    @Test
    public void configureDialogPreviewsStoresStyleAndRefreshesWidget() {
        PlaybackManager.playQueue(songs, 0, false);
        runStartedServices();
        int id = widgets.createWidget(AppWidget_4x2.class, R.layout.app_widget_small);
        // Discards the starts that the widget creation queued, so none of them are delivered in
        // this test.
        shadowOf(app).clearStartedServices();

        Act_4x2_DialogBlurActivity activity = Robolectric.buildActivity(Act_4x2_DialogBlurActivity.class,
                new Intent().putExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, id)).setup().get();
        View preview = activity.findViewById(R.id.fr_widget_preview);
        // The preview in the dialog renders the no-song state even though a queue was loaded.
        assertEquals(View.VISIBLE, preview.findViewById(R.id.msg_no_selected_song).getVisibility());
        RadioGroup styles = activity.findViewById(R.id.rg_widget_style);
        // The second style option stands for style 1, which getWidgetStyle returns below.
        styles.getChildAt(1).performClick();
        activity.findViewById(R.id.btn_ok).performClick();

        assertTrue(activity.isFinishing());
        assertEquals(android.app.Activity.RESULT_OK, shadowOf(activity).getResultCode());
        // Confirming finishes with RESULT_OK and echoes the same widget id.
        assertEquals(id, shadowOf(activity).getResultIntent().getIntExtra(AppWidgetManager.EXTRA_APPWIDGET_ID, -1));
        assertEquals(1, AppWidgetBase.getWidgetStyle(app));

        // 50 ms of looper time lets the refresh posted on confirm reach the widget.
        shadowOf(getMainLooper()).idleFor(Duration.ofMillis(50));
        assertEquals("a", text(widgets.getViewFor(id), com.utility.R.id.title));
    }
}
