/*
 * Supplies the drawable rows, default JSON asset, logo and exit-tip resources.
 */
package com.ralnenix.karaoke.tv.mainsky.config;

public interface HomeConfig {

    public int[][] getRowIds();
    public String getDefaultJsonFile();

    int getLogoResId();

    int getExitTipResId();
}
