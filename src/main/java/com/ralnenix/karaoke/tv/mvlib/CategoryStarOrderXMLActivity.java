/*
 * Singer browsing screen for a TV remote: a left column of category tabs, a grid of singers
 * navigated three items per row, and an on-screen search keyboard. onCreate builds the views, then
 * loadCategories fetches the tab list; the CategoryLoader presenter is created only when that list
 * arrives, so presenter stays null until then. The presenter answers through the CategoryView
 * callbacks (onDataLoaded, setStatus, setFooterText and others), which fill the categories list
 * the grid adapter shows. dispatchKeyEvent moves focus among tabs, grid and keyboard and asks for
 * the next page when DOWN is pressed on the last row.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.content.Context;
import android.content.Intent;
import android.graphics.Color;
import android.os.Bundle;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.karaoke.BaseKaraokeApplication;
import com.ralnenix.karaoke.cache.LocalDao;
import com.ralnenix.karaoke.feature.TvConfigManager;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.ralnenix.karaoke.interfaces.mvlib.MvLibCategoryPage;
import com.ralnenix.karaoke.interfaces.status.ErrorResult;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.activity.activityxml.ListItemAdapter;
import com.ralnenix.karaoke.tv.activity.presenter.CategoryLoader;
import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.stats.ClickStatUploader;
import com.ralnenix.karaoke.tv.ui.QrCodeItem;
import com.ralnenix.karaoke.tv.ui.widget.LeftTabsView;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.karaoke.tv.ui.widget.SearchKeyboardView2;
import com.ralnenix.karaoke.tv.ui.widget.UIGridView;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.config.SystemOffConfig;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.List;

public class CategoryStarOrderXMLActivity extends BaseXmlActivity implements CategoryLoader.CategoryView,
        SearchKeyboardView2.TextChangeListener {

    /**
     * Debounce window for DOWN presses on the grid: a press within 300 ms of the last accepted one
     * is dropped, which throttles both scrolling and load-more requests.
     */
    private static int minKeyIntervalMs = 300;
    /**
     * Time of the last DOWN press the grid accepted, compared against minKeyIntervalMs.
     */
    private long lastKeyTime;
    /**
     * Created on the first showLoadingDialog call and reused afterwards.
     */
    private LoadingDialog loadingDialog6;
    private RelativeLayout keyboardLayout;
    private SearchKeyboardView2 keyboard;
    private TextView searchKeyView;
    private TextView searchSingerCountView;
    private TextView noSearchKeyView;
    private LeftTabsView tabsView;
    private UIGridView gridView;
    protected CategoryLoader presenter;
    /**
     * 搜索歌星结果数量布局
     */
    private LinearLayout searchSingerCountLayout;
    /**
     * 搜索歌星结果为空布局
     */
    private LinearLayout dataNullLayout;

    private RelativeLayout codeContainer;
    private TextView codeTipsView;

    /**
     * 歌星数量布局
     */
    private LinearLayout singerCountLayout;
    private TextView singerCountView;
    protected Intent intent;

    /**
     * Id of the tab whose singers are shown; seeded from the "id" extra, replaced by a real tab id
     * once the tab list loads, and passed to every presenter request.
     */
    private int currentTabId = 0;//默认0
    /**
     * Decides whether setCategories replaces the grid contents (true) or appends to them (false);
     * onDataLoaded sets it from the ctrlType.
     */
    private boolean loadingFirstPage = true;
    /**
     * Set to false when a page comes back empty; together with canLoadMore it gates load-more
     * requests in dispatchKeyEvent.
     */
    private boolean hasData = true;
    /**
     * Holds the last value the presenter passed to setRefreshing.
     */
    private boolean canLoadMore = true;
    /**
     * Last grid position reported by the selection listener; focusGrid hands it to the grid so
     * focus comes back to the same singer.
     */
    private int selectedPosition = 0;

    private int categoryId;
    /**
     * Tab list from loadCategories, searched for the tab matching currentTabId.
     */
    private ArrayList<MvLibCategoryModel> fetchedCategories = new ArrayList<>();
    /**
     * Grid contents; the adapter starts on this list, getOffset reports its size and item clicks
     * index into it by position.
     */
    private ArrayList<MvLibCategoryModel> categories = new ArrayList<>();
    private CategoryAdapter gridAdapter = null;

    /**
     * Passes the tab id as "id" and the tab column title as "effectName"; initData4 and initViews
     * read them back.
     */
    public static void start(Context context, int categoryId, String effectName) {
        Intent intent = new Intent(context, CategoryStarOrderXMLActivity.class);
        intent.putExtra("id", categoryId);
        intent.putExtra("effectName", effectName);
        ActivityUtils.startActivity(context, intent);
    }

    private void initViews(){
        String effName = getIntent().getStringExtra("effectName");
        tabsView = (LeftTabsView) findViewById(R.id.left_tabs_view);
        tabsView.setTitle(effName);
        singerCountLayout = (LinearLayout) findViewById(R.id.ll_singer_count);
        singerCountView = (TextView) findViewById(R.id.singer_count);
        searchSingerCountLayout = (LinearLayout) findViewById(R.id.ll_search_singer_count);
        searchKeyView = (TextView) findViewById(R.id.search_key);
        searchSingerCountView = (TextView) findViewById(R.id.search_singer_count);
        dataNullLayout = (LinearLayout) findViewById(R.id.data_null);
        noSearchKeyView = (TextView) findViewById(R.id.no_search_key);
        gridView = (UIGridView) findViewById(R.id.gridView);

        keyboardLayout = (RelativeLayout) findViewById(R.id.rl_keybord);
        final TextView test = (TextView) findViewById(R.id.search_tip);

        // The keyboard is built in code and attached to the rl_keybord container; visit receives
        // this activity, which implements SearchKeyboardView2.TextChangeListener.
        keyboard = new SearchKeyboardView2(this);
        keyboard.setId(UiUtils.nextRequestCode());
        keyboard.setBounds(0,200,  -2,  -2);
        keyboard.setRowIndex(80);
        keyboard.visit(this);
        keyboard.setFocusLocked(true);
        keyboardLayout.addView(keyboard.getView2());

        // Lets the framework move focus from the tabs to the grid on RIGHT, although
        // dispatchKeyEvent handles that key itself while the tabs have focus.
        tabsView.setNextFocusRightId(R.id.gridView);

        // The adapter starts on the same empty list object as categories; setCategories later
        // pushes new contents with replaceItems.
        gridAdapter = new CategoryAdapter(categories, this, R.layout.item_category_start_order);
        gridView.setAdapter(gridAdapter);

        // The QR panel and the tab attachment exist only when this switch is on; otherwise
        // codeContainer and codeTipsView stay null and showCodeView is not called.
        if (SystemOffConfig.getInstance().isGeXingSongCategoryOn()){
            tabsView.attachActivity(this, 495);
            codeContainer = (RelativeLayout) findViewById(R.id.tl_code_view);
            codeTipsView = (TextView) findViewById(R.id.tl_code_view_tips);
            showCodeView();
        }

    }

    /**
     * Records one click through a LocalDao when launched with the star-order action. Both
     * categoryId and currentTabId default to -100 when "id" is absent; if no tab has the resulting
     * id, loadCategories falls back to the first tab.
     */
    private void initData4(){
        LocalDao dao = new LocalDao(this);
        if ("com.ralnenix.karaoke.tv.CategoryStarOrderActivity".equals(getIntent().getAction())) {
            ClickStatUploader.getInstance().recordClick(dao, 7, 7, "歌星点歌");
        }

        intent = getIntent();

        if (getIntent() != null) {
            categoryId = getIntent().getIntExtra("id", -100);
            currentTabId = getIntent().getIntExtra("id", -100);
        }

        loadCategories(-100);
    }

    private void bindListeners() {

        // Records every selection change so the position survives focus leaving the grid.
        gridView.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                selectedPosition = position;
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {

            }
        });
        // Opens the chosen singer's category page with its id, show type, name and sort key as a
        // string.
        gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                MvLibCategoryModel model = categories.get(position);
                Navigator.openMvLibCategory(CategoryStarOrderXMLActivity.this,
                        model.id, model.showType,
                        model.name, model.sortKey + "");
            }
        });

        // A tab switch clears any search text and reloads page one of the new tab; before the tab
        // list has loaded there is no presenter, so the switch only updates currentTabId.
        tabsView.setTabChangeListener(new LeftTabsView.OnTabChangeListener() {
            @Override
            public void onTabSelected( final int categoryId) {
                if (keyboard != null){
                    keyboard.clearText();
                }
                currentTabId = categoryId;
                if (presenter == null) {
                    return;
                }
                presenter.loadCategory(currentTabId, "load");
            }
        });
    }

    /**
     * 歌星二维码
     */
    private void showCodeView() {
        // Builds the QR panel in code: a 260-unit white box holds a 250-unit white square tilted
        // by 13, which holds the 245-unit code tilted the same way, plus a center image at 50,50.
        // The code text and the tip come from TvConfigManager.
        RelativeView codeBox = new RelativeView(getActivity());
        codeBox.setBounds(0,-20,260,260);
        codeBox.setBackgroundResource2(R.drawable.program_white_box);
        codeContainer.addView(codeBox.getView2(), codeBox.buildLayoutParams(codeContainer));

        RelativeView codeRotation = new RelativeView(getActivity());
        codeRotation.setId(UiUtils.nextRequestCode());
        codeRotation.setBounds( 0, 0,250,250);
        codeRotation.setBackgroundColor(-1);
        codeRotation.setRotation(13);
        codeBox.attachTo(codeRotation);

        QrCodeItem item = new QrCodeItem(getActivity());
        item.setBounds(0, 0, 245, 245);
        item.setRotation(13);
        item.setCodeColor(Color.BLACK);
        item.setCodeText(TvConfigManager.getInstance().getGeXingSongCategoryUrl());
        codeRotation.attachTo(item);

        ImageWidget centerWidget = new ImageWidget(getActivity());
        centerWidget.setPosition(50,50);
        centerWidget.setBackgroundResource2(R.drawable.tianlai);
        codeRotation.addChildWithWidth(centerWidget,13);

        codeTipsView.setText(TvConfigManager.getInstance().getGeXingSongCategoryTips());
        codeTipsView.setVisibility(View.VISIBLE);
        codeContainer.setVisibility(View.VISIBLE);

    }

    /**
     * status is applied to the grid as a View visibility constant and the empty-result layout gets
     * the opposite: VISIBLE (0) shows the grid and hides dataNullLayout, GONE (8) hides the grid
     * and shows that layout.
     */
    @Override
    public void setStatus(int status) {
        dataNullLayout.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        gridView.setVisibility(status);

    }

    /**
     * Same pairing for the two count bars: status goes to singerCountLayout and the search-count
     * bar gets the opposite.
     */
    @Override
    public void setStatusText(int status, String txt) {
        searchSingerCountLayout.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        singerCountLayout.setVisibility(status);
    }

    /**
     * Reverse of setStatusText: status goes to the search-count bar, so VISIBLE shows the keyword
     * and result count set here and hides the total count bar.
     */
    @Override
    public void setTitleText(int status, String keyWord, String singerCount) {
        singerCountLayout.setVisibility(status == 0 ? View.GONE : View.VISIBLE);
        searchSingerCountLayout.setVisibility(status);
        searchKeyView.setText(keyWord);
        searchSingerCountView.setText(singerCount);
    }

    /**
     * A null page is ignored. ctrlType "load" makes setCategories replace the grid and "loadMore"
     * makes it append; any other value keeps the previous mode. An empty page sets hasData to
     * false, which stops load-more requests until a non-empty page arrives.
     */
    @Override
    public void onDataLoaded(MvLibCategoryPage data, String ctrlType) {
        if(data != null){
            if ("load".equals(ctrlType)) {
                loadingFirstPage = true;
            } else if ("loadMore".equals(ctrlType)) {
                loadingFirstPage = false;
            }
            if(data.getCategories() != null && data.getCategories().size() > 0){
                hasData = true;
                setCategories(data.getCategories());
            }else{
                hasData = false;
            }

        }

    }

    /**
     * Called with the keyboard text. Without network only a toast is shown. A non-empty query
     * searches within the current tab through loadTopic; empty text reloads the tab's first page.
     * Nothing is requested before the presenter exists.
     */
    @Override
    public void onTextChanged(String query) {
        if (!ClientParams.isNetworkAvailable(this)) {
            ToastHelper.showAppMessage(BaseKaraokeApplication.getAppContext(),
                    BaseKaraokeApplication.getAppContext().getString(R.string.search_no_network));
        } else if (presenter != null) {
            if(!TextUtils.isEmpty(query)){
                presenter.loadTopic(currentTabId, query);
            }else{
                presenter.loadCategory(currentTabId, "load");
            }
        }
    }

    /**
     * A first page resets the selection to 0 and scrolls the grid to the top before showing the
     * new list; later pages are appended to the current list. A null or empty list leaves the grid
     * as it is.
     */
    public void setCategories(ArrayList<MvLibCategoryModel> list) {
        if (list != null && list.size() > 0) {
            if (loadingFirstPage) {
                // From here on categories is the list object the presenter delivered, so later
                // load-more pages are appended to that object.
                categories = list;
                selectedPosition = 0;
                gridView.setSelection(0);
                gridAdapter.replaceItems(categories);
            } else {
                categories.addAll(list);
                gridAdapter.replaceItems(categories);
            }
        }
    }

    /**
     * Stored as canLoadMore; while it is false, DOWN on the last row does not request another
     * page.
     */
    @Override
    public void setRefreshing(boolean isRefreshing) {
        canLoadMore = isRefreshing;

    }

    /**
     * Equals the number of singers already loaded, e.g. 24 after two pages of 12.
     */
    @Override
    public int getOffset() {
       return categories.size();
    }

    /**
     * Fetches the tab list; the offset argument is forwarded unchanged to loadCategoryPage, and
     * initData4 passes -100.
     */
    public void loadCategories(int offset) {
        // 加载分类
        ServiceLocator.getSongModule().loadCategoryPage(offset, 0, 0, new TypedCallback<MvLibCategoryPage>() {
            @Override
            public void onTypedResult(MvLibCategoryPage page, Object tag) {
                dismissLoadingDialog();
                if(page == null || page.getCategories() == null){
                    return ;
                }
                fetchedCategories = page.getCategories();
                int index = 0;
                for (int i = 0; i < fetchedCategories.size(); i++) {
                    if (currentTabId == fetchedCategories.get(i).id) {
                        index = i;
                        break;
                    }
                }
                if (fetchedCategories != null && fetchedCategories.size() > 0) {
                    currentTabId = fetchedCategories.get(index).id;
                }
                // Each successful response creates a fresh presenter in place of any earlier one.
                presenter = new CategoryLoader(CategoryStarOrderXMLActivity.this);
                presenter.loadCategory(currentTabId, "load");

                tabsView.setInitSelectedPosition(index);
                tabsView.setTabData(fetchedCategories);
                // The page opens on the selected tab (the grid is still empty, the keyboard's keys take focus from it).
                tabsView.setFocusItem(index);
            }

            // An ErrorResult only closes the loading dialog, while onError below opens it through
            // the activity's onError.
            @Override
            public void onResult(ErrorResult errorResult, Object tag) {
                dismissLoadingDialog();
            }

            @Override
            public void onError(Object tag) {
                CategoryStarOrderXMLActivity.this.onError();
            }
        }, "");
    }

    /**
     * Shows the empty-result message. A non-empty txt longer than 8 characters is cut to 8 plus
     * "...", so "abcdefghij" becomes "abcdefgh...", and the adapter is cleared. status is a
     * visibility for dataNullLayout; VISIBLE (0) also hides both count bars.
     */
    @Override
    public void setFooterText(int status, String txt) {
        if (!TextUtils.isEmpty(txt)) {
            if (txt.length() > 8) {
                txt = txt.substring(0, 8) + "...";
            }
            gridAdapter.clearItems();
        }
        if (status == 0) {
            searchSingerCountLayout.setVisibility(View.GONE);
            singerCountLayout.setVisibility(View.GONE);
        }
        dataNullLayout.setVisibility(status);
        noSearchKeyView.setText(txt);
    }

    @Override
    public void onNetworkStatus(boolean connected, boolean wifi) {

    }

    /**
     * Errors from the presenter or the tab request only show the loading dialog; no request is
     * repeated here.
     */
    @Override
    public void onError() {
        showLoadingDialog();
    }

    @Override
    public void hideLoading() {
        dismissLoadingDialog();
    }

    @Override
    public void onRetryConnect() {

    }

    /**
     * Routes remote keys by which area has focus. Returning true consumes the key, so the
     * framework's own focus search does not run; keys not handled below fall through to super.
     */
    @Override
    public boolean dispatchKeyEvent(KeyEvent event) {
        boolean result = true;
        if (tabsView.hasFocus()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // RIGHT from the tabs goes to the grid when it is showing, otherwise straight
                    // to the keyboard; focusGrid itself falls back to the tabs when the grid has
                    // no items.
                    if (gridView.getVisibility() == View.VISIBLE) {
                        focusGrid();
                    } else {
                        keyboard.requestFocus2();
                    }
                    return result;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (tabsView.isEditable()) {
                        return result;
                    }
                }
            }
        } else if (gridView.hasFocus()) {
            // Three items per row: index / 3 is the row and index % 3 the column.
            int index = gridView.getSelectedItemPosition();
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    if (System.currentTimeMillis() - lastKeyTime < minKeyIntervalMs) {
                        return result;
                    }
                    lastKeyTime = System.currentTimeMillis();
                    // Without network the toast is shown and the key still reaches super, so the
                    // grid moves but no page is requested.
                    if (!ClientParams.isNetworkAvailable(this)) {
                        ToastHelper.showResToast(this, R.string.uitext_network_disconnection);
                    } else {
                        int count = gridView.getCount();
                        // No item lies below the selection when count <= index + 3. With count 12,
                        // index 9 asks for more, while index 8 becomes 11 and super moves down.
                        // When hasData or canLoadMore blocks paging, DOWN on the bottom row is
                        // consumed instead.
                        if (count <= (index + 3) && hasData && canLoadMore) {
                            presenter.loadCategory(currentTabId, "loadMore");
                            return result;
                        } else {
                            index += 3;
                            if (index >= count) {
                                return result;
                            }
                        }

                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    // UP from the top row (index 0 to 2) is consumed, so focus does not leave the
                    // grid upward.
                    index -= 3;
                    if (index < 0) {
                        return result;
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    // LEFT from the first column moves focus to the tabs; the key is still passed
                    // on to super.
                    if (index % 3 == 0) {
                        tabsView.requestFocus();
                    }
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    // RIGHT from the last column moves focus to the keyboard and consumes the key.
                    if (index % 3 == 2) {
                        keyboard.requestFocus2();
                        return result;
                    }
                }
            }
        } else if (keyboard.isEnabled()) {
            if (event.getAction() == KeyEvent.ACTION_DOWN) {
                if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_LEFT) {
                    if (keyboard.getFocusState() == FocusState.noFocus) {
                        focusGrid();
                    }
                    return result;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_RIGHT) {
                    keyboard.getLastFocusState();
                    return result;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_UP) {
                    keyboard.getRootFocusState();
                    return result;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_DPAD_DOWN) {
                    keyboard.getParentFocusState();
                    return result;
                } else if (event.getKeyCode() == KeyEvent.KEYCODE_ENTER || event.getKeyCode() == KeyEvent.KEYCODE_DPAD_CENTER || event.getKeyCode() == KeyEvent.KEYCODE_BACK) {
                    return super.dispatchKeyEvent(event);
                }
                return result;
            }
        }
        return super.dispatchKeyEvent(event);
    }

    /**
     * Reuses one dialog for the activity's lifetime, creating it on the first call.
     */
    public void showLoadingDialog() {
        if (loadingDialog6 != null) {
            loadingDialog6.show();
        } else {
            loadingDialog6 = new LoadingDialog(this);
            loadingDialog6.show();
        }
    }


    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.request_song_with_singer);
        initViews();
        initData4();
        bindListeners();
    }

    public void dismissLoadingDialog() {
        if (loadingDialog6 != null && loadingDialog6.isShowing()) {
            loadingDialog6.dismiss();
        }
    }

    /**
     * Moves focus into the grid, restoring selectedPosition through the index provider, or onto
     * the tabs when the adapter is empty.
     */
    public void focusGrid(){
        Logger.log("XF", "---------------gridViewAdapter.getCount()="+ gridAdapter.getCount(), new Object[0]);
        if(gridView != null && gridAdapter.getCount() > 0){
            gridView.setSelectedLastFocusListener(new UIGridView.SelectedIndexProvider() {
                @Override
                public int getSelectedIndex() {
                    return selectedPosition;
                }
            });
            gridView.requestFocus();
        }else{
            tabsView.requestFocus();
        }
    }

    /**
     * Each cell shows the singer name and first sets the placeholder cover, so a recycled cell
     * does not keep the previous singer's picture while ImageLoader loads info.image.
     */
    class CategoryAdapter extends ListItemAdapter<MvLibCategoryModel> {

        public CategoryAdapter(List<MvLibCategoryModel> items, Context ctx, int rid) {
            super(items, ctx, rid);
        }

        @Override
        public void bindView(ListItemAdapter<MvLibCategoryModel>.ViewCache holder, MvLibCategoryModel info, int position) {
            ImageView cover = (ImageView) holder.findView(R.id.img_cover);
            TextView nameView = (TextView) holder.findView(R.id.name);

            nameView.setText(info.name);

            cover.setImageResource(R.drawable.live_noload_pic);
            ImageLoader.getInstance().displayImage(info.image, cover);
        }
    }
}
