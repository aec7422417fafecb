/*
 * Builds a vertically scrolling stack of rank sections, one for each entry kept by setData, each
 * with a title, a focusable header tile and a three-column RecyclerView of works or users. setData
 * clears everything, drops entries whose two lists are both empty and calls addRankSection for the
 * rest, so rankList and recyclerViews share one index per section. Header tiles and grid items
 * track D-pad moves through the shared focusedRow and focusedView fields and report clicks through
 * OnRankItemClickListener. selectByName searches the same data by text and fires the same listener
 * calls.
 */
package com.ralnenix.karaoke.tv.rank;

import android.content.Context;
import android.graphics.Color;
import android.graphics.Rect;
import android.support.v7.widget.GridLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.AttributeSet;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.ui.widget.CustomVScrollView;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ScaleHelper;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.model.rank.RankHomeNewModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class RankInfoListLayout extends CustomVScrollView {
	Context context;
	LinearLayout contentLayout;

	OnRankItemClickListener listener;
	/**
	 * Holds only the adapter of the section added last, and that is the one setData's delayed task
	 * refreshes.
	 */
	private RankSectionAdapter adapter;
	ArrayList<RankHomeNewModel> rankList = new ArrayList<>();
	/**
	 * Counts every section added over this view's life; setData does not reset it, so the
	 * background choice keeps cycling across reloads.
	 */
	private int sectionCount = 0;
	/**
	 * Row index that the key listeners adjust as focus moves up or down between sections.
	 */
	private int focusedRow = 0;

	private int[] moreIcons = { R.drawable.rank_more_work1,
			R.drawable.rank_more_work2,
			R.drawable.rank_more_work3,
			R.drawable.rank_more_work4,
			R.drawable.rank_more_work5,
			R.drawable.rank_more_work6,
			R.drawable.rank_more_work7,
			R.drawable.rank_more_work8,
			R.drawable.rank_more_work9,
			R.drawable.rank_more_work10,
			R.drawable.rank_more_work11,
			R.drawable.rank_more_work12 };

	public RankInfoListLayout(Context context) {
		super(context);
		init(context);
	}

	public RankInfoListLayout(Context context, AttributeSet attrs) {
		super(context, attrs);
		init(context);
	}

	public RankInfoListLayout(Context context, AttributeSet attrs, int defStyle) {
		super(context, attrs, defStyle);
		init(context);
	}

	private void init(Context context) {
		this.context = context;

		// The extra scroll distance is 50 design units, scaled by ScreenAdapter to the current
		// screen.
		setScrollMoreDistance(ScreenAdapter.scaleInt(50));

		contentLayout = new LinearLayout(context);
		contentLayout.setLayoutParams(new LinearLayout.LayoutParams(
				LinearLayout.LayoutParams.MATCH_PARENT,
				LinearLayout.LayoutParams.MATCH_PARENT));
		contentLayout.setOrientation(LinearLayout.VERTICAL);
		addView(contentLayout);

	}

	ArrayList<RecyclerView> recyclerViews = new ArrayList<>();
	View focusedView = null;
	/**
	 * Starts at 100, so the first id that getUIId hands out is 101.
	 */
	int uiIdCounter = 100;

	/**
	 * 增加一行
	 */
	private void addRankSection(final RankHomeNewModel rankInfo) {
		View rankInfoItem = ScreenAdapter.inflate(
				R.layout.rank_info_new_item, (ViewGroup) null);
		contentLayout.addView(rankInfoItem);
		final FrameLayout containerLayout = (FrameLayout) rankInfoItem
				.findViewById(R.id.rl_tip_containe);
		RelativeLayout ivFocus = (RelativeLayout) rankInfoItem
				.findViewById(R.id.rl_tip_all);

		// 设置更多布局的背景图
		final ImageView moreBg = (ImageView) rankInfoItem
				.findViewById(R.id.rank_info_more_bg);
		// Backgrounds cycle by section count: with 12 icons, count 12 (the 13th section) gets the
		// first icon again.
		moreBg.setBackgroundResource(moreIcons[sectionCount % moreIcons.length]);

		final int index = sectionCount;
		ivFocus.setTag(index);

		ivFocus.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				focusedRow = (Integer) v.getTag();

				return false;
			}
		});
		sectionCount++;
		final TlcyRecyclerView recyclerView = (TlcyRecyclerView) rankInfoItem
				.findViewById(R.id.rv_rank_info);
		// 设置标题
		TextView title = (TextView) rankInfoItem
				.findViewById(R.id.tv_rank_info_title);
		title.setText(rankInfo.name);
		GridLayoutManager layoutManager = new GridLayoutManager(context, 3,
				GridLayoutManager.VERTICAL, false);
		recyclerView.setLayoutManager(layoutManager);
		adapter = new RankSectionAdapter();
		// Sections whose title equals either of two fixed strings hide the per-work type icon; all
		// other sections show it.
		if (title != null
				&& ("\u7b49\u7ea7\u6700\u9ad8".equals(title.getText().toString()) || "\u6700\u53d7\u5173\u6ce8"
						.equals(title.getText().toString()))) {
			adapter.setShowCover(false);
		} else {
			adapter.setShowCover(true);
		}

		// Type 0 fills the adapter from ugcList and type 1 from userList. The other list stays as
		// the adapter's empty default, so the item count is the size of the one list in use, and
		// any other type shows nothing.
		adapter.setDataType(rankInfo.type);
		if (rankInfo.type == 0) {// 表示排行榜当前是ugc
			adapter.setUgcList(rankInfo.ugcList);
		}
		if (rankInfo.type == 1) {// 表示排行榜当前是等级或者收到的关注
			adapter.setUserList(rankInfo.userList);
		}
		recyclerView.setAdapter(adapter);

		recyclerView.setId(getUIId());
		recyclerView.setItemAnimator(null);
		recyclerView.setFocusable(true);
		recyclerView.setClipToPadding(false);
		recyclerView.setAnimation(true);
		recyclerView
				.addItemDecoration(new ItemSpacingDecoration(10));

		// Each view's index here equals its position in rankList, because setData adds sections
		// only for the entries it keeps there. For example, with input [A (both lists empty), B,
		// C], both lists become [B, C] and B's tile tag is 0.
		recyclerViews.add(recyclerView);
		adapter.setRankIndex(recyclerViews.indexOf(recyclerView));

		// This index tag replaces the earlier one and is the value the click and key listeners
		// below read.
		ivFocus.setTag(recyclerViews.indexOf(recyclerView));
		ivFocus.setOnClickListener(new OnClickListener() {
			@Override
			public void onClick(View v) {
				if (listener != null && v.getTag() != null
						&& v.getTag() instanceof Integer) {
					listener.onRankClick(rankList.get((Integer) v.getTag()));
				}
			}
		});

		ivFocus.setOnFocusChangeListener(new OnFocusChangeListener() {
			@Override
			public void onFocusChange(View v, boolean hasFocus) {
				// The tile is scaled as focus changes. On focus, its container is brought in front
				// of the grid so the enlarged tile draws over it; when focus leaves, the grid is
				// brought back to the front.
				ScaleHelper scale = new ScaleHelper();
				scale.setScale(v, hasFocus);
				if (hasFocus) {
					focusedView = v;
					containerLayout.bringToFront();
				} else {
					recyclerView.bringToFront();
				}

			}
		});

		ivFocus.setOnKeyListener(new OnKeyListener() {

			@Override
			public boolean onKey(View v, int keyCode, KeyEvent event) {

				int position = (Integer) v.getTag();

				// Up on the first section and down on the last are consumed so focus stays in the
				// list. Otherwise focusedRow follows the move, and returning false lets the
				// default focus search move focus.
				if (event.getAction() == KeyEvent.ACTION_DOWN) {
					if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {
						if (position == 0) {
							return true;
						} else {
							focusedRow--;
						}
					} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {
						if (position >= rankList.size() - 1) {
							return true;
						} else {
							focusedRow++;
						}
					}

				}
				return false;
			}
		});
	}

	private int getUIId() {
		uiIdCounter++;
		return uiIdCounter;
	}

	/**
	 * Within each section in order, a work whose name is contained in the text fires
	 * onUgcClick(row, column, type); failing that, a section whose own name is contained fires
	 * onRankClick. Returns true at the first match, provided a listener is set; with no listener,
	 * nothing fires and false is returned. Only works are searched, not users. For example, if
	 * section 0 holds a work at index 2 whose name appears in the text, onUgcClick(0, 2, type)
	 * fires.
	 */
	public boolean selectByName(String name) {
		if (rankList != null && rankList.size() > 0) {
			for (int i = 0; i < rankList.size(); i++) {
				RankHomeNewModel rankHomeModel = rankList.get(i);
				ArrayList<CommunityUgcModel> ugcList = rankHomeModel.ugcList;
				if (ugcList != null && ugcList.size() > 0) {
					for (int j = 0; j < ugcList.size(); j++) {
						CommunityUgcModel ugcModel = ugcList.get(j);
						if (name.contains(ugcModel.name)) {
							if (listener != null) {
								listener.onUgcClick(i, j, rankHomeModel.type);
								return true;
							}
						}
					}
				}

				if (name.contains(rankHomeModel.name)) {
					if (listener != null) {
						listener.onRankClick(rankHomeModel);
						return true;
					}
				}
			}
		}
		return false;
	}

	public ArrayList<RankHomeNewModel> getList() {
		return rankList;
	}

	public void setData(ArrayList<RankHomeNewModel> list) {
		// Old state is cleared before rebuilding; a failure in removeAllViews is only logged.
		rankList.clear();
		recyclerViews.clear();
		focusedView = null;
		try {
			contentLayout.removeAllViews();
		} catch (Exception e) {
			e.printStackTrace();
		}
		if (list.size() >= 1) {
			// Entries are removed from rankList while the loop walks the caller's list, so the
			// removals do not disturb the iteration.
			rankList.addAll(list);
			for (RankHomeNewModel rankInfo : list) {
				if (rankInfo.ugcList.isEmpty() && rankInfo.userList.isEmpty()) {
					rankList.remove(rankInfo);
				} else {
					addRankSection(rankInfo);
				}
			}

			if (recyclerViews.size() > 0) {
				// After 200 ms, focus goes to the first item of the first section if that grid
				// already has a child view, and the last section's adapter is then refreshed; if
				// there is no child yet, nothing happens.
				MainThreadPoster.postDelayed(new Runnable() {

					@Override
					public void run() {
						if (recyclerViews != null && recyclerViews.size() > 0
								&& recyclerViews.get(0) != null) {
							View v = recyclerViews.get(0).getChildAt(0);
							if (v != null) {
								recyclerViews.get(0).getChildAt(0)
										.requestFocus();
								adapter.notifyDataSetChanged();
							}
						}
					}
				}, 200L);

			}
		}
	}

	public void setListener(OnRankItemClickListener listener) {
		this.listener = listener;
	}

	public interface OnRankItemClickListener {

		void onUgcClick(int row, int column, int type);

		void onRankClick(RankHomeNewModel rankInfo);

	}

	// UGC 行
	class RankSectionAdapter extends RecyclerView.Adapter {

		/**
		 * Adapter for one section's grid; it holds works or users according to dataType and stamps
		 * each holder with the section index and type.
		 */
		private boolean showCover = true;
		ArrayList<CommunityUgcModel> ugcList = new ArrayList<>();
		ArrayList<CommunityUserModel> userList = new ArrayList<>();
		private int dataType;

		/**
		 * Set in addRankSection before the grid lays out, so each holder created here gets its
		 * section's row.
		 */
		int rankIndex;
		public RankSectionAdapter() {
			// The stable ids are simply the item positions, as returned by getItemId.
			setHasStableIds(true);
		}

		@Override
		public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
			return createItemView(parent, viewType);
		}

		public UgcViewHolder createItemView(ViewGroup viewGroup,
				int itemViewType) {
			View view = ScreenAdapter.inflate(
					R.layout.rank_ugc_new_item, (ViewGroup) null);
			view.setId(getUIId());
			UgcViewHolder viewHolder = new UgcViewHolder(view);
			viewHolder.row = rankIndex;
			viewHolder.rankType = dataType;

			return viewHolder;
		}

		public void setRankIndex(int rankIndex) {
			this.rankIndex = rankIndex;
		}

		@Override
		public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
			bindItem((UgcViewHolder) holder, position);

		}

		public void bindItem(UgcViewHolder viewHolder, int position) {
			viewHolder.itemView.setFocusable(true);
			// column is the adapter position, not the grid column: item 4 in a three-wide grid
			// sits in the second row but still gets column 4.
			viewHolder.column = position;// 列

			// Cancels any pending image load for a recycled view and shows the placeholder first,
			// so an earlier item's image cannot land on this one.
			ImageLoader.getInstance().cancelDisplayTask(viewHolder.coverImage);
			viewHolder.coverImage
					.setImageResource(R.drawable.live_noload_pic);

			if (dataType == 0) {// 等于0设置UGC排行榜的名字和图标数据
				viewHolder.nameText.setText(ugcList.get(position).name);
				ImageLoader.getInstance().displayImage(
						ugcList.get(position).image,
						viewHolder.coverImage);
			} else if (dataType == 1) {// 等于1设置用户排行榜的名字和图标数据
				viewHolder.nameText.setText(userList.get(position).nickname);
				ImageLoader.getInstance().displayImage(
						userList.get(position).headImage,
						viewHolder.coverImage);
			}

			// The label repeats every three positions: 0, 3 and 6 get the first badge, 1, 4 and 7
			// the second, and 2, 5 and 8 the third.
			int mod = position % 3;
			if (mod == 0) {
				viewHolder.labelIcon
						.setImageResource(R.drawable.rank_info_ugc_first);
			} else if (mod == 1) {
				viewHolder.labelIcon
						.setImageResource(R.drawable.rank_info_ugc_second);
			} else if (mod == 2) {
				viewHolder.labelIcon
						.setImageResource(R.drawable.rank_info_ugc_third);
			}
			// 判断ugclist的数据是否为空------------------------------
			if (ugcList != null && position < ugcList.size()
					&& ugcList.size() > 0) {
				if (showCover) {
					bindTypeIcon(viewHolder, ugcList.get(position));
				}
			}

		}

		private void bindTypeIcon(UgcViewHolder vholder, CommunityUgcModel ugc) {

			// 显示作品类型图标
			vholder.typeIcon.setVisibility(View.VISIBLE);
			// Camera, chorus and music-card works get their own icon; audio and any other type
			// hide it.
			if (ugc.getType() == CommunityUgcModel.CommunityUgcType.camera) {
				vholder.typeIcon
						.setImageResource(R.drawable.icon_ugc_mv);
			} else if (ugc.getType() == CommunityUgcModel.CommunityUgcType.audio) {
				vholder.typeIcon.setVisibility(View.GONE);
			} else if (ugc.getType() == CommunityUgcModel.CommunityUgcType.chorus) {
				vholder.typeIcon
						.setImageResource(R.drawable.icon_ugc_chorus);
			} else if (ugc.getType() == CommunityUgcModel.CommunityUgcType.musicCards) {
				vholder.typeIcon
						.setImageResource(R.drawable.icon_ugc_musiccards);
			} else {
				vholder.typeIcon.setVisibility(View.GONE);
			}

		}

		// 设置UGCui对应的数据
		public void setUgcList(ArrayList<CommunityUgcModel> ugcList) {
			this.ugcList = ugcList;
		}

		// 是否显示作品类型图标
		public void setShowCover(boolean showCover) {
			this.showCover = showCover;
		}

		// 设置数据类型
		public void setDataType(int dataType) {
			this.dataType = dataType;
		}

		// 设置用户数据
		public void setUserList(ArrayList<CommunityUserModel> userList) {
			this.userList = userList;
		}

		@Override
		public int getItemCount() {
			if (ugcList == null && userList == null) {
				return 0;
			} else {
				return ugcList.size() + userList.size();
			}

		}

		@Override
		public long getItemId(int position) {
			return position;
		}

	}

	class UgcViewHolder extends RecyclerView.ViewHolder {
		private int column;
		private int row;
		private int rankType;
		private ImageView coverImage;
		private LinearLayout background;
		private TextView nameText;
		private ImageView typeIcon;
		private ImageView labelIcon;
		private ImageView selectedCover;

		/**
		 * Looks up the child views, clears the background on TV builds, and wires focus, click and
		 * key handling that report to the outer listener with row, column and rankType.
		 */
		public UgcViewHolder(View itemView) {
			super(itemView);
			background = (LinearLayout) itemView
					.findViewById(R.id.fl_rank_background);
			if (AppConfig.isTv) {
				background.setBackgroundColor(Color.TRANSPARENT);
			}
			coverImage = (ImageView) itemView
					.findViewById(R.id.iv_rank_ugc_cover);
			selectedCover = (ImageView) itemView
					.findViewById(R.id.iv_rank_ugc_cover_selected);
			typeIcon = (ImageView) itemView.findViewById(R.id.mv_type);
			labelIcon = (ImageView) itemView
					.findViewById(R.id.iv_ranking_label);
			nameText = (TextView) itemView
					.findViewById(R.id.tv_rank_ugc_name);

			// Focus scales the item, records it in focusedView, swaps the cover frame and toggles
			// the name's selected state.
			itemView.setOnFocusChangeListener(new OnFocusChangeListener() {

				@Override
				public void onFocusChange(View v, boolean hasFocus) {

					ScaleHelper scale = new ScaleHelper();
					scale.setScale(v, hasFocus);

					if (hasFocus) {
						focusedView = v;
						selectedCover
								.setBackgroundResource(R.drawable.person_center_focus);
						nameText.setSelected(true);
					} else {
						selectedCover
								.setBackgroundResource(R.drawable.music_image);
						nameText.setSelected(false);
					}

				}

			});
			if (AppConfig.isTv) {
				itemView.setOnClickListener(new OnClickListener() {

					@Override
					public void onClick(View v) {
						if (listener != null) {
							listener.onUgcClick(row, column, rankType);
						}

					}
				});
			}
			// Up is consumed in the first section, left at column 0, right past column 4, and down
			// in the last section or past column 4. Other up and down moves adjust focusedRow and
			// fall through to the default focus search. Center or Enter fires onUgcClick and
			// consumes the key only when a listener is set.
			itemView.setOnKeyListener(new OnKeyListener() {

				@Override
				public boolean onKey(View v, int keyCode, KeyEvent event) {
					if (event.getAction() == KeyEvent.ACTION_DOWN) {
						if (keyCode == KeyEvent.KEYCODE_DPAD_UP) {

							if (row == 0) {
								return true;
							}
							if (row == 1) {
							}

							focusedRow--;

						} else if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {

							if (column == 0) {
								return true;
							}

						} else if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {

							if (column > 4) {
								return true;
							}

						} else if (keyCode == KeyEvent.KEYCODE_DPAD_DOWN) {

							if (row >= (rankList.size() - 1)) {
								return true;
							}
							if (column > 4) {
								return true;
							}
							focusedRow++;

						} else if (keyCode == KeyEvent.KEYCODE_DPAD_CENTER ||keyCode == KeyEvent.KEYCODE_ENTER  ) {
							if (listener != null) {
								listener.onUgcClick(row, column, rankType);
								return true;
							}
						}
					}
					return false;
				}
			});
		}
	}
	
	public class ItemSpacingDecoration extends RecyclerView.ItemDecoration {

	    private int spacing;

	    public ItemSpacingDecoration(int spacing) {
	        this.spacing = spacing;
	    }

	    @Override
	    public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
	        // Half the spacing on every side gives neighbours a full gap: with 10, each item gets
	        // 5 per side, so adjacent items sit 10 raw pixels apart.
	        outRect.top = spacing/2;
	        outRect.bottom = spacing/2;
	        outRect.left = spacing/2;
	        outRect.right = spacing/2;
	    }
	}

}
