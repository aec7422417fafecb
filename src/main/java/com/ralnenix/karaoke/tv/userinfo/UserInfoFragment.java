/*
 * A fragment whose checkAccess refuses every key by always returning false.
 */
package com.ralnenix.karaoke.tv.userinfo;

import android.support.v4.app.Fragment;

public class UserInfoFragment extends Fragment {

    public boolean checkAccess(String accessKey) {
        return false;
    }
}
