/*
 * Shows a dialog listing external storage entries and switches the app's external storage path to
 * the one the user picks. The dialog builds a RelativeView holding an AlbumListView, which stacks
 * a title, a one-pixel divider and an AdapterListView of StorageInfo rows; a return hint is placed
 * relative to that list. Each row is an AlbumItemView supplied by the list's adapter holder. A row
 * fills its capacity text on bind and swaps colours and background on focus. When visited, it
 * clears the selection, calls AppUtils.setEnabled(false), switches the path and dismisses the
 * dialog. setAlbums on the dialog forwards to the inner list, which reloads its rows.
 */
package com.ralnenix.karaoke.tv.squaredances;

import android.content.Context;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.LinearLayout;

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
import com.ralnenix.karaoke.tv.database.ExternalStorageManager;
import com.ralnenix.karaoke.tv.ui.widget.ReturnInfoLabel;
import com.ralnenix.karaoke.tv.ui.widget.ScaledItemWidget;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.AppUtils;
import com.ralnenix.karaoke.util.UiUtils;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class AlbumListDialog extends BaseDialog {
    /**
     * Root container; its underlying view becomes the dialog content, so anything shown must be
     * attached to it.
     */
    private final RelativeView contentLayout;
    AlbumListView listView;

    /**
     * The list is filled right away from albums; the entries can be replaced later through
     * setAlbums.
     */
    public AlbumListDialog(Context context, ArrayList<StorageInfo> albums) {
        super(context);

        contentLayout = new RelativeView(context);

        listView = new AlbumListView(context);
        listView.setAlbums(albums);
        // The id must be set before addChildWithPosition below, which places the return label
        // relative to listView by this id.
        listView.setId(UiUtils.nextRequestCode());
        listView.setSize2(660, 500);
        listView.setRotation(13);

        listView.setBackgroundResource2(R.drawable.dialog_shape_bg);

        contentLayout.attachTo(listView);

        contentLayout.addChildWithPosition(new ReturnInfoLabel(context), 3,
                listView.getId(), 5, listView.getId());

        setContentView(contentLayout.getView2());
    }

    public void setAlbums(ArrayList<StorageInfo> albums) {
        listView.setAlbums(albums);
    }

    /**
     * Vertical panel holding the title, the divider and the scrolling list of storage rows.
     */
    public class AlbumListView extends LinearView {

        AdapterListView<StorageInfo> itemList;

        /**
         * initViews runs here so itemList already exists when the dialog calls setAlbums right
         * after construction.
         */
        public AlbumListView(Context context) {
            super(context);

            initViews();
        }

        public void setAlbums(ArrayList<StorageInfo> albums) {

            // setItems replaces the data and refresh follows so the list redraws with it.
            itemList.setItems(albums);
            itemList.refresh();
        }

        public void initViews() {
            setOrientation2(LinearLayout.VERTICAL);

            TextWidget titleText = new TextWidget(getContext2());
            titleText.setSize2(LayoutParams.MATCH_PARENT, 102);
            titleText.setGravity2(Gravity.CENTER);
            titleText.setTextSize2(42);
            titleText.setTextColor2(getContext2().getResources().getColor(R.color.setting_title_color));
            titleText.setText2(ScreenAdapter.getString(R.string.tvmain_selected_external_txt));
            titleText.setRotation(14);
            this.attachTo(titleText);

            PlainView divider = new PlainView(getContext2());
            // Full-width separator one pixel tall between the title and the list.
            divider.setBounds(0, 0, LayoutParams.MATCH_PARENT, 1);
            divider.setBackgroundColor(getContext2().getResources().getColor(R.color.setting_line));
            this.attachTo(divider);

            itemList = new AdapterListView<StorageInfo>(getContext2());
            // Each time the list asks for an adapter it gets a new AlbumItemView, full width and
            // 100 units tall.
            itemList.setAdapterHolder(new AdapterHolder() {

                @Override
                public Adapter<StorageInfo> getAdapter() {
                    return new AlbumItemView(AlbumListView.this.getContext2(), LayoutParams.MATCH_PARENT,
                            100);
                }
            });

            this.attachTo((ViewNode) itemList);
        }

        /**
         * One list row that also serves as the Adapter for a single StorageInfo, bound through
         * bindData.
         */
        public class AlbumItemView extends ScaledItemWidget {

            TextWidget titleView;
            ImageWidget iconView;

            public AlbumItemView(Context context, int width, int height) {
                super(context, width, height);
                // Runs when the row is visited. The selection is cleared and
                // AppUtils.setEnabled(false) is called before the path switch, and the dialog is
                // dismissed last. getData() must hold a StorageInfo, as stored by bindAlbum.
                visit(new ViewNode.ViewVisitor() {
                    @Override
                    public void onVisit(ViewNode viewNode) {
                        itemList.clearSelection();
                        AppUtils.setEnabled(false);
                        ExternalStorageManager.getInstance().switchExternalPath
                                (((StorageInfo) getData()).getPath());
                        dismiss();
                    }
                });
            }

            /**
             * Builds the title text, inset 40 from the left, and a 32x32 icon with a 32 right
             * margin, and attaches both to this row.
             */
            @Override
            protected void initSize(Context context, int width, int height) {
                titleView = new TextWidget(context);

                titleView.setBounds(40, 0, LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT);
                titleView.setRotation(15);
                titleView.setTextColor2(context.getResources().getColor(R.color.setting_text_color));
                titleView.setTextSize2(36);
                attachTo(titleView);


                iconView = new ImageWidget(context);
                iconView.setSize2(32, 32);
                iconView.setRotation(15);
                iconView.setRotation(11);
                iconView.applyRightMargin(32);
                attachTo(iconView);
            }

            public void bindAlbum(StorageInfo info) {
                // Uses super.bindData, not this.bindData, because the override below routes back
                // here and would recurse without end.
                super.bindData(info);

                // When the available value is empty the title is left unchanged. Otherwise, at
                // position 0 with available 12G and total 32G, the text is the label, then 1, a
                // full-width colon and spaces, then 12G/32G; positions are shown one-based.
                if (!TextUtils.isEmpty(info.getAvailaBlock())) {
                    titleView.setText2(ScreenAdapter.getString(R.string.tvmain_external_txt) + (getPosition() + 1) + "：    " + info.getAvailaBlock() + "/" + info.getTotal());
                }
            }

            @Override
            public void updateFocusBackground(boolean hasFocus) {
                // Focused rows get white text on the focus drawable; unfocused rows go back to the
                // settings text colour and the other drawable.
                if (hasFocus) {
                    titleView.setTextColor2(Color.WHITE);
                    setBackgroundResource2(R.drawable.karaoke_tv_focus);
                } else {
                    titleView.setTextColor2(getContext2().getResources().getColor(R.color.setting_text_color));
                    setBackgroundResource2(R.drawable.karaoke_tv_focus_tm);
                }
            }

            @Override
            public void bindData(Object value) {
                // The cast is unchecked, so the list must only hold StorageInfo items.
                bindAlbum((StorageInfo) value);
            }

            @Override
            public void onFocusChange(View v, boolean hasFocus) {
                updateFocusBackground(hasFocus);

            }
        }
    }

    /**
     * Left empty: row selection is handled by each AlbumItemView's own visitor.
     */
    @Override
    public void onVisit(ViewNode viewNode) {

    }
}
