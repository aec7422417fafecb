/*
 * Observer that exposes one TextCaption; Closable's getLoading default returns this same view.
 */
package com.ralnenix.karaoke.interfaces.player;

import com.ralnenix.karaoke.interfaces.view.TextCaption;

public interface Holder extends Observer{
	/**获取文本
	 * @return 返回文本
	 */
    TextCaption	 getView();
}
