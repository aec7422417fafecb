/*
 * Builds a focusable list row for one community comment: avatar, nickname, a text line or an
 * image, and a timestamp. initSize creates the children and anchors them to the avatar's generated
 * id and the name's fixed id. setComment, also reached through bindData, hides both content views
 * and then shows the text or the image depending on the comment type. It also fills in the name
 * and avatar and formats the timestamp. updateFocusBackground swaps between the theme color and
 * the unfocused list color.
 */
package com.ralnenix.karaoke.tv.activity;

import android.content.Context;
import android.text.TextUtils;
import android.widget.ImageView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.EmojiView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.RoundImageItem;
import com.ralnenix.karaoke.tv.ui.widget.ScaledItemWidget;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.ugc.CommunityCommentModel;
import com.talbezo.karaoke.model.user.CommunityUserModel;

public class CommentItemView extends ScaledItemWidget implements ViewNode.ViewVisitor {

    private RoundImageItem avatarImage;
    private EmojiView nameView;
    private EmojiView contentView;
    private TextWidget timeView;
    private ImageWidget emojiImage;
    private String emojiPath;

    public CommentItemView(Context context, int width, int height) {
        super(context, width, height);
        // The row passes itself as the visitor, and onVisit here is empty.
        visit(this);
        setPadding2(0, 0, 0, 0);
    }

    @Override
    protected void initSize(Context context, int width, int height) {

        setBackgroundResource2(R.color.list_item_bg_nofocus_color);
        setMarginTop(1 * 10);

        avatarImage = new RoundImageItem(context);

        avatarImage.setBounds(50, 22, 66, 66);
        avatarImage.setScaleType2(ImageView.ScaleType.FIT_XY);
        avatarImage.setId(UiUtils.nextRequestCode());
        addChild(avatarImage);

        nameView = new EmojiView(context);
        nameView.setBounds(30, 18, -2, -2);
        nameView.setGravityTextSizeAndColor(0, 32, 0xE6FFFFFF);
        nameView.setMaxWidth3(1200);
        nameView.setSingleLineOnly();
        nameView.setEllipsize2(android.text.TextUtils.TruncateAt.END);
        // The fixed id 100 is what the content text and the emoji image use as their anchor
        // through nameView.getId(), so it must stay unique within the row.
        nameView.setId(100);
        addChildWithBounds(nameView, -1, 1, avatarImage.getId());

        contentView = new EmojiView(context);
        contentView.setBounds(30, 0, -2, -2);
        contentView.setGravityTextSizeAndColor(0, 24, 0x80FFFFFF);
        contentView.setMaxWidth3(1100);
        // The content line is anchored to both the name and the avatar, so it sits next to the
        // avatar below the name. The emoji image is anchored the same way.
        contentView.setSize(3, nameView.getId());
        contentView.setSize(1, avatarImage.getId());
        contentView.setMarginTop(1 * 20);
        contentView.setEllipsize2(android.text.TextUtils.TruncateAt.END);

        addChild(contentView);

        emojiImage = new ImageWidget(getContext2());
        emojiImage.setBounds(30, 14, -2, -2);
        emojiImage.setBackgroundColor(getContext2().getResources().getColor((android.R.color.transparent)));
        emojiImage.setSize(3, nameView.getId());
        emojiImage.setSize(1, avatarImage.getId());
        emojiImage.setMarginTop(1 * 20);

        addChild(emojiImage);

        timeView = new TextWidget(context);
        timeView.setPosition(-2, -2);
        timeView.setTextSize2(24);
        timeView.setTextColor2(getContext2().getResources().getColor(R.color.bottom_item_color));
        timeView.setMaxWidth3(300);
        timeView.setSingleLineOnly();
        timeView.setRotation(11);
        // The time is kept on one line, at most 300 wide, with 50 of right margin before the row's
        // edge.
        timeView.applyRightMargin(1 * 50);
        timeView.setEllipsize2(android.text.TextUtils.TruncateAt.END);
        addChildWithWidth(timeView, 15);
    }

    public void setComment(CommunityCommentModel comment) {
        super.bindData(comment);

        // Both content views are hidden first, so a comment type outside the four handled below
        // leaves neither visible. This also stops a recycled row from showing the previous
        // comment's content.
        if (emojiImage != null) {
            emojiImage.setVisibleOrGone(false);
        }
        contentView.setVisibleOrGone(false);
        CommunityCommentModel.CommunityCommentType type = comment.getContentType();
        if (type == CommunityCommentModel.CommunityCommentType.text) {
            contentView.setVisibleOrGone(true);
            emojiImage.setVisibleOrGone(false);
            contentView.setText2(comment.contentM);
        } else if (type == CommunityCommentModel.CommunityCommentType.image) {
            // For image comments, contentM is parsed as JSON and its "smallimage" value is used as
            // the image source. Emoji comments use the emoji model's png path instead. Both fall
            // back to the same placeholder drawable.
            JsonAccessorImpl jai = new JsonAccessorImpl(comment.contentM);
            contentView.setVisibleOrGone(false);
            emojiImage.setVisibleOrGone(true);

            emojiImage.setImage(jai.getString("smallimage"), R.drawable.karaoke_tv_mxjz);
        } else if (type == CommunityCommentModel.CommunityCommentType.voice) {
            contentView.setVisibleOrGone(true);
            emojiImage.setVisibleOrGone(false);
            contentView.setText2(getContext2().getString(R.string.yuyin));
        } else if (type == CommunityCommentModel.CommunityCommentType.emoji) {
            contentView.setVisibleOrGone(false);
            emojiImage.setVisibleOrGone(true);
            emojiPath = comment.emoji.pngfile;
            emojiImage.setImage(emojiPath, R.drawable.karaoke_tv_mxjz);
        }

        // The comment must carry a user. Its nickname and headImage fill the name and avatar.
        CommunityUserModel user = comment.user;
        nameView.setText2(user.nickname);
        // The timestamp must be at least 16 characters, laid out like "yyyy-MM-dd HH:mm"; a
        // shorter string throws StringIndexOutOfBoundsException. For "2017-03-05 14:30:00" the
        // parts are year "2017", month "03", day "05" and time "14:30". Since the year is not
        // 2016, the full-date template is used with the time appended.
        String tyear = comment.time.substring(0, 4);
        String tmenth = comment.time.substring(5, 7);
        String tday = comment.time.substring(8, 10);
        String ttt = comment.time.substring(11, 16);
        // Comments from 2016 are shown without the year
        String time = "2016".equals(tyear) ? String.format(getContext2().getResources().getString(R.string.activity_date), tmenth, tday) + ttt : String.format(getContext2().getResources().getString(R.string.activity_qdate), tyear, tmenth, tday) + ttt;
        timeView.setText2(time);

        avatarImage.setImage(user.headImage, R.drawable.karaoke_tv_mxjz);
    }

    @Override
    public void updateFocusBackground(boolean focus) {
        if (focus) {
            setBackgroundResource2(R.color.them_color);
        } else {
            setBackgroundResource2(R.color.list_item_bg_nofocus_color);
        }
    }

    @Override
    public void onVisit(ViewNode node) {
    }

    @Override
    public void bindData(Object object) {
        setComment((CommunityCommentModel) object);
    }
}
