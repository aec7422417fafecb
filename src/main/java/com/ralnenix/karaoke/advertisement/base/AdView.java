/*
 * Contract for an ad screen: chained setup calls first, then resume and close.
 */
package com.ralnenix.karaoke.advertisement.base;

public interface AdView {

	public AdView init();
	
	public AdView setListener(AdListener listener);
	
	public AdView setAutoClose(boolean auto);

	public void resume();
	
	public void close();
	
}
