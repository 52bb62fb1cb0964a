/*
 * Immutable colors of one theme: a full color, a translucent variant used as a gradient's second
 * color, and a color resource id.
 */
package com.obralix.music.ui.theme;

public class ThemeColors {
    public final int primaryColor;
    public final int alphaPrimaryColor;
    public final int itemBackgroundRes;

    public ThemeColors(int primaryColor, int alphaPrimaryColor, int itemBackgroundRes) {
        this.primaryColor = primaryColor;
        this.alphaPrimaryColor = alphaPrimaryColor;
        this.itemBackgroundRes = itemBackgroundRes;
    }
}
