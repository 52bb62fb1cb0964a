/*
 * Runs the music player's settings screen. ButterKnife binds the layout's switches and rows, and
 * onViewCreated sets each switch from AppPreferences. Each click or check handler writes the new
 * value back to AppPreferences, and some also post an EventBus message, start or stop a service,
 * or update PlaybackManager. A rescan runs ScanSongsTask with this fragment as its listener and
 * compares the result against a snapshot of the stored songs. Picking a language first gets a
 * country code through an RxJava chain (SIM, then network, then a web lookup), then saves the
 * chosen language and restarts the host activity.
 */
package com.obralix.music.ui.settings;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.support.v7.widget.SwitchCompat;
import android.telephony.TelephonyManager;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.BindView;
import butterknife.ButterKnife;
import butterknife.OnCheckedChanged;
import butterknife.OnClick;
import butterknife.OnTouch;
import butterknife.Unbinder;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.github.pwittchen.reactivenetwork.library.rx2.ReactiveNetwork;
import com.google.android.gms.ads.InterstitialAd;
import com.musicplayer.technostore.R;
import com.obralix.music.AppConfig;
import com.obralix.music.data.DataManager;
import com.obralix.music.data.local.prefs.AppPreferences;
import com.obralix.music.data.models.Song;
import com.obralix.music.events.EventType;
import com.obralix.music.events.MessageEvent;
import com.obralix.music.media.MediaStoreHelper;
import com.obralix.music.media.ScanSongsTask;
import com.obralix.music.pservices.PlaybackManager;
import com.obralix.music.ui.base.BaseActivity;
import com.obralix.music.ui.base.BaseFragment;
import com.obralix.music.ui.exclude.ExcludeSongActivity;
import com.obralix.music.ui.lockscreen.LockScreenService;
import com.obralix.music.ui.player.StopTimerDialog;
import com.obralix.music.ui.theme.ChangeThemeActivity;
import com.obralix.music.utils.AppLinks;
import com.obralix.music.utils.GradientUtils;
import com.obralix.music.utils.sendanywheresdk.ReceiverService;
import com.utility.RuntimePermissions;
import com.utility.UtilsLib;

import org.greenrobot.eventbus.EventBus;

import io.reactivex.Observable;
import io.reactivex.ObservableEmitter;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.List;
import java.util.Locale;

/**
 * Implements ScanSongsTask.ScanListener so the scan started in onScanMusic reports its start,
 * per-folder progress and final list back here, where they drive the progress dialog and the
 * result toasts.
 */
public class SettingsFragment extends BaseFragment implements ScanSongsTask.ScanListener {
    private Unbinder unbinder;
    @BindView(R.id.tg_play_lockscreen)
    SwitchCompat swLockScreen;
    @BindView(R.id.tg_album_type)
    SwitchCompat swAlbumType;
    @BindView(R.id.tg_fade_volume)
    SwitchCompat swFadeVolume;
    @BindView(R.id.tg_shake_change_song)
    SwitchCompat swShakeHand;
    @BindView(R.id.ll_settings_fade_volume)
    View llSettingFadeVolume;

    @BindView(R.id.tv_settings_language)
    TextView tvSettingLanauge;

    @BindView(R.id.sw_remember_played_position)
    SwitchCompat swRememberPlayedPosition;
    @BindView(R.id.tv_settings_version)
    TextView tvSettingsVersion;
    @BindView(R.id.ll_settings_get_pro_version)
    LinearLayout llGetProVersion;
    @BindView(R.id.ll_settings_gift)
    RelativeLayout rlGift;
    @BindView(R.id.sw_hide_song)
    SwitchCompat sw_hide_song;
    @BindView(R.id.tv_hide_short_time)
    TextView tv_hide_short_time;
    @BindView(R.id.ll_settings_shake_change_song)
    View llSettingShakeChangeSong;

    /**
     * Host activity captured in onCreate; restartApp casts it to BaseActivity, so the fragment
     * must be hosted by one.
     */
    private Context context;
    private MediaStoreHelper mediaHelper;
    private GeoLocator geoLocator;
    private InterstitialAd rewardedAd;

    private int isShowingSnackbar = 0;
    private int lastSnackbarUIIndex = 0;
    /**
     * Wall-clock millis recorded when the scanning dialog is first shown; onScanFinished uses it
     * to delay the result.
     */
    private long lastScanStartTime = 0;
    /**
     * Snapshot of the stored songs taken in onScanMusic before the scan starts; countNewSongs
     * treats any scanned song missing from it as new. Empty until the first rescan.
     */
    private List<Song> songList = new ArrayList<>();


    public static SettingsFragment newInstance() {
        Bundle args = new Bundle();
        SettingsFragment fragment = new SettingsFragment();
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        // Binding must come before setupSwitches in onViewCreated, which dereferences the bound
        // views; the Unbinder is released in onDestroyView.
        unbinder = ButterKnife.bind(this, view);
        mediaHelper = new MediaStoreHelper(getContext());
        geoLocator = new GeoLocator();
        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupSwitches();
        hideProFeatures();
        // Locale.getDisplayName(Locale.getDefault()) names the locale in its own language, e.g.
        // "English (United States)" for en_US.
        tvSettingLanauge.setText(context.getString(R.string.lb_st_language) + " - " + Locale.getDefault().getDisplayName(Locale.getDefault()));
    }

    private void setupSwitches() {
        tvSettingsVersion.setText(context.getString(R.string.lbl_app_version) + " Lite " + "Limited");
        swAlbumType.setChecked(AppPreferences.isGridViews(context));
        swFadeVolume.setChecked(AppPreferences.isFadeVolume(context));
        swShakeHand.setChecked(AppPreferences.isShakeToChangeSong(context));

        // The lock-screen switch has no checked-change binding, so this setChecked touches only
        // the view. The following call re-checks overlay permission: if it was revoked, the
        // permission request is launched instead of starting the service.
        swLockScreen.setChecked(AppPreferences.isLockScreenEnabled(context));
        // start lockscreeen if user did enabled it before
        setLockScreenEnabled(swLockScreen.isChecked());

        ReactiveNetwork.checkInternetConnectivity().subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(SettingsFragment::consumeBoolean);

        sw_hide_song.setChecked(AppPreferences.isHideSongEnabled(context));
        // The stored hide duration is in milliseconds; updateHideDurationText converts it to whole
        // seconds for the label.
        updateHideDurationText(AppPreferences.getTimeToHideSong(context));

        swRememberPlayedPosition.setChecked(AppPreferences.isRememberPlayedPosition(context));
    }

    private static void consumeBoolean(Boolean aBoolean) {
        aBoolean.booleanValue();
    }

    /**
     * Binding happens in onCreateView, so the setChecked call in setupSwitches also reaches this
     * handler when the stored value differs from the layout's default. It then writes the same
     * value back and posts GRID_VIEWS.
     */
    @OnCheckedChanged(R.id.tg_album_type)
    public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
        AppPreferences.setGridViews(context, b);
        EventBus.getDefault().post(new MessageEvent(EventType.GRID_VIEWS));
    }

    @OnClick(R.id.ll_settings_album_type)
    public void onClickAlbumType(View view) {
        // A row tap flips the switch and then runs the switch handler with the new state, so the
        // preference and the event follow the row as well as the switch.
        swAlbumType.setChecked(!swAlbumType.isChecked());
        onCheckedChanged(swAlbumType, swAlbumType.isChecked());
    }

    @OnCheckedChanged(R.id.tg_fade_volume)
    public void onCheckedChangedFadeVolume(CompoundButton compoundButton, boolean b) {
        AppPreferences.setFadeVolume(context, b);
    }

    @OnCheckedChanged(R.id.sw_remember_played_position)
    public void onCheckedRememberLocation(CompoundButton compoundButton, boolean b) {
        AppPreferences.setRememberPlayedPosition(context, b);
        // The value is read back after writing. When remembering is off, the saved positions are
        // cleared from the database, so turning it on again starts with none.
        if (!AppPreferences.isRememberPlayedPosition(context)) {
            DataManager.getInstance().getGreenDAOHelper().clearSongInPlayedPosition();
        }
    }

    @OnClick(R.id.ll_settings_fade_volume)
    public void onClickFadeVolume() {
        swFadeVolume.setChecked(!swFadeVolume.isChecked());
        onCheckedChangedFadeVolume(swFadeVolume, swFadeVolume.isChecked());
    }

    @OnCheckedChanged(R.id.tg_shake_change_song)
    public void onCheckedChangeShakeSong(CompoundButton compoundButton, boolean b) {
        AppPreferences.setShakeToChangeSong(context, b);
        // Pushes the new value to PlaybackManager directly, as well as storing it.
        PlaybackManager.setShakeEnabled(b);
    }

    @OnClick(R.id.ll_settings_shake_change_song)
    public void onClickShakeHand() {
        swShakeHand.setChecked(!swShakeHand.isChecked());
        onCheckedChangeShakeSong(swShakeHand, swShakeHand.isChecked());
    }

    @OnClick(R.id.ll_settings_play_on_screen)
    public void onClickPlayOnScreen() {
        // Requests the opposite of the switch's current state; setLockScreenEnabled decides
        // whether the switch actually changes.
        setLockScreenEnabled(!swLockScreen.isChecked());
    }

    @OnTouch(R.id.tg_play_lockscreen)
    public boolean onSwitchLockScreen(SwitchCompat swlock, MotionEvent event) {
        // Only ACTION_DOWN acts, and returning true consumes every touch, so the switch never
        // toggles itself. Its checked state changes only through setLockScreenEnabled, which needs
        // overlay permission before turning on.
        if (event.getAction() == MotionEvent.ACTION_DOWN)
            setLockScreenEnabled(!swLockScreen.isChecked());
        return true;
    }

    /**
     * Enabling without overlay permission only launches the request: the switch, preference and
     * service stay as they are. Disabling always unchecks the switch, saves false and stops
     * LockScreenService through the application context.
     */
    public void setLockScreenEnabled(boolean isChecked) {
        if (isChecked) {
            if (!RuntimePermissions.checkOverlayPermission(context)) {
                RuntimePermissions.requestOverlayPermission(context);
            } else {
                swLockScreen.setChecked(true);
                AppPreferences.setLockScreenEnabled(context, true);
                LockScreenService.start(getActivity().getApplicationContext());
            }
        } else {
            swLockScreen.setChecked(false);
            AppPreferences.setLockScreenEnabled(context, false);
            LockScreenService.stop(getActivity().getApplicationContext());
        }
    }

    public void disableLockScreenSwitch() {
        // The null check covers calls made while no view is bound. Only the switch changes here,
        // not the preference or the service.
        if (swLockScreen != null)
            swLockScreen.setChecked(false);
    }

    public void enableLockScreenSwitch() {
        if (swLockScreen != null) {
            swLockScreen.setChecked(true);
        }
    }

    public void hideProFeatures() {
        // Pro builds hide the upgrade and gift rows; otherwise their visibility stays as the
        // layout sets it.
        if (AppConfig.isProVersion) {
            llGetProVersion.setVisibility(View.GONE);
            rlGift.setVisibility(View.GONE);
        }
    }

    /**
     * A cold source: the lookup runs on whichever thread subscribes, which in onChangeLanague is
     * the IO scheduler.
     */
    public Observable<String> createLanguageSource() {
        return Observable.create(emitter -> {
            fetchRegionFromWeb(emitter);
        });
    }

    private void fetchRegionFromWeb(ObservableEmitter<String> emitter) {
        try {
            String iso = geoLocator.fetch("http://gsp1.apple.com/pep/gcc");
            String country = iso.toLowerCase();
            emitter.onNext(country);
            emitter.onComplete();
        } catch (Exception e) {
            // fall back to an empty region below
        }
        // When fetch throws, this empty string is the emitted value; isValidLanguage drops it, so
        // the chain falls through to its default.
        emitter.onNext("");
        emitter.onComplete();
    }

    private Observable<String> createSimCountrySource() {
        return Observable.create(emitter -> fetchSimCountry(emitter));
    }

    /**
     * Prefers the two-letter SIM country ISO, then the network country ISO on non-CDMA phones,
     * lowercased with Locale.US (SIM "US" gives "us"). Emits nothing when neither source has two
     * letters, emits "" if a call throws, and completes in every case so concat can move on to the
     * web source.
     */
    private void fetchSimCountry(ObservableEmitter<String> emitter) {
        try {
            TelephonyManager mTelephonyMgr = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            String iso = mTelephonyMgr.getSimCountryIso();
            if (iso != null && iso.length() == 2) { // SIM country code is available
                String country = iso.toLowerCase(Locale.US);
                emitter.onNext(country);
            } else if (mTelephonyMgr.getPhoneType() != TelephonyManager.PHONE_TYPE_CDMA) { // network country is unreliable on CDMA
                iso = mTelephonyMgr.getNetworkCountryIso();
                if (iso != null && iso.length() == 2) { // network country code is available
                    String country = iso.toLowerCase(Locale.US);
                    emitter.onNext(country);
                }
            }
        } catch (Exception e) {
            emitter.onNext("");
        }
        emitter.onComplete();
    }

    @Override
    public void onScanStart() {
        // Returns early, with no dialog and no timestamp, when getScanner reports a scan already
        // running.
        if (getScanner().isRunning()) return;

        showProgressDialog(context.getString(R.string.lbl_scanning));
        lastScanStartTime = System.currentTimeMillis();
    }

    @Override
    public void onScanProgress(String folderPath) {
        // The folder path is appended directly after the scanning label, each time replacing the
        // dialog message.
        showProgressDialog(context.getString(R.string.lbl_scanning) + folderPath);
    }

    @Override
    public void onScanFinished(List<Song> songList) {
        // Example: a scan that finishes 1200 ms after start posts the result after 3800 ms, while
        // one that takes 6000 ms shows it at once. new Handler() binds to the calling thread's
        // Looper, so this callback must run on a thread that has one.
        if (System.currentTimeMillis() - lastScanStartTime < 5000) {
            // keep the scanning message visible for at least five seconds
            new Handler().postDelayed(() -> notifyScanResult(songList), 5000 - (System.currentTimeMillis() - lastScanStartTime));
        } else showScanResult(songList);
    }

    private void notifyScanResult(List<Song> songList) {
        showScanResult(songList);
    }

    /**
     * Hides the dialog, shows the done toast, then a summary made of resource labels and counts,
     * e.g. found label, 120, including label, 3, plural new-songs label. A count of 0 or 1 takes
     * the singular label.
     */
    private void showScanResult(List<Song> result) {

        hideProgressDialog();

        GradientUtils.showToast(context, R.string.lbl_rescan_audio_done);

        StringBuilder tip = new StringBuilder();
        tip.append(context.getString(R.string.lbl_found));
        tip.append(" ");
        tip.append(result.size());
        tip.append(" ");
        tip.append(context.getString(R.string.s_song_total_including));
        tip.append(" ");
        int numNew = countNewSongs(result, songList);
        tip.append(numNew);
        tip.append(" ");

        if (numNew <= 1) {
            tip.append(context.getString(R.string.lbl_new_song));
        } else {
            tip.append(context.getString(R.string.lbl_new_songs));
        }

        GradientUtils.showToast(context, tip.toString());
    }

    /**
     * Compares each scanned song's data with every old song's data using equals, so the cost is
     * size times size. Duplicates in the new list are counted each time: old [a, b] against new
     * [a, b, c, c] gives 2.
     */
    private int countNewSongs(List<Song> newSongList, List<Song> songList) {
        int size = 0;
        for (Song song : newSongList) {
            boolean isSongExisted = false;
            for (Song oldSong : songList) {
                if (oldSong.data.equals(song.data)) {
                    isSongExisted = true;
                    break;
                }
            }
            if (!isSongExisted) {
                size++;
            }
        }
        return size;
    }


    @OnClick(R.id.ll_settings_scan_music)
    void onScanMusic() {

        // The snapshot is taken before the task starts so countNewSongs compares against the
        // pre-scan library; the task reports back to this fragment.
        songList = DataManager.getInstance().getGreenDAOHelper().getSongList();
        new ScanSongsTask(context, this).start();
    }

    @OnClick(R.id.ll_settings_exclude_songs)
    void onExcludeSongs() {
        startActivity(new Intent(context, ExcludeSongActivity.class));
    }

    @OnClick(R.id.ll_settings_remember_played_position)
    void onShowRememberNote() {
        // Shows an explanation of the remember-position setting only; nothing is saved here.
        new MaterialDialog.Builder(context)
                .content(R.string.s_remember_position_detail)
                .positiveText(R.string.ok)
                .show();
    }

    @OnClick(R.id.ll_settings_get_pro_version)
    void onGetProVersion() {
        AppLinks.openProVersion(context);
    }

    @OnClick(R.id.ll_settings_feedback)
    void onFeedback() {
        AppLinks.sendFeedback(context);
    }

    @OnClick(R.id.ll_settings_rate_us)
    void onRateUs() {
        AppLinks.rateApp(context);
    }

    @OnClick(R.id.ll_settings_change_theme)
    void onChangeThemes() {
        startActivity(new Intent(context, ChangeThemeActivity.class));
    }

    @OnClick(R.id.ll_settings_change_language)
    void onChangeLanague() {
        // concat subscribes to the SIM source first and to the web lookup only if the SIM source
        // yields no non-empty value. first("US") supplies "US" when neither yields one, and errors
        // also end in "US" through onLanguageError. Example: empty SIM ISO, network "de" gives
        // "de" and the web lookup is never made.
        Observable.concat(createSimCountrySource(), createLanguageSource())
                .filter(SettingsFragment::isValidLanguage)
                .first("US")
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(this::applyLanguage, this::onLanguageError);
    }

    private static boolean isValidLanguage(String country) {
        // TextUtils.isEmpty rejects both null and "".
        return (!TextUtils.isEmpty(country));
    }

    private void applyLanguage(String country) {
        showLanguageDialog(country);
    }

    private void onLanguageError(Throwable e) {
        showLanguageDialog("US");
    }

    /**
     * Builds the list as: auto label, English, the region's language when it is in the supported
     * array, then every supported non-English language sorted by display name. A region language
     * placed at the front also stays in the sorted part. The item preselected is the one whose
     * name matches the saved language.
     */
    private void showLanguageDialog(String country) {
        final String[] languages = context.getResources().getStringArray(R.array.key_language_support);

        int defaultIndex = 0;
        // show countries here
        List<String> lannguages_delta = new ArrayList<>();


        String lang_default = context.getString(R.string.auto);

        String strRegion = GradientUtils.getLanguageForRegion(context, country);
        boolean isNetwokingRegionAvailable = false;
        for (String language : languages) {
            // Entries such as "pt-BR" become a language-plus-country Locale; entries without a
            // dash are used as a language code alone.
            String[] loc = language.split("-");
            Locale loc1 = null;
            if (loc.length > 1)
                loc1 = new Locale(loc[0], loc[1]);
            else
                loc1 = new Locale(language);

            // Records the saved language's own-language name for preselection; it stays the auto
            // label when no entry matches.
            if (language.equalsIgnoreCase(LanguagePrefs.getLanguage(context))) {
                lang_default = (loc1.getDisplayName(loc1));
            }

            // "en" is left out here because it is inserted at the front below.
            if (!language.equalsIgnoreCase("en")) {
                if (language.equalsIgnoreCase(strRegion)) {
                    isNetwokingRegionAvailable = true;
                }

                lannguages_delta.add(GradientUtils.formatDisplayName(loc1.getDisplayName(loc1)));
            }
        }
        Collections.sort(lannguages_delta);
        if (!strRegion.equalsIgnoreCase("en")) {
            if (isNetwokingRegionAvailable) {
                Locale netw_locale = new Locale(strRegion);
                lannguages_delta.add(0, GradientUtils.formatDisplayName(netw_locale.getDisplayName(netw_locale)));
            }

        }
        // Both inserts go to index 0, so the final head is the auto label, then English.
        Locale oldLocale_us = new Locale("en");
        lannguages_delta.add(0, GradientUtils.formatDisplayName(oldLocale_us.getDisplayName(oldLocale_us)));
        lannguages_delta.add(0, GradientUtils.formatDisplayName(context.getString(R.string.auto)));

        //calculate default displaying name
        for (int i = 0; i < lannguages_delta.size(); i++) {
            if (lannguages_delta.get(i).equalsIgnoreCase(lang_default)) {
                defaultIndex = i;
                break;
            }
        }
        LanguagePrefs.getLanguage(context);

        // Final copy of the preselected index for use inside the positive-button lambda.
        final int selectedIndex = defaultIndex;
        new MaterialDialog.Builder(context)
                .title(R.string.tt_select_language)
                .items(lannguages_delta)
                .itemsCallbackSingleChoice(defaultIndex, SettingsFragment::acceptSelection)
                .positiveText(R.string.ok)
                .onPositive(((materialDialog, dialogAction) -> {
                    // Pressing OK without changing the preselected item saves nothing and does not
                    // restart.
                    if (materialDialog.getSelectedIndex() != selectedIndex) {
                        // Selection differs from the current language
                        if (materialDialog.getSelectedIndex() == 0) {
                            LanguagePrefs.setLanguage(context, "auto");
                            showRestartDialog();
                        } else {
                            // Maps the chosen display name back to a code by recomputing each
                            // supported entry's own-language name. The first match is saved and
                            // triggers the restart; an item with no match saves nothing.
                            String selected = lannguages_delta.get(materialDialog.getSelectedIndex());
                            String compare_lang = "";
                            for (String aLanguages : languages) {
                                String[] loc = aLanguages.split("-");
                                Locale loc1 = null;
                                if (loc.length > 1)
                                    loc1 = new Locale(loc[0], loc[1]);
                                else
                                    loc1 = new Locale(aLanguages);

                                compare_lang = loc1.getDisplayName(loc1);

                                if (selected.equalsIgnoreCase(compare_lang)) {
                                    LanguagePrefs.setLanguage(context, aLanguages);
                                    showRestartDialog();
                                    break;
                                }
                            }
                        }
                    }
                })).show();
    }

    private void showRestartDialog() {
        // The restart notice cannot be dismissed by the user; it is closed by restartApp three
        // seconds later.
        MaterialDialog restartDialog = new MaterialDialog.Builder(context)
                .content(R.string.s_restart_to_change_config)
                .cancelable(false)
                .canceledOnTouchOutside(false)
                .show();


        new Handler().postDelayed(() -> restartApp(restartDialog), 3000);

    }

    private void restartApp(MaterialDialog restartDialog) {
        restartDialog.dismiss();
        // The cast requires the host activity to be a BaseActivity.
        BaseActivity baseActivity = (BaseActivity) context;
        baseActivity.restart();
    }

    @OnClick(R.id.ll_settings_share_app)
    void onShareApp() {
        AppLinks.shareApp(context);
    }

    @OnClick(R.id.ll_settings_gift)
    void onOpenGift() {
        // The gift row does nothing unless rewardedAd is set and its isLoaded() check passes.
        if (rewardedAd != null && rewardedAd.isLoaded())
            rewardedAd.show();
    }

    @OnClick(R.id.ll_settings_hide_tabs)
    void onHidenTabs() {
        // Preselects the stored hidden-tab indices and disables item 5.
        // alwaysCallMultiChoiceCallback runs validateTabSelection on every toggle instead of only
        // on confirm.
        new MaterialDialog.Builder(context)
                .title(R.string.title_hiden_tab)
                .items(R.array.titles)
                .itemsCallbackMultiChoice(AppPreferences.getHiddenTabs(context), this::validateTabSelection)
                .itemsDisabledIndices(new Integer[]{5})
                .alwaysCallMultiChoiceCallback()
                .positiveText(R.string.ok)
                .onPositive(this::saveTabSelection)
                .show();
    }

    private static boolean acceptSelection(MaterialDialog dialog, View itemView, int which, CharSequence text) {
        // Accepts every single-choice tap; the language is saved in onPositive, not here.
        return true;
    }

    /**
     * Rejects the change, and the dialog keeps its state, when dialog.getSelectedIndices() has exactly one element.
     */
    private boolean validateTabSelection(MaterialDialog dialog, Integer[] which, CharSequence[] text) {
        if (dialog.getSelectedIndices().length == 1) {
            GradientUtils.showToast(context, R.string.s_number_tab_need_greater_1);
            return false;
        }
        return true;
    }

    private void saveTabSelection(MaterialDialog dialog, DialogAction which) {
        // Comparing the Arrays.toString forms means the same indices in the same order count as
        // unchanged, so no save and no event. Unlike other posts here, this posts the EventType
        // itself rather than a MessageEvent.
        if (!Arrays.toString(dialog.getSelectedIndices())
                .equals(Arrays.toString(AppPreferences.getHiddenTabs(context)))) {
            AppPreferences.setHiddenTabs(context, dialog.getSelectedIndices());
            EventBus.getDefault().post(EventType.MAIN_TAB_CHANGE);
        }
    }

    /**
     * Visibility follows the stored flag while the text is always refreshed. The delay is in
     * milliseconds and integer division drops the rest: 30500 gives 30.
     */
    private void updateHideDurationText(long delay) {
        if (AppPreferences.isHideSongEnabled(context)) {
            tv_hide_short_time.setVisibility(View.VISIBLE);
        } else
            tv_hide_short_time.setVisibility(View.GONE);
        String text = getResources().getString(R.string.lbl_hide_song_small)
                + " " + delay / 1000 + " " + getResources().getString(R.string.lbl_seconds);
        tv_hide_short_time.setText(text);
    }

    @OnClick(R.id.ll_settings_hide_song)
    public void onDurationHideSong() {
        ChooseTimeToHideSongDialog dialog = new ChooseTimeToHideSongDialog();
        // OK stores the flag as enabled and reads the duration from the view's tag, which must be
        // a Long in milliseconds. Cancel stores it as disabled. Both paths post SONG_LIST_CHANGED.
        dialog.setClickListener(view -> {
            switch (view.getId()) {
                case R.id.btn_ok:
                    // The switch is checked 50 ms later through the Handler, after this click
                    // callback has returned.
                    new Handler().postDelayed(this::enableHideSong, 50);
                    AppPreferences.setHideSongEnabled(getContext(), true);
                    updateHideDurationText((Long) view.getTag());
                    break;
                case R.id.btn_cancel:
                    new Handler().postDelayed(this::disableHideSong, 50);
                    AppPreferences.setHideSongEnabled(getContext(), false);
                    tv_hide_short_time.setVisibility(View.GONE);
                    break;
            }
            EventBus.getDefault().post(new MessageEvent(EventType.SONG_LIST_CHANGED));
        });
        dialog.show(getFragmentManager(), "choose_duration");
    }

    private void enableHideSong() {
        // Checks the switch only if it is not already checked; the duration is stored by the
        // dialog, not here.
        if (!sw_hide_song.isChecked()) {
            sw_hide_song.setChecked(true);
        }
    }

    private void disableHideSong() {
        sw_hide_song.setChecked(false);
        tv_hide_short_time.setVisibility(View.GONE);
    }


    @OnTouch(R.id.sw_hide_song)
    public boolean onSwitchHideSong(SwitchCompat hideSwitch, MotionEvent event) {
        // call before listener change state
        if (event.getAction() == MotionEvent.ACTION_DOWN) {
            // if switch already checked before
            if (sw_hide_song.isChecked()) {
                // turn switch off
                sw_hide_song.setChecked(false);
                // Turning off stores the flag and notifies song lists at once, with no dialog.
                AppPreferences.setHideSongEnabled(getContext(), false);
                EventBus.getDefault().post(new MessageEvent(EventType.SONG_LIST_CHANGED));
                tv_hide_short_time.setVisibility(View.GONE);
            } else {
                // The switch is not checked here; only the dialog's OK path checks it. The label
                // is shown at once, and a cancel in the dialog hides it again.
                onDurationHideSong();
                tv_hide_short_time.setVisibility(View.VISIBLE);
            }

        }
        // Consuming every touch keeps the switch from toggling by itself; only this handler and
        // the dialog change it.
        return true;
    }


    @OnClick(R.id.ll_settings_sleep_timer)
    public void onSleepTimer() {
        StopTimerDialog d = new StopTimerDialog();
        // The dialog reads and writes the sleep timer value through AppPreferences by way of this
        // callback.
        d.setCallback(new StopTimerDialog.TimerCallback() {
            @Override
            public long getEndTime() {
                return AppPreferences.getSleepTimerDuration(getContext());
            }

            @Override
            public void setEndTime(long t) {
                AppPreferences.setSleepTimerDuration(getContext(), t);
            }
        });
        d.show(getFragmentManager(), "dialog");
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // ButterKnife's unbind clears the bound view fields; the null checks in the lock-screen
        // switch methods cover calls made after this.
        unbinder.unbind();
    }

    @OnClick(R.id.ll_settings_smart_share)
    public void onClickSmartShare() {
        // Offers sharing only while UtilsLib reports a network connection; otherwise only a toast
        // is shown.
        if (UtilsLib.isNetworkConnect(getContext())) {
            SmartShareDialog smartShareDialog = SmartShareDialog.newInstance();
            smartShareDialog.show(getFragmentManager(), "SmartShare");
            smartShareDialog.setListener(this::sendFileViaSmartShare);
        } else {
            GradientUtils.showToast(context, context.getResources().getString(R.string.smartshare_no_network));
        }
    }

    private void sendFileViaSmartShare(String file) {
        // The selected file is passed to ReceiverService under the extra "key_extra", and the
        // processing toast appears right after the start call.
        Intent intent = new Intent(context, ReceiverService.class);
        intent.putExtra("key_extra", file);
        ReceiverService.start(context, intent);
        GradientUtils.showToast(context, getResources().getString(R.string.message_processing));
    }

}
