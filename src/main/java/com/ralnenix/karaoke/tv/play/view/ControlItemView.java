/*
 * A focusable menu entry that inflates an icon, a label and a number badge into itself. It swaps
 * the icon's selected state and the label colour as focus moves. The XML attributes src and name
 * set the starting icon and label, and setNum or setNumIcon show the badge.
 */
package com.ralnenix.karaoke.tv.play.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.graphics.Rect;
import android.graphics.drawable.Drawable;
import android.support.annotation.DrawableRes;
import android.support.annotation.Nullable;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;

public class ControlItemView extends LinearLayout {

    private ImageView signView;
    private TextView nameView;
    private TextView numView;

    /**
     * Code-created instances skip styled attributes, so icon and name stay as the layout defines
     * them until setIcon or setName is called.
     */
    public ControlItemView(Context context) {
        super(context);
        initView();
    }

    public ControlItemView(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public ControlItemView(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // initView must run before the attributes are read, because the icon and label are applied
        // to the views it looks up; the null checks cover a layout without those ids.
        initView();
        TypedArray array = context.obtainStyledAttributes(attrs, R.styleable.ControlItemView, defStyleAttr, 0);
        Drawable icon = array.getDrawable(R.styleable.ControlItemView_src);
        String name = array.getString(R.styleable.ControlItemView_name);
        if (icon != null && signView != null) {
            signView.setImageDrawable(icon);
        }
        if (!TextUtils.isEmpty(name) && nameView != null) {
            nameView.setText(name);
        }
        array.recycle();
    }

    private void initView() {
        LayoutInflater.from(getContext()).inflate(R.layout.control_item_view, this);
        setFocusable(true);
        // Focus comes only from key navigation, not from touch.
        setFocusableInTouchMode(false);
        signView = (ImageView) findViewById(R.id.sign);
        nameView = (TextView) findViewById(R.id.name);
        numView = (TextView) findViewById(R.id.num);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, @Nullable Rect previouslyFocusedRect) {
        // Marking the icon selected lets a state-list drawable show its focused look, while the
        // label colour is switched by hand.
        signView.setSelected(gainFocus);
        if (gainFocus) {
            nameView.setTextColor(getContext().getResources().getColor(R.color.them_color));
        } else {
            nameView.setTextColor(getResources().getColor(R.color.ugc_play_text_default));
        }
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
    }

    public void setIcon(@DrawableRes int res) {
        signView.setImageResource(res);
    }

    public void setName(String name) {
        nameView.setText(name);
    }

    public void setNum(int value) {
        // Zero or a negative value changes nothing, so a badge shown earlier keeps its old number
        // and visibility.
        if (value > 0) {
            // The background is picked by digit count: 7 uses the one-digit shape, 42 the
            // two-digit one, and 150 the three-digit one.
            if (value >= 100) {
                numView.setBackgroundResource(R.drawable.ugc_menu_threebg);
            } else if (value >= 10) {
                numView.setBackgroundResource(R.drawable.ugc_menu_twobg);
            } else {
                numView.setBackgroundResource(R.drawable.ugc_menu_onebg);
            }

            numView.setText(value + "");
            numView.setVisibility(View.VISIBLE);
        }
    }

    public void setNumIcon(int iconId) {
        // A zero id hides the badge; any other id replaces its background and shows it with
        // whatever text it already has.
        if(iconId!=0) {
            numView.setBackgroundResource(iconId);
            numView.setVisibility(View.VISIBLE);
        } else {
            numView.setVisibility(View.GONE);
        }
    }
}
