/*
 * Builds a TV playback control bar: an upper strip with current and total time labels and a hidden
 * arrow, above a translucent panel that holds a row of focusable buttons and a song logo. Clicks
 * reach onVisit, which checks tap spacing and the network before calling the matching MenuListener
 * method. The two segment buttons instead report Enter or D-pad center through onKey.
 * onFocusChanged recolors labels and tracks focusedView, and getFocusedIndex and requestFocusAt
 * share one index numbering. The play-type button cycles a mode whose index is stored under
 * "playTypeIndex" and restored on construction.
 */
package com.ralnenix.karaoke.tv.shengyue;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.image.manager.ImageLoaderManager;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.PreferenceHelper;

public class TeachDanceMenu extends RelativeView implements View.OnKeyListener, FocusListener, ViewNode.ViewVisitor {
    /**
     * The platform view of the button that last gained focus. It starts as preSelectButton's view
     * and is replaced in onFocusChanged on every focus gain, never on loss.
     */
    public View focusedView;
    public ImageWidget songLogo;
    public MenuItemView chooseButton;
    private MenuItemView preSelectButton;
    private MenuItemView nextSelectButton;
    private MenuItemView playButton;
    public MenuItemView playTypeButton;
    private MenuItemView nextSegmentButton;
    private MenuItemView prevSegmentButton;
    protected TextWidget currentTimeLabel;
    protected TextWidget totalTimeLabel;
    private ImageWidget arrowView;
    private MenuListener listener;
    /**
     * The current mode, read from the playTypes array at playTypeIndex: 0 shows order play, 1
     * cycle play and 2 random play. It is the value handed to onPlayTypeChanged.
     */
    private int playType;
    /**
     * Position in the playTypes array. The initial 1 is replaced in initViews by the stored value,
     * which defaults to 0.
     */
    private int playTypeIndex = 1;
    /**
     * When true, onVisit cycles through {0, 1, 1}, so the third step repeats cycle play instead of
     * giving random play.
     */
    private boolean cycleOnly = false;
    /**
     * Used as the height in setBounds for the panel, the row and every button, while itemWidth is
     * the width for every button.
     */
    private int itemHeight = -2;
    private int itemWidth = -2;

    public TeachDanceMenu(Context context) {
        super(context);
        initViews();
        // This must follow initViews, because preSelectButton is created there.
        focusedView = preSelectButton.getView2();
    }

    /**
     * Each widget gets an id from UiUtils.nextRequestCode before a later sibling passes that id to
     * setSize. A widget must therefore be created and given its id before any sibling that refers
     * to it, so moving blocks here changes what the layout references.
     */
    private void initViews() {
        setPosition(-1, 230);
        RelativeView upperBar = new RelativeView(getContext2());
        upperBar.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
        upperBar.setPosition(-1, 48);
        upperBar.setId(UiUtils.nextRequestCode());
        addChildWithWidth(upperBar, 14);

        currentTimeLabel = new TextWidget(getContext2());
        currentTimeLabel.setBounds(50, 0, -2, -2);
        currentTimeLabel.setId(UiUtils.nextRequestCode());
        currentTimeLabel.setText2("00:00");
        currentTimeLabel.setRotation(15);
        currentTimeLabel.setTextSizeAndColor(40, Color.WHITE);
        currentTimeLabel.setShadowLayer2(10, 2, 2, Color.BLACK);
        upperBar.attachTo(currentTimeLabel);

        totalTimeLabel = new TextWidget(getContext2());
        totalTimeLabel.setPosition(-2, -2);
        totalTimeLabel.setId(UiUtils.nextRequestCode());
        totalTimeLabel.setRowIndex(0);
        totalTimeLabel.setHidden(false);
        totalTimeLabel.setText2("00:00");
        totalTimeLabel.setShadowLayer2(10, 2, 2, Color.BLACK);
        totalTimeLabel.setRotation(15);
        totalTimeLabel.setSize(1, currentTimeLabel.getId());
        totalTimeLabel.setTextSizeAndColor(40, Color.WHITE);
        upperBar.addChildWithWidth(totalTimeLabel, 11);

        arrowView = new ImageWidget(getContext2());
        arrowView.setPosition(180, 30);
        arrowView.setId(UiUtils.nextRequestCode());
        arrowView.setScaleType2(ImageView.ScaleType.CENTER);
        arrowView.setFocusIndex(R.drawable.ugc_menu_down);
        arrowView.setRotation(12);
        arrowView.setVisibleOrGone(false);
        upperBar.addChildWithWidth(arrowView, 14);


        RelativeView menuPanel = new RelativeView(getContext2());
        menuPanel.setId(UiUtils.nextRequestCode());
        menuPanel.setBounds(0, 0, -1, itemHeight);
        menuPanel.setBackgroundColor(0xCC000000);
        // The panel is placed by reference to upperBar's id, which is why the bar is built first.
        menuPanel.setSize(3, upperBar.getId());
        attachTo(menuPanel);

        RelativeView menuRow = new RelativeView(getContext2());
        menuRow.setBounds(0, 0, -1, itemHeight);
        menuRow.setLeftMargin(50);
        menuRow.setRotation(14);
        menuRow.setRotation(15);
        menuPanel.attachTo(menuRow);

        preSelectButton = new MenuItemView(getContext2());
        preSelectButton.visit(this);
        preSelectButton.setId(UiUtils.nextRequestCode());
        preSelectButton.setFocusListener(this);
        preSelectButton.setLeftMargin(50);
        preSelectButton.setIconResource(R.drawable.pre_select);
        preSelectButton.setBounds(0, 0, itemWidth, itemHeight);
        preSelectButton.setText(getContext2().getString(R.string.teachmenu_pre));
        preSelectButton.setRotation(15);
        menuRow.addChildWithWidth(preSelectButton, 9);

        prevSegmentButton = new MenuItemView(getContext2());
        prevSegmentButton.visit(this);
        prevSegmentButton.setId(UiUtils.nextRequestCode());
        prevSegmentButton.setLeftMargin(30);
        prevSegmentButton.setFocusListener(this);
        // Only the two segment buttons get this key listener. onVisit has no branch for them, so
        // their actions come only through onKey.
        prevSegmentButton.setOnKeyListener2(this);
        prevSegmentButton.setIconResource(R.drawable.dance_pre_segment);
        prevSegmentButton.setBounds(0, 0, itemWidth, itemHeight);
        prevSegmentButton.setText(getContext2().getString(R.string.uitext_square_seek_back));
        prevSegmentButton.setVisibleOrGone(false);
        prevSegmentButton.setRotation(15);
        // Each row button refers to the previous one's id with setSize(1, ...). This chains the
        // row as pre select, previous segment, play, next segment, next select.
        prevSegmentButton.setSize(1, preSelectButton.getId());
        menuRow.attachTo(prevSegmentButton);

        playButton = new MenuItemView(getContext2());
        playButton.setBounds(0, 0, itemWidth, itemHeight);
        playButton.setId(UiUtils.nextRequestCode());
        playButton.setFocusListener(this);
        playButton.visit(this);
        playButton.setLeftMargin(30);
        playButton.setIconResource(R.drawable.play_select);
        playButton.setText(getContext2().getString(R.string.uiUgcMenuTipSCView_Play));
        playButton.setRotation(15);
        playButton.setSize(1, prevSegmentButton.getId());
        menuRow.attachTo(playButton);

        nextSegmentButton = new MenuItemView(getContext2());
        nextSegmentButton.visit(this);
        nextSegmentButton.setId(UiUtils.nextRequestCode());
        nextSegmentButton.setFocusListener(this);
        nextSegmentButton.setOnKeyListener2(this);
        nextSegmentButton.setIconResource(R.drawable.dance_next_segment);
        nextSegmentButton.setBounds(0, 0, itemWidth, itemHeight);
        nextSegmentButton.setText(getContext2().getString(R.string.uitext_square_seek_up));
        nextSegmentButton.setVisibleOrGone(false);
        nextSegmentButton.setRotation(15);
        nextSegmentButton.setSize(1, playButton.getId());
        menuRow.attachTo(nextSegmentButton);

        nextSelectButton = new MenuItemView(getContext2());
        nextSelectButton.setId(UiUtils.nextRequestCode());
        nextSelectButton.visit(this);
        nextSelectButton.setFocusListener(this);
        nextSelectButton.setIconResource(R.drawable.ugc_next_select);
        nextSelectButton.setBounds(0, 0, itemWidth, itemHeight);
        nextSelectButton.setText(getContext2().getString(R.string.teachmenu_next));
        nextSelectButton.setLeftMargin(30);
        nextSelectButton.setRotation(15);
        nextSelectButton.setSize(1, nextSegmentButton.getId());
        menuRow.attachTo(nextSelectButton);

        songLogo = new ImageWidget(getContext2());
        songLogo.setId(UiUtils.nextRequestCode());
        songLogo.setPosition(92, 124);
        songLogo.applyRightMargin(50);
        songLogo.setFocusIndex(R.drawable.song_logo);
        songLogo.setRotation(15);
        menuRow.addChildWithWidth(songLogo, 11);

        // Special models get 4, the value of View.INVISIBLE, and other models get 0, View.VISIBLE.
        // setSongLogo later sets this visibility again from the url.
        if (DeviceModelChecker.getInstance().isSpecialModel()) {
            songLogo.setVisibility2(4);
        } else {
            songLogo.setVisibility2(0);
        }
        chooseButton = new MenuItemView(getContext2());
        chooseButton.setId(UiUtils.nextRequestCode());
        chooseButton.visit(this);
        chooseButton.setFocusListener(this);
        chooseButton.setBounds(0, 0, itemWidth, itemHeight);
        chooseButton.setText(getContext2().getString(R.string.teachmenu_choose));
        chooseButton.applyRightMargin(30);
        chooseButton.setIconResource(R.drawable.play_list_select);
        // chooseButton is placed against songLogo with setSize(0, ...), and playTypeButton against
        // chooseButton. This is a second chain, separate from the one starting at preSelectButton.
        chooseButton.setSize(0, songLogo.getId());
        chooseButton.setRotation(15);
        menuRow.attachTo(chooseButton);

        // Wraps horizontal focus between the two ends of the row. Here getId() supplies the
        // view id, the same value onKey compares with src.getId().
        chooseButton.getView2().setNextFocusRightId(preSelectButton.getId());
        preSelectButton.getView2().setNextFocusLeftId(chooseButton.getId());

        playTypeButton = new MenuItemView(getContext2());
        playTypeButton.setId(UiUtils.nextRequestCode());
        playTypeButton.visit(this);
        playTypeButton.setFocusListener(this);
        playTypeButton.setBounds(0, 0, itemWidth, itemHeight);
        playTypeButton.setText(getContext2().getString(R.string.squaredance_order_play));
        playTypeButton.applyRightMargin(30);
        playTypeButton.setIconResource(R.drawable.play_type_select);
        playTypeButton.setRotation(15);
        playTypeButton.setSize(0, chooseButton.getId());
        // An identity table, so the stored index is also the mode. For example, a stored 2 selects
        // the random-play text and icon and sets playType to 2.
        int[] playTypes = new int[]{0, 1, 2};
        //load play type
        playTypeIndex = PreferenceHelper.getInstance(getContext2()).getInt2("playTypeIndex", 0);

        // Only the matching branch sets playType. The text and icon set just above already match
        // mode 0.
        if (playTypes[playTypeIndex] == 0) {
            playTypeButton.setText(getContext2().getString(R.string.squaredance_order_play));
            playTypeButton.setIconResource(R.drawable.play_type_select);
            playType = playTypes[playTypeIndex];
        } else if (1 == playTypes[playTypeIndex]) {
            playTypeButton.setText(getContext2().getString(R.string.squaredance_cycle_play));
            playTypeButton.setIconResource(R.drawable.play_type_cycle_select);
            playType = playTypes[playTypeIndex];
        } else if (2 == playTypes[playTypeIndex]) {
            playTypeButton.setText(getContext2().getString(R.string.squaredance_random_play));
            playTypeButton.setIconResource(R.drawable.play_type_random_select);
            playType = playTypes[playTypeIndex];
        }
        menuRow.attachTo(playTypeButton);

    }

    /**
     * Steps the index by one and wraps to 0 once it reaches the array length. With length 3, index
     * 2 becomes 3 and then 0.
     */
    private void advancePlayType(int[] playTypes) {
        playTypeIndex++;
        playTypeIndex = playTypeIndex >= playTypes.length ? 0 : playTypeIndex;
    }

    /**
     * Returns the position of the first button, in row order, whose isEnabled() is true. It uses
     * the numbering requestFocusAt accepts: 0 to 5 for the row buttons and 7 for playTypeButton,
     * with no 6. If none is enabled it falls back to 0.
     */
    public int getFocusedIndex() {
        if (preSelectButton.isEnabled()) {
            return 0;
        } else if (prevSegmentButton.isEnabled()) {
            return 1;
        } else if (playButton.isEnabled()) {
            return 2;
        } else if (nextSegmentButton.isEnabled()) {
            return 3;
        } else if (nextSelectButton.isEnabled()) {
            return 4;
        } else if (chooseButton.isEnabled()) {
            return 5;
        } else if (playTypeButton.isEnabled()) {
            return 7;
        }
        return 0;
    }

    public void setCurrentTime(int currentTime) {
        if (currentTimeLabel != null) {
            // The input is divided by 1000 with integer division before formatting, so 65999
            // becomes 65 and any fraction of a second is dropped.
            currentTimeLabel.setText2("" + CountdownViews.formatTime(currentTime / 1000));
        }
    }

    /**
     * The prepare state shows the pause label and icon but makes the button unclickable, and play
     * shows the same with clicks allowed. Any other state, null included, restores the play label
     * and icon.
     */
    public void setPlayState(PlayerState stat) {
        if (stat == PlayerState.play) {
            playButton.setClickable3(true);
            playButton.setText(getContext2().getString(R.string.uiUgcMenuTipSCView_Pause));
            playButton.setIconResource(R.drawable.play_pause_select);
        } else if (stat == PlayerState.prepare) {
            playButton.setClickable3(false);
            playButton.setText(getContext2().getString(R.string.uiUgcMenuTipSCView_Pause));
            playButton.setIconResource(R.drawable.play_pause_select);
        } else {
            playButton.setClickable3(true);
            playButton.setText(getContext2().getString(R.string.uiUgcMenuTipSCView_Play));
            playButton.setIconResource(R.drawable.play_select);
        }
    }

    /**
     * Gaining focus makes the node focusable, paints its label in them_color and records its view
     * in focusedView. Losing focus makes it unfocusable and paints eightypersent_white. The
     * segment buttons match none of the branches, so their labels keep their color while
     * focusedView still follows them.
     */
    @Override
    public void onFocusChanged(ViewNode v, boolean hasFocus) {
        if (hasFocus) {
            v.setFocusable2(true);
            if (v == preSelectButton) {
                preSelectButton.setTextColor(getContext2().getResources().getColor(R.color.them_color));
            } else if (v == nextSelectButton) {
                nextSelectButton.setTextColor(getContext2().getResources().getColor(R.color.them_color));
            } else if (v == playButton) {
                playButton.setTextColor(getContext2().getResources().getColor(R.color.them_color));
            } else if (v == chooseButton) {
                chooseButton.setTextColor(getContext2().getResources().getColor(R.color.them_color));
            } else if (v == playTypeButton) {
                playTypeButton.setTextColor(getContext2().getResources().getColor(R.color.them_color));
            }

            focusedView = v.getView2();
        } else {
            v.setFocusable2(false);
            if (v == preSelectButton) {
                preSelectButton.setTextColor(getContext2().getResources().getColor(R.color.eightypersent_white));
            } else if (v == nextSelectButton) {
                nextSelectButton.setTextColor(getContext2().getResources().getColor(R.color.eightypersent_white));
            } else if (v == playButton) {
                playButton.setTextColor(getContext2().getResources().getColor(R.color.eightypersent_white));
            } else if (v == chooseButton) {
                chooseButton.setTextColor(getContext2().getResources().getColor(R.color.eightypersent_white));
            } else if (v == playTypeButton) {
                playTypeButton.setTextColor(getContext2().getResources().getColor(R.color.eightypersent_white));
            }
        }
    }

    public void setListener(MenuListener listener) {
        this.listener = listener;
    }

    /**
     * A null or empty url hides the logo with 4, and a non-empty one shows it, even on models that
     * initViews hid. In both cases the url still goes to the image loader, with song_logo passed
     * for both resource arguments.
     */
    public void setSongLogo(String url) {
        if (TextUtils.isEmpty(url)) {
            songLogo.setVisibility2(4);
        } else {
            songLogo.setVisibleOrGone(true);
        }
        ImageLoaderManager.getInstance().getLoader().display((ImageView) songLogo.getView2()
                , url, R.drawable.song_logo, R.drawable.song_logo);

    }

    /**
     * Two gates run before any dispatch. A call that fails AppUtils.checkTapInterval with 500
     * returns silently, and with no network a disconnection toast is shown instead. Each button is
     * then matched by identity, and its listener method is called only when a listener is set.
     */
    @Override
    public void onVisit(ViewNode v) {
        if (!AppUtils.checkTapInterval(getContext2(), 500)) {
            return;
        }
        if (!ClientParams.isNetworkAvailable(getContext2())) {
            ToastHelper.showResToast(getContext2(), R.string.uitext_network_disconnection);
            return;
        }
        if (v == preSelectButton) {
            if (listener != null) {
                listener.onPreSelectClick();
            }
        } else if (v == nextSelectButton) {
            if (listener != null) {
                listener.onNextSelectClick();
            }
        } else if (v == playButton) {
            if (listener != null) {
                listener.onPlayClick();
            }
        } else if (v == chooseButton) {
            if (listener != null) {
                listener.onChooseClick();
            }
        } else if (v == playTypeButton) {
            // Without a listener the play-type click does nothing: the index neither advances nor
            // is saved.
            if (listener != null) {
                int[] playTypes;
                if (cycleOnly) {
                    playTypes = new int[]{0, 1, 1};
                } else {
                    playTypes = new int[]{0, 1, 2};
                }
                // The advanced index is saved before the mode is applied, and initViews reads it
                // back on the next construction. For example, stored index 1 (cycle) advances to
                // 2, which maps to random play, so onPlayTypeChanged(2) is called; one more click
                // wraps to 0, order play.
                advancePlayType(playTypes);
                //save play type index
                PreferenceHelper.getInstance(getContext2()).putInt("playTypeIndex", playTypeIndex);
                if (playTypes[playTypeIndex] == 0) {
                    playTypeButton.setText(getContext2().getString(R.string.squaredance_order_play));
                    playTypeButton.setIconResource(R.drawable.play_type_select);
                    playTypeButton.setTextColor(getContext2().getResources().getColor(R.color.them_color));
                    this.playType = playTypes[playTypeIndex];
                    listener.onPlayTypeChanged(this.playType);
                } else if (1 == playTypes[playTypeIndex]) {
                    playTypeButton.setText(getContext2().getString(R.string.squaredance_cycle_play));
                    playTypeButton.setIconResource(R.drawable.play_type_cycle_select);
                    playTypeButton.setTextColor(getContext2().getResources().getColor(R.color.them_color));
                    this.playType = playTypes[playTypeIndex];
                    listener.onPlayTypeChanged(this.playType);
                } else if (2 == playTypes[playTypeIndex]) {
                    playTypeButton.setText(getContext2().getString(R.string.squaredance_random_play));
                    playTypeButton.setIconResource(R.drawable.play_type_random_select);
                    playTypeButton.setTextColor(getContext2().getResources().getColor(R.color.them_color));
                    this.playType = playTypes[playTypeIndex];
                    listener.onPlayTypeChanged(this.playType);
                }
            }

        }

    }

    /**
     * The menu's visibility: 0 (View.VISIBLE) while the control bar is on screen, otherwise
     * GONE or INVISIBLE.
     */
    public int getMenuState() {
        return getView2().getVisibility();
    }

    /** The id of the video the menu is controlling. */
    private int playId;

    public void setPlayId(int id) {
        this.playId = id;
    }

    /**
     * Answers with the same isEnabled test that getFocusedIndex uses for index 5.
     */
    public boolean isChooseFocused() {
        return chooseButton.isEnabled();
    }

    public void requestChooseFocus() {
        chooseButton.requestFocus2();
    }

    public void setTotalTime(int totalTime) {
        if (totalTimeLabel != null) {
            // Uses the same millisecond-to-second truncation as setCurrentTime, with a leading "/"
            // so this label reads after the current time.
            totalTimeLabel.setText2("/" + CountdownViews.formatTime(totalTime / 1000));
        }
    }

    /**
     * Accepts the numbering produced by getFocusedIndex; 6 and any other value request no focus.
     */
    public void requestFocusAt(int targetIndex) {
        switch (targetIndex) {
            case 0:
                preSelectButton.requestFocus2();
                break;
            case 1:
                prevSegmentButton.requestFocus2();
                break;
            case 2:
                playButton.requestFocus2();
                break;
            case 3:
                nextSegmentButton.requestFocus2();
                break;
            case 4:
                nextSelectButton.requestFocus2();
                break;
            case 5:
                chooseButton.requestFocus2();
                break;
            case 7:
                playTypeButton.requestFocus2();
                break;
        }

    }

    /**
     * After the base class handles the call, a true argument also moves focus to the play button.
     */
    @Override
    public void setVisibleOrGone(boolean animated) {
        super.setVisibleOrGone(animated);
        if (animated) {
            playButton.requestFocus2();
        }
    }

    /**
     * Always sends focus to preSelectButton and returns true without checking whether focus was
     * taken.
     */
    @Override
    public boolean requestFocus2() {
        preSelectButton.requestFocus2();
        return true;
    }

    /**
     * Only delegates to the base class; nothing menu-specific happens on this path.
     */
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);
    }

    /**
     * Registered only on the two segment buttons. Enter and D-pad center are forwarded with the
     * KeyEvent action, so the listener sees both the down and the up event, and the src id picks
     * the callback. Other keys are ignored. Returning false leaves every key to default handling.
     */
    @Override
    public boolean onKey(View src, int keyCode, KeyEvent event) {
        int action = event.getAction();
        if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER || keyCode == KeyEvent.KEYCODE_ENTER) {
            if (src.getId() == prevSegmentButton.getId()) {
                if (listener != null) {
                    listener.onPrevSegmentKey(action);
                }
            } else if (src.getId() == nextSegmentButton.getId()) {
                if (listener != null) {
                    listener.onNextSegmentKey(action);
                }
            }
        }
        return false;
    }

    /**
     * Reports hasFocus unconditionally, whatever the buttons' own focus.
     */
    @Override
    public FocusState getParentFocusState() {
        return FocusState.hasFocus;
    }

    /**
     * Set through setListener and called only from onVisit and onKey. The segment callbacks
     * receive KeyEvent action codes, and onPlayTypeChanged receives the new mode 0, 1 or 2.
     */
    public interface MenuListener {
        public void onPreSelectClick();

        public void onNextSelectClick();

        public void onPlayClick();

        public void onNextSegmentKey(int action);

        public void onPrevSegmentKey(int action);

        public void onChooseClick();

        public void onPlayTypeChanged(int playType);
    }

    /**
     * One menu button: an icon plus a label placed by reference to the icon's id, so the icon is
     * built first. The constructor enables focus and sets the background to 0 before building both
     * children.
     */
    public class MenuItemView extends RelativeView {
        private ImageWidget iconView;
        private TextWidget textLabel;

        public MenuItemView(Context context) {
            super(context);
            enableFocus();
            setBackgroundColor(0);
            buildLayout(context);
        }

        private void buildLayout(Context context) {
            iconView = new ImageWidget(context);
            iconView.setBounds(0, 20, -2, -2);
            iconView.setId(UiUtils.nextRequestCode());
            iconView.setScaleType2(ImageView.ScaleType.FIT_XY);
            iconView.setTopMargin(20);
            iconView.setRotation(14);
            attachTo(iconView);

            textLabel = new TextWidget(context);
            textLabel.setBounds(0, 0, -2, -2);
            textLabel.setTextSize2(24);
            textLabel.setTextColor2(Color.WHITE);
            textLabel.setGravity2(Gravity.CENTER);
            textLabel.setRotation(14);
            textLabel.setSize(3, iconView.getId());
            textLabel.setTopMargin(14);
            textLabel.setMarginTop(20);
            attachTo(textLabel);

        }

        public void setIconResource(int resource) {
            iconView.setFocusIndex(resource);
        }

        public void setText(String text) {
            // A null text is ignored, so the button keeps its previous label.
            if (text != null) {
                textLabel.setText2(text);
            }
        }

        public void setTextColor(int color) {
            textLabel.setTextColor2(color);
        }
    }

}
