/*
 * Shows a horizontal row of at most five user avatars for a UGC item. setRoyal asks UgcBusiness
 * for the box list, and on success showRoyalBoxes rebuilds the children from that list. An empty
 * or null list hides the row.
 */
package com.ralnenix.karaoke.tv.play.view;

import android.content.Context;
import android.util.AttributeSet;
import android.view.LayoutInflater;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.ugc.impls.RoyalBoxListParams;
import com.talbezo.karaoke.business.ugc.impls.UgcBusiness;
import com.talbezo.karaoke.business.ugc.impls.UgcGetRoyalBoxListResponse;
import com.talbezo.karaoke.model.ugc.CommunityUgcModel;
import com.talbezo.karaoke.model.ugc.RoyalBoxModel;

import java.util.ArrayList;

public class RoyalBoxView extends LinearLayout {

    public RoyalBoxView(Context context) {
        super(context);
        initView();
    }

    public RoyalBoxView(Context context, AttributeSet attrs) {
        super(context, attrs);
        initView();
    }

    public RoyalBoxView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        initView();
    }

    private void initView() {
        setOrientation(HORIZONTAL);
        // The row never takes focus, so D-pad navigation passes over it.
        setFocusable(false);
        setFocusableInTouchMode(false);
    }

    public void showRoyalBoxes(ArrayList<RoyalBoxModel> royalBox) {
        // Old children are cleared on every call, so repeated results replace the row instead of
        // piling up.
        this.removeAllViews();
        if (royalBox != null&&royalBox.size()>0) {
            // The royal_box layout is attached first and the avatar icons are added after it.
            LayoutInflater.from(getContext()).inflate(R.layout.royal_box, this);
            UserIcon userIcon;
            // One LayoutParams object is shared by every icon, and the margins are set to the same
            // values on each pass.
            LayoutParams lp = new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
            // At most five avatars are added; with eight entries, only indexes 0 to 4 are shown.
            for (int i = 0; i < royalBox.size()&&i<5; i++) {
                userIcon = new UserIcon(getContext());
                lp.setMargins(30, 65, 0, 0);
                userIcon.setLayoutParams(lp);
                // An entry with no user or no head image still gets an icon slot, just without a
                // loaded picture.
                if(!(royalBox.get(i).user == null || royalBox.get(i).user.headImage == null)) {
                    userIcon.setImage(royalBox.get(i).user.headImage);
                }
                this.addView(userIcon);
            }
            this.setVisibility(VISIBLE);
        } else {
            this.setVisibility(GONE);
        }
    }

    public void setRoyal(final CommunityUgcModel model) {
        // A failed request leaves the row as it was, since onFailure does nothing.
        UgcBusiness.getInstance().getRoyalBoxList(new RoyalBoxListParams(model.getId(), 0, 0, 6), new ResultCallback<UgcGetRoyalBoxListResponse>() {
            @Override
            public void onSuccess(UgcGetRoyalBoxListResponse response) {
                ArrayList<RoyalBoxModel> royalBox = response.list;
                showRoyalBoxes(royalBox);
            }

            @Override
            public void onFailure(String code, String errorMessage) {

            }
        });
    }
}
