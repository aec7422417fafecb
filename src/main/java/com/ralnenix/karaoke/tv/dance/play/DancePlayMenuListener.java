package com.ralnenix.karaoke.tv.dance.play;

/**
 * What the dance play menu (DancePlayMenuView) reports. The menu and the screens name the same
 * actions differently; each name hands on to the next of its group, so a screen implements the
 * names it uses.
 */
public interface DancePlayMenuListener {

    default void onPauseClick() {
        onPlayPause();
    }

    default void onPlayPause() {
        onPlayPauseClick();
    }

    default void onPlayPauseClick() {
    }

    /** The camera (recording) button. */
    default void onCameraClick() {
        onRecordClick();
    }

    default void onRecordClick() {
    }

    default void onPreClick() {
        onPreviousClick();
    }

    default void onPreviousClick() {
        onPreviewClick();
    }

    default void onPreviewClick() {
    }

    default void onNextClick() {
        onNextThrottled();
    }

    default void onNextThrottled() {
    }

    default void onPlayListClick() {
        onSectionEnd();
    }

    default void onSectionEnd() {
    }

    default void onNextSection() {
        onForwardClick();
    }

    default void onForwardClick() {
        onSeekForwardClick();
    }

    default void onSeekForwardClick() {
    }

    default void onPreSection() {
        onBackwardClick();
    }

    default void onBackwardClick() {
        onSeekBackClick();
    }

    default void onSeekBackClick() {
    }

    default void setLoop(boolean loop) {
        onLoopChanged(loop);
    }

    default void onLoopChanged(boolean loop) {
        onLoopToggled(loop);
    }

    default void onLoopToggled(boolean loop) {
    }

    default void setPlayType(int type) {
        onPlayModeSelected(type);
    }

    default void onPlayModeSelected(int type) {
        onSeekChanged(type);
    }

    default void onSeekChanged(int type) {
    }

    default int getLoopMode() {
        return getRecordState();
    }

    default int getRecordState() {
        return getCurrentLevel();
    }

    default int getCurrentLevel() {
        return 0;
    }
}
