/*
 * Holds a type id and name pair that can pass through Android parcels. The parcel constructor
 * reads typeId then typeName, the same order writeToParcel writes them, and CREATOR hands incoming
 * parcels to that constructor.
 */
package com.talbezo.karaoke.model.ugc;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class CommunitySDlistModel extends BaseModel {
	public int typeId;
	public String typeName;
	
	public CommunitySDlistModel(){}
	
	protected CommunitySDlistModel(Parcel in){
		this.typeId =in.readInt();
		this.typeName=in.readString();
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(typeId);
		dest.writeString(typeName);
	}
	
	public static final Parcelable.Creator<CommunitySDlistModel> CREATOR = new Parcelable.Creator<CommunitySDlistModel>() {
        public CommunitySDlistModel createFromParcel(Parcel source) {
            return new CommunitySDlistModel(source);
        }

        public CommunitySDlistModel[] newArray(int size) {
            return new CommunitySDlistModel[size];
        }
    };
}
