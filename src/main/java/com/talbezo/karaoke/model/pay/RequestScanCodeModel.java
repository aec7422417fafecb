/*
 * Carries the order ids and URLs returned for a scan-code payment request, one pair prefixed ali
 * and one prefixed weiXin, as a Parcelable. writeToParcel writes the four strings in a fixed
 * order, and the Parcel constructor, reached through CREATOR, reads them back in that same order.
 */
package com.talbezo.karaoke.model.pay;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class RequestScanCodeModel extends BaseModel {
    public String ali_order_id;
    public String ali_url;
    public String weiXin_url;
    public String weiXin_order_id;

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

    public RequestScanCodeModel() {
        super();
    }

    protected RequestScanCodeModel(Parcel in) {
        ali_order_id = in.readString();
        ali_url = in.readString();
        weiXin_url = in.readString();
        weiXin_order_id = in.readString();
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // All four fields are strings, so a change in order here would not throw but would swap
        // ids and URLs; keep this list aligned with the constructor.
        dest.writeString(ali_order_id);
        dest.writeString(ali_url);
        dest.writeString(weiXin_url);
        dest.writeString(weiXin_order_id);
    }
}
