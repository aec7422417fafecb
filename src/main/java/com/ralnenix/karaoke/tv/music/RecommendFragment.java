/*
 * Shows a recommendation screen: a horizontal row of recommended categories, a row of singers, and
 * two song lists (hot and new) inside a vertical scroll view, all filled by a
 * RecommendCategoryLoader presenter. createView inflates the layout, builds the adapters and the
 * main-thread message handler, then calls bindListeners. bindViews attaches the presenter
 * callbacks that push loaded data into those adapters. Key listeners move D-pad focus between
 * rows, scroll the scroll view and record the last focused view and list position in shared
 * fields, which restoreFocus and the external focusListener rely on. For voice control, getTagName
 * publishes commands as JSON; handleIntent receives one and either switches the container's
 * fragment or posts a message that opens a singer or plays a song by index.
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
import android.widget.Button;

import com.ralnenix.karaoke.impls.business.mvlib.CategoryCpResult;
import com.ralnenix.karaoke.tv.music.category.CircleCategoryAdapter;
import com.ralnenix.karaoke.tv.music.category.RecommendRvAdapter;
import com.ralnenix.karaoke.tv.music.category2.RecommendCategoryLoader;
import com.ralnenix.karaoke.tv.mvlib.adapter.MvAdapterModes;
import com.ralnenix.karaoke.tv.mvlib.adapter.SongListAdapter;
import com.ralnenix.karaoke.tv.ui.widget.FlyAnimator;
import com.ralnenix.karaoke.tv.ui.widget.TlcyScrollView;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.logging.Logger;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.MarqueeTextView;
import com.ralnenix.widget.TlcyRecycleView;
import com.iflytek.xiri.Feedback;
import com.ralsadex.voicehelper.TScene;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;

import me.lxw.dtl.view.ScreenAdapter;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * The generic argument fixes the type of the inherited presenter field, which bindViews assigns.
 */
public class RecommendFragment extends MusicBaseFragment<RecommendCategoryLoader> {

    /**
     * Created in bindListeners and released in onDestroy; it animates a song row's view toward a
     * toolbar button after a song action.
     */
    private FlyAnimator songMenu;
    private MarqueeTextView tipText;
    private TlcyRecycleView recommendList;
    private TlcyRecycleView singerRecyclerView;
    private TlcyListView hotSongList;
    private TlcyListView newSongList;
    private Button hotSongButton;
    private Button newSongButton;
    private RecommendRvAdapter recommendAdapter;
    private CircleCategoryAdapter singerAdapter;
    private SongListAdapter hotSongAdapter;
    private SongListAdapter newSongAdapter;
    private TlcyScrollView scrollView;
    private View coverView;
    private View upperTabView;
    /**
     * Supplied from outside through setFocusListener; check() is called whenever focus tries to
     * leave the fragment past its left edge.
     */
    private Checkable focusListener;
    /**
     * lastFocusedView, focusedListIndex and selectedPosition together record where focus was when
     * it left to the left. An index of -1 means the plain view in lastFocusedView is used, 0 means
     * the hot list and 1 means the new list. restoreFocus reads them in that order of preference.
     */
    private View lastFocusedView;
    private int focusedListIndex = -1;
    private int selectedPosition;
    /**
     * Runs on the main looper. what 0 opens a singer, 1 plays a hot song, 2 plays a new song, and
     * arg1 is the adapter index.
     */
    private Handler messageHandler;
    /**
     * Set by showDownloads. Element 0 feeds the hot list and hot button, element 1 feeds the new
     * list and new button.
     */
    ArrayList<CategoryCpResult.DownModel> downModels;
    /**
     * Set while a delayed focus move is pending, so repeated DOWN or UP presses within the 200 ms
     * window post only one focus request.
     */
    private boolean scrolling = false;
    /**
     * Becomes true once focus has been moved down to the new song list. While it is true, DOWN on
     * the hot button falls through to default handling, and the next singer focus scrolls back to
     * the top over 1000 ms instead of 700 ms, then clears it.
     */
    private boolean pendingScrollDown = false;

    private TScene scene;
    private Feedback voiceFeedback;
    private String logTag = "jdoe";
    /**
     * lastSingerView and lastRecommendView let vertical moves between the recommend row and the
     * singer row land on the item last used, not on the first item.
     */
    private View lastSingerView;
    private View lastRecommendView;
    /**
     * The order matches the fragment indexes 0 to 3 chosen in handleIntent. getTagName also
     * publishes each keyword mapped to itself.
     */
    String[] commandKeywords = {"拼音点歌", "歌手点歌", "分类点歌", "热门推荐"};

    /**
     * Posting through a main-looper handler keeps adapter reads and activity launches on the UI
     * thread, whichever thread calls handleIntent.
     */
    private void createMessageHandler() {
        messageHandler = new Handler(Looper.getMainLooper()) {
            @Override
            public void handleMessage(Message msg) {
                int position = msg.arg1;
                switch (msg.what) {
                    case 0://歌手
                        // arg1 indexes straight into the adapter's current items, so the index
                        // must come from the same list that getTagName published.
                        CategoryCpResult.RecommendModel singerModel = singerAdapter.getItems().get(position);
                        SongListWithSingerActivity.launchWithInfo(getActivity(), singerModel.getCategoryId(), singerModel.getName(), singerModel.getImage(), MvAdapterModes.MODE_NONE, 1, singerModel.getShowType());
                        break;
                    case 1://热门
                        hotSongAdapter.play(hotSongAdapter.getItems().get(position));
                        break;
                    case 2://最新
                        newSongAdapter.play(newSongAdapter.getItems().get(position));
                        break;
                    default:
                        break;
                }
            }

        };
    }

    /**
     * Called at the end of createView, after every adapter, list, button and scroll view it
     * touches has been created.
     */
    private void bindListeners() {
        recommendAdapter.setOnItemClickListener(new RecommendRvAdapter.RecommendSelectListener() {
            @Override
            public void onItemSelected(boolean isSelected, int selection) {
                // Only selection events change the cover width. Selecting item 0 sets it to 40 px
                // and any other item sets it to 100 px. These are raw pixels, not passed through
                // ScreenAdapter.
                if (isSelected) {
                    if (selection != 0) {
                        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
                        lp.width = 100;
                        coverView.setLayoutParams(lp);
                    } else {
                        ViewGroup.LayoutParams lp = coverView.getLayoutParams();
                        lp.width = 40;
                        coverView.setLayoutParams(lp);
                    }
                }

            }
        });
        // When the inherited base asks to move focus onward, focus returns to the recommend item
        // that last pressed UP, or to the first recommend item if none did. It always reports the
        // move as handled.
        focusNextHandler = new FocusNextHandler() {

            @Override
            public boolean onFocusNext() {
                if (upperTabView != null) {
                    upperTabView.requestFocus();
                } else {
                    recommendList.setlectFocusItem(0);
                }
                return true;
            }
        };
        // Clicks on the singer row are wired both on the recycler view and on its adapter. Both
        // open the singer's song list with MODE_NONE and 1, the same launch used by the voice
        // "resinger" command.
        singerRecyclerView.setItemClickListener(new TlcyRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                CategoryCpResult.RecommendModel singerModel = singerAdapter.getItems().get(position);
                SongListWithSingerActivity.launchWithInfo(getActivity(), singerModel.getCategoryId(), singerModel.getName(), singerModel.getImage(), MvAdapterModes.MODE_NONE, 1, singerModel.getShowType());
            }
        });


        singerAdapter.setOnItemClickListener(new TlcyRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                CategoryCpResult.RecommendModel singerModel = singerAdapter.getItems().get(position);
                SongListWithSingerActivity.launchWithInfo(getActivity(), singerModel.getCategoryId(), singerModel.getName(), singerModel.getImage(), MvAdapterModes.MODE_NONE, 1, singerModel.getShowType());
            }
        });
        // Only key-down events are handled. Any case that breaks out returns false, so default
        // focus search still runs.
        singerAdapter.setItemKeyListener(new FocusableListAdapter.OnItemKeyListener() {

            @Override
            public boolean onItemKey(View view, int keyCode, KeyEvent keyEvent, int position) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            // RIGHT on the last singer is consumed so focus cannot leave the row
                            // to the right.
                            if (position == singerAdapter.getItemCount() - 1) {
                                return true;
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            // LEFT on the first singer records this view for restoreFocus and
                            // notifies focusListener. It still returns false, so default handling
                            // continues.
                            if (position == 0) {
                                lastFocusedView = view;
                                focusedListIndex = -1;
                                if (focusListener != null) {
                                    focusListener.check();
                                }
                            }
                            break;
                        // DOWN scrolls to scaled y 480 over 700 ms, then focuses the hot list 200
                        // ms later. It is consumed even when a scroll is already pending, so extra
                        // presses do nothing.
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            lastSingerView = view;
                            if (!scrolling) {
                                scrolling = true;
                                scrollView.smoothScrollTo(0, ScreenAdapter.scaleInt(480), 700);
                                MainThreadPoster.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hotSongList.requestFocus();
                                        scrolling = false;
                                    }
                                }, 200);
                            }
                            return true;
                        // UP goes back to the remembered recommend item, or to the first one if
                        // the row has children. With an empty row it falls through to default
                        // handling.
                        case KeyEvent.KEYCODE_DPAD_UP:
                            if (null != lastRecommendView) {
                                lastRecommendView.requestFocus();
                                lastSingerView = view;
                                return true;
                            } else if (recommendList.getChildCount() > 0) {
                                recommendList.setlectFocusItem(0);
                                lastSingerView = view;
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        recommendList.setItemClickListener(new TlcyRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                // Recommend items open with MODE_PLAIN and 2, unlike singers, which use MODE_NONE
                // and 1.
                SongListWithSingerActivity.launchWithInfo(getActivity(), recommendAdapter.getItems().get(position).getCategoryId(), recommendAdapter.getItems().get(position).getName(), recommendAdapter.getItems().get(position).getImage(), MvAdapterModes.MODE_PLAIN, 2, recommendAdapter.getItems().get(position).getShowType());
            }
        });
        recommendAdapter.setOnItemClickListener(new TlcyRecycleView.OnItemClickListener() {
            @Override
            public void onItemClick2(View view, int position) {
                SongListWithSingerActivity.launchWithInfo(getActivity(), recommendAdapter.getItems().get(position).getCategoryId(), recommendAdapter.getItems().get(position).getName(), recommendAdapter.getItems().get(position).getImage(), MvAdapterModes.MODE_PLAIN, 2, recommendAdapter.getItems().get(position).getShowType());
            }
        });
        recommendAdapter.setItemKeyListener(new FocusableListAdapter.OnItemKeyListener() {
            @Override
            public boolean onItemKey(View view, int keyCode, KeyEvent keyEvent, int position) {
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN) {
                    switch (keyCode) {
                        // Same left-edge handling as the singer row: record the view, clear the
                        // list index, notify, and let default handling proceed.
                        case KeyEvent.KEYCODE_DPAD_LEFT:
                            if (position == 0) {
                                lastFocusedView = view;
                                focusedListIndex = -1;
                                if (focusListener != null) {
                                    focusListener.check();
                                }
                            }
                            break;
                        case KeyEvent.KEYCODE_DPAD_RIGHT:
                            if (position == recommendAdapter.getItemCount() - 1) {
                                return true;
                            }
                            break;
                        // UP always leaves the row for the inherited buttonsView toolbar. The item
                        // is stored in upperTabView so focusNextHandler can come back to it.
                        case KeyEvent.KEYCODE_DPAD_UP:
                            upperTabView = view;
                            buttonsView.requestFocus();
                            return true;
                        // DOWN mirrors the singer row's UP handling: it targets the remembered
                        // singer item, otherwise the first singer, otherwise default handling.
                        case KeyEvent.KEYCODE_DPAD_DOWN:
                            if (null != lastSingerView) {
                                lastSingerView.requestFocus();
                                lastRecommendView = view;
                                return true;
                            } else if (singerRecyclerView.getChildCount() > 0) {
                                singerRecyclerView.setlectFocusItem(0);
                                lastRecommendView = view;
                                return true;
                            }
                            break;
                        default:
                            break;
                    }
                }
                return false;
            }
        });
        // For song lists the adapter reports left-edge presses itself. The list index and row are
        // saved for restoreFocus, and the focusListener's answer decides whether the key is
        // consumed.
        hotSongAdapter.setKeyHandler(new SongListAdapter.KeyHandler() {

            @Override
            public boolean onLeftEdge(View view, int position) {
                focusedListIndex = 0;
                selectedPosition = position;
                if (focusListener != null) {
                    return focusListener.check();
                }
                return false;
            }

            @Override
            public boolean onKey(KeyEvent event, View v, int position) {
                // On the first hot row, a key-down event passed in by the adapter moves focus back
                // up to the remembered singer or the first singer, and is consumed.
                if (position == 0) {
                    if (event.getAction() == KeyEvent.ACTION_DOWN) {

                        if (null != lastSingerView) {
                            lastSingerView.requestFocus();
                            return true;
                        } else {

                            singerRecyclerView.setlectFocusItem(0);
                            return true;
                        }
                    }
                }
                return false;
            }
        });
        newSongAdapter.setKeyHandler(new SongListAdapter.KeyHandler() {
            @Override
            public boolean onLeftEdge(View view, int position) {
                focusedListIndex = 1;
                selectedPosition = position;
                if (focusListener != null) {
                    return focusListener.check();
                }
                return false;
            }

            // The new list adds no key handling of its own, so every key passed here is left to
            // the adapter.
            @Override
            public boolean onKey(KeyEvent keyEvent, View view, int position) {
                return false;
            }
        });
        hotSongButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The hot button opens the full list for downModels element 0. It does nothing
                // until showDownloads has delivered at least one entry.
                if (downModels != null && downModels.size() > 0) {
                    SongListWithSingerActivity.launchWithInfo(getActivity(), downModels.get(0).getCategoryId(), downModels.get(0).getName(), downModels.get(0).getImage(), MvAdapterModes.MODE_PLAIN, 2, downModels.get(0).getShowType());
                }
            }
        });
        newSongButton.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View v) {
                // The new button needs a second entry, so it does nothing when only one download
                // group was loaded.
                if (downModels != null && downModels.size() > 1) {
                    SongListWithSingerActivity.launchWithInfo(getActivity(), downModels.get(1).getCategoryId(), downModels.get(1).getName(), downModels.get(1).getImage(), MvAdapterModes.MODE_PLAIN, 2, downModels.get(1).getShowType());
                }
            }
        });
        singerAdapter.setItemFocusListener(new FocusableListAdapter.OnItemFocusChangeListener() {
            @Override
            public void onItemFocusChange(View view, boolean hasFocus, int position) {
                // Any singer gaining focus shows the toolbar again and scrolls back to the top.
                // The longer 1000 ms scroll is used when coming back from the new list, which sits
                // further down.
                if (hasFocus) {
                    buttonsView.setVisibility(View.VISIBLE);
                    if (!pendingScrollDown) {
                        scrollView.smoothScrollTo(0, ScreenAdapter.scaleInt(0), 700);
                    } else {
                        scrollView.smoothScrollTo(0, ScreenAdapter.scaleInt(0), 1000);
                    }
                    pendingScrollDown = false;
                }
            }
        });
        // Shared by both buttons. LEFT records the button and notifies focusListener, RIGHT is
        // swallowed, and DOWN and UP act only while the hot button has focus. On the new button,
        // DOWN and UP fall through to default focus search.
        View.OnKeyListener l = new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {

                if (event.getAction() == KeyEvent.ACTION_DOWN) {
                    if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                        lastFocusedView = v;
                        focusedListIndex = -1;
                        if (focusListener != null) {
                            focusListener.check();
                        }
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                        return true;
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                        // From the hot button, DOWN scrolls to scaled y 1000 and focuses the new
                        // list after 200 ms, marking pendingScrollDown. Once that flag is set, the
                        // branch is skipped and default handling applies.
                        if (hotSongButton.hasFocus()) {
                            if (!pendingScrollDown) {
                                scrollView.smoothScrollTo(0, ScreenAdapter.scaleInt(1000), 700);
                                if (!scrolling) {
                                    scrolling = true;
                                    MainThreadPoster.postDelayed(new Runnable() {
                                        @Override
                                        public void run() {
                                            newSongList.requestFocus();
                                            scrolling = false;
                                            pendingScrollDown = true;
                                        }
                                    }, 200);
                                }
                                return true;
                            }
                        }
                    } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                        // From the hot button, UP scrolls back to scaled y 480, the same position
                        // the singer row's DOWN uses, and refocuses the hot list.
                        if (hotSongButton.hasFocus()) {
                            scrollView.smoothScrollTo(0, ScreenAdapter.scaleInt(480), 700);
                            if (!scrolling) {
                                scrolling = true;
                                MainThreadPoster.postDelayed(new Runnable() {
                                    @Override
                                    public void run() {
                                        hotSongList.requestFocus();
                                        scrolling = false;
                                    }
                                }, 200);
                            }
                            return true;
                        }
                    }
                }
                return false;
            }
        };
        hotSongButton.setOnKeyListener(l);
        newSongButton.setOnKeyListener(l);
        // songMenu is created here rather than in createView, so it exists only after
        // bindListeners has run.
        songMenu = new FlyAnimator(getActivity());
        // Each song action flies the row view toward the toolbar button returned by the matching
        // buttonsView getter. The new list below uses the identical mapping.
        hotSongAdapter.setButtonListener(new SongListAdapter.ButtonListener() {

            @Override
            public void onSongAction(View view) {
                songMenu.setViews(view, buttonsView.getGedanBtn()).start();
            }

            @Override
            public void onDownloadStarted(View view) {
                songMenu.setViews(view, buttonsView.getDownBtn()).start();
            }

            @Override
            public void onAddedToList(View view) {
                songMenu.setViews(view, buttonsView.getYidianBtn()).start();
            }

        });
        newSongAdapter.setButtonListener(new SongListAdapter.ButtonListener() {

            @Override
            public void onSongAction(View view) {
                songMenu.setViews(view, buttonsView.getGedanBtn()).start();
            }

            @Override
            public void onDownloadStarted(View view) {
                songMenu.setViews(view, buttonsView.getDownBtn()).start();
            }

            @Override
            public void onAddedToList(View view) {
                songMenu.setViews(view, buttonsView.getYidianBtn()).start();
            }

        });
    }

    @Override
    protected void prepare() {
        super.prepare();
    }

    /**
     * Feedback starts before any checks, so it begins even for intents this fragment ignores. The
     * intent acts only when its _scene equals the string getTagName publishes and a _command is
     * present.
     */
    @Override
    public void handleIntent(Intent data) {
        voiceFeedback.begin(data);
        Logger.debug(logTag, "onExecute------" + Uri.decode(data.toURI()));
        if (data.hasExtra("_scene") && data.getStringExtra("_scene").equals("com.ralnenix.kalaok.tv:VoiceSearchSongListActivity") && data.hasExtra("_command")) {
            String _command = data.getStringExtra("_command");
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
                    // Any other command is taken as "prefix:index". For example, "rehot:3" yields
                    // select 3 and message what 1, which plays hot item 3. The prefixes are tested
                    // in the order resinger, rehot, renew, and only the first match is sent.
                    int select = Integer.parseInt(_command.split(":")[1]);
                    Logger.debug(logTag, "onExecute-----_command1-" + _command);
                    // The message comes from the pool but is sent only when a prefix matches and
                    // the handler exists.
                    Message msg = Message.obtain();
                    if (messageHandler != null) {
                        if (_command.contains("resinger")) {
                            msg.what = 0;
                            msg.arg1 = select;
                            messageHandler.sendMessage(msg);
                            break;
                        }
                        if (_command.contains("rehot")) {
                            msg.what = 1;
                            msg.arg1 = select;
                            messageHandler.sendMessage(msg);
                            break;
                        }
                        if (_command.contains("renew")) {
                            msg.what = 2;
                            msg.arg1 = select;
                            messageHandler.sendMessage(msg);
                        }
                    }
                    break;
            }
        }

    }

    /**
     * The listener can be replaced or set to null at any time. Every call site checks for null
     * before calling check().
     */
    public void setFocusListener(Checkable listener) {
        this.focusListener = listener;
    }

    @Override
    protected View createView() {
        setTitle(getString(R.string.music_recoment_title));
        createMessageHandler();
        View root = ScreenAdapter.inflate(R.layout.fragment_recommend, (ViewGroup) null);
        rootView.addView(root);
        tipText = (MarqueeTextView) root.findViewById(R.id.tip);
        tipText.setHasFocused(true);
        recommendList = (TlcyRecycleView) root.findViewById(R.id.recommend_rv);
        // Recommend items are spaced by a scaled 20 and singers, set up below, by a scaled 95,
        // both laid out horizontally.
        recommendList.addItemDecoration(new SingerMusicFragment.SpacingItemDecoration(ScreenAdapter.scaleInt(20)));
        recommendList.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        recommendAdapter = new RecommendRvAdapter();
        recommendList.setAdapter(recommendAdapter);

        singerRecyclerView = (TlcyRecycleView) root.findViewById(R.id.gv_singer_recommend);
        singerRecyclerView.addItemDecoration(new SingerMusicFragment.SpacingItemDecoration(ScreenAdapter.scaleInt(95)));
        singerRecyclerView.setLayoutManager(new LinearLayoutManager(getActivity(), LinearLayoutManager.HORIZONTAL, false));
        singerAdapter = new CircleCategoryAdapter();
        singerRecyclerView.setAdapter(singerAdapter);

        hotSongList = (TlcyListView) root.findViewById(R.id.hot_song_list);
        hotSongList.setAnimation(true);

        hotSongAdapter = new SongListAdapter(getActivity(), MvAdapterModes.MODE_PLAIN);
        hotSongAdapter.setAtRightEdge(true);
        hotSongList.setAdapter(hotSongAdapter);

        newSongList = (TlcyListView) root.findViewById(R.id.new_song_list);
        newSongList.setAnimation(true);

        newSongAdapter = new SongListAdapter(getActivity(), MvAdapterModes.MODE_PLAIN);
        newSongAdapter.setAtRightEdge(true);
        newSongList.setAdapter(newSongAdapter);

        coverView = root.findViewById(R.id.img_cover);
        hotSongButton = (Button) root.findViewById(R.id.hot_song_btn);
        newSongButton = (Button) root.findViewById(R.id.new_song_btn);
        scrollView = (TlcyScrollView) root.findViewById(R.id.sl_view);
        // Both buttons show opaque light grey text while focused and white otherwise.
        hotSongButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    hotSongButton.setTextColor(0xFFD2D2D2);// 设置字体颜色
                } else {
                    hotSongButton.setTextColor(0xFFFFFFFF);
                }
            }
        });
        newSongButton.setOnFocusChangeListener(new View.OnFocusChangeListener() {
            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                if (hasFocus) {
                    newSongButton.setTextColor(0xFFD2D2D2);// 设置字体颜色
                } else {
                    newSongButton.setTextColor(0xFFFFFFFF);
                }
            }
        });
        bindListeners();
        return super.createView();
    }

    @Override
    public void onStart2() {
        super.onStart2();
        if (hotSongAdapter != null) {
            hotSongAdapter.notifyDataSetChanged();
        }
        if (newSongAdapter != null) {
            newSongAdapter.notifyDataSetChanged();
        }
    }

    @Override
    protected void bindViews() {
        presenter = new RecommendCategoryLoader();
        presenter.setView(new RecommendCategoryLoader.RecommendCategoryView() {

            @Override
            public void onError(String error) {
                showToast(error);
            }

            @Override
            public void showTopRecommend(ArrayList<CategoryCpResult.RecommendModel> recommend) {
                recommendAdapter.setItems(recommend);
                // After 100 ms, so the new items have been laid out, focus goes to item 1 when
                // there are more than two items and to item 0 when there are exactly two. With
                // three items, item 1 is focused. With zero or one item, focus is not set.
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        if (recommendAdapter.getItemCount() > 2) {
                            recommendList.setlectFocusItem(1);
                        } else if (recommendAdapter.getItemCount() > 1) {
                            recommendList.setlectFocusItem(0);
                        }

                    }
                }, 100);
            }

            @Override
            public void showNewRecommend(ArrayList<CategoryCpResult.RecommendModel> singers) {
                singerAdapter.setItems(singers);
            }

            @Override
            public void showDownloads(ArrayList<CategoryCpResult.DownModel> downloads) {
                // The list is kept for the buttons. Only as many song lists are filled as there
                // are entries, so a single entry leaves the new list unchanged.
                downModels = downloads;
                if (downloads.size() > 0) {
                    hotSongAdapter.setItems(downModels.get(0).getSongs());
                }
                if (downloads.size() > 1) {
                    newSongAdapter.setItems(downModels.get(1).getSongs());
                }
            }

            @Override
            public void onFinish() {
                dismissExitDialog();
            }

            @Override
            public void onStart() {
                showExitDialog();
            }
        });
        presenter.loadRecommend(category == null ? 0 : category.id);

    }

    /**
     * Tries the recommend row, the singer row, the hot list and the new list in that order, and
     * stops at the first adapter that accepts the name. Adapters that have not been created are
     * skipped. It returns false when nothing matches.
     */
    public boolean containsSong(String songName) {
        if (recommendAdapter != null) {
            if (recommendAdapter.selectByName(songName)) {
                return true;
            }
        }
        if (singerAdapter != null) {
            if (singerAdapter.selectByName(songName)) {
                return true;
            }
        }
        if (hotSongAdapter != null) {
            if (hotSongAdapter.handleVoiceCommand(songName)) {
                return true;
            }
        }
        if (newSongAdapter != null) {
            if (newSongAdapter.handleVoiceCommand(songName)) {
                return true;
            }
        }
        return false;
    }

    @Override
    public void hideLoading5() {
        super.hideLoading5();
        if (hotSongAdapter != null) {
            hotSongAdapter.notifyDataSetChanged();
        }
        if (newSongAdapter != null) {
            newSongAdapter.notifyDataSetChanged();
        }
    }

    /**
     * A hidden fragment returns an empty object so no commands are offered for it. Keys are
     * "resinger:i" mapped to the singer's name, "rehot:i" and "renew:i" mapped to [name, singer],
     * plus each keyword mapped to itself. Two hot songs give "rehot:0" and "rehot:1". If a put
     * throws, the object built so far is still returned.
     */
    @Override
    public String getTagName() {
        if (!isVisible()) {
            return "{}";
        }
        JSONObject object = new JSONObject();
        try {
            // This scene string must equal the one handleIntent checks, or the published commands
            // never come back to this fragment.
            object.put("_scene", "com.ralnenix.kalaok.tv:VoiceSearchSongListActivity");
            JSONObject commands = new JSONObject();

            // Each key's index is the adapter position at publish time, which handleIntent later
            // uses directly as the item index.
            for (int i = 0; i < singerAdapter.getItemCount(); i++) {
                JSONArray phrases = new JSONArray();
                phrases.put(singerAdapter.getItems().get(i).getName());
                commands.put("resinger" + ":" + String.valueOf(i), phrases);
            }

            for (int i = 0; i < hotSongAdapter.getCount(); i++) {
                JSONArray phrases = new JSONArray();
                phrases.put(hotSongAdapter.getItems().get(i).getName());
                phrases.put(hotSongAdapter.getItems().get(i).getSinger());
                commands.put("rehot" + ":" + String.valueOf(i), phrases);
            }
            for (int i = 0; i < newSongAdapter.getCount(); i++) {
                JSONArray phrases = new JSONArray();
                phrases.put(newSongAdapter.getItems().get(i).getName());
                phrases.put(newSongAdapter.getItems().get(i).getSinger());
                commands.put("renew" + ":" + String.valueOf(i), phrases);
            }

            // Each keyword maps to itself so that a spoken keyword arrives as a _command matching
            // one of handleIntent's fixed cases.
            for (int i = 0; i < commandKeywords.length; i++) {
                JSONArray phrases = new JSONArray();
                phrases.put(commandKeywords[i]);
                commands.put(commandKeywords[i], phrases);
            }
            object.put("_commands", commands);
            Logger.debug(logTag, "onQuery= " + object);
        } catch (Exception e) {
            e.printStackTrace();
        }
        return object.toString();
    }

    @Override
    protected void loadData2() {
        super.loadData2();
    }

    /**
     * Preference order: hot list row, new list row, the last view left through the left edge, then
     * the recommend row. For example, leaving from hot row 4 sets index 0 and position 4, so focus
     * returns to row 4 of the hot list.
     */
    public void restoreFocus() {
        if (focusedListIndex == 0 && hotSongList != null) {
            hotSongList.setSelection(selectedPosition);
            hotSongList.requestFocus();
        } else if (focusedListIndex == 1 && newSongList != null) {
            newSongList.setSelection(selectedPosition);
            newSongList.requestFocus();
        } else if (lastFocusedView != null) {
            lastFocusedView.requestFocus();
        } else {
            if (recommendList != null)
                recommendList.requestFocus();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        scene = new TScene(getActivity());
        voiceFeedback = new Feedback(getActivity());

    }

    @Override
    public void onDestroy() {
        songMenu.release();
        super.onDestroy();
    }

    @Override
    public void onDetach() {
        super.onDetach();
        if (messageHandler != null) {
            messageHandler.removeCallbacksAndMessages(null);
        }
    }

    @Override
    public void onResume() {
        super.onResume();
        if (hotSongAdapter != null) {
            hotSongAdapter.notifyDataSetChanged();
        }
        if (newSongAdapter != null) {
            newSongAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onPause2() {
        super.onPause2();
        if (hotSongAdapter != null) {
            hotSongAdapter.notifyDataSetChanged();
        }
        if (newSongAdapter != null) {
            newSongAdapter.notifyDataSetChanged();
        }
    }

    @Override
    public void onStop2() {
        super.onStop2();
        if (hotSongAdapter != null) {
            hotSongAdapter.notifyDataSetChanged();
        }
        if (newSongAdapter != null) {
            newSongAdapter.notifyDataSetChanged();
        }
    }

}
