/*
 * Compile-time build flags: ads are enabled and this is not the pro version.
 */
package com.obralix.music;

public class AppConfig {
    public static final boolean adsEnabled = true;
    public static final boolean isProVersion = false;
}
