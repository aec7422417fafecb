// Stand-in for iFlytek Xiri's scene listener (com.iflytek.xiri.scene.ISceneListener).
package com.iflytek.xiri.scene;

import android.content.Intent;

public interface ISceneListener {

    /** A spoken command of this scene to execute. */
    void onExecute(Intent intent);

    /** The scene's command set (scene info JSON). */
    String onQuery();
}
