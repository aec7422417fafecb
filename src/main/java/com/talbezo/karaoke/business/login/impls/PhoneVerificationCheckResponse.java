package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

/**
 * 
 * @ClassName: PhoneVerificationCheckResponse
 * @Description: 验证号码
 *
 */
public class PhoneVerificationCheckResponse extends BaseHttpRespons {
}
