/*
 * List row widget for a video entry that shows an index number, name, fee badge, dance teacher and
 * a play label. bindData treats each item as a VideoModel and fills the texts and the fee badge
 * from it. The row itself holds focus: gaining or losing it restyles the play label and the row
 * background, and the background style depends on the client platform type. Pressing DPAD center
 * or Enter hands the bound model to the VideoPlayListener.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.EmojiView;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.tv.ui.widget.ScaledListItemWidget;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class VideoListItem<T> extends ScaledListItemWidget<T> implements View.OnKeyListener {
    /**
     * Must be set through setPlayListener before a key press, because playSelected calls it
     * without checking for null.
     */
    private VideoPlayListener listener;
    /**
     * Set by bindData to whether the item being bound equals the one already held.
     */
    boolean selected;
    protected ArrayList<CommunityUgcModel> ugcModels = new ArrayList<>();
    protected ArrayList<CommunityUgcModel> ugcModelsAlt = new ArrayList<>();
    protected Activity activity;
    protected EmojiView nameView;
    protected ImageWidget feeIcon;
    protected TextWidget danceTeacherView;
    protected TextWidget playButton;
    protected TextWidget indexView;//索引
    protected int viewType;
    /**
     * Position stored by setFocusIndex and returned by getPosition; bindData numbers the row from
     * it.
     */
    protected int position2 = 0;//列表中焦点的位置
    /**
     * setFocusIndex resets this to hold only playButton; updateFocusStyle restyles only entries
     * after the first.
     */
    ArrayList<TextWidget> focusViews = new ArrayList<>();//当前焦点view集合

    public VideoListItem(Context context, int w, int h, int viewType) {
        super(context, w, h);
        this.viewType = viewType;
        // The row takes focus and listens to keys itself, since all of its child widgets have
        // focus disabled.
        enableFocus();
        setOnKeyListener2((View.OnKeyListener) this);
    }

    public static interface VideoPlayListener {
        void onPlay(VideoModel videoModel);
    }

    /**
     * Gives playButton its focused look and resets any later focusViews entries to the default
     * look; with the list as setFocusIndex builds it, the loop changes nothing.
     */
    private void updateFocusStyle() {

        playButton.setBackgroundResource2(R.drawable.list_item_button_focus);
        playButton.setTextColor2(getContext2().getResources().getColor(R.color.list_item_text_focus_color));
        for (int i = 0; i < focusViews.size(); i++) {
            if (i != 0) {
                focusViews.get(i).setBackgroundResource2(R.drawable.list_item_button_default);
                focusViews.get(i).setTextColor2(getContext2().getResources().getColor(R.color.list_item_text_nofocus_color));
            }

        }
    }

    public int getPosition() {
        return position2;
    }

    protected void playSelected() {
        VideoModel model = (VideoModel) getData();
        listener.onPlay(model);
    }


    /**
     * Must run after initSize, because playButton is added to focusViews here. A "left" index at
     * position 1 applies the focused button style at once. The new position shows in the index
     * text only at the next bindData.
     */
    public void setFocusIndex(int position, String focudIndex) {
        this.position2 = position;
        focusViews.clear();
        focusViews.add(playButton);
        if ("left".equals(focudIndex)) {
            if (position2 == 1) {
                updateFocusStyle();
            }

        }

    }

    @Override
    protected void initSize(Context context, int w, int h) {
        // The context must be an Activity, or this cast fails.
        activity = (Activity) context;
        setBringToFrontOnFocus(false);
        // The widget is stored as its own view's tag, so code holding only the view can reach the
        // row.
        getView2().setTag(this);

        indexView = new TextWidget(context);
        indexView.setBounds(30, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        indexView.disableFocus();
        indexView.setGravityTextSizeAndColor(Gravity.CENTER, 36, 0xffffffff);
        indexView.setRotation(15);
        indexView.setId(0);
        attachTo(indexView);

        nameView = new EmojiView(context);
        nameView.setId(11);
        nameView.setSingleLineOnly();
        nameView.setEllipsize2(TextUtils.TruncateAt.MARQUEE);
        nameView.setRotation(15);
        nameView.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 36, 0xffffffff);
        nameView.setBounds(114, 0, ViewGroup.LayoutParams.WRAP_CONTENT, 50);
        nameView.setMaxWidth3(390);
        nameView.disableFocus();
        attachTo(nameView);

        feeIcon = new ImageWidget(context);
        feeIcon.setBounds(12, 0, 50, 28);
        feeIcon.disableFocus();
        feeIcon.setId(1990);
        feeIcon.setScaleType2(ImageView.ScaleType.FIT_XY);
        // The fee badge is placed against nameView through the id 11 given to it above.
        feeIcon.setSize(1, nameView.getId());
        feeIcon.setRotation(15);
        attachTo(feeIcon);

        danceTeacherView = new TextWidget(context);
        danceTeacherView.setSingleLineOnly();
        danceTeacherView.setEllipsize2(TextUtils.TruncateAt.MARQUEE);
        danceTeacherView.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL, 28, 0xffffffff);
        danceTeacherView.setPosition(200, 50);
        // The teacher text sits 600 from the left edge with a maximum width of 200.
        danceTeacherView.setLeftMargin(600);
        danceTeacherView.setMaxWidth3(200);
        danceTeacherView.applyLayoutParams();
        danceTeacherView.disableFocus();
        danceTeacherView.setId(2);
        danceTeacherView.setRotation(15);
        attachTo(danceTeacherView);

        playButton = new TextWidget(context);
        playButton.setId(222);
        playButton.setSingleLineOnly();
        playButton.setGravityTextSizeAndColor(Gravity.CENTER, 32, 0xffffffff);
        playButton.setBounds(0, 0, 128, 64);
        playButton.setRowIndex(10);
        playButton.setRotation(11);
        playButton.setBackgroundResource2(R.drawable.listitem_button_bg);
        playButton.setText2(context.getString(R.string.uiUgcMenuTipSCView_Play));
        playButton.setRotation(15);
        playButton.setId(3);
        // The play label is never focused itself; playing is started from the row's onKey.
        playButton.disableFocus();
        attachTo(playButton);

    }

    public void setPlayListener(VideoPlayListener listener) {
        this.listener = listener;
    }

    /**
     * The fee value chooses the badge: above 0 shows payment, -1 shows member, 0 shows free, and
     * any other negative value, such as -2, hides the badge.
     */
    protected void updateFeeIcon(VideoModel model) {
        if (model.onlineFee > 0) {
            feeIcon.setFocusIndex(R.drawable.karaoke_tv_payment);

        } else {
            if (model.onlineFee == -1) {
                feeIcon.setFocusIndex(R.drawable.karaoke_tv_member);

            } else {
                if (model.onlineFee == 0) {
                    feeIcon.setFocusIndex(R.drawable.karaoke_tv_free);

                } else {
                    feeIcon.setVisibleOrGone(false);
                }
            }
        }
    }

    public void setFocusStyle(boolean hasFocus) {

        // The two sichuan unicom platform types use a plain colour fill on focus and a transparent
        // one otherwise; every other platform uses drawable backgrounds.
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haisi_3798_sichuan_unicom
                || ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_amlogic_sichuan_unicom) {
            if (hasFocus) {
                setBackgroundColor(0xD88C88FF);
            } else {
                setBackgroundColor(0x00000000);
            }
        } else {
            if (hasFocus) {
                setBackgroundResource2(R.drawable.list_item_focus_bg);
            } else {
                setBackgroundResource2(R.drawable.list_item_bg);
            }
        }
    }

    public void setUgcModels(ArrayList<CommunityUgcModel> ugcModels) {
        this.ugcModels = ugcModels;
    }

    @Override
    public void bindData(T item) {
        // Computed before super.bindData replaces the data, so it compares the new item against
        // the previous one.
        selected = item != null && item.equals(getData());
        super.bindData(item);
        // Items must be VideoModel instances; a null item leaves the previous texts and badge in
        // place.
        VideoModel model = (VideoModel) item;
        if (model != null) {
            nameView.setText2(model.name);
            danceTeacherView.setText2(model.danceTeacher);
            updateFeeIcon(model);
            // DecimalFormat "00" pads to at least two digits: position 0 shows "01.", position 11
            // shows "12." and position 99 shows "100.".
            int indexValue = getPosition() + 1;
            DecimalFormat df = new DecimalFormat("00");
            indexView.setText2(df.format(indexValue) + ".");
        }
    }

    @Override
    public void onFocusChange(View view, boolean hasFocus) {
        // On focus gain the focused button style is applied and the name and teacher become
        // focusable. On loss the play label returns to its default look and both lose
        // focusability. The row background is set last in both cases.
        super.onFocusChange(view, hasFocus);
        if (hasFocus) {
            updateFocusStyle();
            nameView.setFocusable2(true);
            danceTeacherView.setFocusable2(true);

        } else {
            playButton.setBackgroundResource2(R.drawable.list_item_button_default);
            playButton.setTextColor2(getContext2().getResources().getColor(R.color.list_item_text_nofocus_color));
            nameView.setFocusable2(false);
            danceTeacherView.setFocusable2(false);

        }
        setFocusStyle(hasFocus);
    }

    @Override
    public boolean onKey(View v, int keyCode, KeyEvent event) {
        // Only key-down of center or Enter plays, so one press plays once; returning false leaves
        // the event unconsumed for other handlers.
        if (event.getAction() == KeyEvent.ACTION_DOWN
                && (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER)) {
            playSelected();
        }
        return false;
    }

}
