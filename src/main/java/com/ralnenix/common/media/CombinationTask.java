/*
 * Combines a video file and an audio file into an output path through a Combination object on a
 * worker thread. start creates and configures the Combination on the caller's thread, then the
 * worker runs avCombination, whose progress callback polls the cancel flag. When avCombination
 * returns, a result message is posted unless the task was cancelled, and the Combination is
 * destroyed. Messages reach the listener through a Handler bound to the thread that built the
 * task.
 */
package com.ralnenix.common.media;

import android.content.Context;
import android.os.Handler;
import android.os.Message;

import com.ralnenix.libs.Combination;
import com.ralnenix.kalaok.OnCombinationListener;

public class CombinationTask implements Runnable {
    public interface ResultListener {
        void onError(String error);

        void onResult(String spath, String outputPath);
    }

    Context context;
    Handler handler;
    ResultListener listener;
    String videoPath, audioPath, outputPath, resultPath;
    int width, height, duration;
    volatile boolean cancelled = false;
    Combination combination;

    public CombinationTask(Context context, ResultListener listener) {
        this.context = context;
        this.listener = listener;
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                if (msg.what == 0) {
                    if (CombinationTask.this.listener != null)
                        CombinationTask.this.listener.onResult(videoPath, resultPath);
                } else if (msg.what == 1) {
                    if (CombinationTask.this.listener != null)
                        CombinationTask.this.listener.onError(msg.obj.toString());
                }
                super.handleMessage(msg);
            }
        };
    }

    /**
     * Stops a running combination and sets the flag that makes the progress callback return 1 and
     * suppresses the result message.
     */
    public void cancel() {
        if (combination != null)
            combination.stop();
        cancelled = true;
    }

    public void setDuration(int duration) {
        this.duration = duration;
    }

    public void start(String videoPath, String outputPath, String audioPath, int w, int h, String result) {
        this.videoPath = videoPath;
        this.outputPath = outputPath;
        this.audioPath = audioPath;
        this.width = w;
        this.height = h;
        resultPath = result;
        cancelled = false;
        combination = new Combination();
        combination.create(videoPath, audioPath, outputPath, w, 0, h, context);
        new Thread(this).start();
    }

    @Override
    public void run() {
        // Reads the field once, so this run destroys the object it used even if a later start
        // replaces the field.
        Combination combination = this.combination;
        combination.avCombination(new OnCombinationListener() {
            @Override
            public int onUpdateProcess(int N, int M) {
                // Computes N of M as a whole percentage, e.g. 30 of 120 gives 25. Nothing is
                // posted while M is 0.
                if (M != 0) {
                    handler.sendMessage(handler.obtainMessage(1, "" + (int) (((float) N / M) * 100)));
                }
                // a non-zero return asks the native combiner to stop
                return cancelled ? 1 : 0;
            }
        });
        if (!cancelled)
            handler.sendMessage(handler.obtainMessage(0, ""));
        combination.destroy();
    }
}
