/*
 * Application that keeps a static reference to itself from onCreate onward.
 */
package me.lxw.dtl.ui;

import android.app.Application;

public class UIBaseApplicationTest extends Application {


    private static UIBaseApplicationTest instance;

    @Override
    public void onCreate() {
        super.onCreate();
        instance = this;
    }
}
