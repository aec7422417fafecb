/*
 * Shows a horizontal recommend list above a four-column subject grid, fills both through a
 * SubjectPresenter, and launches SongListWithSingerActivity when an item is chosen by click or by
 * voice. Key listeners on both adapters move D-pad focus between the list, the grid, the buttons
 * view above and a left-exit callback. The fields gridSelection, lastRecommendView, lastUpView,
 * leftExitView and leftExited record where focus left, so that the focus restorer and
 * requestDefaultFocus can return it there. getTagName publishes every item name and four fixed
 * commands as a JSON voice scene. handleIntent maps a returned command either to a fragment switch
 * or to a message on a main-looper handler, which performs the same launch as a click.
 */
package com.ralnenix.karaoke.tv.music;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.tv.music.adapter.RecommendAdapter;
import com.ralnenix.karaoke.tv.music.adapter.SubjectAdapter;
import com.ralnenix.karaoke.tv.music.presenter.SubjectPresenter;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListType;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.logging.Logger;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.TlcyRecycleView;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;

import java.util.ArrayList;

import org.json.JSONArray;
import org.json.JSONObject;

public class SubjectFragment extends MusicBaseFragment<SubjectPresenter> {
    private TlcyGridView subjectGrid;
    private SubjectAdapter subjectAdapter;
    private TlcyRecycleView recommendList;
    private RecommendAdapter recommendAdapter;
    /**
     * The recommend item that last sent focus down into the grid. Up from the grid's first row
     * returns to it.
     */
    private View lastRecommendView;
    /**
     * The recommend item that last sent focus up to buttonsView. The focus restorer returns to it.
     */
    private View lastUpView;
    /**
     * The first recommend item when focus left leftward from it. It is null when focus left from
     * the grid's left column.
     */
    private View leftExitView;
    /**
     * The grid position saved when focus leaves the grid upward or leftward. It is reselected when
     * focus comes back down or through requestDefaultFocus.
     */
    private int gridSelection;
    /**
     * Only ever set to true in this class. Once set, requestDefaultFocus stops choosing the
     * recommend list.
     */
    private boolean leftExited;
    private Checkable focusLeftCallback;
    /**
     * Starts at 0, so the first Down press always passes the 300 ms throttle.
     */
    private long lastKeyDownTime = 0;
    /**
     * While true, onResume hides buttonsView and the first recommend load moves focus to item 0.
     * Whichever load callback runs first clears it.
     */
    private boolean pendingFocus = false;
    private Feedback feedback;
    private TScene scene;
    /**
     * Created in createView. A voice command that arrives before then is parsed but never sent.
     */
    private Handler handler;
    /**
     * The array order matches the setCurrentFragment indices 0 to 3 in handleIntent. getTagName
     * also registers each entry as its own command key.
     */
    String[] voiceCommands = new String[]{"拼音点歌", "歌手点歌", "分类点歌", "热门推荐"};
    private String logTag = "devtag";

    /**
     * Message codes: what 0 launches recommend item arg1 and what 1 launches subject item arg1.
     * Running the launch through this handler keeps it on the main thread.
     */
    private void initHandler() {
        handler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(final Message msg) {
                if (msg.what == 0) {
                    final int index = msg.arg1;
                    // The index is taken from a "class:<index>" command. It refers to the
                    // recommend adapter's current items.
                    CategoryCpResult.RecommendModel model = recommendAdapter.getItems().get(index);
                    SongListWithSingerActivity.launchWithInfo(getActivity(), model.getCategoryId(), model.getName(), model.getImage(), SongListType.RECOMMEND, 2, model.getShowType());
                } else if (msg.what == 1) {
                    final int index = msg.arg1;
                    // Makes the same SUBJECT launch as a grid click, reading id, name, image and
                    // showType from the subject item at the index.
                    SongListWithSingerActivity.launchWithInfo(getActivity(), subjectAdapter.getItems().get(index).id, subjectAdapter.getItems().get(index).name, subjectAdapter.getItems().get(index).image, SongListType.SUBJECT, 2, subjectAdapter.getItems().get(index).showType);
                }

            }
        };
    }

    /**
     * Must run after both adapters exist; createView calls it only after building them.
     */
    private void initKeyListeners() {

        // Always reports the focus as handled. It returns focus to the item that last went up to
        // the buttons, or else to recommend item 0.
        focusRestorer = new MusicBaseFragment.FocusRestorer() {
            @Override
            public boolean restoreFocus() {
                if (lastUpView != null) {
                    lastUpView.requestFocus();
                } else {
                    recommendList.setlectFocusItem(0);
                }
                return true;
            }
        };
        recommendAdapter.setOnItemKeyListener(new FocusableListAdapter.OnItemKeyListener() {
            @Override
            public boolean onItemKey(View view, int keyCode, KeyEvent event, int position) {
                // Only key-down events are acted on. Returning false leaves the event to the
                // default focus handling.
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // If the grid has no children, the case breaks and returns false, so
                            // the default focus search decides where Down goes.
                            if (subjectGrid.getChildCount() > 0) {
                                subjectGrid.setFocusable(true);
                                subjectGrid.requestFocus();
                                // Reselects the grid position saved when focus last left the grid.
                                // It is 0 until focus first leaves the grid.
                                subjectGrid.setSelection(gridSelection);
                                lastRecommendView = view;
                                return true;
                            }

                            break;
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // Records the item, then moves focus to buttonsView. The case still
                            // returns false rather than consuming the event.
                            lastUpView = view;
                            buttonsView.requestFocus();
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // This fires only when position is 0. The view is kept so that
                            // requestDefaultFocus can put focus back on it.
                            if (position == 0) {
                                leftExitView = view;
                                leftExited = true;
                                if (focusLeftCallback != null) {
                                    focusLeftCallback.check();
                                }
                            }
                            break;
                    }
                }
                return false;
            }
        });
        subjectAdapter.setOnItemKeyListener(new SubjectAdapter.OnItemKeyListener() {
            @Override
            public boolean onItemKey(View view, int keyCode, KeyEvent event, int position) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // the grid has four columns; leaving the first row goes to the recommend list
                            if (position < 4) {
                                // With an empty recommend list, Up from the first row is not
                                // consumed.
                                if (recommendList.getChildCount() > 0) {
                                    if (lastRecommendView != null) {
                                        lastRecommendView.requestFocus();
                                    } else {
                                        recommendList.setlectFocusItem(0);
                                    }
                                    gridSelection = position;
                                    return true;
                                }

                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // key presses closer than 300 ms apart are swallowed
                            if (System.currentTimeMillis() - lastKeyDownTime >= 300) {
                                // The timestamp is updated before the position checks, so presses
                                // on the last five items are also throttled.
                                lastKeyDownTime = System.currentTimeMillis();
                                if (position < subjectAdapter.getCount()) {
                                    // The last five positions are left to default handling.
                                    // Example: with 20 items, Down on positions 15 to 19 returns
                                    // false, and Down on position 10 is forwarded to the grid.
                                    if (position <= subjectAdapter.getCount() - 1 && position >= subjectAdapter.getCount() - 5) {
                                        return false;
                                    }
                                    // The grid performs the row move itself, and requestFocus
                                    // keeps focus inside the grid afterwards.
                                    boolean isHandle = subjectGrid.onKeyDown(keyCode, event);
                                    subjectGrid.requestFocus();
                                    return isHandle;
                                }
                            } else {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // Left-column positions are 0, 4, 8 and so on. Clearing leftExitView
                            // makes requestDefaultFocus fall through to the grid at the saved
                            // position.
                            if (position % 4 == 0) {
                                leftExited = true;
                                gridSelection = position;
                                leftExitView = null;
                                if (focusLeftCallback != null) {
                                    focusLeftCallback.check();
                                }
                            }

                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // Right is swallowed in the right column and on the last item.
                            // Example: with 10 items, position 9 (9 % 4 = 1) is swallowed as the
                            // last item, and position 7 is swallowed as a right-column item.
                            if (position % 4 == 3 || position == subjectAdapter.getCount() - 1) {
                                return true;
                            }
                            break;

                    }
                }
                return false;
            }
        });
    }

    @Override
    protected void prepare() {
        super.prepare();
    }

    /**
     * The callback's check() runs when focus leaves leftward from recommend item 0 or from any
     * grid item in the left column.
     */
    public void setFocusListener(Checkable callback) {
        this.focusLeftCallback = callback;
    }

    public void setPendingFocus(boolean pendingFocus) {
        this.pendingFocus = pendingFocus;
    }

    /**
     * initHandler runs first so voice messages have a target. The content is inflated, attached to
     * rootView, and then wired with adapters, click listeners and key listeners before the base
     * view is returned.
     */
    @Override
    protected View createView() {
        initHandler();
        View content = me.lxw.dtl.layout.DtlInflater.inflate(R.layout.fragment_subject, (ViewGroup) null);
        rootView.addView(content);
        recommendList = (TlcyRecycleView) content.findViewById(R.id.gv_singer_recommend);
        recommendList.addItemDecoration(new com.ralnenix.karaoke.tv.music.listen.ListenSingerFragment.SpaceItemDecoration(2));
        recommendList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new RecommendAdapter();
        recommendList.setAdapter(recommendAdapter);
        // The view and the adapter each get a listener, and both perform the same RECOMMEND launch
        // for the clicked position.
        recommendList.setItemClickListener(new TlcyRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick2(View itemView, int position) {
                CategoryCpResult.RecommendModel model = recommendAdapter.getItems().get(position);
                SongListWithSingerActivity.launchWithInfo(getActivity(), model.getCategoryId(), model.getName(), model.getImage(), SongListType.RECOMMEND, 2, model.getShowType());
            }
        });
        recommendAdapter.setOnItemClickListener(new TlcyRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick2(View itemView, int position) {
                CategoryCpResult.RecommendModel model = recommendAdapter.getItems().get(position);
                SongListWithSingerActivity.launchWithInfo(getActivity(), model.getCategoryId(), model.getName(), model.getImage(), SongListType.RECOMMEND, 2, model.getShowType());
            }
        });
        subjectGrid = (TlcyGridView) content.findViewById(R.id.subject_gv);
        subjectGrid.setFocusable(true);
        subjectGrid.setAnimation(true);
        subjectAdapter = new SubjectAdapter();
        subjectGrid.setAdapter(subjectAdapter);
        subjectGrid.setAheadLine(3);
        // As with the recommend list, both the grid and its adapter launch the same SUBJECT item.
        subjectGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SongListWithSingerActivity.launchWithInfo(getActivity(), subjectAdapter.getItems().get(position).id, subjectAdapter.getItems().get(position).name, subjectAdapter.getItems().get(position).image, SongListType.SUBJECT, 2, subjectAdapter.getItems().get(position).showType);
            }
        });
        subjectAdapter.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                SongListWithSingerActivity.launchWithInfo(getActivity(), subjectAdapter.getItems().get(position).id, subjectAdapter.getItems().get(position).name, subjectAdapter.getItems().get(position).image, SongListType.SUBJECT, 2, subjectAdapter.getItems().get(position).showType);
            }
        });
        initKeyListeners();
        return super.createView();
    }

    @Override
    protected void loadData() {
        // A new presenter is created on each call. The callback below feeds its results into the
        // two adapters.
        presenter = new SubjectPresenter();
        presenter.setCallback(new SubjectPresenter.Callback() {
            @Override
            public void onLoadStart() {
                // The dialog shown here is dismissed in onLoadFinish.
                showExitDialog();
            }

            @Override
            public void onError(String errMsg) {
                showToast(errMsg);
            }

            @Override
            public void onRecommendsLoaded(ArrayList<CategoryCpResult.RecommendModel> models) {
                recommendAdapter.setItems(models);
                // The 100 ms delay lets the list lay out before item 0 is focused. If
                // onCategoriesLoaded has already cleared pendingFocus, nothing is focused here.
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingFocus) {
                            pendingFocus = false;
                            recommendList.setlectFocusItem(0);
                            buttonsView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 100);
            }


            @Override
            public void onLoadFinish() {
                dismissExitDialog();
            }

            @Override
            public void onCategoriesLoaded(ArrayList<MvLibCategoryModel> models) {
                // The toast appears only when the result is empty and the presenter reports no
                // more pages. The models are still passed to setItems afterwards.
                if (models == null || models.size() == 0) {
                    if (!presenter.hasMore) {
                        showToast(getString(R.string.no_more_tip));
                    }
                }
                // Both branches set the items and show buttonsView after 500 ms. The else branch
                // also clears pendingFocus.
                if (!pendingFocus) {
                    subjectAdapter.setItems(models);
                    subjectGrid.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buttonsView.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                } else {
                    subjectGrid.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            buttonsView.setVisibility(View.VISIBLE);
                        }
                    }, 500);
                    pendingFocus = false;
                    subjectAdapter.setItems(models);
                }

            }
        });
        // A null category loads id 0. The second argument is always 0 here.
        presenter.load((category == null) ? 0 : category.id, 0);
    }

    public boolean hasItemNamed(String name) {
        // && binds tighter than ||, so each adapter is checked only if it exists. Before
        // createView, the result is false.
        return subjectAdapter != null && subjectAdapter.containsName(name) || recommendAdapter != null && recommendAdapter.containsName(name);
    }

    @Override
    public String getTagName() {
        // Builds {"_scene": ..., "_commands": {key: [name]}}. Example: 2 recommends and 1 subject
        // produce the keys class:0, class:1 and subject:0, plus the four voiceCommands entries.
        JSONObject query = new JSONObject();
        try {
            query.put("_scene", "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity");
            JSONObject com = new JSONObject();
            for (int i = 0; i < recommendAdapter.getItemCount(); i++) {
                JSONArray item = new JSONArray();
                item.put(recommendAdapter.getItems().get(i).getName());
                com.put("class:" + String.valueOf(i), item);
            }
            for (int i = 0; i < subjectAdapter.getCount(); i++) {
                JSONArray item = new JSONArray();
                item.put(subjectAdapter.getItems().get(i).name);
                com.put("subject:" + String.valueOf(i), item);
            }

            for (int i = 0; i < voiceCommands.length; i++) {
                JSONArray item = new JSONArray();
                item.put(voiceCommands[i]);
                com.put(voiceCommands[i], item);
            }
            query.put("_commands", com);
            Logger.d(logTag, "onQuery= " + query);

        } catch (Exception e) {
            e.printStackTrace();
        }
        return query.toString();
    }

    @Override
    protected void beforeDestroy() {
        super.beforeDestroy();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // handleIntent calls feedback.begin, so it relies on this object having been created here
        // first.
        scene = new TScene(getActivity());
        feedback = new Feedback(getActivity());
    }

    @Override
    public void handleIntent(Intent inIntent) {
        // Commands are acted on only when _scene equals the scene string sent by getTagName and a
        // _command extra is present.
        feedback.begin(inIntent);
        com.ralnenix.logging.Logger.d(logTag, "onExecute------" + Uri.decode(inIntent.toURI()));
        if (inIntent.hasExtra("_scene") && inIntent.getStringExtra("_scene").equals("com.ralnenix.kalaok.tv:VoiceSearchSongListActivity")) {
            if (inIntent.hasExtra("_command")) {
                String command = inIntent.getStringExtra("_command");
                switch (command) {
                    case "拼音点歌":
                        ((MusicContainerActivity) getActivity()).setCurrentFragment(0);
                        break;
                    case "歌手点歌":
                        ((MusicContainerActivity) getActivity()).setCurrentFragment(1);
                        break;
                    case "分类点歌":
                        ((MusicContainerActivity) getActivity()).setCurrentFragment(2);
                        break;
                    case "热门推荐":
                        ((MusicContainerActivity) getActivity()).setCurrentFragment(3);
                        break;
                    default:
                        // commands look like "class:<index>" or "subject:<index>"
                        int i = Integer.parseInt(command.split(":")[1]);
                        com.ralnenix.logging.Logger.d(logTag, "onExecute-----_command-" + command);
                        Message msg = Message.obtain();
                        // The message is obtained even when handler is null, but it is sent only
                        // if handler exists.
                        if (handler != null) {
                            if (command.contains("class")) {
                                msg.what = 0;
                                msg.arg1 = i;
                                handler.sendMessage(msg);
                            } else if (command.contains("subject")) {
                                msg.what = 1;
                                msg.arg1 = i;
                                handler.sendMessage(msg);
                            }
                        }
                        break;
                }
            }
        }
    }

    /**
     * Focus priority: recommend item 0 while focus has never left leftward, else the recorded
     * leftExitView, else the grid at gridSelection. If none applies, focus is not moved.
     */
    public void requestDefaultFocus() {
        if (!leftExited && recommendAdapter != null && recommendAdapter.getItemCount() > 0) {
            recommendList.setlectFocusItem(0);
        } else if (leftExitView != null) {
            leftExitView.requestFocus();
        } else {
            if (subjectGrid != null && subjectGrid.getChildCount() > 0) {
                subjectGrid.requestFocus();
                subjectGrid.setSelection(gridSelection);
            }
        }
    }

    @Override
    public void onDetach() {
        // Dropping queued messages stops voice launches from running after the fragment has lost
        // its activity.
        super.onDetach();
        if (handler != null) {
            handler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // buttonsView becomes visible again through the delayed runnables in the load callbacks.
        if (pendingFocus) {
            buttonsView.setVisibility(View.GONE);
        }
    }
}
