/*
 * Lists the videos of one category named by intent extras and starts playback or payment when a
 * row is clicked. onCreate reads the extras, builds the list and calls loadPrograms, whose result
 * VideoAdapter stores in the activity's shared videos field. A row click records clickedPosition
 * and runs handleItemClick, which checks the network and starts a PaymentHelper check; both pay
 * success and pay failure play the video. onActivityResult handles the return from that flow under
 * the same request code and decides, from the fee and VIP state, whether to play, open the
 * membership screen or check payment again. Each row shows a two-digit number, a name, a teacher,
 * a fee badge and focus colours.
 */
package com.ralnenix.karaoke.tv.shengyue;

import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.member.MemberActivity;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryBusinessImpl;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryTypeParams;
import com.talbezo.karaoke.business.videocategory.impls.VideoResponse;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

public class MusicTeachInfoStyleSimpleActivity extends BaseXmlActivity  {
	/**
	 * Read from the "id" extra, defaulting to 0. It is used both to load the list and as the
	 * payment id when the content type is a category.
	 */
	private int categoryId;
	private String effectName;
	private LoadingDialog loadingDialog;
	private VideoAdapter adapter;
	private TextView titleView;
	private ListView programList;
	/**
	 * Shared by the activity and VideoAdapter. It stays null until the first load succeeds.
	 */
	private ArrayList<VideoModel> videos;
	/**
	 * Set by a row click and read again in onActivityResult to know which video the payment flow
	 * was about.
	 */
	private int clickedPosition;
	/**
	 * Pads to at least two digits, so position 0 is shown as "01." and position 11 as "12.".
	 */
	DecimalFormat indexFormat = new DecimalFormat("00");

	//加载演出
	private void loadPrograms(int categoryId) {
		showLoading();
		// On success the fetched list replaces any earlier one. On failure only the dialog is
		// hidden and the old list stays.
		VideoCategoryBusinessImpl.getInstance().getVideoListByType(new VideoCategoryTypeParams(categoryId,0,0,0),new ResultCallback<VideoResponse>() {
			@Override
			public void onSuccess(VideoResponse result) {
				hideLoading();
				adapter.updateVideos(result.list);
				// Focus moves to the list 200 ms after the new data is handed to the adapter, not
				// at the same moment.
				programList.postDelayed(new Runnable() {
					@Override
					public void run() {

						if (programList != null) {

							programList.requestFocus();
						}
					}
				}, 200);
			}
			@Override
			public void onFailure(String code, String reason) {
				hideLoading();
			}
		});
	}

	/**
	 * This value is passed to PaymentHelper and matched in onActivityResult, so only returns from
	 * that flow are acted on.
	 */
	private int requestCode = 4001;
	/**
	 * onCreate replaces this default with the "contentType" extra. handleItemClick calls equals on
	 * it, so the extra must be present by the time a row is clicked.
	 */
	String contentType = PaymentHelper.MediaType.VIDEO_TYPE;
	private void handleItemClick(final int position){
		// When offline, a toast is shown and nothing else happens.
		if (!ClientParams.isNetworkConnected(this)) {
			ToastHelper.showAppMessage(this, getResources()
					.getString(R.string.uitext_network_disconnection));
			return;
		}

		// Clicks before the first successful load are ignored.
		if (videos == null)return;
		final VideoModel videoModel = videos.get(position);

		PaymentHelper paymentHelper;
		// For category content, payment is checked against the whole category id; otherwise it is
		// checked against the clicked video's id.
		if (contentType.equals(PaymentHelper.MediaType.VIDEO_CATEGORY_TYPE)){
			paymentHelper = new PaymentHelper(this,categoryId, PaymentHelper.PlaySource.ONLINE_SOURCE, PaymentHelper.MediaType.VIDEO_CATEGORY_TYPE, LoginActivity.ViewIds.id3,requestCode);
		}else {
			paymentHelper = new PaymentHelper(this,videoModel.id, PaymentHelper.PlaySource.ONLINE_SOURCE, PaymentHelper.MediaType.VIDEO_TYPE, LoginActivity.ViewIds.id3,requestCode);
		}
		paymentHelper.checkPaymentState();

		// Pay success and pay failure both go straight to playback; a cancel keeps the user on
		// this list.
		paymentHelper.setCallback(new PaymentHelper.PaymentCallback() {
			@Override
			public void onPaySuccess() {
				playVideo(position);
			}
			@Override
			public void onPayFailed() {
				playVideo(position);
			}
			@Override
			public void onPayCancelled() {

			}
		});
	}

	/**
	 * Hands Navigator the whole adapter list, the clicked position and that video's playType.
	 */
	private void playVideo(int position){
		Navigator.playVideoModels(this, adapter.getVideos(), position,adapter.getVideos().get(position).playType);
	}

	private void initViews() {
		titleView = (TextView) findViewById(R.id.musicteach_title);
		titleView.setText(effectName);
		programList = (ListView) findViewById(R.id.musicteach_program_list);
		programList.setDividerHeight(ScreenAdapter.scaleInt(14));
		programList.setItemsCanFocus(true);
		adapter = new VideoAdapter();
		programList.setAdapter(adapter);
		programList.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {

			}

			@Override
			public void onNothingSelected(AdapterView<?> adapterView) {

			}
		});

	}

	/**
	 * A dialog that exists but is hidden is shown again. In every other case, including one that
	 * is already showing, a new dialog is created and replaces the reference.
	 */
	public void showLoading() {
		if (loadingDialog != null && !loadingDialog.isShowing()) {
			loadingDialog.show();
		} else {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.show();
		}
	}

	public void hideLoading() {
		if (loadingDialog != null && loadingDialog.isShowing()) {
			loadingDialog.dismiss();
		}
	}


	@Override
	protected void onActivityResult(int requestCode, int resultCode, Intent data) {
		super.onActivityResult(requestCode, resultCode, data);
		// Only results for this screen's request code with a logged-in account are handled. A fee
		// of -1 opens MemberActivity for a non-VIP user and plays for a VIP. A fee of 0 plays. A
		// positive fee, for example 5, runs handleItemClick again so payment is checked anew.
		if (requestCode == this.requestCode){
			if(KaraokeSdk.getInstance().getBusinessManager().getAccountManager().isLoggedIn()){
				if (videos.get(clickedPosition).onlineFee == -1){
					if (!KaraokeSdk.getInstance().getBusinessManager().getAccountManager().getAccountInfo().user.isTvVip()){
						startActivity(new Intent(this, MemberActivity.class));
					}else {
						playVideo(clickedPosition);
					}

				}else if( videos.get(clickedPosition).onlineFee == 0){
					playVideo(clickedPosition);
				}else if(videos.get(clickedPosition).onlineFee > 0){
					handleItemClick(clickedPosition);
				}

			}
		}
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		// Reads the intent extras before the views are built, because initViews uses effectName
		// for the title.
		categoryId =getIntent().getIntExtra("id", 0);
		effectName = getIntent().getStringExtra("effectName");
		contentType = getIntent().getStringExtra("contentType");
		setContentView(R.layout.activity_teach_info_style_simple);
		initViews();
		loadPrograms(categoryId);
	}

	/**
	 * The first onResume follows onCreate, which already loads the list and moves focus, so only
	 * later resumes refresh the list.
	 */
	private boolean firstResume = true;
	@Override
	protected void onResume() {
		super.onResume();
		if (firstResume){
			firstResume = false;
			return;
		}
		if (programList != null){
			// After 200 ms all rows are rebound, which recomputes their played flags from
			// PlayLogStore, and the list takes focus again.
			MainThreadPoster.postDelayed(new Runnable() {
				@Override
				public void run() {
					adapter.notifyDataSetChanged();
					programList.requestFocus();
				}
			},200);

		}
	}

	/**
	 * Reads and writes the activity's videos field directly, so the activity and the adapter
	 * always see the same list.
	 */
	class VideoAdapter extends BaseAdapter {
		public ArrayList<VideoModel> getVideos() {
			return videos;
		}

		public void updateVideos(ArrayList<VideoModel> videoModels){
			videos = videoModels;

			notifyDataSetChanged();
		}

		@Override
		public int getCount() {
			// A null or empty list both give a count of 0.
			return videos == null || videos.size() == 0 ? 0 : videos.size();
		}

		@Override
		public Object getItem(int i) {
			return videos.get(i);
		}

		@Override
		public long getItemId(int i) {
			return i;
		}

		@Override
		public View getView(final int i, View view, ViewGroup viewGroup) {
			final ViewHolder holder;
			// The click listener is attached only once, when the row is inflated. It reads the
			// row's position from a keyed tag that is rewritten on every bind, so a recycled row
			// reports its current position.
			if (view==null){
				view = ScreenAdapter.inflate(R.layout.musicteachinfo_style_simple_item,null);
                view.setFocusable(true);
				view.setOnClickListener(new View.OnClickListener() {
					@Override
					public void onClick(View v) {
						int tag= (Integer) v.getTag(R.layout.musicteachinfoitem);
						clickedPosition = tag;
						handleItemClick(clickedPosition);
					}
				});
				holder = new ViewHolder();
				holder.setIndexView((TextView) view.findViewById(R.id.musicteachitem_name));
				holder.setNameView((TextView) view.findViewById(R.id.musicteachitem_index));
				holder.setPlayView((TextView) view.findViewById(R.id.tv_item_play));
				holder.setBadgeView((ImageView) view.findViewById(R.id.price_tv));
				holder.setSingerView((TextView) view.findViewById(R.id.tv_item_singer_name));
				// If the row's descendantFocusability is FOCUS_BEFORE_DESCENDANTS, the parent list
				// is switched to FOCUS_AFTER_DESCENDANTS.
				if (((ViewGroup)view).getDescendantFocusability() == ViewGroup.FOCUS_BEFORE_DESCENDANTS) {
					viewGroup.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
				}

				view.setTag(holder);
			}else {
				holder = (ViewHolder) view.getTag();
			}

			// Recomputed on every bind: 1 if PlayLogStore holds a teach log for this video id,
			// otherwise 0.
			videos.get(i).isPlayed =PlayLogStore.getInstance().hasTeachLog(videos.get(i).id) ? 1 :0;
			// The focus listener is replaced on each bind. Gaining focus applies the focused
			// colours and the play-button background; losing focus restores the normal ones.
			view.setOnFocusChangeListener(new View.OnFocusChangeListener() {
				@Override
				public void onFocusChange(View v, boolean hasFocus) {
					if(hasFocus){
						holder.getIndexView().setSelected(true);
						holder.getNameView().setTextColor(getResources().getColor(R.color.teach_itemtextcolor_focus));
						holder.getIndexView().setTextColor(getResources().getColor(R.color.teach_itemtextcolor_focus));
						holder.getPlayView().setBackgroundResource(R.drawable.list_item_button_focus);
						holder.getPlayView().setTextColor(getResources().getColor(R.color.list_item_text_focus_color));

					} else {
						holder.getIndexView().setSelected(false);
						holder.getNameView().setTextColor(getResources().getColor(R.color.teach_itemtextcolor_normal));
						holder.getIndexView().setTextColor(getResources().getColor(R.color.teach_itemtextcolor_normal));
						holder.getPlayView().setBackgroundResource(R.drawable.list_item_button_nofocus_default);
						holder.getPlayView().setTextColor(getResources().getColor(R.color.list_item_text_nofocus_color));
					}
				}
			});

			// Keyed tag that the click listener reads; the holder stays under the plain tag.
			view.setTag(R.layout.musicteachinfoitem,i);

			// nameView shows the one-based padded number and indexView shows the video name,
			// matching how the holder's setters were wired at inflation.
			holder.getNameView().setText(indexFormat.format(i+1)+".");
			holder.getIndexView().setText(videos.get(i).name);
			holder.getSingerView().setText(videos.get(i).danceTeacher);

			// The badge is made visible on every bind. A fee outside -1, 0 and positive values
			// keeps whatever image the recycled row had.
			holder.getBadgeView().setVisibility(View.VISIBLE);
			/**
			 * online_fee   数值含义
			 -1 表示 vip免费，
			 0 表示 免费，
			 >0 表示 购买

			 */
			if (videos.get(i).onlineFee == -1){
				holder.getBadgeView().setImageResource(R.drawable.karaoke_tv_member);
			}else if (videos.get(i).onlineFee == 0){
				holder.getBadgeView().setImageResource(R.drawable.karaoke_tv_free);
			}else if (videos.get(i).onlineFee > 0){
				holder.getBadgeView().setImageResource(R.drawable.karaoke_tv_payment);
			}


			return view;
		}
	}

	/**
	 * Holds one row's child views between binds; VideoAdapter stores it as the row's plain tag.
	 */
	class ViewHolder{
		private TextView indexView;
		private TextView nameView;
		private TextView playView;

		ImageView badgeView;
		TextView singerView;
		public TextView getSingerView() {
			return singerView;
		}

		public void setBadgeView(ImageView badgeView) {
			this.badgeView = badgeView;
		}

		public void setSingerView(TextView singerView) {
			this.singerView = singerView;
		}

		public ImageView getBadgeView() {
			return badgeView;
		}



		public void setPlayView(TextView playView) {

			this.playView = playView;
		}

		public TextView getPlayView() {

			return playView;
		}

		public void setNameView(TextView nameView) {
			this.nameView = nameView;
		}

		public TextView getNameView() {
			return nameView;
		}

		public void setIndexView(TextView indexView) {
			this.indexView = indexView;
		}

		public TextView getIndexView() {
			return indexView;
		}
	}
}
