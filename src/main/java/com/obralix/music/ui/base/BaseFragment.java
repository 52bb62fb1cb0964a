/*
 * Shared fragment base: a back-press hook subclasses override to consume the press, an empty ad
 * refresh hook, one reused indeterminate progress dialog, and a view of the scan state.
 */
package com.obralix.music.ui.base;

import android.support.v4.app.Fragment;

import com.afollestad.materialdialogs.MaterialDialog;
import com.obralix.music.media.ScanSongsTask;

public class BaseFragment extends Fragment {

    public boolean onBackPressed() {
        // Returns true when the fragment consumed the back press; the default false leaves it to
        // the caller.
        return handleBackPressed();
    }

    protected boolean handleBackPressed() {
        return false;
    }

    public void refreshAds() {
    }

    private MaterialDialog progressDialog;

    /** The app-wide scan state: running only while an earlier scan is still going. */
    protected Scanner getScanner() {
        // The method reference calls ScanSongsTask.isScanning on each isRunning call, so it
        // reports the state at that moment.
        return ScanSongsTask::isScanning;
    }

    protected void showProgressDialog(String message) {
        // A dialog already on screen only gets its text replaced, so repeated calls never stack
        // dialogs; otherwise a new non-cancelable spinner is built.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.setContent(message);
        } else {
            progressDialog = new MaterialDialog.Builder(getActivity()).content(message)
                    .progress(true, 0).cancelable(false).show();
        }
    }

    protected void hideProgressDialog() {
        if (progressDialog != null) progressDialog.dismiss();
        progressDialog = null;
    }

    public interface Scanner {
        boolean isRunning();
    }
}
