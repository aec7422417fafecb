/*
 * Ad listener that is also told when a pause ad dialog is dismissed.
 */
package com.ralnenix.karaoke.advertisement.play;

import com.ralnenix.karaoke.advertisement.base.AdListener;

public interface AdDismissListener extends AdListener {

    void onDismissed();

}
