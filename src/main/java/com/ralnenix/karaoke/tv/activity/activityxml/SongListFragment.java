/*
 * Shows a list of plain songs or square dance items passed in as fragment arguments, and plays or
 * adds the item that a voice command points at. loadData picks the source by "TYPE_KEY": type 0
 * reads songs directly, and type 1 converts the dance list into song models, with both going to
 * MvLibListAdapter. onViewCreated registers with the user info module and the external storage
 * manager so the list refreshes on their events, and onDestroy undoes both. Up and down key
 * presses at the list edges go to an optional SongPageListener, and loader callbacks replace or
 * append songs and toggle a loading dialog.
 */
package com.ralnenix.karaoke.tv.activity.activityxml;

import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.model.VoiceSquareDanceModel;
import com.ralnenix.karaoke.interfaces.model.ISquareDanceModel;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.mvlib.MvLibSongLoader;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvLibListAdapter;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.voice.VoiceControlListener;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class SongListFragment extends android.app.Fragment implements MvLibObserver, MvLibSongLoader.MvLibLoadCallback, VoiceControlListener {
    private long startTime;
    /**
     * When set, onViewCreated records startTime.
     */
    private boolean timingEnabled = false;

    private ListView songList;
    private MvLibListAdapter songAdapter;

    protected int type;
    private TextView resultCount;
    /**
     * For type 1 this holds songs converted from danceList, so its positions match only the dance
     * items that were converted.
     */
    private ArrayList<MvLibSongModel> songs;
    private ArrayList<ISquareDanceModel> danceList;
    private LoadingDialog loadingDialog;
    private Handler handler=new Handler();

    /**
     * Optional, and read at each up or down key, so it may be set before or after the fragment is
     * shown.
     */
    private SongPageListener callback;

    public void setCallback(SongPageListener callback) {
        this.callback = callback;
    }

    private void initViews(View view) {
        songList = (ListView) view.findViewById(R.id.rv_program_list);
        loadingDialog = new LoadingDialog(getActivity());
        resultCount = (TextView) view.findViewById(R.id.tv_result_count);
        // Backing out of the loading dialog finishes the host activity.
        loadingDialog.setListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                getActivity().finish();
            }
        });
    }

    /**
     * Returns null for a null list. Otherwise only VoiceSquareDanceModel entries are converted and
     * other entries are dropped, so three items with one of another kind give two songs. The
     * teacher becomes the category name, pindex becomes filterKey, and the price fills both price
     * and onlineFee.
     */
    private ArrayList<MvLibSongModel> convertToSongs(ArrayList<ISquareDanceModel> danceList) {
        if (danceList == null) {
            return null;
        } else {
            ArrayList<MvLibSongModel> songs = new ArrayList<>();
            for (ISquareDanceModel squareDance : danceList) {
                if (squareDance instanceof VoiceSquareDanceModel) {
                    VoiceSquareDanceModel model = (VoiceSquareDanceModel) squareDance;
                    MvLibSongModel songModel = new MvLibSongModel();

                    songModel.coverUrl = model.getCoverUrl();
                    songModel.name = model.getName();
                    songModel.getCategory().name = model.getDanceTeacher();
                    songModel.setFromId(model.getVedioCategoryId());
                    songModel.filterKey = model.getPindex();
                    songModel.price = model.getPrice();
                    songModel.onlineFee = model.getPrice();

                    songs.add(songModel);
                }

            }
            return songs;
        }
    }

    /**
     * Creates the dialog if none exists, then shows it.
     */
    public void showLoading() {
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new LoadingDialog(getActivity());
            loadingDialog.show();
        }
    }

    /**
     * Type 0 reads "songListKey" and type 1 reads "squareDanceListKey". For any other type songs
     * stays unset, and the count line below needs a non-null list.
     */
    private void loadData() {
        Bundle bundle = getArguments();
        type = bundle.getInt("TYPE_KEY", 0);
        if (type == 0) {
            songs = bundle.getParcelableArrayList("songListKey");
        } else if (type == 1) {
            danceList = bundle.getParcelableArrayList("squareDanceListKey");
            songs = convertToSongs(danceList);
        }

        // Type 1 uses the dance wording instead of the song wording. The count is formatted as a
        // string, for example "25" for 25 items.
        countFormat = getString(R.string.text_search_result_count_song);
        if (type == 1) {
            countFormat = getString(R.string.text_search_result_count_dance);
        }
        resultCount.setText(String.format(countFormat, "" + songs.size()));

        songAdapter = new MvLibListAdapter(getActivity(), true);
        songList.setAdapter(songAdapter);
        // The adapter gets both lists and the type; danceList is null for type 0.
        songAdapter.setSongs(songs, danceList, type);

        // Lets focus reach views inside each row.
        songList.setItemsCanFocus(true);

        songList.requestFocus();

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_songs, container, false);

        initViews(view);

        return view;
    }

    /**
     * Set in loadData to the song or dance count template.
     */
    private String countFormat;

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        loadData();

        // Registered here and removed in onDestroy. The storage manager's listener is replaced
        // here and set to null in onDestroy, and only hideLoading5 does work, redrawing the list.
        ServiceLocator.getUserInfoModule().addListener(this);
        ExternalStorageManager2.getInstance().setListener(new LoadingView() {
            @Override
            public void showLoading5() {

            }

            @Override
            public void hideLoading5() {
                if (songAdapter != null) {
                    songAdapter.notifyDataSetChanged();
                }

            }

            @Override
            public void showMessage(String message) {

            }

            @Override
            public void onRetry() {

            }
        });

        if (timingEnabled) {
            startTime = System.currentTimeMillis();
        }

        if (songAdapter != null) {
            // Up while row 0 is selected asks the parent to show its header. Down while row 2 is
            // selected asks it to hide the header, so moving down from the third row hides it.
            songAdapter.setKeyListener(new MvLibListAdapter.ItemKeyListener() {
                @Override
                public void onUpKey() {
                    if (callback != null && songList.getSelectedItemPosition() == 0) {
                        callback.onScrolledUp();
                    }
                }

                @Override
                public void onDownKey() {
                    if (callback != null && songList.getSelectedItemPosition() == 2) {
                        callback.onScrolledDown();
                    }
                }
            });
        }
    }

    /**
     * onPause2 and onStop2 only redraw the rows through notifyDataSetChanged.
     */
    @Override
    public void onPause2() {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    /**
     * Progress buttons are released before teardown, then both listener registrations are undone.
     */
    @Override
    public void onDestroy() {
        if (songAdapter != null) {
            songAdapter.releaseProgressButtons();
        }


        super.onDestroy();
        ServiceLocator.getUserInfoModule().removeListener(this);
        ExternalStorageManager2.getInstance().setListener(null);
    }

    @Override
    public void onStop2() {
        if (songAdapter != null) {
            songAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStart2() {

    }

    /**
     * Closes the loading dialog only if it is showing.
     */
    @Override
    public void onLoadFinished() {
        if (loadingDialog != null && loadingDialog.isShowing()) {
            loadingDialog.dismiss();
        }
    }

    /**
     * Both branches check the position against the adapter's current songs. Type 0 plays the
     * chosen song with the full list, and other types hand the position to playSquareDance.
     */
    @Override
    public void onItemSelected2(int position) {
        if (type == 0) {
            if (position >= songAdapter.getSongs().size() || position < 0) {
                ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.karaoke_no_song));
                return;
            }
            Navigator.playSongs(getActivity(), songAdapter.getSongs().get(position), songAdapter.getSongs(), songAdapter.getSongs().get(position).getPlayType(), false, false,true);
        } else {
            if (position >= songAdapter.getSongs().size() || position < 0) {
                ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.karaoke_no_song));
                return;
            }

            songAdapter.playSquareDance(position);
        }
    }

    /**
     * Returns false, so voice commands are not consumed here.
     */
    @Override
    public boolean onVoiceCommand(String command) {
        return false;
    }

    /**
     * Only type 0 can add a song. A null list or a position past the end shows the no-song
     * message, and any other type shows the square-dance message.
     */
    @Override
    public void onPageChanged(int position) {
        if (type == 0) {
            if (songAdapter.getSongs() == null || position >= songAdapter.getSongs().size()) {
                ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.karaoke_no_song));
                return;
            }

            ServiceLocator.getUserInfoModule().addSong(songAdapter.getSongs().get(position));
        } else {
            ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.squarce_no_play));
        }
    }

    @Override
    public void onCategoriesLoaded(ArrayList<MvLibCategoryModel> categoryList) {

    }

    /**
     * A null list is ignored. When reload is true the page is appended at index; otherwise the
     * list is replaced as type 0 with no dance data. Focus is restored 100 ms later, after the
     * list has updated.
     */
    @Override
    public void onSongsLoaded(int index, int count, boolean reload, ArrayList<MvLibSongModel> mvLibSongList) {
        if (mvLibSongList == null) {
            return;
        }

        if (reload) {
            songAdapter.appendSongs(mvLibSongList, index);
        } else {
            songAdapter.setSongs(mvLibSongList, null, 0);

        }

        handler.postDelayed(new Runnable() {
            @Override
            public void run() {
                songList.requestFocus();
            }
        },100);
    }

    /**
     * A failure shows the loading dialog, which onLoadFinished dismisses.
     */
    @Override
    public void onFailure() {
        showLoading();
    }

    /**
     * Shows the error's message; the tag is not used.
     */
    @Override
    public void onLoadError(ErrorResult error, Object tag) {
        ToastHelper.showAppMessage(getActivity(), error.getMessage());
    }


    /**
     * Lets the parent react when the user presses up on the first row or down on the third row.
     */
    public interface SongPageListener {
        public void onScrolledUp();

        public void onScrolledDown();
    }

}
