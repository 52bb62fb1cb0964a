/*
 * Binds SettingsFragment's fields to the rows of fragment_settings and wires the rows' clicks, the
 * switches' checked changes and the two touch-handled switches to its methods. unbind nulls the
 * fields, detaches each listener and then releases the base binding.
 */
package com.obralix.music.ui.settings;

import android.support.v7.widget.SwitchCompat;
import android.view.MotionEvent;
import android.view.View;
import android.widget.CompoundButton;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import butterknife.internal.DebouncingOnClickListener;
import butterknife.internal.Utils;

import com.musicplayer.technostore.R;
import com.obralix.music.ui.base.BaseFragment_ViewBinding;

/**
 * Extends the base fragment binding, so super's constructor binds the base fields first and
 * super.unbind runs last.
 */
public class SettingsFragment_ViewBinding extends BaseFragment_ViewBinding {
  /**
   * Null after unbind; that null is how a second unbind is detected.
   */
  private SettingsFragment target;

  /**
   * Each view field keeps the view a listener was set on, so unbind can detach it even where the
   * fragment has no field for that view.
   */
  private View viewTgPlayLockscreen;
  private View viewTgAlbumType;
  private View viewTgFadeVolume;
  private View viewTgShakeChangeSong;
  private View viewLlSettingsFadeVolume;
  private View viewSwRememberPlayedPosition;
  private View viewLlSettingsGetProVersion;
  private View viewLlSettingsGift;
  private View viewSwHideSong;
  private View viewLlSettingsShakeChangeSong;
  private View viewLlSettingsAlbumType;
  private View viewLlSettingsPlayOnScreen;
  private View viewLlSettingsScanMusic;
  private View viewLlSettingsExcludeSongs;
  private View viewLlSettingsRememberPlayedPosition;
  private View viewLlSettingsFeedback;
  private View viewLlSettingsRateUs;
  private View viewLlSettingsChangeTheme;
  private View viewLlSettingsChangeLanguage;
  private View viewLlSettingsShareApp;
  private View viewLlSettingsHideTabs;
  private View viewLlSettingsHideSong;
  private View viewLlSettingsSleepTimer;
  private View viewLlSettingsSmartShare;

  /**
   * Every lookup below is required: a missing id or a view of another type fails here, with the
   * quoted field and method names in the message.
   */
  public SettingsFragment_ViewBinding(final SettingsFragment target, View source) {
    // Base binding first, so fields declared in the base fragment are set before these.
    super(target, source);

    this.target = target;

    // Reused for each view that gets a listener; views bound only as fields skip it.
    View view;
    // tg_play_lockscreen backs swLockScreen; its handler onSwitchLockScreen gets the switch and
    // the MotionEvent.
    view = Utils.findRequiredView(source, R.id.tg_play_lockscreen, "field 'swLockScreen' and method 'onSwitchLockScreen'");
    target.swLockScreen = Utils.castView(view, R.id.tg_play_lockscreen, "field 'swLockScreen'", SwitchCompat.class);
    viewTgPlayLockscreen = view;
    // A touch listener, not a click: its boolean is returned to Android, and true consumes the
    // event so the switch's own touch handling does not run.
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // castParam checks again that p0 is a SwitchCompat before the fragment method gets it.
        return target.onSwitchLockScreen(Utils.castParam(p0, "onTouch", 0, "onSwitchLockScreen", 0, SwitchCompat.class), p1);
      }
    });
    // The album-type switch reports changes to the generic onCheckedChanged, with the switch
    // itself passed as p0.
    view = Utils.findRequiredView(source, R.id.tg_album_type, "field 'swAlbumType' and method 'onCheckedChanged'");
    target.swAlbumType = Utils.castView(view, R.id.tg_album_type, "field 'swAlbumType'", SwitchCompat.class);
    viewTgAlbumType = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChanged(p0, p1);
      }
    });
    // Checked changes fire whether the user or code toggles the switch, so setChecked from the
    // fragment's own code also calls onCheckedChangedFadeVolume.
    view = Utils.findRequiredView(source, R.id.tg_fade_volume, "field 'swFadeVolume' and method 'onCheckedChangedFadeVolume'");
    target.swFadeVolume = Utils.castView(view, R.id.tg_fade_volume, "field 'swFadeVolume'", SwitchCompat.class);
    viewTgFadeVolume = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangedFadeVolume(p0, p1);
      }
    });
    // Checked changes of the shake switch go to onCheckedChangeShakeSong; its row below has a
    // click handler of its own.
    view = Utils.findRequiredView(source, R.id.tg_shake_change_song, "field 'swShakeHand' and method 'onCheckedChangeShakeSong'");
    target.swShakeHand = Utils.castView(view, R.id.tg_shake_change_song, "field 'swShakeHand'", SwitchCompat.class);
    viewTgShakeChangeSong = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedChangeShakeSong(p0, p1);
      }
    });
    // The row is kept as a plain View field, without a cast.
    view = Utils.findRequiredView(source, R.id.ll_settings_fade_volume, "field 'llSettingFadeVolume' and method 'onClickFadeVolume'");
    target.llSettingFadeVolume = view;
    viewLlSettingsFadeVolume = view;
    // DebouncingOnClickListener drops any debounced click that arrives before the main thread has
    // run the re-enable posted by the previous one, so a fast double tap runs the method once.
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // No argument: onClickFadeVolume does not learn which view was clicked.
        target.onClickFadeVolume();
      }
    });
    // Bound as a field only: no listener, so no saved view is needed.
    target.tvSettingLanauge = Utils.findRequiredViewAsType(source, R.id.tv_settings_language, "field 'tvSettingLanauge'", TextView.class);
    // Remember-position switch; its row is separate and calls onShowRememberNote instead.
    view = Utils.findRequiredView(source, R.id.sw_remember_played_position, "field 'swRememberPlayedPosition' and method 'onCheckedRememberLocation'");
    target.swRememberPlayedPosition = Utils.castView(view, R.id.sw_remember_played_position, "field 'swRememberPlayedPosition'", SwitchCompat.class);
    viewSwRememberPlayedPosition = view;
    ((CompoundButton) view).setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
      @Override
      public void onCheckedChanged(CompoundButton p0, boolean p1) {
        target.onCheckedRememberLocation(p0, p1);
      }
    });
    // Field only; unbind clears it with the others.
    target.tvSettingsVersion = Utils.findRequiredViewAsType(source, R.id.tv_settings_version, "field 'tvSettingsVersion'", TextView.class);
    view = Utils.findRequiredView(source, R.id.ll_settings_get_pro_version, "field 'llGetProVersion' and method 'onGetProVersion'");
    // Cast to LinearLayout here, while the gift row at ll_settings_gift is cast to RelativeLayout;
    // a layout whose view types differ fails the cast at bind time.
    target.llGetProVersion = Utils.castView(view, R.id.ll_settings_get_pro_version, "field 'llGetProVersion'", LinearLayout.class);
    viewLlSettingsGetProVersion = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // Pro-version row: the field and the click handler share the view.
        target.onGetProVersion();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_gift, "field 'rlGift' and method 'onOpenGift'");
    target.rlGift = Utils.castView(view, R.id.ll_settings_gift, "field 'rlGift'", RelativeLayout.class);
    viewLlSettingsGift = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onOpenGift();
      }
    });
    // Second touch-handled switch; as with the lock-screen one, the handler's return value decides
    // whether the switch sees the touch.
    view = Utils.findRequiredView(source, R.id.sw_hide_song, "field 'sw_hide_song' and method 'onSwitchHideSong'");
    target.sw_hide_song = Utils.castView(view, R.id.sw_hide_song, "field 'sw_hide_song'", SwitchCompat.class);
    viewSwHideSong = view;
    view.setOnTouchListener(new View.OnTouchListener() {
      @Override
      public boolean onTouch(View p0, MotionEvent p1) {
        // p1 passes the raw MotionEvent, so the fragment sees every touch phase, not just a click.
        return target.onSwitchHideSong(Utils.castParam(p0, "onTouch", 0, "onSwitchHideSong", 0, SwitchCompat.class), p1);
      }
    });
    target.tv_hide_short_time = Utils.findRequiredViewAsType(source, R.id.tv_hide_short_time, "field 'tv_hide_short_time'", TextView.class);
    // Row and field share this view; the click goes through the same debounce as every row.
    view = Utils.findRequiredView(source, R.id.ll_settings_shake_change_song, "field 'llSettingShakeChangeSong' and method 'onClickShakeHand'");
    target.llSettingShakeChangeSong = view;
    viewLlSettingsShakeChangeSong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickShakeHand();
      }
    });
    // From here on the rows are looked up only for their click methods; the fragment keeps no
    // field for them, so the saved view is the only reference unbind uses.
    view = Utils.findRequiredView(source, R.id.ll_settings_album_type, "method 'onClickAlbumType'");
    viewLlSettingsAlbumType = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        // The only row handler that receives the clicked view.
        target.onClickAlbumType(v);
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_play_on_screen, "method 'onClickPlayOnScreen'");
    viewLlSettingsPlayOnScreen = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickPlayOnScreen();
      }
    });
    // Rows from here to the end follow one pattern: find the view, keep it, and attach a debounced
    // click to a fragment method with no arguments.
    view = Utils.findRequiredView(source, R.id.ll_settings_scan_music, "method 'onScanMusic'");
    viewLlSettingsScanMusic = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onScanMusic();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_exclude_songs, "method 'onExcludeSongs'");
    viewLlSettingsExcludeSongs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onExcludeSongs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_remember_played_position, "method 'onShowRememberNote'");
    viewLlSettingsRememberPlayedPosition = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShowRememberNote();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_feedback, "method 'onFeedback'");
    viewLlSettingsFeedback = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onFeedback();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_rate_us, "method 'onRateUs'");
    viewLlSettingsRateUs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onRateUs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_change_theme, "method 'onChangeThemes'");
    viewLlSettingsChangeTheme = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeThemes();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_change_language, "method 'onChangeLanague'");
    viewLlSettingsChangeLanguage = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onChangeLanague();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_share_app, "method 'onShareApp'");
    viewLlSettingsShareApp = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onShareApp();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_hide_tabs, "method 'onHidenTabs'");
    viewLlSettingsHideTabs = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onHidenTabs();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_hide_song, "method 'onDurationHideSong'");
    viewLlSettingsHideSong = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onDurationHideSong();
      }
    });
    view = Utils.findRequiredView(source, R.id.ll_settings_sleep_timer, "method 'onSleepTimer'");
    viewLlSettingsSleepTimer = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onSleepTimer();
      }
    });
    // Last binding; unbind detaches listeners in the same order they were set here.
    view = Utils.findRequiredView(source, R.id.ll_settings_smart_share, "method 'onClickSmartShare'");
    viewLlSettingsSmartShare = view;
    view.setOnClickListener(new DebouncingOnClickListener() {
      @Override
      public void doClick(View v) {
        target.onClickSmartShare();
      }
    });
  }

  /**
   * After this call every listener set in the constructor is gone, so no view can call back into
   * the released fragment.
   */
  @Override
  public void unbind() {
    SettingsFragment target = this.target;
    // A second call throws, because the first sets target to null on the next line.
    if (target == null) throw new IllegalStateException("Bindings already cleared.");
    this.target = null;

    // Only the thirteen fields assigned in the constructor are cleared; rows bound just for clicks
    // have no field.
    target.swLockScreen = null;
    target.swAlbumType = null;
    target.swFadeVolume = null;
    target.swShakeHand = null;
    target.llSettingFadeVolume = null;
    target.tvSettingLanauge = null;
    target.swRememberPlayedPosition = null;
    target.tvSettingsVersion = null;
    target.llGetProVersion = null;
    target.rlGift = null;
    target.sw_hide_song = null;
    target.tv_hide_short_time = null;
    target.llSettingShakeChangeSong = null;

    // Touch-handled switches get setOnTouchListener(null), checked switches need the
    // CompoundButton cast again, and rows get setOnClickListener(null); each must match how the
    // listener was attached.
    viewTgPlayLockscreen.setOnTouchListener(null);
    viewTgPlayLockscreen = null;
    ((CompoundButton) viewTgAlbumType).setOnCheckedChangeListener(null);
    // Nulling the field after detaching drops this binding's reference to the view.
    viewTgAlbumType = null;
    ((CompoundButton) viewTgFadeVolume).setOnCheckedChangeListener(null);
    viewTgFadeVolume = null;
    ((CompoundButton) viewTgShakeChangeSong).setOnCheckedChangeListener(null);
    viewTgShakeChangeSong = null;
    // Row views were never cast, so the plain View call is enough.
    viewLlSettingsFadeVolume.setOnClickListener(null);
    viewLlSettingsFadeVolume = null;
    ((CompoundButton) viewSwRememberPlayedPosition).setOnCheckedChangeListener(null);
    viewSwRememberPlayedPosition = null;
    viewLlSettingsGetProVersion.setOnClickListener(null);
    viewLlSettingsGetProVersion = null;
    viewLlSettingsGift.setOnClickListener(null);
    viewLlSettingsGift = null;
    viewSwHideSong.setOnTouchListener(null);
    viewSwHideSong = null;
    viewLlSettingsShakeChangeSong.setOnClickListener(null);
    viewLlSettingsShakeChangeSong = null;
    viewLlSettingsAlbumType.setOnClickListener(null);
    viewLlSettingsAlbumType = null;
    viewLlSettingsPlayOnScreen.setOnClickListener(null);
    viewLlSettingsPlayOnScreen = null;
    viewLlSettingsScanMusic.setOnClickListener(null);
    viewLlSettingsScanMusic = null;
    viewLlSettingsExcludeSongs.setOnClickListener(null);
    viewLlSettingsExcludeSongs = null;
    viewLlSettingsRememberPlayedPosition.setOnClickListener(null);
    viewLlSettingsRememberPlayedPosition = null;
    viewLlSettingsFeedback.setOnClickListener(null);
    viewLlSettingsFeedback = null;
    viewLlSettingsRateUs.setOnClickListener(null);
    viewLlSettingsRateUs = null;
    viewLlSettingsChangeTheme.setOnClickListener(null);
    viewLlSettingsChangeTheme = null;
    viewLlSettingsChangeLanguage.setOnClickListener(null);
    viewLlSettingsChangeLanguage = null;
    viewLlSettingsShareApp.setOnClickListener(null);
    viewLlSettingsShareApp = null;
    viewLlSettingsHideTabs.setOnClickListener(null);
    viewLlSettingsHideTabs = null;
    viewLlSettingsHideSong.setOnClickListener(null);
    viewLlSettingsHideSong = null;
    viewLlSettingsSleepTimer.setOnClickListener(null);
    viewLlSettingsSleepTimer = null;
    // Last of the saved views; every one set in the constructor has now been detached and nulled.
    viewLlSettingsSmartShare.setOnClickListener(null);
    viewLlSettingsSmartShare = null;

    // Runs last, so the base fields are cleared after this class's own.
    super.unbind();
  }
}
