/*
 * Base for fragments listing songs: subclasses handle SongAdapter callbacks and own a songAdapter.
 */
package com.obralix.music.ui.base;

import com.obralix.music.ui.songs.SongAdapter;

public abstract class BaseMusicFragment extends BaseFragment implements SongAdapter.SongListener {
    protected SongAdapter songAdapter;
}
