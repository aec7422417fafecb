/*
 * Parses a room list reply into room models built by ModelFactory. It also records the total count
 * when the reply carries one.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import com.ralnenix.karaoke.factory.ModelFactory;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.model.ILiveRoomInfoModel;
import com.talbezo.karaoke.json.JsonAccessor;

import java.util.ArrayList;

public class RoomListBusiness extends BaseResponse implements RoomListResponse {

    ArrayList<ILiveRoomInfoModel> roomList = new ArrayList<ILiveRoomInfoModel>();
    int totalCount;

    @Override
    public void parse(JsonAccessor jsonAccessor) {
        super.parse(jsonAccessor);
        JsonAccessor[] roomListJson = jsonAccessor.getJsonArray("list");

        // An absent or empty list returns before total is read, so totalCount stays 0 and roomList
        // stays empty.
        if (roomListJson == null || roomListJson.length == 0) return;

        if (jsonAccessor.has("total")) {
            totalCount = jsonAccessor.getInt("total");
        }

        for (JsonAccessor jsonAccessor1 : roomListJson) {
            ILiveRoomInfoModel room = ModelFactory.getInstance().getLiveRoomInfoModel();
            room.parseJson(jsonAccessor1);
            roomList.add(room);
        }
    }
}
