/*
 * Supplies the home screen's tile images and default data file name by overriding
 * DefaultHomeConfig. It returns one row of drawable ids and the name home_tv.txt.
 */
package com.ralnenix.karaoke.tv;

import com.ralnenix.kalaok.tv.k71.R;
import com.ralnenix.karaoke.tv.mainsky.config.DefaultHomeConfig;

public class HomeGridConfig  extends DefaultHomeConfig {
    @Override
    public int[][] getRowIds() {
        // There is a single inner array, so the grid gets one row of 17 drawables in the order
        // listed, and a new array is built on each call.
        int[][] ids={
                {R.drawable.home_row_1,R.drawable.home_diange_tai,R.drawable.home_k_record,R.drawable.home_mysong_sheet,R.drawable.home_1_4,
                        R.drawable.home_row_1_5,R.drawable.home_download,
                        R.drawable.home_1_2,R.drawable.home_baidu,R.drawable.home_recomm_song1,
                R.drawable.home_square_dance,R.drawable.home_women,R.drawable.home_music_teaching,R.drawable.home_12,R.drawable.home_15,R.drawable.home_recomm_song,
                R.drawable.home_child_king},
        };
        return ids;
    }

    @Override
    public String getDefaultJsonFile() {
        return "home_tv.txt";
    }
}
