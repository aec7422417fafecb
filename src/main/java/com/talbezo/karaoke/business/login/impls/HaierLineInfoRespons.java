package com.talbezo.karaoke.business.login.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

/**
 * Line-in display flags; each field uses 0 to hide and 1 to show.
 */
public class HaierLineInfoRespons extends BaseHttpRespons {
	/**
	 * 0:不显示, 1:显示,麦克是否允许显示线路的广告
	 */
	public int lineinAllowMai;
	/**
	 * 是否允许显示线路， 0:不显示正在使用, 1:显示
	 */
	public int lineinAllowUsing;
	/**
	 * 是否允许显示线路, 0:不显示, 1:显示
	 */
	public int lineinShowAd;
}
