/*
 * Binds a list of CommunityUserModel entries to rows built from the fan_follow_item layout.
 * setUsers replaces the whole list, creating it on first use. appendUsers adds to it only after
 * setUsers has run. Both refresh the view through notifyDataSetChanged. getView reuses rows
 * through a ViewHolder kept in each row's tag, fills the avatar, name, level, constellation label
 * and sex icon, and gives a marquee to the row at selectedPosition.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.content.Context;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.ui.widget.CircleImage;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class FanListAdapter extends BaseAdapter {

    /**
     * Scratch slot that is rebound on every getView call; it carries no state from one row to the
     * next.
     */
    ViewHolder holder;
    /**
     * -1 matches no row, so until this holds a row's position every name uses the END ellipsis.
     */
    private int selectedPosition = -1;
    private Context context;
    /**
     * Stays null until the first getView; while it is null, getConstellationName returns an empty
     * string.
     */
    private String[] constellations = null;
    ArrayList<CommunityUserModel> users;

    /**
     * Copies the given users into the adapter's own list, so later changes to the caller's list
     * don't reach the rows; newUsers must not be null.
     */
    public void setUsers(ArrayList<CommunityUserModel> newUsers) {
        if (users == null) {
            users = new ArrayList<>();
        }
        users.clear();
        users.addAll(newUsers);
        notifyDataSetChanged();
    }

    /**
     * Does nothing before the first setUsers call, because users is still null then.
     */
    public void appendUsers(ArrayList<CommunityUserModel> newUsers) {
        if (users != null) {
            users.addAll(newUsers);
            notifyDataSetChanged();
        }
    }

    public FanListAdapter(Context context) {
        this.context = context;
    }

    /**
     * Reports 0 while no list has been set, so getView is never asked to read a null list.
     */
    @Override
    public int getCount() {
        if (users != null && users.size() != 0) {
            return users.size();
        }
        return 0;
    }

    /**
     * Returns the position itself, not the user model at that position.
     */
    @Override
    public Object getItem(int position) {
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        holder = null;
        // A new row is inflated without a parent and its views are looked up once; a recycled row
        // reuses the holder saved in its tag.
        if (convertView == null) {
            holder = new ViewHolder();
            convertView = ScreenAdapter.inflate(R.layout.fan_follow_item, (ViewGroup) null);
            holder.avatarView = (CircleImage) convertView.findViewById(R.id.other_user_image);
            holder.avatarView.setImageSize(82, 82);
            holder.avatarView.setHasBorder(true);
            holder.avatarView.setBorderWidth(5);
            holder.nameView = (TextView) convertView.findViewById(R.id.other_user_name);
            holder.gradeView = (TextView) convertView.findViewById(R.id.tv_fan_user_grade);
            holder.constellationView = (TextView) convertView.findViewById(R.id.tv_fan_user_constellation);
            holder.sexView = (ImageView) convertView.findViewById(R.id.tv_fan_user_sex);

            convertView.setTag(holder);

        } else {

            holder = (ViewHolder) convertView.getTag();

        }
        holder.avatarView.loadImage(users.get(position).headImage, R.drawable.star_noloed_pic);
        holder.nameView.setText(users.get(position).nickname);
        holder.gradeView.setText(String.valueOf(users.get(position).level));

        // Reloaded on each bind so that getConstellationName has an array to index into.
        constellations = context.getResources().getStringArray(R.array.constellations);
        // An empty name, from a value outside 1 to 12, hides the label instead of showing blank
        // text.
        if (TextUtils.isEmpty(getConstellationName(users.get(position).constellations))) {
            holder.constellationView.setVisibility(View.GONE);
        } else {
            holder.constellationView.setVisibility(View.VISIBLE);
            holder.constellationView.setText(getConstellationName(users.get(position).constellations));
        }

        // Any sex other than man, including null, gets the girl icon.
        if (users.get(position).getSex() == CommunityUserModel.CommunityUserSex.man) {
            holder.sexView.setBackgroundResource(R.drawable.boy_icon);
        } else {
            holder.sexView.setBackgroundResource(R.drawable.girl_icon);
        }

        // setSelected(true) is what lets MARQUEE scroll, so only the selected row's name moves;
        // the other rows are cut with an ellipsis.
        if (selectedPosition == position) {
            holder.nameView.setEllipsize(TextUtils.TruncateAt.MARQUEE);
            holder.nameView.setSelected(true);

        } else {
            holder.nameView.setSelected(false);
            holder.nameView.setEllipsize(TextUtils.TruncateAt.END);
        }

        return convertView;
    }

    /**
     * Maps a value from 1 to 12 onto the array index one lower, so 5 gives constellations[4]; 0,
     * negatives and values above 12 give an empty string.
     */
    private String getConstellationName(int position) {
        String cons = "";
        if (constellations == null) {
            return cons;
        }

        if (position == 1) {
            cons = constellations[0];
        } else if (position == 2) {
            cons = constellations[1];
        } else if (position == 3) {
            cons = constellations[2];
        } else if (position == 4) {
            cons = constellations[3];
        } else if (position == 5) {
            cons = constellations[4];
        } else if (position == 6) {
            cons = constellations[5];
        } else if (position == 7) {
            cons = constellations[6];
        } else if (position == 8) {
            cons = constellations[7];
        } else if (position == 9) {
            cons = constellations[8];
        } else if (position == 10) {
            cons = constellations[9];
        } else if (position == 11) {
            cons = constellations[10];
        } else if (position == 12) {
            cons = constellations[11];
        }
        return cons;
    }

    public class ViewHolder {
        CircleImage avatarView;
        TextView nameView;
        TextView gradeView;
        ImageView sexView;
        TextView constellationView;
    }

}
