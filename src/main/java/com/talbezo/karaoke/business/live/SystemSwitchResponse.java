/*
 * Response type for a system switch request; adds one SystemSwitchModel field, created non-null up
 * front.
 */
package com.talbezo.karaoke.business.live;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.live.SystemSwitchModel;

public class SystemSwitchResponse extends BaseHttpRespons {
	public SystemSwitchModel info = new SystemSwitchModel();
}
