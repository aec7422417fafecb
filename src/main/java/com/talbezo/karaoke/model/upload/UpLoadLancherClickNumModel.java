/*
 * Carries four public values (number, content, type, id) across a Parcel. The Parcel constructor
 * reads them in the same order that writeToParcel writes them.
 */
package com.talbezo.karaoke.model.upload;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.model.base.BaseModel;

public class UpLoadLancherClickNumModel extends BaseModel{

	 /**
	  * number, type and id are boxed Integers that writeInt unboxes, so each must be non-null
	  * before the object is parceled.
	  */
	 public Integer number;
     public String content;
     public Integer type;
     public Integer id;
     
     public UpLoadLancherClickNumModel(){};
     
    /**
     * Reads int, string, int, int; this order must stay in step with the four writes in
     * writeToParcel.
     */
    public UpLoadLancherClickNumModel(Parcel in){
    	number=in.readInt();
    	content=in.readString();
    	type=in.readInt();
    	id=in.readInt();
    }
    
    
    public static final Parcelable.Creator<UpLoadLancherClickNumModel> CREATOR = new Parcelable.Creator<UpLoadLancherClickNumModel>() {

    	@Override
        public UpLoadLancherClickNumModel createFromParcel(Parcel source) {
        	
		    return new UpLoadLancherClickNumModel(source);
	    }

	@Override
      public UpLoadLancherClickNumModel[] newArray(int size) {
		  return  new UpLoadLancherClickNumModel[size];
	  }
  };
     
     
	@Override
	public int describeContents() {
		 return super.describeContents();
	}

	/**
	 * The parent's data is written first, then the four fields in the same order the Parcel
	 * constructor reads them.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		super.writeToParcel(dest, flags);
		dest.writeInt(number);
		dest.writeString(content);
		dest.writeInt(type);
		dest.writeInt(id);
	}

}
