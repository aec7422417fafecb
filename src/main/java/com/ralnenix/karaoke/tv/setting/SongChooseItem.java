/*
 * Renders one song row with a round check box that the user can mark. The row registers itself as
 * its own visitor, so each visit flips the model's tag between "choose" and the empty string and
 * swaps the check box drawable to match. bindData redraws the same mark from the tag, so the
 * choice lives in the MvLibSongModel rather than in the row and survives rebinding.
 */
package com.ralnenix.karaoke.tv.setting;

import android.content.Context;
import android.view.View;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.mvlib.MvLibSongItem;

public class SongChooseItem<T> extends MvLibSongItem<T> implements ViewNode.ViewVisitor {
    public SongChooseItem(Context context, int w, int h, int index) {
        super(context, w, h, index);

        enableFocus();
        // visit(this) routes the row's visit callback to onVisit below. A background of 0 is fully
        // transparent ARGB, and onFocusChange returns to it when focus leaves.
        visit(this);
        setBackgroundColor(0);
    }

    @Override
    public void onVisit(ViewNode node) {
        // Assumes data is already bound. Any tag other than "choose", null included, counts as
        // unchosen, so the first visit on a fresh model always selects it.
        if (((MvLibSongModel) getData()).getTag() != null && ((MvLibSongModel) getData()).getTag().toString().equals("choose")) {
            ((MvLibSongModel) getData()).setTag("");
            checkBox.setBackgroundResource2(R.drawable.setting_round_unselected);
        } else {
            ((MvLibSongModel) getData()).setTag("choose");
            checkBox.setBackgroundResource2(R.drawable.setting_round_selected);
        }
    }

    @Override
    protected void initSize(Context context, int w, int h) {
        super.initSize(context, w, h);
        // Shifts index and title right to leave room for the 34x34 check box at x=20. The sing and
        // action buttons inherited from the base row are hidden.
        indexView.setBounds(84, 0, -2, -2);
        titleView.setBounds(148, 0, -2, -2);
        singerView.setBounds(940, 0, 110, -1);
        checkBox = new ImageWidget(context);
        checkBox.setBounds(20, 0, 34, 34);
        checkBox.setSize2(34, 34);
        checkBox.setBackgroundResource2(R.drawable.setting_round_unselected);
        checkBox.setRotation(15);
        attachTo(checkBox);
        singButton.setVisibleOrGone(false);
        actionButton.setVisibleOrGone(false);
    }

    ImageWidget checkBox;


    @Override
    public void bindData(T data) {
        super.bindData(data);
        MvLibSongModel d = (MvLibSongModel) data;
        if (d != null) {
            titleView.setText2(d.getName());
            singerView.setText2(d.getSinger());

            if (((MvLibSongModel) getData()).getTag() != null && ((MvLibSongModel) getData()).getTag().toString().equals("choose")) {

                checkBox.setBackgroundResource2(R.drawable.setting_round_selected);
            } else {
                checkBox.setBackgroundResource2(R.drawable.setting_round_unselected);
            }
        }
    }
    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        super.onFocusChange(v, hasFocus);

        if (hasFocus) {
            setBackgroundColor(0xff2a6de7);
        } else {
            setBackgroundColor(0);
        }
    }
}
