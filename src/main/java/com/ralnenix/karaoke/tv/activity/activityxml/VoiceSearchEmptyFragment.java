/*
 * Shows the empty voice-search result screen with up to three shortcut icons that open other
 * browsing screens. onCreateView inflates the layout, looks up the icons and tip text, wires each
 * icon to onClick, and focuses the left icon. onViewCreated then reads the arguments, which relies
 * on those view fields already being set. TYPE_KEY selects the shortcuts: type 0 rearranges the
 * layout to two icons, type 1 routes all three to dance screens, and a non-empty
 * empty_describe_key replaces the tip text.
 */
package com.ralnenix.karaoke.tv.activity.activityxml;

import android.app.Fragment;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.dance.DanceTabActivity;
import com.ralnenix.karaoke.tv.mvlib.CategoryStarOrderActivity;
import com.ralnenix.karaoke.tv.search.PinYinDianGeActivity;
import com.ralnenix.karaoke.tv.squaredances.SquareAppreciationTeachActivity;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.kalaok.lib.R;
import me.lxw.dtl.view.ScreenAdapter;

public class VoiceSearchEmptyFragment extends Fragment implements View.OnClickListener {

    /**
     * Set from getArguments(). The fragment must be created with arguments, or readArguments
     * fails.
     */
    protected Bundle arguments;

    private ImageView leftIcon;
    private ImageView centerIcon;
    private ImageView rightIcon;
    private TextView tipView;

    /**
     * Taken from TYPE_KEY, with 0 when that key is missing.
     */
    private int typeId = 0;
    private String emptyDescribe;

    private void readArguments() {
        arguments = getArguments();
        typeId = arguments.getInt("TYPE_KEY", 0);
        // The default is an empty string, which leaves the layout's own tip text in place.
        emptyDescribe = arguments.getString("empty_describe_key", "");
        applyLayoutForType();
        if (!TextUtils.isEmpty(emptyDescribe)) {
            tipView.setText(emptyDescribe);
        }
    }

    /**
     * Only type 0 changes the layout; any other type keeps the icons as the layout defines them.
     */
    private void applyLayoutForType() {
        switch (typeId) {
            case 0:
                // Type 0 uses two icons: pinyin on the left and singer in the centre.
                leftIcon.setImageResource(R.drawable.ic_voice_pinyin);
                centerIcon.setImageResource(R.drawable.ic_voice_songer);
                rightIcon.setVisibility(View.GONE);
                // The cast expects centerIcon to sit in a LinearLayout. All its margins are
                // replaced by a left margin of 160, scaled by ScreenAdapter to the screen.
                LinearLayout.LayoutParams layoutParams = (LinearLayout.LayoutParams) centerIcon.getLayoutParams();
                layoutParams.setMargins(ScreenAdapter.scaleInt(160), 0, 0, 0);
                centerIcon.setLayoutParams(layoutParams);
                break;
            default:
                break;
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks are matched by comparing the view with the stored icon fields.
        if (v == leftIcon) {
            // Type 1 opens the dance appreciation screen. Any other type opens pinyin song search
            // and records module click 15.
            if (typeId == 1) {
                SquareAppreciationTeachActivity.start(getActivity(), -7, getString(R.string.title_dance_appreciate));
            } else {
                PinYinDianGeActivity.launch(getActivity(),  getString(R.string.pinyin_title));
                ModuleStatistics.getInstance().onModuleClick(15);
            }
        } else if (v == centerIcon) {
            // Type 1 opens the dance teaching screen. Any other type opens the singer category
            // screen and records module click 7.
            if (typeId == 1) {
                SquareAppreciationTeachActivity.start(getActivity(), -8, getString(R.string.title_dance_teach));
            } else {
                CategoryStarOrderActivity.start(getActivity());
                ModuleStatistics.getInstance().onModuleClick(7);
            }
        } else if (v == rightIcon) {
            // The right icon does something only for type 1; type 0 hides it.
            if (typeId == 1) {
                DanceTabActivity.start(getActivity(),-82,getString(R.string.title_dance_team));
            }
        }

    }

    @Nullable
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_voice_no_result, container, false);

        leftIcon = (ImageView) view.findViewById(R.id.iv_search_left);
        centerIcon = (ImageView) view.findViewById(R.id.iv_search_center);
        rightIcon = (ImageView) view.findViewById(R.id.iv_search_right);
        tipView = (TextView) view.findViewById(R.id.tv_tip_result_notice);
        leftIcon.setOnClickListener(this);
        centerIcon.setOnClickListener(this);
        rightIcon.setOnClickListener(this);
        // The left icon takes focus first so that remote navigation starts there.
        leftIcon.requestFocus();
        return view;
    }

    @Override
    public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // The arguments are read here, after onCreateView, because applying them needs the icon
        // and tip views.
        readArguments();
    }
}
