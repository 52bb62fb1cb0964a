/*
 * Robolectric tests that drive the artists tab, which openTab(controller, 2) brings up. They cover
 * the list and its count title, opening an artist's details and playing from them, search
 * filtering, the row menu that starts the add-to-playlist screen, the empty state and the
 * adapter's info text. Helpers from AlbumFragmentTest seed the library, open the tab, read row
 * texts, click views, run pending main-thread work and report the played song.
 */
package com.obralix.music.ui.artist.list;

import android.content.Context;
import android.content.Intent;
import android.support.v4.app.Fragment;
import android.support.v7.widget.RecyclerView;
import android.view.ContextThemeWrapper;
import android.view.View;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Artist;
import com.obralix.music.data.DataManager;
import com.obralix.music.ui.artist.details.ArtistDetailsFragment;
import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.playlist.addsong.song.SongToPlaylistActivity;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;

import java.util.Arrays;
import java.util.Collections;

import static com.obralix.music.ui.album.list.AlbumFragmentTest.click;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.clickPopupItem;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.idle;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.openTab;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.playedSong;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.saveLibrary;
import static com.obralix.music.ui.album.list.AlbumFragmentTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

@RunWith(RobolectricTestRunner.class)
public class ArtistFragmentTest {
    /**
     * Built but not started; openTab drives it, and JUnit makes a new instance per test, so each
     * test gets its own activity.
     */
    private final ActivityController<MainActivity> controller = Robolectric.buildActivity(MainActivity.class);

    @Test
    public void listsArtistsAndOpensAnArtistsSongs() {
        saveLibrary();
        View tab = openTab(controller, 2);
        // The title shows the artist count in parentheses, three for the library saveLibrary
        // stores.
        assertEquals("Artists (3)", ((TextView) tab.findViewById(R.id.txt_search_title)).getText().toString());
        assertEquals(Arrays.asList("Ann", "Bob", "Cat"), texts(tab, R.id.rv_artists, R.id.tv_item_artist_name));
        // Info lines follow the names' order; Bob's two albums and two songs take plural words,
        // while Cat's single album and song take singular ones.
        assertEquals(Arrays.asList("1 album, 3 songs", "2 albums, 2 songs", "1 album, 1 song"),
                texts(tab, R.id.rv_artists, R.id.tv_item_artist_info));

        ((RecyclerView) tab.findViewById(R.id.rv_artists)).getChildAt(1).performClick();
        // Runs the work the click queued, so the details fragment is attached before it is looked
        // up.
        idle();
        // The details fragment goes into the activity's fr_artist_details container, not into the
        // tab.
        Fragment details = controller.get().getSupportFragmentManager().findFragmentById(R.id.fr_artist_details);
        assertTrue(details instanceof ArtistDetailsFragment);
        View view = details.getView();
        assertEquals("Bob", ((TextView) view.findViewById(R.id.tv_artist_detail_title)).getText().toString());
        assertEquals(Arrays.asList("Five", "Four"), texts(view, R.id.rv_artist_detail, R.id.tv_item_song_title));
        ((RecyclerView) view.findViewById(R.id.rv_artist_detail)).getChildAt(1).performClick();
        // Tapping the second row plays Four; the expected text pairs it with 2, the size of Bob's
        // song list.
        assertEquals("Four of 2", playedSong());

        // Back pops the details fragment, so the container is empty again once the queue drains.
        controller.get().onBackPressed();
        idle();
        assertNull(controller.get().getSupportFragmentManager().findFragmentById(R.id.fr_artist_details));
    }

    @Test
    public void searchMatchesPartOfTheNameInAnyCase() {
        saveLibrary();
        View tab = openTab(controller, 2);
        click(tab, R.id.txt_search_title);
        ((TextView) tab.findViewById(R.id.actv_song_search_track)).setText("aN");
        idle();
        // "aN" keeps only Ann: the match ignores case and may fall anywhere in the name, and
        // neither Bob nor Cat contains "an".
        assertEquals(Arrays.asList("Ann"), texts(tab, R.id.rv_artists, R.id.tv_item_artist_name));
        click(tab, R.id.btn_clear_search_text);
        // Clearing the text brings all three artists back.
        assertEquals(3, texts(tab, R.id.rv_artists, R.id.tv_item_artist_name).size());
    }

    @Test
    public void artistMenuAddsTheArtistToAPlaylist() {
        saveLibrary();
        View tab = openTab(controller, 2);
        ((RecyclerView) tab.findViewById(R.id.rv_artists)).getChildAt(2).findViewById(R.id.ib_item_artist_more).performClick();
        // The third row is Cat; clickPopupItem picks from the popup its more button opened and
        // returns the Intent it started.
        Intent intent = clickPopupItem(controller.get());
        assertEquals(SongToPlaylistActivity.class.getName(), intent.getComponent().getClassName());
        assertEquals("Cat", intent.getStringExtra("ARTIST_NAME"));
    }

    @Test
    public void emptyLibraryShowsNoArtistState() {
        // Only a folder is saved and no songs, so there are no artists and the empty-state image
        // and text show.
        DataManager.getInstance().getGreenDAOHelper().saveFolder("Music", "/sdcard/Music", 1);
        View tab = openTab(controller, 2);
        assertEquals(View.VISIBLE, tab.findViewById(R.id.iv_no_data).getVisibility());
        assertEquals("No artists found", ((TextView) tab.findViewById(R.id.tv_no_data)).getText().toString());
    }

    @Test
    public void countsOfZeroAreSingular() {
        // Wraps the application in the app theme so the row the adapter inflates can resolve its
        // theme attributes.
        Context context = new ContextThemeWrapper(RuntimeEnvironment.getApplication(), R.style.AppTheme);
        ArtistAdapter adapter = new ArtistAdapter(context, Collections.singletonList(new Artist("None", Collections.emptyList())), null);
        // A bare FrameLayout is the parent the row is inflated against, with no activity involved.
        RecyclerView.ViewHolder holder = adapter.onCreateViewHolder(new FrameLayout(context), 0);
        adapter.onBindViewHolder(holder, 0);
        // No albums and no songs still give singular words, so together with the counts above the
        // plural is used only above one.
        assertEquals("0 album, 0 song", ((TextView) holder.itemView.findViewById(R.id.tv_item_artist_info)).getText().toString());
    }
}
