/*
 * Fetches one page of devices for a shop from the mall API and passes the result to a
 * ShopListView: the list on success, the message on failure. Only loadDevices does any work, and
 * the lifecycle hooks are empty, so nothing loads until a caller invokes it.
 */
package com.ralnenix.karaoke.tv.shop.presenter;

import com.talbezo.karaoke.app.presenter.BasePresenter;
import com.talbezo.karaoke.business.base.ResponseCallback;
import com.talbezo.karaoke.business.mall.impls.DevicesListParamas;
import com.talbezo.karaoke.business.mall.impls.DevicesListRespons;
import com.talbezo.karaoke.business.mall.impls.MallApiImpl;

public class DevicesListPresenter extends BasePresenter {
    ShopListView view;

    public DevicesListPresenter(ShopListView view) {
        this.view = view;
    }

    @Override
    public void create() {

    }

    public void loadDevices(int shopID, int pageIndex, int rowCount) {
        // The constructor takes page index, row count and shop ID in that order, which differs
        // from the order of this method's arguments.
        DevicesListParamas paramas = new DevicesListParamas(pageIndex, rowCount, shopID);
        MallApiImpl.getInstance().fetchDevicesList(paramas, new ResponseCallback<DevicesListRespons>() {
            @Override
            public void onSuccess(DevicesListRespons o) {
                view.showShops(o.list);
            }

            @Override
            public void onFailure(String code, String msg) {
                view.showError(msg);
            }
        });
    }

    @Override
    public void resume() {

    }

    @Override
    public void destroy() {

    }

    @Override
    public void pause() {

    }
}
