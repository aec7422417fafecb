/*
 * Queues shop video downloads and saves each one under the storage root. enqueue adds a task and
 * calls startNext. startNext builds a new DownloadWorker, which takes the first task from the
 * shared tasks list, starts its download on a new thread, then removes that task. When a download
 * reports start or error, its callback posts message 1 to a main-looper Handler, which calls
 * startNext again while tasks remain.
 */
package com.ralnenix.karaoke.impls.download2;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;

import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.net.ProgressListener;
import com.talbezo.karaoke.net.download.OkHttpDownloader;

import java.io.File;
import java.util.ArrayList;

public class ShopVideoDownloader {

    /**
     * Shared first-in-first-out queue: enqueue appends at the end, and downloadNext takes index 0
     * and then removes it.
     */
    private ArrayList<DownloadTask> tasks;
    private Context context;
    public DownloadWorker worker = null;
    Handler handler;
    public static ShopVideoDownloader instance;

    public ShopVideoDownloader(Context context) {
        this.context = context;
        tasks = new ArrayList<>();
        initHandler();
    }

    /**
     * The first call creates the instance with the given context. Later calls return that instance
     * and ignore their context argument.
     */
    public static ShopVideoDownloader getInstance(Context context) {
        if (instance == null)
            instance = new ShopVideoDownloader(context);
        return instance;
    }

    protected void initHandler() {
        // Bound to the main looper, so handleMessage, and with it startNext, runs on the UI thread
        // whatever thread the download callbacks fire on.
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                switch (msg.what) {
                case 1:
                    if (tasks.size() > 0) {// 有未完成的任务
                        startNext();
                    }
                    break;
                default:
                    break;
                }
            }
        };
    }

    public void enqueue(String link, int position) {
        DownloadTask task = new DownloadTask();
        task.url = link;
        // For example, position 3 gives "/shopVideo3.mp4", which downloadNext appends to the
        // storage root, so the same position always maps to the same file.
        task.localPath = "/shopVideo" + position + ".mp4";
        tasks.add(task);
        // The list was just added to, so this check passes and startNext runs on each enqueue.
        if (tasks.size() > 0) {// 有未完成的任务
            startNext();
        }
    }

    void startNext() {
        if(worker!=null){
            worker.release();
        }
        worker = new DownloadWorker();
        worker.downloadNext();
    }

    static class DownloadTask {
        public String url;
        public String localPath;
    }

    class DownloadWorker {

        private void download(final String url, final File file) {
            new Thread(new Runnable() {
                @Override
                public void run() {
                    try {
                        // downloads into "<path>tmp" first; on failure the partial file is removed
                        OkHttpDownloader.getInstance().download(url,file.getAbsolutePath(),file.getAbsolutePath()+"tmp","",false,new ProgressListener() {
                                     @Override
                                     public void onStart() {
                                         // The next queued task is started as soon as this one
                                         // begins, not when it finishes.
                                         handler.sendEmptyMessage(1);
                                     }

                                     @Override
                                     public void onProgress(long bytesRead, long contentLength, boolean done) {

                                     }

                                     @Override
                                     public void onError(int id, String errMsg) {
                                         new File(file.getAbsolutePath()+"tmp").delete();
                                         // Even after an error, the queue moves on to the next
                                         // task.
                                         handler.sendEmptyMessage(1);
                                     }
                                 }
                        );


                    } catch (Exception e) {
                        e.printStackTrace();
                    }

                }
            }).start();
        }

        public void release() {

        }




        void downloadNext() {
            if (tasks.size() > 0) {
                DownloadTask task = tasks.get(0);
                File file = new File(StoragePaths.getRootPath() + task.localPath);
                download(task.url, file);
                // The task is removed right after download() spawns its thread, while the transfer
                // itself is still running.
                tasks.remove(0);
            }
        }
    }

}
