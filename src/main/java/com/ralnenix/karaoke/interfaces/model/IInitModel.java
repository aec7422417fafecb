/*
 * Marker subtype of IModel that adds no members of its own.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface IInitModel extends IModel {

}
