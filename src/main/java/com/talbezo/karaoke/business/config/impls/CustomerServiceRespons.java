/*
 * Customer service response whose nested Info holds one content string; both classes implement the
 * IProguard marker interface.
 */
package com.talbezo.karaoke.business.config.impls;

import com.talbezo.karaoke.app.IProguard;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

/**
 * 客服信息
 */
public class CustomerServiceRespons extends BaseHttpRespons implements IProguard {

    public Info info;

    public static class Info implements IProguard {

        public String content;

    }
}
