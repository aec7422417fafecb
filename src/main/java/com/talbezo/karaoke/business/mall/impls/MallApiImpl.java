/*
 * Lazily created singleton that sends the mall requests through the inherited doTask, each with
 * its URL from ApiUrls.TvStoreUrls, its parameters, response class and callback. The device list
 * and detail calls get an ApiClient from ApiFactory on every call and pass it along, while the
 * shop type call passes none.
 */
package com.talbezo.karaoke.business.mall.impls;

import com.talbezo.karaoke.api.ApiUrls;
import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.NetworkTaskExecutor;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.mall.MallApi;
import com.talbezo.karaoke.gson.ApiFactory;

import java.util.concurrent.Future;

public class MallApiImpl extends NetworkTaskExecutor implements MallApi {
    private static MallApi instance;
    public static MallApi getInstance() {
        // Checking again inside the lock stops two threads that both saw null from each creating
        // an instance.
        if (instance == null) {
            synchronized (MallApiImpl.class) {
                if (instance == null) {
                    instance = new MallApiImpl();
                }

            }
        }
        return instance;
    }


    /**
     * 商店左侧菜单
     */
    @Override
    public Future fetchShopTypes(TLBaseParamas param, ResultCallback<ShopTypeRespons> callback) {
        return doTask(callback, ApiUrls.TvStoreUrls.tvStoreTypesUrl, param, ShopTypeRespons.class, true, false);
    }

    /**
     * 设备列表
     */
    @Override
    public Future fetchDevicesList(DevicesListParamas paramas, ResultCallback<DevicesListRespons> callback) {
        return doTask(callback, ApiUrls.TvStoreUrls.tvStoreListUrl, paramas, DevicesListRespons.class, true, false, ApiFactory.getInstance().getHttpClient());
    }

    /**
     * 设备详情
     */
    @Override
    public Future fetchDevicesInfo(DevicesinfoParamas paramas, ResultCallback<ShopInfoRespons> callback) {
        // The reply is parsed as ShopInfoRespons, which reads the info object.
        return doTask(callback, ApiUrls.TvStoreUrls.tvStoreInfoUrl, paramas, ShopInfoRespons.class, true, false, ApiFactory.getInstance().getHttpClient());
    }


}
