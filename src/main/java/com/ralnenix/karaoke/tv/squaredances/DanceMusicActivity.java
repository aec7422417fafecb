/*
 * Shows a TV screen listing dance songs for one category, whose id and title come from the
 * launching intent. DancePresenter loads pages and reports back through showSongs, appendSongs,
 * onLoadComplete and reloadData. Moving the list selection near the end requests the next page,
 * and the left and right keys move focus between the buttons of the selected row through the
 * adapter's mode. When AppConfig.needDownload is set, the activity also listens to
 * ExternalStorageManager. Storage updates open a TipDialog whose items switch the storage path.
 * onDestroy removes both listeners.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.Spannable;
import android.text.SpannableStringBuilder;
import android.text.TextUtils;
import android.text.style.ForegroundColorSpan;
import android.view.KeyEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.ListView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.feature.StoragePaths;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.PlainView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.model.StorageInfo;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.AppConfig;
import com.ralnenix.karaoke.tv.database.DownloadCallback;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.dance.DanceListAdapter;
import com.ralnenix.karaoke.tv.dance.DancePresenter;
import com.ralnenix.karaoke.tv.dance.DanceTabContract;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.ui.widget.ReturnInfoLabel;
import com.ralnenix.karaoke.tv.ui.widget.ScaledItemWidget;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class DanceMusicActivity extends BaseXmlActivity implements AdapterView.OnItemSelectedListener, DanceTabContract.DanceTabView {

    private ListView songList;
    private DanceListAdapter adapter;
    private TextView recordCount;
    private TextView title;
    private LoadingDialog loadingDialog;
    private DancePresenter presenter;
    private CategoryAdapter categoryAdapter;
    private ArrayList<MvLibCategoryModel> categories;
    /**
     * Index of the category drawn as the selected one; both it and currentCategory are set only by
     * a category click.
     */
    private int lastCategory;
    private int currentCategory;
    /**
     * Id passed to every loadPage call; it starts as the intent's "id" extra and changes when a
     * category item is clicked.
     */
    private int categoryId;
    /**
     * Set to -1 at the start of every appendSongs call, then to the size of the appended batch
     * only when the batch is non-empty and the adapter exists.
     */
    protected int itemCount;
    private TipDialog tipDialog;
    private String effectName;
    /**
     * True at creation and again on every onResume; showSongs clears it, so only the first page
     * shown after a resume pulls focus into the list and onto the first row's button.
     */
    private boolean needFocus = true;

    /**
     * The id goes under "id" and the title under "effectName", the keys read back in initPageData;
     * a missing id is read as 0 there.
     */
    public static void start(Context context, int id, String effectName) {
        Intent intent = new Intent(context, DanceMusicActivity.class);
        intent.putExtra("id", id);
        intent.putExtra("effectName", effectName);
        context.startActivity(intent);
    }

    @Override
    public int getSongCount() {
        // Reports 0 until initPageData has created the adapter.
        return adapter != null ? adapter.getCount() : 0;
    }

    /**
     * State 0 clears the background to fully transparent, 1 is used for a focused category item
     * and 2 for the last-clicked category while unfocused; any other value leaves the background
     * as it is.
     */
    private void setItemBackground(View v, int state) {
        switch (state) {
            case 0:
                v.setBackgroundColor(Color.parseColor("#00000000"));
                break;
            case 1:
                v.setBackgroundColor(Color.parseColor("#2b6de7"));
                break;
            case 2:
                v.setBackgroundColor(Color.parseColor("#474852"));
                break;
            default:
                break;
        }
    }

    /**
     * Restored by onResume only while restorePosition is true and this value is non-negative;
     * onResume then clears the flag, so the restore happens once.
     */
    private int savedPosition;
    private boolean restorePosition;

    /**
     * Holds its own categories list for counts and names, but the click handler reads ids from the
     * activity's categories field, so both lists must hold the same entries in the same order or
     * the lookup can return a wrong id or throw.
     */
    public class CategoryAdapter extends BaseAdapter {
        ArrayList<MvLibCategoryModel> categories = new ArrayList<>();

        @Override
        public int getCount() {
            return categories.size();
        }

        @Override
        public Object getItem(int position) {
            return categories.get(position);
        }

        @Override
        public long getItemId(int position) {
            return position;
        }

        @Override
        public View getView(final int position, View convertView, ViewGroup parent) {
            final ViewHolder holder;

            // On an empty list the incoming convertView is returned untouched, which may be null.
            if (categories.size() > 0) {
                final MvLibCategoryModel info = categories.get(position);
                // Inflates and scales a row only when there is none to recycle; recycled rows
                // carry their ViewHolder in the tag.
                if (convertView == null) {
                    holder = new ViewHolder();
                    convertView = View.inflate(DanceMusicActivity.this, R.layout.squaredance_type_item, null);
                    me.lxw.dtl.view.ScreenAdapter.adapt(convertView);
                    holder.nameView = (TextView) convertView.findViewById(R.id.squareDance_type_item);

                    convertView.setTag(holder);
                } else {
                    holder = (ViewHolder) convertView.getTag();
                }

                convertView.setFocusable(true);
                convertView.setClickable(true);
                // The listener is attached again on every bind, so the captured position always
                // matches the row's current item. A click records the index, requests a fresh
                // "load" page for that category's id and redraws the list so the highlight moves.
                convertView.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        currentCategory = position;
                        presenter.loadPage("load", DanceMusicActivity.this.categories.get(position).id, false);
                        categoryId = DanceMusicActivity.this.categories.get(position).id;
                        lastCategory = currentCategory;
                        notifyDataSetChanged();
                    }
                });
                // A focused item turns to state 1; losing focus falls back to state 2 only for
                // lastCategory, otherwise to state 0.
                convertView.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                    @Override
                    public void onFocusChange(View v, boolean hasFocus) {
                        if (hasFocus) {
                            setItemBackground(v, 1);
                        } else {
                            if (position == lastCategory) {
                                setItemBackground(v, 2);
                            } else {
                                setItemBackground(v, 0);
                            }
                        }
                    }
                });
                // A recycled row may still carry another position's highlight, so the background
                // is cleared first and then set to state 2 only for lastCategory.
                setItemBackground(convertView, 0);
                if (position == lastCategory) {
                    setItemBackground(convertView, 2);
                }
                holder.nameView.setText(info.name);
            }
            return convertView;
        }

        public class ViewHolder {
            TextView nameView;
        }
    }

    @Override
    public void showToast(String text) {
        ToastHelper.showAppMessage(getActivity(), text);
    }

    /**
     * Cleared whenever a page arrives null or empty; while false, onItemSelected stops requesting
     * more pages.
     */
    private boolean hasMore = true;

    /**
     * The status listener and rescan are set up only when there is no user id, since
     * TextUtils.isEmpty treats null and "" alike. The forward listener is always set. onDestroy
     * clears them under the same condition.
     */
    private void observeTips() {
        if (TextUtils.isEmpty(StoragePaths.getUserId())) {
            ExternalStorageManager.getInstance().setStatusListener(new DownloadCallback() {
                @Override
                public void onMessage(String msg) {
                    if (DanceMusicActivity.this != null) {
                        // A message containing this resource text turns the AppUtils flag back on,
                        // which lets the next storage update open the tip dialog again.
                        if (msg.contains(getResources().getString(R.string.local_external_bachu_tip))) {
                            AppUtils.setEnabled(true);
                        }
                        ToastHelper.showAppMessage(DanceMusicActivity.this, msg);
                    }
                }

                @Override
                public void onSongsUpdated(ArrayList<StorageInfo> status) {
                    String tips = "";
                    for (int i = 0; i < status.size(); i++) {
                        tips = tips + getResources().getString(R.string.local_external_tip) + (i + 1) + " " + status.get(i).getAvailaBlock() + "/" + status.get(i).getTotal() + "\n";
                    }

                    // An open dialog just gets the new storage list. Otherwise a new dialog opens
                    // only while AppUtils is enabled, and choosing a storage item turns that flag
                    // off.
                    if (tipDialog != null && tipDialog.isShowing()) {
                        tipDialog.updateTips(status);
                    } else if (AppUtils.isEnabled()) {
                        tipDialog = new TipDialog(DanceMusicActivity.this, status);
                        tipDialog.show();

                    }

                }
            }).rescanIfEnabled();
        }


        // Every loading state change of the storage manager only redraws the song rows; messages
        // are ignored here.
        ExternalStorageManager.getInstance().setForwardListener(new LoadingView() {
            @Override
            public void showLoading5() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void hideLoading5() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void onRetry() {
                if (adapter != null) {
                    adapter.notifyDataSetChanged();
                }
            }

            @Override
            public void showMessage(String msg) {


            }
        });
    }

    private void initExtras() {

    }

    /**
     * Must run after initViews, because it writes to title and attaches the adapter to songList.
     * The first "load" request made here is answered through showSongs.
     */
    private void initPageData() {
        categoryId = getIntent().getIntExtra("id", 0);
        effectName = getIntent().getStringExtra("effectName");
        title.setText(effectName);
        categoryAdapter = new CategoryAdapter();
        adapter = new DanceListAdapter(this);

        songList.setAdapter(adapter);

        presenter = new DancePresenter(this);
        presenter.loadPage("load", categoryId, false);
    }

    private void initViews() {
        recordCount = (TextView) findViewById(R.id.tv_play_record_count);
        title = (TextView) findViewById(R.id.square_dance_title);
        songList = (ListView) findViewById(R.id.gv_square_dance_list);
        // Selection changes drive paging through onItemSelected.
        songList.setOnItemSelectedListener(this);
        loadingDialog = new LoadingDialog(this);
        // Pressing back while the loading dialog is up closes the whole screen.
        loadingDialog.setListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    public void showCategories(ArrayList<MvLibCategoryModel> list) {

    }

    @Override
    public void showSongs(List<MvLibSongModel> songs, int totalPages, int total) {
        // An empty or null page keeps the current rows and count and only stops further paging.
        if (songs == null || songs.size() == 0) {
            hasMore = false;
            return;
        }
        hasMore = true;
        if (adapter != null) {
            // Replaces all rows and moves the selection back to the top for a new category or
            // first load.
            adapter.replaceSongs(songs, totalPages);
            songList.setItemsCanFocus(true);
            songList.setSelection(0);
            if (needFocus) {
                needFocus = false;
                songList.requestFocus();
                // The 10 ms delay gives the list time to lay out its rows, so getChildAt(0) can
                // return the first row; that row's button in mode 1 then gets focus. If no row
                // exists yet, null is passed on.
                MainThreadPoster.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        View view = songList.getChildAt(0);
                        adapter.updateButtonFocus(true, view, 1);
                    }
                }, 10);
            }
            setRecordCount(String.valueOf(total));
        }
    }

    @Override
    public void appendSongs(List<MvLibSongModel> songs, int totalPages, boolean hasMore) {
        // Reset first, so a null or empty batch leaves itemCount at -1.
        itemCount = -1;
        if (songs == null || songs.size() == 0) {
            this.hasMore = false;
            return;
        }
        this.hasMore = true;
        if (adapter != null) {
            itemCount = songs.size();
            adapter.appendSongs((ArrayList<MvLibSongModel>) songs);
            setRecordCount(String.valueOf(totalPages));
            songList.requestFocus();
        }
    }

    @Override
    public void onLoadComplete() {
        // Reuses the existing loading dialog or creates one if it was cleared; reloadData is what
        // dismisses it.
        if (loadingDialog != null) {
            loadingDialog.show();
        } else {
            loadingDialog = new LoadingDialog(this);
            loadingDialog.show();
        }
    }

    public void setRecordCount(String count) {
        // The count is formatted into the resource text and the first occurrence of its digits is
        // coloured. For example, if the text were "Total 25" with count "25", indexOf gives 6 and
        // the span covers 6 to 8. If the same digits appear earlier in the fixed text, that
        // earlier spot is coloured instead.
        String text = String.format(getString(R.string.uitext_play_squaredance_record_count), count);
        SpannableStringBuilder builder = new SpannableStringBuilder(text);
        builder.setSpan(new ForegroundColorSpan(0xff2771d0), text.indexOf(count), text.indexOf(count) + count.length(), Spannable.SPAN_EXCLUSIVE_EXCLUSIVE);
        recordCount.setText(builder);
    }

    @Override
    public void reloadData() {
        // Any exception from checking or dismissing the dialog is printed and swallowed, so this
        // presenter callback never throws.
        try {
            if (loadingDialog != null && loadingDialog.isShowing()) {
                loadingDialog.dismiss();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        // Left/right keys move the focus between the buttons of the selected song row
        if (songList.hasFocus() && event.getAction() == KeyEvent.ACTION_DOWN) {
            // Right steps the mode 1→2 or 2→3 and does nothing at 3; left steps 3→2 or 2→1 and
            // does nothing at 1. Both keys are consumed either way, so the ListView never handles
            // left or right while it has focus.
            if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                View view = songList.getSelectedView();
                int mode = adapter.getMode();
                if (mode == 1) {
                    adapter.updateButtonFocus(true, view, ++mode);
                } else if (mode == 2) {
                    adapter.updateButtonFocus(true, view, ++mode);
                }
                return true;
            } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                View view = songList.getSelectedView();
                int mode = adapter.getMode();
                if (mode == 3) {
                    adapter.updateButtonFocus(true, view, --mode);
                } else if (mode == 2) {
                    adapter.updateButtonFocus(true, view, --mode);
                }
                return true;
            }
        }

        return super.dispatchKeyEvent(event);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.dance_music_fragment);

        // The storage listeners are only needed when downloads are configured.
        if (AppConfig.needDownload) {
            observeTips();
        }
        // initViews must come first, because initPageData uses the views it looks up.
        initViews();
        initPageData();
        initExtras();
    }


    @Override
    public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
        // This prefetches once the selection is within six rows of the end. With 20 rows, position
        // 14 gives 20 <= 20 and loads more, while position 13 gives 20 <= 19 and does not. The
        // static isLoadingMore flag prevents a second request while one is still running.
        if (adapter.getCount() <= position + 6 && hasMore && !DancePresenter.isLoadingMore) {
            presenter.loadPage("loadMore", categoryId, false);
        }
    }

    @Override
    public void onNothingSelected(AdapterView<?> parent) {

    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with the onModuleStart(12) call in onResume, so each visible period is counted
        // once.
        ModuleStatistics.getInstance().onModuleEnd(12);
    }

    @Override
    protected void onDestroy() {
        // Uses the same user-id check as observeTips before clearing the status listener; the
        // forward listener is always cleared.
        if (TextUtils.isEmpty(StoragePaths.getUserId())) {
            ExternalStorageManager.getInstance().setStatusListener(null);
        }
        ExternalStorageManager.getInstance().setForwardListener(null);
        super.onDestroy();
    }

    @Override
    protected void onResume() {
        super.onResume();
        // The adapter exists from onCreate on. An open dialog is kept (show again) only for a
        // logged-in VIP user and is dismissed otherwise.
        if (adapter.squareDanceDialog != null && adapter.squareDanceDialog.isShowing()) {
            if (ServiceLocator.getLoginModule().isLogin() && ServiceLocator.getLoginModule().isVip()) {
                adapter.squareDanceDialog.show();
            } else {
                adapter.squareDanceDialog.dismiss();
            }
        }
        needFocus = true;
        ModuleStatistics.getInstance().onModuleStart(12);
        if (songList != null && savedPosition >= 0 && restorePosition) {
            songList.setSelection(savedPosition);
            // The 50 ms delay lets setSelection take effect before the selected row is asked to
            // take focus.
            songList.postDelayed(new Runnable() {
                @Override
                public void run() {
                    if (songList.getSelectedView() != null) {
                        songList.getSelectedView().requestFocus();
                    }
                }
            }, 50);
            restorePosition = false;
        }
    }


    /**
     * The dialog builds a RelativeView holding the storage list and a ReturnInfoLabel placed
     * relative to that list.
     */
    class TipDialog extends BaseDialog {
        TipListView tipView;
        private final RelativeView content;

        public TipDialog(Context context, ArrayList<StorageInfo> storages) {
            super(context);
            content = new RelativeView(context);
            tipView = new TipListView(context);

            tipView.setTips(storages);
            // A fresh id from UiUtils.nextRequestCode gives the label's relative position rules
            // something to reference.
            tipView.setId(UiUtils.nextRequestCode());
            tipView.setSize2(660, 500);
            tipView.setRotation(13);

            tipView.setBackground(context.getResources().getDrawable(R.drawable.dialog_shape_bg));
            content.attachTo(tipView);

            ReturnInfoLabel font = new ReturnInfoLabel(context);

            // Both anchor arguments use the list's id, so the label's placement follows the list.
            content.addChildWithPosition(font, 3, tipView.getId(), 5, tipView.getId());

            setContentView(content.getView2());

        }

        public void updateTips(ArrayList<StorageInfo> storages) {
            tipView.setTips(storages);
        }

        @Override
        public void onVisit(ViewNode node) {

        }

        public class TipListView extends LinearView {

            AdapterListView<StorageInfo> tipList;

            public TipListView(Context context) {
                super(context);
                buildContent();
            }

            /**
             * Replaces the shown storages and moves focus onto the list so the remote lands on an
             * entry.
             */
            public void setTips(ArrayList<StorageInfo> storages) {

                tipList.setItems(storages);
                tipList.requestFocus2();
            }

            /**
             * Children are stacked in the order attached: the title, a one-pixel divider, then the
             * list.
             */
            public void buildContent() {

                setOrientation2(1);

                TextWidget titleLabel = new TextWidget(getContext2());
                titleLabel.setSize2(-1, 102);
                titleLabel.setGravity2(17);
                titleLabel.setTextSize2(42);
                titleLabel.setTextColor2(getContext2().getResources().getColor(R.color.setting_title_color));
                titleLabel.setText2(DanceMusicActivity.this.getString(R.string.tvmain_selected_external_txt));
                titleLabel.setRotation(14);
                attachTo(titleLabel);

                PlainView space = new PlainView(getContext2());
                space.setBounds(0, 0, -1, 1);
                space.setBackgroundColor(getContext2().getResources().getColor(R.color.setting_line));
                attachTo(space);

                tipList = new AdapterListView<StorageInfo>(getContext2());
                // Each call returns a new full-width item view, 100 units high, for the list to
                // bind storages into.
                tipList.setAdapterHolder(new AdapterHolder() {
                    @Override
                    public Adapter<StorageInfo> getAdapter() {
                        return new TipItemView(getContext2(), -1, 100);
                    }
                });
                attachTo(tipList);

            }

            public class TipItemView extends ScaledItemWidget {
                TextWidget label;
                ImageWidget icon;

                public TipItemView(Context context, int width, int height) {
                    super(context, width, height);

                    // Choosing an entry refreshes the list and turns the AppUtils flag off. It
                    // then switches to the selected storage's path and hooks the new task's
                    // loading events. Messages close the loading dialog through reloadData, and
                    // loading changes redraw the song rows. The dialog is then dismissed.
                    visit(new ViewNode.ViewVisitor() {
                        @Override
                        public void onVisit(ViewNode node) {
                            tipList.refresh();
                            AppUtils.setEnabled(false);
                            ExternalStorageManager.getInstance().switchExternalPath(((StorageInfo) getSelected()).getPath());
                            ExternalStorageManager.getInstance().getCurrentTask().setLoadingListener(new LoadingView() {
                                @Override
                                public void showMessage(String msg) {

                                    reloadData();

                                }

                                @Override
                                public void showLoading5() {
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void hideLoading5() {
                                    adapter.notifyDataSetChanged();
                                }

                                @Override
                                public void onRetry() {

                                }
                            });
                            dismiss();
                        }
                    });

                }


                @Override
                protected void initSize(Context context, int width, int height) {

                    label = new TextWidget(context);
                    label.setBounds(40, 0, -2, -2);
                    label.setRotation(15);
                    label.setTextColor2(context.getResources().getColor(R.color.setting_text_color));
                    label.setTextSize2(36);
                    addChild(label);

                    icon = new ImageWidget(context);
                    icon.setSize2(32, 32);
                    icon.setRotation(15);

                    icon.setRotation(11);
                    icon.applyRightMargin(32);
                    addChild(icon);


                }


                /**
                 * The model is stored through super.setSelected2, because the override below calls
                 * back into setData. The label changes only when the available block text is
                 * non-empty, so otherwise a recycled item keeps its old text; its entry number is
                 * getCount3() plus one.
                 */
                public void setData(StorageInfo model) {
                    super.setSelected2(model);
                    if (!TextUtils.isEmpty(model.getAvailaBlock())) {
                        label.setText2(DanceMusicActivity.this.getString(R.string.tvmain_external_txt) + (getCount3() + 1) + "：    " + model.getAvailaBlock() + "/" + model.getTotal());
                    }


                }

                /**
                 * Focus shows white text on the focus drawable; unfocused rows return to the
                 * setting text colour and the other drawable.
                 */
                @Override
                public void updateFocusBackground(boolean hasFocus) {

                    if (hasFocus) {
                        label.setTextColor2(0xffffffff);
                        setBackgroundRes(R.drawable.karaoke_tv_focus);

                    } else {
                        label.setTextColor2(getContext2().getResources().getColor(R.color.setting_text_color));
                        setBackgroundRes(R.drawable.karaoke_tv_focus_tm);

                    }

                }


                /**
                 * Routes every selection through setData so the label always matches the bound
                 * storage.
                 */
                @Override
                public void setSelected2(Object obj) {
                    setData((StorageInfo) obj);

                }

                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    updateFocusBackground(hasFocus);
                }
            }
        }
    }
}
