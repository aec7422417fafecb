/*
 * Builds a vertically scrolling TV page of ranking lists from RankListModel data and routes D-pad
 * focus and clicks on it to an OnRankClickListener. setData clears the previous content, keeping a
 * header added by addHeaderView at the top. It then adds either one tall five-column grid for a
 * single ranking, or one horizontal row per non-empty ranking when there are several. Each ranking
 * gets its own RecyclerView backed by a RankItemAdapter: its holders report clicks as (ranking
 * index, item position), and its 'more' tile reports onRankClick with the ranking index. The
 * layout, adapters and holders share lastFocusedView, listener and the id counter, and focusSearch
 * uses lastFocusedView to bring focus back down from a Button.
 */
package com.ralnenix.karaoke.tv.activity.activityinfo;

import android.content.Context;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.Animation;
import android.view.animation.ScaleAnimation;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.ScrollView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.ScaleHelper;
import com.ralnenix.widget.NextFocusViewProvider;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class RankListLayout extends ScrollView {
    Context context;
    /**
     * Copy of the rankings last passed to setData; its entries are the same model objects, so the
     * trimming done while building rows is visible here and to selectByName.
     */
    ArrayList<RankListModel> rankLists = new ArrayList<>();
    /**
     * One RecyclerView per built ranking, in build order; focusSearch falls back to the first one,
     * and in single-ranking mode the index here is the ranking index.
     */
    ArrayList<RecyclerView> recyclerViews = new ArrayList<>();
    OnRankClickListener listener;
    View headerView;
    LinearLayout contentLayout;
    /**
     * Most recently focused item or 'more' tile, written by the focus listeners; focusSearch
     * returns focus here when moving down from a Button, and setData clears it.
     */
    View lastFocusedView = null;

    public RankListLayout(Context context) {
        super(context);
        init(context);
    }

    public RankListLayout(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public RankListLayout(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    /**
     * All rankings are stacked in this single vertical LinearLayout because a ScrollView hosts one
     * direct child; clipping is off so scaled-up items can draw past their bounds.
     */
    private void init(Context context) {
        this.context = context;
        contentLayout = new LinearLayout(context);
        contentLayout.setClipChildren(false);
        contentLayout.setLayoutParams(new LinearLayout.LayoutParams(LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT));
        contentLayout.setOrientation(LinearLayout.VERTICAL);
        addView(contentLayout);
    }

    /**
     * Builds the single-ranking view: a five-column grid of fixed scaled size showing up to ten
     * entries, plus a 'more' tile when the list had at least eleven.
     */
    private void addSingleRank(RankListModel rankListModel) {
        View root = ScreenAdapter.inflate(R.layout.item_rank, null);
        contentLayout.addView(root);

        FrameLayout moreLayout = (FrameLayout) root.findViewById(R.id.tip_all);
        ViewGroup.LayoutParams lp = moreLayout.getLayoutParams();
        lp.height = ScreenAdapter.scaleInt(400);
        moreLayout.setLayoutParams(lp);
        // With 11 or more entries, the element at index 10 is removed from the model's own list
        // and the tile is shown; e.g. 11 entries leave 10, which fill two grid rows of five.
        if (rankListModel.getItems().size() < 11) {
            moreLayout.setVisibility(View.GONE);
        } else {
            rankListModel.getItems().remove(10);
            moreLayout.setVisibility(View.VISIBLE);
        }

        View searchMoreImageView = findViewById(R.id.search_more_iv);
        searchMoreImageView.setPadding(0, 0, 0, 0);
        // -2 is WRAP_CONTENT for both dimensions; the image is centered in its RelativeLayout
        // parent with its padding cleared.
        RelativeLayout.LayoutParams imgParams = new RelativeLayout.LayoutParams(-2, -2);
        imgParams.addRule(RelativeLayout.CENTER_IN_PARENT);
        searchMoreImageView.setLayoutParams(imgParams);

        RecyclerView recyclerView = (RecyclerView) root.findViewById(R.id.recycler_rank);
        ViewGroup.LayoutParams layoutParams = recyclerView.getLayoutParams();
        layoutParams.height = ScreenAdapter.scaleInt(500);
        layoutParams.width = ScreenAdapter.scaleInt(1615);
        recyclerView.setLayoutParams(layoutParams);

        TextView title = (TextView) root.findViewById(R.id.title_tv);
        title.setText(rankListModel.getTitle());

        // Five columns per row, matching RankItemViewHolder's key handling, which treats positions
        // above 4 as the second row.
        recyclerView.setLayoutManager(new GridLayoutManager(context, 5, GridLayoutManager.VERTICAL, false));
        RankItemAdapter adapter = new RankItemAdapter();
        adapter.setKeyword(rankListModel.getKeyword());
        adapter.setItems(rankListModel.getItems());
        recyclerView.addItemDecoration(new SpacingDecoration(20));
        recyclerView.setAdapter(adapter);
        // Gives the list a unique id from getUIId, so it can be named as a focus target, as
        // setNextFocusRightId does in addRankRow.
        recyclerView.setId(getUIId());
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(true);
        recyclerViews.add(recyclerView);
        // setData clears recyclerViews just before calling this, so the index is 0, which is also
        // the only index rankLists has in this mode.
        adapter.setRankIndex(recyclerViews.indexOf(recyclerView));
        // createHolder copies this value into each holder when it is created, so a change after
        // holders exist would not reach them.
        adapter.setShowMore(moreLayout.getVisibility() == View.VISIBLE);

        // The tag carries the ranking index; the click handler forwards it only if it is an
        // Integer and a listener is set.
        moreLayout.setTag(recyclerViews.indexOf(recyclerView));
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                if ((v.getTag() != null) && (v.getTag() instanceof Integer))
                    listener.onRankClick((int) v.getTag());
            }
        });

        moreLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                // Scales the tile with focus and raises it in z-order so it draws over its
                // neighbours; it is also recorded for focusSearch.
                new ScaleHelper().setScale(v, hasFocus);
                if (hasFocus) {
                    lastFocusedView = v;
                    v.bringToFront();
                }
            }
        });
    }

    /**
     * Builds one ranking as a horizontal row showing up to five entries, plus a 'more' tile when
     * the list had at least six; used when setData receives several rankings.
     */
    private void addRankRow(RankListModel rankListModel) {
        View rank = ScreenAdapter.inflate(R.layout.item_rank, null);

        contentLayout.addView(rank);
        FrameLayout moreLayout = (FrameLayout) rank.findViewById(R.id.tip_all);

        // With 6 or more entries, the element at index 5 is removed from the model's list; e.g. 6
        // entries leave the 5 that fill the row, and the tile stands in for the rest.
        if (rankListModel.getItems().size() < 6) {
            moreLayout.setVisibility(View.GONE);
        } else {
            rankListModel.getItems().remove(5);
            moreLayout.setVisibility(View.VISIBLE);
        }

        final RecyclerView recyclerView = (RecyclerView) rank.findViewById(R.id.recycler_rank);
        TextView title = (TextView) rank.findViewById(R.id.title_tv);
        title.setText(rankListModel.getTitle());

        recyclerView.setLayoutManager(new LinearLayoutManager(context, LinearLayoutManager.HORIZONTAL, false));
        RankItemAdapter adapter = new RankItemAdapter();
        adapter.setKeyword(rankListModel.getKeyword());
        adapter.setItems(rankListModel.getItems());
        recyclerView.setAdapter(adapter);
        recyclerView.setId(getUIId());
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(true);
        recyclerView.addItemDecoration(new SpacingDecoration(22));
        recyclerViews.add(recyclerView);
        // Here the index comes from rankLists, so it matches the caller's list position even when
        // empty rankings before it were skipped and have no RecyclerView.
        adapter.setRankIndex(rankLists.indexOf(rankListModel));
        adapter.setShowMore(moreLayout.getVisibility() == View.VISIBLE);

        // Without a "more" entry, moving right must stay inside the row
        if (moreLayout.getVisibility() != View.VISIBLE) {
            recyclerView.setNextFocusRightId(recyclerView.getId());
        }

        moreLayout.setTag(rankLists.indexOf(rankListModel));
        moreLayout.setOnClickListener(new OnClickListener() {
            @Override
            public void onClick(View v) {
                if (listener == null) return;
                if ((v.getTag() != null) && (v.getTag() instanceof Integer))
                    listener.onRankClick((int) v.getTag());
            }
        });
        moreLayout.setOnFocusChangeListener(new OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                new ScaleHelper().setScale(v, hasFocus);
                if (hasFocus) {
                    lastFocusedView = v;
                    v.bringToFront();
                } else {
                    // When the tile loses focus, the row is brought back in front so its scaled
                    // items are not drawn under the tile.
                    recyclerView.bringToFront();
                }
            }
        });
    }

    /**
     * Ids handed out start at 101 and only increase; they are shared by the RecyclerViews and
     * every item view, and setData does not reset them.
     */
    private int idCounter = 100;

    private int getUIId() {
        idCounter++;
        return idCounter;
    }

    /**
     * The header goes in at index 0, and setData keeps index 0 whenever headerView is set, so the
     * header survives reloads.
     */
    public void addHeaderView(View view) {
        headerView = view;
        contentLayout.addView(view, 0);
    }

    /**
     * Matches a phrase against the rankings in order, checking each ranking's entries by name
     * first and then its title, and fires the first match on the listener. The test is 'searchStr
     * contains name', e.g. "play Sunny Day" matches an entry named "Sunny". Returns true only when
     * a match was delivered; with no listener nothing fires and the scan runs to the end,
     * returning false.
     */
    public boolean selectByName(String searchStr) {
        if ((rankLists == null) || (rankLists.size() <= 0)) {
            return false;
        }

        for (int i = 0; i < rankLists.size(); ++i) {
            RankListModel rankListModel = rankLists.get(i);

            // These are the model lists after any trimming done while building rows, so a removed
            // entry can no longer match.
            ArrayList<CommunityUgcModel> list = rankListModel.items;
            if ((list != null) && (list.size() > 0)) {
                for (int j = 0; j < list.size(); ++j) {
                    CommunityUgcModel communityUgcModel = list.get(j);
                    if (searchStr.contains(communityUgcModel.name)) {
                        if (listener != null) {
                            listener.onRankItemClick(i, j);
                            return true;
                        }
                    }
                }
            }

            if (searchStr.contains(rankListModel.title)) {
                if (listener != null) {
                    listener.onRankClick(i);
                    return true;
                }
            }
        }

        return false;
    }

    // Moving up from a button goes to the provided view; moving down from a button returns to the last focused item
    @Override
    public View focusSearch(View focused, int direction) {
        View nextFocused = super.focusSearch(focused, direction);

        if (direction == View.FOCUS_UP) {
            // The provider is only used when the framework would move onto a Button and the
            // provider supplies a non-null view.
            if ((nextFocused instanceof Button) && (null != nextFocusProvider) && (null != nextFocusProvider.getNextFocusView())) {
                nextFocused = nextFocusProvider.getNextFocusView();
            }
        } else if (direction == View.FOCUS_DOWN) {
            if (focused instanceof Button) {
                if (lastFocusedView != null) {
                    nextFocused = lastFocusedView;
                } else {
                    // With nothing focused yet, focus is moved straight to the first list and null
                    // is returned, so the framework makes no further move of its own.
                    if (recyclerViews.size() > 0) {
                        recyclerViews.get(0).requestFocus();
                    }
                    nextFocused = null;
                }
            }
        }

        return nextFocused;
    }

    /**
     * Adds half the spacing on every side of each item, so neighbours end up a full spacing apart
     * and the edges get half; e.g. 20 gives 10 px per side and 20 px between two items.
     */
    public class SpacingDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            outRect.top = spacing / 2;
            outRect.bottom = spacing / 2;
            outRect.left = spacing / 2;
            outRect.right = spacing / 2;
        }
    }

    /**
     * Adapter for one ranking's RecyclerView; it holds that ranking's list by reference and stamps
     * each holder with the ranking index and showMore flag at creation.
     */
    class RankItemAdapter extends RecyclerView.Adapter {
        ArrayList<CommunityUgcModel> items = new ArrayList<>();
        int rankIndex;
        String keyword;
        boolean showMore = true;

        public void setKeyword(String keyword) {
            this.keyword = keyword;
        }

        public RankItemAdapter() {
            // Item ids are the positions themselves; see getItemId.
            setHasStableIds(true);
        }

        public void setItems(ArrayList<CommunityUgcModel> items) {
            this.items = items;
        }

        public RankItemViewHolder createHolder(ViewGroup parent, int viewType) {
            View root = ScreenAdapter.inflate(R.layout.activity_info_item, null);
            root.setId(getUIId());

            RankItemViewHolder rankItemViewHolder = new RankItemViewHolder(root);
            // rankIndex is copied into the holder here, so each holder keeps the value the adapter
            // had when the holder was created.
            rankItemViewHolder.rankIndex = this.rankIndex;
            root.setTag(rankItemViewHolder);
            // Setting this listener replaces the one installed in the holder's constructor, so it
            // also records lastFocusedView, and in addition it toggles selection and runs the
            // scale animation through the holder stored in the view's tag.
            root.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        lastFocusedView = v;
                        v.setSelected(true);
                    } else {
                        v.setSelected(false);
                    }
                    ((RankItemViewHolder) v.getTag()).animateFocus(v, hasFocus);
                }
            });
            rankItemViewHolder.setShowMore(showMore);
            return rankItemViewHolder;
        }

        public void setRankIndex(int rankIndex) {
            this.rankIndex = rankIndex;
        }

        public void bindItem(RankItemViewHolder viewHolder, int position) {
            viewHolder.itemPosition = position;
            viewHolder.nameText.setText(items.get(position).name);
            // The view may be recycled from another position, so its pending image load is
            // cancelled and a placeholder is shown before the new cover loads.
            ImageLoader.getInstance().cancelDisplayTask(viewHolder.coverImage);
            viewHolder.coverImage.setImageResource(R.drawable.fan_follow_noload);
            ImageLoader.getInstance().displayImage(items.get(position).imageUrl, viewHolder.coverImage);
            // Concatenating with an empty string turns the score into text; an int passed straight
            // to setText would be taken as a resource id.
            viewHolder.scoreText.setText("" + items.get(position).activityScore);
            // The keyword is handed to the image loader as the gift icon's image address, the same
            // for every item of the ranking.
            ImageLoader.getInstance().displayImage(keyword, viewHolder.giftIcon);

            setTypeIcon(viewHolder, items.get(position));
        }

        private void setTypeIcon(RankItemViewHolder viewHolder, CommunityUgcModel communityUgcModel) {
            // Visibility is reset first because a recycled view may have been hidden for an audio
            // entry; camera, chorus and musicCards get an icon, while audio and any other type
            // hide it.
            viewHolder.typeIcon.setVisibility(View.VISIBLE);

            if (communityUgcModel.getType() == CommunityUgcModel.CommunityUgcType.camera) {
                viewHolder.typeIcon.setImageResource(R.drawable.icon_ugc_mv);
            } else if (communityUgcModel.getType() == CommunityUgcModel.CommunityUgcType.audio) {
                viewHolder.typeIcon.setVisibility(View.GONE);
            } else if (communityUgcModel.getType() == CommunityUgcModel.CommunityUgcType.chorus) {
                viewHolder.typeIcon.setImageResource(R.drawable.icon_ugc_chorus);
            } else if (communityUgcModel.getType() == CommunityUgcModel.CommunityUgcType.musicCards) {
                viewHolder.typeIcon.setImageResource(R.drawable.icon_ugc_musiccards);
            } else {
                viewHolder.typeIcon.setVisibility(View.GONE);
            }
        }

        @Override
        public int getItemCount() {
            return items.size();
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createHolder(parent, viewType);
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((RankItemViewHolder) holder, position);
        }
    }

    /**
     * Holder for one ranking entry; besides its views, it keeps the item position and ranking
     * index that clicks and keys report, and grow and shrink animations reused across focus
     * changes.
     */
    class RankItemViewHolder extends RecyclerView.ViewHolder implements Animation.AnimationListener {
        ImageView typeIcon;
        ImageView giftIcon;
        TextView scoreText;
        TextView nameText;
        ImageView coverImage;
        private ScaleAnimation growAnim;
        private ScaleAnimation shrinkAnim;
        private boolean growing;
        int itemPosition;
        int rankIndex;
        boolean showMore = true;

        public RankItemViewHolder(View itemView) {
            super(itemView);
            // Focusable only by D-pad, not by touch, so a touch does not first move focus to the
            // item.
            itemView.setFocusable(true);
            itemView.setFocusableInTouchMode(false);
            typeIcon = (ImageView) itemView.findViewById(R.id.mv_type);
            giftIcon = (ImageView) itemView.findViewById(R.id.gift_icon);
            scoreText = (TextView) itemView.findViewById(R.id.score);
            coverImage = (ImageView) itemView.findViewById(R.id.img_acitivity_bg_main);
            nameText = (TextView) itemView.findViewById(R.id.tv_activity_info_name);

            itemView.setOnFocusChangeListener(new OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    if (hasFocus) {
                        lastFocusedView = v;
                    }
                }
            });

            // Clicks are only wired when AppConfig.clickEnabled is set; the center and enter keys
            // below report the same event either way.
            if (AppConfig.clickEnabled) {
                itemView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View view) {
                        if (listener != null) {
                            listener.onRankItemClick(rankIndex, itemPosition);
                        }
                    }
                });
            }

            // Keeps focus inside the visible items and opens the item on center/enter
            itemView.setOnKeyListener(new OnKeyListener() {
                @Override
                public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                    if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                        if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
                            // Positions 5 and up are the second row of the five-column grid, so
                            // moving down from them is consumed and focus stays put.
                            if (itemPosition > 4) {
                                return true;
                            }
                        } else if ((keyCode == KeyEvent.KEYCODE_DPAD_CENTER) || (keyCode == KeyEvent.KEYCODE_ENTER)) {
                            // With no listener, the key is not consumed and falls through to
                            // default handling.
                            if (listener != null) {
                                listener.onRankItemClick(rankIndex, itemPosition);
                                return true;
                            }
                        } else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                            if (itemPosition > 0) {
                                // Position 4 is the fifth visible entry; without a 'more' tile
                                // there is nothing to its right, so the key is consumed. Position
                                // 0 never reaches this check.
                                if ((itemPosition == 4) && (showMore == false)) {
                                    return true;
                                }
                            }
                        }
                    }

                    return false;
                }
            });
        }

        /**
         * Cancels whichever animation is running, then scales the view about its center between 1x
         * and 1.15x over 200 ms; fillAfter keeps the final scale, so a focused item stays enlarged
         * until it shrinks back.
         */
        public void animateFocus(View itemView, boolean hasFocus) {
            if (shrinkAnim != null) shrinkAnim.cancel();
            if (growAnim != null) growAnim.cancel();

            if (hasFocus) {
                if (growAnim == null) {
                    growAnim = new ScaleAnimation(1f, 1.15f, 1f, 1.15f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    growAnim.setAnimationListener(this);
                }
                growAnim.setFillAfter(true);
                growAnim.setDuration(200);
                itemView.startAnimation(growAnim);
                // growing stays set while the grow animation runs and is cleared by
                // onAnimationEnd, which fires for both animations.
                growing = true;
            } else {
                if (shrinkAnim == null) {
                    shrinkAnim = new ScaleAnimation(1.15f, 1f, 1.15f, 1f, Animation.RELATIVE_TO_SELF, 0.5f, Animation.RELATIVE_TO_SELF, 0.5f);
                    shrinkAnim.setAnimationListener(this);
                }
                shrinkAnim.setFillAfter(true);
                shrinkAnim.setDuration(200);
                itemView.startAnimation(shrinkAnim);
            }
        }

        public void setShowMore(boolean showMore) {
            this.showMore = showMore;
        }

        @Override
        public void onAnimationStart(Animation animation) {

        }

        @Override
        public void onAnimationEnd(Animation animation) {
            growing = false;
        }

        @Override
        public void onAnimationRepeat(Animation animation) {

        }
    }

    /**
     * onRankClick gets a ranking index from a 'more' tile or a title match; onRankItemClick gets a
     * ranking index and an item position.
     */
    public interface OnRankClickListener {
        void onRankClick(int index);

        void onRankItemClick(int rank, int position);
    }

    public ArrayList<RankListModel> getList() {
        return rankLists;
    }

    /**
     * Rebuilds all content from the given rankings, first clearing focus and dropping all
     * per-ranking state so no old view stays a focus target. An empty list leaves only the header.
     * One ranking always becomes the grid view, even with no entries. Several rankings become
     * rows, skipping empty ones. The models' item lists are trimmed in place while building.
     */
    public void setData(ArrayList<RankListModel> rankLists) {
        for (RecyclerView recyclerView : recyclerViews) {
            recyclerView.clearFocus();
        }
        recyclerViews.clear();

        this.rankLists.clear();

        if (lastFocusedView != null) {
            lastFocusedView.clearFocus();
        }
        lastFocusedView = null;

        // Remove every child except the header view
        try {
            // The index stays fixed while the remaining children shift down, so this deletes
            // everything from index 1 (with a header) or index 0 onward.
            for (int i = headerView != null ? 1 : 0; i < contentLayout.getChildCount(); ) {
                contentLayout.removeViewAt(i);
            }
        } catch (Exception e) {
        }

        if (rankLists.size() < 1) {
            return;
        }

        // The models are copied into this layout's own list rather than keeping the caller's list
        // object.
        this.rankLists.addAll(rankLists);

        if (rankLists.size() <= 1) {
            addSingleRank(rankLists.get(0));
        } else {
            for (RankListModel rankListModel : rankLists) {
                if (!rankListModel.getItems().isEmpty()) {
                    addRankRow(rankListModel);
                }
            }
        }
    }

    public void setListener(OnRankClickListener listener) {
        this.listener = listener;
    }

    /**
     * Supplies the view that focusSearch moves to when going up onto a Button; it may be unset.
     */
    private NextFocusViewProvider nextFocusProvider;

    public void setNextFocusViewListener(NextFocusViewProvider listener) {
        this.nextFocusProvider = listener;
    }
}
