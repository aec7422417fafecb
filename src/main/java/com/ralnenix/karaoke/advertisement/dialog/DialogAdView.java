/*
 * View contract for dialog ads: attach a button click listener, resume, and dismiss the ad.
 */
package com.ralnenix.karaoke.advertisement.dialog;

import com.ralnenix.karaoke.advertisement.base.AdView;

public interface DialogAdView extends AdView {
    void setListener(DialogClickListener listener);

    @Override
    void resume();

    void dismissAd();
}
