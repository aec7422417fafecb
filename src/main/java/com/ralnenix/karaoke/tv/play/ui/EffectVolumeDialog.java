/*
 * A TV karaoke dialog for choosing an audio effect preset from a horizontal list and for setting
 * microphone volume, accompaniment volume and pitch with the remote. Starting values come from
 * preferences and from the effect list and index shared through EffectManager. Changes are not
 * applied here but sent through the PlayerListener: the effect through onComplete, music volume
 * through onPause, mic volume through onProgress, and pitch through onStart. The player sends
 * values back through the PlayerControl2 methods setVolume, setProgress, setPlayMode and seekTo.
 * The custom-effect button and MENU on a custom item open child dialogs, and both dismiss hooks
 * rebuild the effect list when those dialogs close.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.content.DialogInterface;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.jni.DirectPcm;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.DismissCallback;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerControl2;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerListener;
import com.ralnenix.karaoke.tv.play.effect.EffectManager;
import com.ralnenix.karaoke.tv.play.effect.EffectType;
import com.ralnenix.karaoke.tv.play.effect.EffectTypeModel;
import com.ralnenix.karaoke.tv.ui.widget.EffectSeekBar;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.tv.ui.widget.dialog.EffectMenuDialog;
import com.ralnenix.karaoke.tv.ui.widget.dialog.EffectSettingDialog;
import com.ralnenix.karaoke.tv.ui.widget.dialog.EffectTypeAdapter;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.widget.TlcyRecycleView;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;
import com.talbezo.karaoke.util.ScreenUtils;
import me.lxw.dtl.view.ScreenAdapter;

/**
 * Registers itself as both DismissCallback and OnDismissListener on each child dialog, so one
 * close can run onDismiss2 and onDismiss, and resetEffects runs once for each.
 */
public class EffectVolumeDialog extends BaseDialog implements DialogInterface.OnDismissListener, View.OnClickListener, View.OnFocusChangeListener, DismissCallback, PlayerControl2 {

    /**
     * Public and replaced in the constructor by stored values. The increase and decrease methods
     * keep them within 0..100, but setVolume and setProgress store whatever they are given.
     */
    public int micVolume = 80;
    public int musicVolume = 80;
    /**
     * Integer value of the current effect; 11 matches the preference fallback below, and
     * setPlayMode treats 100 as a special case.
     */
    private int audioEffect = 11;
    private int pitch = 0;
    private Context context;
    private PreferenceHelper settings;

    private TlcyRecycleView effectList;
    private EffectTypeAdapter effectAdapter;

    private LinearLayout micSeekBarLayout;
    private LinearLayout accompanySeekBarLayout;
    private LinearLayout toneSeekBarLayout;
    private EffectSeekBar micSeekBar;
    private EffectSeekBar accompanySeekBar;
    private TextView micProgressText;
    private TextView accompanyProgressText;
    private TextView toneProgressText;
    private MusicToneSettingXMLView toneSetting;

    private Button customEffectButton;
    private EffectSettingDialog customDialog;
    private View rootView;
    private LinearLayout tipLayout;
    public static int sharedCounter = 0;
    private PlayerListener playerListener;
    private EffectTypeModel selectedModel;
    /**
     * Position in EffectManager's list; up, down and show() move focus back to this item.
     */
    private int selectedIndex = 0;
    private View anchorView;
    /**
     * View that show() gives focus back to. onFocusChange sets it on every focus gain or loss, and
     * an upward selection in the list sets it to the list itself.
     */
    private View lastFocusView;

    public EffectVolumeDialog(Context context) {
        super(context, R.style.dialog);
        this.context = context;
        // Volumes are read through PreferenceHelper.getInstance, while effect and pitch come from
        // the device module preferences; setVolume and setProgress write back to the same keys in
        // PreferenceHelper.
        this.micVolume = PreferenceHelper.getInstance(getContext()).getInt2("micVolume", DirectPcm.defaultMicVolume);
        this.musicVolume = PreferenceHelper.getInstance(getContext()).getInt2("musicVolume", DirectPcm.defaultMusicVolume);
        settings = ServiceLocator.getDeviceModule().getPreferences();
        this.audioEffect = settings.getInt2("audioEffectnew", 11);
        this.pitch = settings.getInt2("pitch", 0);
        // Read from the shared effectIndex, which onEffectClick writes, so the dialog reopens on
        // the last clicked effect.
        this.selectedIndex = EffectManager.getInstance().effectIndex;
        Logger.log("EffectDialog", "dialog--effect=" + audioEffect, new Object[0]);
        Logger.log("EffectDialog", "dialog--requestIndex=" + selectedIndex, new Object[0]);
        Logger.log("EffectDialog", "dialog--micVoice=" + micVolume, new Object[0]);
        Logger.log("EffectDialog", "dialog--musicVoice=" + musicVolume, new Object[0]);
        // Must run after the fields above are loaded, because initViews copies them into the bars
        // and labels.
        initViews();
    }

    /**
     * Moves the tip to 430 units left of the anchor's on-screen x before scaling; an anchor at
     * x=900 gives 470, which is then scaled by ScreenUtils. Anchors left of 430 give a negative
     * margin.
     */
    private void showTip(View anchorView) {
        this.anchorView = anchorView;
        int[] location = new int[2];
        anchorView.getLocationOnScreen(location);
        RelativeLayout.LayoutParams param = (RelativeLayout.LayoutParams) tipLayout.getLayoutParams();
        int x = location[0] - 430;
        param.leftMargin = ScreenUtils.scaleWidth(getContext(), x);
        tipLayout.setLayoutParams(param);
        tipLayout.setVisibility(View.VISIBLE);
    }

    private void initViews() {
        // Every findViewById call below depends on this layout being set as the full-screen
        // content first.
        rootView = ScreenAdapter.inflate(R.layout.karaoke_effect_layout, null);
        setContentView(rootView, new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

        customEffectButton = (Button) findViewById(com.ralnenix.kalaok.lib.R.id.tv_custom_effect);
        customEffectButton.setOnFocusChangeListener(this);
        customEffectButton.setOnClickListener(this);

        tipLayout = (LinearLayout) findViewById(com.ralnenix.kalaok.lib.R.id.tipView);
        effectList = (TlcyRecycleView) findViewById(com.ralnenix.kalaok.lib.R.id.tlcy_rclv);
        // 通过LinearLayoutManager类可以指定RecyclerView横向排列或者纵向排列
        effectList.addItemDecoration(new EffectSettingDialog.SpaceItemDecoration(7));
        effectList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        effectAdapter = new EffectTypeAdapter(com.ralnenix.kalaok.lib.R.layout.item_rvlist_effect_modles);
        effectAdapter.setSelectListener(new EffectTypeAdapter.OnEffectSelectedListener() {
            @Override
            public void onEffectSelected(final boolean isFocus, final View view, final EffectTypeModel model, boolean upward) {
                // An upward move into the list makes the list the view that show() restores focus
                // to.
                if (upward) {
                    lastFocusView = effectList;
                }
                selectedModel = model;
                // indexOf returns -1 when the model is not in the shared list, and selectedIndex
                // then holds -1.
                selectedIndex = EffectManager.getInstance().getEffectTypeList().indexOf(selectedModel);
                if (isFocus) {
                    // Show the tip only after the focus has rested on the item for a moment
                    Runnable task = new Runnable() {
                        @Override
                        public void run() {
                            showTip(view);
                        }
                    };
                    // The runnable is stored on the item's tag so that losing focus can cancel it.
                    // The 500 ms delay means items passed over quickly never show the tip.
                    view.setTag(R.id.nineKeyBordBg, task);
                    view.postDelayed(task, 500);
                } else {
                    Runnable task = (Runnable) view.getTag(R.id.nineKeyBordBg);
                    view.removeCallbacks(task);
                    tipLayout.setVisibility(View.GONE);
                }
            }
        });

        effectAdapter.setItemFocusListener(new EffectTypeAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(EffectTypeModel model) {
                // The index is recorded before the null and listener checks, so it changes even
                // when the method returns early.
                EffectManager.getInstance().effectIndex = EffectManager.getInstance().getEffectTypeList().indexOf(model);

                if (model == null || model.effectType == null) return;
                // With no listener, a click changes only the shared index; audioEffect and the
                // stored preference stay as they were.
                if (playerListener == null) return;
                audioEffect = model.effectType.getValue();
                // Only the custom effect is saved to "audioEffectnew" here, and its stored
                // reverberation, EQ and balance arrays are pushed to EffectManager after the
                // listener is told; presets only notify the listener.
                if (model.effectType != EffectType.CUSTOM) {
                    playerListener.onComplete(model.effectType.getValue());
                } else {
                    settings.putInt("audioEffectnew", audioEffect);
                    playerListener.onComplete(model.effectType.getValue());
                    EffectManager.getInstance().setCustomPcm(audioEffect, model.reverberationArray, model.eq_f, model.eq_q, model.equilibriumArray);
                }
            }
        });
        effectList.setAdapter(effectAdapter);
        // Selection flags are set on the shared models before the adapter receives them, so the
        // first bind already shows the current effect.
        selectCurrentEffect();
        effectAdapter.setItems(EffectManager.getInstance().getEffectTypeList());

        micProgressText = (TextView) findViewById(com.ralnenix.kalaok.lib.R.id.mic_voice_seekbar_progress);
        micSeekBar = (EffectSeekBar) findViewById(com.ralnenix.kalaok.lib.R.id.mic_voice_seekbar);
        // Both bars span 0..100, the same range the increase and decrease methods clamp to.
        micSeekBar.setMax(100);
        micSeekBar.setProgress(micVolume);
        micProgressText.setText(String.valueOf(micVolume));

        micProgressText = (TextView) findViewById(com.ralnenix.kalaok.lib.R.id.mic_voice_seekbar_progress);
        accompanyProgressText = (TextView) findViewById(com.ralnenix.kalaok.lib.R.id.accompany_voice_seekbar_progress);
        accompanySeekBar = (EffectSeekBar) findViewById(com.ralnenix.kalaok.lib.R.id.accompany_voice_seekbar);
        accompanySeekBar.setMax(100);
        accompanySeekBar.setProgress(musicVolume);
        accompanyProgressText.setText(String.valueOf(musicVolume));

        micSeekBarLayout = (LinearLayout) findViewById(com.ralnenix.kalaok.lib.R.id.mic_voice_seekbar_layout);
        micSeekBarLayout.setOnFocusChangeListener(this);
        accompanySeekBarLayout = (LinearLayout) findViewById(com.ralnenix.kalaok.lib.R.id.accompany_voice_seekbar_layout);
        accompanySeekBarLayout.setOnFocusChangeListener(this);


        toneSeekBarLayout = (LinearLayout) findViewById(com.ralnenix.kalaok.lib.R.id.tone_seekbar_layout);
        toneSeekBarLayout.setOnFocusChangeListener(this);

        // The tone row is hidden when pitch is unsupported, but toneSetting is still set up, so
        // seekTo and focus handling keep working; a GONE row cannot take focus, so left and right
        // never reach it.
        if (!AppConfig.supportPitch) {
            toneSeekBarLayout.setVisibility(View.GONE);
        }
        toneSetting = (MusicToneSettingXMLView) findViewById(com.ralnenix.kalaok.lib.R.id.tone_seekbar);
        toneSetting.setPitch(pitch);
        toneProgressText = (TextView) findViewById(com.ralnenix.kalaok.lib.R.id.tone_progress);
        toneProgressText.setText(String.valueOf(pitch));


    }

    /**
     * Clears isSelected on every shared model, then marks the one at
     * EffectManager.getSelectedIndex(); get throws IndexOutOfBoundsException if that index is
     * outside the list. Focus moves after 100 ms, once the list has had time to lay out its
     * children.
     */
    private void selectCurrentEffect() {
        for (EffectTypeModel model : EffectManager.getInstance().getEffectTypeList()) {
            model.isSelected = false;
        }
        final int index = EffectManager.getInstance().getSelectedIndex();
        EffectManager.getInstance().getEffectTypeList().get(index).isSelected = true;
        effectList.postDelayed(new Runnable() {
            @Override
            public void run() {
                effectList.setlectFocusItem(index);
            }
        }, 100);
    }

    /**
     * Clears the shared dirty flag, refreshes the list, then checks the flag again. If anything
     * during the refresh set it, focus and selectedIndex go to item 0 instead of the current
     * effect. Both dismiss hooks call this after a child dialog closes.
     */
    private void resetEffects() {
        EffectManager.getInstance().dirty = false;
        selectCurrentEffect();
        effectAdapter.setItems(EffectManager.getInstance().getEffectTypeList());
        effectAdapter.notifyDataSetChanged();
        if (EffectManager.getInstance().dirty) {
            effectList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    effectList.setlectFocusItem(0);
                    selectedIndex = 0;
                }
            }, 100);
        }
    }

    /**
     * From the custom button, down goes into the list at the remembered item and consumes the key.
     */
    @Override
    protected boolean onDownKey() {
        if (customEffectButton.hasFocus()) {
            effectList.setlectFocusItem(selectedIndex);
            return true;
        }
        return super.onDownKey();
    }

    /**
     * Same work as onDismiss: shows the root view that onClick hid, then rebuilds the list.
     */
    @Override
    public void onDismiss2() {
        if (rootView != null && rootView.getVisibility() == View.GONE) {
            rootView.setVisibility(View.VISIBLE);
        }
        resetEffects();
    }

    /**
     * Effect 100 is stored, and the model at effectIndex has its parameters reapplied if it is
     * custom; the list is not refreshed. Any other new value reselects and redraws the list. For
     * example, with audioEffect 11, setPlayMode(11) does nothing.
     */
    @Override
    public void setPlayMode(int effect) {
        if (effect == 100) {
            this.audioEffect = effect;
            EffectTypeModel model = EffectManager.getInstance().getEffectTypeList().get(EffectManager.getInstance().effectIndex);
            if (model.effectType == EffectType.CUSTOM) {
                EffectManager.getInstance().setCustomPcm(model.effectType.getValue(), model.reverberationArray, model.eq_f, model.eq_q, model.equilibriumArray);
            }
        } else if (effect != this.audioEffect) {
            this.audioEffect = effect;
            selectCurrentEffect();
            effectAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void setPlayerListener(PlayerListener l) {
        this.playerListener = l;
    }

    /**
     * Incoming mic volume from the player updates the bar, the stored preference and the label; it
     * does not call the listener.
     */
    @Override
    public void setVolume(int volume) {
        this.micVolume = volume;
        micSeekBar.updateProgress(micVolume, "" + micVolume);
        PreferenceHelper.getInstance(getContext()).putInt("micVolume", micVolume);
        micProgressText.setText(String.valueOf(this.micVolume));
    }

    /**
     * Same as setVolume but for music volume, which goes to the accompaniment bar and the
     * "musicVolume" key.
     */
    @Override
    public void setProgress(int progress) {
        this.musicVolume = progress;
        accompanySeekBar.updateProgress(musicVolume, "" + musicVolume);
        Logger.log("EffectDialog", "dialog---setMusicVolume=musicVoice======" + musicVolume, new Object[0]);
        PreferenceHelper.getInstance(getContext()).putInt("musicVolume", musicVolume);
        accompanyProgressText.setText(String.valueOf(musicVolume));
    }

    /**
     * From the mic row, up goes back to the remembered list item.
     */
    @Override
    protected boolean onUpKey() {
        if (micSeekBarLayout.hasFocus()) {
            effectList.setlectFocusItem(selectedIndex);
            return true;
        }
        return super.onUpKey();
    }

    /**
     * Sends both current volumes to the listener; onPause carries music volume and onProgress
     * carries mic volume.
     */
    public void applyVolumes() {
        if (playerListener != null) {
            this.playerListener.onPause(musicVolume);
        }
        if (playerListener != null) {
            this.playerListener.onProgress(micVolume);
        }
    }

    /**
     * Sets only the tone view; the pitch label and the listener are not updated here.
     */
    @Override
    public void seekTo(int value) {
        toneSetting.setPitch(value);
    }


    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Rows are checked in the order mic, accompaniment, tone. For tone, the pitch after moveLeft
     * is read back from the view, shown, and sent through onStart. The volume branches leave the
     * bar and number alone; those change only through setVolume and setProgress.
     */
    @Override
    protected boolean onLeftKey() {
        if (micSeekBarLayout.hasFocus()) {
            decreaseMicVolume();
            return true;
        } else if (accompanySeekBarLayout.hasFocus()) {
            decreaseMusicVolume();
            return true;
        } else if (toneSeekBarLayout.hasFocus() && toneSetting != null) {
            toneSetting.moveLeft();
            toneProgressText.setText(String.valueOf(toneSetting.pitch));
            if (playerListener != null)
                playerListener.onStart(toneSetting.pitch);
            return true;
        }
        return super.onLeftKey();
    }

    /**
     * Steps by 1 with a floor of 0: from 0 it goes to -1 and back to 0, and the listener is still
     * sent 0.
     */
    public void decreaseMusicVolume() {
        this.musicVolume--;
        if (this.musicVolume <= 0) this.musicVolume = 0;
        if (playerListener != null) {
            this.playerListener.onPause(musicVolume);
        }
    }

    public void decreaseMicVolume() {
        this.micVolume--;
        if (this.micVolume <= 0) this.micVolume = 0;
        if (playerListener != null) {
            this.playerListener.onProgress(micVolume);
        }
    }

    /**
     * Steps by 1 with a ceiling of 100: from 100 it goes to 101 and back to 100, and the listener
     * is still sent 100.
     */
    public void increaseMusicVolume() {
        this.musicVolume++;
        if (this.musicVolume >= 100) this.musicVolume = 100;
        if (playerListener != null) {
            this.playerListener.onPause(musicVolume);
        }
    }

    public void increaseMicVolume() {
        this.micVolume++;
        if (this.micVolume >= 100) this.micVolume = 100;
        if (playerListener != null) {
            this.playerListener.onProgress(micVolume);
        }
    }

    /**
     * Mirrors onLeftKey, except that a focused tone row consumes the key even when toneSetting is
     * null, where onLeftKey passes it to super.
     */
    @Override
    protected boolean onRightKey() {
        if (micSeekBarLayout.hasFocus()) {
            increaseMicVolume();
            return true;
        } else if (accompanySeekBarLayout.hasFocus()) {
            increaseMusicVolume();
            return true;
        } else if (toneSeekBarLayout.hasFocus()) {
            if (toneSetting != null) {
                toneSetting.moveRight();
                toneProgressText.setText(String.valueOf(toneSetting.pitch));
                if (playerListener != null)
                    playerListener.onStart(toneSetting.pitch);
            }
            return true;
        }
        return super.onRightKey();
    }

    /**
     * Hides this dialog's content instead of dismissing it, so its state survives while a new
     * EffectSettingDialog is shown. Both dismiss hooks bring the content back.
     */
    @Override
    public void onClick(View v) {
        if (v == customEffectButton) {
            if (rootView != null) {
                rootView.setVisibility(View.GONE);
            }
            try {
                customDialog = new EffectSettingDialog(context);
                customDialog.setDismissCallback(this);
                customDialog.setOnDismissListener(this);
                customDialog.show();
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @Override
    public void onDismiss(DialogInterface dialog) {
        if (rootView != null && rootView.getVisibility() == View.GONE) {
            rootView.setVisibility(View.VISIBLE);
        }
        resetEffects();
    }

    /**
     * Records the view on both gain and loss of focus, then passes the focus state to the matching
     * bar so it can draw it.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        lastFocusView = v;
        if (v == micSeekBarLayout) {
            micSeekBar.setFocuse(hasFocus);
        } else if (v == accompanySeekBarLayout) {
            accompanySeekBar.setFocuse(hasFocus);
        } else if (v == toneSeekBarLayout) {
            toneSetting.setFocused(hasFocus);
        }
    }

    /**
     * Only ACTION_DOWN events are handled here; cases that break out fall through to the base
     * onKeyDown.
     */
    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                // Volume keys push both volumes only on one platform type, then break so the base
                // class still handles the key.
                case KeyEvent.KEYCODE_VOLUME_UP://升音量
                    if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_haisi_general_dma) {
                        applyVolumes();
                    }
                    break;
                case KeyEvent.KEYCODE_VOLUME_DOWN://降音量
                    if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_haisi_general_dma) {
                        applyVolumes();
                    }
                    break;
                // Blue closes the dialog only when a listener is set; otherwise it returns false
                // without calling super.
                case KeyEvent.KEYCODE_PROG_BLUE:
                    if (playerListener != null) {
                        dismiss();
                        return true;
                    }
                    return false;
                case KeyEvent.KEYCODE_PROG_YELLOW:
                    dismiss();
                    return true;
                // MENU on a focused custom item opens EffectMenuDialog anchored at that item. The
                // position is bounds-checked against the adapter items before get, and the tip is
                // hidden first.
                case KeyEvent.KEYCODE_MENU:
                    if (effectList != null && effectList.hasFocus() && effectList.getChildCount() > 0) {
                        View view = effectList.getFocusedChild();
                        if (view != null) {
                            int position = effectList.getChildPosition(view);
                            if (position >= 0 && effectAdapter != null && effectAdapter.getItems() != null && effectAdapter.getItems().size() > position) {
                                EffectTypeModel model = effectAdapter.getItems().get(position);
                                if (model != null && model.effectType == EffectType.CUSTOM) {
                                    if (tipLayout.getVisibility() == View.VISIBLE) {
                                        tipLayout.setVisibility(View.GONE);
                                    }
                                    EffectMenuDialog customMenu = new EffectMenuDialog(getContext());
                                    customMenu.setSelectedModel(model);
                                    customMenu.showAt(view);
                                    customMenu.setDismissCallback(this);
                                    customMenu.setOnDismissListener(this);
                                    customMenu.show();
                                }
                            }
                        }
                    }
                    break;
                // D-pad keys are consumed only when the matching helper handles them; otherwise
                // the base class gets them.
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (onUpKey()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (onDownKey()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (onLeftKey()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (onRightKey()) {
                        return true;
                    }
                    break;
                // Channel keys change mic volume whatever has focus.
                case KeyEvent.KEYCODE_CHANNEL_UP:
                    increaseMicVolume();
                    return true;
                case KeyEvent.KEYCODE_CHANNEL_DOWN:
                    decreaseMicVolume();
                    return true;
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    /**
     * False until the first delayed focus runnable in show() runs; it limits the scroll to the
     * first show.
     */
    private boolean shown;

    /**
     * Scrolls only on the first show and only when the index is within the adapter. After 100 ms
     * it restores focus, either to the remembered list item or to the last focused view, and in
     * every branch the custom button becomes focusable.
     */
    @Override
    public void show() {
        super.show();
        if (!shown && selectedIndex < effectAdapter.getItemCount()) {
            effectList.scrollToPosition(selectedIndex);
        }
        micSeekBarLayout.postDelayed(new Runnable() {
            @Override
            public void run() {
                shown = true;
                if (lastFocusView == null || lastFocusView == effectList) {
                    lastFocusView = effectList;
                    effectList.setlectFocusItem(selectedIndex);
                    customEffectButton.setFocusable(true);
                } else {
                    if (lastFocusView == customEffectButton) {
                        customEffectButton.setFocusable(true);
                    }
                    lastFocusView.requestFocus();
                    customEffectButton.setFocusable(true);
                }
            }
        }, 100);
    }
}
