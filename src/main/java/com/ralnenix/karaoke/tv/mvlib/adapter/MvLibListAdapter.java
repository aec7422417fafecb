/*
 * Adapter for a TV song list. For each row it shows the number, name, singer, price/dance/USB
 * badges, a play label, a download progress button and an add-list button, and it turns
 * remote-control keys into play, download, dance-playback or list actions. getView creates or
 * reuses a row, tags it with its current position and calls bindItem, which fills the row and
 * colours it through setItemFocused and updateButtonColors. onKey is the one key listener shared
 * by every row: left and right move the shared buttonFocus across the visible buttons, up and down
 * go to ItemKeyListener, and Enter goes through handleSongClick. Rows share songs, danceModels,
 * danceMode, focusedIndex and buttonFocus. songs stays null until setSongs gets a non-null list,
 * so setSongs must run before appendSongs.
 */
package com.ralnenix.karaoke.tv.mvlib.adapter;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums.DownloadStatus;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.core.SdkConfig;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.impls.model.VoiceSquareDanceModel;
import com.ralnenix.karaoke.interfaces.model.ISquareDanceModel;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.mysonglist.MySongListManager;
import com.ralnenix.karaoke.tv.squaredances.SquareDancePlayXMLActivity;
import com.ralnenix.karaoke.tv.ui.widget.ProgressButtonTcl;
import com.ralnenix.karaoke.umeng.UmengAgent;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.DialogHelper;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlRespons;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class MvLibListAdapter extends BaseAdapter implements View.OnKeyListener {
    /**
     * Null until setSongs receives a non-null list; getCount then reports zero rows.
     */
    private ArrayList<MvLibSongModel> songs;
    /**
     * Read with the same positions as songs (bindItem and playSquareDance call get(position)), so
     * in dance mode it must hold at least as many entries as songs.
     */
    private ArrayList<ISquareDanceModel> danceModels;
    /**
     * Only the value 1 turns on dance behaviour (dance icons, dance playback, every song counted
     * as playable); any other value is song mode.
     */
    private int danceMode;
    /**
     * Which button in the focused row is highlighted. NONE highlights the play label, DOWNLOAD the
     * progress button and ADDSONG the add-list button. LEFT is handled by updateButtonColors and
     * nextButtonFocus, but no method here assigns it; it can only arrive through the public
     * buttonFocus field.
     */
    public static final int FOCUS_NONE = 0;
    public static final int FOCUS_DOWNLOAD = 1;
    public static final int FOCUS_ADDSONG = 2;
    public static final int FOCUS_LEFT = 3;
    /**
     * A single value for the whole list rather than one per row, so the button chosen in one row
     * carries over when focus moves to another row.
     */
    public int buttonFocus = FOCUS_NONE;
    /**
     * Updated by the focus listener that getView attaches. updateButtonColors, setItemFocused and
     * saveAndNotifySelection read it.
     */
    public int focusedIndex = 0;
    private Activity activity;
    private int savedPosition;
    /**
     * Every download button that getView creates is kept here so releaseProgressButtons can
     * unregister them. Recycled rows reuse their button, so the list only grows when a new row is
     * created.
     */
    private List<ProgressButtonTcl> progressButtons = new ArrayList();
    private ItemKeyListener keyListener;
    /**
     * When true, the add-list button shows added/add text. When false, getView gives it edit text
     * and playOrAddSong skips the gate check.
     */
    private boolean addListEnabled = true;
    /**
     * When true, a logged-out user who picks a paid song (price > 0) that is not downloaded is
     * sent to the login screen instead.
     */
    boolean loginRequired = true;
    /**
     * Set while a song URL request is in flight; both callbacks clear it. While it is set,
     * checkAndPlaySong ignores further presses.
     */
    private boolean requestPending = false;
    /**
     * The row that bindItem draws as focused. setSongs sets it to -1, which matches no position.
     */
    private int selectedPosition = 0;
    private LoadingListener loadingListener;
    private SelectionListener selectionListener;
    /**
     * Optional. While it is null nothing is blocked: clicks, download starts and add actions all
     * go ahead.
     */
    private SongActionGate actionGate;
    /**
     * One listener shared by all download buttons. When a download completes it rebinds every row,
     * so play colours and playability catch up with the new status.
     */
    ProgressButtonTcl.DownloadCompleteListener downloadCompleteListener = new ProgressButtonTcl.DownloadCompleteListener() {
        @Override
        public void onDownloadComplete() {
            MvLibListAdapter.this.notifyDataSetChanged();
        }
    };
    /**
     * Set once in the constructor from SdkConfig. When true, the play label is hidden, left/right
     * keys are consumed without moving focus, and updateButtonColors pushes focus onto download.
     */
    private boolean focusNavDisabled;

    /**
     * Returns the adapter's own list object, so any change a caller makes shows up in the rows
     * after the next notifyDataSetChanged.
     */
    public ArrayList<MvLibSongModel> getSongs() {
        return this.songs;
    }

    /**
     * Does nothing when there are no dance models. Otherwise it starts the dance player with the
     * full dance list, opened at the given position.
     */
    public void playSquareDance(int position) {
        if (this.danceModels != null && !this.danceModels.isEmpty()) {
            List<Integer> ids = new ArrayList();
            List<String> names = new ArrayList();
            List<Integer> prices = new ArrayList();
            for (int i = 0; i < this.danceModels.size(); i++) {
                ids.add(this.danceModels.get(i).getId());
                names.add(this.danceModels.get(i).getName());
                prices.add(this.danceModels.get(i).getPrice());
            }
            int movedDanceModel = 1;
            ISquareDanceModel danceModel = this.danceModels.get(position);
            if ((danceModel instanceof VoiceSquareDanceModel) && ((VoiceSquareDanceModel) danceModel).getShowType() == 3) {
                movedDanceModel = 2;
            }

            // Each dance model becomes a VideoModel with id, name, online fee and mv path. The
            // order is kept, so position still points at the chosen dance.
            ArrayList videoModels = new ArrayList();
            for (ISquareDanceModel danceModelItem : this.danceModels) {
                VideoModel videoModel = new VideoModel();
                videoModel.id = danceModelItem.getId();
                videoModel.name = danceModelItem.getName();
                videoModel.onlineFee = danceModelItem.getOnlineFee();
                videoModel.mvPath = danceModelItem.getMvPath();
                videoModels.add(videoModel);
            }

            if (movedDanceModel == 1) {
                SquareDancePlayXMLActivity.startPlay(this.activity, videoModels, position);
            } else if (movedDanceModel == 2) {
                SquareDancePlayXMLActivity.startPlay(this.activity, videoModels, position);
            }
        }
    }

    /**
     * The login branch runs only when all four conditions hold: not downloaded, logged out,
     * loginRequired and price > 0. For example, a free song with a logged-out user skips it and
     * goes on to playback. A busy actionGate makes the click do nothing.
     */
    public void onItemClick(View view, MvLibSongModel model, ViewHolder holder) {
        if (model.downloadModel.getDownloadStatus() != DownloadStatus.download_status_done && !KaraokeSdk.getInstance().getUserManager().getCurrentUser().isLoggedIn() && this.loginRequired && model.price > 0) {
            if (this.activity instanceof Activity) {
                LoginActivity.launchForResult(this.activity, true, 0);
            }
        } else if (actionGate == null || !actionGate.isBusy()) {
            if (this.danceMode == 1) {
                // The position tag is rewritten on every getView call, so it matches the row's
                // current song even after the row view has been recycled.
                int position = ((Integer) view.getTag(R.id.tv_item_program_container)).intValue();
                playSquareDance(position);
            } else {
                checkAndPlaySong(model, holder);
            }

        }
    }

    public void checkAndPlaySong(MvLibSongModel model, ViewHolder holder) {
        //点播音轨，但版权控制失效，无权限播放
        if (model instanceof MvLibSongModel && model.isAudioAccompanyCopyright == 0) {
            ToastHelper.showAppMessage(activity, model.error_song_copyright);
            return;
        }
        if(model == null){
            ToastHelper.showAppMessage(activity, activity.getString(R.string.programListItem_SongPathNotExist));
            return;
        }
        // Only songs that are idle (not done, connecting or downloading) and not online reach the
        // dialog. A song that is connecting with isOnlineAccompany 0 passes here, then fails the
        // contains check below and nothing happens.
        if (model.downloadModel.getDownloadStatus() != DownloadStatus.download_status_done && model.downloadModel.getDownloadStatus() != DownloadStatus.download_status_connect
                && model.downloadModel.getDownloadStatus() != DownloadStatus.download_status_download && model.isOnlineAccompany == 0) {
            DialogHelper.showContextUpdateDialog((Context) this.activity, this.activity.getResources().getString(R.string.cannot_play_tip), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode viewNode) {
                    // Confirming the dialog starts the download for this row through its progress
                    // button.
                    holder.downloadButton.startListening();
                }
            });
            return;
        }
        // The play queue handed to Navigator: every downloaded or online song, in list order. The
        // chosen model is played from this queue.
        ArrayList<MvLibSongModel> downloadedModels = new ArrayList<>();
        for (MvLibSongModel song : songs) {
            if (song.downloadModel.getDownloadStatus() == DownloadStatus.download_status_done || song.isOnlineAccompany != 0) {
                downloadedModels.add(song);
            }
        }

        // Also drops presses made while a URL request is pending. contains relies on
        // MvLibSongModel.equals.
        if (this.requestPending || !downloadedModels.contains(model)) {
            return;
        }

        // Reached only by online songs that are not downloaded. requestPending is set before the
        // call, so a second Enter during the request returns at the check above.
        if (model.downloadModel.getDownloadStatus() != DownloadStatus.download_status_done) {
            this.requestPending = true;
            if (loadingListener != null) {
                loadingListener.onLoadStart();
            }
            MvLibBusinessImpl.getInstance().getSongUrl(new SongUrlParams(model, ClientServiceLocator.getDownloadManager().getDefaultType()), new ResultCallback<SongUrlRespons>() {
                @Override
                public void onSuccess(SongUrlRespons respone) {
                    requestPending = false;
                    if (loadingListener != null) {
                        loadingListener.onLoadEnd();
                    }
                    // The response JSON is parsed into the same model object that is then passed
                    // to Navigator.
                    model.parserOnlineJsonUrl(respone.json);
                    // The only argument that changes between the two calls is the sixth one. It is
                    // true when this row's add-list button is not visible.
                    if (holder.addListButton.getVisibility() != View.VISIBLE) {
                        Navigator.playSongs(activity, model, downloadedModels, 1, false, true, true);
                    } else {
                        Navigator.playSongs(activity, model, downloadedModels, 1, false, false, true);
                    }
                }

                @Override
                public void onFailure(String errorMsg, String errorCode) {
                    requestPending = false;
                    if (loadingListener != null) {
                        loadingListener.onLoadEnd();
                    }
                }
            });
            return;
        }

        if (holder.addListButton.getVisibility() != View.VISIBLE) {
            Navigator.playSongs(this.activity, model, downloadedModels, 1, false, true, true);
        } else {
            Navigator.playSongs(this.activity, model, downloadedModels, 1, false, false, true);
        }
    }

    /**
     * Price badge rules. If both fees are positive, the payment icon is shown. If both are -1, the
     * member icon; if both are 0, the free icon; any other mix hides the badge. For example,
     * online 0 with download 5 hides it, and online 3 with download 5 shows payment.
     */
    protected void bindBadges(ViewHolder holder, ImageView usbIcon, MvLibSongModel model, int showType) {
        if (model.getOnlineFee() <= 0 || model.downloadFee <= 0) {
            if (model.getOnlineFee() == -1 && model.downloadFee == -1) {
                holder.priceIcon.setVisibility(View.VISIBLE);
                holder.priceIcon.setImageResource(R.drawable.karaoke_tv_member);
            } else if (model.getOnlineFee() == 0 && model.downloadFee == 0) {
                holder.priceIcon.setVisibility(View.VISIBLE);
                holder.priceIcon.setImageResource(R.drawable.karaoke_tv_free);
            } else {
                holder.priceIcon.setVisibility(View.GONE);
            }
        } else {
            holder.priceIcon.setVisibility(View.VISIBLE);
            holder.priceIcon.setImageResource(R.drawable.karaoke_tv_payment);
        }

        // The dance icon is shown only in dance mode with showType 3, 4 or 5. INVISIBLE keeps the
        // icon's space so the row layout does not shift.
        holder.danceIcon.setVisibility(View.VISIBLE);
        if (this.danceMode == 1) {
            if (showType == 3) {
                holder.danceIcon.setImageResource(R.drawable.icon_search_dance_song);
            } else if (showType == 4) {
                holder.danceIcon.setImageResource(R.drawable.icon_search_dance_appreciate);
            } else if (showType == 5) {
                holder.danceIcon.setImageResource(R.drawable.icon_search_dance_teache);
            } else {
                holder.danceIcon.setVisibility(View.INVISIBLE);
            }
        } else {
            holder.danceIcon.setVisibility(View.INVISIBLE);
        }

        if (model.downloadModel.isExternal == 1) {
            usbIcon.setVisibility(View.VISIBLE);
        } else {
            usbIcon.setVisibility(View.INVISIBLE);
        }
    }

    /**
     * focusNavDisabled is read from SdkConfig only here, so a later change to that setting does
     * not affect this adapter.
     */
    public MvLibListAdapter(Activity activity, boolean addListEnabled) {
        this.activity = activity;
        this.addListEnabled = addListEnabled;
        this.progressButtons.clear();
        this.focusNavDisabled = !SdkConfig.analyticsEnabled;
    }

    public void setKeyListener(ItemKeyListener keyListener) {
        this.keyListener = keyListener;
    }

    /**
     * A null argument is ignored. songs must already exist, so setSongs has to have been called
     * with a non-null list first.
     */
    public void appendSongs(ArrayList<MvLibSongModel> newSongs, int exactMatchIndex) {
        if (newSongs != null) {
            this.songs.addAll(newSongs);
            notifyDataSetChanged();
        }
    }

    /**
     * danceMode is stored even when newSongs is null. A null dance list leaves the previous danceModels
     * in place.
     */
    public void setSongs(ArrayList<MvLibSongModel> newSongs, ArrayList<ISquareDanceModel> dance, int danceMode) {
        this.danceMode = danceMode;
        if (newSongs != null) {
            // Copies into a new list, so later changes to the caller's list do not change the
            // rows.
            this.songs = new ArrayList();
            this.songs.addAll(newSongs);
            if (dance != null) {
                this.danceModels = new ArrayList();
                this.danceModels.addAll(dance);
            }
            notifyDataSetChanged();
            // -1 matches no row, so bindItem draws every row unfocused until a focus event
            // recolours one.
            this.selectedPosition = -1;
        }
    }

    /**
     * Unregisters every download button created so far and forgets them. Rows created after this
     * call register their new buttons again in getView.
     */
    public void releaseProgressButtons() {
        for (ProgressButtonTcl pb : this.progressButtons) {
            pb.unregister();
        }
        this.progressButtons.clear();
    }

    public int getCount() {
        return this.songs != null ? this.songs.size() : 0;
    }

    /**
     * Returns null when there is no list. Otherwise index must be inside the list.
     */
    public Object getItem(int index) {
        return this.songs != null ? this.songs.get(index) : null;
    }

    /**
     * The id is the position, so ids are not stable across setSongs or appendSongs.
     */
    public long getItemId(int index) {
        return (long) index;
    }

    /**
     * Targets API 17 because RelativeLayout.LayoutParams.removeRule was added in that API level.
     */
    @TargetApi(17)
    private void bindItem(int position, View convertView, ViewHolder holder) {
        MvLibSongModel songModel = this.songs.get(position);
        MySongListManager.getInstance().deleteSong(songModel);

        if (this.addListEnabled) {
            // The text shows whether the song is already marked as added to the user's list.
            holder.addListButton.setText(songModel.isAddMySongs ? this.activity.getString(R.string.uitext_listItem_has_add) : this.activity.getString(R.string.uitext_listItem_addList));
        }
        // setData has to run before isDownloaded, because the colour check reads the status of the
        // song just bound.
        holder.downloadButton.setData(songModel);
        if (holder.downloadButton.isDownloaded()) {
            holder.downloadButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_nofocus_done));
        }

        if (position == this.selectedPosition) {
            setItemFocused(convertView, true);
        } else {
            setItemFocused(convertView, false);
        }
        // Pads positions below ten to two digits: position 0 gives "01.", position 9 gives "10."
        // and position 99 gives "100.".
        String prefix = (position + 1) < 10 ? "0" + (position + 1) + "." : (position + 1) + ".";
        holder.indexView.setText(prefix);
        holder.nameView.setText(songModel.getName());
        holder.singerView.setText(songModel.getSinger());

        holder.downloadButton.setDownLoadCompleteListener(this.downloadCompleteListener);
        // -1 means no dance type, which bindBadges draws with an invisible dance icon.
        int showType = -1;
        // Recycled rows may still carry the previous layout, so every dance bind sets the button
        // visibility and the play label's right-edge rule again. Only showType 3 keeps the
        // download and add buttons visible, with the play label beside them.
        if (this.danceMode == 1 && this.danceModels != null) { // 如果是广场舞， 显示加号和下载
            holder.addListButton.setVisibility(View.VISIBLE);
            holder.downloadButton.setVisibility(View.VISIBLE);
            RelativeLayout.LayoutParams pLayoutParams = (RelativeLayout.LayoutParams) holder.playButton.getLayoutParams();
            pLayoutParams.removeRule(RelativeLayout.ALIGN_PARENT_RIGHT);
            holder.playButton.setLayoutParams(pLayoutParams);

            ISquareDanceModel danceModel = this.danceModels.get(position);
            if (danceModel instanceof VoiceSquareDanceModel) {
                showType = ((VoiceSquareDanceModel) danceModel).getShowType();
            }
            if (showType != 3) {
                holder.addListButton.setVisibility(View.INVISIBLE);
                holder.downloadButton.setVisibility(View.INVISIBLE);

                RelativeLayout.LayoutParams downloadLayoutParams = (RelativeLayout.LayoutParams) holder.playButton.getLayoutParams();
                downloadLayoutParams.addRule(RelativeLayout.ALIGN_PARENT_RIGHT);
                holder.playButton.setLayoutParams(downloadLayoutParams);
            }
        }
        bindBadges(holder, holder.usbIcon, songModel, showType);
        //只有在线和已移到本地能被点击高亮显示
        if (songModel.isOnlineAccompany != 0 || songModel.downloadModel.getDownloadStatus() == DownloadStatus.download_status_done || this.danceMode == 1) {
            holder.playButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_nofocus_color));
        } else {
            holder.playButton.setTextColor(1157627903);//下载未完成不可点击
        }
    }

    /**
     * Reads the row's position from the tag set in getView and acts on the song at that position.
     */
    private void onEnterPressed(View view) {
        int position = ((Integer) view.getTag(R.id.tv_item_program_container)).intValue();
        this.handleSongClick(view, this.songs.get(position));
    }

    /**
     * Sends Enter to an action based on the shared buttonFocus. NONE plays or opens login,
     * DOWNLOAD handles download or delete, and any other value goes to playOrAddSong.
     */
    private void handleSongClick(View view, MvLibSongModel song) {
        final ViewHolder holder = (ViewHolder) view.getTag();
        if (this.buttonFocus == FOCUS_NONE) {
            onItemClick(view, song, holder);
        } else if (this.buttonFocus == FOCUS_DOWNLOAD) {
            if (song.downloadModel.getDownloadStatus() == DownloadStatus.download_status_done) {
                // Shown only for downloaded songs. Confirming calls DownloadController.addSong for
                // the song and then rebinds all rows.
                DialogHelper.showOrderedTextDialog(this.activity.getString(R.string.cancle), "删除歌曲", this.activity, "歌曲已下载到本地，确认要删除歌曲吗？", null, new OwnerCallback() {
                    public void bindOwner(ViewNode viewN) {
                        DownloadController.getInstance(MvLibListAdapter.this.activity).addSong(song);
                        MvLibListAdapter.this.notifyDataSetChanged();
                    }
                });
            } else {
                // The same login test as onItemClick. The download status check is left out
                // because this branch already knows the song is not downloaded.
                if (!KaraokeSdk.getInstance().getUserManager().getCurrentUser().isLoggedIn() && this.loginRequired && song.price > 0) {
                    if (this.activity instanceof Activity) {
                        LoginActivity.launchForResult(this.activity, true, 0);
                    }
                } else {
                    // The analytics event is logged before the pause check, so it is recorded even
                    // when the download does not start.
                    UmengAgent.onEvent(activity, "ClickDown");
                    if (actionGate == null || !actionGate.isPaused()) {
                        holder.downloadButton.startListening();
                    }
                }
            }
        } else {
            playOrAddSong(song);
        }
    }

    /**
     * Focused rows get the highlight for the current buttonFocus. Unfocused rows get neutral
     * colours. When songs is empty the unfocused branch does nothing.
     */
    private void setItemFocused(View view, boolean focused) {
        ViewHolder holder = (ViewHolder) view.getTag();
        if (focused) {
            updateButtonColors(holder);
            holder.singerView.setTextColor(-855638017);
            holder.itemContainer.setBackgroundResource(R.drawable.list_item_focus_bg);
        } else if (this.songs.size() != 0) {
            // Clamps to the last index so a list that has shrunk is never read past its end. For
            // example, size 3 with focusedIndex 5 reads index 2. The play colour follows the song
            // at that index.
            int focusedIndex = this.focusedIndex >= this.songs.size() ? this.songs.size() - 1 : this.focusedIndex;
            MvLibSongModel song = this.songs.get(focusedIndex);
            holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
            holder.downloadButton.setHasFocus(false);
            if (holder.downloadButton.isDownloaded()) {
                holder.downloadButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_nofocus_done));
                holder.downloadButton.setBackgroundColor(0);
            } else {
                holder.downloadButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_nofocus_color));
                holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
            }
            holder.playButton.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
            if (!this.isSongAvailable(song)) {
                holder.playButton.setTextColor(1157627903);
            } else {
                holder.playButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_nofocus_color));
            }
            holder.addListButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_nofocus_color));
            holder.addListButton.setBackgroundResource(R.drawable.list_item_button_nofocus_default);
            holder.singerView.setTextColor(-1);
            holder.itemContainer.setBackgroundResource(R.drawable.list_item_bg);
        }
    }

    /**
     * The song is acted on when addList is enabled, no gate is set, or the gate does not block it.
     * The rows are then rebound to show the change.
     */
    private void playOrAddSong(MvLibSongModel song) {
        boolean actuallyPlay = addListEnabled
                || actionGate == null || !actionGate.blocksAdd(song);
        if (actuallyPlay) {
            MySongListManager.getInstance().removeSong(song);
            notifyDataSetChanged();
        }
    }

    /**
     * Reads the song at focusedIndex without clamping, so focusedIndex must be inside the list.
     * This may also change the shared buttonFocus before colouring.
     */
    private void updateButtonColors(ViewHolder holder) {
        MvLibSongModel song = this.songs.get(this.focusedIndex);
        // 不可播放时焦点落在下载按钮上
        if (focusNavDisabled || !isSongAvailable(song)) {
            if (this.buttonFocus != FOCUS_ADDSONG) {
                this.buttonFocus = FOCUS_DOWNLOAD;
            }
        }
        if (this.buttonFocus == FOCUS_NONE) {
            holder.downloadButton.setHasFocus(false);
            holder.downloadButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_nofocus_color));
            holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_default);
            holder.playButton.setBackgroundResource(R.drawable.list_item_button_focus);
            holder.playButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_focus_color));
            holder.addListButton.setBackgroundResource(R.drawable.list_item_button_default);
            holder.addListButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_nofocus_color));
        } else if (this.buttonFocus == FOCUS_DOWNLOAD) {
            holder.downloadButton.setHasFocus(true);
            holder.playButton.setBackgroundResource(R.drawable.list_item_button_default);
            if (!isSongAvailable(song)) {
                holder.playButton.setTextColor(-1996488705);
            } else {
                holder.playButton.setTextColor(-1);
            }
            holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_focus);
            holder.downloadButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_focus_color));
            holder.addListButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_nofocus_color));
            holder.addListButton.setBackgroundResource(R.drawable.list_item_button_default);
        } else if (this.buttonFocus == FOCUS_LEFT) {
            holder.downloadButton.setHasFocus(false);
            holder.playButton.setBackgroundResource(R.drawable.list_item_button_default);
            if (!isSongAvailable(song)) {
                holder.playButton.setTextColor(-1996488705);
            } else {
                holder.playButton.setTextColor(-1);
            }
            holder.downloadButton.setTextColor(-1);
            holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_default);
            holder.addListButton.setBackgroundResource(R.drawable.list_item_button_default);
            holder.addListButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_nofocus_color));
        } else {
            holder.downloadButton.setHasFocus(false);
            holder.playButton.setBackgroundResource(R.drawable.list_item_button_default);
            if (!isSongAvailable(song)) {
                holder.playButton.setTextColor(-1996488705);
            } else {
                holder.playButton.setTextColor(-1);
            }
            holder.downloadButton.setTextColor(-1);
            holder.downloadButton.setBackgroundResource(R.drawable.list_item_button_default);
            holder.addListButton.setBackgroundResource(R.drawable.list_item_button_focus);
            holder.addListButton.setTextColor(this.activity.getResources().getColor(R.color.list_item_text_focus_color));
        }
    }

    /**
     * A null song counts as unavailable. Dance mode makes every non-null song available.
     */
    private boolean isSongAvailable(MvLibSongModel song) {
        return song != null && (song.isOnlineAccompany != 0 || song.downloadModel.getDownloadStatus() == DownloadStatus.download_status_done || this.danceMode == 1);
    }

    private void onDownMoved() {
    }

    /**
     * Only key-down events are handled. Up, down, Enter and MENU return false, so the list still
     * gets them and can move its selection. Left and right always return true, even when
     * focusNavDisabled stops focus from moving.
     */
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        ViewHolder viewHolder = (ViewHolder) v.getTag();
        int key = event.getKeyCode();
        // Only ACTION_DOWN is handled, and up events return false.
        switch (event.getAction()) {
            case KeyEvent.ACTION_DOWN:
                if (key != KeyEvent.KEYCODE_DPAD_LEFT
                        && key != KeyEvent.KEYCODE_DPAD_RIGHT) {
                    if (key == KeyEvent.KEYCODE_DPAD_DOWN) {
                        onDownMoved();
                        if (this.keyListener != null) {
                            this.keyListener.onDownKey();
                        }
                    } else if (key == KeyEvent.KEYCODE_DPAD_UP) {
                        if (this.keyListener != null) {
                            this.keyListener.onUpKey();
                        }
                    } else if (key == KeyEvent.KEYCODE_ENTER || key == KeyEvent.KEYCODE_DPAD_CENTER) {
                        onEnterPressed(v);
                    } else if (key == KeyEvent.KEYCODE_MENU) {
                        saveAndNotifySelection();
                    }
                    // Breaking to return false leaves the event unconsumed.
                    break;
                }
                int focus = this.buttonFocus;
                if (!focusNavDisabled) {
                    if (KeyEvent.KEYCODE_DPAD_LEFT == key) {
                        focus = prevButtonFocus(viewHolder, focus);
                    } else if (KeyEvent.KEYCODE_DPAD_RIGHT == key) {
                        focus = nextButtonFocus(viewHolder, focus);
                    }
                    // Recolours only when the focus actually changed, which avoids redundant
                    // drawing on repeated presses at an edge.
                    if (this.buttonFocus != focus) {
                        this.buttonFocus = focus;
                        updateButtonColors(viewHolder);
                    }
                }
                return true;
        }
        return false;
    }

    /**
     * Moves one step left: ADDSONG goes to DOWNLOAD, DOWNLOAD goes to NONE, and NONE stays put.
     * LEFT keeps the value passed in.
     */
    private int prevButtonFocus(ViewHolder viewHolder, int focus) {
        if (this.buttonFocus == FOCUS_NONE) {
            focus = FOCUS_NONE;
        } else if (this.buttonFocus == FOCUS_DOWNLOAD) {
            focus = FOCUS_NONE;
        } else if (this.buttonFocus == FOCUS_ADDSONG) {
            focus = FOCUS_DOWNLOAD;
        }
        return focus;
    }

    /**
     * savedPosition is written only when a listener is set. Without one, MENU does nothing.
     */
    private void saveAndNotifySelection() {
        if (this.selectionListener != null) {
            this.savedPosition = this.focusedIndex;
            this.selectionListener.onSelectionSaved();
        }
    }

    /**
     * Moves right to the first visible button. For example, a dance row with showType 4 hides both
     * buttons, so RIGHT from NONE leaves focus at NONE. ADDSONG stays put.
     */
    private int nextButtonFocus(ViewHolder viewHolder, int focus) {
        if (this.buttonFocus == FOCUS_NONE || this.buttonFocus == FOCUS_LEFT) {
            if (viewHolder.downloadButton.getVisibility() == View.VISIBLE) {
                focus = FOCUS_DOWNLOAD;
            } else if (viewHolder.addListButton.getVisibility() == View.VISIBLE) {
                focus = FOCUS_ADDSONG;
            }
        } else if (this.buttonFocus == FOCUS_DOWNLOAD) {
            if (viewHolder.addListButton.getVisibility() == View.VISIBLE) {
                focus = FOCUS_ADDSONG;
            } else {
                focus = FOCUS_DOWNLOAD;
            }
        } else if (this.buttonFocus == FOCUS_ADDSONG) {
            focus = FOCUS_ADDSONG;
        }
        return focus;
    }

    /**
     * Uses the same 128 by 64 base size that getView scales for this button's layout params.
     */
    private ProgressButtonTcl createDownloadButton() {
        ProgressButtonTcl button = new ProgressButtonTcl(this.activity);
        button.setSize(128, 64);
        button.setProgressColor(-8269515);
        button.setBackgroundResource(R.drawable.list_item_button_default);
        return button;
    }

    /**
     * New rows are inflated and get a progress button created in code, placed left of the add-list
     * button and centred vertically. Every call re-tags the position, attaches the shared key
     * listener and rebinds the row.
     */
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ScreenAdapter.inflate(R.layout.item_program_voice_recyle, (ViewGroup) null);
            holder.downloadButton = createDownloadButton();
            this.progressButtons.add(holder.downloadButton);
            holder.indexView = (TextView) convertView.findViewById(R.id.tv_item_program_index);
            holder.nameView = (TextView) convertView.findViewById(R.id.tv_item_program_name);
            holder.singerView = (TextView) convertView.findViewById(R.id.tv_item_program_singer_name);
            holder.priceIcon = (ImageView) convertView.findViewById(R.id.iv_item_program_icon);
            holder.danceIcon = (ImageView) convertView.findViewById(R.id.iv_item_dance_icon);
            holder.usbIcon = (ImageView) convertView.findViewById(R.id.iv_item_usb_icon);
            holder.playButton = (TextView) convertView.findViewById(R.id.tv_item_program_play);
            holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.tv_item_program_container);
            holder.addListButton = (TextView) convertView.findViewById(R.id.tv_item_program_add_list);

            holder.downloadButton.setText(this.activity.getString(R.string.karaoke_download));
            RelativeLayout.LayoutParams pLayoutParams = new RelativeLayout.LayoutParams(ScreenAdapter.scaleInt(128), ScreenAdapter.scaleInt(64));
            // Visible when the row is created. bindItem may hide it later for dance rows.
            holder.addListButton.setVisibility(View.VISIBLE);
            pLayoutParams.addRule(RelativeLayout.LEFT_OF, holder.addListButton.getId());
            pLayoutParams.rightMargin = ScreenAdapter.scaleInt(20);
            if (!this.addListEnabled) {
                holder.addListButton.setText(R.string.mv_mysongs_edit_txt);
            }
            pLayoutParams.addRule(RelativeLayout.CENTER_VERTICAL);
            holder.itemContainer.addView(holder.downloadButton, pLayoutParams);
            convertView.setFocusable(true);
            convertView.setTag(holder);
            convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        // Reads the position tag that is written on every bind, so focusedIndex
                        // follows the row's current song and not the one it showed when it was
                        // created.
                        MvLibListAdapter.this.focusedIndex = (Integer) v.getTag(R.id.tv_item_program_container);
                    }
                    MvLibListAdapter.this.setItemFocused(v, hasFocus);
                }
            });
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        // focusNavDisabled never changes after construction, so every row keeps the play label
        // hidden.
        if (this.focusNavDisabled) {
            holder.playButton.setVisibility(View.INVISIBLE);
        }
        convertView.setOnKeyListener(this);
        // Stored under a resource key so it does not replace the ViewHolder kept in the plain tag.
        convertView.setTag(R.id.tv_item_program_container, Integer.valueOf(position));
        bindItem(position, convertView, holder);
        return convertView;
    }

    /**
     * Kept as each row's plain tag, so views are looked up once and reused when the row is
     * recycled.
     */
    static class ViewHolder {
        ProgressButtonTcl downloadButton;
        TextView indexView;
        TextView nameView;
        ImageView priceIcon;
        ImageView danceIcon;
        ImageView usbIcon;
        TextView playButton;
        TextView addListButton;
        TextView singerView;
        RelativeLayout itemContainer;

        ViewHolder() {
        }
    }

    /**
     * Gets up and down presses on a row. The event is still passed on to the list after the
     * callback.
     */
    public interface ItemKeyListener {
        void onDownKey();

        void onUpKey();
    }

    /**
     * onLoadStart runs before the song URL request. onLoadEnd runs on both success and failure.
     */
    public interface LoadingListener {
        void onLoadStart();

        void onLoadEnd();
    }

    /**
     * Called on MENU after savedPosition has been set to the focused row.
     */
    public interface SelectionListener {
        void onSelectionSaved();
    }

    /**
     * isBusy blocks item clicks, isPaused stops a download from starting, and blocksAdd is
     * consulted by playOrAddSong only when addList is disabled.
     */
    public interface SongActionGate {
        boolean isBusy();
        boolean blocksAdd(MvLibSongModel song);
        boolean isPaused();
    }
}
