/*
 * Play-record screen for a TV remote: a tab column of record types on the left and a single list
 * on the right. The list switches between a video adapter and a song adapter. The activity is the
 * presenter's view. bindViews creates the presenter and loads types for the "id" extra, and the
 * presenter pushes types, records or an empty state back through the contract methods. Focus moves
 * right from the tabs into the list. If the list receives 20 consecutive key-downs without a
 * key-up, it jumps back to the top. The activity registers as a download observer and unregisters
 * in onDestroy.
 */
package com.ralnenix.karaoke.tv.playrecorder;

import android.app.Activity;
import android.content.Intent;
import android.view.KeyEvent;
import android.view.View;
import android.widget.TextView;

import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.karaoke.tv.squaredances.PlayRecordAdapter;
import com.ralnenix.karaoke.util.ShowType;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.app.baseactivity.KaraokeBaseActivity;
import com.talbezo.karaoke.model.square.SquareDancePlayRecordTypeModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

public class PlayRecordXMLActivity extends KaraokeBaseActivity<PlayRecordPresenter> implements MvLibObserver, PlayRecordContract.PlayRecordContractView
{

    /**
     * Used only to build videoAdapter, and never changed afterwards.
     */
    private int showType = ShowType.SHOW_TYPE_SQUAREDANCE_XINSHANG.getValue();
    private TextView countView, emptyView;
    private TlcyListView songList;
    private PlayRecordTypeListView typeListView;

    private PlayRecordAdapter videoAdapter;
    private SongListAdapter songAdapter;
    /**
     * Shared by both key handlers. It counts key-downs since the last key-up, so holding a key
     * accumulates repeat events.
     */
    private int keyPressCount = 0;
    private PlayRecordPresenter presenter3;
    /**
     * Product id read from the "id" extra. It defaults to 0 and is passed to loadTypes.
     */
    private int recordId;

    /**
     * rechargeProductCombo is stored under "id" and effectName under "effectName", the keys that
     * createView and initViews read back.
     */
    public static void start(Activity activity, String effectName, int rechargeProductCombo)
    {
        Intent intent = new Intent(activity, PlayRecordXMLActivity.class);
        intent.putExtra("effectName", effectName);
        intent.putExtra("id", rechargeProductCombo);
        activity.startActivity(intent);
    }

    @Override
    protected void createView()
    {
        DownloadController.getInstance(this).setObserver(this);
        recordId = getIntent().getIntExtra("id", 0);
    }

    @Override
    public void showVideos(ArrayList<VideoModel> videos)
    {
        emptyView.setVisibility(View.GONE);
        songList.setVisibility(View.VISIBLE);
        // The same list view serves both adapters, so the adapter is swapped on every load before
        // items are set.
        songList.setAdapter(videoAdapter);
        videoAdapter.setItems(videos);
        songList.setFocusable(true);
    }

    @Override
    public void hideLoading7()
    {
        hideLoading();
    }

    @Override
    public void showMessage(String message)
    {
        ToastHelper.showAppMessage(getApplicationContext(), message);
    }

    @Override
    public void showTypes(ArrayList<SquareDancePlayRecordTypeModel> types)
    {
        typeListView.setTabData(types);
    }

    @Override
    public void onStart2()
    {
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void showSongs(ArrayList<MvLibSongModel> songs)
    {
        emptyView.setVisibility(View.GONE);
        songList.setVisibility(View.VISIBLE);
        // Unlike showVideos, this guards against a null adapter. It still requests focus on the
        // list, which pulls focus from the tabs.
        if (songAdapter != null)
        {
            songList.setAdapter(songAdapter);
            songAdapter.setItems(songs);
        }
        songList.requestFocus();
        songList.setSelection(0);
    }

    @Override
    public void showLoading7()
    {
        showLoading();
    }

    @Override
    public void showEmpty()
    {
        emptyView.setVisibility(View.VISIBLE);
        songList.setVisibility(View.GONE);
    }

    @Override
    protected void initViews()
    {
        setContentView(R.layout.activity_play_record_xml);
        typeListView = (PlayRecordTypeListView) findViewById(R.id.left_tabs_view);
        // The title is set only when the extra is present; otherwise the layout's default text
        // stays.
        String stringExtra = getIntent().getStringExtra("effectName");
        if (stringExtra != null)
        {
            typeListView.setTitle(stringExtra);
        }
        countView = (TextView) findViewById(R.id.tv_play_record_count);
        emptyView = (TextView) findViewById(R.id.tv_play_record_none_data);
        songList = (TlcyListView) findViewById(R.id.rv_play_record_list);
        songList.setAnimation(true);
        songList.setAheadLine(5);
        videoAdapter = new PlayRecordAdapter(this, showType);
        songAdapter = new SongListAdapter(this, MvAdapterModes.MODE_PLAIN);
        songAdapter.setAtRightEdge(true);
        songAdapter.setShowDownloadButton(false);
        // The song adapter is installed first. showVideos swaps in the video adapter when a video
        // type is loaded.
        songList.setAdapter(songAdapter);
        bindListeners();
    }

    @Override
    protected void bindViews()
    {
        // Uses recordId as read in createView. loadTypes then selects the first type, which
        // triggers the first record load.
        presenter3 = new PlayRecordPresenter(this);
        presenter3.loadTypes(recordId);
    }

    private void bindListeners()
    {
        typeListView.setTabChangeListener(new PlayRecordTypeAdapter.TabChangeListener()
        {
            @Override
            public void onTabSelected(SquareDancePlayRecordTypeModel type)
            {
                // The adapter reports every focus gain, so repeats of the current type are dropped
                // here. The list is hidden until the presenter shows records or the empty state.
                if (!presenter3.isCurrentType(type))
                {
                    songList.setVisibility(View.GONE);
                    presenter3.selectType(type);
                }
            }
        });
        typeListView.setKeyRightListener(new PlayRecordTypeListView.KeyRightListener()
        {
            @Override
            public boolean onKeyRight()
            {
                // Always consumes the right key, even when the list is hidden or empty.
                songList.requestFocus();
                return true;
            }
        });
        songAdapter.setKeyHandler(new SongListAdapter.KeyHandler()
        {
            @Override
            public boolean onKey(KeyEvent ev, View v, int position)
            {
                if (ev.getAction() == KeyEvent.ACTION_DOWN)
                {
                    keyPressCount++;
                    // Example: a key held long enough to produce 20 ACTION_DOWN repeats with no
                    // ACTION_UP reaches this branch. The list refreshes, scrolls to row 0, and the
                    // counter restarts from 0.
                    if (keyPressCount >= 20)
                    {
                        songAdapter.notifyDataSetChanged();
                        songList.setSelection(0);
                        songList.smoothScrollToPosition(0);
                        // Focus is requested 100 ms later rather than immediately, so the
                        // selection and scroll just issued are applied first.
                        songList.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                songList.requestFocus();
                            }
                        }, 100);
                        keyPressCount = 0;
                        return true;
                    }
                }
                else if (ev.getAction() == KeyEvent.ACTION_UP)
                {
                    // Releasing any key resets the count, so only an unbroken run of repeats
                    // triggers the jump.
                    keyPressCount = 0;
                }
                return false;
            }

            @Override
            public boolean onLeftEdge(View v, int position)
            {
                return false;
            }
        });
        // Same top-of-list reset as the song handler, sharing keyPressCount, but applied to the
        // video adapter.
        videoAdapter.setKeyInterceptor(new PlayRecordAdapter.KeyInterceptor()
        {
            @Override
            public boolean onKeyIntercept(KeyEvent event, View view, int position)
            {
                if (event.getAction() == KeyEvent.ACTION_DOWN)
                {
                    keyPressCount++;
                    if (keyPressCount >= 20)
                    {
                        videoAdapter.notifyDataSetChanged();
                        songList.setSelection(0);
                        songList.smoothScrollToPosition(0);
                        songList.postDelayed(new Runnable()
                        {
                            @Override
                            public void run()
                            {
                                songList.requestFocus();
                            }
                        }, 100);
                        keyPressCount = 0;
                        return true;
                    }
                }
                else if (event.getAction() == KeyEvent.ACTION_UP)
                {
                    keyPressCount = 0;
                }
                return false;
            }
        });
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data)
    {
        if (requestCode == 4031 || requestCode == 4035)
        {
            if (videoAdapter != null)
            {
                // Replays the key event the video adapter last stored, with its view and position,
                // once one of these two request codes returns.
                videoAdapter.handleKeyEvent(videoAdapter.getCurrentView(), videoAdapter.getKeyCode(), videoAdapter.getKeyEvent(), videoAdapter.getPosition());
            }
        }
    }

    @Override
    public void onBackPressed()
    {
        super.onBackPressed();
        // Runs after the default back handling has finished the activity.
        Navigator.handleHomeIntent(this);
    }

    @Override
    protected void onDestroy()
    {
        // Removes the observer registered in createView, before the base class tears down.
        DownloadController.getInstance(this).removeObserver(this);
        super.onDestroy();
    }

    @Override
    protected void onPause()
    {
        super.onPause();
    }

    @Override
    protected void onResume()
    {
        super.onResume();
    }

    @Override
    public void onPause2()
    {
        // Refreshes the song rows whenever the observer reports a pause. onStart2 and onStop2 do
        // the same.
        songAdapter.notifyDataSetChanged();
    }

    @Override
    public void onStop2()
    {
        songAdapter.notifyDataSetChanged();
    }
}
