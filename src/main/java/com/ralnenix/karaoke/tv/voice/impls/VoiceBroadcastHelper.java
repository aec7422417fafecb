/*
 * Singleton that talks to a voice service through broadcasts. startRecognize sends a start
 * broadcast and stores its context, SayInfoReceiver takes "sayinfoIntent" broadcasts and forwards
 * their "query" text to the listener, and openMicrophone sends a microphone broadcast. Results
 * only arrive between register and unregister on the same context.
 */
package com.ralnenix.karaoke.tv.voice.impls;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.karaoke.tv.voice.VoiceCommandListener;

/**
 * 讯飞语音工具类
 */
public class VoiceBroadcastHelper {

    /**
     * Created when the class initialises, so that thread also builds the handler below.
     */
    private static VoiceBroadcastHelper instance = new VoiceBroadcastHelper();

    public static VoiceBroadcastHelper getInstance() {
        return instance;
    }

    private Context context;
    private VoiceCommandListener listener;

    /**
     * The handler only reopens the microphone while this is true, using the context stored by the
     * last startRecognize.
     */
    private boolean micOpenRequested = false;
    private boolean micOpened = false;
    private SayInfoReceiver receiver = new SayInfoReceiver();

    /**
     * Handler(Callback) binds to the looper of the constructing thread, which must have one.
     * Returning false lets the message fall through to handleMessage.
     */
    private Handler handler = new Handler(new Handler.Callback() {
        @Override
        public boolean handleMessage(Message msg) {
            if (micOpenRequested) {
                openMicrophone(context);
            }
            return false;
        }
    });

    public void register(Context context) {
        IntentFilter filter = new IntentFilter();
        filter.addAction("sayinfoIntent");
        context.registerReceiver(receiver, filter);
    }

    public void setListener(VoiceCommandListener listener) {
        this.listener = listener;
    }

    public void unregister(Context context) {
        // unregisterReceiver throws IllegalArgumentException if the receiver is not registered on
        // this context.
        context.unregisterReceiver(receiver);
    }

    /**
     * 强制打开乐视机顶盒的mic
     */
    public void openMicrophone(Context context) {
        micOpened = true;
        Intent it = new Intent();
        it.setAction("com.letv.openmic.with.hardware"); // 打开mic的命令
        context.sendBroadcast(it);
    }

    /**
     * 语音唤醒
     */
    public void startRecognize(Context context) {
        // Stored for the handler's openMicrophone call.
        this.context = context;
        Intent mIntent = new Intent();
        // 唤起
        mIntent.setAction("com.ralnenix.voice.kdxf.VoiceRecognizeStartReceiver.ACTION");
        // Lets the broadcast reach packages in the stopped state.
        mIntent.addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES);
        context.sendBroadcast(mIntent);
    }

    class SayInfoReceiver extends BroadcastReceiver {
        @Override
        public void onReceive(Context context, Intent intent) {
            if ("sayinfoIntent".equals(intent.getAction())) {
                // 语音唤醒输入内容获取
                if (listener != null) {
                    // The listener in place when the broadcast arrives receives the text, which is
                    // null when the "query" extra is missing.
                    String voiceResult = intent.getStringExtra("query");
                    listener.onVoiceResult(voiceResult);
                }
            }
        }
    }
}
