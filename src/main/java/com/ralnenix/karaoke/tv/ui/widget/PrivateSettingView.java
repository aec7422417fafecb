/*
 * Shows a two-choice dialog built in code, with a heading, a separator line, two buttons and a
 * hint label inside a fixed-size container. Callers fill it through the TextDialog setters and
 * register the left and right callbacks with setPositions. Activating okButton calls the left
 * callback and cancelButton the right one, without dismissing the dialog. Both buttons use this
 * dialog as their focus listener, which swaps their text colour. okButton is given focus during
 * construction and again 100 ms later, and the HOME and TV input keys are swallowed while the
 * dialog is shown.
 */
package com.ralnenix.karaoke.tv.ui.widget;

import android.content.Context;
import android.os.Handler;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ralnenix.karaoke.impls.ui.widget2.ButtonView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.ui.dialog.TextDialog;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.core.CoreModuleFactory;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.kalaok.lib.R;

public class PrivateSettingView extends BaseDialog implements FocusListener, TextDialog {
    /**
     * Called with okButton from onVisit; set through setPositions.
     */
    OwnerCallback leftTarget;
    /**
     * Called with cancelButton from onVisit; set through setPositions.
     */
    OwnerCallback rightTarget;
    TextWidget titleView;
    ButtonView okButton;
    ButtonView cancelButton;
    /**
     * Label whose text is set by setButtonText; it is placed with the container's id as its
     * anchors.
     */
    private final ReturnInfoLabel hintView;

    public PrivateSettingView(Context context) {
        super(context);
        RelativeView view = new RelativeView(context);
        setContentView(view.getView2(), new ViewGroup.LayoutParams(-1, -1));
        RelativeView container = new RelativeView(context);
        container.setPosition(960, 600);
        container.setRotation(13);
        container.setBackgroundResource2(R.drawable.dialog_shape_bg);
        view.addChildWithWidth(container, 13);
        titleView = new TextWidget(context);
        titleView.setId(UiUtils.nextRequestCode());
        titleView.setBounds(50, 0, -2, 98);
        titleView.setGravityTextSizeAndColor(21, 44, context.getResources().getColor(R.color.btn_focus_text_color));
        titleView.setLeftMargin(61);
        container.addChildWithWidth(titleView, 9);
        TextWidget headView = new TextWidget(getContext());
        headView.setBounds(0, 98, -1, 2);
        headView.setBackgroundColor(0x33FFFFFF);
        // The container's generated id is used later as the anchor when hintView is added.
        container.setId(UiUtils.nextRequestCode());
        container.attachTo(headView);

        okButton = new ButtonView(context);
        okButton.setId(UiUtils.nextRequestCode());

        // Button height is 90 when the resource provider's id is 13 and 80 otherwise; cancelButton
        // follows the same rule.
        if (CoreModuleFactory.getInstance().getResourceProvider().getId() == 13) {
            okButton.setPosition(840, 90);
        } else {
            okButton.setPosition(840, 80);
        }

        okButton.visit(this);
        okButton.enableFocus();
        // First focus request; a second one is posted at the end of the constructor.
        okButton.requestFocus2();
        okButton.setPaddingAll(0);
        okButton.setBackgroundResource2(R.drawable.private_setting_bg_selector);
        okButton.setFocusListener(this);
        okButton.setTopMargin(194);
        okButton.setRotation(14);
        // On one specific client platform type, the texts are drawn smaller: 36 instead of 44 on
        // both buttons, and 28 instead of 32 on the hint.
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haisi_3751_hisense_Ec650_preassemble) {
            okButton.setGravityTextSizeAndColor(Gravity.CENTER, 36, context.getResources().getColor(R.color.btn_focus_text_color));
        } else {
            okButton.setGravityTextSizeAndColor(Gravity.CENTER, 44, context.getResources().getColor(R.color.btn_focus_text_color));
        }

        container.attachTo(okButton);
        cancelButton = new ButtonView(context);
        cancelButton.setId(UiUtils.nextRequestCode());
        if (CoreModuleFactory.getInstance().getResourceProvider().getId() == 13) {
            cancelButton.setPosition(840, 90);
        } else {
            cancelButton.setPosition(840, 80);
        }
        cancelButton.visit(this);
        cancelButton.enableFocus();
        cancelButton.setPaddingAll(0);
        cancelButton.setFocusListener(this);
        cancelButton.setRotation(14);
        cancelButton.setTopMargin(300);
        cancelButton.setBackgroundResource2(R.drawable.private_setting_bg_selector);
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haisi_3751_hisense_Ec650_preassemble) {
            cancelButton.setGravityTextSizeAndColor(Gravity.CENTER, 36, context.getResources().getColor(R.color.btn_nofocus_text_color));
        } else {
            cancelButton.setGravityTextSizeAndColor(Gravity.CENTER, 44, context.getResources().getColor(R.color.btn_nofocus_text_color));
        }

        container.attachTo(cancelButton);
        hintView = new ReturnInfoLabel(getContext());
        hintView.setHidden(false);
        hintView.setClickable3(false);
        if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_haisi_3751_hisense_Ec650_preassemble) {
            hintView.setGravityTextSizeAndColor(Gravity.CENTER, 28, context.getResources().getColor(R.color.btn_nofocus_text_color));
        } else {
            hintView.setGravityTextSizeAndColor(Gravity.CENTER, 32, context.getResources().getColor(R.color.btn_nofocus_text_color));
        }

        hintView.setMarginTop(10);
        container.addChildWithMargins(hintView, -1, 12, container.getId(), 14, container.getId());
        // new Handler() binds to the constructing thread's Looper, so the constructor must run on
        // a thread that has one. The request runs 100 ms later, after the constructor has
        // returned.
        new Handler().postDelayed(new Runnable() {
            @Override
            public void run() {
                okButton.requestFocus2();
            }
        }, 100);
    }

    @Override
    public void onFocusChanged(ViewNode owner, boolean isFocused) {
        // This listener is registered only on the two ButtonViews, so the cast holds. Focused
        // buttons get the focus text colour and unfocused ones the normal colour.
        if (isFocused) {
            ((ButtonView) owner).setTextColor(getContext().getResources().getColor(R.color.btn_focus_text_color));
        } else {
            ((ButtonView) owner).setTextColor(getContext().getResources().getColor(R.color.btn_nofocus_text_color));
        }
    }

    @Override
    public void setPositions(OwnerCallback leftTarget, OwnerCallback rightTarget) {
        this.leftTarget = leftTarget;
        this.rightTarget = rightTarget;
    }

    @Override
    public void setMessage(CharSequence message) {
        // The message goes into the heading view; there is no separate message area.
        this.titleView.setText2(message);
    }

    @Override
    public void setText(String text) {
        // Sets okButton's label.
        this.okButton.setText(text);
    }

    @Override
    public void setTitle(String title) {
        // Sets cancelButton's label.
        this.cancelButton.setText(title);
    }

    @Override
    public void setButtonText(String s) {
        // Sets the hint label's text.
        hintView.setText(s);
    }

    @Override
    public void onVisit(ViewNode view) {
        // setPositions must have received non-null callbacks before a button is activated, since
        // they are called without a null check. The dialog stays shown afterwards.
        if (view == okButton)
            leftTarget.bindOwner(view);
        else if (view == cancelButton)
            rightTarget.bindOwner(view);
    }

    // HOME and TV input keys are consumed while this dialog is shown
    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        if (keyCode == KeyEvent.KEYCODE_HOME || keyCode == KeyEvent.KEYCODE_TV_INPUT)
            return true;
        // All other keys go to super unchanged.
        return super.onKeyDown(keyCode, event);

    }
}
