/*
 * Binds a list of songs into TV rows, each with an index, name, singer, quality, price and USB
 * badges, and a bar of action buttons built once per row from the adapter's ButtonConfig array.
 * D-pad events move an adapter-wide focusedButton index across those buttons. Center, enter or a
 * click then act on the config type: play, add to the selected list, add to a sheet, download, or
 * open the extra buttons behind a dimming mask. Playback passes through network, payment and
 * download-status checks, may fetch a song URL, and ends in Navigator.playZdySongs. Holders read
 * buttons only when they are built, so any change to it must come before rows are created.
 */
package com.ralnenix.karaoke.tv.mvlib.adapter;

import android.app.Activity;
import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.feature.FeatureFlags;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.micconfig.MicServiceDownloadActivity;
import com.ralnenix.karaoke.tv.micconfig.MicServiceManager;
import com.ralnenix.karaoke.tv.mysonglistnew.AddSongToSheetDialog;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.ralnenix.karaoke.tv.ui.widget.MaskView;
import com.ralnenix.karaoke.tv.voice.VoiceNumberParser;
import com.ralnenix.karaoke.umeng.UmengAgent;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.AsyncTaskCompat;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.util.ScaleAnimator;
import com.ralnenix.karaoke.util.SelectedMusicDb;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.logging.Logger;
import com.ralnenix.widget.MarqueeTextView;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlRespons;
import com.talbezo.karaoke.model.listen.MvLibSongModelCp;
import com.talbezo.karaoke.model.listen.RateInfo;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class SongListAdapter extends AnimatedListAdapter<MvLibSongModel> {
    MvLibCategoryModel category;
    /**
     * Chooses the badge rules in showBadges and the default buttons in the int constructor. Only
     * MODE_PLAIN and MODE_RANKED get special handling; any other value hides the sharpness badge.
     */
    private int adapterMode = 1;
    /**
     * Passed to each PaymentHelper. onButtonClicked resets it to 0 and then copies singSourceType
     * for download-style actions or defaultSourceType for online play.
     */
    private int sourceType;
    private int sourcePosition = 0;
    private int singSourceType;
    private int defaultSourceType = 0;
    private KeyHandler keyHandler;
    ItemKeyListener itemKeyListener;
    private AddSongToSheetDialog songMenu;
    ButtonConfig[] buttons;
    /**
     * Rows put the first three button views into buttonsLayout and the rest into
     * moreButtonsLayout. Arrays longer than this get a "more" entry of type 8 at index 2.
     */
    final int maxVisibleButtons = 3;
    /**
     * Compared with == against the PlaySource constants, so it must only ever be assigned those
     * constants themselves. It decides whether playOrDownload plays online or downloads. The
     * payment callbacks read it when they run, not when they were created.
     */
    private String playSource = PaymentHelper.PlaySource.ONLINE_SOURCE;
    private String playSession = PaymentHelper.MediaType.SONG_TYPE;
    /**
     * The row on which the mask was last shown; the mask's outside-touch handler takes this view's
     * tag as the holder to collapse.
     */
    View focusedView;
    boolean moveToTop = false;
    private boolean allowCopyrightPlay = false;
    Context context;
    /**
     * Shared by all rows, so moving to another row keeps the same column. It indexes both buttons
     * and each holder's buttonViews. Values of 3 or more point into the expanded bar, which is why
     * focus changes clamp it back to 2.
     */
    int focusedButton = 0;
    /**
     * The column that last got the focus scale-up, so setFocusedButton can shrink exactly that one
     * back when focus moves away.
     */
    int lastFocusedButton = 0;
    /**
     * Returned by onItemKey when right is pressed on the last button; it tells the caller whether
     * the key is consumed.
     */
    boolean atRightEdge = false;
    /**
     * Returned by onItemKey when left is pressed on the first button and no KeyHandler is set.
     */
    boolean atLeftEdge = false;
    private MaskView maskView;
    private ButtonListener buttonListener;

    /**
     * page, listId and keyword are only forwarded to Navigator.playZdySongs when a song is played.
     */
    private int page;
    private int listId;
    private String keyword;

    public void setPage(int page) {
        this.page = page;
    }

    /**
     * One row button: either a text label, or an icon with a focused variant. createButtonView
     * treats an iconRes of 0 or less as meaning text.
     */
    public static class ButtonConfig {
        public String label;
        public int iconRes;
        public int focusIconRes;
        // 0, 4, 5: play; 1: add to the selected list; 2: add to a song sheet; 3: download;
        // 8: show more buttons; -1: hidden for external songs
        public int type;
        /**
         * Set and cleared by setFocusedButton for the focused index. onItemKey reads
         * buttons[3].selected to keep left presses from leaving the expanded bar.
         */
        public boolean selected = false;


        /**
         * Text-only button; iconRes stays 0, so it is drawn with its label.
         */
        public ButtonConfig(String label, int type) {
            this.label = label;
            this.type = type;
        }

        public ButtonConfig(int iconRes, int focusIconRes, int type) {
            this.iconRes = iconRes;
            this.type = type;
            this.focusIconRes = focusIconRes;
        }
    }

    /**
     * onSongAction fires after a song is added to a sheet, with the sheet button.
     * onDownloadStarted fires after a download request, with the row's action button.
     * onAddedToList fires after a successful add, with the button at index 1.
     */
    public interface ButtonListener {
        void onSongAction(View buttonView);

        void onDownloadStarted(View buttonView);

        void onAddedToList(View buttonView);
    }

    /**
     * Uses the configs as given. When there are more than three, a new array one longer is made to
     * hold the inserted "more" entry, and the caller's array is left as it was.
     */
    public SongListAdapter(Context context, ButtonConfig... buttons) {
        super(R.layout.item_song_list);
        this.context = context;
        this.buttons = buttons;
        // With more than three buttons a "more" button is inserted at index 2
        if (this.buttons.length > 0 && this.buttons.length > maxVisibleButtons) {
            ButtonConfig[] tempButtons = this.buttons;
            this.buttons = new ButtonConfig[this.buttons.length + 1];
            // Trace with configs A, B, C, D: i=0 and i=1 copy to slots 0 and 1; i=2 puts "more" at
            // 2 and C at 3; i=3 puts D at 4. The result is A, B, more, C, D.
            for (int i = 0; i < tempButtons.length; i++) {
                if (i == 2) {
                    this.buttons[i] = new ButtonConfig(R.drawable.icon_buttons_more, R.drawable.icon_buttons_more, 8);
                    this.buttons[i + 1] = tempButtons[i];
                } else if (i > 2) {
                    this.buttons[i + 1] = tempButtons[i];
                } else {
                    this.buttons[i] = tempButtons[i];
                }
            }
        }
    }

    /**
     * moveToTop makes play put the chosen song first in the list handed to the player.
     */
    public SongListAdapter(Context context, boolean moveToTop, ButtonConfig... buttons) {
        this(context, buttons);
        this.moveToTop = moveToTop;
    }

    /**
     * this(context) passes an empty varargs array, so buttons starts empty. The mode then picks a
     * set; any other mode leaves rows without buttons.
     */
    public SongListAdapter(Context context, int adapterMode1) {
        this(context);
        adapterMode = adapterMode1;
        if (adapterMode1 == MvAdapterModes.MODE_PLAIN) {

            // With the download button, the four configs become play, add, more, sheet, download
            // after the insertion below, so sheet sits at index 3 and download at 4. Without it,
            // the three configs stay as they are.
            if (AppConfig.useDownloadButton) {
                buttons = new ButtonConfig[]{
                        new ButtonConfig(R.drawable.icon_singed, R.drawable.icon_singed_focus, 0),
                        new ButtonConfig(R.drawable.icon_add, R.drawable.icon_add_focus, 1),
                        new ButtonConfig(context.getString(R.string.upload_add_song_sheet), 2),
                        new ButtonConfig("下载", 3),
                };
            } else {
                buttons = new ButtonConfig[]{
                        new ButtonConfig(R.drawable.icon_singed, R.drawable.icon_singed_focus, 0),
                        new ButtonConfig(R.drawable.icon_add, R.drawable.icon_add_focus, 1),
                        new ButtonConfig(R.drawable.add_list_default, R.drawable.add_list_default, 2),
                };
            }

        } else if (adapterMode1 == MvAdapterModes.MODE_RANKED) {
            // Ranked mode has two buttons: play, and a type 2 sheet config drawn with the icon_add
            // images.
            buttons = new ButtonConfig[]{
                    new ButtonConfig(R.drawable.icon_singed, R.drawable.icon_singed_focus, 0),
                    new ButtonConfig(R.drawable.icon_add, R.drawable.icon_add_focus, 2),
            };
        }
        // With more than three buttons a "more" button is inserted at index 2
        if (buttons.length > 0 && buttons.length > maxVisibleButtons) {
            ButtonConfig[] tempButtons = buttons;
            buttons = new ButtonConfig[buttons.length + 1];
            for (int i = 0; i < tempButtons.length; i++) {
                if (i == 2) {
                    buttons[i] = new ButtonConfig(R.drawable.icon_buttons_more, R.drawable.icon_buttons_more, 8);
                    buttons[i + 1] = tempButtons[i];
                } else if (i > 2) {
                    buttons[i + 1] = tempButtons[i];
                } else {
                    buttons[i] = tempButtons[i];
                }
            }
        }
    }

    /**
     * The mask counts as showing only when it exists and is VISIBLE; a hidden mask is kept for
     * reuse.
     */
    public boolean isMaskShowing() {
        return maskView != null && maskView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected AnimatedListAdapter<MvLibSongModel>.ViewHolder createViewHolder(View view) {
        holder = new ViewHolder(view);
        return holder;
    }

    @Override
    public void setItemFocused(boolean focused, View view) {
        setItemFocused2(focused, view);
    }

    ViewHolder holder;

    /**
     * Reads the holder from the view's tag. The 1.03 by 1.05 scale matches the hole that showMask
     * cuts. On focus the column is clamped to 2 without collapsing. On blur an expanded bar is
     * first collapsed and then clamped, so a row never regains focus pointing into a hidden bar.
     */
    private void setItemFocused2(boolean focused, View view) {
        ViewHolder holder = (ViewHolder) view.getTag();
        holder.animateSelectionScale(view, focused, 1.03f, 1.05f);
        if (focused) {
            view.setBackgroundResource(R.drawable.item_song_focus_corner);
            holder.nameText.setHasFocused(true);
            holder.singerText.setHasFocused(true);
            if (focusedButton >= 3) {
                focusedButton = 2;
            }
            holder.setFocusedButton(true, focusedButton);
        } else {
            if (focusedButton >= 3) {
                holder.setExpanded(false);
            }
            view.setBackgroundResource(0);
            holder.nameText.setHasFocused(false);
            holder.singerText.setHasFocused(false);
            if (focusedButton >= 3) {
                focusedButton = 2;
            }
            holder.setFocusedButton(false, focusedButton);
        }
    }

    public void setKeyHandler(KeyHandler keyHandler) {
        this.keyHandler = keyHandler;
    }

    public void setItemKeyListener(ItemKeyListener itemKeyListener) {
        this.itemKeyListener = itemKeyListener;
    }

    public void setCategory(MvLibCategoryModel category) {
        this.category = category;
    }

    public void setKeyword(String keyword) {
        this.keyword = keyword;
    }

    /**
     * Holds a full-size text view and a full-size image view on top of each other. setText and
     * setImageResource each show one and hide the other.
     */
    public static class ButtonView extends RelativeLayout {
        TextView textView;
        ImageView imageView;

        public ButtonView(Context context) {
            this(context, null);
        }

        public ButtonView(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public ButtonView(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            textView = new TextView(context);
            textView.setGravity(Gravity.CENTER);
            // -1 is MATCH_PARENT in both directions, so both children fill the button.
            textView.setLayoutParams(new LayoutParams(-1, -1));
            textView.setTextColor(0xffffffff);
            // Unit 0 is TypedValue.COMPLEX_UNIT_PX, so the size is in raw pixels, scaled by
            // ScreenAdapter from a design value of 26.
            textView.setTextSize(0, ScreenAdapter.scaleInt(26));
            imageView = new ImageView(context);
            imageView.setScaleType(ImageView.ScaleType.CENTER);
            imageView.setLayoutParams(new LayoutParams(-1, -1));
            addView(textView);
            addView(imageView);
        }

        public void setImageResource(int resId) {
            imageView.setImageResource(resId);
            imageView.setVisibility(VISIBLE);
            textView.setVisibility(GONE);
        }

        public void setText(String text) {
            textView.setText(text);
            // Clears any running image animation, such as the focus scale, before hiding the
            // image.
            imageView.clearAnimation();
            imageView.setVisibility(GONE);
            textView.setVisibility(VISIBLE);
        }

        public void setTextColor(int color) {
            textView.setTextColor(color);
        }
    }

    /**
     * Besides the view lookups, it caches the action button's look from updateButtonState in
     * statusText, iconRes and focusIconRes. setFocusedButton uses that cache to redraw the button
     * on focus changes without reading the download state again.
     */
    public class ViewHolder extends AnimatedListAdapter<MvLibSongModel>.ViewHolder {
        TextView indexText;
        MarqueeTextView nameText;
        MarqueeTextView singerText;

        ImageView sharpnessIcon;
        ImageView priceIcon;
        ImageView usbIcon;

        TextView progressText;
        LinearLayout buttonsLayout;
        LinearLayout moreButtonsLayout;
        com.ralnenix.karaoke.util.ScaleAnimator buttonsAnimator;
        com.ralnenix.karaoke.util.ScaleAnimator moreAnimator;
        ButtonView moreButton;
        ButtonView actionButton;
        ButtonConfig actionConfig;
        ArrayList<ButtonView> buttonViews = new ArrayList<>();
        int focusIconRes = 0;
        int iconRes = 0;
        String statusText = "";

        public ViewHolder(View itemView) {
            super(itemView);
            indexText = itemView.findViewById(R.id.index_tv);
            nameText = itemView.findViewById(R.id.name_tv);
            singerText = itemView.findViewById(R.id.singer_tv);

            sharpnessIcon = itemView.findViewById(R.id.sharpness);
            priceIcon = itemView.findViewById(R.id.icon_price);
            usbIcon = itemView.findViewById(R.id.icon_usb);

            progressText = itemView.findViewById(R.id.progress);
            buttonsLayout = itemView.findViewById(R.id.buttons);
            moreButtonsLayout = itemView.findViewById(R.id.buttons_more);

            // A view may already hold focus when its holder is made, so the focused look is
            // applied at once instead of waiting for a focus change.
            if (itemView.hasFocus()) {
                animateSelectionScale(itemView, itemView.hasFocus(), 1.03f, 1.05f);
                itemView.setBackgroundResource(R.drawable.item_song_focus_corner);
                nameText.setHasFocused(itemView.hasFocus());
                singerText.setHasFocused(itemView.hasFocus());
            } else {
                itemView.setBackgroundResource(0);
                nameText.setHasFocused(false);
                singerText.setHasFocused(false);
            }
            // Button views are created in buttons order, so buttonViews index i matches
            // buttons[i]; focus drawing and key handling rely on that pairing.
            if (buttons != null && buttons.length > 0) {
                int cnt = 0;
                for (final ButtonConfig b : buttons) {
                    cnt++;
                    ButtonView buttonView = createButtonView(b);
                    if (b.type == -1) {
                        moreButton = buttonView;
                    }
                    // cnt is 1-based and the captured index is 0-based. The holder's position is
                    // read at click time, so a recycled row acts on its current song.
                    final int index = cnt - 1;
                    buttonView.setOnClickListener(new View.OnClickListener() {
                        @Override
                        public void onClick(View v) {
                            // An item key listener that returns true consumes the click. The
                            // length check guards against buttons being shorter than when this
                            // view was made.
                            if (itemKeyListener == null || !itemKeyListener.onItemKey((ViewHolder) itemView.getTag(), index)) {
                                onButtonClicked(itemView, items.get(position), buttons.length > index ? buttons[index] : null);
                            }
                        }
                    });

                    buttonViews.add(buttonView);
                    // With the five-entry plain set, play, add and more land in the visible bar,
                    // and sheet and download land in the expanded bar.
                    if (cnt > maxVisibleButtons) {
                        moreButtonsLayout.addView(buttonView);
                    } else {
                        buttonsLayout.addView(buttonView);
                    }
                    //更改动态加载按钮bar间距
                    LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) buttonView.getLayoutParams();
                    layoutParams.width = ScreenAdapter.scaleInt(120);
                    layoutParams.height = ScreenAdapter.scaleInt(100);
                    layoutParams.rightMargin = ScreenAdapter.scaleInt(30);
                    buttonView.setLayoutParams(layoutParams);
                    // When several configs have type 3, 4 or 5, the last one wins. In the plain
                    // set this is the download button at index 4.
                    if (b.type == 3 || b.type == 4 || b.type == 5) {
                        actionButton = buttonView;
                        actionConfig = b;
                    }
                    // Hidden on that platform but still kept in buttonViews, so indexes stay
                    // aligned with buttons.
                    if (b.type == 3 && ClientServiceLocator.getClientType() == PlatformConfig.PlatformType.TV_changhong_mtk) {
                        buttonView.setVisibility(View.GONE);
                    }
                }
            }
        }

        /**
         * Maps the song's download status onto the action button and records the result in
         * statusText, iconRes and focusIconRes. It returns without changes when the song is null
         * or the row has no action button.
         */
        private void updateButtonState(MvLibSongModel song, ButtonView actionBtv, ButtonConfig actionConf, boolean isFocused) {
            if (song == null || actionBtv == null) {
                return;
            }
            // The user info module's updateSong is called on the song before its download status
            // is read.
            ServiceLocator.getUserInfoModule().updateSong(song);
            DownloadEnums.DownloadStatus dlStatus = song.downloadModel.getDownloadStatus();
            switch (dlStatus) {
                case download_status_done:
                    progressText.setText("");
                    // Type 4 and 5 play buttons keep the sing icon once the song is downloaded;
                    // other action types switch to a text status.
                    if (actionConf != null && (actionConf.type == 4 || actionConf.type == 5)) {
                        statusText = "";
                        iconRes = R.drawable.icon_singed;
                        focusIconRes = R.drawable.icon_singed_focus;
                        actionBtv.setImageResource(isFocused ? R.drawable.icon_singed_focus : R.drawable.icon_singed);
                    } else {
                        statusText = "已下载";
                        iconRes = 0;
                        actionBtv.setText(statusText);
                    }

                    break;
                case download_status_download:
                    // Both values are divided by 1024, which cancels out: a position of 512000
                    // with a duration of 1024000 gives 500/1000, so 50%. A duration of 0 makes the
                    // division NaN or Infinity, which the int cast turns into 0 or
                    // Integer.MAX_VALUE.
                    float downloaded = song.downloadModel.getDownloadPosition() / 1024f;
                    float total = song.downloadModel.duration() / 1024f;
                    int percent = (int) (Float.valueOf(downloaded) / total * 100);
                    String percentStr = percent + "%";
                    progressText.setText(percentStr);
                    statusText = "下载中";
                    iconRes = 0;
                    actionBtv.setText(statusText);
                    break;
                // Waiting and connecting show the same status text, together with the zero-percent
                // string.
                case download_status_wait:
                    statusText = "队列中";
                    iconRes = 0;
                    actionBtv.setText(statusText);
                    progressText.setText(context.getString(R.string.karaoke_percent0));
                    break;
                case download_status_connect:
                    statusText = "队列中";
                    iconRes = 0;
                    actionBtv.setText(statusText);
                    progressText.setText(context.getString(R.string.karaoke_percent0));
                    break;
                case download_status_stop:
                case download_status_error:
                case download_status_none:
                    progressText.setText("");
                    if (actionConf != null && actionConf.type == 5) {
                        actionBtv.setImageResource(isFocused ? R.drawable.icon_down_focus : R.drawable.icon_down);
                    } else if (actionConf != null && actionConf.type == 4) {
                        statusText = "";
                        iconRes = R.drawable.icon_singed;
                        focusIconRes = R.drawable.icon_singed_focus;
                        actionBtv.setImageResource(isFocused ? R.drawable.icon_singed_focus : R.drawable.icon_singed);
                    } else {
                        statusText = "";
                        iconRes = 0;
                        if (isFocused) {
                            if (actionConf.iconRes > 0) {
                                actionBtv.setImageResource(actionConf.focusIconRes);
                            } else {
                                actionBtv.setText(actionConf.label);
                            }
                        } else {
                            if (actionConf.iconRes > 0) {
                                actionBtv.setImageResource(actionConf.iconRes);
                            } else {
                                actionBtv.setText(actionConf.label);
                            }
                        }
                    }
                    break;
            }
        }

        /**
         * For each type 1 config it sets the icon on buttonViews index 1, which is where the add
         * button sits in the sets built by the int constructor. The icon shows whether
         * SelectedMusicDb already holds the song.
         */
        private void refreshAddIcon(MvLibSongModel song) {
            for (ButtonConfig b : buttons) {
                if (b.type == 1) {
                    if (SelectedMusicDb.getInstance().containsSong(song)) {
                        buttonViews.get(1).setImageResource(R.drawable.added);
                    } else {
                        buttonViews.get(1).setImageResource(R.drawable.icon_add);
                    }
                }
            }
        }

        @Override
        public void reset() {
            super.reset();
            if (focusedButton >= 3) {
                setExpanded(false);
            }
            nameText.setHasFocused(false);
            singerText.setHasFocused(false);
            if (focusedButton >= 3) {
                focusedButton = 2;
            }
            setFocusedButton(false, focusedButton);
        }

        /**
         * In plain mode the 4K flag takes precedence over HD. In ranked mode, a FLAC entry in
         * allRate shows the SQ icon. The USB icon is made INVISIBLE rather than GONE, so it keeps
         * its space.
         */
        protected void showBadges(ImageView sharpnessIcon, MvLibSongModel song) {
            if (adapterMode == MvAdapterModes.MODE_PLAIN) {
                if (song.isFhdOnlineAccompany == 1) {
                    sharpnessIcon.setImageResource(R.drawable.karaoke_tv_4k);
                    sharpnessIcon.setVisibility(View.VISIBLE);
                } else if (song.isHdOnlineAccompany == 1) {
                    sharpnessIcon.setImageResource(R.drawable.karaoke_tv_hd);
                    sharpnessIcon.setVisibility(View.VISIBLE);
                } else {
                    sharpnessIcon.setVisibility(View.GONE);
                }

            } else if (adapterMode == MvAdapterModes.MODE_RANKED) {
                if (song.allRate != null && song.allRate.get(RateInfo.AUDIO_FLAC.getValue()) != null) {
                    sharpnessIcon.setVisibility(View.VISIBLE);
                    sharpnessIcon.setImageResource(R.drawable.icon_item_sq);
                } else {
                    sharpnessIcon.setVisibility(View.GONE);
                }
            } else {
                sharpnessIcon.setVisibility(View.GONE);
            }

            if (song.downloadModel != null && song.downloadModel.isExternal == 1) {
                usbIcon.setVisibility(View.VISIBLE);
            } else {
                usbIcon.setVisibility(View.INVISIBLE);
            }

            // The price badge needs both fees to agree: both 0 gives free, both negative gives
            // member, both positive gives paid, and each is also gated by its SystemOffConfig
            // flag. Mixed values, such as downloadFee 0 with onlineFee 5, hide the badge.
            if (song.downloadFee == 0 && song.onlineFee == 0) {
                if (SystemOffConfig.getInstance().isTvFreeTipsShown()) {
                    priceIcon.setVisibility(View.VISIBLE);
                    priceIcon.setImageResource(R.drawable.karaoke_tv_free);
                } else {
                    priceIcon.setVisibility(View.GONE);
                }
            } else if (song.downloadFee < 0 && song.onlineFee < 0) {
                if (SystemOffConfig.getInstance().isTvVipTipsShown()) {
                    priceIcon.setVisibility(View.VISIBLE);
                    priceIcon.setImageResource(R.drawable.karaoke_tv_member);
                } else {
                    priceIcon.setVisibility(View.GONE);
                }
            } else if (song.downloadFee > 0 && song.onlineFee > 0) {
                if (SystemOffConfig.getInstance().isTvPayTipsShown()) {
                    priceIcon.setVisibility(View.VISIBLE);
                    priceIcon.setImageResource(R.drawable.karaoke_tv_payment);
                } else {
                    priceIcon.setVisibility(View.GONE);
                }
            } else {
                priceIcon.setVisibility(View.GONE);
            }

        }

        @Override
        public void bind(MvLibSongModel song) {
            super.bind(song);
            // Position 0 shows "01."; the index is also written back into the song model.
            indexText.setText(formatIndex(position));
            song.setIndex(position);
            nameText.setText(song.getName());
            singerText.setText(song.getSinger());
            // Draws the action button unfocused first, so the cached status fields are current
            // before any later setFocusedButton call.
            updateButtonState(song, actionButton, actionConfig, false);
            showBadges(sharpnessIcon, song);
            // Graying applies only to MvLibSongModelCp items where both isAudioOriginalCopyright
            // and isAudioOriginalPlayCopyright differ from 1, and only when allowCopyrightPlay is
            // false. Plain MvLibSongModel rows stay white.
            if (!allowCopyrightPlay && song.isAudioOriginalCopyright != 1 && song instanceof MvLibSongModelCp
                    && ((MvLibSongModelCp) song).isAudioOriginalPlayCopyright != 1) {
                indexText.setTextColor(context.getResources().getColor(R.color.color_96969));
                nameText.setTextColor(context.getResources().getColor(R.color.color_96969));
                singerText.setTextColor(context.getResources().getColor(R.color.color_96969));
            } else {
                indexText.setTextColor(context.getResources().getColor(R.color.white));
                nameText.setTextColor(context.getResources().getColor(R.color.white));
                singerText.setTextColor(context.getResources().getColor(R.color.white));
            }
            updateMoreButton(song);
            refreshAddIcon(song);
        }

        /**
         * Swaps which bar is visible and runs a scale animation on each. The two animators are
         * created on first use and reused for this holder.
         */
        public void setExpanded(boolean expanded) {
            if (buttonsAnimator == null) {
                buttonsAnimator = new com.ralnenix.karaoke.util.ScaleAnimator();
            }
            if (moreAnimator == null) {
                moreAnimator = new com.ralnenix.karaoke.util.ScaleAnimator();
            }
            if (expanded) {
                buttonsLayout.setVisibility(View.GONE);
                moreButtonsLayout.setVisibility(View.VISIBLE);
                buttonsAnimator.runScale(false, buttonsLayout, false, 0.0f, 1.0f, 1.0f, 1.0f, 1, 1, 1.0f, 0.5f);
                moreAnimator.runScale(false, moreButtonsLayout, true, 0.0f, 1.0f, 1.0f, 1.0f, 1, 1, 1.0f, 0.5f);
            } else {
                buttonsLayout.setVisibility(View.VISIBLE);
                moreButtonsLayout.setVisibility(View.GONE);

                moreAnimator.runScale(false, moreButtonsLayout, false, 0.0f, 1.0f, 1.0f, 1.0f, 1, 1, 1.0f, 0.5f);
                buttonsAnimator.runScale(false, buttonsLayout, true, 0.0f, 1.0f, 1.0f, 1.0f, 1, 1, 1.0f, 0.5f);
            }
        }

        /**
         * Returns early when the list is empty or the holder's position is out of range. With
         * focus, the given column becomes the adapter-wide focusedButton; that button shows its
         * focused icon or label and the others show their normal one. Without focus, all buttons
         * go back to normal. In both cases the action button is then redrawn from the current
         * download status.
         */
        public void setFocusedButton(boolean hasFocus, int focusedBtn) {
            if (items.size() <= 0 || position >= items.size()) {
                return;
            }
            if (hasFocus) {
                focusedButton = focusedBtn;
                for (int i = 0; i < buttonViews.size(); i++) {
                    if (items.size() <= 0 || position > items.size()) {
                        break;
                    }
                    if (i == focusedBtn) {
                        // For action types, a cached focus icon wins, then a cached status text,
                        // then the config's own focused icon or label. An add button whose song is
                        // already selected shows the focused "added" icon.
                        buttons[i].selected = true;
                        if (buttons[i].type == 1 && SelectedMusicDb.getInstance().containsSong(items.get(position))) {
                            buttonViews.get(i).setImageResource(R.drawable.added_focus);
                        } else if (buttons[i].type == 5 || buttons[i].type == 4 || buttons[i].type == 3) {
                            if (focusIconRes > 0) {
                                buttonViews.get(i).setImageResource(focusIconRes);
                            } else if (!TextUtils.isEmpty(statusText)) {
                                buttonViews.get(i).setText(statusText);
                            } else {
                                if (buttons[i].iconRes > 0) {
                                    buttonViews.get(i).setImageResource(buttons[i].focusIconRes);
                                } else {
                                    buttonViews.get(i).setText(buttons[i].label);
                                }
                            }
                        } else {
                            if (buttons[i].iconRes > 0) {
                                buttonViews.get(i).setImageResource(buttons[i].focusIconRes);
                            } else {
                                buttonViews.get(i).setText(buttons[i].label);
                            }
                        }
                        // Without the focus style, the focused button gets the theme color, and
                        // its icon grows to 1.35 or its text to 1.1.
                        if (!AppConfig.useFocusStyle) {
                            buttonViews.get(i).setBackgroundResource(R.color.them_color);
                        }
                        if (!AppConfig.useFocusStyle) {
                            if (buttons[i].iconRes > 0) {
                                com.ralnenix.karaoke.util.ScaleAnimator.create().scaleView(buttonViews.get(i).imageView, true, 1.35f, 1.35f);
                            } else {
                                com.ralnenix.karaoke.util.ScaleAnimator.create().scaleView(buttonViews.get(i).textView, true, 1.1f, 1.1f);

                            }
                        }

                    } else {
                        buttons[i].selected = false;
                        if (buttons[i].type == 1 && SelectedMusicDb.getInstance().containsSong(items.get(position))) {
                            buttonViews.get(i).setImageResource(R.drawable.added);
                        } else if (buttons[i].type == 5 || buttons[i].type == 4 || buttons[i].type == 3) {
                            // Unfocused action buttons use the cached normal icon first, then the
                            // cached status text, then the config's own look.
                            if (iconRes > 0) {
                                buttonViews.get(i).setImageResource(iconRes);
                            } else if (!TextUtils.isEmpty(statusText)) {
                                buttonViews.get(i).setText(statusText);
                            } else {
                                if (buttons[i].iconRes > 0) {
                                    buttonViews.get(i).setImageResource(buttons[i].focusIconRes);
                                } else {
                                    buttonViews.get(i).setText(buttons[i].label);
                                }
                            }
                        } else {
                            if (buttons[i].iconRes > 0) {
                                buttonViews.get(i).setImageResource(buttons[i].iconRes);
                            } else {
                                buttonViews.get(i).setText(buttons[i].label);
                            }
                        }
                        if (!AppConfig.useFocusStyle) {
                            buttonViews.get(i).setBackgroundResource(R.color.transparent);
                        }
                        if (!AppConfig.useFocusStyle) {
                            // Only the column that was last scaled up is scaled back, so each move
                            // undoes exactly one enlargement.
                            if (lastFocusedButton == i) {
                                if (buttons[i].iconRes > 0) {
                                    com.ralnenix.karaoke.util.ScaleAnimator.create().scaleView(buttonViews.get(i).imageView, false, 1.35f, 1.35f);
                                } else {
                                    com.ralnenix.karaoke.util.ScaleAnimator.create().scaleView(buttonViews.get(i).textView, false, 1.1f, 1.1f);
                                }
                            }
                        }

                    }
                }
                // Recorded after the loop, so the next call knows which view to shrink.
                lastFocusedButton = focusedBtn;
            } else {
                // When the row loses focus, every button returns to its unfocused look and the
                // last enlarged one is shrunk.
                for (int i = 0; i < buttonViews.size(); i++) {
                    if (items.size() <= 0) {
                        break;
                    }
                    buttons[i].selected = false;
                    if (buttons[i].type == 1 && SelectedMusicDb.getInstance().containsSong(items.get(position))) {
                        buttonViews.get(i).setImageResource(R.drawable.added);
                    } else if (buttons[i].type == 5 || buttons[i].type == 4 || buttons[i].type == 3) {
                        if (iconRes > 0) {
                            buttonViews.get(i).setImageResource(iconRes);
                        } else if (!TextUtils.isEmpty(statusText)) {
                            buttonViews.get(i).setText(statusText);
                        } else {
                            if (buttons[i].iconRes > 0) {
                                buttonViews.get(i).setImageResource(buttons[i].focusIconRes);
                            } else {
                                buttonViews.get(i).setText(buttons[i].label);
                            }
                        }
                    } else {
                        if (buttons[i].iconRes > 0) {
                            buttonViews.get(i).setImageResource(buttons[i].iconRes);
                        } else {
                            buttonViews.get(i).setText(buttons[i].label);
                        }
                    }

                    if (!AppConfig.useFocusStyle) {
                        buttonViews.get(i).setBackgroundResource(R.color.transparent);
                    }
                    if (!AppConfig.useFocusStyle) {
                        if (lastFocusedButton == i) {
                            if (buttons[i].iconRes > 0) {
                                com.ralnenix.karaoke.util.ScaleAnimator.create().scaleView(buttonViews.get(i).imageView, false, 1.35f, 1.35f);
                            } else {
                                com.ralnenix.karaoke.util.ScaleAnimator.create().scaleView(buttonViews.get(i).textView, false, 1.35f, 1.35f);
                            }
                        }
                    }

                }
            }
            // Runs after both branches, so the download status overrides whatever icon the loops
            // chose for the action button.
            if (items.size() > position) {
                updateButtonState(items.get(position), actionButton, actionConfig, hasFocus);
            }
        }

        /**
         * isExternal values 1, 2 and 3 hide moreButton; any other value shows it. downloadModel
         * must not be null here.
         */
        protected void updateMoreButton(MvLibSongModel song) {
            if (song.downloadModel.isExternal == 3 || song.downloadModel.isExternal == 1 || song.downloadModel.isExternal == 2) {
                if (moreButton != null) {
                    moreButton.setVisibility(View.GONE);
                }
            } else {
                if (moreButton != null) {
                    moreButton.setVisibility(View.VISIBLE);
                }
            }
        }

    }

    /**
     * Up and down presses are swallowed while the mask shows, so the list cannot move away from
     * the expanded row. An up key goes to the KeyHandler when one is set, for both press and
     * release.
     */
    @Override
    public boolean onItemKey(View view, KeyEvent event) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN)) {
            if (isMaskShowing()) {
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && keyHandler != null) {
                return keyHandler.onKey(event, view, holder.position);
            }
        }
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (keyHandler != null) {
                return keyHandler.onKey(event, view, holder.position);
            } else {
                return super.onItemKey(view, event);
            }
        } else if (event.getAction() == KeyEvent.ACTION_DOWN && holder.buttonViews.size() > 0) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                // Left is swallowed in the expanded bar when index 3 is focused and has type 2 or
                // 3, so focus cannot slip back into the hidden bar. This reads buttons[3], so the
                // array must have at least four entries, which holds after the "more" insertion.
                if ((maskView != null && maskView.getVisibility() == View.VISIBLE) && buttons.length > focusedButton && ((buttons[3].selected && buttons[3].type == 2) || (buttons[3].selected && buttons[3].type == 3))) {
                    return true;
                }
                focusedButton--;
                // A type -1 entry whose view is GONE is skipped by moving one more step.
                if (focusedButton > 0 && buttons.length > focusedButton && buttons[focusedButton].type == -1) {
                    if (holder.moreButton.getVisibility() == View.GONE) {
                        focusedButton--;
                    }
                }
                // Going past the first button resets the column to 0. The key then goes to
                // onLeftEdge, or atLeftEdge decides whether it is consumed.
                if (focusedButton < 0) {
                    focusedButton = 0;
                    if (keyHandler != null) {
                        return keyHandler.onLeftEdge(view, holder.position);
                    } else {
                        return atLeftEdge;
                    }
                }
                holder.setFocusedButton(true, focusedButton);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                // Right stops at column 2, so the expanded bar is reached only by activating the
                // "more" button, which focuses column 3.
                if (focusedButton == 2) {
                    return true;
                }
                focusedButton++;
                if (buttons.length > focusedButton && buttons[focusedButton].type == -1) {
                    if (holder.moreButton.getVisibility() == View.GONE) {
                        focusedButton++;
                    }
                }
                // Trace with five buttons and focus on 4: right makes 5, which is clamped back to
                // 4, and atRightEdge decides whether the key is consumed.
                if (focusedButton >= holder.buttonViews.size()) {
                    focusedButton = holder.buttonViews.size() - 1;
                    return atRightEdge;
                }
                holder.setFocusedButton(true, focusedButton);
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                // Back collapses an open mask before anything else handles the key.
                if (dismissMask(holder)) {
                    return true;
                }

            }
        } else if (event.getAction() == KeyEvent.ACTION_UP && holder.buttonViews.size() > 0) {
            // Activation runs on key release. The mask state is read before the click because a
            // "more" click shows the mask, and that mask must not be closed again straight away.
            // Any other click made while the mask showed closes it afterwards.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                if (itemKeyListener != null && itemKeyListener.onItemKey(holder, focusedButton)) {
                    return true;
                }
                boolean maskShowing = maskView != null && maskView.getVisibility() == View.VISIBLE;
                onButtonClicked(view, items.get(holder.position), buttons.length > focusedButton ? buttons[focusedButton] : null);
                if (maskShowing) {
                    dismissMask(holder);
                }
            }
        }
        // All remaining keys, including down and unmatched presses, go to the base adapter.
        return super.onItemKey(view, event);

    }

    /**
     * Collapses the row, hides the mask and refocuses column 2, the "more" button. It returns true
     * only when a visible mask was dismissed.
     */
    public boolean dismissMask(ViewHolder holder) {
        if (maskView != null && maskView.getVisibility() == View.VISIBLE) {
            holder.setExpanded(false);
            hideMask();
            focusedButton = 2;
            holder.setFocusedButton(true, focusedButton);
            return true;
        }
        return false;
    }

    public void setListId(int id) {
        listId = id;
    }

    /**
     * Clears the limit listener that a successful payment registers with TvConfigManager.
     */
    public void release() {
        TvConfigManager.getInstance().clearLimitListener();
    }

    /**
     * Dispatches by config type: 0, 4 and 5 play, 1 adds, 2 opens the sheet menu, and 3 downloads.
     * Type 8 expands the bar, focuses column 3 and shows the mask around the row. A null config
     * does nothing.
     */
    private void onButtonClicked(View view, MvLibSongModel mvLibSongModel, ButtonConfig buttonConfig) {
        if (buttonConfig == null) {
            return;
        }
        sourceType = 0;
        if (buttonConfig.type == 0 || buttonConfig.type == 4 || buttonConfig.type == 5) {
            // On matching mic devices that need the mic service installed, playback is abandoned
            // and the install screen starts 1.5 seconds later with the application context.
            if (DeviceModelChecker.getInstance().matchesMicModelGroup() || DeviceModelChecker.getInstance().matchesMicModelList()) {
                if (MicServiceManager.needsInstall(context)) {
                    MainThreadPoster.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            MicServiceDownloadActivity.startIfNeeded(context.getApplicationContext());
                        }
                    }, 1500L);
                    return;
                }
            }

            if (mvLibSongModel.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done) {
                //Song has been downloaded, play it
                play(mvLibSongModel);
                return;
            }

            // Type 5 plays from a download, while types 0 and 4 play online; this choice decides
            // the branch playOrDownload takes.
            if (buttonConfig.type == 5) {
                sourceType = singSourceType;//下载播放类型
                playSource = PaymentHelper.PlaySource.DOWNLOAD_SOURCE;
            } else {
                sourceType = defaultSourceType;//正常播放类型
                playSource = PaymentHelper.PlaySource.ONLINE_SOURCE;
            }

            playOrDownload(mvLibSongModel, view);

        } else if (buttonConfig.type == 1) {
            addSong(view, mvLibSongModel);
        } else if (buttonConfig.type == 2) {
            showMySongListMenu(view, mvLibSongModel);
        } else if (buttonConfig.type == 3) {
            sourceType = singSourceType;//下载播放类型
            playSource = PaymentHelper.PlaySource.DOWNLOAD_SOURCE;
            playOrDownload(mvLibSongModel, view);
        } else if (buttonConfig.type == 8) {
            ViewHolder h = (ViewHolder) view.getTag();
            h.setExpanded(true);
            h.setFocusedButton(true, 3);
            showMask(view);
        }
    }

    /**
     * When offline, it shows a toast. Otherwise a downloaded song is played for the online source,
     * and a song already in any download state is passed to downloadSong for the download source.
     * A song with no online accompaniment offers a download dialog, and everything else goes
     * through PaymentHelper. context must be an Activity for the dialog cast.
     */
    private void playOrDownload(final MvLibSongModel mvLibSongModel, final View buttonView) {
        if (!ClientParams.isNetworkConnected(context)) {
            ToastHelper.showAppMessage(context, context.getResources().getString(R.string.uitext_network_disconnection));
        } else if (mvLibSongModel.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done && playSource == PaymentHelper.PlaySource.ONLINE_SOURCE) {

            playSongDirectly(mvLibSongModel);

        } else if (mvLibSongModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_none && playSource != PaymentHelper.PlaySource.ONLINE_SOURCE) {
            downloadSong(mvLibSongModel, buttonView);
        } else if (mvLibSongModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done && mvLibSongModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_connect && mvLibSongModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_download && mvLibSongModel.isOnlineAccompany == 0 && playSource == PaymentHelper.PlaySource.ONLINE_SOURCE) {
            DialogHelper.showOrderedDownloadDialog(context.getString(R.string.godownlaod), context.getString(R.string.editorDialog_Cancel), (Activity) context, context.getResources().getString(R.string.cannot_play_tip), null, new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {
                    if (mvLibSongModel.isAudioAccompanyCopyright == 0) {
                        ToastHelper.showAppMessage(context, mvLibSongModel.error_song_copyright);
                    } else {
                        sourceType = singSourceType;
                        playSource = PaymentHelper.PlaySource.DOWNLOAD_SOURCE;
                        playOrDownload(mvLibSongModel, buttonView);
                    }
                }
            });

        } else {

            PaymentHelper paymentHelper = new PaymentHelper(context, mvLibSongModel.getId(), playSource, playSession, sourcePosition, sourceType);
            paymentHelper.setFinishOnSuccess(true);
            paymentHelper.checkPaymentState();
            // After a successful payment, both paths register a limit listener whose login limit
            // calls ensureLogin. Downloads also stop when handleLoginDownloadLimit returns true.
            paymentHelper.setCallback(new PaymentHelper.PaymentCallback() {
                @Override
                public void onPaySuccess() {
                    if (playSource == PaymentHelper.PlaySource.ONLINE_SOURCE) {

                        TvConfigManager.getInstance().setLimitListener(new TvConfigManager.LimitListener() {
                            @Override
                            public void onLoginLimited() {
                                ensureLogin();
                            }

                            @Override
                            public void onBindingLimited() {
                            }
                        });

                        playSongDirectly(mvLibSongModel);
                    } else if (playSource == PaymentHelper.PlaySource.DOWNLOAD_SOURCE) {

                        TvConfigManager.getInstance().setLimitListener(new TvConfigManager.LimitListener() {
                            @Override
                            public void onLoginLimited() {
                                ensureLogin();
                            }

                            @Override
                            public void onBindingLimited() {
                            }
                        });

                        if (TvConfigManager.getInstance().handleLoginDownloadLimit(context)) {
                            return;
                        }

                        //执行下载操作
                        downloadSong(mvLibSongModel, buttonView);

                    }
                }

                @Override
                public void onPayFailed() {
                    //播放或下载付费失败，分别执行原操作
                    if (playSource == PaymentHelper.PlaySource.ONLINE_SOURCE) {
                        playSongDirectly(mvLibSongModel);
                    } else if (playSource == PaymentHelper.PlaySource.DOWNLOAD_SOURCE) {
                        downloadSong(mvLibSongModel, buttonView);
                    }
                }

                @Override
                public void onPayCancelled() {
                    //点歌或下载失败的付费操作，不执行其它操作
                }
            });
        }
    }

    /**
     * Starts a login for result with mode 1 when loginModeFlag is set and 0 otherwise; both
     * callbacks do nothing.
     */
    private void ensureLogin() {
        LoginManager.getInstance().loginForResult(context, new LoginCallback() {
            @Override
            public void onSuccess() {
            }

            @Override
            public void onFailure() {
            }
        }, FeatureFlags.loginModeFlag ? 1 : 0);
    }

    /**
     * Hands the song straight to play with no further checks.
     */
    private void playSongDirectly(MvLibSongModel mvLibSongModel) {
        play(mvLibSongModel);
    }

    public void setButtonListener(ButtonListener listener) {
        this.buttonListener = listener;
    }

    /**
     * A song that is not downloaded, connecting or downloading and has no online accompaniment
     * cannot be queued, so a dialog offers to download it instead. Other songs are inserted by
     * AddSongTask. view may be null when the call comes from a voice command.
     */
    private void addSong(View view, MvLibSongModel mvLibSongModel) {
        if (mvLibSongModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done && mvLibSongModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_connect && mvLibSongModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_download && mvLibSongModel.isOnlineAccompany == 0) {
            DialogHelper.showOrderedDownloadDialog(context.getString(R.string.godownlaod), context.getString(R.string.btn_cancel_txt), (Activity) context, context.getString(R.string.cannot_add_tip), null, new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {

                    CommunityUserCompleteModel user = ClientServiceLocator.getInstance().getUserInfo().user;
                    sourceType = singSourceType;
                    playSource = PaymentHelper.PlaySource.DOWNLOAD_SOURCE;
                    playOrDownload(mvLibSongModel, view);
                }
            });

        } else {
            new AddSongTask(view).execute(new MvLibSongModel[]{mvLibSongModel});
        }
    }

    private void downloadSong(MvLibSongModel mvLibSongModel, View view) {

        if (mvLibSongModel.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_download) {
            ClientServiceLocator.getDownloadController().removeSong(mvLibSongModel);
        } else if (mvLibSongModel.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_wait) {
            //下载队列中
            ClientServiceLocator.getDownloadController().removeSong(mvLibSongModel);
        } else if (mvLibSongModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
            UmengAgent.onEvent(context, "ClickDown");

            if (mvLibSongModel.isAudioAccompanyCopyright == 0 && buttons[0].type != 5) {
                ToastHelper.showAppMessage(context, mvLibSongModel.error_song_copyright);
            } else {
                DownloadController.getInstance(context).containsSong(mvLibSongModel);
                // The listener is told only when a row view is present, so voice-triggered
                // downloads send no callback.
                if (buttonListener != null && view != null) {
                    buttonListener.onDownloadStarted(((ViewHolder) view.getTag()).actionButton);
                }
            }

        }
    }

    /**
     * A new dialog is made on each call. After a sheet add, the listener gets buttonViews index 3
     * when the download button layout is used, because the "more" insertion moves the sheet button
     * there, and index 2 otherwise. show() runs only when logged in, while showForSong runs in
     * every case.
     */
    private void showMySongListMenu(final View view, MvLibSongModel mvLibSongModel) {
        songMenu = new AddSongToSheetDialog(context);
        songMenu.setOnSheetAddedListener(new AddSongToSheetDialog.OnSongAddedListener() {
            @Override
            public void reset() {
                if (buttonListener != null && view != null) {
                    if (AppConfig.useDownloadButton) {
                        buttonListener.onSongAction(((ViewHolder) view.getTag()).buttonViews.get(3));
                    } else {
                        buttonListener.onSongAction(((ViewHolder) view.getTag()).buttonViews.get(2));
                    }
                }
            }
        });
        if (LoginServiceManager.getInstance().isDelegateLoggedIn()) {
            songMenu.show();
        }
        songMenu.showForSong(mvLibSongModel);
    }

    /**
     * Set while a song URL request is in flight; play does nothing until either callback clears
     * it.
     */
    boolean urlLoading = false;

    public void play(MvLibSongModel mvLibSongModel) {
        // Goes on only when AppUtils.isTooFast(1000L) returns true; otherwise it logs and returns.
        if (!AppUtils.isTooFast(1000L)) {
            Logger.error("gotoPlay", "太快了不执行");
            return;
        }

        if (mvLibSongModel == null) {
            ToastHelper.showAppMessage(this.context, this.context.getString(R.string.programListItem_SongPathNotExist));
            return;
        }
        // isExternal 3 shows a confirm dialog instead of playing.
        if (mvLibSongModel.downloadModel.isExternal == 3) {
            DialogHelper.showConfirmDialog(context, ScreenAdapter.getString(R.string.mvlib_move_play_tip), (BaseDialog.ConfirmListener) null);
            return;
        }

        // The playlist is every item that is downloaded, connecting, downloading or has online
        // accompaniment, kept in list order.
        final ArrayList<MvLibSongModel> plays = new ArrayList<>();
        for (MvLibSongModel m : items) {
            if (m.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done && m.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_connect && m.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_download && m.isOnlineAccompany == 0) {

            } else {
                plays.add(m);
            }
        }
        if (!urlLoading) {
            if (mvLibSongModel.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done || mvLibSongModel.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_connect || mvLibSongModel.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_download || mvLibSongModel.isOnlineAccompany != 0) {
                // List.contains uses equals, so a song not equal to any playable item in the list
                // does nothing here.
                if (plays.contains(mvLibSongModel)) {
                    if (mvLibSongModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
                        // A song that is not downloaded needs a URL first. A response result of 0
                        // is shown as a message; any other result parses the URL JSON into the
                        // song before playing.
                        urlLoading = true;
                        MvLibBusinessImpl.getInstance().getSongUrl((new SongUrlParams(mvLibSongModel, ClientServiceLocator.getDownloadManager().getDefaultType())), new ResultCallback<SongUrlRespons>() {
                            @Override
                            public void onSuccess(SongUrlRespons respons) {
                                urlLoading = false;
                                if (respons.result == 0) {
                                    ToastHelper.showAppMessage(context, respons.getText());
                                } else {
                                    mvLibSongModel.parserOnlineJsonUrl(respons.json);
                                    // With moveToTop, plays [A, B, C] with C chosen becomes [C, A,
                                    // B].
                                    if (moveToTop) {
                                        plays.remove(mvLibSongModel);
                                        plays.add(0, mvLibSongModel);
                                    }
                                    SelectedMusicDb.getInstance().addSong(mvLibSongModel);
                                    Navigator.playZdySongs(context, listId, page, keyword, mvLibSongModel, plays, 1, false, moveToTop, false);
                                }

                            }

                            @Override
                            public void onFailure(String result, String message) {
                                urlLoading = false;
                                ToastHelper.showAppMessage(context.getApplicationContext(), message);
                            }
                        });
                    } else {
                        if (moveToTop) {
                            plays.remove(mvLibSongModel);
                            plays.add(0, mvLibSongModel);
                        }
                        SelectedMusicDb.getInstance().addSong(mvLibSongModel);
                        Navigator.playZdySongs(context, listId, page, keyword, mvLibSongModel, plays, 1, false, moveToTop, false);
                    }

                }
            } else {
                // A song that is neither playable online nor downloading gets the cannot-play
                // dialog, whose callback does nothing.
                DialogHelper.showContextUpdateDialog(context,
                        context.getResources().getString(R.string.cannot_play_tip),
                        new OwnerCallback() {

                            @Override
                            public void bindOwner(ViewNode owner) {
                            }
                        });
            }
        }
    }

    /**
     * Works only when context is an Activity. The hole is the row enlarged by the focus scale: a
     * 1000 by 100 row gives a 1030 by 105 hole, moved 15 left and 2.5 up from the row's screen
     * position. The mask view is added to the activity once and only repositioned and shown on
     * later calls.
     */
    private void showMask(View focusedView) {
        this.focusedView = focusedView;
        if (context instanceof Activity) {
            if (maskView != null) {
                maskView.setHoleSize(focusedView.getWidth() * 1.03f, focusedView.getHeight() * 1.05f);
                int[] position = new int[2];
                focusedView.getLocationOnScreen(position);
                maskView.setHolePosition(position[0] - focusedView.getWidth() * 0.03f / 2, position[1] - focusedView.getHeight() * 0.05f / 2);
                maskView.setVisibility(View.VISIBLE);
            } else {
                maskView = new MaskView(context);
                maskView.setListener(new MaskView.OnOutsideTouchListener() {
                    @Override
                    public void onOutsideTouch() {
                        ViewHolder h = (ViewHolder) SongListAdapter.this.focusedView.getTag();
                        dismissMask(h);
                    }
                });
                ViewGroup.LayoutParams params = new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT);
                maskView.setHoleSize(focusedView.getWidth() * 1.03f, focusedView.getHeight() * 1.05f);
                int[] position = new int[2];
                focusedView.getLocationOnScreen(position);
                maskView.setHolePosition(position[0] - focusedView.getWidth() * 0.03f / 2, position[1] - focusedView.getHeight() * 0.05f / 2);
                maskView.setLayoutParams(params);
                ((Activity) context).addContentView(maskView, params);
            }
        }
    }

    public void setAllowCopyrightPlay(boolean allowCopyrightPlay) {
        this.allowCopyrightPlay = allowCopyrightPlay;
    }

    public void hideMask() {
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }

    public void setMoveToTop(boolean moveToTop) {
        this.moveToTop = moveToTop;
    }

    /**
     * Inserts the first given song into SelectedMusicDb in doInBackground and handles the Boolean
     * result in onPostExecute.
     */
    class AddSongTask extends AsyncTaskCompat {
        private View targetView;

        public AddSongTask(View view) {
            targetView = view;
        }

        protected Boolean addToPlaylist(MvLibSongModel... songs) {
            return SelectedMusicDb.getInstance().insertSongNow(songs[0], true);
        }

        protected void onAddResult(Boolean result) {
            // On success it notifies count listeners and marks the row's button at index 1 with
            // the focused "added" icon; a false result shows a limit message.
            if (result) {
                SelectedMusicDb.getInstance().notifyCountChanged();
                if (targetView != null) {
                    ((ViewHolder) targetView.getTag()).buttonViews.get(1).setImageResource(R.drawable.added_focus);
                    if (buttonListener != null) {
                        buttonListener.onAddedToList(((ViewHolder) targetView.getTag()).buttonViews.get(1));
                    }
                }
            } else {
                ToastHelper.showAppMessage(context, "已点歌曲已达上限");
            }
        }

        @Override
        protected Object doInBackground(Object[] params) {
            return addToPlaylist((MvLibSongModel[]) params);
        }

        @Override
        protected void onPostExecute(Object result) {
            onAddResult((Boolean) result);
        }
    }

    /**
     * onKey receives up-key events; onLeftEdge is asked when left is pressed on the first button.
     */
    public interface KeyHandler {
        boolean onKey(KeyEvent event, View view, int position);

        boolean onLeftEdge(View view, int position);
    }

    /**
     * Gets the holder and the button index; returning true consumes the click or key before the
     * built-in handling runs.
     */
    public interface ItemKeyListener {
        boolean onItemKey(ViewHolder viewHolder, int buttonNo);
    }

    public void setAdapterMode(int adapterMode) {
        this.adapterMode = adapterMode;
    }

    /**
     * The play entry for voice commands. A downloaded song plays at once; otherwise it forces the
     * online source and either plays or goes through the payment check. After that check, every
     * outcome except a cancel or a hit download limit ends in play.
     */
    void requestPlay(final MvLibSongModel mvLibSongModel) {
        if (mvLibSongModel.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done) {
            play(mvLibSongModel);
        } else {
            playSource = PaymentHelper.PlaySource.ONLINE_SOURCE;
            if (!ClientParams.isNetworkConnected(context)) {
                ToastHelper.showAppMessage(context, context.getResources().getString(R.string.uitext_network_disconnection));
            } else if (mvLibSongModel.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done && playSource == PaymentHelper.PlaySource.ONLINE_SOURCE) {
                play(mvLibSongModel);
            } else if (mvLibSongModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_none && playSource != PaymentHelper.PlaySource.ONLINE_SOURCE) {
                play(mvLibSongModel);
            } else {
                PaymentHelper paymentHelper = new PaymentHelper(context, mvLibSongModel.getId(), playSource, playSession, sourcePosition, sourceType);
                paymentHelper.setFinishOnSuccess(true);
                paymentHelper.checkPaymentState();
                paymentHelper.setCallback(new PaymentHelper.PaymentCallback() {
                    @Override
                    public void onPaySuccess() {
                        if (playSource == PaymentHelper.PlaySource.ONLINE_SOURCE) {

                            TvConfigManager.getInstance().setLimitListener(new TvConfigManager.LimitListener() {
                                @Override
                                public void onLoginLimited() {
                                    ensureLogin();
                                }

                                @Override
                                public void onBindingLimited() {
                                }
                            });

                            play(mvLibSongModel);

                        } else if (playSource == PaymentHelper.PlaySource.DOWNLOAD_SOURCE) {

                            TvConfigManager.getInstance().setLimitListener(new TvConfigManager.LimitListener() {
                                @Override
                                public void onLoginLimited() {
                                    ensureLogin();
                                }

                                @Override
                                public void onBindingLimited() {
                                }
                            });

                            if (TvConfigManager.getInstance().handleLoginDownloadLimit(context)) {
                                return;
                            }

                            play(mvLibSongModel);

                        }
                    }

                    @Override
                    public void onPayFailed() {
                        //播放或下载付费失败，分别执行原操作
                        if (playSource == PaymentHelper.PlaySource.ONLINE_SOURCE) {
                            play(mvLibSongModel);
                        } else if (playSource == PaymentHelper.PlaySource.DOWNLOAD_SOURCE) {
                            play(mvLibSongModel);

                        }
                    }

                    @Override
                    public void onPayCancelled() {
                        //点歌或下载失败的付费操作，不执行其它操作
                    }
                });
            }
        }
    }

    @NonNull
    protected String formatIndex(int position) {
        // Counts from 1 and pads to at least two digits: position 0 gives "01.", 9 gives "10.",
        // and 99 gives "100.".
        return (position + 1) < 10 ? ("0" + (position + 1) + ".") : ((position + 1) + ".");
    }

    public void setAtRightEdge(boolean atRightEdge) {
        this.atRightEdge = atRightEdge;
    }

    /**
     * With false, rows get no download button (type 3); the other buttons keep their places.
     */
    public void setShowDownloadButton(boolean show) {
        // Nothing changes when show is true or there are no buttons. Trace: play, add, more,
        // sheet, download becomes play, add, more, sheet. Holders built earlier keep their old
        // views.
        if (show || buttons == null) {
            return;
        }
        ArrayList<ButtonConfig> kept = new ArrayList<ButtonConfig>();
        for (ButtonConfig b : buttons) {
            if (b.type != 3) {
                kept.add(b);
            }
        }
        buttons = kept.toArray(new ButtonConfig[0]);
    }

    private boolean enabled = false;

    public void setEnabled(boolean enabled) {
        this.enabled = enabled;
    }

    /**
     * Text buttons show their label, and icon buttons start with the unfocused icon.
     */
    protected ButtonView createButtonView(ButtonConfig b) {
        ButtonView buttonView = new ButtonView(context);
        if (b.iconRes <= 0) {
            buttonView.setText(b.label);
        } else {
            buttonView.setImageResource(b.iconRes);
        }
        return buttonView;
    }

    /**
     * The first phrase found wins: 演唱第 calls requestPlay, 下载第 calls playFromSing, 点第 calls
     * addSong, and 首加到 opens the sheet menu, each with a null view. The parsed number is used as a
     * 0-based index and checked only against the size. The first branch returns true only when the
     * index is in range, the others whenever the phrase matched, and an empty list returns false.
     */
    public boolean handleVoiceCommand(String command) {
        ArrayList<MvLibSongModel> songs = getItems();
        if (songs.size() > 0) {
            if (command.contains("演唱第")) {
                int index = VoiceNumberParser.parseNumber(command);
                if (index < songs.size()) {
                    requestPlay(songs.get(index));
                    ToastHelper.showAppMessage(context, command);
                    return true;
                }
            } else if (command.contains("下载第")) {
                int index = VoiceNumberParser.parseNumber(command);
                if (index < songs.size()) {
                    playFromSing(songs.get(index));
                    ToastHelper.showAppMessage(context, command);
                }
                return true;
            } else if (command.contains("点第")) {
                int index = VoiceNumberParser.parseNumber(command);
                if (index < songs.size()) {
                    addSong(null, songs.get(index));
                    ToastHelper.showAppMessage(context, command);
                }
                return true;
            } else if (command.contains("首加到")) {
                int index = VoiceNumberParser.parseNumber(command);
                if (index < songs.size()) {
                    showMySongListMenu(null, songs.get(index));
                    ToastHelper.showAppMessage(context, command);
                }
                return true;
            }
        }
        return false;
    }

    /**
     * Starts a download-source play or download for a song without a row view, so no row callback
     * fires.
     */
    void playFromSing(MvLibSongModel m) {
        sourceType = singSourceType;
        playSource = PaymentHelper.PlaySource.DOWNLOAD_SOURCE;
        playOrDownload(m, null);
    }

}
