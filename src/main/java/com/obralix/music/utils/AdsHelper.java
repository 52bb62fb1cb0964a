/*
 * Shared static slots for two banner builders that other code fills and reads.
 */
package com.obralix.music.utils;

public class AdsHelper {
    public static BannerAdBuilder instance;
    public static BannerAdBuilder playerBanner;
}
