/*
 * A custom view that draws a rounded button showing one song's download state as a progress fill
 * and a centered label. setData stores the song and runs updateStatus, which turns the download
 * status into a label and USB icon visibility; while downloading, it feeds sizes to setTotal and
 * then setProgress. onStart2, onPause2 and onStop2 run the same refresh. startDownload fetches a
 * play URL over HTTP when the song has none, stores it on the download model, then calls
 * startPlayback. startPlayback cancels, retries or starts the download according to the current
 * status.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Paint;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;

import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.network.okhttp.OkHttpRequestTask;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibController;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.status.ErrorType;
import com.ralnenix.karaoke.interfaces.status.Reportable;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.util.ClientParams;
import com.talbezo.karaoke.util.ScreenUtils;

import java.util.ArrayList;
import java.util.concurrent.atomic.AtomicBoolean;

import org.json.JSONArray;
import org.json.JSONException;

public class ProgressButtonDance extends View implements MvLibController.Callback2, MvLibObserver{
    private Paint textPaint;
    private int progressColor = 0xFF81D135;
    private int textColor = 0xFFFFFFFF;
    Drawable backgroundDrawable;
    Drawable progressDrawable;

    private int widthDp;
    private int heightDp;
    private int widthPx;
    private int heightPx;
    private int roundRadius;

    private Path clipPath;
    private RectF bounds;

    private String text;
    private int total;
    private boolean focused;
    private String playText;

    AtomicBoolean requestPending = new AtomicBoolean(false);
    boolean loading = false;
    private MvLibSongModel song;
    OkHttpRequestTask request;
    private ImageView usbIcon;
    private ImageWidget usbIconHolder;
    Context context;
    /**
     * Each constructor must set the context field before initSize, because initSize reads it.
     * widthDp and heightDp are still zero here, so the pixel sizes come from zero until setSize
     * supplies real values.
     */
    public ProgressButtonDance(Context context) {
        super(context);
        ServiceLocator.getUserStateModule().setViewCallback(this);
        request=new OkHttpRequestTask(context);
        this.context = context;
        initSize();
        initPaint();
    }

    public ProgressButtonDance(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ServiceLocator.getUserStateModule().setViewCallback(this);
        request=new OkHttpRequestTask(context);
        this.context = context;
        initSize();
        initPaint();
    }

    public ProgressButtonDance(Context context, AttributeSet attrs) {
        super(context, attrs);
        ServiceLocator.getUserStateModule().setViewCallback(this);
        request=new OkHttpRequestTask(context);
        this.context = context;
        initSize();
        initPaint();
    }

    /**
     * Values of zero or less, and NaN, match neither branch, so the previous label stays. For
     * example, 0.456 becomes (int)45.6 = 45, shown as "45%", and exactly 1 shows the downloaded
     * label.
     */
    private void updateProgressText(float progress) {
        if(progress > 0 && progress < 1) {
            text = (int)(progress * 100) + "%";
            // 99% is already shown as finished
            if(progress == 0.99f) {
                text = context.getResources().getString(R.string.karaoke_downloaded);
            }
        } else if(progress == 1) {
            text = context.getResources().getString(R.string.karaoke_downloaded);
        }
    }

    /**
     * Labels of four or more characters use the smaller scaled size 28; shorter labels such as
     * "45%" use 32.
     */
    private void drawText(Canvas canvas, String text) {
        if(text != null) {
            textPaint.setColor(textColor);
            if(text.length() >= 4) {
                textPaint.setTextSize(ScreenUtils.scaleWidth(context,28));
            } else {
                textPaint.setTextSize(ScreenUtils.scaleWidth(context,32));
            }
            Paint.FontMetrics fontMetrics = textPaint.getFontMetrics();
            // Half the glyph height minus the descent, plus half the view height, gives a baseline
            // that centers the text vertically. The CENTER alignment set in initPaint lets x be
            // half the width.
            float y = ((fontMetrics.descent - fontMetrics.ascent + 2) / 2) - fontMetrics.descent + heightPx / 2;
            canvas.drawText(text, widthPx / 2, y, textPaint);
        }
    }

    /**
     * Every path ends in setProgress, either in the download case or in the reset below, and that
     * call also posts the redraw the label change needs.
     */
    private void updateStatus(MvLibSongModel model) {
        ServiceLocator.getUserStateModule().uncacheSong(model);
        DownloadEnums.DownloadStatus status = model.downloadModel.getDownloadStatus();
        switch (status) {
            case download_status_wait:
                setText(getContext().getString(R.string.karaoke_percent0));
                break;
            case download_status_connect:
                setText(getContext().getString(R.string.karaoke_percent0));
                break;
            case download_status_done:
              // For a download marked external (isExternal == 1), the USB icon and holder are
              // visible only while no play text is set.
              if (model.downloadModel.isExternal == 1) {
                    if (TextUtils.isEmpty(playText)) {
                        setText(getContext().getString(R.string.karaoke_downloaded));
                        if (usbIcon!=null){
                            usbIcon.setVisibility(View.VISIBLE);
                        }
                        if (usbIconHolder!=null){
                            usbIconHolder.setVisibility2(View.VISIBLE);
                        }
                    } else {
                        setText(playText);
                        if (usbIcon!=null){usbIcon.setVisibility(View.INVISIBLE); }
                        if (usbIconHolder!=null){
                            usbIconHolder.setVisibility2(View.INVISIBLE);
                        }
                    }
                } else {
                    if (TextUtils.isEmpty(playText)) {
                        setText(getContext().getString(R.string.karaoke_downloaded));
                    } else {
                        setText(playText);
                    }
                }
                break;
            case download_status_download:
                // Position and duration() are both divided by 1024 and truncated. For example,
                // 512000 of 1024000 becomes 500 of 1000, which setProgress turns into 0.5 and
                // "50%". setTotal must run first because setProgress clamps to the total and
                // divides by it.
                float downloadProgress = model.downloadModel.getDownloadPosition() / 1024f;
                float downloadTotal = model.downloadModel.duration() / 1024f;
                if (usbIcon!=null&&model.downloadModel.isExternal == 1) {
                    usbIcon.setVisibility(View.VISIBLE);
                }
                setTotal((int)downloadTotal);
                setProgress((int)downloadProgress);
                break;
            // Error, stop and none all hide only the ImageView icon, not the ImageWidget holder,
            // and offer the download label.
            case download_status_error:
                if (usbIcon!=null){
                    usbIcon.setVisibility(View.INVISIBLE);
                }
                setText(getContext().getString(R.string.karaoke_download));
                break;
            case download_status_stop:
                if (usbIcon!=null){
                    usbIcon.setVisibility(View.INVISIBLE);
                }
                setText(getContext().getString(R.string.karaoke_download));
                break;
            case download_status_none:
                if (usbIcon!=null){
                    usbIcon.setVisibility(View.INVISIBLE);
                }
                setText(getContext().getString(R.string.karaoke_download));
                break;
            default:
                break;
        }
        // This resets the bar without touching the label chosen above. A progress of 0, or 0/0 =
        // NaN when the total is zero, falls through every branch of updateProgressText.
        if (status != DownloadEnums.DownloadStatus.download_status_download)
            setProgress(0);
    }
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateProgressBar(float progress) {
        if(progressDrawable == null) {
            progressDrawable = new ShapeDrawable();
            final int finalProgressColor = progressColor;
            progressDrawable.setColorFilter(finalProgressColor, PorterDuff.Mode.ADD);
        }
        if(progress == 0.99f || progress >= 1) {
        } else {
            progressDrawable.setBounds(0, 0, (int) (widthPx * progress), heightPx);
        }
    }

    /**
     * The context is cast to Activity for the dialog. The callback handed to the dialog starts a
     * new download of the same model from bindOwner.
     */
    private void showDownloadError(final MvLibSongModel model) {
        if (getContext() != null) {
            UiUtils.showTipDialog((Activity) getContext(), getContext().getResources().getString(R.string.mvlib_download_error), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {
                    ClientServiceLocator.getDownloadManager().download(model);
                }
            });
        }
    }

    private void initPaint() {
        textPaint = new Paint();
        textPaint.setStyle(Paint.Style.FILL);
        textPaint.setAntiAlias(true);
        textPaint.setTextAlign(Paint.Align.CENTER);
    }

    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initSize() {
        // A radius of half the height gives fully rounded ends. bounds is reused both as the
        // rectangular clip and as the base of the rounded clip path.
        widthPx = ScreenUtils.scaleWidth(context,widthDp);
        heightPx = ScreenUtils.scaleWidth(context,heightDp);
        roundRadius = heightPx / 2;
        bounds = new RectF(0, 0, widthPx, heightPx);
    }
    /**
     * This builds the request body from client info, the current song's id, an empty fromId and
     * fixed playType and type values. It needs song to be non-null.
     */
    private JsonAccessorImpl getJson() {
        JsonAccessorImpl json = new JsonAccessorImpl();
        json.putObject("common", ClientParams.buildClientInfoJson());
        json.putObject("id", song.getId());
        json.putObject("fromId","");
        json.putInt("playType",1);
        json.putInt("type", 3);
        return json;
    }

    private void requestPlayUrl() {
        // The single request task is shared, so any in-flight call is cancelled before it is
        // reconfigured and run again.
        request.cancel();
        request.setServer("/tian/content/getSongPlayUrl.action");
        request.setParams(getJson());
        request.setListener(new Reportable.ErrorListener() {
            public String url;
            public ArrayList urlList;

            @Override
            public void getDescription() {
            }

            @Override
            public void onError(ErrorType errorType, String message, int errorCode, Object response) {
                // Clearing loading on error lets startDownload try again.
                loading=false;
            }

            @Override
            public void onMessage(String message) {
                loading=false;
                JsonAccessorImpl json = new JsonAccessorImpl(message);
                final int result = json.getInt("result");

                // A result of 0 forwards empty strings to onPlayTextUpdate on the main thread. Any
                // other result clears requestPending.
                if (result == 0) {
                    MainThreadPoster.post(new Runnable() {
                        @Override
                        public void run() {
                            onPlayTextUpdate("", "");
                        }
                    });
                } else {
                    // The instanceof check also means this branch is skipped when song is null.
                    if (result == 1 && song instanceof MvLibSongModel) {
                        if (json.has("online")) {
                            JsonAccessor online = json.getJsonObject2("online");
                            if (online.has("url")) {
                                try {
                                    // The url field is itself a JSON array encoded as a string.
                                    // One entry goes into url, and several entries go into urlList,
                                    // with the first of them also in url.
                                    JSONArray urls = new JSONArray(online.getString("url"));
                                    if (urls.length() == 1) {
                                        url = urls.getString(0);
                                    } else {
                                        urlList=new ArrayList();
                                        for (int i = 0; i < urls.length(); i++) {
                                            urlList.add(urls.getString(i));
                                        }
                                        if (urls.length() > 0) {
                                            url = urls.getString(0);
                                        }
                                    }
                                } catch (JSONException e) {
                                    e.printStackTrace();
                                }

                            }
                        }
                        // If no online.url field is present, url keeps its initial null, and that
                        // null is what gets stored before startPlayback runs.
                        song.downloadModel.downloadUrl=url;
                        startPlayback();
                    }
                    requestPending.compareAndSet(true, false);
                }

            }
        });
        request.execute();
    }
    /**
     * The loading flag blocks repeated calls until the URL request answers or fails. When a URL is
     * already stored, the flag is cleared at once and playback starts directly. It needs setData
     * to have been called with a non-null song.
     */
    public void startDownload() {
        if(!loading) {
            loading = true;
            ServiceLocator.getUserInfoModule().setCallback(this);
            if (TextUtils.isEmpty(song.downloadModel.downloadUrl)) {
                requestPlayUrl();
            } else {
                loading=false;
                this.startPlayback();
            }
        }
    }
    /**
     * Sizes are given in unscaled units and converted by initSize. Clearing clipPath makes the
     * next draw rebuild it for the new bounds.
     */
    public void setSize(int w, int h) {
        widthDp = w;
        heightDp = h;
        initSize();
        clipPath = null;
        postInvalidate();
    }

    /**
     * Does nothing in this class. The URL response calls it with empty strings when the result is
     * 0.
     */
    public void onPlayTextUpdate(String text, String hint) {

    }
    /**
     * Acts as a toggle: active states (downloading, waiting, connecting) cancel, an error offers a
     * retry dialog, and stop or none start the download.
     */
    protected void startPlayback() {
        final MvLibSongModel model = song;
        DownloadEnums.DownloadStatus status = model.downloadModel.getDownloadStatus();
        switch (status) {
            case download_status_download:
                ClientServiceLocator.getDownloadManager().cancelDownload(model);
                break;
            case download_status_wait:
                ClientServiceLocator.getDownloadManager().cancelDownload(model);
                break;
            case download_status_connect:
                ClientServiceLocator.getDownloadManager().cancelDownload(model);
                break;
            case download_status_error:
                showDownloadError(model);
                break;
            case download_status_stop:
                ClientServiceLocator.getDownloadManager().download(model);
                break;
            case download_status_none:
                ClientServiceLocator.getDownloadManager().download(model);
                break;
            default:
                break;
        }
    }

    @Override
    public void onStart2() {
        if(song != null) {
            updateStatus(song);
        }
    }

    @Override
    public boolean hasFocus() {
        return focused;
    }

    @Override
    protected void onDraw(Canvas canvas) {
        super.onDraw(canvas);
        if(bounds != null) {
            canvas.clipRect(bounds);
            canvas.save();
        }
        // The clip path is built from bounds and roundRadius at draw time and then reused. Calls to
        // setSize or setRoundAngle clear it so the next draw rebuilds it.
        if(clipPath == null) {
            clipPath = new Path();
            clipPath.addRoundRect(bounds, roundRadius, roundRadius, Path.Direction.CCW);
        } 
        canvas.clipPath(clipPath);
        // Layers are drawn in order: progress fill, then background drawable, then text on top,
        // all inside the rounded clip.
        if(progressDrawable != null) {
            progressDrawable.draw(canvas);
        }
        if(backgroundDrawable != null) {
            backgroundDrawable.draw(canvas);
        }
        drawText(canvas, text);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * A null model is stored but leaves the label and bar unchanged.
     */
    public void setData(MvLibSongModel model) {
        song = model;
        if(song != null) {
            updateStatus(song);
        }
    }
    public void setHasFocus(boolean hasFocus) {
        focused = hasFocus;
    }
    public void setPlayText(String text) {
        this.playText = text;
    }
    /**
     * Input is clamped to [0, total] before dividing. For example, with a total of 1000, -5
     * becomes 0 and 1500 becomes 1000, giving 1.0 and the downloaded label.
     */
    public void setProgress(int progress) {
        if(progress < 0) progress = 0;
        if(progress > total) progress = total;
        float progressFloat = Float.valueOf(progress) / Float.valueOf(total);

        updateProgressBar(progressFloat);
        updateProgressText(progressFloat);

        postInvalidate();
    }
    /**
     * This only has an effect if called before the progress drawable is first created.
     */
    public void setProgressColor(int color) {
        progressColor = color;
    }
    /**
     * This replaces the half-height radius, but only until the next setSize, because initSize
     * resets roundRadius. It does not invalidate, so the change shows on the next draw.
     */
    public void setRoundAngle(int angle) {
        roundRadius = angle;
        clipPath = null;
    }
    /**
     * Does not invalidate by itself, so the new label appears on the next draw.
     */
    public void setText(String text) {
        this.text = text;
    }
    public void setTextColor(int color) {
        textColor = color;
    }
    public void setTotal(int max) {
        total = max;
    }
    /**
     * This icon is shown or hidden for most download statuses.
     */
    public void setUsbIcon(ImageView usbIcon) {
        this.usbIcon = usbIcon;
    }
    /**
     * The holder is toggled only when a download marked external (isExternal == 1) is done.
     */
    public void setUsbIcon(ImageWidget usbIcon) {
        this.usbIconHolder=usbIcon;
    }

    @Override
    public void onPause2() {
        if(song != null) {
            updateStatus(song);
        }
    }

    @Override
    public void onStop2() {
        if(song != null) {
            updateStatus(song);
        }
    }
}
