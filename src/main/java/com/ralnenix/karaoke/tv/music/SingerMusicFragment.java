/*
 * Runs a singer-picking tab with three views: a horizontal row of singer categories with an
 * inserted "all singers" entry first, a four-column grid of singer sort categories below it, and a
 * hidden singer grid that pages through the loader. CategoryRecommendLoader is the presenter, and
 * its view callbacks fill the adapters and show the dialog, toasts and title. D-pad listeners move
 * focus between the row, the grid and buttonsView, and they record where focus left so
 * restoreFocus and focusNextHandler can return there. For voice, getTagName publishes a JSON scene
 * built from the current adapter contents, and handleIntent either switches the container tab or
 * posts a message to a main-looper handler that opens the same screens a click would. The
 * externally set pendingFocus flag makes onResume reload and hide the buttons, and the later
 * recommend callback focuses item 0 and shows them again.
 */
package com.ralnenix.karaoke.tv.music;

import android.content.Intent;
import android.graphics.Rect;
import android.net.Uri;
import android.os.Handler;
import android.os.Looper;
import android.os.Message;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.tv.music.category.CircleCategoryAdapter;
import com.ralnenix.karaoke.tv.music.category.RecommendGridAdapter;
import com.ralnenix.karaoke.tv.music.category.SingerSortAdapter;
import com.ralnenix.karaoke.tv.music.category2.CategoryRecommendLoader;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.TlcyRecycleView;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * 音乐/点歌/歌手点歌 Tab
 */
public class SingerMusicFragment extends MusicBaseFragment<CategoryRecommendLoader> {
    /**
     * Once showRecommend has run, position 0 of this row is the inserted "all singers" item, so
     * every index into its adapter counts that item.
     */
    private TlcyRecycleView recommendRecycler;
    private TlcyGridView sortGrid;
    private CircleCategoryAdapter recommendAdapter;
    private SingerSortAdapter sortAdapter;
    /**
     * Recommend item from which DOWN moved focus into the sort grid; UP from the grid's first row
     * returns to it.
     */
    private View sortFocusView;
    /**
     * Recommend item that was left with UP; focusNextHandler sends focus back to it.
     */
    private View recommendFocusView;
    /**
     * Sort grid position to reselect when focus re-enters the grid; saved on UP from the first row
     * and on LEFT from the first column.
     */
    private int sortFocusIndex;
    /**
     * Set to true by either LEFT exit and not reset in this class; restoreFocus uses it to choose
     * between the row's first item and the remembered spot.
     */
    private boolean hasSortFocus;
    /**
     * Recommend item left with LEFT at position 0; it is cleared when focus leaves from the sort
     * grid, so restoreFocus then falls back to the grid.
     */
    private View lastFocusView;
    private boolean pendingFocus = false;
    /**
     * Receives check() each time focus leaves this tab to the left, from either the row or the
     * grid.
     */
    private Checkable focusListener;

    /**
     * Created hidden in createView; its load-more listener pages data through the presenter.
     */
    private TlcyGridView singerGrid;
    private RecommendGridAdapter singerAdapter;
    /**
     * Bound to the main looper so voice commands from handleIntent start activities on the UI
     * thread; what 0 carries a recommend index and what 1 a sort index, both in arg1.
     */
    private Handler messageHandler;

    // 语音
    private TScene scene;
    /**
     * Begun with each voice intent in handleIntent.
     */
    private Feedback feedback;
    private String logTag = "wlong";
    /**
     * The order matches the tab indexes 0 to 3 used in handleIntent, and each name is both a key
     * and its own single phrase in the published commands.
     */
    String[] commandNames = {"拼音点歌", "歌手点歌", "分类点歌", "热门推荐"};

    /**
     * The index in arg1 comes straight from the voice command, so it must lie within the adapter's
     * current items.
     */
    private void initMessageHandler(){
        messageHandler= new Handler(Looper.getMainLooper()){
            @Override
            public void handleMessage(Message msg) {
                if(msg.what==0){
                    int position=msg.arg1;
                    //特殊项
                    if (position==0) {
                        SingerListActivity.start(getActivity(),
                                recommendAdapter.getItems().get(position).getCategoryId(),
                                recommendAdapter.getItems().get(position).getName());
                    } else {
                        CategoryCpResult.RecommendModel recommendModel=recommendAdapter.getItems().get(position);
                        // Other recommend items open the singer's song list with the image and
                        // show type, MODE_NONE and the literal 1.
                        SongListWithSingerActivity.launchWithInfo(getActivity(), recommendModel.getCategoryId(), recommendModel.getName(), recommendModel.getImage(),
                                MvAdapterModes.MODE_NONE, 1, recommendModel.getShowType());
                    }
                }else if(msg.what==1){
                    int position=msg.arg1;
                    // Sort items open the singer list using the category's id and name.
                    SingerListActivity.start(getActivity(), sortAdapter.getItems().get(position).id, sortAdapter.getItems().get(position).name);
                }
            }
        };
    }

    @Override
    protected void bindViews() {
        // A new presenter is made on every bindViews call, and its callbacks drive the loading
        // dialog, error toasts, title text and both adapters.
        presenter = new CategoryRecommendLoader();
        presenter.setView(new CategoryRecommendLoader.CategoryRecommendView() {
            @Override
            public void onStart() {
                showExitDialog();
            }

            @Override
            public void onError(String message) {
                showToast(message);
            }

            @Override
            public void showTitle(String keyword, String text, int count) {
                showEmptyResult(keyword);
                showSearchResult(text, count);
            }

            @Override
            public void showCategories(ArrayList<MvLibCategoryModel> categoryList) {
                // The grid stays unfocusable while its items are replaced and for 1000 ms after,
                // so the reload cannot pull focus into it; the posted runnable then restores
                // focusability.
                sortGrid.setFocusable(false);
                sortAdapter.setItems(categoryList);
                sortGrid.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        sortGrid.setFocusable(true);
                    }
                }, 1000);
            }

            @Override
            public void showRecommend(ArrayList<CategoryCpResult.RecommendModel> recommendList, String text) {
                //列表首位插入“全部歌手”项
                CategoryCpResult.RecommendModel model = new CategoryCpResult.RecommendModel();
                model.setImage("-1");
                model.setName("全部歌手");
                model.setCategoryId(-1);
                model.setTag("all");
                recommendList.add(0, model);

                recommendAdapter.setItems(recommendList);
                // 500 ms after the items are set, a pending focus request is consumed once: item 0
                // is focused and the buttons hidden in onResume are shown again.
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (pendingFocus) {
                            pendingFocus = false;
                            recommendRecycler.setlectFocusItem(0);
                            buttonsView.setVisibility(View.VISIBLE);
                        }
                    }
                }, 500);
            }

            @Override
            public void onFinish() {
                dismissExitDialog();
            }
        });
    }

    protected void onSortVisibilityChanged(boolean isSortShowing) {

    }

    public boolean hasSearchResult(String text) {
        // Short-circuits, so the sort adapter is tried only when the recommend adapter finds no
        // match; true if either one selected an item by that name.
        return (recommendAdapter != null && recommendAdapter.selectByName(text))
                || (sortAdapter != null && sortAdapter.selectByName(text));
    }

    public void setFocusListener(Checkable focusListener) {
        this.focusListener = focusListener;
    }

    @Override
    public View createView() {
        // The handler and voice objects are made before the layout, and bindListeners runs last
        // because it needs all three adapters and the row.
        initMessageHandler();
        scene = new TScene(getActivity());
        feedback = new Feedback(getActivity());
        View view = ScreenAdapter.inflate(R.layout.singer_container_fragment, (ViewGroup) null);
        rootView.addView(view, new RelativeLayout.LayoutParams(RelativeLayout.LayoutParams.MATCH_PARENT, RelativeLayout.LayoutParams.MATCH_PARENT));

        recommendRecycler = (TlcyRecycleView) view.findViewById(R.id.gv_singer_recommend);
        // With the decoration below, every item except the first gets this scaled gap on its left.
        recommendRecycler.addItemDecoration(new SpacingItemDecoration(ScreenAdapter.scaleInt(110)));
        recommendRecycler.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new CircleCategoryAdapter();
        recommendRecycler.setAdapter(recommendAdapter);

        sortGrid = (TlcyGridView) view.findViewById(R.id.gv_singer_sort);
        sortGrid.setAnimation(true);
        sortAdapter = new SingerSortAdapter();
        sortGrid.setAdapter(sortAdapter);

        singerGrid = (TlcyGridView) view.findViewById(R.id.gv_singer);
        singerGrid.setVisibility(View.GONE);
        singerGrid.setAheadLine(3);
        singerGrid.setAnimation(true);
        singerAdapter = new RecommendGridAdapter();
        singerGrid.setAdapter(singerAdapter);

        bindListeners();
        return super.createView();
    }

    private void bindListeners() {
        // Returns focus to the recommend item last left with UP, or to item 0 if there is none,
        // and always reports the move as handled.
        focusNextHandler = new FocusNextHandler() {
            @Override
            public boolean onFocusNext() {
                if (recommendFocusView != null) {
                    recommendFocusView.requestFocus();
                } else {
                    recommendRecycler.setlectFocusItem(0);
                }
                return true;
            }
        };
        recommendAdapter.setItemKeyListener(new FocusableListAdapter.OnItemKeyListener() {
            @Override
            public boolean onItemKey(View view, int keyCode, KeyEvent event, int position) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (event.getKeyCode()) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // UP remembers this item, moves focus to buttonsView and returns
                            // false, so the event is not consumed.
                            recommendFocusView = view;
                            buttonsView.requestFocus();
                            return false;
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            // DOWN enters the sort grid at the saved index only when the grid has
                            // children; otherwise the event is left for default handling.
                            if (sortGrid.getChildCount() > 0) {
                                sortGrid.requestFocus();
                                sortGrid.setSelection(sortFocusIndex);
                                sortFocusView = view;
                                return true;
                            } else {
                                return false;
                            }
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // LEFT from the first item records it for restoreFocus and notifies
                            // the listener; returning false lets the event propagate.
                            if (position == 0) {
                                hasSortFocus = true;
                                lastFocusView = view;
                                if (focusListener != null) {
                                    focusListener.check();
                                }
                                return false;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // RIGHT is consumed at every fifth position and at the last item; for
                            // example position 9 gives 9 % 5 = 4, so focus stays put.
                            if (position % 5 == 4 || position == recommendAdapter.getItemCount() - 1) {
                                return true;
                            }
                            break;
                    }
                }
                return false;
            }
        });
        sortAdapter.setKeyListener(new SingerSortAdapter.SingerSortKeyListener() {
            @Override
            public boolean onItemKey(View view, int keyCode, KeyEvent event, int position) {
                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_UP:
                            // UP leaves the grid only from the first row (positions 0 to 3) while
                            // the row has children, returning to the remembered recommend item or
                            // item 0 and saving this position.
                            if (position < 4 && recommendRecycler.getChildCount() > 0) {
                                if (sortFocusView != null) {
                                    sortFocusView.requestFocus();
                                } else {
                                    recommendRecycler.setlectFocusItem(0);
                                }
                                sortFocusIndex = position;
                                return true;
                            } else {
                                return false;
                            }
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // RIGHT is consumed in the fourth column or on the last item; with 6
                            // items, position 5 is last, so it stops even though 5 % 4 is 1.
                            if (position % 4 == 3 || position == sortAdapter.getCount() - 1) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // LEFT from the first column (0, 4, 8 and so on) saves the index and
                            // clears lastFocusView, so restoreFocus reselects the grid rather than
                            // a recommend item.
                            if (position % 4 == 0) {
                                hasSortFocus = true;
                                sortFocusIndex = position;
                                lastFocusView = null;
                                if (focusListener != null) {
                                    focusListener.check();
                                }
                                return false;
                            }
                    }
                }
                return false;
            }
        });
        // Shared by the grid and the adapter; the empty check keeps a click on an empty list from
        // indexing into it.
        AdapterView.OnItemClickListener sortOnItemClickListener = new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (sortAdapter.getItems().size() > 0) {
                    SingerListActivity.start(getActivity(), sortAdapter.getItems().get(position).id, sortAdapter.getItems().get(position).name);
                }
            }
        };
        sortGrid.setOnItemClickListener(sortOnItemClickListener);
        sortAdapter.setOnItemClickListener(sortOnItemClickListener);

        // Uses the same branching as message what 0, so clicks and voice commands open the same
        // screen for a given index.
        TlcyRecycleView.OnItemClickListener onItemClickListener = new TlcyRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick2(View v, int position) {
                //特殊项
                if (position == 0) {
                    SingerListActivity.start(getActivity(),
                            recommendAdapter.getItems().get(position).getCategoryId(),
                            recommendAdapter.getItems().get(position).getName());
                } else {
                    CategoryCpResult.RecommendModel recommendModel=recommendAdapter.getItems().get(position);
                    SongListWithSingerActivity.launchWithInfo(getActivity(), recommendModel.getCategoryId(), recommendModel.getName(), recommendModel.getImage(),
                            MvAdapterModes.MODE_NONE, 1, recommendModel.getShowType());
                }
            }
        };
        recommendAdapter.setOnItemClickListener(onItemClickListener);
        recommendRecycler.setItemClickListener(onItemClickListener);

        singerGrid.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {

            }
        });
        singerGrid.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean toggled, ToggleCallback needMore) {
                // Passes the toggle state and callback to the presenter, then asks for the next
                // page from an offset equal to the loaded count; with 20 singers shown it calls
                // loadMore(20).
                presenter.setLoading(toggled, needMore);
                presenter.loadMore(singerAdapter.getCount());
            }
        });
    }

    @Override
    protected void loadData2() {
        super.loadData2();
        // A missing category loads with id 0; otherwise its id is used.
        presenter.loadRecommend(category == null ? 0 : category.id);
    }

    /*语音场景及可用命令*/
    @Override
    public String getTagName() {
        // Builds "_scene" plus a "_commands" object whose values are single-phrase arrays:
        // "singer:i" for each recommend item, including the inserted item at 0, "column:i" for
        // each sort item, and the four tab names. Any exception is printed and the partly built
        // object is still returned.
        JSONObject jsonObject = new JSONObject();
        try {
            jsonObject.put("_scene", "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity");
            JSONObject jsonObjectcommand = new JSONObject();

            //语音搜索信息
            for (int i = 0; i < recommendAdapter.getItemCount(); i++) {
                JSONArray recommend = new JSONArray();
                recommend.put(recommendAdapter.getItems().get(i).getName());
                jsonObjectcommand.put("singer:" + String.valueOf(i), recommend);
            }
            for (int i = 0; i < sortAdapter.getCount(); i++) {
                JSONArray sort = new JSONArray();
                Logger.debug(logTag, "sortAdapter= " + sortAdapter.getItems().get(i).name);
                sort.put(sortAdapter.getItems().get(i).name);
                jsonObjectcommand.put("column:" + String.valueOf(i), sort);
            }
            for (int i = 0; i < commandNames.length; i++) {
                JSONArray command = new JSONArray();
                command.put(commandNames[i]);
                jsonObjectcommand.put(commandNames[i], command);
            }

            jsonObject.put("_commands", jsonObjectcommand);
            Logger.debug(logTag, "onQuery= " + jsonObject);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return jsonObject.toString();
    }

    @Override
    public void handleIntent(Intent intent) {
        // Feedback starts before any parsing, for every intent that arrives.
        feedback.begin(intent);
        Logger.debug(logTag, "onExecute------" + Uri.decode(intent.toURI()));

        // Only intents carrying this fragment's own scene string are acted on; others are ignored.
        if (intent.hasExtra("_scene")) {
            String _scene = intent.getStringExtra("_scene");

            if (_scene.equals("com.ralnenix.kalaok.tv:VoiceSearchSongListActivity")) {
                if (intent.hasExtra("_command")) {
                    String _command = intent.getStringExtra("_command");

                    // Named commands switch the container's tab, which requires the host activity
                    // to be a MusicContainerActivity.
                    switch (_command) {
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
                            // The command must have the form prefix:number, since the text after
                            // the first colon is parsed as an int; "singer:3" becomes what 0 with
                            // arg1 3 and opens recommend item 3, and "column:2" opens sort item 2.
                            int indexCommand = Integer.parseInt(_command.split(":")[1]);
                            Message message = Message.obtain();
                            if (_command.contains("singer")) {
                                message.what = 0;
                                message.arg1 = indexCommand;
                                messageHandler.sendMessage(message);
                            } else if (_command.contains("column")) {
                                message.what = 1;
                                message.arg1 = indexCommand;
                                messageHandler.sendMessage(message);
                            }
                            break;
                    }
                }
            }

        }
    }


    @Override
    protected void prepare() {
        super.prepare();
    }

    public static class SpacingItemDecoration extends RecyclerView.ItemDecoration {
        private int spacing;

        public SpacingItemDecoration(int spacing) {
            this.spacing = spacing;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            // The position comes from the ItemViewHolder stored in the view's tag; only position 0
            // gets no left offset, so the first item sits flush and every later one is shifted by
            // the spacing.
            int position = ((FocusableListAdapter.ItemViewHolder) view.getTag()).position;
            if (position != 0) {
                outRect.left = spacing;
            }
        }
    }

    @Override
    public String getMatchResultText() {
        return getString(R.string.gexingdiange_matchresult);
    }

    @Override
    public String getSongsCountText() {
        return getString(R.string.categorystar_singercount);
    }

    public void setPendingFocus(boolean pendingFocus) {
        this.pendingFocus = pendingFocus;
    }

    public boolean hideSortGrid() {
        // Returns true only when the grid exists and is already GONE, after calling the visibility
        // hook with false.
        if (sortGrid != null && sortGrid.getVisibility() == View.GONE) {
            onSortVisibilityChanged(false);
            return true;
        }
        return false;
    }

    public void restoreFocus() {
        // With no recorded left exit, focus goes to the row's first item; otherwise to the
        // remembered recommend item, or else to the saved sort index when the grid has children.
        if (!hasSortFocus) {
            if (recommendRecycler != null) {
                recommendRecycler.setlectFocusItem(0);
            }
        } else {
            if (lastFocusView != null) {
                lastFocusView.requestFocus();
            } else if (sortGrid != null && sortGrid.getChildCount() > 0) {
                sortGrid.requestFocus();
                sortGrid.setSelection(sortFocusIndex);
            }
        }
    }

    @Override
    public void onDetach() {
        super.onDetach();
        // Drops queued voice messages so none opens an activity after the fragment has left its
        // activity, when getActivity returns null.
        if (messageHandler!=null){
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        // A pending focus request reloads data and hides the buttons; showRecommend later shows
        // them again, focuses item 0 and clears the flag.
        if (pendingFocus) {
            loadData2();
            buttonsView.setVisibility(View.GONE);
        }
    }
}
