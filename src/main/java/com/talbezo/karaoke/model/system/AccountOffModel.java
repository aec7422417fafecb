/*
 * Holds a single int account switch value, with no logic.
 */
package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 *	账户开关
 * @ClassName AccountOffModel
 *
 */
public class AccountOffModel extends BaseModel {

	public int off;

}
