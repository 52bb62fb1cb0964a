package com.obralix.music.ui.exclude;

import com.obralix.music.ui.base.BaseFragment;

/**
 * A folder list of ExcludeSongActivity: the activity's Save item calls onSaveAction and is hidden
 * while shouldHideSaveAction holds.
 */
public abstract class ExcludeBaseFragment extends BaseFragment {
    public abstract void onSaveAction();

    public abstract boolean shouldHideSaveAction();
}
