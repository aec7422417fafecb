/*
 * Shows the user's song sheets for one tab in a paged TV grid and lets the user create, rename and
 * delete them. createView builds the views and a SongSheetAdapter with this fragment as its menu
 * listener; bindViews creates the SongSheetPresenter and the view callbacks it reports into. The
 * first time the page becomes visible, setUserVisibleHint starts loading. Create, rename and
 * delete each open a dialog and call the presenter, whose callbacks then refresh the adapter's
 * list, the empty state and grid focus. Each load request uses the adapter's current item count as
 * its offset.
 */
package com.ralnenix.karaoke.tv.mysonglistnew;

import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.inputmethod.EditorInfo;
import android.widget.AdapterView;
import android.widget.Button;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.Navigator;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.squaredances.CreateAlbumDialog;
import com.ralnenix.karaoke.tv.squaredances.CreateAlbumDialog2;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.app.fragment.BaseFragment;
import com.talbezo.karaoke.model.songsheetnenw.ContentMenusModel;
import com.talbezo.karaoke.model.songsheetnenw.SongSheetTabModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.animation.OnToggleListener;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class SongSheetListFragment extends BaseFragment<SongSheetPresenter> implements SongSheetAdapter.OnMenuActionListener {
    /**
     * Static, so shared by every instance in the process: only the first non-empty load moves
     * focus to the first tile.
     */
    public static boolean isFirstLoad = true;
    private View rootView;
    private TlcyGridView gridView;
    private SongSheetAdapter adapter;
    private Button createButton;
    private TextView tipsView;
    private TextView titleView;
    /**
     * Separate record of the loaded sheets, allocated in initTitle, refilled by showSheets and
     * shrunk on delete; showLoadError checks it to decide on the empty state.
     */
    private ArrayList<ContentMenusModel> songSheets;
    /**
     * Makes setUserVisibleHint trigger a load only once.
     */
    private boolean needsLoad = true;
    /**
     * Comes from the fragment arguments in prepare; its contentMenuTypeId is sent with every load
     * and create request.
     */
    private SongSheetTabModel tabModel;
    /**
     * Sheet that rename and delete act on; set by grid selection and by onMenuAction.
     */
    protected ContentMenusModel selectedMenu;
    private RelativeLayout emptyContainer;
    private Button emptyCreateButton;
    private CreateAlbumDialog songSheetNameDialog;
    private CreateAlbumDialog2 songSheetEditDialog;
    private boolean showTabView = false;
    private String titleName;
    /**
     * Pending rename, set when renameSheet is sent and applied to the model in onSheetRenamed.
     */
    private ContentMenusModel renamingMenu;
    private String renamingName;

    private void setCreateButtonFocusable(boolean focusable) {
        createButton.setFocusable(focusable);
        createButton.setFocusableInTouchMode(focusable);
    }

    /**
     * Dismisses the name dialog first, then asks the presenter to create the sheet under the
     * current tab; the list refreshes later in onSheetCreated.
     */
    private void createSongSheet(String sheetName) {
        if (songSheetNameDialog != null && songSheetNameDialog.isShowing()) {
            songSheetNameDialog.dismiss();
        }
        if (presenter != null) {
            presenter.createSheet(tabModel.contentMenuTypeId, sheetName);
        }
    }

    /**
     * The grid becomes INVISIBLE rather than GONE, so it keeps its place in the layout while the
     * empty panel shows.
     */
    private void setEmptyState(boolean showEmptyState) {
        if (showEmptyState) {
            emptyContainer.setVisibility(View.VISIBLE);
            gridView.setVisibility(View.INVISIBLE);
            createButton.setVisibility(View.GONE);
            tipsView.setVisibility(View.GONE);
        } else {
            emptyContainer.setVisibility(View.INVISIBLE);
            gridView.setVisibility(View.VISIBLE);
            createButton.setVisibility(View.VISIBLE);
            tipsView.setVisibility(View.VISIBLE);
        }
    }

    /**
     * Exact, case-sensitive comparison against the names currently in the adapter, including pages
     * appended later.
     */
    private boolean isSongSheetNameExists(String name) {
        boolean isExists = false;
        for (ContentMenusModel contentMenu : adapter.getItems()) {
            if (name.equals(contentMenu.name)) {
                isExists = true;
                break;
            }
        }
        return isExists;
    }

    /**
     * Besides setting the title, allocates songSheets, which showSheets needs. With a tab view the
     * title is hidden; otherwise titleName is used, falling back to the default title string.
     */
    private void initTitle() {
        songSheets = new ArrayList<>();
        if (showTabView) {
            titleView.setVisibility(View.GONE);
        } else {
            titleView.setVisibility(View.VISIBLE);
            if (titleName != null && !TextUtils.isEmpty(titleName)) {
                titleView.setText(titleName);
            } else {
                titleView.setText(getString(R.string.my_song_list_title));
            }
        }
    }

    private void bindListeners() {
        gridView.setLoadMoreListener(new OnToggleListener() {
            @Override
            public void onToggle(boolean toggleTo, ToggleCallback callback) {
                // 每页40条，只有满页时才加载下一页
                if (adapter.getCount() >= 40 && adapter.getCount() % 40 == 0) {
                    presenter.loadSheets(tabModel.contentMenuTypeId, adapter.getCount());
                }
                // The toggle callback is finished at once in both cases; a new page arrives later
                // through appendSheets.
                callback.onFinished();
            }
        });
        gridView.setOnItemLongClickListener(new AdapterView.OnItemLongClickListener() {
            @Override
            public boolean onItemLongClick(AdapterView<?> parent, View view, int position, long id) {
                // Long press enters edit mode on the pressed tile, as MENU does in the adapter.
                adapter.setItemEditMode(view, true);
                return true;
            }
        });
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // Clicks are ignored in edit mode; otherwise the detail page opens with the
                // sheet's id and name, unless the network is down.
                if (!adapter.inEditMode) {
                    if (!ClientParams.isNetworkAvailable(getActivity())) {
                        ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(R.string.uitext_network_disconnection));
                    } else {
                        Navigator.openMySongListDetails(getActivity(), adapter.getItems().get(position).id,
                                adapter.getItems().get(position).name);
                    }
                }
            }
        });
        // Same handling for clicks issued by clickMatchingSongSheet, which supplies only a
        // position.
        adapter.setItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                if (!adapter.inEditMode) {
                    if (!ClientParams.isNetworkAvailable(getActivity())) {
                        ToastHelper.showAppMessage(getActivity(), getActivity().getResources().getString(R.string.uitext_network_disconnection));
                    } else {
                        Navigator.openMySongListDetails(getActivity(), adapter.getItems().get(position).id,
                                adapter.getItems().get(position).name);
                    }
                }
            }
        });
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                // Tracks the highlighted sheet so rename and delete target it.
                selectedMenu = (ContentMenusModel) adapter.getItem(position);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        createButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateDialog();
            }
        });
        emptyCreateButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                showCreateDialog();
            }
        });
    }

    /**
     * Builds a new name dialog each time and, when sheets exist, prefills the first default name
     * not yet taken; with an empty list the dialog keeps its own default.
     */
    private void showCreateDialog() {
        songSheetNameDialog = new CreateAlbumDialog(getActivity(), 1);
        if (adapter != null && adapter.getCount() > 0) {
            // 找出第一个未被占用的默认歌单名
            int suffixNumber = 0;
            boolean isOk = false;
            // The base name is tried first, then base1, base2 and so on. With sheets named base
            // and base1, suffixes 0 and 1 collide and suffix 2 scans every item without a match,
            // so base2 is offered.
            while (!isOk) {
                // Breaks on the first collision. isOk is set only when the last item is passed
                // without a match; otherwise suffixNumber grows and the scan restarts.
                for (int i = 0; i < adapter.getItems().size(); i++) {
                    String sheetName = adapter.getItems().get(i).name;
                    String sheetNameMake = (suffixNumber == 0) ? getString(R.string.my_song_sheet) :
                            (getString(R.string.my_song_sheet) + String.valueOf(suffixNumber));
                    if (sheetNameMake.equals(sheetName)) {
                        break;
                    }
                    if (i == adapter.getItems().size() - 1) {
                        isOk = true;
                    }
                }
                if (isOk) {
                    String defaultName = (suffixNumber == 0) ? getString(R.string.my_song_sheet)
                            : (getString(R.string.my_song_sheet) + String.valueOf(suffixNumber));
                    songSheetNameDialog.setName(defaultName);
                    break;
                }
                suffixNumber++;
            }
        }

        songSheetNameDialog.setListener(new CreateAlbumDialog.CreateAlbumListener() {
            @Override
            public void onConfirm() {
                // Checking the name against current sheets is left to the dialog; creation happens
                // only through onNameConfirmed.
                songSheetNameDialog.validateSheetName(adapter.getItems());
            }

            @Override
            public void onNameConfirmed(String sheetName) {
                createSongSheet(sheetName);
            }
        });

        songSheetNameDialog.getNameEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // Handles the IME Done action and a hardware Enter key-down (action id 0 with an
                // event); the action is consumed only when the dialog's check returns true.
                return (actionId == EditorInfo.IME_ACTION_DONE || (actionId == 0 && event != null && event.getKeyCode() ==
                        KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)) && songSheetNameDialog
                        .validateSheetName(adapter.getItems());
            }
        });

        songSheetNameDialog.show();
    }

    private void showDeleteDialog() {
        // On confirmation the callback deletes whichever sheet selectedMenu holds at that moment;
        // the lists update in onSheetDeleted.
        DialogHelper.showActivityOptionDialog(
                0,
                getActivity(),
                getActivity().getString(R.string.text_verify_delete_song_sheet_and_songs),
                new OwnerCallback() {
                    @Override
                    public void bindOwner(ViewNode owner) {
                        if (presenter != null && selectedMenu != null) {
                            presenter.deleteSheet(selectedMenu.id);
                        }
                    }
                });
    }

    private void showRenameDialog() {
        songSheetEditDialog = new CreateAlbumDialog2(getActivity(), 1);
        // Prefills the current name only when it is non-empty.
        if (selectedMenu != null && selectedMenu.name != null && !selectedMenu.name.equals("")) {
            songSheetEditDialog.setAlbumName(selectedMenu.name);
        }
        // An empty field stands for the hint text, so an empty entry counts as a duplicate when
        // the hint equals an existing sheet name.
        final String hint = songSheetEditDialog.getAlbumNameEdit().getHint().toString();
        songSheetEditDialog.getAlbumNameEdit().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                String albumText = songSheetEditDialog.getAlbumNameEdit().getText().toString();
                // Only the Done action renames; a duplicate shows a toast and consumes the action,
                // and every other path returns false.
                if (actionId == EditorInfo.IME_ACTION_DONE) {
                    if (isSongSheetNameExists(albumText)
                            || (TextUtils.isEmpty(albumText) && isSongSheetNameExists(hint))) {
                        ToastHelper.showAppMessage(getActivity(), getString(R.string.song_sheet_is_existed));
                        return true;
                    }
                    if (presenter != null) {
                        // The model's name changes only once the presenter reports the rename in
                        // onSheetRenamed.
                        renamingMenu = selectedMenu;
                        renamingName = albumText;
                        presenter.renameSheet(selectedMenu.id, albumText, selectedMenu.contentMenuTypeId);
                    }
                }
                return false;
            }
        });
        songSheetEditDialog.setListener(new CreateAlbumDialog2.ConfirmListener() {
            @Override
            public void onConfirm() {
                String albumText = songSheetEditDialog.getAlbumNameEdit().getText().toString();
                if (isSongSheetNameExists(albumText)
                        || (TextUtils.isEmpty(albumText) && isSongSheetNameExists(hint))) {
                    ToastHelper.showAppMessage(getActivity(), getString(R.string.song_sheet_is_existed));
                    return;
                }
                if (presenter != null) {
                    // Same checks and pending-rename bookkeeping as the Done action above.
                    renamingMenu = selectedMenu;
                    renamingName = albumText;
                    presenter.renameSheet(selectedMenu.id, albumText, selectedMenu.contentMenuTypeId);
                }
            }
        });
        songSheetEditDialog.show();
    }

    @Override
    protected void prepare() {
        // Reads the tab, whether a tab bar is shown and an optional title; a missing isShowTabView
        // keeps false.
        Bundle bundle = getArguments();
        if (bundle != null) {
            tabModel = (SongSheetTabModel) bundle.getParcelable("songSheetTabModel");
            showTabView = bundle.getBoolean("isShowTabView", showTabView);
            titleName = bundle.getString("titleName");
        }
    }

    @Override
    public boolean onMenuAction(int position, int buttonIndex) {
        selectedMenu = (ContentMenusModel) adapter.getItem(position);
        if (buttonIndex == 0) {
            showRenameDialog();
        } else if (buttonIndex == 1) {
            showDeleteDialog();
        }
        return true;
    }

    /**
     * Returns false until createView has built the adapter.
     */
    public boolean selectSongSheetByName(String name) {
        return adapter != null && adapter.clickMatchingSongSheet(name);
    }

    /**
     * 创建view
     */
    @Override
    protected View createView() {
        rootView = ScreenAdapter.inflate(R.layout.fragment_songlist, (ViewGroup) null);
        gridView = (TlcyGridView) rootView.findViewById(R.id.gv_song_list);
        createButton = (Button) rootView.findViewById(R.id.btn_create_song_sheet);
        tipsView = (TextView) rootView.findViewById(R.id.tv_tips);
        titleView = (TextView) rootView.findViewById(R.id.tv_title);
        emptyContainer = (RelativeLayout) rootView.findViewById(R.id.rl_songsheet_empty_container);
        emptyCreateButton = (Button) rootView.findViewById(R.id.btn_songsheet_empty_create);
        gridView = (TlcyGridView) rootView.findViewById(R.id.gv_song_list);

        gridView.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View v, int keyCode, KeyEvent event) {
                // Consumes DPAD_RIGHT on the last tile, or while no adapter exists, so focus
                // cannot move right out of the grid from there.
                return event.getAction() == KeyEvent.ACTION_DOWN && keyCode == KeyEvent.KEYCODE_DPAD_RIGHT
                        && (adapter == null
                        || adapter.getCount() - 1 == gridView.getSelectedItemPosition());
            }
        });
        // Pointing next-focus-down at the grid itself keeps DOWN from leaving it.
        gridView.setNextFocusDownId(gridView.getId());
        //设置动画
        gridView.setAnimation(true);

        // The adapter's mask overlay is added only if this context is an Activity.
        adapter = new SongSheetAdapter(getContext());
        adapter.setActionListener(this);
        gridView.setAdapter(adapter);
        gridView.setAheadLine(3);
        // Runs after the adapter is set, since bindListeners wires listeners on it and on the
        // views found above.
        initTitle();
        bindListeners();
        return rootView;
    }

    /**
     * 加载数据
     */
    public void loadSongSheets() {
        // The current item count is the offset, so the first load asks from 0.
        if (presenter != null) {
            presenter.loadSheets(tabModel.contentMenuTypeId, adapter.getCount());
        }
    }

    /**
     * ui和数据绑定
     */
    @Override
    protected void bindViews() {
        // The presenter exists only from here on; earlier calls are skipped by the null checks on
        // presenter.
        presenter = new SongSheetPresenter(getActivity());
        presenter.setView(new SongSheetPresenter.SongSheetView() {
            @Override
            public void showTab(ArrayList<SongSheetTabModel> tabs) {
            }

            @Override
            public void onSheetCreated() {
                if (songSheetNameDialog != null && songSheetNameDialog.isShowing()) {
                    songSheetNameDialog.dismiss();
                }
                loadSongSheets();
            }

            @Override
            public void showSheets(ArrayList<ContentMenusModel> sheets) {
                dismissExitDialog();
                // A null or empty result clears the list and shows the empty panel with its create
                // button.
                if (sheets == null || sheets.size() == 0) {
                    songSheets.clear();
                    setEmptyState(true);
                    setCreateButtonFocusable(true);
                } else {
                    setEmptyState(false);
                    if (songSheets.size() > 0) {
                        songSheets.clear();
                    }
                    songSheets.addAll(sheets);
                    // First load in the process: after 300 ms the first tile is selected and
                    // focused. Later loads keep focus off the grid for 300 ms while it rebuilds.
                    if (isFirstLoad) {
                        isFirstLoad = false;

                        adapter.setItems(sheets);
                        //延迟三百毫秒
                        MainThreadPoster.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gridView.setSelection(0);
                                gridView.requestFocus();
                                setCreateButtonFocusable(true);
                            }
                        }, 300);
                    } else {
                        // Grid focus is disabled during the refresh and restored by the delayed
                        // runnable.
                        gridView.setFocusable(false);
                        adapter.setItems(sheets);
                        //延迟三百毫秒
                        MainThreadPoster.postDelayed(new Runnable() {
                            @Override
                            public void run() {
                                gridView.setFocusable(true);
                                setCreateButtonFocusable(true);
                            }
                        }, 300);
                    }
                }
            }

            @Override
            public void showLoadError() {
                dismissExitDialog();
                if (songSheetEditDialog != null && songSheetEditDialog.isShowing()) {
                    songSheetEditDialog.dismiss();
                }
                if (songSheetNameDialog != null && songSheetNameDialog.isShowing()) {
                    songSheetNameDialog.dismiss();
                }
                // An error closes any open dialog and shows the empty panel only if nothing was
                // loaded; an existing grid stays.
                if (songSheets == null || songSheets.size() == 0) {
                    setEmptyState(true);
                }
            }

            @Override
            public void appendSheets(ArrayList<ContentMenusModel> sheets) {
                if (sheets == null || sheets.size() == 0) {
                    // An empty page shows a toast saying there are no more sheets.
                    ToastHelper.showAppMessage(getContext(), "没有更多歌单哦");
                } else {
                    // New sheets go straight into the adapter's list; focus pauses for 300 ms as
                    // in showSheets.
                    adapter.getItems().addAll(sheets);
                    gridView.setFocusable(false);
                    adapter.notifyDataSetChanged();
                    //延迟三百毫秒
                    MainThreadPoster.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gridView.setFocusable(true);
                        }
                    }, 300);
                }
            }

            @Override
            public void showLoading9() {
                // The presenter's loading indicator maps to the base fragment's exit-dialog
                // helpers.
                showExitDialog();
            }

            @Override
            public void hideLoading9() {
                dismissExitDialog();
            }

            @Override
            public void onSheetRenamed() {
                // The rename dialog closes here on success; on failure showLoadError closes it.
                if (songSheetEditDialog != null && songSheetEditDialog.isShowing()) {
                    songSheetEditDialog.dismiss();
                }
                if (renamingMenu != null) {
                    renamingMenu.name = renamingName;
                    renamingMenu = null;
                }
                // Refreshes the adapter, then leaves edit mode on the selected item.
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                    gridView.requestFocus();
                    adapter.setItemEditMode(gridView.getSelectedView(), false);
                }
            }

            @Override
            public void onSheetDeleted() {
                if (adapter != null) {
                    gridView.setFocusable(false);
                    // selectedMenu is removed from both lists by equality; after 200 ms the grid
                    // regains focus and leaves edit mode on whichever tile is then selected.
                    songSheets.remove(selectedMenu);
                    adapter.getItems().remove(selectedMenu);
                    adapter.notifyDataSetChanged();
                    //延迟二百毫秒
                    MainThreadPoster.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            gridView.setFocusable(true);
                            gridView.requestFocus();
                            adapter.setItemEditMode(gridView.getSelectedView(), false);
                        }
                    }, 200);
                    // Deleting the last sheet switches to the empty panel.
                    if (adapter.getItems() == null || adapter.getItems().size() == 0) {
                        setEmptyState(true);
                    }
                }
            }
        });
    }

    @Override
    public void setUserVisibleHint(boolean isVisibleToUser) {
        super.setUserVisibleHint(isVisibleToUser);
        // Loads only the first time the page becomes visible; needsLoad stays false afterwards.
        if (isVisibleToUser && needsLoad) {
            needsLoad = false;
            loadSongSheets();
        }
    }
}
