package com.ralnenix.karaoke.tv.ui;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.lib.AppResources;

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
     * The four arrays are parallel: index i in each describes the same menu entry, 11 entries in
     * the same order. Adding, removing or reordering an entry has to change all four at the same
     * index.
     */
    private int menuTitleIds[] = {
            AppResources.StringRes.liveroom_menu_yx,
            AppResources.StringRes.liveroom_menu_sjd,
            AppResources.StringRes.liveroom_menu_qm,
            AppResources.StringRes.liveroom_menu_ybc,
            AppResources.StringRes.liveroom_menu_liwu,
            AppResources.StringRes.liveroom_menu_pm,
            AppResources.StringRes.liveroom_menu_px,
            AppResources.StringRes.liveroom_menu_gxb,
            AppResources.StringRes.liveroom_menu_audience,
            AppResources.StringRes.liveroom_menu_share,
            AppResources.StringRes.liveroom_menu_setting
    };
    /**
     * Holds the same string ids as menuTitleIds, in the same order.
     */
    private int menuLabelIds[] = {
            AppResources.StringRes.liveroom_menu_yx,
            AppResources.StringRes.liveroom_menu_sjd,
            AppResources.StringRes.liveroom_menu_qm,
            AppResources.StringRes.liveroom_menu_ybc,
            AppResources.StringRes.liveroom_menu_liwu,
            AppResources.StringRes.liveroom_menu_pm,
            AppResources.StringRes.liveroom_menu_px,
            AppResources.StringRes.liveroom_menu_gxb,
            AppResources.StringRes.liveroom_menu_audience,
            AppResources.StringRes.liveroom_menu_share,
            AppResources.StringRes.liveroom_menu_setting
    };
    /**
     * Icons shown when an entry lacks focus, indexed like the titles.
     */
    private int menuIconNoFocusIds[] = {
            AppResources.DrawableRes2.yx_nofocus,
            AppResources.DrawableRes2.sjd_nofocus,
            AppResources.DrawableRes2.xm_nofocus,
            AppResources.DrawableRes2.yc_nofocus,
            AppResources.DrawableRes2.gift_nofocus,
            AppResources.DrawableRes2.pm_nofocus,
            AppResources.DrawableRes2.px_nofocus,
            AppResources.DrawableRes2.gxb_nofocus,
            AppResources.DrawableRes2.audience_nofocus,
            AppResources.DrawableRes2.share_nofocus,
            AppResources.DrawableRes2.setting_nofocus
    };
    /**
     * Icons shown when an entry has focus, indexed like the titles.
     */
    private int menuIconFocusIds[] = {
            AppResources.DrawableRes2.yx_focus,
            AppResources.DrawableRes2.sjd_focus,
            AppResources.DrawableRes2.xm_focus,
            AppResources.DrawableRes2.yc_focus,
            AppResources.DrawableRes2.gift_focus,
            AppResources.DrawableRes2.pm_focus,
            AppResources.DrawableRes2.px_focus,
            AppResources.DrawableRes2.gxb_focus,
            AppResources.DrawableRes2.audience_focus,
            AppResources.DrawableRes2.share_focus,
            AppResources.DrawableRes2.setting_focus
    };


    /**
     * Constructor used for XML inflation; passes defStyleAttr 0.
     */
    public LiveBottomMenu(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public LiveBottomMenu(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // All entries are laid out in a single row.
        setOrientation(LinearLayout.HORIZONTAL);
    }


    public void setLiveBottomMenuItemClickListener(ItemClickListener listener) {
        this.itemClickListener = listener;
    }


    public interface ItemClickListener {

    }
}
