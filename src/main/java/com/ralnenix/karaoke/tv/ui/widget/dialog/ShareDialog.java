/*
 * Share dialog showing a share code and, on supported devices, an extra share button. initViews
 * inflates the layout and shows the button only when the device check passes and a specific
 * companion package is installed; otherwise it shrinks the container to 760 by 600. Pressing the
 * button runs share(), which packs the current UGC item into JSON, sends it in an intent to that
 * package and closes the dialog. showCode asks the code view for a share code sized to the given
 * width and height.
 */
package com.ralnenix.karaoke.tv.ui.widget.dialog;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

import org.json.JSONException;
import org.json.JSONObject;

public class ShareDialog extends BaseDialog {
   private LinearLayout shareView;
   private TLCodeView codeView;
   private RelativeLayout codeContainer;
   private ImageView shareIcon;
   private LinearLayout shareContainer;
   private LinearLayout dialogContainer;
   /**
    * Filled on the first share from the hosting UgcPlayActivity and reused afterwards.
    */
   private CommunityUgcModel ugcModel;

   private Activity activity;
   private TextView shareTipView;
   private TextView shareTipText;

   private String shareCode;

   public ShareDialog(Activity activity) {
      super(activity);
      this.activity = activity;
      initViews();
   }


   private void initViews() {
      shareView = (LinearLayout) ScreenAdapter.inflate(com.ralnenix.kalaok.lib.R.layout.liveroom_share_dialog, null);
      codeView = (TLCodeView) shareView.findViewById(com.ralnenix.kalaok.lib.R.id.liveroom_sharecode);
      codeContainer = (RelativeLayout) shareView.findViewById(com.ralnenix.kalaok.lib.R.id.codeview_rl);
      shareIcon = (ImageView) shareView.findViewById(com.ralnenix.kalaok.lib.R.id.liveroom_share_tv);
      shareContainer = (LinearLayout) shareView.findViewById(com.ralnenix.kalaok.lib.R.id.ll_liveroom_share_container);
      dialogContainer = (LinearLayout) shareView.findViewById(com.ralnenix.kalaok.lib.R.id.ll_dialog_container);
      setContentView(shareView);
      codeView.setFocusable(false);
      shareIcon.setFocusable(true);
      // The share button is the only focusable control set here, so it gets initial focus.
      shareIcon.requestFocus();
      shareIcon.setOnClickListener(new View.OnClickListener() {
         @Override
         public void onClick(View v) {
            share();
         }
      });
      shareTipView = (TextView) findViewById(com.ralnenix.kalaok.lib.R.id.live_share_tip);
      shareTipText = (TextView) findViewById(com.ralnenix.kalaok.lib.R.id.liveroomsharedialog_text);
      // Both conditions must hold; otherwise the share controls are hidden and the dialog uses the
      // smaller fixed size.
      if (DeviceModelChecker.getInstance().isHaierGroup() && AppUtils.isPackageInstalled(getContext(), "com.haier.haiertv.ims")) {
         shareContainer.setVisibility(View.VISIBLE);
      } else {
         dialogContainer.setLayoutParams(new LinearLayout.LayoutParams(760, 600));
         shareContainer.setVisibility(View.GONE);
      }
   }

   private void share() {
      // Stays empty when the host is not a UgcPlayActivity or no model is available, and "{}" is
      // sent then.
      JSONObject object = new JSONObject();
      if (activity instanceof UgcPlayActivity) {
         if (ugcModel == null) {
            // Fetched lazily; a null result leaves ugcModel null, so the next share asks again.
            ugcModel = ((UgcPlayActivity) activity).bindAdListener();
         }
         if (ugcModel != null) {
            try {
               object.put("share_name", ugcModel.name);
               object.put("share_logo", ugcModel.image);
               object.put("share_nickname", ugcModel.user.nickname);
               object.put("share_id", ugcModel.id);
               object.put("share_userId", ugcModel.user.id);
               // This key always gets the literal string "{}", not a nested object.
               object.put("share_user", "{}");
               object.put("share_type", "ugc");
            } catch (JSONException e) {
               e.printStackTrace();
            }
         }
      }

      try {
         // The action passed to the constructor is replaced by setAction on the next line.
         Intent intent = new Intent("com.haier.haiertv.ims.shareProxy");
         intent.setAction("com.haier.haiertv.ims.share");
         intent.putExtra(android.content.Intent.EXTRA_TEXT, object.toString());
         intent.putExtra("SHARETYPE", "KSONG");
         // Intent starts from an Activity context normally need no new-task flag; it is harmless
         // here.
         intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
         // The intent is only sent from a UgcPlayActivity host; other hosts just close the dialog.
         if (activity instanceof UgcPlayActivity) {

            activity.startActivity(intent);
         }
      } catch (Exception e) {
         ToastHelper.showAppMessage(getContext(), getContext().getResources().getString(com.ralnenix.kalaok.lib.R.string.share_error_no_internet_of_things));
         e.printStackTrace();
      }
      this.dismiss();
   }


   public void showCode(int width, int height) {
      // Both views are hidden before the request; the container is handed to the code view.
      codeContainer.setVisibility(View.GONE);
      shareTipView.setVisibility(View.GONE);

      codeView.setCodeviewRl(codeContainer);
      // Stores whatever code string requestShareCode returns.
      shareCode = codeView.requestShareCode(width, height, shareTipView);
   }

   @Override
   public void onVisit(ViewNode viewNode) {

   }

}
