/*
 * Builds a prompt with a title and a horizontal row of three focusable buttons: download, continue
 * and quit. It forwards a button event to a PromptButtonListener. The constructor builds the
 * widget tree from the top down: a root view, then a background panel, then the title and the
 * button row inside it. Each button is passed this dialog through visit. onVisit later maps the
 * node it receives back to one of three callbacks by comparing references. The listener is set
 * separately and may be absent, in which case button events are dropped.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;

import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.UiUtils;

public class DownloadPromptDialog extends BaseDialog implements ViewNode.ViewVisitor {
    private final GradientDrawable background;
    private final PromptButton downloadButton;
    private final PromptButton continueButton;
    private final PromptButton quitButton;
    /**
     * Null until setPlayerListener is called; onVisit checks it before every callback.
     */
    DownloadPromptDialog.PromptButtonListener listener;

    public DownloadPromptDialog(Context context) {
        super(context);
        this.background = new GradientDrawable();
        this.background.setShape(0);
        this.background.setColor(-432259254);
        this.background.setCornerRadius(8.0F);
        LinearView rootWidget = new LinearView(context);
        RelativeView background = new RelativeView(context);
        background.setPosition(1300, 400);
        background.setBackgroundResource2(R.drawable.dialog_shape_bg);
        background.setRotation(13);
        rootWidget.attachTo(background);
        // Both layout parameters are -1, ViewGroup.LayoutParams.MATCH_PARENT, so the root fills
        // the dialog window.
        this.setContentView(rootWidget.getView2(), new ViewGroup.LayoutParams(-1, -1));
        TextWidget title = new TextWidget(context);
        title.setText2(context.getString(R.string.advise_downlaod_song));
        title.setTextColor2(-1);
        title.setTextSize2(48);
        title.setGravity2(Gravity.CENTER_HORIZONTAL);
        title.setRotation(10);
        title.setTopMargin(70);
        background.attachTo(title);
        LinearView buttons = new LinearView(context);
        buttons.setPosition(-2, -2);
        // The row needs its own id because quitButton's setSize call below refers to it.
        buttons.setId(UiUtils.nextRequestCode());
        buttons.setRotation(10);
        buttons.setRotation(9);
        buttons.setTopMargin(170);
        buttons.setLeftMargin(140);
        buttons.setVertical(false);
        background.attachTo(buttons);
        this.downloadButton = new DownloadPromptDialog.PromptButton(context);
        this.downloadButton.setText(context.getString(R.string.downlaod_song));
        // This id must be set before continueButton is built, since continueButton's setSize call
        // reads it through getId.
        this.downloadButton.setId(UiUtils.nextRequestCode());
        buttons.attachTo(this.downloadButton);
        // Passes this dialog to the button; a node that comes back through onVisit is matched
        // against the three button fields.
        this.downloadButton.visit(this);
        this.continueButton = new DownloadPromptDialog.PromptButton(context);
        this.continueButton.setText(context.getString(R.string.continue_load));
        this.continueButton.setSize(1, this.downloadButton.getId());
        this.continueButton.setLeftMargin(60);
        buttons.attachTo(this.continueButton);
        this.continueButton.visit(this);
        this.quitButton = new DownloadPromptDialog.PromptButton(context);
        this.quitButton.setText(context.getString(R.string.quit_sing));
        this.quitButton.setSize(1, buttons.getId());
        this.quitButton.setLeftMargin(60);
        buttons.attachTo(this.quitButton);
        this.quitButton.visit(this);
    }

    /**
     * Replaces any earlier listener; passing null makes onVisit ignore all three buttons.
     */
    public void setPlayerListener(DownloadPromptDialog.PromptButtonListener lsn) {
        this.listener = lsn;
    }

    @Override
    public void onVisit(ViewNode button) {
        // Nodes are matched by reference, so only these exact button instances trigger a callback
        // and any other node is ignored.
        if(button == this.downloadButton) {
            if(this.listener != null) {
                this.listener.onDownloadClick();
            }
        } else if(button == this.continueButton) {
            if(this.listener != null) {
                this.listener.onContinueClick();
            }
        } else if(button == this.quitButton && this.listener != null) {
            this.listener.onQuitClick();
        }

    }

    public interface PromptButtonListener {
        void onDownloadClick();

        void onContinueClick();

        void onQuitClick();
    }

    /**
     * A focusable RelativeView with a selector drawable background, holding one centred white
     * TextWidget label.
     */
    public static class PromptButton extends RelativeView {
        private TextWidget label;

        public PromptButton(Context context) {
            super(context);
            this.enableFocus();
            this.setPosition(300, 140);
            this.setBackgroundResource2(R.drawable.defintion_selector);
            this.initLabel(context);
        }

        private void initLabel(Context context) {
            this.label = new TextWidget(context);
            this.label.setTextSize2(42);
            this.label.setTextColor2(-1);
            this.label.setGravity2(Gravity.CENTER);
            this.label.setRotation(13);
            this.attachTo(this.label);
        }

        /**
         * A null text is ignored and leaves the current label unchanged.
         */
        public void setText(String text) {
            if(text != null) {
                this.label.setText2(text);
            }

        }
    }
}
