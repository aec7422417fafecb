/*
 * Shows one featured shop item, with a large picture, a QR code, a title, a subtitle and a price,
 * above a horizontal row of further items. Each show() asks DevicesListPresenter for the items of
 * source id 0. The first returned item becomes the featured one and the rest fill the row.
 * Clicking the large picture, or any row item through ShopItemAdapter, opens NewShopInfoActivity
 * for that item. D-pad up always pulls focus back to the large picture.
 */
package com.ralnenix.karaoke.tv.shop;

import android.app.Activity;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v7.widget.LinearLayoutManager;
import android.text.TextUtils;
import android.view.KeyEvent;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import com.ralnenix.karaoke.impls.ui.widget.NetworkImageView;
import com.ralnenix.karaoke.tv.shop.presenter.DevicesListPresenter;
import com.ralnenix.karaoke.tv.shop.presenter.ShopListView;
import com.ralnenix.karaoke.tv.ui.widget.SpaceItemDecoration;
import com.ralnenix.karaoke.tv.ui.widget.TLCodeView;
import com.ralnenix.karaoke.tv.ui.widget.dialog.BaseDialog;
import com.ralnenix.kalaok.lib.R;
import com.ralnenix.widget.TlcyRecycleView;
import com.talbezo.karaoke.api.AppInfo;
import com.talbezo.karaoke.model.mall.NewShopModel;
import com.talbezo.karaoke.ui.style.ToastHelper;

import java.util.ArrayList;
import me.lxw.dtl.view.ScreenAdapter;

public class ShopInfoDialog extends BaseDialog {

    private DevicesListPresenter presenter;

    private TlcyRecycleView shopList;
    private ShopListFragment.ShopItemAdapter shopAdapter;
    private TextView priceText;
    private TextView titleText;
    private TextView subtitleText;
    private TLCodeView qrCodeView;
    private TextView qrTipText;
    private ImageView leftArrow;
    private ImageView rightArrow;
    private NewShopModel currentShop;

    private NetworkImageView bigImage;
    private View bigImageLayout;

    private Activity activity;

    public ShopInfoDialog(Activity context) {
        super(context, R.style.dialog_cutom_style);

        View rootView = ScreenAdapter.inflate(R.layout.globle_voice_shop_dialog, null);
        setContentView(rootView);

        this.activity = context;
        priceText = (TextView) findViewById(R.id.shopinfoprice);
        titleText = (TextView) findViewById(R.id.shopinfotitle);
        subtitleText = (TextView) findViewById(R.id.shopinfosubtitle);
        qrCodeView = (TLCodeView) findViewById(R.id.shopinfoqrcode);
        qrCodeView.setCodeColor(Color.BLACK);
        qrTipText = (TextView) findViewById(R.id.qrcode_tip);

        leftArrow = (ImageView) findViewById(R.id.shop_left);
        rightArrow = (ImageView) findViewById(R.id.shop_right);

        shopList = (TlcyRecycleView) rootView.findViewById(R.id.stop_list);
        shopList.setLayoutManager(new LinearLayoutManager(getContext(), LinearLayoutManager.HORIZONTAL, false));

        // Reuses the shop list adapter, but with the dialog's own item layout and with each item's
        // voice picture instead of its regular picture.
        shopAdapter = new ShopListFragment.ShopItemAdapter(this.activity, R.layout.dialog_shop_item_layout);
        shopAdapter.setUseVoicePicture(true);
        shopList.setAdapter(shopAdapter);
        shopList.setItemAnimator(null);
        shopList.setFocusable(true);

        shopList.setClipToPadding(false);
        // Puts a 12-unit gap between row items, which is tighter than the 28 used on the shop list
        // page.
        SpaceItemDecoration spaceDecoration = new SpaceItemDecoration(12);
        shopList.addItemDecoration(spaceDecoration);

        bigImage = (NetworkImageView) findViewById(R.id.bigImage);
        bigImageLayout = findViewById(R.id.bigImageLayout);
        bigImageLayout.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // Opens details for whichever item showShops last made currentShop.
                NewShopInfoActivity.start(activity, currentShop);
            }
        });


        presenter = new DevicesListPresenter(new ShopListView() {
            @Override
            public void showError(String err) {
                ToastHelper.showAppMessage(activity, err);
            }

            @Override
            public void showShops(ArrayList<NewShopModel> shops) {
                // An empty result leaves the dialog unchanged. With five items, for example, item
                // 0 fills the large picture and the text fields, and is removed from the list so
                // the row gets the remaining four. The adapter then holds this same list object.
                if (shops.size() > 0) {
                    currentShop = shops.get(0);
                    bigImage.loadImage(currentShop.voicePictureUrl, R.drawable.default_image);
                    bindShop(currentShop);
                    shops.remove(0);
                    shopAdapter.setShops(shops);
                    // Posted to run 50 ms later on the list's queue, so focus moves to the large
                    // picture after this callback and the row update have been issued.
                    shopList.postDelayed(new Runnable() {
                        @Override
                        public void run() {
                            bigImageLayout.requestFocus();
                        }
                    }, 50);
                }
            }
        });

    }

    /**
     * Reads everything from shop.right. The QR code and the price are always overwritten, but an
     * empty tip, title or subtitle leaves whatever text those views already show.
     */
    private void bindShop(NewShopModel shop) {

        qrCodeView.setText(shop.right.qrcodeUrl);

        if (!TextUtils.isEmpty(shop.right.qrcodeTips)) {
            qrTipText.setText(shop.right.qrcodeTips);
        }

        if (!TextUtils.isEmpty(shop.right.title)) {
            titleText.setText(shop.right.title);
        }
        if (!TextUtils.isEmpty(shop.right.subTitle)) {
            subtitleText.setText(shop.right.subTitle);
        }
        priceText.setText(String.valueOf(shop.right.price));
    }

    @Override
    public boolean onKeyDown(int keyCode, @NonNull KeyEvent event) {

        if (event.getAction() == KeyEvent.ACTION_DOWN) {
            if (keyCode == KeyEvent.KEYCODE_DPAD_UP && !bigImageLayout.hasFocus()) {
                bigImageLayout.requestFocus();
                return true;
            }
        }

        return super.onKeyDown(keyCode, event);
    }

    @Override
    public void show() {
        super.show();
        // Reloads on every show with source id 0, using the same 2 and versionCode arguments as
        // the shop list pages.
        presenter.loadDevices(0, 2, AppInfo.versionCode);
    }
}
