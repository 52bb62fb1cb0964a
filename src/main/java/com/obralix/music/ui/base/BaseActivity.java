/*
 * Base activity that passes its context through LanguagePrefs.localize before the framework
 * attaches it, so resources resolve against that context, and offers a restart from MainActivity.
 */
package com.obralix.music.ui.base;

import android.content.Context;
import android.content.Intent;
import android.support.v7.app.AppCompatActivity;

import com.obralix.music.ui.main.MainActivity;
import com.obralix.music.ui.settings.LanguagePrefs;

public class BaseActivity extends AppCompatActivity {

    @Override
    protected void attachBaseContext(Context newBase) {
        super.attachBaseContext(LanguagePrefs.localize(newBase));
    }

    public void restart() {
        Intent intent = new Intent(this, MainActivity.class);
        // CLEAR_TASK with NEW_TASK finishes every activity in the task, so none from the old stack
        // survives the restart.
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        startActivity(intent);
        finish();
    }
}
