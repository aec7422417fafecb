/*
 * Holds the overall TV configuration reply: the base fields plus its info model.
 */
package com.talbezo.karaoke.business.system.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.system.TVConfigModel;

// 总配置
public class TVConfigResponse extends BaseHttpRespons {
	public TVConfigModel info;
}
