/*
 * Request parameters for one device's details, identified by the id given to the constructor.
 */
package com.talbezo.karaoke.business.mall.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

/*设备详情*/
public class DevicesinfoParamas extends TLBaseParamas {
    public int id;
    public DevicesinfoParamas(int id){
        this.id = id;
    }

}
