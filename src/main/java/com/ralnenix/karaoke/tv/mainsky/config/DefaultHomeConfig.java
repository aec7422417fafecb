package com.ralnenix.karaoke.tv.mainsky.config;

import com.ralnenix.kalaok.lib.AppResources;

/**
 * Config used when none is set. Its asset name is the same one getHomeList falls back to without a
 * config.
 */
public class DefaultHomeConfig extends BaseHomeConfig {

    @Override
    public int[][] getRowIds() {
        // A new array on every call, holding one row of 19 drawable ids. home_15 and home_row_8
        // each appear twice, so the position tells entries apart, not the id.
        return new int[][]{
                {AppResources.DrawableRes2.home_row_1,
                        AppResources.DrawableRes2.home_row_2_1,
                        AppResources.DrawableRes2.home_2_2,
                        AppResources.DrawableRes2.home_2_3,
                        AppResources.DrawableRes2.home_1_2,
                        AppResources.DrawableRes2.home_2_4,
                        AppResources.DrawableRes2.home_1_3,
                        AppResources.DrawableRes2.home_2_5,
                        AppResources.DrawableRes2.home_1_4,
                        AppResources.DrawableRes2.home_row_1_5,
                        AppResources.DrawableRes2.home_11,
                        AppResources.DrawableRes2.home_12,
                        AppResources.DrawableRes2.home_13,
                        AppResources.DrawableRes2.home_14,
                        AppResources.DrawableRes2.home_15,
                        AppResources.DrawableRes2.home_16,
                        AppResources.DrawableRes2.home_15,
                        AppResources.DrawableRes2.home_row_8,
                        AppResources.DrawableRes2.home_row_8
                }};

    }

    @Override
    public String getDefaultJsonFile() {
        String defaultJsonFile="default_home_default.txt";
        return defaultJsonFile;
    }

    @Override
    public int getLogoResId() {
        return AppResources.DrawableRes2.logo;
    }

    @Override
    public int getExitTipResId() {
        return AppResources.StringRes.karaoke_exit_tip;
    }
}
