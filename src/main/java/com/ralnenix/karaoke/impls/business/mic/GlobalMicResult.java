/*
 * Turns the global mic download response into a MicDownItem. parseJson maps the info object to
 * GolbalMicDownInfo with Gson and keeps the result and time values. onComplete, getDownloadInfo
 * and getName2 then return those values.
 */
package com.ralnenix.karaoke.impls.business.mic;

import com.ralnenix.karaoke.impls.business.transport.BaseResponse;
import com.ralnenix.karaoke.interfaces.mic.MicDownItem;
import com.talbezo.karaoke.json.JsonAccessor;
import com.talbezo.karaoke.gson.ApiFactory;
import com.ralnenix.logging.Logger;

public class GlobalMicResult extends BaseResponse implements MicDownItem {
    String time2;
    GolbalMicDownInfo downInfo;
    int result2;


    @Override
    public void parseJson(JsonAccessor jsonObject) {
        // Gson rebuilds the info object from its JSON text, matching keys to GolbalMicDownInfo
        // field names.
        downInfo = ApiFactory.getInstance().getGsonClient().fromJson(jsonObject.getJsonObject("info").toString(), GolbalMicDownInfo.class);
        try {
            Logger.log("dev",
                    "" + jsonObject.getInt("result"));
            // If reading result throws, the catch prints the trace and result2 stays 0, which
            // onComplete then returns.
            result2 = Integer.parseInt("" + jsonObject.getInt("result"));
        } catch (Exception e) {
            e.printStackTrace();
        }
        Logger.log("dev",jsonObject.getString("time").toString());
        time2=jsonObject.getString("time").toString();
    }

    @Override
    public int onComplete() {
        return result2;
    }

    @Override
    public String getDescription() {
        return null;
    }

    @Override
    public GolbalMicDownInfo getDownloadInfo() {
        return downInfo;
    }

    @Override
    public String getName2() {
        return time2;
    }
}
