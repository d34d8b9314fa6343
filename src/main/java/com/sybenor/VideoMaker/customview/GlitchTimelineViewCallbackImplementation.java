/*
 * Keeps a video player and an optional audio player in step with timeline drags: onSeekStart
 * records whether the video was playing and pauses both, and onSeekEnd seeks both to the released
 * time and resumes them only if playback was running when the drag began. The two calls must come
 * in that order, since isPlaying is set only in onSeekStart.
 */
package com.sybenor.VideoMaker.customview;

import com.google.android.exoplayer2.SimpleExoPlayer;

public class GlitchTimelineViewCallbackImplementation implements GlitchTimelineViewCallback {
    SimpleExoPlayer simpleExoPlayer;
    SimpleExoPlayer simpleExoPlayerAudio;
    private boolean isPlaying;

    public GlitchTimelineViewCallbackImplementation(SimpleExoPlayer simpleExoPlayer, SimpleExoPlayer simpleExoPlayerAudio) {
        this.simpleExoPlayer = simpleExoPlayer;
        this.simpleExoPlayerAudio = simpleExoPlayerAudio;
    }
    public void setSimpleExoPlayer(SimpleExoPlayer simpleExoPlayer) {
        this.simpleExoPlayer = simpleExoPlayer;
    }

    public void setSimpleExoPlayerAudio(SimpleExoPlayer simpleExoPlayerAudio) {
        this.simpleExoPlayerAudio = simpleExoPlayerAudio;
    }

    @Override
    public void onSeekEnd(long time) {
        simpleExoPlayer.seekTo(time);
        if(simpleExoPlayerAudio != null){
            simpleExoPlayerAudio.seekTo(time);
        }
        if (isPlaying){
            simpleExoPlayer.setPlayWhenReady(true);
            if(simpleExoPlayerAudio != null){
                simpleExoPlayerAudio.setPlayWhenReady(true);
            }

        }
    }

    @Override
    public void onSeekStart(long time) {
        isPlaying = simpleExoPlayer.isPlaying();
        simpleExoPlayer.setPlayWhenReady(false);
        if(simpleExoPlayerAudio != null){
            simpleExoPlayerAudio.setPlayWhenReady(false);
        }
    }
}
