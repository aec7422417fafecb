/*
 * Adds no members to IModel; implementors only gain a distinct type.
 */
package com.ralnenix.shenyue.model;

import com.ralnenix.karaoke.interfaces.model.IModel;

public interface IMusicTeachItemModel extends IModel {

}
