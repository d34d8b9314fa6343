/*
 * Stand-in for the GL preview view, a renderer that is not rebuilt here: it shows the player's
 * video in a plain TextureView, without GL, and keeps the filter and the source and output sizes
 * that it is given without drawing them.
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
    private FilterGl glFilter;
    private Size sourceSize;
    private Size outputSize;

    public GPUPlayerView(Context context, AttributeSet attrs) {
        super(context, attrs);
        textureView = new TextureView(context);
        addView(textureView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
    }

    public void setSimpleExoPlayer(SimpleExoPlayer player) {
        player.setVideoTextureView(textureView);
    }

    public void setGlFilter(FilterGl glFilter) {
        this.glFilter = glFilter;
    }

    public void setSize(Size sourceSize, Size outputSize) {
        this.sourceSize = sourceSize;
        this.outputSize = outputSize;
    }

    public void onPause() {
    }

    public void onResume() {
    }
}
