/*
 * Builds a scrolling announcement page under the title bar that shows the notice text given by its
 * hosting activity. setNotice stores the string, and initContent copies the stored value into a
 * large multi-line text widget inside a scroll container when the layout is built. onCreate
 * creates a ReloadHolder and starts its reload. Each completion writes getNotice() into the widget
 * again, so the shown text follows whatever the field holds at that moment.
 */
package com.ralnenix.karaoke.tv.activity;

import android.os.Bundle;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.ScrollWidget;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.tv.activity.presenter.CompletionCallback;
import com.ralnenix.karaoke.tv.activity.presenter.ReloadHolder;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.util.UiUtils;

public class AnnouncementFragment extends BaseFragment {

    String notice;
    TextWidget noticeView;
    ReloadHolder presenter;

    @Override
    public void initContent() {
        super.initContent();
        showTitle(getResources().getString(R.string.activity_anno_title));

        RelativeView content = new RelativeView(getActivity());
        // A generated id lets other views be positioned relative to this container.
        content.setId(UiUtils.nextRequestCode());
        content.setBounds(60, 0, 1800, 758);
        // The content container is placed relative to the title bar's id, so titleBar must already
        // exist when initContent runs.
        rootPage.addChildWithBounds(content, 14, 3, titleBar.getId());

        ScrollWidget widget = new ScrollWidget(getActivity());
        widget.setBounds(152, 80, 1480, 591);
        widget.setMarginTop(64);
        widget.setTopMargin(64);
        widget.setVerticalScrollBarEnabled2(true);
        widget.setFillViewport2(true);
        content.attachTo(widget);

        noticeView = new TextWidget(getActivity());
        noticeView.setBounds(100, 0, 1280, -2);
        noticeView.setTextColor2(getActivity().getResources().getColor(R.color.setting_text_color));
        noticeView.setTextSize2(38);
        // The widget takes whatever the field holds now. If setNotice was not called before the
        // layout was built, the widget receives null.
        noticeView.setText2(notice);
        ((TextView) noticeView.getView2()).setLineSpacing(0,1.5f);
        noticeView.setRotation(14);
        widget.attachTo(noticeView);
    }

    public void setNotice(String notice) {
        this.notice = notice;
    }

    public String getNotice() {
        return notice;
    }

    public TextWidget getNoticeView() {
        return noticeView;
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        presenter = new ReloadHolder();
        // The callback reads the view and text through the getters when it fires, so it uses the
        // fields as they are then, not as they were when onCreate ran.
        presenter.setCallback(new CompletionCallback() {
            @Override
            public void onComplete() {
                getNoticeView().setText2(getNotice());
            }
        });

        presenter.reload();
    }
}
