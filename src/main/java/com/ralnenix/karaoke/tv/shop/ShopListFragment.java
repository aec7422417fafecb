/*
 * Shows the items of one shop tab as a horizontal list with a count label. prepare reads the tab's
 * source id from the "id" argument, createView builds the list, and bindViews loads the items
 * through DevicesListPresenter, which answers through showShops or showError. The static
 * ShopItemAdapter and ShopItemViewHolder are also used by ShopInfoDialog with its own layout.
 * Clicking an item opens NewShopInfoActivity for it.
 */
package com.ralnenix.karaoke.tv.shop;

import android.app.Activity;
import android.os.Bundle;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.RelativeLayout;
import android.widget.TextView;

import com.nostra13.universalimageloader.core.ImageLoader;
import com.ralnenix.karaoke.tv.shop.presenter.DevicesListPresenter;
import com.ralnenix.karaoke.tv.shop.presenter.ShopListView;
import com.ralnenix.karaoke.tv.ui.widget.SpaceItemDecoration;
import com.ralnenix.karaoke.util.ScaleHelper;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.TlcyRecycleView;
import com.talbezo.karaoke.api.AppInfo;
import com.talbezo.karaoke.app.fragment.BaseFragment;
import com.talbezo.karaoke.model.mall.NewShopModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import java.util.List;
import me.lxw.dtl.view.ScreenAdapter;

public class ShopListFragment extends BaseFragment<DevicesListPresenter> implements ShopListView {
    private static boolean isFirstLoad = true;
    private TlcyRecycleView recyclerView;
    private ShopItemAdapter adapter;
    /**
     * Stays 0 when the fragment has no arguments.
     */
    private int shopId;
    private TextView countText;

    @Override
    protected void prepare() {
        Bundle bundle = getArguments();

        if (bundle != null) {
            shopId = bundle.getInt("id");
        }
    }

    @Override
    public void showError(String err) {
        // Closes the loading dialog opened for the request before showing the error toast.
        dismissExitDialog();
        ToastHelper.showAppMessage(getContext(), err);
    }

    @Override
    public void showShops(final ArrayList<NewShopModel> shops) {
        dismissExitDialog();
        // The label shows the total number of items returned, including 0 for an empty result.
        countText.setText("全部" + shops.size() + "个商品");
        adapter.setShops(shops);

        // Focus on load is one-shot: it is cleared on the first result. For an empty list, the
        // list is not focused at all.
        if (focusOnLoad) {
            focusOnLoad = false;
            if (shops.size() > 0)
                recyclerView.postDelayed(new Runnable() {
                    @Override
                    public void run() {
                        recyclerView.requestFocus();
                    }
                }, 50);

        }
    }

    /**
     * Set by ShopActivity only on the first page, so that page's list takes focus when its data
     * arrives.
     */
    boolean focusOnLoad = false;

    public void setFocusOnLoad(boolean focusOnLoad) {
        this.focusOnLoad = focusOnLoad;
    }

    @Override
    protected View createView() {
        View rootView = ScreenAdapter.inflate(R.layout.shop_fragment_layout, null);
        recyclerView = (TlcyRecycleView) rootView.findViewById(R.id.stop_list);
        LinearLayoutManager manager= new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false);
        recyclerView.setLayoutManager(manager);
        adapter = new ShopItemAdapter(getActivity());
        recyclerView.setAdapter(adapter);
        recyclerView.setItemAnimator(null);
        recyclerView.setFocusable(true);
        recyclerView.setClipToPadding(false);

        SpaceItemDecoration spaceDecoration = new SpaceItemDecoration(28);
        recyclerView.addItemDecoration(spaceDecoration);


        countText = (TextView) rootView.findViewById(R.id.all_num_tv);
        return rootView;
    }

    @Override
    protected void bindViews() {
        // The presenter is created here and the load starts at once, so prepare must already have
        // set shopId.
        presenter = new DevicesListPresenter(this);

        presenter.loadDevices(shopId, 2, AppInfo.versionCode);
    }

    @Override
    public void onResume() {
        super.onResume();
    }

    /**
     * Focus on the item's container scales the whole item view to 1.05 and scales it back when
     * focus is lost.
     */
    public static class ShopItemViewHolder extends RecyclerView.ViewHolder {
        public RelativeLayout container;
        public ImageView image;
        public TextView button;

        public ShopItemViewHolder(View itemView) {
            super(itemView);
            container = (RelativeLayout) itemView.findViewById(R.id.shop_item_contain);
            image = (ImageView) itemView.findViewById(R.id.shop_imageView);
            button = (TextView) itemView.findViewById(R.id.select_button);
            container.setOnFocusChangeListener(new View.OnFocusChangeListener() {
                @Override
                public void onFocusChange(View v, boolean hasFocus) {
                    new ScaleHelper().setScale(itemView, hasFocus, 1.05f, 1.05f);
                }
            });

        }
    }


    public static class ShopItemAdapter extends RecyclerView.Adapter {
        public List<NewShopModel> shops = new ArrayList<>();
        private Activity activity;
        private boolean useVoicePicture;

        public ShopItemAdapter(Activity activity) {
            this.activity = activity;
        }

        /**
         * A layoutResId of 0, which is what the one-argument constructor leaves, falls back to
         * shop_item_layout in createItemView.
         */
        public ShopItemAdapter(Activity activity, int layoutResId) {
            this.activity = activity;
            this.layoutResId = layoutResId;
        }

        private int layoutResId;

        public ShopItemViewHolder createItemView(ViewGroup parent, int type) {
            View v = ScreenAdapter.inflate(layoutResId == 0 ? R.layout.shop_item_layout : layoutResId, null);
            return new ShopItemViewHolder(v);
        }

        public void bindItem(final ShopItemViewHolder holder, int position) {
            final NewShopModel shop = shops.get(position);
            // The pending image load for this recycled view is cancelled and the placeholder set
            // first, so a previous item's picture cannot land on the reused view.
            ImageLoader.getInstance().cancelDisplayTask(holder.image);
            holder.image.setImageResource(R.drawable.default_pic);

            if (useVoicePicture) {

                ImageLoader.getInstance().displayImage(shop.voicePictureUrl, holder.image);
            } else {

                ImageLoader.getInstance().displayImage(shop.url, holder.image);
            }
            holder.container.setOnClickListener(new View.OnClickListener() {
                @Override
                public void onClick(View view) {
                    // Looks up the item by the holder's layout position at click time rather than
                    // the position captured at bind.
                    NewShopInfoActivity.start(activity, shops.get(holder.getLayoutPosition()));
                }
            });
        }


        public void setShops(List<NewShopModel> shops) {
            // Keeps the caller's list object itself, so later changes the caller makes to that
            // list are visible here after the next notify.
            this.shops = shops;
            notifyDataSetChanged();
        }

        public void setUseVoicePicture(boolean useVoicePicture) {
            this.useVoicePicture = useVoicePicture;
        }

        @Override
        public int getItemCount() {
            return shops.size();
        }

        @Override
        public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
            bindItem((ShopItemViewHolder) holder, position);
        }

        @Override
        public RecyclerView.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
            return createItemView(parent, viewType);
        }
    }
}
