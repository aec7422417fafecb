/*
 * Process-wide holder of one SoLoadListener, which can be replaced at any time.
 */
package com.ralnenix.libs;

import android.text.TextUtils;

public class SoLoadManager {
	private SoLoadListener listener;

	public static SoLoadManager soLoadManager = new SoLoadManager();
	
	public static SoLoadManager getSoLoadManager(){
		return soLoadManager;
	}

	public String loadKaraokeSo(){
		// Calls the listener once to test the string and again to return it; null, an empty string
		// or no listener all give null.
		if(listener!=null&&!TextUtils.isEmpty(listener.loadKaraokeSo())){
			return listener.loadKaraokeSo();
		}else{
			return null;
		}
	}

	public void setListener(SoLoadListener listener){
		this.listener=listener;
	}
}
