/*
 * Holds a single int login switch value, with no logic.
 */
package com.talbezo.karaoke.model.system;

import com.talbezo.karaoke.model.base.BaseModel;

/**
 *	登录开关
 * @ClassName LoginOff
 *
 */
public class LoginOff extends BaseModel {

	public int off; 

}
