/*
 * Builds a settings page with a title and a two-row list that picks the "autoRecord" integer
 * preference. Each row's data is a map holding a display name from setting_record_array and a type
 * of 0 or 1. Choosing a row stores its type, refreshes the list so every row rebinds its check
 * mark against the new value, and requests focus back onto the list. Row focus changes switch the
 * label and background colours.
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
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.ui.list.AdapterHolder;
import com.ralnenix.karaoke.interfaces.ui.list.adapter.Adapter;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.ui.widget.ScaledItemWidget;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.util.PreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

public class AutoRecordSetting extends BaseFragment {
    PreferenceHelper prefs;

    /**
     * The icon is attached hidden, and the title text is placed relative to it by its id, so the
     * icon must get its id and be attached first.
     */
    private void addAutoRecordTitle() {
        ImageWidget iconImageWidget = new ImageWidget(getActivity());
        iconImageWidget.setId(UiUtils.nextRequestCode());
        iconImageWidget.setBackgroundResource2(R.drawable.setting_autorecord);
        iconImageWidget.setBounds(26, 20, 44, 44);
        iconImageWidget.setVisibleOrGone(false);
        rootPage.attachTo(iconImageWidget);

        tipText = new TextWidget(getActivity());
        tipText.setBounds(60, 60, 500, 90);
        tipText.setGravityTextSizeAndColor(16, 56, Color.WHITE);
        tipText.setText2(getString(R.string.setting_recordsetting));
        rootPage.addChildWithBounds(tipText, -1, 1, iconImageWidget.getId());
    }

    private void addRecordEffectList() {
        RecordEffectList recordEffectList = new RecordEffectList(getActivity());
        recordEffectList.setId(UiUtils.nextRequestCode());
        recordEffectList.setBounds(40, 90, ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        recordEffectList.applyRightMargin(40);
        rootPage.attachTo(recordEffectList);
    }

    @Override
    public void initContent() {
        super.initContent();
        // Must run before addRecordEffectList, because rows read prefs in bindEffectItem and write
        // it when clicked.
        prefs = ClientServiceLocator.getStorage().getPreferences();
        addAutoRecordTitle();
        addRecordEffectList();
    }

    /**
     * Wraps the list. selectedIndex decides how requestFocus2 restores focus after a choice.
     */
    public class RecordEffectList extends LinearView {
        AdapterListView<HashMap<String, Object>> list;
        int selectedIndex = 0;

        public RecordEffectList(Context context) {
            super(context);
            initItems();
        }

        public void initItems() {
            setOrientation2(LinearLayout.VERTICAL);
            list = new AdapterListView<HashMap<String, Object>>(getContext2());
            list.removeChildAt(262144);
            list.setFocusEnabled(true);
            // The holder builds a new RecordEffectItem for each adapter request, each 102 high
            // inside rows 120 high.
            list.setAdapterHolder(new AdapterHolder() {
                @Override
                public Adapter<HashMap<String, Object>> getAdapter() {
                    return new RecordEffectItem(getContext2(), ViewGroup.LayoutParams.MATCH_PARENT, 102);
                }
            });
            list.setItemHeight(120);
            attachTo((ViewNode) list);
            List<HashMap<String, Object>> items = new ArrayList<>();
            Resources res = getActivity().getResources();
            // Only the first two entries of the array are read, so it must hold at least two or
            // the index below throws ArrayIndexOutOfBoundsException.
            String[] menus = res.getStringArray(R.array.setting_record_array);
            HashMap params;
            // Raw HashMaps hold "effectName" as a String and "type" as a boxed Integer.
            // bindEffectItem and the click visitor cast these keys back, so both keys must stay
            // present with these types.
            params = new HashMap();
            params.put("effectName", menus[0]);
            params.put("type", 0);
            items.add(params);
            params = new HashMap();
            params.put("effectName", menus[1]);
            params.put("type", 1);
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


        public class RecordEffectItem extends ScaledItemWidget {

            TextWidget tvName;
            ImageWidget ivCheck;

            public RecordEffectItem(Context context, int width, int height) {
                super(context, width, height);
                setBackgroundColor(0);
                setPadding2(0, 0, 0, 0);
                // Click path: the visitor stores this row's "type" into "autoRecord", list.refresh
                // rebinds every row so the check mark moves, and focus is then requested again on
                // the list.
                visit(new ViewNode.ViewVisitor() {
                    @Override
                    public void onVisit(ViewNode node) {
                        selectedIndex = list.getCount2();
                        HashMap map = (HashMap) list.getItemList().get(getPosition());
                        int type = (Integer) map.get("type");
                        prefs.putInt("autoRecord", type);
                        list.refresh();
                        RecordEffectList.this.requestFocus2();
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
             * super.setSelected2 runs first so the base item keeps its own handling. A null or
             * empty name leaves the label text unchanged.
             */
            public void bindEffectItem(HashMap<String, Object> item) {
                super.setSelected2(item);
                String name = (String) item.get("effectName");
                if (!TextUtils.isEmpty(name)) {
                    tvName.setText2(name);
                }
                int type = (Integer) item.get("type");
                // The default for an unset "autoRecord" depends on the platform: 1 on
                // TV_TCL_amlogicAm6c and 0 elsewhere. Example: with nothing stored, the type-1 row
                // shows setting_round_selected on that platform, while the type-0 row shows it on
                // any other.
                if (ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_TCL_amlogicAm6c) {
                    if (prefs.getInt2("autoRecord", 1) == type) {
                        ivCheck.setBackgroundResource2(R.drawable.setting_round_selected);
                    } else {
                        ivCheck.setBackgroundResource2(R.drawable.setting_round_unselected);
                    }
                } else {
                    if (prefs.getInt2("autoRecord", 0) == type) {
                        ivCheck.setBackgroundResource2(R.drawable.setting_round_selected);
                    } else {
                        ivCheck.setBackgroundResource2(R.drawable.setting_round_unselected);
                    }
                }
            }

            @Override
            public void setSelected2(Object item) {
                bindEffectItem((HashMap) item);
            }

            @Override
            public void onFocusChange(View view, boolean hasFocus) {
                // Focus turns the label white; losing focus puts back the colour and the
                // setBackgroundColor(0) value set in initSize and the constructor.
                if (hasFocus) {
                    tvName.setTextColor2(Color.WHITE);
                    this.setBackgroundColor(getContext2().getResources().getColor(R.color.list_item_text_focus_color));
                } else {
                    tvName.setTextColor2(getActivity().getResources().getColor(R.color.setting_text_color));
                    this.setBackgroundColor(0);
                }
            }
        }
    }
}
