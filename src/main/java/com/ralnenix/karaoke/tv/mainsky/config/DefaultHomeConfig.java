/*
 * Default home configuration: fixed drawable rows, the bundled JSON asset name, the logo and the
 * exit-tip string resource.
 */
package com.ralnenix.karaoke.tv.mainsky.config;

import com.ralnenix.kalaok.lib.R;

public class DefaultHomeConfig extends BaseHomeConfig {

    @Override
    public int[][] getRowIds() {
        // A fresh array with one row of 19 drawable ids; some ids appear twice, and the order of
        // the entries is the order callers receive.
        return new int[][]{
                {R.drawable.home_row_1,
                        R.drawable.home_row_2_1,
                        R.drawable.home_2_2,
                        R.drawable.home_2_3,
                        R.drawable.home_1_2,
                        R.drawable.home_2_4,
                        R.drawable.home_1_3,
                        R.drawable.home_2_5,
                        R.drawable.home_1_4,
                        R.drawable.home_row_1_5,
                        R.drawable.home_11,
                        R.drawable.home_12,
                        R.drawable.home_13,
                        R.drawable.home_14,
                        R.drawable.home_15,
                        R.drawable.home_16,
                        R.drawable.home_15,
                        R.drawable.home_row_8,
                        R.drawable.home_row_8
                }};

    }

    @Override
    public String getDefaultJsonFile() {
        // The same asset name HomePresenterImpl reads when it has no config.
        return "default_home_default.txt";
    }

    @Override
    public int getLogoResId() {
        return R.drawable.logo;
    }

    @Override
    public int getExitTipResId() {
        return R.string.karaoke_exit_tip;
    }
}
