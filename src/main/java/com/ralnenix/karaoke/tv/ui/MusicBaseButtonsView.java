/*
 * Shows three round buttons, for selected songs, downloads and the user's song list; each opens
 * its screen through Navigator when clicked. The selected-song badge follows SelectedMusicDb's
 * count callback. The download badge is re-read from DownloadController's list size whenever one
 * of several observer callbacks arrives. Listeners are registered in onAttachedToWindow and
 * removed in onDetachedFromWindow, so the badges only update while the view is attached. Focus
 * listeners swap each button's icon and text color and record the last focused button, while fixed
 * next-focus ids, onKeyDown and focusSearch stop focus from leaving to the right or, on request,
 * downward.
 */
package com.ralnenix.karaoke.tv.ui;

import android.app.Activity;
import android.content.Context;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.SelectedMusicDb;
import com.talbezo.karaoke.api.AppConfig;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.widget.view.CircleAnimationView;

public class MusicBaseButtonsView extends RelativeLayout implements
        View.OnClickListener, SelectedMusicDb.CountListener, LoadingView, MvLibObserver {

    private final CircleAnimationView yidianBtn;
    private final CircleAnimationView downBtn;
    private final CircleAnimationView gedanBtn;
    /**
     * 最后获得焦点的按钮
     */
    private View focusedView = null;

    public MusicBaseButtonsView(Context context) {
        this(context, null);
    }

    public MusicBaseButtonsView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicBaseButtonsView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        // The layout is inflated without a parent and then added, so its root gets this
        // RelativeLayout's default layout params rather than its XML layout_ attributes.
        View view = inflate(context, R.layout.music_base_buttons, null);
        addView(view);
        yidianBtn = (CircleAnimationView) view.findViewById(R.id.btn_yidian);
        yidianBtn.setText("已点歌曲");
        yidianBtn.setIcon(R.drawable.icon_yidian);
        yidianBtn.setBackgroundResource(R.drawable.circular_button_selector);
        yidianBtn.setIconSize(60);
        yidianBtn.setTextSize(34);
        yidianBtn.setOnClickListener(this);

        downBtn = (CircleAnimationView) view.findViewById(R.id.btn_download);
        downBtn.setText("已下载");
        downBtn.setIcon(R.drawable.icon_down);
        downBtn.setBackgroundResource(R.drawable.circular_button_selector);
        downBtn.setIconSize(60);
        downBtn.setTextSize(34);
        downBtn.setOnClickListener(this);
        // The download button is hidden when downloads are not supported; the same button is also
        // hidden further down for one platform type.
        if (!AppConfig.supportDownload) {
            downBtn.setVisibility(View.GONE);
        }

        gedanBtn = (CircleAnimationView) view.findViewById(R.id.btn_gedan);
        gedanBtn.setText("我的歌单");
        gedanBtn.setNumberVisibility(View.GONE);
        gedanBtn.setIcon(R.drawable.icon_gedan);
        gedanBtn.setBackgroundResource(R.drawable.circular_button_selector);
        gedanBtn.setIconSize(60);
        gedanBtn.setTextSize(34);
        gedanBtn.setOnClickListener(this);

        yidianBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // A focused button uses opaque white text and the focused icon; losing focus
                // restores the 0xffd2d2d2 text color and the plain icon.
                if (hasFocus) {
                    focusedView = v;
                    yidianBtn.setIcon(R.drawable.icon_yidian_f);
                    yidianBtn.setTextColor(0xffffffff);
                } else {
                    yidianBtn.setIcon(R.drawable.icon_yidian);
                    yidianBtn.setTextColor(0xffd2d2d2);
                }
            }
        });
        focusedView = yidianBtn;//设置初始焦点在已点
        downBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedView = v;
                    downBtn.setIcon(R.drawable.icon_down_f);
                    downBtn.setTextColor(0xffffffff);
                } else {
                    downBtn.setIcon(R.drawable.icon_down);
                    downBtn.setTextColor(0xffd2d2d2);
                }
            }
        });
        gedanBtn.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    focusedView = v;
                    gedanBtn.setTextColor(0xffffffff);
                    gedanBtn.setIcon(R.drawable.icon_gedan_f);
                } else {
                    gedanBtn.setTextColor(0xffd2d2d2);
                    gedanBtn.setIcon(R.drawable.icon_gedan);

                }
            }
        });

        // Without downloads, the rightward chain is yidian to gedan, and gedan's right neighbour
        // is itself, so the right key goes nowhere.
        if (!AppConfig.supportDownload) {
            yidianBtn.setNextFocusRightId(gedanBtn.getId());
            gedanBtn.setNextFocusLeftId(yidianBtn.getId());
            gedanBtn.setNextFocusRightId(gedanBtn.getId());
        } else {
            // With downloads, the order is yidian, gedan, download, and download points right to
            // itself.
            yidianBtn.setNextFocusRightId(gedanBtn.getId());
            gedanBtn.setNextFocusRightId(downBtn.getId());
            downBtn.setNextFocusLeftId(gedanBtn.getId());
            gedanBtn.setNextFocusLeftId(yidianBtn.getId());
            downBtn.setNextFocusRightId(downBtn.getId());
        }

        if (ClientServiceLocator.getClientType() == PlatformConfig.PlatformType.TV_changhong_mtk) {
            downBtn.setVisibility(View.GONE);
        }

    }

    @Override
    public void onCountChanged(int i) {
        // Shows the count passed by SelectedMusicDb's listener on the selected-songs badge.
        yidianBtn.setNumber(i);
    }

    /**
     * Reports whether the selected-songs button took focus.
     */
    public boolean requestYidianFocus() {
        return yidianBtn.requestFocus();
    }

    @Override
    public void showMessage(String msg) {
    }

    @Override
    public void onStart2() {
    }

    @Override
    public void onStop2() {
        Logger.debug("-------onDownloadRemoved-------");
        // onStop2, hideLoading5 and onPause2 each re-read the download list size, so the badge
        // tracks whichever of these callbacks the registered sources fire.
        downBtn.setNumber(DownloadController.getInstance(getContext()).getDownloadList().size());
    }

    @Override
    public void showLoading5() {
    }

    @Override
    public void hideLoading5() {
        downBtn.setNumber(DownloadController.getInstance(getContext()).getDownloadList().size());
    }

    @Override
    public View focusSearch(View focused, int direction) {
        // Returning null stops focus from moving down when a listener is set and its onDownFocus
        // returns true; every other search uses the default.
        return direction == View.FOCUS_DOWN
                && focusNextListener != null
                && focusNextListener.onDownFocus()

                ? null
                : super.focusSearch(focused, direction);
    }

    /**
     * The getters expose the buttons, so callers can restyle or focus them directly.
     */
    public CircleAnimationView getDownBtn() {
        return downBtn;
    }

    public CircleAnimationView getGedanBtn() {
        return gedanBtn;
    }

    public CircleAnimationView getYidianBtn() {
        return yidianBtn;
    }


    @Override
    protected void onAttachedToWindow() {
        super.onAttachedToWindow();

        // The badges are filled before the listeners are registered, so they show current values
        // without waiting for a callback.
        yidianBtn.setNumber(SelectedMusicDb.createOriginalTable().createSingedsTable());
        downBtn.setNumber(DownloadController.getInstance(getContext()).getDownloadList().size());

        DownloadController.getInstance(getContext()).setObserver(this);
        SelectedMusicDb.createOriginalTable().addListener(this);
        ExternalStorageManager2.getInstance().addListener(this);
    }

    @Override
    public void onClick(View v) {
        if (v == yidianBtn) {
            Navigator.openSelectedMusicList(getContext(), null, false);
        } else if (v == downBtn) {
            Navigator.openLocalAccompaniment(getContext(), getResources().getString(R.string.person_download_tip));
        } else if (v == gedanBtn) {
            // The cast requires the view's context to be an Activity; any other context type
            // throws ClassCastException on this click.
            Navigator.openMySongListNew((Activity) getContext(), "");
        }
    }

    @Override
    protected void onDetachedFromWindow() {
        super.onDetachedFromWindow();
        DownloadController.getInstance(getContext()).removeObserver(this);
        SelectedMusicDb.createOriginalTable().removeListener(this);
        ExternalStorageManager2.getInstance().removeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        // Right on the download button is consumed, matching its next-focus id that points to
        // itself.
        if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                && downBtn.hasFocus()
                ) {
            return true;
        } else
            return super.onKeyDown(keyCode, event);
    }

    /**
     * Optional; while null, downward focus search is never blocked.
     */
    FocusNextListener focusNextListener;

    public void setFocusNextListener(FocusNextListener focusNextListener) {
        this.focusNextListener = focusNextListener;
    }

    public interface FocusNextListener {

        /**
         * @return 返回true时焦点不再向下移动
         */
        boolean onDownFocus();
    }

    public void setTextDown(String title) {
        downBtn.setText(title);
    }

    public void setTextGedan(String title) {
        gedanBtn.setText(title);
    }

    public void setTextYidian(String title) {
        yidianBtn.setText(title);
    }

    @Override
    public void onRetry() {
    }

    @Override
    public void onPause2() {
        Logger.debug("-------onDownloadAdded-------");
        downBtn.setNumber(DownloadController.getInstance(getContext()).getDownloadList().size());

    }
}
