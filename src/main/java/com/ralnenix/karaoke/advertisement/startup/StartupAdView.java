/*
 * View contract for the startup ad: an AdView that takes a StartupAdCallback.
 */
package com.ralnenix.karaoke.advertisement.startup;

import com.ralnenix.karaoke.advertisement.base.AdView;

public interface StartupAdView extends AdView {
    void setListener(StartupAdCallback listener);
}
