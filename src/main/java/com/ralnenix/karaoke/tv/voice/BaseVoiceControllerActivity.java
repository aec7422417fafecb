/*
 * Base activity for screens driven by both a remote control and voice broadcasts. onCreate takes a
 * VoiceCommandHandler and a VoiceCommandDelegate from the two factory methods, falling back to a
 * default handler and to the activity itself, and links them. It also registers a receiver for the
 * com.karaoke.action.ui broadcast; onDestroy unregisters it and detaches the delegate.
 * dispatchKeyEvent sends back, D-pad, enter and menu presses to overridable hooks, which consume a
 * key by returning true, and reports enter clicks to DataCountManager. The receiver turns
 * index_select and page_control requests into onIndexSelected and onPageScroll calls and answers
 * with a feedback broadcast.
 */
package com.ralnenix.karaoke.tv.voice;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.net.Uri;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.GridView;
import android.widget.ListView;

import com.ralnenix.karaoke.base.KaraokeActivity;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.datacount.DataCountManager;
import com.talbezo.karaoke.datacount.DataCountModel;

public abstract class BaseVoiceControllerActivity<T extends BasePresenter> extends KaraokeActivity<T> implements VoiceCommandDelegate {

    private VoiceCommandHandler voiceHandler;

    @Override
    protected void createView() {

    }

    @Override
    protected void initViews() {

    }

    @Override
    protected void bindViews() {

    }

    /**
     * Subclasses return a custom handler here; null selects a default VoiceCommandHandler bound to
     * this activity.
     */
    public VoiceCommandHandler createVoiceHandler(){
        return null;
    }

    /**
     * Subclasses return a delegate here; null makes the activity itself the delegate, and by
     * default it consumes nothing.
     */
    public VoiceCommandDelegate createVoiceListener(){
        return null;
    }

    @Override
    public boolean onVoiceCommand(String result) {
        return false;
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        voiceHandler = createVoiceHandler();
        if(voiceHandler == null){
            voiceHandler = new VoiceCommandHandler(this);
        }

        VoiceCommandDelegate voiceCommandDelegate = createVoiceListener();
        if(voiceCommandDelegate == null){
            voiceCommandDelegate = this;
        }
        voiceHandler.setVoiceListener(voiceCommandDelegate);
        feedbackReceiver = new VoiceFeedbackReceiver();
        IntentFilter intentFilter = new IntentFilter("com.karaoke.action.ui");
        registerReceiver(feedbackReceiver, intentFilter);
    }

    /**
     * Returning true swallows enter and D-pad center presses after the click has been reported.
     */
    protected boolean shouldConsumeClick(){
        return false;
    }

    /**
     * Returning true swallows the release of D-pad up.
     */
    protected boolean isVoiceUpConsumed(){
        return false;
    }

    /**
     * Returning true swallows menu presses.
     */
    protected boolean shouldConsumeMenu(){
        return false;
    }

    @Override
    protected void onDestroy() {
        // The receiver is unregistered and the delegate cleared so that neither broadcasts nor the
        // handler call back into a destroyed activity.
        super.onDestroy();
        if(feedbackReceiver != null){
            unregisterReceiver(feedbackReceiver);
        }
        if(voiceHandler!=null){
            voiceHandler.setVoiceListener((VoiceCommandDelegate) null);
        }
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        if(event.getAction() == KeyEvent.ACTION_DOWN){
            switch (event.getKeyCode()){
                // Back triggers Navigator.handleHomeIntent but is not consumed, so it still goes
                // on to the default dispatch below.
                case KeyEvent.KEYCODE_BACK:
                    Navigator.handleHomeIntent(this);
                    break;
                // Each direction hook runs only on key down. Returning true stops dispatch; false
                // lets the event go on to the left and right handlers and the default dispatch.
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(onRightKey()){
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(onLeftKey()){
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(onDownKey()){
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(onUpKey()){
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_ENTER:
                case KeyEvent.KEYCODE_DPAD_CENTER:
                    // For a focused GridView or ListView, the statistics tags are read from its
                    // selected item view rather than from the list itself.
                    View currentFocus = getCurrentFocus();
                    if(currentFocus != null) {
                        if (currentFocus instanceof GridView) {
                            currentFocus = ((GridView) currentFocus).getSelectedView();
                        } else if (currentFocus instanceof ListView) {
                            currentFocus = ((ListView) currentFocus).getSelectedView();
                        }
                    }
                    // The tagId tag must hold a String and the tag1Id tag an Integer, or the casts
                    // throw. A missing tag1Id reports 0, and an empty tag name reports nothing.
                    if(currentFocus!=null&&currentFocus.getTag(DataCountManager.tagId)!=null){
                        String tagname = (String)currentFocus.getTag(DataCountManager.tagId);
                        int tagInt=0;
                        if(currentFocus.getTag(DataCountManager.tag1Id)!=null){
                            tagInt = (Integer)currentFocus.getTag(DataCountManager.tag1Id);
                        }

                        if(!TextUtils.isEmpty(tagname)){
                            DataCountManager.getInstance().report(new DataCountModel(pageName, tagname, DataCountModel.EventType.buttonClick, tagInt));
                        }
                    }
                    if(shouldConsumeClick()){
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_MENU:
                    if(shouldConsumeMenu()){
                        return true;
                    }
                    break;

            }
        }else if(event.getAction() == KeyEvent.ACTION_UP){
            // Only the release of D-pad up has a hook; other key-up events fall through.
            if(event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP && isVoiceUpConsumed()){
                return true;
            }
        }

        // Left and right reach these handlers on both press and release, after the key-down hooks
        // above have declined them.
        switch (event.getKeyCode()){
            case KeyEvent.KEYCODE_DPAD_LEFT:
                if(handleLeftKey(event)){
                    return true;
                }
                break;
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                if(handleRightKey(event)){
                    return true;
                }
                break;
        }
        return super.dispatchKeyEvent(event);
    }

    protected boolean handleRightKey(KeyEvent event){
        return false;
    }

    protected boolean handleLeftKey(KeyEvent event){
        return false;
    }

    @Override
    protected boolean onUpKey(){
        return false;
    }

    @Override
    protected boolean onDownKey(){
        return false;
    }

    @Override
    protected boolean onRightKey(){
        return false;
    }

    @Override
    protected boolean onLeftKey(){
        return false;
    }

    /**
     * Called with a non-negative index parsed from an index_select broadcast; does nothing by
     * default.
     */
    protected void onIndexSelected(int index){

    }

    /**
     * Called with true when scroll_direction is 1 and with false for any other number; does
     * nothing by default.
     */
    protected void onPageScroll(boolean next){

    }

    private VoiceFeedbackReceiver feedbackReceiver;

    public Context getActivityContext(){
        return this;
    }

    /**
     * Reads the TLKG_DATA extra as a URI and acts on its action query parameter. For example,
     * action=page_control&scroll_direction=1 calls onPageScroll(true), and
     * action=index_select&num=3 calls onIndexSelected(3).
     */
    private class VoiceFeedbackReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            Logger.error("voicelog", "MusicBaseActivity---onReceive---action=" + intent.getAction());
            String data = intent.getStringExtra("TLKG_DATA");
            int num = 0;
            if (!TextUtils.isEmpty(data)) {
                Uri uri = Uri.parse(data);
                String key_toView;
                String actionStr = "";
                boolean isnext = false;
                if (uri != null && uri.isHierarchical()) {
                    actionStr = uri.getQueryParameter("action");
                    key_toView = uri.getQueryParameter("key_toView");
                    if ("index_select".equals(actionStr)) {
                        Integer index = parseNumber(uri.getQueryParameter("num"));
                        // A negative or unparsable num is ignored.
                        if (index != null && index >= 0) {
                            num = index;
                            onIndexSelected(num);
                        }
                    } else if ("page_control".equals(actionStr)) {
                        Integer direction = parseNumber(uri.getQueryParameter("scroll_direction"));
                        if (direction != null) {
                            num = direction;
                            isnext = (num == 1) ?
                                    true : false;
                            onPageScroll(isnext);
                        }
                    }
                    // The reply goes out for any hierarchical URI while this activity is on top,
                    // even for an unknown action. It echoes key_toView and action, with null
                    // turned into an empty string, and always sets result=1.
                    if (AppUtils.isActivityOnTop(BaseVoiceControllerActivity.this)) {
                        Intent feedbackIntent = new Intent("com.karaoke.action.feedback");
                        feedbackIntent.putExtra("TLKG_RESULT", String.format("tlkg://tv.karaoke.com?key_toView=%s&action=%s&result=1", Uri.encode(key_toView == null ? "" : key_toView), Uri.encode(actionStr == null ? "" : actionStr)));
                        sendBroadcast(feedbackIntent);
                        Logger.error("voicelog", "MusicBaseActivity---onReceive-fa" + BaseVoiceControllerActivity.this);
                    }
                }

                Logger.error("voicelog", "MusicBaseActivity---onReceive---num=" + isnext);
                Logger.error("voicelog", "MusicBaseActivity---onReceive---ispre" + isnext);

            }
        }

        /**
         * Trims before parsing, so " 7 " gives 7; empty or non-numeric input gives null instead of
         * throwing.
         */
        private Integer parseNumber(String value) {
            if (TextUtils.isEmpty(value)) {
                return null;
            }
            try {
                return Integer.parseInt(value.trim());
            } catch (NumberFormatException e) {
                return null;
            }
        }
    }
}
