package com.garvolor.esapp.mvp.ui.widget.waveview;

/**
 * State changes of an MP3RadioStreamPlayer. They arrive on the player's own thread.
 */
public interface MP3RadioStreamDelegate {
    void onRadioPlayerBuffering(MP3RadioStreamPlayer player);

    void onRadioPlayerError(MP3RadioStreamPlayer player);

    void onRadioPlayerPlaybackStarted(MP3RadioStreamPlayer player);

    void onRadioPlayerStopped(MP3RadioStreamPlayer player);
}
