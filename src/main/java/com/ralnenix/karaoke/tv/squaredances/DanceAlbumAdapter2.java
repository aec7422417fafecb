/*
 * Shows dance album names in a focusable list and reports clicks by position. setAlbums copies a
 * non-null list into the adapter's own list and refreshes it. getView inflates or reuses a row,
 * wires its focus and click handling, then bindView fills in the title. The click listener has to
 * be set before any row is clicked, because the click handler calls it directly.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.app.Activity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.model.IDanceAlbumModel;
import com.ralnenix.karaoke.tv.ui.widget.ProgressButtonTcl;

import java.util.ArrayList;
import java.util.List;

import me.lxw.dtl.view.ScreenAdapter;

public class DanceAlbumAdapter2 extends BaseAdapter {


    private OnAlbumClickListener itemClickListener;
    /**
     * The adapter's own list. setAlbums replaces its contents, so later changes to the caller's
     * list do not show until setAlbums is called again.
     */
    private ArrayList<IDanceAlbumModel> albums = new ArrayList<>();
    public int selectedIndex = 0;
    private List<ProgressButtonTcl> buttons = new ArrayList<>();
    private Activity activity;


    public DanceAlbumAdapter2(Activity activity) {
        this.activity = activity;
    }

    static class ViewHolder {
        TextView title;

    }

    private void bindView(final int position, View convertView,
                          ViewHolder holder) {
        IDanceAlbumModel songModel = albums.get(position);
        holder.title.setText(songModel.getName());


    }

    public void setItemClickListener(OnAlbumClickListener itemClickListener) {
        this.itemClickListener = itemClickListener;
    }

    public void setAlbums(ArrayList<IDanceAlbumModel> songs) {

        // A null argument leaves the current albums and the display unchanged, while an empty list
        // clears them.
        if (songs != null) {
            albums.clear();
            albums.addAll(songs);
            notifyDataSetChanged();
        }
    }



    @Override
    public int getCount() {
        return albums.size();
    }

    @Override
    public Object getItem(int position) {
        return albums.get(position);
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(final int position, View convertView, ViewGroup parent) {

        final ViewHolder holder;
        if (convertView == null) {
            holder = new ViewHolder();
            // Rows are inflated only when there is no view to recycle. The holder stored as the
            // view's tag lets recycled rows skip findViewById.
            convertView = ScreenAdapter.inflate(R.layout.dialog_add_dance_album_item, null);
            holder.title = (TextView) convertView.findViewById(R.id.tv_item_program_name);
            convertView.setFocusable(true);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }

        // The position is stored under a separate tag key so that it does not overwrite the
        // ViewHolder tag.
        convertView.setTag(R.id.tv_item_program_container, position);
        final ViewHolder itemHolder = holder;
        // Listeners are attached again on every call, because a recycled row would otherwise keep
        // the position it was first built for.
        convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    // The title is marked selected only while its row has focus, so only the
                    // focused row shows the selected state.
                    itemHolder.title.setSelected(true);

                } else {

                    itemHolder.title.setSelected(false);
                }
            }
        });
        convertView.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                itemClickListener.onAlbumClick(position);

            }
        });

        bindView(position, convertView, holder);

        return convertView;
    }


    public interface OnAlbumClickListener {
        void onAlbumClick(int position);
    }
}
