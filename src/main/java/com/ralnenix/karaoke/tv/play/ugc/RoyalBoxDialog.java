/*
 * Shows a dialog with a numbered list of users for one room, with each row's contribution and gift
 * counts. Rows are fetched through UgcBusiness with loadedCount and 50 as arguments. The
 * constructor sizes the window, binds a ListView to an inner adapter that reads the dialog's
 * royalBoxList, and requests the first rows. Focus changes in rows record focusedPosition, and
 * dispatchKeyEvent uses it to request more rows. Clicking a row that has a user opens a
 * UgcUserDialog for that user and closes this dialog.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.view.WindowManager;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.kalaok.lib.R;
import com.nostra13.universalimageloader.core.ImageLoader;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.ugc.impls.RoyalBoxListParams;
import com.talbezo.karaoke.business.ugc.impls.UgcBusiness;
import com.talbezo.karaoke.business.ugc.impls.UgcGetRoyalBoxListResponse;
import com.talbezo.karaoke.model.ugc.RoyalBoxModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class RoyalBoxDialog extends BaseDialog {
    private final RoyalBoxAdapter adapter;
    private ListView listView = null;
    ArrayList<RoyalBoxModel> royalBoxList = new ArrayList<>();
    private Context context;
    private UgcUserDialog sendGiftDialog;
    private int roomId;
    /**
     * Set to royalBoxList.size() after each successful load and passed on the next request, so a
     * later call sends how many rows are already held.
     */
    private int loadedCount;
    /**
     * Index of the row that last gained focus; only dispatchKeyEvent reads it.
     */
    private int focusedPosition;
    TextView emptyView;

    public RoyalBoxDialog(Context context, int roomId) {
        super(context);
        this.context = context;
        this.roomId = roomId;
        View view = ScreenAdapter.inflate(R.layout.dialog_ugc_royal_box, (ViewGroup) null);
        setContentView(view);
        Window dialogWindow = getWindow();
        // The window takes full height but only its content's width, and the decor padding is
        // removed.
        if (dialogWindow != null) {
            View menu = dialogWindow.getDecorView();
            menu.setPadding(0, 0, 0, 0);
            WindowManager.LayoutParams lp = dialogWindow.getAttributes();
            if (lp != null) {
                lp.height = WindowManager.LayoutParams.MATCH_PARENT;
                lp.width = WindowManager.LayoutParams.WRAP_CONTENT;
                dialogWindow.setAttributes(lp);
            }
        }

        emptyView = (TextView)findViewById(R.id.ugc_royal_empty);
        listView = (ListView) findViewById(R.id.royal_lv);
        listView.setItemsCanFocus(true);
        adapter = new RoyalBoxAdapter();
        listView.setAdapter(adapter);
        // The first request uses type load, so an empty or failed result shows the empty view
        // instead of the list.
        loadRoyalBoxList("load");
    }

    private void loadRoyalBoxList(final String type) {
        // The same callback handles both types; type decides whether the list is replaced or
        // appended.
        UgcBusiness.getInstance().getRoyalBoxList(new RoyalBoxListParams(roomId, 1, loadedCount, 50), new ResultCallback<UgcGetRoyalBoxListResponse>() {
            @Override
            public void onSuccess(UgcGetRoyalBoxListResponse response) {
                if (type.equals("load")) {
                    // On load, an empty result switches to the empty state and returns before
                    // onRoyalBoxLoaded runs.
                    if (response.list == null || response.list.size() == 0) {
                        setEmptyState(true);
                        return;
                    }
                    setEmptyState(false);
                    adapter.setRoyalBoxList(response.list);
                } else if (type.equals("loadMore")) {
                    // On loadMore, an empty result changes nothing, and onRoyalBoxLoaded still
                    // runs.
                    if (response.list != null && response.list.size() > 0) {
                        setEmptyState(false);
                        adapter.appendRoyalBoxList(response.list);
                    }
                }

                onRoyalBoxLoaded(response.list);
            }

            @Override
            public void onFailure(String errorCode, String errorMessage) {
                // A failed loadMore leaves the list and the empty view as they were.
                if (type.equals("load")) {
                    setEmptyState(true);
                }
            }
        });
    }

    private void onRoyalBoxLoaded(ArrayList<RoyalBoxModel> list) {

    }

    public void setEmptyState(boolean isEmpty) {
        // Exactly one of the list and the empty text is visible after each call.
        listView.setVisibility(isEmpty ? View.GONE : View.VISIBLE);
        emptyView.setVisibility(isEmpty ? View.VISIBLE : View.GONE);
    }

    @Override
    public void onVisit(ViewNode viewNode) {

    }

    // loads the next page when moving down from the tenth item before the end
    @Override
    public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
        // The check runs before super.dispatchKeyEvent, so focusedPosition is still the row that
        // was focused when down was pressed. With 50 rows the trigger is index 40; with fewer than
        // 10 rows, size minus 10 is negative and never matches.
        if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN && focusedPosition == royalBoxList.size() - 10) {
            loadRoyalBoxList("loadMore");
        }
        return super.dispatchKeyEvent(event);
    }

    private class RoyalBoxAdapter extends BaseAdapter {

        /**
         * Counts under 10000 are padded to three characters, so 7 becomes '  7'. Counts between
         * 10000 and 100000 show ten-thousands with one decimal: 23456 gives 2 and 3, so '2.3W'.
         * Larger counts show whole ten-thousands padded to three, so 150000 gives ' 15W'.
         */
        private String formatCount(int count) {
            if (count < 10000) {
                return String.format("%3d", count);
            } else if (count > 10000 && count < 100000) {
                int countW = count / 10000;
                // Integer division truncates rather than rounds, so 23999 still shows 2.3W.
                int countQ = (count / 1000) % 10;
                return countW + "." + countQ + "W";
            } else {
                return String.format("%3dW", count / 10000);
            }
        }

        private void appendRoyalBoxList(ArrayList<RoyalBoxModel> list) {
            // Appends to the dialog's own list, so getCount and getItem see the new rows after
            // notifyDataSetChanged.
            royalBoxList.addAll(list);
            loadedCount = royalBoxList.size();
            notifyDataSetChanged();
        }

        public void setRoyalBoxList(ArrayList<RoyalBoxModel> royalBoxList) {
            // The parameter shadows the field, hence the qualified RoyalBoxDialog.this. The
            // elements are copied into the dialog's list rather than the passed list being kept,
            // so later changes to the response list do not reach the adapter.
            RoyalBoxDialog.this.royalBoxList.clear();
            RoyalBoxDialog.this.royalBoxList.addAll(royalBoxList);
            loadedCount = RoyalBoxDialog.this.royalBoxList.size();
            notifyDataSetChanged();
        }

        @Override
        public int getCount() {
            return royalBoxList.size();
        }

        @Override
        public Object getItem(int position) {
            return royalBoxList.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            ViewHolder viewHolder = null;
            // A new row is inflated only when no recycled view is offered; the ViewHolder kept in
            // the tag saves the findViewById lookups on reuse.
            if (convertView == null) {
                convertView = ScreenAdapter.inflate(R.layout.dialog_ugc_royal_box_item, (ViewGroup) null);
                viewHolder = new ViewHolder(convertView);
                convertView.setTag(viewHolder);
            } else {
                viewHolder = (ViewHolder) convertView.getTag();
            }

            convertView.setFocusable(true);
            convertView.setClickable(true);
            // The rank is 1-based: position 0 shows '1.'.
            viewHolder.rankView.setText(position + 1 + ".");

            // The first three ranks each get their own color, and all other rows share a fourth.
            if (position == 0) {
                viewHolder.rankView.setTextColor(0xFFEEF153);
            } else if (position == 1) {
                viewHolder.rankView.setTextColor(0xFFEE539E);
            } else if (position == 2) {
                viewHolder.rankView.setTextColor(0xFFEE9B21);
            } else {
                viewHolder.rankView.setTextColor(0xFFFFFFFF);
            }

            final CommunityUserModel user = royalBoxList.get(position).user;
            if (user != null) {
                ImageLoader.getInstance().displayImage(user.headImage, viewHolder.avatarView);
                viewHolder.nameView.setText(user.nickname);
                // A constellation of 0 hides the field; any other value is turned into a name by
                // AppUtils.getZodiacName.
                if (user.constellations == 0) {
                    viewHolder.constellationView.setVisibility(View.GONE);
                } else {
                    viewHolder.constellationView.setVisibility(View.VISIBLE);
                    viewHolder.constellationView.setText(AppUtils.getZodiacName(context, user.constellations));
                }

                viewHolder.gradeView.setText(getContext().getResources().getString(R.string.ugc_play_grade) + user.level);
                // "1995-03-12" shows "95"; a user without a birthday shows no age.
                viewHolder.ageView.setText(TextUtils.isEmpty(user.birthday) ? "" : user.birthday.substring(2, 4) + getContext().getResources().getString(R.string.ugc_play_age));
                viewHolder.contributeView.setText(getContext().getResources().getString(R.string.ugc_play_contribute) + formatCount(royalBoxList.get(position).contributionNum));
                // sex 2 and 1 select the woman and man drawables; any other value selects the mi
                // drawable.
                if (user.sex == 2) {
                    viewHolder.sexView.setImageResource(R.drawable.woman);
                } else if (user.sex == 1) {
                    viewHolder.sexView.setImageResource(R.drawable.man);
                } else {
                    viewHolder.sexView.setImageResource(R.drawable.mi);
                }

                viewHolder.giftView.setText(getContext().getResources().getString(R.string.ugc_play_gift) + formatCount(royalBoxList.get(position).giftNum));
                // The listener captures this position and user, so it is set anew on every bind;
                // otherwise a recycled row would open the previous row's user.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (position < royalBoxList.size() && royalBoxList.get(position) != null && user != null) {
                            sendGiftDialog = new UgcUserDialog(context);
                            sendGiftDialog.loadUser(user);
                            sendGiftDialog.show();
                            dismiss();
                        }
                    }
                });
            } else {
                // A row without a user gets no click action, and its text fields are blanked so
                // that text recycled from another user is not shown.
                convertView.setOnClickListener(null);
                viewHolder.nameView.setText("");
                viewHolder.constellationView.setText("");
                viewHolder.gradeView.setText("");
                viewHolder.ageView.setText("");
                viewHolder.contributeView.setText("");
                viewHolder.giftView.setText("");
            }

            // Set for every row, with or without a user, so focusedPosition follows focus across
            // all rows for the check in dispatchKeyEvent.
            convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    if (hasFocus) {
                        focusedPosition = position;
                    }
                }
            });
            return convertView;
        }

        /**
         * Holds one row's views, found once per inflated row.
         */
        class ViewHolder {
            TextView rankView;
            ImageView avatarView;
            TextView nameView;
            TextView contributeView;
            TextView gradeView;
            TextView ageView;
            TextView constellationView;
            ImageView sexView;
            TextView giftView;

            public ViewHolder(View itemView) {
                rankView = (TextView) itemView.findViewById(R.id.royal_num);
                avatarView = (ImageView) itemView.findViewById(R.id.royal_image);
                nameView = (TextView) itemView.findViewById(R.id.royal_name);
                contributeView = (TextView) itemView.findViewById(R.id.royal_contribute);
                gradeView = (TextView) itemView.findViewById(R.id.royal_grade);
                ageView = (TextView) itemView.findViewById(R.id.royal_age);
                constellationView = (TextView) itemView.findViewById(R.id.royal_constellation);
                sexView = (ImageView) itemView.findViewById(R.id.royal_sex);
                giftView = (TextView) itemView.findViewById(R.id.royal_gift);
            }
        }
    }
}
