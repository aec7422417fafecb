/*
 * Binds a list of song models to TV list rows, each with a play label, a download progress button
 * built in code and an add-to-list label, and drives them with the D-pad. One shared `mode` field,
 * valued 0 to 3, applies to whichever row has focus. Left and right keys step the mode and restyle
 * that row. Enter dispatches on the mode to play the song, to download it after a payment check,
 * or to add it to the user's song list. Focus changes record `selectedPosition` before styling
 * runs, and the styling and load-more code then read it. Playing collects every downloaded or
 * online song into a play list and may first fetch an online URL.
 */
package com.ralnenix.karaoke.tv.mvlib.adapter;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.core.SdkConfig;
import com.ralnenix.karaoke.feature.AppConfig;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.login.LoginCallback;
import com.ralnenix.karaoke.tv.login.LoginManager;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.mainsky.home.HomePresenterImpl;
import com.ralnenix.karaoke.tv.mvlib.ProgramXmlNewActivity;
import com.ralnenix.karaoke.tv.mysonglist.MySongListActivity;
import com.ralnenix.karaoke.tv.mysonglist.MySongListManager;
import com.ralnenix.karaoke.tv.ui.widget.ProgressButtonTcl;
import com.ralnenix.karaoke.umeng.UmengAgent;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlRespons;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class MvLibSongAdapter extends NumberedListAdapter implements View.OnKeyListener {

    /**
     * Told when Down is pressed on the last row, or on the row a set distance before it.
     */
    private LoadMoreListener loadMoreListener;
    /**
     * Row index of the focused view, taken from the row's position tag in the focus listener; read
     * by styling, reset and load-more code.
     */
    public int selectedPosition;
    private Activity activity;
    /**
     * Passed to the PaymentHelper that checkAndDownload creates.
     */
    private int feeMode = 0;
    /**
     * Payment type used when Enter in mode 0 hits a song that is not downloaded.
     */
    private int normalType = 0;
    /**
     * Payment type used when Enter in mode 1 starts a download.
     */
    private int memberType = 0;
    /**
     * When false, the add label reads as an edit action and bindItem does not rewrite its text per
     * song.
     */
    private boolean showAddButton = true;

    /**
     * True when SDK analytics are off; then the play label is hidden and left/right keys no longer
     * change the mode.
     */
    private boolean hideDownloadButton;
    private MenuListener menuListener;
    private LoadingListener loadingListener;
    /**
     * Optional; each check that reads it has its own branch for null.
     */
    private SongPermissions songPermissions;

    /**
     * Set while a song URL request is in flight so a second Enter cannot start another one;
     * cleared in both the success and the failure callback.
     */
    private boolean urlRequesting = false;

    /**
     * When non-empty, replaces the play label text of every bound row.
     */
    private String buttonText;
    /**
     * Distance from the last index at which onNearEnd fires; 0 or less turns it off.
     */
    private int loadMoreThreshold;

    /**
     * Action focus for the focused row: 0 play label, 1 download button, 2 add label, and 3,
     * reached by Left from 0 when both list views are set, which highlights none of them.
     */
    public int mode = 0;
    /**
     * Set together with selectedPosition whenever a row gains focus.
     */
    public int focusedIndex = -1;

    /**
     * showAddButton picks add-to-list or edit labelling and is also one of the conditions in
     * addToMySongs.
     */
    public MvLibSongAdapter(Activity activity, boolean showAddButton) {
        this.activity = activity;
        this.showAddButton = showAddButton;
        progressButtons.clear();
        hideDownloadButton = !SdkConfig.analyticsEnabled;
    }

    /**
     * generalMode becomes the payment type for play clicks, memberMode the one for download
     * clicks.
     */
    public void setDownloadModes(int feeMode, int generalMode, int memberMode) {
        this.feeMode = feeMode;
        this.normalType = generalMode;
        this.memberType = memberMode;
    }

    /**
     * Backing data; it is cleared and refilled in place, so the adapter keeps the same list
     * object.
     */
    private ArrayList<MvLibSongModel> songs = new ArrayList<MvLibSongModel>();
    /**
     * Optional neighbouring lists; Left in mode 0 hands focus to leftListView, and setSongs and
     * resolveLeftState act on them only when both are non-null.
     */
    private ListView leftListView;
    private ListView rightListView;

    /**
     * Last row that received a key event, exposed through getLastKeyView.
     */
    private View lastKeyView;
    /**
     * Every progress button created for a row, kept so releaseProgressButtons can unregister them
     * all.
     */
    private List<ProgressButtonTcl> progressButtons = new ArrayList<ProgressButtonTcl>();
    /**
     * Row that last gained focus; refreshFocusedItem restyles it, and setSongs drops it because
     * rows are rebound to new songs.
     */
    private View focusedView;
    /**
     * Media type and play source handed to PaymentHelper; onItemClick rewrites downloadType on
     * each click in mode 0 or 1 that reaches the check.
     */
    private String sourceName = PaymentHelper.MediaType.SONG_TYPE;

    private String downloadType = PaymentHelper.PlaySource.ONLINE_SOURCE;
    /**
     * Payment type for the current click, reset to 0 at the start of onItemClick.
     */
    private int pendingType;

    @Override
    protected Object clone() throws CloneNotSupportedException {
        return super.clone();
    }


    /**
     * Caches one row's child views; downloadButton is created in code and added to the item
     * container, not inflated.
     */
    static class ViewHolder {
        TextView indexText;
        TextView nameText;
        TextView singerText;
        ImageView hdIcon;
        ImageView usbIcon;
        ImageView priceIcon;
        ProgressButtonTcl downloadButton;
        TextView playText;
        RelativeLayout itemContainer;
        TextView addListText;
        TextView durationText;
    }

    public int getSelectedPosition() {
        return selectedPosition;
    }

    /**
     * Returns the live list, not a copy, so changes made through it are not announced with
     * notifyDataSetChanged.
     */
    public ArrayList<MvLibSongModel> getSongs() {
        return songs;
    }

    /**
     * Replaces all songs; a null argument leaves everything unchanged.
     */
    public void setSongs(ArrayList<MvLibSongModel> songs) {
        if (songs != null) {
            focusedView = null;
            this.songs.clear();
            this.songs.addAll(songs);
            notifyDataSetChanged();
            if (leftListView != null && rightListView != null) {
                // selectedPosition is reset only when both neighbouring lists are set; otherwise
                // the old index stays even if it is now past the end.
                selectedPosition = 0;
            }
        }
    }

    /**
     * Unregisters every progress button created by getView so far and empties the tracking list.
     */
    public void releaseProgressButtons() {
        for (ProgressButtonTcl button : progressButtons) {
            button.unregister();
        }
        progressButtons.clear();
    }
    public void onSelectionChanged(boolean hasFocused) {

    }
    /**
     * Reapplies focus styling to the last focused row, using the current mode and
     * selectedPosition.
     */
    public void refreshFocusedItem() {
        if (focusedView != null) {
            onFocusChanged(focusedView, true);
        }
    }

    /**
     * Adds songs at the end; null is ignored and focus bookkeeping is untouched.
     */
    public void appendSongs(ArrayList<MvLibSongModel> songs) {
        if (songs != null) {
            this.songs.addAll(songs);
            notifyDataSetChanged();
        }
    }

    /**
     * Empties the data without notifyDataSetChanged, so visible rows stay until the list is told
     * of a change.
     */
    public void clearSongs() {
        songs.clear();
    }


    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    /**
     * Inflates a row only when there is no view to reuse, wiring its holder, download button and
     * focus listener once. Every call then refreshes the position tag, the key listener and the
     * bound data, so a recycled row reports the position it now shows.
     */
    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {
        ViewHolder holder = null;

        if (convertView == null) {
            holder = new ViewHolder();

            convertView = ScreenAdapter.inflate(R.layout.item_program_recyle_huaijiu, (ViewGroup) null);

            holder.downloadButton = createProgressButton();
            // Tracked so releaseProgressButtons can unregister it later.
            progressButtons.add(holder.downloadButton);

            holder.indexText = (TextView) convertView.findViewById(R.id.tv_item_program_index);
            holder.nameText = (TextView) convertView.findViewById(R.id.tv_item_program_name);
            holder.singerText = (TextView) convertView.findViewById(R.id.tv_item_program_singer_name);
            // 我的歌单列表
            if (activity instanceof MySongListActivity || activity instanceof ProgramXmlNewActivity) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.singerText.getLayoutParams();
                layoutParams.setMargins(ScreenAdapter.scaleInt(850), 0, 0, 0);
                layoutParams.addRule(RelativeLayout.CENTER_HORIZONTAL);
                holder.singerText.setLayoutParams(layoutParams);
            }
            // Runs after the block above on the same params, so when both apply the 530 margin
            // wins while both centring rules remain.
            if (SystemOffConfig.getInstance().isDownloadSongCategoryOn()) {
                RelativeLayout.LayoutParams layoutParams = (RelativeLayout.LayoutParams) holder.singerText.getLayoutParams();
                layoutParams.setMargins(ScreenAdapter.scaleInt(530), 0, 0, 0);
                layoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
                holder.singerText.setLayoutParams(layoutParams);
            }
            holder.hdIcon = (ImageView) convertView.findViewById(R.id.iv_item_program_icon);
            holder.usbIcon = (ImageView) convertView.findViewById(R.id.iv_item_usb_icon);
            holder.priceIcon = (ImageView) convertView.findViewById(R.id.price);
            holder.playText = (TextView) convertView.findViewById(R.id.tv_item_program_play);
            holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.tv_item_program_container);
            holder.addListText = (TextView) convertView.findViewById(R.id.tv_item_program_add_list);
            holder.durationText = (TextView) convertView.findViewById(R.id.tv_item_program_duration);

            holder.downloadButton.setText(activity.getString(R.string.karaoke_download));
            // Same 128 by 64 size that createProgressButton passes to setSize, here scaled for the
            // screen.
            RelativeLayout.LayoutParams params = new RelativeLayout.LayoutParams(
                    ScreenAdapter.scaleInt(128), ScreenAdapter.scaleInt(64));

            holder.addListText.setVisibility(View.VISIBLE);
            // The download button sits to the left of the add label with a 20-unit scaled gap.
            params.addRule(RelativeLayout.LEFT_OF, holder.addListText.getId());
            params.rightMargin = ScreenAdapter.scaleInt(20);
            // Without the add action the label becomes an edit action, and bindItem leaves its
            // text alone.
            if (!showAddButton) {
                holder.addListText.setText(R.string.mv_mysongs_edit_txt);
            }
            params.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.itemContainer.addView(holder.downloadButton, params);
            holder.playText.setVisibility(View.VISIBLE);

            convertView.setFocusable(true);


            final ViewHolder finalHolder = holder;
            // Attached once per inflated row; the listener reads the position tag when the event
            // fires, so a recycled row reports its current index.
            convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {

                    if (hasFocus) {
                        // Recorded before onFocusChanged runs, so applyFocusStyle reads this row's
                        // song through selectedPosition.
                        focusedView = v;
                        focusedIndex = (Integer) v
                                .getTag(R.id.tv_item_program_container);
                        selectedPosition = (Integer) v
                                .getTag(R.id.tv_item_program_container);
                        finalHolder.nameText.setSelected(true);
                        finalHolder.singerText.setSelected(true);
                    } else {
                        finalHolder.nameText.setSelected(false);
                        finalHolder.singerText.setSelected(false);
                    }
                    onFocusChanged(v, hasFocus);
                }
            });

            // The untagged slot holds the holder, read by onKey and the focus handling; the keyed
            // slot holds the position, read by onEnterPressed and the focus listener.
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // hideDownloadButton is fixed in the constructor, so with analytics off every bound row
        // hides the play label.
        if (hideDownloadButton) {
            holder.playText.setVisibility(View.INVISIBLE);
        }

        convertView.setOnKeyListener(this);
        // Refreshed on each bind, because recycled views move between positions.
        convertView.setTag(R.id.tv_item_program_container, position);

        bindItem(position, holder);

        // Applied after bindItem, so a non-empty buttonText overrides the play label text on every
        // row.
        if (buttonText != null && !buttonText.equals("")) {
            holder.playText.setText(buttonText);
        }

        convertView.setSelected(true);
        return convertView;
    }

    /**
     * Fills a row from the song at position: add label state, index text from the base class,
     * name, singer, download button data, badges and play label colour.
     */
    private void bindItem(int position, ViewHolder holder) {
        MvLibSongModel songModel = songs.get(position);
        MySongListManager.getInstance().deleteSong(songModel);
        if (showAddButton) {
            holder.addListText.setText(songModel.isAddMySongs ? activity.getString(R.string.uitext_listItem_has_add)
                    : activity.getString(R.string.uitext_listItem_addList));
        }
        holder.indexText.setText(formatPosition(position));
        holder.nameText.setText(songModel.getName());
        holder.singerText.setText(songModel.getSinger());
        holder.durationText.setVisibility(View.GONE);

        holder.downloadButton.setData(songModel);
        // Shared listener that redraws the whole list whenever any row's download completes.
        holder.downloadButton.setDownLoadCompleteListener(progressListener);
        bindBadges(holder, songModel);

        // A song can play when it has online accompaniment or a finished download; otherwise the
        // play label is white at alpha 0x44, since Color.TRANSPARENT is 0 and the sum is just
        // 0x44FFFFFF.
        if (songModel.isOnlineAccompany == 0 && songModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
            holder.playText.setTextColor(Color.TRANSPARENT + 0x44FFFFFF);
        } else {
            holder.playText.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
        }

    }

    /**
     * Sets the quality, USB and price badges; protected so a subclass can change them. Quality
     * shows 4K only when the song has it and useDefaultHome is set, then HD, else nothing; for
     * example fhd 1 without useDefaultHome but hd 1 shows HD.
     */
    protected void bindBadges(ViewHolder holder, MvLibSongModel songModel) {
        if (songModel.isFhdOnlineAccompany == 1 && HomePresenterImpl.useDefaultHome) {
            holder.hdIcon.setImageResource(R.drawable.karaoke_tv_4k);
            holder.hdIcon.setVisibility(View.VISIBLE);
        } else if (songModel.isHdOnlineAccompany == 1) {
            // 高清图标
            holder.hdIcon.setImageResource(R.drawable.karaoke_tv_hd);
            holder.hdIcon.setVisibility(View.VISIBLE);
        } else {
            holder.hdIcon.setVisibility(View.GONE);
        }

        // INVISIBLE rather than GONE keeps the icon's space, so neighbouring views do not shift
        // between rows.
        if (songModel.downloadModel.isExternal == 1) {// 是否显示USB标志
            holder.usbIcon.setVisibility(View.VISIBLE);
        } else {
            holder.usbIcon.setVisibility(View.INVISIBLE);
        }

        // The fee's sign picks the badge: 0 is free, negative is member, positive is paid; each
        // badge has its own config switch and the icon is hidden when that switch is off.
        if (songModel.downloadFee == 0) {
            if (SystemOffConfig.getInstance().isTvFreeTipsShown()) {
                holder.priceIcon.setImageResource(R.drawable.karaoke_tv_free);
            } else {
                holder.priceIcon.setVisibility(View.GONE);
            }
        } else if (songModel.downloadFee < 0) {
            if (SystemOffConfig.getInstance().isTvVipTipsShown()) {
                holder.priceIcon.setImageResource(R.drawable.karaoke_tv_member);
            } else {
                holder.priceIcon.setVisibility(View.GONE);
            }
        } else {
            if (SystemOffConfig.getInstance().isTvPayTipsShown()) {
                holder.priceIcon.setImageResource(R.drawable.karaoke_tv_payment);
            } else {
                holder.priceIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Builds a row's download button at 128 by 64 with a fixed progress colour and the default
     * button background.
     */
    private ProgressButtonTcl createProgressButton() {
        ProgressButtonTcl button = new ProgressButtonTcl(activity);
        button.setSize(128,  64);
        button.setProgressColor(0xff81d135);

        button.setBackgroundResource(R.drawable.list_item_button_default);
        return button;
    }



    /**
     * Handles key-down events only. Up, Down, Enter, Menu and other keys return false, so the list
     * still acts on them after the side effect. Left in mode 0 hands focus to the left list. Left
     * in other modes and Right fall through to the mode update and return true, consuming the key
     * so the list does not move focus sideways.
     */
    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        lastKeyView = v;

        // The untagged slot holds the row's holder, set in getView.
        ViewHolder holder = (ViewHolder) v.getTag();
        int pressedKey = event.getKeyCode();
        final int action = event.getAction();

        switch (action) {
            case KeyEvent.ACTION_DOWN:
                switch (pressedKey) {
                    case KeyEvent.KEYCODE_DPAD_UP:
                        onUpKey();
                        return false;
                    case KeyEvent.KEYCODE_DPAD_DOWN:
                        // Runs before the list moves focus, so selectedPosition is still the row
                        // being left.
                        checkLoadMore();
                        return false;
                    case KeyEvent.KEYCODE_DPAD_LEFT:
                        // Left in mode 0 moves focus to the left list at its checked item and
                        // makes the right list unfocusable.
                        if (mode == 0) {
                            if (leftListView != null) {
                                leftListView.setFocusable(true);
                                leftListView.requestFocus();
                                leftListView.setSelection(leftListView.getCheckedItemPosition());
                            }
                            if (rightListView != null) {
                                rightListView.setFocusable(false);
                            }
                            return false;
                        }
                        break;
                    case KeyEvent.KEYCODE_DPAD_RIGHT:
                        break;
                    case KeyEvent.KEYCODE_DPAD_CENTER:
                    case KeyEvent.KEYCODE_ENTER:
                        onEnterPressed(v);
                        return false;
                    case KeyEvent.KEYCODE_MENU:
                        notifyMenuKey();
                        return false;
                    default:
                        return false;
                }
                // With analytics off the mode stays fixed, though the key is still consumed.
                if (!hideDownloadButton) {
                    int nextMode = mode;
                    if (KeyEvent.KEYCODE_DPAD_LEFT == pressedKey) {
                        nextMode = resolveLeftState(holder, nextMode);
                    } else if (KeyEvent.KEYCODE_DPAD_RIGHT == pressedKey) {
                        nextMode = resolveRightState(holder, nextMode);
                    }

                    // Restyles only on an actual change; for example Right in mode 2 stays at 2
                    // and draws nothing.
                    if (mode != nextMode) {
                        mode = nextMode;
                        applyFocusStyle(holder);
                    }
                }
                return true;
            default:
                break;
        }
        return false;
    }

    /**
     * Steps the mode one action left: 1 becomes 0 and 2 becomes 1. From 0 it goes to 3 when both
     * lists are set, and stays 0 otherwise. From 3 it returns the value passed in, which onKey
     * sets to the current mode. The holder is not read.
     */
    private int resolveLeftState(ViewHolder holder, int mode) {
        if (this.mode == 0) {
            if (leftListView != null && rightListView != null) {
                mode = 3;
            } else {
                mode = 0;
            }
        } else if (this.mode == 1) {
            mode = 0;
        } else if (this.mode == 2) {
            mode = 1;
        }
        return mode;
    }

    /**
     * Steps the mode right: 0 or 3 become 1, 1 becomes 2 only when the add label is visible, and 2
     * stays. From 0, two Right presses reach 2 and a third changes nothing.
     */
    private int resolveRightState(ViewHolder holder, int mode) {
        if (this.mode == 0 || this.mode == 3) {
            mode = 1;
        } else if (this.mode == 1) {
            if (holder.addListText.getVisibility() == View.VISIBLE) {
                mode = 2;
            } else {
                mode = 1;
            }
        } else if (this.mode == 2) {
            mode = 2;
        }
        return mode;
    }

    /**
     * Draws the focused look for the row at selectedPosition according to mode, and draws nothing
     * when that index is out of range. First, a song that cannot play, or any song when
     * hideDownloadButton is set, has mode forced from 0 or 3 to 1, moving action focus onto the
     * download button; mode 2 is kept.
     */
    private void applyFocusStyle(ViewHolder holder) {
        if (selectedPosition < songs.size()) {
            MvLibSongModel songModel = songs.get(selectedPosition);
            if (hideDownloadButton || (songModel.isOnlineAccompany == 0 &&
                    songModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done)) {
                // This writes the shared field, so it also changes what the next Enter does.
                if (this.mode != 2) {
                    mode = 1;
                }
            }
            // Mode 0 highlights the play label and leaves the other two actions plain.
            if (mode == 0) {
                holder.downloadButton.setHasFocus(false);
                holder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
                holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_default);
                holder.playText.setBackgroundResource(R.drawable.list_item_button_focus);
                holder.playText.setTextColor(activity.getResources().getColor(R.color.list_item_text_focus_color));
                holder.addListText.setBackgroundResource(R.drawable.list_item_button_default);
                holder.addListText.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
            } else if (mode == 1) {
                // Mode 1 highlights the download button; the play label turns white at alpha 0x88
                // when the song cannot play.
                holder.downloadButton.setHasFocus(true);

                holder.playText.setBackgroundResource(R.drawable.list_item_button_default);
                if (songModel.isOnlineAccompany == 0 && songModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
                    holder.playText.setTextColor(Color.TRANSPARENT + 0x88FFFFFF);

                } else {
                    holder.playText.setTextColor(Color.WHITE);
                }


                holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_focus);
                holder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_focus_color));

                holder.addListText.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
                holder.addListText.setBackgroundResource(R.drawable.list_item_button_default);
            } else if (mode == 3) {
                // Mode 3 highlights none of the three actions.
                holder.downloadButton.setHasFocus(false);

                holder.playText.setBackgroundResource(R.drawable.list_item_button_default);
                if (songModel.isOnlineAccompany == 0 && songModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
                    holder.playText.setTextColor(Color.TRANSPARENT + 0x88FFFFFF);

                } else {
                    holder.playText.setTextColor(Color.WHITE);
                }


                holder.downloadButton.setTextColor(Color.WHITE);
                holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_default);
                holder.addListText.setBackgroundResource(R.drawable.list_item_button_default);
                holder.addListText.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
            } else {
                // The remaining case, mode 2, highlights the add label.
                holder.downloadButton.setHasFocus(false);
                holder.playText.setBackgroundResource(R.drawable.list_item_button_default);
                if (songModel.isOnlineAccompany == 0 && songModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
                    holder.playText.setTextColor(Color.TRANSPARENT + 0x88FFFFFF);

                } else {
                    holder.playText.setTextColor(Color.WHITE);
                }


                holder.downloadButton.setTextColor(Color.WHITE);
                holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_default);
                holder.addListText.setBackgroundResource(R.drawable.list_item_button_focus);
                holder.addListText.setTextColor(activity.getResources().getColor(R.color.list_item_text_focus_color));
            }
            // In every mode a focused row shows the singer at alpha 0xCC on the focus background.
            holder.singerText.setTextColor(Color.TRANSPARENT + 0xCCFFFFFF);
            holder.itemContainer.setBackgroundResource(R.drawable.list_item_focus_bg);
        }

    }
    /**
     * Returns a row to the unfocused look. Play label dimming uses the song at selectedPosition,
     * clamped to the last index; for example 10 songs with selectedPosition 12 read index 9.
     * Callers must make sure the list is not empty, as onFocusChanged does.
     */
    private void resetItemStyle(ViewHolder holder) {
        MvLibSongModel songModel = songs.get(selectedPosition >= songs.size() ? songs.size() - 1
                : selectedPosition);
        holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
        holder.downloadButton.setHasFocus(false);
        holder.downloadButton.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
        holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_nofocus_default);

        holder.playText.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
        if (songModel.isOnlineAccompany == 0 && songModel.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
            holder.playText.setTextColor(Color.TRANSPARENT + 0x44FFFFFF);
        } else {
            holder.playText.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
        }
        holder.addListText.setTextColor(activity.getResources().getColor(R.color.list_item_text_nofocus_color));
        holder.addListText.setBackgroundResource(R.drawable.list_item_button_nofocus_default);

        holder.singerText.setTextColor(Color.WHITE);
        holder.itemContainer.setBackgroundResource(R.drawable.list_item_bg);
    }
    public View getLastKeyView() {
        return lastKeyView;
    }

    /**
     * Resets the row of a view this adapter made (its tag is the row's holder).
     */
    public void resetItemStyle(View view) {
        resetItemStyle((ViewHolder) view.getTag());
    }

    private void onUpKey() {

    }

    /**
     * Called on Down before focus moves. onLastItem fires when selectedPosition is at or past the
     * last index, so an empty list, whose last index is -1, fires it too. onNearEnd needs exact
     * equality: with 20 songs and a threshold of 5 it fires only at position 14, since 14 + 5 =
     * 19.
     */
    private void checkLoadMore() {
        if (selectedPosition >= songs.size() - 1) {
            if (loadMoreListener != null) {
                loadMoreListener.onLastItem();
            }
        }

        if ((loadMoreThreshold > 0)
                && ((selectedPosition + loadMoreThreshold) == songs.size() - 1)) {
            if (loadMoreListener != null) {
                loadMoreListener.onNearEnd(selectedPosition);
            }
        }
    }
    private void notifyMenuKey() {
        if (menuListener != null) {
            menuListener.onMenuKey();
        }
    }
    public void setMenuListener(MenuListener listener) {
        this.menuListener = listener;
    }

    public void setSongPermissions(SongPermissions permissions) {
        this.songPermissions = permissions;
    }

    public void setLoadMoreThreshold(int threshold) {
        this.loadMoreThreshold = threshold;
    }

    /**
     * Receives the Menu key pressed on any row.
     */
    public interface MenuListener {
        void onMenuKey();
    }

    /**
     * onLastItem fires at the end of the list; onNearEnd gets the focused position a threshold
     * before it.
     */
    public interface LoadMoreListener {
        public void onLastItem();

        public void onNearEnd(int position);
    }

    public void setLoadMoreListener(LoadMoreListener listener) {
        this.loadMoreListener = listener;
    }

    /**
     * Dispatches on the shared mode. Mode 0 plays a downloaded song directly and otherwise runs
     * the payment and download check as an online play with normalType. Mode 1 runs the check as a
     * download with memberType. Any other mode, 2 or 3, goes to addToMySongs.
     */
    private void onItemClick(View v, MvLibSongModel song) {
        ViewHolder holder = (ViewHolder) v.getTag();
        // Reset so a type from an earlier click does not carry over.
        pendingType = 0;

        if (mode == 0) {// 播放歌曲
            if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done) {
                playSong(song, holder);
            } else {
                pendingType = normalType;
                downloadType = PaymentHelper.PlaySource.ONLINE_SOURCE;
                checkAndDownload(song, v, holder);
            }
        } else if (mode == 1) {// 下载歌曲
            pendingType = memberType;
            downloadType = PaymentHelper.PlaySource.DOWNLOAD_SOURCE;
            checkAndDownload(song, v, holder);
        } else {// 添加到我的歌单

            addToMySongs(song, v);

        }
    }

    /**
     * A logged-out user gets the login flow; its callbacks are empty, so the add is not repeated
     * after login. A logged-in user goes through the list update unless the add button is hidden
     * and songPermissions allows editing this song, in which case nothing happens here.
     */
    private void addToMySongs(final MvLibSongModel song, View v) {
        if (!KaraokeSdk.getInstance().getLoginProvider().getUser().isLoggedIn()) {
            LoginManager.getInstance().loginForResult(activity, new LoginCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {

                }
            }, AppConfig.enableLoginPrompt ? 1 : 0);
        } else {
            if (showAddButton
                    || songPermissions == null
                    || !songPermissions.canEditSong(song)) {
                // The toast appears only when removeSong returns false; the label is then rebuilt
                // from isAddMySongs after both manager calls.
                if (!MySongListManager.getInstance().removeSong(song)) {
                    ToastHelper.showAppMessage(activity, activity.getString(R.string.mv_cancel_mysongs));
                }

                MySongListManager.getInstance().deleteSong(song);
                ViewHolder holder = (ViewHolder) v.getTag();
                holder.addListText.setText(song.isAddMySongs ? activity
                        .getString(R.string.uitext_listItem_has_add) : activity
                        .getString(R.string.uitext_listItem_addList));
            }
        }
    }

    /**
     * Gaining focus applies the focused style and losing it resets the row; the empty check keeps
     * resetItemStyle from reading index -1.
     */
    private void onFocusChanged(View v, boolean hasFocus) {
        ViewHolder holder = (ViewHolder) v.getTag();
        if (hasFocus) {
            applyFocusStyle(holder);
        } else {

            if (songs.size() == 0) {
                return;
            }
            resetItemStyle(holder);
        }
    }

    /**
     * Takes the row index from the keyed position tag, not from selectedPosition, so it acts on
     * the row that got the key.
     */
    public void onEnterPressed(View v) {
        int index = (Integer) v
                .getTag(R.id.tv_item_program_container);
        MvLibSongModel songModel = songs.get(index);
        onItemClick(v, songModel);
    }

    /**
     * With no network only a toast is shown. A downloaded song asked for online play skips payment
     * and goes to cancelDownloadOrPlay. A song whose status is anything but none, stop or error,
     * asked for a non-online source, goes to deleteOrCancelDownload. Every other case runs a
     * payment check first.
     */
    private void checkAndDownload(final MvLibSongModel song, final View v, final ViewHolder holder) {
        if (!ClientParams.isNetworkConnected(activity)) {
            ToastHelper.showAppMessage(activity, activity.getResources().getString(R.string.uitext_network_disconnection));
        } else {
            if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done && downloadType == PaymentHelper.PlaySource.ONLINE_SOURCE) {
                cancelDownloadOrPlay(song, v, holder);
            } else {
                if (song.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_none &&
                        song.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_stop &&
                        song.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_error &&
                        downloadType != PaymentHelper.PlaySource.ONLINE_SOURCE) {
                    deleteOrCancelDownload(song, v, holder);
                } else {
                    // Uses the song id, the current downloadType, the media type, feeMode and the
                    // pendingType chosen by onItemClick.
                    PaymentHelper paymentHelper = new PaymentHelper(activity, song.getId(), downloadType, sourceName, feeMode, pendingType);
                    paymentHelper.setFinishOnSuccess(true);
                    paymentHelper.checkPaymentState();
                    // The callbacks read mode when they fire, not when the click happened, so a
                    // mode change in between decides which path runs.
                    paymentHelper.setCallback(new PaymentHelper.PaymentCallback() {
                        @Override
                        public void onPaySuccess() {
                            if (mode == 0) {
                                // Registers a limit listener that opens login when a login limit
                                // is reported; binding limits do nothing.
                                TvConfigManager.getInstance().setLimitListener(new TvConfigManager.LimitListener() {
                                    @Override
                                    public void onLoginLimited() {
                                        LoginActivity.launchForResult(activity, true, 0);
                                    }

                                    @Override
                                    public void onBindingLimited() {
                                    }
                                });
                                cancelDownloadOrPlay(song, v, holder);

                            } else if (mode == 1) {
                                TvConfigManager.getInstance().setLimitListener(new TvConfigManager.LimitListener() {
                                    @Override
                                    public void onLoginLimited() {
                                        LoginActivity.launchForResult(activity, true, 0);
                                    }

                                    @Override
                                    public void onBindingLimited() {
                                    }
                                });
                                // The download path continues only when handleLoginDownloadLimit
                                // returns false.
                                if (!TvConfigManager.getInstance().handleLoginDownloadLimit(activity)) {
                                    deleteOrCancelDownload(song, v, holder);
                                }
                            }
                        }

                        // A failed payment continues with the same path as success, minus the
                        // limit handling.
                        @Override
                        public void onPayFailed() {
                            if (mode == 0) {
                                cancelDownloadOrPlay(song, v, holder);
                            } else if (mode == 1) {
                                deleteOrCancelDownload(song, v, holder);
                            }
                        }

                        @Override
                        public void onPayCancelled() {

                        }
                    });
                }

            }
        }
    }


    /**
     * Chooses by download status. A finished song gets a confirmation dialog whose confirm passes
     * the song to DownloadController.addSong and redraws the list. A logged-out user is then sent
     * to login. Downloading and waiting songs get a cancel dialog whose confirm removes the song
     * from the MV library controller. Anything else logs a ClickDown analytics event and starts
     * the button listening, unless songPermissions exists and canStartDownload returns true.
     */
    private void deleteOrCancelDownload(final MvLibSongModel song, View v, ViewHolder holder) {
        if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done
                ) {//先判断视频状态是否是已经下载完成的
            DialogHelper.showActivityTextDialog(activity,
                    activity.getString(R.string.mv_del_tip),
                    activity.getString(R.string.mv_delete_song),
                    activity.getString(R.string.cancle),
                    new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode view) {
                            DownloadController.getInstance(activity).addSong(song);
                            notifyDataSetChanged();
                        }
                    }, null);
        } else if (!KaraokeSdk.getInstance().getLoginProvider().getUser().isLoggedIn()) {
            LoginManager.getInstance().loginForResult(activity, new LoginCallback() {
                @Override
                public void onSuccess() {
                }

                @Override
                public void onFailure() {
                }
            }, AppConfig.enableLoginPrompt ? 1 : 0);
        } else if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_download) {
            DialogHelper.showDownloadDialog(activity, activity.getString(R.string.mvlib_cancel_download_tip),
                    new OwnerCallback() {

                        @Override
                        public void bindOwner(ViewNode view) {
                            ClientServiceLocator.getMvLibController().removeSong(song);
                        }

                    });
        } else if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_wait) {
            DialogHelper.showDownloadDialog(activity, activity.getString(R.string.mvlib_cancel_download_tip_wait),
                    new OwnerCallback() {

                        @Override
                        public void bindOwner(ViewNode view) {
                            ClientServiceLocator.getMvLibController().removeSong(song);


                        }

                    });
        } else {
            UmengAgent.onEvent(activity, "ClickDown");
            if (songPermissions == null || !songPermissions.canStartDownload()) {
                holder.downloadButton.startListening();
            }
        }
    }

    /**
     * Plays the song, except when songPermissions is set, canDownload returns false and the song
     * is downloading or waiting; then only a cancel dialog is shown.
     */
    private void cancelDownloadOrPlay(final MvLibSongModel song, View v, final ViewHolder holder) {
        if (songPermissions != null
                && !songPermissions.canDownload()) {

            if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_download) {
                DialogHelper.showDownloadDialog(activity, activity.getString(R.string.mvlib_cancel_download_tip),
                        new OwnerCallback() {

                            @Override
                            public void bindOwner(ViewNode view) {
                                ClientServiceLocator.getMvLibController().removeSong(song);
                            }

                        });

                return;
            } else if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_wait) {
                DialogHelper.showDownloadDialog(activity, activity.getString(R.string.mvlib_cancel_download_tip_wait),
                        new OwnerCallback() {

                            @Override
                            public void bindOwner(ViewNode view) {
                                ClientServiceLocator.getMvLibController().removeSong(song);
                            }

                        });
                return;
            }

        }
        playSong(song, holder);
    }

    /**
     * 播放歌曲
     *
     * @param song
     * @param holder
     */
    public void playSong(final MvLibSongModel song, final ViewHolder holder) {
        // A null song only shows a path-missing toast.
        if (song == null) {
            ToastHelper.showAppMessage(activity, activity.getString(R.string.programListItem_SongPathNotExist));
            return;
        }

        // Playback is refused only when the song has no online accompaniment and its status is
        // none of done, connect or download; the dialog's confirm starts the row's download
        // listening instead.
        if (song.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done &&
                song.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_connect &&
                song.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_download &&
                song.isOnlineAccompany == 0) {
            DialogHelper.showContextUpdateDialog(
                    (Context) activity,
                    activity.getResources().getString(
                            R.string.cannot_play_tip),
                    new OwnerCallback() {
                        @Override
                        public void bindOwner(ViewNode view) {
                            holder.downloadButton.startListening();
                        }
                    });


        } else {

            // The play list keeps list order and holds each song that is downloaded or online. A
            // song that is connecting or downloading without online accompaniment passes the check
            // above but is not added, so the contains test below plays nothing for it.
            final ArrayList<MvLibSongModel> playList = new ArrayList<MvLibSongModel>();
            for (MvLibSongModel model : songs) {
                if (model.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done
                        || model.isOnlineAccompany != 0) {
                    playList.add(model);
                }
            }

            // Both conditions gate playback; a second Enter during a URL request does nothing.
            if (!urlRequesting && playList.contains(song)) {
                // A song that is not downloaded is played online, so its URL is fetched first with
                // the download manager's default type.
                if (song.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done) {
                    urlRequesting = true;
                    if (loadingListener != null) {
                        loadingListener.onLoadStart();
                    }
                    MvLibBusinessImpl.getInstance().getSongUrl(new SongUrlParams(song, ClientServiceLocator.getDownloadManager().getDefaultType()), new ResultCallback<SongUrlRespons>() {

                        @Override
                        public void onSuccess(SongUrlRespons response) {
                            urlRequesting = false;
                            if (loadingListener != null) {
                                loadingListener.onLoadEnd();
                            }
                            // A result of 0 only shows the response text; any other value parses
                            // response.json into the song before playing.
                            if (response.result == 0) {
                                ToastHelper.showAppMessage(activity, response.getText());
                            } else {
                                song.parserOnlineJsonUrl(response.json);
                                // The two calls differ only in the sixth argument, chosen by
                                // whether the add label is visible.
                                if (holder.addListText.getVisibility() != View.VISIBLE) {
                                    Navigator.playSongs(activity, song, playList, 1, false, true, true);
                                } else {
                                    Navigator.playSongs(activity, song, playList, 1, false, false, true);
                                }
                            }
                        }

                        @Override
                        public void onFailure(String errorCode, String msg) {
                            // Failure also clears the flag and ends the loading indicator, so the
                            // next press can retry.
                            urlRequesting = false;
                            ToastHelper.showAppMessage(activity, msg);
                            if (loadingListener != null) {
                                loadingListener.onLoadEnd();
                            }
                        }
                    });
                } else {
                    if (holder.addListText.getVisibility() != View.VISIBLE) {
                        Navigator.playSongs(activity, song, playList, 1, false, true, true);
                    } else {
                        Navigator.playSongs(activity, song, playList, 1, false, false, true);
                    }
                }
            }
        }
    }

    /**
     * Optional policy hooks: canDownload gates cancelDownloadOrPlay, canEditSong gates
     * addToMySongs, and canStartDownload gates starting the button listening in
     * deleteOrCancelDownload.
     */
    public interface SongPermissions {
        boolean canDownload();

        boolean canEditSong(MvLibSongModel song);

        boolean canStartDownload();

        boolean canDeleteSong(MvLibSongModel song);
    }

    /**
     * Shared by all rows; redrawing the list lets play labels lose their dim colour once a
     * download finishes.
     */
    ProgressButtonTcl.DownloadCompleteListener progressListener = new ProgressButtonTcl.DownloadCompleteListener() {
        @Override
        public void onDownloadComplete() {
            notifyDataSetChanged();
        }
    };

    /**
     * Brackets the song URL request; onLoadEnd follows onLoadStart on both success and failure.
     */
    public interface LoadingListener {
        void onLoadStart();

        void onLoadEnd();
    }

}
