/*
 * Callback receiving the aspect ratio choice a button picked.
 */
package com.sybenor.VideoMaker.uicode;

import com.sybenor.VideoMaker.config.GlitchAspectRatio;

public interface RatioButtonCallback {
    void chooseRatio(GlitchAspectRatio.RatioChoice choice);
}
