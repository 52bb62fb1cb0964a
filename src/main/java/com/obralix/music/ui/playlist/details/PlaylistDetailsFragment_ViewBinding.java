/*
 * Connects each view field of PlaylistDetailsFragment to its view in the layout and sends clicks
 * on five views to the fragment's handler methods. The clickable views are kept in fields so
 * unbind can remove their listeners later. The constructor runs the parent class binding first,
 * and unbind clears this class's fields before calling the parent's unbind. Binding is one-shot: a
 * second unbind throws.
 */
package com.obralix.music.ui.playlist.details;

import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseFragment_ViewBinding;

public class PlaylistDetailsFragment_ViewBinding extends BaseFragment_ViewBinding {
    /**
     * Cleared by unbind and used there to detect a repeated call.
     */
    private PlaylistDetailsFragment target;

    private View viewSortList;
    private View viewAdd;
    private View viewBack;
    private View viewMore;
    private View viewRootContainer;

    public PlaylistDetailsFragment_ViewBinding(final PlaylistDetailsFragment target, View source) {
        super(target, source);

        this.target = target;

        // A required lookup fails with an error naming the field in its message if the id is
        // missing from the layout or the view has the wrong type.
        target.tvPlDetailTitle = Utils.findRequiredViewAsType(source, R.id.tv_pl_detail_title, "field 'tvPlDetailTitle'", TextView.class);
        target.rvPlDetail = Utils.findRequiredViewAsType(source, R.id.rv_pl_detail, "field 'rvPlDetail'", RecyclerView.class);
        target.swipeRefreshPlDetail = Utils.findRequiredViewAsType(source, R.id.swipe_refresh_pl_detail, "field 'swipeRefreshPlDetail'", SwipeRefreshLayout.class);
        target.ivPlDetailNoSong = Utils.findRequiredViewAsType(source, R.id.iv_no_data, "field 'ivPlDetailNoSong'", ImageView.class);
        View view;
        view = Utils.findRequiredView(source, R.id.ib_pl_detail_more, "field 'ivPlMore' and method 'onShowPlaylistMenu'");
        target.ivPlMore = Utils.castView(view, R.id.ib_pl_detail_more, "field 'ivPlMore'", ImageView.class);
        viewMore = view;
        // The debouncing listener drops clicks that arrive in quick succession, so a double tap
        // opens the menu only once.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onShowPlaylistMenu();
            }
        });
        target.tvPlDetailNoSong = Utils.findRequiredViewAsType(source, R.id.tv_no_data, "field 'tvPlDetailNoSong'", TextView.class);
        view = Utils.findRequiredView(source, R.id.ib_pl_detail_add, "field 'ivPlDetailAdd' and method 'onAddSongToPlaylist'");
        target.ivPlDetailAdd = Utils.castView(view, R.id.ib_pl_detail_add, "field 'ivPlDetailAdd'", ImageView.class);
        viewAdd = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onAddSongToPlaylist();
            }
        });
        target.llAdsContainerEmptyPlDetail = Utils.findRequiredViewAsType(source, R.id.ll_ads_container_empty, "field 'llAdsContainerEmptyPlDetail'", LinearLayout.class);

        // The sort, back and root views have no field in the fragment; they are kept only here so
        // their listeners can be removed.
        view = Utils.findRequiredView(source, R.id.btn_sort_list, "method 'sortListSong'");
        viewSortList = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                // The clicked view is passed on so the sort popup can use it as its anchor.
                target.sortListSong(clickedView);
            }
        });
        view = Utils.findRequiredView(source, R.id.ib_pl_detail_back, "method 'onBack'");
        viewBack = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.onBack();
            }
        });
        view = Utils.findRequiredView(source, R.id.root_container, "method 'fakeClick'");
        viewRootContainer = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View clickedView) {
                target.fakeClick();
            }
        });
    }

    /**
     * Fields are set to null first, then every stored view loses its click listener, and only then
     * is the parent unbound. Once target is null, calling unbind again throws an
     * IllegalStateException.
     */
    @Override
    public void unbind() {
        PlaylistDetailsFragment target = this.target;
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        target.tvPlDetailTitle = null;
        target.rvPlDetail = null;
        target.swipeRefreshPlDetail = null;
        target.ivPlDetailNoSong = null;
        target.ivPlMore = null;
        target.tvPlDetailNoSong = null;
        target.ivPlDetailAdd = null;
        target.llAdsContainerEmptyPlDetail = null;

        viewMore.setOnClickListener(null);
        viewMore = null;
        viewAdd.setOnClickListener(null);
        viewAdd = null;

        viewSortList.setOnClickListener(null);
        viewSortList = null;
        viewBack.setOnClickListener(null);
        viewBack = null;
        viewRootContainer.setOnClickListener(null);
        viewRootContainer = null;

        super.unbind();
    }
}
