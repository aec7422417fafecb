/*
 * Callback that receives an ad's AdsEntity.ToviewEntity when one is delivered.
 */
package com.ralnenix.karaoke.advertisement.base;

import com.talbezo.karaoke.model.advertisement.AdsEntity;

public interface ToviewListener {
    void onToview(AdsEntity.ToviewEntity entity);
}
