/*
 * Rounded-image widget built on ImageWidget that keeps its RoundImageView in step with the
 * widget's layout size and scales border height to screen width. The roundImage field is assigned
 * only in createView, and every other method uses it, so they all need the view to exist first.
 */
package com.ralnenix.karaoke.tv.ui;

import android.content.Context;
import android.view.View;

import com.ralnenix.karaoke.tv.ui.widget.RoundImageView;
import com.talbezo.karaoke.util.ScreenUtils;

public class RoundImageItem extends com.ralnenix.karaoke.impls.ui.widget.ImageWidget {
    RoundImageView roundImage;
    public RoundImageItem(Context context) {
        super(context);
    }

    @Override
    protected View createView() {
        roundImage = new RoundImageView(getContext2());
        return roundImage;
    }


    public void setRoundSize(int borderwith,int height){
        int screenWidth= ScreenUtils.getScreenWidth(getContext2());
        // Height is treated as a 1920-wide design value; multiplying before dividing keeps
        // precision, e.g. height 6 on a 1280-wide screen gives 6*1280/1920 = 4.
        roundImage.setBorder(borderwith, screenWidth* height/ 1920);
    }

    @Override
    public void setBounds(int x, int y, int width, int height) {
        super.setBounds(x, y, width, height);
        // Runs after super so the image size uses the layout width and height just set by the base
        // class.
        roundImage.setImageSize(getLayoutWidth(), getLayoutHeight());
    }

    public void setHasBorder(boolean hasBorder) {
        roundImage.setHasBorder(hasBorder);
    }


    @Override
    public void setBackgroundResource2(int drawableRes) {
        roundImage.setBackgroundResource(drawableRes);
    }
}
