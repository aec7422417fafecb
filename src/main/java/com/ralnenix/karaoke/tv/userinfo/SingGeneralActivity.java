/*
 * Shows one rank's community recordings in a four-column grid for remote-control navigation,
 * fetching them from the rank module in pages of 40. start passes a rank id and a title through
 * the intent, and onCreate reads them, wires the grid and requests the first page from offset
 * zero. The selection listener records the selected cell. A DPAD_DOWN press checks that cell with
 * getLoadState and requests the next page from loadedCount once the selection is two rows above
 * the last row. ugcList is shared by the adapter, the click handler and that check, and only the
 * adapter's setData and appendData change it and update loadedCount.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.graphics.Bitmap;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.GridView;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.DisplayImageOptions;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.assist.ImageScaleType;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.rank.impls.RankCommenParams;
import com.talbezo.karaoke.business.rank.impls.RankGetUgcListResponse;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;
import java.util.List;

public class SingGeneralActivity extends BaseXmlActivity {
    private TextView titleView;
    private int rankId;
    private GridView gridView;
    private GeneralAdapter adapter;
    private int selectedPosition;
    /**
     * Set in onCreate so that only the first request shows the loading indicator.
     */
    private boolean firstLoad;
    /**
     * True while a loadMore request is in flight; both callbacks reset it, so key presses during a
     * request send no duplicate.
     */
    private boolean loadingMore;
    /**
     * Overwritten by getLoadState with the 1-based grid row of the checked position, not a page
     * number.
     */
    int currentPage;
    ArrayList<CommunityUgcModel> ugcList = new ArrayList<>();
    /**
     * Offset for the next page request; the adapter keeps it equal to ugcList.size().
     */
    int loadedCount = 0;
    int pageSize = 40;
    int columnCount = 4;
    private DisplayImageOptions imageOptions;

    /**
     * The "id" and "effectName" extras set here are the ones onCreate reads back.
     */
    public static void start(Activity act,int typeId,String effectName){
        Intent intent = new Intent(act,SingGeneralActivity.class);
        intent.putExtra("id",typeId);
        intent.putExtra("effectName",effectName);
        act.startActivity(intent);
    }
    /**
     * 判断选中位置所在行：距末行还差两行返回1，位于末行返回2，否则返回0
     * @param position 选中位置
     * @param list 当前数据
     * @return 行状态
     */
    public int getLoadState(int position, List list)
    {
        int state=0;
        int itemcount = list.size();
        // Rows are the item count divided by the column count, rounded up.
        int rowcount = itemcount / columnCount;
        if (itemcount % columnCount != 0)
        {
            rowcount += 1;
        }

        // The row of the position, 1-based and also rounded up.
        currentPage = (position + 1) / columnCount;
        if ((position + 1) % columnCount != 0)
        {
            currentPage += 1;
        }
        // With 40 items rowcount is 10; position 30 gives 31 / 4 = 7 with remainder 3, so row 8,
        // and 10 - 8 = 2 returns 1.
        int up=2;
        if (rowcount-currentPage==up)
            state=1;
        else if (rowcount == currentPage)
             state=2;
        return state;
    }
    /**
     * 加载数据
     * @param start 起始位置
     * @param type 加载类型
     */
    public void loadData(int start,final String type)
    {
        if (firstLoad) {
            showLoading();
            firstLoad = false;
        }
        RankCommenParams RankParams = new RankCommenParams(rankId, start, pageSize);
        ServiceLocator.getRankModule().getUgcRankList(RankParams, new ResultCallback<RankGetUgcListResponse>() {
            @Override
            public void onSuccess(RankGetUgcListResponse response) {
                hideLoading();
                loadingMore = false;
                ArrayList<CommunityUgcModel> list = response.list;
                // "load" replaces the grid contents, while "loadMore" appends, and an empty page
                // is reported as no more data.
                if (type.equals("load")) {
                    adapter.setData(list);
                }else if (type.equals("loadMore")) {
                    if (list.size() > 0) {
                        adapter.appendData(list);
                    } else {
                        ToastHelper.showAppMessage(SingGeneralActivity.this,getString(R.string.no_more_data));
                    }
                } else if (type.equals("loadLast")) {

                }
            }

            @Override
            public void onFailure(String code, String msg) {
                // Failure only clears the flag, so a later DPAD_DOWN retries the same offset.
                hideLoading();
                loadingMore = false;
            }
        });
    }
    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_sing_general);

        // Images are cached in memory and on disk, decoded as RGB_565 (two bytes per pixel), and
        // show a placeholder while loading.
        imageOptions = new DisplayImageOptions.Builder().cacheInMemory(true).cacheOnDisk(true).bitmapConfig(Bitmap.Config.RGB_565).considerExifParams(true).imageScaleType(ImageScaleType.IN_SAMPLE_INT).showImageOnLoading(R.drawable.member_loading).build();

        String effectName = getIntent().getStringExtra("effectName");
        rankId = getIntent().getIntExtra("id",54);
        titleView= (TextView)findViewById(R.id.sing_general_title);
        if (effectName!=null){
            titleView.setText(effectName);
        }
        firstLoad=true;
        gridView= (GridView)findViewById(R.id.general_grideview);
        adapter=new GeneralAdapter();
        gridView.setAdapter(adapter);
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                CommunityUgcModel communityUgcModel=ugcList.get(position);
                if (communityUgcModel!=null){
                    // The player receives the full list together with the clicked index.
                    UgcPlayActivity.startPlaylist(SingGeneralActivity.this,ugcList,position,false);
                }
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition=position;
            }
            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                if (keyCode==KeyEvent.KEYCODE_DPAD_DOWN) {
                    // The flag is set before the request, so repeated key events, including the
                    // key-up of the same press, cannot start a second request for the same offset.
                    if (!loadingMore && getLoadState(selectedPosition,ugcList) == 1) {
                        loadingMore = true;
                        loadData(loadedCount,"loadMore");
                    }
                }
                // Returning false lets the GridView still move the selection down.
                return false;
            }
        });

        loadData(0,"load");
    }

    public class GeneralAdapter extends BaseAdapter {
        public void setData(ArrayList<CommunityUgcModel> list) {
            if (list!=null){
                // The incoming list is copied, then ugcList is refilled in place, so every holder
                // of that reference sees the new data.
                ArrayList<CommunityUgcModel> currentList=new ArrayList<CommunityUgcModel>(list);
                ugcList.clear();
                ugcList.addAll(currentList);
                notifyDataSetChanged();
                loadedCount=ugcList.size();
            }
        }

        public void appendData(ArrayList<CommunityUgcModel> list) {
            if (list!=null){
                ArrayList<CommunityUgcModel> currentList=new ArrayList<CommunityUgcModel>(list);
                ugcList.addAll(currentList);
                loadedCount=ugcList.size();
                notifyDataSetChanged();
            }
        }

        @Override
        public int getCount() {
            return ugcList.size();
        }

        @Override
        public Object getItem(int position) {
            return null;
        }

        @Override
        public long getItemId(int position) {
            return 0;
        }

        @Override
        public View getView(int position, View convertView, ViewGroup parent) {
            // Cell views are inflated once and reused, and the ViewHolder tag avoids repeating
            // findViewById.
            if (convertView==null){
                convertView= ScreenAdapter.inflate(R.layout.item_sing_general,null);
                ViewHolder viewHolder=new ViewHolder();
                viewHolder.imageView= (ImageView) convertView.findViewById(R.id.general_iv);
                viewHolder.nameView= (TextView) convertView.findViewById(R.id.general_category_name);
                convertView.setTag(viewHolder);
            }
            ViewHolder viewHolder= (ViewHolder) convertView.getTag();
            CommunityUgcModel communityUgcModel=ugcList.get(position);
            if (communityUgcModel!=null){
                ImageLoader.getInstance().displayImage(communityUgcModel.image, viewHolder.imageView,imageOptions);
                if (communityUgcModel.name!=null){
                    viewHolder.nameView.setText(communityUgcModel.name);
                } else {
                    // Clearing the name stops a reused view from showing the previous item's name.
                    viewHolder.nameView.setText("");
                }
            }
            return convertView;
        }
    }

    private class ViewHolder {
        ImageView imageView;
        TextView nameView;
    }
}
