/*
 * Turns recognized voice text into app actions by checking fixed keywords in order, so the first
 * keyword found in the text wins. Navigation keywords either finish the activity or call one of
 * three Navigator openers. Any other text goes to the delegate first. If the delegate doesn't
 * consume it, the text either opens a ShopInfoDialog or starts a voice search. onVoiceResult
 * reports every result as handled.
 */
package com.ralnenix.karaoke.tv.voice;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;

import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.activity.activityxml.VoiceActivity;
import com.ralnenix.karaoke.tv.shop.ShopInfoDialog;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.PreferenceHelper;

public class VoiceCommandHandler implements VoiceCommandListener {

    protected Activity activity;
    private VoiceCommandDelegate listener;

    public VoiceCommandHandler(Activity activity){
        this.activity = activity;
    }

    public void setVoiceListener(VoiceCommandDelegate controllerVoiceListener){
        listener = controllerVoiceListener;
    }

    @Override
    public boolean onVoiceResult(String result) {
        // contains matches anywhere in the text, so result must not be null, and text holding two
        // keywords takes the earlier branch.
        if(result.contains("返回")){
            if(activity != null) {
                activity.finish();
            }
        }else if(result.contains("已点歌曲")){
            Navigator.openSelectedMusicList(activity.getApplicationContext(), null, false);
        }else if(result.contains("我的歌单")){
            Navigator.openMySongListNew(activity, "");
        }else if(result.contains("已下载")){
            Navigator.openLocalAccompaniment((Context) activity, activity.getResources().getString(R.string.person_download_tip));
        }else {
            boolean consumed = false;
            if(listener != null) {
                consumed = listener.onVoiceCommand(result);
            }

            if(!consumed){
                if(result.contains("麦克风")){
                    if(activity != null) {
                        new ShopInfoDialog(activity).show();
                    }
                }else{
                    Logger.error("yuyin", "BaseVoiceController-onReceiveVoice----toSearch:"+result);
                    startSearch(result);
                }
            }
        }

        return true;
    }

    public void startSearch(String keyword){
        if(activity != null) {
            // The stored mainType must be numeric or parseInt throws. Only types 0 and 1 open
            // VoiceActivity with the text as the question extra; any other type drops the search.
            String typeString = PreferenceHelper.getInstance(activity).getString2("mainType", "0");
            int type = Integer.parseInt(typeString);
            Logger.error("yuyin", "BaseVoiceController-toSearch---type:" + type);
            if (type == 0 || type == 1) {
                Intent intent = new Intent(activity, VoiceActivity.class);
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP);
                intent.putExtra("question", keyword);
                if (activity != null) {
                    activity.startActivity(intent); //转入搜索界面
                }
            }
        }
    }
}
