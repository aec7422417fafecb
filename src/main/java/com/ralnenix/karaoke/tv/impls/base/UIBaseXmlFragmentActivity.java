/*
 * A concrete UIBaseFragmentActivity whose onCreate only calls the parent, adding no behaviour of
 * its own.
 */
package com.ralnenix.karaoke.tv.impls.base;

import android.os.Bundle;

import me.lxw.dtl.ui.UIBaseFragmentActivity;

public class UIBaseXmlFragmentActivity extends UIBaseFragmentActivity {


	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
	}

}
