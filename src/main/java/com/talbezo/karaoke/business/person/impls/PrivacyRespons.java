/*
 * Adds nothing to BaseHttpRespons; parsing is entirely inherited.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;

public class PrivacyRespons extends BaseHttpRespons{
	
}
