/*
 * Shows an exit confirmation dialog inflated from a layout, with OK and Cancel buttons. Either
 * button dismisses it and reports the choice through an ExitListener, and Cancel holds focus by
 * default. The background image comes from a URL kept in preferences if ImageLoader already has
 * that image on disk; otherwise a bundled drawable is used. Each construction asks the main-page
 * module for the latest URL, stores it and preloads the image for a later dialog. A BackListener,
 * when set, hears the back key before the normal back handling.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.ImageView;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.nostra13.universalimageloader.core.listener.ImageLoadingListener;
import com.ralnenix.karaoke.core.BusinessModuleFactory;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.ui.ImageFilterManager;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mainpage.impls.DownLoadLinkRespons;
import me.lxw.dtl.view.ScreenAdapter;

import java.io.File;

public class ExitDialog extends BaseDialog implements View.OnClickListener{
	private ExitListener exitListener;
	private Button okButton,cancelButton;
	private BackListener backListener;
	private TextView tipView;
	private ImageView bgImage;
	public ExitDialog(Context context) {
		super(context, R.style.dialog_cutom_style);
		setContentView(ScreenAdapter.inflate(R.layout.dialog_exit, (ViewGroup) null));
		tipView=(TextView) this.findViewById(R.id.tv_exit_tip);
		tipView.setText(KaraokeApplication.getInstance().getMainSkyHelper().getExitTipResId());
		bgImage= (ImageView) this.findViewById(R.id.dialog_exit_bg_img);
		okButton=(Button) this.findViewById(R.id.dialog_exit_ok_btn);
		cancelButton=(Button) this.findViewById(R.id.dialog_exit_can_btn);
		// The two buttons are linked explicitly, so left and right move focus between them.
		okButton.setNextFocusRightId(cancelButton.getId());

		cancelButton.setNextFocusLeftId(okButton.getId());
		okButton.setOnClickListener(this);
		cancelButton.setOnClickListener(this);
		cancelButton.requestFocus();
		tipView.setText(KaraokeApplication.getInstance().getMainSkyHelper().getExitTipResId());

		// Use the cached exit image if it is on disk, otherwise the bundled one
		String url=ServiceLocator.getDeviceModule().getPreferences().getString("exit_app_img", "");
		if(TextUtils.isEmpty(url)){
			  if(ImageFilterManager.getInstance().accept(bgImage)){
        		  bgImage.setImageResource(R.drawable.app_exit_bg);
        	  }
		}else{
			// Only the disk cache is checked. A URL stored by an earlier fetch whose image has not
			// finished preloading still gets the bundled drawable, and a later dialog shows the
			// remote image once it is cached.
			File cacheFile= ImageLoader.getInstance().getDiskCache().get(url);
			if(cacheFile!=null&&cacheFile.exists()){
				ImageLoader.getInstance().displayImage(url,bgImage);
			}else{
				if(ImageFilterManager.getInstance().accept(bgImage)){
					bgImage.setImageResource(R.drawable.app_exit_bg);
				}
			}
		}

		// Remember the latest image url and preload it for the next time
		BusinessModuleFactory.getInstance().getMainPageModule().fetchDownloadLink(new ResultCallback<DownLoadLinkRespons>() {
			@Override
			public void onSuccess(DownLoadLinkRespons result) {
				// A null result, missing data or an empty URL leaves the stored URL unchanged.
				if(result!=null&&result.data!=null&&!TextUtils.isEmpty(result.data.url)){
				    ServiceLocator.getDeviceModule().getPreferences().putString("exit_app_img",result.data.url);
				    ImageLoader.getInstance().loadImage(result.data.url,(ImageLoadingListener) null);
				}
			}

			// Failures are ignored, so the previously stored URL stays in use.
			@Override
			public void onFailure(String code, String message) {

			}
		});
	}




	public static interface BackListener{
		public void onBack();
	}

	public void setBackListener(BackListener listener) {
		this.backListener = listener;
	}

	/**
	 * Sets the listener that receives onOk or onCancel; when it is null, clicks only dismiss.
	 */
	public void setPlayerListener(ExitListener listener) {
		this.exitListener = listener;
	}

	public static interface ExitListener {
		public void onOk();

		public void onCancel();
	}

	/**
	 * Only logs; button presses arrive through onClick instead.
	 */
	@Override
	public void onVisit(ViewNode owner) {
		Log.v("fll", "exit-dialog-onclick00");
	}

	@Override
	public void onBackPressed() {
		if (backListener != null) {
			backListener.onBack();
		}
		super.onBackPressed();
	}

	/**
	 * Dismisses before notifying, and the clicked view's id decides which listener method is
	 * called.
	 */
	@Override
	public void onClick(View v) {
		Log.v("fll", "exit-dialog-onclick22");
		this.dismiss();
		int vid=v.getId();
		if(vid==R.id.dialog_exit_ok_btn){
			Log.v("fll", "exit-dialog-onclick");
			if (exitListener != null) {
				exitListener.onOk();
			}
		}else if(vid==R.id.dialog_exit_can_btn){
			if (exitListener != null) {
				exitListener.onCancel();
			}
		}

	}

	/**
	 * Focus is put back on Cancel on every show, not only at construction.
	 */
	@Override
	public void show() {
		super.show();
		if(cancelButton!=null){
			cancelButton.requestFocus();
		}
	}
}
