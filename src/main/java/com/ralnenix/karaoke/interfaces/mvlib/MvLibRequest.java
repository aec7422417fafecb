/*
 * Adds no members, only a distinct name for an ItemInfo.
 */
package com.ralnenix.karaoke.interfaces.mvlib;

import com.ralnenix.karaoke.interfaces.callback.ItemInfo;

public interface MvLibRequest extends ItemInfo {

}
