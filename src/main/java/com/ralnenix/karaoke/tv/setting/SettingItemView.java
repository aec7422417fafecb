/*
 * A LinearLayout row for the settings screen that inflates setting_item into itself and keeps
 * references to its icon, name and tag views. Both constructors call initView, so the child views
 * exist as soon as the row is built, and each setter writes straight through to one of them.
 */
package com.ralnenix.karaoke.tv.setting;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;

/**
 * 设置界面每个item
 */
public class SettingItemView extends LinearLayout {

    private ImageView iconImageView;
    private TextView nameTextView;
    private TextView tagTextView;


    public SettingItemView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    public SettingItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    private void initView() {
        // Passing this as the root attaches the inflated views to the row, which is why the
        // findViewById calls below can find them.
        LayoutInflater.from(getContext()).inflate(R.layout.setting_item, this);
        iconImageView = (ImageView) findViewById(R.id.icon_iv);
        nameTextView = (TextView) findViewById(R.id.name_tv);
        tagTextView = (TextView) findViewById(R.id.tag_tv);

    }


    public TextView getName() {
        return nameTextView;
    }


    @Override
    protected void onLayout(boolean changed, int l, int t, int r, int b) {
        super.onLayout(changed, l, t, r, b);
    }

    public void setIconImage(int image) {
        iconImageView.setImageResource(image);
    }

    public void setNameText(String name) {
        nameTextView.setText(name);
    }

    public void setTipText(String tip) {
        tagTextView.setText(tip);
    }
}
