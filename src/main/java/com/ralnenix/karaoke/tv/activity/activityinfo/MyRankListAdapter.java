/*
 * Feeds a list view with RankModel rows, each showing the entry's rank and top name through
 * formatted string resources. Callers hand over the list with setRankList before the view asks for
 * a count, since getCount reads its size directly. getView then inflates or recycles a row and
 * fills it through a RankViewHolder kept in the row's tag.
 */
package com.ralnenix.karaoke.tv.activity.activityinfo;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.talbezo.karaoke.model.activity.RankModel;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class MyRankListAdapter extends BaseAdapter {

    private ArrayList<RankModel> rankList;

    /**
     * Keeps the caller's list reference and does not notify observers, so callers refresh the view
     * themselves after swapping lists.
     */
    public void setRankList(ArrayList<RankModel> rankList) {
        this.rankList = rankList;
    }

    @Override
    public int getCount() {
        return rankList.size();
    }

    @Override
    public Object getItem(int position) {
        return rankList.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        RankViewHolder holder = null;
        if (convertView == null) {
            convertView = ScreenAdapter.inflate(R.layout.myranklistitem, (ViewGroup) null);
            holder = new RankViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (RankViewHolder) convertView.getTag();
        }
        // Text is set on every call, recycled or not, so a reused row never keeps an earlier
        // position's rank or name.
        holder.countView.setText(String.format(KaraokeApplication.getAppContext2().getString(R.string.my_rank_count), rankList.get(position).rank + ""));
        holder.nameView.setText(String.format(KaraokeApplication.getAppContext2().getString(R.string.my_rank_name), rankList.get(position).topName));
        holder.countView.setSelected(true);
        return convertView;
    }

    class RankViewHolder {
        private TextView nameView, countView;

        public RankViewHolder(View view) {
            nameView = (TextView) view.findViewById(R.id.my_rank_item_name);
            countView = (TextView) view.findViewById(R.id.my_rank_item_count);
        }
    }
}
