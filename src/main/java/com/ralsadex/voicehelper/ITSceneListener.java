package com.ralsadex.voicehelper;

import android.content.Intent;

/**
 * A screen's voice scene, as TScene hands it to the voice assistant: onQuery gives the scene info
 * (see TScene.generateSceneInfo) and onExecute receives a recognised command.
 */
public interface ITSceneListener {

    void onExecute(Intent intent);

    String onQuery();
}
