package com.boc.utils;

import android.content.Context;
import android.media.MediaPlayer;

/**
 * Stand-in for the com.boc utils sound player, which no reachable registry serves: one shared
 * Android MediaPlayer for short sounds.
 */
public final class MediaPlayerManager {

    private static final MediaPlayerManager INSTANCE = new MediaPlayerManager();
    private MediaPlayer player;

    private MediaPlayerManager() {
    }

    public static MediaPlayerManager getInstance() {
        return INSTANCE;
    }

    /** Loads the raw sound in place of the one before; no player is left when none can be made. */
    public void playAudio(Context context, int rawRes, String name) {
        stopAudio();
        player = MediaPlayer.create(context, rawRes);
    }

    public void resumeAudio() {
        if (player != null) {
            player.start();
        }
    }

    public void stopAudio() {
        if (player != null) {
            player.stop();
            player.release();
            player = null;
        }
    }
}
