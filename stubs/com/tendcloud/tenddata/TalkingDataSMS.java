// Stand-in for TalkingData's SMS helper (com.tendcloud.tenddata.TalkingDataSMS): only the static
// context it holds, set when TCAgent is initialised.
package com.tendcloud.tenddata;

import android.content.Context;

public class TalkingDataSMS {

    public static Context mContext;
}
