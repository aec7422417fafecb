/*
 * Loads home page data and delivers it through a callback under a config.
 */
package com.ralnenix.karaoke.tv.mainsky.home;

import com.ralnenix.karaoke.tv.mainsky.config.HomeConfig;

public interface HomePresenter {

    public void load();

    void setCallback(HomeLoadCallback callback);

    void setConfig(HomeConfig homeConfig);
}
