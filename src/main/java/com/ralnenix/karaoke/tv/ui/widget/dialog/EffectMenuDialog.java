/*
 * Shows a small popup with delete and rename actions for one custom sound effect, which the caller
 * picks through setSelectedModel. showAt moves the menu sideways so it sits near an anchor view.
 * Delete asks for confirmation, removes the model from EffectManager, tells the optional listener
 * and closes. Rename opens SaveEffectDialog, writes the new name into the model and then calls
 * EffectManager.saveAndNotify. Both actions read selectedModel, so it must be set before either
 * button is clicked.
 */
package com.ralnenix.karaoke.tv.ui.widget.dialog;

import android.content.Context;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.view.KeyEvent;
import android.view.View;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RelativeLayout;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.play.effect.EffectManager;
import com.ralnenix.karaoke.tv.play.effect.EffectTypeModel;
import com.ralnenix.karaoke.util.DialogHelper;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.util.ScreenUtils;
import me.lxw.dtl.view.ScreenAdapter;

public class EffectMenuDialog extends BaseDialog implements View.OnClickListener{
    private Button deleteButton;
    private Button renameButton;
    /**
     * The effect both actions work on; rename changes this object's name in place rather than
     * replacing it.
     */
    private EffectTypeModel selectedModel;

    public interface OnEffectDeletedListener{
        void onDeleted();
    }
    /**
     * Told after a confirmed delete; when it is null, nobody is notified.
     */
    private OnEffectDeletedListener deleteCallback;
    private View menuLayout;

    public EffectMenuDialog(Context context) {
        this(context,R.style.dialog);
    }

    public EffectMenuDialog(Context context, int themeResId) {
        super(context, themeResId);
        // The ids below are looked up right after inflation, so both buttons and menu_layout must
        // exist in view_custom_effect_menu.
        setContentView(ScreenAdapter.inflate(R.layout.view_custom_effect_menu,null));
        deleteButton = findViewById(R.id.tv_delete);
        deleteButton.setOnClickListener(this);
        renameButton = findViewById(R.id.tv_rename);
        renameButton.setOnClickListener(this);
        menuLayout = findViewById(R.id.menu_layout);
    }

    @Override
    protected boolean onDownKey() {
        return super.onDownKey();
    }

    /**
     * Sets the menu's left margin to the anchor's screen x minus 80, passed through
     * ScreenUtils.scaleWidth; an anchor at x = 500 gives 420 before scaling. A null anchor keeps
     * the layout's own position. The cast needs menu_layout to sit in a RelativeLayout.
     */
    public void showAt(View v) {
        if (v != null) {
            int[] x_y = new int[2];
            v.getLocationOnScreen(x_y);
            RelativeLayout.LayoutParams params =(RelativeLayout.LayoutParams ) menuLayout.getLayoutParams();
            int postion = x_y[0] - 80;
            params.leftMargin = ScreenUtils.scaleWidth(getContext(), postion);
            menuLayout.setLayoutParams(params);
        }
    }

    public void setSelectedModel(EffectTypeModel model) {
        selectedModel = model;
    }

    @Override
    public void onClick(View view) {
        if (view == deleteButton){
            // Removal, toast, listener and dismissal all run inside bindOwner, so nothing changes
            // unless the confirmation dialog calls it back.
            DialogHelper.showContextChoiceDialog(getContext(), "您确定要删除自定义音效‘"+selectedModel.effectName+"’吗？", new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode owner) {
                    // The list size is logged before and after removal, so the log shows whether
                    // the entry actually left EffectManager's list.
                    Logger.log("------------------------size :" + EffectManager.getInstance().getEffectTypeList().size());
                    EffectManager.getInstance().removeCustomEffect(selectedModel);
                    ToastHelper.showAppMessage(getContext(),"自定义音效 ‘"+selectedModel.effectName+"’删除成功！");
                    Logger.log("------------------------size :" + EffectManager.getInstance().getEffectTypeList().size());
                    if (deleteCallback != null) {
                        deleteCallback.onDeleted();
                    }
                    dismiss();
                }
            });
        }else if (view == renameButton){
            // Rename reuses the save dialog, prefilled with the current name. Only effectName
            // changes on the same model before saveAndNotify is called, and this menu closes
            // before the toast appears.
            SaveEffectDialog renameDialog = new SaveEffectDialog(getContext());
            renameDialog.setNameAndTip(selectedModel.effectName, "请输入新的音效名称");
            renameDialog.setListener(new SaveEffectDialog.OnEffectNameInputListener() {
                @Override
                public void onNameInput(String effectName) {
                    selectedModel.effectName = effectName;
                    EffectManager.getInstance().saveAndNotify();
                    dismiss();
                    ToastHelper.showAppMessage(getContext(),"自定义音效重命名成功！");
                }
            });
            renameDialog.show();
        }
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // 设置Dialog背景自适应移动
        getWindow().setSoftInputMode(WindowManager.LayoutParams.SOFT_INPUT_ADJUST_PAN);
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Uses the same direction routing as BaseDialog.onKey, but on the dialog's own key-down
        // path, so no listener needs to be registered. Unconsumed keys go to the default dialog
        // handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if(onUpKey()){
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if(onDownKey()){

                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if(onLeftKey()){

                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if(onRightKey()){

                        return true;
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
