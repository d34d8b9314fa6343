/*
 * Stand-in for the GL preview view, a renderer that is not rebuilt here: it shows the player's
 * video in a plain TextureView, without GL, and takes the filter and the source and output sizes
 * without applying them.
 */
package com.sybenor.VideoMaker.player;

import android.content.Context;
import android.util.AttributeSet;
import android.util.Size;
import android.view.TextureView;
import android.widget.FrameLayout;

import com.google.android.exoplayer2.SimpleExoPlayer;
import com.seldazo.videos.filter.FilterGl;

public class GPUPlayerView extends FrameLayout {
    private final TextureView textureView;

    public GPUPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSimpleExoPlayer(SimpleExoPlayer player) {
        player.setVideoTextureView(textureView);
    }

    public void setGlFilter(FilterGl glFilter) {
    }

    public void setSize(Size sourceSize, Size outputSize) {
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
