/*
 * Extends ILiveRoomModel with no extra members, inheriting its parseJson contract.
 */
package com.ralnenix.karaoke.interfaces.model;

public interface ILiveRoomInfoModel extends ILiveRoomModel {
}
