/*
 * Builds a dialog whose panel holds an advice line and a horizontal row of four focusable menu
 * items: lower definition, download, continue and quit. Each item is handed this dialog as its
 * ViewNode.ViewVisitor through visit(this). When onVisit is called, the node is matched by
 * identity against the four stored items and forwarded to the matching PlayMenuListener method.
 * AppConfig.downloadEnabled picks the advice string and decides whether the download item is
 * shown.
 */
package com.ralnenix.karaoke.tv.play.ui;

import android.content.Context;
import android.graphics.drawable.GradientDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.impls.ui.widget2.LinearView;
import com.ralnenix.karaoke.impls.ui.widget2.RelativeView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.karaoke.util.UiUtils;
import com.talbezo.karaoke.api.AppConfig;

public class PlayMenuDialog extends BaseDialog implements ViewNode.ViewVisitor {
  public static interface PlayMenuListener {
    void onLowDefinition();

    void onDownload();

    void onContinue();

    void onQuit();
  }

  /**
   * Kept only so onVisit can recognise which item it was handed, by reference comparison.
   */
  private final MenuItemView lowDefItem, downloadItem, continueItem, quitItem;

  /**
   * May be null, for example before setPlayerListener is called; onVisit then does nothing for any
   * item.
   */
  PlayMenuListener listener;

  /**
   * A fixed 300 by 140 focusable tile with a selector background and a centred white 42-size
   * label.
   */
  public static class MenuItemView extends RelativeView {
    private TextWidget label;

    public MenuItemView(Context context) {
      super(context);
      enableFocus();
      setPosition(300, 140);
      setBackgroundResource2(R.drawable.defintion_selector);
      initLabel(context);
    }

    private void initLabel(Context context) {
      label = new TextWidget(context);
      label.setTextSize2(42);
      label.setTextColor2(0xffffffff);
      label.setGravity2(Gravity.CENTER);
      label.setRotation(13);
      this.attachTo(label);
    }

    /**
     * A null text is ignored and the label keeps its previous text.
     */
    public void setText(String text) {
      if (text != null) {
        label.setText2(text);
      }
    }
  }

  private final GradientDrawable background = new GradientDrawable();

  public PlayMenuDialog(Context context) {
    super(context);
    background.setShape(GradientDrawable.RECTANGLE);
    background.setColor(0xe63c3f4a);
    background.setCornerRadius(8);
    LinearView container = new LinearView(context);
    RelativeView panel = new RelativeView(context);
    panel.setPosition(1600, 400);
    panel.setBackgroundResource2(R.drawable.dialog_shape_bg);
    panel.setRotation(13);
    container.attachTo(panel);
    // The outer container fills the dialog window, and the 1600 by 400 panel sits inside it.
    setContentView(container.getView2(), new ViewGroup.LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT,
        ViewGroup.LayoutParams.MATCH_PARENT));
    TextWidget adviseText = new TextWidget(context);
    // The advice line changes with the download setting, so it matches whether the download item
    // is visible.
    if (!AppConfig.downloadEnabled) {
      adviseText.setText2(context.getString(R.string.advise_switch_no_down));
    } else {
      adviseText.setText2(context.getString(R.string.advise_switch_down));
    }

    adviseText.setTextColor2(0xffffffff);
    adviseText.setTextSize2(48);
    adviseText.setGravity2(Gravity.CENTER_HORIZONTAL);
    adviseText.setRotation(10);
    adviseText.setTopMargin(70);
    panel.attachTo(adviseText);

    LinearView menuLayout = new LinearView(context);
    menuLayout.setPosition(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
    menuLayout.setId(UiUtils.nextRequestCode());
    menuLayout.setRotation(10);
    menuLayout.setRotation(14);
    menuLayout.setTopMargin(170);
    menuLayout.setLeftMargin(110);
    menuLayout.setVertical(false);
    panel.attachTo(menuLayout);
    lowDefItem = new MenuItemView(context);
    lowDefItem.setText(context.getString(R.string.switch_lowdefintion));
    // lowDefItem is given a fresh id from UiUtils.nextRequestCode because downloadItem.setSize
    // reads it just below.
    lowDefItem.setId(UiUtils.nextRequestCode());
    menuLayout.attachTo(lowDefItem);
    lowDefItem.visit(this);

    downloadItem = new MenuItemView(context);
    downloadItem.setText(context.getString(R.string.downlaod_song));
    downloadItem.setSize(1, lowDefItem.getId());
    downloadItem.setLeftMargin(60);
    menuLayout.attachTo(downloadItem);
    downloadItem.visit(this);
    // The download item is still built, attached and visited when downloading is off; only
    // setVisibility2(View.GONE) differs.
    if (!AppConfig.downloadEnabled) {
      downloadItem.setVisibility2(View.GONE);
    }
    continueItem = new MenuItemView(context);
    continueItem.setText(context.getString(R.string.continue_load));
    continueItem.setSize(1, menuLayout.getId());
    continueItem.setLeftMargin(60);
    menuLayout.attachTo(continueItem);
    continueItem.visit(this);

    quitItem = new MenuItemView(context);
    quitItem.setText(context.getString(R.string.quit_sing));
    quitItem.setSize(1, continueItem.getId());
    quitItem.setLeftMargin(60);
    menuLayout.attachTo(quitItem);
    quitItem.visit(this);
  }

  public void setPlayerListener(PlayMenuListener playerListener) {
    listener = playerListener;
  }

  /**
   * Nodes other than the four items are ignored. Because the check is on identity, only the exact
   * MenuItemView instances built in the constructor match.
   */
  @Override public void onVisit(ViewNode node) {
    if (node == lowDefItem) {
      if (listener != null) {
        listener.onLowDefinition();
      }
    } else if (node == downloadItem) {
      if (listener != null) {
        listener.onDownload();
      }
    } else if (node == continueItem) {
      if (listener != null) {
        listener.onContinue();
      }
    } else if (node == quitItem) {
      if (listener != null) {
        listener.onQuit();
      }
    }
  }
}
