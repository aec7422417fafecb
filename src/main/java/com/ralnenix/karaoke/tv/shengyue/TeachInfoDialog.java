/*
 * Shows a title and text in a dialog built from the musicteachinfo_describe_dialog layout. The
 * constructor inflates it and looks up both TextViews, and each setter does nothing when its
 * lookup came back null. Any call to onVisit dismisses the dialog.
 */
package com.ralnenix.karaoke.tv.shengyue;

import android.content.Context;
import android.view.ViewGroup;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import me.lxw.dtl.view.ScreenAdapter;

public class TeachInfoDialog extends BaseDialog {

    private TextView titleView;
    private TextView contentView;

    public TeachInfoDialog(Context context) {
        super(context);
        setContentView(ScreenAdapter.inflate(R.layout.musicteachinfo_describe_dialog, (ViewGroup) null));
        titleView = (TextView) findViewById(R.id.title);
        contentView = (TextView) findViewById(R.id.content_id);
    }


    public void setContent(String content) {
        if (contentView != null) {
            contentView.setText(content);
        }
    }


    @Override
    public void onVisit(ViewNode v) {
        dismiss();
    }


    public void setTitle(String title) {
        if (titleView != null) {
            titleView.setText(title);
        }
    }
}
