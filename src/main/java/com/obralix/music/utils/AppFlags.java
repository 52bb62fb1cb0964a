/*
 * One process-wide flag, false at start and held only in memory.
 */
package com.obralix.music.utils;

public class AppFlags {
    public static boolean adsRemoved = false;
}
