/*
 * Shows a user's dance works as a focusable TV list, fetches them in pages through UgcBusiness,
 * and lets the logged-in owner play or delete each entry with the D-pad. onAttach reads the user
 * id and builds the adapter, onCreateView wires up the list and empty views, and onResume attaches
 * the adapter, starts the first load and schedules focus restoration. ugcList is the shared state:
 * network callbacks append to it or replace it, and deletions remove from it. The adapter reads
 * the field on every call, so a replaced list shows up after notifyDataSetChanged. The handler's
 * message 0 switches between the list and an empty-state text, while the host supplies loading,
 * count and focus behaviour through WorksCallback.
 */
package com.ralnenix.karaoke.tv.userinfo;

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
import android.widget.ListView;
import android.widget.RelativeLayout;
import android.widget.TextView;
import android.widget.Toast;

import com.ralnenix.karaoke.interfaces.platform.PlatformConfig.PlatformType;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.KaraokeApplication;
import com.ralnenix.karaoke.tv.play.ugc.UgcPlayActivity;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.business.person.impls.DeleteUgcParams;
import com.talbezo.karaoke.business.person.impls.PersonServiceImpl;
import com.talbezo.karaoke.business.ugc.impls.MvListParams;
import com.talbezo.karaoke.business.ugc.impls.UgcBusiness;
import com.talbezo.karaoke.business.ugc.impls.UgcGetMvListResponse;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel.CommunityUgcType;
import com.talbezo.karaoke.model.user.CommunityUserCompleteModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class UserWorksFragment extends UserInfoFragment {
    ListView worksListView;
    WorksAdapter adapter;
    CommunityUserCompleteModel userModel;
    TextView titleView;
    TextView emptyTextView;
    RelativeLayout emptyLayout;
    WorksCallback callback;
    /**
     * Last selected row and the adapter size at that moment. The selection listener and the loads
     * write them, and loadMoreIfNeeded reads both to decide when to fetch.
     */
    private int selectedPosition;
    private int itemCount;
    ArrayList<CommunityUgcModel> ugcList = new ArrayList<CommunityUgcModel>();
    /**
     * Id of the profile being shown, read from the arguments in onAttach. Comparing it with the
     * logged-in id decides every owner-only behaviour below.
     */
    int userId = 0;
    private boolean isResumed = true;
    int focusedIndex = 0;
    /**
     * Cleared after onResume issues the first load, and also by message 0. On
     * TV_haimeidi_haisi3798 it also limits setAdapter to the first resume.
     */
    boolean firstLoad = true;
    /**
     * Set when playback is launched. On platforms other than TV_haimeidi_haisi3798, the next
     * onResume re-selects savedPosition and clears this flag.
     */
    boolean returningFromPlay = false;


    /**
     * Created without a Looper, so messages run on the looper of the thread that constructs the
     * fragment. Message 0 chooses between the list and the empty-state layout; message 1 only
     * refreshes the adapter.
     */
    public Handler handler = new Handler() {
        @Override
        public void handleMessage(Message msg) {
            if (msg.what == 0) {
                if (ugcList != null && ugcList.size() > 0) {
                    emptyLayout.setVisibility(View.GONE);
                    worksListView.setVisibility(View.VISIBLE);
                } else {
                    // The delayed message from onResume can arrive before onCreateView has set
                    // worksListView, so it retries every 100 ms until the view exists.
                    if (worksListView == null) {
                        handler.sendEmptyMessageDelayed(0, 100);
                        return;
                    }
                    worksListView.setVisibility(View.GONE);
                    if (getContext() != null) {
                        // Owner and visitor get different empty texts. When getContext is null
                        // (fragment detached), the text is left as it was but the layout is still
                        // shown.
                        if (userId == ServiceLocator.getLoginModule().getLoginUserId())
                            emptyTextView.setText(getContext().getResources().getString(R.string.homepage_nowork_upload));
                        else
                            emptyTextView.setText(getContext().getResources().getString(R.string.home_he_no_works_tip));
                    }
                    emptyLayout.setVisibility(View.VISIBLE);
                }
                firstLoad = false;
            } else if (msg.what == 1) {
                adapter.notifyDataSetChanged();
            }
            super.handleMessage(msg);
        }
    };
    /**
     * getView attaches this listener to every row. The row's tag is its WorkViewHolder, so a
     * recycled row still resolves to its current holder.
     */
    View.OnFocusChangeListener focusListener = new View.OnFocusChangeListener() {
        @Override
        public void onFocusChange(View v, boolean hasFocus) {
            WorkViewHolder holder = (WorkViewHolder) v.getTag();
            if (holder != null) {
                if (hasFocus) {
                    focusItemButtons(holder);
                    // Toggles the TextView's selected state, which drives marquee scrolling when
                    // the layout enables it.
                    holder.songNameText.setSelected(true);
                    v.setBackgroundResource(R.drawable.list_item_focus);
                } else {
                    resetItemButtons(holder);

                    holder.songNameText.setSelected(false);
                    v.setBackgroundResource(0);
                }
            }
        }
    };

    /**
     * Highlights one button of the row according to buttonFocus. For the owner, 1 highlights play
     * and 2 highlights delete. For visitors, getView hides play and the delete image is always
     * highlighted, while buttonFocus stays 1, so Enter starts playback.
     */
    private void focusItemButtons(WorkViewHolder holder) {
        if (holder == null || getContext() == null) return;
        if (userId == ServiceLocator.getLoginModule().getLoginUserId()) {
            if (buttonFocus == 1) {
                holder.playButton.setBackgroundResource(R.drawable.list_item_button_focus);
                holder.deleteButton.setBackgroundResource(R.drawable.program_select_nofocus_bg);
            } else if (buttonFocus == 2) {
                holder.deleteButton.setBackgroundResource(R.drawable.list_item_button_focus);
                holder.playButton.setBackgroundResource(R.drawable.program_select_nofocus_bg);
            }
        } else {
            holder.deleteButton.setBackgroundResource(R.drawable.list_item_button_focus);

        }

    }

    /**
     * Puts both button backgrounds back to default when a row loses focus, so only the focused row
     * shows a highlight.
     */
    private void resetItemButtons(WorkViewHolder holder) {
        if (holder == null) return;
        holder.deleteButton.setBackgroundResource(R.drawable.list_item_button_default);
        holder.playButton.setBackgroundResource(R.drawable.list_item_button_default);

    }

    /**
     * Once pendingReselect is set, every later onResume restores savedPosition after 300 ms.
     * savedPosition is the row that launched playback, or 0 after resetSelection.
     */
    public boolean pendingReselect = false;
    int savedPosition = 0;

    /**
     * Handles D-pad input per row. Left and right move the highlight between play and delete for
     * the owner only, Enter or center acts on the highlighted button, and down is swallowed on the
     * last row. The returned flag tells the framework whether the event was consumed.
     */
    View.OnKeyListener keyListener = new View.OnKeyListener() {

        @Override
        public boolean onKey(final View v, int keyCode, KeyEvent event) {
            boolean consumed = false;

            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT && event.getAction() == KeyEvent.ACTION_DOWN) {
                if (buttonFocus == 2 && userId == ServiceLocator.getLoginModule().getLoginUserId()) {
                    buttonFocus = 1;
                    focusItemButtons((WorkViewHolder) v.getTag());
                    consumed = true;
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT && event.getAction() == KeyEvent.ACTION_DOWN) {
                // Unlike the left branch, consumed stays false here, so the event also goes on to
                // the list's own handling.
                if (buttonFocus == 1 && userId == ServiceLocator.getLoginModule().getLoginUserId()) {

                    buttonFocus = 2;
                    focusItemButtons((WorkViewHolder) v.getTag());
                }
            } else if ((event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER)
                    && event.getAction() == KeyEvent.ACTION_DOWN) {
                consumed = true;

                if (buttonFocus == 1) {
                    // onResume reads these flags and savedPosition when the user comes back from
                    // UgcPlayActivity, to put focus back on this row.
                    pendingReselect = true;
                    returningFromPlay = true;
                    savedPosition = ((WorkViewHolder) v.getTag()).position;

                    Intent intent = new Intent(getActivity(), UgcPlayActivity.class);
                    // The whole current list goes in as the playlist, with the row's adapter
                    // position under the "isCamera" key. The request code is 100.
                    intent.putParcelableArrayListExtra("playlist", ugcList);
                    intent.putExtra("isCamera", ((WorkViewHolder) v.getTag()).position);
                    intent.putExtra("isHomePage", true);
                    intent.putExtra("isDanceUgc", true);
                    startActivityForResult(intent, 100);
                } else {
                    // Deletion runs only from the dialog's bindOwner callback. It reads the row
                    // position at that moment and passes that model to deleteUgc.
                    UiUtils.showConfirmDialog(getActivity(), KaraokeApplication.getAppContext().getString(R.string.homePage_SureToDelThis), new OwnerCallback() {

                        @Override
                        public void bindOwner(ViewNode owner) {
                            CommunityUgcModel model = ugcList.get(((WorkViewHolder) v.getTag()).position);
                            deleteUgc(model);

                        }


                    });
                }
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                // Consumes down on the last row for any key action, not only ACTION_DOWN, so focus
                // cannot leave the list at the bottom. For example, with 12 items, down on
                // position 11 is consumed.
                consumed = ((WorkViewHolder) v.getTag()).position == ugcList.size() - 1;
            }
            return consumed;
        }
    };
    /**
     * A single value shared by all rows, so the highlighted button carries over as focus moves
     * from row to row.
     */
    int buttonFocus = 1;//1 = play 2 = delete

    /**
     * Short list (at most 6) or selection not on the last row: loads silently only at position
     * 40·i (i from 1 to 9) while itemCount ≤ 50·i. For example, position 40 with 50 items loads,
     * but position 40 with 60 items does not. Over 6 items with the last row selected: loads with
     * the loading indicator.
     */
    public void loadMoreIfNeeded() {
        if (itemCount <= 6 || selectedPosition + 1 < itemCount) {
            for (int i = 1; i < 10; i++) {
                if (selectedPosition == (i * 40) && itemCount <= (i * 50)) {
                    loadWorks("loadMore", true);
                    return;
                }
            }
        } else {
            loadWorks("loadMore", false);
        }
    }

    public void setCallback(WorksCallback callback) {
        this.callback = callback;
    }

    /**
     * callback.showLoading is called without a null check, so setCallback must run first. On
     * success the model is taken out of ugcList with remove(Object) and the adapter is refreshed.
     */
    public void deleteUgc(final CommunityUgcModel model) {
        callback.showLoading();
        PersonServiceImpl.getInstance().deleteUgc(new DeleteUgcParams(model.id), new ResultCallback<BaseHttpRespons>() {
            @Override
            public void onSuccess(BaseHttpRespons respons) {

                ugcList.remove(model);
                // Keeps the work count from going below zero; a count of 0 stays 0 after the
                // removal.
                if (userModel.danceMvNum - 1 >= 0) {
                    userModel.danceMvNum--;
                }
                adapter.notifyDataSetChanged();
                // When the shown profile is the logged-in user's own, their cached count is kept
                // in step.
                if (userModel.id == ServiceLocator.getLoginModule().getLoginInfo().user.id) {
                    ServiceLocator.getLoginModule().getLoginInfo().user.danceMvNum = userModel.danceMvNum;
                }
                if (callback != null) {
                    callback.updateWorkCount(userModel.danceMvNum);
                    callback.hideLoading();
                }
                // Posted so focus moves only after the current message finishes. If rows remain,
                // the selected row takes focus; otherwise message 0 shows the empty state and the
                // host moves focus through focusList.
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (ugcList.size() > 0) {
                            worksListView.getSelectedView().requestFocus();
                        } else {
                            handler.sendEmptyMessage(0);
                            if (callback != null) callback.focusList();
                        }
                    }
                }, 0);

            }

            @Override
            public void onFailure(String errorNo, String strMsg) {
                if (callback != null) callback.hideLoading();
                // Concatenating with an empty string turns a null message into the text "null"
                // instead of passing null.
                ToastHelper.showAppMessage(getContext(), "" + strMsg);
            }
        });
    }

    /**
     * Fetches only when action is "loadMore" or nothing is loaded yet; otherwise it just refreshes
     * the adapter. silent suppresses showLoading, but hideLoading still runs on completion. The
     * empty layout is hidden up front and shown again only through message 0.
     */
    public void loadWorks(final String action, boolean silent) {
        emptyLayout.setVisibility(View.INVISIBLE);
        if (action.equals("loadMore") || ugcList.size()<=0) {

            int lastId = 0;
            int size = ugcList.size();
            if (size > 0) {
                // When userModel is set and all of its danceMvNum works are already held, no
                // request is sent. For example, 50 loaded out of 50 shows the no-more toast, and
                // the empty layout stays hidden on this path.
                if (userModel != null && ugcList.size() == userModel.danceMvNum) {
                    Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_more_tip), Toast.LENGTH_SHORT).show();
                    return;
                }
                // The id of the last held item goes with the request, or 0 when nothing is held.
                int index = size - 1;
                lastId = ugcList.get(index).id;
            }
            if (callback != null && !silent) callback.showLoading();
            UgcBusiness.getInstance().getMvList(new MvListParams(userId, 9, lastId, 50), new ResultCallback<UgcGetMvListResponse>() {
                @Override
                public void onSuccess(UgcGetMvListResponse response) {

                    if (callback != null) callback.hideLoading();
                    if (action.equals("loadMore")) {
                        // A non-empty page is appended, message 0 shows the list, and the list
                        // takes focus again after 30 ms so the new rows can be reached.
                        ArrayList<CommunityUgcModel> tempList = response.list;
                        if (tempList != null && tempList.size() > 0) {
                            ugcList.addAll(tempList);
                            adapter.notifyDataSetChanged();
                            handler.sendEmptyMessage(0);

                            MainThreadPoster.postDelayed(new Runnable() {
                                @Override
                                public void run() {
                                    worksListView.requestFocus();
                                }
                            }, 30);
                        } else {
                            if (action.equals("loadMore"))
                                Toast.makeText(getActivity(), getActivity().getResources().getString(R.string.no_more_tip), Toast.LENGTH_SHORT).show();
                        }

                        // itemCount is refreshed from the adapter so that loadMoreIfNeeded
                        // compares against the grown list.
                        itemCount = worksListView.getAdapter().getCount();
                    } else {
                        // Replacing the field is enough, because the adapter reads ugcList on
                        // every call; a null response becomes an empty list. An empty result sends
                        // no message here, so the empty state comes from the delayed message that
                        // onResume posts while the list is empty.
                        ugcList = response.list != null ? response.list : new ArrayList<CommunityUgcModel>();
                        if (ugcList.size() > 0) {
                            adapter.notifyDataSetChanged();
                            handler.sendEmptyMessage(0);
                        }
                        itemCount = worksListView.getAdapter().getCount();
                    }
                }

                @Override
                public void onFailure(String errorNo, String strMsg) {
                    if (callback != null) callback.hideLoading();
                    ToastHelper.showAppMessage(getContext(), strMsg);
                }
            });
        }
        //用户作品加载只做一次，在本地修改
        else {
            adapter.notifyDataSetChanged();
        }

    }

    /**
     * Moves the selection back to the first row and gives the list focus after 500 ms. Does
     * nothing while no rows are laid out.
     */
    public void resetSelection() {
        savedPosition = 0;

        if (worksListView.getChildCount() > 0) {
            worksListView.setSelection(savedPosition);
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    worksListView.requestFocus();
                }
            }, 500);
        }
    }

    /**
     * Re-selects savedPosition and focuses that row at once. Does nothing while the list has no
     * child views.
     */
    public void restoreSelection() {
        if (worksListView.getChildCount() > 0) {
            worksListView.setSelection(savedPosition);
            worksListView.getSelectedView().requestFocus();
        }

    }

    /**
     * Binds ugcList to rows, reading the outer field on every call rather than keeping its own
     * copy.
     */
    public class WorksAdapter extends BaseAdapter {
        WorkViewHolder holder;
        boolean isOwner = false;

        public WorksAdapter(Context mInflater, boolean isOwner) {
            this.isOwner = isOwner;
        }

        public int getCount() {
            // Returns 0 for a null or empty list, so the ListView shows no rows.
            return ugcList == null || ugcList.size() == 0 ? 0 : ugcList.size();
        }

        public Object getItem(int position) {
            return ugcList.get(position);
        }

        public long getItemId(int position) {
            return position;
        }


        public View getView(int position, View convertView, ViewGroup parent) {
            holder = null;
            if (convertView == null) {
                holder = new WorkViewHolder();
                convertView = ScreenAdapter.inflate(R.layout.homepage_list_item, null);
                holder.numberText = (TextView) convertView.findViewById(R.id.number);
                holder.songNameText = (TextView) convertView.findViewById(R.id.songName);
                holder.timeText = (TextView) convertView.findViewById(R.id.time);
                holder.lockIcon = (ImageView) convertView.findViewById(R.id.privacy_lock);
                holder.playButton = (ImageView) convertView.findViewById(R.id.play);
                holder.deleteButton = (ImageView) convertView.findViewById(R.id.delete);
                holder.typeIcon = (ImageView) convertView.findViewById(R.id.iv_works_type);
                holder.rankIcon = (ImageView) convertView.findViewById(R.id.iv_works_ranking);

                // If the row layout takes focus before its children, the ListView is switched to
                // FOCUS_AFTER_DESCENDANTS. The list then takes focus only when no row wants it.
                if (((ViewGroup) convertView).getDescendantFocusability() == ViewGroup.FOCUS_BEFORE_DESCENDANTS) {
                    parent.setDescendantFocusability(ViewGroup.FOCUS_AFTER_DESCENDANTS);
                }
                // Listeners are attached once per inflated row and stay with it through recycling.
                convertView.setFocusable(true);
                convertView.setTag(holder);
                convertView.setOnFocusChangeListener(focusListener);
                convertView.setOnKeyListener(keyListener);
            } else {
                holder = (WorkViewHolder) convertView.getTag();
            }
            // Updated on every bind, because the key and focus listeners read the position from
            // the holder of a possibly recycled row.
            holder.position = position;

            if (userId == ServiceLocator.getLoginModule().getLoginUserId()) {
                holder.playButton.setVisibility(View.VISIBLE);

            } else {
                holder.playButton.setVisibility(View.GONE);
            }
            // Numbering pads to two digits: position 0 shows "01.", position 11 shows "12.", and
            // position 99 grows to "100.".
            DecimalFormat df = new DecimalFormat("00");
            holder.numberText.setText(df.format(position + 1) + ".");
            CommunityUgcModel model = ugcList.get(position);
            holder.songNameText.setText(model.name);
            if (!TextUtils.isEmpty(model.date)) {
                String dateStr = model.date;
                // Only the text before the first space is shown, so a non-empty date is expected
                // to contain a space.
                int spaceIndex = dateStr.indexOf(" ");
                String datePart = dateStr.substring(0, spaceIndex);
                holder.timeText.setText(datePart);
            } else {
                holder.timeText.setText("");
            }

            // A pwd_type of 3 shows the privacy lock; any other value hides it.
            if (model.pwd_type == 3) {
                holder.lockIcon.setVisibility(View.VISIBLE);
            } else {
                holder.lockIcon.setVisibility(View.GONE);
            }

            bindTypeAndRank(holder, model);
            return convertView;
        }

        /**
         * 类型 / 上榜排名绑定
         *
         * @param holder
         * @param model
         */
        private void bindTypeAndRank(WorkViewHolder holder, CommunityUgcModel model) {
            // Visibility is reset on each bind, because a recycled row may have been hidden for a
            // previous model.
            holder.typeIcon.setVisibility(View.VISIBLE);
            if (model.getType() == CommunityUgcType.camera || model.getType() == CommunityUgcType.customAudio) {
                holder.typeIcon.setImageResource(R.drawable.label_type_mv);

            } else if (model.getType() == CommunityUgcType.chorus) {
                holder.typeIcon.setImageResource(R.drawable.label_type_chorus);

            } else if (model.getType() == CommunityUgcType.audio) {
                // audio works keep the icon visible without setting an image

            } else if (model.getType() == CommunityUgcType.musicCards) {
                holder.typeIcon.setImageResource(R.drawable.label_type_musiccards);

            } else {
                holder.typeIcon.setVisibility(View.GONE);
            }
            // istop values 1, 2 and 3 map to the first, second and third rank labels; any other
            // value hides the icon. Visibility is reset first for the same recycling reason.
            holder.rankIcon.setVisibility(View.VISIBLE);
            if (model.istop == 1) {
                holder.rankIcon.setImageResource(R.drawable.label_rank_first);

            } else if (model.istop == 2) {
                holder.rankIcon.setImageResource(R.drawable.label_rank_second);

            } else if (model.istop == 3) {
                holder.rankIcon.setImageResource(R.drawable.label_rank_third);

            } else {
                holder.rankIcon.setVisibility(View.GONE);
            }
        }
    }

    /**
     * Implemented by the host. Loading is shown and hidden around requests and deletions,
     * updateWorkCount gets the new danceMvNum after a delete, and focusList is called when the
     * last work is deleted.
     */
    public interface WorksCallback {
        public void showLoading();

        public void updateWorkCount(int size);

        public void hideLoading();

        public void focusList();
    }

    /**
     * Per-row view references, plus the adapter position from the last bind that the listeners act
     * on.
     */
    public class WorkViewHolder {
        TextView numberText, songNameText, timeText;
        ImageView lockIcon, playButton, deleteButton, typeIcon, rankIcon;
        int position;
    }

    @Override
    public void onAttach(Context context) {
        super.onAttach(context);

        // The arguments must be present and carry "userId"; getInt gives 0 if the key is missing.
        // The adapter is built here, before onCreateView, so that onResume can attach it.
        userId = getArguments().getInt("userId");
        adapter = new WorksAdapter(KaraokeApplication.getAppContext(), userId == ServiceLocator.getLoginModule().getLoginUserId());

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {

        final View view = ScreenAdapter.inflate(R.layout.home_opus_fragment, null);
        worksListView = (ListView) view.findViewById(R.id.works_listview);
        // Rows must take focus themselves, because their own key and focus listeners drive play
        // and delete.
        worksListView.setItemsCanFocus(true);
        worksListView.setDividerHeight(ScreenAdapter.scaleInt(10));
        worksListView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Records the selection for loadMoreIfNeeded; focusedIndex keeps the same
                // position.
                selectedPosition = worksListView.getSelectedItemPosition();
                itemCount = worksListView.getAdapter().getCount();
                focusedIndex = position;

            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });

        titleView = (TextView) view.findViewById(R.id.work_title);
        emptyTextView = (TextView) view.findViewById(R.id.empty_text);
        emptyLayout = (RelativeLayout) view.findViewById(R.id.empty_layout);
        emptyLayout.setVisibility(View.INVISIBLE);
        return view;
    }

    @Override
    public void onPause() {
        super.onPause();
        isResumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();

        isResumed = true;
        if (userId == ServiceLocator.getLoginModule().getLoginUserId()) {
            titleView.setText(getString(R.string.home_dance_works));

        } else {
            titleView.setText(getString(R.string.ugc_he_dance_work));
        }
        if (worksListView != null) {
            // On TV_haimeidi_haisi3798 the adapter is attached only on the first resume. On other
            // platforms it is attached on every resume, which rebuilds the rows.
            if (ClientServiceLocator.clientType == PlatformType.TV_haimeidi_haisi3798) {
                if (firstLoad) {
                    worksListView.setAdapter(adapter);
                }
            } else {
                worksListView.setAdapter(adapter);
            }
        }

        // While nothing is loaded, message 0 is posted after 100 ms; if the list is still empty
        // then, the empty text is shown.
        if (ugcList == null || ugcList.size() == 0) {
            handler.sendEmptyMessageDelayed(0, 100);
        }


        // Posted so the selection is restored after the adapter attached above has laid out its
        // rows.
        if (ClientServiceLocator.clientType != PlatformType.TV_haimeidi_haisi3798 && returningFromPlay) {
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (worksListView != null) {
                        worksListView.setSelection(savedPosition);
                        worksListView.getSelectedView().requestFocus();
                    }
                    returningFromPlay = false;

                }
            }, 0);
        }
        // The first resume issues the initial full load; later resumes keep the list already held.
        if (firstLoad) {
            loadWorks("load", false);
            firstLoad = false;
        }
        // Waits 300 ms before restoring, so the rows can be laid out after the resume.
        if (pendingReselect) {
            MainThreadPoster.postDelayed(new Runnable() {
                @Override
                public void run() {
                    restoreSelection();
                }
            }, 300);
        }

    }
}
