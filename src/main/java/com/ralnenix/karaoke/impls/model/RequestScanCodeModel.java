/*
 * Holds the response to a scan-code payment request, parsed from JSON or rebuilt from a Parcel.
 * parseJson reads "result" first and fills the other fields only when result is 1. The top-level
 * order id and url come from the root object. The ali and weiXin order ids and urls come from a
 * nested "info" object. The Parcel constructor and writeToParcel move seven values in the same
 * order, which both must keep.
 */
package com.ralnenix.karaoke.impls.model;

import android.os.Parcelable;
import android.os.Parcel;
import com.ralnenix.karaoke.interfaces.model.IRequestScanCodeModel;
import com.talbezo.karaoke.json.JsonAccessor;

public class RequestScanCodeModel extends BaseModel implements IRequestScanCodeModel {

    private String order_id;
    private int result;
    private String url;
    String ali_url;
    String ali_order_id;
    String weiXin_url;
    String weiXin_order_id;

    public String getAliOrderId() {
        return ali_order_id;
    }

    public String getAliUrl() {
        return ali_url;
    }

    /**
     * The top-level id, separate from ali_order_id and weiXin_order_id inside "info".
     */
    public String getOrder_id() {
        return order_id;
    }

    public int getResult() {
        return result;
    }

    public String getUrl() {
        return url;
    }

    public String getWeixinOrderId() {
        return weiXin_order_id;
    }

    public String getWeixinUrl() {
        return weiXin_url;

    }

    /**
     * With {"result":1,"info":{"ali_url":"a"}}, only ali_url is set and the other fields keep
     * their prior values. With result 0 nothing else is read, so a reused instance keeps the
     * previous ids and urls.
     */
    @Override
    public void parseJson(JsonAccessor json) {

        result = json.getInt("result");
        if (result == 1)
        {

            if (json.has("order_id")) {
                order_id = json.getString("order_id");
            }
            if (json.has("url")) {
                url = json.getString("url");
            }
            // Every key inside "info" is optional, and a missing "info" leaves all four channel
            // fields untouched.
            if (json.has("info")) {

                JsonAccessor jsonInfo = json.getJsonObject("info");
                if (jsonInfo.has("ali_order_id")) {
                    ali_order_id = jsonInfo.getString("ali_order_id");
                }

                if (jsonInfo.has("ali_url")) {
                    ali_url = jsonInfo.getString("ali_url");
                }

                if (jsonInfo.has("weiXin_order_id")) {
                    weiXin_order_id = jsonInfo.getString("weiXin_order_id");
                }
                if (jsonInfo.has("weiXin_url")) {
                    weiXin_url = jsonInfo.getString("weiXin_url");
                }
            }
        }

    }


    public RequestScanCodeModel() {
    }

    /**
     * Reads the fields in the order writeToParcel writes them.
     */
    protected RequestScanCodeModel(Parcel in) {
        this.order_id = in.readString();
        this.result = in.readInt();
        this.url = in.readString();
        this.ali_url = in.readString();
        this.ali_order_id = in.readString();
        this.weiXin_url = in.readString();
        this.weiXin_order_id = in.readString();
    }

    /**
     * The order is order_id, result, url, ali_url, ali_order_id, weiXin_url, weiXin_order_id. Each
     * channel's url precedes its order id, the reverse of the parse order, and the constructor
     * must follow this order, not the parse order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(this.order_id);
        dest.writeInt(this.result);
        dest.writeString(this.url);
        dest.writeString(this.ali_url);
        dest.writeString(this.ali_order_id);
        dest.writeString(this.weiXin_url);
        dest.writeString(this.weiXin_order_id);
    }

    /**
     * Rebuilds instances through the protected Parcel constructor. newArray only allocates an
     * array of nulls.
     */
    public static final Parcelable.Creator<RequestScanCodeModel> CREATOR = new Parcelable.Creator<RequestScanCodeModel>() {
        @Override
        public RequestScanCodeModel createFromParcel(Parcel source) {
            return new RequestScanCodeModel(source);
        }

        @Override
        public RequestScanCodeModel[] newArray(int size) {
            return new RequestScanCodeModel[size];
        }
    };
}
