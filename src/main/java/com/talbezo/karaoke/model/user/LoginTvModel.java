/*
 * Standalone Parcelable, not a BaseModel, holding TV login data: seven strings (login_url,
 * binding_url, home_url, kefu_ewm, down_ewm, poster, openToken) and the int openid. CREATOR reads
 * the seven strings and then the int, in the exact order writeToParcel writes them.
 */
package com.talbezo.karaoke.model.user;

import android.os.Parcel;
import android.os.Parcelable;

public class LoginTvModel implements Parcelable {


	public String login_url;
	public String binding_url;
	public String home_url;
	public String kefu_ewm;
	public String down_ewm;
	public String poster;
	public String openToken;
	public int openid;

	/**
	 * CREATOR relies on this constructor and then assigns each field directly from the Parcel.
	 */
	public LoginTvModel() {
	}

	@Override
	public int describeContents() {
		return 0;
	}

	@Override
	public void writeToParcel(Parcel dest, int flags) {
		// The order here defines the parcel layout: seven strings followed by openid as an int.
		dest.writeString(login_url);
		dest.writeString(binding_url);
		dest.writeString(home_url);
		dest.writeString(kefu_ewm);
		dest.writeString(down_ewm);
		dest.writeString(poster);
		dest.writeString(openToken);
		dest.writeInt(openid);
	}

	public static final Creator<LoginTvModel> CREATOR = new Creator<LoginTvModel>() {
		@Override
		public LoginTvModel createFromParcel(Parcel source) {
			// Each read must match the corresponding write in writeToParcel, since the Parcel
			// carries values by position only.
			LoginTvModel loginTvModel = new LoginTvModel();
			loginTvModel.login_url = source.readString();
			loginTvModel.binding_url = source.readString();
			loginTvModel.home_url = source.readString();
			loginTvModel.kefu_ewm = source.readString();
			loginTvModel.down_ewm = source.readString();
			loginTvModel.poster = source.readString();
			loginTvModel.openToken = source.readString();
			loginTvModel.openid = source.readInt();

			return loginTvModel;
		}

		@Override
		public LoginTvModel[] newArray(int size) {
			return new LoginTvModel[size];
		}
	};


}
