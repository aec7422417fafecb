/*
 * Holds an activity's prize description: a text plus a list of image prizes, each with its own
 * text and image. paseJson fills the model from a JSON string and hands every element of the
 * imagePrizes array to a new ImagePrizesModel. The Parcel constructor and CREATOR rebuild the
 * model from a Parcel filled by writeToParcel. Both the outer and nested types write their own
 * fields after whatever BaseModel.writeToParcel writes.
 */
package com.talbezo.karaoke.model.activity;

import android.os.Parcel;
import android.os.Parcelable;

import com.talbezo.karaoke.json2.JsonAccessorImpl;
import com.talbezo.karaoke.model.base.BaseModel;

import java.util.ArrayList;

public class ActivityPrizeModel extends BaseModel implements Parcelable {
    public String text;
    public ArrayList<ImagePrizesModel> imagePrizes;

    /**
     * One image prize entry, parsed from one element of the outer imagePrizes array.
     */
    public static class ImagePrizesModel extends BaseModel {
        public String text;
        public String image;


        public ImagePrizesModel() {
        }

        @Override
        public void paseJson(String str) {
            JsonAccessorImpl json = new JsonAccessorImpl(str);
            // A missing key leaves the field at its previous value, which is null on a new
            // instance.
            if (json.has("text"))
                text = json.getString("text");
            if (json.has("image"))
                image = json.getString("image");

        }

        @Override
        public int describeContents() {
            return 0;
        }

        /**
         * text must be read before image, matching the order of the two writeString calls in
         * writeToParcel.
         */
        protected ImagePrizesModel(Parcel in) {
            text = in.readString();
            image = in.readString();
        }

        public static final Creator<ImagePrizesModel> CREATOR = new Creator<ImagePrizesModel>() {
            @Override
            public ImagePrizesModel createFromParcel(Parcel in) {
                return new ImagePrizesModel(in);
            }

            @Override
            public ImagePrizesModel[] newArray(int size) {
                return new ImagePrizesModel[size];
            }
        };

        @Override
        public void writeToParcel(Parcel dest, int flags) {
            super.writeToParcel(dest, flags);

            dest.writeString(text);
            dest.writeString(image);
        }
    }


    public ActivityPrizeModel() {
    }

    @Override
    public int describeContents() {
        return 0;
    }


    @Override
    public void paseJson(String str) {

        JsonAccessorImpl json = new JsonAccessorImpl(str);

        if (json.has("text"))
            text = json.getString("text");

        // The list is replaced on every call, so after parsing it is never null, and it is empty
        // when the key is absent or the array comes back null.
        imagePrizes = new ArrayList<>();
        if (json.has("imagePrizes")) {
            JsonAccessorImpl[] jsonList = json.getJsonArray2("imagePrizes");
            if (jsonList != null)
            for (JsonAccessorImpl jsonAccessor : jsonList) {
                ImagePrizesModel model = new ImagePrizesModel();
                // Each element is converted back to a string and parsed again by the child's own
                // paseJson.
                model.paseJson(String.valueOf(jsonAccessor));
                imagePrizes.add(model);
            }
        }
    }


    protected ActivityPrizeModel(Parcel in) {
        text = in.readString();
        // createTypedArrayList builds every element through the nested CREATOR and pairs with
        // writeTypedList in writeToParcel, so the list must stay after text on both sides.
        imagePrizes = in.createTypedArrayList(ImagePrizesModel.CREATOR);
    }

    public static final Creator<ActivityPrizeModel> CREATOR = new Creator<ActivityPrizeModel>() {
        @Override
        public ActivityPrizeModel createFromParcel(Parcel in) {
            return new ActivityPrizeModel(in);
        }

        @Override
        public ActivityPrizeModel[] newArray(int size) {
            return new ActivityPrizeModel[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        super.writeToParcel(dest, flags);

        dest.writeString(text);
        dest.writeTypedList(imagePrizes);
    }
}
