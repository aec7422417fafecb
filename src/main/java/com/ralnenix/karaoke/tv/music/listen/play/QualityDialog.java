/*
 * Shows the bit rates a song offers as a focusable list. The constructor snapshots every known
 * RateInfo, and setRates keeps only those with an entry in the given map and moves the selection
 * to the chosen one. A click stores the choice, notifies the listener and closes the dialog. While
 * a row is not focused, the adapter outlines the selected rate.
 */
package com.ralnenix.karaoke.tv.music.listen.play;

import android.content.Context;
import android.view.View;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.listen.RateInfo;
import com.talbezo.karaoke.model.listen.RateMode;
import com.talbezo.karaoke.widget.animation.AnimatedListAdapter;
import com.talbezo.karaoke.widget.dialog.BaseDialog;
import com.talbezo.karaoke.widget.listview.TlcyListView;

import java.util.ArrayList;
import java.util.HashMap;

public class QualityDialog extends BaseDialog {


    /**
     * Fixed order of all rates; setRates keeps this order when filtering.
     */
    RateInfo[] rateOptions; // 所有的码率
    private final TlcyListView listView;
    HashMap<String, RateMode> rateModels;
    private final RateAdapter adapter;
    RateSelectListener rateListener;
    /**
     * Default choice until setRates or a click replaces it; setItemFocused compares it by
     * reference.
     */
    RateInfo selectedRate = RateInfo.AUDIO_SD;

    public interface RateSelectListener {

        void onRateSelected(RateInfo rate);
    }

    public QualityDialog(Context context) {
        super(context);
        setContentView(R.layout.dialog_quality);
        listView = (TlcyListView) findViewById(R.id.content);
        adapter = new RateAdapter();
        listView.setAdapter(adapter);
        listView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                // With no listener set, the choice is neither stored nor reported, but the dialog
                // still closes.
                if (rateListener != null) {
                    selectedRate = adapter.getItems().get(position);
                    rateListener.onRateSelected(adapter.getItems().get(position));
                }
                dismiss();
            }

        });


        // setRates iterates this array, not the list from getRates().
        ArrayList<RateInfo> rates = RateInfo.getRates();
        rateOptions = new RateInfo[rates.size()];
        for (int i = 0; i < rates.size(); i++) {
            rateOptions[i] = rates.get(i);
        }


    }

    public void setOnRateSelectedListener(RateSelectListener listener) {
        rateListener = listener;
    }

    /**
     * Keeps each option whose getValue() is a key in rateModels. Example: options [A, B, C], keys
     * for A and C, selected C gives the list [A, C] at index 1. A null map or no match gives an
     * empty list at index 0. selectedRate must be non-null once any option matches.
     */
    public void setRates(HashMap<String, RateMode> rateModels, RateInfo selectedRate) {
        int selectedIndex = 0;
        this.selectedRate = selectedRate;
        this.rateModels = rateModels;
        ArrayList<RateInfo> modes = new ArrayList<RateInfo>();
        if (rateModels != null) {
            for (RateInfo rateOpt : rateOptions) {
                RateMode mode = rateModels.get(rateOpt.getValue());
                if (mode != null) {
                    // 当前rate可用
                    modes.add(rateOpt);

                    if (rateOpt.getValue().equals(selectedRate.getValue())) {
                        selectedIndex = modes.indexOf(rateOpt);
                    }
                }
            }
        }
        adapter.setItems(modes);
        listView.setSelection(selectedIndex);

    }

    class RateAdapter extends AnimatedListAdapter<RateInfo> {

        public RateAdapter() {
            super(R.layout.item_quality);

        }

        @Override
        protected ViewHolder createViewHolder(View view) {
            return new RateViewHolder(view);
        }


        @Override
        public void setItemFocused(boolean focused, View v) {
            super.setItemFocused(focused, v);
            RateViewHolder holder = (RateViewHolder) v.getTag();
            if (focused) {
                holder.nameView.setBackgroundResource(R.drawable.circular_button_selector);
            } else {
                // Reference equality: the stroke shows only when the row holds the same RateInfo
                // instance as selectedRate.
                if (holder.rate == selectedRate) {
                    holder.nameView.setBackgroundResource(R.drawable.shape_circular_stroke);
                } else {
                    holder.nameView.setBackgroundResource(R.drawable.circular_button_selector);
                }
            }


        }

        class RateViewHolder extends ViewHolder {
            TextView nameView;
            RateInfo rate;

            public RateViewHolder(View view) {
                super(view);
                nameView = (TextView) view.findViewById(R.id.name);
            }

            @Override
            public void bind(RateInfo rate) {
                super.bind(rate);
                this.rate = rate;
                nameView.setText(rate.getName());

            }


        }
    }

    @Override
    public void show() {
        super.show();
    }


}
