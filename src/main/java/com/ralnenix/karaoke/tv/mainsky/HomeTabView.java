/*
 * Builds one tab cell for a home tab bar by inflating a layout into this RelativeLayout and sizing
 * its text and padding through ScreenAdapter. Callers set the label with setName and then drive
 * two independent states. setFocusStatus swaps the whole cell's background between a red selection
 * shape and transparent. setSelct changes the label's color and shows or clears the underline
 * icon.
 */
package com.ralnenix.karaoke.tv.mainsky;

import android.content.Context;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import me.lxw.dtl.view.ScreenAdapter;

public class HomeTabView extends RelativeLayout {
    TextView nameView;
    ImageView iconView;

    public HomeTabView(Context context) {
        this(context, null);
    }

    public HomeTabView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public HomeTabView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // The layout must be inflated before the findViewById calls, because both child views come
        // from it.
        ScreenAdapter.inflate(R.layout.home_tab_item, this);
        nameView = (TextView) findViewById(R.id.tab_name);
        nameView.setTextSize(ScreenAdapter.scaleInt(32));
        iconView = (ImageView) findViewById(R.id.tab_icon);
        setPadding(ScreenAdapter.scaleInt(8), ScreenAdapter.scaleInt(8), ScreenAdapter.scaleInt(8), ScreenAdapter.scaleInt(8));
    }

    public void setFocusStatus(boolean hasFocus) {
        if (hasFocus) {
            this.setBackgroundResource(R.drawable.shape_bt_select_red);
        } else {
            this.setBackgroundResource(R.color.transparent);
        }
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    /**
     * Both branches reapply the same scaled text size, so only the color and the icon differ:
     * 0xFFFFFFFF is opaque white and 0x7FFFFFFF is white at about half alpha.
     */
    public void setSelct(boolean selected) {
        if (selected) {
            nameView.setTextColor(0xFFFFFFFF);
            nameView.setTextSize(ScreenAdapter.scaleInt(32));
            iconView.setImageResource(R.drawable.live_sing_dance_focus_line);
        } else {
            nameView.setTextColor(0x7FFFFFFF);
            nameView.setTextSize(ScreenAdapter.scaleInt(32));
            iconView.setImageResource(R.color.transparent);
        }
    }
}
