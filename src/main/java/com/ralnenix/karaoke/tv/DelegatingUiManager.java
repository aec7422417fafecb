/*
 * Process-wide singleton that forwards every dialog request to a replaceable DialogProvider, which
 * starts out as a DialogHelper. Each forwarded call checks the delegate for null first. After
 * setDelegate(null), createDialog returns null, isProgressShowing returns false and the other
 * calls do nothing. getInstance builds the instance lazily and checks for it both outside and
 * inside a lock on the class.
 */
package com.ralnenix.karaoke.tv;

import android.app.Activity;
import android.content.Context;
import android.content.DialogInterface;

import com.ralnenix.karaoke.tv.ui.widget.dialog.CustomDialog;

public class DelegatingUiManager implements DialogProvider {
    private static DelegatingUiManager instance;

    /**
     * Every later call on the shared instance goes to whichever provider setDelegate last stored
     * here.
     */
    private DialogProvider delegate = new DialogHelper();

    public static DelegatingUiManager getInstance() {
        if( instance==null ){
            synchronized (DelegatingUiManager.class){
                if( instance==null ) {
                    instance = new DelegatingUiManager();
                }
            }
        }
        return instance;
    }

    @Override
    public CustomDialog createDialog(final Context mContext, final boolean bMsg, final boolean editDialogtag, final String title, final String msg, boolean needscan) {
        return delegate!=null?delegate.createDialog(mContext, bMsg, editDialogtag, title, msg, needscan) : null;
    }

    @Override
    public void showProgressDialog(final int time, final int start, boolean isMvLibPreInfo, Activity activity) {
        if( delegate!=null ){
            delegate.showProgressDialog(time, start, isMvLibPreInfo, activity);
        }
    }

    @Override
    public void setDismissListener(DialogInterface.OnDismissListener dismissListener) {
        if( delegate!=null ){
            delegate.setDismissListener(dismissListener);
        }
    }

    /**
     * The swap applies from the next forwarded call on. This class keeps no copy of a dismiss
     * listener, so a listener given to the old delegate is not passed to the new one.
     */
    public void setDelegate(DialogProvider delegate) {
        this.delegate = delegate;
    }

    @Override
    public boolean isProgressShowing() {
        if( delegate!=null ){
            return delegate.isProgressShowing();
        }
        return false;
    }

    @Override
    public void dismissProgressDialog() {
        if( delegate!=null ){
            delegate.dismissProgressDialog();
        }
    }
}
