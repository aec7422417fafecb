/*
 * A plain FrameLayout that inflates one fixed layout into itself and adds no behaviour of its own.
 */
package com.ralnenix.karaoke.tv.play.view;

import android.content.Context;
import android.support.annotation.AttrRes;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.FrameLayout;

import com.ralnenix.kalaok.lib.R;

public class UgcPlayLoadDialog extends FrameLayout {

    /**
     * Only the attribute-based constructors exist, so it is built from XML or with an explicit
     * AttributeSet.
     */
    public UgcPlayLoadDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UgcPlayLoadDialog(@NonNull Context context, @Nullable AttributeSet attrs, @AttrRes int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView(){
        LayoutInflater.from(getContext()).inflate(R.layout.view_ugc_play_dialog, this);
    }
}
