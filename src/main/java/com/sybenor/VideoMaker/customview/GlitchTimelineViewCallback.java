package com.sybenor.VideoMaker.customview;

/**
 * Told by GlitchVideoTimelineView when a drag on the timeline starts and ends, with the time in ms.
 */
public interface GlitchTimelineViewCallback {
    void onSeekStart(long time);

    void onSeekEnd(long time);
}
