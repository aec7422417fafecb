/*
 * Builds the storage settings page inside rootGroup, a vertical column whose rows appear in the
 * order initContent attaches them. From top to bottom it holds the internal usage bar with total
 * and available rows, three external-storage rows, a local library header with delete-all and
 * delete-chosen buttons, and then the downloaded song list. Space figures are measured on
 * short-lived worker threads and written to widgets through MainThreadPoster. The external rows
 * are visible only while StoragePaths.getExternalPath() is non-empty. Callbacks from the storage
 * manager and the user info module reload the list and rows only while the resumed flag is true;
 * onShow sets it and onHide clears it. Which songs are chosen is kept in each model's tag, which
 * SongChooseItem writes and the delete-chosen handler reads.
 */
package com.ralnenix.karaoke.tv.setting;

import android.os.Environment;
import android.text.TextUtils;
import android.view.Gravity;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.MvLibSongModel;
import com.ralnenix.karaoke.impls.download.DownloadController;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.impls.ui.widget2.ButtonView;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.mvlib2.MvLibObserver;
import com.ralnenix.karaoke.interfaces.mvlib.view.LoadingView;
import com.ralnenix.karaoke.interfaces.mvlib.view.MessageListener;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.FocusListener;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.database.ExternalStorageManager2;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.MainThreadPoster;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.ralnenix.karaoke.util.StorageUtils;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.api.StoragePaths;

import java.text.DecimalFormat;
import java.util.ArrayList;

public class StorageSettingFragment extends BaseFragment implements LoadingView, MessageListener, MvLibObserver, FocusListener {
    /**
     * External storage rows, all attached hidden. addTotalCapacityRow and addAvailableCapacityRow
     * use locals of the same names, so these fields only ever hold the rows from
     * buildExternalStorageSection.
     */
    LinearView externalStorageGroup;
    RelativeView totalCapacityGroup;
    RelativeView availableCapacityGroup;
         protected ListView2<MvLibSongModel> songList;
         /**
          * Every row the list's adapter holder creates is appended here so refreshItemsIfResumed
          * can rebind them all. Rows are never removed.
          */
         protected  ArrayList<SongChooseItem<MvLibSongModel>> songItems;
    /**
     * Only the two delete buttons register this as their focus listener, so this swaps their
     * drawable between the focused and the normal look.
     */
    @Override
    public void onFocusChanged(ViewNode view, boolean hasFocus) {
        if (hasFocus) {
            view.setBackgroundResource2(R.drawable.keyboard_change_focus);
        } else {
            view.setBackgroundResource2(R.drawable.mv_btn_not_selected);
        }

    }

    /**
     * Hides the external rows when no external path is left, then reloads the list. Unlike
     * showLoading5, it never shows the rows.
     */
    @Override
    public void showError(String error) {
        if(resumed) {
            if (TextUtils.isEmpty(StoragePaths.getExternalPath())) {
                hideCapacityGroups();
            }

        refreshSongList();}
    }

    /**
     * Re-checks the external path on each call. If it is empty the three rows are hidden;
     * otherwise they are shown and showCapacityGroups starts a fresh measurement. The song list is
     * reloaded in both cases.
     */
    @Override
    public void showLoading5() {
        if(resumed) {
            if (TextUtils.isEmpty(StoragePaths.getExternalPath())) {
                hideCapacityGroups();
            } else {
                showCapacityGroups();
            }
            refreshSongList();
        }
    }
    @Override
    public void hideLoading5() {

    }
    /**
     * Like onStop2, this only reloads the song list while the page is shown and leaves the
     * capacity rows as they are.
     */
    @Override
    public void onPause2() {
        if(resumed) {


            refreshSongList();
        }
    }

    @Override
    public void onStop2() {
        if (resumed) {
            refreshSongList();
        }
    }

    private LinearView rootGroup;
    private ImageWidget internalUsageBar;
    private TextWidget internalAvailableText;
    private TextWidget internalTotalText;
    private ButtonView deleteAllButton;
    /**
     * Gates every callback that reloads the list or the rows.
     */
    private boolean resumed = false;

    @Override
    public void showMessage(String message) {

}
    /**
     * songItems must exist before buildSongList runs, because its adapter holder appends to it.
     * The build calls that follow the attachment of rootGroup fix the top-to-bottom order of the
     * rows.
     */
    public void initContent() {
        super.initContent();
        songItems=new ArrayList<>();
        // Registers this with ExternalStorageManager2 and the user info module so the callback
        // methods above can be invoked.
        ExternalStorageManager2.getInstance().setListener(this);
        ExternalStorageManager2.getInstance().addRemovalListener(this);
        ServiceLocator.getUserInfoModule().addObserver(this);
        addStorageHeader();
        rootGroup = new LinearView(getActivity());
        rootGroup.setVertical(true);
        rootGroup.setBounds(58, 90, -1, -2);
           rootGroup.applyRightMargin(58);
        rootPage.attachTo(rootGroup);
        buildStorageSection();
        buildExternalStorageSection();
        addLocalLibButtons();
        buildSongList();
    }

    private TextWidget externalAvailableText;
    private TextWidget externalTotalText;
/**
 * Written by the worker thread in refreshExternalStorageUsage and read by the runnable it posts to
 * the main thread.
 */
private String availableText;
    private String totalText;
    /**
     * Measures the path from StoragePaths.getExternalPath() off the main thread, formats both
     * sizes in gigabytes and posts the widget updates back. For example, 16106127360 available
     * bytes divided by 1024 three times gives 15.0, which formats as "15.00G".
     */
    private void refreshCapacityAsync() {

        new Thread(new Runnable() {
            @Override
            public void run() {
                // Two fixed decimals followed by a literal G suffix.
                final DecimalFormat dataCount = new DecimalFormat("0.00G");
                final String key = StoragePaths.getExternalPath();
                         final long availableSpace = StorageUtils.getAvailableSpace(key);
                final long totalSpace = StorageUtils.getTotalSpace(key);
                final String availableText = dataCount.format(availableSpace / 1024.0 / 1024.0 / 1024);
                final String totalSpaceText = dataCount.format(totalSpace / 1024.0 / 1024.0 / 1024);
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {

                        externalTotalText.setText2(totalSpaceText);
                        externalAvailableText.setText2(availableText);
                        // The red bar's width is the used share of 1460: with 25 GB free of 100 GB
                        // it is 1460 - 1460*25/100 = 1095. Multiplying before dividing keeps the
                        // fraction. A zero total skips the update, which avoids dividing by zero
                        // and leaves the bar at its last width (0 at first).
                        if (totalSpace > 0) {
                            externalUsageBar.setBounds(10, 0, 1460 - (int) (1460L *             availableSpace / totalSpace), 30);

                        }
                    }
                });
            }
        }).start();
    }  private int itemHeight = 90;
/**
 * Internal total row: a label on the left and a value, filled later by
 * refreshExternalStorageUsage, right-aligned with a margin of 20.
 */
private void addTotalCapacityRow() {
    final RelativeView totalCapacityGroup = new RelativeView(getActivity());
    totalCapacityGroup.setBounds(0, 0, -1, itemHeight);
    rootGroup.attachTo(totalCapacityGroup);
    TextWidget externalTotalLabel = createValueLabel();
    externalTotalLabel.setText2(getString(R.string.setting_total_capacity));
    totalCapacityGroup.addChildWithSize(externalTotalLabel, -1, 16);
    internalTotalText = createValueLabel();
    internalTotalText.applyRightMargin(20);
    internalTotalText.setGravity2(21);
    totalCapacityGroup.addChildWithWidth(internalTotalText, 11);


}
    /**
     * Same layout as the total row, for the internal available value.
     */
    private void addAvailableCapacityRow() {
        final RelativeView availableCapacityGroup = new RelativeView(getActivity());
        availableCapacityGroup.setBounds(0, 0, -1, itemHeight);
        rootGroup.attachTo(availableCapacityGroup);
        TextWidget externalAvailableLabel = createValueLabel();
        externalAvailableLabel.setText2(getString(R.string.setting_available_capacity));
        availableCapacityGroup.addChildWithSize(externalAvailableLabel, -1, 16);
        internalAvailableText = createValueLabel();
        internalAvailableText.applyRightMargin(20);
        internalAvailableText.setGravity2(21);
        availableCapacityGroup.addChildWithWidth(internalAvailableText, 11);
    }

    /**
     * Internal usage bar: a green full-width track with a red used-space bar attached after it in
     * the same RelativeView. The red bar starts at the full 1460 width until
     * refreshExternalStorageUsage narrows it.
     */
    private void addInternalStorageRow() {
        LinearView group = new LinearView(getActivity());
        group.setBounds(0, 0, -1, itemHeight);
        rootGroup.attachTo(group);

        TextWidget label;
        label = createValueLabel();
        label.setText2(getString(R.string.setting_internal_storage));
        group.addChildWithWeight(label, -1, 16);

        final RelativeView relativeView = new RelativeView(getActivity());
        relativeView.setBounds(10, 0, 1450, 30);
        group.addChildWithWeight(relativeView, -1, 16);

        ImageWidget usageBar = new ImageWidget(getActivity());
        usageBar.setBackgroundColor(0xff00ff00);
        usageBar.setBounds(10, 0, 1460, 30);
        relativeView.attachTo(usageBar);

        internalUsageBar = new ImageWidget(getActivity());
        internalUsageBar.setBackgroundColor(0xffff0000);
        internalUsageBar.setBounds(10, 0, 1460, 30);
        relativeView.attachTo(internalUsageBar);

    }

    /**
     * The icon gets a fresh id so tipText can be placed relative to it through addChildWithBounds.
     */
    private void addStorageHeader() {
        final ImageWidget headIcon = new ImageWidget(getActivity());
        headIcon.setId(UiUtils.nextRequestCode());
        headIcon.setBackgroundResource2(R.drawable.setting_storage);
        headIcon.setBounds(26, 20, 44, 44);
        rootPage.attachTo(headIcon);

        tipText = new TextWidget(getActivity());
        tipText.setBounds(20, 0, 200, 90);
        tipText.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL,30,-1);
        tipText.setText2(getString(R.string.setting_storage));
        rootPage.addChildWithBounds(tipText,  -1, 1,headIcon.getId());
    }

    /**
     * Fills the internal rows, not the external ones. On a worker thread it measures
     * Environment.getExternalStorageDirectory(), the device's primary shared storage, formats the
     * sizes the same way as refreshCapacityAsync, and posts the texts and the red bar width to the
     * main thread.
     */
    private void refreshExternalStorageUsage() {
        new Thread(new Runnable() {
            @Override
            public void run() {

                final DecimalFormat dataCount = new DecimalFormat("0.00G");
                final String key = Environment.getExternalStorageDirectory().getAbsolutePath();
                final long availableSpace = StorageUtils.getAvailableSpace(key);
                final long totalSpace = StorageUtils.getTotalSpace(key);
                availableText = dataCount.format(availableSpace / 1024.0 / 1024.0 / 1024);
                totalText = dataCount.format(totalSpace / 1024.0 / 1024.0 / 1024);
                MainThreadPoster.post(new Runnable() {
                    @Override
                    public void run() {
                        internalTotalText.setText2(totalText);
                        internalAvailableText.setText2(availableText);
                       // Same used-share width as in refreshCapacityAsync, and skipped when the
                       // total is zero.
                       if (totalSpace > 0) {
                           internalUsageBar.setBounds(10,0,1460-(int) (1460L*availableSpace/totalSpace),30);
                       }
                    }
                });

            }
        }).start();

    }
    private ButtonView deleteChosenButton;
    /**
     * Header row for the local library: the title on the left, delete-all at the right edge, and
     * delete-chosen placed relative to delete-all's id.
     */
    private void addLocalLibButtons() {
        RelativeView libraryHeaderRow = new RelativeView(getActivity());
        libraryHeaderRow.setBounds(0, 0, -1, 90);
        libraryHeaderRow.setBackgroundColor(0x29a0a0a0);
        rootGroup.attachTo(libraryHeaderRow);
        TextWidget textView=new TextWidget(getActivity());
        textView.setBounds(20, 0, 400, 90);
        textView.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL,30,-1);
        textView.setText2(getString(R.string.setting_storage_local_lib_manage));
        libraryHeaderRow.attachTo(textView);

        deleteAllButton = new ButtonView(getActivity());
        deleteAllButton.setFocusListener(this);
        deleteAllButton.visit(new ViewNode.ViewVisitor() {
            @Override
            public void onVisit(ViewNode node) {
                // Nothing happens when the song list is empty. Otherwise a choice dialog is shown,
                // and the callback passed to it does the deletion.
                if (ServiceLocator.getUserInfoModule().getSongList().size() > 0) {
                    DialogHelper.showActivityChoiceDialog(
                            getActivity(),
                                    getString(R.string.mvlib_yidian_deleted_all_tip),
                                    new OwnerCallback() {
                                        @Override
                                        public void bindOwner(ViewNode owner) {

                                                // Between openDialog and hideDialog, all downloads
                                                // are cleared through DownloadController. Everything
                                                // on the current external storage is deleted too,
                                                // but only when such a storage exists.
                                                openDialog();
                                            DownloadController.getInstance(getActivity()).clear();
                                            if (
                                                    ExternalStorageManager2.getInstance().getCurrentStorage() != null) {
                                                ExternalStorageManager2.getInstance().getCurrentStorage().deleteAll();
                                            }
                                            hideDialog();

                                        }
                                    });
                }

            }
        });
        // The id lets deleteChosenButton be positioned relative to this button.
        deleteAllButton.setId(UiUtils.nextRequestCode());
        deleteAllButton.setBackgroundResource2(R.drawable.mv_btn_not_selected);
        deleteAllButton.setBounds(0, 0, 250, 60);
        deleteAllButton.setGravityTextSizeAndColor(Gravity.CENTER,30,-1);
        deleteAllButton.setText2(getResources().getString(R.string.storage_delall));
        deleteAllButton.applyRightMargin(40);
        libraryHeaderRow.addChildWithSize(deleteAllButton, 15, 11);




        deleteChosenButton = new ButtonView(getActivity());
        deleteChosenButton.setFocusListener(this);
        deleteChosenButton.setBackgroundResource2(R.drawable.mv_btn_not_selected);
        deleteChosenButton.setBounds(0, 0, 260, 60);
        deleteChosenButton.setGravityTextSizeAndColor(Gravity.CENTER,30,-1);
        deleteChosenButton.setText2(getResources().getString(R.string.storage_delchosen));
        deleteChosenButton.applyRightMargin(22);
        deleteChosenButton.visit(new ViewNode.ViewVisitor() {
            @Override
            public void onVisit(ViewNode node) {
                // Collects the songs whose tag is "choose", the mark SongChooseItem sets, before
                // the dialog opens, so this captured list is what gets deleted.
                final ArrayList<MvLibSongModel> songModels = ServiceLocator.getUserInfoModule().getSongList();
                final ArrayList<MvLibSongModel> chosenSongs = new ArrayList<MvLibSongModel>();

                for (int i = 0; i < songModels.size(); i++) {
                    if (songModels.get(i).getTag() != null && songModels.get(i).getTag().toString().equals("choose")) {
                        chosenSongs.add(songModels.get(i));
                    }
                }


                if (chosenSongs.size() > 0) {
                    DialogHelper.showActivityChoiceDialog(
                            getActivity(),
                            getString(R.string.mvlib_yidian_deleted_tips),
                            new OwnerCallback() {
                                @Override
                                public void bindOwner(ViewNode owner) {

                                        openDialog();
                                        for (int i = 0; i < chosenSongs.size(); i++) {

                                            MvLibSongModel songModel = chosenSongs.get(i);
                                            // An isExternal value of 1 sends the song to the
                                            // current external storage for deletion. Any other
                                            // value deletes it through DownloadController.
                                            if (songModel.downloadModel.isExternal == 1) {
                                                ExternalStorageManager2.getInstance().getCurrentStorage().deleteSong(songModel);
                                            } else {
                                                DownloadController.getInstance(getActivity()).delete(songModel);
                                            }

                                        }
                                    hideDialog();

                                }
                            });

                }

            }
        });
        libraryHeaderRow.addChildWithBounds(deleteChosenButton, 15, 0, deleteAllButton.getId());


       }

    @Override
    public void onStart2() {
        if (resumed) {
            refreshItemsIfResumed();

        }
    }

    /**
     * When either delete button is enabled, moving down focuses the song list if it has items, and
     * reports hasFocus even when the list is empty. Only when both buttons are disabled does the
     * base class decide.
     */
    @Override
    public FocusState getDownFocus() {
        if(deleteAllButton.isEnabled()||deleteChosenButton.isEnabled()){
            if(songList.getItemList().size()>0) {
                songList.requestItemFocus();
            }
            return FocusState.hasFocus;
        }else{
        return super.getDownFocus();}
    }

    @Override
    public void onRetry() {

    }

    /**
     * Brings the page up to date after a start. It hides the external rows if the path is gone (it
     * never shows them), rebinds every created row and re-measures internal storage.
     */
    private void refreshItemsIfResumed() {
        if (resumed) {

            if (TextUtils.isEmpty(StoragePaths.getExternalPath())) {
                hideCapacityGroups();
            }
            // rebind each item so its chosen mark follows the model's tag
            for (int i = 0; i <songItems.size() ; i++) {

           songItems.get(i).bindData(songItems.get(i).getData());


            }


            refreshExternalStorageUsage();

        }
    }

    /**
     * Replaces the list's items with the module's current song list. Item focus is read before
     * clearItems runs. If a list item had focus and songs remain, focus is requested again 20 ms
     * later through the list view's postDelayed.
     */
    private void refreshSongList() {
        boolean hadItemFocus=songList.hasItemFocus();

        ArrayList<MvLibSongModel> songModels= ServiceLocator.getUserInfoModule().getSongList();


        if(songList!=null){
            songList.clearItems();
            songList.setItems(songModels);
          if(songModels.size()>0){
              if(hadItemFocus){
          songList.getView().postDelayed(new Runnable() {
              @Override
              public void run() {
                  songList.requestItemFocus();

              }
          },20);
      }}}

       }



    /**
     * Creates the internal bar, then the total and available rows, and only then starts the first
     * measurement, because the posted runnable writes to these widgets.
     */
    public void buildStorageSection() {
        addInternalStorageRow();

        addTotalCapacityRow();
        addAvailableCapacityRow();
        refreshExternalStorageUsage();
    }

    /**
     * The external bar and rows are attached hidden, with the red bar at width 0 and both values
     * showing the counting string until refreshCapacityAsync writes real sizes. They are shown at
     * once only if an external path already exists.
     */
    public void buildExternalStorageSection() {
        externalStorageGroup = new LinearView(getActivity());
        externalStorageGroup.setBounds(0, 0, -1, itemHeight);
        externalStorageGroup.setVisibleOrGone(false);
        rootGroup.attachTo(externalStorageGroup);

        TextWidget label;label = createValueLabel();
        label.setText2(getResources().getString(R.string.storage_externalstorage));
        externalStorageGroup.addChildWithWeight(label, -1, 16);

        final RelativeView relativeView = new RelativeView(getActivity());
        relativeView.setBounds(10, 0, 1450, 30);
        externalStorageGroup.addChildWithWeight(relativeView, -1, 16);

        ImageWidget usageBar = new ImageWidget(getActivity());
        usageBar.setBackgroundColor(0xff00ff00);
        usageBar.setBounds(10, 0, 1460, 30);
        relativeView.attachTo(usageBar);

        externalUsageBar = new ImageWidget(getActivity());
        externalUsageBar.setBackgroundColor(0xffff0000);
        externalUsageBar.setBounds(10, 0, 0, 30);
        relativeView.attachTo(externalUsageBar);

        totalCapacityGroup = new RelativeView(getActivity());
        totalCapacityGroup.setBounds(0, 0, -1, itemHeight);
        totalCapacityGroup.setVisibleOrGone(false);
        rootGroup.attachTo(totalCapacityGroup);

        TextWidget externalTotalLabel = createValueLabel();
        externalTotalLabel.setText2(getString(R.string.setting_total_capacity));

        totalCapacityGroup.addChildWithSize(externalTotalLabel, -1, 16);
        externalTotalText = createValueLabel();
        externalTotalText.setText2(getResources().getString(R.string.storage_counting));
        externalTotalText.applyRightMargin(20);
        externalTotalText.setGravity2(21);
        totalCapacityGroup.addChildWithWidth(externalTotalText, 11);

        availableCapacityGroup = new RelativeView(getActivity());
        availableCapacityGroup.setBounds(0, 0, -1, itemHeight);
        availableCapacityGroup.setVisibleOrGone(false);
        rootGroup.attachTo(availableCapacityGroup);
        TextWidget externalAvailableLabel = createValueLabel();
        externalAvailableLabel.setText2(getString(R.string.setting_available_capacity));
        availableCapacityGroup.addChildWithSize(externalAvailableLabel, -1, 16);
        externalAvailableText = createValueLabel();
        externalAvailableText.applyRightMargin(20);
        externalAvailableText.setText2(getResources().getString(R.string.storage_counting));
        externalAvailableText.setGravity2(21);
        availableCapacityGroup.addChildWithWidth(externalAvailableText, 11);
        if (!TextUtils.isEmpty(StoragePaths.getExternalPath())) {
            showCapacityGroups();
        }
    }

    private ImageWidget externalUsageBar;


    /**
     * Toggles the three external rows through setVisibleOrGone. The null checks allow calls before
     * buildExternalStorageSection has run.
     */
    public void hideCapacityGroups() {
        if (externalStorageGroup != null) {
            externalStorageGroup.setVisibleOrGone(false);
        }
        if (totalCapacityGroup != null) {
            totalCapacityGroup.setVisibleOrGone(false);
        }
        if (availableCapacityGroup != null) {
            availableCapacityGroup.setVisibleOrGone(false);
        }

    }

    /**
     * Each show also starts refreshCapacityAsync, so the figures are re-measured every time the
     * rows appear.
     */
    public void showCapacityGroups() {
        if (externalStorageGroup != null) {
            externalStorageGroup.setVisibleOrGone(true);
        }
        if (totalCapacityGroup != null) {
            totalCapacityGroup.setVisibleOrGone(true);
        }
        if (availableCapacityGroup != null) {
            availableCapacityGroup.setVisibleOrGone(true);
        }
        refreshCapacityAsync();
    }

    /**
     * resumed is true only between onShow and onHide.
     */
    public void onShow() {
        super.onShow();
        resumed=true;
    }

    public void onHide() {
        super.onHide();
        resumed=false;
    }
    /**
     * Shared label style: single line, 300 wide, full height, text size 28, and colour -1, which
     * is opaque white as an ARGB int.
     */
    public TextWidget createValueLabel() {
        TextWidget label = new TextWidget(getActivity());
        label.setSingleLineOnly();
        label.setBounds(20, 0, 300, -1);
        label.setGravityTextSizeAndColor(Gravity.CENTER_VERTICAL,28,-1);
        return label;
    }

    /**
     * Each call of the holder's getAdapter creates a new 90-high SongChooseItem and records it in
     * songItems. The first item list is loaded from the user info module straight away.
     */
    public void buildSongList() {
        songList = new AdapterListView<>(getActivity());



        songList.setBounds(0, 0, -1,-1);
        songList.setDivider(getActivity().getResources().getDrawable(R.drawable.karaoke_tv_lb_fgx));
        songList.setDividerHeight(72);
        rootGroup.attachTo(songList);

        songList.setAdapterHolder(new AdapterHolder() {


            @Override
            public Adapter<MvLibSongModel> getAdapter() {
                int h = 90;

                SongChooseItem<MvLibSongModel> adapter =new SongChooseItem<MvLibSongModel>(getActivity(),-1,h,0);
                songItems.add(adapter);
                return adapter;

            }
        });

        ArrayList<MvLibSongModel> songModels= ServiceLocator.getUserInfoModule().getSongList();
        songList.setItems(songModels);
    }

}
