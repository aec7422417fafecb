/*
 * Shows one user's uploaded works as a D-pad-driven list, pages more works in from the server, and
 * lets the owner play or delete them. onAttach reads the user id and builds WorksAdapter.
 * onCreateView inflates the list and starts paging when the selection nears the end. onResume
 * attaches the adapter and restores focus after playback. Each row works in one of two focus areas
 * (1 play, 2 delete) that focusListener, keyListener and applyFocusState share. loadWorks and
 * deleteWork update the shared works list and report progress through UserWorksCallback. handler
 * message 0 then decides whether the list or the empty layout is shown.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ScaleAnimator;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.api.AppConfig;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.person.impls.DeleteUgcParams;
import com.talbezo.karaoke.business.person.impls.PersonServiceImpl;
import com.talbezo.karaoke.business.ugc.impls.MvListParams;
import com.talbezo.karaoke.business.ugc.impls.UgcBusiness;
import com.talbezo.karaoke.business.ugc.impls.UgcGetMvListResponse;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UserWorksFragment2 extends UserInfoFragment {

    ListView listView;
    WorksAdapter adapter;
    CommunityUserCompleteModel userModel;
    TextView titleView;


    TextView emptyTextView;
    View emptyLayout; // the layout shares empty_layout with UserWorksFragment, which reads it as a RelativeLayout
    UserWorksCallback callback;


    /**
     * Written from onItemSelected on every selection change and read back by restoreListSelection.
     */
    private int lastSelectedPosition;//保存当前选择的position
    /**
     * Refreshed after each successful page load from the adapter's count.
     */
    private int listCount;
    /**
     * Set to true just before focus is moved in code and cleared by the next key press, so
     * focusListener can skip starting the marquee on rows focused by code rather than by the user.
     */
    private boolean focusRestore;    //是否需要重置焦点
    /**
     * Server-side total of single plus chorus works, set by setUserModel and decreased by one per
     * successful delete; compared with works.size() to decide whether more pages exist.
     */
    private int totalCount;


    /**
     * Shared by the adapter, the key and click listeners and the load and delete paths; loadWorks
     * and setWorks may replace the reference, so code keeps reading the field rather than a cached
     * list.
     */
    ArrayList<CommunityUgcModel> works = new ArrayList<>();
    int userId = 0;
    int selectedPosition = 0;
    /**
     * Stays true until handler message 0 first runs; onResume uses it to skip the empty check on
     * first show and, on one platform, to attach the adapter only once.
     */
    boolean firstLoad = true;
    /**
     * Set when playback starts so onResume can put focus back on the played row.
     */
    boolean needRestoreFocus = false;
    @SuppressLint("HandlerLeak")
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            // Message 0 chooses between the list and the empty layout; message 1 only refreshes
            // the adapter.
            if (msg.what == 0) {
                if (works != null && works.size() > 0) {
                    listView.setVisibility(View.VISIBLE);
                    emptyLayout.setVisibility(View.GONE);
                } else {
                    // The works are empty but the view is not created yet, so the same check is
                    // retried every 100 ms until listView exists.
                    if (listView == null) {
                        handler.sendEmptyMessageDelayed(0, 100);
                        return;
                    }
                    listView.setVisibility(View.GONE);
                    if (getContext() != null) {
                        // The owner sees an upload prompt and other viewers see a no-works tip;
                        // the text is left unchanged when the fragment has no context.
                        if (userId == ServiceLocator.getLoginModule().getUserId()) {
                            emptyTextView.setText(getContext().getResources().getString(R.string.homepage_nowork_upload));
                        } else {
                            emptyTextView.setText((getContext().getResources().getString(R.string.home_he_no_works_tip)));
                        }
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                firstLoad = false;
            } else if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }
        }
    };

    /**
     * Row views cache one holder in their tag. position is rewritten on every bind, so listeners
     * created for a recycled row act on the item it currently shows.
     */
    public class WorkViewHolder {
        TextView numberText; //编号
        TextView songNameText; //歌名
        TextView timeText; //时间
        ImageView playButton;
        ImageView deleteButton;
        ImageView privacyLock;
        ImageView typeLabel; //作品类型显示
        ImageView rankLabel; //作品排名
        ImageView editTips;  //编辑提示
        int position;
    }

    /**
     * Runs for whole rows. Blocking descendant focus keeps D-pad focus on the row itself, and
     * focusArea, not child focus, decides which button looks active.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            WorkViewHolder viewHolder = (WorkViewHolder) v.getTag();
            ((ViewGroup) v).setDescendantFocusability(ViewGroup.FOCUS_BLOCK_DESCENDANTS);
            ScaleAnimator.create().scaleView(v, hasFocus, 1.03f, 1f);
            if (viewHolder != null) {
                if (hasFocus) {
                    applyFocusState(viewHolder);
                    // The song-name marquee starts only when the user moved focus; rows focused by
                    // code just get the highlight.
                    if (!focusRestore) {
                        viewHolder.songNameText.setEllipsize(TextUtils.TruncateAt.MARQUEE);
                        viewHolder.songNameText.setSelected(true);
                    }
                    v.setBackgroundResource(R.drawable.item_song_focus_corner);
                } else {
                    resetFocusState(viewHolder);
                    viewHolder.songNameText.setEllipsize(TextUtils.TruncateAt.END);
                    viewHolder.songNameText.setSelected(false);
                    v.setBackgroundResource(R.drawable.item_song_nofocus_corner);
                }

            }
        }
    };

    /**
     * For the owner, highlights the play or delete button according to focusArea (1 or 2); other
     * values leave the icons as they are. For other users the delete button's view shows the
     * selected play icon, because it is the only action shown.
     */
    private void applyFocusState(WorkViewHolder holder) {
        if (holder == null || getContext() == null)
            return;

        if (userId == ServiceLocator.getLoginModule().getUserId()) {
            if (focusArea == 1) {
                holder.playButton.setImageResource(R.drawable.home_play_selected);
                holder.playButton.setBackgroundColor(getContext().getResources().getColor(R.color.them_color));

                holder.deleteButton.setImageResource(R.drawable.home_del_unselected);
                holder.deleteButton.setBackgroundColor(getContext().getResources().getColor(R.color.trans));
            } else if (focusArea == 2) {
                holder.playButton.setImageResource(R.drawable.home_play_unselected);
                holder.playButton.setBackgroundColor(getContext().getResources().getColor(R.color.trans));

                holder.deleteButton.setImageResource(R.drawable.home_del_selected);
                holder.deleteButton.setBackgroundColor(getContext().getResources().getColor(R.color.them_color));
            }
        } else {
            holder.deleteButton.setImageResource(R.drawable.home_play_selected);
            holder.deleteButton.setBackgroundColor(getContext().getResources().getColor(R.color.them_color));
        }
    }

    /**
     * The owner gets both buttons reset to unselected. For others the play view is hidden and the
     * delete view shows the unselected play icon, matching getView.
     */
    private void resetFocusState(WorkViewHolder holder) {
        if (holder == null)
            return;
        if (userId == ServiceLocator.getLoginModule().getUserId()) {
            holder.playButton.setImageResource(R.drawable.home_play_unselected);
            holder.playButton.setBackgroundColor(getContext().getResources().getColor(R.color.trans));

            holder.deleteButton.setImageResource(R.drawable.home_del_unselected);
            holder.deleteButton.setBackgroundColor(getContext().getResources().getColor(R.color.trans));
        } else {
            holder.playButton.setVisibility(View.GONE);
            holder.deleteButton.setImageResource(R.drawable.home_play_unselected);
            holder.deleteButton.setBackgroundColor(getContext().getResources().getColor(R.color.trans));
        }

    }

    public boolean playing = false;
    int lastPlayPosition = 0;

    /**
     * Shows the no-more tip only when the selection is on the last work counted by totalCount.
     */
    public void showNoMoreTip() {
        if (selectedPosition == totalCount - 1) {
            ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(R.string.no_more_tip));
        }
    }


    /**
     * Counts consecutive DPAD_UP key-downs. It is reset on any key-up, on DPAD_DOWN and on other
     * keys.
     */
    private int keyRepeatCount = 0;


    /**
     * Returning true consumes the key so the list does not move focus. This keeps LEFT and RIGHT
     * inside the row while switching focusArea, and stops DOWN from leaving the last row.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {
        @Override
        public boolean onKey(View v, int keyCode, KeyEvent event) {
            boolean preventLoseFocus = false;

            //走码时，焦点 重置

            if (event.getAction() == KeyEvent.ACTION_UP) {
                keyRepeatCount = 0;
            }

            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                // Any new key press counts as user navigation again, so focusListener may start
                // the marquee.
                focusRestore = false;
            }
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (focusArea == 2) {
                    // Only the owner has two buttons; for other users LEFT and RIGHT are not
                    // consumed and focusArea stays unchanged.
                    if (userId == ServiceLocator.getLoginModule().getUserId()) {
                        focusArea = 1;
                        WorkViewHolder viewHolder = (WorkViewHolder) v.getTag();
                        applyFocusState(viewHolder);
                        preventLoseFocus = true;
                    }
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (focusArea == 1) {
                    if (userId == ServiceLocator.getLoginModule().getUserId()) {
                        focusArea = 2;
                        WorkViewHolder viewHolder = (WorkViewHolder) v.getTag();
                        applyFocusState(viewHolder);
                        preventLoseFocus = true;
                    }
                }
            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER) && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (focusArea == 1) {
                    playing = true;
                    needRestoreFocus = true;
                    WorkViewHolder holder = (WorkViewHolder) v.getTag();
                    lastPlayPosition = holder.position;

                    Intent intent = new Intent(getActivity(), UgcPlayActivity.class);
                    ArrayList<CommunityUgcModel> temp = new ArrayList<CommunityUgcModel>();
                    int len = works.size();


                    // 播放列表最多取当前作品前后各50首
                    int startPlayIndex = 0;
                    int start = lastPlayPosition;
                    // The playlist window keeps up to 49 works before the chosen one and up to 50
                    // from it onward, and start is its index inside the window. Example: position
                    // 120 of 200 gives startPlayIndex 71, start 49 and end 170, so 99 works are
                    // passed with the chosen one at index 49. Position 10 of 30 gives the whole
                    // list with start 10.
                    if (lastPlayPosition >= 50) {
                        startPlayIndex = lastPlayPosition - (50 - 1);
                        start = lastPlayPosition - startPlayIndex;
                    }
                    int end = len;
                    if (len - lastPlayPosition > 50) {
                        end = lastPlayPosition + 50;
                    }
                    // The sublist is copied into temp so a list-backed view is not put in the
                    // intent.
                    temp.addAll(works.subList(startPlayIndex, end));

                    intent.putParcelableArrayListExtra("playlist", temp);
                    intent.putExtra("isCamera", start);
                    intent.putExtra("isHomePage", true);
                    // Request code 100 identifies this play launch.
                    startActivityForResult(intent, 100);
                } else {

                    UiUtils.showConfirmDialog(getActivity(),
                            KaraokeApplication.getAppContext2().getString(R.string.homePage_SureToDelThis),
                            new OwnerCallback() {
                                @Override
                                public void bindOwner(ViewNode ownerView) {
                                    // The row's tag is read when the dialog is confirmed, not when
                                    // it is opened, so holder.position is whatever the row shows
                                    // at that moment.
                                    WorkViewHolder holder = (WorkViewHolder) v.getTag();
                                    CommunityUgcModel work = works.get(holder.position);
                                    deleteWork(work);
                                }
                            });
                }
                preventLoseFocus = true;

            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                keyRepeatCount = 0; //重置顶部走码数
                WorkViewHolder holder = (WorkViewHolder) v.getTag();

                if (holder.position == (works.size() - 1)) {     //列表已经到底，则阻止焦点丢失
                    preventLoseFocus = true;
                }
            } else if (event.getAction() == KeyEvent.ACTION_DOWN && event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {

                keyRepeatCount++;

            } else {
                keyRepeatCount = 0; //重置顶部走码数
            }
            return preventLoseFocus;
        }
    };

    /**
     * Implemented by the host to show a loading state, update the displayed total, and react when
     * deleting leaves the list empty.
     */
    public interface UserWorksCallback {
        void onLoadStart();

        void onTotalChanged(int total);

        void onLoadEnd();

        void onListEmpty();
    }

    public void setCallback(UserWorksCallback callback) {
        this.callback = callback;
    }

    /**
     * 1 means the play button of the focused row is active and 2 means the delete button; all rows
     * share this value.
     */
    int focusArea = 1;

    /**
     * callback is called here without a null check, unlike in the result handlers, so setCallback
     * must have been called before any delete.
     */
    public void deleteWork(final CommunityUgcModel work) {

        callback.onLoadStart();

        DeleteUgcParams params = new DeleteUgcParams(work.id);
        PersonServiceImpl.getInstance().deleteUgc(params, new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons result) {
                // The local list, totalCount and the user's single-work count are updated only
                // after the server confirms; the count never goes below zero.
                works.remove(work);
                totalCount--;
                if ((userModel.singleUgcNumber - 1) >= 0) {
                    userModel.singleUgcNumber = userModel.singleUgcNumber - 1;
                }

                adapter.notifyDataSetChanged();
                // When the shown user is the logged-in account, the account's cached count is kept
                // in step.
                if (userModel.id == ServiceLocator.getLoginModule().getAccount().user.id) {
                    ServiceLocator.getLoginModule().getAccount().user.singleUgcNumber = userModel.singleUgcNumber;
                }
                if (callback != null) {
                    callback.onTotalChanged(userModel.singleUgcNumber + userModel.chorusUgcNumber);

                    callback.onLoadEnd();
                }


                // Posted to the main thread so the adapter change is laid out first. Then focus
                // returns to the selected row, or, when nothing is left, the empty layout is shown
                // through handler message 0.
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {

                        if (works.size() > 0) {
                            // 重置焦点
                            focusRestore = true;
                            if (listView.getSelectedView() != null) {
                                listView.getSelectedView().requestFocus();
                            }
                        } else {
                            handler.sendEmptyMessage(0);
                            if (callback != null) {
                                callback.onListEmpty();
                            }
                        }

                    }
                }, 0);
            }

            @Override
            public void onFailure(String code, String message) {
                if (callback != null) {
                    callback.onLoadEnd();
                }
                // Concatenating an empty string turns a null message into the text "null" instead
                // of passing null.
                ToastHelper.showAppMessage(getContext(), message + "");
            }
        });
    }

    /**
     * Binds works into homepage_list_item rows. isOwner is stored, but binding checks the login id
     * against userId directly.
     */
    public class WorksAdapter extends BaseAdapter {

        boolean isOwner = false;

        public WorksAdapter(Context context, boolean owner) {
            isOwner = owner;
        }

        @Override
        public int getCount() {
            // A null list is reported as zero rows instead of throwing.
            if (works == null || works.size() == 0) {
                return 0;
            }
            return works.size();
        }

        @Override
        public Object getItem(int i) {
            return works.get(i);
        }

        @Override
        public long getItemId(int i) {
            return i;
        }

        /**
         * Ranks 1 to 3 show a rank badge in place of the type badge. Other values show a type
         * badge for camera, custom-audio, chorus and music-card works and none for plain audio or
         * unknown types. The edit hint is shown only when editTips is 1.
         */
        private void applyBadges(WorkViewHolder viewHolder, CommunityUgcModel ugc) {

            viewHolder.rankLabel.setVisibility(View.VISIBLE);
            viewHolder.typeLabel.setVisibility(View.GONE);

            if (ugc.istop == 1) {
                viewHolder.rankLabel.setImageResource(R.drawable.label_rank_first);
            } else if (ugc.istop == 2) {
                viewHolder.rankLabel.setImageResource(R.drawable.label_rank_second);
            } else if (ugc.istop == 3) {
                viewHolder.rankLabel.setImageResource(R.drawable.label_rank_third);
            } else {
                viewHolder.rankLabel.setVisibility(View.GONE);
                viewHolder.typeLabel.setVisibility(View.VISIBLE);

                if (ugc.getType() == CommunityUgcModel.CommunityUgcType.camera || ugc.getType() == CommunityUgcModel.CommunityUgcType.customAudio) {
                    viewHolder.typeLabel.setImageResource(R.drawable.label_type_mv);
                } else if (ugc.getType() == CommunityUgcModel.CommunityUgcType.chorus) {
                    viewHolder.typeLabel.setImageResource(R.drawable.label_type_chorus);
                } else if (ugc.getType() == CommunityUgcModel.CommunityUgcType.audio) {
                    viewHolder.typeLabel.setVisibility(View.GONE);
                } else if (ugc.getType() == CommunityUgcModel.CommunityUgcType.musicCards) {
                    viewHolder.typeLabel.setImageResource(R.drawable.label_type_musiccards);
                } else {
                    viewHolder.typeLabel.setVisibility(View.GONE);
                }
            }

            if (ugc.editTips == 1) {
                viewHolder.editTips.setVisibility(View.VISIBLE);
            } else {
                viewHolder.editTips.setVisibility(View.GONE);
            }
        }

        @Override
        public View getView(final int i, View view, ViewGroup viewGroup) {

            WorkViewHolder holder;
            // A new row is built only when no recycled view is given. The listeners are attached
            // once and read holderRef.position at click time, so they follow rebinding.
            if (view == null) {
                view = ScreenAdapter.inflate(R.layout.homepage_list_item, null);
                holder = new WorkViewHolder();
                final WorkViewHolder holderRef = holder;

                holder.numberText = (TextView) view.findViewById(R.id.number);
                holder.songNameText = (TextView) view.findViewById(R.id.songName);
                holder.timeText = (TextView) view.findViewById(R.id.time);
                holder.privacyLock = (ImageView) view.findViewById(R.id.privacy_lock);
                holder.playButton = (ImageView) view.findViewById(R.id.play);
                holder.deleteButton = (ImageView) view.findViewById(R.id.delete);
                holder.typeLabel = (ImageView) view.findViewById(R.id.iv_works_type);
                holder.rankLabel = (ImageView) view.findViewById(R.id.iv_works_ranking);
                holder.editTips = (ImageView) view.findViewById(R.id.edit_tips_id);

                view.setFocusable(true);
                view.setTag(holder);
                view.setOnFocusChangeListener(focusListener);
                view.setOnKeyListener(keyListener);

                holder.playButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        // Clicking play passes the whole works list and the raw position, unlike
                        // the ENTER path, which passes a window of at most 99 works.
                        focusArea = 1;
                        playing = true;
                        needRestoreFocus = true;

                        lastPlayPosition = holderRef.position;

                        Intent intent = new Intent(getActivity(), UgcPlayActivity.class);
                        intent.putParcelableArrayListExtra("playlist", works);
                        intent.putExtra("isCamera", holderRef.position);
                        intent.putExtra("isHomePage", true);
                        startActivityForResult(intent, 100);

                    }
                });

                holder.deleteButton.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        focusArea = 2;
                        UiUtils.showConfirmDialog(getActivity(),
                                KaraokeApplication.getAppContext2().getString(R.string.homePage_SureToDelThis),
                                new OwnerCallback() {
                                    @Override
                                    public void bindOwner(ViewNode ownerView) {
                                        CommunityUgcModel work = works.get(holderRef.position);
                                        deleteWork(work);
                                    }
                                });
                    }
                });
            } else {
                holder = (WorkViewHolder) view.getTag();
            }
            // Updated on every bind because recycled rows move between items.
            holder.position = i;
            holder.songNameText.setSelected(false);

            // Only the owner's rows show the separate play button.
            if (userId == ServiceLocator.getLoginModule().getUserId()) {
                holder.playButton.setVisibility(View.VISIBLE);
            } else {
                holder.deleteButton.setImageResource(R.drawable.home_play_unselected);
                holder.playButton.setVisibility(View.GONE);
            }
            // Pads to at least two digits: position 0 shows "01." and position 99 shows "100.".
            DecimalFormat df = new DecimalFormat("00");
            holder.numberText.setText(df.format(i + 1) + ".");
            CommunityUgcModel ugc = works.get(i);
            holder.songNameText.setText(ugc.name);

            // Keeps only the text before the first space of the date string, or the whole string
            // when it has none; an empty date leaves the recycled row's old text in place.
            if (!TextUtils.isEmpty(ugc.date)) {
                int spaceLocation = ugc.date.indexOf(" ");
                holder.timeText.setText(spaceLocation >= 0 ? ugc.date.substring(0, spaceLocation) : ugc.date);
            }
            // 私密锁定图标是否显示
            if (ugc.pwd_type == 3) { //私密
                holder.privacyLock.setVisibility(View.VISIBLE);
            } else { //公开
                holder.privacyLock.setVisibility(View.GONE);
            }
            applyBadges(holder, ugc);

            return view;
        }
    }


    /**
     * A null model leaves totalCount at its previous value.
     */
    public void setUserModel(CommunityUserCompleteModel userModel) {
        this.userModel = userModel;
        if (this.userModel != null) {
            totalCount = this.userModel.singleUgcNumber + this.userModel.chorusUgcNumber;
        }
    }

    /**
     * Guards loadWorks so only one request runs at a time; it is cleared on every exit path.
     */
    private boolean loading = false;

    /**
     * type "loadMore" appends a page. Any other value fetches only when the list is empty and
     * replaces it; otherwise it just refreshes the adapter. silent skips onLoadStart but still
     * sends onLoadEnd.
     */
    public void loadWorks(final String type, final boolean silent) {

        if (loading)
            return;

        loading = true;

        if (type.equals("loadMore") || works.size() <= 0) {
            int begin = 0;
            int size = works.size();
            if (size > 0) {
                // 已经加载全部
                if (userModel != null && works.size() == (userModel.singleUgcNumber + userModel.chorusUgcNumber)) {

                    if (callback != null) {
                        callback.onLoadEnd();
                    }
                    begin = works.get(size - 1).id;
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_more_tip), Toast.LENGTH_SHORT).show();
                    loading = false;
                    return;
                }
                // Paging continues after the id of the last loaded work; the first load starts
                // from begin 0.
                size -= 1;
                begin = works.get(size).id;
            }

            if (callback != null && !silent) {
                callback.onLoadStart();
            }

            UgcBusiness.getInstance().getMvList(new MvListParams(userId, 7, begin, 50), new ResultCallback<UgcGetMvListResponse>() {
                @Override
                public void onSuccess(UgcGetMvListResponse result) {
                    loading = false;
                    if (callback != null) {
                        callback.onLoadEnd();
                    }
                    if (result.list.size() > 0) {
                        if (type.equals("loadMore")) {
                            works.addAll(result.list);
                        } else {
                            // Replaces the list reference; the adapter reads the field, so it sees
                            // the new list at notify time.
                            works = result.list;
                        }
                        adapter.notifyDataSetChanged();
                        // Delayed 10 ms so the refreshed rows exist before focus is put back on
                        // the selected one.
                        MainThreadPoster.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                // 重置焦点
                                focusRestore = true;
                                if (listView.getSelectedView() != null) {
                                    listView.getSelectedView().requestFocus();
                                }
                            }
                        }, 10);
                    } else {
                        // An empty page only shows the tip and keeps the current works.
                        Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_more_tip), Toast.LENGTH_SHORT).show();
                    }
                    listCount = listView.getAdapter().getCount();
                }

                @Override
                public void onFailure(String code, String message) {
                    loading = false;
                    if (callback != null) {
                        callback.onLoadEnd();
                    }
                    ToastHelper.showAppMessage(getContext(), message);
                }
            });

        } else {
            if (callback != null) {
                callback.onLoadEnd();
            }
            adapter.notifyDataSetChanged();
            loading = false;
        }
    }

    /**
     * Replaces the list from outside. The adapter is invalidated and refreshed, and the
     * list-or-empty choice is posted rather than run inline.
     */
    public void setWorks(ArrayList<CommunityUgcModel> _works) {
        works = _works;
        adapter.notifyDataSetInvalidated();
        adapter.notifyDataSetChanged();
        handler.sendEmptyMessageDelayed(0, 0);
    }


    /**
     * Does nothing until the list has rows. focusRestore is set first so the row focused by
     * setSelection does not start its marquee.
     */
    public void restoreListSelection() {
        if (listView.getChildCount() > 0) {
            focusRestore = true;
            listView.setSelection(lastSelectedPosition);
            adapter.notifyDataSetChanged();
            if (listView != null) {
                listView.requestFocus();
            }
        }
    }

    /**
     * Same as restoreListSelection, but returns to the last played row instead of the last
     * selected one.
     */
    public void restorePlaySelection() {
        if (listView.getChildCount() > 0) {
            focusRestore = true;
            listView.setSelection(lastPlayPosition);
            adapter.notifyDataSetChanged();
            if (listView != null) {
                listView.requestFocus();
            }
        }
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        // The "userId" argument must be set before attach; it decides owner mode throughout the
        // fragment.
        userId = getArguments().getInt("userId");
        adapter = new WorksAdapter(KaraokeApplication.getAppContext2(), userId == ServiceLocator.getLoginModule().getUserId());

    }


    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        int layoutId = R.layout.home_opus_fragment;

        View view = ScreenAdapter.inflate(layoutId, null);
        listView = (ListView) view.findViewById(R.id.works_listview);

        // Lets the row views, which are focusable, receive D-pad focus inside the list.
        listView.setItemsCanFocus(true);
        listView.setDividerHeight(ScreenAdapter.scaleInt(10));

        listView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                lastSelectedPosition = listView.getSelectedItemPosition();
                selectedPosition = position;
                // Starts a silent page load when the selection reaches the 11th item from the end
                // while more works exist. Example: with 50 loaded out of 120, selecting position
                // 39 triggers it; the loading flag drops repeats.
                if ((totalCount) > works.size() && (position == works.size() - 1 - 10)) {
                    loadWorks("loadMore", true);
                }
                // Shows the no-more tip on the last counted work, but only once the list is at
                // least 7 items long.
                if (position == (totalCount - 1) && position >= 6) {
                    ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(R.string.no_more_tip));
                }
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });

        titleView = (TextView) view.findViewById(R.id.work_title);

        emptyTextView = (TextView) view.findViewById(R.id.empty_text);
        emptyLayout = view.findViewById(R.id.empty_layout);
        if (listView != null) {
            listView.requestFocus();
        }
        return view;
    }


    @Override
    public void onPause() {
        super.onPause();
    }

    @Override
    public void onResume() {
        super.onResume();

        if (listView != null) {
            // On this one platform the adapter is attached only before the first load, so
            // returning to the fragment does not reset the list; elsewhere it is attached on every
            // resume.
            if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haimeidi_haisi3798) {
                if (firstLoad) {
                    listView.setAdapter(adapter);
                }
            } else {
                listView.setAdapter(adapter);
            }
        }

        // After the first load, an empty list is checked again so the empty layout comes back when
        // the fragment is shown again.
        if (!firstLoad) {
            if (works == null || works.size() == 0) {
                handler.sendEmptyMessageDelayed(0, 100);
            }
        }

        if (ClientServiceLocator.clientType != PlatformConfig.PlatformType.TV_haimeidi_haisi3798) {
            // Posted so focus returns to the played row after the list has been laid out. It is
            // skipped on that same platform and while AppConfig.userOpus is set.
            if (needRestoreFocus && !AppConfig.userOpus) {
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (listView != null) {
                            focusRestore = true;
                            listView.setSelection(lastPlayPosition);
                            if (listView.getSelectedView() != null) {
                                listView.getSelectedView().requestFocus();
                            }
                        }
                        needRestoreFocus = false;
                    }
                }, 0);
            }
        }
    }
}
