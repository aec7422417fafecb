/*
 * Binds a list of album songs to list rows, each showing a 1-based index, the song name and the
 * singer. setSongs and replaceSongs both swap in the given list reference and refresh. Rows are
 * recycled through a ViewHolder kept in each view's tag.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.model.IAlbumSongModel;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

public class AlbumSongAdapter extends BaseAdapter {

    /**
     * Starts empty, so getCount is 0 before any list is set.
     */
    ArrayList<IAlbumSongModel> songs = new ArrayList<>();

    public void setSongs(ArrayList<IAlbumSongModel> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    public void replaceSongs(ArrayList<IAlbumSongModel> songs) {
        this.songs = songs;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return songs.size();
    }

    @Override
    public Object getItem(int position) {
        return songs.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The id is just the row position, so ids change whenever the list order changes.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder;
        // A new row is inflated only when there is no view to recycle; a recycled view reuses its
        // cached holder.
        if (convertView == null) {
            convertView = ScreenAdapter.inflate(R.layout.item_square_ablum_edit, null);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            holder = (ViewHolder) convertView.getTag();
        }
        holder.position = position;
        // The index is 1-based: position 0 shows "1.".
        holder.indexText.setText((position + 1) + ".");
        holder.nameText.setText(songs.get(position).getName());
        holder.singerText.setText(songs.get(position).getSinger());
        return convertView;
    }

    /**
     * Caches the row's text views so each bind avoids findViewById; the singer goes into the view
     * with id cate_tv.
     */
    class ViewHolder {
        public ViewHolder(View convertView) {
            rootView = convertView;
            indexText = ((TextView) convertView.findViewById(R.id.index_tv));
            nameText = ((TextView) convertView.findViewById(R.id.name_tv));
            singerText = ((TextView) convertView.findViewById(R.id.cate_tv));
        }

        View rootView;
        TextView indexText;
        TextView nameText;
        TextView singerText;

        int position;
    }
}
