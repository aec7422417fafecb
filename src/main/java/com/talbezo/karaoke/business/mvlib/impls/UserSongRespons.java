/*
 * A response holder that carries one AddMySong result on top of the BaseHttpRespons fields.
 */
package com.talbezo.karaoke.business.mvlib.impls;

import com.talbezo.karaoke.business.base.impls.BaseHttpRespons;
import com.talbezo.karaoke.model.mvlib.AddMySong;

public class UserSongRespons extends BaseHttpRespons {
    public AddMySong addMySong;
}
