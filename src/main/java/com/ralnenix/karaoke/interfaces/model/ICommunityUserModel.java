/*
 * Empty IModel subtype that ICommunityUserCompleteModel builds on.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface ICommunityUserModel extends IModel {
}
