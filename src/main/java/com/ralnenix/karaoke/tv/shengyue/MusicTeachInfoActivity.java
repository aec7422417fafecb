/*
 * Shows one category of teaching videos: it reads the category id and title from the launching
 * intent, fetches that category's video list, and fills a header (title, cover, description) and a
 * focusable program list. Picking an item, by click or voice, first runs a payment check, which is
 * per-video or for the whole category depending on the loaded category's fee. A successful check
 * plays the list from that item. The payment or login screen comes back through onActivityResult
 * under the same request code, and the chosen item's fee then decides what happens next. D-pad and
 * back keys are handled here to move focus between the "more" link and the list, and to open a
 * target screen chosen from intent extras.
 */
package com.ralnenix.karaoke.tv.shengyue;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnenix.karaoke.core.KaraokeSdk;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.dance.DanceContainerActivity;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.member.MemberActivity;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.HomeKeyManager;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.PaymentHelper;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryBusinessImpl;
import com.talbezo.karaoke.business.videocategory.impls.VideoCategoryTypeParams;
import com.talbezo.karaoke.business.videocategory.impls.VideoResponse;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.videocategory.VideoCategoryModel;
import com.talbezo.karaoke.model.videocategory.VideoModel;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

public class MusicTeachInfoActivity extends BaseVoiceControllerActivity implements HomeKeyManager.HomeKeyListener {

    private TextView titleView;
    private NetworkImageView coverView;
    private TextView describeView;
    private TlcyListView programList;

    private MusicTeachAdapter adapter;
    private TextView describeMoreView;
    private String effectName, danceName;
    private int contentId;
    private TeachInfoDialog introDialog;
    private String description;
    private String listContent;

    private PaymentHelper authTask;

    /**
     * Snapshot of the adapter's items, taken on each click; onActivityResult reads the selected
     * item's fee from here.
     */
    private ArrayList<VideoModel> videoList;
    private int selectedPosition;
    /**
     * Passed to every PaymentHelper and matched in onActivityResult, so only results from this
     * screen's payment flow are handled there.
     */
    private int requestCode = 4001;
    /**
     * Starts as per-video payment and is switched to category payment by showCategory when the
     * loaded category has a fee; nothing in this class switches it back.
     */
    String mode = PaymentHelper.MediaType.VIDEO_TYPE;

    /**
     * Fetches the videos of one category; the other three request parameters are always 0 here,
     * and the result fills both the header and the list.
     */
    private void loadCategory(int categoryId) {
        showLoading();

        VideoCategoryTypeParams params = new VideoCategoryTypeParams(categoryId,
                0, 0, 0);
        VideoCategoryBusinessImpl.getInstance().getVideoListByType(params,
                new ResultCallback<VideoResponse>() {

                    @Override
                    public void onSuccess(VideoResponse result) {
                        hideLoading();

                        // A title passed in through the intent wins, and the server's category
                        // name is only used when none was given.
                        if (effectName == null)
                            titleView.setText(result.category.categoryName);
                        showCategory(result.category);
                        adapter.setItems(result.list);

                        // Focus is asked for 200 ms after the items are set, not at once, so the
                        // list has its new rows before it takes focus.
                        programList.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                if (programList != null) programList.requestFocus();
                            }
                        }, 200);
                    }

                    @Override
                    public void onFailure(String resultCode, String errorMessage) {
                        hideLoading();
                        // Loading is hidden on both paths, but a toast appears only when the
                        // server sent a non-empty message.
                        if (!TextUtils.isEmpty(errorMessage))
                            ToastHelper.showAppMessage(getApplicationContext(), errorMessage);
                    }
                });
    }

    public static void launch(Activity activity, int id, String effectName) {
        Intent intent = new Intent(activity, MusicTeachInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("effectName", effectName);
        ActivityUtils.startActivity(activity, intent);
    }

    public static void launchWithDescription(Activity activity, int id, String effectName, String description, String imageurl) {
        Intent intent = new Intent(activity, MusicTeachInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("effectName", effectName);
        intent.putExtra("description", description);
        intent.putExtra("imageurl", imageurl);
        ActivityUtils.startActivity(activity, intent);
    }

    /**
     * Used when arriving from a list screen; listContent is kept so the back key can rebuild that
     * list screen.
     */
    public static void launchFromList(Activity activity, String listContent, String id, String effectName, String karaokeHome) {
        Intent intent = new Intent(activity, MusicTeachInfoActivity.class);
        intent.putExtra("list_content", listContent);
        // Without an id, contentId later falls back to 0; a non-numeric id throws
        // NumberFormatException from Integer.parseInt.
        if (id != null && !TextUtils.isEmpty(id))
            intent.putExtra("id", Integer.parseInt(id));
        intent.putExtra("effectName", effectName);
        intent.putExtra("karaoke_home", karaokeHome);
        ActivityUtils.startActivity(activity, intent);
    }

    public static void launchWithShowType(Context activity, int id, String effectName, int childShowType) {
        Intent intent = new Intent(activity, MusicTeachInfoActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("effectName", effectName);
        intent.putExtra("childShowType", childShowType);
        ActivityUtils.startActivity(activity, intent);
    }

    /**
     * A null category leaves the header as it was and keeps the current payment mode.
     */
    private void showCategory(VideoCategoryModel category) {
        if (category == null)
            return;

        description = category.description;
        // For example, a category with onlineFee 5 makes authorizeAndPlay check contentId for
        // every item, instead of each video's own id.
        if (category.onlineFee > 0) {
            mode = PaymentHelper.MediaType.VIDEO_CATEGORY_TYPE;
        }
        describeView.setText(description);
        coverView.loadImage(category.imageUrl, R.drawable.live_noload_pic);

    }

    private boolean firstResume = true;
    private int childShowType = 0;

    /**
     * Missing extras fall back to 0 for numbers and null for strings; effectName must be read
     * before setupViews, which shows it as the title.
     */
    private void readIntentExtras() {
        listContent = getIntent().getStringExtra("list_content");
        contentId = getIntent().getIntExtra("id", 0);
        effectName = getIntent().getStringExtra("effectName");
        danceName = getIntent().getStringExtra("dance");
        childShowType = getIntent().getIntExtra("childShowType", 0);
    }

    private void setupViews() {
        titleView = (TextView) findViewById(R.id.musicteach_title);
        titleView.setText(effectName);

        coverView = (NetworkImageView) findViewById(R.id.musicteach_cover);
        describeView = (TextView) findViewById(R.id.musicteach_describe);

        programList = (TlcyListView) findViewById(R.id.musicteach_program_list);
        programList.setAnimation(true);

        adapter = new MusicTeachAdapter(this);
        programList.setAdapter(adapter);
        // The list and the adapter get identical click handlers, so a click from either source
        // saves the same snapshot and position before authorizing.
        programList.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                videoList = adapter.getItems();
                selectedPosition = position;
                authorizeAndPlay(selectedPosition);
            }
        });

        adapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {

            @Override
            public void onItemClick(AdapterView<?> parent, View view,
                                    int position, long id) {
                videoList = adapter.getItems();
                selectedPosition = position;
                authorizeAndPlay(selectedPosition);
            }
        });

        // No further pages are fetched; closing the load-more toggle only shows the "no more"
        // message and finishes the callback at once.
        programList.setLoadMoreListener(new OnToggleListener() {

            @Override
            public void onToggle(boolean isOpen, OnToggleListener.ToggleCallback callback) {
                if (!isOpen) {
                    ToastHelper.showAppMessage(getApplicationContext(),
                            getApplicationContext().getString(
                                    R.string.no_more_tip));
                    callback.onFinished();
                }
            }
        });
        describeMoreView = (TextView) findViewById(R.id.musicteach_describe_more);
        describeMoreView.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                showIntroDialog();
            }
        });
    }

    @Override
    protected void initViews() {
    }

    @Override
    protected void bindViews() {
    }

    @Override
    protected void createView() {
    }

    /**
     * Checks the network first; while videoList is still null, because no item was clicked yet,
     * the call does nothing.
     */
    private void authorizeAndPlay(final int position) {
        if (!ClientParams.isNetworkAvailable(this)) {
            ToastHelper.showAppMessage(
                    this,
                    getResources().getString(
                            R.string.uitext_network_disconnection));
            return;
        }
        if (videoList != null) {
            final VideoModel video = videoList.get(position);
            // In category mode the check targets contentId, so paying once for the category covers
            // every item in it.
            if (mode.equals(PaymentHelper.MediaType.VIDEO_CATEGORY_TYPE)) {
                authTask = new PaymentHelper(this,
                        contentId,
                        PaymentHelper.PlaySource.ONLINE_SOURCE,
                        PaymentHelper.MediaType.VIDEO_CATEGORY_TYPE, LoginActivity.ViewIds.PAYMENT,
                        requestCode);
            } else {
                authTask = new PaymentHelper(this,
                        video.id,
                        PaymentHelper.PlaySource.ONLINE_SOURCE,
                        PaymentHelper.MediaType.VIDEO_TYPE, LoginActivity.ViewIds.PAYMENT,
                        requestCode);
            }

            // Only a successful payment plays the item; a failed or cancelled payment leaves the
            // screen unchanged.
            authTask.checkPaymentState();
            authTask.setCallback(new PaymentHelper.PaymentCallback() {
                @Override
                public void onPaySuccess() {
                    playItem(position);
                }

                @Override
                public void onPayFailed() {
                }

                @Override
                public void onPayCancelled() {
                }
            });
        }
    }

    private void showIntroDialog() {
        // Built once with the title; the description is refreshed on every open.
        if (introDialog == null) {
            introDialog = new TeachInfoDialog(this);
            introDialog.setTitle(effectName);
        }
        introDialog.setContent(description);
        introDialog.show();
    }

    /**
     * Plays the adapter's current list from the given position with that item's play type; the
     * position must be inside the list.
     */
    private void playItem(int position) {
        ArrayList<VideoModel> list = adapter.getItems();
        Navigator.playVideoModels(this, list, position, list.get(position).playType);
    }

    /**
     * Counts Up presses since the last key release; dispatchKeyEvent resets it on every ACTION_UP.
     */
    int backCount = 0;

    // After 20 up presses while the list has focus, jump back to the top of the list.
    @Override
    protected boolean onUpKey() {
        // Because every release resets the counter, reaching 20 takes holding Up so that repeated
        // down events arrive with no release in between.
        backCount++;
        boolean result = false;
        if (programList.hasFocus()
                && backCount >= 20) {
            backCount = 0;
            // The list is refreshed and moved to row 0 before focus is asked for again 100 ms
            // later; returning true keeps the base class from handling this press.
            adapter.notifyDataSetChanged();
            programList.setSelection(0);
            programList.smoothScrollToPosition(0);
            programList.postDelayed(new Runnable() {

                @Override
                public void run() {
                    programList.requestFocus();
                }
            }, 100);

            result = true;
        } else {
            result = super.onUpKey();
        }
        return result;
    }

    @Override
    public boolean onVoiceCommand(String command) {
        // The intro phrase is checked before the adapter gets the command, so it always opens the
        // dialog even if it also matches an item.
        if (command.contains("查看更多")) {

            showIntroDialog();
            return true;
        } else if (adapter != null && adapter.playByVoiceCommand(command)) {
            return true;
        }
        return super.onVoiceCommand(command);
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // A release of any key resets the hold-Up counter.
        if (event.getAction() == KeyEvent.ACTION_UP) {
            backCount = 0;
        }
        // Back is handled on key down along three paths: rebuild the list screen from listContent,
        // go to home when launched from home, or simply finish.
        if (event.getAction() == KeyEvent.ACTION_DOWN && (event.getKeyCode() == KeyEvent.KEYCODE_BACK)) {
            if (!TextUtils.isEmpty(listContent)) {
                String list_id = null;
                String title = null;
                String typeId = null;
                // listContent is a JSON object; a non-empty typeId sends the user to the dance
                // container, otherwise to the music-teach list, each with list_id and list_name.
                JsonAccessorImpl json = new JsonAccessorImpl(listContent);
                if (json.has("list_id")) {
                    list_id = json.getString("list_id");
                }
                if (json.has("list_name")) {
                    title = json.getString("list_name");
                }
                if (json.has("typeId")) {
                    typeId = json.getString("typeId");
                }
                if (!TextUtils.isEmpty(typeId)) {
                    DanceContainerActivity.startWithShow(this, title, Integer.parseInt(list_id), Integer.valueOf(typeId), getIntent().getStringExtra("karaoke_home"));
                } else {
                    Navigator.openMusicTeache(this, list_id, title, getIntent().getStringExtra("karaoke_home"));
                }
                finish();
                return true;
            } else if (getIntent().getStringExtra("karaoke_home") != null) {
                Navigator.handleHomeIntent(this);
                return true;
            } else {
                // Returns false after finish, so the event is still reported as unhandled.
                finish();
                return false;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        // Runs only for this screen's own request code and only when the user is now logged in;
        // otherwise the result is ignored.
        if (requestCode == this.requestCode && KaraokeSdk.getInstance().getLoginProvider().getSession().isLoggedIn()) {//has login

            // The fee of the clicked item decides the outcome: -1 needs a TV VIP (non-members are
            // sent to the member screen), 0 plays at once, and above 0 runs the payment check
            // again.
            if (videoList.get(selectedPosition).onlineFee == -1) {
                if (!KaraokeSdk.getInstance().getLoginProvider().getSession().getLoginInfo().user.isTvVip()) {//显示是非是vip
                    startActivity(new Intent(MusicTeachInfoActivity.this, MemberActivity.class));
                } else {
                    playItem(selectedPosition);
                }
            } else if (videoList.get(selectedPosition).onlineFee == 0) {
                playItem(selectedPosition);
            } else if (videoList.get(selectedPosition).onlineFee > 0) {
                authorizeAndPlay(selectedPosition);
            }

        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // The layout must be set before setupViews looks up views, and setupViews must create the
        // adapter before loadCategory's callback fills it.
        setContentView(R.layout.activity_teach_info);

        readIntentExtras();
        setupViews();

        loadCategory(contentId);
        // Registered here and removed in onDestroy, so home presses finish only a live instance.
        HomeKeyManager.getInstance().addListener(this);
    }

    @Override
    protected void onDestroy() {
        super.onDestroy();
        HomeKeyManager.getInstance().removeListener(this);
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (event.getAction() == KeyEvent.ACTION_UP && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
            backCount = 0;
            return false;
        } else {
            // The selected row is read before focus moves, so Right can return to the same row.
            int position = programList.getSelectedItemPosition();
            if (describeMoreView.hasFocus()) {
                // Right from the link makes it unfocusable again and returns focus to the list;
                // Left, Up and Down are consumed so focus stays on the link.
                if (keyCode == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    describeMoreView.setFocusableInTouchMode(false);
                    describeMoreView.setFocusable(false);
                    describeMoreView.setClickable(false);
                    programList.setSelection(position);
                    adapter.notifyDataSetChanged();
                    programList.requestFocus();
                    return true;

                }else if(keyCode == KeyEvent.KEYCODE_DPAD_LEFT||keyCode == KeyEvent.KEYCODE_DPAD_UP||keyCode == KeyEvent.KEYCODE_DPAD_DOWN){
                    return true;
                }
            } else if (programList.hasFocus()) {
                // Left from the list makes the link focusable only at this moment, so ordinary
                // focus search never lands on it.
                if (keyCode == KeyEvent.KEYCODE_DPAD_LEFT) {
                    describeMoreView.setFocusableInTouchMode(true);
                    describeMoreView.setFocusable(true);
                    describeMoreView.setClickable(true);
                    return describeMoreView.requestFocus();
                }
            }
        }
        return super.onKeyDown(keyCode, event);
    }

    @Override
    protected void onPause() {
        super.onPause();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The first resume is skipped because onCreate's load already moves focus; later resumes,
        // for example after the player closes, refresh the rows and focus the list after 200 ms.
        if (firstResume) {
            firstResume = false;
        } else if (programList != null) {
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    adapter.notifyDataSetChanged();
                    programList.requestFocus();

                }
            }, 200);
        }
    }

    @Override
    public void onHomeKeyPressed() {
        // Any home key press closes this screen.
        ActivityUtils.finishActivity(this);
        Logger.debug("dev","------------ActivityUtils.finish(this);------------");
    }
}
