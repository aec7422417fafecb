/*
 * Holds one CompletionCallback and fires it on reload; reload does nothing when none is set.
 */
package com.ralnenix.karaoke.tv.activity.presenter;

public class ReloadHolder {

    CompletionCallback callback;

    public void reload(){
        if(callback!=null){
            callback.onComplete();
        }
    }

    public void setCallback(CompletionCallback callback){
        this.callback=callback;
    }
}
