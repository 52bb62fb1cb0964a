/*
 * Event that MusicService posts on the EventBus each time playback becomes started, paused or
 * stopped; it carries only that state.
 */
package com.obralix.music.events;

import com.obralix.music.constants.MediaConstants.PlaybackState;

public class PlaybackStateEvent {
    private final PlaybackState state;

    public PlaybackStateEvent(PlaybackState state) {
        this.state = state;
    }

    public PlaybackState getState() {
        return state;
    }
}
