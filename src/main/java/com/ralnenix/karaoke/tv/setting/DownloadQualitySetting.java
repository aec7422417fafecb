/*
 * Builds a settings page with a title, a hint label and a list of download qualities. Each row
 * maps a display name from setting_qingxidu_new_array to a DownloadEnums.DownloadType. Choosing a
 * row hands that type to the download module and refreshes the list. Each row then rebinds its
 * check mark against the type read from the download settings provider, and focus returns to the
 * list. The 4k row is added only when HomePresenterImpl.useDefaultHome is true.
 */
package com.ralnenix.karaoke.tv.setting;

import android.content.Context;
import android.content.res.Resources;
import android.graphics.Color;
import android.text.TextUtils;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.ListView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.DownloadEnums;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.mainsky.home.HomePresenterImpl;
import com.ralnenix.karaoke.tv.ui.widget.ScaledItemWidget;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class DownloadQualitySetting extends BaseFragment {

    private TextWidget tipLabel;

    private void addDownloadTitle() {
        ImageWidget iconImageWidget = new ImageWidget(getActivity());
        iconImageWidget.setId(UiUtils.nextRequestCode());
        iconImageWidget.setBackgroundResource2(R.drawable.setting_download);
        iconImageWidget.setBounds(26, 20, 44, 44);
        iconImageWidget.setVisibleOrGone(false);
        rootPage.attachTo(iconImageWidget);

        tipText = new TextWidget(getActivity());
        tipText.setBounds(60, 60, 500, 90);
        tipText.setGravityTextSizeAndColor(16, 56, Color.WHITE);
        tipText.setText2(getString(R.string.setting_downlaod_setting));

        tipLabel = new TextWidget(getActivity());
        tipLabel.setBounds(350, 70, 500, 90);
        tipLabel.setGravityTextSizeAndColor(16, 36, Color.WHITE);
        tipLabel.setText2(getString(R.string.setting_download_setting_tip));

        rootPage.addChildWithBounds(tipText, -1, 1, iconImageWidget.getId());
        // Both texts are placed against the hidden icon's id, so they share one anchor and are
        // separated only by their own bounds offsets.
        rootPage.addChildWithBounds(tipLabel, -1, 1, iconImageWidget.getId());
    }

    private void addDownloadList() {
        QualityList qualityList = new QualityList(getActivity());
        qualityList.setId(UiUtils.nextRequestCode());
        qualityList.setBounds(40, 90, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        qualityList.applyRightMargin(40);
        rootPage.attachTo(qualityList);
    }

    @Override
    public void initContent() {
        super.initContent();
        addDownloadTitle();
        addDownloadList();
    }

    /**
     * Wraps the list. selectedIndex decides how requestFocus2 brings focus back after a choice.
     */
    public class QualityList extends LinearView {
        AdapterListView<HashMap<String, Object>> list;
        int selectedIndex = 0;

        public QualityList(Context context) {
            super(context);
            initItems();
        }

        public void initItems() {
            setOrientation2(LinearLayout.VERTICAL);
            list = new AdapterListView<HashMap<String, Object>>(getContext2());
            list.removeChildAt(262144);
            list.setFocusEnabled(true);
            list.setAdapterHolder(new AdapterHolder() {
                @Override
                public Adapter<HashMap<String, Object>> getAdapter() {
                    return new QualityItem(getContext2(), ViewGroup.LayoutParams.MATCH_PARENT, 102);
                }
            });
            // With no selector drawable, focus is shown only by the row colours set in
            // onFocusChange.
            list.setSelectorDrawable(null);
            list.setItemHeight(120);
            attachTo((ViewNode) list);
            List<HashMap<String, Object>> items = new ArrayList<>();
            final Resources res = getActivity().getResources();
            // The array needs at least four entries: indexes 1 to 3 are always read, and index 0
            // is read only when useDefaultHome is set.
            String[] menus = res.getStringArray(R.array.setting_qingxidu_new_array);
            // Raw maps hold "effectName" as a String and "type" as a DownloadType. bindQualityItem
            // and the click visitor cast these keys back.
            HashMap params;
            // With useDefaultHome false, the list has three rows starting at menus[1]. Row
            // positions then differ from array indexes: for example, the hd row is at position 0,
            // not 1.
            if (HomePresenterImpl.useDefaultHome) {
                params = new HashMap();
                params.put("effectName", menus[0]);
                params.put("type", DownloadEnums.DownloadType.download_type_4k);
                items.add(params);
            }
            params = new HashMap();
            params.put("effectName", menus[1]);
            params.put("type", DownloadEnums.DownloadType.download_type_hd);
            items.add(params);
            params = new HashMap();
            params.put("effectName", menus[2]);
            params.put("type", DownloadEnums.DownloadType.download_type_sd);
            items.add(params);
            params = new HashMap();
            params.put("effectName", menus[3]);
            params.put("type", DownloadEnums.DownloadType.download_type_normal);
            items.add(params);

            ArrayList<HashMap<String, Object>> data = new ArrayList<>();
            data.addAll(items);
            list.setItems(data);
        }


        @Override
        public boolean requestFocus2() {
            if (selectedIndex < 1) {
                list.requestFocus2();
            } else {
                final ListView listView = list.getListView();
                listView.setSelection(selectedIndex);
                final View view = listView.getChildAt(selectedIndex);
                if (view != null) {
                    view.setFocusable(true);
                    view.setFocusableInTouchMode(true);
                    view.post(new Runnable() {
                        @Override
                        public void run() {
                            view.requestFocus();
                        }
                    });
                }
            }
            return false;
        }


        public class QualityItem extends ScaledItemWidget {

            TextWidget tvName;
            ImageWidget ivCheck;

            public QualityItem(Context context, int width, int height) {
                super(context, width, height);
                setBackgroundColor(0);
                setPadding2(0, 0, 0, 0);
                // Click path: a null type is ignored. Otherwise the type goes to the download
                // module, the list is refreshed so every check mark is rebound, and focus is
                // requested again.
                visit(new ViewNode.ViewVisitor() {
                    @Override
                    public void onVisit(ViewNode node) {
                        selectedIndex = list.getCount2();
                        HashMap map = (HashMap) list.getItemList().get(getPosition());
                        DownloadEnums.DownloadType downloadType = (DownloadEnums.DownloadType) map.get("type");
                        if (null != downloadType) {
                            ClientServiceLocator.getDownloadModule().setDownloadType(downloadType);
                            list.refresh();
                            QualityList.this.requestFocus2();
                        }
                    }
                });
            }

            @Override
            protected void initSize(Context context, int width, int height) {
                tvName = new TextWidget(context);
                tvName.setBounds(40, 0, ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
                tvName.setRotation(15);
                tvName.setTextColor2(context.getResources().getColor(R.color.setting_text_color));
                tvName.setTextSize2(36);
                this.attachTo(tvName);

                ivCheck = new ImageWidget(context);
                ivCheck.setSize2(34, 34);
                ivCheck.setRotation(15);
                ivCheck.setRotation(11);
                ivCheck.applyRightMargin(32);
                this.attachTo(ivCheck);
            }

            /**
             * A row is checked when its type equals the current download config type, compared by
             * identity with ==, as with any enum constants. Example: with config type
             * download_type_sd, only the row built from menus[2] shows setting_round_selected. A
             * null type leaves the check image untouched.
             */
            public void bindQualityItem(HashMap<String, Object> item) {
                super.setSelected2(item);
                String name = (String) item.get("effectName");
                DownloadEnums.DownloadType downloadType = (DownloadEnums.DownloadType) item.get("type");

                if (!TextUtils.isEmpty(name)) {
                    tvName.setText2(name);
                }
                if (null != downloadType) {

                    if (ClientServiceLocator.getDownloadSettingsProvider().getDownloadConfig().getDownloadType() == downloadType) {
                        ivCheck.setBackgroundResource2(R.drawable.setting_round_selected);
                    } else {
                        ivCheck.setBackgroundResource2(R.drawable.setting_round_unselected);
                    }
                }
            }

            @Override
            public void setSelected2(Object item) {
                bindQualityItem((HashMap) item);
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus turns the label white; losing focus puts back setting_text_color and
                // setBackgroundColor(0).
                if (hasFocus) {
                    tvName.setTextColor2(Color.WHITE);
                    this.setBackgroundColor(0x29A0A0A0);
                    this.setBackgroundColor(getContext2().getResources().getColor(R.color.them_color));
                } else {
                    tvName.setTextColor2(getActivity().getResources().getColor(R.color.setting_text_color));
                    this.setBackgroundColor(0);
                }
            }
        }
    }
}
