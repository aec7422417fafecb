/*
 * A horizontal LinearLayout that holds the string and drawable resource ids of eleven menu
 * entries, plus an item-click listener set through setLiveBottomMenuItemClickListener.
 */
package com.ralnenix.karaoke.tv.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.lib.R;

import java.util.ArrayList;

/**
 * 底部菜单
 */


public class LiveBottomMenu extends LinearLayout {
    ItemClickListener itemClickListener;
    boolean expanded = false;
    ArrayList<Object> menuItems = new ArrayList<>();
    ArrayList<Object> visibleItems = new ArrayList<>();
    /**
     * The title, label, unfocused-icon and focused-icon arrays are index-aligned: entry i of each
     * belongs to the same menu item. All four must keep the same eleven entries in the same order,
     * so adding or reordering an item means editing every array. The title and label arrays hold
     * the same ids.
     */
    private int menuTitleIds[] = {
            R.string.liveroom_menu_yx,
            R.string.liveroom_menu_sjd,
            R.string.liveroom_menu_qm,
            R.string.liveroom_menu_ybc,
            R.string.liveroom_menu_liwu,
            R.string.liveroom_menu_pm,
            R.string.liveroom_menu_px,
            R.string.liveroom_menu_gxb,
            R.string.liveroom_menu_audience,
            R.string.liveroom_menu_share,
            R.string.liveroom_menu_setting
    };
    private int menuLabelIds[] = {
            R.string.liveroom_menu_yx,
            R.string.liveroom_menu_sjd,
            R.string.liveroom_menu_qm,
            R.string.liveroom_menu_ybc,
            R.string.liveroom_menu_liwu,
            R.string.liveroom_menu_pm,
            R.string.liveroom_menu_px,
            R.string.liveroom_menu_gxb,
            R.string.liveroom_menu_audience,
            R.string.liveroom_menu_share,
            R.string.liveroom_menu_setting
    };
    /**
     * Icon ids for the unfocused state; index i pairs with menuIconFocusIds[i].
     */
    private int menuIconNoFocusIds[] = {
            R.drawable.yx_nofocus,
            R.drawable.sjd_nofocus,
            R.drawable.xm_nofocus,
            R.drawable.yc_nofocus,
            R.drawable.gift_nofocus,
            R.drawable.pm_nofocus,
            R.drawable.px_nofocus,
            R.drawable.gxb_nofocus,
            R.drawable.audience_nofocus,
            R.drawable.share_nofocus,
            R.drawable.setting_nofocus
    };
    private int menuIconFocusIds[] = {
            R.drawable.yx_focus,
            R.drawable.sjd_focus,
            R.drawable.xm_focus,
            R.drawable.yc_focus,
            R.drawable.gift_focus,
            R.drawable.pm_focus,
            R.drawable.px_focus,
            R.drawable.gxb_focus,
            R.drawable.audience_focus,
            R.drawable.share_focus,
            R.drawable.setting_focus
    };


    /**
     * Two-argument form used by layout inflation; it delegates with a default style of 0.
     */
    public LiveBottomMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBottomMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Set after the super constructor, so it overrides any orientation given in XML.
        setOrientation(LinearLayout.HORIZONTAL);
    }


    /**
     * Replaces any earlier listener; a null argument is stored as given.
     */
    public void setLiveBottomMenuItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public interface ItemClickListener {

    }
}
