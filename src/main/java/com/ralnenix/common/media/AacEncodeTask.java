/*
 * Encodes an audio file with aacEncoder on a worker thread and saves the result to an output path,
 * reporting to an EncodeListener. start stores the paths, tag and duration, clears the cancel flag
 * and launches a thread that runs encode. cancel sets a volatile flag that the read loop checks
 * between chunks. Results travel as Handler messages, so listener calls run on the thread that
 * built the task, which needs a Looper.
 */
package com.ralnenix.common.media;

import android.annotation.SuppressLint;
import android.content.Context;
import android.os.Handler;
import android.os.Message;
import android.util.Log;

import com.ralnenix.libs.aacEncoder;

import java.io.File;
import java.io.FileInputStream;

public class AacEncodeTask implements Runnable {
    public interface EncodeListener {
        void onError(String tag);

        void onProgress(String data, String tag);

        void onSuccess(String tag);
    }
    EncodeListener listener;
    Context context;
    String sourcePath, outputPath, tag;
    volatile boolean cancelled;
    Handler handler;
    long totalSize;
    private int duration;

    public AacEncodeTask(Context c, EncodeListener l) {
        setup(c, l);
    }

    aacEncoder encoder = null;

    boolean done = false;
    private int bytesWritten = 0;

    @SuppressLint("HandlerLeak")
    private void setup(Context c, EncodeListener l) {
        context = c;
        listener = l;
        // Message codes: 0 carries the percentage text in obj, 1 is error and 2 is success. Each
        // reports the tag of the latest start, and exceptions from the listener are printed and
        // dropped.
        handler = new Handler() {
            @Override
            public void handleMessage(Message msg) {
                try {
                    switch (msg.what) {
                        case 0:
                            listener.onProgress((String) msg.obj, tag);
                            break;
                        case 1:
                            listener.onError(tag);
                            break;
                        case 2:
                            listener.onSuccess(tag);
                            break;
                        default:
                            break;
                    }
                    super.handleMessage(msg);
                } catch (Exception e) {
                    e.printStackTrace();
                }
            }
        };
    }

    private boolean encode() {
        FileInputStream ins = null;
        try {
            new File(outputPath).delete();
            encoder = new aacEncoder(context);

            // The read buffer is twice the size that aacInit returns.
            int buffer_size = encoder.aacInit() * 2;
            byte[] buffer = new byte[buffer_size];
            ins = new FileInputStream(sourcePath);
            totalSize = ins.available();
            long read = 0;
            // fullSize is only written to the log: duration 3 gives 3*441*4/10 = 529, which is odd
            // and becomes 530.
            int fullSize = duration * 441 * 4 / 10;
            if (fullSize % 2 != 0) {
                fullSize++;
            }
            Log.e("Karaoke", "AacEncoder.encode() = " + fullSize);
            while (true) {
                int size = ins.read(buffer, 0, buffer_size);
                if (size == -1 || cancelled)
                    break;
                encoder.inputEncoderFrame(buffer, size);
                read += size;

                // Percentage of bytes read, e.g. 4096 of 16384 posts "25". An empty file leaves
                // the loop before this division is reached.
                handler.sendMessage(handler.obtainMessage(0, "" + 100 * read / totalSize));
            }
            // The output is saved and success posted only when the run was not cancelled and more
            // than one buffer's worth was read. A cancelled or short run returns true and posts no
            // message.
            if (!cancelled && read > buffer_size) {
                encoder.saveDataToFile(outputPath);
                handler.sendEmptyMessage(2);
            }
            ins.close();
            encoder = null;
            return true;
        } catch (Exception e) {
            e.printStackTrace();
            if (ins != null) {
                try {
                    ins.close();
                } catch (Exception ignored) {
                }
            }
        }
        encoder = null;
        handler.sendEmptyMessage(1);
        return false;
    }


    public void cancel() {
        cancelled = true;
    }


    public void start(String source, String target, String tag, int duration) {
        sourcePath = source;
        outputPath = target;
        this.tag = tag;
        this.duration = duration;
        // Clearing the flag lets a cancelled task be started again. Each start spawns a fresh
        // thread that works on the same fields.
        cancelled = false;
        new Thread(this).start();
    }

    @Override
    public void run() {
        encode();
    }
}
