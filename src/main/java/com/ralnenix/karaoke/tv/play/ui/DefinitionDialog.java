/*
 * Builds a TV dialog with two horizontal rows: one to turn automatic recording on or off, one to
 * pick a playback definition (low, standard, high, 4K). The auto-record choice is stored in
 * PreferenceHelper under "autoRecord", where 0 means on and any other value means off. The fields
 * focusedDefinition and selectedAutoRecord are shared by selectDefinition, focusDefinition,
 * updateDefinitionState, show, onVisit and the item focus callback. Between them they pick each
 * item's background: defintion_hasfocus while focused, corners_four_select for the chosen item
 * when not focused, and defintion_nofocus otherwise. show only marks a definition already placed
 * in focusedDefinition, so the setters must run before it. Picking a definition reports 1 to 4 to
 * the OnDefinitionListener and dismisses the dialog.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.ViewGroup;
import android.widget.LinearLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.util.PreferenceHelper;

public class DefinitionDialog extends BaseDialog implements ViewNode.ViewVisitor {

    /**
     * A filled rectangle with 8px rounded corners, set up in the constructor.
     */
    private GradientDrawable background = new GradientDrawable();

    /**
     * Row holding the definition label and its four items; setDefinitionLocked shows or hides the
     * whole row.
     */
    private LinearView definitionGroup;
    private DefinitionItem lowDefinitionItem;
    private DefinitionItem standardDefinitionItem;
    private DefinitionItem highDefinitionItem;
    private DefinitionItem h4kDefinitionItem;
    // 1 = low, 2 = standard, 3 = high, 4 = 4K
    private int definitionType = 1;

    /**
     * Builds both rows inside one positioned RelativeView that fills the dialog. It then reads the
     * stored auto-record mode so that the first focus lands on the matching item.
     */
    public DefinitionDialog(Context context) {
        super(context);
        background.setShape(GradientDrawable.RECTANGLE);
        background.setColor(0xff2a2f43);
        background.setCornerRadius(8.f);
        LinearView rootGroup = new LinearView(context);
        rootGroup.setOrientation2(LinearLayout.VERTICAL);
        RelativeView dialogLayout = new RelativeView(context);
        dialogLayout.setPosition(1500, 470);
        dialogLayout.setBackgroundResource2(R.drawable.dialog_shape_bg);
        dialogLayout.setRotation(13);
        rootGroup.attachTo(dialogLayout);
        setContentView(rootGroup.getView2(), new ViewGroup.LayoutParams(-1, -1));
        //设置录音参数
        LinearView settingRecord = new LinearView(context);
        settingRecord.setPosition(-2, -2);
        settingRecord.setVertical(false);
        // Each item and row gets a fresh id from UiUtils.nextRequestCode so that setSize and the
        // focus-navigation calls below can refer to them.
        settingRecord.setId(UiUtils.nextRequestCode());
        settingRecord.setTopMargin(95);
        settingRecord.setLeftMargin(135);
        dialogLayout.attachTo(settingRecord);
        TextWidget settingText = new TextWidget(context);
        settingText.setBounds(0, 0, -2, 113);
        settingText.setText2(context.getString(R.string.setting_recordsetting));
        settingText.setTextColor2(0xFFFFFFFF);
        settingText.setTextSize2(43);
        settingText.setGravity2(Gravity.CENTER);
        settingRecord.attachTo(settingText);
        //自动录音
        autoRecordOpenItem = new DefinitionItem(context);
        autoRecordOpenItem.setLabelText(context.getString(R.string.auto_record_open));
        autoRecordOpenItem.setId(UiUtils.nextRequestCode());
        // Each item is handed this dialog through visit; onVisit below branches on which item it
        // receives.
        autoRecordOpenItem.visit(this);
        autoRecordOpenItem.setLeftMargin(55);
        settingRecord.attachTo(autoRecordOpenItem);

        autoRecordCloseItem = new DefinitionItem(context);
        autoRecordCloseItem.setLabelText(context.getString(R.string.auto_record_close));
        autoRecordCloseItem.setLeftMargin(60);
        autoRecordCloseItem.setId(UiUtils.nextRequestCode());
        autoRecordCloseItem.visit(this);
        // Points the close item's right-focus target at its own id, so pressing right on it keeps
        // focus there instead of moving on.
        autoRecordCloseItem.getView2().setNextFocusRightId(autoRecordCloseItem.getId());
        settingRecord.attachTo(autoRecordCloseItem);
        definitionGroup = new LinearView(context);
        definitionGroup.setPosition(1266, -2);
        definitionGroup.setId(UiUtils.nextRequestCode());
        definitionGroup.setRotation(14);
        definitionGroup.setTopMargin(266);
        definitionGroup.setVertical(false);
        definitionGroup.setLeftMargin(120);
        definitionGroup.setVisibleOrGone(true);
        dialogLayout.attachTo(definitionGroup);
        TextWidget definitionText = new TextWidget(context);
        definitionText.setBounds(0, 65, -2, 113);
        definitionText.setText2(context.getString(R.string.select_defintion));
        definitionText.setTextColor2(0xFFFFFFFF);
        definitionText.setTextSize2(43);
        definitionText.setGravity2(Gravity.CENTER_VERTICAL);
        definitionGroup.attachTo(definitionText);
        lowDefinitionItem = new DefinitionItem(context);
        lowDefinitionItem.setLabelText(context.getString(R.string.low_defintion));
        // setSize(1, id) is given the id of the element before it, chaining the items one after
        // another along the row.
        lowDefinitionItem.setSize(1, definitionText.getId());
        lowDefinitionItem.setLeftMargin(55);
        lowDefinitionItem.setId(UiUtils.nextRequestCode());
        definitionGroup.attachTo(lowDefinitionItem);
        lowDefinitionItem.visit(this);

        standardDefinitionItem = new DefinitionItem(context);
        standardDefinitionItem.setLabelText(context.getString(R.string.standar_defintion));
        standardDefinitionItem.setSize(1, lowDefinitionItem.getId());
        standardDefinitionItem.setLeftMargin(55);
        standardDefinitionItem.setSize(1, lowDefinitionItem.getId());
        definitionGroup.attachTo(standardDefinitionItem);
        standardDefinitionItem.visit(this);

        highDefinitionItem = new DefinitionItem(context);
        highDefinitionItem.setLabelText(context.getString(R.string.hight_defintion));
        highDefinitionItem.setSize(1, definitionGroup.getId());
        highDefinitionItem.setLeftMargin(60);
        highDefinitionItem.setSize(1, standardDefinitionItem.getId());
        definitionGroup.attachTo(highDefinitionItem);
        highDefinitionItem.visit(this);

        h4kDefinitionItem = new DefinitionItem(context);
        h4kDefinitionItem.setLabelText(context.getString(R.string.h4k_defintion));
        h4kDefinitionItem.setLeftMargin(60);
        h4kDefinitionItem.setSize(1, highDefinitionItem.getId());
        definitionGroup.attachTo(h4kDefinitionItem);
        h4kDefinitionItem.visit(this);
        // Defaults to 1 (off) when nothing has been stored yet.
        autoRecordMode = PreferenceHelper.getInstance(getContext()).getInt2("autoRecord", 1);
        // The focus request is delayed 50 ms, apparently so it runs after the content view has
        // been laid out. It also records the focused item as selectedAutoRecord, which onVisit
        // needs before it will switch the selection.
        MainThreadPoster.postDelayed(new Runnable() {
            @Override
            public void run() {
                if (autoRecordMode == 0) {
                    autoRecordOpenItem.requestFocus2();
                    selectedAutoRecord = autoRecordOpenItem;
                } else {
                    autoRecordCloseItem.requestFocus2();
                    selectedAutoRecord = autoRecordCloseItem;
                }
            }
        }, 50L);
    }

    /**
     * Receives the 1–4 definition code from onVisit; may stay null, in which case a selection only
     * dismisses the dialog.
     */
    OnDefinitionListener listener;
    /**
     * The definition currently marked as chosen; stays null until one of the definition setters
     * assigns it.
     */
    private ViewNode focusedDefinition = null;
    private DefinitionItem autoRecordOpenItem;
    private DefinitionItem autoRecordCloseItem;

    /**
     * The auto-record item currently marked as chosen. onVisit returns early without dismissing
     * while this is null.
     */
    private ViewNode selectedAutoRecord;

    /**
     * Puts focus on the auto-record item that matches autoRecordMode and records which definition
     * is current. It changes no backgrounds; show paints the mark later. Values outside 1–4 leave
     * the previous definition in place.
     */
    public void selectDefinition(int definition) {
        if (autoRecordMode == 0) {//自动录制打开
            autoRecordOpenItem.requestFocus2();
        } else {
            autoRecordCloseItem.requestFocus2();
        }
        if (definition == 1) {
            focusedDefinition = lowDefinitionItem;
        } else if (definition == 2) {
            focusedDefinition = standardDefinitionItem;
        } else if (definition == 3) {
            focusedDefinition = highDefinitionItem;
        } else if (definition == 4) {
            focusedDefinition = h4kDefinitionItem;
        }
    }

    public void setPlayerListener(OnDefinitionListener listener) {
        this.listener = listener;
    }

    /**
     * Passing true hides the whole definition row; false shows it.
     */
    public void setDefinitionLocked(boolean isLocked) {
        definitionGroup.setVisibleOrGone(!isLocked);
    }

    /**
     * Updates the definition row from the three availability flags. The low item is always passed
     * false, so it is dimmed to 0x55ffffff. When several flags are set, the later checks overwrite
     * focusedDefinition, so 4K beats high and high beats standard. For example, isStandard=true,
     * isHigh=true, is4K=false leaves high as the marked item. If no flag is set, focusedDefinition
     * keeps whatever it held before.
     */
    public void updateDefinitionState(boolean isStandard, boolean isHigh, boolean is4K) {
        lowDefinitionItem.setHidden(false);
        lowDefinitionItem.setVisibleOrGone(false);
        lowDefinitionItem.setLabelColor(0x55ffffff);
        standardDefinitionItem.setHidden(isStandard);
        standardDefinitionItem.setVisibleOrGone(isStandard);
        if (isStandard) {
            focusedDefinition = standardDefinitionItem;
        }
        if (isHigh) {
            focusedDefinition = highDefinitionItem;
            if (!isStandard) {
                //不存在标清，需要调整父布局中的leftMargin
                highDefinitionItem.setLeftMargin(0);
            }
        }
        if (is4K) {
            focusedDefinition = h4kDefinitionItem;
            if (!(isHigh || isStandard)) {
                //不存在标清/高清，需要调整父布局中的leftMargin
                h4kDefinitionItem.setLeftMargin(0);
            }
        }
        if (focusedDefinition != null) {
            focusedDefinition.setBackgroundResource2(R.drawable.corners_four_select);
        }
        // The high and 4K items are updated only after the mark is painted; the low and standard
        // items are updated at the start of the method.
        highDefinitionItem.setHidden(isHigh);
        highDefinitionItem.setVisibleOrGone(isHigh);
        h4kDefinitionItem.setHidden(is4K);
        h4kDefinitionItem.setVisibleOrGone(is4K);
    }

    @Override
    public void onVisit(ViewNode node) {
        if (node == lowDefinitionItem ||
                node == standardDefinitionItem ||
                node == highDefinitionItem ||
                node == h4kDefinitionItem) {
            if (node == lowDefinitionItem) {
                definitionType = 1;
            } else if (node == standardDefinitionItem) {
                definitionType = 2;
            } else if (node == highDefinitionItem) {
                definitionType = 3;
            } else if (node == h4kDefinitionItem) {
                definitionType = 4;
            }
            if (listener != null) {
                listener.onDefinitionSelected(definitionType);
            }
        } else {
            if (node == autoRecordOpenItem) {
                PreferenceHelper.getInstance(getContext()).putInt("autoRecord", 0);
                ToastHelper.showAppMessage(getContext(), getContext().getString(R.string.open_auto_record));
                if (selectedAutoRecord == null) {
                    return;
                }
                selectedAutoRecord.setBackgroundResource2(R.drawable.defintion_nofocus);
                selectedAutoRecord = node;
            } else if (node == autoRecordCloseItem) {
                if (selectedAutoRecord == null) {
                    return;
                }
                selectedAutoRecord.setBackgroundResource2(R.drawable.defintion_nofocus);
                selectedAutoRecord = node;
                PreferenceHelper.getInstance(getContext()).putInt("autoRecord", 1);
                ToastHelper.showAppMessage(getContext(), getContext().getString(R.string.close_auto_record));
            }
        }
        // Reached by every node except an auto-record item that returned early, including nodes
        // that match none of the checks above.
        dismiss();
    }

    /**
     * 0 means auto-record on, anything else off; refreshed from preferences in the constructor and
     * in show.
     */
    int autoRecordMode;

    /**
     * Moves the focus highlight from the previous definition item to the item for the given code.
     * For a code outside 1–4, the previous item stays in focusedDefinition and is painted as
     * focused again.
     */
    public void focusDefinition(int definition) {
        if (focusedDefinition != null) {
            focusedDefinition.setBackgroundResource2(R.drawable.defintion_nofocus);
        }
        switch (definition) {
            case 1:
                focusedDefinition = lowDefinitionItem;
                break;
            case 2:
                focusedDefinition = standardDefinitionItem;
                break;
            case 3:
                focusedDefinition = highDefinitionItem;
                break;
            case 4:
                focusedDefinition = h4kDefinitionItem;
                break;
        }
        if (focusedDefinition != null) {
            focusedDefinition.setBackgroundResource2(R.drawable.defintion_hasfocus);
        }
    }

    @Override
    public void show() {
        super.show();
        autoRecordMode = PreferenceHelper.getInstance(getContext()).getInt2("autoRecord", 1);
        if (autoRecordMode == 0) {//自动录制打开
            autoRecordOpenItem.setBackgroundResource2(R.drawable.defintion_hasfocus);
            autoRecordOpenItem.requestFocus2();
            selectedAutoRecord = autoRecordOpenItem;
        } else {
            autoRecordCloseItem.setBackgroundResource2(R.drawable.defintion_hasfocus);
            autoRecordCloseItem.requestFocus2();
            selectedAutoRecord = autoRecordCloseItem;
        }
        if (focusedDefinition != null) {
            focusedDefinition.setBackgroundResource2(R.drawable.corners_four_select);
        }
        if (focusedDefinition == standardDefinitionItem) {
            highDefinitionItem.setBackgroundResource2(R.drawable.defintion_nofocus);
            h4kDefinitionItem.setBackgroundResource2(R.drawable.defintion_nofocus);
        } else if (focusedDefinition == highDefinitionItem) {
            standardDefinitionItem.setBackgroundResource2(R.drawable.defintion_nofocus);
            h4kDefinitionItem.setBackgroundResource2(R.drawable.defintion_nofocus);
        } else if (focusedDefinition == h4kDefinitionItem) {
            standardDefinitionItem.setBackgroundResource2(R.drawable.defintion_nofocus);
            highDefinitionItem.setBackgroundResource2(R.drawable.defintion_nofocus);
        }
    }


    /**
     * A focusable 190x113 tile with a centred text label; the outer dialog handles its selection
     * in onVisit and its look in onFocusChanged.
     */
    public class DefinitionItem extends RelativeView implements FocusListener {
        private TextWidget label;

        public DefinitionItem(Context context) {
            super(context);
            // Enabled before the focus listener is attached, so the tile can take D-pad focus.
            this.enableFocus();
            setPosition(190, 113);
            setBackgroundResource2(R.drawable.defintion_nofocus);
            createLabel(context);
            this.setFocusListener(this);
        }


        private void createLabel(Context context) {
            label = new TextWidget(context);
            label.setTextSize2(42);
            label.setTextColor2(0xFFFFFFFF);
            label.setGravity2(Gravity.CENTER);
            label.setRotation(13);
            attachTo(label);
        }

        public void setLabelColor(int color) {
            label.setTextColor2(color);
        }


        /**
         * On losing focus, a tile falls back to the plain background unless it is the selected
         * auto-record item or the chosen definition. Those two keep the corners_four_select mark,
         * so the current choice stays visible after the cursor moves away.
         */
        @Override
        public void onFocusChanged(ViewNode view, boolean hasFocus) {
            if (hasFocus) {
                view.setBackgroundResource2(R.drawable.defintion_hasfocus);
            } else {
                view.setBackgroundResource2(R.drawable.defintion_nofocus);
                if (selectedAutoRecord != null) {
                    if (selectedAutoRecord == view) {
                        selectedAutoRecord.setBackgroundResource2(R.drawable.corners_four_select);
                    }
                }
                if (focusedDefinition != null) {
                    if (focusedDefinition == view) {
                        focusedDefinition.setBackgroundResource2(R.drawable.corners_four_select);
                    }
                }
            }
        }

        /**
         * Null text is ignored, so the label keeps its previous text.
         */
        public void setLabelText(String text) {
            if (text != null) {
                label.setText2(text);
            }
        }
    }

    /**
     * Callback for a definition choice; the code is 1 (low), 2 (standard), 3 (high) or 4 (4K).
     */
    public interface OnDefinitionListener {

        void onDefinitionSelected(int definition);
    }
}
