/*
 * Declares the mall requests for shop menu types, the device list and one device's details; each
 * takes its parameters and a typed callback and returns a Future.
 */
package com.talbezo.karaoke.business.mall;

import com.talbezo.karaoke.business.base.ResultCallback;
import com.talbezo.karaoke.business.base.impls.TLBaseParamas;
import com.talbezo.karaoke.business.mall.impls.DevicesListParamas;
import com.talbezo.karaoke.business.mall.impls.DevicesListRespons;
import com.talbezo.karaoke.business.mall.impls.DevicesinfoParamas;
import com.talbezo.karaoke.business.mall.impls.ShopInfoRespons;
import com.talbezo.karaoke.business.mall.impls.ShopTypeRespons;

import java.util.concurrent.Future;

public interface MallApi {
    public Future fetchShopTypes(TLBaseParamas param, ResultCallback<ShopTypeRespons> callback);
    public Future fetchDevicesList(DevicesListParamas paramas, ResultCallback<DevicesListRespons> callback);
    /**
     * Its callback receives a ShopInfoRespons, which parses the info object.
     */
    public Future fetchDevicesInfo(DevicesinfoParamas paramas, ResultCallback<ShopInfoRespons> callback);
}
