/*
 * Parses the content payment response: base fields through super, then the optional data, errCode,
 * priceDifference and diamondNumber.
 */
package com.ralnenix.karaoke.impls.business.payment;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.talbezo.karaoke.json.JsonAccessor;

public class ContentPaymentResult extends BaseResponse {
    boolean dataFlag;
    String priceDifference;
    long errCode2;
    int diamondNumber;

    @Override
    public void parseJson(JsonAccessor jsonObject) {
        super.parseJson(jsonObject);
        if (jsonObject.has("data")) {
            dataFlag = jsonObject.getBoolean("data");
        }
        // errCode is kept as a long in errCode2; a missing key leaves it at 0.
        if (jsonObject.has("errCode")) {
            errCode2 = jsonObject.getLong("errCode");
        }
        if (jsonObject.has("priceDifference")) {
            // priceDifference is kept as text and is not converted to a number.
            priceDifference = jsonObject.getString("priceDifference");
        }

        if (jsonObject.has("diamondNumber")) {
            diamondNumber = jsonObject.getInt("diamondNumber");
        }
    }
}
