/*
 * Inflates a layout holding an icon, a time label and a seek bar, keeps references to the three,
 * and starts out hidden.
 */
package com.ralnenix.karaoke.tv.play.view;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;

public class ProgressView extends LinearLayout {


    private ImageView iconView;
    private TextView timeView;
    private SeekBar seekBar;

    /**
     * There is no context-only constructor, so this view needs an AttributeSet, normally from XML
     * inflation.
     */
    public ProgressView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.view_speed, this);
        iconView = (ImageView) findViewById(R.id.icon);
        timeView = (TextView) findViewById(R.id.time_text);
        seekBar = (SeekBar) findViewById(R.id.skb_fast);
        // Hidden from construction on; whoever owns it has to make it visible.
        setVisibility(View.GONE);
    }

    public ProgressView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }


}
