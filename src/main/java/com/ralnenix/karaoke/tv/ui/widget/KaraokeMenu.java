/*
 * A remote-control playback menu for a karaoke screen: a strip of icon-and-label buttons
 * (pause/play, switch song, repeat, origin track, tone, effect, record, camera, score, song list,
 * add song, settings) with a cover image and an up/down arrow. Every button routes its clicks to
 * onVisit, which forwards them to the MenuListener set by setListener, and its focus gains to
 * onFocusChanged, which records focusedItem. Focus icons, play-state icons and record icons are
 * all chosen by comparing focusedItem with the button fields, so that field is the shared state
 * linking focus, clicks and icon changes. show and hide move the whole strip and flip the arrow;
 * show also restores focus to the first enabled button after a short delay.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.support.v4.app.ActivityCompat;
import android.support.v4.content.ContextCompat;
import android.text.TextUtils;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.player.MenuListener;
import com.ralnenix.karaoke.interfaces.player.Selectable;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.libs.sscoreLib;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.image.manager.ImageLoaderManager;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;

/**
 * The menu is both the visitor that receives button clicks (onVisit) and the focus listener that
 * each button reports to, so one instance owns all button state.
 */
public class KaraokeMenu extends RelativeView implements Selectable, FocusListener, ViewNode.ViewVisitor {
    /**
     * While true, onVisit drops every button action, even when a listener is set.
     */
    public boolean locked = false;
    private RelativeView contentLayout;
    MenuButton recordButton, pauseButton, switchButton, repeatButton, toneButton, effectButton, scoreButton, songListButton, addSongListButton, settingButton;
    public MenuButton originButton, cameraButton;
    protected MenuListener menuListener;
    private ImageWidget arrowView, coverView;
    /**
     * Only show and hide change this, and isShown reports it.
     */
    private boolean shown;
    /**
     * Holds the last button that gained focus; focus loss never clears it, and it is seeded to
     * pauseButton in initViews so icon checks have a value before the first focus event.
     */
    public ViewNode focusedItem;
    Context mContext;
    LinearView buttonRow;

    /**
     * initViews runs inside the constructor, so a subclass override of initViews executes before
     * that subclass's own field initializers.
     */
    public KaraokeMenu(Context context) {
        super(context);
        mContext = context;
        initViews(context);
    }

    /**
     * Hidden and shown states differ only in the second setBounds argument (1050 here, 880 in
     * show), the cover's right margin (-400 here, 40 in show) and the arrow image; the views stay
     * attached.
     */
    public void hide() {
        shown = false;
        setBounds(0, 1050, -1, 200);
        coverView.applyRightMargin(-400);

        // Passing true selects the up-arrow image, which invites the user to open the menu again.
        setArrowExpanded(true);
        getView2().invalidate();
    }
    /**
     * Picks the first enabled button in a fixed priority order that differs from the on-screen
     * order; tone is checked last although it sits right after origin in the row. For example,
     * with pause disabled and switch enabled the result is 1. If no button is enabled it still
     * returns 0, so focusButton then targets pauseButton.
     */
    public int getFocusedIndex() {
        int index = 0;
        if (pauseButton.isEnabled()) {
            index = 0;  // 默认播放暂停按钮选中
        } else if (switchButton.isEnabled()) {
            index = 1;  // 切歌
        } else if (originButton.isEnabled()) {
            index = 2;  // 原唱
        } else if (effectButton.isEnabled()) {
            index = 3;  // 音效
        } else if (repeatButton.isEnabled()) {
            index = 4;  // 重唱
        } else if (recordButton.isEnabled()) {
            index = 5;  // 开始录制/结束录制
        } else if (cameraButton.isEnabled()) {
            index = 6;  // 开启/关闭摄像头
        }  else if (songListButton.isEnabled()) {
            index = 7;  // 歌单
        }  else if (addSongListButton.isEnabled()) {
            index = 8;  // 加歌
        }  else if (settingButton.isEnabled()) {
            index = 9;  // 设置
        }  else if (toneButton.isEnabled()) {
            index = 10;  // 调音
        }
        return index;
    }

    /**
     * Index meanings must match getFocusedIndex exactly; an index outside 0 to 10 focuses nothing.
     */
    public void focusButton(int index) {
        switch (index) {
            case 0:
                pauseButton.requestFocus2();
                break;
            case 1:
                switchButton.requestFocus2();
                break;
            case 2:
                originButton.requestFocus2();
                break;
            case 3:
                effectButton.requestFocus2();
                break;
            case 4:
                repeatButton.requestFocus2();
                break;
            case 5:
                recordButton.requestFocus2();
                break;
            case 6:
                cameraButton.requestFocus2();
                break;
            case 7:
                songListButton.requestFocus2();
                break;
            case 8:
                addSongListButton.requestFocus2();
                break;
            case 9:
                settingButton.requestFocus2();
                break;
            case 10:
                toneButton.requestFocus2();
                break;
        }
    }

    /**
     * Builds the whole view tree once; each button gets a fresh id from UiUtils.nextRequestCode,
     * which later buttons use in setSize(1, previousId) to place themselves relative to the
     * previous one.
     */
    protected void initViews(Context context) {
        contentLayout = new RelativeView(getContext2());
        contentLayout.setId(UiUtils.nextRequestCode());
        contentLayout.setBounds(0, 0, -1, 230);
        contentLayout.setRotation(12);
        attachTo(contentLayout);

        arrowView = new ImageWidget(context);
        arrowView.setBounds(0, 0, 180, 30);
        arrowView.setId(UiUtils.nextRequestCode());
        arrowView.setImageDrawable2(R.drawable.ugc_menu_down);
        arrowView.setRotation(10);
        arrowView.setVisibility2(4);
        // arrowView's id is used by both the background and buttonRow through setSize(3,
        // arrowView.getId()), so the arrow must be created and given its id first.
        contentLayout.addChildWithWidth(arrowView, 14);

        RelativeView background = new RelativeView(context);
        background.setBounds(0, 0, -1, 200);
        background.setBackgroundColor(-872415232);
        background.setId(UiUtils.nextRequestCode());
        background.setRotation(12);
        background.setSize(3, arrowView.getId());
        contentLayout.attachTo(background);

        buttonRow = new LinearView(context);
        buttonRow.setVertical(false);
        buttonRow.setBounds(0, 0, -2, 200);
        buttonRow.setId(UiUtils.nextRequestCode());
        buttonRow.setRotation(14);
        buttonRow.setRotation(12);
        buttonRow.setSize(3, arrowView.getId());
        contentLayout.attachTo(buttonRow);
        // 播放暂停
        pauseButton = new MenuButton(context);
        pauseButton.setId(UiUtils.nextRequestCode());
        // visit(this) registers the menu as the visitor, so a click on this button reaches
        // onVisit; setFocusListener routes focus gains to onFocusChanged. Every button below
        // repeats both calls.
        pauseButton.visit(this);
        pauseButton.setFocusListener((FocusListener) this);
        pauseButton.setBounds(0, 0, 120, 150);
        pauseButton.setText(context.getString(R.string.ugc_btn_pause));
        pauseButton.setIcon(R.drawable.karaoke_pause);
        buttonRow.addChildWithWeight(pauseButton, 0, 16);
        // 切歌
        switchButton = new MenuButton(context);
        switchButton.setId(UiUtils.nextRequestCode());
        switchButton.visit(this);
        switchButton.setFocusListener((FocusListener) this);
        switchButton.setBounds(35, 0, 120, 150);
        switchButton.setText(context.getString(R.string.upload_qiege));
        switchButton.setIcon(R.drawable.karaoke_switch);
        // Each button references the id of the button before it, so reordering or removing a
        // button means updating the next button's setSize reference.
        switchButton.setSize(1, pauseButton.getId());
        buttonRow.addChildWithWeight(switchButton, 0, 16);
        // 重唱
        repeatButton = new MenuButton(context);
        repeatButton.setId(UiUtils.nextRequestCode());
        repeatButton.visit(this);
        repeatButton.setFocusListener((FocusListener) this);
        repeatButton.setBounds(35, 0, 120, 150);
        repeatButton.setText(context.getString(R.string.upload_chongchang));
        repeatButton.setIcon(R.drawable.karaoke_agin);
        repeatButton.setSize(1, switchButton.getId());
        buttonRow.addChildWithWeight(repeatButton, 0, 16);
        // 原唱
        originButton = new MenuButton(context);
        originButton.setId(UiUtils.nextRequestCode());
        originButton.visit(this);
        originButton.setFocusListener((FocusListener) this);
        originButton.setBounds(35, 0, 120, 150);
        Logger.log("tvdev", "UIMenu-----isOrign=" + PreferenceHelper.getInstance(context).getBoolean2("isOrigin", false));
        // The initial origin label comes from the stored isOrigin preference (default false);
        // later changes go through setOriginLabel, which uses karaoke_play_origin rather than
        // onlinemenu_playorigin for the false case.
        if (PreferenceHelper.getInstance(context).getBoolean2("isOrigin", false)) {
            originButton.setText(context.getString(R.string.karaoke_play_music));
        } else {
            originButton.setText(context.getString(R.string.onlinemenu_playorigin));
        }
        originButton.setIcon(R.drawable.karaoke_org);
        originButton.setSize(1, repeatButton.getId());
        buttonRow.addChildWithWeight(originButton, 0, 16);

        // 调音
        toneButton = new MenuButton(context);
        toneButton.setId(UiUtils.nextRequestCode());
        toneButton.visit(this);
        toneButton.setFocusListener((FocusListener) this);
        toneButton.setBounds(35, 0, 120, 150);
        toneButton.setText(context.getString(R.string.change_tone));
        toneButton.setIcon(R.drawable.karaoke_tb);
        toneButton.setSize(1, originButton.getId());
        buttonRow.addChildWithWeight(toneButton, 0, 16);
        buttonRow.attachTo(toneButton);
        // The tone button is built and wired but hidden here, so it only appears if other code
        // makes it visible.
        toneButton.setVisibleOrGone(false);
        // 音效
        effectButton = new MenuButton(context);
        effectButton.setId(UiUtils.nextRequestCode());
        effectButton.visit(this);
        effectButton.setFocusListener((FocusListener) this);
        effectButton.setBounds(35, 0, 120, 150);
        effectButton.setText(context.getString(R.string.live_yinxiao));
        effectButton.setIcon(R.drawable.karaoke_tb);
        effectButton.setSize(1, toneButton.getId());
        buttonRow.addChildWithWeight(effectButton, 0, 16);
        effectButton.setVisibleOrGone(true);
        // 开始录制,结束录制
        recordButton = new MenuButton(context);
        recordButton.setId(UiUtils.nextRequestCode());
        recordButton.visit(this);
        recordButton.setFocusListener((FocusListener) this);
        recordButton.setBounds(35, 0, 120, 150);
        recordButton.setText(context.getString(R.string.onlinemenu_startrecord));
        recordButton.setIcon(R.drawable.start_record);
        recordButton.setSize(1, effectButton.getId());
        buttonRow.addChildWithWeight(recordButton, 0, 16);
        // 开启,关闭摄像头
        cameraButton = new MenuButton(context);
        cameraButton.setId(UiUtils.nextRequestCode());
        cameraButton.visit(this);
        cameraButton.setFocusListener((FocusListener) this);
        cameraButton.setBounds(35, 0, 120, 150);
        cameraButton.setText(context.getString(R.string.karaoke_open_camera));
        cameraButton.setIcon(R.drawable.karaoke_camera);
        cameraButton.setSize(1, recordButton.getId());
        buttonRow.addChildWithWeight(cameraButton, 0, 16);

        // Camera visibility is decided in layers, and each later check overrides the earlier ones:
        // the config flag first, then the TCL group rule, then the two model exclusions, and
        // finally forceCamera. For example, a TCL group device without supportShowBg hides the
        // button, but forceCamera true shows it again.
        if(SystemOffConfig.getInstance().isSingingCameraEnabled()){
            cameraButton.setVisibleOrGone(true);
        }else{
            cameraButton.setVisibleOrGone(false);
        }

        if (DeviceModelChecker.getInstance().isTclGroup()) {
            if (com.ralnenix.karaoke.feature.AppConfig.supportShowBg) {
                if(SystemOffConfig.getInstance().isSingingCameraEnabled()){
                    cameraButton.setVisibleOrGone(true);
                }else{
                    cameraButton.setVisibleOrGone(false);
                }
            } else {
                cameraButton.setVisibleOrGone(false);
            }
        }

        if (DeviceModelChecker.getInstance().isTclMtk5507() || DeviceModelChecker.getInstance().isTclAmlogicT968()) {
            cameraButton.setVisibleOrGone(false);
        }

        if (com.ralnenix.karaoke.feature.AppConfig.forceCamera) {
            cameraButton.setVisibleOrGone(true);
        }


        // 开启,关闭打分
        scoreButton = new MenuButton(context);
        scoreButton.setId(UiUtils.nextRequestCode());
        scoreButton.visit(this);
        scoreButton.setFocusListener((FocusListener) this);
        scoreButton.setBounds(35, 0, 120, 150);
        scoreButton.setText(context.getString(R.string.karaoke_open_score));
        scoreButton.setIcon(R.drawable.karaoke_pf);
        // This setVisibility2 call is overwritten a few lines below by the
        // sscoreLib.isSupportScore check, which alone decides the final visibility.
        scoreButton.setVisibility2(8);
        scoreButton.setSize(1, cameraButton.getId());
        buttonRow.addChildWithWeight(scoreButton, 0, 16);
        if (!sscoreLib.isSupportScore) {
            scoreButton.setVisibility2(8);
        } else {
            scoreButton.setVisibility2(0);
        }
        // 歌单
        songListButton = new MenuButton(context);
        songListButton.setId(UiUtils.nextRequestCode());
        songListButton.visit(this);
        songListButton.setFocusListener((FocusListener) this);
        songListButton.setBounds(35, 0, 120, 150);
        songListButton.setText(context.getString(R.string.my_songlist));
        songListButton.setIcon(R.drawable.karaoke_songlist);
        songListButton.setSize(1, cameraButton.getId());
        buttonRow.addChildWithWeight(songListButton, 0, 16);

        // 加歌
        addSongListButton = new MenuButton(context);
        addSongListButton.setId(UiUtils.nextRequestCode());
        addSongListButton.visit(this);
        addSongListButton.setFocusListener((FocusListener) this);
        addSongListButton.setBounds(35, 0, 120, 150);
        addSongListButton.setText(context.getString(R.string.add_songlist));
        addSongListButton.setIcon(R.drawable.karaoke_add_songlist_normal);
        addSongListButton.setSize(1, songListButton.getId());
        buttonRow.addChildWithWeight(addSongListButton, 0, 16);
        // 设置
        settingButton = new MenuButton(context);
        settingButton.setId(UiUtils.nextRequestCode());
        settingButton.visit(this);
        settingButton.setFocusListener((FocusListener) this);
        settingButton.setBounds(35, 0, 120, 150);
        settingButton.setText(context.getString(R.string.karaoke_setting));
        settingButton.setIcon(R.drawable.karaoke_setting);
        settingButton.setSize(1, addSongListButton.getId());
        buttonRow.addChildWithWeight(settingButton, 0, 16);

        // The cover starts with right margin 40, the same value show applies; hide later moves it
        // to -400.
        coverView = new ImageWidget(context);
        coverView.setPosition(92, 124);
        coverView.applyRightMargin(40);
        coverView.setRotation(11);
        coverView.setRotation(12);
        coverView.setVisibleOrGone(true);
        contentLayout.attachTo(coverView);

        // requestFocus2 is overridden below to focus pauseButton, so this and the next two lines
        // all target the same button.
        requestFocus2();
        // Set directly rather than waiting for onFocusChanged, so updatePlayState and
        // setRecordStatus can pick focused icons even before any focus callback arrives.
        focusedItem = pauseButton;
        pauseButton.requestFocus2();
    }

    public void setListener(MenuListener listener) {
        menuListener = listener;
    }

    /**
     * Chooses the focused or unfocused icon by checking focusedItem. In the play state the button
     * offers pause; in the pause state it offers play. Any other state, including null, shows the
     * unfocused play icon and label even if the button has focus.
     */
    public void updatePlayState(PlayerState state) {
        if ((state == PlayerState.play)) {
            if(focusedItem  == pauseButton){
                pauseButton.setIcon(R.drawable.karaoke_pause_focus);
            }else {
                pauseButton.setIcon(R.drawable.karaoke_pause);
            }
            // MenuButton.updateIconFocus reads this label back and checks whether it contains the
            // ugc_btn_pause text, so the label doubles as the play-state flag.
            pauseButton.setText(mContext.getResources().getString(R.string.ugc_btn_pause));
        } else if (state == PlayerState.pause) {
            if(focusedItem  == pauseButton){
                pauseButton.setIcon(R.drawable.karaoke_play_focus);
            }else {
                pauseButton.setIcon(R.drawable.karaoke_play);
            }
            pauseButton.setText(mContext.getResources().getString(R.string.ugc_btn_play));
        } else {
            pauseButton.setIcon(R.drawable.karaoke_play);
            pauseButton.setText(mContext.getResources().getString(R.string.ugc_btn_play));
        }
    }

    /**
     * Adds nothing to the inherited visit; it only delegates to the superclass.
     */
    @Override
    public void visit(ViewNode.ViewVisitor visitor) {
        super.visit(visitor);
    }

    /**
     * Only focus gains update focusedItem; a loss is ignored, so the field keeps pointing at the
     * last focused button.
     */
    @Override
    public void onFocusChanged(ViewNode focused, boolean hasFocus) {
        if (hasFocus) {
            focusedItem = focused;
        }
    }

    /**
     * A null or empty URL hides the cover. Otherwise the loader draws into the cover's underlying
     * ImageView, with song_logo passed for both fallback images.
     */
    public void loadCover(String songCover) {
        if (TextUtils.isEmpty(songCover)) {
            coverView.setVisibleOrGone(false);
        } else {
            coverView.setVisibleOrGone(true);

            ImageLoaderManager.getInstance().getLoader().display(((ImageView) coverView.getView2()), songCover, R.drawable.song_logo, R.drawable.song_logo);
        }
    }
    /**
     * true shows ugc_menu_up (used by hide), and false shows ugc_menu_down (used by show).
     */
    public void setArrowExpanded(boolean expanded) {
        if (expanded) {
            arrowView.setImageDrawable2(R.drawable.ugc_menu_up);
        } else {
            arrowView.setImageDrawable2(R.drawable.ugc_menu_down);
        }
    }

    /**
     * Maps the clicked node to one MenuListener callback by identity comparison. Nothing happens
     * when no listener is set or locked is true. Record, repeat and switch are filtered by
     * AppUtils.checkRapidTap, and origin by checkTabTap. Most branches also report a module click
     * code to ModuleStatistics first.
     */
    @Override
    public void onVisit(ViewNode node) {
        if (menuListener != null && !locked) {
            if (recordButton != null && node == recordButton) {
                // When checkRapidTap returns false the click is dropped silently, and no
                // statistics are sent for record in either case.
                if (AppUtils.checkRapidTap(getContext2())) {
                    menuListener.onRecord();

                }
            } else if (node == effectButton) {
                ModuleStatistics.getInstance().onModuleClick(33);
                menuListener.onEffect();
            } else if (node == songListButton) {
                menuListener.onSongList();
            } else if (node == addSongListButton) {
                menuListener.onAddSongList();
            } else if (node == originButton) {
                if (AppUtils.checkTabTap(getContext2())) {
                    ModuleStatistics.getInstance().onModuleClick(32);
                    menuListener.onOrigin();
                }
            } else if (node == repeatButton) {
                if (AppUtils.checkRapidTap(getContext2())) {
                    ModuleStatistics.getInstance().onModuleClick(34);
                    menuListener.onRepeat();
                }
            } else if (node == switchButton) {
                if (AppUtils.checkRapidTap(getContext2())) {
                    ModuleStatistics.getInstance().onModuleClick(31);
                    menuListener.onSwitchSong();
                }
            } else if (node == scoreButton) {
                menuListener.onScore();
            } else if (node == pauseButton) {
                menuListener.onPlayPause();
            } else if (node == cameraButton) {
                // 该盒子需在运行时申请摄像头权限
                if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_hampoo_box && Build.VERSION.SDK_INT >= 23) {
                    // The permission check only runs on the TV_hampoo_box platform with SDK 23 or
                    // newer; everywhere else the camera callback fires directly.
                    int check = ContextCompat.checkSelfPermission(mContext, Manifest.permission.CAMERA);
                    if (check != PackageManager.PERMISSION_GRANTED) {
                        final String[] mPermissionList = new String[]{Manifest.permission.CAMERA};
                        // mContext must be an Activity here or the cast throws. Request code 1 is
                        // used, and this tap does not call onCamera, so after granting the user
                        // has to press the button again.
                        ActivityCompat.requestPermissions((Activity) mContext, mPermissionList, 1);
                    } else {
                        ModuleStatistics.getInstance().onModuleClick(35);
                        menuListener.onCamera();
                    }
                } else {
                    ModuleStatistics.getInstance().onModuleClick(35);
                    menuListener.onCamera();
                }
            } else if (node == settingButton) {
                menuListener.onSetting();
            } else if (node == toneButton) {
                ModuleStatistics.getInstance().onModuleClick(30);
                menuListener.onTone();
            }
        }
    }

    /**
     * true shows karaoke_play_music, and false shows karaoke_play_origin.
     */
    public void setOriginLabel(boolean isOrigin) {
        Logger.log("tvdev", "UIMenu-----setOriginTabStatus---isOrigin=" + isOrigin);
        if (isOrigin) {
            originButton.setText(mContext.getString(R.string.karaoke_play_music));
        } else {
            originButton.setText(mContext.getString(R.string.karaoke_play_origin));
        }
    }

    public boolean isShown() {
        return shown;
    }

    /**
     * Marks the menu shown, moves it to the visible position and points the arrow down.
     */
    public void show() {
        shown = true;
        setBounds(0, 880, -1, 200);
        coverView.applyRightMargin(40);

        setArrowExpanded(false);
        getView2().invalidate();
        // Focus is restored after 100 ms on the main thread rather than at once. It goes to the
        // first enabled button by getFocusedIndex priority, not to the previously focused one.
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                focusButton(getFocusedIndex());
            }
        }, 100L);
    }

    /**
     * The label switches between the stop and start record strings, and the icon also depends on
     * whether recordButton currently holds focus. updateIconFocus later compares the label with
     * karaoke_start_record to choose the icon, so this text is what keeps the two in sync.
     */
    public void setRecordStatus(boolean open) {
        recordButton.setText(open ? mContext.getString(R.string.karaoke_stop_record) : mContext.getString(R.string.karaoke_start_record));
        if(focusedItem == recordButton ){
            recordButton.setIcon(open ? R.drawable.karaoke_record_focus : R.drawable.start_record_focus);
        }else {
            recordButton.setIcon(open ? R.drawable.karaoke_record : R.drawable.start_record);
        }
    }

    public void setScoreStatus(boolean open) {
        // The flag is persisted under key isScoreOpen in a private preferences file of the same
        // name; commit writes synchronously before the label changes.
        mContext.getSharedPreferences("isScoreOpen", Context.MODE_PRIVATE).edit().putBoolean("isScoreOpen", open).commit();
        scoreButton.setText(open ? mContext.getString(R.string.karaoke_close_score) : mContext.getString(R.string.karaoke_open_score));
    }

    /**
     * Only the label changes here; the camera icon is set by the focus handlers.
     */
    public void setCameraStatus(boolean open) {
        if (open) {
            cameraButton.setText(mContext.getString(R.string.karaoke_close_camera));
        } else {
            cameraButton.setText(mContext.getString(R.string.karaoke_open_camera));
        }
    }

    /**
     * Any focus request on the menu is redirected to pauseButton, and the method reports true
     * regardless of the outcome.
     */
    @Override
    public boolean requestFocus2() {
        pauseButton.requestFocus2();
        return true;
    }

    /**
     * When pauseButton is enabled, this call moves focus to settingButton as a side effect and
     * reports hasFocus; otherwise it reports systemFocus without moving focus.
     */
    @Override
    public FocusState getFocusState() {
        if (pauseButton.isEnabled()) {
            settingButton.requestFocus2();
            return FocusState.hasFocus;
        }
        return FocusState.systemFocus;
    }

    /**
     * When settingButton is enabled, this call moves focus to pauseButton and reports hasFocus;
     * otherwise it reports systemFocus.
     */
    @Override
    public FocusState getLastFocusState() {
        if (settingButton.isEnabled()) {
            pauseButton.requestFocus2();
            return FocusState.hasFocus;
        }
        return FocusState.systemFocus;
    }

    /**
     * The menu counts as enabled as soon as any button in the listed set is enabled; only when all
     * of them are disabled does the superclass decide.
     */
    @Override
    public boolean isEnabled() {
        if (recordButton.isEnabled() || pauseButton.isEnabled() || switchButton.isEnabled() || repeatButton.isEnabled() || originButton.isEnabled() || effectButton.isEnabled()||scoreButton.isEnabled() || settingButton.isEnabled() || cameraButton.isEnabled() || songListButton.isEnabled() || toneButton.isEnabled()) {
            return true;
        } else {
            return super.isEnabled();
        }
    }

    /**
     * A single menu entry: an icon with a one-line label beneath it. As an inner class it reads
     * the outer menu's focusedItem and mContext to pick icons.
     */
    public class MenuButton extends RelativeView {
        private ImageWidget iconView;
        private TextWidget labelView;

        public MenuButton(Context context) {
            super(context);
            // Focusability follows the global AppConfig.focusDisabled flag, while touch-mode focus
            // is always turned off so only key navigation moves focus.
            if (AppConfig.focusDisabled){
                disableFocus();
            }else {
                enableFocus();
            }
            getView2().setFocusableInTouchMode(false);
            initViews(context);
        }

        /**
         * The label is placed by setSize(3, iconView.getId()), so the icon must receive its id
         * before the label is configured.
         */
        private void initViews(Context context) {
            iconView = new ImageWidget(context);
            iconView.setId(UiUtils.nextRequestCode());
            iconView.setBounds(0, 0, 100, 100);
            iconView.setScaleType2(ImageView.ScaleType.FIT_XY);
            iconView.disableFocus();
            iconView.setRotation(14);
            attachTo(iconView);

            labelView = new TextWidget(context);
            labelView.setBounds(0, 10, 120, 45);
            labelView.disableFocus();
            labelView.setSingleLineOnly();
            labelView.setTextSize2(24);
            labelView.setTextColor2(-1);
            labelView.setGravity2(17);
            labelView.setRotation(14);
            labelView.setSize(3, iconView.getId());
            attachTo(labelView);
        }

        /**
         * Chooses this button's icon by comparing the outer focusedItem with each button field,
         * not by checking this button itself. Record and pause have two variants each, chosen from
         * the current label text. Effect and tone share the karaoke_tb images.
         */
        private void updateIconFocus(boolean focus) {
            if (focus) {
                // The start-record label maps to the start_record images; any other label maps to
                // the karaoke_record images.
                if (focusedItem == recordButton) {
                    if (getText().equals(mContext.getString(R.string.karaoke_start_record))) {
                        setIcon(R.drawable.start_record_focus);
                    } else {
                        setIcon(R.drawable.karaoke_record_focus);
                    }
                }
                // contains is used rather than equals, so any label holding the pause text selects
                // the pause icon, and every other label selects play.
                if (focusedItem == pauseButton) {
                    if (getText().contains(mContext.getResources().getString(R.string.ugc_btn_pause))) {
                        setIcon(R.drawable.karaoke_pause_focus);
                    } else {
                        setIcon(R.drawable.karaoke_play_focus);
                    }
                }
                if (focusedItem == originButton) {
                    setIcon(R.drawable.karaoke_org_focus);
                }
                if (focusedItem == switchButton) {
                    setIcon(R.drawable.karaoke_switch_focus);
                }
                if (focusedItem == effectButton) {
                    setIcon(R.drawable.karaoke_tb_focus);
                }
                if (focusedItem == toneButton) {
                    setIcon(R.drawable.karaoke_tb_focus);
                }
                if (focusedItem == repeatButton) {
                    setIcon(R.drawable.karaoke_agin_focus);
                }
                if (focusedItem == cameraButton) {
                    setIcon(R.drawable.karaoke_camera_focus);
                }
                if (focusedItem == songListButton) {
                    setIcon(R.drawable.karaoke_songlist_focus);
                }
                if (focusedItem == addSongListButton) {
                    setIcon(R.drawable.karaoke_add_songlist_focus);
                }
                if (focusedItem == settingButton) {
                    setIcon(R.drawable.karaoke_setting_focus);
                }
                if (focusedItem == scoreButton) {
                    setIcon(R.drawable.karaoke_pf_focus);
                }
            } else {
                // The unfocused branch mirrors the focused one image for image, so adding a button
                // means adding it to both branches.
                if (focusedItem == recordButton) {
                    if (getText().equals(mContext.getString(R.string.karaoke_start_record))) {
                        setIcon(R.drawable.start_record);
                    } else {
                        setIcon(R.drawable.karaoke_record);
                    }
                }
                if (focusedItem == pauseButton) {
                    if (getText().contains(mContext.getResources().getString(R.string.ugc_btn_pause))) {
                        setIcon(R.drawable.karaoke_pause);
                    } else {
                        setIcon(R.drawable.karaoke_play);
                    }
                }
                if (focusedItem == originButton) {
                    setIcon(R.drawable.karaoke_org);
                }
                if (focusedItem == switchButton) {
                    setIcon(R.drawable.karaoke_switch);
                }
                if (focusedItem == effectButton) {
                    setIcon(R.drawable.karaoke_tb);
                }
                if (focusedItem == toneButton) {
                    setIcon(R.drawable.karaoke_tb);
                }
                if (focusedItem == repeatButton) {
                    setIcon(R.drawable.karaoke_agin);
                }
                if (focusedItem == cameraButton) {
                    setIcon(R.drawable.karaoke_camera);
                }
                if (focusedItem == songListButton) {
                    setIcon(R.drawable.karaoke_songlist);
                }
                if (focusedItem == addSongListButton) {
                    setIcon(R.drawable.karaoke_add_songlist_normal);
                }
                if (focusedItem == settingButton) {
                    setIcon(R.drawable.karaoke_setting);
                }
                if (focusedItem == scoreButton) {
                    setIcon(R.drawable.karaoke_pf);
                }
            }
        }

        /**
         * The icon is set as the image view's background resource, not as its image drawable.
         */
        public void setIcon(int icon) {
            iconView.setBackgroundResource2(icon);
        }

        /**
         * A null text leaves the current label unchanged.
         */
        public void setText(String text) {
            if (text != null) {
                labelView.setText2(text);
            }
        }

        /**
         * Focused buttons take the theme color for their label; unfocused ones go back to the same
         * color set in initViews.
         */
        public void setSelectedState(boolean on) {
            if (on) {
                labelView.setTextColor2(getContext2().getResources().getColor(R.color.them_color));
            } else {
                labelView.setTextColor2(-1);
            }
        }

        /**
         * The label is trimmed, so comparisons in updateIconFocus ignore leading and trailing
         * spaces.
         */
        public String getText() {
            return labelView.getText2().toString().trim();
        }

        /**
         * Calls the superclass first, then recolors the label and swaps the icon for the new focus
         * state.
         */
        @Override
        public void onFocusChange(View v, boolean on) {
            super.onFocusChange(v, on);
            setSelectedState(on);
            updateIconFocus(on);
        }
    }
}
