/*
 * Renders one row of a TV song list (index, name, fee badge, USB icon, singer, and play,
 * add-to-album and edit buttons) and turns an Enter or D-pad center press into an action picked by
 * the static focusIndex. Index 1 runs confirmDownload with type 1: a network check, then a payment
 * check whose success calls toggleDownload, which either plays the list, starts a download or asks
 * about cancelling one. Index 2 needs a logged-in account and opens an AddToAlbumDialog whose add
 * listener leads to a confirm dialog and confirmDownload with type 2. Index 3 hands the song to
 * the SongSelectListener. setListeners and setPageParams supply the callbacks and payment
 * parameters these paths read.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.app.Activity;
import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.ui.widget2.EmojiView;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.squaredances.AddToAlbumDialog;
import com.ralnenix.karaoke.tv.squaredances.SquareDancePlayXMLActivity;
import com.ralnenix.karaoke.tv.ui.widget.DanceButtonView;
import com.ralnenix.karaoke.tv.ui.widget.ScaledListItemWidget;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.ModelConverter;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.util.ListPager;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.text.DecimalFormat;
import java.util.ArrayList;

/**
 * Row widget whose T items are cast to MvLibSongModel in setSelected2, playSongs and
 * onEnterPressed, so the list must hold that model.
 */
public class MvLibItemView<T> extends ScaledListItemWidget<T> implements View.OnKeyListener, ViewNode.ViewVisitor {
	protected TextWidget indexView;
	protected EmojiView nameView;
	protected DanceButtonView playButton;
	protected TextWidget editButton;
	protected TextWidget addAlbumButton;
	protected ImageWidget feeView;
	protected TextWidget singerView;
	/**
	 * Static, so every row shares it: 1 selects the play button, 2 add-to-album, 3 edit, both for
	 * highlighting and for which action Enter runs.
	 */
	protected static int focusIndex = 1;
	Activity activity;
	/**
	 * True when setSelected2 is given the model that was already selected, which skips re-binding
	 * the row's text and buttons.
	 */
	boolean isSelected;
	private AddToAlbumDialog downloadDialog;

	/**
	 * Passed to every PaymentHelper built in confirmDownload, together with listType, currentFrom
	 * and currentTo.
	 */
	private int pageIndex = 0;
	/**
	 * Switched before each payment check: set to sortType for the play path and to defaultListType
	 * for download paths.
	 */
	private int listType = 0;
	private int sortType = 0;
	private int defaultListType = 0;
	/**
	 * Set to ONLINE_SOURCE before the play path and to DOWNLOAD_SOURCE before download paths, then
	 * read by confirmDownload.
	 */
	private String currentFrom = PaymentHelper.PlaySource.ONLINE_SOURCE;
	private String currentTo = PaymentHelper.MediaType.SONG_TYPE;
	private ListPager<MvLibSongModel> songListManager;
	private ArrayList<MvLibSongModel> playList;
	private MvLibItemView.SongSelectListener songSelectListener;

	private MvLibItemView.DownloadCallback downloadCallback;
	private ImageWidget usbIcon;

	interface SongSelectListener {
		void onSongSelected(MvLibSongModel songSelected);
	}

	interface DownloadCallback {
		void onDownloadRequest(AddToAlbumDialog dialog);
	}

	/**
	 * Enables focus, registers this row as its own visitor, sets the unfocused background and
	 * creates the pager used by playSongs.
	 */
	public MvLibItemView(Context context, int width, int height, int willBeZindex) {
		super(context, width, height);
		enableFocus();
		visit(this);
		setBackgroundResource2(R.drawable.list_item_bg);
		songListManager = new ListPager<MvLibSongModel>();
	}

	@Override
	protected void initSize(Context context, int width, int height) {
		// The context must be an Activity or this cast throws; the activity is later used to show
		// dialogs and launch login and playback.
		activity = (Activity) context;
		setBringToFrontOnFocus(false);
		getView2().setTag(this);
		// Routes key events from the row's view to onKey.
		getView2().setOnKeyListener(this);
		setPadding2(0, 20, 0, 0);
		indexView = new TextWidget(context);
		indexView.setBounds(30, 0, -2, -2);
		indexView.disableFocus();
		indexView.setGravityTextSizeAndColor(Gravity.CENTER, 36, Color.WHITE);
		indexView.setRotation(15);
		attachTo(indexView);
		// 歌名展示控件
		nameView = new EmojiView(context);
		// The id is read by feeView.setSize below, so it has to be set before that call.
		nameView.setId(11);
		nameView.setSingleLineOnly();
		nameView.setFocusable2(false);
		nameView.setEllipsize2(TextUtils.TruncateAt.MARQUEE);
		nameView.setRotation(15);
		nameView.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 36, Color.WHITE);
		nameView.setBounds(114, 0, -2, -1);
		nameView.setMaxWidth3(390);
		attachTo(nameView);

		feeView = new ImageWidget(context);
		feeView.setBounds(12, 0, 50, 28);
		feeView.disableFocus();
		// This id is likewise read by usbIcon.setSize, so it must be set first.
		feeView.setId(1990);
		feeView.setScaleType2(ImageView.ScaleType.FIT_XY);
		feeView.setSize(1, nameView.getId());
		feeView.setRotation(15);

		attachTo(feeView);
		// 是否可以外部下载.
		usbIcon = new ImageWidget(context);
		usbIcon.setBounds(12, 0, 24, 39);
		usbIcon.disableFocus();
		usbIcon.setScaleType2(ImageView.ScaleType.FIT_XY);
		usbIcon.setSize(1, feeView.getId());
		usbIcon.setRotation(15);
		usbIcon.setFocusIndex(R.drawable.usb);
		attachTo(usbIcon);

		singerView = new TextWidget(context);
		singerView.setSingleLineOnly();
		singerView.setEllipsize2(TextUtils.TruncateAt.MARQUEE);
		singerView.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 28, Color.WHITE);
		singerView.setPosition(150, -1);
		singerView.setLeftMargin(536);
		singerView.setFocusable2(false);
		singerView.setMaxWidth3(150);

		attachTo(singerView);

		editButton = new TextWidget(context);

		// addAlbumButton.setSize reads this id, and playButton.setSize reads addAlbumButton's id
		// 222, so the three buttons are chained through these ids.
		editButton.setId(UiUtils.nextRequestCode());
		editButton.setPosition(128, 64);
		editButton.setMaxLines2(1);
		editButton.setGravityTextSizeAndColor(Gravity.CENTER, 32, Color.WHITE);
		editButton.applyRightMargin(20);
		editButton.setText2(getContext2().getString(R.string.mv_mysongs_edit_txt));
		editButton.setRotation(15);
		editButton.setBackgroundResource2(R.drawable.list_item_button_nofocus_default);
		editButton.visit(this);
		addChildWithWidth(editButton, 11);

		addAlbumButton = new TextWidget(context);
		addAlbumButton.setId(222);

		addAlbumButton.setSingleLineOnly();
		addAlbumButton.setGravityTextSizeAndColor(Gravity.CENTER, 32, Color.WHITE);
		addAlbumButton.setBounds(0, 0, 128, 64);
		addAlbumButton.setRowIndex(20);
		addAlbumButton.setSize(0, editButton.getId());
		addAlbumButton.setBackgroundResource2(R.drawable.list_item_button_nofocus_default);

		addAlbumButton.setText2(context.getString(R.string.add_album_text));
		addAlbumButton.setRotation(15);

		addAlbumButton.visit(this);

		attachTo(addAlbumButton);

		playButton = new DanceButtonView(context);

		playButton.setId(221);
		playButton.setPosition(128, 64);
		playButton.setGravity2(Gravity.CENTER);
		// Opaque green ARGB colour for the play button's progress.
		playButton.setProgressColor(0xff81d135);
		playButton.applyRightMargin(20);
		playButton.setText(context.getString(R.string.play_text));
		playButton.setPlayText(context.getString(R.string.play_text));
		playButton.setSize(0, addAlbumButton.getId());
		playButton.setRotation(15);

		playButton.setBackgroundResource2(R.drawable.list_item_button_nofocus_default);
		attachTo(playButton);

	}

	/**
	 * Chooses the fee badge from both fees: -1 and -1 shows the member badge, 0 and 0 the free
	 * badge, both above zero the payment badge. Mixed values such as downloadFee 0 with onlineFee
	 * 5 hide the badge and leave nameView's max width as it was (390 from initSize, or 443 if an
	 * earlier bind set it).
	 */
	protected void setData(MvLibSongModel model) {
		// 标记字段显示。
		if (model.downloadFee == -1 && model.getOnlineFee() == -1) {
			feeView.setFocusIndex(R.drawable.karaoke_tv_member);
			feeView.setVisibleOrGone(true);
			nameView.setMaxWidth3(443);
		} else if (model.downloadFee == 0 && model.getOnlineFee() == 0) {
			feeView.setFocusIndex(R.drawable.karaoke_tv_free);
			feeView.setVisibleOrGone(true);
			nameView.setMaxWidth3(443);
		} else if (model.downloadFee > 0 && model.getOnlineFee() > 0) {
			feeView.setFocusIndex(R.drawable.karaoke_tv_payment);
			feeView.setVisibleOrGone(true);
			nameView.setMaxWidth3(443);

		} else {
			feeView.setVisibleOrGone(false);
		}
		// mv可以从U盘下载
		if (model.downloadModel.isExternal == 1) {
			usbIcon.setVisibleOrGone(true);
		} else {
			usbIcon.setVisibleOrGone(false);
		}
	}

	public void setListeners(SongSelectListener songSelectListener, DownloadCallback downloadCallback) {
		this.songSelectListener = songSelectListener;
		this.downloadCallback = downloadCallback;
	}

	// type 1 continues with the download state check, type 2 starts the download on the play button
	private void confirmDownload(final MvLibSongModel model, final int type) {
		// When offline, shows a toast and returns before any payment check, so no callback runs.
		if (!ClientParams.isNetworkAvailable(getContext2())) {
			ToastHelper
					.showAppMessage(
							getContext2(),
							getContext2().getResources().getString(
									R.string.uitext_network_disconnection));
			return;
		}
		// The helper captures the current field values, so callers set listType and currentFrom
		// before calling this method.
		final PaymentHelper paymentHelper = new PaymentHelper(getContext2(), model.getId(),
				currentFrom, currentTo, pageIndex, listType);
		paymentHelper.checkPaymentState();
		paymentHelper.setCallback(new PaymentHelper.PaymentCallback() {
			@Override
			public void onPaySuccess() {
				// Type 1 goes on to toggleDownload and type 2 starts the play button's download;
				// any other type does nothing on success.
				if (type == 1) {
					toggleDownload(model);
				} else if (type == 2) {
					playButton.getProgressButton().startDownload();
				}
			}

			@Override
			public void onPayFailed() {

			}

			@Override
			public void onPayCancelled() {

			}
		});
	}

	/**
	 * Syncs the song's download status first, then branches on it. Returns true only when the
	 * cancel dialog was shown; the onPaySuccess caller discards the result.
	 */
	private boolean toggleDownload(MvLibSongModel song) {
		final MvLibSongModel selected = song;
		boolean showingCancel = false;
		ServiceLocator.getUserStateModule().syncDownloadState(song);

		if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_download
				|| song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_wait) {
			// The first callback resets listType and currentFrom and calls confirmDownload with
			// type 2, which repeats the network and payment checks before starting the download;
			// the second callback does nothing.
			DialogHelper.showOrderedDownloadDialog("继续下载", "取消下载", activity,
					"舞曲正在下载队列中，确认要取消下载吗？", new OwnerCallback() {
						@Override
						public void bindOwner(ViewNode owner) {
							listType = defaultListType;
							currentFrom = PaymentHelper.PlaySource.DOWNLOAD_SOURCE;
							confirmDownload(selected, 2);
						}
					}, new OwnerCallback() {
						@Override
						public void bindOwner(ViewNode owner) {
						}
					});
			showingCancel = true;
		} else if (song.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done) {
			// A finished download goes straight to playback with no further payment check.
			playSongs(song);
		} else {
			listType = defaultListType;
			currentFrom = PaymentHelper.PlaySource.DOWNLOAD_SOURCE;
			confirmDownload(song, 2);
		}
		return showingCancel;
	}

	private void playSongs(MvLibSongModel song) {
		if (song == null) {
			return;
		}
		// Login is required unless the online fee is exactly 0; otherwise the login screen opens
		// and playback does not start.
		if (!KaraokeSdk.getInstance().getLoginProvider().getAccount().isLoggedIn() && song.getOnlineFee() != 0) {
			LoginActivity.launchForResult(activity, true, 0);
			return;
		}
		// getItems must return an ArrayList or these casts throw. playList holds only the pager's
		// page, while playback below receives every item.
		playList = songListManager.getPage((ArrayList<MvLibSongModel>) getItems(), getPosition());
		ArrayList<MvLibSongModel> listsong = (ArrayList<MvLibSongModel>) getItems();
		ArrayList<VideoModel> arrayList = new ArrayList<VideoModel>();
		if (listsong != null && listsong.size() > 0) {
			for (MvLibSongModel item : listsong) {
				VideoModel videoModel = ModelConverter.mvLibToVideo(item);
				arrayList.add(videoModel);
			}
		}
		// The full converted list is passed with the row's position, so playback starts at this
		// song.
		SquareDancePlayXMLActivity.startPlay(activity, arrayList, getPosition());
	}

	/**
	 * downloadCallback is dereferenced without a check, so setListeners must be called before
	 * index 2 is triggered.
	 */
	private void startDownload(final MvLibSongModel model) {
		if (model == null) {
			return;
		}
		final MvLibSongModel song = model;
		ServiceLocator.getUserStateModule().syncDownloadState(model);
		downloadDialog = new AddToAlbumDialog(activity, song.getId(),
				song.downloadModel.getDownloadStatus());
		// The owner gets the dialog before show, together with the status synced just above.
		downloadCallback.onDownloadRequest(downloadDialog);
		downloadDialog.setAddListener(new AddToAlbumDialog.AddToAlbumListener() {
			@Override
			public void onSongAdded() {
				DialogHelper.showDownloadLaterDialog(activity,
						activity.getString(R.string.ensure_download_to_local),
						new OwnerCallback() {
							@Override
							public void bindOwner(ViewNode owner) {
								// Status is synced again because it may have changed while the
								// dialogs were open; listType and currentFrom keep whatever values
								// they last had.
								ServiceLocator.getUserStateModule().syncDownloadState(song);
								confirmDownload(song, 2);
							}
						});
			}
		});
		downloadDialog.show();
	}

	/**
	 * The focused branch changes only the background. The unfocused branch also resets the singer
	 * text colour, which this method never sets back when focus returns.
	 */
	public void setFocusVisual(boolean isFocused) {
		// 改变矩形背景颜色。
		if (isFocused) {
			nameView.setFocusable2(true);
			singerView.setFocusable2(true);
		} else {
			singerView.setFocusable2(false);
			nameView.setFocusable2(false);
		}
		if (isFocused) {
			setBackgroundResource2(R.drawable.list_item_focus_bg);
		} else {
			setBackgroundResource2(R.drawable.list_item_bg);
			singerView.setTextColor2(getContext2().getResources().getColor(
					R.color.list_item_text_nofocus_color));
		}

	}

	/**
	 * Highlights only the button that matches focusIndex and resets the other two. For focusIndex
	 * 2, addAlbumButton gets the focus drawable and colour while play and edit turn white on the
	 * default drawable. Any value other than 1 to 3 leaves all three unchanged.
	 */
	public void updateFocusColors() {
		if (focusIndex == 1) {
			playButton.setBackgroundResource2(R.drawable.list_item_button_focus);
			playButton.setTextColor(getContext2().getResources().getColor(
					R.color.list_item_text_focus_color));
			addAlbumButton.setBackgroundResource2(R.drawable.list_item_button_default);
			addAlbumButton.setTextColor2(Color.WHITE);
			editButton.setBackgroundResource2(R.drawable.list_item_button_default);
			editButton.setTextColor2(Color.WHITE);
		} else if (focusIndex == 2) {
			addAlbumButton.setBackgroundResource2(R.drawable.list_item_button_focus);
			addAlbumButton.setTextColor2(getContext2().getResources().getColor(
					R.color.list_item_text_focus_color));
			playButton.setBackgroundResource2(R.drawable.list_item_button_default);
			playButton.setTextColor(Color.WHITE);
			editButton.setBackgroundResource2(R.drawable.list_item_button_default);
			editButton.setTextColor2(Color.WHITE);
		} else if (focusIndex == 3) {
			editButton.setBackgroundResource2(R.drawable.list_item_button_focus);
			editButton.setTextColor2(getContext2().getResources().getColor(
					R.color.list_item_text_focus_color));
			playButton.setBackgroundResource2(R.drawable.list_item_button_default);
			playButton.setTextColor(Color.WHITE);
			addAlbumButton.setBackgroundResource2(R.drawable.list_item_button_default);
			addAlbumButton.setTextColor2(Color.WHITE);
		}

	}

	public int getFocusState2() {
		return focusIndex;
	}

	@Override
	public void setSelected2(T selected) {
		// Computed before super.setSelected2, so getSelected still returns the previous model when
		// it is compared.
		isSelected = selected != null && selected.equals(getSelected());

		super.setSelected2(selected);
		// Null leaves the row's text unchanged.
		MvLibSongModel song = (MvLibSongModel) selected;

		if (song != null) {
			// The position is zero-based, so position 4 gives k = 5 and the pattern pads it to
			// "05."; position 99 gives "100." since "00" sets only a minimum width.
			int k = getPosition() + 1;
			DecimalFormat df = new DecimalFormat("00");
			String indexText = df.format(k);
			indexText += ".";

			indexView.setText2(indexText);

			// The index is refreshed on every call, but the text, buttons and badges are rebound
			// only for a new model.
			if (!isSelected) {
				nameView.setText2(song.getName());
				singerView.setText2(song.getSinger());
				playButton.setData(song);
				setData(song);
			}
		}
	}

	@Override
	public boolean onKey(View view, int keyCode, KeyEvent event) {
		boolean isEnterPressed = (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER);

		// Only ACTION_DOWN of Enter or center acts; key-up and all other keys return false and
		// fall through to default handling.
		if (isEnterPressed && event.getAction() == KeyEvent.ACTION_DOWN) {
			return onEnterPressed(view);
		}

		return false;
	}

	/**
	 * Returns true only after a login redirect or when the edit listener took the song; the play
	 * path and a started album dialog return false.
	 */
	public boolean onEnterPressed(View view) {
		final MvLibSongModel selected = (MvLibSongModel) getSelected();

		if (focusIndex == 1) {
			// The play path uses sortType as the list type for payment.
			listType = sortType;
			currentFrom = PaymentHelper.PlaySource.ONLINE_SOURCE;
			confirmDownload(selected, 1);
		} else if (focusIndex == 2) {

			// Both checks are needed: the account must be valid and logged in before the album
			// dialog opens.
			if (!KaraokeSdk.getInstance().getLoginProvider().getAccount().isValid()
					|| !KaraokeSdk.getInstance().getLoginProvider().getAccount().isLoggedIn()) {

				LoginActivity.launchForResult(activity, true, 0);
				return true;
			}
			startDownload(selected);

		} else if (focusIndex == 3) {
			if (songSelectListener != null) {
				songSelectListener.onSongSelected(selected);
				return true;
			}
		}
		return false;
	}

	@Override
	public void onFocusChange(View view, boolean isFocused) {
		// Button colours are set after the parent's handling, and setFocusVisual then sets the
		// row's background.
		super.onFocusChange(view, isFocused);
		if (isFocused) {
			updateFocusColors();

		} else {
			// When unfocused, all three buttons use the no-focus drawable; play uses the no-focus
			// text colour and the other two white.
			playButton.setBackgroundResource2(R.drawable.list_item_button_nofocus_default);
			playButton.setTextColor(getContext2().getResources().getColor(
					R.color.list_item_text_nofocus_color));
			editButton.setBackgroundResource2(R.drawable.list_item_button_nofocus_default);
			editButton.setTextColor2(Color.WHITE);
			addAlbumButton.setBackgroundResource2(R.drawable.list_item_button_nofocus_default);
			addAlbumButton.setTextColor2(Color.WHITE);
		}
		setFocusVisual(isFocused);

	}

	@Override
	public void onVisit(ViewNode vn) {
	}

	/**
	 * defaultListType is later used for download paths and sortType for the play path.
	 */
	public void setPageParams(int index, int sortType, int listType) {
		this.pageIndex = index;
		this.sortType = sortType;
		this.defaultListType = listType;
	}

	public void setFocusState(int index, String albumId) {
		// Because focusIndex is static, this changes the highlighted button and Enter action for
		// every row, but only this row repaints here; other rows repaint on their next focus
		// change or updateFocusColors call.
		focusIndex = index;
		updateFocusColors();
	}
}
