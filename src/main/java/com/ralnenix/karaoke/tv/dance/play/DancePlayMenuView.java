/*
 * Builds the on-screen control bar of the dance player from an inflated layout and turns clicks on
 * its buttons into calls on a DancePlayMenuListener. A Handler-posted runnable hides the menu
 * after a delay. showMenu restarts that countdown, and hideMenu records which control had focus so
 * the next showMenu or restoreFocus can return to it. Progress, duration and start time share one
 * millisecond scale: setDuration sets the bar maximum and end label, and updateProgress moves the
 * bar and the start label. setDividePlay and setSectionMode switch which button groups are visible
 * and how focus moves between them.
 */
package com.ralnenix.karaoke.tv.dance.play;

import android.content.Context;
import android.os.Handler;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.image.manager.ImageLoaderManager;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.ScreenUtils;
import me.lxw.dtl.view.ScreenAdapter;

/**
 * Acts as its own click and focus listener; every registered control reports here, and the view id
 * or reference picks the action.
 */
public class DancePlayMenuView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {
    public ImageView playListIcon;
    private TextView previewText;
    private TextView nextText;
    private DancePlayMenuListener listener;
    private TextView titleText;
    private TextView startTimeText;
    private TextView endTimeText;
    private SeekBar progressBar;
    private ImageView pauseIcon;
    private ImageView preIcon;
    private ImageView nextIcon;
    private TextView pauseText;

    private LinearLayout preLayout;
    private LinearLayout nextLayout;
    private LinearLayout loopLayout;
    private LinearLayout loopModeLayout;
    private LinearLayout cameraLayout;
    private ImageView recordIcon;
    private TextView cameraText;
    private ImageView loopIcon;
    private ImageView loopModeIcon;
    private LinearLayout menuLayout;
    private TextView loopText;
    private TextView loopModeText;
    private ImageView menuTipIcon;
    /**
     * Built with the no-argument constructor, so it posts to the looper of the thread that creates
     * the view, and hideRunnable runs on that thread.
     */
    private Handler handler = new Handler();
    private Runnable hideRunnable = new Runnable() {
        @Override
        public void run() {
            hideMenu();
        }
    };
    /**
     * Set by showMenu and hideMenu. isMenuShowing does not read it and checks the menu layout's
     * visibility instead.
     */
    public boolean menuShowing;
    /**
     * The control to refocus when the menu reappears. It starts on the pause button and is updated
     * only by hideMenu.
     */
    private View lastFocusView;
    private ImageView iconImage;
    private LinearLayout seekUpLayout;
    private LinearLayout seekBackLayout;
    private ImageView nextSectionIcon;
    private TextView nextSectionText;
    private ImageView preSectionIcon;
    private TextView preSectionText;
    private TextView playListText;

    /**
     * Index into the play-type array used in onClick. It starts at 0, so the first click on the
     * loop-mode button moves to the second entry.
     */
    private int playTypeIndex;
    private int playType;

    public DancePlayMenuView(Context context) {
        super(context);
        initView(context);
    }

    public DancePlayMenuView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView(context);
    }

    public DancePlayMenuView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView(context);
    }

    private void initView(Context context) {
        // Inflates into this view, so every findViewById below searches the inflated children; all
        // lookups must come after this call.
        View.inflate(context, R.layout.dance_player_controller, this);
        titleText = (TextView) findViewById(R.id.tv_in_dance_play_title);
        startTimeText = (TextView) findViewById(R.id.tv_in_dance_play_start);


        loopModeText = (TextView) findViewById(R.id.tv_dance_play_loop_model);
        progressBar = (SeekBar) findViewById(R.id.sb_in_dance_play_process);
        endTimeText = (TextView) findViewById(R.id.tv_in_dance_play_end);
        pauseIcon = (ImageView) findViewById(R.id.iv_in_dance_play_pause);

        pauseLayout = (LinearLayout) findViewById(R.id.ll_in_dance_play_pause);
        pauseText = (TextView) findViewById(R.id.tv_in_dance_play_pause);

        preLayout = (LinearLayout) findViewById(R.id.ll_in_dance_play_pre);
        preIcon = (ImageView) findViewById(R.id.iv_in_dance_play_pre);

        nextLayout = (LinearLayout) findViewById(R.id.ll_in_dance_play_next);
        nextIcon = (ImageView) findViewById(R.id.iv_in_dance_play_next);
        loopLayout = (LinearLayout) findViewById(R.id.ll_in_dance_play_loop);
        loopModeLayout = (LinearLayout) findViewById(R.id.ll_dance_play_loop);
        cameraLayout = (LinearLayout) findViewById(R.id.ll_in_dance_camera);
        recordIcon = (ImageView) findViewById(R.id.iv_in_dance_record);
        cameraText = (TextView) findViewById(R.id.tv_in_dance_camera);
        loopIcon = (ImageView) findViewById(R.id.iv_in_dance_play_loop);
        loopModeIcon = (ImageView) findViewById(R.id.iv_dance_play_loop);
        seekUpLayout = (LinearLayout) findViewById(R.id.LL_square_seek_up);
        seekBackLayout = (LinearLayout) findViewById(R.id.LL_square_seek_back);
        preSectionIcon = (ImageView) findViewById(R.id.iv_dance_pre_section);
        nextSectionIcon = (ImageView) findViewById(R.id.iv_dance_next_section);
        menuTipIcon = (ImageView) findViewById(R.id.show_menu_tip);
        playListIcon = (ImageView) findViewById(R.id.dance_play_list);
        previewText = (TextView) findViewById(R.id.preview_tv);
        nextText = (TextView) findViewById(R.id.next_tv);
        nextSectionText = (TextView) findViewById(R.id.tv_dance_next_section);//下一段
        preSectionText = (TextView) findViewById(R.id.tv_dance_pre_section);//上一段
        playListText = (TextView) findViewById(R.id.tv_dance_play_list);
        loopText = (TextView) findViewById(R.id.dance_play_loop_tv);
        menuLayout = (LinearLayout) findViewById(R.id.play_menu);
        iconImage = (ImageView) findViewById(R.id.icon);
        // INVISIBLE keeps the icon's space in the layout; setIconImage can later change this
        // visibility again.
        if(DeviceModelChecker.getInstance().isRestrictedDevice()){
            iconImage.setVisibility(INVISIBLE);
        }else{
            iconImage.setVisibility(VISIBLE);
        }
        //第一个有焦点的按钮
        lastFocusView = pauseIcon;
        previewText.setText(ScreenAdapter.getString(R.string.ugc_btn_pre));
        previewText.setOnClickListener(this);
        nextText.setText(ScreenAdapter.getString(R.string.playDialog_Next));
        nextText.setOnClickListener(this);

        loopText.setText(R.string.dance_play_single_section);
        loopText.setOnClickListener(this);
        pauseText.setOnClickListener(this);

        bindClickListeners();
        // Runs last so the view starts in non-divided mode: section buttons and the single-section
        // loop are hidden, and the loop-mode button is shown.
        setDividePlay(false);
    }

    private LinearLayout pauseLayout;

    /**
     * Steps to the next slot and wraps to 0 past the end. With {0, 2, 3} and a start at index 0,
     * successive calls give indices 1, 2, 0, which are types 2, 3, 0.
     */
    private void advancePlayType(int[] type) {
        playTypeIndex++;
        playTypeIndex = playTypeIndex >= type.length ? 0 : playTypeIndex;
    }

    /**
     * Icons and the camera layout get both click and focus listeners; the text labels get only the
     * click listeners set in initView.
     */
    private void bindClickListeners() {
        pauseIcon.setOnClickListener(this);
        pauseIcon.setOnFocusChangeListener(this);
        preIcon.setOnClickListener(this);
        preIcon.setOnFocusChangeListener(this);
        nextIcon.setOnClickListener(this);
        nextIcon.setOnFocusChangeListener(this);

        loopIcon.setOnClickListener(this);
        loopIcon.setOnFocusChangeListener(this);

        loopModeIcon.setOnClickListener(this);
        loopModeIcon.setOnFocusChangeListener(this);

        preSectionIcon.setOnClickListener(this);
        preSectionIcon.setOnFocusChangeListener(this);

        nextSectionIcon.setOnClickListener(this);
        nextSectionIcon.setOnFocusChangeListener(this);

        cameraLayout.setOnClickListener(this);
        cameraLayout.setOnFocusChangeListener(this);

        playListIcon.setOnClickListener(this);
        playListIcon.setOnFocusChangeListener(this);


    }

    /**
     * 设置歌曲最大进度
     *
     * @param max 歌曲最大进度
     */
    private void setMax(int max) {


        progressBar.setMax(max);
    }

    /**
     * 标记当前总时间
     *
     * @param millis 设置歌曲全长
     */
    private void setPlayDuration(int millis) {
        // Integer division drops the remainder, so 125900 ms becomes 125 seconds before
        // formatting.
        endTimeText.setText(CountdownViews.formatSeconds(millis / 1000) + "");

    }

    /**
     * 改变进度条的进度
     *
     * @param progress 当前进度
     */
    private void setProgress(int progress) {
        progressBar.setProgress(progress);

    }

    public void showTitle() {
        titleText.setVisibility(VISIBLE);
    }


    /**
     * Progress is on the same millisecond scale as setDuration, so the bar position and the
     * start-time label stay in step.
     */
    public void updateProgress(int progress) {


        setProgress(progress);
        setPlayStartTime(progress);
    }

    //设置相机显示状态
    public void setCameraState(String txt, int camera_state) {
        cameraText.setText(txt);
        LinearLayout.LayoutParams lparams = (LinearLayout.LayoutParams) recordIcon.getLayoutParams();
        // States 0 and 1 show the camera icon at a scaled 72 by 40, while 2 and 3 show the start
        // and stop record icons at 40 by 40. Any other value changes only the text. The icon's
        // existing layout params object is edited in place.
        switch (camera_state) {
            case 0:
                recordIcon.setImageResource(R.drawable.dance_play_camera);
                lparams.width = ScreenUtils.scaleWidth(getContext(), 72);
                lparams.height = ScreenUtils.scaleWidth(getContext(), 40);
                break;
            case 1:
                recordIcon.setImageResource(R.drawable.dance_play_camera);
                lparams.width = ScreenUtils.scaleWidth(getContext(), 72);
                lparams.height = ScreenUtils.scaleWidth(getContext(), 40);
                break;
            case 2:
                recordIcon.setImageResource(R.drawable.start_record);
                lparams.width = ScreenUtils.scaleWidth(getContext(), 40);
                lparams.height = ScreenUtils.scaleWidth(getContext(), 40);
                break;
            case 3:
                recordIcon.setImageResource(R.drawable.stop_recorder);
                lparams.width = ScreenUtils.scaleWidth(getContext(), 40);
                lparams.height = ScreenUtils.scaleWidth(getContext(), 40);
                break;
        }
    }

    public void setSectionMode(boolean sectionMode) {
        // In section mode the camera button becomes the right neighbour of next. Otherwise the
        // camera is removed and left/right focus wraps between next and previous.
        if (sectionMode) {
            cameraLayout.setNextFocusLeftId(R.id.ll_in_dance_play_next);
            loopLayout.setVisibility(GONE);
            loopModeLayout.setVisibility(VISIBLE);
            nextLayout.setNextFocusRightId(R.id.ll_in_dance_camera);
        } else {
            preLayout.setNextFocusLeftId(R.id.ll_in_dance_play_next);
            nextLayout.setNextFocusRightId(R.id.ll_in_dance_play_pre);
            cameraLayout.setVisibility(GONE);
        }
    }

    public void focusPauseButton() {
        pauseIcon.requestFocus();
        // The selected state is cleared again in onFocusChange when the pause icon loses focus.
        pauseIcon.setSelected(true);
    }


    /**
     * One value feeds both the bar maximum and the end label, so progress in milliseconds maps
     * onto the full bar.
     */
    public void setDuration(int duration) {
        setMax(duration);
        setPlayDuration(duration);
    }

    /**
     * 设置循环模式是否可见
     *
     * @param visible
     */
    public void setLoopVisible(boolean visible) {
        if (visible) {
            loopModeLayout.setVisibility(VISIBLE);
        } else {
            loopModeLayout.setVisibility(GONE);
        }
    }

    /**
     * 恢复焦点
     */
    public void restoreFocus() {
        if (lastFocusView != null) {

            lastFocusView.requestFocus();
        }
    }

    /**
     * 显示菜单,并且指定几秒后自动隐藏
     *
     * @param timeMillis
     */
    public void showMenu(int timeMillis) {
        // The menu is made visible and focus restored only when it is not already open; later
        // calls while open just restart the timer.
        if (!isMenuShowing()) {
            menuLayout.setVisibility(VISIBLE);
            titleText.setVisibility(VISIBLE);

            if (lastFocusView != null) {

                lastFocusView.requestFocus();
            }
        }
        menuTipIcon.setBackgroundResource(R.drawable.ugc_menu_down);
        // Removing before posting keeps a single pending hide, so each call restarts the
        // countdown: showMenu(5000) at 0 s and again at 3 s hides at 8 s.
        handler.removeCallbacks(hideRunnable);
        handler.postDelayed(hideRunnable, timeMillis);
        menuShowing = true;
    }

    /**
     * 设置是否是 分段播放
     *
     * @param dividePlay
     */
    public void setDividePlay(boolean dividePlay) {
        Logger.log("isDividePlay:" + dividePlay);
        // The two modes are exclusive. Seek buttons and the single-section loop appear only in
        // divided play, and the loop-mode button appears only outside it.
        if (dividePlay) {
            seekUpLayout.setVisibility(VISIBLE);
            seekBackLayout.setVisibility(VISIBLE);
            loopLayout.setVisibility(VISIBLE);
            loopModeLayout.setVisibility(GONE);
        } else {
            seekUpLayout.setVisibility(GONE);
            seekBackLayout.setVisibility(GONE);
            loopLayout.setVisibility(GONE);
            loopModeLayout.setVisibility(VISIBLE);
        }


    }

    /**
     * 隐藏菜单
     */
    public void hideMenu() {

        // Must run before the menu goes GONE, because hiding a focused view's parent clears its
        // focus. The first control found with focus wins, and if none has focus the previous
        // choice stays.
        if (pauseIcon.hasFocus()) {
            lastFocusView = pauseIcon;
        } else if (preIcon.hasFocus()) {
            lastFocusView = preIcon;
        } else if (nextIcon.hasFocus()) {
            lastFocusView = nextIcon;
        } else if (loopIcon.hasFocus()) {
            lastFocusView = loopIcon;
        } else if (loopModeIcon.hasFocus()) {
            lastFocusView = loopModeIcon;
        } else if (cameraLayout.hasFocus()) {
            lastFocusView = cameraLayout;
        } else if (nextSectionIcon.hasFocus()) {
            lastFocusView = nextSectionIcon;
        } else if (preSectionIcon.hasFocus()) {
            lastFocusView = preSectionIcon;
        } else if (playListIcon.hasFocus()) {
            lastFocusView = playListIcon;
        }


        // Raised above the other children so the tip stays drawn while the menu is hidden.
        menuTipIcon.bringToFront();
        menuLayout.setVisibility(GONE);
        // INVISIBLE rather than GONE keeps the title's space in the layout.
        titleText.setVisibility(INVISIBLE);
        menuShowing = false;
        menuTipIcon.setBackgroundResource(R.drawable.ugc_menu_up);
    }

    /**
     * 五秒后自动隐藏菜单
     */
    public void showMenuWithTimeout() {
        showMenu(5000);
    }


    /**
     * 取消自动隐藏
     */
    public void cancelHide() {
        handler.removeCallbacks(hideRunnable);
    }

    /**
     * 五秒后自动隐藏菜单
     */
    public void scheduleHide() {
        // Does not cancel a hide that is already pending; call cancelHide first to restart the
        // countdown rather than queue a second one.
        handler.postDelayed(hideRunnable, 5000);
    }

    public boolean isTipVisible() {
        // Returns false when the tip view is null.
        return menuTipIcon != null && menuTipIcon.getVisibility() == VISIBLE ? true : false;
    }

    public boolean isMenuShowing() {
        // Reads the actual layout visibility, not the menuShowing field.
        return menuLayout.getVisibility() == VISIBLE ? true : false;
    }

    public void release() {
        if (handler != null) {
            handler.removeCallbacks(hideRunnable);
            // Passing null removes every callback and message on this handler, the hide runnable
            // included, so no hide runs after this.
            handler.removeCallbacksAndMessages(null);

        }

    }

    /**
     * While true, every click is ignored; focus changes and the auto-hide timer keep working.
     */
    public boolean inputLocked;


    @Override
    public void onClick(View v) {
        if (inputLocked) {
            return;
        }

        int id = v.getId();
        // Pause does not restart the hide timer, unlike camera, previous, next and the loop and
        // section buttons.
        if (id == R.id.iv_in_dance_play_pause || id == R.id.tv_in_dance_play_pause) {
            if (listener != null) {
                listener.onPauseClick();
            }

        } else if (id == R.id.ll_in_dance_camera) {
            // The hide timer restarts before the listener is called.
            showMenuWithTimeout();
            if (listener != null) {
                listener.onCameraClick();
            }
        } else if (id == R.id.iv_in_dance_play_pre || id == R.id.preview_tv) {
            showMenuWithTimeout();
            if (listener != null) {
                listener.onPreClick();
            }
        } else if (id == R.id.iv_in_dance_play_next || id == R.id.next_tv) {
            showMenuWithTimeout();
            if (listener != null) {
                listener.onNextClick();
            }
        } else if (id == R.id.iv_in_dance_play_loop || id == R.id.dance_play_loop_tv) {
            if (listener != null) {
                // The listener's current loop mode decides the toggle: 0 turns looping on, 1 turns
                // it off, and any other value leaves the icon and loop setting unchanged.
                if (listener.getLoopMode() == 0) {
                    loopIcon.setImageResource(R.drawable.danceplay_cycle_clicked_select);
                    listener.setLoop(true);
                } else if (listener.getLoopMode() == 1) {
                    loopIcon.setImageResource(R.drawable.danceplay_cycle_noclicked_select);
                    listener.setLoop(false);
                }
            }
            showMenuWithTimeout();
        } else if (id == R.id.iv_dance_play_loop) {
            if (listener != null) {
                // 0: order, 2: cycle, 3: random
                int[] playTypeList = {0, 2, 3};
                // Advances first and then applies the new entry; each branch sets the label, icon
                // and highlight color and passes the numeric type to the listener.
                advancePlayType(playTypeList);
                if (playTypeList[playTypeIndex] == 0) {
                    loopModeText.setText(getContext().getString(R.string.squaredance_order_play));
                    loopModeIcon.setImageResource(R.drawable.play_type_select);
                    loopModeText.setTextColor(getContext().getResources().getColor(R.color.them_color));
                    playType = playTypeList[playTypeIndex];
                    listener.setPlayType(playType);
                } else if (2 == playTypeList[playTypeIndex]) {
                    loopModeText.setText(getContext().getString(R.string.squaredance_cycle_play));
                    loopModeIcon.setImageResource(R.drawable.play_type_cycle_select);
                    loopModeText.setTextColor(getContext().getResources().getColor(R.color.them_color));
                    playType = playTypeList[playTypeIndex];
                    listener.setPlayType(playType);

                } else if (3 == playTypeList[playTypeIndex]) {
                    loopModeText.setText(getContext().getString(R.string.squaredance_random_play));
                    loopModeIcon.setImageResource(R.drawable.play_type_random_select);
                    loopModeText.setTextColor(getContext().getResources().getColor(R.color.them_color));
                    playType = playTypeList[playTypeIndex];
                    listener.setPlayType(playType);
                }
            }
            showMenuWithTimeout();
        } else if (id == R.id.iv_dance_next_section) {
            if (listener != null) {
                listener.onNextSection();
            }
            showMenuWithTimeout();
        } else if (id == R.id.iv_dance_pre_section) {
            if (listener != null) {
                listener.onPreSection();
            }
            showMenuWithTimeout();
        } else if (id == R.id.dance_play_list || id == R.id.tv_dance_play_list) {
            // The play-list button does not restart the hide timer.
            if (listener != null) {
                listener.onPlayListClick();
            }

        }

    }


    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // A focused control gets the theme color on its label, and losing focus restores the
        // eighty-percent-white color. The camera layout is registered for focus but has no branch,
        // so its label never changes here.
        if (hasFocus) {
            if (v == pauseIcon) {
                pauseText.setTextColor(getContext().getResources().getColor(R.color.them_color));
            } else if (v == preIcon) {
                previewText.setTextColor(getContext().getResources().getColor(R.color.them_color));

            } else if (v == nextIcon) {
                nextText.setTextColor(getContext().getResources().getColor(R.color.them_color));

            } else if (v == loopIcon) {
                loopText.setTextColor(getContext().getResources().getColor(R.color.them_color));

            } else if (v == loopModeIcon) {
                loopModeText.setTextColor(getContext().getResources().getColor(R.color.them_color));

            } else if (v == nextSectionIcon) {
                nextSectionText.setTextColor(getContext().getResources().getColor(R.color.them_color));
            } else if (v == preSectionIcon) {
                preSectionText.setTextColor(getContext().getResources().getColor(R.color.them_color));
            } else if (v == playListIcon) {
                playListText.setTextColor(getContext().getResources().getColor(R.color.them_color));
            }

        } else {
            if (v == pauseIcon) {
                v.setSelected(false);
                pauseText.setTextColor(getContext().getResources().getColor(R.color.eightypersent_white));
            } else if (v == preIcon) {
                previewText.setTextColor(getContext().getResources().getColor(R.color.eightypersent_white));

            } else if (v == nextIcon) {
                nextText.setTextColor(getContext().getResources().getColor(R.color.eightypersent_white));

            } else if (v == loopIcon) {
                // The loop label keeps its highlight while the loop icon is selected.
                if (!loopIcon.isSelected()){
                    loopText.setTextColor(getContext().getResources().getColor(R.color.eightypersent_white));
                }

            } else if (v == loopModeIcon) {
                loopModeText.setTextColor(getContext().getResources().getColor(R.color.eightypersent_white));

            } else if (v == nextSectionIcon) {
                nextSectionText.setTextColor(getContext().getResources().getColor(R.color.eightypersent_white));

            } else if (v == preSectionIcon) {
                preSectionText.setTextColor(getContext().getResources().getColor(R.color.eightypersent_white));

            } else if (v == playListIcon) {
                playListText.setTextColor(getContext().getResources().getColor(R.color.eightypersent_white));

            }
        }
    }

    public void setIconImage(String url) {
        // A null or empty url hides the icon. Otherwise the image loads with song_logo as both
        // placeholder and error image, and the icon is shown even where initView hid it.
        if (TextUtils.isEmpty(url)) {
            iconImage.setVisibility(INVISIBLE);
        } else {
            ImageLoaderManager.getInstance().getLoader().loadImage(iconImage, url, R.drawable.song_logo, R.drawable.song_logo);
            iconImage.setVisibility(VISIBLE);
        }

    }

    public void setListener(DancePlayMenuListener listener) {
        this.listener = listener;
    }

    public void setPlayLoopBackgroud(boolean isLoop) {
        // true shows the looping drawable and false the segment drawable.
        if (loopIcon != null) {
            if (isLoop) {
                loopIcon.setImageResource(R.drawable.dance_whiling);
            } else {
                loopIcon.setImageResource(R.drawable.dance_while_segment);
            }

        }
    }

    public void setPlayStartTime(int millis) {
        // Truncates to whole seconds like setPlayDuration; updateProgress also calls this.
        startTimeText.setText(CountdownViews.formatSeconds(millis / 1000) + "");

    }

    public void setPlayTabStatus(PlayerState playerstaus) {
        // While preparing, the pause button shows the pause label but ignores clicks. Any state
        // other than play or prepare, null included, shows the play label.
        if (playerstaus == PlayerState.play) {
            pauseIcon.setClickable(true);
            pauseText.setText(ScreenAdapter.getString(R.string.uiUgcMenuTipSCView_Pause));
            pauseIcon.setImageResource(R.drawable.play_pause_select);
        } else if (playerstaus == PlayerState.prepare) {
            pauseIcon.setClickable(false);
            pauseText.setText(ScreenAdapter.getString(R.string.uiUgcMenuTipSCView_Pause));
            pauseIcon.setImageResource(R.drawable.play_pause_select);
        } else {
            pauseIcon.setClickable(true);
            pauseText.setText(ScreenAdapter.getString(R.string.uiUgcMenuTipSCView_Play));
            pauseIcon.setImageResource(R.drawable.play_select);
        }
    }

    public void setSecondProgress(int secondProgress) {
        // Uses the bar scale set by setDuration.
        progressBar.setSecondaryProgress(secondProgress);
    }

    public void setTitleText(String title) {
        // A null or empty title keeps the previous text.
        if (titleText != null && !TextUtils.isEmpty(title)) {
            titleText.setText(title);
        }
    }
}
