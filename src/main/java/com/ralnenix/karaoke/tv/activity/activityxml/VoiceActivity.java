/*
 * Shows the results of a spoken search and acts on follow-up voice commands. onCreate reads the
 * question extra, and loadInitialData picks a search from the stored mainType preference. Each
 * search callback hides the loading dialog and hands the response to showSearchResult, which puts
 * a new fragment into the fl container with its lists in a Bundle. onNewIntent first offers a new
 * question to the current fragment as a command (singer name, play or download with a number) and
 * otherwise clears the results and searches again. The destroyed flag makes showSearchResult skip
 * callbacks arriving after onDestroy.
 */
package com.ralnenix.karaoke.tv.activity.activityxml;

import android.app.Fragment;
import android.app.FragmentManager;
import android.app.FragmentTransaction;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.business.mvlib.MvLibVoiceSearchResponse;
import com.ralnenix.karaoke.impls.business.mvlib.MvLibSquareDanceResponse;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.model.ISquareDanceModel;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.voice.VoiceControlListener;
import com.ralnenix.karaoke.tv.voice.VoiceNumberParser;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.ArrayList;

public class VoiceActivity extends BaseXmlActivity implements View.OnClickListener {
    private TextView resultCountView;
    private Fragment currentFragment;
    /**
     * Created on the first showLoading4 call and reused afterwards.
     */
    LoadingDialog loadingDialog3;
    /**
     * Set in onDestroy and cleared in onResume; showSearchResult returns early while it is true.
     */
    private boolean destroyed;
    private String question;
    /**
     * Result kinds returned by resultTypeOf and used as the cases of its switch.
     */
    private final int typeNone = 0;
    private final int typeSong = 1;
    private final int typeArtist = 2;
    private final int typeEmpty = 3;
    /**
     * Selects the display branch and is the TYPE_KEY given to each fragment; loadInitialData
     * overwrites this starting value from the mainType preference.
     */
    protected int mainType = 1;

    /**
     * Words that mark a request for a singer; onNewIntent takes the text after one as the name.
     */
    String[] singerKeywords = new String[]{"歌星", "歌手"};

    @Override
    public void onClick(View v) {

    }

    /**
     * 确定结果类型
     *
     * @param songCount 歌曲数量
     * @param artistCount 艺人数量
     * @return 结果类型
     */
    private int resultTypeOf(int songCount, int artistCount) {
        // For example, 5 songs and 0 artists give typeSong, 0 and 4 give typeArtist, and 0 and 0
        // give typeEmpty. When both counts are non-zero no branch matches and typeNone remains,
        // which shows the combined singer-and-song fragment.
        int type = typeNone;
        if (artistCount == 0 && songCount == 0) {
            type = typeEmpty;
        } else if (artistCount != 0 && songCount == 0) {
            type = typeArtist;
        } else if (songCount != 0 && artistCount == 0) {
            type = typeSong;
        }
        return type;
    }

    /**
     * 显示搜索结果
     */
    private void showSearchResult(BaseResponse response, int type, String describe) {
        if (destroyed) {
            return;
        }
        // Each call builds a new fragment that replaces whatever sits in the fl container.
        // commitAllowingStateLoss lets the commit go through even after the activity state is
        // saved, where commit would throw.
        FragmentManager manager = getFragmentManager();
        FragmentTransaction transaction = manager.beginTransaction();
        Bundle bundle = new Bundle();
        if (type == 0) {
            ArrayList<MvLibCategoryModel> artists = ((MvLibVoiceSearchResponse) response).getCategories();
            ArrayList<MvLibSongModel> songs = ((MvLibVoiceSearchResponse) response).getSongs();

            int songCount = songs.size();
            int artistCount = artists.size();
            // The count shown is songs plus artists, so 3 songs and 2 artists show 5.
            resultCountView.setText(getString(R.string.text_search_result_count_voice, question, songCount + artistCount));
            switch (resultTypeOf(songCount, artistCount)) {
                case typeNone:
                    SingerAndSongFragment singerAndSongFragment = new SingerAndSongFragment();
                    currentFragment = singerAndSongFragment;
                    bundle.putParcelableArrayList("categoryListKey", artists);
                    bundle.putParcelableArrayList("songListKey", songs);
                    bundle.putInt("TYPE_KEY", mainType);
                    singerAndSongFragment.setArguments(bundle);
                    transaction.replace(R.id.fl, singerAndSongFragment);
                    transaction.commitAllowingStateLoss();
                    break;
                case typeSong:
                    SongListFragment songListFragment = new SongListFragment();
                    currentFragment = songListFragment;

                    bundle.putParcelableArrayList("songListKey", songs);
                    bundle.putInt("TYPE_KEY", mainType);
                    songListFragment.setArguments(bundle);
                    transaction.replace(R.id.fl, songListFragment);
                    transaction.commitAllowingStateLoss();
                    break;
                case typeArtist:
                    SingerListFragment singerListFragment = new SingerListFragment();
                    currentFragment = singerListFragment;
                    bundle.putParcelableArrayList("categoryListKey", artists);
                    bundle.putInt("TYPE_KEY", mainType);
                    singerListFragment.setArguments(bundle);
                    transaction.replace(R.id.fl, singerListFragment);
                    transaction.commitAllowingStateLoss();

                    break;
                case typeEmpty:
                    VoiceSearchEmptyFragment voiceSearchEmptyFragment = new VoiceSearchEmptyFragment();
                    currentFragment = voiceSearchEmptyFragment;
                    bundle.putInt("TYPE_KEY", mainType);
                    bundle.putString("empty_describe_key", describe);

                    voiceSearchEmptyFragment.setArguments(bundle);
                    transaction.replace(R.id.fl, voiceSearchEmptyFragment);
                    transaction.commitAllowingStateLoss();
                    break;
                default:
                    break;
            }
        } else if (type == 1) {

            // This branch reads the response as a MvLibSquareDanceResponse; an empty list shows
            // the empty fragment with describe as its text.
            ArrayList<ISquareDanceModel> squareDanceList = ((MvLibSquareDanceResponse) response).getSquareDanceModels();
            if (!squareDanceList.isEmpty()) {
                SongListFragment songListFragment = new SongListFragment();
                bundle.putParcelableArrayList("squareDanceListKey", squareDanceList);
                bundle.putInt("TYPE_KEY", mainType);
                songListFragment.setArguments(bundle);
                transaction.replace(R.id.fl, songListFragment);
                transaction.commitAllowingStateLoss();
            } else {
                VoiceSearchEmptyFragment voiceSearchEmptyFragment = new VoiceSearchEmptyFragment();
                bundle.putInt("TYPE_KEY", mainType);
                bundle.putString("empty_describe_key", describe);
                transaction.replace(R.id.fl, voiceSearchEmptyFragment);
                voiceSearchEmptyFragment.setArguments(bundle);
                transaction.commitAllowingStateLoss();
            }


        } else if (type == 2) {

            ArrayList<MvLibSongModel> songs = ((MvLibVoiceSearchResponse) response).getSongs();
            // The count text is only set here for a non-empty list; the dance fragment can change
            // it later through the CountListener.
            if (!songs.isEmpty()) {
                resultCountView.setText(getString(R.string.text_search_result_count_voice, question, songs.size()));
            }

            VoiceDanceFragment danceFragment = new VoiceDanceFragment();

            danceFragment.setCountListener(new VoiceDanceFragment.CountListener() {
                @Override
                public void onCountChanged(int count) {
                    resultCountView.setText(getString(R.string.text_search_result_count_voice, question, count));
                }

            });
            currentFragment = danceFragment;
            // The songs go under the squareDanceListKey key, next to the question as searchKey.
            bundle.putParcelableArrayList("squareDanceListKey", songs);
            bundle.putInt("TYPE_KEY", mainType);
            bundle.putString("searchKey", question);
            bundle.putString("empty_describe_key", describe);
            danceFragment.setArguments(bundle);
            transaction.replace(R.id.fl, danceFragment);
            transaction.commitAllowingStateLoss();
        }
    }

    /**
     * Empties the count text and removes the current fragment so a fresh search can fill the
     * container again.
     */
    private void clearSearchResult() {
        resultCountView.setText("");

        if (currentFragment != null) {
            FragmentManager manager = getFragmentManager();
            FragmentTransaction transaction = manager.beginTransaction();
            transaction.remove(currentFragment);
            transaction.commit();
        }
    }

    private void bindViews() {
        resultCountView = (TextView) findViewById(R.id.tv_tip_result_count);

    }

    private void loadInitialData() {
        com.ralnenix.logging.Logger.error("yuyin", "VoiceActivity-initData---");
        // The preference is stored as a string with default 0; parseInt throws
        // NumberFormatException on a value that is not a number.
        String result = PreferenceHelper.getInstance(this).getString2("mainType", "0");
        mainType = Integer.parseInt(result);
        com.ralnenix.logging.Logger.error("yuyin", "VoiceActivity-initData-type--=" + mainType);


        // mainType 0 searches with the argument 1 and displays through the type 0 branch. mainType
        // 1 goes through loadSongData, which displays as type 2. Other values load nothing.
        if (mainType == 0) {
            showLoading4();
            ServiceLocator.getSongModule().searchMvLib(question, 1, 0, 50, new TypedCallback<MvLibVoiceSearchResponse>() {
                @Override
                public void onTypedResult(MvLibVoiceSearchResponse response, Object obj) {
                    hideLoading4();
                    showSearchResult(response, mainType, response.getDescription());
                }

                @Override
                public void onResult(ErrorResult cause, Object obj) {
                    hideLoading4();
                    // On failure an empty response is passed on with the error message as the
                    // description, so failures go through the same display path.
                    showSearchResult(new MvLibVoiceSearchResponse(), mainType, cause.getMessage());
                }

                @Override
                public void onError(Object obj) {

                }
            }, "");

        } else if (mainType == 1) {
            loadSongData();
        }
    }

    /**
     * Searches with the argument 2 and always shows the result through the type 2 branch, whatever
     * mainType holds.
     */
    private void loadSongData() {
        showLoading4();
        ServiceLocator.getSongModule().searchMvLib(question, 2, 0, 50, new TypedCallback<MvLibVoiceSearchResponse>() {
            @Override
            public void onTypedResult(MvLibVoiceSearchResponse response, Object obj) {
                hideLoading4();
                showSearchResult(response, 2, response.getDescription());
            }

            @Override
            public void onResult(ErrorResult cause, Object obj) {
                hideLoading4();
                showSearchResult(new MvLibVoiceSearchResponse(), 2, cause.getMessage());
            }

            @Override
            public void onError(Object obj) {

            }
        }, "");
    }

    private void setupListeners() {

    }

    public void showLoading4() {
        if (loadingDialog3 != null) {
            loadingDialog3.show();
        } else {
            loadingDialog3 = new LoadingDialog(this);
            loadingDialog3.show();
        }
    }

    public void hideLoading4() {
        // Dismisses only a dialog that exists and is showing, so calling this with no dialog on
        // screen does nothing.
        if (loadingDialog3 != null && loadingDialog3.isShowing()) {
            loadingDialog3.dismiss();
        }
    }


    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // The dance fragment gets each key event first; only events it does not consume reach the
        // normal dispatch.
        if (currentFragment != null && currentFragment instanceof VoiceDanceFragment) {
            if (((VoiceDanceFragment) currentFragment).dispatchKeyEvent(event)) {
                return true;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        // Any non-null ralnenix_key returns to TvMainActivity before this screen finishes.
        if (getIntent() != null && getIntent().getStringExtra("ralnenix_key") != null) {
            startActivity(new Intent(this,TvMainActivity.class));
        }
        // finish runs on every back press, after the optional jump to the main screen.
        finish();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        com.ralnenix.logging.Logger.error("yuyin", "VoiceActivity-onCreate---:");
        setContentView(R.layout.voice_activity);
        // Views are bound and the question is read before loadInitialData, because the search
        // callbacks write the question into resultCountView.
        bindViews();
        question = getIntent().getStringExtra("question");
        loadInitialData();
        setupListeners();
    }

    @Override
    protected void onDestroy() {
        // Set before hideLoading4 and super.onDestroy, so any search callback arriving later skips
        // the fragment transaction.
        destroyed = true;
        hideLoading4();
        super.onDestroy();
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (currentFragment != null && currentFragment instanceof SingerListFragment) {

        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onNewIntent(Intent intent) {
        question = intent.getStringExtra("question");
        com.ralnenix.logging.Logger.error("yuyin", "VoiceActivity-----mQuestion=" + question);
        if (question != null) {
            // For example, in 找歌手ABC the keyword 歌手 sits at index 1, so the name is the substring
            // from index 3, ABC. A question ending in the keyword leaves the name empty. If the
            // fragment rejects the name, the next keyword and then the other commands are tried.
            for (String singerKeyword : singerKeywords) {
                if (!TextUtils.isEmpty(singerKeyword) && question.contains(singerKeyword)) {
                    if (currentFragment != null && currentFragment instanceof VoiceControlListener) {
                        String name = "";
                        try {
                            int index = question.indexOf(singerKeyword);
                            if (index + singerKeyword.length() < question.length()) {
                                name = question.substring(index + singerKeyword.length());
                            }
                        } catch (Exception e) {
                        }
                        if (((VoiceControlListener) currentFragment).onVoiceCommand(name)) {
                            return;
                        }
                    }
                }
            }

            // Play or sing words select an item: the parsed number minus one becomes a zero-based
            // index, so 3 selects index 2. This only happens when the current fragment is a
            // VoiceControlListener; otherwise the question becomes a new search.
            if (question.contains("播放") || question.contains("演唱")) {
                if (currentFragment != null && currentFragment instanceof VoiceControlListener) {
                    int n = VoiceNumberParser.parseNumber(question);
                    ((VoiceControlListener) currentFragment).onItemSelected2(n - 1);
                    return;
                }
            }
            // Download words likewise pass the parsed number minus one to onPageChanged.
            if (question.contains("下载")) {
                if (currentFragment != null && currentFragment instanceof VoiceControlListener) {
                    int n = VoiceNumberParser.parseNumber(question);
                    ((VoiceControlListener) currentFragment).onPageChanged(n - 1);
                    return;
                }
            }
        }

        // Reaching here means no command was taken, including for a null question, so the old
        // results are cleared and the search runs again with the new question.
        clearSearchResult();
        loadInitialData();
        // intent提交后，进行相应的数据刷新操作......
        super.onNewIntent(intent);
    }

    @Override
    protected void onResume() {
        // Cleared on every resume, so showSearchResult works while the screen is in front.
        destroyed = false;
        super.onResume();
    }
}
