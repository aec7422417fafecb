/*
 * Extends ICommunityUserModel without adding members, so it is also an IModel.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface ICommunityUserCompleteModel extends ICommunityUserModel {
}
