/*
 * The activity is the view for SongToPlaylistPresenter, which does the loading, name checks,
 * playlist creation and adding. onCreate builds the list and buttons, attaches itself to the
 * presenter and hands over the intent extras. The presenter answers through showTitle,
 * showPlaylists and onAddSongsSuccess. Checked playlists are tracked by id in checkedIds, and the
 * add button passes that live list to the presenter. onDestroy forwards to presenter.onDestroy.
 */
package com.obralix.music.ui.playlist.addsong.song;

import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.support.v7.widget.Toolbar;
import android.text.InputType;
import android.view.LayoutInflater;
import android.view.ViewGroup;
import android.widget.CheckBox;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.musicplayer.technostore.R;
import com.obralix.music.data.models.Playlist;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.utils.GradientUtils;

import org.greenrobot.eventbus.EventBus;

import java.util.ArrayList;
import java.util.List;

/**
 * Lists the stored playlists with check boxes and adds the songs named by the single intent extra
 * (SONG_ID, ALBUM_NAME, ARTIST_NAME, PLAYLIST_ID or FOLDER_ID) to the checked ones.
 */
public class SongToPlaylistActivity extends BaseActivity implements SongToPlaylistView {

    /**
     * Created at the end of onCreate; the button lambdas read it only on click, by which time it
     * is set.
     */
    private SongToPlaylistPresenter presenter;
    private Toolbar toolbar;
    private final List<Playlist> playlists = new ArrayList<>();
    /**
     * Ids of checked playlists, in check order. add compiles only if getId returns long or Long.
     * So remove gets a long, which cannot narrow to the int-index overload, and the id is removed
     * by value.
     */
    private final List<Long> checkedIds = new ArrayList<>();
    private RecyclerView.Adapter<RecyclerView.ViewHolder> adapter;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_song_to_playlist);
        toolbar = findViewById(R.id.toolbar);
        // The toolbar and adapter are ready before the presenter exists, so a view callback made
        // during loadSongsFromBundle finds them.
        adapter = new RecyclerView.Adapter<RecyclerView.ViewHolder>() {
            @Override
            public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
                return new RecyclerView.ViewHolder(LayoutInflater.from(parent.getContext())
                        .inflate(R.layout.item_check, parent, false)) {
                };
            }

            @Override
            public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
                Playlist playlist = playlists.get(position);
                CheckBox checkBox = (CheckBox) holder.itemView;
                // The listener is cleared before restoring the check, so a recycled box does not
                // report the previous playlist's change.
                checkBox.setOnCheckedChangeListener(null);
                checkBox.setText(playlist.getShowedPlaylistName());
                checkBox.setChecked(checkedIds.contains(playlist.getId()));
                checkBox.setOnCheckedChangeListener((v, checked) -> {
                    if (checked) checkedIds.add(playlist.getId());
                    else checkedIds.remove(playlist.getId());
                });
            }

            @Override
            public int getItemCount() {
                return playlists.size();
            }
        };
        RecyclerView rvPlaylists = findViewById(R.id.rv_playlists);
        rvPlaylists.setLayoutManager(new LinearLayoutManager(this));
        rvPlaylists.setAdapter(adapter);
        findViewById(R.id.btn_new_playlist).setOnClickListener(v -> showNewPlaylistDialog());
        findViewById(R.id.btn_add).setOnClickListener(v -> presenter.addSongsToPlaylists(checkedIds));

        presenter = new SongToPlaylistPresenter(this);
        presenter.attachView(this);
        // The presenter always gets a Bundle, empty when the intent has no extras.
        presenter.loadSongsFromBundle(getIntent().getExtras() == null ? new Bundle() : getIntent().getExtras());
    }

    private void showNewPlaylistDialog() {
        // autoDismiss is off, so the dialog stays open on an empty or taken name, and
        // onNewPlaylistConfirm dismisses it only on success. The input callback is empty because
        // the text is read on confirm.
        new MaterialDialog.Builder(this)
                .title(R.string.add_new_playlist_title)
                .inputType(InputType.TYPE_CLASS_TEXT | InputType.TYPE_TEXT_FLAG_CAP_SENTENCES)
                .input(getString(R.string.add_new_playlist_hint), "", (dialog, input) -> {
                })
                .negativeText(R.string.msg_cancel)
                .positiveText(R.string.msg_add)
                .autoDismiss(false)
                .onNegative((dialog, which) -> dialog.dismiss())
                .onPositive(this::onNewPlaylistConfirm)
                .show();
    }

    private void onNewPlaylistConfirm(MaterialDialog dialog, DialogAction which) {
        // The name is trimmed first, so input of only spaces counts as empty.
        String name = dialog.getInputEditText().getText().toString().trim();
        if (name.isEmpty()) {
            GradientUtils.showToast(this, R.string.msg_playlist_name_empty);
        } else if (presenter.isPlaylistNameTaken(name)) {
            GradientUtils.showToast(this, R.string.msg_playlist_name_exist);
        } else {
            presenter.createPlaylist(name);
            EventBus.getDefault().post(new MessageEvent(EventType.PLAYLIST_LIST_CHANGED));
            dialog.dismiss();
        }
    }

    @Override
    public void showTitle(String title) {
        toolbar.setTitle(title);
    }

    @Override
    public void showPlaylists(List<Playlist> playlists) {
        // The incoming list is copied into the adapter's own list, and null leaves it empty.
        this.playlists.clear();
        if (playlists != null) this.playlists.addAll(playlists);
        adapter.notifyDataSetChanged();
    }

    @Override
    public void onAddSongsSuccess() {
        // Posted before finishing, so screens showing playlists can reload the added songs.
        EventBus.getDefault().post(new MessageEvent(EventType.PLAYLIST_CHANGED));
        finish();
    }

    @Override
    protected void onDestroy() {
        presenter.onDestroy();
        super.onDestroy();
    }
}
