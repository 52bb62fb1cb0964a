/*
 * Connects ChooseTimeToHideSongDialog's annotated fields and click handlers to views inside the
 * inflated dialog layout, and later undoes that connection. The constructor looks up each required
 * view in source. It assigns the radio group, custom button, custom text field and the five preset
 * buttons to the dialog's fields. It also attaches a click listener to each clickable view that
 * forwards to the matching dialog method. It keeps its own references to those views so unbind can
 * detach every listener and clear both the dialog's fields and its own. unbind works only once per
 * instance.
 */
package com.obralix.music.ui.settings;

import android.view.View;
import android.widget.EditText;
import android.widget.RadioButton;
import android.widget.RadioGroup;

import butterknife.Unbinder;
import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;

public class ChooseTimeToHideSongDialog_ViewBinding implements Unbinder {
    /**
     * Dialog that receives the bindings. unbind sets it to null, which marks this binder as spent.
     */
    private ChooseTimeToHideSongDialog target;

    /**
     * Views whose click listeners are set here, kept only so unbind can remove them.
     */
    private View rdOtherView;
    private View etOtherView;
    private View option1View;
    private View option2View;
    private View option3View;
    private View option4View;
    private View option5View;
    private View buttonOkView;
    private View buttonCancelView;

    public ChooseTimeToHideSongDialog_ViewBinding(final ChooseTimeToHideSongDialog target, View source) {
        this.target = target;

        View view;
        // A required lookup throws, with the description string in its message, when the id is
        // missing from source. A layout without one of these views therefore fails at bind time,
        // not later on a null field.
        target.radioGroupOption = Utils.findRequiredViewAsType(source, R.id.radio_group, "field 'radioGroupOption'", RadioGroup.class);
        view = Utils.findRequiredView(source, R.id.rd_other, "field 'rd_other' and method 'onOptionOther'");
        target.rd_other = Utils.castView(view, R.id.rd_other, "field 'rd_other'", RadioButton.class);
        rdOtherView = view;
        // DebouncingOnClickListener suppresses rapid repeat clicks before it calls doClick.
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionOther();
            }
        });
        view = Utils.findRequiredView(source, R.id.et_orther, "field 'et_other' and method 'onClickEdit'");
        target.et_other = Utils.castView(view, R.id.et_orther, "field 'et_other'", EditText.class);
        etOtherView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickEdit();
            }
        });
        // Preset buttons get no single field of their own. Their clicks all go to onOptionChoose,
        // which tells them apart by the clicked view's id.
        view = Utils.findRequiredView(source, R.id.rd_option_1, "method 'onOptionChoose'");
        option1View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rd_option_2, "method 'onOptionChoose'");
        option2View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rd_option_3, "method 'onOptionChoose'");
        option3View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rd_option_4, "method 'onOptionChoose'");
        option4View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.rd_option_5, "method 'onOptionChoose'");
        option5View = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onOptionChoose(p0);
            }
        });
        // OK and Cancel share onClickFinish, which branches on the id of the view passed in.
        view = Utils.findRequiredView(source, R.id.btn_ok, "method 'onClickFinish'");
        buttonOkView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFinish(p0);
            }
        });
        view = Utils.findRequiredView(source, R.id.btn_cancel, "method 'onClickFinish'");
        buttonCancelView = view;
        view.setOnClickListener(new DebouncingOnClickListener() {
            @Override
            public void doClick(View p0) {
                target.onClickFinish(p0);
            }
        });
        // The same five preset views are looked up again here for the list. List order sets the
        // index selectOption relies on: rd_option_1 at 0 through rd_option_5 at 4.
        target.listRadioButton = Utils.listOf(
                Utils.findRequiredViewAsType(source, R.id.rd_option_1, "field 'listRadioButton'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rd_option_2, "field 'listRadioButton'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rd_option_3, "field 'listRadioButton'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rd_option_4, "field 'listRadioButton'", RadioButton.class),
                Utils.findRequiredViewAsType(source, R.id.rd_option_5, "field 'listRadioButton'", RadioButton.class));
    }

    @Override
    public void unbind() {
        ChooseTimeToHideSongDialog target = this.target;
        // A second call throws instead of passing silently.
        if (target == null) throw new IllegalStateException("Bindings already cleared.");
        this.target = null;

        // Nulling the dialog's fields drops its references to views of a layout that may no longer
        // be shown.
        target.radioGroupOption = null;
        target.rd_other = null;
        target.et_other = null;
        target.listRadioButton = null;

        // Removing each listener stops these views from calling back into the dialog after unbind.
        rdOtherView.setOnClickListener(null);
        rdOtherView = null;
        etOtherView.setOnClickListener(null);
        etOtherView = null;
        option1View.setOnClickListener(null);
        option1View = null;
        option2View.setOnClickListener(null);
        option2View = null;
        option3View.setOnClickListener(null);
        option3View = null;
        option4View.setOnClickListener(null);
        option4View = null;
        option5View.setOnClickListener(null);
        option5View = null;
        buttonOkView.setOnClickListener(null);
        buttonOkView = null;
        buttonCancelView.setOnClickListener(null);
        buttonCancelView = null;
    }
}
