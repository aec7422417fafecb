/*
 * Hosts an ActiveMemberView as the whole screen. The view gets the first chance at voice commands
 * and at Back, which closes its keyboard before the screen is left.
 */
package com.ralnenix.karaoke.tv.member;

import android.os.Bundle;

import com.ralnenix.karaoke.tv.member.ui.ActiveMemberView;
import com.ralnenix.karaoke.tv.voice.BaseVoiceControllerActivity;

public class ActiveMember extends BaseVoiceControllerActivity {

	ActiveMemberView memberView;

	@Override
	public boolean onVoiceCommand(String command) {
		if (memberView.handleKeyInput(command)) {
			return true;
		}
		return super.onVoiceCommand(command);
	}

	@Override
	public void onShown(boolean show, boolean top) {

	}

	@Override
	public void onBackPressed() {
		// When hideKeyboard returns false, Back sets result 1001 and leaves the screen; a true
		// return keeps the activity open.
		if (!memberView.hideKeyboard()) {
			setResult(1001);
			super.onBackPressed();
		}
	}

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		memberView = new ActiveMemberView(this);
		setContentView(memberView);
	}
}
