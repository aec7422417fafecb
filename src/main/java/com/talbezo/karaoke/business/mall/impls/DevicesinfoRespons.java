/*
 * Response holding a device detail model; it declares no parsing, so nothing in this class fills
 * the field.
 */
package com.talbezo.karaoke.business.mall.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.mall.ShopDeviceDetailModel;

public class DevicesinfoRespons extends BaseHttpRespons {

    public ShopDeviceDetailModel shopDeviceDetailModel;
}
