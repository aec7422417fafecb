/*
 * Text label sized to its content that shows the return hint string in semi-transparent white at
 * size 24, with a 20 top margin.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.view.ViewGroup;

import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.kalaok.lib.R;

/**
 * 显示操作返回提示信息的文本栏目.
 */
public class ReturnInfoLabel extends TextWidget {

    public ReturnInfoLabel(Context context) {
        super(context);
        setPosition(ViewGroup.LayoutParams.WRAP_CONTENT,
                ViewGroup.LayoutParams.WRAP_CONTENT);
        setTextColor2(0xccffffff);
        setTextSize2(24);
        setMarginTop(20);
        setText2(context.getString(R.string.ugc_share_returnInfo));
    }

}
