/*
 * Shows a full-height, left-anchored list of songs that is a window onto a longer server-side
 * list. startIndex is the server offset of the first loaded row and totalCount is the size of the
 * whole list. Pages are fetched through the MV module, by category or by keyword. Going down, each
 * page is 50 songs; going up, a page is at most 50. The loading flag blocks new page requests from
 * the keys while it is set. Clicking a playable row hands it to the SongSelectListener, and page
 * loads report songList back through onSongListChanged.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibSongListPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.DismissCallback;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerOverlay;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.listview.TlcyListView;
import me.lxw.dtl.view.MainThreadHandler;

import java.util.ArrayList;

public class SongListDialog extends BaseDialog implements PlayerOverlay {
    private ArrayList<MvLibSongModel> songList = new ArrayList<>();
    /**
     * Row restored on show; setSelectedSong and removeSong recompute it, and it is 0 when the
     * selected song is not in the list.
     */
    private int selectedIndex = 0;
    /**
     * When true, onCurrentSongChanged removes the new current song from the list and reselects
     * selectedIndex.
     */
    private boolean autoScroll = false;
    private SongListDialog.SongSelectListener listener;
    /**
     * loadOffset and pageSize describe the next up-page request; the DPAD_UP branch sets them
     * before each one.
     */
    int loadOffset = 0;
    int pageSize = 50;
    /**
     * While true, the key handler starts no page request; it is cleared when a page is applied or
     * onResult arrives.
     */
    private boolean loading = false;
    /**
     * False once startIndex is 0, which turns off up-paging.
     */
    private boolean hasPrevious = true;
    private TlcyListView listView;
    private SongListDialog.SongAdapter adapter;
    private MvLibSongModel currentSong;
    private MvLibSongModel selectedSong;
    /**
     * Server offset of the first loaded row; it drops as earlier pages are prepended.
     */
    private int startIndex;
    private String keyword;
    private int categoryId;
    /**
     * Size of the whole server-side list; down-paging stops once startIndex plus the loaded rows
     * reaches it.
     */
    private int totalCount;
    /**
     * Distance in rows from either end of the list at which a page load is triggered.
     */
    int loadThreshold = 10;

    /**
     * The elements of songs are added to songList. startIndex and totalCount place the list within
     * the server list, and categoryId or keyword decides where later pages come from.
     */
    public SongListDialog(Context context, ArrayList<MvLibSongModel> songs, int startIndex, int totalCount, String keyword, int categoryId, boolean autoScroll) {
        super(context, R.style.dialog_cutom_style);
        this.startIndex = startIndex;
        if(startIndex == 0) {
            this.hasPrevious = false;
        }

        // Only a non-empty keyword is stored, in upper case; otherwise keyword stays null and
        // paging uses categoryId.
        if(!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword.toUpperCase();
        }

        this.categoryId = categoryId;
        this.autoScroll = autoScroll;
        this.totalCount = totalCount;
        this.songList.addAll(songs);
        this.getWindow().setWindowAnimations(R.style.dialogWindowAnim);
        View rootView = LayoutInflater.from(context).inflate(R.layout.song_list, null);
        Window window = this.getWindow();
        if(window != null) {
            View decorView = window.getDecorView();
            decorView.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams layoutParams = window.getAttributes();
            if(layoutParams != null) {
                // Full height (-1, MATCH_PARENT), content width (-2, WRAP_CONTENT), gravity 3
                // (Gravity.LEFT), and no dimming of what lies behind.
                layoutParams.height = -1;
                layoutParams.width = -2;
                layoutParams.gravity = 3;
                layoutParams.dimAmount = 0.0F;
                window.setAttributes(layoutParams);
            }

            // 1024 is WindowManager.LayoutParams.FLAG_FULLSCREEN.
            window.setFlags(1024, 1024);
        }

        this.setContentView(rootView);
        this.listView = (TlcyListView)rootView.findViewById(R.id.song_list);
        this.adapter = new SongListDialog.SongAdapter();
        this.listView.setAdapter(this.adapter);
        this.adapter.setItems(this.songList);
        this.listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Row 0 is never selectable, and nothing happens without a listener.
                if(SongListDialog.this.listener != null && position != 0) {
                    SongListDialog.this.selectedSong = SongListDialog.this.adapter.getItems().get(position);
                    // A song counts as playable when its download is done, connecting or in
                    // progress, or when isOnlineAccompany is non-zero; otherwise only a toast is
                    // shown.
                    if(SongListDialog.this.selectedSong.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_done && SongListDialog.this.selectedSong.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_connect && SongListDialog.this.selectedSong.downloadModel.getDownloadStatus() != DownloadEnums.DownloadStatus.download_status_download && SongListDialog.this.selectedSong.isOnlineAccompany == 0) {
                        ToastHelper.showResToast(SongListDialog.this.getContext(), R.string.cannot_play_tip1);
                    } else {
                        SongListDialog.this.listener.onSongSelected(SongListDialog.this.adapter.getItems().get(position));
                        SongListDialog.this.adapter.notifyDataSetChanged();
                        // Posted with a 100 ms delay, this moves the list back to row 0 and
                        // refocuses it.
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                SongListDialog.this.listView.setSelection(0);
                                SongListDialog.this.listView.requestFocus();
                            }
                        }, 100L);
                    }
                }

            }
        });
    }

    public ArrayList<MvLibSongModel> getSongList() {
        return this.songList;
    }

    /**
     * Requests count songs of a category starting at offset. A page is applied only when its
     * status is 1 and it holds at least one song. With prepend the songs go to the front of
     * songList and of the adapter; otherwise they go to the end.
     */
    public void loadSongs(int categoryId, final int offset, int count, final boolean prepend) {
        // Example: offset 0 gives "load" and offset 50 gives "load-more"; the string is passed as
        // the request's last argument.
        String loadAction = offset > 0?"load-more":"load";

        BusinessModuleFactory.getInstance().createMvModule().requestCategorySongs(categoryId, offset, count, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage page, Object o) {
                if(page.getStatus() == 1 && page.getSongs().size() > 0) {
                    // songList is updated and the listener notified at once, while a prepend to
                    // the adapter waits for the delayed runnable below.
                    if(prepend) {
                        SongListDialog.this.songList.addAll(0, page.getSongs());
                        if(SongListDialog.this.listener != null) {
                            SongListDialog.this.listener.onSongListChanged(SongListDialog.this.songList);
                        }
                    } else {
                        SongListDialog.this.songList.addAll(page.getSongs());
                        if(SongListDialog.this.listener != null) {
                            SongListDialog.this.listener.onSongListChanged(SongListDialog.this.songList);
                        }
                    }

                    if(prepend) {
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                SongListDialog.this.adapter.prependSongs(page.getSongs());
                                SongListDialog.this.listView.setAdapter(SongListDialog.this.adapter);
                                // Example: 50 prepended songs push the old first row to position
                                // 50, which is then selected and scrolled to, so the user keeps
                                // their place.
                                SongListDialog.this.listView.setSelection(page.getSongs().size());
                                SongListDialog.this.listView.smoothScrollToPosition(page.getSongs().size());
                                SongListDialog.this.listView.requestFocus();
                                SongListDialog.this.loading = false;
                            }
                        }, 1000L);
                    } else {
                        // Appends go straight to the adapter without a post, and loading is
                        // cleared at once.
                        SongListDialog.this.adapter.addItems(page.getSongs());
                        SongListDialog.this.loading = false;
                    }
                }

            }

            @Override
            public void onResult(ErrorResult errorResult, Object o) {
                // Clearing loading lets the next key press request again.
                SongListDialog.this.loading = false;
            }

            @Override
            public void onError(Object o) {
                SongListDialog.this.loading = true;
            }
        }, loadAction);
    }

    /**
     * Marks songModel as the song whose row shows the wave. If indexOf, which compares with
     * equals, finds no match and returns -1, selectedIndex falls back to 0.
     */
    public void setSelectedSong(MvLibSongModel songModel) {
        this.selectedSong = songModel;
        this.selectedIndex = this.adapter.getItems().indexOf(songModel);
        if(this.selectedIndex < 0) {
            this.selectedIndex = 0;
        }

        // Rebinds the rows so bind moves the wave to the new song.
        this.adapter.notifyDataSetChanged();
    }

    @Override
    public void setDismissCallback(DismissCallback dismissCallback) {
    }

    /**
     * Receives selections and list changes; null silences both.
     */
    public void setPlayerListener(SongListDialog.SongSelectListener songSelectListener) {
        this.listener = songSelectListener;
    }

    /**
     * Keyword counterpart of loadSongs. It checks only that the page is non-empty, adds the songs
     * through the adapter alone, and then notifies the listener with songList. On prepend, that
     * notification happens inside the delayed runnable.
     */
    public void loadSongsByKeyword(String keyword, final int offset, int pageSize, final boolean prepend) {
        BusinessModuleFactory.getInstance().createMvModule().requestKeywordSongs(keyword, offset, pageSize, new TypedCallback<MvLibSongListPage>() {
            @Override
            public void onTypedResult(MvLibSongListPage mvLibSongListPage, Object o) {
                if(mvLibSongListPage.getSongs().size() > 0) {
                    if(prepend) {
                        MainThreadHandler.post(new Runnable() {
                            @Override
                            public void run() {
                                SongListDialog.this.adapter.prependSongs(mvLibSongListPage.getSongs());
                                SongListDialog.this.listView.setAdapter(SongListDialog.this.adapter);
                                // Selection goes to the number of songs fetched, where the
                                // previously first row now sits.
                                SongListDialog.this.listView.setSelection(mvLibSongListPage.getSongs().size());
                                SongListDialog.this.listView.smoothScrollToPosition(mvLibSongListPage.getSongs().size());
                                SongListDialog.this.listView.requestFocus();
                                SongListDialog.this.loading = false;
                                if(SongListDialog.this.listener != null) {
                                    SongListDialog.this.listener.onSongListChanged(SongListDialog.this.songList);
                                }

                            }
                        }, 1000L);
                    } else {
                        // Appends apply immediately, as in loadSongs.
                        SongListDialog.this.adapter.addItems(mvLibSongListPage.getSongs());
                        SongListDialog.this.loading = false;
                        if(SongListDialog.this.listener != null) {
                            SongListDialog.this.listener.onSongListChanged(SongListDialog.this.songList);
                        }
                    }
                }

            }

            @Override
            public void onResult(ErrorResult errorResult, Object o) {
                SongListDialog.this.loading = false;
            }

            @Override
            public void onError(Object o) {
                SongListDialog.this.loading = true;
            }
        }, null);
    }

    /**
     * Reuses this dialog for a new list. songList is cleared and refilled in place. An empty
     * keyword clears the previous one, and hasPrevious is never set back to true here.
     */
    public void resetData(ArrayList<MvLibSongModel> songs, int startIndex, int totalCount, String keyword, int categoryId, boolean autoScroll) {
        this.startIndex = startIndex;
        if(startIndex == 0) {
            this.hasPrevious = false;
        }

        this.categoryId = categoryId;
        this.autoScroll = autoScroll;
        this.totalCount = totalCount;
        this.songList.clear();
        this.songList.addAll(songs);
        if(!TextUtils.isEmpty(keyword)) {
            this.keyword = keyword.toUpperCase();
        } else {
            this.keyword = null;
        }

        // The adapter gets the refilled songList; selectedIndex and selectedSong keep their old
        // values.
        this.adapter.setItems(this.songList);
    }

    /**
     * A repeat of the same instance is ignored. With autoScroll on, the song is removed from the
     * adapter, unless it is the last item. About 100 ms later, selectedIndex is selected and
     * focused.
     */
    public void onCurrentSongChanged(MvLibSongModel song) {
        if(song != this.currentSong) {
            this.currentSong = song;
            if(this.autoScroll) {
                this.adapter.removeSong(song);
                MainThreadHandler.post(new Runnable() {
                    @Override
                    public void run() {
                        if(SongListDialog.this.listView != null) {
                            SongListDialog.this.listView.setSelection(SongListDialog.this.selectedIndex);
                            SongListDialog.this.listView.requestFocus();
                        }

                    }
                }, 100L);
            }

        }
    }

    @Override
    public void dismiss() {
        super.dismiss();
    }

    /**
     * Starts page loads from key presses before the list handles them; the event is always passed
     * on afterwards, so focus still moves.
     */
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        int keyCode = event.getKeyCode();
        if(event.getAction() == KeyEvent.ACTION_DOWN) {
            if(keyCode == KeyEvent.KEYCODE_DPAD_UP) {
                // Near the top of the list: fetch the preceding page
                if(this.hasPrevious && !this.loading && (this.categoryId != 0 || !TextUtils.isEmpty(this.keyword))) {
                    // Up-paging fires only when the last visible position is exactly loadThreshold
                    // or 0, and only while startIndex is above 0.
                    if((this.listView.getLastVisiblePosition() == this.loadThreshold || this.listView.getLastVisiblePosition() == 0) && this.startIndex > 0) {
                        // Example: startIndex 120 gives loadOffset 70, startIndex 70 and pageSize
                        // 50. startIndex 30 then fetches 30 songs from offset 0 and ends
                        // up-paging.
                        if(this.startIndex > 50) {
                            this.loadOffset = this.startIndex - 50;
                            this.startIndex -= 50;
                            this.pageSize = 50;
                        } else if(this.loadOffset > 50) {
                            this.loadOffset -= 50;
                            this.pageSize = 50;
                        } else {
                            this.pageSize = this.startIndex;
                            this.loadOffset = 0;
                            this.startIndex = 0;
                            this.hasPrevious = false;
                        }

                        // Going up, a category takes precedence over a keyword; either way the
                        // result is prepended.
                        if(this.categoryId != 0) {
                            this.loadSongs(this.categoryId, this.loadOffset, this.pageSize, true);
                        } else if(!TextUtils.isEmpty(this.keyword)) {
                            this.loadSongsByKeyword(this.keyword, this.loadOffset, this.pageSize, true);
                        }
                    }
                }
            } else if(keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Near the end of the list: fetch the next page
                if(!TextUtils.isEmpty(this.keyword)) {
                    // Example: with 50 rows loaded, last visible positions 39 and 49 trigger a
                    // load; nothing is fetched once startIndex plus the loaded rows reaches
                    // totalCount.
                    if(!this.loading && (this.listView.getLastVisiblePosition() == this.adapter.getCount() - 1 - this.loadThreshold || this.listView.getLastVisiblePosition() == this.adapter.getCount() - 1) && this.startIndex + this.adapter.getItems().size() < this.totalCount) {
                        // The next page starts after the loaded window (startIndex plus the
                        // adapter's current count) and is always 50 long.
                        this.loading = true;
                        this.loadSongsByKeyword(this.keyword, this.startIndex + this.adapter.getCount(), 50, false);
                    }
                } else if(this.categoryId != 0 && !this.loading && (this.listView.getLastVisiblePosition() == this.adapter.getCount() - 1 - this.loadThreshold || this.listView.getLastVisiblePosition() == this.adapter.getCount() - 1) && this.startIndex + this.adapter.getItems().size() < this.totalCount) {
                    Logger.error("Karaoke", "onKeyDown---------getDataList------");
                    // loading is raised before the request, so repeated DPAD_DOWN presses do not
                    // start a second fetch.
                    this.loading = true;
                    this.loadSongs(this.categoryId, this.startIndex + this.adapter.getCount(), 50, false);
                }
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        return super.onKeyDown(keyCode, event);
    }

    /**
     * After showing, the list returns to selectedIndex when it lies within songList, then takes
     * focus; for row 0 no setSelection is made.
     */
    @Override
    public void show() {
        super.show();
        if(this.listView != null) {
            if(this.selectedIndex > 0 && this.selectedIndex < this.songList.size()) {
                this.listView.setSelection(this.selectedIndex);
            }

            this.listView.requestFocus();
        }

    }

    /**
     * Binds MvLibSongModel rows from song_listitem, styles the focused row, and shows the wave on
     * the row matching selectedSong.
     */
    class SongAdapter extends AnimatedListAdapter<MvLibSongModel> {
        public SongAdapter() {
            super(R.layout.song_listitem);
        }

        @Override
        protected AnimatedListAdapter<MvLibSongModel>.ViewHolder createViewHolder(View view) {
            return new SongListDialog.SongAdapter.SongViewHolder(view);
        }

        /**
         * Removes songModel only when it is present and is not the only item, so the list never
         * becomes empty. selectedIndex is then recomputed, because the later rows shift up by one.
         */
        public void removeSong(MvLibSongModel songModel) {
            if(this.items.size() > 1 && this.items.contains(songModel)) {
                this.items.remove(songModel);
                SongListDialog.this.selectedIndex = this.items.indexOf(SongListDialog.this.selectedSong);
                if(SongListDialog.this.selectedIndex < 0) {
                    SongListDialog.this.selectedIndex = 0;
                }

                this.notifyDataSetChanged();
            }

        }

        /**
         * A null list is ignored; otherwise the songs go in front, in their given order.
         */
        public void prependSongs(ArrayList<MvLibSongModel> source) {
            if(source != null) {
                this.items.addAll(0, source);
                this.notifyDataSetChanged();
            }
        }

        @Override
        public void setItemFocused(boolean isFocused, View view) {
            super.setItemFocused(isFocused, view);
            // The focus frame is hidden with INVISIBLE, so it keeps its space.
            // Unfocused text is white (-1), and the singer is 0x66FFFFFF, white at 40% alpha.
            if(isFocused) {
                ((SongListDialog.SongAdapter.SongViewHolder)view.getTag()).focusView.setVisibility(View.VISIBLE);
                ((SongListDialog.SongAdapter.SongViewHolder)view.getTag()).songNameView.setSelected(true);
                ((SongListDialog.SongAdapter.SongViewHolder)view.getTag()).songNameView.setTextColor(SongListDialog.this.getContext().getResources().getColor(R.color.them_color1));
                ((SongListDialog.SongAdapter.SongViewHolder)view.getTag()).singerNameView.setTextColor(SongListDialog.this.getContext().getResources().getColor(R.color.them_color1));
            } else {
                ((SongListDialog.SongAdapter.SongViewHolder)view.getTag()).focusView.setVisibility(View.INVISIBLE);
                ((SongListDialog.SongAdapter.SongViewHolder)view.getTag()).songNameView.setSelected(false);
                ((SongListDialog.SongAdapter.SongViewHolder)view.getTag()).songNameView.setTextColor(-1);
                ((SongListDialog.SongAdapter.SongViewHolder)view.getTag()).singerNameView.setTextColor(1728053247);
            }

        }

        /**
         * Holds a row's four views so that bind and setItemFocused can reach them through the
         * row's tag.
         */
        private class SongViewHolder extends AnimatedListAdapter<MvLibSongModel>.ViewHolder {
            private TextView songNameView;
            private TextView singerNameView;
            private MusicWaveView waveView;
            private View focusView;

            public SongViewHolder(View view) {
                super(view);
                this.songNameView = (TextView)view.findViewById(R.id.songname);
                this.singerNameView = (TextView)view.findViewById(R.id.singername);
                this.waveView = (MusicWaveView)view.findViewById(R.id.waveview);
                this.focusView = view.findViewById(R.id.focusView);
            }

            @Override
            public void bind(MvLibSongModel model) {
                super.bind(model);
                // The wave is cleared first, so it shows only when this row's model matches
                // selectedSong.
                this.waveView.setVisibleWave(false);
                this.singerNameView.setText(model.getSinger());
                // Example: row 3 reads "3.Name"; row 0 gets three leading spaces and no number.
                if(this.position > 0) {
                    this.songNameView.setText(this.position + "." + model.getName());
                } else {
                    this.songNameView.setText("   " + model.getName());
                }

                // Matches on both selectDbId and id, so a different object for the same song also
                // gets the wave.
                if(SongListDialog.this.selectedSong != null && model.selectDbId == SongListDialog.this.selectedSong.selectDbId && model.id == SongListDialog.this.selectedSong.id) {
                    this.waveView.setVisibleWave(true);
                }

            }
        }
    }

    /**
     * onSongSelected fires for a clicked playable row; onSongListChanged passes songList after a
     * page is merged.
     */
    public interface SongSelectListener {
        void onSongSelected(MvLibSongModel song);

        void onSongListChanged(ArrayList<MvLibSongModel> songs);
    }
}
