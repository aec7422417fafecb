package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

/**
 * @ClassName: PhoneNumBindResponse
 * @Description:绑定手机返回
 **/
public class PhoneNumBindResponse extends BaseHttpRespons {
}
