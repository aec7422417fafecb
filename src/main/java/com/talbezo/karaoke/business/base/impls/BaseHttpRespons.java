/*
 * Shared status fields of an HTTP reply and the rules that read them; subclasses add their
 * payload.
 */
package com.talbezo.karaoke.business.base.impls;

import android.text.TextUtils;

import com.talbezo.karaoke.json2.JsonAccessorImpl;

public class BaseHttpRespons {
    public String message;
    public int result = 0;
    public int state;
    public String time;
    public String text = "";
    public int errCode = 0;

    public int getErrCode() {
        // A nonzero result wins: result 5 with errCode 9 gives 5, and result 0 gives errCode.
        return result == 0 ? errCode : result;
    }

    public String getText() {
        // Uses text first, then message, else the empty string.
        return !TextUtils.isEmpty(text) ? text : !TextUtils.isEmpty(message) ? message : "";
    }

    public boolean isSucc() {
        // Success when either result or state is nonzero; failure only when both are zero.
        return result != 0 || state != 0;
    }

    /**
     * Only keys present in the JSON overwrite fields; errorCode is read only when errCode is
     * absent.
     */
    public void paseJson(String json) {
        final JsonAccessorImpl accessor = new JsonAccessorImpl(json);
        if (accessor.has("result")) {
            this.result = accessor.getInt("result");
        }
        if (accessor.has("state")) {
            this.state = accessor.getInt("state");
        }
        if (accessor.has("time")) {
            this.time = accessor.getString("time");
        }
        if (accessor.has("text")) {
            this.text = accessor.getString("text");
        }
        if (accessor.has("message")) {
            this.message = accessor.getString("message");
        }
        if (accessor.has("errCode")) {
            this.errCode = accessor.getInt("errCode");
        } else if (accessor.has("errorCode")) {
            this.errCode = accessor.getInt("errorCode");
        }
    }
}
