package com.ralnenix.karaoke.interfaces.squaredance;

import com.ralnenix.karaoke.interfaces.model.ISquareDancePlayModel;
import com.ralnenix.karaoke.interfaces.ugc.UgcPlayCallback;

/**
 * Inherits every UgcPlayCallback and PlayerCallback hook, so implementers must supply all of them.
 */
public interface SquareDancePlayView extends UgcPlayCallback {
    void showModel(ISquareDancePlayModel model);

    void showMessage(String message);

    void dismiss();
}
