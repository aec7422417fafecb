/*
 * Wraps one circular avatar, inflated through ScreenAdapter with a transparent border, inside a
 * LinearLayout. setImage loads a URL into it with Universal Image Loader.
 */
package com.ralnenix.karaoke.tv.play.view;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.Nullable;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.ui.widget.CircleImageView;
import me.lxw.dtl.view.ScreenAdapter;

public class UserIcon extends LinearLayout {
    private CircleImageView avatarView;

    public UserIcon(Context context) {
        super(context);
        initView();
    }

    public UserIcon(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public UserIcon(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        // Inflated without a parent, so the root's XML layout params are dropped and addView gives
        // it this LinearLayout's defaults.
        View view = ScreenAdapter.inflate(R.layout.view_user_icon, (ViewGroup) null);
        avatarView = (CircleImageView) view.findViewById(R.id.icon);
        avatarView.setBorderColor(Color.TRANSPARENT);
        addView(view);
    }

    /**
     * ImageLoader loads the image asynchronously, so the avatar may show its previous content
     * until the load finishes.
     */
    public void setImage(String url) {
        ImageLoader.getInstance().displayImage(url, avatarView);
    }
}
