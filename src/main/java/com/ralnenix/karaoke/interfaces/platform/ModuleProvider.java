/*
 * Takes a Context in init and hands out the MvLibController and MvLibPageManager instances.
 */
package com.ralnenix.karaoke.interfaces.platform;

import android.content.Context;

import com.ralnenix.karaoke.interfaces.mvlib2.MvLibController;
import com.ralnenix.karaoke.interfaces.mvlib.view.MvLibPageManager;

public interface ModuleProvider {
    void init(Context activity);

    MvLibController getMvLibController();

    MvLibPageManager getPageManager();
}
