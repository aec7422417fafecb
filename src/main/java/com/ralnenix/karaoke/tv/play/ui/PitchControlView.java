/*
 * Shows a pitch control as a dialog for pitches from -5 to +5: a caption, a row of ten tone
 * blocks, a thumb marker and a numeric value. Blocks 0 to 4 stand for the negative steps and
 * blocks 5 to 9 for the positive ones, so the edge between blocks 4 and 5 is pitch 0. Lit blocks
 * run from that edge out to the current pitch. setVisible redraws the whole row for a given pitch.
 * The DPAD left and right keys step currentPitch by one: they recolour just the block that
 * changed, move the thumb and push the value to PlayerInfo through setIndex. A step is refused
 * with a toast when the info panel reports a state other than play or pause.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;

import com.ralnenix.karaoke.impls.ui.widget2.BaseWidget;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.platform.PlatformConfig;
import com.ralnenix.karaoke.interfaces.player2.PlayerState;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerInfo;
import com.ralnenix.karaoke.interfaces.ui.player.control.PlayerView;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.impls.base.BaseFragment;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.util.ClientServiceLocator;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;

public class PitchControlView extends BaseDialog implements PlayerView {

    PlayerInfo info;
    /**
     * Holds the ten blocks in creation order. For a positive pitch p the outermost lit block is 5
     * + p - 1; for a negative p it is 5 + p. Example: pitch +2 lights blocks 5 and 6, and pitch -2
     * lights blocks 3 and 4.
     */
    ArrayList<BaseWidget> toneBlocks = new ArrayList<>(10);
    final int blockCount = 10;
    final int maxPitch = 5;
    final int maxPitchStep = 5;
    final int minPitch = -5;
    int inactiveColor;
    int activeColor;
    final int blockWidth;
    final int thumbWidth;
    final int thumbHeight;
    /**
     * Kept within -5..+5 by the clamps in increasePitch and decreasePitch; setVisible stores its
     * argument without clamping.
     */
    int currentPitch;
    Context context;
    GradientDrawable background;
    ImageView thumbView;
    TextWidget valueLabel;

    public PitchControlView(Context context, BaseFragment fragment) {
        super(context);
        // Unlit blocks are white at alpha 51 (20%); lit blocks are fully opaque.
        this.inactiveColor = Color.argb(51, 255, 255, 255);
        this.activeColor = Color.argb(255, 0, 158, 252);
        this.blockWidth = 66;
        this.thumbWidth = 34;
        this.thumbHeight = 36;
        this.currentPitch = 0;
        // context must be stored before the createToneBlock calls below, because each block is
        // built from this.context and takes inactiveColor, which is set above.
        this.context = context;
        this.background = new GradientDrawable();
        // Shape 0 is GradientDrawable.RECTANGLE; it is drawn with 8-pixel rounded corners as the
        // panel behind the controls.
        this.background.setShape(0);
        this.background.setColor(-432259254);
        this.background.setCornerRadius(8.0F);
        RelativeView rootView = new RelativeView(context);
        RelativeView background = new RelativeView(context);
        background.setPosition(960, 150);
        background.setBackground(this.background);
        background.setRotation(13);
        rootView.attachTo(background);
        this.setContentView(rootView.getView2(), new ViewGroup.LayoutParams(-1, -1));
        TextWidget label = new TextWidget(context);
        label.setBounds(0, 0, -2, -2);
        label.setId(UiUtils.nextRequestCode());
        label.setRotation(15);
        label.setRotation(9);
        label.setLeftMargin(10);
        label.applyRightMargin(10);
        label.setText2(context.getResources().getString(R.string.change_tone));
        label.setTextSize2(30);
        label.setTextColor2(-1);
        label.setSingleLineOnly();
        label.setMinimumWidth2(170);
        label.setGravity2(Gravity.CENTER);
        background.attachTo(label);
        // Each block is placed through setSize against the id of its predecessor, and the first
        // one against the caption.
        BaseWidget block = this.createToneBlock(label);
        background.attachTo(block);
        this.toneBlocks.add(0, block);

        for(int i = 1; i < 10; ++i) {
            block = this.createToneBlock(block);
            this.toneBlocks.add(i, block);
            background.attachTo(block);
        }

        // The thumb's 34 by 36 bounds and -17 margin match thumbWidth, thumbHeight and the offset
        // that updateThumbPosition uses, so it starts anchored to block 5, as for pitch 0.
        ImageWidget thumb = new ImageWidget(context);
        thumb.setBounds(0, 0, 34, 36);
        thumb.setScaleType2(ImageView.ScaleType.FIT_XY);
        thumb.setSize(0, this.toneBlocks.get(5).getId());
        thumb.applyRightMargin(-17);
        thumb.setRotation(15);
        thumb.setTopMargin(2);
        thumb.setFocusIndex(R.drawable.progress_focus_thumb);
        background.attachTo(thumb);
        this.thumbView = (ImageView)thumb.getView2();
        this.valueLabel = new TextWidget(context);
        this.valueLabel.setText2("0");
        this.valueLabel.setTextColor2(-1);
        this.valueLabel.setBounds(0, 0, -2, -2);
        this.valueLabel.setRotation(15);
        // The value label is placed against the last block, toneBlocks.get(9).
        this.valueLabel.setSize(1, this.toneBlocks.get(9).getId());
        this.valueLabel.setTextSize2(48);
        this.valueLabel.setLeftMargin(40);
        background.attachTo(this.valueLabel);
    }

    /**
     * Moves the thumb onto the edge that marks currentPitch and refreshes the value label. "right"
     * anchors it RIGHT_OF (rule 1) block currentPitch + 4; "left" anchors it LEFT_OF (rule 0)
     * block currentPitch + 5. The -17 margin, half of the 34-pixel thumb, centres the thumb over
     * that edge. For pitch 0 both anchors reach the edge between blocks 4 and 5. "right" needs
     * currentPitch >= -4 and "left" needs currentPitch <= 4, or the index falls outside 0..9.
     */
    private void updateThumbPosition(String direction) {
        RelativeLayout.LayoutParams oldParam = (RelativeLayout.LayoutParams)this.thumbView.getLayoutParams();
        // Fresh params start with no rules, so the previous RIGHT_OF or LEFT_OF anchor does not
        // stay alongside the new one.
        RelativeLayout.LayoutParams newParam = new RelativeLayout.LayoutParams(oldParam.width, oldParam.height);
        if("right".equals(direction)) {
            newParam.addRule(1, this.toneBlocks.get(this.currentPitch + 5 - 1).getId());
            newParam.setMargins(-17, 0, 0, 0);
        } else {
            newParam.addRule(0, this.toneBlocks.get(this.currentPitch + 5).getId());
            newParam.setMargins(0, 0, -17, 0);
        }

        // Rule 15 is CENTER_VERTICAL; the 2-pixel top margin repeats the thumb's initial one.
        newParam.addRule(15);
        newParam.topMargin = 2;
        this.thumbView.setLayoutParams(newParam);
        // Positive values get an explicit plus, e.g. +3; zero shows 0, and negative values keep
        // their own minus sign, e.g. -2.
        this.valueLabel.setText2(this.currentPitch > 0?"+" + this.currentPitch:"" + this.currentPitch);
    }

    /**
     * Creates one 66 by 10 unlit block with a fresh id, so the next block, the thumb or the value
     * label can be placed against it.
     */
    BaseWidget createToneBlock(BaseWidget reference) {
        BaseWidget w = new TextWidget(this.context);
        w.setId(UiUtils.nextRequestCode());
        w.setBounds(0, 0, 66, 10);
        w.setRotation(15);
        w.setSize(1, reference.getId());
        w.setBackgroundColor(this.inactiveColor);
        return w;
    }

    /**
     * Redraws the row for an absolute pitch: every block is reset to unlit, then the blocks
     * between the centre and value are lit. value must lie in -5..+5 or a lookup falls outside the
     * ten blocks. Example: value 3 lights blocks 5, 6 and 7 and puts the thumb right of block 7.
     */
    @Override
    public void setVisible(int value) {
        int i;
        for(i = 0; i < this.toneBlocks.size(); ++i) {
            this.toneBlocks.get(i).setBackgroundColor(this.inactiveColor);
        }

        this.currentPitch = value;
        if(value >= 0) {
            for(i = 1; i <= value; ++i) {
                this.toneBlocks.get(i - 1 + 5).setBackgroundColor(this.activeColor);
            }

            this.updateThumbPosition("right");
        } else if(value < 0) {
            for(i = 0; i > value; --i) {
                this.toneBlocks.get(i - 1 + 5).setBackgroundColor(this.activeColor);
            }

            this.updateThumbPosition("left");
        }

    }

    /**
     * The arrow keys only act once info is set; while it is null, both steps change nothing but
     * still report the key as handled.
     */
    @Override
    public void setInfo(PlayerInfo info) {
        this.info = info;
    }

    /**
     * Steps the pitch up by one, capped at +5, and changes exactly one block. Example: going from
     * -3 to -2 unlights block 2, and going from 0 to 1 lights block 5. At +5 the pitch stays at +5
     * and block 9 is lit again. Always returns true.
     */
    boolean increasePitch() {
        if(this.info != null) {
            // A null info panel does not block the change; only a panel whose state is neither
            // play nor pause does.
            if(this.info.getInfoPanel() != null && this.info.getInfoPanel().getPlayState() != PlayerState.play && this.info.getInfoPanel().getPlayState() != PlayerState.pause) {
                ToastHelper.showResToast(this.getContext(), R.string.dopitch);
            } else {
                ++this.currentPitch;
                if(this.currentPitch > 5) {
                    this.currentPitch = 5;
                }

                if(this.currentPitch > 0) {
                    this.toneBlocks.get(this.currentPitch - 1 + 5).setBackgroundColor(this.activeColor);
                } else {
                    this.toneBlocks.get(this.currentPitch - 1 + 5).setBackgroundColor(this.inactiveColor);
                }

                this.updateThumbPosition("right");
                if(this.info != null) {
                    this.info.setIndex(this.currentPitch);
                }
            }
        }

        return true;
    }

    @Override
    public void onVisit(ViewNode w) {
    }

    /**
     * Mirror of increasePitch, capped at -5. Example: going from 1 to 0 unlights block 5, and
     * going from 0 to -1 lights block 4. At -5, block 0 stays lit.
     */
    boolean decreasePitch() {
        if(this.info != null) {
            if(this.info.getInfoPanel() != null && this.info.getInfoPanel().getPlayState() != PlayerState.play && this.info.getInfoPanel().getPlayState() != PlayerState.pause) {
                ToastHelper.showResToast(this.getContext(), R.string.dopitch);
            } else {
                --this.currentPitch;
                if(this.currentPitch < -5) {
                    this.currentPitch = -5;
                }

                if(this.currentPitch >= 0) {
                    this.toneBlocks.get(this.currentPitch + 5).setBackgroundColor(this.inactiveColor);
                } else {
                    this.toneBlocks.get(this.currentPitch + 5).setBackgroundColor(this.activeColor);
                }

                this.updateThumbPosition("left");
                if(this.info != null) {
                    this.info.setIndex(this.currentPitch);
                }
            }
        }

        return true;
    }

    @Override
    public boolean onKeyDown(int keyCode, KeyEvent event) {
        switch(keyCode) {
            // Left and right always return true here, so the base dialog never receives them.
            case KeyEvent.KEYCODE_DPAD_LEFT:
                return this.decreasePitch();
            case KeyEvent.KEYCODE_DPAD_RIGHT:
                return this.increasePitch();
            // Volume keys, like every other key not listed, reach the base dialog through the call
            // at the end.
            case KeyEvent.KEYCODE_VOLUME_UP:
                if(ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_haisi_general_dma) {
                }
                break;
            case KeyEvent.KEYCODE_VOLUME_DOWN:
                if(ClientServiceLocator.clientType == PlatformConfig.PlatformType.TV_skyworth_haisi_general_dma) {
                }
                break;
            default:
                break;
        }
        return super.onKeyDown(keyCode, event);
    }
}
