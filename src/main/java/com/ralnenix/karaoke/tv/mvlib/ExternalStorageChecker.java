/*
 * Lets the user choose between external storage volumes in a dialog that the storage manager
 * drives through a callback. checkExternalStorage installs that callback on
 * ExternalStorageManager2 and, only when no external path is known yet, asks the manager to
 * refresh. Messages become toasts, and song updates either refresh the open dialog's rows or build
 * a new StorageDialog. Choosing a row switches storage to that entry's path and closes the dialog.
 * The shared AppUtils enabled flag is cleared on a choice and set again by a matching message, so
 * a new dialog opens only while the flag is true.
 */
package com.ralnenix.karaoke.tv.mvlib;

import android.app.Activity;
import android.content.Context;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.PlainView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.model.StorageInfo;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.database.DownloadCallback;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.ui.widget.ReturnInfoLabel;
import com.ralnenix.karaoke.tv.ui.widget.ScaledItemWidget;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.api.StoragePaths;
import com.talbezo.karaoke.ui.style.ToastHelper;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class ExternalStorageChecker {
    /**
     * Single shared instance that getInstance returns; the private constructor leaves this as the
     * only one the class creates.
     */
    public static ExternalStorageChecker INSTANCE = new ExternalStorageChecker();
    /**
     * The dialog most recently created by onSongsUpdated, or null; onSongsUpdated and
     * dismissDialog both read and replace it.
     */
    StorageDialog dialog;

    private ExternalStorageChecker() {

    }

    public static ExternalStorageChecker getInstance() {
        return INSTANCE;
    }

    /**
     * Each call replaces whatever callback the manager held before, and the new callback keeps a
     * reference to this activity.
     */
    public void checkExternalStorage(final Activity activity) {
        ExternalStorageManager2.getInstance().setCallback(new DownloadCallback() {
            @Override
            public void onMessage(String msg) {
                // When no activity was passed, messages are dropped without a toast.
                if (activity != null) {
                    // A message containing the local_external_bachu_tip text turns the AppUtils
                    // flag back on, so the next songs update may open a dialog again.
                    if (msg.contains(activity.getResources().getString(R.string.local_external_bachu_tip))) {
                        AppUtils.setEnabled(true);
                    }
                    ToastHelper.showAppMessage(activity.getApplicationContext(), msg);
                }

            }

            @Override
            public void onSongsUpdated(ArrayList<StorageInfo> storageInfoArrayList) {
                String content = "";
                for (int i = 0; i < storageInfoArrayList.size(); i++) {
                    content = content + activity.getResources().getString(R.string.local_external_tip) + (i + 1) + " " + storageInfoArrayList.get(i).getAvailaBlock() + "/" + storageInfoArrayList.get(i).getTotal() + "\n";
                }
                // An already visible dialog is updated in place so a second dialog is never
                // stacked on it; otherwise a new one is built only while the AppUtils flag is
                // true.
                if (dialog != null && dialog.isShowing()) {
                    dialog.updateItems(storageInfoArrayList);

                } else {
                    if (AppUtils.isEnabled()) {
                        dialog = new StorageDialog(activity, storageInfoArrayList);
                        dialog.show();
                    }
                }

            }
        });
        // Refresh is requested only while no external path is recorded; when a path already
        // exists, the callback is installed but this call does not trigger it.
        if (TextUtils.isEmpty(StoragePaths.getExternalPath())) {
            ExternalStorageManager2.getInstance().refresh();

        }

    }

    /**
     * Detaching the callback first stops a late update from recreating the dialog after it is
     * closed; clearing the field makes the next update build a fresh one.
     */
    public void dismissDialog() {
        ExternalStorageManager2.getInstance().setCallback(null);
        if (dialog != null && dialog.isShowing()) {
            dialog.dismiss();
        }
        dialog = null;
    }



    /**
     * Content is a RelativeView holding the storage list and a ReturnInfoLabel that is positioned
     * against the list.
     */
    static class StorageDialog extends BaseDialog {
        public StorageDialog(Context context, ArrayList<StorageInfo> storageInfoArrayList) {
            super(context);
            container = new RelativeView(context);
            listView = new StorageListView(context);
            listView.setItems(storageInfoArrayList);
            // The list needs an id before addChildWithPosition below, because the label's
            // placement refers to the list by that id.
            listView.setId(UiUtils.nextRequestCode());
            // The list box is fixed at 660 by 500 and uses the dialog_shape_bg background.
            listView.setSize2(660, 500);
            listView.setRotation(13);
            listView.setBackgroundResource2(R.drawable.dialog_shape_bg);
            container.attachTo(listView);
            container.addChildWithPosition(new ReturnInfoLabel(context), 3, listView.getId(), 5, listView.getId());
            setContentView(container.getView2());

        }

        private final RelativeView container;

        StorageListView listView;

        /**
         * Swaps the rows of the already shown list without rebuilding the dialog.
         */
        public void updateItems(ArrayList<StorageInfo> storageInfoArrayList){
            listView.setItems(storageInfoArrayList);
        }

        @Override
        public void onVisit(ViewNode n) {

        }

        /**
         * Children are attached in this order: the title, a one-pixel divider, then the item list.
         */
        public class StorageListView extends LinearView {
            AdapterListView<StorageInfo> itemList;

            public StorageListView(Context context) {
                super(context);
                buildViews();
            }

            /**
             * itemList is created in buildViews, which the constructor runs, so it exists before
             * any call here; refresh makes the rows rebind to the new items.
             */
            public void setItems(ArrayList<StorageInfo> items) {
                itemList.setItems(items);
                itemList.refresh();
            }

            public void buildViews() {
                setOrientation2(1);
                TextWidget titleLabel = new TextWidget(getContext2());
                titleLabel.setSize2(ViewGroup.LayoutParams.MATCH_PARENT, 102);
                titleLabel.setGravity2(Gravity.CENTER);
                titleLabel.setTextSize2(42);
                titleLabel.setTextColor2(getContext2().getResources().getColor(R.color.setting_title_color));
                titleLabel.setText2(ScreenAdapter.getString(R.string.tvmain_selected_external_txt));
                titleLabel.setRotation(14);
                attachTo(titleLabel);
                PlainView horizontalLine = new PlainView(getContext2());
                horizontalLine.setBounds(0, 0, ViewGroup.LayoutParams.MATCH_PARENT, 1);
                horizontalLine.setBackgroundColor(getContext2().getResources().getColor(R.color.setting_line));
                attachTo(horizontalLine);
                itemList = new AdapterListView<StorageInfo>(getContext2());
                // The holder hands the list a new StorageItemView each time it asks for an
                // adapter, each one matching the parent width and 100 high.
                itemList.setFocusListener(new AdapterHolder() {

                    @Override
                    public Adapter<StorageInfo> getAdapter() {

                        return new StorageItemView(getContext2(), ViewGroup.LayoutParams.MATCH_PARENT, 100);
                    }
                });
                attachTo((ViewNode) itemList);

            }

            /**
             * One storage row; choosing it switches storage to the row's StorageInfo path.
             */
            public class StorageItemView extends ScaledItemWidget {
                TextWidget textView;
                ImageWidget iconView;

                public StorageItemView(Context context, int w, int h) {
                    super(context, w, h);
                    // On selection the list is refreshed and the AppUtils flag is cleared, so the
                    // manager's following update does not pop up a new dialog. The storage switch
                    // is requested and the dialog is dismissed. The checker's dialog field is not
                    // cleared here; onSongsUpdated relies on isShowing() instead.
                    visit(new ViewNode.ViewVisitor() {
                        @Override
                        public void onVisit(ViewNode n) {
                            itemList.refresh();
                            AppUtils.setEnabled(false);
                            // The row must already be bound to a StorageInfo, since getData() is
                            // cast to it.
                            ExternalStorageManager2.getInstance().switchStorage(((StorageInfo) getData()).getPath());
                            StorageDialog.this.dismiss();
                        }
                    });
                }

                @Override
                protected void initSize(Context context, int w, int h) {
                    textView = new TextWidget(context);
                    textView.setBounds(40, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                    textView.setRotation(15);
                    textView.setTextColor2(context.getResources().getColor(R.color.setting_text_color));
                    textView.setTextSize2(36);
                    attachTo(textView);
                    iconView = new ImageWidget(context);
                    iconView.setSize2(32, 32);
                    iconView.setRotation(15);
                    iconView.setRotation(11);
                    iconView.applyRightMargin(32);
                    attachTo(iconView);

                }

                public void bindItem(StorageInfo model) {
                    super.bindData(model);
                    // When the available size is empty the row text is cleared.
                    if (!TextUtils.isEmpty(model.getAvailaBlock())) {
                        // Rows are numbered from one: position 2 with available "5" and total "16"
                        // shows the tvmain_external_txt prefix, "3", the separator, then "5/16".
                        textView.setText2(ScreenAdapter.getString(R.string.tvmain_external_txt) + (getPosition() + 1) + "\uff1a    " + model.getAvailaBlock() + "/" + model.getTotal());
                    } else {
                        textView.setText2("");
                    }

                }

                @Override
                public void updateFocusBackground(boolean isFocused) {
                    if (isFocused) {
                        textView.setTextColor2(0xFFFFFFFF);
                        setBackgroundResource2(R.drawable.karaoke_tv_focus);

                    } else {
                        textView.setTextColor2(getContext2().getResources().getColor(R.color.setting_text_color));
                        setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);

                    }

                }

                @Override
                public void bindData(Object item) {
                    bindItem((StorageInfo) item);
                }

                @Override
                public void onFocusChange(View view, boolean hasFocus) {
                    updateFocusBackground(hasFocus);
                }
            }
        }


    }


}
