/*
 * Wraps the list of adverts stored under the JSON key "0", which Gson maps onto the _$0 field
 * through @SerializedName.
 */
package com.talbezo.karaoke.model.advertisement;

import com.google.gson.annotations.SerializedName;
import com.talbezo.karaoke.app.IProguard;

import java.util.List;

public class PriorityEntity implements IProguard {
    @SerializedName(value = "0")
    public List<AdsEntity> _$0;
}
