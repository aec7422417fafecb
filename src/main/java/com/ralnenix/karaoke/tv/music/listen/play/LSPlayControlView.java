/*
 * Draws the listen screen's control bar and turns its button clicks into calls on a
 * ControlListener, while keeping the bar on a five-second auto-hide countdown. The constructor
 * inflates the layout, finds the seven ControlItemView buttons, registers this view as their click
 * and focus listener, shows the bar and paints the loop button for the starting state.
 * applyControlsVisibility is the one place that changes controllerParent, the menu tip and
 * controlsShowing. A java.util.Timer task calls it again with false, and key presses, attachment
 * and showing with autoHide all restart that Timer. The loop mode is cycled and held here, and is
 * reported outward only through onLoopStateChanged.
 */
package com.ralnenix.karaoke.tv.music.listen.play;

import android.content.Context;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.tv.play.view.ControlItemView;

import java.util.Timer;
import java.util.TimerTask;

public class LSPlayControlView extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener
{

    /**
     * Listed in the order the order button steps through them in onClick (ORDER, SONG, RANDOM,
     * then ORDER again); the cycle is coded there and does not come from ordinal().
     */
    public enum LoopState
    {
        LOOP_STATE_ORDER,
        LOOP_STATE_SONG, LOOP_STATE_RANDOM
    }

    /**
     * Package-private and starting at ORDER; ListenPlayPresenter keeps its own copy with the same
     * start value, so the two agree only through onLoopStateChanged.
     */
    LSPlayControlView.LoopState loopState = LSPlayControlView.LoopState.LOOP_STATE_ORDER;
    private LinearLayout controllerParent;
    private TextView currentTimeView;
    private TextView totalTimeView;
    private ControlItemView karaokeButton;
    private ControlItemView prevButton;
    private ControlItemView pauseButton;
    private ControlItemView nextButton;
    private ControlItemView qualityButton;
    private ControlItemView orderButton;
    private ControlItemView listButton;
    private NetworkImageView cpIconView;
    private ControlListener controlListener;
    private ImageView menuTipView;
    /**
     * At most one Timer is live: autoHideControls cancels the previous one before making a new
     * one, and detaching cancels and clears it.
     */
    private Timer timer;
    private TimerTask timerTask;

    public LSPlayControlView(Context context)
    {
        this(context, null);
    }

    public LSPlayControlView(Context context, AttributeSet attrs)
    {
        this(context, attrs, 0);
    }

    public LSPlayControlView(Context context, AttributeSet attrs, int defStyleAttr)
    {
        super(context, attrs, defStyleAttr);
        // Field initialisers have already run here, so initViews sees loopState as ORDER,
        // controlsShowing as false and showListener as null.
        initViews();
    }

    /**
     * Only the order button's label and icon change; a null state matches no branch and leaves the
     * button as it was.
     */
    private void updateLoopStateButton(LSPlayControlView.LoopState loopState)
    {
        if (loopState == LSPlayControlView.LoopState.LOOP_STATE_ORDER)
        {
            orderButton.setName(this.getContext().getString(R.string.squaredance_order_play));
            orderButton.setIcon(R.drawable.play_type_select);
        }
        else if (loopState == LSPlayControlView.LoopState.LOOP_STATE_SONG)
        {
            orderButton.setName(this.getContext().getString(R.string.squaredance_cycle_play));
            orderButton.setIcon(R.drawable.play_type_cycle_select);
        }
        else if (loopState == LSPlayControlView.LoopState.LOOP_STATE_RANDOM)
        {
            orderButton.setName(this.getContext().getString(R.string.squaredance_random_play));
            orderButton.setIcon(R.drawable.play_type_random_select);
        }
    }

    private void initViews()
    {


        // Inflating with this as the root attaches the layout's children straight to this
        // RelativeLayout, so the findViewById calls below search that inflated tree.
        LayoutInflater.from(this.getContext()).inflate(R.layout.ls_play_controller, this);
        controllerParent = (LinearLayout) findViewById(R.id.controller_parent);
        menuTipView = (ImageView) findViewById(R.id.ugc_menu_tip);
        cpIconView = (NetworkImageView) findViewById(R.id.iv_cp_icon);



        prevButton = (ControlItemView) findViewById(R.id.pre);
        pauseButton = (ControlItemView) findViewById(R.id.pause);
        nextButton = (ControlItemView) findViewById(R.id.next);
        karaokeButton = (ControlItemView) findViewById(R.id.karaoke);
        qualityButton = (ControlItemView) findViewById(R.id.quality);
        orderButton = (ControlItemView) findViewById(R.id.order);
        listButton = (ControlItemView) findViewById(R.id.list);
        currentTimeView = (TextView) findViewById(R.id.current_time);
        totalTimeView = (TextView) findViewById(R.id.total_time);

        // Must follow the lookups, since bindListeners dereferences every button field.
        bindListeners();
        // Shows the bar at once and, because setControlsVisible passes autoHide true, starts the
        // first five-second hide countdown from inside the constructor.
        setControlsVisible(true);
        updateLoopStateButton(loopState);
    }

    private void bindListeners()
    {
        prevButton.setOnClickListener(this);
        pauseButton.setOnClickListener(this);
        nextButton.setOnClickListener(this);
        karaokeButton.setOnClickListener(this);
        qualityButton.setOnClickListener(this);
        orderButton.setOnClickListener(this);
        listButton.setOnClickListener(this);
        // Focus listeners feed onFocusChange, which remembers the button to give focus back to
        // when the bar reappears.
        prevButton.setOnFocusChangeListener(this);

        pauseButton.setOnFocusChangeListener(this);
        nextButton.setOnFocusChangeListener(this);
        karaokeButton.setOnFocusChangeListener(this);
        qualityButton.setOnFocusChangeListener(this);
        orderButton.setOnFocusChangeListener(this);
        listButton.setOnFocusChangeListener(this);
    }

    /**
     * The time is in milliseconds. Integer division drops the fraction, e.g. 65400 becomes 65 seconds
     * before formatting.
     */
    public void setCurrentTime(int timeMillis)
    {
        if (currentTimeView != null)
        {
            currentTimeView.setText("" + CountdownViews.formatTime(timeMillis / 1000));
        }
    }

    /**
     * GONE removes the button from layout as well as from sight, unlike INVISIBLE.
     */
    public void setKaraokeVisible(boolean visible)
    {
        if (visible)
        {
            karaokeButton.setVisibility(View.VISIBLE);
        }
        else
        {
            karaokeButton.setVisibility(View.GONE);
        }
    }

    /**
     * The visibility listener is told first, before any view changes, and is told on every call
     * even when the state is unchanged. When showing, autoHide true restarts the five-second
     * countdown, while false cancels any running Timer so the bar stays up. The field is kept in
     * that case, so onDetachedFromWindow can still cancel it. Hiding never touches the Timer.
     */
    public void applyControlsVisibility(boolean visible, boolean autoHide)
    {
        if (showListener != null)
        {
            showListener.onVisibilityChanged(visible);
        }
        if (visible)
        {
            controllerParent.setVisibility(View.VISIBLE);
            menuTipView.setBackgroundResource(R.drawable.ugc_menu_down);
            if (autoHide)
            {
                autoHideControls(5000);
            }
            else
            {
                if (timer != null)
                {
                    timer.cancel();
                }
            }

            // Returns focus to the button last focused while the bar was showing; before any
            // button has gained focus this is null and focus is left alone.
            if (focusedView != null)
            {
                focusedView.requestFocus();
            }
            controlsShowing = true;
        }
        else
        {
            controllerParent.setVisibility(View.GONE);
            menuTipView.setBackgroundResource(R.drawable.ugc_menu_up);

            controlsShowing = false;
        }

    }

    public boolean isControlsShowing()
    {
        return controlsShowing;
    }

    public void focusPauseButton()
    {
        pauseButton.requestFocus();
    }

    /**
     * Same millisecond-to-whole-second conversion as setCurrentTime.
     */
    public void setTotalTime(int totalTime)
    {
        if (totalTimeView != null)
        {
            totalTimeView.setText("" + CountdownViews.formatTime(totalTime / 1000));
        }
    }

    /**
     * @param icon true就是高音质，false就是普通音质
     */
    public void setQualityBadge(boolean icon)
    {
        // false passes 0 in place of a drawable id.
        qualityButton.setNumIcon(icon ? R.drawable.icon_sq

                : 0);
    }

    /**
     * Makes this whole view visible, then replaces any pending countdown with a new one-shot Timer
     * that hides the bar once, after delayTime milliseconds. A cancelled Timer can't schedule
     * again, which is why a fresh one is made on each call. The hide goes through
     * setControlsVisible(false), which hides controllerParent and leaves this view itself visible.
     */
    public void autoHideControls(int delayTime)
    {
        setVisibility(VISIBLE);
        if (timer != null)
        {
            timer.cancel();
        }
        timer = new Timer();
        timerTask = new TimerTask()
        {
            @Override
            public void run()
            {
                // Timer runs its task on its own background thread, so the view change is handed
                // to MainThreadPoster instead of being made here.
                MainThreadPoster.post(new Runnable()
                {
                    @Override
                    public void run()
                    {
                        setControlsVisible(false);
                    }
                });
            }
        };
        // Every caller in this class passes 5000.
        timer.schedule(timerTask, delayTime);
    }

    public void setQualityVisible(boolean visible)
    {
        qualityButton.setVisibility(visible ? VISIBLE : GONE);
    }

    @Override
    protected void onAttachedToWindow()
    {
        super.onAttachedToWindow();
        // Re-arms the countdown when the view returns to a window with the bar up, because
        // onDetachedFromWindow cancelled the Timer.
        if (controlsShowing)
        {
            autoHideControls(5000);
        }
    }

    @Override
    protected void onDetachedFromWindow()
    {
        // Cancelling stops the Timer's thread so no hide is posted for a detached view; nulling it
        // makes later cancel checks skip it.
        if (timer != null)
        {
            timer.cancel();
            timer = null;
        }
        super.onDetachedFromWindow();
    }


    public void setControlsVisible(boolean visible)
    {
        applyControlsVisibility(visible, true);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event)
    {
        // Every key press, whether handled or not, restarts the five-second countdown before
        // dispatch. If the bar is already hidden, this only arms another hide; it does not show
        // the bar.
        if (event.getAction() == KeyEvent.ACTION_DOWN)
        {
            autoHideControls(5000);
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public View findFocus()
    {
        return super.findFocus();
    }

    @Override
    public View focusSearch(int direction)
    {
        return super.focusSearch(direction);
    }

    @Override
    public View focusSearch(View focused, int direction)
    {
        return super.focusSearch(focused, direction);
    }

    /**
     * All clicks are ignored until setControlListener supplies a listener; without one, the order
     * button doesn't even cycle its state.
     */
    @Override
    public void onClick(View v)
    {
        if (controlListener != null)
        {
            if (v == prevButton)
            {
                // Previous and next go through AppUtils.checkTapInterval with 500 and are dropped
                // when it returns false; the other buttons aren't gated.
                if (AppUtils.checkTapInterval(this.getContext(), 500))
                {
                    controlListener.onPrevious();
                }
            }
            else if (v == pauseButton)
            {
                controlListener.onPauseClick();
            }
            else if (v == nextButton)
            {
                if (AppUtils.checkTapInterval(this.getContext(), 500))
                {
                    controlListener.onNext();
                }
            }
            else if (v == karaokeButton)
            {
                // The karaoke button reports as onCpClick.
                controlListener.onCpClick();
            }
            else if (v == qualityButton)
            {
                controlListener.onQualityClick();
            }
            else if (v == orderButton)
            {
                // Three presses from the start go ORDER to SONG to RANDOM and land back on ORDER.
                if (loopState == LSPlayControlView.LoopState.LOOP_STATE_ORDER)
                {
                    loopState = LSPlayControlView.LoopState.LOOP_STATE_SONG;
                }
                else if (loopState == LSPlayControlView.LoopState.LOOP_STATE_SONG)
                {
                    loopState = LSPlayControlView.LoopState.LOOP_STATE_RANDOM;
                }
                else if (loopState == LSPlayControlView.LoopState.LOOP_STATE_RANDOM)
                {
                    loopState = LSPlayControlView.LoopState.LOOP_STATE_ORDER;
                }
                // The button is repainted first, and then the listener receives the new state.
                updateLoopStateButton(loopState);

                controlListener.onLoopStateChanged(loopState);
            }
            else if (v == listButton)
            {
                controlListener.onListClick();
            }
        }
    }

    /**
     * Last button that gained focus while the bar was showing; applyControlsVisibility hands focus
     * back to it.
     */
    View focusedView = null;
    /**
     * True from a show until the next hide; read by onAttachedToWindow and onFocusChange.
     */
    boolean controlsShowing = false;

    @Override
    public void onFocusChange(View v, boolean hasFocus)
    {
        // Focus loss is ignored, and focus gained while the bar is hidden isn't recorded, so
        // focusedView keeps the last button chosen on the visible bar.
        if (hasFocus)
        {
            if (isControlsShowing())
            {
                focusedView = v;
            }
        }
    }

    public void setControlListener(ControlListener controlListener)
    {
        this.controlListener = controlListener;
    }

    public void setCpIcon(String iconUrl)
    {
        // TextUtils.isEmpty treats null and "" alike, so either one hides the icon; otherwise the
        // icon is shown and loadImage gets R.drawable.baid_c as its second argument.
        if (TextUtils.isEmpty(iconUrl))
        {
            cpIconView.setVisibility(GONE);
        }
        else
        {
            cpIconView.setVisibility(VISIBLE);
            cpIconView.loadImage(iconUrl, R.drawable.baid_c);
        }
    }

    public void setPlayStatus(boolean isPlaying)
    {
        // While playing, the button offers Pause with the pause icon; in any other case it offers
        // Play.
        if (isPlaying)
        {
            pauseButton.setName(this.getContext().getString(R.string.uiUgcMenuTipSCView_Pause));
            pauseButton.setIcon(R.drawable.pause_play);
        }
        else
        {
            pauseButton.setName(this.getContext().getString(R.string.uiUgcMenuTipSCView_Play));
            pauseButton.setIcon(R.drawable.play_select);

        }
    }

    /**
     * Receives each button press from onClick; onLoopStateChanged carries the state already
     * applied to the order button.
     */
    public interface ControlListener
    {
        public void onLoopStateChanged(LSPlayControlView.LoopState loopState);

        void onPrevious();

        void onPauseClick();

        void onNext();

        void onCpClick();

        void onQualityClick();

        void onListClick();
    }

    /**
     * Told by applyControlsVisibility of every show or hide, including the Timer's hide.
     */
    public interface ControlsVisibilityListener
    {
        void onVisibilityChanged(boolean visible);
    }

    private ControlsVisibilityListener showListener;

    public void setShowListener(ControlsVisibilityListener showListener)
    {
        this.showListener = showListener;
    }
}
