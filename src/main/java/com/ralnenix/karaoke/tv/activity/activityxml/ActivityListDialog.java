/*
 * Shows a dialog listing activities to join: up to five official ones first, then pages of up to
 * ten normal ones, all held in one list behind ActivityListAdapter. show() calls
 * loadOfficialActivities; when that succeeds, it appends the official rows, records officialCount
 * and chains into loadActivities for the first normal page. Selecting the last row requests the
 * next page. Clicking a row calls joinActivity, which tells the OnActivityJoinListener and
 * dismisses on success, or shows a limit tip on failure. While a request runs, setLoading clears
 * inputEnabled, and dispatchKeyEvent then swallows every key except Back.
 */
package com.ralnenix.karaoke.tv.activity.activityxml;

import android.content.Context;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.ProgressBar;
import android.widget.TextView;

import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.ConfirmDialog;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.CountdownViews;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.MarqueeTextView;
import com.talbezo.karaoke.business.activity.impls.ActivityApiImpl;
import com.talbezo.karaoke.business.activity.impls.AddUgcParams;
import com.talbezo.karaoke.business.activity.impls.GetActivityMd5ListParams;
import com.talbezo.karaoke.business.activity.impls.GetActivityMd5ListResponse;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.model.activity.CommunityActivityModel;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class ActivityListDialog extends BaseDialog {

	/**
	 * Sent as the only entry of the type array in the join request; it stays 0 unless set through
	 * showForType.
	 */
	int activityType;
	/**
	 * The number of official rows at the head of activities. It sets the offset for normal pages
	 * and the row that carries the second section header.
	 */
	int officialCount = 0;
	/**
	 * The adapter's backing list: official rows first, then normal pages appended in the order
	 * they arrive.
	 */
	ArrayList<CommunityActivityModel> activities;

	/**
	 * Either "UGC" or "DANCE". Both list requests send it as a filter.
	 */
	String listType = "UGC";

	private final ActivityListAdapter adapter;

	/**
	 * The last selected row, kept so its marquee can be switched off when the selection moves.
	 */
	View focusedView;
	ListView listView;
	ProgressBar progressBar;
	Context context;
	private TextView emptyView;

	public interface OnActivityJoinListener {
		void onActivityJoined(String name);
	}

	OnActivityJoinListener listener;

	/**
	 * False while a request is in flight; dispatchKeyEvent reads it.
	 */
	boolean inputEnabled = true;

	public ActivityListDialog(Context context) {
		super(context, R.style.dialog);
		this.context = context;
		setContentView(ScreenAdapter.inflate(R.layout.activity_dialog_view, null), new LinearLayout.LayoutParams(
				ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));

		emptyView = (TextView) findViewById(R.id.tv_empty);
		listView = (ListView) findViewById(R.id.activity_dialog_list);
		progressBar = (ProgressBar) findViewById(R.id.limit_pro);
		activities = new ArrayList<>();
		adapter = new ActivityListAdapter();
		listView.setAdapter(adapter);

		listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> adapterView, View view, int position, long id) {
				// The position indexes activities directly, because the adapter adds no extra
				// rows.
				joinActivity(activities.get(position).id, activityType, activities.get(position).name);
			}
		});

		listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
				// The marquee is switched off on the previous row before it is switched on for the
				// new one. The tag checks skip views that have no ActivityListItemHolder.
				if (focusedView != null && focusedView.getTag() instanceof ActivityListItemHolder) {
					ActivityListItemHolder lastHolder = (ActivityListItemHolder) focusedView.getTag();
					lastHolder.nameView.setHasFocused(false);
					lastHolder.userView.setHasFocused(false);
				}
				if (view.getTag() instanceof ActivityListItemHolder) {
					ActivityListItemHolder thisHolder = (ActivityListItemHolder) view.getTag();
					thisHolder.nameView.setHasFocused(true);
					thisHolder.userView.setHasFocused(true);
				}
				focusedView = view;
				// reaching the last item loads the next page
				if (adapter.getCount() == position + 1) {
					// The offset counts only normal rows. With 5 official and 10 normal rows loaded,
					// the next request starts at 10.
					loadActivities("more", adapter.getCount() - officialCount);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});
	}

	/**
	 * The join request carries the logged-in user's id from LoginServiceManager, so it needs a
	 * login model with a user.
	 */
	private void joinActivity(int activityId, final int type, final String activityName) {
		int[] activityTypes = {type};
		// Loading mode blocks every key except Back until the callback arrives, so a second click
		// cannot send a second join while the first is pending.
		setLoading(true);
		ActivityApiImpl.getInstance().addUgc(
				new AddUgcParams(activityId, LoginServiceManager.getInstance().getLoginModel().user.id, activityTypes),
				new ResultCallback<BaseHttpRespons>() {
					@Override
					public void onSuccess(BaseHttpRespons data) {
						setLoading(false);
						if (listener != null) {
							listener.onActivityJoined(activityName);
						}
						// The listener is told before the dialog is dismissed.
						dismiss();
					}

					@Override
					public void onFailure(String code, String message) {
						setLoading(false);
						// Every failure shows the same limit tip; the code and message are not
						// read.
						showLimitDialog();
					}
				});
	}

	/**
	 * When loading ends, focus is requested back on the list so that remote navigation carries on
	 * there.
	 */
	private void setLoading(boolean on) {
		if (on) {
			progressBar.setVisibility(View.VISIBLE);
			inputEnabled = false;
		} else {
			progressBar.setVisibility(View.GONE);
			inputEnabled = true;
			listView.requestFocus();
		}
	}

	private void showLimitDialog() {
		// Any exception from showing the tip is caught and ignored, and the confirm action does
		// nothing, so the tip only informs.
		try {
			DialogHelper.showGuardedConfirmDialog(context, getContext().getString(R.string.activity_tip_limit),
					getContext().getString(R.string.activity_button_limit), new ConfirmDialog.ConfirmListener() {
						@Override
						public void onConfirm() {

						}
					});
		} catch (Exception e) {

		}
	}

	public void loadOfficialActivities() {
		setLoading(true);
		// Asks for official activities with status "START" for the current listType: offset 0, at
		// most 5.
		ActivityApiImpl.getInstance().getActivityMd5List(new GetActivityMd5ListParams("OFFICIAL", "START", listType, 0, 5),
				new ResultCallback<GetActivityMd5ListResponse>() {
					@Override
					public void onSuccess(GetActivityMd5ListResponse data) {
						activities.addAll(data.data);
						// Loading stays on here because the chained normal load turns it off. The
						// adapter is refreshed only when that load succeeds.
						officialCount = data.data.size();
						loadActivities("load", 0);
					}

					@Override
					public void onFailure(String code, String message) {
						setLoading(false);
					}
				});
	}

	/**
	 * isDance selects "DANCE", otherwise "UGC". The type and list filter must be set before
	 * show(), because show() starts the requests at once.
	 */
	public void showForType(int type, boolean isDance) {
		if (isDance) {
			listType = "DANCE";
		} else {
			listType = "UGC";
		}
		activityType = type;
		show();
	}

	public void setOnJoinListener(OnActivityJoinListener listener) {
		this.listener = listener;
	}

	/**
	 * Asks for up to 10 normal "START" activities from the given offset, appends them, and
	 * refreshes the list.
	 */
	public void loadActivities(String action, int offset) {
		setLoading(true);
		ActivityApiImpl.getInstance().getActivityMd5List(new GetActivityMd5ListParams("NORMAL", "START", listType, offset, 10),
				new ResultCallback<GetActivityMd5ListResponse>() {
					@Override
					public void onSuccess(GetActivityMd5ListResponse data) {
						activities.addAll(data.data);
						adapter.notifyDataSetChanged();
						setLoading(false);
						// The check runs on the combined list, so the empty view appears only when
						// neither official nor normal activities were loaded.
						if (activities != null && activities.size() > 0) {
							listView.setVisibility(View.VISIBLE);
							emptyView.setVisibility(View.GONE);
						} else {
							listView.setVisibility(View.GONE);
							emptyView.setVisibility(View.VISIBLE);
						}

					}

					@Override
					public void onFailure(String code, String message) {
						setLoading(false);
					}
				});
	}

	@Override
	public void onVisit(ViewNode viewNode) {

	}

	@Override
	public boolean dispatchKeyEvent(@NonNull KeyEvent event) {
		// Back still goes through so the user can close the dialog during a request; every other
		// key is consumed while loading.
		if (!inputEnabled && event.getKeyCode() != KeyEvent.KEYCODE_BACK) {
			return true;
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	public void show() {
		// Each show starts a new load that begins with the official activities.
		super.show();
		loadOfficialActivities();
	}

	class ActivityListAdapter extends BaseAdapter {

		@Override
		public int getCount() {
			return activities.size();
		}

		@Override
		public Object getItem(int i) {
			return activities.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(int i, View view, ViewGroup viewGroup) {
			ActivityListItemHolder holder;
			// A reused convertView brings its holder back from its tag; a new view is inflated and
			// gets a fresh holder.
			if (view == null) {
				view = ScreenAdapter.inflate(R.layout.activity_list_item, null);
				holder = new ActivityListItemHolder(view);
				view.setTag(holder);
			} else {
				holder = (ActivityListItemHolder) view.getTag();
			}

			CommunityActivityModel activity = activities.get(i);

			// Headers mark the sections: the official title goes on row 0 when that row is
			// official, and the user title on the row at index officialCount when that row is
			// normal. With 3 official rows, row 3 gets the user title; with none, row 0 gets it.
			if (i == 0 && "OFFICIAL".equals(activity.type)) {
				holder.tabTypeView.setText(getContext().getString(R.string.activity_official_name));
				holder.tabTypeView.setVisibility(View.VISIBLE);
			} else if (officialCount == i && "NORMAL".equals(activity.type)) {
				holder.tabTypeView.setText(getContext().getString(R.string.activity_user_name));
				holder.tabTypeView.setVisibility(View.VISIBLE);
			} else {
				// Other rows hide the header explicitly, because a reused view may come from a
				// header row.
				holder.tabTypeView.setVisibility(View.GONE);
			}

			holder.nameView.setText(activity.name);
			// A missing user shows an empty string.
			holder.userView.setText(activity.user == null ? "" : activity.user.nickname);

			// Shows the time left from now until the activity's end time.
			CountdownViews.showRemaining(CountdownViews.currentTime(), activity.endTime, holder.timeView, context);
			return view;
		}
	}

	class ActivityListItemHolder {
		TextView tabTypeView;
		MarqueeTextView nameView;
		MarqueeTextView userView;
		TextView timeView;
		TextView joinView;

		public ActivityListItemHolder(View view) {
			tabTypeView = (TextView) view.findViewById(R.id.tab_type);
			nameView = (MarqueeTextView) view.findViewById(R.id.name);
			userView = (MarqueeTextView) view.findViewById(R.id.user);
			timeView = (TextView) view.findViewById(R.id.time);
			joinView = (TextView) view.findViewById(R.id.join);
		}
	}
}
