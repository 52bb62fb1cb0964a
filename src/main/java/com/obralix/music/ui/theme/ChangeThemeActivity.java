/*
 * Builds one full-width row per theme from ThemeManager, painted with that theme's gradient,
 * labelled with its 1-based number and marked with a check on the current one, where tapping a row
 * stores its index and closes the screen.
 */
package com.obralix.music.ui.theme;

import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.utils.GradientUtils;

import java.util.List;

/** Lists the app's themes; picking one makes it the current theme. */
public class ChangeThemeActivity extends BaseActivity {

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_change_theme);
        LinearLayout container = findViewById(R.id.ll_themes);
        ThemeManager manager = ThemeManager.getInstance();
        List<ThemeColors> themes = manager.getThemes();
        int height = getResources().getDimensionPixelSize(R.dimen.settings_row_height);
        for (int i = 0; i < themes.size(); i++) {
            ThemeColors theme = themes.get(i);
            // Copied to a final local so the click lambda captures this row's index rather than
            // the changing loop counter.
            final int index = i;
            TextView item = new TextView(this);
            // The reference comparison works because getCurrentTheme returns an element of the
            // same list getThemes gives; the second theme is labelled with lbl_theme formatted
            // with 2.
            item.setText(getString(R.string.lbl_theme, i + 1) + (theme == manager.getCurrentTheme() ? " \u2713" : ""));
            item.setTextColor(Color.WHITE);
            item.setGravity(Gravity.CENTER);
            item.setBackground(GradientUtils.createGradientDrawable(this, theme.primaryColor, theme.alphaPrimaryColor));
            item.setOnClickListener(v -> {
                manager.setCurrentTheme(index);
                finish();
            });
            container.addView(item, new LinearLayout.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, height));
        }
    }
}
