/*
 * Response whose list holds UserPhotoModel items; it adds no parsing of its own.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.user.UserPhotoModel;

import java.util.ArrayList;

public class UserGetPhotoListRespons extends BaseHttpRespons {
	
	public ArrayList<UserPhotoModel> list;
}
