/*
 * Request parameters for the device list; note the constructor order is type, platform, then
 * sourceId.
 */
package com.talbezo.karaoke.business.mall.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/*设备列表*/
public class DevicesListParamas extends TLBaseParamas {
    int sourceId;
    public int type;
    public int platform;
    public DevicesListParamas(int type,int platform,int sourceId){
        this.type = type;
        this.platform = platform;
        this.sourceId = sourceId;
    }

}
