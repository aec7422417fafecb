/*
 * IModel subtype whose only addition is an int id getter.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface ICommunitySDlistModel extends IModel {

	public int getId();
}
