/*
 * Loads the mall's shop categories as soon as the presenter is created and pushes them to a
 * ShopTypeView. create calls loadShopTypes, whose callback sets the title and then the tabs, or
 * reports an error message. The view is fixed at construction, and the other lifecycle hooks do
 * nothing.
 */
package com.ralnenix.karaoke.tv.shop.presenter;

import android.text.TextUtils;

import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResponseCallback;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.mall.impls.MallApiImpl;
import com.talbezo.karaoke.business.mall.impls.ShopTypeRespons;
import com.talbezo.karaoke.model.mall.ShopLeftTabModel;

import java.util.ArrayList;

public class ShopTypePresenter extends BasePresenter {
    /**
     * Implemented by the screen that shows the category tabs and their heading.
     */
    public interface ShopTypeView {
        void showTabs(ArrayList<ShopLeftTabModel> tabs);

        void showTitle(String title);

        void showError(String error);
    }

    private ShopTypeView view;

    public ShopTypePresenter(ShopTypeView view) {
        this.view = view;
    }

    @Override
    public void create() {
        loadShopTypes();
    }

    @Override
    public void resume() {

    }

    public void loadShopTypes() {
        MallApiImpl.getInstance().fetchShopTypes(new TLBaseParamas(), new ResponseCallback<ShopTypeRespons>() {
            @Override
            public void onSuccess(ShopTypeRespons o) {
                // An empty or null name leaves the current title as it is, while the tabs are
                // shown either way.
                if (!TextUtils.isEmpty(o.name)) {
                    view.showTitle(o.name);
                }
                view.showTabs(o.list);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.showError(msg);
            }
        });
    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }
}
