/*
 * A focusable person-center tile whose inner selectedView, not the tile itself, takes focus and
 * clicks, which are forwarded to the registered listeners. The layout is chosen by device group at
 * construction, and setters fill an icon, a main tip, and either a second tip line or an account
 * row with two counts. Focus changes scale the whole tile.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.config.DeviceModelChecker;
import com.ralnenix.karaoke.util.ScaleAnimator;

import me.lxw.dtl.view.ScreenAdapter;

public class PersonCenterButton extends RelativeLayout implements View.OnClickListener, View.OnFocusChangeListener {
	private RelativeLayout selectedView;
	private ImageView iconView;
	private RelativeLayout rootContainer;
	private TextView textTipView;
	private TextView secondTextTipView;
	private ButtonClickListener listener;
	private FocusListener focusLinstener;
	private TextView zsNumView;
	private TextView kNumView;
	private ImageView zsIconView;
	private ImageView kIconView;
	private View accountLayout;

	public PersonCenterButton(Context context) {
		// Both shorter constructors delegate to the three-argument one, so views are always
		// inflated and listeners bound.
		this(context, null);
	}

	public PersonCenterButton(Context context, AttributeSet attrs) {
		this(context, attrs, 0);
	}

	public PersonCenterButton(Context context, AttributeSet attrs, int defStyleAttr) {
		super(context, attrs, defStyleAttr);
		// initViews must run before bindListeners, which uses the selectedView it assigns.
		initViews();
		bindListeners();
	}

	private void bindListeners() {
		selectedView.setOnFocusChangeListener(this);
		selectedView.setOnClickListener(this);
	}

	private void initViews() {
		// Both layouts must provide every id looked up below, or the later setters would hit
		// missing views.
		if (DeviceModelChecker.getInstance().isSharpGroup()) {
			inflate(getContext(), R.layout.person_center_sharp_button, this);
		} else {
			inflate(getContext(), R.layout.person_center_button, this);
		}
		selectedView = (RelativeLayout) findViewById(R.id.selected_view);
		iconView = (ImageView) findViewById(R.id.icon);
		textTipView = (TextView) findViewById(R.id.textTip);
		secondTextTipView = (TextView) findViewById(R.id.secondTextTip);
		accountLayout = findViewById(R.id.account_layout);
		zsNumView = (TextView) findViewById(R.id.zs_num_view);
		kNumView = (TextView) findViewById(R.id.k_num_view);
		zsIconView = (ImageView) findViewById(R.id.zs_icon);
		kIconView = (ImageView) findViewById(R.id.k_icon);
		rootContainer = (RelativeLayout) findViewById(R.id.rely_conitaner);
	}

	public void requestSelectFocus() {
		selectedView.requestFocus();
	}

	public void setContainerSize(int width, int height) {
		// New LayoutParams replace rootContainer's current ones, so any rules or margins from XML
		// are discarded; width and height are scaled by ScreenAdapter.
		RelativeLayout.LayoutParams layoutParams = new RelativeLayout.LayoutParams(ScreenAdapter.scaleInt(width), ScreenAdapter.scaleInt(height));
		rootContainer.setLayoutParams(layoutParams);
	}

	/**
	 * Hides the second tip and shows the account row; the order of arguments is KNum then zsNum,
	 * each written as a decimal string.
	 */
	public void setAccountNumbers(int KNum, int zsNum) {
		secondTextTipView.setVisibility(GONE);
		accountLayout.setVisibility(VISIBLE);
		zsNumView.setText(zsNum+"");
		kNumView.setText(KNum+"");
	}

	public TextView getTextTIPView() {
		return textTipView;
	}

	/**
	 * Returns secondTextTipView; the main tip is returned by getTextTIPView.
	 */
	public TextView getTextTipView() {
		return secondTextTipView;
	}

	@Override
	public boolean hasFocus() {
		// selectedView can still be null if this override is called before initViews has run, so
		// null reports no focus.
		return selectedView == null ? false : selectedView.hasFocus();
	}

	@Override
	public void onClick(View v) {
		if (listener != null) {
			// Passes this tile, not the inner view that was clicked, so listeners can tell tiles
			// apart.
			listener.onButtonClick(this);
		}
	}

	@Override
	public void onFocusChange(View v, boolean hasFocus) {
		// Scales the whole tile with 1.1 factors, passing hasFocus so both gaining and losing
		// focus are handled.
		ScaleAnimator.create().scaleView(this, hasFocus, 1.1f, 1.1f);
		if (focusLinstener != null) {
			focusLinstener.onFocusChanged(hasFocus);
		}
	}

	public void setFocusLinstener(FocusListener focusLinstener) {
		this.focusLinstener = focusLinstener;
	}

	public void setIconRes(int id) {
		iconView.setBackgroundResource(id);
	}

	public void setListener(ButtonClickListener listener) {
		this.listener = listener;
	}

	/**
	 * Hides the account row and shows secondTextTipView in its place, including after
	 * setAccountNumbers.
	 */
	public void setSecondTip(String tip) {
		accountLayout.setVisibility(GONE);
		secondTextTipView.setVisibility(VISIBLE);
		secondTextTipView.setText(tip);
	}

	public void setSecondTipViewTextColor(int color) {
		secondTextTipView.setTextColor(color);
	}

	public void setTextTip(String tip) {
		textTipView.setText(tip);
	}


	public interface ButtonClickListener {
		void onButtonClick(View v);
	}

	public interface FocusListener {
		void onFocusChanged(boolean hasFocused);
	}

}
