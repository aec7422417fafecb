/*
 * Sends gift requests and turns their JSON replies into typed results. Each public call first
 * records a RequestType through prepareRequest, then posts a JSON body to a server path.
 * parseResponse then picks a parser from that stored type. Both shown calls use newGiftList, so
 * their replies become GiftListBusiness objects handed to setListener.
 */
package com.ralnenix.karaoke.tv.play.ugc;

import android.content.Context;

import com.ralnenix.karaoke.impls.business.transport.BaseRequest;
import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.callback.ItemInfo;
import com.ralnenix.karaoke.interfaces.callback.TypedCallback;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.json2.JsonAccessorImpl;

public class GiftBusiness extends BaseRequest implements GiftService {

    private enum RequestType {
        endlive,
        roomlist,
        giftlist,
        roomInfo,
        enterRoom,
        enterRoomPay,
        searchRoom,
        audienceList,
        changeMic,
        orderMic,
        getMicInfo,
        sendGift,
        deleteUser,
        getMicList,
        deleteMai,
        entryMyRoom,
        updateRoom,
        onlinefriends,
        newGiftList,
        sendEntryRoomAuthMessages,
    }

    /**
     * Set by prepareRequest and read by parseResponse, so it reflects only the most recent request
     * made on this instance.
     */
    RequestType requestType;

    public GiftBusiness(Context context) {
        super(context);
    }

    private void prepareRequest(Object customerTag, TypedCallback<?> callback, RequestType requestType) {
        super.execute(customerTag, callback);
        this.requestType = requestType;
    }

    @Override
    protected void parseResponse(JsonAccessor jsonAccessor) {
        if (callback != null) {
            ItemInfo item = null;
            // These types skip parsing: the raw accessor goes to postResult, and the method
            // returns before setListener is reached.
            if (requestType == RequestType.changeMic || requestType == RequestType.orderMic || requestType == RequestType.getMicInfo || requestType == RequestType.sendGift
                    || requestType == RequestType.deleteUser || requestType == RequestType.getMicList || requestType == RequestType.deleteMai) {
                postResult(jsonAccessor);
                return;
            } else if (requestType == RequestType.roomlist) {
                item = new RoomListBusiness();
                item.parse(jsonAccessor);
            } else if (requestType == RequestType.giftlist) {
                item = new GiftListBusiness();
                item.parse(jsonAccessor);
            } else if (requestType == RequestType.sendEntryRoomAuthMessages) {
                item = new BaseResponse();
                item.parse(jsonAccessor);
            } else if (requestType == RequestType.newGiftList) {
                item = new GiftListBusiness();
                item.parse(jsonAccessor);
            }

            // Types with no branch above, such as endlive or roomInfo, reach this line with item
            // still null.
            setListener(item);
        }

    }

    @Override
    public void loadGiftList(int id, int from,TypedCallback<GiftListResponse> callback, Object customerTag) {
        prepareRequest(customerTag, callback, RequestType.newGiftList);

        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl();
        jsonAccessor.putInt("id", id);
        // The from argument is sent under the key flag, next to id.
        jsonAccessor.putInt("flag", from);
        String url = "/tian/gift/getRoomLiveGiftList.action";
        sendRequest(url, jsonAccessor);
    }

    @Override
    public void loadGiftStore(int flag, int from,TypedCallback<GiftListResponse> callback, Object customerTag) {
        prepareRequest(customerTag, callback, RequestType.newGiftList);

        JsonAccessorImpl jsonAccessor = new JsonAccessorImpl();
        // Here from and flag go under their own keys; LiveGiftPresenter passes 10 as flag and its
        // own flag value as from.
        jsonAccessor.putInt("from", from);
        jsonAccessor.putInt("flag", flag);
        String url = "/tian/gift/getGiftStore.action";
        sendRequest(url, jsonAccessor);
    }



}
