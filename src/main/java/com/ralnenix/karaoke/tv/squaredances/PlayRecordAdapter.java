/*
 * Shows a list of VideoModel rows as a focusable, animated TV list and turns a confirm key on a
 * row into a payment check followed by opening the player. Keys arrive through onItemKey, which
 * records the key, event, view and row position in fields and then calls handleKeyEvent; a
 * key-down of DPAD_CENTER or ENTER there calls playItem. playItem picks a path by showType:
 * square-dance types copy the rows into playVideo, while music-teach and yoga types convert the
 * rows to teach-info models and go through playTeachVideo. Both paths check the network, build a
 * PaymentHelper from the shared source and paging fields, and reach openPlayer only from
 * onPaySuccess, where showType is mapped to a player type for Navigator.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.app.Activity;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.Navigator;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.karaoke.util.ShowType;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.shenyue.model.IMusicTeachInfoModel;
import com.ralnenix.shenyue.model.MusicTeachInfoModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.talbezo.karaoke.util.ListPager;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;

import java.util.ArrayList;

public class PlayRecordAdapter extends AnimatedListAdapter<VideoModel> {

    /**
     * pageOffset and pageLimit are passed to every PaymentHelper this adapter builds; pageLimit is
     * reset to defaultPageLimit on each play request.
     */
    private int pageOffset = 0;
    private int pageLimit = 0;
    private int defaultPageLimit = 0;
    private int sortType = 0;
    /**
     * Both source fields are overwritten by playItem before each payment check: sourceType becomes
     * VIDEO_TYPE for the square-dance types and SONG_TYPE for music-teach and yoga, and sourceTag
     * is ONLINE_SOURCE on both paths.
     */
    private String sourceTag = PaymentHelper.PlaySource.ONLINE_SOURCE;
    private String sourceType = PaymentHelper.MediaType.SONG_TYPE;
    protected Activity activity;
    protected ListPager<CommunityUgcModel> ugcList;
    private int showType;
    /**
     * Rebuilt from the current items on each music-teach or yoga play and read again by
     * playMusicTeach after payment succeeds, so the player gets the list as it was when the key
     * was pressed, unless another play request rebuilds it first.
     */
    private ArrayList<IMusicTeachInfoModel> musicTeachInfos;
    /**
     * Row index of the last row that gained focus; handed to the KeyInterceptor on DPAD_UP and
     * reset to 0 by setItems.
     */
    protected int focusedPosition = 0;

    /**
     * Every row is inflated from item_play_record_recyle; showType is fixed here and chooses which
     * playback path playItem takes.
     */
    public PlayRecordAdapter(Activity activity, int showType) {
        super(R.layout.item_play_record_recyle);
        this.activity = activity;
        ugcList = new ListPager<>();
        this.showType = showType;
    }

    /**
     * Looks up the row's child views once, so bind only sets text, images and visibility.
     */
    class ViewHolder extends AnimatedListAdapter<VideoModel>.ViewHolder {

        TextView singerText;
        ImageView payStatusIcon;
        TextView indexText;
        TextView nameText;
        TextView playText;
        RelativeLayout container;

        public ViewHolder(View v) {
            super(v);
            singerText = (TextView) v.findViewById(R.id.playrecord_singername);
            payStatusIcon = (ImageView) v.findViewById(R.id.playrecord_paystatus);
            indexText = (TextView) v.findViewById(R.id.tv_item_play_record_index);
            nameText = (TextView) v.findViewById(R.id.tv_item_play_record_name);
            playText = (TextView) v.findViewById(R.id.tv_item_play_record_play);
            container = (RelativeLayout) v.findViewById(R.id.rl_item_play_record_container);
        }

        @Override
        public void bind(final VideoModel instance) {
            super.bind(instance);
            // onlineFee picks the badge: above 0 shows the payment icon, exactly 0 the free icon
            // and exactly -1 the member icon, each only when SystemOffConfig enables that tip. Any
            // other negative value hides the badge.
            if (instance.onlineFee > 0) {
                //需要付费
                if (SystemOffConfig.getInstance().isTvPayTipsShown()) {
                    payStatusIcon.setImageResource(R.drawable.karaoke_tv_payment);
                    payStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    payStatusIcon.setVisibility(View.GONE);
                }
            } else if (instance.onlineFee == 0) {
                //免费
                if (SystemOffConfig.getInstance().isTvFreeTipsShown()) {
                    payStatusIcon.setImageResource(R.drawable.karaoke_tv_free);
                    payStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    payStatusIcon.setVisibility(View.GONE);
                }
            } else if (instance.onlineFee == -1) {
                //VIP
                if (SystemOffConfig.getInstance().isTvVipTipsShown()) {
                    payStatusIcon.setImageResource(R.drawable.karaoke_tv_member);
                    payStatusIcon.setVisibility(View.VISIBLE);
                } else {
                    payStatusIcon.setVisibility(View.GONE);
                }
            } else {
                payStatusIcon.setVisibility(View.GONE);
            }
            //设置名称和歌手名
            indexText.setText(formatIndex(position));
            nameText.setText(instance.name);
            singerText.setText(instance.danceTeacher);
            playText.setText(com.talbezo.karaoke.util.DateUtils.formatDuration(instance.duration));
        }
    }

    /**
     * Returns the row view that last received a key in onItemKey, or null before the first key.
     */
    public View getCurrentView() {
        return currentView;
    }

    @Override
    protected AnimatedListAdapter<VideoModel>.ViewHolder createViewHolder(View v) {
        return new ViewHolder(v);
    }

    /**
     * Makes the zero-based position one-based, padding to two digits below 10: position 0 gives
     * "01." and position 11 gives "12.".
     */
    protected String formatIndex(int position) {
        int i = position + 1;
        if (i < 10)
            return "0" + i + ".";
        else
            return i + ".";

    }

    /**
     * Consulted only for DPAD_UP in onItemKey; passing null turns interception off.
     */
    public void setKeyInterceptor(KeyInterceptor interceptor) {
        this.keyInterceptor = interceptor;
    }

    @Override
    public void setItemFocused(boolean focused, View view) {
        // Runs the base focus handling first, then scales the row with the 1.03f and 1.05f factors
        // and switches the focus background and the selected state of the name and singer texts.
        super.setItemFocused(focused, view);
        // The cast relies on the row's tag being a ViewHolder of this class.
        final ViewHolder holder = (ViewHolder) view.getTag();
        holder.animateSelectionScale(view, focused, 1.03f, 1.05f);
        if (focused) {
            // Recording the position here is what lets onItemKey pass the current row to the
            // KeyInterceptor.
            focusedPosition = holder.position;
            holder.container.setBackgroundResource(R.drawable.item_song_focus_corner);
            holder.nameText.setSelected(true);
            holder.singerText.setSelected(true);
        } else {
            holder.nameText.setSelected(false);
            holder.singerText.setSelected(false);
            // Resource 0 removes the focus background set above.
            holder.container.setBackgroundResource(0);
        }
    }

    /**
     * Only a key-down of DPAD_CENTER or ENTER starts playback; the result is always false, and
     * onItemKey ignores it and passes the key on to the superclass.
     */
    public boolean handleKeyEvent(View v, int keyCode, KeyEvent event, int position) {
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_ENTER) {
                playItem(position);
            }
        }
        return false;
    }

    /**
     * A showType outside the four listed does nothing. position indexes items directly, so it must
     * be within the current list.
     */
    private boolean playItem(int position) {
        if (showType == ShowType.SHOW_TYPE_SQUAREDANCE_TEACH.getValue()
                || showType == ShowType.SHOW_TYPE_SQUAREDANCE_XINSHANG.getValue()) {
            // Shallow copy of the rows, so the list handed to payment and the player is a separate
            // ArrayList from items.
            ArrayList<VideoModel> videoModels = new ArrayList<>();
            for (VideoModel item : items) {
                videoModels.add(item);
            }
            pageLimit = defaultPageLimit;
            sourceType = PaymentHelper.MediaType.VIDEO_TYPE;
            sourceTag = PaymentHelper.PlaySource.ONLINE_SOURCE;
            playVideo(videoModels, position, 1);
        } else if (showType == ShowType.SHOW_TYPE_MUSIC_TEACH.getValue()
                || showType == ShowType.SHOW_TYPE_YOGA.getValue()) {
            musicTeachInfos = toTeachInfos(items);
            IMusicTeachInfoModel musicTeachInfo = musicTeachInfos.get(position);
            pageLimit = defaultPageLimit;
            sourceType = PaymentHelper.MediaType.SONG_TYPE;
            sourceTag = PaymentHelper.PlaySource.ONLINE_SOURCE;
            playTeachVideo(musicTeachInfo, position, 1);
        }
        return false;
    }

    /**
     * Builds one teach-info model per row in the same order, so a row index still selects the
     * matching model; only vedioId and name are copied.
     */
    private ArrayList<IMusicTeachInfoModel> toTeachInfos(ArrayList<VideoModel> videoModels) {
        ArrayList<IMusicTeachInfoModel> musicTeachInfos = new ArrayList<>();
        for (VideoModel video : videoModels) {
            IMusicTeachInfoModel musicTeachInfo = new MusicTeachInfoModel();
            musicTeachInfo.setId(video.vedioId);
            musicTeachInfo.setName(video.name);
            musicTeachInfos.add(musicTeachInfo);
        }
        return musicTeachInfos;
    }

    private void playVideo(final ArrayList<VideoModel> list, final int position, final int flag) {
        // With no network a disconnection toast is shown and no payment check is made.
        if (!ClientParams.isNetworkConnected(activity)) {
            String msg = activity.getResources().getString(R.string.uitext_network_disconnection);
            ToastHelper.showAppMessage(activity, msg);
            return;
        }

        // The payment check is keyed by the chosen row's vedioId; opening the player happens only
        // in onPaySuccess and only when flag is 1, and failure or cancel leave the screen
        // unchanged.
        PaymentHelper paymentHelper = new PaymentHelper(activity, list.get(position).vedioId, sourceTag, sourceType, pageOffset, pageLimit);
        paymentHelper.checkPaymentState();
        paymentHelper.setCallback(new PaymentHelper.PaymentCallback() {
            @Override
            public void onPaySuccess() {
                if (flag == 1) {
                    openPlayer(activity, list, position);
                }
            }

            @Override
            public void onPayFailed() {
            }

            @Override
            public void onPayCancelled() {
            }
        });
    }

    /**
     * Maps showType to the player type: showType 4 gives 0, showType 5 gives 2, and any other
     * value keeps 4.
     */
    private void openPlayer(Activity activity, ArrayList<VideoModel> videoModels, int position) {
        //按展示类型确定播放来源类型
        int type = 4;

        switch (showType) {
            case 4:
                type = 0;
                break;
            case 5:
                type = 2;
                break;

            default:
                break;
        }
        Navigator.playVideoModels(this.activity, videoModels, position, type);
    }

    /**
     * 控制授课的播放
     */
    private void playTeachVideo(final IMusicTeachInfoModel musicTeachInfo, final int position, final int flag) {

        // Same network gate and payment flow as playVideo, keyed by the teach model's id; on
        // success with flag 1 playMusicTeach rebuilds the VideoModel list before opening the
        // player.
        if (!ClientParams.isNetworkConnected(activity)) {
            String msg = activity.getResources().getString(R.string.uitext_network_disconnection);
            ToastHelper.showAppMessage(activity, msg);
            return;
        }

        PaymentHelper paymentHelper = new PaymentHelper(activity, musicTeachInfo.getId(), sourceTag, sourceType, pageOffset, pageLimit);
        paymentHelper.checkPaymentState();
        paymentHelper.setCallback(new PaymentHelper.PaymentCallback() {
            @Override
            public void onPaySuccess() {
                if (flag == 1) {
                    playMusicTeach(position);
                }
            }

            @Override
            public void onPayFailed() {
            }

            @Override
            public void onPayCancelled() {
            }
        });
    }

    /**
     * Converts musicTeachInfos back to VideoModels in order, so position still selects the same
     * entry; a null or empty list opens nothing.
     */
    private void playMusicTeach(int position) {
        ArrayList<VideoModel> videoModels = new ArrayList<>();
        if (musicTeachInfos != null && musicTeachInfos.size() > 0) {
            for (IMusicTeachInfoModel model : musicTeachInfos) {
                VideoModel videoModel = new VideoModel();
                videoModel.id = model.getId();
                videoModel.name = model.getName();
                videoModel.onlineFee = model.getOnlineFee();
                videoModels.add(videoModel);
            }
            openPlayer(activity, videoModels, position);
        }
    }

    @Override
    public boolean onItemKey(View item, KeyEvent event) {
        // On DPAD_UP the KeyInterceptor gets the focused row's position; if it returns true the
        // key is not recorded, starts no playback and never reaches the superclass.
        if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            if (keyInterceptor != null) {
                if (keyInterceptor.onKeyIntercept(event, item, focusedPosition))
                    return true;
            }
        }


        // Every key that gets past the interceptor is recorded first, so getCurrentView,
        // getKeyCode, getKeyEvent and getPosition describe the latest key.
        currentView = item;
        keyCode = event.getKeyCode();
        keyEvent = event;
        position = ((ViewHolder) item.getTag()).position;
        handleKeyEvent(item, event.getKeyCode(), event, position);
        return super.onItemKey(item, event);
    }

    @Override
    public void setItems(ArrayList<VideoModel> items) {
        // A new list resets focusedPosition, so an index from the previous list is not handed to
        // the interceptor.
        focusedPosition = 0;
        super.setItems(items);
    }

    /**
     * These key fields are written only in onItemKey and keep their defaults until the first key.
     */
    private int keyCode;
    private KeyEvent keyEvent;
    private int position;
    private View currentView;
    private KeyInterceptor keyInterceptor;

    public int getKeyCode() {
        return keyCode;
    }

    public KeyEvent getKeyEvent() {
        return keyEvent;
    }

    public int getPosition() {
        return position;
    }

    /**
     * Returning true consumes the DPAD_UP key in onItemKey.
     */
    public static interface KeyInterceptor {
        public boolean onKeyIntercept(KeyEvent event, View source, int focusedPosition);
    }
}
