package com.ralnenix.karaoke.tv.mvlib;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.main.TvMainActivity;
import com.ralnenix.karaoke.tv.mainsky.home.HomePresenterImpl;
import com.ralnenix.karaoke.tv.shengyue.ProgressHub;
import com.ralnenix.karaoke.tv.stats.ClickStatUploader;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class FreeZoneActivity extends BaseXmlActivity {
    ListView songListView;
    SongAdapter adapter;
    /**
     * Backing list that the adapter holds by reference after each setSongs call. A "load" clears
     * and refills it, and each "more" page appends to it.
     */
    ArrayList<MvLibSongModel> songs = new ArrayList<>();
    /**
     * Created at the end of onCreate. showLoading8 and hideLoading check it for null, so calls
     * made before it exists do nothing.
     */
    private LoadingDialog loadingDialog8;
    private TextView titleView;
    private TextView subtitleView;
    /**
     * Total reported by the first page. While it is still 0, any "more" request counts as having
     * no more data and returns at once.
     */
    private int totalCount;
    /**
     * Only ever set to false, so the no-more-data toast appears at most once per activity
     * instance.
     */
    private boolean moreHintShown = true;

    /**
     * The effectName extra is read back in onCreate and, when present, becomes the title text.
     */
    public static void launch(Context context, String effectName) {
        Intent intent = new Intent(context, FreeZoneActivity.class);
        intent.putExtra("effectName", effectName);
        ActivityUtils.startActivity(context,intent);
    }

    /**
     * Guarded so repeated calls never stack show() on a dialog that is already showing. Callbacks
     * call it from onError.
     */
    private void showLoading8() {
        if (null != loadingDialog8 && !loadingDialog8.isShowing()) {
            loadingDialog8.show();
        }
    }

    public void hideLoading() {
        if (null != loadingDialog8 && loadingDialog8.isShowing()) {
            loadingDialog8.dismiss();
        }
    }

    /**
     * Colours only the first place where the count's digits appear in the formatted text. For
     * example, count 125 spans from indexOf("125") for 3 characters.
     */
    public void setTotalSongs(int count){
        String fullText = String.format(getResources().getString(R.string.subTitle_total_songs), count + "");
        SpannableStringBuilder style=new SpannableStringBuilder(fullText);
        style.setSpan(new ForegroundColorSpan(0xff009efc), fullText.indexOf(count+""), fullText.indexOf(count+"")+ String.valueOf(count).length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        subtitleView.setText(style);
    }

    /**
     * "load" fetches the first page and replaces the list. Any other flag fetches the next page,
     * starting at the current song count.
     */
    public void loadSongs(String flag){
        if("load".equals(flag)){
            // First page: offset 0, page size 30.
            ServiceLocator.getSongModule().requestFreeSongs(-2, 0, 30, new TypedCallback<MvLibCategoryPage>() {
                @Override
                public void onTypedResult(MvLibCategoryPage result, Object tag) {
                    if(songs==null){
                        songs=new ArrayList<>();
                    }
                    // Clearing before adding means a repeated load replaces the rows instead of
                    // duplicating them.
                    songs.clear();
                    songs.addAll(result.getSongs());
                    totalCount=result.getTotalCount();
                    setTotalSongs(totalCount);
                    // setSongs already notifies the list, so the next line triggers a second
                    // refresh of the same data.
                    adapter.setSongs(songs);
                    adapter.notifyDataSetChanged();
                    hideLoading();
                }

                @Override
                public void onResult(ErrorResult result, Object tag) {
                    ToastHelper.showAppMessage(FreeZoneActivity.this, result.getMessage());
                    hideLoading();
                }

                @Override
                public void onError(Object tag) {
                    // On this error path the loading dialog is shown rather than hidden.
                    showLoading8();
                }
            },"");
        }else {
            // Example: with totalCount 45, the first "more" sees 30 < 45 and requests offset 30.
            // Once 45 rows are loaded, 45 >= 45 stops further requests.
            if(adapter.getCount()>=totalCount){
                if(moreHintShown){
                    moreHintShown=false;
                    ToastHelper.showResToast(this,R.string.program_no_more_data);
                }
                return;
            }
            // The offset is the number of songs already held, so pages follow on without overlap
            // as long as the server keeps its order.
            ServiceLocator.getSongModule().requestFreeSongs(2, songs.size(), 30, new TypedCallback<MvLibCategoryPage>() {
                @Override
                public void onTypedResult(MvLibCategoryPage result, Object tag) {
                    // Appends to the shared list; setSongs then refreshes the adapter.
                    songs.addAll(result.getSongs());
                    adapter.setSongs(songs);
                    hideLoading();
                }

                @Override
                public void onResult(ErrorResult result, Object tag) {
                    ToastHelper.showAppMessage(FreeZoneActivity.this, result.getMessage());
                    hideLoading();
                }

                @Override
                public void onError(Object tag) {
                    showLoading8();
                }
            },"");
        }
    }

    @Override
    public void onBackPressed() {
        // The default back handling finishes this activity first; the main screen is started
        // afterwards, only when one of the extras below is present.
        super.onBackPressed();
        if (getIntent() != null) {
            // Only launches carrying isJumpHome or an ralnenix_key extra go back to the main
            // screen. CLEAR_TOP reuses an existing main activity rather than stacking a new one.
            if (getIntent().getBooleanExtra("isJumpHome", false) || (getIntent().getStringExtra("ralnenix_key") != null)) {
                Intent intent = new Intent(this, TvMainActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                startActivity(intent);
            }
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The request starts before the layout is set. Its result callback uses adapter and
        // subtitleView, which are assigned further down in this method.
        loadSongs("load");
        setContentView(R.layout.free_zone_layout);
        String effectName = getIntent().getStringExtra("effectName");
        titleView = (TextView) findViewById(R.id.free_title_name);
        if (effectName != null) {
            titleView.setText(effectName);
        }
        subtitleView = (TextView) findViewById(R.id.subtitle_free);
        songListView = (ListView) findViewById(R.id.free_zone_list);
        // The divider height is scaled by ScreenAdapter to match the screen density it targets.
        songListView.setDividerHeight(ScreenAdapter.scaleInt(9));
        // Lets the row views take focus themselves, so the row focus listener and key listener
        // receive D-pad events.
        songListView.setItemsCanFocus(true);
        // This item listener does nothing; each row view handles clicks through the listener set
        // in getView.
        songListView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        songListView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                boolean consumed = false;
                // A down press is consumed only when it requests more
                // songs. More songs are requested only when moving past the last row of a list longer than 6.
                if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN && event.getAction() == KeyEvent.ACTION_DOWN) {
                    // Example: with 30 rows and row 29 selected, index becomes 30. Since 30 >= 30,
                    // the next page is requested and the key is consumed.
                    int index = songListView.getSelectedItemPosition();
                    int mCount = adapter.getCount();
                    if (mCount > 6) {
                        index++;
                        if (index >= mCount) {
                            loadSongs("more");
                            consumed = true;
                        }
                    }
                }
                return consumed;
            }
        });
        adapter = new SongAdapter();
        songListView.setAdapter(adapter);
        // A click statistic is recorded only when the activity was started with this exact action
        // string; the ids and label are passed through unchanged.
        if ("com.ralnenix.karaoke.tv.FreeZoneActivity".equals(getIntent().getAction())) {
            LocalDao localDao = new LocalDao(this);
            ClickStatUploader.getInstance().recordClick(localDao, 5, 5, "\u514d\u8d39\u4e13\u533a");
        }
        // Lets other code move the selection. Only positions from 0 up to and including the
        // current count get past the checks, and the list takes focus before it is selected.
        ProgressHub.getInstance().setListener(new ProgressHub.ProgressListener() {
            @Override
            public void onProgress(int position) {
                if (songListView == null) {
                    return;
                }
                if (position < 0) return;
                if (adapter == null) return;
                if (position > adapter.getCount()) return;
                songListView.requestFocus();
                songListView.setSelection(position);
            }
        });
        // Pressing back on the loading dialog closes the whole activity.
        loadingDialog8 = new LoadingDialog(this);
        loadingDialog8.setListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    protected void onPause() {
        super.onPause();
        // statistics
        ModuleStatistics.getInstance().onModuleEnd(14);
    }

    @Override
    protected void onResume() {
        super.onResume();
        // statistics
        ModuleStatistics.getInstance().onModuleStart(14);
    }

    @Override
    protected void onDestroy() {
        // Clearing the singleton hub's listener first stops it from calling into this activity's
        // views after destruction.
        ProgressHub.getInstance().setListener(null);
        super.onDestroy();
    }

    @Override
    public void onNetworkStatus(boolean connected, boolean wifi) {

    }

    @Override
    public void onRetryConnect() {

    }

    //焦点移动监听
    View.OnFocusChangeListener focusChangeListener = new View.OnFocusChangeListener() {
        public void onFocusChange(View view, boolean hasFocus) {
            // The tag is the ViewHolder set in getView; views without a holder are ignored. Focus
            // swaps the row background, button text colour and button background between the focus
            // and default resources.
            ViewHolder holder = (ViewHolder) view.getTag();
            if (holder != null) {
                if (hasFocus) {
                    holder.itemContainer.setBackgroundResource(R.drawable.list_item_focus_bg);
                    holder.playButton.setTextColor(getResources().getColor(R.color.list_item_text_focus_color));
                    holder.playButton.setBackgroundResource(R.drawable.list_item_button_focus);
                } else {
                    holder.itemContainer.setBackgroundResource(R.drawable.list_item_bg);
                    holder.playButton.setTextColor(getResources().getColor(R.color.list_item_text_nofocus_color));
                    holder.playButton.setBackgroundResource(R.drawable.list_item_button_default);
                }
            }
        }
    };

    /**
     * Holds no copy of the data; it reads whatever list setSongs last gave it.
     */
    public class SongAdapter extends BaseAdapter {

        ArrayList<MvLibSongModel> songs;

        public void setSongs(ArrayList<MvLibSongModel> songs) {
            this.songs = songs;
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            // A null or empty list both report 0 rows.
            return (songs == null || songs.size() == 0) ? 0 : songs.size();
        }

        @Override
        public Object getItem(int position) {
            return songs.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, final ViewGroup parent) {
            ViewHolder holder;
            // A row view is inflated and its child views are looked up only once; reused rows get
            // their holder back from the tag.
            if (convertView == null) {
                holder = new ViewHolder();
                convertView = ScreenAdapter.inflate(R.layout.song_list_item, null);
                holder.numberView = (TextView) convertView.findViewById(R.id.list_item_num);
                holder.songNameView = (TextView) convertView.findViewById(R.id.list_item_songName);
                holder.singerView = (TextView) convertView.findViewById(R.id.list_item_singgername);
                holder.playButton = (Button) convertView.findViewById(R.id.list_item_playBtn);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.type);
                holder.itemContainer = (RelativeLayout) convertView.findViewById(R.id.tv_item_program_container);
                // When the row layout gives itself focus before its children, the parent list is
                // switched to the same mode so whole rows, not their buttons, take D-pad focus.
                if (((ViewGroup) convertView).getDescendantFocusability() == ViewGroup.FOCUS_BEFORE_DESCENDANTS) {
                    parent.setDescendantFocusability(ViewGroup.FOCUS_BEFORE_DESCENDANTS);
                }
                // The row must be focusable for the focus listener and key listener to receive
                // events.
                convertView.setFocusable(true);
                convertView.setTag(holder);
                convertView.setOnFocusChangeListener(focusChangeListener);
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        if (!ClientParams.isNetworkConnected(FreeZoneActivity.this)) {
                            ToastHelper.showAppMessage(FreeZoneActivity.this, getResources().getString(R.string.uitext_network_disconnection));
                            return;
                        } else {
                            MvLibSongModel songModel = songs.get(position);
                            if (songModel.isMVCopyright == 0) {
                                ToastHelper.showAppMessage(FreeZoneActivity.this, songModel.error_song_copyright);
                                return;
                            }
                            Navigator.playSongs(FreeZoneActivity.this, songModel, songs, songModel.getPlayType(), false, false,true);
                        }
                    }
                });
            } else {
                holder = (ViewHolder) convertView.getTag();
            }
            // Stored for each bind, since a recycled holder moves between positions.
            holder.position = position;
            // The number is one-based and zero-padded to two digits: position 0 shows "01.",
            // position 9 shows "10.", and position 99 shows "100.".
            DecimalFormat format = new DecimalFormat("00");
            holder.numberView.setText(format.format(position + 1) + ".");
            holder.songNameView.setText(songs.get(position).getName());
            holder.singerView.setText(songs.get(position).getSinger());
            // The 4K badge needs all four conditions: the FHD flag is 1, the client type is none
            // of the three listed platforms, and the default home is in use. Otherwise the HD flag
            // decides. With neither, the icon is GONE and takes no space.
            if (songs.get(position).isFhdOnlineAccompany == 1
                    && ClientServiceLocator.clientType != PlatformConfig.PlatformType.TV_TCL_amlogicAm6c
                    && ClientServiceLocator.clientType != PlatformConfig.PlatformType.TV_hisense_mstar828
                    && ClientServiceLocator.clientType != PlatformConfig.PlatformType.TV_hisense_mstar938
                    && HomePresenterImpl.useDefaultHome) {
                holder.typeIcon.setImageResource(R.drawable.karaoke_tv_4k);
                holder.typeIcon.setVisibility(View.VISIBLE);
            } else if (songs.get(position).isHdOnlineAccompany == 1) {
                holder.typeIcon.setImageResource(R.drawable.karaoke_tv_hd);
                holder.typeIcon.setVisibility(View.VISIBLE);
            } else {
                holder.typeIcon.setVisibility(View.GONE);
            }
            // Set again on every bind so the captured position matches the row's current song. It
            // plays with type 1 and passes the whole list, so playback can continue through it.
            convertView.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View v) {
                    if (!ClientParams.isNetworkConnected(FreeZoneActivity.this)) {
                        ToastHelper.showAppMessage(FreeZoneActivity.this, getResources().getString(R.string.uitext_network_disconnection));
                    } else if (songs.get(position).isMVCopyright == 0) {
                        ToastHelper.showAppMessage(FreeZoneActivity.this, songs.get(position).error_song_mv_copyright);
                    } else {
                        Navigator.playSongs(FreeZoneActivity.this, songs.get(position), songs, 1, false, true,true);
                    }
                }
            });
            convertView.setOnKeyListener(new View.OnKeyListener() {
                @Override
                public boolean onKey(View v, int keyCode, KeyEvent event) {
                    // Uses the same last-row test as the list's key listener, but returns false so
                    // the press is not consumed here and still reaches the list.
                    if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        int index = songListView.getSelectedItemPosition();
                        int mCount = adapter.getCount();
                        if(mCount>6){
                            index++;
                            if (index >= mCount) {
                                loadSongs("more");
                            }
                        }
                    }
                    return false;
                }
            });
            return convertView;
        }
    }

    /**
     * Caches a row's child views and its current position in the view tag, so binds skip repeated
     * findViewById lookups.
     */
    public class ViewHolder {
        TextView numberView;
        TextView songNameView;
        TextView singerView;
        Button playButton;
        RelativeLayout itemContainer;
        ImageView typeIcon;
        int position = 0;
    }
}
