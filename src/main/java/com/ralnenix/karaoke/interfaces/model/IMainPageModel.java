/*
 * IModel that carries a PageType enum of seven lowercase constants.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IMainPageModel extends IModel {

    public enum PageType {
        ad, ugc, user, group, live, activity, yyroom
    }
}
