/*
 * Lets the user pick how long, in milliseconds, a song stays hidden, from five preset radio
 * buttons or a custom number of seconds, and stores that choice through AppPreferences.
 * onCreateDialog binds the views, reads the saved duration and marks the matching choice. Clicks
 * then update hideDuration. The OK button checks custom input, saves the value and hands it to the
 * optional click listener as the view tag before dismissing. The custom button rd_other is checked
 * and unchecked by hand alongside radioGroupOption, so the handlers keep only one of them
 * selected.
 */
package com.obralix.music.ui.settings;

import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.BindViews;
import butterknife.ButterKnife;
import butterknife.OnClick;

import com.afollestad.materialdialogs.MaterialDialog;
import com.musicplayer.technostore.R;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.utils.GradientUtils;
import com.utility.UtilsLib;

import java.util.List;

public class ChooseTimeToHideSongDialog extends DialogFragment {
    @BindView(R.id.radio_group)
    RadioGroup radioGroupOption;
    @BindView(R.id.rd_other)
    RadioButton rd_other;
    @BindView(R.id.et_orther)
    EditText et_other;

    /**
     * Order matters: selectOption picks presets by index, so entry 0 must be the 3-second button
     * and entry 4 the 30-second one.
     */
    @BindViews({R.id.rd_option_1, R.id.rd_option_2, R.id.rd_option_3, R.id.rd_option_4, R.id.rd_option_5})
    List<RadioButton> listRadioButton;

    /**
     * Chosen duration in milliseconds. Preset clicks write it, and on OK the custom field may
     * overwrite it before it is persisted.
     */
    private long hideDuration = 0;

    /**
     * Optional, so both uses check for null. It receives both OK and Cancel clicks, and on OK the
     * button's tag carries hideDuration as a Long.
     */
    private View.OnClickListener clickListener;

    public void setClickListener(View.OnClickListener clickListener) {
        this.clickListener = clickListener;
    }

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        View v = getActivity().getLayoutInflater().inflate(R.layout.dialog_choose_time_hide_song, null);
        // Binding has to come before selectOption and the editor listener, since both use the
        // bound fields.
        ButterKnife.bind(this, v);


        hideDuration = AppPreferences.getTimeToHideSong(getActivity());
        selectOption(hideDuration);

        et_other.setOnEditorActionListener(this::onEditorAction);

        return new MaterialDialog.Builder(getActivity())
                .customView(v, false)
                .build();
    }

    /**
     * Hides the soft keyboard for any of these IME actions. Returning false leaves the action
     * unconsumed, so the field's default handling still runs.
     */
    private boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
        if (actionId == EditorInfo.IME_ACTION_DONE || actionId == EditorInfo.IME_ACTION_SEARCH
                || actionId == EditorInfo.IME_ACTION_SEND
                || actionId == EditorInfo.IME_ACTION_GO
                || actionId == EditorInfo.IME_ACTION_NEXT) {
            UtilsLib.showOrHideKeyboard(getActivity(), false);
        }
        return false;
    }

    @OnClick({R.id.rd_option_1, R.id.rd_option_2, R.id.rd_option_3, R.id.rd_option_4, R.id.rd_option_5})
    public void onOptionChoose(View view) {
        // rd_other is managed apart from radioGroupOption, so choosing a preset unchecks it and
        // empties its text by hand.
        if (rd_other.isChecked()) {
            rd_other.setChecked(false);
        }
        et_other.setText("");
        UtilsLib.showOrHideKeyboard(getActivity(), false);
        switch (view.getId()) {
            case R.id.rd_option_1:
                hideDuration = 3 * 1000;
                break;
            case R.id.rd_option_2:
                hideDuration = 5 * 1000;
                break;
            case R.id.rd_option_3:
                hideDuration = 10 * 1000;
                break;
            case R.id.rd_option_4:
                hideDuration = 15 * 1000;
                break;
            case R.id.rd_option_5:
                hideDuration = 30 * 1000;
                break;
        }
    }

    /**
     * Clearing the group leaves rd_other as the only selection. hideDuration is not changed here;
     * OK reads the text field instead.
     */
    @OnClick(R.id.rd_other)
    public void onOptionOther() {
        rd_other.setChecked(true);
        radioGroupOption.clearCheck();
    }

    @OnClick(R.id.et_orther)
    public void onClickEdit() {
        rd_other.setChecked(true);
        radioGroupOption.clearCheck();
    }

    @OnClick({R.id.btn_ok, R.id.btn_cancel})
    public void onClickFinish(View v) {
        switch (v.getId()) {
            case R.id.btn_ok:
                // An empty or non-positive custom value shows an error toast and returns, so
                // nothing is saved and the dialog stays open.
                if (rd_other.isChecked() && (TextUtils.isEmpty(et_other.getText().toString())
                        || Long.valueOf(et_other.getText().toString()) <= 0)) {
                    GradientUtils.showToast(getActivity(), R.string.msg_error_input);
                    return;
                }
                if (rd_other.isChecked() && !TextUtils.isEmpty(et_other.getText().toString())) {
                    // The field holds seconds, so "20" becomes 20000 ms.
                    hideDuration = Long.valueOf(et_other.getText().toString()) * 1000;
                }
                AppPreferences.setTimeToHideSong(getActivity(), hideDuration);
                if (clickListener != null) {
                    // The tag is set only on the OK path, before the listener is called.
                    v.setTag(hideDuration);
                    clickListener.onClick(v);
                }
                dismiss();
                break;
            case R.id.btn_cancel:
                if (clickListener != null) {
                    clickListener.onClick(v);
                }
                dismiss();
                break;
        }
    }

    /**
     * Maps a stored millisecond value back to the UI. An exact preset checks its button, 0 falls
     * back to the first button, and anything else goes into the custom field as whole seconds:
     * 20000 shows "20", and 7500 shows "7" after integer division.
     */
    private void selectOption(long timeInMilies) {
        if (timeInMilies == 0) {
            et_other.setText("");
            listRadioButton.get(0).setChecked(true);
        } else if (timeInMilies == 3000) {
            listRadioButton.get(0).setChecked(true);
        } else if (timeInMilies == 5000) {
            listRadioButton.get(1).setChecked(true);
        } else if (timeInMilies == 10000) {
            listRadioButton.get(2).setChecked(true);
        } else if (timeInMilies == 15000) {
            listRadioButton.get(3).setChecked(true);
        } else if (timeInMilies == 30000) {
            listRadioButton.get(4).setChecked(true);
        } else {
            /** Stored value is in milliseconds, shown in seconds */
            final String strTimeInSeconds = String.valueOf(timeInMilies / 1000);
            rd_other.setChecked(true);
            et_other.setText(strTimeInSeconds);
            // Places the cursor after the digits.
            et_other.setSelection(strTimeInSeconds.length());
        }
    }
}
