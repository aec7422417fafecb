/*
 * Shows one card image in a focusable list cell and swaps between the normal and focused images
 * taken from the model. setPay parses the URLs and loads the normal one. onFocusChanged reloads
 * the focused or normal URL, with default_pic as the placeholder.
 */
package com.ralnenix.karaoke.tv.member.ui;

import android.content.Context;
import android.graphics.Rect;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.talbezo.karaoke.model.member.MemberCardsModel;

/**
 * 充值列表项
 */

public class MemberItem extends RelativeLayout {

    Context context;
    NetworkImageView imageView;
    MemberCardsModel cardModel;
    RelativeLayout backgroundLayout;
    private String imageUrl;
    View rootView;
    private String focusImageUrl;

    public MemberItem(Context context) {
        super(context);
        init(context);
    }

    public MemberItem(Context context, AttributeSet attrs) {
        super(context, attrs);
        init(context);
    }

    public MemberItem(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        init(context);
    }

    private void init(Context context) {
        this.context = context;
        // The layout is inflated without a parent and then added, so the root's layout_ attributes
        // from the XML are not applied.
        rootView = LayoutInflater.from(context).inflate(R.layout.pay_listitem, null);
        backgroundLayout = (RelativeLayout) rootView.findViewById(R.id.bg_rl);
        imageView = (NetworkImageView) rootView.findViewById(R.id.member_img);
        addView(rootView);
    }

    @Override
    protected void onFocusChanged(boolean gainFocus, int direction, Rect previouslyFocusedRect) {
        // The background is set to transparent in both branches, so only the image changes. Before
        // setPay, both URLs are null.
        super.onFocusChanged(gainFocus, direction, previouslyFocusedRect);
        if (gainFocus) {
            backgroundLayout.setBackgroundResource(R.color.trans);
            imageView.loadImage(focusImageUrl, R.drawable.default_pic);
        } else {
            backgroundLayout.setBackgroundResource(R.color.trans);
            imageView.loadImage(imageUrl, R.drawable.default_pic);
        }
    }

    public void setPay(MemberCardsModel model) {
        cardModel = model;
        // When image is null, the earlier URLs are kept and loaded again.
        if (model.image != null) {
            // image holds comma-separated URLs: the first is the normal image, the second the
            // focused one. For "a.png,b.png", a.png is shown normally and b.png on focus. With a
            // single entry, the normal image is also used on focus.
            String[] imgs = model.image.split(",");
            if (imgs.length > 0) {
                imageUrl = imgs[0];
            }
            if (imgs.length > 1) {
                focusImageUrl = imgs[1];
            } else {
                focusImageUrl = imageUrl;
            }
        }
        // On first display the placeholder is member_default, while focus changes use default_pic.
        imageView.loadImage(imageUrl,R.drawable.member_default);
    }
}
