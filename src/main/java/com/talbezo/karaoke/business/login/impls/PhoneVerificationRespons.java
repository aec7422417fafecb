package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

/**
 * @ClassName: PhoneVerificationRespons
 * @Description: 返回验证码结果
 **/

public class PhoneVerificationRespons extends BaseHttpRespons {
}
