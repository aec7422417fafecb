/*
 * Shows a voice search result as a horizontal singer row above a song list, both taken from the
 * fragment arguments. onCreateView binds the views. onViewCreated then reads the arguments, places
 * a SongListFragment in the song container and fills the singer row. A singer picked by click or
 * by spoken name goes through openCategory, which opens a chorus or program page depending on the
 * category's child type. The nested song fragment reports up and down key presses at its edges,
 * and this fragment shows or hides its singer header in response.
 */
package com.ralnenix.karaoke.tv.activity.activityxml;

import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.mvlib.CategoryChorusActivity;
import com.ralnenix.karaoke.tv.mvlib.ProgramXmlNewActivity;
import com.ralnenix.karaoke.tv.voice.VoiceControlListener;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;

import java.util.ArrayList;

/**
 * 语音 - 歌手查询结果 fragment
 * 上面是现实歌手名单，下面是歌手的歌曲列表，动态切换 fragment
 */

public class SingerAndSongFragment extends android.app.Fragment implements VoiceControlListener {

    /**
     * Both lists are replaced by the argument lists in readArguments, so these empty lists only
     * last until the view is created.
     */
    protected ArrayList<MvLibCategoryModel> categories = new ArrayList<>();
    protected ArrayList<MvLibSongModel> songs = new ArrayList<>();
    protected SingerCategoryAdapter categoryAdapter;
    protected int type;
    private TextView countView;
    private RecyclerView singerList;
    private FrameLayout songsContainer;
    private View centerLine;

    /**
     * Runs after initViews because it writes the singer count into countView. The bundle must hold
     * "categoryListKey", since categories is used without a null check.
     */
    private void readArguments() {
        Bundle bundle = getArguments();
        categories = bundle.getParcelableArrayList("categoryListKey");
        songs = bundle.getParcelableArrayList("songListKey");
        type = bundle.getInt("TYPE_KEY", 0);

        countView.setText(categories.size() + "个歌星");

        showSongFragment();
        setupCategoryList();
    }

    private void initViews(View view) {
        countView = (TextView) view.findViewById(R.id.tv_tip_singer_count);
        singerList = (RecyclerView) view.findViewById(R.id.recyler_singner);
        singerList.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {

            }
        });
        songsContainer = (FrameLayout) view.findViewById(R.id.fl_songs);
        centerLine=view.findViewById(R.id.view_line_center);
    }


    /**
     * Passing true hides the count, the singer row and the divider line, and passing false shows
     * all three. The only callers are the song fragment's key callbacks.
     */
    private void setContentVisible(boolean visible){
        if(visible){
            countView.setVisibility(View.GONE);
            singerList.setVisibility(View.GONE);
            centerLine.setVisibility(View.GONE);
        }else{
            countView.setVisibility(View.VISIBLE);
            singerList.setVisibility(View.VISIBLE);
            centerLine.setVisibility(View.VISIBLE);
        }
    }

    private void setupCategoryList() {
        // Singers sit in one horizontal row, and SpacingItemDecoration puts a 60-pixel gap to the
        // right of each one.
        LinearLayoutManager layoutManager=new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false);

        singerList.setLayoutManager(layoutManager);
        singerList.addItemDecoration(new SpacingItemDecoration(60));
        categoryAdapter = new SingerCategoryAdapter(getActivity());
        // A click reports the adapter position, which indexes the same categories list handed to
        // setData below.
        categoryAdapter.setOnCategoryClickListener(new SingerCategoryAdapter.OnCategoryClickListener() {
            @Override
            public void onCategoryClick(MvLibCategoryModel category, int position) {
                openCategory(position);
            }
        });
        singerList.setAdapter(categoryAdapter);
        categoryAdapter.setData(categories);
    }

    /**
     * The child fragment gets only the song list and no "TYPE_KEY", so SongListFragment falls back
     * to type 0 and shows plain songs.
     */
    private void showSongFragment() {
        FragmentManager fm = getFragmentManager();
        FragmentTransaction transaction = fm.beginTransaction();

        Bundle bundle = new Bundle();
        SongListFragment songFragment = new SongListFragment();

        bundle.putParcelableArrayList("songListKey", songs);
        songFragment.setArguments(bundle);

        transaction.replace(R.id.fl_songs, songFragment);
        com.ralnenix.logging.Logger.d("SingerAndSongFragment", "添加songFragment");
        transaction.commit();

        // Setting the callback after commit still takes effect, because the child fragment looks
        // for a callback on each up or down key rather than when it is created.
        songFragment.setCallback(new SongListFragment.SongPageListener() {
            @Override
            public void onScrolledUp() {
                setContentVisible(false);
                singerList.requestFocus();
            }

            @Override
            public void onScrolledDown() {
                setContentVisible(true);
            }
        });
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_singer_songs, container, false);

        initViews(view);

        return view;
    }

    /**
     * Arguments are applied only after onCreateView has bound every view that readArguments writes
     * to.
     */
    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);

        readArguments();
    }

    /**
     * A spoken item number is checked against both ends of the song list. A valid one plays that
     * song, with the whole result list passed along to Navigator.playSongs.
     */
    @Override
    public void onItemSelected2(int position) {
        if (songs == null || position >= songs.size() || position < 0) {
            ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.karaoke_no_song));
            return;
        }
        Navigator.playSongs(getActivity(), songs.get(position), songs, songs.get(position).playType, false, false,true);
    }

    /**
     * The command must equal a category name exactly, and the first match is opened. True is
     * returned on every path, so the command counts as handled even when nothing matched and only
     * the no-song message appears.
     */
    @Override
    public boolean onVoiceCommand(String command) {
        if (TextUtils.isEmpty(command) || categories == null || categories.size() <= 0) {
            ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.karaoke_no_song));
            return true;
        }
        for (int i = 0; i < categories.size(); i++) {
            MvLibCategoryModel category = categories.get(i);
            if (command.equals(category.name)) {
                openCategory(i);
                return true;
            }
        }
        ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.karaoke_no_song));
        return true;
    }

    /**
     * An in-range song is handed to the user info module's addSong.
     */
    @Override
    public void onPageChanged(int position) {
        if (songs == null || position >= songs.size()) {
            ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.karaoke_no_song));
            return;
        }
        ServiceLocator.getUserInfoModule().addSong(songs.get(position));
    }

    /**
     * Nothing opens without a network connection. With a connection, child type category does
     * nothing, chorusSong opens CategoryChorusActivity, and any other type opens
     * ProgramXmlNewActivity with the id, an empty string, the name and the image.
     */
    private void openCategory(int position) {
        if (!ClientParams.isNetworkConnected(getActivity())) {
            ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(R.string.mainpage_no_network));
        } else {
            MvLibCategoryModel category = categories.get(position);
            com.ralnenix.logging.Logger.log("childType: " + category.childType());

            if (category.childType() != MvLibCategoryModel.CategoryChildType.category) {
                if (category.childType() == MvLibCategoryModel.CategoryChildType.chorusSong) {
                    CategoryChorusActivity.start(getActivity(), category.id);
                } else {
                    ProgramXmlNewActivity.start(getActivity(), category.id, "", category.name, category.image);
                }
            }
        }
    }

}
