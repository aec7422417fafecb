/*
 * Holds the switch-module reply: the base response fields plus its info model.
 */
package com.talbezo.karaoke.business.system.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.system.SystemOffModel;

public class SystemOffResponse extends BaseHttpRespons {
	public SystemOffModel info;
}
