/*
 * Shows the dialog that follows a saved recording: a share QR code, a button that opens an
 * activity picker, a back button, and a share button shown only on one device group with a given
 * package installed. The constructor inflates and wires the views. Callers pass the share id
 * through setPosition and request the QR text through setSize, whose response fills codeView
 * later. show() sets the title and buttons from isDance and ConfigFlags.debugEnabled, may submit
 * the recording to an activity, and then lets SystemOffConfig override the title.
 */
package com.ralnenix.karaoke.tv.ui.widget.dialog;

import android.app.Dialog;
import android.content.Context;
import android.content.Intent;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.ConfigFlags;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.karaoke.interfaces.ui.dialog.Callback2;
import com.ralnenix.karaoke.interfaces.ui.dialog.DialogController;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.DismissCallback;
import com.ralnenix.karaoke.tv.activity.activityxml.ActivityListDialog;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.ralnenix.karaoke.util.AppUtils;
import com.talbezo.karaoke.business.activity.impls.ActivityApiImpl;
import com.talbezo.karaoke.business.activity.impls.AddUgcParams;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.login.service.LoginServiceManager;
import com.talbezo.karaoke.business.pay.impls.GetShareCodeResponse;
import com.talbezo.karaoke.business.pay.impls.PayApiImpl;
import com.talbezo.karaoke.business.pay.impls.ShareCodeParams;
import com.talbezo.karaoke.ui.style.ToastHelper;

import me.lxw.dtl.view.ScreenAdapter;

import org.json.JSONObject;

public class UploadSuccessDialog extends Dialog implements View.OnClickListener, View.OnFocusChangeListener,
		DialogController {

	private TextView titleView;
	private LinearLayout shareContainer;
	private Button yesButton;
	private Button noButton;
	private TLCodeView codeView;
	private String codeText;
	private ImageView haierShareButton;
	private Callback2 callback;
	/**
	 * Share id set by setPosition and read by the activity picker, the UGC upload and the share
	 * JSON; it stays 0 until setPosition is called.
	 */
	private int shareId;
	private boolean activityFlag;

	/**
	 * Empty text is stored but not pushed to codeView, so the previously shown code stays visible.
	 */
	public void setCodeText(String codeText) {
		this.codeText = codeText;
		refreshCode();
	}

	public void setActivityFlag(boolean flag) {
		this.activityFlag = flag;
	}

	public void setShareName(String shareName) {
		this.shareName = shareName;
	}

	public void setDance(boolean isDance) {
		this.isDance = isDance;
	}

	public void setShareLogo(String shareLogo) {
		this.shareLogo = shareLogo;
	}

	/**
	 * The null check matters because setCodeText can run before initViews has assigned codeView;
	 * initViews calls this again once the view exists.
	 */
	private void refreshCode() {
		if (!TextUtils.isEmpty(codeText) && codeView != null) {
			codeView.setText(codeText);
		}
	}


	private View buttonLayout;

	private TextView shareText;

	private boolean isDance;

	private String shareLogo;

	private String shareName;

	public UploadSuccessDialog(Context context, boolean isDance) {
		super(context, R.style.BlurDialog);
		this.isDance = isDance;
		// requestWindowFeature has to come before setContentView in initViews, because Android
		// rejects window features requested after content is added.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		initViews(context);
	}


	private void initViews(Context context) {
		View view = ScreenAdapter.inflate(R.layout.worksave_type_upload_success, null);
		// The layout is sized at 960 by 730 design units, which ScreenAdapter scales to the actual
		// screen.
		setContentView(view, new ViewGroup.LayoutParams(ScreenAdapter.scaleInt(960),
				ScreenAdapter.scaleInt(730)));
		shareText = (TextView) view.findViewById(R.id.share_text);
		buttonLayout = view.findViewById(R.id.button_layout);
		codeView = (TLCodeView) view
				.findViewById(R.id.upload_success_share_app);

		haierShareButton = (ImageView) view.findViewById(R.id.bt_upload_success_share_haier);
		haierShareButton.setOnFocusChangeListener(this);
		yesButton = (Button) view
				.findViewById(R.id.bt_upload_success_yes);
		noButton = (Button) view.findViewById(R.id.bt_upload_success_no);

		titleView = (TextView) view
				.findViewById(R.id.tv_record_save_success_title);
		shareContainer = (LinearLayout) view.findViewById(R.id.ll_liveroom_share_container);

		if (isDance) {
			titleView.setText(R.string.record_save_success_title_dance);
		}

		haierShareButton.setOnClickListener(this);
		yesButton.setOnClickListener(this);
		noButton.setOnClickListener(this);

		// When the activity button is switched off, the button row is hidden and the configured
		// text replaces the title; show() repeats this at its end because it rewrites the title
		// first.
		if (!SystemOffConfig.getInstance().isActivityButtonOn()) {
			buttonLayout.setVisibility(View.GONE);
			titleView.setText(SystemOffConfig.getInstance().getActivityButtonContent());
		}

		refreshCode();

		// Both conditions must hold: a device in the checked group and the named package
		// installed. Otherwise the share container is hidden.
		if (DeviceModelChecker.getInstance().isHaierGroup() && AppUtils.isPackageInstalled(getContext(), "com.haier.haiertv.ims")) {
			shareContainer.setVisibility(View.VISIBLE);
		} else {
			shareContainer.setVisibility(View.GONE);
		}
	}

	/**
	 * Acts only when uploadStatus is true. The cast requires noButton's parent to be a
	 * LinearLayout, and zeroing its margins lets the back button sit alone once yesButton is gone.
	 */
	private void showJoinedState(final boolean uploadStatus, final String activityName) {
		if (uploadStatus) {
			titleView.setText(getContext().getString(R.string.record_save_success_join, activityName));
			yesButton.setVisibility(View.GONE);
			LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) noButton
					.getLayoutParams();
			param.setMargins(0, 0, 0, 0);
			noButton.setLayoutParams(param);
			noButton.setText(R.string.record_save_success_back);
		}

	}

	private void showActivityPicker() {
		// The picker gets the current shareId and isDance, so setPosition must be called first.
		// This dialog stays open underneath, and a join switches it to the joined state.
		ActivityListDialog dialog = new ActivityListDialog(getContext());
		dialog.setOnJoinListener(new ActivityListDialog.OnActivityJoinListener() {
			@Override
			public void onActivityJoined(String activityName) {
				showJoinedState(true, activityName);
			}
		});
		dialog.showForType(shareId,isDance);
	}

	private void uploadUgc(int activityId, int shareId) {
		// The API takes an array of ids; here it always holds the single shareId.
		int[] ugcIds = new int[1];
		ugcIds[0] = shareId;
		AddUgcParams params = new AddUgcParams(activityId, LoginServiceManager.getInstance().getLoginModel().user.id, ugcIds);
		ActivityApiImpl.getInstance().addUgc(params, new ResultCallback<BaseHttpRespons>() {
			@Override
			public void onSuccess(BaseHttpRespons baseHttpRespons) {
				// Clearing the static flag stops addUgcIfEnabled from submitting again. Later
				// show() calls also take the plain-title branch.
				ConfigFlags.debugEnabled = false;
			}

			@Override
			public void onFailure(String code, String message) {
				// If the activity button is off, the title already holds the configured text, so
				// the normal title is restored only when the button is on.
				if (SystemOffConfig.getInstance().isActivityButtonOn()) {
					titleView.setText(isDance ? R.string.record_save_success_title_dance
							: R.string.record_save_success_title);
				}
			}
		});
	}

	private void addUgcIfEnabled() {
		if (ConfigFlags.debugEnabled) {
			// ConfigFlags.versionCode is passed as the activity id.
			uploadUgc(ConfigFlags.versionCode, shareId);
		}
	}

	private void shareOnHaier() {
		sendShareIntent();
	}

	private void sendShareIntent() {
		// With Android's JSONObject, put with a null value removes the key, so a null shareName
		// drops share_name; shareLogo is replaced by an empty string instead.
		JSONObject json = new JSONObject();
		try {
			json.put("share_name", shareName);
			json.put("share_logo", shareLogo == null ? "" : shareLogo);
			json.put("share_nickname", LoginServiceManager.getInstance().getLoginModel().user.nickname);
			json.put("share_id", shareId);
			json.put("share_userId", LoginServiceManager.getInstance().getLoginModel().user.id);
			// share_user is the literal string "{}", not a nested JSON object.
			json.put("share_user", "{}");
			json.put("share_type", "ugc");
		} catch (Exception e) {
			e.printStackTrace();
		}

		try {
			Intent intent = new Intent("com.haier.haiertv.ims.shareProxy");
			// setAction replaces the action given to the constructor, so the intent is sent with
			// this second action.
			intent.setAction("com.haier.haiertv.ims.share");
			intent.putExtra(Intent.EXTRA_TEXT, json.toString());
			intent.putExtra("SHARETYPE", "KSONG");
			intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
			getContext().startActivity(intent);
		} catch (Exception e) {
			ToastHelper.showAppMessage(getContext(), getContext().getResources().getString(R.string.share_error_no_internet_of_things));
			e.printStackTrace();
		}
	}

	@Override
	public void setPosition(int shareId) {
		this.shareId = shareId;
	}

	@Override
	public void setSize(int size, int shareId) {
		// The shareId argument goes only into the request and is not stored. On success a
		// non-empty url replaces the QR text and a non-empty describe replaces shareText; on
		// failure both stay as they are.
		PayApiImpl.getInstance().getShareCode(new ShareCodeParams(size, shareId), new ResultCallback<GetShareCodeResponse>() {
			@Override
			public void onSuccess(GetShareCodeResponse getShareCodeResponse) {
				if (!TextUtils.isEmpty(getShareCodeResponse.url)) {
					setCodeText(getShareCodeResponse.url);
				}
				if (!TextUtils.isEmpty(getShareCodeResponse.describe)) {
					shareText.setText(getShareCodeResponse.describe);
				}
			}

			@Override
			public void onFailure(String code, String message) {

			}
		});
	}

	/**
	 * The DismissCallback is not kept; only the Callback2 from setCallback is ever run on dismiss.
	 */
	@Override
	public void setDismissCallback(DismissCallback dismissCallback) {

	}

	@Override
	public void setCallback(Callback2 callback) {
		this.callback = callback;
	}

	@Override
	public void dismiss() {
		super.dismiss();
		// The callback runs after the dialog is dismissed and only when ConfigFlags.testMode is
		// set.
		if (ConfigFlags.testMode) {
			if (callback != null) {
				callback.run();
			}
		}
	}

	@Override
	public void onClick(View v) {
		int id = v.getId();
		if (id == R.id.bt_upload_success_share_haier) {
			// The share intent is fired before dismissing, and the dialog closes even if the start
			// failed.
			shareOnHaier();
			dismiss();
		} else if (id == R.id.bt_upload_success_yes) {
			// The Yes button leaves this dialog open so the picker's join result can update it.
			showActivityPicker();
		} else if (id == R.id.bt_upload_success_no) {
			dismiss();
		}
	}


	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		int id = v.getId();
		if (id == R.id.bt_upload_success_share_haier) {
			if (hasFocus) {
				haierShareButton.setBackground(getContext().getResources().getDrawable(R.drawable.liveroom_share_focus));
			} else {
				haierShareButton.setBackground(null);
			}
		}
	}

	@Override
	public void show() {
		// Both isDance branches show the same joined layout when debugEnabled is set; they differ
		// only in the plain title.
		if (isDance) {
			if (ConfigFlags.debugEnabled) {
				titleView.setText(R.string.record_save_success_join_activity);
				yesButton.setVisibility(View.GONE);
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) noButton
						.getLayoutParams();
				param.setMargins(0, 0, 0, 0);
				noButton.setLayoutParams(param);
				noButton.setText(R.string.record_save_success_back);
			} else {
				titleView.setText(R.string.record_save_success_title_dance);
			}
		} else {
			if (ConfigFlags.debugEnabled) {
				titleView.setText(R.string.record_save_success_join_activity);
				yesButton.setVisibility(View.GONE);
				LinearLayout.LayoutParams param = (LinearLayout.LayoutParams) noButton
						.getLayoutParams();
				param.setMargins(0, 0, 0, 0);
				noButton.setLayoutParams(param);
				noButton.setText(R.string.record_save_success_back);
			} else {
				titleView.setText(R.string.record_save_success_title);
			}
		}
		// The upload is started before super.show(), and its failure callback may change the title
		// after the dialog is visible.
		addUgcIfEnabled();
		super.show();
		// This runs last so the configured text wins over every title set above.
		if (!SystemOffConfig.getInstance().isActivityButtonOn()) {
			buttonLayout.setVisibility(View.GONE);
			titleView.setText(SystemOffConfig.getInstance().getActivityButtonContent());
		}
	}
}
