/*
 * Shows a dialog listing external storage volumes and switches the app's storage to the one the
 * user confirms. The constructor builds a StorageListView inside a RelativeView and sets it as
 * content; setList replaces the rows later. Each row is a StorageItemView whose visitor, run on
 * confirm, refreshes the list, points both storage managers at the chosen path and closes the
 * dialog.
 */
package com.ralnenix.karaoke.tv.ui.widget.dialog;

import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.WindowManager;

import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.impls.ui.widget2.ButtonView;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.model.StorageInfo;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.ui.widget.ScaledItemWidget;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.util.ScreenUtils;

import java.util.ArrayList;

/**
 * 外置存储选择
 */
public class ExternalStorageDialog extends BaseDialog {
    private final RelativeView dialogBuilder;
    private StorageListView storageList;

    public ExternalStorageDialog(Context context, ArrayList<StorageInfo> externalStorage) {
        super(context);
        // Root layout that only hosts the list panel.
        dialogBuilder = new RelativeView(context);
        storageList = new StorageListView(context);
        // Called before the dialog is shown, so the list also takes focus at once.
        storageList.setItems(externalStorage);
        storageList.setId(UiUtils.nextRequestCode());
        storageList.setSize2(960, 600);
        storageList.setRotation(13);
        storageList.setBackgroundResource2(com.ralnenix.kalaok.lib.R.drawable.dialog_shape_bg);
        dialogBuilder.attachTo(storageList);
        setContentView(dialogBuilder.getView2());
        // A system alert window type lets the dialog appear outside an activity window; on Android
        // this needs the matching overlay permission.
        getWindow().setType(WindowManager.LayoutParams.TYPE_SYSTEM_ALERT);
    }

    @Override
    public void onVisit(ViewNode viewNode) {

    }

    /**
     * Replaces all rows and moves focus back into the list.
     */
    public void setList(ArrayList<StorageInfo> externalStorage) {
        storageList.setItems(externalStorage);
    }

    /**
     * Vertical panel: title row, thin divider, then the storage list.
     */
    public class StorageListView extends LinearView {
        com.ralnenix.karaoke.impls.ui.widget.AdapterListView<StorageInfo> storageListWidget;

        public StorageListView(Context context) {
            super(context);
            initViews();
        }


        public void setItems(ArrayList<StorageInfo> data) {
            storageListWidget.setItems(data);
            // Focus is requested on every update so remote keys go straight to the rows.
            storageListWidget.requestFocus2();
        }

        public void initViews() {
            setOrientation2(1);

            TextWidget topView = new TextWidget(getContext2());
            topView.setBounds(50, 0, -1, 102);
            topView.setTextSize2(42);
            topView.setGravity2(Gravity.CENTER_VERTICAL);
            topView.setTextColor2(getContext2().getResources().getColor(com.ralnenix.kalaok.lib.R.color.setting_title_color));
            topView.setText2(getContext2().getString(com.ralnenix.kalaok.lib.R.string.external_choose));
            topView.setRotation(14);
            attachTo(topView);


            // A text widget is used only as a 2-unit-high divider filled with translucent white.
            TextWidget line = new TextWidget(getContext2());
            line.setPosition(-1, 2);
            line.setBackgroundColor(0x33ffffff);
            attachTo(line);

            storageListWidget = new AdapterListView<StorageInfo>(getContext2());
            storageListWidget.setBounds(60, 100, 840, -1);

            // Spacing between rows is scaled from screen width, so the gap grows with the display.
            storageListWidget.getListView().setDividerHeight(ScreenUtils.scaleWidth(getContext2(), 20));
            storageListWidget.setFocusListener(new AdapterHolder() {
                @Override
                public Adapter<StorageInfo> getAdapter() {
                    return new StorageItemView(getContext2(), -1, 102);
                }
            });
            storageListWidget.setRotation(14);
            attachTo((ViewNode) storageListWidget);
        }

        public class StorageItemView extends ScaledItemWidget {
            ButtonView infoView;


            public StorageItemView(Context context, int width, int height) {
                super(context, width, height);
                setBackgroundResource2(com.ralnenix.kalaok.lib.R.drawable.buttone_bg_selector);
                // The visitor runs when the row is confirmed; getData() is the StorageInfo bound
                // to this row.
                visit(new ViewNode.ViewVisitor() {

                    @Override
                    public void onVisit(ViewNode viewNode) {
                        // Both managers get the same path, so two switches happen in this order
                        // before dismiss.
                        storageListWidget.refresh();
                        ExternalStorageManager2.getInstance().switchStorage(((StorageInfo) getData()).getPath());
                        ExternalStorageManager.getInstance().switchExternalPath(((StorageInfo) getData()).getPath());
                        ExternalStorageDialog.this.dismiss();
                    }
                });
            }

            @Override
            protected void initSize(Context context, int width, int height) {
                infoView = new ButtonView(getContext2());
                infoView.setBounds(40, 0, -1, -2);
                infoView.setBackgroundResource2(0);
                infoView.setGravityTextSizeAndColor(Gravity.CENTER, 44, getContext2().getResources().getColor(com.ralnenix.kalaok.lib.R.color.btn_focus_text_color));
                attachTo(infoView);
            }

            @Override
            public void bindData(Object itemData) {
                this.setStorageInfo((StorageInfo) itemData);
            }

            public void setStorageInfo(StorageInfo data) {
                // Binding through super first keeps getData() in the visitor returning this
                // StorageInfo.
                super.bindData(data);
                if (!TextUtils.isEmpty(data.getAvailaBlock())) {
                    // Label is the storage string, a 1-based row number, then available/total;
                    // e.g. position 0 shows number 1. When the available text is empty the old
                    // label is left unchanged.
                    infoView.setText2(getContext2().getString(com.ralnenix.kalaok.lib.R.string.external_externalstorage) + (getPosition() + 1) + "：    " + data.getAvailaBlock() + "/" + data.getTotal());
                }
            }

            @Override
            public void updateFocusBackground(boolean hasFocus) {
                if (hasFocus) {
                    infoView.setTextColor2(getContext2().getResources().getColor(com.ralnenix.kalaok.lib.R.color.btn_focus_text_color));
                } else {
                    infoView.setTextColor2(getContext2().getResources().getColor(com.ralnenix.kalaok.lib.R.color.btn_nofocus_text_color));
                }
            }
        }
    }
}
