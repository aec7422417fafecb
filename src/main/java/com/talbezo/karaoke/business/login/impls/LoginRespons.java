/*
 * Parses the login reply with Gson twice: first as LoginRespons to copy the base result, text and
 * time fields, then the same top-level JSON as LoginModel, which runs its own paseJson afterwards.
 */
package com.talbezo.karaoke.business.login.impls;

import com.google.gson.Gson;
import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.user.LoginModel;

/**
 * @ClassName: LoginRespons
 * @Description: 登录 返回
 **/
public class LoginRespons extends BaseHttpRespons {
	// 用户数据
	public LoginModel model;

	@Override
	public void paseJson(String json) {
		super.paseJson(json);
		Gson gson = new Gson();
		LoginRespons model = gson.fromJson(json, LoginRespons.class);
		if (model != null) {
			this.result = model.result;
			this.text = model.text;
			this.time = model.time;
		}
		this.model = gson.fromJson(json, LoginModel.class);
		if (this.model != null) {
			this.model.paseJson(json);
		}
	}
}
