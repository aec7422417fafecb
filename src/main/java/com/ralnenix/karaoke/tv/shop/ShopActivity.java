/*
 * Shows the shop screen, with a tab list on the left and a vertical pager of item lists on the
 * right. onCreate builds the views, shows a loading dialog and creates ShopTypePresenter, which
 * answers through the ShopTypeView callbacks. showTabs fills the tabs and creates one
 * ShopListFragment per tab, in the same order. When a tab gains focus, the pager moves to the page
 * with the same index, so tab order and fragment order must stay aligned. Module statistics start
 * in onResume and end in onPause.
 */
package com.ralnenix.karaoke.tv.shop;

import android.content.Context;
import android.content.Intent;
import android.os.Bundle;
import android.support.annotation.Nullable;
import android.support.v4.app.Fragment;
import android.support.v4.app.FragmentManager;
import android.support.v4.app.FragmentPagerAdapter;
import android.support.v4.view.ViewPager;
import android.text.TextUtils;

import com.ralnenix.karaoke.advertisement.BaseMarketingAdvertisementActivity;
import com.ralnenix.karaoke.advertisement.dialog.impl.AdPosition;
import com.ralnenix.karaoke.interfaces.ui.dialog.base.OwnerCallback;
import com.ralnenix.karaoke.interfaces.view.ViewNode;
import com.ralnenix.karaoke.tv.shop.presenter.ShopTypePresenter;
import com.ralnenix.karaoke.tv.stats.ModuleStatistics;
import com.ralnenix.karaoke.tv.ui.widget.VerticalViewPager;
import com.ralnenix.karaoke.util.ActivityUtils;
import com.ralnenix.karaoke.util.DialogHelper;
import com.ralnenix.kalaok.lib.R;
import com.talbezo.karaoke.model.mall.ShopLeftTabModel;
import com.talbezo.karaoke.ui.style.ToastHelper;
import com.ralnenix.logging.Logger;
import com.talbezo.karaoke.widget.dialog.LoadingDialog;

import java.util.ArrayList;
import java.util.List;

public class ShopActivity extends BaseMarketingAdvertisementActivity<ShopTypePresenter> implements ShopTypePresenter.ShopTypeView {
    private ShopLeftTabsView tabsView;

    /**
     * Passes a null title, so initData keeps the title text from the layout.
     */
    public static void start(Context context) {
        startWithTitle(context, null);
    }


    public static void startWithTitle(Context context, String titleName) {
        // The title travels in the "titleName" extra, which initData reads back.
        Intent intent = new Intent(context.getApplicationContext(), ShopActivity.class);
        intent.putExtra("titleName", titleName);
        ActivityUtils.startActivity(context, intent);
    }

    /**
     * With the "karaoke_home" extra, back opens the home once (BaseVoiceControllerActivity's
     * dispatchKeyEvent hands it to Navigator.handleHomeIntent).
     */
    public static void startWithTitleAndHome(Context context, String titleName, boolean isKaraokeHome) {
        Intent intent = new Intent(context.getApplicationContext(), ShopActivity.class);
        intent.putExtra("titleName", titleName);
        if (isKaraokeHome) {
            // The extra is added only when isKaraokeHome is true; without it, back behaves
            // normally.
            intent.putExtra("karaoke_home", "karaoke_home");
        }
        ActivityUtils.startActivity(context, intent);
    }

    private VerticalViewPager rightContainer;
    /**
     * Built in showTabs and read by ShopFragmentAdapter, so it is null until the first showTabs
     * call and the adapter must not be installed before then.
     */
    private List<Fragment> fragments;


    /**
     * Must run before initData and initListeners, which dereference tabsView and rightContainer.
     */
    private void initViews12() {
        setContentView(R.layout.activity_shop);
        tabsView = (ShopLeftTabsView) findViewById(R.id.left_tabs_view);
        rightContainer = (VerticalViewPager) findViewById(R.id.right_shop_container);
        // Keeps up to five pages on each side of the current one alive, so moving between nearby
        // tabs reuses loaded fragments instead of rebuilding them.
        rightContainer.setOffscreenPageLimit(5);
    }

    private void initData() {
        // A missing or empty title leaves the layout's default title text.
        if (!TextUtils.isEmpty(getIntent().getStringExtra("titleName"))) {
            tabsView.setTitle(getIntent().getStringExtra("titleName"));
        }

        // The loading dialog stays up until showTabs or showError hides it.
        showLoading();

        // The presenter gets this activity as its ShopTypeView, so its results come back through
        // showTabs, showError and onShown.
        presenter = new ShopTypePresenter(this);
    }

    private void initListeners() {

        rightContainer.setOnPageChangeListener(new ViewPager.OnPageChangeListener() {
            @Override
            public void onPageScrolled(int i, float v, int i1) {

            }

            @Override
            public void onPageSelected(int i) {

            }

            @Override
            public void onPageScrollStateChanged(int i) {

            }
        });
        // Tab focus drives the pager: when tab i gains focus, page i is selected.
        tabsView.setTabChangeListener(new ShopLeftTabsView.TabChangeListener() {
            @Override
            public void onTabSelected(int index) {
                rightContainer.setCurrentItem(index);

            }
        });
        // `dialog` is inherited from the base activity, and backing out of the loading dialog
        // closes the whole screen.
        dialog.setBackListener(new LoadingDialog.BackListener() {
            @Override
            public void onBack() {
                finish();
            }
        });
    }

    @Override
    protected void createView() {

    }

    @Override
    public void showTabs(ArrayList<ShopLeftTabModel> shopLeftTabModels) {
        hideLoading();

        tabsView.setTabData(shopLeftTabModels);

        fragments = new ArrayList<>();

        for (int i = 0; i < shopLeftTabModels.size(); i++) {
            Fragment fragment = new ShopListFragment();
            Bundle bundle = new Bundle();
            bundle.putInt("id", shopLeftTabModels.get(i).sourceId);
            fragment.setArguments(bundle);
            fragments.add(fragment);
        }


        rightContainer.setAdapter(new ShopFragmentAdapter(getSupportFragmentManager()));
        rightContainer.setCurrentPage(0, false);

        tabsView.setFocusItem(0);

        // The guard is needed because an empty tab list yields no fragments.
        if (fragments.size() > 0)
            ((ShopListFragment) fragments.get(0)).setFocusOnLoad(true);
    }

    @Override
    public void showTitle(String title) {

    }

    @Override
    public void onShown(boolean isConnect, boolean isShow) {
        if (!isConnect && resumed) {
            DialogHelper.showActivityTextDialog(this, getString(R.string.net_disconnect), getString(R.string.try_connect), getString(R.string.cancel_connect), new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode object) {
                    presenter.loadShopTypes();
                }
            }, new OwnerCallback() {
                @Override
                public void bindOwner(ViewNode object) {

                }
            });
        }
    }

    @Override
    public void showError(String err) {
        hideLoading();

        ToastHelper.showAppMessage(this, err);
    }

    @Override
    protected String getAdCategory() {
        return AdPosition.SHOPPING.getCode();
    }

    /**
     * Base-class lifecycle hooks delegate to the same private setup steps that onCreate runs.
     */
    @Override
    protected void initViews() {
        initViews12();
    }

    @Override
    protected void bindViews() {
        initData();
        initListeners();
    }

    @Override
    public void onBackPressed() {
        super.onBackPressed();
        finish();
    }

    @Override
    protected void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_shop);
        initViews12();
        initData();
        initListeners();

        Logger.log("ad ................onClick .....");
    }

    @Override
    protected void onPause() {
        super.onPause();
        // Paired with onModuleStart in onResume, so the statistics for module 17 cover only the
        // time the screen is in the foreground.
        ModuleStatistics.getInstance().onModuleEnd(17);
    }

    @Override
    protected void onResume() {
        super.onResume();
        ModuleStatistics.getInstance().onModuleStart(17);
    }

    /**
     * Serves the prebuilt fragments list by position, so the page count always equals the number
     * of tabs from the last showTabs call.
     */
    public class ShopFragmentAdapter extends FragmentPagerAdapter {

        public ShopFragmentAdapter(FragmentManager fm) {
            super(fm);
        }

        @Override
        public int getCount() {
            return fragments.size();

        }

        @Override
        public Fragment getItem(int position) {
            return fragments.get(position);
        }
    }
}
