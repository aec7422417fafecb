/*
 * Lifecycle contract the activity and fragment base classes call: create, resume, pause, destroy.
 */
package com.talbezo.karaoke.app.presenter;

public abstract class BasePresenter {
	
	public abstract void create();
	
	public abstract void resume();
	
	public abstract void pause();
	
	public abstract void destroy();

}
