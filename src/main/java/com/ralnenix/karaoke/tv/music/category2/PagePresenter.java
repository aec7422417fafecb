/*
 * Stores a PageView through setView. The lifecycle methods and onCountUpdated have empty bodies,
 * so this presenter requests nothing and calls nothing on the view.
 */
package com.ralnenix.karaoke.tv.music.category2;

import com.ralnenix.StatusCallback;
import com.talbezo.karaoke.app.presenter.BasePresenter;

public class PagePresenter extends BasePresenter {

    public interface PageView extends StatusCallback {

    }

    PageView view;

    boolean loading = false;

    @Override
    public void create() {

    }

    public void onCountUpdated(int songCount, int categoryCount) {

    }

    public void setView(PageView view) {
        this.view = view;
    }


    @Override
    public void resume() {

    }

    @Override
    public void pause() {

    }

    @Override
    public void destroy() {

    }
}
