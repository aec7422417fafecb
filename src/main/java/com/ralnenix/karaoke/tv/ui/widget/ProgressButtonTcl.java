/*
 * Draws a pill-shaped download button for one karaoke song and drives that song's download.
 * setData stores the song and turns its download status into a label and a progress fill.
 * setProgress turns a position and a total into a fill width and percentage text, and onDraw clips
 * to the rounded bounds before painting the fill and the centred text. startListening asks for the
 * song's URL once, and dispatchDownload then starts, resumes or retries the download depending on
 * its status. onStart2, onPause2 and onStop2 re-read the status, and every constructor registers
 * the view as an observer that unregister removes.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.annotation.TargetApi;
import android.app.Activity;
import android.content.Context;
import android.graphics.Canvas;
import android.graphics.Color;
import android.graphics.Paint;
import android.graphics.PaintFlagsDrawFilter;
import android.graphics.Path;
import android.graphics.PorterDuff;
import android.graphics.Rect;
import android.graphics.RectF;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.ShapeDrawable;
import android.os.Build;
import android.util.AttributeSet;
import android.view.View;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibController;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.mvlib.impls.MvLibBusinessImpl;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlParams;
import com.talbezo.karaoke.business.mvlib.impls.SongUrlRespons;
import com.talbezo.karaoke.util.ScreenUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.concurrent.atomic.AtomicBoolean;

public class ProgressButtonTcl extends View implements MvLibController.Callback2, MvLibObserver {

    private RectF bounds;
    private String text;
    private Path roundPath;
    private Paint paint;
    private int progressColor = 0xff81d135;
    private int textColor = Color.WHITE;
    /**
     * Upper bound for setProgress. It is set from duration() divided by 1024, so it shares units
     * with the position. When it is 0, setProgress divides 0 by 0 and gets NaN, which leaves the
     * text unchanged and the fill at zero width.
     */
    private int total;
    private int width;
    /**
     * Unscaled sizes taken from setSize. They start at 0, so the bounds stay empty until setSize
     * is called.
     */
    private int widthDp;
    private int height;
    private int heightDp;
    /**
     * Reset to half the height by every initBounds, so a value from setRoundAngle lasts only until
     * the next setSize and only matters before the first draw builds roundPath.
     */
    private int roundAngle;
    /**
     * Set only through setHasFocus and returned by hasFocus; it decides whether
     * refreshDownloadState calls the completion listener.
     */
    private boolean focused;
    Context context;
    Drawable progressDrawable;
    com.ralnenix.karaoke.impls.network.okhttp.OkHttpRequestTask downloadController;
    /**
     * Put back to false when a URL request fails or returns a non-zero result.
     */
    AtomicBoolean downloading = new AtomicBoolean(false);
    MvLibSongModel songModel;
    DownloadCompleteListener downloadListener;
    /**
     * True while a URL request started by startListening is pending; both request callbacks reset
     * it.
     */
    boolean listening = false;

    public interface DownloadCompleteListener {
        public void onDownloadComplete();
    }

    public ProgressButtonTcl(Context context, AttributeSet attrs, int defStyle) {
        super(context, attrs, defStyle);
        ServiceLocator.getUserInfoModule().setObserver(this);
        downloadController = new com.ralnenix.karaoke.impls.network.okhttp.OkHttpRequestTask(context);
        this.context = context;
        initBounds();
        initPaint();
    }

    public ProgressButtonTcl(Context context, AttributeSet attrs) {
        super(context, attrs);
        ServiceLocator.getUserInfoModule().setObserver(this);
        downloadController = new com.ralnenix.karaoke.impls.network.okhttp.OkHttpRequestTask(context);
        this.context = context;
        initBounds();
        initPaint();

    }

    public ProgressButtonTcl(Context context) {
        super(context);
        ServiceLocator.getUserInfoModule().setObserver(this);
        downloadController = new com.ralnenix.karaoke.impls.network.okhttp.OkHttpRequestTask(context);
        this.context = context;
        initBounds();
        initPaint();
    }

    // 根据歌曲可用的版本和下载设置选出下载类型代码
    private int computeDownloadType(MvLibSongModel model) {
        // Songs with up_type 1 or 3 always get code 1. Otherwise the user's download setting names
        // a preferred version and the code falls back through the versions the song has, keeping 3
        // if no flag matches. For example, the hd setting with ishd 0 and issd 1 gives 10. The 4k
        // choice ignores isfhd on the TV_TCL_mtk5507 platform.
        int type = 3;
        if (model.up_type == 1 || model.up_type == 3) {
            type = 1;
        } else {
            DownloadEnums.DownloadType downloadType = ServiceLocator.getUserModule().getDownloadSettings().getDownloadType();
            switch (downloadType) {
                case download_type_audio:
                    type = 3;
                    break;
                case download_type_normal:
                    if (model.ismv == 1) {
                        type = 1;
                    } else if (model.ishd == 1) {
                        type = 9;
                    } else if (model.issd == 1) {
                        type = 10;
                    }
                    break;
                case download_type_sd:
                    if (model.issd == 1) {
                        type = 10;
                    } else if (model.ismv == 1) {
                        type = 1;
                    }
                    break;
                case download_type_hd:
                    if (model.ishd == 1) {
                        type = 9;
                    } else if (model.issd == 1) {
                        type = 10;
                    } else if (model.ismv == 1) {
                        type = 1;
                    }
                    break;
                case download_type_4k:
                    if (model.isfhd == 1 && ClientServiceLocator.clientType != PlatformConfig.PlatformType.TV_TCL_mtk5507) {
                        type = 14;
                    } else if (model.ishd == 1) {
                        type = 9;
                    } else if (model.issd == 1) {
                        type = 10;
                    } else if (model.ismv == 1) {
                        type = 1;
                    }
                    break;
                default:
                    type = 0;
            }
        }
        return type;
    }

    /**
     * Only fractions strictly between 0 and 1 change the label, so a label from setText survives
     * setProgress(0). For example, 0.456 becomes 45.6, which is truncated to "45%".
     */
    private void updateProgressText(float progressPercent) {
        if (progressPercent > 0 && progressPercent < 1.0f) {
            float percent = 100 * progressPercent;
            text = (int) percent + "%";
        }
    }

    /**
     * Labels of four or more characters use the scaled size 28 instead of 32.
     */
    private void drawText(Canvas canvas, String text) {
        if (text == null) {
            return;
        }
        paint.setColor(textColor);
        if (text.length() >= 4) {
            paint.setTextSize(ScreenUtils.scaleWidth(context, 28));
        } else {
            paint.setTextSize(ScreenUtils.scaleWidth(context, 32));
        }
        Paint.FontMetrics fontMetrics = paint.getFontMetrics();
        float centerY = height / 2;
        // Centres the glyph box vertically, using an ascent that is negative. With ascent -30,
        // descent 8 and centerY 40, the baseline is 40 + 20 - 8 = 52.
        float baseLine = centerY + (fontMetrics.descent - fontMetrics.ascent + 2) / 2 - fontMetrics.descent;
        canvas.drawText(text, width / 2, baseLine, paint);
    }

    /**
     * Builds the fill drawable on first use, adding the progress colour through PorterDuff ADD.
     * setProgressColor must therefore be called before the first progress update for it to take
     * effect.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void updateProgressBounds(float progressPercent) {
        if (progressDrawable == null) {
            progressDrawable = new ShapeDrawable();
            ((ShapeDrawable) progressDrawable).getPaint().setFilterBitmap(true);
            ((ShapeDrawable) progressDrawable).getPaint().setAntiAlias(true);
            progressDrawable.setColorFilter(this.progressColor, PorterDuff.Mode.ADD);
        }
        // At exactly 0.99, or at 1 and above, the fill is left alone and the background switches
        // to the default drawable. Otherwise the fill width is that fraction of width, so 0.25 of
        // 200 px gives 50.
        if (progressPercent == 0.99f || progressPercent >= 1) {
            setBackgroundResource(R.drawable.list_item_button_default);
        } else {
            progressDrawable.setBounds(0, 0, (int) (width * progressPercent), height);
        }
    }

    /**
     * Maps the download status to a label, or for an active download feeds position and total,
     * each divided by 1024, to setProgress. setText does not redraw, so the closing setProgress(0)
     * for every other status both empties the fill and posts the invalidate.
     */
    private void refreshDownloadState(final MvLibSongModel song) {

        ServiceLocator.getUserInfoModule().playSong(song);
        DownloadEnums.DownloadStatus downloadStatus = song.downloadModel.getDownloadStatus();
        switch (downloadStatus) {
            case download_status_none:
                this.setText(getContext().getString(R.string.karaoke_download));
                break;
            case download_status_wait:
                this.setText(getContext().getString(R.string.karaoke_percent0));
                break;
            case download_status_connect:
                this.setText(getContext().getString(R.string.karaoke_percent0));
                break;
            case download_status_download:
                float progress = song.downloadModel.getDownloadPosition() / 1024f;
                total = (int) (song.downloadModel.duration() / 1024f);
                setTotal(total);
                setProgress((int) progress);
                break;
            case download_status_done:
                this.setBackgroundResource(R.drawable.list_item_button_default);
                this.setText(getContext().getString(R.string.karaoke_downloaded));
                // The listener fires only while the button is marked focused and the platform is
                // neither TV_TCL_amlogicAm6c nor TV_haimeidi_haisi3798.
                if (focused && ClientServiceLocator.clientType != PlatformConfig.PlatformType.TV_TCL_amlogicAm6c && ClientServiceLocator.clientType != PlatformConfig.PlatformType.TV_haimeidi_haisi3798) {
                    if (downloadListener != null) {
                        downloadListener.onDownloadComplete();
                    }
                }
                break;
            case download_status_stop:
            case download_status_error:
                this.setText(getContext().getString(R.string.karaoke_download));
                break;
        }

        if (downloadStatus != DownloadEnums.DownloadStatus.download_status_download) {
            this.setProgress(0);
        }
    }

    /**
     * Casts the context to Activity, so the view must live in an Activity. The dialog's owner
     * callback copies the manager's download type onto the song and starts the download again.
     */
    private void showDownloadError(final MvLibSongModel song) {
        if (this.getContext() != null) {
            UiUtils.showTipDialog((Activity) this.getContext(), this.getContext().getResources().getString(R.string.mvlib_download_error), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {

                    song.downloadModel.setDownloadType(ClientServiceLocator.getDownloadManager().getDownloadType());
                    ClientServiceLocator.getDownloadManager().startDownload(song);

                }
            });
        }
    }

    private void initPaint() {
        paint = new Paint();
        paint.setStyle(Paint.Style.FILL);
        paint.setAntiAlias(true);
        paint.setTextAlign(Paint.Align.CENTER);
    }

    /**
     * Both dimensions go through scaleWidth, so the height also scales with screen width.
     */
    @TargetApi(Build.VERSION_CODES.HONEYCOMB)
    private void initBounds() {
        width = ScreenUtils.scaleWidth(context, widthDp);
        height = ScreenUtils.scaleWidth(context, heightDp);
        roundAngle = height / 2;
        bounds = new RectF(0, 0, width, height);
    }

    public void onSongUpdate(String songId, String actionType) {


    }

    /**
     * The listening flag stops a second call from sending another URL request until the current
     * one reports success or failure. The call also registers this view as the module's callback.
     */
    public void startListening() {
        if (!listening) {
            listening = true;
            ServiceLocator.getUserInfoModule().setCallback(this);
            requestSongUrl();

        }
    }

    /**
     * Takes unscaled sizes and recomputes the scaled bounds. roundPath is built only once, at the
     * first draw, so bounds set after that do not change the clip shape.
     */
    public void setSize(int width, int height) {
        this.widthDp = width;
        this.heightDp = height;
        initBounds();
        postInvalidate();
    }

    /**
     * Sends songModel and the current download setting to the business layer. Result 0 posts
     * onSongUpdate to the main thread. Any other result parses the returned JSON into the download
     * model, unless up_type is 1 or 3, and then lets dispatchDownload act on the current status.
     */
    public void requestSongUrl() {

        MvLibSongModel item = null;
        if (songModel instanceof MvLibSongModel) {
            item = songModel;
        }

        MvLibSongModel.DownloadModel.downloadTypeIntToType(computeDownloadType(item));

        MvLibBusinessImpl.getInstance().getSongUrl(new SongUrlParams(item, ServiceLocator.getUserModule().getDownloadSettings().getDownloadType()), new ResultCallback<SongUrlRespons>() {

            @Override
            public void onSuccess(SongUrlRespons data) {
                listening = false;
                if (data.result == 0) {
                    MainThreadPoster.post(new Runnable() {

                        @Override
                        public void run() {
                            onSongUpdate(songModel.coverUrl, "");
                        }
                    });

                } else {

                    if (songModel instanceof MvLibSongModel) {
                        MvLibSongModel song = songModel;
                        if (song.up_type != 1 && song.up_type != 3) {
                            song.downloadModel.parseJsonUrl(data.json);
                        }
                        dispatchDownload();
                    }
                    downloading.compareAndSet(true, false);
                }
            }

            @Override
            public void onFailure(String code, final String message) {
                MainThreadPoster.post(new Runnable() {

                    @Override
                    public void run() {
                        ToastHelper.showAppMessage(context, message);
                    }
                });
                downloading.compareAndSet(true, false);
                listening = false;

            }
        });
    }

    @Override
    public void onStart2() {
        if (songModel != null) {
            refreshDownloadState(songModel);
        }
    }

    /**
     * 是否已下载
     */
    public boolean isDownloaded() {
        // False when no song is set; otherwise true only for the done status.
        return songModel != null && this.songModel.downloadModel.getDownloadStatus() == DownloadEnums.DownloadStatus.download_status_done;
    }

    /**
     * Requires songModel to be set, and copies the manager's download type onto the song before
     * each start or resume. A fresh song starts only if it has up_type 1 or 3 or any version flag,
     * and otherwise shows a toast. Connecting or running downloads resume, stopped ones restart,
     * errors open the retry dialog, and the wait and done statuses do nothing.
     */
    protected void dispatchDownload() {

        MvLibSongModel song = songModel;
        DownloadEnums.DownloadStatus downloadStatus = song.downloadModel.getDownloadStatus();
        switch (downloadStatus) {
            case download_status_none:

                if (song.up_type == 1 || song.up_type == 3
                        || song.ishd == 1 || song.issd == 1 || song.ismv == 1 || song.isfhd == 1) {
                    song.downloadModel.setDownloadType(ClientServiceLocator.getDownloadManager().getDownloadType());

                    ClientServiceLocator.getDownloadManager().startDownload(song);
                } else {
                    ToastHelper.showResToast(getContext(), R.string.mvlib_download_error_2);
                }
                break;
            case download_status_connect:
            case download_status_download:
                song.downloadModel.setDownloadType(ClientServiceLocator.getDownloadManager().getDownloadType());
                ClientServiceLocator.getDownloadManager().resumeDownload(song);
                break;
            case download_status_error:
                this.showDownloadError(song);
                break;
            case download_status_stop:
                song.downloadModel.setDownloadType(ClientServiceLocator.getDownloadManager().getDownloadType());
                ClientServiceLocator.getDownloadManager().startDownload(song);
                break;
        }
    }

    /**
     * Undoes the setObserver registration made in each constructor.
     */
    public void unregister() {
        ServiceLocator.getUserInfoModule().removeObserver(this);
    }

    /**
     * Reports the flag set by setHasFocus rather than Android's own focus state, so callers must
     * keep that flag in step.
     */
    @Override
    public boolean hasFocus() {
        return focused;
    }

    /**
     * Clips first to the bounds and then to the rounded path, so both the progress fill and the
     * text stay inside the pill.
     */
    @Override
    protected void onDraw(Canvas canvas) {
        canvas.setDrawFilter(new PaintFlagsDrawFilter(0, Paint.ANTI_ALIAS_FLAG | Paint.FILTER_BITMAP_FLAG));
        super.onDraw(canvas);
        if (bounds != null) {
            canvas.clipRect(bounds);
            canvas.save();
        }
        if (roundPath == null) {
            roundPath = new Path();
            roundPath.addRoundRect(bounds, roundAngle, roundAngle, Path.Direction.CCW);
        }
        canvas.clipPath(roundPath);
        if (progressDrawable != null) {
            progressDrawable.setFilterBitmap(true);
            progressDrawable.draw(canvas);
        }
        drawText(canvas, text);

    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction,
                                  Rect previouslyFocusedRect) {
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    /**
     * A null model leaves the current label and fill as they are.
     */
    public void setData(MvLibSongModel model) {
        this.songModel = model;
        if (songModel != null) {

            refreshDownloadState(songModel);
        }
    }

    public void setDownLoadCompleteListener(DownloadCompleteListener downloadComplete) {
        this.downloadListener = downloadComplete;
    }

    public void setHasFocus(boolean hasFocus) {
        this.focused = hasFocus;
    }

    /**
     * Clamps progress to 0..total before dividing. 300 of a total of 200 counts as 1.0 and
     * switches the background, while 50 of 200 gives 0.25, a quarter-width fill and "25%".
     */
    public void setProgress(int progress) {
        if (progress < 0) {
            progress = 0;
        }
        float progressPercent;
        int mProgress = (progress > total) ? total : progress;
        progressPercent = Float.valueOf(mProgress) / total;
        updateProgressBounds(progressPercent);
        updateProgressText(progressPercent);
        postInvalidate();
    }

    public void setProgressColor(int progressColor) {
        this.progressColor = progressColor;
    }

    public void setRoundAngle(int roundAngle) {
        this.roundAngle = roundAngle;
    }

    public void setText(String text) {
        this.text = text;
    }

    public void setTextColor(int textColor) {
        this.textColor = textColor;
    }

    public void setTotal(int total) {
        this.total = total;
    }

    /**
     * Unlike onStart2 and onStop2, this also calls the completion listener whatever the status or
     * focus.
     */
    @Override
    public void onPause2() {
        if (songModel != null) {
            refreshDownloadState(songModel);
        }
        if (downloadListener != null) {
            downloadListener.onDownloadComplete();
        }
    }

    @Override
    public void onStop2() {
        if (songModel != null) {
            refreshDownloadState(songModel);
        }
    }

}
