/*
 * Response for PersonServiceImpl.getHomePageGiftList; list has no parsing logic in this class.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.user.HomePageGiftModel;

import java.util.ArrayList;

public class UserGetGiftResponse extends BaseHttpRespons {
	
	public ArrayList<HomePageGiftModel> list;
}
