/*
 * Lists singers from a voice search in a grid and opens the one picked by remote key or spoken
 * name. setupGrid fills the grid from the "categoryListKey" argument and marks the selected cell
 * by toggling the focus state of its SingerItemView. It also highlights the first cell after a
 * short delay. When exactly one singer is found, that singer is opened at once and the host
 * activity is finished. openCategory sends a singer to a chorus or program page by its child type.
 */
package com.ralnenix.karaoke.tv.activity.activityxml;

import android.content.Context;
import android.os.Bundle;
import android.os.Handler;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.GridView;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.mvlib.CategoryChorusActivity;
import com.ralnenix.karaoke.tv.mvlib.ProgramXmlNewActivity;
import com.ralnenix.karaoke.tv.ui.widget.SingerItemView;
import com.ralnenix.karaoke.tv.voice.VoiceControlListener;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mvlib.MvLibCategoryModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.ClientParams;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class SingerListFragment extends android.app.Fragment implements VoiceControlListener {

    GridView singerGrid;
    TextView resultCount;
    SingerAdapter singerAdapter;
    private SingerItemView selectedView;
    private int selectedPosition = -1;
    private int lastIndex = 0;
    private boolean resumed = true;
    View emptyView = null;
    protected int type;
    protected ArrayList<MvLibCategoryModel> categories = new ArrayList<>();

    /**
     * Bound to the looper of the thread that constructs the fragment, and used to delay the first
     * highlight.
     */
    private Handler handler=new Handler();

    /**
     * Grid children exist only after layout, so the first cell is highlighted from a delayed post
     * rather than directly in setupGrid. If no child exists yet, nothing is highlighted.
     */
    private Runnable focusFirstRunnable=new Runnable() {
        @Override
        public void run() {
            View firstView = singerGrid.getChildAt(0);
            if(null != firstView) {
                View focusedUnderline = firstView.findViewById(R.id.siv_singer_view);
                highlightView(focusedUnderline);
            }
        }
    };

    boolean handled = false;

    private void setupGrid() {
        Bundle bundle = getArguments();
        categories = bundle.getParcelableArrayList("categoryListKey");
        type = bundle.getInt("TYPE_KEY", 0);

        singerAdapter = new SingerAdapter(categories, getActivity(), R.layout.item_voice_singer_);
        singerGrid.setAdapter(singerAdapter);
        // Blocking descendant focus keeps focus on the grid itself. Remote keys then move the grid
        // selection, and the selection listener below draws the highlight.
        singerGrid.setDescendantFocusability(GridView.FOCUS_BLOCK_DESCENDANTS);
        singerGrid.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> adapterView, View view, int position, long id) {
                if (view != null) {
                    View focusedUnderline = view.findViewById(R.id.siv_singer_view);
                    highlightView(focusedUnderline);
                }
                System.out.println(view);
            }

            @Override
            public void onNothingSelected(AdapterView<?> adapterView) {
            }
        });

        singerGrid.setOnKeyListener(new View.OnKeyListener() {
            @Override
            public boolean onKey(View view, int keyCode, KeyEvent keyEvent) {
                // Only the down event of Enter or D-pad center opens the selected singer.
                // Returning false lets the grid handle the key as well.
                if (keyEvent.getAction() == KeyEvent.ACTION_DOWN && (keyCode == KeyEvent.KEYCODE_ENTER || keyCode == KeyEvent.KEYCODE_DPAD_CENTER)) {
                    openCategory(singerGrid.getSelectedItemPosition());
                }
                return false;
            }
        });
        // The count is passed as a string, for example "12" for twelve singers.
        resultCount.setText(getString(R.string.text_search_result_count_singer, "" + singerAdapter.getCount()));

        // 延迟高亮第一个歌手
        handler.postDelayed(focusFirstRunnable, 500);

        // With exactly one result, the pending highlight is cancelled, that singer is opened and
        // the activity is finished. The activity finishes even when openCategory opens nothing,
        // such as with no network or a category child type.
        if (singerAdapter.getCount() == 1) {
            handler.removeCallbacks(focusFirstRunnable);

            openCategory(0);
            getActivity().finish();
        }


    }

    /**
     * Keeps at most one cell highlighted by clearing the previous SingerItemView before marking
     * the new one. A null view leaves the highlight unchanged, and a non-null view must be a
     * SingerItemView.
     */
    private void highlightView(View newView) {
        if (null == newView)
            return;
        if (selectedView != null)
            selectedView.setFocusState(false);
        selectedView = (SingerItemView) newView;
        selectedView.setFocusState(true);
    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, @Nullable ViewGroup container, @Nullable Bundle savedInstanceState) {
        // The layout is inflated through ScreenAdapter with no parent, not through the supplied
        // inflater and container.
        View singerView = ScreenAdapter.inflate(R.layout.fragment_voice_singer, null);
        singerGrid = (GridView) singerView.findViewById(R.id.gvlist);
        resultCount = (TextView) singerView.findViewById(R.id.tv_result_count);
        return singerView;
    }

    @Override
    public void onPause() {
        super.onPause();
        resumed = false;
    }

    @Override
    public void onResume() {
        super.onResume();
        resumed = true;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        setupGrid();
    }

    @Override
    public void onItemSelected2(int position) {

    }

    /**
     * Compares the command with each singer name exactly and opens the first match. True is
     * returned on every path, so a miss is also consumed after the no-song message.
     */
    @Override
    public boolean onVoiceCommand(String command) {
        if (TextUtils.isEmpty(command) || categories == null || categories.size() <= 0) {
            ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.karaoke_no_song));
            return true;
        }
        for (int i = 0; i < categories.size(); i++) {
            MvLibCategoryModel category = categories.get(i);
            if (command.equals(category.name)) {
                openCategory(i);
                return true;
            }
        }
        ToastHelper.showAppMessage(getActivity(), getActivity().getString(R.string.karaoke_no_song));
        return true;
    }

    @Override
    public void onPageChanged(int position) {

    }

    /**
     * Requires a network connection, and the position indexes categories directly. Child type
     * category is ignored, chorusSong opens CategoryChorusActivity, and other types open
     * ProgramXmlNewActivity.
     */
    private void openCategory(int position) {
        if (!ClientParams.isNetworkConnected(getActivity())) {
            ToastHelper.showAppMessage(getActivity(), getResources().getString(R.string.mainpage_no_network));
        } else {
            MvLibCategoryModel category = categories.get(position);
            com.ralnenix.logging.Logger.log("childType: " + category.childType());

            if (category.childType() != MvLibCategoryModel.CategoryChildType.category) {
                if (category.childType() == MvLibCategoryModel.CategoryChildType.chorusSong) {
                    CategoryChorusActivity.start(getActivity(), category.id);
                } else {
                    ProgramXmlNewActivity.start(getActivity(), category.id, "", category.name,category.image);
                }
            }
        }
    }

    /**
     * Grid adapter over the category list; each row's SingerItemView is found through the holder's
     * view cache and given its category.
     */
    class SingerAdapter extends ListItemAdapter<MvLibCategoryModel> {
        Context context;

        public SingerAdapter(ArrayList<MvLibCategoryModel> list, Context context, int layoutId) {

            super(list, context, layoutId);
            this.context = context;

        }

        @Override
        public void bindView(ViewCache holder, MvLibCategoryModel item, int position) {

            SingerItemView singerItemView = (SingerItemView) holder.findView(R.id.siv_singer_view);
            singerItemView.setData(item);

        }
    }
}
