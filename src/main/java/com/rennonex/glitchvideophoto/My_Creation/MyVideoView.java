/*
 * VideoView that calls an optional PlayPauseListner after each start or pause, so a screen can
 * keep its own controls in step with playback.
 */
package com.rennonex.glitchvideophoto.My_Creation;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.VideoView;

/**
 * A VideoView that tells its listener when it starts and when it pauses.
 */
public class MyVideoView extends VideoView {
    private PlayPauseListner listener;

    public MyVideoView(Context context) {
        super(context);
    }

    public MyVideoView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    /**
     * Only one listener is held; setting another replaces it, and null removes it.
     */
    public void setOnPlayPauseListner(PlayPauseListner listener) {
        this.listener = listener;
    }

    @Override
    public void start() {
        super.start();
        // The callback runs after the base call; with no listener set, start and pause behave as
        // in VideoView.
        if (listener != null) {
            listener.onVideoPlay();
        }
    }

    @Override
    public void pause() {
        super.pause();
        if (listener != null) {
            listener.onVideoPause();
        }
    }

    public interface PlayPauseListner {
        void onVideoPause();

        void onVideoPlay();
    }
}
