/*
 * Hosts a RechargeFragment for a user id taken from the start intent, or else from the logged-in
 * user, and sends the back key through the home navigation helper. onCreate sets the layout,
 * resolves the user id, then adds the fragment. The fragment's order-created callback reloads the
 * amount and shows a payment-complete confirmation.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.app.Activity;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentTransaction;
import android.view.KeyEvent;
import android.widget.TextView;

import com.ralnenix.kalaok.lib.R;
import com.ralnenix.karaoke.tv.Navigator;
import com.ralnenix.karaoke.tv.impls.base.KaraoKeFragmentActivity;
import com.ralnenix.karaoke.tv.login.LoginActivity;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.widget.BaseDialog;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.karaoke.util.ServiceLocator;
import com.talbezo.karaoke.business.pay.impls.RechargeOrderResponse;

public class MyRechargeActivity extends KaraoKeFragmentActivity {
	private RechargeFragment rechargeFragment;
	private TextView titleView;
	private int userId = 0;

	/**
	 * A userId of 0 makes readUserId fall back to the logged-in user, or to the login screen if
	 * nobody is logged in.
	 */
	public static void start(Activity activity, int userId, String titleName) {
		Intent intent = new Intent(activity,MyRechargeActivity.class);
		intent.putExtra("titleName",titleName);
		intent.putExtra("userId",userId);
		ActivityUtils.startActivity(activity, intent);
	}


	/**
	 * If no userId was passed and nobody is logged in, this opens login with the ralnenix_key extra
	 * and finishes. finish() does not stop onCreate, so the fragment is still added, with userId
	 * 0.
	 */
	private void readUserId() {
		userId = getIntent().getIntExtra("userId", 0);
		if (userId == 0) {
			if (!ServiceLocator.getLoginModule().isLoggedIn()) {
				LoginActivity.start(MyRechargeActivity.this,false,0,getIntent().getStringExtra("ralnenix_key"));
				finish();
			} else {
				userId = ServiceLocator.getLoginModule().getUserId();
			}
		}
	}

	@Override
	public boolean dispatchKeyEvent(KeyEvent event) {
		// Only ACTION_DOWN of BACK calls Navigator.handleHomeIntent. The event still reaches
		// super, so default back handling runs too, and ACTION_UP passes through untouched.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
			switch (event.getKeyCode()) {
				case KeyEvent.KEYCODE_BACK:
					Navigator.handleHomeIntent(this);
					break;
				default:
					break;
			}
		}
		return super.dispatchKeyEvent(event);
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_myrecharge);
		titleView=(TextView) findViewById(R.id.titleId);
		// readUserId must run before showRechargeFragment, which copies userId into the fragment
		// when it is created.
		readUserId();
		showRechargeFragment();
	}

	@Override
	protected void onDestroy() {
		super.onDestroy();
	}

	private void showRechargeFragment() {
		FragmentManager fragmentManager=getSupportFragmentManager();
		FragmentTransaction fragmetTransaction=fragmentManager.beginTransaction();
		rechargeFragment = new RechargeFragment();
		rechargeFragment.setUserId(userId);
		rechargeFragment.setAutoSelectFirst(true);
		rechargeFragment.setListener(new RechargeFragment.RechargeListener() {
			@Override
			public void onLoadStart() {

			}

			@Override
			public void onLoadFinish() {

			}

			@Override
			public void onOrderCreated(RechargeOrderResponse orderResult) {
				// After an order the fragment reloads its amount, and a confirmation with an empty
				// onConfirm is shown.
				rechargeFragment.loadAmount();
				DialogHelper.showConfirmDialog(MyRechargeActivity.this, getResources().getString(R.string.pay_complet), new BaseDialog.ConfirmListener() {
					@Override
					public void onConfirm() {
					}
				});
			}
		});
		fragmetTransaction.add(R.id.other_detail, rechargeFragment);
		// commit() schedules the add rather than running it immediately.
		fragmetTransaction.commit();

		// Records a module click with code 37 each time the fragment is added.
		ModuleStatistics.getInstance().onModuleClick(37);
	}


}
