/*
 * Fragment-activity base that, while in the foreground, listens to NetworkMonitor and shows a
 * reconnect dialog when the connection drops. Choosing retry calls onRetryConnect, which
 * subclasses can override. The listener is added in onResume and removed in onPause, and
 * isForeground follows the same two callbacks.
 */
package com.ralnenix.karaoke.tv.impls.base;

import android.app.Activity;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.util.DialogHelper;
import com.talbezo.karaoke.util.NetworkMonitor;

import me.lxw.dtl.ui.UIBaseFragmentActivity;

public class KaraoKeFragmentActivity extends UIBaseFragmentActivity implements NetworkMonitor.NetworkListener {
	protected boolean isForeground = true;
	public Activity getActivity(){return this;}
	@Override
	public void onStateChanged(boolean available, boolean isMobileNet) {
		// A new dialog is built for each loss event seen in the foreground. No reference to it is
		// kept, and a restored connection is not acted on here.
		if (!available) {
			if (isForeground)
				DialogHelper.showActivityTextDialog(this, getString(R.string.net_disconnect),getString(R.string.try_connect),
												getString(R.string.cancel_connect), new OwnerCallback() {
							@Override
							public void bindOwner(ViewNode owner) {
								onRetryConnect();
							}
						},  new OwnerCallback() {
							@Override
							public void bindOwner(ViewNode owner) {

							}
						});
		}
	}
	public void onRetryConnect(){

	}
	@Override
	protected void onPause() {
		super.onPause();
		isForeground = false;

		NetworkMonitor.getInstance(this).removeListener(this);
	}

	@Override
	protected void onResume() {
		super.onResume();
		isForeground = true;

		NetworkMonitor.getInstance(this).addListener(this);
	}
}
