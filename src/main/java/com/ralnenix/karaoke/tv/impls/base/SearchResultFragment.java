/*
 * Base for search result screens. initContent builds the result list and, around it, a hint icon,
 * a load-failure message, a record button, a progress view, an arrow image and a go-to-first hint.
 * The fragment is its own ViewVisitor. A visit on the list hides the failure text, and a visit on
 * the record button opens the pinyin search screen when the network is connected. Both key
 * handlers return noFocus, and canGoBack with no parent moves focus to the list or to the failure
 * text.
 */
package com.ralnenix.karaoke.tv.impls.base;

import android.graphics.Color;
import android.view.Gravity;
import android.view.KeyEvent;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.Toast;

import com.ralnenix.karaoke.util.UiUtils;
import com.ralnenix.karaoke.impls.ui.widget2.ButtonView;
import com.ralnenix.karaoke.impls.ui.widget2.ImageWidget;
import com.ralnenix.karaoke.impls.ui.widget2.ProgressView;
import com.ralnenix.karaoke.impls.ui.widget2.TextWidget;
import com.ralnenix.karaoke.impls.ui.widget.AdapterListView;
import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.interfaces.ui.list.ListView2;
import com.talbezo.karaoke.util.ClientParams;
import com.ralnenix.karaoke.tv.search.PinYinDianGeActivity;
import com.ralnenix.kalaok.lib.R;

public abstract class SearchResultFragment<T> extends DefaultFragment
		implements ViewNode.ViewVisitor {
	protected ListView2<T> searchList;
	protected ImageWidget hintIcon;
	protected TextWidget failText;
	protected ProgressView loadingIcon;
	protected ButtonView recordButton;
	protected ImageWidget zpIcon;

	protected ImageWidget arrowIcon;

	protected TextWidget gotoFirstText;


	/**
	 * Always noFocus here; ResultListFragment overrides both key handlers.
	 */
	@Override
	public FocusState dispatchKeyDown(KeyEvent event) {
		return FocusState.noFocus;
	}

	@Override
	public void initContent() {
		super.initContent();
		// The list is built first, so subclasses that call super.initContent can re-bound it
		// afterwards.
		initSearchList();
		hintIcon = new ImageWidget(getActivity());
		hintIcon.setBounds(213, 540, 44, 44);
		// hintIcon needs its id before failText is anchored to it below.
		hintIcon.setId(UiUtils.nextRequestCode());
		hintIcon.setScaleType2(ImageView.ScaleType.FIT_XY);
		hintIcon.setFocusIndex(R.drawable.ico_hint);
		// 4 is the value of View.INVISIBLE.
		hintIcon.setVisibility2(4);
		hintIcon.setVisibleOrGone(false);
		rootPage.attachTo(hintIcon);

		zpIcon = new ImageWidget(getActivity());
		zpIcon.setBounds(874, 334, 171, 149);
		zpIcon.setFocusIndex(R.drawable.ico_zp);
		zpIcon.setScaleType2(ImageView.ScaleType.FIT_XY);
		zpIcon.setVisibility2(4);
		rootPage.attachTo(zpIcon);
		

		failText = new TextWidget(getActivity());
		failText.setBounds(0, 430, 1800, ViewGroup.LayoutParams.WRAP_CONTENT);
		// failText gets its id before recordButton is anchored below it.
		failText.setId(UiUtils.nextRequestCode());
		failText.setText2(getResources().getString(
				R.string.listtab_dataloadfail));
		// Passes this fragment as visitor; onVisit does nothing for failText and handles only
		// searchList and recordButton.
		failText.visit(this);
		failText.setHidden(false);
		failText.setBringToFrontOnFocus(true);
		failText.setTextSize2(48);
		failText.setTextColor2(0xFFBABABA);
		failText.setVisibility2(4);
		failText.setGravity2(Gravity.CENTER);
		failText.setLeftMargin(14);
		// failText is placed RIGHT_OF hintIcon, using hintIcon's getId value as the anchor.
		failText.setSize(RelativeLayout.RIGHT_OF, hintIcon.getId());

		rootPage.attachTo(failText);

		recordButton = new ButtonView(getActivity());
		recordButton.setPosition(330, 100);
		recordButton.setHidden(true);
		recordButton.setTextColor(0xffffffff);
		recordButton.setText2(getActivity().getString(
				R.string.go_record));
		// recordButton is placed BELOW failText, using failText's getId value as the anchor.
		recordButton.setSize(RelativeLayout.BELOW, failText.getId());
		recordButton
                .setVisibility2(4);
		recordButton
				.setBackgroundResource2(R.drawable.buttone_bg_selector);
		recordButton.setTopMargin(60);
		recordButton.setTextSize(48);
		// With this fragment as visitor, a visit on the button ends in openPinyinSearch.
		recordButton.visit(this);
		rootPage.addChildWithWidth(recordButton, RelativeLayout.CENTER_HORIZONTAL);

		loadingIcon = new ProgressView(getActivity());
		loadingIcon.setVisibility2(4);
		loadingIcon.setPosition(100, 100);
		loadingIcon.setRotation(13);
		rootPage.attachTo(loadingIcon);
		arrowIcon = new ImageWidget(getActivity());
		arrowIcon.setPosition(34, 17);
		arrowIcon.setHidden(false);
		arrowIcon.setVisibleOrGone(false);
		arrowIcon.setBackgroundResource2(R.drawable.xiangxaijiantou);
		arrowIcon.setMarginTop(83);
		arrowIcon.setLeftMargin(643);

		gotoFirstText = new TextWidget(getActivity());
		gotoFirstText.setPosition(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
		// White at alpha 153 of 255, about 60 percent.
		gotoFirstText.setTextColor2(Color.argb(153, 255, 255, 255));
		gotoFirstText.setVisibleOrGone(false);
		gotoFirstText.setTextSize2(32);
		gotoFirstText.setLeftMargin(60);
		gotoFirstText.setMarginTop(63);
		gotoFirstText.setText2(getString(R.string.mvlib_goto_first));
		rootPage.addChildWithWidth(gotoFirstText, RelativeLayout.ALIGN_PARENT_BOTTOM);
	}


	@Override
	public void onVisit(ViewNode node) {
		// Matched by reference; any other node is ignored.
		if (node == searchList) {
			hideFailText();
			return;
		}
		if (node == recordButton) {
			openPinyinSearch();
			return;
		}
	}

	@Override
	public FocusState dispatchKeyUp(KeyEvent event) {
		return FocusState.noFocus;
	}

	/**
	 * The hide flag is ignored; these methods always call setVisibleOrGone(false) on their widget.
	 */
	public void hideLeftArrow(boolean hide) {
		arrowIcon.setVisibleOrGone(false);
	}

	public void hideRightArrow(boolean hide) {
		arrowIcon.setVisibleOrGone(false);

	}
	public void hideGotoFirst(boolean hide) {
		gotoFirstText.setVisibleOrGone(false);
	}

	protected void initSearchList() {
		// Starts in the loading state; the 300 by 500 bounds at the origin are replaced by
		// subclasses such as ResultListFragment.
		searchList = new AdapterListView<T>(getActivity());
		searchList.removeChildAt(262144);
		searchList.setLoading(true);
		searchList.setId(UiUtils.nextRequestCode());
		searchList.setBounds(0, 0, 300, 500);
		searchList.setPageIndex(20);
		rootPage.attachTo(searchList);

	}

	
	/**
	 * 点歌按钮按下
	 */
	public void openPinyinSearch() {
		// Without a connection only a short toast appears; the search activity is launched only
		// when connected.
		if (!ClientParams.isNetworkConnected(getActivity())) {
			Toast.makeText(
					getActivity(),
					getActivity().getResources().getString(
							R.string.uitext_network_disconnection),
					Toast.LENGTH_SHORT).show();
		} else {
			PinYinDianGeActivity.launch(getActivity(),
					getString(R.string.pinyin_title));
		}
	}

	public void hideFailText() {
		// 4 is View.INVISIBLE's value, the same value failText is given when it is created.
		failText.setVisibility2(4);
	}

	@Override
	public boolean canGoBack() {
		// Defers to the parent when there is one. Otherwise, a list with items answers with
		// its own focus, and an empty list answers with failText's focus.
		return parentFragment != null ? parentFragment.canGoBack()
				: (!searchList.isEmpty() ?
                searchList.requestFocus2() : failText.requestFocus2());
	}
}
