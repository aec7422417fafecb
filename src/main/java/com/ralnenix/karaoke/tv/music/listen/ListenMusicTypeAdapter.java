/*
 * Focusable list of listen music types in which moving focus onto an item selects it. When an item
 * gains focus it gets the listen_type_selected background, the listener is called with its
 * position, and resetSelectedStatus marks only that model as selected and redraws the list. Rows
 * that lose focus, and rows bound while unfocused, show listen_type_focuse when their model is
 * selected and no background otherwise, so the chosen type stays marked while focus is elsewhere.
 */
package com.ralnenix.karaoke.tv.music.listen;

import android.view.View;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.MarqueeTextView;
import com.ralnenix.widget.TlcyRecycleView;
import com.talbezo.karaoke.model.listen.MvLibCategoryModelCp;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.ralnenix.logging.Logger;

import java.util.ArrayList;

public class ListenMusicTypeAdapter extends FocusableListAdapter<MvLibCategoryModelCp> {


    /**
     * Called from onItemFocusChanged, not from a click. While it is null, focus changes only
     * restyle the row and never change the selection.
     */
    private TlcyRecycleView.OnItemClickListener listener;

    public ListenMusicTypeAdapter() {
        super(R.layout.item_listen_music_type);
    }


    /**
     * Sets isSelected to true only at position and false for every other item, then rebinds all
     * rows; for example, position 2 in a list of 4 leaves only item 2 selected.
     */
    private void resetSelectedStatus(int position) {
        Logger.log("ListenMusicTypeAdapter resetSeletecStatus :" + position);
        ArrayList<MvLibCategoryModelCp> list = this.getItems();
        for (int i = 0; i < list.size(); i++) {
            if (position == i) {
                list.get(i).isSelected = true;
            } else {
                list.get(i).isSelected = false;
            }
        }
        notifyDataSetChanged();
    }


    @Override
    public void onItemFocusChanged(View v, boolean hasFocus) {
        super.onItemFocusChanged(v, hasFocus);

        // The holder comes from the row's default tag, and the model from the tag stored under
        // R.id.textview in bindItem.
        ItemViewHolder holder = (ItemViewHolder) v.getTag();
        MarqueeTextView tv = holder.rootView.findViewById(R.id.textview);
        tv.setHasFocused(hasFocus);
        MvLibCategoryModel model = (MvLibCategoryModel) v.getTag(R.id.textview);

        if (hasFocus) {
            holder.rootView.setBackgroundResource(R.drawable.listen_type_selected);

            // Without a listener the focused row still gets the background, but isSelected does
            // not change.
            if (listener != null) {
                listener.onItemClick2(v, holder.position);
                // notifyDataSetChanged rebinds every row; bindItem leaves the background alone on
                // the row that still has focus, so this row keeps listen_type_selected.
                resetSelectedStatus(holder.position);
            }
        } else {

            if (model.isSelected) {
                holder.rootView.setBackgroundResource(R.drawable.listen_type_focuse);
            } else {
                holder.rootView.setBackgroundResource(0);
            }
        }
    }

    public void setItemClickListener(TlcyRecycleView.OnItemClickListener l) {
        this.listener = l;
    }

    @Override
    public void bindItem(ItemViewHolder holder, MvLibCategoryModelCp item) {
        TextView tv = (TextView) holder.findCachedView(R.id.textview);
        tv.setText(item.categoryName);
        // Stores the model on the row so onItemFocusChanged can read isSelected later.
        holder.rootView.setTag(R.id.textview, item);

        // A focused row keeps the background set in onItemFocusChanged; only unfocused rows are
        // restyled here.
        if (!holder.rootView.hasFocus()) {
            if (item.isSelected) {
                holder.rootView.setBackgroundResource(R.drawable.listen_type_focuse);
            } else {
                holder.rootView.setBackgroundResource(0);
            }
        }

    }

    @Override
    public int getItemCount() {
        return items.size();
    }
}
