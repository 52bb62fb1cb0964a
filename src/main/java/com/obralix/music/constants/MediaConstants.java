/*
 * Defines the three states a player can report: started, paused and stopped.
 */
package com.obralix.music.constants;

public class MediaConstants {
    public enum PlaybackState { STARTED, PAUSED, STOPPED }
}
