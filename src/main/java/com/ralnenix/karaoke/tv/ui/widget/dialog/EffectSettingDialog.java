/*
 * Lets the user pick a preset sound effect from a horizontal list and fine-tune it with six
 * equalizer and six reverb sliders on two tabs. Each change is heard through
 * EffectManager.setCustomPcm, and the result can be saved as a new custom effect. The list holds
 * new EffectTypeModel objects built from EffectManager's entries in loadEffects, and selectedModel
 * is the one the sliders currently show. applyEffect copies a model's arrays into the sliders and
 * pushes them to EffectManager, while readEquilArray and readReverbArray read the sliders back
 * into arrays. Focus moves between the list, the tabs and the sliders through the direction hooks,
 * and focusing a tab swaps the visible panel.
 */
package com.ralnenix.karaoke.tv.ui.widget.dialog;

import android.content.Context;
import android.content.DialogInterface;
import android.graphics.Rect;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.KeyEvent;
import android.view.View;
import android.view.inputmethod.EditorInfo;
import android.widget.Button;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.play.effect.EffectManager;
import com.ralnenix.karaoke.tv.play.effect.EffectType;
import com.ralnenix.karaoke.tv.play.effect.EffectTypeModel;
import com.ralnenix.karaoke.tv.ui.widget.CustomSeekView;
import com.ralnenix.karaoke.tv.ui.widget.EffectMaskView;
import com.ralnenix.widget.FocusableListAdapter;
import com.ralnenix.widget.TlcyRecycleView;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class EffectSettingDialog extends BaseDialog implements View.OnClickListener,
        View.OnFocusChangeListener,
        CustomSeekView.IMaksViewChangeListener,
        CustomSeekView.ISeekBarProgressChangeListener {
    /**
     * Working list shown in the adapter; slider edits are written back into these entries when the
     * user clicks another item.
     */
    private ArrayList<EffectTypeModel> effectModels;
    private TlcyRecycleView effectList;
    private EffectTypeAdapter effectAdapter;
    /**
     * 均衡切换按钮View
     */
    private Button equilButton;
    /**
     * 混响切换按钮View
     */
    private Button reverbButton;

    private CustomSeekView equilSeekOne;
    private CustomSeekView equilSeekTwo;
    private CustomSeekView equilSeekThree;
    private CustomSeekView equilSeekFour;
    private CustomSeekView equilSeekFive;
    private CustomSeekView equilSeekSix;

    private CustomSeekView reverbSeekOne;
    private CustomSeekView reverbSeekTwo;
    private CustomSeekView reverbSeekThree;
    private CustomSeekView reverbSeekFour;
    private CustomSeekView reverbSeekFive;
    private CustomSeekView reverbSeekSix;
    /**
     * 遮罩view
     */
    private EffectMaskView maskView;
    /**
     * 均衡设置视图
     */
    private View equilPanel;
    /**
     * 混响设置视图
     */
    private View reverbPanel;

    private Button saveButton;

    /**
     * 当前选中的音效
     */
    private EffectTypeModel selectedModel;
    /**
     * 实际选中的音效项
     */
    private int selectedIndex = 0;

    /**
     * 当前TAB选中view
     */
    private View currentTab = reverbButton;
    /**
     * Hidden while the name dialog is open and shown again when that dialog is dismissed.
     */
    private View contentView;

    /**
     * Kept as a field so the editor action listener can call validateName on the dialog it belongs
     * to.
     */
    private SaveEffectDialog nameDialog;

    /**
     * Adds the given gap on the left of every item except adapter position 0, so gaps fall only
     * between items. It reads the position from the view's tag, which must be a
     * FocusableListAdapter.ItemViewHolder.
     */
    public static class SpaceItemDecoration extends RecyclerView.ItemDecoration {
        private int DividerSIZE;
        public SpaceItemDecoration(int space) {
            this.DividerSIZE = space;
        }

        @Override
        public void getItemOffsets(Rect outRect, View view, RecyclerView parent, RecyclerView.State state) {
            if (((FocusableListAdapter.ItemViewHolder) view.getTag()).position != 0) {
                outRect.left = DividerSIZE;
            }
        }

    }

    public EffectSettingDialog(Context context) {
        super(context, R.style.dialog);
        // The content view must be set before initViews, because its findViewById calls search the
        // dialog's window.
        contentView = ScreenAdapter.inflate(R.layout.view_custom_effect_audio,null);
        setContentView(contentView);
        initViews(contentView);
    }

    private void initViews(View view) {
        effectList = findViewById(R.id.tlcy_rclv);
        effectList.addItemDecoration(new SpaceItemDecoration(7));
        effectList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));
        effectAdapter = new EffectTypeAdapter(R.layout.item_rvlist_effect_modles);
        // Before switching, the current slider values are stored into the previous selectedModel,
        // so edits on one preset survive moving to another. applyEffect then loads the clicked
        // model and makes it selectedModel.
        effectAdapter.setItemFocusListener(new EffectTypeAdapter.OnEffectClickListener() {
            @Override
            public void onEffectClick(EffectTypeModel model) {
                selectedModel.equilibriumArray = readEquilArray();
                selectedModel.reverberationArray = readReverbArray();
                Logger.log("requestIndex:" + selectedIndex);
                selectedIndex = effectModels.indexOf(model);
                applyEffect(model);

            }
        });
        // Focus or selection only updates the index; the sliders change only on click.
        effectAdapter.setSelectListener(new EffectTypeAdapter.OnEffectSelectedListener() {
            @Override
            public void onEffectSelected(boolean isCustomizeTypeSelected, View view, EffectTypeModel model, boolean focusChanged) {
                selectedIndex = effectModels.indexOf(model);

            }
        });
        effectList.setAdapter(effectAdapter);
        // loadEffects fills effectModels and selectedIndex, so it must run before setItems and
        // before the scroll and applyEffect at the end.
        loadEffects();
        effectAdapter.setItems(effectModels);
        reverbButton = view.findViewById(R.id.tv_reverberation);
        // The reverb tab starts as currentTab and is marked selected; onFocusChange swaps the tab
        // and the panels from here.
        currentTab = reverbButton;
        currentTab.setSelected(true);
        equilButton = view.findViewById(R.id.tv_equilibrium);

        reverbButton.setOnFocusChangeListener(this);
        equilButton.setOnFocusChangeListener(this);
        equilPanel = view.findViewById(R.id.view_equil);
        reverbPanel = view.findViewById(R.id.view_rever);

        reverbSeekOne = findViewById(R.id.csv_one);//干声增益
        reverbSeekTwo = findViewById(R.id.csv_two);//湿声增益
        reverbSeekThree = findViewById(R.id.csv_three);//混响时间
        reverbSeekFour = findViewById(R.id.csv_four);//回声间隔
        reverbSeekFive = findViewById(R.id.csv_five);//回声时长
        reverbSeekSix = findViewById(R.id.csv_six);//回声增益

        saveButton = findViewById(R.id.btn_save);

        equilSeekOne = findViewById(R.id.equil_one);
        equilSeekTwo = findViewById(R.id.equil_two);
        equilSeekThree = findViewById(R.id.equil_three);
        equilSeekFour = findViewById(R.id.equil_four);
        equilSeekFive = findViewById(R.id.equil_five);
        equilSeekSix = findViewById(R.id.equil_six);

        // The sliders are configured before applyEffect sets their progress at the end of this
        // method.
        setupEquilSeeks();
        setupReverbSeeks();

        equilButton.setOnFocusChangeListener(this);
        reverbButton.setOnFocusChangeListener(this);
        saveButton.setOnClickListener(this);
        maskView = findViewById(R.id.maskView);
        effectList.scrollToPosition(selectedIndex);
        // This first applyEffect also sets selectedModel, which onEffectClick, readReverbArray and
        // onSeekFinished read without a null check.
        applyEffect(effectModels.get(selectedIndex));
        Logger.log("-------aaa---- intdex:" + selectedIndex);
    }

    /**
     * Wraps each entry of EffectManager's list in a new EffectTypeModel and marks the manager's
     * current index as selected. An effectIndex outside the list, or an empty list, makes get
     * throw IndexOutOfBoundsException.
     */
    private void loadEffects() {
        selectedIndex = EffectManager.getInstance().effectIndex;
        effectModels = new ArrayList<>();
        for (EffectTypeModel mode : EffectManager.getInstance().getEffectTypeList()) {
            effectModels.add(new EffectTypeModel(mode));
        }
        effectModels.get(selectedIndex).isSelected = true;
    }

    /**
     * Labels and wires the six reverb sliders, each passing this dialog to configure. Five of them
     * share one DirectProgressConverter, while the echo-interval slider uses
     * TenfoldProgressConverter.
     */
    private void setupReverbSeeks() {
        CustomSeekView.DirectProgressConverter directConverter = new CustomSeekView.DirectProgressConverter();
        reverbSeekOne.setTvText("干声增益");
        reverbSeekOne.setISeekBarProgressChangeListener(this);
        reverbSeekOne.setIProgressBarConverter(directConverter);
        reverbSeekOne.configure(15, this);

        reverbSeekTwo.setTvText("湿声增益");
        reverbSeekTwo.setISeekBarProgressChangeListener(this);
        reverbSeekTwo.setIProgressBarConverter(directConverter);
        reverbSeekTwo.configure(15, this);


        reverbSeekThree.setTvText("混响时间");
        reverbSeekThree.setISeekBarProgressChangeListener(this);
        reverbSeekThree.setIProgressBarConverter(directConverter);
        reverbSeekThree.configure(10, this);

        CustomSeekView.TenfoldProgressConverter tenfoldConverter = new CustomSeekView.TenfoldProgressConverter();
        reverbSeekFour.setTvText("回声间隔");
        reverbSeekFour.setISeekBarProgressChangeListener(this);
        reverbSeekFour.setIProgressBarConverter(tenfoldConverter);
        reverbSeekFour.configure(1000, this);

        reverbSeekFive.setTvText("回声时长");
        reverbSeekFive.setISeekBarProgressChangeListener(this);
        reverbSeekFive.setIProgressBarConverter(directConverter);
        reverbSeekFive.configure(10, this);

        reverbSeekSix.setTvText("回声增益");
        reverbSeekSix.setISeekBarProgressChangeListener(this);
        reverbSeekSix.setIProgressBarConverter(directConverter);
        reverbSeekSix.configure(10, this);
    }

    /**
     * All six equalizer sliders share one OffsetProgressConverter and get no labels here.
     */
    private void setupEquilSeeks() {
        CustomSeekView.OffsetProgressConverter converter = new CustomSeekView.OffsetProgressConverter();
        equilSeekOne.setIProgressBarConverter(converter);
        equilSeekOne.configure(6, this);
        equilSeekOne.setISeekBarProgressChangeListener(this);

        equilSeekTwo.setIProgressBarConverter(converter);
        equilSeekTwo.configure(6, this);
        equilSeekTwo.setISeekBarProgressChangeListener(this);

        equilSeekThree.setIProgressBarConverter(converter);
        equilSeekThree.configure(6, this);
        equilSeekThree.setISeekBarProgressChangeListener(this);

        equilSeekFour.setIProgressBarConverter(converter);
        equilSeekFour.configure(6, this);
        equilSeekFour.setISeekBarProgressChangeListener(this);

        equilSeekFive.setIProgressBarConverter(converter);
        equilSeekFive.configure(6, this);
        equilSeekFive.setISeekBarProgressChangeListener(this);

        equilSeekSix.setIProgressBarConverter(converter);
        equilSeekSix.configure(6, this);
        equilSeekSix.setISeekBarProgressChangeListener(this);
    }

    /**
     * 读取均衡抬取值
     */
    private int[] readEquilArray() {
        // The order matches equilibriumArray as applyEffect reads it: slider one at index 0
        // through slider six at index 5.
        return new int[]{equilSeekOne.getCurProgress(), equilSeekTwo.getCurProgress(),
                equilSeekThree.getCurProgress(),
                equilSeekFour.getCurProgress(),
                equilSeekFive.getCurProgress(),
                equilSeekSix.getCurProgress()};
    }

    /**
     * 读取混响设置值
     * 1 干声增益
     * 4 湿声增益
     * 5 混响时间
     * 7 回声间隔
     * 8 回声时长
     * 9 回声增益
     * 其余项沿用当前音效的值
     */
    private int[] readReverbArray() {
        // Builds a 10-entry array. Slots 1, 4, 5, 7, 8 and 9 come from the six sliders in order.
        // Slots 0, 2, 3 and 6 are taken from selectedModel, which must be non-null and hold at
        // least 7 entries. applyEffect reads the same six slots back, so the two stay paired.
        return new int[]{selectedModel.getReverberationArray()[0], reverbSeekOne.getCurProgress(),
                selectedModel.getReverberationArray()[2], selectedModel.getReverberationArray()[3],
                reverbSeekTwo.getCurProgress(),
                reverbSeekThree.getCurProgress(), selectedModel.getReverberationArray()[6],
                reverbSeekFour.getCurProgress(), reverbSeekFive.getCurProgress(),
                reverbSeekSix.getCurProgress()};
    }

    private void saveEffect() {
        // A fresh name dialog is built on each save, prefilled with the first unused default name.
        nameDialog = new SaveEffectDialog(getContext());
        nameDialog.setName(generateEffectName());
        nameDialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialog) {
                // Restores the settings view however the name dialog closes.
                if (contentView != null && contentView.getVisibility() == View.GONE) {
                    contentView.setVisibility(View.VISIBLE);
                }
            }
        });
        nameDialog.getInputView().setOnEditorActionListener(new TextView.OnEditorActionListener() {
            @Override
            public boolean onEditorAction(TextView v, int actionId, KeyEvent event) {
                // DONE, or an Enter key-down, runs validateName against the manager's list, and
                // its result decides whether the editor action is consumed. The DONE test comes
                // first, so event is only read when actionId is 0.
                if ((actionId == EditorInfo.IME_ACTION_DONE)
                        || (actionId == 0 && event.getKeyCode() == KeyEvent.KEYCODE_ENTER && event.getAction() == KeyEvent.ACTION_DOWN)
                        ) {
                    return nameDialog.validateName(EffectManager.getInstance().getEffectTypeList());
                }
                return false;
            }
        });
        nameDialog.setListener(new SaveEffectDialog.OnEffectNameInputListener() {
            @Override
            public void onNameInput(String effectName) {
                // The new effect takes the current slider values and is typed CUSTOM.
                EffectTypeModel model = new EffectTypeModel(EffectType.CUSTOM,
                        readEquilArray(),
                        readReverbArray(), effectName);
                EffectManager.getInstance().addCustomEffect(model);

                ToastHelper.showAppMessage(getContext(), "自定义音效保存成功！");
                dismiss();
            }
        });
        // The settings view is hidden while the name dialog is on screen.
        contentView.setVisibility(View.GONE);
        nameDialog.show();
    }

    /**
     * Returns the base my_effect string if no list entry matches a model built from it. Otherwise
     * it appends 1, 2 and so on and returns the first candidate with no match. For example, with
     * the base and base plus 1 both taken, the result is base plus 2.
     */
    private String generateEffectName() {
        String name = ScreenAdapter.getString(R.string.my_effect);
        EffectTypeModel model = new EffectTypeModel(name);
        if (EffectManager.getInstance().getEffectTypeList().contains(model)) {
            for (int index = 0; index < Integer.MAX_VALUE; index++) {
                model = new EffectTypeModel(ScreenAdapter.getString(R.string.my_effect) + (index + 1));
                if (!EffectManager.getInstance().getEffectTypeList().contains(model)) {
                    break;
                }
            }
        }
        return model.effectName;
    }

    @Override
    protected boolean onDownKey() {
        // Down from the reverb tab moves focus to the list item at selectedIndex instead of
        // letting the usual focus search decide.
        if (reverbButton.hasFocus()) {
            effectList.setlectFocusItem(selectedIndex);
            return true;
        }
        return super.onDownKey();
    }


    @Override
    public void hideMask() {
        if (maskView != null) {
            maskView.setVisibility(View.GONE);
        }
    }

    @Override
    public void showMask(View anchorView) {
        // Covers the anchor exactly, using its width, height and on-screen position.
        maskView.setMaskSize(anchorView.getWidth(), anchorView.getHeight());
        int x_y[] = new int[2];
        anchorView.getLocationOnScreen(x_y);
        maskView.setMaskPosition(x_y[0], x_y[1]);
        maskView.setVisibility(View.VISIBLE);
    }

    /**
     * Makes the model selectedModel, loads its arrays into the sliders and pushes them, with eq_f
     * and eq_q, to EffectManager.setCustomPcm. A non-empty equalizer array must hold at least 6
     * entries and a non-empty reverb array at least 10, since fixed indexes are read. Reverb slots
     * 0, 2, 3 and 6 have no slider.
     */
    protected void applyEffect(EffectTypeModel jsonData) {
        selectedModel = jsonData;
            if (selectedModel != null) {
                if (jsonData.equilibriumArray != null
                        && jsonData.equilibriumArray.length > 0) {
                    int[] values = jsonData.equilibriumArray;
                    equilSeekOne.setInitProgress(values[0]);
                    equilSeekTwo.setInitProgress(values[1]);
                    equilSeekThree.setInitProgress(values[2]);
                    equilSeekFour.setInitProgress(values[3]);
                    equilSeekFive.setInitProgress(values[4]);
                    equilSeekSix.setInitProgress(values[5]);
                }
                if (jsonData.getReverberationArray() != null
                        && jsonData.getReverberationArray().length > 0) {

                    int[] values = jsonData.getReverberationArray();
                    reverbSeekOne.setInitProgress(values[1]);
                    reverbSeekTwo.setInitProgress(values[4]);
                    reverbSeekThree.setInitProgress(values[5]);
                    reverbSeekFour.setInitProgress(values[7]);
                    reverbSeekFive.setInitProgress(values[8]);
                    reverbSeekSix.setInitProgress(values[9]);
                }
                EffectManager.getInstance().setCustomPcm(selectedModel.effectType.getValue(), jsonData.getReverberationArray(),
                        jsonData.eq_f, jsonData.eq_q, jsonData.equilibriumArray);
            }
        }

    @Override
    protected boolean onUpKey() {
        // Up from the list goes to the reverb tab. With the equalizer tab selected, up returns to
        // that tab. With the reverb tab selected and neither it nor the save button focused, up
        // jumps to the list item at selectedIndex. Anything else, including the save button, falls
        // back to the default.
        if (effectList.hasFocus()) {
            reverbButton.requestFocus();
            return true;

        } else if ((equilButton.isSelected() && !saveButton.hasFocus())) {
            equilButton.requestFocus();
            return true;

        } else if ((reverbButton.isSelected() && !saveButton.hasFocus()) && !reverbButton.hasFocus()) {
            effectList.setlectFocusItem(selectedIndex);
            return true;

        } else {
            return super.onUpKey();

        }
    }

    @Override
    public boolean isMaskShown() {
        return maskView.getVisibility() == View.VISIBLE;
    }

    @Override
    protected boolean onLeftKey() {
        return super.onLeftKey();
    }

    @Override
    public void onSeekFinished() {
        // Each finished slider change resends all current values for selectedModel's type, so the
        // change is heard without saving; selectedModel itself is not updated here.
        int[] e = readEquilArray();
        int[] r = readReverbArray();
        EffectManager.getInstance().setCustomPcm(selectedModel.effectType.getValue(),r,selectedModel.eq_f,selectedModel.eq_q,e);
    }

    @Override
    protected boolean onRightKey() {
        // Right on the last reverb slider is consumed, so focus stays on it.
        if (reverbSeekSix.hasFocus()) {
            return true;
        }
        return super.onRightKey();
    }

    @Override
    public void onClick(View v) {
        if (v == saveButton) {
            saveEffect();
        }
    }

    @Override
    public void onFocusChange(View v, boolean hasFocus) {
        // Tabs switch on focus, not on click: a tab that gains focus while not selected becomes
        // currentTab and shows its panel. Losing focus changes nothing.
        if (hasFocus) {
            if (v == equilButton) {
                if (!equilButton.isSelected()) {
                    if (currentTab != null) {
                        currentTab.setSelected(false);
                        currentTab = equilButton;
                        currentTab.setSelected(true);
                    }
                    reverbPanel.setVisibility(View.GONE);
                    equilPanel.setVisibility(View.VISIBLE);
                }
            } else if (v == reverbButton) {
                if (!reverbButton.isSelected()) {
                    currentTab.setSelected(false);
                    currentTab = reverbButton;
                    currentTab.setSelected(true);
                    reverbPanel.setVisibility(View.VISIBLE);
                    equilPanel.setVisibility(View.GONE);
                }
            }
        }
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {
        // Same routing as BaseDialog.onKey, run on the dialog's own key-down path; keys the hooks
        // leave unconsumed go to the default dialog handling.
        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            switch (event.getKeyCode()) {
                case KeyEvent.KEYCODE_DPAD_UP:
                    if (onUpKey()) {
                        return true;
                    }
                    break;

                case KeyEvent.KEYCODE_DPAD_DOWN:
                    if (onDownKey()) {

                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_LEFT:
                    if (onLeftKey()) {
                        return true;
                    }
                    break;
                case KeyEvent.KEYCODE_DPAD_RIGHT:
                    if (onRightKey()) {
                        return true;
                    }
                    break;
            }
        }
        return super.onKeyDown(keyCode, event);
    }
}
