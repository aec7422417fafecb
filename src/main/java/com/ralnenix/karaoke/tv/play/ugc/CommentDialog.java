/*
 * Shows the comments on one UGC item as a focusable list, with an optional share code above it.
 * The constructor loads the first page through the community service and requests a share code
 * from the pay API. Each comment result is routed by the tag string passed as operator: "load"
 * replaces the list and "loadMore" appends to it. The adapter reads and writes the dialog's
 * comments list and keeps loadOffset equal to its size. Row focus records focusedPosition, which
 * the DPAD_DOWN handler uses to page. Clicking a row opens UgcUserDialog for that commenter and
 * dismisses this dialog.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import android.content.Context;
import android.support.annotation.NonNull;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.community.CommunityCommentList;
import com.ralnenix.karaoke.interfaces.model.ICommunityCommentModel;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.PageSource;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.pay.impls.GetShareCodeResponse;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.business.pay.impls.ShareCodeParams;

import java.util.ArrayList;

public class CommentDialog extends BaseDialog {

	private ListView listView = null;
	/**
	 * Identifies the item in both the comment request and the share-code request.
	 */
	private int ugcId;
	private TextView emptyView;
	private final CommentAdapter adapter;
	/**
	 * Owned by the dialog, but changed only through the adapter's setComments and appendComments.
	 */
	private ArrayList<ICommunityCommentModel> comments = new ArrayList<ICommunityCommentModel>();
	/**
	 * Equals comments.size() after each applied result and is passed with every comment request.
	 */
	private int loadOffset;
	Context context;
	/**
	 * The last row that gained focus; it starts at 0.
	 */
	private int focusedPosition;
	/**
	 * Created on the first row click and reused after that.
	 */
	UgcUserDialog userDialog;
	
	private TextView tipText;
	private TLCodeView codeView;
	private RelativeLayout codeViewContainer;

	public CommentDialog(Context context, int ugcId) {
		super(context);
		this.context = context;
		this.ugcId = ugcId;

		setContentView(R.layout.dialog_ugc_common);

		tipText = (TextView) findViewById(R.id.tlcode_tip_tv);
		codeView = (TLCodeView) findViewById(R.id.tl_code_view);
		codeViewContainer = (RelativeLayout) findViewById(R.id.codeview_lv);

		listView = (ListView) findViewById(R.id.ugc_common_lv);
		listView.setItemsCanFocus(true);
		emptyView = (TextView) findViewById(R.id.tv_empty);
		adapter = new CommentAdapter();
		listView.setAdapter(adapter);

		loadComments("load");

		loadShareCode();
	}

	private void loadShareCode() {
		PayApiImpl.getInstance().getShareCode(new ShareCodeParams(PageSource.UGC_COMMENTS.getCode(), ugcId), new ResultCallback<GetShareCodeResponse>() {
			@Override
			public void onSuccess(GetShareCodeResponse response) {
				// The code container is made visible only here, so a failed request or an empty
				// URL leaves it as the layout set it.
				if (!TextUtils.isEmpty(response.url)) {
					tipText.setText(response.describe);
					codeViewContainer.setVisibility(View.VISIBLE);
					codeView.setText(response.url);
				}
			}

			@Override
			public void onFailure(String message, String message2) {

			}
		});
	}

	public void loadComments(final String operator) {
		// operator is passed along as the request tag and comes back as o, which picks how the
		// result is applied. Error callbacks do nothing.
		ClientServiceLocator.getCommunityService().loadUgcComments(ugcId, 0, loadOffset, 50,
				new TypedCallback<CommunityCommentList>() {
					@Override
					public void onTypedResult(CommunityCommentList result, Object o) {
						ArrayList<ICommunityCommentModel> list = result.getComments();
						// The empty view appears only for an empty first load. An empty or null
						// "loadMore" hides it and changes nothing. So the "load" branch below
						// always gets a non-empty list.
						if ("load".equals(o) &&(list == null || list.size() == 0)) {
							emptyView.setVisibility(View.VISIBLE);
						} else {
							emptyView.setVisibility(View.GONE);
							if (o.equals("load")) {
								adapter.setComments(list);
							}else if(o.equals("loadMore") && list != null){
								adapter.appendComments(list);
							}
						}
					}

					@Override
					public void onResult(ErrorResult error, Object tag) {

					}

					@Override
					public void onError(Object tag) {

					}
				}, operator);
	};

	@Override
	public void onVisit(ViewNode viewNode) {

	}

	@Override
	public boolean dispatchKeyEvent(@NonNull KeyEvent event) {

		if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
			// This fires only when focus sits exactly ten rows from the end, for example row 40 of
			// 50. With fewer than ten comments it never fires. The event still goes to super, so
			// focus moves as usual.
			if (focusedPosition == comments.size() - 10) {
				loadComments("loadMore");
			}
		}
		return super.dispatchKeyEvent(event);
	}

	private class CommentAdapter extends BaseAdapter {
		class ViewHolder {
			ImageView image;
			TextView date;
			TextView name;
			TextView content;
			NetworkImageView emoji;

			public ViewHolder(View view) {
				this.image = (ImageView) view
						.findViewById(R.id.ugc_common_image);
				this.date = (TextView) view.findViewById(R.id.ugc_common_date);
				this.name = (TextView) view.findViewById(R.id.ugc_common_name);
				this.content = (TextView) view
						.findViewById(R.id.ugc_common_content);
				this.emoji = (NetworkImageView) view
						.findViewById(R.id.ugc_common_emoji_content);
			}
		}

		@Override
		public int getCount() {
			return comments.size();
		}

		@Override
		public Object getItem(int position) {
			return comments.get(position);
		}

		@Override
		public long getItemId(int position) {
			return position;
		}

		private void appendComments(ArrayList<ICommunityCommentModel> comments) {
			CommentDialog.this.comments.addAll(comments);
			// Keeps loadOffset equal to the list size after every change.
			loadOffset = CommentDialog.this.comments.size();
			notifyDataSetChanged();
		}

		public void setComments(ArrayList<ICommunityCommentModel> list) {
			// Clearing first makes "load" a full replace rather than an append.
			CommentDialog.this.comments.clear();
			CommentDialog.this.comments.addAll(list);
			loadOffset = CommentDialog.this.comments.size();
			notifyDataSetChanged();
		}

		@Override
		public View getView(final int position, View convertView, ViewGroup parent) {
			ViewHolder holder;
			if (convertView == null) {
				convertView = View.inflate(getContext(),
						R.layout.ugc_common_lv_item, null);
				holder = new ViewHolder(convertView);
				convertView.setTag(holder);
			} else {
				holder = (ViewHolder) convertView.getTag();
			}

			holder.image = (ImageView) convertView.findViewById(R.id.ugc_common_image);
			holder.date = (TextView) convertView.findViewById(R.id.ugc_common_date);
			holder.name = (TextView) convertView.findViewById(R.id.ugc_common_name);
			holder.content = (TextView) convertView.findViewById(R.id.ugc_common_content);

			convertView.setFocusable(true);
			convertView.setClickable(true);

			ImageLoader.getInstance().displayImage(comments.get(position).getUser().headImage, holder.image);
			String date = comments.get(position).getTime();
			// Keeps the ten characters at indexes 6 to 15, so the time string must be at least 16
			// characters long or this throws.
			holder.date.setText(date.substring(6, 16));
			holder.name.setText(comments.get(position).getUser().nickname);

			// Both branches set the visibility of both views because a recycled row may still show
			// the other kind.
			if (comments.get(position).getContentType() == ICommunityCommentModel.ContentType.emoji) {
				holder.emoji.setVisibility(View.VISIBLE);
				holder.emoji.loadImage(comments.get(position).getEmoji().getImage(), R.drawable.karaoke_tv_mxjz);
				holder.content.setVisibility(View.GONE);
			} else {
				holder.content.setVisibility(View.VISIBLE);
				holder.emoji.setVisibility(View.GONE);
				holder.content.setText(comments.get(position).getContent());
			}

			convertView.setOnClickListener(new View.OnClickListener() {
				@Override
				public void onClick(View v) {
					// The captured position is checked again because the list may have changed
					// since this row was bound.
					if (position < comments.size() && comments.get(position) != null) {
						if (userDialog == null) {
							userDialog = new UgcUserDialog(context);
						}
						userDialog.loadUser(comments.get(position).getUser());
						userDialog.show();
						// The user dialog is shown before this one is dismissed, and the
						// userDialog field keeps it for later clicks.
						dismiss();
					}

				}
			});

			convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if (hasFocus) {
						// Feeds the paging check in dispatchKeyEvent.
						focusedPosition = position;
					}
				}
			});
			return convertView;
		}
	}
}
