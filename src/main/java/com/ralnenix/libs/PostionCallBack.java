/*
 * Its one method only writes a fixed error-level log line.
 */
package com.ralnenix.libs;

import android.util.Log;

public class PostionCallBack {
	public void onPostionCallBack(){
		Log.e("PlayAAC","testFuc");
	}
}
