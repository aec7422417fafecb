/*
 * Shows a grid of community rank entries. onCreate inflates the screen-scaled layout, finds the
 * grid and title, then creates an empty RankAdapter and asks a RankListLoader, with this activity
 * as its callback, to load. A loading dialog covers the screen until the loader calls back:
 * onLoaded fills the adapter, while onError shows the message as a toast, and both then hide the
 * dialog.
 */
package com.ralnenix.karaoke.tv.rank;

import android.os.Bundle;
import android.support.annotation.Nullable;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.TextView;

import com.ralnenix.karaoke.tv.impls.base.BaseXmlActivity;
import com.ralnenix.karaoke.tv.ui.widget.LoadingDialog;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.rank.CommunityRankModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.talbezo.karaoke.widget.gridview.TlcyGridView;
import me.lxw.dtl.view.ScreenAdapter;

import java.util.ArrayList;

public class NewRankXmlActivity extends BaseXmlActivity implements
		RankListLoader.RankListCallback {

	private TextView titleView;
	private TlcyGridView gridView;
	private LoadingDialog loadingDialog;
	private RankListLoader presenter;
	private RankAdapter adapter;

	private void initViews() {
		gridView = (TlcyGridView) findViewById(R.id.rank_gridView);
		titleView = (TextView) findViewById(R.id.rank_titlename);
	}

	private void initPageData() {
		// The adapter is attached before load() runs, so onLoaded always has an adapter to fill.
		adapter = new RankAdapter();
		gridView.setAdapter(adapter);
		presenter = new RankListLoader(this);
		showLoading();
		presenter.load();
		// The title comes from the launching intent's effectName extra; if that extra is absent,
		// the text is set to null.
		titleView.setText(getIntent().getStringExtra("effectName"));
	}


	private void bindListeners() {
		gridView.setAnimation(true);
		gridView.setOnItemClickListener(new AdapterView.OnItemClickListener() {
			@Override
			public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
			}
		});
	}

	public void showLoading() {
		// The dialog is created once and then reused; pressing back while it shows closes the
		// whole activity.
		if (loadingDialog == null) {
			loadingDialog = new LoadingDialog(this);
			loadingDialog.setListener(new LoadingDialog.BackListener() {
				@Override
				public void onBack() {
					finish();
				}
			});
		}
		loadingDialog.show();
	}

	public void hideLoading() {
		if (loadingDialog != null) {
			loadingDialog.dismiss();
		}
	}
	@Override
	public void onError(String message) {
		ToastHelper.showAppMessage(this, message);
		hideLoading();
	}
	@Override
	public void onLoaded(ArrayList<CommunityRankModel> list) {
		adapter.setItems(list);
		hideLoading();
	}

	@Override
	protected void onCreate(@Nullable Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(ScreenAdapter.inflate(R.layout.activity_new_rank, (ViewGroup) null));
		initViews();
		bindListeners();
		initPageData();
	}
}
