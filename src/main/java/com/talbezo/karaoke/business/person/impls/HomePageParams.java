/*
 * Holds the user id that PersonServiceImpl.getHomePage and getHomePageNew send.
 */
package com.talbezo.karaoke.business.person.impls;

import com.talbezo.karaoke.business.base.impls.TLBaseParamas;

public class HomePageParams extends TLBaseParamas {
	public int id;

	public HomePageParams(int id) {
		super();
		this.id = id;
	}
}
