/*
 * Search result screen that moves focus between the result list and a SearchKeyboardView panel.
 * The key-down and key-up handlers never report noFocus. When the list is not enabled they defer
 * to the panel, and they turn the panel's noFocus into a move to the list or a plain hasFocus. The
 * up and down focus queries ask whichever of the panel or the list is enabled, checking the panel
 * first.
 */
package com.ralnenix.karaoke.tv.impls.base;

import android.view.KeyEvent;
import android.view.ViewGroup;

import com.ralnenix.karaoke.interfaces.view.FocusState;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.ui.widget.SearchKeyboardView;

public abstract class ResultListFragment<T> extends
		SearchResultFragment<T> {
	protected SearchKeyboardView resultPanel;
	@Override
	public FocusState dispatchKeyDown(KeyEvent event) {
		FocusState result ;
		// An enabled list is treated as already holding focus.
		if(searchList.isEnabled()){
			result =  FocusState.hasFocus;
		}else {
			result = resultPanel.getFocusState();
			if(result == FocusState.noFocus){
				if (searchList != null) {
					// The panel has no focus to give, so the list is refreshed, made focusable and
					// asked to take focus.
					searchList.refresh();
					searchList.getView2().clearFocus();
					searchList.getView2().setFocusable(true);
					searchList.getView2().setFocusableInTouchMode(true);
					searchList.requestFocus2();
				}
				result = FocusState.hasFocus;
			}
		}
		return result;
	}

	@Override
	public void initContent() {
		super.initContent();
		// Re-bounds the list and failText built by SearchResultFragment onto the same area, with
		// failText's z-index of 86 set above the list's 75.
		searchList.setBounds(116, 86, 1350, ViewGroup.LayoutParams.MATCH_PARENT);
		searchList.setZIndex(75);
		failText.setBounds(116, 86, 1350, ViewGroup.LayoutParams.MATCH_PARENT);
		failText.setZIndex(86);
		failText.setHidden(false);
		failText.setClickable2(false);
		// 8 is the value of View.GONE.
		failText.setVisibility2(8);

		resultPanel = new SearchKeyboardView(getActivity());
		resultPanel.setBounds(1348, 300, 512, 670);
		
		rootPage.attachTo((ViewNode) resultPanel);
		hideGotoFirst(true);
	}

	@Override
	public FocusState dispatchKeyUp(KeyEvent event) {
		FocusState result ;
		if(searchList.isEnabled()){
			// Key-up from the list hands focus to the panel.
			resultPanel.requestFocus2();
			result = FocusState.hasFocus;
		}else {
			result = resultPanel.getLastFocusState();
			// noFocus from the panel is reported as hasFocus.
			if(result == FocusState.noFocus) result = FocusState.hasFocus;
		}
		return result;
	}

	@Override
	public FocusState getDownFocus() {
		FocusState result ;
		// The panel is checked first, so it wins when both are enabled.
		if(resultPanel.isEnabled()){
			result = resultPanel.getParentFocusState();
		}else if(searchList.isEnabled()){
			result = searchList.getParentFocusState();
			if(searchList.getItemList()!=null && searchList.getItemList().size()>6){
				hideRightArrow(true);
			}
			if(result == FocusState.noFocus){
				hideRightArrow(false);
			}else if(searchList.getItemList()!=null && searchList.getItemList().size()>1){
				hideGotoFirst(true);
			}else {
				hideGotoFirst(false);
			}
		}else {
			result = FocusState.noFocus;
		}
		return result;
	}

	@Override
	public FocusState getUpFocus() {
		FocusState result ;
		if(resultPanel.isEnabled()){
			result = resultPanel.getRootFocusState();
		}else if(searchList.isEnabled()){
			if(searchList.getItemList()!=null && searchList.getItemList().size()>6){
				hideRightArrow(true);
			}
			result = searchList.getRootFocusState();

		}else {
			result = FocusState.noFocus;
		}
		return result;
	}
	
	
	
}
