/*
 * Abstract HomeConfig base that copies HomePresenterImpl.useDefaultHome into an instance field
 * when each config is constructed.
 */
package com.ralnenix.karaoke.tv.mainsky.config;

import com.ralnenix.karaoke.tv.mainsky.home.HomePresenterImpl;

public abstract class BaseHomeConfig implements HomeConfig {
    protected boolean useDefaultHome;

    public BaseHomeConfig() {
        super();
        useDefaultHome= HomePresenterImpl.useDefaultHome;
    }
}
